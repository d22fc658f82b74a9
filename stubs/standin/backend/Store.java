/*
 * Stand-in for the app's backend: the in-memory state of the backend stand-in server (users,
 * tokens, SMS codes, WeChat identities, materials, lessons, stored files, VIP levels, orders,
 * reward logs, schools) and the JSON shapes the app's beans read.
 *
 * Seeds (the only data that exists before the first call; see seed()):
 *  - VIP levels: 1 "Monthly" 30 days 25.00 (was 30.00), 2 "Quarterly" 90 days 68.00 (was 90.00),
 *    3 "Annual" 365 days 198.00 (was 298.00, recommended).
 *  - One school: "Demo School" at {base}/school1/ (micro-course plugin 1.0.2), one teacher
 *    account username "teacher", password "teacher123".
 *  - The published app release for every app code: versionCode 16, "1.3.3" (= the app's own
 *    version, so no upgrade is offered until a test publishes a newer one).
 * Everything else (users, lessons, materials, orders, ...) is made by earlier calls.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final long GIB = 1L << 30;
    static final long DAY = 24L * 3600 * 1000;
    static final int LESSON_REWARD = 10, INVITE_REWARD = 10, WATCH_REWARD = 100;

    static final class User {
        String id, mobile = "", password, nickname, avatarUrl = "", weixin = "";
        long totalStorage = GIB, vipUntil;
        int inviteNum;
        final List<Bind> binds = new ArrayList<>();
        final Set<String> rewarded = new HashSet<>();
    }
    static final class Sms { String mobile, code, type; long expires; }
    static final class Wx { String openid, authid, userId; }
    /** A stored file; while key has no bytes it is an open upload slot. */
    static final class Blob { String key, token, name; byte[] bytes; }
    static final class Material {
        String id, owner, name, ext, type, resNo, playToken, key;
        long size, created;
        boolean uploaded;
        final List<String> pageImages = new ArrayList<>();   // ppt: one picture per page
    }
    static final class Viewer { String id, name, avatar; long time; int total; }
    static final class Comment { String author, text; long time; }
    static final class Lesson {
        String id, owner, materialId, name, type, localNo, resNo, playToken, key, thumbnail, description = "", shareToken;
        JsonObject metas;
        long size, length, createdAt, shareUntil;
        boolean uploaded, shared;
        final Map<String, Viewer> watches = new LinkedHashMap<>(), likes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
    }
    static final class VipLevel { int id, days; String name, price, originalPrice; boolean discount, recommend; }
    static final class Order { String sn, userId, title, amount, status = "created"; int levelId; long created, paid; }
    static final class Reward { int id; String userId, title, reason; long time; }
    static final class Teacher { String username, password, userId; }
    static final class School { String id, prefix, name, version; final Map<String, Teacher> teachers = new LinkedHashMap<>(); }
    /** An app user bound to a school teacher account; credential goes into user.binds[].token. */
    static final class Bind { School school; String appUserId, teacherId, credential; final Set<String> tokens = new HashSet<>(); }
    static final class Release { int versionCode; String version, info, key; }
    static final class Feedback { String userId, nickname, text; long time; }

    final String base;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();          // app token -> user id
    final Map<String, Sms> sms = new HashMap<>();                // sms token -> code record
    final Map<String, String> smsInbox = new HashMap<>();        // mobile -> last SMS text
    final Map<String, Wx> wx = new HashMap<>();                  // openid -> identity
    final Map<String, Blob> blobs = new HashMap<>();             // key -> file / upload slot
    final Map<String, Material> materials = new LinkedHashMap<>();
    final Map<String, Lesson> lessons = new LinkedHashMap<>();
    final Map<Integer, VipLevel> levels = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Reward> rewards = new ArrayList<>();
    final Map<String, School> schools = new LinkedHashMap<>();   // prefix -> school
    final List<Bind> bindings = new ArrayList<>();
    final Map<String, Integer> redeemCodes = new HashMap<>();    // code -> VIP days (removed when used)
    final Map<String, Release> releases = new HashMap<>();       // app code ("*" = any) -> release
    final List<Feedback> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Store(String base) {
        this.base = base;
        seed();
    }

    private void seed() {
        level(1, "Monthly", "25.00", "30.00", 30);
        level(2, "Quarterly", "68.00", "90.00", 90);
        level(3, "Annual", "198.00", "298.00", 365).recommend = true;
        School s = new School();
        s.id = "s1"; s.prefix = "school1"; s.name = "Demo School"; s.version = "1.0.2";
        User t = newUser("", "Demo Teacher");
        Teacher teacher = new Teacher();
        teacher.username = "teacher"; teacher.password = "teacher123"; teacher.userId = t.id;
        s.teachers.put(teacher.username, teacher);
        schools.put(s.prefix, s);
        Release r = new Release();
        r.versionCode = 16; r.version = "1.3.3"; r.info = "";
        releases.put("*", r);
    }

    private VipLevel level(int id, String name, String price, String original, int days) {
        VipLevel l = new VipLevel();
        l.id = id; l.name = name; l.price = price; l.originalPrice = original; l.discount = !price.equals(original); l.days = days;
        levels.put(id, l);
        return l;
    }

    // ---- ids, tokens, time -------------------------------------------------------------------

    String id(String prefix) { return prefix + (++seq); }

    String secret(String prefix) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String smsCode() { return String.format("%06d", random.nextInt(1_000_000)); }

    static String iso(long ms) { return ms <= 0 ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(ms)); }

    // ---- users -------------------------------------------------------------------------------

    User newUser(String mobile, String nickname) {
        User u = new User();
        u.id = id("u");
        u.mobile = mobile == null ? "" : mobile;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    String issueToken(User u) {
        String t = secret("t-");
        tokens.put(t, u.id);
        return t;
    }

    long usedStorage(String owner) {
        long used = 0;
        for (Material m : materials.values()) if (m.uploaded && m.owner.equals(owner)) used += m.size;
        for (Lesson l : lessons.values()) if (l.uploaded && l.owner.equals(owner)) used += l.size;
        return used;
    }

    int uploadedLessons(String owner) {
        int n = 0;
        for (Lesson l : lessons.values()) if (l.uploaded && l.owner.equals(owner)) n++;
        return n;
    }

    int watchTotal(String owner) {
        int n = 0;
        for (Lesson l : lessons.values()) if (l.owner.equals(owner)) n += count(l.watches);
        return n;
    }

    static int count(Map<String, Viewer> viewers) {
        int n = 0;
        for (Viewer v : viewers.values()) n += v.total;
        return n;
    }

    /** Adds the storage reward once each threshold (10 lessons, 10 invites, 100 watches) is reached. */
    void checkRewards(User u) {
        reward(u, "lessons", uploadedLessons(u.id) >= LESSON_REWARD, "Upload " + LESSON_REWARD + " lessons",
                "You uploaded " + LESSON_REWARD + " lessons to the cloud", GIB / 2);
        reward(u, "invites", u.inviteNum >= INVITE_REWARD, "Invite " + INVITE_REWARD + " friends",
                INVITE_REWARD + " friends registered with your invitation", GIB);
        reward(u, "watches", watchTotal(u.id) >= WATCH_REWARD, WATCH_REWARD + " lesson watches",
                "Your lessons were watched " + WATCH_REWARD + " times", GIB / 2);
    }

    private void reward(User u, String kind, boolean reached, String title, String reason, long bytes) {
        if (!reached || !u.rewarded.add(kind)) return;
        u.totalStorage += bytes;
        Reward r = new Reward();
        r.id = rewards.size() + 1; r.userId = u.id; r.title = title;
        r.reason = reason + ": +" + (bytes >> 20) + " MB storage";
        r.time = System.currentTimeMillis();
        rewards.add(r);
    }

    void extendVip(User u, int days) {
        long now = System.currentTimeMillis();
        u.vipUntil = Math.max(now, u.vipUntil) + days * DAY;
    }

    String fileUrl(Blob b) { return b == null || b.bytes == null ? null : base + "/files/" + b.key + "/" + Http.enc(b.name); }

    Blob newSlot(String name) {
        Blob b = new Blob();
        b.key = secret("k-"); b.token = secret("up-"); b.name = name;
        blobs.put(b.key, b);
        return b;
    }

    Blob storeFile(String name, byte[] bytes) {
        Blob b = newSlot(name);
        b.bytes = bytes;
        return b;
    }

    static String ext(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** A page picture for a converted ppt: the conversion renders nothing here, so a plain light page. */
    static byte[] pagePicture() {
        java.awt.image.BufferedImage page = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = page.getGraphics();
        g.setColor(new java.awt.Color(0xEEEEEE));
        g.fillRect(0, 0, 160, 90);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(page, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    static String materialType(String ext) {
        switch (ext) {
            case "ppt": case "pptx": case "pps": case "ppsx": case "key": return "ppt";
            case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "webp": return "image";
            default: return "document";
        }
    }

    // ---- JSON shapes (as the app's beans read them) ------------------------------------------

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject page(List<JsonObject> all, int offset, int limit) {
        JsonArray data = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && (limit <= 0 || i < offset + limit); i++) data.add(all.get(i));
        return o("data", data, "paging", o("total", all.size(), "offset", offset, "limit", limit));
    }

    JsonObject userJson(User u) {
        JsonArray binds = new JsonArray();
        for (Bind b : u.binds) binds.add(schoolJson(b));
        boolean vip = u.vipUntil > System.currentTimeMillis();
        return o("id", u.id, "nickname", u.nickname, "avatar_url", u.avatarUrl, "mobile", u.mobile,
                "total_storage", u.totalStorage, "used_storage", usedStorage(u.id),
                "vip", o("enabled", vip ? 1 : 0, "deadline", iso(u.vipUntil)),
                "binds", binds, "weixin", u.weixin, "invite_num", u.inviteNum,
                "total_lesson_watch_num", watchTotal(u.id), "lesson_num", uploadedLessons(u.id));
    }

    JsonObject schoolJson(Bind b) {
        return o("id", b.school.id, "name", b.school.name, "url", schoolUrl(b.school), "token", b.credential);
    }

    String schoolUrl(School s) { return base + "/" + s.prefix + "/"; }

    JsonObject materialJson(Material m) {
        return o("id", m.id, "res_no", m.resNo, "name", m.name, "size", m.size, "ext", m.ext,
                "created_time", String.valueOf(m.created / 1000), "type", m.type,
                "convert_status", m.uploaded ? "success" : "uploading", "length", 0);
    }

    JsonObject materialDetail(Material m) {
        String url = m.uploaded ? fileUrl(blobs.get(m.key)) : null;
        JsonArray thumbs = new JsonArray();
        if (url != null && "image".equals(m.type)) thumbs.add(url);
        for (String page : m.pageImages) thumbs.add(page);
        return o("id", m.id, "material_id", m.id, "res_no", m.resNo, "play_token", m.playToken, "download_url", url,
                "created_time", String.valueOf(m.created / 1000), "like_num", 0, "watch_num", 0, "comment_num", 0,
                "is_shared", false, "convert_status", m.uploaded ? "success" : "uploading", "local_no", null,
                "name", m.name, "type", m.type, "size", m.size, "description", "", "thumbnails", thumbs,
                "thumbnail", "image".equals(m.type) ? url : null);
    }

    JsonObject lessonJson(Lesson l) {
        return o("id", l.id, "material_id", l.materialId, "res_no", l.resNo, "thumbnail", l.thumbnail, "name", l.name,
                "size", l.size, "length", l.length, "created_at", String.valueOf(l.createdAt), "local_no", l.localNo,
                "is_uploaded", l.uploaded);
    }

    JsonObject lessonDetail(Lesson l) {
        return o("id", l.id, "material_id", l.materialId, "res_no", l.resNo, "play_token", l.playToken,
                "download_url", l.uploaded ? fileUrl(blobs.get(l.key)) : null, "created_at", String.valueOf(l.createdAt),
                "like_num", count(l.likes), "watch_num", count(l.watches), "comment_num", l.comments.size(),
                "is_shared", l.shared, "convert_status", l.uploaded ? "success" : "uploading", "local_no", l.localNo,
                "name", l.name, "type", l.type, "size", l.size, "description", l.description,
                "thumbnails", new JsonArray(), "thumbnail", l.thumbnail);
    }

    static JsonObject viewerJson(Viewer v) {
        return o("id", v.id, "user_name", v.name, "user_avatar", v.avatar, "time", v.time, "total", v.total);
    }

    static JsonObject levelJson(VipLevel l) {
        return o("id", l.id, "name", l.name, "price", l.price, "original_price", l.originalPrice,
                "is_discount", l.discount, "recommend", l.recommend, "days", l.days);
    }

    static JsonObject orderJson(Order o) {
        return o("sn", o.sn, "title", o.title, "pay_time", iso(o.paid), "pay_amount", o.amount, "status", o.status);
    }

    static JsonObject rewardJson(Reward r) {
        return o("id", r.id, "reward_title", r.title, "reason", r.reason, "rewarded_time", iso(r.time));
    }

    static JsonObject uploadJson(String id, String resNo, Blob slot, String uploadUrl) {
        return o("id", id, "res_no", resNo, "upload", o("url", uploadUrl, "token", slot.token, "key", slot.key));
    }
}
