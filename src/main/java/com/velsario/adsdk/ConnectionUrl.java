/*
 * Builds an ad request URL by appending a query string of screen size, time zone, locale, a
 * persistent hashed device id, device name and call name. getUrl stores the context and sizes
 * before building the query, because the device id lookup reads preferences through that context.
 * setAdParams fills the time zone, locale and device id lazily, and later calls reuse them.
 */
package com.velsario.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class ConnectionUrl {
   int scrWidth;
   int scrHeight;
   private String url;
   String callName;
   private Context context;
   public String timeZone = null;
   public String locale = null;
   public String deviceId = null;
   public String deviceName = null;
   
   public String getUrl(String url,Context context,int scrWidth,int scrHeight,String callName){
	   this.context=context;
	   this.scrWidth=scrWidth;
	   this.scrHeight=scrHeight;
	   this.callName=callName;
	    // Only spaces in the parameter part are removed; the base url is used as given. For
	    // example, a base B with a 480x800 screen gives B?&sw=480&sh=800&mcc=123&tz=... and so on.
	    return url + getBasicParams().replace(" ", "");
   }
   
   
   public String getBasicParams(){
	       
   	setAdParams();
   	// The query starts as "?&", because every parameter, the first included, is prefixed with &.
   	String params = "?";
       params = params + "&sw=" + scrWidth;
       params = params + "&sh=" + scrHeight;
       params = params+ "&mcc=" + "123";
     
       // String concatenation writes a null field as the text null, for example deviceName when no
       // caller has assigned it.
       params = params + "&tz=" + timeZone;
       params = params + "&loc=" + locale ;
       params = params + "&di=" + deviceId ;
       params=  params + "&dn=" + deviceName;
       params=  params + "&cn=" + callName;
     
       return params;
   }
   
   private void setTimeZone() {
   	Calendar cal = Calendar.getInstance();
       TimeZone tz = cal.getTimeZone();
       timeZone = tz.getID();
   }
   
   private void setLocale() {
       Locale loc = Locale.getDefault();
       locale = loc.toString();
   }
   
   
   @SuppressWarnings("unused")
   private int getMCCFromIMSI() {
       int mcc = -1;
       TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

       String networkOperator = tel.getNetworkOperator();

       if (networkOperator != null) {
           mcc = Integer.parseInt(networkOperator.substring(0, 3));
       }
       return mcc;
   }
   
   public void setAdParams() {
   	  // Each value is computed only while its field is null. A caller can preset any of them, and
   	  // repeated calls keep the first result.
   	  if (timeZone == null) {
             setTimeZone();
        }
   	  if (locale == null) {
             setLocale();
          }
   	  if (deviceId == null) {
   		deviceId = setDeviceId();
           }
   }
   
   public String setDeviceId() {
       // A stored id takes precedence. A new one is generated and saved only when the preference
       // has no value yet.
       String ID = getPreferenceStringValue("DeviceID");
       if (ID == null)
       {
           ID = generateID();
           if (ID != null)
               putPreferenceStringValue("DeviceID", ID);
       }
       return ID;
   }
   
   private void putPreferenceStringValue(String key, String value) {
	   SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
	   SharedPreferences.Editor editor=preferences.edit();
	   editor.putString(key, value);
	   // commit writes synchronously, so the id is persisted before setDeviceId returns.
	   editor.commit();
   }
   
   private String getPreferenceStringValue(String key) {
	   SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
	   return  preferences.getString(key, null);
	   
   }   
   
   private String  generateID() {
       String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
       if (deviceId == null)
       {
           // Fall back to a random value when no Android ID is available
           Random tmpRand = new Random();
           deviceId = String.valueOf(tmpRand.nextLong());
       }
       // Both the Android ID and the random fallback are hashed, so the stored id has the same hex
       // form either way.
       return getHash(deviceId);
   }
   
   public static String getHash(String stringToHash)
   {
       MessageDigest digest = null;
       try 
       {
           digest = MessageDigest.getInstance("SHA-1");
       } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();
       }
       byte[] result = null;
       try 
       {
           result = digest.digest(stringToHash.getBytes("UTF-8"));
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
       }
       StringBuilder sb = new StringBuilder();
       for (byte b : result)
       {
           // %02X gives two uppercase hex digits per byte without a sign, so byte -1 becomes FF
           // and byte 10 becomes 0A. The 20 SHA-1 bytes give 40 characters.
           sb.append(String.format("%02X", b));
       }
       
       return sb.toString();
   }
}
