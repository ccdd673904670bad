/*
 * Reads telephony identifiers, the Android ID, a local network address with its hardware address,
 * and the screen size. When a lookup is not possible it returns an empty or default value instead
 * of throwing. Telephony lookups run only at SDK level 28 or below, and only after the permission
 * named by a decoded string is granted. getMacAddress relies on getLocalInetAddress to choose the
 * interface, and no method keeps state.
 */
package app.assets.zip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.StringDecoder2;

public final class DeviceInfo {

  @SuppressLint("HardwareIds")
  public static String getImei(Context context) {
      String imei = "";
      if (Build.VERSION.SDK_INT <= 28) {
          // A result of 0 is PackageManager.PERMISSION_GRANTED; without it the empty string is
          // returned unchanged.
          if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 197)) == 0) {
              try {
                  TelephonyManager tm2 = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 185));
                  // The device id is kept if the lookups below fail
                  if (tm2.getDeviceId() != null) {
                      imei = tm2.getDeviceId();
                  }
                  if (Build.VERSION.SDK_INT < 26) {
                      if (tm2.getDeviceId() != null) {
                          imei = tm2.getDeviceId();
                      }
                  } else {
                      // On SDK 26 to 28 the IMEI is tried first and the MEID second; if both are
                      // null the method returns null rather than the earlier device id.
                      String imei1 = tm2.getImei();
                      if (imei1 == null) {
                          imei1 = tm2.getMeid();
                      }
                      imei = imei1;
                  }
              } catch (Exception e) {
              }
          }
      }
      return imei;
  }

  @SuppressLint("HardwareIds")
  public static String getSubscriberId(Context context) {
      // Used as a flag: it stays 1 unless a null subscriber id sets it to 0, and then the method
      // falls through to the empty string.
      int imsi = 1;
      if (Build.VERSION.SDK_INT <= 28 && ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 209)) == 0) {
          try {
              TelephonyManager tm2 = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 211));
              if (tm2.getSubscriberId() == null) {
                  imsi = 0;
              }
              if (imsi != 0) {
                  // getSubscriberId is called a second time here; an exception from either call is
                  // printed and the empty string is returned.
                  return tm2.getSubscriberId();
              }
          } catch (Exception e) {
              System.out.println(e.toString());
          }
      }
      return "";
  }

  public static String getSubscriberIdOrDefault(Context context) {
      String uuid;
      // Picks one of two decoded constants by DeviceUtils.isTablet; no telephony lookup happens
      // here.
      if (DeviceUtils.isTablet(context)) {
          uuid = StringDecoder2.decode(new byte[]{}, 54);
      } else {
          uuid = StringDecoder2.decode(new byte[]{}, 208);
      }
      return uuid;
  }

  // First non-loopback address whose host address does not contain the filtered text
  public static InetAddress getLocalInetAddress() {
      InetAddress ip = null;
      try {
          Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
          while (en_netInterface.hasMoreElements()) {
              Enumeration<InetAddress> en_ip = en_netInterface.nextElement().getInetAddresses();
              while (en_ip.hasMoreElements()) {
                  ip = en_ip.nextElement();
                  if (!ip.isLoopbackAddress()) {
                      if (!ip.getHostAddress().contains(StringDecoder2.decode(new byte[]{}, 82))) {
                          break;
                      }
                  }
                  // Clearing a rejected address means ip is non-null after the inner loop only on
                  // a match, so null is returned when no interface qualifies.
                  ip = null;
              }
              if (ip != null) {
                  break;
              }
          }
      } catch (SocketException e) {
          e.printStackTrace();
      }
      return ip;
  }

  @SuppressLint("HardwareIds")
  public static ArrayList<String> getImeiList(Context context) {
      ArrayList<String> imeiList = new ArrayList<>();
      if (Build.VERSION.SDK_INT <= 28 && ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 84)) == 0) {
          try {
              TelephonyManager tm2 = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{57, 81, 62, 80, 53}, 73));
              if (Build.VERSION.SDK_INT < 26) {
                  if (tm2.getDeviceId() != null) {
                      imeiList.add(tm2.getDeviceId());
                  }
              } else {
                  // Slots 0 and 1 are always queried, so SDK 26 to 28 yields two entries, either
                  // possibly null; an exception midway keeps the entries already added.
                  for (int i = 0; i < 2; i++) {
                      String imei = tm2.getImei(i);
                      if (imei == null) {
                          imei = tm2.getMeid(i);
                      }
                      imeiList.add(imei);
                  }
              }
          } catch (Exception e) {
          }
      }
      return imeiList;
  }

  @SuppressLint("HardwareIds")
  public static String getAndroidId(Context context) {
      // Settings.Secure.getString returns null when the setting is absent, and that null is passed
      // through.
      String strFormatValue = Settings.Secure.getString(context.getContentResolver(), StringDecoder2.decode(new byte[]{}, 97));
      return strFormatValue;
  }

  public static Range getScreenSize(Context activity) {
      Range size = new Range(0, 0);
      // An Activity is measured by its decor view's visible display frame, which leaves out areas
      // such as the status bar; other contexts use the default display's full metrics.
      if (activity instanceof Activity) {
          Rect displayFrame = new Rect();
          ((Activity) activity).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
          size = new Range(displayFrame.width(), displayFrame.height());
      } else {
          WindowManager wm2 = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 86));
          if (wm2 != null) {
              DisplayMetrics dm = new DisplayMetrics();
              wm2.getDefaultDisplay().getMetrics(dm);
              size = new Range(dm.widthPixels, dm.heightPixels);
          }
      }
      return size;
  }

  public static String getMacAddress() {
      String strMacAddr = StringDecoder2.decode(new byte[]{}, 130);
      try {
          // A null address, an unmatched interface or a null hardware address throws inside the
          // try, so the decoded default string is returned.
          byte[] b = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
          StringBuilder buf = new StringBuilder();
          for (int i = 0; i < b.length; i++) {
              if (i != 0) {
                  buf.append(':');
              }
              // Masking with 255 maps a signed byte to 0 to 255, and single digits get a leading
              // zero; bytes {10, -1} become 0A:FF after upper-casing.
              String str = Integer.toHexString(b[i] & 255);
              StringBuilder tmpStr = new StringBuilder();
              if (str.length() == 1) {
                  tmpStr.append('0').append(str);
                  str = tmpStr.toString();
              }
              buf.append(str);
          }
          strMacAddr = buf.toString().toUpperCase();
      } catch (Exception e) {
      }
      return strMacAddr;
  }
}
