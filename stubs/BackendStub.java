/*
 * Stand-in for the app's server (https://backend.example), which can't be had here: an in-memory
 * server on the JDK's HTTP server with the pages the app calls under /api/v1/. POST bodies are
 * form-encoded; replies are JSON. A session is a username with the hash of its latest login.
 * Run alone: java stubs/BackendStub.java 8080 [version]; tests start it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendStub {

    private static final String[] CLUBS = {"Dhaka Club", "Chittagong Club", "Sylhet Club"};
    private static final String[][] METHODS = {{"Bkash", "01700000001"}, {"Nagad", "01800000002"}, {"Rocket", "01900000003"}};
    private static final String EXPIRED = "Session expired, please log in again";

    /** username to that member's record: id, password, hash and the signup fields. */
    public final Map<String, Map<String, Object>> users = new HashMap<>();
    /** Every member's deposits and withdrawals, oldest first, each with its username. */
    public final List<Map<String, Object>> deposits = new ArrayList<>();
    public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    private final Set<String> usedTrx = new HashSet<>();
    private final String version;
    private final HttpServer server;

    public BackendStub(int port, String version) throws IOException {
        this.version = version;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new BackendStub(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1.0");
        System.out.println("Backend stand-in on http://127.0.0.1:" + args[0]);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String page = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, Object> answer = answer(page, params);
        byte[] reply = json(answer == null ? refuse("No such page") : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The reply to one page with its form parameters; null for an unknown page. */
    public synchronized Map<String, Object> answer(String page, Map<String, String> p) {
        Map<String, Object> user = users.get(p.get("username"));
        boolean session = user != null && user.get("hash") != null && user.get("hash").equals(p.get("hash"));
        switch (page) {
            case "user_login.php":
                if (user == null || !user.get("password").equals(p.get("password"))) {
                    return refuse("Wrong username or password");
                }
                user.put("hash", UUID.randomUUID().toString());
                return sessionOf(user);
            case "register.php":
                if (p.get("username") == null || user != null) {
                    return refuse("Username already taken");
                }
                user = new HashMap<>(p);
                user.put("id", users.size() + 1);
                users.put(p.get("username"), user);
                return message("Account created");
            case "club_list.php":
                List<Object> clubs = new ArrayList<>();
                for (int i = 0; i < CLUBS.length; i++) {
                    clubs.add(map("id", i + 1, "name", CLUBS[i]));
                }
                return map("items", clubs);
            case "user_session.php":
                return session ? sessionOf(user) : refuse(EXPIRED);
            case "app_version.php":
                return map("version", version, "message", "A new version " + version + " is available. Please update the app.");
            case "deposit_methods.php":
                List<Object> methods = new ArrayList<>();
                for (String[] method : METHODS) {
                    methods.add(map("name", method[0], "account", method[1]));
                }
                return map("items", methods);
            case "deposit_new.php":
                if (!session) {
                    return refuse(EXPIRED);
                }
                if (!usedTrx.add(String.valueOf(p.get("trx")))) {
                    return refuse("This transaction ID was used before");
                }
                deposits.add(map("username", p.get("username"), "amount", p.get("amount"), "account", p.get("account"),
                        "trx", p.get("trx"), "number", p.get("ac_number"), "method", p.get("ac_method"), "status", "Pending"));
                return message("Deposit request sent");
            case "withdraw.php":
                if (!session) {
                    return refuse(EXPIRED);
                }
                double amount;
                try {
                    amount = Double.parseDouble(p.get("amount"));
                } catch (RuntimeException e) {
                    amount = 0;
                }
                if (!(amount > 0)) {
                    return refuse("Enter an amount above 0");
                }
                withdrawals.add(map("username", p.get("username"), "amount", p.get("amount"), "method", p.get("method"),
                        "account", p.get("account"), "type", p.get("type"), "status", "Pending"));
                return message("Withdraw request sent");
            case "deposit_history.php":
                return session ? historyOf(deposits, user) : refuse(EXPIRED);
            case "withdraw_history.php":
                return session ? historyOf(withdrawals, user) : refuse(EXPIRED);
            default:
                return null;
        }
    }

    private Map<String, Object> historyOf(List<Map<String, Object>> records, Map<String, Object> user) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (record.get("username").equals(user.get("username"))) {
                items.add(record);
            }
        }
        Collections.reverse(items);
        return map("items", items);
    }

    private static Map<String, Object> sessionOf(Map<String, Object> user) {
        return map("error", false, "id", user.get("id"), "username", user.get("username"), "hash", user.get("hash"), "login", true);
    }

    private static Map<String, Object> refuse(String message) {
        return map("error", true, "message", message);
    }

    private static Map<String, Object> message(String message) {
        return map("error", false, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() == 0 ? "{" : ",").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            }
            return out.length() == 0 ? "[]" : out.append(']').toString();
        }
        if (!(value instanceof String)) {
            return String.valueOf(value);
        }
        out.append('"');
        for (char c : ((String) value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
