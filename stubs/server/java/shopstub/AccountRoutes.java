// Account endpoints of the shop server stand-in: SMS and image codes, register and log in (SMS code, password,
// WeChat, QQ), passwords, phone binding, the new-user gift and log out; and a stand-in of WeChat's open API
// (sns/userinfo), which the app asks between user/appwechat and user/appoauth.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.num;
import static shopstub.ShopServer.str;

public final class AccountRoutes {
    /** Wrong passwords in a row after which a login needs the image code. */
    private static final int FAILS_BEFORE_CAPTCHA = 2;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The codes the stand-in's SMS gateway "sent", per phone; each is good for one use. */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Image codes per key, and the last one drawn. */
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static volatile String lastCaptcha;
    /** WeChat access tokens and the openid each was issued for. */
    private static final Map<String, String> wechatTokens = new ConcurrentHashMap<>();

    private final ShopServer s;

    private AccountRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, Handler> routes, HttpServer http) {
        AccountRoutes a = new AccountRoutes(s);
        routes.put("user/smscode", a::smsCode);
        routes.put("register2", a::registerBySms);
        routes.put("login/sms", a::loginBySms);
        routes.put("register", a::register);
        routes.put("login", a::login);
        routes.put("user/forget", a::forget);
        routes.put("user/appwechat", a::wechatToken);
        routes.put("user/appoauth", a::oauthLogin);
        routes.put("user/wechatbind", a::bindAccount);
        routes.put("user/authphone", a::bindPhone);
        routes.put("user/resetphone", a::changePhone);
        routes.put("user/setpwd", a::changePwd);
        routes.put("first/setpwd", a::firstPwd);
        routes.put("check/existpwd", r -> has(r.user(), "pwd", 1, 7));
        routes.put("user/setpaypwd", a::setPayPwd);
        routes.put("user/resetpaypwd", a::changePayPwd);
        routes.put("user/ispaypwd", r -> has(r.user(), "paypwd", 128, 129));
        routes.put("forget/paypwdsms", r -> issue(phoneOf(r.user())));
        routes.put("forget/paypwd", a::forgetPayPwd);
        routes.put("user/newrewords", a::gift);
        routes.put("logout", r -> newToken(r.user()));
        http.createContext("/v4/user/getcaptcha", a::captchaImage);
        http.createContext("/sns/userinfo", a::wechatUserInfo);
    }

    /** The last SMS code sent to the phone, null if none is pending. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The text of the last image code drawn. */
    public static String lastCaptcha() {
        return lastCaptcha;
    }

    /** Ends the session of the user with this phone, as when its token expires: its next signed request gets code 6. */
    public static void expire(ShopServer server, String phone) {
        synchronized (server) {
            newToken(new AccountRoutes(server).user(phone));
        }
    }

    // ---------------------------------------------------------------- codes

    /** Register (1) and new-phone (2) codes need a free phone; reset (3) and login (6) codes a registered one. */
    private Object smsCode(Req r) throws ApiError {
        String phone = r.s("phone");
        int type = r.i("type", 1);
        if (!phone.matches("1\\d{10}")) throw new ApiError(3, "invalid phone");
        if ((type == 1 || type == 2) && user(phone) != null) throw new ApiError(108, "phone already registered");
        if ((type == 3 || type == 6) && user(phone) == null) throw new ApiError(116, "phone not registered");
        return issue(phone);
    }

    private static String issue(String phone) {
        smsCodes.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
        return "sent";
    }

    /** Uses up the phone's code; a wrong one is refused with 106. */
    static void useSms(String phone, String code) throws ApiError {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new ApiError(106, "wrong sms code");
        smsCodes.remove(phone);
    }

    /** No key: 165 (show the image code); a wrong or used code: 105. */
    private static void useCaptcha(String key, String text) throws ApiError {
        if (key.isEmpty()) throw new ApiError(165, "image code needed");
        String expected = captchas.remove(key);
        if (expected == null || !expected.equalsIgnoreCase(text)) throw new ApiError(105, "wrong image code");
    }

    private void captchaImage(HttpExchange ex) throws IOException {
        try {
            String key = "";
            for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                if (!pair.startsWith("data=")) continue;
                String b64 = URLDecoder.decode(pair.substring(5).replace("+", "%2B"), "UTF-8");
                key = str(new JsonParser().parse(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8))
                        .getAsJsonObject(), "key");
            }
            String text = String.format("%04d", RANDOM.nextInt(10000));
            captchas.put(key, text);
            lastCaptcha = text;
            BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 48);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
            g.drawString(text, 18, 36);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, "image/png", png.toByteArray());
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- register and log in

    private Object registerBySms(Req r) throws Exception {
        String phone = s.rsaDecrypt(r.s("name"));
        if (user(phone) != null) throw new ApiError(108, "phone already registered");
        useSms(phone, s.rsaDecrypt(r.s("pwd")));
        return s.loginBean(newUser(phone));
    }

    private Object loginBySms(Req r) throws Exception {
        String phone = s.rsaDecrypt(r.s("name"));
        JsonObject u = user(phone);
        if (u == null) throw new ApiError(116, "phone not registered");
        useSms(phone, s.rsaDecrypt(r.s("pwd")));
        return s.loginBean(u);
    }

    /** The older register screen: image code, SMS code and a password. */
    private Object register(Req r) throws Exception {
        String phone = s.rsaDecrypt(r.s("name"));
        String pwd = pwdRule(s.rsaDecrypt(r.s("pwd")));
        useCaptcha(r.s("key"), r.s("captcha"));
        if (user(phone) != null) throw new ApiError(108, "phone already registered");
        useSms(phone, r.s("smscode"));
        JsonObject u = newUser(phone);
        u.addProperty("pwd", hash(pwd));
        return s.loginBean(u);
    }

    private Object login(Req r) throws Exception {
        JsonObject u = user(s.rsaDecrypt(r.s("name")));
        if (u == null) throw new ApiError(113, "account does not exist");
        checkLoginPwd(u, s.rsaDecrypt(r.s("pwd")), r);
        return s.loginBean(u);
    }

    /**
     * After FAILS_BEFORE_CAPTCHA wrong passwords in a row every try needs the image code (sent as codekey and
     * captcha); a wrong password is 114, or 165 once the image code is needed.
     */
    private static void checkLoginPwd(JsonObject u, String pwd, Req r) throws Exception {
        if (num(u, "fails") >= FAILS_BEFORE_CAPTCHA) useCaptcha(r.s("codekey"), r.s("captcha"));
        if (!hash(pwd).equals(str(u, "pwd"))) {
            u.addProperty("fails", num(u, "fails") + 1);
            throw new ApiError(num(u, "fails") >= FAILS_BEFORE_CAPTCHA ? 165 : 114, "wrong password");
        }
        u.addProperty("fails", 0);
    }

    private Object forget(Req r) throws Exception {
        String phone = r.s("phone");
        JsonObject u = user(phone);
        if (u == null) throw new ApiError(116, "phone not registered");
        String pwd = pwdRule(r.s("newpwd"));
        useSms(phone, r.s("smscode"));
        u.addProperty("pwd", hash(pwd));
        u.addProperty("fails", 0);
        return "ok";
    }

    // ---------------------------------------------------------------- WeChat and QQ

    /** Trades a WeChat auth code for an access token; here a code stands for one WeChat user. */
    private Object wechatToken(Req r) throws Exception {
        String code = r.s("code");
        if (code.isEmpty()) throw new ApiError(3, "no code");
        JsonObject out = new JsonObject();
        out.addProperty("openid", "wx" + ShopServer.hex(ShopServer.md5(code)).substring(0, 16));
        out.addProperty("access_token", token());
        wechatTokens.put(str(out, "access_token"), str(out, "openid"));
        return out;
    }

    /** WeChat's user info reply (no envelope): the profile, or errcode 40001 for a token not issued for the openid. */
    private void wechatUserInfo(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = new ConcurrentHashMap<>();
            for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) q.put(kv[0], kv[1]);
            }
            String openid = q.getOrDefault("openid", "");
            JsonObject out = new JsonObject();
            if (!openid.equals(wechatTokens.get(q.getOrDefault("access_token", "")))) {
                out.addProperty("errcode", 40001);
                out.addProperty("errmsg", "invalid credential");
            } else {
                out.addProperty("openid", openid);
                out.addProperty("unionid", "u" + openid);
                out.addProperty("nickname", "微信" + openid.substring(2, 6));
                out.addProperty("sex", 1);
                out.addProperty("province", "");
                out.addProperty("city", "");
                out.addProperty("headimgurl", "");
            }
            send(ex, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Signs in the account linked to the openid, making one from the profile the first time. */
    private Object oauthLogin(Req r) throws Exception {
        String openid = r.s("openid");
        if (openid.isEmpty()) throw new ApiError(3, "no openid");
        for (JsonObject u : s.list("users")) {
            if (u.has("openids") && u.getAsJsonArray("openids").contains(r.data.get("openid"))) return s.loginBean(u);
        }
        JsonObject u = newUser("");
        u.addProperty("nickname", r.s("nickname"));
        u.addProperty("avatar", r.s("avatar"));
        u.add("openids", new JsonArray());
        u.getAsJsonArray("openids").add(openid);
        return s.loginBean(u);
    }

    /** Links the social account uid to an existing phone account, after its password (and image code rule). */
    private Object bindAccount(Req r) throws Exception {
        JsonObject u = user(s.rsaDecrypt(r.s("name")));
        if (u == null) throw new ApiError(113, "account does not exist");
        JsonObject social = null;
        for (JsonObject o : s.list("users")) {
            if (str(o, "id").equals(r.s("uid"))) social = o;
        }
        if (social == null || !social.has("openids")) throw new ApiError(3, "no such social account");
        checkLoginPwd(u, s.rsaDecrypt(r.s("pwd")), r);
        if (!u.has("openids")) u.add("openids", new JsonArray());
        u.getAsJsonArray("openids").addAll(social.getAsJsonArray("openids"));
        social.add("openids", new JsonArray());
        return s.loginBean(u);
    }

    // ---------------------------------------------------------------- phone

    private Object bindPhone(Req r) throws Exception {
        JsonObject me = r.user();
        String phone = r.s("phone");
        if (!str(me, "mobile").isEmpty()) throw new ApiError(180, "phone already bound");
        if (user(phone) != null) throw new ApiError(108, "phone already registered");
        useSms(phone, r.s("smsCode"));
        me.addProperty("mobile", phone);
        return s.loginBean(me);
    }

    private Object changePhone(Req r) throws Exception {
        JsonObject me = r.user();
        String phone = r.s("phone");
        if (!hash(r.s("pwd")).equals(str(me, "pwd"))) throw new ApiError(114, "wrong password");
        if (user(phone) != null) throw new ApiError(108, "phone already registered");
        useSms(phone, r.s("smscode"));
        me.addProperty("mobile", phone);
        return "ok";
    }

    // ---------------------------------------------------------------- passwords

    /** A changed login password ends the user's sessions. */
    private Object changePwd(Req r) throws Exception {
        JsonObject me = r.user();
        if (!hash(r.s("oldPwd")).equals(str(me, "pwd"))) throw new ApiError(114, "wrong password");
        me.addProperty("pwd", hash(pwdRule(r.s("newPwd"))));
        return newToken(me);
    }

    private Object firstPwd(Req r) throws Exception {
        JsonObject me = r.user();
        if (me.has("pwd")) throw new ApiError(3, "password already set");
        me.addProperty("pwd", hash(pwdRule(r.s("pwd"))));
        return "ok";
    }

    private Object setPayPwd(Req r) throws Exception {
        JsonObject me = r.user();
        if (me.has("paypwd")) throw new ApiError(3, "pay password already set");
        me.addProperty("paypwd", hash(payPwdRule(r.s("pwd"))));
        return "ok";
    }

    private Object changePayPwd(Req r) throws Exception {
        JsonObject me = r.user();
        if (!hash(r.s("oldPwd")).equals(str(me, "paypwd"))) throw new ApiError(130, "old pay password is wrong");
        me.addProperty("paypwd", hash(payPwdRule(r.s("newPwd"))));
        return "ok";
    }

    private Object forgetPayPwd(Req r) throws Exception {
        JsonObject me = r.user();
        String pwd = payPwdRule(r.s("newpaypwd"));
        useSms(phoneOf(me), r.s("smscode"));
        me.addProperty("paypwd", hash(pwd));
        return "ok";
    }

    /** Whether the user has the password: the app reads only the code, from the raw reply, so data is never empty. */
    private static Object has(JsonObject me, String key, int yes, int no) throws ApiError {
        JsonObject out = new JsonObject();
        out.addProperty("exist", me.has(key) ? 1 : 0);
        if (me.has(key) && yes == 1) return out;
        ApiError e = new ApiError(me.has(key) ? yes : no, me.has(key) ? "password set" : "no password");
        e.data = out;
        throw e;
    }

    private static String pwdRule(String pwd) throws ApiError {
        if (pwd.length() < 6 || pwd.length() > 20) throw new ApiError(117, "password must have 6 to 20 characters");
        return pwd;
    }

    private static String payPwdRule(String pwd) throws ApiError {
        if (!pwd.matches("\\d{6}")) throw new ApiError(117, "pay password must have 6 digits");
        return pwd;
    }

    // ---------------------------------------------------------------- gift, log out, helpers

    /** The new-user gift, once: 100 gold coins. */
    private Object gift(Req r) throws ApiError {
        JsonObject me = r.user();
        if (num(me, "isNew") != 1) throw new ApiError(200, "reward already claimed");
        me.addProperty("isNew", 0);
        Money.count(me, "gold", 100, 171, 6);
        return "ok";
    }

    private static String newToken(JsonObject u) {
        u.addProperty("token", token());
        return "ok";
    }

    private static String phoneOf(JsonObject me) throws ApiError {
        if (str(me, "mobile").isEmpty()) throw new ApiError(179, "bind a phone first");
        return str(me, "mobile");
    }

    /** A new user with IM credentials (see ShopServer.addUser), which the app logs in to IM with. */
    private JsonObject newUser(String phone) {
        return s.addUser(phone);
    }

    private JsonObject user(String mobile) {
        if (mobile.isEmpty()) return null;
        for (JsonObject u : s.list("users")) {
            if (mobile.equals(str(u, "mobile"))) return u;
        }
        return null;
    }

    static String hash(String pwd) throws Exception {
        return ShopServer.hex(ShopServer.md5("pwd:" + pwd));
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return ShopServer.hex(b);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }
}
