// Endpoints of the shop server stand-in for sign-in, tasks, lottery, invites, moments and messages. A user keeps
// "signin" (the streak's day and the date signed last), "tasks_taken" (task id -> the date its reward was taken),
// "draws" (the prizes won), "inviter" and "invited_at" (who invited the user, and when, in seconds) and "messages"
// (id, content, read, created_at). Rewards go to the user's coins ("gold") and "exp" (Money.count; each experience
// movement is logged under "exp_log" with what it was for). Posts are kept
// in "moments", newest first; their pictures are uploads the server keeps (ShopServer.multipart).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.map;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

public final class EngageRoutes {
    private final ShopServer s;
    private final Random random = new Random();

    private EngageRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        EngageRoutes e = new EngageRoutes(s);
        routes.put("checkin/record", e::signinRecord);
        routes.put("user/checkin", e::signin);
        routes.put("task/list", e::tasks);
        routes.put("user/receiverewards", e::taskReward);
        routes.put("user/drawpage", e::drawPage);
        routes.put("user/draw", e::draw);
        routes.put("user/exprecord", r -> {
            List<JsonObject> log = new ArrayList<>();
            for (JsonElement x : r.user().has("exp_log") ? r.user().getAsJsonArray("exp_log") : new JsonArray()) {
                log.add(0, x.getAsJsonObject());
            }
            return list(ShopServer.page(log, r), "title", "time");
        });
        routes.put("user/winningrecord", r -> list(pageOf(e.draws(r.user()), r), "type", "amount", "time"));
        routes.put("user/share", e::invite);
        routes.put("user/invitation", e::invitations);
        routes.put("user/invitationlist", e::inviteRanking);
        routes.put("user/myrank", e::myRank);
        routes.put("user/circle", r -> list(pageOf(s.list("moments"), r),
                "nickname", "avatar", "region", "comment", "pictures", "reg_date"));
        routes.put("upload/discoverimage", e::uploadPictures);
        routes.put("discover/add", e::publish);
        routes.put("activity/message", r -> list(pageOf(s.list("activity_messages"), r), "id", "gallery_picture"));
        routes.put("user/message", r -> list(pageOf(e.messages(r.user()), r), "id", "content", "read", "created_at"));
        routes.put("already/readmsg", e::readMessages);
        routes.put("user/delmsg", e::deleteMessages);
        routes.put("system/message", r -> list(pageOf(s.list("system_messages"), r), "content", "created_at"));
    }

    // ---------------------------------------------------------------- sign-in

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static JsonObject signinOf(JsonObject user) {
        if (!user.has("signin")) user.add("signin", new JsonObject());
        return user.getAsJsonObject("signin");
    }

    /** The day of the user's streak that still goes on (signed today, or yesterday within a cycle); 0 if none. */
    private int streak(JsonObject user) {
        JsonObject signin = signinOf(user);
        String last = str(signin, "date");
        int day = num(signin, "day");
        if (last.equals(today())) return day;
        boolean yesterday = last.equals(LocalDate.now().minusDays(1).toString());
        return yesterday && day < s.db.getAsJsonArray("signin_gold").size() ? day : 0;
    }

    private static JsonObject signinInfo(int day, long gold) {
        JsonObject o = new JsonObject();
        o.addProperty("day", day);
        o.addProperty("gold", gold);
        return o;
    }

    /** The streak's day and the user's coins: code 1 while today is still to sign, 217 once signed, 211 with no streak. */
    private Object signinRecord(Req r) throws ApiError {
        JsonObject user = r.user();
        int day = streak(user);
        JsonObject info = signinInfo(day, lng(user, "gold"));
        if (day > 0 && !today().equals(str(signinOf(user), "date"))) return info;
        ApiError e = day > 0 ? new ApiError(217, "already signed in") : new ApiError(211, "no sign-in record");
        e.data = info;
        throw e;
    }

    /** Signs today in: the streak goes on a day (or starts again) and the day's coins (signin_gold) are given. */
    private Object signin(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject signin = signinOf(user);
        if (today().equals(str(signin, "date"))) throw new ApiError(217, "already signed in");
        int day = streak(user) + 1;
        long gold = s.db.getAsJsonArray("signin_gold").get(day - 1).getAsLong();
        Money.count(user, "gold", gold, 171, 1);
        signin.addProperty("day", day);
        signin.addProperty("date", today());
        return signinInfo(day, gold);
    }

    // ---------------------------------------------------------------- tasks

    /** Whether the user did what the task asks (today, for a daily one); tasks nothing here can tell are never done. */
    private boolean done(JsonObject user, int id) {
        switch (id) {
            case 2:
                return !str(user, "avatar").isEmpty();
            case 4:
                return user.has("addresses") && user.getAsJsonArray("addresses").size() > 0;
            case 10:
                return user.has("paypwd");
            case 13:
                return today().equals(str(signinOf(user), "date"));
            case 14:
                return invitees(user).stream().anyMatch(u -> day(lng(u, "invited_at")).equals(today()));
            default:
                return false;
        }
    }

    /** 2 once the reward is taken (a starter task's for good, a daily one's today), 1 when done, 0 to do. */
    private int status(JsonObject user, JsonObject task) {
        JsonObject taken = user.has("tasks_taken") ? user.getAsJsonObject("tasks_taken") : new JsonObject();
        String date = str(taken, str(task, "id"));
        if (!date.isEmpty() && (num(task, "type") == 1 || date.equals(today()))) return 2;
        return done(user, num(task, "id")) ? 1 : 0;
    }

    private Object tasks(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject out = new JsonObject();
        JsonObject wealth = new JsonObject();
        wealth.addProperty("guobi", lng(user, "gold"));
        wealth.addProperty("exp", lng(user, "exp"));
        out.add("wealth", wealth);
        out.add("list", map(s.list("tasks"), t -> {
            JsonObject o = pick(t, "id", "name", "type", "guobi", "exp");
            o.addProperty("status", status(user, t));
            return o;
        }));
        return out;
    }

    /** Gives a done task's coins and experience once; code 0 for a task not done or already rewarded. */
    private Object taskReward(Req r) throws ApiError {
        JsonObject user = r.user();
        for (JsonObject t : s.list("tasks")) {
            if (!str(t, "id").equals(r.s("id"))) continue;
            if (status(user, t) != 1) break;
            Money.count(user, "gold", lng(t, "guobi"), 171, 2);
            exp(user, lng(t, "exp"), "Task reward");
            if (!user.has("tasks_taken")) user.add("tasks_taken", new JsonObject());
            user.getAsJsonObject("tasks_taken").addProperty(str(t, "id"), today());
            return pick(t, "guobi", "exp");
        }
        throw new ApiError(0, "no reward to take");
    }

    /** Adds n experience for what title names, logged under the user's "exp_log", which the experience records list. */
    private static void exp(JsonObject user, long n, String title) throws ApiError {
        JsonObject entry = Money.count(user, "exp", n, 0, 0);
        if (entry != null) entry.addProperty("title", title + " +" + n);
    }

    // ---------------------------------------------------------------- lottery

    private List<JsonObject> draws(JsonObject user) {
        if (!user.has("draws")) user.add("draws", new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("draws")) out.add(e.getAsJsonObject());
        Collections.reverse(out);
        return out;
    }

    private int freeDraws(JsonObject user) {
        long today = draws(user).stream().filter(d -> day(lng(d, "time")).equals(today())).count();
        return (int) Math.max(0, num(s.db.getAsJsonObject("lottery"), "free") - today);
    }

    /** The nine cells (the fifth is the start button), the user's coins, free draws left today, a paid draw's cost. */
    private Object drawPage(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject lottery = s.db.getAsJsonObject("lottery");
        JsonObject out = pick(lottery, "need");
        out.addProperty("gold", lng(user, "gold"));
        out.addProperty("times", freeDraws(user));
        out.add("list", lottery.get("prizes").deepCopy());
        return out;
    }

    /** Draws one of the eight prizes at random, free or for "need" coins (171 when short), and gives it. */
    private Object draw(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject lottery = s.db.getAsJsonObject("lottery");
        if (freeDraws(user) == 0) {
            if (lng(user, "gold") < lng(lottery, "need")) throw new ApiError(171, "not enough coins");
            Money.count(user, "gold", -lng(lottery, "need"), 171, 2);
        }
        JsonArray prizes = lottery.getAsJsonArray("prizes");
        int cell = random.nextInt(prizes.size() - 1);
        JsonObject prize = prizes.get(cell < 4 ? cell : cell + 1).getAsJsonObject();
        if (num(prize, "type") == 1) Money.count(user, "gold", lng(prize, "reward"), 0, 3);
        else exp(user, lng(prize, "reward"), "Lucky draw");
        JsonObject record = new JsonObject();
        record.addProperty("type", num(prize, "type"));
        record.addProperty("amount", lng(prize, "reward"));
        record.addProperty("time", ShopServer.now());
        user.getAsJsonArray("draws").add(record);
        JsonObject out = new JsonObject();
        out.add("info", prize.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- invitations and ranks

    private List<JsonObject> invitees(JsonObject user) {
        List<JsonObject> out = s.list("users").stream().filter(u -> str(u, "inviter").equals(str(user, "id")))
                .collect(Collectors.toList());
        out.sort(Comparator.comparingLong((JsonObject u) -> lng(u, "invited_at")).reversed());
        return out;
    }

    private static String masked(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** What the invitation share shows: the seeded title, text and logo, and the user's invitation link. */
    private Object invite(Req r) throws ApiError {
        JsonObject out = pick(s.db.getAsJsonObject("invite"), "title", "description", "logo");
        out.addProperty("url", s.url().replace("/v4/", "") + "/share/invite?uid=" + str(r.user(), "id"));
        return out;
    }

    /** The users the signed-in user invited, newest first, and how many. */
    private Object invitations(Req r) throws ApiError {
        List<JsonObject> all = invitees(r.user());
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.add("list", map(pageOf(all, r), u -> {
            JsonObject o = pick(u, "nickname", "avatar", "created_at=invited_at");
            o.addProperty("mobile", masked(str(u, "mobile")));
            return o;
        }));
        return out;
    }

    /** The users who invited most, a page at a time; for a signed-in user also their count and the coins it earned (award each). */
    private Object inviteRanking(Req r) {
        long award = lng(s.db.getAsJsonObject("invite"), "award");
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject u : s.list("users")) {
            int count = invitees(u).size();
            if (count == 0) continue;
            JsonObject o = pick(u, "nickname", "avatar");
            o.addProperty("mobile", masked(str(u, "mobile")));
            o.addProperty("count", count);
            ranked.add(o);
        }
        ranked.sort(Comparator.comparingInt((JsonObject o) -> num(o, "count")).reversed());
        int mine = r.user == null ? 0 : invitees(r.user).size();
        JsonObject out = new JsonObject();
        out.addProperty("total", mine);
        out.addProperty("gold", mine * award);
        out.addProperty("award", award);
        out.add("list", map(pageOf(ranked, r), o -> o));
        return out;
    }

    /** The user's rank by experience (the highest seeded rank reached) and the experience the next one needs. */
    private Object myRank(Req r) throws ApiError {
        long exp = lng(r.user(), "exp");
        JsonObject info = new JsonObject();
        info.addProperty("experience", exp);
        info.addProperty("next_rank", 0);
        for (JsonObject rank : s.list("ranks")) {
            if (lng(rank, "exp") > exp) {
                info.addProperty("next_rank", lng(rank, "exp"));
                break;
            }
            info.add("honor", rank.get("honor"));
            info.add("icon", rank.get("icon"));
        }
        JsonObject out = new JsonObject();
        out.add("rankInfo", info);
        return out;
    }

    // ---------------------------------------------------------------- moments

    /** Pictures for a post: their names on the server, "|" between them (216 when none came). */
    private Object uploadPictures(Req r) throws ApiError {
        r.user();
        String names = r.form.getOrDefault("pic[]", "");
        if (names.isEmpty()) throw new ApiError(216, "no picture");
        JsonObject out = new JsonObject();
        out.addProperty("picName", names);
        return out;
    }

    /** Posts the comment (refused when empty) with the uploaded pictures named in "picture". */
    private Object publish(Req r) throws ApiError {
        JsonObject user = r.user();
        if (r.s("comment").trim().isEmpty()) throw new ApiError(0, "empty post");
        List<String> urls = new ArrayList<>();
        for (String name : r.s("picture").split("\\|")) {
            if (!name.isEmpty()) urls.add(s.imageUrl(name));
        }
        JsonObject post = pick(user, "nickname", "avatar");
        post.addProperty("region", AuctionRoutes.region(user));
        post.addProperty("comment", r.s("comment"));
        post.addProperty("pictures", String.join("|", urls));
        post.addProperty("reg_date", ShopServer.now());
        JsonArray moments = new JsonArray();
        moments.add(post);
        moments.addAll(s.db.getAsJsonArray("moments"));
        s.db.add("moments", moments);
        return "";
    }

    // ---------------------------------------------------------------- messages

    private static List<JsonObject> messages(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("messages")) out.add(e.getAsJsonObject());
        Collections.reverse(out);
        return out;
    }

    private Object readMessages(Req r) throws ApiError {
        for (JsonObject m : messages(r.user())) m.addProperty("read", 1);
        return "";
    }

    /** Deletes the message with the id, or all of them when no id is sent. */
    private Object deleteMessages(Req r) throws ApiError {
        JsonArray left = new JsonArray();
        if (!r.s("id").isEmpty()) {
            for (JsonElement m : r.user().getAsJsonArray("messages")) {
                if (!str(m.getAsJsonObject(), "id").equals(r.s("id"))) left.add(m);
            }
        }
        r.user().add("messages", left);
        return "";
    }

    // ---------------------------------------------------------------- helpers

    /** Page currentPage (from 1) of perPage items, as these screens ask. */
    private static List<JsonObject> pageOf(List<JsonObject> all, Req r) {
        int pp = r.i("perPage", 10), from = (r.i("currentPage", 1) - 1) * pp;
        return from < 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pp));
    }

    private static JsonObject list(List<JsonObject> items, String... keys) {
        JsonObject out = new JsonObject();
        out.add("list", map(items, o -> pick(o, keys)));
        return out;
    }
}
