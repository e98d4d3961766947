// Stand-in for the app's shop server (not available): serves /v4/<path> from in-memory state loaded from seed.json.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ShopServer {

    /** A reply with a code other than 1. */
    static class ApiError extends Exception {
        final int code;
        /** Sent as the reply's data; the app hands a reply with data to the screen raw (see LogInterceptor). */
        JsonElement data = JsonNull.INSTANCE;
        /** When set, the whole reply instead of the envelope: billing services answer so (see Money.pay). */
        String raw;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One decoded request: form fields, the JSON of `data`, and the signed-in user (null for guests). */
    static class Req {
        final Map<String, String> form;
        JsonObject data = new JsonObject();
        JsonObject user;

        Req(Map<String, String> form) {
            this.form = form;
        }

        String s(String key) {
            JsonElement e = data.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        long l(String key, long def) {
            String v = s(key);
            return v.isEmpty() ? def : Long.parseLong(v);
        }

        int i(String key, int def) {
            return (int) l(key, def);
        }

        /** The signed-in user; guests get code 6 (token expired, log in again). */
        JsonObject user() throws ApiError {
            if (user == null) throw new ApiError(6, "token expired");
            return user;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final JsonObject db;

    private ShopServer(int port) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("shopstub.seed", "stubs/server/seed.json"))),
                StandardCharsets.UTF_8);
        // "$HOST" in the seed stands for this server's own address, e.g. "$HOST/img/sofa.png".
        db = GSON.fromJson(seed.replace("$HOST", "http://127.0.0.1:" + http.getAddress().getPort()), JsonObject.class);
        long now = now();
        for (JsonObject g : list("goods")) relativeTimes(g, now);
        for (JsonObject g : list("houses")) relativeTimes(g, now);
        routes.put("home/index", this::homeIndex);
        routes.put("home/pad", this::homePad);
        routes.put("wait/queuelist", this::queueList);
        routes.put("shopcart/goodsnum", this::cartCount);
        routes.put("home/msg", this::homeMsg);
        routes.put("app/upgrade", this::upgrade);
        routes.put("start/page", this::startPage);
        BrowseRoutes.register(this, routes);
        AccountRoutes.register(this, routes, http);
        CartRoutes.register(this, routes);
        OrderRoutes.register(this, routes);
        AuctionRoutes.register(this, routes);
        SnapUpRoutes.register(this, routes);
        WalletRoutes.register(this, routes);
        EngageRoutes.register(this, routes);
        ProfileRoutes.register(this, routes);
        ArticleRoutes.register(this, routes);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Sale times are seeded relative to the start, in seconds, so the seed never goes stale. */
    private static void relativeTimes(JsonObject g, long now) {
        if (g.has("queue_start_in")) g.addProperty("queue_start_date", now + lng(g, "queue_start_in"));
        if (g.has("queue_end_in")) g.addProperty("queue_end_date", now + lng(g, "queue_end_in"));
    }

    public static ShopServer start(int port) throws Exception {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Shop stub at " + server.url() + "\nRSA public key: " + server.publicKey());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v4/";
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- endpoints

    /** Tabs (categories), the home banner and one page of topics with their goods. */
    private Object homeIndex(Req r) {
        JsonObject out = new JsonObject();
        out.add("classify", map(list("categories"), c -> pick(c, "cid", "name", "ico")));
        out.add("banner", banners("home"));
        out.add("list", map(page(list("topics"), r), t -> {
            JsonObject o = pick(t, "tid", "image");
            List<JsonObject> item = new ArrayList<>();
            for (JsonElement gid : t.getAsJsonArray("goods")) item.add(goods(gid.getAsString()));
            o.add("item", map(item, g -> pick(g, "gid=id", "title", "pictures", "sell_price", "is_queue")));
            return o;
        }));
        return out;
    }

    /** One category: its banner, running flash sales, recommended goods and a page of its goods. */
    private Object homePad(Req r) {
        String cid = r.s("cid");
        long now = now();
        List<JsonObject> inCate = goodsWhere(g -> cid.equals(str(g, "cid")));
        JsonObject out = new JsonObject();
        out.add("banner", banners(cid));
        out.add("category", new JsonArray());
        out.add("queue", map(inCate.stream().filter(g -> num(g, "is_queue") == 1 && lng(g, "queue_start_date") <= now
                        && lng(g, "queue_end_date") > now)
                        .collect(Collectors.toList()),
                g -> pick(g, "id", "title", "price", "pictures", "is_queue", "queue_price", "queue_num", "snum")));
        out.add("tjList", map(inCate.stream().filter(g -> num(g, "recommend") == 1).collect(Collectors.toList()),
                g -> pick(g, "id", "pictures", "title", "sell_price", "is_queue", "queue_price")));
        out.add("list", map(page(inCate, r), g -> pick(g, "id", "title", "pictures", "price", "sell_price", "is_queue")));
        return out;
    }

    /** Coming-soon flash sales, soonest first; isCollect tells a signed-in user which are in their favourites. */
    private Object queueList(Req r) {
        long now = now();
        List<JsonObject> soon = goodsWhere(g -> num(g, "is_queue") == 1 && lng(g, "queue_start_date") > now);
        soon.sort(Comparator.comparingLong(g -> lng(g, "queue_start_date")));
        JsonObject out = new JsonObject();
        out.add("list", map(page(soon, r), g -> {
            JsonObject o = pick(g, "id", "title", "price", "queue_price", "pictures", "queue_start_date", "queue_num");
            o.addProperty("isCollect", r.user != null && r.user.getAsJsonArray("favourites").contains(g.get("id")) ? 1 : 0);
            return o;
        }));
        return out;
    }

    /** Number of lines in the signed-in user's cart. */
    private Object cartCount(Req r) throws ApiError {
        JsonObject out = new JsonObject();
        out.addProperty("count", r.user().getAsJsonArray("cart").size());
        return out;
    }

    /** Number of the signed-in user's unread messages. */
    private Object homeMsg(Req r) throws ApiError {
        int unread = 0;
        for (JsonElement m : r.user().getAsJsonArray("messages")) {
            if (num(m.getAsJsonObject(), "read") == 0) unread++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("unread", unread);
        return out;
    }

    /** The newest version of the app's type when it is newer than the one sent; code 0 otherwise. */
    private Object upgrade(Req r) throws ApiError {
        int type = r.i("type", 1);
        JsonObject newest = null;
        for (JsonObject v : list("versions")) {
            if (num(v, "type") == type && (newest == null || num(v, "code") > num(newest, "code"))) newest = v;
        }
        if (newest == null || compareVersions(str(newest, "name"), r.s("version")) <= 0) {
            // a failure (0), which the app's check passes over; "no data" (7) would reach onNext(null) and an empty dialog
            throw new ApiError(0, "already the newest version");
        }
        return pick(newest, "name", "content", "url");
    }

    /** Splash and ad images; each url list is empty unless the images changed after the time the app sent. */
    private Object startPage(Req r) {
        JsonObject out = new JsonObject();
        out.add("default", since(db.getAsJsonObject("splash"), r.l("default_time", 0)));
        out.add("advertising", since(db.getAsJsonObject("ads"), r.l("ad_time", 0)));
        return out;
    }

    private static JsonObject since(JsonObject images, long time) {
        JsonObject o = pick(images, "updated_at");
        o.add("url", lng(images, "updated_at") > time ? images.get("url").deepCopy() : new JsonArray());
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---------------------------------------------------------------- users and tokens

    /** Creates a user with an empty cart, favourites and messages, and a fresh token. */
    JsonObject addUser(String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(10001 + db.getAsJsonArray("users").size()));
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("avatar", "");
        u.addProperty("sex", 2);
        u.addProperty("birthday", "");
        u.addProperty("isNew", 1);
        u.addProperty("style", 0);
        // the IM login of the auction rooms' group chat: an identifier of the form u_<number> and its sig
        u.addProperty("imname", "u_" + str(u, "id"));
        u.addProperty("imsig", hex(randomBytes(16)));
        u.addProperty("token", hex(randomBytes(16)));
        u.add("cart", new JsonArray());
        u.add("favourites", new JsonArray());
        u.add("messages", new JsonArray());
        db.getAsJsonArray("users").add(u);
        return u;
    }

    /** The login reply for a user: its token encrypted with the private key, as Rsa.decryptByPublic expects. */
    JsonObject loginBean(JsonObject user) throws Exception {
        JsonObject o = pick(user, "id", "mobile", "nickname", "avatar", "sex", "birthday", "isNew", "style", "imname", "imsig");
        byte[] token = str(user, "token").getBytes(StandardCharsets.UTF_8);
        o.addProperty("token", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), token, 117)));
        return o;
    }

    /** The login reply's data for the user with this phone, made if new: how tests and tries sign a user in. */
    public synchronized String login(String mobile) throws Exception {
        for (JsonObject u : list("users")) {
            if (mobile.equals(str(u, "mobile"))) return loginBean(u).toString();
        }
        return loginBean(addUser(mobile)).toString();
    }

    /** Decrypts a login name or password the app encrypted with the public key. */
    String rsaDecrypt(String base64) throws Exception {
        byte[] plain = rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), Base64.getMimeDecoder().decode(base64), 128);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] rsa(int mode, Key key, byte[] in, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        return out.toByteArray();
    }

    /** The user with this phone, or null: how tests set a user's state. */
    public synchronized JsonObject user(String mobile) {
        for (JsonObject u : list("users")) {
            if (mobile.equals(str(u, "mobile"))) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- transport

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] upload = path.startsWith("/img/") ? images.get(path.substring(5)) : null;
            if (upload != null) {
                send(ex, 200, URLConnection.guessContentTypeFromName(path), upload);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", images.computeIfAbsent(path.substring(5, path.length() - 4), ShopServer::png));
            } else if (path.startsWith("/apk/") && apk(path) != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path));
            } else if (path.startsWith("/v4/")) {
                byte[] raw = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String body = new String(raw, StandardCharsets.UTF_8);
                String query = ex.getRequestURI().getRawQuery();
                String reply = api(path.substring(4), type != null && type.startsWith("multipart/form-data")
                        ? multipart(raw, type) : parseForm(query == null ? body : query + "&" + body));
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private String api(String path, Map<String, String> form) {
        JsonObject reply = new JsonObject();
        try {
            Handler handler = routes.get(path);
            if (handler == null) throw new ApiError(0, "no endpoint " + path);
            Object data;
            synchronized (this) {
                data = handler.handle(decode(form));
            }
            reply.addProperty("code", 1);
            reply.addProperty("msg", "success");
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (ApiError e) {
            if (e.raw != null) return e.raw;
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            reply.add("data", e.data);
        } catch (Exception e) {
            reply.addProperty("code", 0);
            reply.addProperty("msg", String.valueOf(e));
            reply.add("data", JsonNull.INSTANCE);
        }
        return GSON.toJson(reply);
    }

    /**
     * Signed requests (id, timestamp, sign = md5(id + token + timestamp)) carry AES data keyed by md5(token);
     * guest requests carry Base64 JSON.
     */
    private Req decode(Map<String, String> form) throws Exception {
        Req r = new Req(form);
        String data = form.get("data");
        if (form.containsKey("sign")) {
            String id = form.get("id");
            for (JsonObject u : list("users")) {
                if (str(u, "id").equals(id)) r.user = u;
            }
            String token = r.user == null ? null : str(r.user, "token");
            if (token == null || !hex(md5(id + token + form.get("timestamp"))).equals(form.get("sign"))) {
                throw new ApiError(6, "token expired");
            }
            if (data != null) {
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(token), "AES"));
                data = new String(aes.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
            }
        } else if (data != null) {
            data = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
        }
        if (data != null && !data.isEmpty()) r.data = GSON.fromJson(data, JsonObject.class);
        return r;
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /**
     * The fields of a multipart/form-data body (uploads): a text part's value under its name; a file part is kept as
     * a picture, served back at imageUrl(its name), and that name stands under the part's name (several joined by "|").
     */
    private synchronized Map<String, String> multipart(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            String value = new String(content, StandardCharsets.UTF_8);
            if (file.find()) {
                value = "up" + (images.size() + 1) + "-" + file.group(1).replaceAll("[^\\w.-]", "_");
                images.put(value, content);
            }
            form.merge(name.group(1), value, (a, b) -> a + "|" + b);
        }
        return form;
    }

    /** The app package a seeded version's url names (a small placeholder standing for the new APK), or null. */
    private byte[] apk(String path) {
        for (JsonObject v : list("versions")) {
            if (str(v, "url").endsWith(path)) return ("placeholder APK of version " + str(v, "name")).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Where a picture kept by multipart is served. */
    String imageUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/img/" + name;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A small picture whose colour comes from its name, with a lighter diagonal band. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        g.setColor(color);
        g.fillRect(0, 0, 240, 240);
        g.setColor(color.brighter());
        g.fillPolygon(new int[]{0, 80, 240, 240}, new int[]{240, 240, 80, 0}, 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- state helpers

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> goodsWhere(Predicate<JsonObject> test) {
        return list("goods").stream().filter(test).collect(Collectors.toList());
    }

    JsonObject goods(String id) {
        List<JsonObject> found = goodsWhere(g -> str(g, "id").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonArray banners(String place) {
        JsonArray b = db.getAsJsonObject("banners").getAsJsonArray(place);
        return b == null ? new JsonArray() : b.deepCopy();
    }

    /** Page cp (from 1) of pp items, as the app's list requests ask for. */
    static <T> List<T> page(List<T> all, Req r) {
        int pp = r.i("pp", 10), from = (r.i("cp", 1) - 1) * pp;
        return from < 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pp));
    }

    static JsonArray map(List<JsonObject> in, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonObject o : in) out.add(f.apply(o));
        return out;
    }

    /** Copies the named keys that src has; "to=from" copies key from under the name to. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] p = k.split("=", 2);
            JsonElement v = src.get(p.length > 1 ? p[1] : p[0]);
            if (v != null) o.add(p[0], v.deepCopy());
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int num(JsonObject o, String key) {
        return (int) lng(o, key);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static byte[] md5(String s) throws Exception {
        return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
