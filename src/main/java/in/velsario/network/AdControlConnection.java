/*
 * Posts a Java-serialized object to an ad-control endpoint on a background thread and stores the
 * reply as the AD_TYPE record. setupConnection builds a fresh HTTP client, gets the request URL
 * with its device query from ConnectionUrl, and posts the bytes. It then reads the whole response
 * and deserializes it, accepting only String and boxed primitive classes. The reply's string form
 * is saved through ReferenceWrapper's storage.
 */
package in.velsario.network;

import android.app.Activity;
import android.util.Log;

import in.velsario.tictactoe.handler.ReferenceWrapper;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AdControlConnection extends Thread {
	Object postData;
	String callName;
	Activity context;

	public AdControlConnection(Activity context, String callName,
			Object postData) {
		this.context = context;
		this.postData = postData;
		this.callName = callName;
	}

	/**
	 * Any Throwable is printed and swallowed, so the thread ends quietly. The boolean from
	 * setupConnection is discarded here.
	 */
	public void run() {
		try {
			setupConnection();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Posts the serialized post data and stores the ad type sent back.
	 * 
	 * @return false on a response without an entity or with a status other than 200, true otherwise.
	 */
	public boolean setupConnection() {
		ByteArrayOutputStream bos = null;
		ObjectOutput out = null;
		InputStream is = null;
		ByteArrayOutputStream bouts = null;
		ByteArrayInputStream din = null;
		ObjectInput input = null;
		HttpClient client = null;

		try {

			client = getHTTPClient();

			// The screen size is always passed as 1 by 1, and ConnectionUrl adds callName to the
			// query.
			String finalurl = new ConnectionUrl()
					.getUrl(
							"http://adcontrol.example:8080/AdControlService/ser",
							context, 1, 1, callName);
			System.out.println(finalurl);
			HttpPost post = new HttpPost(finalurl);
			post.addHeader("Cache-Control", "no-cache, no-transform");
			post.addHeader("User-Agent", "Android");
			post.addHeader("Content-Type", "application/binary");
			post.addHeader("X-Wap-Proxy-Cookie", "none");
			post.addHeader("Connection", "Keep-Alive");

			// Java serialization requires postData, and everything it references, to be
			// Serializable. Otherwise writeObject throws, nothing is posted, and the method still
			// returns true.
			bos = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bos);
			out.writeObject(postData);
			out.close();

			HttpEntity requestEntity = new ByteArrayEntity(bos.toByteArray());
			post.setEntity(requestEntity);

			HttpResponse response = client.execute(post);

			HttpEntity responseEntity = response.getEntity();

			// A missing entity or a status other than 200 returns false.
			if (responseEntity == null
					|| response.getStatusLine().getStatusCode() != 200) {
				return false;
			} else {
				int len, size = 1024;
				is = responseEntity.getContent();

				bouts = new ByteArrayOutputStream();
				byte[] buf;
				buf = new byte[size];
				// The body is copied in 1024-byte chunks until end of stream, so its full length
				// is in memory before decoding.
				while ((len = is.read(buf, 0, size)) != -1) {
					bouts.write(buf, 0, len);
				}
				// An empty body stores nothing, and the method still returns true.
				if (bouts.size() > 0) {
					byte[] messageBytes = bouts.toByteArray();

					din = new ByteArrayInputStream(messageBytes);
					// resolveClass runs for every class descriptor in the stream, including
					// superclasses, so a boxed Integer also brings up java.lang.Number. Any class
					// outside isValueClass stops the read with InvalidClassException, which the
					// outer catch prints.
					input = new ObjectInputStream(din) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							if (!isValueClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(),
										"Unexpected class in response");
							}
							return super.resolveClass(desc);
						}
					};

					Object num = input.readObject();
					Log.e("AD_TYPE", "" + num);
					// The reply is stored in string form; for example, an Integer 3 becomes "3"
					// under AD_TYPE.
					ReferenceWrapper
							.getRef(context)
							.getStorage(context)
							.addRecordStore(
									"AD_TYPE",
									"" + num);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams are closed in finally, so they are released on early return and on
			// exceptions. A failure closing one stream skips the remaining closes, but not the
			// connection manager shutdown below.
			try {
				if (bos != null)
					bos.close();
				if (out != null)
					out.close();
				if (is != null)
					is.close();
				if (bouts != null)
					bouts.close();
				if (din != null)
					din.close();
				if (input != null)
					input.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each call builds its own client, so shutting down its connection manager here ends
			// all of that call's connections.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		// This line is reached after a successful store, an empty body or any caught exception, so
		// only a missing entity or a non-200 status gives false.
		return true;
	}

	private static boolean isValueClass(String name) {
		return name.equals("java.lang.String")
				|| name.equals("java.lang.Number")
				|| name.equals("java.lang.Integer")
				|| name.equals("java.lang.Long")
				|| name.equals("java.lang.Short")
				|| name.equals("java.lang.Byte")
				|| name.equals("java.lang.Double")
				|| name.equals("java.lang.Float")
				|| name.equals("java.lang.Boolean")
				|| name.equals("java.lang.Character");
	}

	/**
	 * Builds a new client with http on port 80 and https on 443, 60-second connect and read
	 * timeouts, and up to two retries that are skipped for requests already sent.
	 */
	private static HttpClient getHTTPClient() {
		HttpParams params = new BasicHttpParams();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		params.setParameter("geo", "{\"$circle\":{\"$center\":[\" + x + \",\""
				+ " + y + \"],\"$meters\":5000}}");

		ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		DefaultHttpClient defaultClient = new DefaultHttpClient(
				connectionManager, params);
		defaultClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, false));
		return defaultClient;
	}
}
