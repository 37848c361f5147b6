/*
 * Stand-in for the app's server, which can't be had: an HTTP server on 127.0.0.1 that speaks the
 * app's protocol. Each form field arrives AES-encrypted (as ActBase.encrypt does, '+' sent as '-');
 * each reply is {"ZED Response":[{"response": <encrypted JSON>}]}. Its state lives in memory,
 * seeded from backend-data.json beside it, and every reply is computed from the request and that
 * state. Tests and the start command run it in-process.
 */
package com.ellalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    private final HttpServer server;
    private final SecretKeySpec key;
    private final Map<String, Function<Map<String, String>, JsonObject>> endpoints = new HashMap<>();

    // State
    final JsonObject data;
    /** Ids of the technicians whose session is open. */
    public final Set<String> sessions = new HashSet<>();

    public ApiServer(String encryptKey) throws Exception {
        key = new SecretKeySpec(Arrays.copyOf(encryptKey.getBytes(StandardCharsets.UTF_8), 16), "AES");
        data = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("/backend-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);

        endpoints.put("mobileapp/technicianlogin", this::login);
        endpoints.put("mobileapp/update_logout_status", this::logout);
        endpoints.put("mobileapp/listWarrantyCode", f -> wrap("List Warranty Code", data.get("warrantyCodes")));
        endpoints.put("mobileapp/getAblyAPIKey", this::ablyKey);
        endpoints.put("mobileapp/technicianDeviceTokenID", this::deviceToken);
        endpoints.put("mobileapp/getTechAppPushNotificationsCount", this::notificationCount);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL that ApiClient takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Function<Map<String, String>, JsonObject> endpoint = endpoints.get(path);
        byte[] out;
        int code = 200;
        if (endpoint == null) {
            code = 404;
            out = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject result;
            try {
                result = endpoint.apply(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                result = wrap("error", status("0", e.getMessage()));
            }
            JsonObject item = new JsonObject();
            item.addProperty("response", encrypt(result.toString()));
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject body = new JsonObject();
            body.add("ZED Response", list);
            out = body.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** The form's fields, each decrypted. */
    private Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        decrypt(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)));
            }
        }
        return fields;
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))).replace('+', '-');
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.replace('-', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("field not encrypted with the API key");
        }
    }

    static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** The technician with this id, or null. */
    JsonObject technician(String id) {
        for (JsonElement t : data.getAsJsonArray("technicians")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject login(Map<String, String> f) {
        for (JsonElement t : data.getAsJsonArray("technicians")) {
            JsonObject tech = t.getAsJsonObject();
            if (tech.get("email").getAsString().equalsIgnoreCase(f.getOrDefault("Username", ""))
                    && tech.get("password").getAsString().equals(f.get("password"))) {
                sessions.add(tech.get("id").getAsString());
                JsonObject record = tech.deepCopy();
                record.remove("password");
                record.addProperty("status", "1");
                return wrap("Technician Login", record);
            }
        }
        return wrap("Technician Login", status("0", "Invalid email or password"));
    }

    private JsonObject logout(Map<String, String> f) {
        if (!sessions.remove(f.get("technician_id"))) {
            return wrap("Technician Logout", status("0", "No open session for this technician"));
        }
        return wrap("Technician Logout", status("1", "Logged out"));
    }

    private JsonObject ablyKey(Map<String, String> f) {
        JsonElement apiKey = data.getAsJsonObject("ablyKeys").get(f.get("appName"));
        JsonObject o = new JsonObject();
        o.addProperty("success", apiKey == null ? "0" : "1");
        if (apiKey == null) {
            o.addProperty("message", "Unknown app " + f.get("appName"));
        } else {
            o.add("apikey", apiKey);
        }
        return wrap("Ably API Key", o);
    }

    private JsonObject deviceToken(Map<String, String> f) {
        JsonObject tech = technician(f.get("techid"));
        if (tech == null) {
            return wrap("technicianDeviceToken", status("0", "Unknown technician"));
        }
        tech.addProperty("token", f.get("token"));
        tech.addProperty("deviceId", f.get("deviceId"));
        return wrap("technicianDeviceToken", status("1", "Device token saved"));
    }

    private JsonObject notificationCount(Map<String, String> f) {
        int unread = 0;
        for (JsonElement n : data.getAsJsonArray("notifications")) {
            JsonObject o = n.getAsJsonObject();
            if (o.get("tech_id").getAsString().equals(f.get("tech_id")) && !o.get("read").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        o.addProperty("notification_count", String.valueOf(unread));
        return wrap("Get_Tech_App_Push_Notifications_Count", o);
    }
}
