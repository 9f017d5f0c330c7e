/*
 * Posts one Java-serialized object to the ad control server on a background thread and saves the
 * reply in the app's default shared preferences. run calls setupConnection, which builds the URL
 * through ConnectionUrl and sends postData as the request body. It reads the whole response into
 * memory and deserializes a Vector of Strings from it. The first two elements are stored under
 * PROVIDER and FILTERID, and a third, when present, under PROVIDER_INT; AdStart and Admob read
 * these keys back later.
 */
package com.velsario.adsdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class AdControlConnection extends Thread {

	/**
	 * Used both to build the request URL and to open the default shared preferences that the reply
	 * is written to.
	 */
	Activity context;
	/**
	 * Written as the request body with ObjectOutputStream, so it has to be Serializable or
	 * writeObject throws and nothing is sent; AdStart passes a String.
	 */
	Object postData;
	String callName;

	public AdControlConnection(Activity context, String callName,
			Object postData) {
		this.context = context;
		this.postData = postData;
		this.callName = callName;

	}

	/**
	 * Catches Throwable so no failure escapes the worker thread; the boolean from setupConnection
	 * is discarded here.
	 */
	@Override
	public void run() {
		try {
			this.setupConnection();
		} catch (Throwable x) {
			x.printStackTrace();
		}
	}

	/**
	 * Returns false only for a missing body or a status other than 200; a caught exception is
	 * printed and the method still returns true. The finally block closes the streams and shuts
	 * the client down on every path, the early return included.
	 */
	@SuppressWarnings("unchecked")
	public boolean setupConnection() {
		HttpClient httpClient = null;

		HttpPost post = null;

		ByteArrayOutputStream ost = null;
		ObjectOutput out = null;
		InputStream is = null;
		ByteArrayOutputStream bouts = null;
		ByteArrayInputStream din = null;
		ObjectInput in = null;

		try {
			httpClient = new DefaultHttpClient();

			String finalurl = new ConnectionUrl().getUrl(
					AdStart.AD_SERVER_URL, context, 1, 1, callName);
			Log.e("URL", finalurl);

			post = new HttpPost(finalurl);

			ost = new ByteArrayOutputStream();

			out = new ObjectOutputStream(ost);

			out.writeObject(postData);
			// Closing the object stream flushes its buffered block data into ost; calling
			// toByteArray before this would give an incomplete stream.
			out.close();

			ByteArrayEntity entity = new ByteArrayEntity(ost.toByteArray());

			post.setEntity(entity);

			HttpResponse response = httpClient.execute(post);

			HttpEntity resEntity = response.getEntity();

			if ((resEntity == null)
					|| (response.getStatusLine().getStatusCode() != 200)) {
				return false;
			}
			// The body is copied in 1024-byte chunks until read returns -1, so the whole reply is
			// held in memory before any parsing.
			int size = 1024;

			is = resEntity.getContent();

			byte[] buf;
			bouts = new ByteArrayOutputStream();
			buf = new byte[size];
			int res;
			do {

				res = is.read(buf, 0, buf.length);

				if (res == -1) {
					break;
				}

				bouts.write(buf, 0, res);
			} while (true);

			// An empty body skips parsing and leaves any values stored by an earlier call
			// untouched.
			if (bouts.size() > 0) {
				buf = bouts.toByteArray();
				din = new ByteArrayInputStream(buf);

				in = new ObjectInputStream(din) {
					// Only Vector, Object[] and String may be resolved, and any other class fails
					// with InvalidClassException, which the outer catch prints. Object[] has to be
					// allowed because a serialized Vector carries its elements in an Object[]
					// array.
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						String name = desc.getName();
						if (!name.equals(Vector.class.getName())
								&& !name.equals(Object[].class.getName())
								&& !name.equals(String.class.getName())) {
							throw new InvalidClassException(name,
									"Unexpected class in response");
						}
						return super.resolveClass(desc);
					}
				};

				// Response holds the banner provider, the filter id and optionally the interstitial provider
				Vector vec = (Vector) in.readObject();
				// Both elements are read before anything is stored, so a reply with one element
				// throws before PROVIDER is written. A non-String element throws
				// ClassCastException at the same point.
				String provider = (String) vec.elementAt(0);
				String filterId = (String) vec.elementAt(1);
				addRecordStore("PROVIDER", provider);
				Log.e("AD_DISTRIBUTION", "" + provider);
				addRecordStore("FILTERID", filterId);
				if (vec.size() > 2) {
					String providerInt = (String) vec.elementAt(2);
					addRecordStore("PROVIDER_INT", providerInt);
					Log.e("AD_DISTRIBUTION_INT", "" + providerInt);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ost != null) {
					ost.close();
				}
				if (out != null) {
					out.close();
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

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return true;
	}

	/**
	 * Writes synchronously with commit and replaces any earlier value under the same key.
	 */
	public void addRecordStore(String sharedkey, String sharedname) {
		SharedPreferences preferances = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor pEdit = preferances.edit();
		pEdit.putString(sharedkey, sharedname);
		pEdit.commit();

	}

	/**
	 * Returns the empty string, never null, when the key has not been stored yet.
	 */
	public String getRecordStore(String sharedkey) {

		SharedPreferences preferances = PreferenceManager
				.getDefaultSharedPreferences(context);

		return preferances.getString(sharedkey, "");
	}

	/**
	 * Builds a client with 60-second connect and socket timeouts, http on port 80 and https on
	 * 443, and a thread-safe connection manager. Its retry handler retries a failed request up to
	 * twice, but not once the request has been fully sent.
	 */
	private static HttpClient getHTTPClient() {
		int timeout = 60000;

		HttpParams httpParameters = new BasicHttpParams();

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		// Set the timeout in milliseconds until a connection is established.
		httpParameters.setParameter("http.connection.timeout", timeout);

		httpParameters.setParameter("http.socket.timeout", timeout);

		httpParameters.setParameter("geo",
				"{\"$circle\":{\"$center\":[\" + x + \",\" + y + \"],\"$meters\":5000}}");

		ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(
				httpParameters, schemeRegistry);
		DefaultHttpClient client = new DefaultHttpClient(clientConnectionManager,
				httpParameters);

		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2,
				false));
		return client;
	}

}
