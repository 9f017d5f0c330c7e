// Stand-in for the maker's ad control service and promotion service (ad services that can't be had
// here). It answers on 127.0.0.1:8080 from the data files in stubs/service/; stubs/hosts points the
// services' host names at this machine. Tests and the start command start it in-process.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.velsario.apppromote.ds.AppPromoteDataV2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInService {

	private static final File DATA = new File("stubs/service");

	/**
	 * Starts the service once per JVM. The server and the record of calls are kept in the system
	 * properties, so every class loader of a test run shares them.
	 */
	public static void start() throws IOException {
		synchronized (System.getProperties()) {
			if (System.getProperties().get("standin.server") != null) {
				return;
			}
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			server.createContext("/AdControlService/ser", StandInService::adControl);
			server.createContext("/AppPromoteServiceV2/service", StandInService::promotion);
			server.createContext("/AppPromoteServiceV2/images/", StandInService::image);
			server.start();
			System.getProperties().put("standin.server", server);
		}
	}

	/** The reporting calls received so far, each as "callName campaignid promotedid". */
	@SuppressWarnings("unchecked")
	public static List<String> recorded() {
		synchronized (System.getProperties()) {
			Object calls = System.getProperties().get("standin.recorded");
			if (calls == null) {
				calls = new CopyOnWriteArrayList<String>();
				System.getProperties().put("standin.recorded", calls);
			}
			return (List<String>) calls;
		}
	}

	/** ADS_DISTRIBUTION and ADS_TYPE: the body is the serialized name the app posts. */
	private static void adControl(HttpExchange exchange) throws IOException {
		try {
			String name = (String) new ObjectInputStream(
					new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).readObject();
			Properties ads = new Properties();
			try (FileInputStream in = new FileInputStream(new File(DATA, "ads.properties"))) {
				ads.load(in);
			}
			Object answer = null;
			String call = param(exchange, "cn");
			if ("ADS_DISTRIBUTION".equals(call) && ads.getProperty(name + ".PROVIDER") != null) {
				Vector<String> providers = new Vector<String>();
				providers.add(ads.getProperty(name + ".PROVIDER"));
				providers.add(ads.getProperty(name + ".FILTERID", ""));
				if (ads.getProperty(name + ".PROVIDER_INT") != null) {
					providers.add(ads.getProperty(name + ".PROVIDER_INT"));
				}
				answer = providers;
			} else if ("ADS_TYPE".equals(call)) {
				answer = ads.getProperty(name + ".AD_TYPE");
			}
			reply(exchange, answer == null ? new byte[0] : serialize(answer));
		} catch (ClassNotFoundException e) {
			reply(exchange, new byte[0]);
		}
	}

	/**
	 * getPopupDataV3 and getNotificationDataV3 answer [campaigns, cookie]; the body is the cookie,
	 * and a new one is made when none came. The reporting calls are recorded and answered empty.
	 */
	private static void promotion(HttpExchange exchange) throws IOException {
		String call = param(exchange, "cn");
		if ("getPopupDataV3".equals(call) || "getNotificationDataV3".equals(call)) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String cookie = body.length > 0 ? new String(body, StandardCharsets.UTF_8)
					: UUID.randomUUID().toString();
			ArrayList<Object> answer = new ArrayList<Object>();
			answer.add(campaigns(param(exchange, "packagename")));
			answer.add(cookie);
			reply(exchange, serialize(answer));
		} else {
			String entry = call + " " + param(exchange, "campaignid") + " " + param(exchange, "promotedid");
			System.out.println("stand-in service: " + entry);
			recorded().add(entry);
			reply(exchange, new byte[0]);
		}
	}

	/**
	 * The campaigns of campaigns.tsv, whose first line names the fields, leaving out the caller's
	 * own package. Fields are set the way deserialization sets them, by reflection; a byte[] field
	 * gets the bytes of the file its cell names.
	 */
	private static ArrayList<AppPromoteDataV2> campaigns(String callerPackage) throws IOException {
		List<String> lines = Files.readAllLines(new File(DATA, "campaigns.tsv").toPath());
		String[] names = lines.get(0).split("\t");
		ArrayList<AppPromoteDataV2> list = new ArrayList<AppPromoteDataV2>();
		try {
			for (String line : lines.subList(1, lines.size())) {
				String[] cells = line.split("\t", -1);
				if (cells[0].equals(callerPackage)) {
					continue;
				}
				AppPromoteDataV2 data = new AppPromoteDataV2();
				for (int i = 0; i < names.length; i++) {
					if (cells[i].isEmpty()) {
						continue;
					}
					Field field = field(AppPromoteDataV2.class, names[i]);
					field.setAccessible(true);
					if (field.getType() == byte[].class) {
						field.set(data, Files.readAllBytes(new File(DATA, cells[i]).toPath()));
					} else if (field.getType() == boolean.class) {
						field.setBoolean(data, Boolean.parseBoolean(cells[i]));
					} else {
						field.set(data, cells[i]);
					}
				}
				list.add(data);
			}
		} catch (ReflectiveOperationException e) {
			throw new IOException("campaigns.tsv names no such field", e);
		}
		return list;
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		try {
			return type.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			if (type.getSuperclass() == null) {
				throw e;
			}
			return field(type.getSuperclass(), name);
		}
	}

	private static void image(HttpExchange exchange) throws IOException {
		File file = new File(DATA, "images/" + new File(exchange.getRequestURI().getPath()).getName());
		if (file.isFile()) {
			reply(exchange, Files.readAllBytes(file.toPath()));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	private static String param(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static byte[] serialize(Object answer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(answer);
		out.close();
		return bytes.toByteArray();
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
