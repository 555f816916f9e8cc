/*
 * Stand-in for the platform's backend: the building-app-api, building-mobile-api and
 * building-core-api services that the app calls through module/api/ApiServer.kt, plus the SMS
 * gateway (verification codes are written to this server's log instead of being texted).
 * A small HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 that keeps its state in
 * memory, starting from stub/backend/seed.json on the classpath. Every reply is a BaseResultBean
 * {"code","message","data"}: "200" on success, "400" with a message when a request is refused,
 * "401" when the Authorization token is missing or not current. Uploaded files are served back
 * under /files/.
 * In the seed, ${base} becomes this server's address, ${today} the current date (yyyy-MM-dd),
 * ${thisMonth} and ${lastMonth} the current and the previous month (yyyy-MM).
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** A refused request: answered with code "400" and this message. */
    private static class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    /** A request not allowed without a current token: answered with code "401". */
    private static class Unauthorized extends RuntimeException {
        Unauthorized() { super("登录已失效，请重新登录"); }
    }

    private interface Handler { Object handle(Req r); }

    private static class Route {
        final String method; final boolean auth; final Handler handler;
        Route(String method, boolean auth, Handler handler) { this.method = method; this.auth = auth; this.handler = handler; }
    }

    /** One request: query, body and, for calls with a token, the signed-in user. */
    private class Req {
        final HttpExchange ex; final Map<String, String> query = new HashMap<>(); final byte[] raw; JsonObject user;
        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            raw = readAll(ex.getRequestBody());
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }
        String q(String k) { return query.getOrDefault(k, ""); }
        JsonObject body() {
            String s = new String(raw, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(s);
            if (!e.isJsonObject()) throw new Refused("请求参数错误");
            return e.getAsJsonObject();
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final String base;

    // State, started from the seed.
    private JsonArray users, waybills, records, cards, reviews, carModels, withdrawDays;
    private JsonObject contracts, cardBins;
    private String supportPhone;
    private long nextId = 90000;
    private final Map<String, String> codes = new HashMap<>();      // mobile -> last code
    private final Map<String, String> tokens = new HashMap<>();     // token -> user id
    private final Map<String, byte[]> files = new HashMap<>();      // file name -> bytes
    private final Map<String, String> fileTypes = new HashMap<>();  // file name -> content type

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        loadSeed();
        addRoutes();
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
        System.out.println("[backend] listening on " + base + "/");
    }

    // ---------------------------------------------------------------- public API

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code made for this mobile (what the SMS would have said), or null. */
    public synchronized String lastCode(String mobile) { return codes.get(mobile); }

    /** A field of the user with this mobile as stored (e.g. "password", "status", "isOnline", "avatar", "isAutoWithdraw"), or null. */
    public synchronized String userField(String mobile, String field) {
        JsonObject u = userByMobile(mobile);
        return u == null || !u.has(field) || u.get(field).isJsonNull() ? null : u.get(field).getAsString();
    }

    /** The current token of this user, made as a login would if there is none (for tests that start signed in). */
    public synchronized String token(String mobile) {
        JsonObject u = userByMobile(mobile);
        if (u == null) return null;
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(s(u, "id"))) return e.getKey();
        return newToken(u);
    }

    /** The home-tab status ("1".."4") of a waybill, or null. */
    public synchronized String waybillStatus(String goodsOrderId) {
        JsonObject w = find(waybills, "goodsOrderId", goodsOrderId);
        return w == null ? null : s(w, "state");
    }

    /** The status of an order of any waybill ("6" once its voucher is in), or null. */
    public synchronized String orderStatus(String orderId) {
        for (JsonElement w : waybills) {
            JsonObject o = find(w.getAsJsonObject().getAsJsonArray("orders"), "id", orderId);
            if (o != null) return s(o, "status");
        }
        return null;
    }

    /** The card numbers bound by this user. */
    public synchronized List<String> bankCards(String mobile) {
        List<String> out = new ArrayList<>();
        JsonObject u = userByMobile(mobile);
        if (u != null) for (JsonElement c : cards) if (s(c, "userId").equals(s(u, "id"))) out.add(s(c, "cardNum"));
        return out;
    }

    /** How many account records of this type ("1" income, "2" withdrawal) the user has. */
    public synchronized int accountRecords(String mobile, String type) {
        JsonObject u = userByMobile(mobile);
        int n = 0;
        if (u != null) for (JsonElement a : records) if (s(a, "userId").equals(s(u, "id")) && s(a, "type").equals(type)) n++;
        return n;
    }

    /** Replaces the days of the month ("01".."31") on which withdrawing is allowed. */
    public synchronized void setWithdrawDays(String... days) {
        withdrawDays = new JsonArray();
        for (String d : days) withdrawDays.add(d);
    }

    /** Changes a stored field of a waybill (by goodsOrderId) or of a bank card (by cardNum), e.g. "state" or "isDefault". */
    public synchronized void setField(String id, String field, String value) {
        JsonObject w = find(waybills, "goodsOrderId", id);
        (w != null ? w : find(cards, "cardNum", id)).addProperty(field, value);
    }

    /** Adds n copies of a waybill under new ids (for lists longer than one page). */
    public synchronized void copyWaybill(String goodsOrderId, int n) {
        JsonObject w = find(waybills, "goodsOrderId", goodsOrderId);
        for (int k = 0; k < n; k++) {
            JsonObject c = w.deepCopy();
            c.addProperty("goodsOrderId", newId());
            waybills.add(c);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route route = routes.get(path);
            if (route == null) { send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8)); return; }
            if (!route.method.equals(ex.getRequestMethod())) { send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8)); return; }
            Req r = new Req(ex);
            JsonObject reply = new JsonObject();
            synchronized (this) {
                try {
                    if (route.auth) {
                        String token = ex.getRequestHeaders().getFirst("Authorization");
                        String uid = token == null ? null : tokens.get(token);
                        r.user = uid == null ? null : find(users, "id", uid);
                        if (r.user == null) throw new Unauthorized();
                    }
                    Object data = route.handler.handle(r);
                    reply.addProperty("code", "200");
                    reply.addProperty("message", "成功");
                    reply.add("data", data == null ? null : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                } catch (Unauthorized e) {
                    reply.addProperty("code", "401");
                    reply.addProperty("message", e.getMessage());
                } catch (Refused e) {
                    reply.addProperty("code", "400");
                    reply.addProperty("message", e.getMessage());
                }
            }
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + reply.get("code").getAsString());
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        String type;
        synchronized (this) { data = files.get(name); type = fileTypes.get(name); }
        if (data == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (IOException e) { return s; }
    }

    private void loadSeed() throws IOException {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("/stub/backend/seed.json")) {
            if (in == null) throw new IOException("stub/backend/seed.json is not on the classpath");
            text = new String(readAll(in), StandardCharsets.UTF_8);
        }
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        text = text.replace("${base}", base)
                .replace("${today}", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()))
                .replace("${thisMonth}", new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()))
                .replace("${lastMonth}", new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(last.getTime()));
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        waybills = seed.getAsJsonArray("waybills");
        records = seed.getAsJsonArray("accountRecords");
        cards = seed.getAsJsonArray("bankCards");
        reviews = seed.getAsJsonArray("reviews");
        carModels = seed.getAsJsonArray("carModels");
        withdrawDays = seed.getAsJsonArray("withdrawDays");
        contracts = seed.getAsJsonObject("contracts");
        cardBins = seed.getAsJsonObject("cardBins");
        supportPhone = seed.get("supportPhone").getAsString();
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), java.util.Base64.getDecoder().decode(f.getValue().getAsString()));
            fileTypes.put(f.getKey(), f.getKey().endsWith(".png") ? "image/png" : "image/jpeg");
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static String s(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String k, int dflt) {
        JsonElement e = o.get(k);
        try { return e == null || e.isJsonNull() ? dflt : e.getAsInt(); } catch (RuntimeException x) { return dflt; }
    }

    private static JsonObject find(JsonArray a, String k, String v) {
        for (JsonElement e : a) if (s(e, k).equals(v)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject userByMobile(String mobile) { return find(users, "mobile", mobile); }

    private static BigDecimal money(String s) {
        try { return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    private static String fmt(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()); }

    private String newId() { return String.valueOf(++nextId); }

    private static JsonObject page(List<JsonElement> all, JsonObject body) {
        int p = Math.max(1, i(body, "currentPage", 1)), size = i(body, "pageSize", 15);
        if (size <= 0) size = 15;
        JsonArray list = new JsonArray();
        for (int k = (p - 1) * size; k < all.size() && k < p * size; k++) list.add(all.get(k));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static void need(boolean ok, String message) { if (!ok) throw new Refused(message); }

    private String newToken(JsonObject u) {
        tokens.values().removeIf(id -> id.equals(s(u, "id")));   // one session per user
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "id"));
        return t;
    }

    private void checkCode(String mobile, String code) {
        need(!code.isEmpty() && code.equals(codes.get(mobile)), "验证码错误");
    }

    private void checkMobile(String mobile) { need(mobile.matches("1\\d{10}"), "手机号格式不正确"); }

    private static boolean isDriverOf(JsonObject w, JsonObject u) { return s(w, "driverId").equals(s(u, "id")); }

    private static boolean isPorterOf(JsonObject w, JsonObject u) { return find(w.getAsJsonArray("porters"), "id", s(u, "id")) != null; }

    /** What a waybill earns this user: the freight as its driver plus the handling fee as one of its porters. */
    private static BigDecimal income(JsonObject w, JsonObject u) {
        BigDecimal b = BigDecimal.ZERO;
        if (isDriverOf(w, u)) b = b.add(money(s(w, "freightPrice")));
        if (isPorterOf(w, u)) b = b.add(money(s(w, "handlingPrice")));
        return b;
    }

    private List<JsonObject> waybillsOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : waybills) if (isDriverOf(e.getAsJsonObject(), u) || isPorterOf(e.getAsJsonObject(), u)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject waybillOf(JsonObject u, String goodsOrderId) {
        for (JsonObject w : waybillsOf(u)) if (s(w, "goodsOrderId").equals(goodsOrderId)) return w;
        throw new Refused("运单不存在");
    }

    private static boolean allVouchered(JsonObject w) {
        for (JsonElement o : w.getAsJsonArray("orders")) if (!s(o, "status").equals("6")) return false;
        return true;
    }

    // ---------------------------------------------------------------- shapes of the app's beans

    private JsonObject userOut(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "mobile", "name", "avatar", "status", "registrationType", "isOnline", "isAutoWithdraw",
                "serviceScore", "rejectReason", "idCardNum", "idCardFront", "idCardBack"}) o.addProperty(k, s(u, k));
        o.addProperty("token", token);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        int count = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject w : waybillsOf(u)) if (s(w, "state").equals("4") && s(w, "finishTime").startsWith(today)) { count++; sum = sum.add(income(w, u)); }
        o.addProperty("todayOrderCount", String.valueOf(count));
        o.addProperty("todayIncome", fmt(sum));
        o.add("cars", u.getAsJsonArray("cars").deepCopy());
        return o;
    }

    private JsonObject waybillOut(JsonObject w) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"goodsOrderId", "type", "remark", "sendTime", "freightPrice", "handlingPrice",
                "warehouseAddress", "warehouseContact", "warehousePhon", "longitude", "latitude"}) o.addProperty(k, s(w, k));
        // "1" tells the card that every order has its voucher, so it offers 确认送达.
        o.addProperty("status", allVouchered(w) ? "1" : "0");
        o.addProperty("totalPrice", fmt(money(s(w, "freightPrice")).add(money(s(w, "handlingPrice")))));
        JsonObject driver = find(users, "id", s(w, "driverId"));
        o.addProperty("driverName", driver == null ? "" : s(driver, "name"));
        o.addProperty("mobile", driver == null ? "" : s(driver, "mobile"));
        JsonArray orders = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("orders")) {
            JsonObject ov = new JsonObject();
            ov.addProperty("id", s(e, "id"));
            ov.addProperty("handlingType", s(e, "handlingType"));
            ov.addProperty("isWarehouse", false);
            ov.add("userAddress", e.getAsJsonObject().get("userAddress").deepCopy());
            ov.addProperty("status", s(e, "status"));
            orders.add(ov);
        }
        o.add("orders", orders);
        o.add("porters", w.getAsJsonArray("porters").deepCopy());
        return o;
    }

    private JsonObject accountOut(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"amount", "amountType", "balance", "bankName", "cardNum", "createTime", "goodsOrderId",
                "operatorId", "operatorTime", "transactionNum", "type", "totalPrice", "detail", "driverOrderId", "porterOrderId"})
            o.addProperty(k, s(a, k));
        o.addProperty("id", Long.parseLong(s(a, "id")));
        o.addProperty("userId", Long.parseLong(s(a, "userId")));
        return o;
    }

    private JsonObject cardOut(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bankName", "cardHolder", "cardNum", "cardType", "createTime", "id", "status", "userId"}) o.addProperty(k, s(c, k));
        o.addProperty("isDefault", i(c, "isDefault", 0));
        o.addProperty("isDelete", 0);
        o.addProperty("validated", 1);
        String num = s(c, "cardNum");
        o.addProperty("bankCardNum", "************" + num.substring(Math.max(0, num.length() - 4)));
        return o;
    }

    // ---------------------------------------------------------------- the calls of ApiServer.kt

    private void route(String method, String path, boolean auth, Handler h) { routes.put(path, new Route(method, auth, h)); }

    private void addRoutes() {
        String app = "/building-app-api/app/";
        route("GET", "/building-app-api/code/getVerificationCode", false, this::sendCode);
        route("POST", app + "login", false, this::login);
        route("GET", app + "selectUserInfo", true, r -> userOut(r.user, r.ex.getRequestHeaders().getFirst("Authorization")));
        route("POST", app + "insert", false, this::register);
        route("POST", app + "forgetPassword", false, this::forgetPassword);
        route("POST", app + "checkingMobileAndCode", false, r -> {
            JsonObject b = r.body();
            checkCode(s(b, "mobile"), s(b, "code"));
            return null;
        });
        route("POST", app + "updatePassword", true, this::updatePassword);
        route("GET", app + "getCustomerService", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("relationPhone", supportPhone);
            return o;
        });
        route("POST", app + "selectGoodsOrderList", true, this::goodsOrderList);
        route("POST", app + "updateUserInfo", true, this::updateUserInfo);
        route("POST", app + "onlineAndOffline", true, this::onlineAndOffline);
        route("GET", app + "queryOrderDetailFromGoodsOrder", true, this::orderDetail);
        route("POST", app + "confirmDelivery", true, this::confirmDelivery);
        route("POST", app + "withdraw", true, this::withdraw);
        route("POST", app + "selectAccountList", true, this::accountList);
        route("POST", app + "selectWithdrawalList", true, this::withdrawalList);
        route("GET", app + "selectMyPurse", true, this::myPurse);
        route("GET", app + "selectReplay", true, this::replays);
        route("POST", app + "addBankCard", true, this::addBankCard);
        route("POST", app + "selectBankCardList", true, r -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement c : cards) if (s(c, "userId").equals(s(r.user, "id"))) all.add(cardOut(c.getAsJsonObject()));
            return page(all, r.body());
        });
        route("POST", app + "becomeToDriverOrPorter", true, this::becomeToDriverOrPorter);
        route("POST", app + "selectServiceRecord", true, this::serviceRecords);
        route("POST", "/building-app-api/contract/getContractModel", true, r -> {
            String type = s(r.body(), "type");
            need(contracts.has(type), "合同模板不存在");
            JsonObject o = new JsonObject();
            o.addProperty("contractHtml", contracts.get(type).getAsString());
            return o;
        });
        route("POST", "/building-mobile-api/common/uploadImgFile", false, this::upload);
        route("POST", "/building-core-api/syscarmodel/selectSysCarModelList", true, r -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement m : carModels) all.add(m.deepCopy());
            return page(all, r.body());
        });
    }

    private Object sendCode(Req r) {
        String mobile = r.q("mobile"), type = r.q("type");
        checkMobile(mobile);
        if (type.equals("1")) need(userByMobile(mobile) == null, "该手机号已注册");
        else if (type.equals("2")) need(userByMobile(mobile) != null, "该手机号未注册");
        else throw new Refused("验证码类型错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + " (type " + type + "): verification code " + code);
        return null;
    }

    private Object login(Req r) {
        JsonObject b = r.body();
        JsonObject u = userByMobile(s(b, "mobile"));
        need(u != null, "该手机号未注册");
        need(s(u, "password").equals(s(b, "password")), "密码错误");
        return userOut(u, newToken(u));
    }

    private Object register(Req r) {
        JsonObject b = r.body();
        String mobile = s(b, "mobile"), password = s(b, "password");
        checkMobile(mobile);
        checkCode(mobile, s(b, "code"));
        need(userByMobile(mobile) == null, "该手机号已注册");
        need(password.length() >= 6, "密码至少6位");
        JsonObject u = new JsonObject();
        u.addProperty("id", newId());
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        for (String k : new String[]{"name", "avatar", "registrationType", "rejectReason", "idCardNum", "idCardFront", "idCardBack", "contractUrl"}) u.addProperty(k, "");
        u.addProperty("status", "0");
        u.addProperty("isOnline", "0");
        u.addProperty("isAutoWithdraw", "0");
        u.addProperty("serviceScore", "0");
        u.addProperty("earnestMoney", "0.00");
        u.add("cars", new JsonArray());
        users.add(u);
        codes.remove(mobile);
        return null;
    }

    private Object forgetPassword(Req r) {
        JsonObject b = r.body();
        String mobile = s(b, "mobile"), password = s(b, "password");
        checkCode(mobile, s(b, "code"));
        JsonObject u = userByMobile(mobile);
        need(u != null, "该手机号未注册");
        need(password.length() >= 6, "密码至少6位");
        u.addProperty("password", password);
        codes.remove(mobile);
        return null;
    }

    private Object updatePassword(Req r) {
        JsonObject b = r.body();
        need(s(r.user, "password").equals(s(b, "password")), "原密码错误");
        need(s(b, "newPassword").length() >= 6, "新密码至少6位");
        r.user.addProperty("password", s(b, "newPassword"));
        return null;
    }

    private Object updateUserInfo(Req r) {
        JsonObject b = r.body();
        String auto = s(b, "isAutoWithdraw"), avatar = s(b, "avatar");
        need(!auto.isEmpty() || !avatar.isEmpty(), "没有要修改的信息");
        if (!auto.isEmpty()) {
            need(auto.equals("0") || auto.equals("1"), "参数错误");
            r.user.addProperty("isAutoWithdraw", auto);
        }
        if (!avatar.isEmpty()) r.user.addProperty("avatar", avatar);
        return null;
    }

    private Object onlineAndOffline(Req r) {
        JsonObject b = r.body();
        String flag = s(b, "isOnlineOrOffline"), carId = s(b, "carId");
        need(s(r.user, "status").equals("2"), "未认证");
        need(flag.equals("0") || flag.equals("1"), "参数错误");
        JsonArray cars = r.user.getAsJsonArray("cars");
        need(cars.size() == 0 ? carId.isEmpty() : find(cars, "id", carId) != null, "车辆不存在");
        r.user.addProperty("isOnline", flag);
        return null;
    }

    private Object goodsOrderList(Req r) {
        JsonObject b = r.body();
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject w : waybillsOf(r.user)) if (s(w, "state").equals(s(b, "status"))) all.add(waybillOut(w));
        return page(all, b);
    }

    private Object orderDetail(Req r) {
        for (JsonObject w : waybillsOf(r.user)) {
            JsonObject order = find(w.getAsJsonArray("orders"), "id", r.q("orderId"));
            if (order == null) continue;
            JsonObject o = new JsonObject();
            JsonArray goods = order.getAsJsonArray("goods").deepCopy();
            int total = 0;
            for (JsonElement g : goods) total += Integer.parseInt(s(g, "num"));
            o.add("orderProductDTOS", goods);
            o.addProperty("totalNum", String.valueOf(total));
            return o;
        }
        throw new Refused("订单不存在");
    }

    private Object confirmDelivery(Req r) {
        JsonObject b = r.body();
        JsonObject w = waybillOf(r.user, s(b, "goodsOrderId"));
        String type = s(b, "type"), state = s(w, "state");
        JsonArray images = b.has("images") && b.get("images").isJsonArray() ? b.getAsJsonArray("images") : new JsonArray();
        switch (type) {
            case "1":   // 确认发车 from 待发车
                need(state.equals("1"), "运单状态已变更");
                need(images.size() >= 3, "请至少上传三张图片");
                w.add("departImages", images);
                w.addProperty("state", "2");
                break;
            case "4":   // 确认发车 from 待取货, with the receiver picked
                need(state.equals("2"), "运单状态已变更");
                need(images.size() >= 3, "请至少上传三张图片");
                need(find(w.getAsJsonArray("orders"), "id", s(b, "orderId")) != null, "订单不存在");
                w.add("pickupImages", images);
                w.addProperty("state", "3");
                break;
            case "2": { // 上传凭证 for one order of a delivering waybill
                need(state.equals("3"), "运单状态已变更");
                need(images.size() >= 3, "请至少上传三张图片");
                JsonObject order = find(w.getAsJsonArray("orders"), "id", s(b, "orderId"));
                need(order != null, "订单不存在");
                order.add("images", images);
                order.addProperty("status", "6");
                break;
            }
            case "3": { // 确认送达: the waybill is finished and its income is booked
                need(state.equals("3"), "运单状态已变更");
                need(allVouchered(w), "请先上传全部送货凭证");
                w.addProperty("state", "4");
                w.addProperty("finishTime", now());
                BigDecimal income = income(w, r.user);
                JsonObject a = record(r.user, "1", income, "运单收入");
                a.addProperty("goodsOrderId", s(w, "goodsOrderId"));
                a.addProperty("totalPrice", fmt(income));
                break;
            }
            default:
                throw new Refused("参数错误");
        }
        return null;
    }

    /** Adds an account record; amount is signed, balance is the user's balance after it. */
    private JsonObject record(JsonObject u, String type, BigDecimal amount, String detail) {
        BigDecimal balance = balance(u).add(amount);
        JsonObject a = new JsonObject();
        a.addProperty("id", newId());
        a.addProperty("userId", s(u, "id"));
        a.addProperty("type", type);
        a.addProperty("amountType", type);
        a.addProperty("amount", fmt(amount));
        a.addProperty("balance", fmt(balance));
        a.addProperty("detail", detail);
        a.addProperty("createTime", now());
        a.addProperty("operatorId", s(u, "id"));
        a.addProperty("operatorTime", now());
        records.add(a);
        return a;
    }

    private BigDecimal balance(JsonObject u) {
        BigDecimal b = BigDecimal.ZERO;
        for (JsonElement a : records) if (s(a, "userId").equals(s(u, "id"))) b = b.add(money(s(a, "amount")));
        return b;
    }

    private List<JsonObject> withdrawable(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : waybillsOf(u))
            if (s(w, "state").equals("4") && !w.getAsJsonArray("withdrawnBy").contains(u.get("id")) && income(w, u).signum() > 0) out.add(w);
        return out;
    }

    private Object withdrawalList(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject w : withdrawable(r.user)) {
            JsonObject a = new JsonObject();
            String id = s(w, "goodsOrderId");
            a.addProperty("id", id);
            a.addProperty("userId", s(r.user, "id"));
            a.addProperty("type", "1");
            a.addProperty("amount", fmt(income(w, r.user)));
            a.addProperty("totalPrice", fmt(income(w, r.user)));
            a.addProperty("goodsOrderId", id);
            a.addProperty("driverOrderId", isDriverOf(w, r.user) ? id : "");
            a.addProperty("porterOrderId", isPorterOf(w, r.user) ? id : "");
            a.addProperty("createTime", s(w, "finishTime"));
            a.addProperty("detail", "运单收入");
            all.add(accountOut(a));
        }
        return page(all, r.body());
    }

    private Object withdraw(Req r) {
        JsonObject b = r.body();
        JsonObject card = null;
        for (JsonElement c : cards) if (s(c, "userId").equals(s(r.user, "id")) && s(c, "cardNum").equals(s(b, "cardNum"))) card = c.getAsJsonObject();
        need(card != null, "请先添加银行卡才能提现");
        String day = new SimpleDateFormat("dd", Locale.CHINA).format(new Date());
        need(withdrawDays.contains(new com.google.gson.JsonPrimitive(day)), "未到提现日不可提现");
        JsonArray ids = b.has("goodsOrders") && b.get("goodsOrders").isJsonArray() ? b.getAsJsonArray("goodsOrders") : new JsonArray();
        need(ids.size() > 0, "请选择需要提现的单子");
        List<JsonObject> open = withdrawable(r.user), chosen = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : ids) {
            JsonObject w = find(waybills, "goodsOrderId", s(e, "goodsOrderId"));
            need(w != null && open.contains(w) && !chosen.contains(w), "运单不可提现");
            chosen.add(w);
            sum = sum.add(income(w, r.user));
        }
        List<String> names = new ArrayList<>();
        for (JsonObject w : chosen) { w.getAsJsonArray("withdrawnBy").add(s(r.user, "id")); names.add(s(w, "goodsOrderId")); }
        JsonObject a = record(r.user, "2", sum.negate(), "提现");
        a.addProperty("bankName", s(card, "bankName"));
        a.addProperty("cardNum", s(card, "cardNum"));
        a.addProperty("goodsOrderId", String.join(",", names));
        a.addProperty("totalPrice", fmt(sum));
        a.addProperty("transactionNum", "TX" + System.currentTimeMillis());
        return null;
    }

    private Object accountList(Req r) {
        JsonObject b = r.body();
        String type = s(b, "type");
        List<JsonElement> all = new ArrayList<>();
        for (int k = records.size() - 1; k >= 0; k--) {   // newest first
            JsonObject a = records.get(k).getAsJsonObject();
            if (s(a, "userId").equals(s(r.user, "id")) && (type.equals("0") || s(a, "type").equals(type))) all.add(accountOut(a));
        }
        return page(all, b);
    }

    private Object myPurse(Req r) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement a : records) if (s(a, "userId").equals(s(r.user, "id")) && s(a, "type").equals("1")) total = total.add(money(s(a, "amount")));
        JsonObject o = new JsonObject();
        o.addProperty("totalAmount", fmt(total));
        o.addProperty("canCashAmount", fmt(balance(r.user)));
        o.addProperty("earnestMoney", s(r.user, "earnestMoney"));
        o.add("withdrawTime", withdrawDays.deepCopy());
        return o;
    }

    /** Average score of a user's reviews of one kind ("driver" or "porter"), or null without any. */
    private BigDecimal score(String userId, String kind) {
        BigDecimal sum = BigDecimal.ZERO;
        int n = 0;
        for (JsonElement e : reviews) if (s(e, "userId").equals(userId) && s(e, "kind").equals(kind)) { sum = sum.add(money(s(e, "score"))); n++; }
        return n == 0 ? null : sum.divide(BigDecimal.valueOf(n), 1, RoundingMode.HALF_UP);
    }

    private Object replays(Req r) {
        JsonObject o = new JsonObject();
        for (String kind : new String[]{"driver", "porter"}) {
            String uid = s(r.user, "id");
            BigDecimal mine = score(uid, kind);
            int rank = 1;
            for (JsonElement u : users) {
                BigDecimal other = score(s(u, "id"), kind);
                if (mine != null && other != null && other.compareTo(mine) > 0) rank++;
            }
            o.addProperty(kind + "Score", mine == null ? "0" : mine.toPlainString());
            o.addProperty(kind + "SortNum", mine == null ? "" : String.valueOf(rank));
            JsonArray list = new JsonArray();
            for (JsonElement e : reviews) {
                if (!s(e, "userId").equals(uid) || !s(e, "kind").equals(kind)) continue;
                JsonObject v = new JsonObject();
                v.addProperty("id", s(e, "id"));
                v.addProperty("userName", s(e, "userName"));
                v.addProperty("avatar", s(e, "avatar"));
                // The screen reads driverComment and driverScore for both kinds.
                v.addProperty("driverComment", s(e, "comment"));
                v.addProperty("porterComment", kind.equals("porter") ? s(e, "comment") : "");
                v.addProperty("commentTime", s(e, "commentTime"));
                v.addProperty("driverScore", s(e, "score"));
                v.addProperty("productScore", s(e, "productScore"));
                list.add(v);
            }
            o.add(kind + "ReplayList", list);
        }
        return o;
    }

    private Object addBankCard(Req r) {
        JsonObject b = r.body();
        String num = s(b, "cardNum").replace(" ", ""), uid = s(r.user, "id");
        JsonObject mine = null;
        for (JsonElement c : cards) if (s(c, "userId").equals(uid) && s(c, "cardNum").equals(num)) mine = c.getAsJsonObject();
        if (s(b, "type").equals("1")) {
            need(!s(b, "cardHolder").trim().isEmpty(), "持卡人不能为空");
            need(num.matches("\\d{12,19}"), "银行卡号不正确");
            need(mine == null, "该银行卡已绑定");
            JsonObject c = new JsonObject();
            c.addProperty("id", newId());
            c.addProperty("userId", uid);
            c.addProperty("cardHolder", s(b, "cardHolder").trim());
            c.addProperty("cardNum", num);
            String bank = "银行卡";
            for (Map.Entry<String, JsonElement> bin : cardBins.entrySet()) if (num.startsWith(bin.getKey())) bank = bin.getValue().getAsString();
            c.addProperty("bankName", bank);
            c.addProperty("cardType", "BC");
            c.addProperty("status", "1");
            c.addProperty("createTime", now());
            c.addProperty("isDefault", bankCards(s(r.user, "mobile")).isEmpty() ? 1 : 0);
            cards.add(c);
        } else if (s(b, "type").equals("2")) {
            need(mine != null, "银行卡不存在");
            cards.remove(mine);
            if (i(mine, "isDefault", 0) == 1)
                for (JsonElement c : cards) if (s(c, "userId").equals(uid)) { c.getAsJsonObject().addProperty("isDefault", 1); break; }
        } else throw new Refused("参数错误");
        return null;
    }

    private Object becomeToDriverOrPorter(Req r) {
        JsonObject b = r.body(), u = r.user;
        need(!s(u, "status").equals("1"), "认证信息审核中");
        need(!s(u, "status").equals("2"), "已认证");
        String type = s(b, "registrationType");
        need(Arrays.asList("1", "2", "3").contains(type), "请选择身份");
        need(!s(b, "name").isEmpty(), "姓名不能为空");
        need(s(b, "cardNum").matches("\\d{15}|\\d{17}[\\dXx]"), "身份证号不正确");
        need(!s(b, "idCardFront").isEmpty() && !s(b, "idCardBack").isEmpty(), "身份证照片不能为空");
        need(!s(b, "contractUrl").isEmpty(), "请签名");
        JsonArray cars = new JsonArray();
        if (b.has("cars") && b.get("cars").isJsonArray()) for (JsonElement e : b.getAsJsonArray("cars")) {
            JsonObject model = find(carModels, "id", s(e, "carModelId"));
            need(model != null, "车辆模型不存在");
            need(!s(e, "plate").isEmpty(), "车牌号不能为空");
            JsonObject car = new JsonObject();
            car.addProperty("id", newId());
            car.addProperty("carModelId", s(e, "carModelId"));
            car.addProperty("carModelName", s(model, "carModelName"));
            for (String k : new String[]{"colour", "plateType", "plate", "driverLicenseFront", "driverLicenseBack"}) car.addProperty(k, s(e, k));
            cars.add(car);
        }
        need(type.equals("2") || cars.size() > 0, "请填写车辆信息");
        u.addProperty("registrationType", type);
        u.addProperty("name", s(b, "name"));
        u.addProperty("idCardNum", s(b, "cardNum"));
        u.addProperty("idCardFront", s(b, "idCardFront"));
        u.addProperty("idCardBack", s(b, "idCardBack"));
        u.addProperty("contractUrl", s(b, "contractUrl"));
        u.add("cars", cars);
        u.addProperty("rejectReason", "");
        u.addProperty("status", "1");
        return null;
    }

    private Object serviceRecords(Req r) {
        JsonObject b = r.body();
        List<JsonElement> all = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject w : waybillsOf(r.user)) {
            if (!s(w, "state").equals("4") || s(b, "month").isEmpty() || !s(w, "finishTime").startsWith(s(b, "month"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("finishTime", s(w, "finishTime"));
            v.addProperty("sendTime", s(w, "sendTime"));
            v.addProperty("freightPrice", s(w, "freightPrice"));
            v.addProperty("goodsOrderId", s(w, "goodsOrderId"));
            v.addProperty("income", fmt(income(w, r.user)));
            sum = sum.add(income(w, r.user));
            all.add(v);
        }
        all.sort((x, y) -> s(y, "finishTime").compareTo(s(x, "finishTime")));
        JsonObject o = page(all, b);
        o.addProperty("count", String.valueOf(all.size()));
        o.addProperty("totalPrice", fmt(sum));
        return o;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Takes the multipart part named "file", keeps it, and answers the URL it is served at. */
    private Object upload(Req r) {
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = BOUNDARY.matcher(ct == null ? "" : ct);
        need(ct != null && ct.startsWith("multipart/") && bm.find(), "请上传文件");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), raw = r.raw;
        int at = indexOf(raw, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length + 2;                    // after the boundary line's CRLF
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(raw, delim, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher nm = PART_NAME.matcher(head);
            if (nm.find() && nm.group(1).equals("file")) {
                byte[] data = Arrays.copyOfRange(raw, headEnd + 4, next - 2);   // drop the CRLF before the boundary
                need(data.length > 0, "文件为空");
                Matcher fm = FILE_NAME.matcher(head);
                String type = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? "image/png"
                        : data.length > 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8 ? "image/jpeg" : null;
                if (type == null) {
                    Matcher tm = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                    type = tm.find() ? tm.group(1) : "application/octet-stream";
                }
                String ext = fm.find() && fm.group(1).contains(".") ? fm.group(1).substring(fm.group(1).lastIndexOf('.'))
                        : type.equals("image/png") ? ".png" : ".jpg";
                String name = UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.A-Za-z0-9]", "");
                files.put(name, data);
                fileTypes.put(name, type);
                JsonObject o = new JsonObject();
                o.addProperty("fileUrl", base + "/files/" + name);
                return o;
            }
            at = next;
        }
        throw new Refused("请上传文件");
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int k = Math.max(0, from); k <= data.length - pat.length; k++) {
            for (int j = 0; j < pat.length; j++) if (data[k + j] != pat[j]) continue outer;
            return k;
        }
        return -1;
    }
}
