/*
 * Converts a count of seconds into hours, minutes and seconds and joins them with three fixed
 * separator strings.
 */
package app.ui.notify.exit;

public class TimeFormatter {
    public static String formatDuration(int seconds) {
        int h = 0; // 小时
        int m; // 分钟
        int s; // 秒

        // From 3600 up, hours are split off. For example, 3725 gives h=1, m=2, s=5, and 7200 gives
        // h=2, m=0, s=0.
        if (seconds >= 3600) {  // 如果超过1小时
            h = seconds / 3600;  // 计算小时
            if (seconds % 3600 != 0) {
                if (seconds % 3600 >= 60) {  // 如果小时后有至少1分钟
                    m = seconds % 3600 / 60;  // 计算分钟
                    s = seconds % 3600 % 60;   // 计算秒
                    if (s == 0) {
                        s = 0;
                    }
                } else {
                    m = 0;  // 如果剩余时间不足1分钟，分钟数为0
                    s = seconds % 3600;
                }
            }else{
                m = 0;
                s = 0;
            }
        } else {  // 如果时间不超过1小时
            // 但只算分钟和秒
            m = seconds / 60;
            // Below an hour h stays 0, so 125 gives m=2, s=5. A negative input such as -5 gives
            // m=0, s=-5, because Java division truncates toward zero.
            s = seconds % 60;
            if(s == 0){
                s = 0;
            }
        }
        return h+app.text.crypt.codec.impl.StringDecoder.decode(new byte[]{}, 63)+m+app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 13)+s+app.text.crypt.codec.impl.StringDecoder.decode(new byte[]{}, 225);
    }
}
