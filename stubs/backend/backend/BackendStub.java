/*
 * Stand-in for the app's backend (which cannot be had here): a small HTTP server on 127.0.0.1 built on
 * the JDK's com.sun.net.httpserver and Gson. It serves every path the app calls (login, catalogue,
 * history, expiry date, the channel and movie lists) from the data files in stubs/backend/data and does
 * the work for real: login checks the posted user, password and expiry date; catalogue answers are
 * filtered from the data by idGenero / idSerie / idTemporada / idPeli and need a non-empty android_id;
 * setHistorial records what it is sent. Streams and posters are placeholders the server makes itself:
 * a 2 s WAV tone, a one-segment HLS playlist (its segment is that WAV), a solid-colour PNG.
 *
 * Requests are dispatched by the LAST path segment only (e.g. "getPeliculas.php"), whatever host or
 * path prefix the app wrote, because the app names several placeholder hosts and only its scheme+host
 * is rewritten to origin().
 *
 * The data files write media and image URLs as "{origin}/media/..." and "{origin}/img/...": the origin
 * (with its ephemeral port) is known only at run time, so every JSON answer has "{origin}" replaced by
 * origin() when it is sent.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    private record User(String password, LocalDate expiry) {}

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path dataDir;
    private final JsonObject catalog;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final Map<String, List<Headers>> receivedHeaders = new ConcurrentHashMap<>();

    private BackendStub(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.catalog = JsonParser.parseString(read("catalog.json")).getAsJsonObject();
        for (JsonElement e : JsonParser.parseString(read("users.json")).getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("email").getAsString().trim().toLowerCase(),
                    new User(u.get("password").getAsString(), parseDate(u.get("vencimiento").getAsString())));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = ephemeral) with the data dir from -Dbackend.data, default "stubs/backend/data". */
    public static BackendStub start(int port) {
        return start(port, Path.of(System.getProperty("backend.data", "stubs/backend/data")));
    }

    public static BackendStub start(int port, Path dataDir) {
        try {
            return new BackendStub(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Raw bodies (POST) or query strings (GET, "" when none) received for a file name such as "setHistorial.php". */
    public List<String> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, List.of()));
    }

    /** The request headers received for a file name, one entry a request (Headers.getFirst ignores case). */
    public List<Headers> receivedHeaders(String endpoint) {
        return new ArrayList<>(receivedHeaders.getOrDefault(endpoint, List.of()));
    }

    /** Changes a loaded user's expiry date; accepts "yyyyMMdd" or "yyyy-MM-dd". */
    public void setExpiry(String email, String yyyyMMdd) {
        String key = email.trim().toLowerCase();
        User u = users.get(key);
        if (u == null) throw new IllegalArgumentException("unknown user " + email);
        users.put(key, new User(u.password(), parseDate(yyyyMMdd)));
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length > 1) System.setProperty("backend.data", args[1]);
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(stub.origin());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>())
                    .add(body.isEmpty() ? (query == null ? "" : query) : body);
            receivedHeaders.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(ex.getRequestHeaders());
            Map<String, String> p = params(query, body);
            String dot = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
            String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            switch (dot) {
                case "wav" -> send(ex, 200, "audio/wav", wav());
                case "m3u8" -> send(ex, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n"
                        + "#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:2.0,\n" + base + "-0.wav\n"
                        + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
                case "png" -> send(ex, 200, "image/png", png(base));
                case "html" -> send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>" + base + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                default -> json(ex, route(name, p));
            }
        } catch (RuntimeException e) {
            json(ex, err("Error interno: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String name, Map<String, String> p) throws IOException {
        switch (name) {
            case "login.php": return login(p);
            case "getVencimiento.php": return vencimiento(p);
            case "setHistorial.php":
                return p.getOrDefault("idCliente", "").isEmpty() || p.getOrDefault("title", "").isEmpty()
                        ? err("Faltan idCliente o title") : ok("Historial guardado", null);
            case "tv.json": case "adultos.json": case "pelis.json":
                return JsonParser.parseString(read(name));
            default: break;
        }
        if (!isCatalogue(name)) return null;
        if (p.getOrDefault("android_id", "").isBlank()) return err("android_id requerido");
        JsonArray out = new JsonArray();
        switch (name) {
            case "getCategorias.php": return ok("OK", list("categorias"));
            case "getCategoriasSeries.php": return ok("OK", list("categoriasSeries"));
            case "getTopPelis.php": case "getNewPelis.php":
                for (JsonElement id : list(name.startsWith("getTop") ? "topPelis" : "newPelis"))
                    out.add(clean(find("peliculas", "id", id.getAsString()).get(0)));
                return ok("OK", out);
            case "getTopSeries.php":
                for (JsonElement id : list("topSeries")) out.add(seriesAsMovie(find("series", "id", id.getAsString()).get(0)));
                return ok("OK", out);
            case "getPeliculas.php":
                if (!p.containsKey("idGenero")) return err("idGenero requerido");
                for (JsonObject m : find("peliculas", "categorias", p.get("idGenero"))) out.add(clean(m));
                return ok("OK", out);
            case "getGeneroPeli.php": {
                List<JsonObject> m = find("peliculas", "id", p.getOrDefault("idPeli", ""));
                if (m.isEmpty()) return err("Película no encontrada");
                for (JsonElement g : m.get(0).getAsJsonArray("generos")) out.add(obj("nombre", g.getAsString()));
                return ok("OK", out);
            }
            case "getSeries.php":
                if (!p.containsKey("idGenero")) return err("idGenero requerido");
                for (JsonObject s : find("series", "categorias", p.get("idGenero"))) out.add(series(s));
                return ok("OK", out);
            case "getTemporadas.php":
                for (JsonObject t : find("temporadas", "idSerie", p.getOrDefault("idSerie", ""))) out.add(season(t));
                return ok("OK", out);
            case "getCapitulos.php":
                for (JsonObject c : find("capitulos", "idTemporada", p.getOrDefault("idTemporada", ""))) out.add(c);
                return ok("OK", out);
            default: { // getSerieTitle.php
                List<JsonObject> s = find("series", "id", p.getOrDefault("idSerie", ""));
                if (s.isEmpty()) return err("Serie no encontrada");
                out.add(obj("name", s.get(0).get("name").getAsString()));
                return ok("OK", out);
            }
        }
    }

    private static boolean isCatalogue(String name) {
        return List.of("getCategorias.php", "getCategoriasSeries.php", "getTopPelis.php", "getNewPelis.php",
                "getTopSeries.php", "getPeliculas.php", "getGeneroPeli.php", "getSeries.php", "getTemporadas.php",
                "getCapitulos.php", "getSerieTitle.php").contains(name);
    }

    private JsonObject login(Map<String, String> p) {
        String mail = p.getOrDefault("mailCliente", "").trim().toLowerCase();
        String pass = p.getOrDefault("passwordCliente", "");
        if (mail.isEmpty() || pass.isEmpty()) return err("Faltan el correo o la contraseña.");
        User u = users.get(mail);
        if (u == null || !u.password().equals(pass)) return err("Correo o contraseña incorrectos.");
        if (LocalDate.now().isAfter(u.expiry()))
            return err("Su cuenta venció el " + u.expiry().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + ".");
        return ok("Bienvenido", null);
    }

    /** Answers the date as "yyyy-MM-dd HH:mm:ss", the format EpisodeItemVertical parses. */
    private JsonObject vencimiento(Map<String, String> p) {
        User u = users.get(p.getOrDefault("mailCliente", "").trim().toLowerCase());
        if (u == null) return err("Usuario no encontrado");
        JsonObject o = ok("OK", null);
        o.addProperty("fechaVencimiento", u.expiry() + " 23:59:59");
        return o;
    }

    // --- catalogue helpers ------------------------------------------------------------------------

    private JsonArray list(String key) {
        return catalog.getAsJsonArray(key);
    }

    /** Records of catalog[key] whose field equals value, or (array field) contains it. */
    private List<JsonObject> find(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(key)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && (f.isJsonArray() ? f.getAsJsonArray().contains(new JsonPrimitive(value))
                    : f.getAsString().equals(value))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Drops the data file's own bookkeeping keys. */
    private static JsonObject clean(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("categorias");
        c.remove("generos");
        return c;
    }

    private JsonObject season(JsonObject t) {
        JsonObject c = t.deepCopy();
        JsonArray caps = new JsonArray();
        find("capitulos", "idTemporada", t.get("id").getAsString()).forEach(caps::add);
        c.add("capitulos", caps);
        return c;
    }

    /** SeriesItem shape with its seasons (and their episodes) nested under "temporadas". */
    private JsonObject series(JsonObject s) {
        JsonObject c = clean(s);
        JsonArray ts = new JsonArray();
        for (JsonObject t : find("temporadas", "idSerie", s.get("id").getAsString())) ts.add(season(t));
        c.add("temporadas", ts);
        return c;
    }

    /** getTopSeries answers series in the MovieItem shape (the app parses them as MovieItem). */
    private JsonObject seriesAsMovie(JsonObject s) {
        JsonObject c = clean(s);
        c.addProperty("iconoHorizontal", s.get("iconohorizontal").getAsString());
        c.addProperty("url", "");
        c.addProperty("type", "SERIE");
        return c;
    }

    private static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static JsonObject ok(String mensaje, JsonArray data) {
        JsonObject o = obj("status", "success");
        o.addProperty("mensaje", mensaje);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject err(String mensaje) {
        JsonObject o = obj("status", "error");
        o.addProperty("mensaje", mensaje);
        return o;
    }

    // --- plumbing ---------------------------------------------------------------------------------

    private String read(String file) throws IOException {
        return Files.readString(dataDir.resolve(file), StandardCharsets.UTF_8);
    }

    private static LocalDate parseDate(String s) {
        return LocalDate.parse(s.trim().replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Query parameters, then the body's: a JSON object's members, or form fields. */
    private static Map<String, String> params(String query, String body) {
        Map<String, String> p = new LinkedHashMap<>();
        form(query, p);
        String b = body.trim();
        if (b.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            } catch (RuntimeException ignored) { // not JSON after all: no body params
            }
        } else {
            form(b, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void json(HttpExchange ex, JsonElement answer) throws IOException {
        if (answer == null) {
            send(ex, 404, JSON, GSON.toJson(err("No encontrado")).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, JSON, GSON.toJson(answer).replace("{origin}", origin()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** 2 s of 8 kHz mono 16-bit PCM: a quiet 440 Hz tone. */
    private static byte[] wav() {
        int rate = 8000, samples = 2 * rate, dataLen = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        for (int i = 0; i < samples; i++) b.putShort((short) (600 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    /** 160x90 solid-colour PNG; the colour comes from the name's hash. */
    private static byte[] png(String name) throws IOException {
        int w = 160, h = 90;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65535f, 0.55f, 0.8f);
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
