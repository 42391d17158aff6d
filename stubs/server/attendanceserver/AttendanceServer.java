/*
 * Stand-in for the school's attendance server, which cannot be had here: a small working
 * replacement written from the app's calls and beans. It listens on 127.0.0.1:38082 (stubs/hosts
 * points attendance-server.example there), keeps its state in memory, starts from the JSON data
 * file beside it, knows a machine by its session (the JSESSIONID cookie that machineLogin and
 * machineOnline attach to the machine) and prints one line per call. Every answer is computed
 * from that state and the request. Start it alone:
 *   mvn -B -q test-compile exec:java -Dexec.mainClass=attendanceserver.AttendanceServer -Dexec.classpathScope=test
 */
package attendanceserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AttendanceServer {

	public static final int PORT = 38082;
	public static final String DATA_FILE = "stubs/server/data.json";

	public static class School {
		public int id;
		public String name, district, address;
		public List<String> banners = new ArrayList<>();
		public List<JsonObject> albums = new ArrayList<>();
	}

	public static class Account {
		public String userName, password;
		public int schoolId;
	}

	public static class SchoolClass {
		public long classId;
		public String className;
		public int schoolId;
	}

	public static class Card {
		public String cardSignature, userName, relation;
		public int userType, schoolId;
		public long classId;
		public boolean bound;
	}

	public static class Release {
		public String name, versionCode, versionName, appPath;
		public int type, force;
	}

	public static class Data {
		public List<School> schools = new ArrayList<>();
		public List<Account> accounts = new ArrayList<>();
		public List<SchoolClass> classes = new ArrayList<>();
		public List<Card> cards = new ArrayList<>();
		public List<Release> releases = new ArrayList<>();
	}

	private static final Gson GSON = new Gson();

	public final Data data;
	/** machineSignature -> school it is bound to */
	public final Map<String, Integer> bindings = new ConcurrentHashMap<>();
	/** session id -> machineSignature online in that session */
	public final Map<String, String> sessions = new ConcurrentHashMap<>();
	/** attendance records stored from /attendanceCard/uploads */
	public final List<JsonObject> records = Collections.synchronizedList(new ArrayList<JsonObject>());
	/** uploaded images by MD5 */
	public final Map<String, byte[]> images = new ConcurrentHashMap<>();
	/** machineSignature -> last machine info */
	public final Map<String, Map<String, String>> machineInfo = new ConcurrentHashMap<>();

	private final Set<String> knownSessions = ConcurrentHashMap.newKeySet();

	private HttpServer server;

	public AttendanceServer(Data data) {
		this.data = data;
	}

	public static AttendanceServer load(String path) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			return new AttendanceServer(GSON.fromJson(reader, Data.class));
		}
	}

	public static void main(String[] args) throws IOException {
		load(args.length > 0 ? args[0] : DATA_FILE).start();
		System.out.println("attendance server stand-in listening on 127.0.0.1:" + PORT);
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		String session = sessionOf(ex);
		Object answer;
		Map<String, String> params = new HashMap<>();
		synchronized (this) {
			if (path.equals("/image/upload")) {
				answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
			} else {
				params = parseForm(new String(body, StandardCharsets.UTF_8));
				answer = answer(path, params, session, ex.getRequestHeaders().getFirst("Host"));
			}
		}
		if (answer == null) {
			System.out.println("[server] " + path + " " + params + " -> 404");
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String json = GSON.toJson(answer);
		System.out.println("[server] " + path + " " + params + " -> " + json);
		byte[] out = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The caller's session, made and sent as a cookie when it has none this server knows. */
	private String sessionOf(HttpExchange ex) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				String[] kv = cookie.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID") && knownSessions.contains(kv[1])) {
					return kv[1];
				}
			}
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		knownSessions.add(id);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		return id;
	}

	private Object answer(String path, Map<String, String> p, String session, String host) {
		String machine = sessions.get(session);
		Integer schoolId = machine == null ? null : bindings.get(machine);
		switch (path) {
		case "/app/upgradeByNameAndType": {
			Release latest = null;
			for (Release r : data.releases) {
				if (r.name.equals(p.get("name")) && String.valueOf(r.type).equals(p.get("type"))
						&& (latest == null || Integer.parseInt(r.versionCode) > Integer.parseInt(latest.versionCode))) {
					latest = r;
				}
			}
			if (latest == null) {
				return state(-1);
			}
			JsonObject o = state(1);
			o.addProperty("versionCode", latest.versionCode);
			o.addProperty("versionName", latest.versionName);
			o.addProperty("appPath", latest.appPath);
			o.addProperty("force", latest.force);
			return o;
		}
		case "/attendance/machineLogin": {
			Account account = account(p.get("userName"));
			if (account == null) {
				return state(-3);
			}
			if (!account.password.equals(p.get("password"))) {
				return state(-4);
			}
			String signature = p.get("machineSignature");
			Integer bound = bindings.get(signature);
			if (bound != null && bound != account.schoolId) {
				return state(-5);
			}
			bindings.put(signature, account.schoolId);
			sessions.put(session, signature);
			return state(1);
		}
		case "/attendance/machineOnline": {
			String signature = p.get("machineSignature");
			School school = school(bindings.get(signature));
			if (school == null) {
				return state(-2);
			}
			sessions.put(session, signature);
			JsonObject o = state(1);
			o.addProperty("schoolName", school.name);
			o.addProperty("district", school.district);
			o.addProperty("address", school.address);
			o.addProperty("imageServerUrl", "http://" + host + "/image/upload");
			return o;
		}
		case "/attendance/machineLogout":
			if (machine == null) {
				return state(-6);
			}
			if (schoolId == null) {
				return state(-2);
			}
			bindings.remove(machine);
			sessions.remove(session);
			return state(1);
		case "/attendance/heartbeat": {
			if (schoolId == null) {
				return state(-6);
			}
			JsonObject o = state(1);
			o.addProperty("time", System.currentTimeMillis());
			return o;
		}
		case "/attendanceCard/getCardUserList": {
			if (schoolId == null) {
				return state(-6);
			}
			JsonArray cards = new JsonArray();
			for (Card c : data.cards) {
				if (c.bound && c.schoolId == schoolId) {
					JsonObject o = cardJson(c);
					o.addProperty("onlyId", data.cards.indexOf(c) + 1L);
					cards.add(o);
				}
			}
			JsonObject o = state(1);
			o.add("cardUsers", cards);
			return o;
		}
		case "/attendanceCard/check": {
			if (schoolId == null) {
				return state(-6);
			}
			Card c = card(p.get("cardSignature"));
			if (c == null || c.schoolId != schoolId) {
				return state(-7);
			}
			if (!c.bound) {
				return state(-8);
			}
			JsonObject o = cardJson(c);
			o.addProperty("state", 1);
			return o;
		}
		case "/attendanceCard/uploads": {
			if (schoolId == null) {
				return state(-6);
			}
			JsonObject o = state(1);
			String[] lists = { "success", "none", "unbind", "otherSchool" };
			for (String name : lists) {
				o.add(name, new JsonArray());
			}
			for (JsonElement e : GSON.fromJson(p.get("cardList"), JsonArray.class)) {
				JsonObject upload = e.getAsJsonObject();
				Card c = card(upload.get("cardSignature").getAsString());
				String list = c == null ? "none" : !c.bound ? "unbind" : c.schoolId != schoolId ? "otherSchool" : "success";
				if (list.equals("success")) {
					upload.addProperty("machineSignature", machine);
					records.add(upload);
				}
				o.getAsJsonArray(list).add(upload.get("onlyId").getAsString());
			}
			return o;
		}
		case "/machineInfo/uploadMachineInfo":
			if (schoolId == null) {
				return state(-6);
			}
			machineInfo.put(machine, p);
			return state(1);
		case "/photoAlbum_findByUserName.action":
		case "/attendance_getBanners.action": {
			Account account = account(p.get("userName"));
			JsonObject o = new JsonObject();
			o.addProperty("status", account == null ? -3 : 1);
			if (account != null) {
				School school = school(account.schoolId);
				if (path.startsWith("/photoAlbum")) {
					o.add("photoAlbums", GSON.toJsonTree(school.albums));
				} else {
					o.addProperty("picture", String.join(",", school.banners));
				}
			}
			return o;
		}
		default:
			return null;
		}
	}

	/** The image server: keeps the multipart file it receives and answers its MD5. */
	private Object upload(String contentType, byte[] body) {
		JsonObject o = new JsonObject();
		byte[] file = filePart(contentType, body);
		if (file == null) {
			o.addProperty("ret", false);
			JsonObject error = new JsonObject();
			error.addProperty("code", -1);
			error.addProperty("message", "no file");
			o.add("error", error);
			return o;
		}
		String md5 = md5(file);
		images.put(md5, file);
		o.addProperty("ret", true);
		JsonObject info = new JsonObject();
		info.addProperty("md5", md5);
		o.add("info", info);
		return o;
	}

	private static byte[] filePart(String contentType, byte[] body) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + contentType.substring(b + 9).trim();
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd > 0 && part.substring(0, headerEnd).contains("filename=")) {
				String content = part.substring(headerEnd + 4, part.length() - 2);
				return content.isEmpty() ? null : content.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	private JsonObject cardJson(Card c) {
		JsonObject o = new JsonObject();
		o.addProperty("cardSignature", c.cardSignature);
		o.addProperty("userName", c.userName);
		o.addProperty("relation", c.relation);
		o.addProperty("userType", c.userType);
		o.addProperty("classId", c.classId);
		for (SchoolClass sc : data.classes) {
			if (sc.classId == c.classId) {
				o.addProperty("className", sc.className);
			}
		}
		return o;
	}

	private static JsonObject state(int state) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		return o;
	}

	private Account account(String userName) {
		for (Account a : data.accounts) {
			if (a.userName.equals(userName)) {
				return a;
			}
		}
		return null;
	}

	private School school(Integer id) {
		for (School s : data.schools) {
			if (id != null && s.id == id) {
				return s;
			}
		}
		return null;
	}

	private Card card(String signature) {
		for (Card c : data.cards) {
			if (c.cardSignature.equals(signature)) {
				return c;
			}
		}
		return null;
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].isEmpty()) {
				continue;
			}
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	public static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
