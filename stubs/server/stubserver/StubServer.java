// Stand-in for the app's backend (not part of the app): a small HTTP server that answers the app's calls from its own state.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Answers POST {base}/rr_clinician/{path} and POST {base}/{path} alike, with a JSON body in and
 * a JSON object out; failures are 400 (bad input), 401 (credentials) or 404 (unknown path), each
 * with an {@code error_message}. Start it with {@link #start()}, read {@link #baseUrl()}.
 */
public class StubServer {
    interface Handler {
        JsonNode handle(Req r) throws Exception;
    }

    /** A failed request: its HTTP status and JSON body. */
    static class Fail extends RuntimeException {
        final int status;
        final ObjectNode body;

        Fail(int status, String message, Object... more) {
            super(message);
            this.status = status;
            this.body = State.obj(more);
            body.put("error_message", message);
        }
    }

    /** One request: its body, the state, and the account its credentials prove (form A). */
    static class Req {
        final State st;
        final ObjectNode body;
        final String path;
        State.Account account;

        Req(State st, String path, ObjectNode body) {
            this.st = st;
            this.path = path;
            this.body = body;
        }

        String str(String k) {
            JsonNode v = body.get(k);
            return v == null || v.isNull() ? null : v.asText();
        }

        String need(String k) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(400, k + " is required");
            }
            return v;
        }

        int num(String k) {
            JsonNode v = body.get(k);
            if (v == null || !(v.isInt() || v.isLong() || v.isTextual() && v.asText().matches("-?\\d+"))) {
                throw new Fail(400, k + " must be a number");
            }
            return v.asInt();
        }

        boolean flag(String k) {
            return body.path(k).asBoolean();
        }

        /** The patient of patient_id, which must be linked to the account. */
        State.Patient patient() {
            int id = num("patient_id");
            if (!account.links.containsKey(id)) {
                throw new Fail(400, "No linked patient with id " + id);
            }
            return st.patient(id);
        }
    }

    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> authed = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private HttpServer http;
    private ExecutorService pool;

    public StubServer() throws IOException {
        this(Paths.get("stubs/server/seed.json"));
    }

    public StubServer(Path seed) throws IOException {
        state = State.load(seed);
        Accounts.register(this);
        Patients.register(this);
        Settings.register(this);
        Programs.register(this);
    }

    /** Registers a path; authenticated paths (form A) need email plus a matching secret. */
    void on(String path, boolean needsCredentials, Handler h) {
        routes.put(path, h);
        authed.put(path, needsCredentials);
    }

    public State state() {
        return state;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        synchronized (state) {
            state.baseUrl = baseUrl();
        }
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    private void exchange(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/(rr_clinician/)?", "");
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.matches("image_affirmation/\\d+\\.png")) {
                out = image(path);
                type = "image/png";
            } else if (path.equals("upload_shareable_document")) {
                Map<String, Object> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), in);
                ObjectNode fields = State.M.createObjectNode();
                form.forEach((k, v) -> {
                    if (v instanceof String) {
                        fields.put(k, (String) v);
                    }
                });
                Req r = request(path, fields);
                synchronized (state) {
                    out = write(Settings.upload(r, (byte[]) form.get("uploaded")));
                }
            } else if (path.equals("serve_shareable_document")) {
                Req r = request(path, parse(in));
                synchronized (state) {
                    State.Document d = Settings.download(r);
                    out = d.data;
                    type = d.mimeType;
                }
            } else {
                Handler h = routes.get(path);
                if (h == null) {
                    throw new Fail(404, "No such endpoint: " + ex.getRequestURI().getPath());
                }
                Req r = request(path, parse(in));
                synchronized (state) {
                    JsonNode reply = h.handle(r);
                    out = write(reply == null ? State.obj() : reply);
                }
            }
        } catch (Fail f) {
            status = f.status;
            out = write(f.body);
        } catch (Exception e) {
            status = 500;
            out = write(State.obj("error_message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req request(String path, ObjectNode body) {
        Req r = new Req(state, path, body);
        if (authed.getOrDefault(path, true)) {
            synchronized (state) {
                r.account = authenticate(body);
            }
        }
        return r;
    }

    /** Form A: the account of {@code email}, proven by any one of session_key, long_lived_secret, password. */
    private State.Account authenticate(ObjectNode body) {
        State.Account a = state.account(body.path("email").getTextValue());
        if (a != null) {
            State.Session s = state.sessions.get(body.path("session_key").getTextValue());
            State.Session l = state.longLivedSecrets.get(body.path("long_lived_secret").getTextValue());
            String pw = body.path("password").getTextValue();
            if (s != null && s.accountId == a.id || l != null && l.accountId == a.id
                    || a.password != null && a.password.equals(pw)) {
                return a;
            }
        }
        throw new Fail(401, "Please sign in again");
    }

    private static ObjectNode parse(byte[] in) throws IOException {
        if (in.length == 0) {
            return State.M.createObjectNode();
        }
        JsonNode n;
        try {
            n = State.M.readTree(new String(in, StandardCharsets.UTF_8));
        } catch (org.codehaus.jackson.JsonProcessingException e) {
            throw new Fail(400, "The body is not JSON");
        }
        if (n == null || n.isNull()) {
            return State.M.createObjectNode();
        }
        if (!n.isObject()) {
            throw new Fail(400, "The body must be a JSON object");
        }
        return (ObjectNode) n;
    }

    private static byte[] write(JsonNode n) throws IOException {
        return State.M.writeValueAsBytes(n);
    }

    /** multipart/form-data: text fields as strings, file parts as bytes. */
    static Map<String, Object> multipart(String contentType, byte[] body) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            throw new Fail(400, "Expected multipart/form-data");
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            out.put(m.group(1), head.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** An image affirmation: a solid image of its size and colour. */
    private byte[] image(String path) throws IOException {
        ObjectNode ia;
        synchronized (state) {
            ia = Patients.imageAffirmation(state, Integer.parseInt(path.replaceAll("\\D", "")));
        }
        BufferedImage img = new BufferedImage(ia.path("image_width").asInt(), ia.path("image_height").asInt(),
                BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(ia.path("color").asText()));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }
}
