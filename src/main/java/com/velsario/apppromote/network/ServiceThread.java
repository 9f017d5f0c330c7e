/*
 * Performs one POST to the promotion service per thread and hands the deserialized reply to
 * NetworkCallBack.onResponse. The constructor builds a query string from the call name and
 * AppPromote's device and app details. run() posts postBytes to that URL and reads the body, then
 * deserializes it through a class filter. The static httpRequest posts an empty body to any path
 * and returns the raw bytes; AppPromoteDataV2 uses it for images. Each request builds its own
 * HttpClient and shuts it down afterwards.
 */
package com.velsario.apppromote.network;

import android.content.Context;
import android.util.Log;

import com.velsario.apppromote.AppPromote;
import com.velsario.apppromote.ds.AppPromoteConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class ServiceThread extends Thread {

	/**
	 * run dereferences this without a null check once a body arrives.
	 */
	NetworkCallBack callBack = null;
	byte[] postBytes;
	/**
	 * Appended unencoded after the appstore value, so it must already be encoded and start with
	 * '&' to form new parameters.
	 */
	String postData;
	Context context;
	String callName = "";
	AppNetworkCallBack appNetworkCallBack;

	public ServiceThread(NetworkCallBack callBack, String callName,
			Context context, String postData, AppNetworkCallBack appNetworkCallBack) {
		this.callBack = callBack;
		this.callName = callName;
		this.context = context;
		this.postData = postData;
		this.appNetworkCallBack = appNetworkCallBack;
		// Must follow the field assignments, because getfinalURL reads callName and postData; the
		// query therefore reflects AppPromote's state at construction time.
		finalURL = getfinalURL("");

	}

	public ServiceThread(NetworkCallBack callBack, String callName,
			Context context, byte[] postBytes, AppNetworkCallBack appNetworkCallBack) {
		this.callBack = callBack;
		this.callName = callName;
		this.context = context;
		this.postBytes = postBytes;
		this.appNetworkCallBack = appNetworkCallBack;
		finalURL = getfinalURL("");

	}

	/**
	 * Public and static, so a change affects every later request, including httpRequest calls made
	 * by AppPromoteDataV2.
	 */
	public static String IP = "promo-service.example";
	/**
	 * finalURL begins with "?", giving a path such as
	 * /AppPromoteServiceV2/service?cn=getPopupDataV3&di=...
	 */
	final String URL = "/AppPromoteServiceV2/service";

	String finalURL = null;

	public void run() {

		/* Convert string url to url type */
		URL serverUrl = null;
		try {
			// If this throws, serverUrl stays null and the request ends in the catch block below
			// without calling the callback.
			serverUrl = new URL("http", IP, 8080, URL + finalURL);
			Log.e("URL is::::::", serverUrl.toString());
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} /* URL Type complete */

		byte[] buf = null;
		int len;
		ByteArrayOutputStream bouts = null;
		ByteArrayOutputStream bos = null;
		InputStream is = null;
		HttpResponse response = null;
		ByteArrayInputStream din = null;
		ObjectInput in = null;
		HttpClient client = null;

		try {
			client = getHTTPClient();

			String finalurl = serverUrl.toString();
			HttpPost post = new HttpPost(finalurl);
			post.addHeader("Cache-Control", "no-cache, no-transform");
			post.addHeader("User-Agent", "Android");
			post.addHeader("Content-Type", "application/binary");
			post.addHeader("X-Wap-Proxy-Cookie", "none");
			post.addHeader("Connection", "Keep-Alive");

			bos = new ByteArrayOutputStream();
			// The body is empty when the String constructor was used.
			if (postBytes != null) {
				bos.write(postBytes);
			}

			HttpEntity requestEntity = new ByteArrayEntity(bos.toByteArray());
			post.setEntity(requestEntity);
			response = client.execute(post);
			HttpEntity entity = response.getEntity();
			// A non-200 status ends the run without calling onResponse.
			if (entity != null) {
				if (response.getStatusLine().getStatusCode() == 200) {
				} else {
					return;
				}
			}

			is = entity.getContent();
			int blockSize = 1024;

			bouts = new ByteArrayOutputStream();

			buf = new byte[blockSize];

			// Reads in 1024-byte blocks until -1; for example, a 2500-byte body arrives as 1024,
			// 1024 and 452.
			while ((len = is.read(buf, 0, blockSize)) != -1) {
				bouts.write(buf, 0, len);
			}

			if (bouts.size() > 0) {
				buf = bouts.toByteArray();
			} else {
				// NetworkCallBack.onResponse ignores a null object, so an empty body has no
				// effect.
				callBack.onResponse(null, callName);
				return;
			}

			din = new ByteArrayInputStream(buf);
			in = new ObjectInputStream(din) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Each class named in the stream is checked before it is loaded; a rejected
					// one makes readObject throw, which the catch below swallows.
					if (!isExpectedResponseClass(name)) {
						throw new InvalidClassException(name,
								"Unexpected type in service response");
					}
					return super.resolveClass(desc);
				}
			};

			// NetworkCallBack expects an ArrayList whose element 0 is a list of AppPromoteData and
			// whose element 1 is the cookie string.
			Object object = in.readObject();
			callBack.onResponse(object, callName);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// A failing close skips the remaining closes, but the client shutdown sits outside
			// this try and still runs.
			try {
				if (bos != null) {
					bos.close();

				}

				if (is != null) {
					is.close();

				}

				if (bouts != null) {

					bouts.close();
				}
				if (din != null) {
					din.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception exc2) {
				exc2.printStackTrace();
			}
			if (client != null) {
				// Shutting down the per-request connection manager releases its connections.
				client.getConnectionManager().shutdown();
			}

		}

	}

	// Types that a service response may contain
	private static boolean isExpectedResponseClass(String name) {
		// A prefix match, so subpackages of the library are accepted too.
		if (name.startsWith("com.velsario.apppromote.")) {
			return true;
		}
		// "java.lang." is 10 characters long, so the check requires no further dot:
		// java.lang.Integer passes, java.lang.reflect.Proxy fails.
		if (name.startsWith("java.lang.") && name.indexOf('.', 10) == -1) {
			return true;
		}
		// An exact match, so every other collection class is rejected.
		if (name.equals("java.util.ArrayList")) {
			return true;
		}
		// arrays of primitive values
		return name.length() == 2 && name.charAt(0) == '[';
	}

	/**
	 * Registers http on port 80 and https on 443 and sets 60-second connect and read timeouts. It
	 * retries up to 2 times, with false meaning requests already sent are not retried.
	 */
	private static HttpClient getHTTPClient() {
		HttpParams params = new BasicHttpParams();

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		DefaultHttpClient httpclient = new DefaultHttpClient(cm, params);

		httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
				2, false));

		return httpclient;
	}

	// Builds the query string sent with every service call

	private String getfinalURL(String root) {

		// Both constructors pass "", so "?" is always appended first.
		StringBuffer buf = new StringBuffer();
		buf.append(root);

		if (root.indexOf("?") == -1) {
			buf.append("?");
		} else {
			buf.append("&");
		}

		System.out.println("CallName:" + callName);
		String cn = callName;
		String di = "null";

		// A missing device id is sent as the literal "null", the same text replaceNull produces.
		String deviceId = AppPromote.getInstance(context).getDeviceId();
		if (deviceId != null) {
			di = deviceId;
		}

		String locale = "null";
		String mcc = AppPromote.getInstance(context).getMcc();
		String tz = "null";

		tz = getTimeZone();
		locale = AppPromote.getInstance(context).getLocale();

		String appName = AppPromote.getInstance(context).getAppName();
		String appVersion = AppPromote.getInstance(context).getAppVersion();
		int appVersionCode = AppPromote.getInstance(context)
				.getAppVersionCode();

		String packageName = AppPromote.getInstance(context).getPackageName();

		String appStore = getAppStoreName();

		buf.append("cn=");
		buf.append(replaceNull(cn));
		buf.append("&di=");
		buf.append(replaceNull(di));
		buf.append("&locale=");
		buf.append(replaceNull(locale));
		buf.append("&mcc=");
		buf.append(replaceNull(mcc));
		buf.append("&tz=");
		buf.append(replaceNull(tz));
		buf.append("&appname=");
		buf.append(replaceNull(appName));
		buf.append("&appversion=");
		buf.append(replaceNull(appVersion));
		buf.append("&appversioncode=");
		// An int needs no encoding.
		buf.append(appVersionCode + "");
		buf.append("&packagename=");
		buf.append(replaceNull(packageName));
		buf.append("&appstore=");
		buf.append(replaceNull(appStore));

		if (postData != null) {
			buf.append(postData);
		}

		return buf.toString();
	}

	private String getAppStoreName() {
		String appStore;
		// Any value other than the three store ids falls back to GOOGLE.
		switch (AppPromote.appStore) {
		case AppPromoteConstants.AMAZON_APP_STORE:
			appStore = AppPromoteConstants.AMAZON;
			break;
		case AppPromoteConstants.GOOGLE_APP_STORE:
			appStore = AppPromoteConstants.GOOGLE;
			break;
		case AppPromoteConstants.SAMSUNG_APP_STORE:
			appStore = AppPromoteConstants.SAMSUNG;
			break;
		default:
			appStore = AppPromoteConstants.GOOGLE;
		}
		return appStore;
	}

	private String getTimeZone() {
		Calendar cal = Calendar.getInstance();
		// Gives an ID such as "Europe/London"; replaceNull encodes the slash as %2F.
		return cal.getTimeZone().getID();
	}

	// URL-encodes the value, or gives "null" when it is missing
	private String replaceNull(String data) {
		// URLEncoder turns spaces into '+'. A null value and a failed encoding both yield "null",
		// so the server cannot tell them apart from the text "null".
		if (data != null) {
			try {
				return URLEncoder.encode(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "null";
	}

	/**
	 * Sends an empty body. Returns the body bytes, or null on a non-200 status, an empty body or
	 * any exception.
	 */
	public static byte[] httpRequest(String server_ip, String urlString,
			String parms) {

		URL url = null;
		try {
			url = new URL("http", server_ip, 8080, urlString);
			Log.e("URL is::::::", url.toString());
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		byte[] byteOut = null;
		InputStream is = null;
		HttpResponse response = null;
		ByteArrayInputStream din = null;
		ObjectInput in = null;
		int len;
		ByteArrayOutputStream bouts = null;
		ByteArrayOutputStream bos = null;
		HttpClient client = null;

		try {

			client = getHTTPClient();

			String finalurl = url.toString();
			HttpPost post = new HttpPost(finalurl);

			post.addHeader("Cache-Control", "no-cache, no-transform");
			post.addHeader("User-Agent", "Android");
			post.addHeader("Content-Type", "application/binary");
			post.addHeader("X-Wap-Proxy-Cookie", "none");
			post.addHeader("Connection", "Keep-Alive");

			bos = new ByteArrayOutputStream();

			HttpEntity requestEntity = new ByteArrayEntity(bos.toByteArray());
			post.setEntity(requestEntity);
			response = client.execute(post);

			/* Checking response */
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				if (response.getStatusLine().getStatusCode() == 200) {
				} else {
					return null;
				}
			}

			is = entity.getContent();
			int blockSize = 1024;

			bouts = new ByteArrayOutputStream();

			byte[] buf = new byte[blockSize];
			while ((len = is.read(buf, 0, blockSize)) != -1) {
				bouts.write(buf, 0, len);
			}

			// An empty body also gives null, so callers cannot tell it apart from a failure.
			if (bouts.size() > 0) {
				buf = bouts.toByteArray();
			} else {
				buf = null;
			}


			return buf;

		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();

				}

				if (is != null) {
					is.close();
				}
				if (bouts != null) {

					bouts.close();
				}
				if (din != null) {
					din.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception exc2) {
				exc2.printStackTrace();
			}
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		// Reached only after an exception; byteOut is never assigned, so this returns null.
		return byteOut;
	}

}
