/*
 * Checks an identity number string of 15 or 18 characters and returns a message string: the
 * message for the first check that fails, or a final message when all pass. validateIdNumber turns
 * both lengths into one 17-character body, then tests its format with matchesIdBody, its birth
 * date with matchesBirthDate and range tests, and its first two characters against the keys of
 * regionCodes. For 18-character input it also rebuilds the last character from a weighted digit
 * sum and compares it. The helpers compile their pattern or build their table on every call and
 * share no state.
 */
package app.stats.upload;

import app.core.codec.text.strings.StringDecoder;
import app.core.codec.text.strings.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * <p>
 * 身份证校验类：可验证 15 位和 18 位的身份证的有效性<br>
 * 15 位身份证不校验末位校验码
 * </p>
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class IdCardValidator {
	
    /**
     * 校验身份证号码，返回对应的提示信息
     * @param idcard 身份证号码
     * @return 提示信息
     */
    public static String validateIdNumber(String idcard) {
		// 校验码表，按加权和除以 11 的余数取值
		String[] verCode_82 = { StringDecoder.decode(new byte[]{},73), StringDecoder2.decode(new byte[]{},33),
				StringDecoder2.decode(new byte[]{},44), StringDecoder.decode(new byte[]{},90),
				StringDecoder2.decode(new byte[]{},151), StringDecoder.decode(new byte[]{},86),
				StringDecoder.decode(new byte[]{},252), StringDecoder2.decode(new byte[]{},163),
				StringDecoder2.decode(new byte[]{},142), StringDecoder2.decode(new byte[]{},118),
				StringDecoder.decode(new byte[]{},113) };
		// 前 17 位数字的加权因子
		String[] validation = { StringDecoder2.decode(new byte[]{},134), StringDecoder.decode(new byte[]{},232), 
				StringDecoder2.decode(new byte[]{},246), StringDecoder.decode(new byte[]{},159), 
				StringDecoder.decode(new byte[]{},53), StringDecoder.decode(new byte[]{},255), 
				StringDecoder2.decode(new byte[]{},104), StringDecoder2.decode(new byte[]{},11),
				StringDecoder2.decode(new byte[]{},97), StringDecoder.decode(new byte[]{},101),
				StringDecoder.decode(new byte[]{},193), StringDecoder2.decode(new byte[]{},122), 
				StringDecoder.decode(new byte[]{},233), StringDecoder2.decode(new byte[]{},228), 
				StringDecoder2.decode(new byte[]{},54), StringDecoder.decode(new byte[]{},233),
				StringDecoder2.decode(new byte[]{},202) };
    	// Any exception in this block is caught below, including a NullPointerException for null
    	// input and a NumberFormatException from a parse.
    	try {
    		// Only lengths 15 and 18 go on; any other length returns this message at once.
    		if (idcard.length() != 15 && idcard.length() != 18) {
    			return StringDecoder.decode(new byte[]{},217);
    		}
    		// Both lengths are mapped to one layout. For 18 characters the last one is dropped;
    		// for 15 characters the body is the first 6 characters, then an inserted string, then
    		// the remaining 9.
    		String code17 = "";
			if (idcard.length() == 18) {
				code17 = idcard.substring(0, 17);
			} else if (idcard.length() == 15) {
				code17 = idcard.substring(0, 6)	+ StringDecoder2.decode(new byte[]{},204) + idcard.substring(6, 15);
			}
    		// The later digit loop parses every character of code17 as a decimal digit, so it
    		// relies on this pattern check passing first.
    		if (!matchesIdBody(code17)) {
    			return StringDecoder2.decode(new byte[]{},182);
    		} else {
    			// Characters 6-9 are read as the year, 10-11 as the month and 12-13 as the day.
    			// For example, the body 11010119900307123 gives Ai 1990, Bi 03 and Ci 07.
    			String Ai = code17.substring(6, 10);
    			String Bi = code17.substring(10, 12);
    			String Ci = code17.substring(12, 14);
    			// The year, month and day are joined with separator strings, and the pattern is
    			// matched against that joined form.
    			if (!matchesBirthDate(Ai + StringDecoder2.decode(new byte[]{},249) + Bi + StringDecoder.decode(new byte[]{},159) + Ci)) {
    				return StringDecoder.decode(new byte[]{},12);
    			} else {
    				// The first test below fails when the current year minus Ai is over 150. With
    				// current year Y, the year Y-151 fails and Y-150 passes. The second test fails
    				// when the parsed birth date is later than the current time.
    				GregorianCalendar gc = new GregorianCalendar();
    				// SimpleDateFormat is lenient by default, so an out-of-range month or day
    				// rolls over instead of failing. That is why the month and day are
    				// range-checked separately afterwards.
    				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{},175));
    				// 出生年份距今超过 150 年，或出生日期晚于当前时间
    				if ((gc.get(Calendar.YEAR) - Integer.parseInt(Ai)) > 150
    						|| (gc.getTime().getTime() - sdf.parse(Ai + StringDecoder2.decode(new byte[]{},246) + Bi + StringDecoder2.decode(new byte[]{},222)	+ Ci).getTime()) < 0) {
    					return StringDecoder.decode(new byte[]{},210);
    				} else if (Integer.parseInt(Bi) > 12 || Integer.parseInt(Bi) == 0) {
    					// The month must be 1 to 12, so 00 and 13 both return here.
    					return StringDecoder.decode(new byte[]{},232);
    				} else if (Integer.parseInt(Ci) > 31 || Integer.parseInt(Ci) == 0) {
    					// The day must be 1 to 31. This test does not depend on the month.
    					return StringDecoder2.decode(new byte[]{},208);
    				} else {
    					// The lookup uses the first two characters of the body. Only the presence
    					// of the key matters here; its value is not read.
    					if (regionCodes().get(code17.substring(0, 2)) == null) {
    						//身份证地区码不存在
    						return StringDecoder.decode(new byte[]{},6);
    					} else {
    						//计算前 17 位的加权和，得出校验码
        					int totalOdd = 0;
        					// Each of the 17 digits is multiplied by the weight at the same index
        					// in validation, and the products are summed.
        					for (int i = 0; i < 17; i++) {
        						totalOdd += Integer.parseInt(String.valueOf(code17.charAt(i))) * Integer.parseInt(validation[i]);
    						}
        					// The remainder is always in 0 to 10, which fits the 11 entries of
        					// verCode_82.
        					int modValue = totalOdd % 11;
        					String strVerCode = verCode_82[modValue];
        					//拼接算出来的最后一位校验码
							strVerCode = code17 + strVerCode;
							// Only 18-character input is compared. The rebuilt string must equal
							// the input exactly, so the case of the last character matters.
							if(idcard.length() == 18) {
								if ( !strVerCode.equals(idcard)) {
									return StringDecoder2.decode(new byte[]{},211);
								}
							}
    					}
    				}
    			}
    		}
    	} catch(Exception e) {
    		// After the stack trace is printed, control falls through to the same final return as
    		// a passing number.
    		e.printStackTrace();
    	}
        // This is reached when every check passes or after an exception was caught.
        return StringDecoder2.decode(new byte[]{},74);
    }
    /**
     * 校验前 17 位号码的格式
     * @param body 前 17 位号码
     */
    public static boolean matchesIdBody(String body) {
		// matches() requires the whole body to fit the pattern, not just a prefix.
		String idCardPatten = StringDecoder.decode(new byte[]{},138);
		return Pattern.compile(idCardPatten).matcher(body).matches();
    }
    
    /**
     * 校验出生日期的格式
     * @param date 出生日期
     */
    public static boolean matchesBirthDate(String date) {
		String datePatten = StringDecoder2.decode(new byte[]{},188);
		// The pattern is compiled again on every call, like the one in matchesIdBody.
		return Pattern.compile(datePatten).matcher(date).matches();
    }
    
    /**
     * 地区码表
     */
    public static Hashtable regionCodes() {
		// A new table is built on each call. A put with a key that is already present replaces the
		// earlier value.
		Hashtable codes = new Hashtable();
        codes.put(StringDecoder.decode(new byte[]{},240),StringDecoder.decode(new byte[]{},169));
        codes.put(StringDecoder2.decode(new byte[]{},158), StringDecoder2.decode(new byte[]{},235));
        codes.put(StringDecoder.decode(new byte[]{},121), StringDecoder2.decode(new byte[]{},169));
        codes.put(StringDecoder2.decode(new byte[]{},160), StringDecoder.decode(new byte[]{},99));
        codes.put(StringDecoder2.decode(new byte[]{},205), StringDecoder.decode(new byte[]{},215));
        codes.put(StringDecoder2.decode(new byte[]{},129), StringDecoder2.decode(new byte[]{},158));
        codes.put(StringDecoder2.decode(new byte[]{},211), StringDecoder2.decode(new byte[]{},214));
        codes.put(StringDecoder2.decode(new byte[]{},237), StringDecoder.decode(new byte[]{},229));
        codes.put(StringDecoder2.decode(new byte[]{},95), StringDecoder2.decode(new byte[]{},167));
        codes.put(StringDecoder2.decode(new byte[]{},154), StringDecoder2.decode(new byte[]{},162));
        codes.put(StringDecoder.decode(new byte[]{},52), StringDecoder.decode(new byte[]{},87));
        codes.put(StringDecoder2.decode(new byte[]{},67), StringDecoder2.decode(new byte[]{},21));
        codes.put(StringDecoder.decode(new byte[]{},195), StringDecoder.decode(new byte[]{},219));
        codes.put(StringDecoder2.decode(new byte[]{},225), StringDecoder.decode(new byte[]{},48));
        codes.put(StringDecoder2.decode(new byte[]{},90), StringDecoder.decode(new byte[]{},216));
        codes.put(StringDecoder2.decode(new byte[]{},207), StringDecoder.decode(new byte[]{},235));
        codes.put(StringDecoder.decode(new byte[]{},190), StringDecoder2.decode(new byte[]{},54));
        codes.put(StringDecoder2.decode(new byte[]{},60), StringDecoder2.decode(new byte[]{},106));
        codes.put(StringDecoder.decode(new byte[]{},138), StringDecoder2.decode(new byte[]{},201));
        codes.put(StringDecoder.decode(new byte[]{},45), StringDecoder.decode(new byte[]{},41));
        codes.put(StringDecoder2.decode(new byte[]{},123), StringDecoder2.decode(new byte[]{},96));
        codes.put(StringDecoder2.decode(new byte[]{},130), StringDecoder.decode(new byte[]{},132));
        codes.put(StringDecoder2.decode(new byte[]{},225), StringDecoder.decode(new byte[]{},247));
        codes.put(StringDecoder2.decode(new byte[]{},111), StringDecoder.decode(new byte[]{},216));
        codes.put(StringDecoder.decode(new byte[]{},151), StringDecoder2.decode(new byte[]{},19));
        codes.put(StringDecoder.decode(new byte[]{},176), StringDecoder2.decode(new byte[]{},6));
        codes.put(StringDecoder.decode(new byte[]{},6), StringDecoder.decode(new byte[]{},37));
        codes.put(StringDecoder.decode(new byte[]{},140), StringDecoder2.decode(new byte[]{},94));
        codes.put(StringDecoder2.decode(new byte[]{},221), StringDecoder.decode(new byte[]{},55));
        codes.put(StringDecoder2.decode(new byte[]{},172), StringDecoder.decode(new byte[]{},241));
        codes.put(StringDecoder2.decode(new byte[]{},219), StringDecoder.decode(new byte[]{},204));
        codes.put(StringDecoder.decode(new byte[]{},152), StringDecoder.decode(new byte[]{},74));
        codes.put(StringDecoder.decode(new byte[]{},18), StringDecoder.decode(new byte[]{},118));
        codes.put(StringDecoder2.decode(new byte[]{},79), StringDecoder.decode(new byte[]{},142));
        codes.put(StringDecoder.decode(new byte[]{},80), StringDecoder.decode(new byte[]{},102));
        return codes;
    }
}
