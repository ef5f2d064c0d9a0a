// Stand-in for the app's server, which can't be had here: a small HTTP server on loopback that
// serves the endpoints the app calls, keeps what is posted in memory and answers from that and
// from its seed data (seed.json beside this folder), in the server's reply envelope
// {success, msg, data}. Started by the tests and the start command on a free port.
package alrelio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class BackendStandIn extends ExternalResource {
    /** A request the server could not serve; its message (and data, when given) goes back with success false. */
    public static class Refusal extends RuntimeException {
        final Object data;

        public Refusal(String message) {
            this(message, null);
        }

        public Refusal(String message, Object data) {
            super(message);
            this.data = data;
        }
    }

    /** An answer with a message beside its data. */
    public static class Reply {
        final Object data;
        final String msg;

        public Reply(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    public final JsonObject data;
    private final Map<String, Function<JsonObject, Object>> endpoints = new HashMap<>();
    private final HttpServer server;

    /**
     * Starts the server; as a JUnit rule it also signs in the consumer with id 1 before each test
     * and stops after it.
     */
    public BackendStandIn() {
        enableClicks();
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Profile.register(this);
        Warranty.register(this);
        Devices.register(this);
        Payments.register(this);
        Diagnosis.register(this);
        ServiceRequests.register(this);
        Plans.register(this);
        Claims.register(this);
        server.createContext("/", this::handle);
        server.start();
    }

    @Override
    protected void before() {
        signIn(RuntimeEnvironment.getApplication(), 1);
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * A new test starts with clicks enabled: ButterKnife re-enables clicks through the main looper
     * after each one, and a test that ends before its looper ran would leave them off for the next.
     */
    private static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Points the app at this server and stores a consumer it knows as signed in (id, access token
     * and profile keys in the consumer preferences).
     */
    public void signIn(Context context, int consumerId) {
        JsonObject consumer = consumer(consumerId);
        context.getSharedPreferences("consumer_preferences", Context.MODE_PRIVATE).edit()
                .putString("BaseUrl", url())
                .putInt("ConsumerID", consumerId)
                .putString("AccessToken", consumer.get("AccessToken").getAsString())
                .putString("ConsumerName", consumer.get("Name").getAsString())
                .putString("ConsumerEmail", consumer.get("EmailID").getAsString())
                .putString("ConsumerAltMobile", consumer.get("AlternateMobileNo").getAsString())
                .putString("MobileNumber", consumer.get("MobileNo").getAsString())
                .commit();
    }

    public void stop() {
        server.stop(0);
    }

    void endpoint(String path, Function<JsonObject, Object> handler) {
        endpoints.put(path, handler);
    }

    /** The consumer with the given id, as kept by the server. */
    public JsonObject consumer(int consumerId) {
        for (JsonElement consumer : data.getAsJsonArray("consumers"))
            if (consumer.getAsJsonObject().get("ConsumerID").getAsInt() == consumerId) return consumer.getAsJsonObject();
        throw new Refusal("No consumer found");
    }

    private boolean signedIn(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        for (JsonElement consumer : data.getAsJsonArray("consumers"))
            if (consumer.getAsJsonObject().get("AccessToken").getAsString().equals(token)) return true;
        return false;
    }

    /** Whether no request has come for the given time: the app has what it asked for. */
    public boolean quietFor(long millis) {
        return System.currentTimeMillis() - lastRequestAt > millis;
    }

    private volatile long lastRequestAt;

    private void handle(HttpExchange exchange) throws IOException {
        lastRequestAt = System.currentTimeMillis();
        String path = exchange.getRequestURI().getPath().substring(1);
        Function<JsonObject, Object> handler = endpoints.get(path);
        int status = 200;
        JsonObject reply = new JsonObject();
        if (handler == null) status = 404;
        else if (!signedIn(exchange)) status = 401;
        else {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            try {
                synchronized (this) {
                    JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                    if (body.isJsonArray()) request.add("list", body);
                    Object answer = handler.apply(request);
                    if (answer instanceof Reply) {
                        reply.addProperty("msg", ((Reply) answer).msg);
                        answer = ((Reply) answer).data;
                    }
                    reply.add("data", answer instanceof JsonElement ? (JsonElement) answer : new Gson().toJsonTree(answer));
                }
                reply.addProperty("success", true);
            } catch (Refusal refusal) {
                reply.addProperty("success", false);
                reply.addProperty("msg", refusal.getMessage());
                if (refusal.data != null) reply.add("data", new Gson().toJsonTree(refusal.data));
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
