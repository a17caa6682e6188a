/*
 * Stand-in for the app's server, which can't be had: the real backend behind RestClient's
 * address (.../Shakti/mobile/shakti) is not available to us, so this small in-memory HTTP
 * server answers the same paths with the JSON shapes the app's callers read. Every answer about
 * a user comes from what was posted; the only fixed data are the relation list and some
 * fictional police stations, read from server/relations.json and server/police_stations.json.
 * Registration answers status "ERROR" for a mobile number that another uuid holds, and an update
 * of a user it doesn't hold answers status "NOT".
 * Test code only: JDK com.sun.net.httpserver plus org.json.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
  public static final String BASE_PATH = "/Shakti/mobile/shakti";
  /** The profile field names the app's WomenInformation uses; only these are stored. */
  static final String[] PROFILE_FIELDS = {"name", "email", "mobile_no", "address", "landmark",
      "pin_code", "image_data", "state_id", "district_id", "city_id", "dob", "gender", "imei",
      "sim_no", "mobile_no_device", "uuid"};
  /** Posted /registrationComplete key -> profile field name. */
  static final String[][] REGISTRATION_FIELDS = {{"RegstrationName", "name"},
      {"RegstrationMobile", "mobile_no"}, {"RegstrationEmail", "email"}, {"imei", "imei"},
      {"district_id", "district_id"}, {"state_id", "state_id"}};

  public final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
  public final Map<String, String> sms = new ConcurrentHashMap<>();
  public final List<JSONObject> alerts = new CopyOnWriteArrayList<>();
  public final List<JSONObject> installs = new CopyOnWriteArrayList<>();
  public final Map<String, List<JSONObject>> relatives = new ConcurrentHashMap<>();

  private final int requestedPort;
  private final JSONArray relations;
  private final JSONArray stations;
  private final AtomicInteger nextRelativeId = new AtomicInteger(1);
  private HttpServer server;
  private ExecutorService executor;

  public StubServer(int port) {
    requestedPort = port;
    try {
      relations = new JSONArray(resource("/server/relations.json"));
      stations = new JSONArray(resource("/server/police_stations.json"));
    } catch (Exception e) {
      throw new IllegalStateException("stub server data files missing or bad", e);
    }
  }

  public synchronized void start() {
    try {
      server = HttpServer.create(
          new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    executor = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stub-server");
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(executor);
    server.createContext("/", this::handle);
    server.start();
  }

  public synchronized void stop() {
    if (server != null) {
      server.stop(0);
      executor.shutdownNow();
      server = null;
    }
  }

  public synchronized int port() {
    if (server == null) throw new IllegalStateException("not started");
    return server.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + port() + BASE_PATH;
  }

  private void handle(HttpExchange ex) throws IOException {
    int status = 200;
    String answer;
    try {
      String path = ex.getRequestURI().getPath();
      String route = path.startsWith(BASE_PATH + "/") ? path.substring(BASE_PATH.length()) : "";
      String dataText = formFields(ex).get("data_contents");
      JSONObject data = new JSONObject(dataText == null || dataText.isEmpty() ? "{}" : dataText);
      answer = answer(route, data);
      if (answer == null) {
        status = 404;
        answer = "{}";
      }
    } catch (Exception e) {
      status = 400;
      answer = "{}";
    }
    byte[] bytes = answer.getBytes(UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** The answer text for a path below the base, or null if the path is unknown. */
  private String answer(String route, JSONObject data) throws Exception {
    switch (route) {
      case "/firstInstall":
        installs.add(data);
        return ok();
      case "/registrationComplete": {
        String uuid = str(data, "UUID");
        for (JSONObject p : profiles.values()) {
          if (!uuid.equals(str(p, "uuid")) && str(data, "RegstrationMobile").equals(str(p, "mobile_no"))) {
            return new JSONObject().put("uuid", uuid).put("status", "ERROR").toString();
          }
        }
        JSONObject fields = new JSONObject();
        for (String[] f : REGISTRATION_FIELDS) {
          if (!data.isNull(f[0])) fields.put(f[1], str(data, f[0]));
        }
        mergeProfile(uuid, fields);
        return new JSONObject().put("uuid", uuid).put("status", "OK").toString();
      }
      case "/smsSent": {
        String mobile = str(data, "mobile_no");
        String otp = str(data, "otp");
        sms.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": " + otp);
        return ok();
      }
      case "/userProfile": {
        JSONObject profile = profiles.get(str(data, "uuid"));
        return profile == null ? "{}" : profile.toString();
      }
      case "/updateUser": {
        String uuid = str(data, "uuid");
        if (!profiles.containsKey(uuid)) return new JSONObject().put("status", "NOT").toString();
        mergeProfile(uuid, data);
        return ok();
      }
      case "/relation":
        return relations.toString();
      case "/addRelative": {
        String uuid = str(data, "UUID");
        String relationId = str(data, "relation");
        JSONObject r = new JSONObject();
        r.put("id", String.valueOf(nextRelativeId.getAndIncrement()));
        r.put("name", str(data, "name"));
        r.put("email", str(data, "email"));
        r.put("relation_id", relationId);
        r.put("mobile_no", str(data, "mobile"));
        r.put("pin_code", str(data, "pin"));
        r.put("address", str(data, "address"));
        r.put("landmark", str(data, "landmark"));
        r.put("relation", relationName(relationId));
        relatives.computeIfAbsent(uuid, k -> new CopyOnWriteArrayList<>()).add(r);
        return relativesOf(uuid);
      }
      case "/getRelative":
        return relativesOf(str(data, "uuid"));
      case "/deleteRelative": {
        String uuid = str(data, "uuid");
        String id = str(data, "id");
        List<JSONObject> list = relatives.get(uuid);
        if (list != null) list.removeIf(r -> id.equals(r.optString("id")));
        return relativesOf(uuid);
      }
      case "/mapData":
        return stations.toString();
      case "/triggerSOS":
        alerts.add(data);
        return ok();
      default:
        return null;
    }
  }

  /** Stores a new profile object: the known fields posted, over those already stored. */
  private void mergeProfile(String uuid, JSONObject fields) throws Exception {
    synchronized (profiles) {
      JSONObject old = profiles.get(uuid);
      JSONObject merged = new JSONObject();
      for (String k : PROFILE_FIELDS) {
        if (!fields.isNull(k)) merged.put(k, str(fields, k));
        else if (old != null && !old.isNull(k)) merged.put(k, str(old, k));
      }
      merged.put("uuid", uuid);
      profiles.put(uuid, merged);
    }
  }

  private String relativesOf(String uuid) {
    JSONArray answer = new JSONArray();
    for (JSONObject r : relatives.getOrDefault(uuid, List.of())) answer.put(r);
    return answer.toString();
  }

  private String relationName(String id) throws Exception {
    for (int i = 0; i < relations.length(); i++) {
      JSONObject relation = relations.getJSONObject(i);
      if (id.equals(str(relation, "id"))) return str(relation, "name");
    }
    return "";
  }

  private static String ok() throws Exception {
    return new JSONObject().put("status", "OK").toString();
  }

  /** The value as a string, "" when missing or null. */
  private static String str(JSONObject o, String key) {
    return o.isNull(key) ? "" : o.optString(key);
  }

  private static Map<String, String> formFields(HttpExchange ex) throws IOException {
    Map<String, String> fields = new HashMap<>();
    String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
    for (String text : new String[] {ex.getRequestURI().getRawQuery(), body}) {
      if (text == null || text.isEmpty()) continue;
      for (String pair : text.split("&")) {
        int eq = pair.indexOf('=');
        String key = eq < 0 ? pair : pair.substring(0, eq);
        String value = eq < 0 ? "" : pair.substring(eq + 1);
        fields.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
      }
    }
    return fields;
  }

  private static String resource(String name) throws IOException {
    try (InputStream in = StubServer.class.getResourceAsStream(name)) {
      if (in == null) throw new FileNotFoundException("classpath resource " + name);
      return new String(in.readAllBytes(), UTF_8);
    }
  }
}
