// Stand-in for the maker's backend (not to be had here): a small working REST server over the JDK's HttpServer and Gson.
// It serves the core services from stubs/server/data.json, keeps what it is sent in memory, and points the
// core.api.url setting at itself on a free port of this machine.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    public final JsonObject data;
    private final HttpServer server;

    public Backend() throws IOException {
        data = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
        System.setProperty("core.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JsonObject body = exchange.getRequestMethod().equals("POST")
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        JsonElement answer = answer(exchange.getRequestURI().getPath().substring(4), query, body);
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        if (answer != null) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    // the answer to one request, or null for 404
    private JsonElement answer(String path, Map<String, String> query, JsonObject body) {
        if (path.startsWith("/companies/")) {
            return find("companies", "id", path.substring(11));
        } else if (path.equals("/postcodes/full")) {
            JsonElement rule = data.getAsJsonObject("postCodeRules").get(query.get("country"));
            return new JsonPrimitive(rule != null && query.get("postCode").trim().toUpperCase().matches(rule.getAsString()));
        } else if (path.equals("/branches")) {
            String postCode = query.get("postCode").replace(" ", "").toUpperCase();
            String outward = postCode.substring(0, Math.max(0, postCode.length() - 3));
            JsonArray found = new JsonArray();
            for (JsonElement branch : where("branches", "companyId", query.get("companyId"))) {
                JsonObject b = branch.getAsJsonObject();
                if (query.get("zoneType").equals("CITYAREA")
                        ? b.get("city").getAsString().equals(query.get("city")) && b.getAsJsonArray("areas").contains(new JsonPrimitive(query.get("area")))
                        : b.getAsJsonArray("postCodes").contains(new JsonPrimitive(outward))) {
                    found.add(b);
                }
            }
            return found;
        } else if (path.equals("/customers/login")) {
            JsonObject customer = find("customers", "email", body.get("email").getAsString());
            return customer != null && customer.get("password").equals(body.get("password")) ? withoutPassword(customer) : null;
        } else if (path.equals("/customers/password")) {
            JsonObject customer = find("customers", "id", body.get("id").getAsString());
            boolean right = customer != null && customer.get("password").equals(body.get("oldPassword"));
            if (right) {
                customer.add("password", body.get("newPassword"));
            }
            return new JsonPrimitive(right);
        } else if (path.equals("/customers")) {
            JsonObject customer = body.has("id") ? find("customers", "id", body.get("id").getAsString()) : null;
            if (customer == null) {
                customer = add("customers", new JsonObject());
            }
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getKey().equals("id")) {
                    customer.add(field.getKey(), field.getValue());
                }
            }
            return withoutPassword(customer);
        } else if (path.equals("/orders") && body != null) {
            body.addProperty("date", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            return add("orders", body);
        }
        // the plain look-ups: path, table, the query's key
        String[] list = {"/cities", "cities", "companyId", "/areas", "areas", "cityId", "/products", "products", "branchId",
                "/orders", "orders", "customerId"};
        for (int i = 0; i < list.length; i += 3) {
            if (path.equals(list[i])) {
                return where(list[i + 1], list[i + 2], query.get(list[i + 2]));
            }
        }
        return null;
    }

    private JsonArray where(String table, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray found = where(table, key, value);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    // stores the row under the next id
    private JsonObject add(String table, JsonObject row) {
        row.addProperty("id", data.getAsJsonArray(table).size() + 1);
        data.getAsJsonArray(table).add(row);
        return row;
    }

    private static JsonObject withoutPassword(JsonObject customer) {
        JsonObject copy = customer.deepCopy();
        copy.remove("password");
        return copy;
    }
}
