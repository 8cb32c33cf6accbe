/*
 * Stand-in for the store web service that the app posts to (Constants.BasePath): a small HTTP
 * server on 127.0.0.1 that answers webservice_v2/main.php and main.phpGetProcess. Customers,
 * carts and orders live in memory, starting from seed.json beside this file. Compiled with the
 * tests only.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreServer implements HttpHandler {
    private final HttpServer server;
    private final JSONObject seed;
    private final List<JSONObject> customers = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, List<JSONObject>> carts = new HashMap<>();
    private final Random random = new Random();
    private int nextCartId = 1;
    private int nextOrderNumber = 1001;
    /** While set, every call fails with 503, as a store that is down. */
    public volatile boolean down;
    /** Milliseconds that each answer waits after its call has run, as a slow store. */
    public volatile long delay;

    /** Starts on the given port, or on a free one when port is 0. */
    public StoreServer(int port) throws IOException, JSONException {
        seed = new JSONObject(read(StoreServer.class.getResourceAsStream("seed.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webservice_v2/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The URL for the app's store.basepath setting. */
    public String basePath() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice_v2/main.php";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        int code = 200;
        String answer;
        try {
            if (down) {
                code = 503;
                answer = "{}";
            } else if (path.endsWith("/main.php")) {
                JSONObject request = new JSONObject(formField(body, "json"));
                JSONObject params = request.optJSONObject("body");
                answer = call(request.getString("method_name"), params != null ? params : new JSONObject()).toString();
            } else if (path.endsWith("/main.phpGetProcess")) {
                answer = processes(new JSONObject(body).getJSONObject("userInfo")).toString();
            } else {
                code = 404;
                answer = "{}";
            }
        } catch (JSONException | RuntimeException e) {
            answer = "{\"status\":\"0\",\"message\":\"Bad request\"}";
        }
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs one method_name of main.php on its body and returns the answer. */
    public synchronized JSONObject call(String method, JSONObject body) throws JSONException {
        switch (method) {
            case "getAllStates":
                return ok("", seed.getJSONArray("states"));
            case "getAllDistricts":
                return ok("", rows("districts", "state_id", body.optString("state_id")));
            case "getAllCities":
                return ok("", rows("cities", "district_id", body.optString("district_id")));
            case "getAllAreas":
                return ok("", rows("areas", "city_id", body.optString("city_id")));
            case "getAllOccupation":
                return ok("", seed.getJSONArray("occupations"));
            case "getAllTimeOfDelivery":
                return ok("", seed.getJSONArray("timeofdelivery"));
            case "signup":
                return signup(body);
            case "verifyCustomer":
                return verifyCustomer(body.optString("verification_code"));
            case "getAllCategories":
                return ok("", seed.getJSONArray("categories"))
                        .put("notice", seed.getString("notice")).put("notice2", seed.getString("notice2"));
            case "getAllSubCategories":
                return subcategories(body.optString("category_id"), null);
            case "searchProducts":
                return subcategories(null, body.optString("keyword").toLowerCase(Locale.ROOT));
            case "addItemToCart":
                return addItemToCart(body);
            case "getMyCartItem":
                return cartItems(body.optString("customer_id"));
            case "deleteCartItem":
                return deleteCartItem(body);
            case "makeAnOrder":
                return makeAnOrder(body);
            case "changeAddress":
                return changeAddress(body);
            case "getMyOrders":
                return myOrders(body.optString("customer_id"));
            default:
                return fail("Unknown method " + method);
        }
    }

    private JSONObject signup(JSONObject body) throws JSONException {
        String mobile = body.optString("mobilenumber");
        for (JSONObject customer : customers) {
            if (customer.getString("mobilenumber").equals(mobile)) {
                return fail("This mobile number is already registered");
            }
        }
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (find(customers, "verification_code", code) != null);
        JSONObject customer = new JSONObject(body.toString());
        customer.put("customer_id", String.valueOf(customers.size() + 1));
        customer.put("branch_id", seed.getString("branch_id"));
        customer.put("verification_code", code);
        customers.add(customer);
        return ok("Registered: enter the verification code", new JSONObject().put("verification_code", code));
    }

    private JSONObject verifyCustomer(String code) throws JSONException {
        JSONObject customer = find(customers, "verification_code", code);
        if (customer == null) {
            return fail("Wrong verification code");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"customer_id", "branch_id", "fullname", "mobilenumber"}) {
            data.put(key, customer.getString(key));
        }
        return ok("Your number is verified", data);
    }

    /** Subcategories of a category, or those whose names hold the keyword, with their products. */
    private JSONObject subcategories(String categoryId, String keyword) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray offer = new JSONArray();
        JSONArray all = seed.getJSONArray("subcategories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject sub = all.getJSONObject(i);
            String names = (sub.getString("subcategory_englishname") + "/" + sub.getString("subcategory_gujaratiname")
                    + "/" + sub.getString("subcategory_hindiname")).toLowerCase(Locale.ROOT);
            if (categoryId != null ? sub.getString("category_id").equals(categoryId) : names.contains(keyword)) {
                JSONObject row = new JSONObject(sub.toString());
                row.put("products_list", rows("products", "subcategory_id", sub.getString("subcategory_id")));
                data.put(row);
                if (sub.getString("offer").equals("1")) {
                    offer.put(new JSONObject(row.toString()));
                }
            }
        }
        return ok("", data).put("offer", offer);
    }

    private JSONObject addItemToCart(JSONObject body) throws JSONException {
        String customerId = body.optString("customer_id");
        JSONObject product = find(seed.getJSONArray("products"), "product_id", body.optString("product_id"));
        if (find(customers, "customer_id", customerId) == null || product == null) {
            return fail("Unknown customer or product");
        }
        int quantity = body.getInt("product_quantity");
        List<JSONObject> cart = cart(customerId);
        JSONObject line = find(cart, "product_id", product.getString("product_id"));
        if (line == null && quantity > 0) {
            line = new JSONObject().put("cart_id", String.valueOf(nextCartId++)).put("product_id", product.getString("product_id"));
            cart.add(line);
        }
        if (quantity <= 0) {
            cart.remove(line);
        } else {
            line.put("product_quantity", quantity);
        }
        JSONObject totals = totals(cart);
        return ok("Your cart is updated", totals);
    }

    private JSONObject cartItems(String customerId) throws JSONException {
        List<JSONObject> cart = cart(customerId);
        if (cart.isEmpty()) {
            return fail("Your cart is empty");
        }
        JSONArray items = new JSONArray();
        for (JSONObject line : cart) {
            JSONObject product = find(seed.getJSONArray("products"), "product_id", line.getString("product_id"));
            JSONObject sub = find(seed.getJSONArray("subcategories"), "subcategory_id", product.getString("subcategory_id"));
            int quantity = line.getInt("product_quantity");
            int price = product.getInt("product_ourprice");
            items.put(new JSONObject().put("cart_id", line.getString("cart_id"))
                    .put("product_quantity", String.valueOf(quantity))
                    .put("product_price", String.valueOf(price))
                    .put("product_weight", product.getString("product_weight"))
                    .put("total", String.valueOf(quantity * price))
                    .put("subcategory_name", sub.getString("subcategory_englishname"))
                    .put("subcategory_image", sub.getString("subcategory_image")));
        }
        return ok("", totals(cart).put("cart_items", items));
    }

    private JSONObject deleteCartItem(JSONObject body) throws JSONException {
        List<JSONObject> cart = cart(body.optString("customer_id"));
        JSONObject line = find(cart, "cart_id", body.optString("cart_id"));
        if (line == null) {
            return fail("This item is not in your cart");
        }
        cart.remove(line);
        return ok("The item is removed from your cart", totals(cart));
    }

    /** Orders the given cart_items, or else the whole cart, which it then empties. */
    private JSONObject makeAnOrder(JSONObject body) throws JSONException {
        String customerId = body.optString("customer_id");
        if (find(customers, "customer_id", customerId) == null) {
            return fail("Unknown customer");
        }
        if (find(seed.getJSONArray("timeofdelivery"), "timeofdelivery_id", body.optString("timeofdelivery_id")) == null) {
            return fail("Select your time of delivery");
        }
        JSONArray given = body.optJSONArray("cart_items");
        List<JSONObject> lines = new ArrayList<>();
        if (given != null) {
            for (int i = 0; i < given.length(); i++) {
                lines.add(given.getJSONObject(i));
            }
        } else {
            lines.addAll(cart(customerId));
        }
        JSONArray details = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject product = find(seed.getJSONArray("products"), "product_id", line.optString("product_id"));
            int quantity = line.optInt("product_quantity");
            if (product == null || quantity <= 0) {
                continue;
            }
            JSONObject sub = find(seed.getJSONArray("subcategories"), "subcategory_id", product.getString("subcategory_id"));
            int rate = product.getInt("product_ourprice");
            details.put(new JSONObject().put("product_name", sub.getString("subcategory_englishname"))
                    .put("product_weight", product.getString("product_weight"))
                    .put("product_rate", String.valueOf(rate))
                    .put("order_quantity", String.valueOf(quantity))
                    .put("order_price", String.valueOf(rate * quantity))
                    .put("subcategory_image", sub.getString("subcategory_image")));
        }
        if (details.length() == 0) {
            return fail("There is nothing to order");
        }
        if (given == null) {
            cart(customerId).clear();
        }
        String number = String.valueOf(nextOrderNumber++);
        LocalDate today = LocalDate.now();
        orders.add(new JSONObject().put("customer_id", customerId)
                .put("order_number", number)
                .put("order_code", "MM" + number)
                .put("order_date", today.toString())
                .put("order_deliverydate", today.plusDays(1).toString())
                .put("timeofdelivery_id", body.getString("timeofdelivery_id"))
                .put("order_deliverystatus", "0")
                .put("order_paidstatus", "0")
                .put("order_details", details));
        return ok("Your order " + number + " is placed", new JSONObject().put("order_number", number));
    }

    private JSONObject changeAddress(JSONObject body) throws JSONException {
        JSONObject customer = find(customers, "customer_id", body.optString("customer_id"));
        String address = body.optString("address").trim();
        if (customer == null || address.isEmpty()) {
            return fail("Enter your new address");
        }
        customer.put("address", address);
        return ok("Your address is changed", new JSONObject());
    }

    private JSONObject myOrders(String customerId) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getString("customer_id").equals(customerId)) {
                data.put(orders.get(i));
            }
        }
        return data.length() > 0 ? ok("", data) : fail("You have no orders yet");
    }

    /** main.phpGetProcess: the laundry processes, for a registered mobile number only. */
    private synchronized JSONObject processes(JSONObject userInfo) throws JSONException {
        if (find(customers, "mobilenumber", userInfo.optString("MobileNumber")) == null) {
            return new JSONObject().put("Success", "false");
        }
        return new JSONObject().put("Success", "true").put("Processes", seed.getJSONArray("processes"));
    }

    /** The customer's own record, for checks that look past the app's screens. */
    public synchronized JSONObject customer(String customerId) {
        return find(customers, "customer_id", customerId);
    }

    private List<JSONObject> cart(String customerId) {
        List<JSONObject> cart = carts.get(customerId);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(customerId, cart);
        }
        return cart;
    }

    private JSONObject totals(List<JSONObject> cart) throws JSONException {
        int items = 0;
        int total = 0;
        for (JSONObject line : cart) {
            int quantity = line.getInt("product_quantity");
            items += quantity;
            total += quantity * find(seed.getJSONArray("products"), "product_id", line.getString("product_id")).getInt("product_ourprice");
        }
        return new JSONObject().put("grandtotal", String.valueOf(total)).put("total_items_in_cart", String.valueOf(items));
    }

    private JSONArray rows(String table, String key, String value) throws JSONException {
        JSONArray all = seed.getJSONArray(table);
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) {
                result.put(new JSONObject(all.getJSONObject(i).toString()));
            }
        }
        return result;
    }

    private static JSONObject find(JSONArray all, String key, String value) {
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.optJSONObject(i).optString(key))) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> all, String key, String value) {
        for (JSONObject row : all) {
            if (value.equals(row.optString(key))) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("status", "1").put("message", message).put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", "0").put("message", message);
    }

    private static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "{}";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
