/*
 * Builds a request URL by appending a query of screen size, mobile country code, time zone,
 * locale, device id, device name and call name. getUrl stores its arguments and then calls
 * getBasicParams. That method first fills any still-null public fields through setAdParams and
 * then joins them into the query.
 */
package in.velsario.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ConnectionUrl {
	private String url;
	private Context context;
	int scrWidth;
	int scrHeight;

	public String mobileCountryCode = null;
	public String timeZone = null;
	public String locale = null;
	public String deviceId = null;
	public String deviceName = null;
	String callName;

	public String getUrl(String url, Context context, int scrWidth,
			int scrHeight, String callName) {
		this.context = context;
		this.scrWidth = scrWidth;
		this.scrHeight = scrHeight;
		this.callName = callName;
		// Spaces are stripped rather than encoded, so a model named "Model X 2" appears as
		// "ModelX2". No other characters are escaped.
		return url + getBasicParams().replace(" ", "");
	}

	public String getBasicParams() {
		setAdParams();
		// The query starts with "?&", which leaves an empty first parameter.
		String params = "?";

		params += "&sw=" + scrWidth + "&sh=" + scrHeight + "&mcc="
				+ mobileCountryCode + "&tz=" + timeZone + "&loc=" + locale
				+ "&di=" + deviceId + "&dn="
				+ deviceName + "&cn=" + callName;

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

	/**
	 * Takes the first three characters of the network operator string as the country code. An
	 * operator string shorter than three characters, or one that is not numeric, throws, and
	 * setAdParams turns that into "-1".
	 */
	private int getMCCFromIMSI() {
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getNetworkOperator();
		int cc = -1;
		if (networkOperator != null) {
			cc = Integer.parseInt(networkOperator.substring(0, 3));
		}
		return cc;
	}

	/**
	 * Each value is looked up only while its field is null, so values set by a caller or by an
	 * earlier call on the same instance are kept.
	 */
	public void setAdParams() {

		if (timeZone == null) {
			setTimeZone();
		}
		if (locale == null) {
			setLocale();
			
		}
		if (mobileCountryCode == null) {
			try {

				if (mobileCountryCode == null) {
					int mcc = getMCCFromIMSI();
					mobileCountryCode = "" + mcc;
				}

			} catch (Exception e) {
				mobileCountryCode = "-1";
			}

		}

		if (deviceId == null) {
			setDeviceId();
		}
	}

	/**
	 * The device id falls back from the telephony id to ANDROID_ID and then to "NotFound".
	 * deviceName comes from Build.MODEL and is set only here, which setAdParams reaches only when
	 * deviceId was null.
	 */
	public void setDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();

		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}

		if (deviceId == null) {
			deviceId = "NotFound";
		}

		deviceName = Build.MODEL;
		if (deviceName == null) {
			deviceName = "NotFound";
		}
	}

}
