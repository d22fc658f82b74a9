/*
 * Stand-in for the app's backend: a small HTTP server (com.sun.net.httpserver + Gson) that keeps
 * its state in memory (Store) and answers the endpoints the app calls (its Retrofit interfaces in
 * com.brararex.app.api and com.weldemex.cloud.http, and the Dart screens') with the JSON shapes the
 * app's beans read. The app points at it through its own setting (SharedPreferences
 * "FlutterSharedPreferences", key "flutter.debug_api_url" = baseUrl()). Requests are answered
 * whatever the Host header says, so hosts the app names in full URLs can be mapped to this machine.
 *
 * Seeds: see Store. Test hooks (Java only, no HTTP route): smsInbox, publishRelease, holdUploads,
 * heldUploads, shareLink, openRequests; the tests mark orders paid and add redeem codes from their own side.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.Http.ApiError;
import standin.backend.Http.Req;
import standin.backend.Http.Resp;
import standin.backend.Store.Bind;
import standin.backend.Store.Blob;
import standin.backend.Store.Lesson;
import standin.backend.Store.Material;
import standin.backend.Store.Order;
import standin.backend.Store.School;
import standin.backend.Store.User;
import standin.backend.Store.Wx;

import static standin.backend.Http.err;
import static standin.backend.Http.json;
import static standin.backend.Store.o;

public final class BackendServer {
    static final String PLUGIN = "api/plugins/micro_course";
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final int port;
    final Store store;
    private volatile CountDownLatch uploadGate;
    private final AtomicInteger open = new AtomicInteger();
    private final AtomicInteger held = new AtomicInteger();
    private String lastSmsTo;

    private BackendServer(int port) throws IOException {
        HttpServer s = bind(port);
        // With port 0 the system chooses the port, so the bound port is read back to build the
        // base URL that the Store puts into links.
        this.port = s.getAddress().getPort();
        this.store = new Store("http://127.0.0.1:" + this.port);
    }

    private HttpServer bind(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", this::handle);
        s.setExecutor(pool);
        s.start();
        servers.add(s);
        return s;
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot listen on port " + port, e);
        }
    }

    /** Answers on one more port as well (for full URLs the app names without a port, i.e. port 80). */
    public void listenAlso(int otherPort) {
        try {
            bind(otherPort);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot listen on port " + otherPort, e);
        }
    }

    public String baseUrl() { return store.base; }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        pool.shutdownNow();
    }

    /** Args: port (default 8080), then any further ports to answer on as well (e.g. 80). */
    public static void main(String[] a) {
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        for (int i = 1; i < a.length; i++) s.listenAlso(Integer.parseInt(a[i]));
        System.out.println(s.baseUrl());
    }

    // ---- test hooks (no HTTP route reaches these) --------------------------------------------

    /** Test only: the last SMS text sent to a mobile number (what the phone would show); null: to any number. */
    public String smsInbox(String mobile) {
        synchronized (store) {
            return store.smsInbox.get(mobile == null ? lastSmsTo : mobile);
        }
    }

    /** Test only: the share page's link of the shared lesson named NAME (what its owner sent round), or null. */
    public String shareLink(String name) {
        synchronized (store) {
            for (Lesson l : store.lessons.values()) if (l.shared && l.name.equals(name)) return store.base + "/s/" + l.shareToken;
            return null;
        }
    }

    /** Test only: how many requests are being answered now (not counting uploads held by holdUploads). */
    public int openRequests() {
        return open.get();
    }

    /** Test only: how many uploads holdUploads keeps waiting for their answer now. */
    public int heldUploads() {
        return held.get();
    }

    /** Test only: publishes an app release for an app code (or "*" for all) with its APK bytes. */
    public void publishRelease(String appCode, int versionCode, String version, String info, byte[] apk) {
        synchronized (store) {
            Store.Release r = new Store.Release();
            r.versionCode = versionCode; r.version = version; r.info = info;
            r.key = store.storeFile("app-" + version + ".apk", apk).key;
            store.releases.put(appCode, r);
        }
    }

    /** Test only: while held, files sent to an upload URL wait for their answer (as on a slow link). */
    public void holdUploads(boolean hold) {
        CountDownLatch gate = uploadGate;
        // Only the first hold creates a gate, and only a release opens it; countDown wakes every
        // upload waiting in answer(), and repeating the same value does nothing.
        if (hold && gate == null) uploadGate = new CountDownLatch(1);
        if (!hold && gate != null) {
            uploadGate = null;
            gate.countDown();
        }
    }

    // ---- plumbing ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            answer(ex);
        } finally {
            open.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Resp resp;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod().toUpperCase();
            // Collapses repeated slashes and drops the leading and trailing ones, so
            // "//v1/api/sms/" routes as "v1/api/sms"; every pattern is written without end
            // slashes.
            r.path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            Http.parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
            r.headers = ex.getRequestHeaders();
            r.contentType = r.header("Content-Type");
            r.body = Http.readAll(ex.getRequestBody());
            r.parseBody();
            CountDownLatch gate = uploadGate;
            // A held upload moves from the open count to the held count while it waits, for at
            // most 30 seconds, and counts as open again before it is routed. The wait comes before
            // the store lock, so other requests carry on meanwhile.
            if (gate != null && r.path.startsWith("upload/")) {
                open.decrementAndGet();
                held.incrementAndGet();
                try {
                    gate.await(30, TimeUnit.SECONDS);
                } finally {
                    held.decrementAndGet();
                    open.incrementAndGet();
                }
            }
            synchronized (store) {
                resp = route(r);
            }
        } catch (ApiError e) {
            resp = Http.error(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            resp = Http.error(err(503, "503", "Server stopping"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Http.error(err(500, "500", "Server error: " + e));
        }
        System.out.println("[backend] " + r.method + " /" + r.path + " -> " + resp.status);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", resp.type);
        // HEAD gets the headers a GET would, with the body length in Content-Length; -1 tells
        // HttpServer to send no body.
        if ("HEAD".equals(r.method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(resp.body.length));
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            // An empty body must be announced as -1, because HttpServer treats 0 as a chunked body
            // of unknown length.
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    /** Matches "METHOD pattern" against the request; '*' takes one path segment into args. */
    private static final class P {
        final Req r;
        final String[] path;
        final List<String> args = new ArrayList<>();
        P(Req r, String path) {
            this.r = r;
            this.path = path.isEmpty() ? new String[0] : path.split("/");
        }
        boolean is(String method, String pattern) {
            // A GET pattern also matches HEAD, so every GET route answers HEAD as well.
            if (!method.equals(r.method) && !("GET".equals(method) && "HEAD".equals(r.method))) return false;
            String[] pat = pattern.isEmpty() ? new String[0] : pattern.split("/");
            if (pat.length != path.length) return false;
            args.clear();
            for (int i = 0; i < pat.length; i++) {
                if ("*".equals(pat[i])) args.add(path[i]);
                else if (!pat[i].equals(path[i])) return false;
            }
            return true;
        }
        String arg(int i) { return args.get(i); }
    }

    private Resp route(Req r) {
        int plugin = r.path.indexOf(PLUGIN);
        // The plugin path may sit under any site prefix, but only at the start of a segment. For
        // example, "a/api/plugins/micro_course/apps" gives prefix "a" and rest "apps", and
        // school() looks up the school by that prefix.
        if (plugin >= 0 && (plugin == 0 || r.path.charAt(plugin - 1) == '/')) {
            String prefix = r.path.substring(0, plugin).replaceAll("/$", "");
            String rest = r.path.substring(plugin + PLUGIN.length()).replaceAll("^/", "");
            return school(r, prefix, rest);
        }
        P p = new P(r, r.path);
        String path = r.path;
        if (path.startsWith("v1/api/me/materials") || path.startsWith("v1/api/me/lessons")) {
            return content(r, path.substring("v1/api/me/".length()), me(r));
        }
        if (path.startsWith("v1/") || path.startsWith("appapi/")) return api(r, p);
        if (p.is("POST", "upload/*") || p.is("PUT", "upload/*")) return upload(r, p.arg(0));
        if (p.is("GET", "files/*/*")) return file(r, store.blobs.get(p.arg(0)));
        if (p.is("GET", "version/*")) {
            Store.Release rel = store.releases.getOrDefault(p.arg(0), store.releases.get("*"));
            if (rel == null) throw err(404, "4040001", "No release for " + p.arg(0));
            return json(o("versionCode", rel.versionCode, "version", rel.version, "updateInfo", rel.info,
                    "url", rel.key == null ? null : store.fileUrl(store.blobs.get(rel.key))));
        }
        if (p.is("GET", "api/resources/*")) return cloudResource(r, p.arg(0));
        if (p.is("GET", "cloud/playlist/*")) {
            Lesson l = lessonByResNo(p.arg(0), r.query.get("token"));
            JsonArray list = new JsonArray();
            list.add(o("level", "hd", "url", store.fileUrl(store.blobs.get(l.key))));
            return json(list);
        }
        return Pages.route(this, r);
    }

    // ---- auth --------------------------------------------------------------------------------

    User me(Req r) {
        User u = userByToken(r.header("Authorization"));
        if (u == null) throw err(401, "4", "Your login has expired, please log in again");
        return u;
    }

    User userByToken(String token) {
        if (token == null) return null;
        token = token.trim();
        if (token.startsWith("Bearer ")) token = token.substring(7).trim();
        String id = store.tokens.get(token);
        return id == null ? null : store.users.get(id);
    }

    private JsonObject loggedIn(User u, String token) {
        return o("token", token == null ? store.issueToken(u) : token, "user", store.userJson(u));
    }

    /**
     * A code works once: its entry is removed only after it matches, so a wrong code can be tried
     * again until it expires.
     */
    private void verifySms(Req r, String mobile) {
        Store.Sms s = store.sms.get(r.need("smsToken"));
        if (s == null || s.expires < System.currentTimeMillis() || !s.mobile.equals(mobile) || !s.code.equals(r.need("smsCode").trim())) {
            throw err(422, "4220101", "Wrong or expired verification code");
        }
        store.sms.remove(r.need("smsToken"));
    }

    private Wx wx(Req r) {
        r.need("accessToken");
        String openid = r.need("openid");
        return store.wx.computeIfAbsent(openid, k -> {
            Wx w = new Wx();
            w.openid = k;
            w.authid = store.secret("wx-");
            return w;
        });
    }

    private void linkWx(Wx w, User u) {
        // A WeChat entry whose user no longer exists can be taken over. Any other entry pointing
        // at this user is then cleared, so a user stays linked to at most one entry.
        if (w.userId != null && !w.userId.equals(u.id) && store.users.containsKey(w.userId)) {
            throw err(409, "4090102", "This WeChat account is already bound to another user");
        }
        for (Wx other : store.wx.values()) if (u.id.equals(other.userId)) other.userId = null;
        w.userId = u.id;
        u.weixin = w.authid;
    }

    private void invitedBy(Req r) {
        String inviter = r.field("union_id");
        if (inviter == null || inviter.isEmpty()) return;
        for (User u : store.users.values()) {
            if (inviter.equals(u.weixin)) {
                u.inviteNum++;
                store.checkRewards(u);
            }
        }
    }

    private void quota(User owner, long size) {
        if (store.usedStorage(owner.id) + size > owner.totalStorage) {
            throw err(403, "4030101", "Storage full: " + store.usedStorage(owner.id) + " of " + owner.totalStorage + " bytes used");
        }
    }

    // ---- v1/api and appapi -------------------------------------------------------------------

    private Resp api(Req r, P p) {
        long now = System.currentTimeMillis();
        if (p.is("GET", "v1/api/agreements/privacy")) return json(o("content", Pages.privacyText()));
        if (p.is("GET", "v1/api/agreements/service")) return json(o("content", Pages.serviceText()));
        if (p.is("POST", "v1/api/sms")) {
            String mobile = r.need("mobile").trim();
            if (!mobile.matches("\\+?\\d{7,15}")) throw err(422, "4220102", "Invalid mobile number");
            Store.Sms s = new Store.Sms();
            s.mobile = mobile; s.type = r.field("type") == null ? "login" : r.field("type");
            s.code = store.smsCode(); s.expires = now + 10 * 60_000;
            String token = store.secret("sms-");
            store.sms.put(token, s);
            String text = "Your verification code is " + s.code + " (" + s.type + "), valid for 10 minutes.";
            store.smsInbox.put(mobile, text);
            lastSmsTo = mobile;
            System.out.println("[backend] SMS to " + mobile + ": " + text);
            return json(o("smsToken", o("token", token)));
        }
        if (p.is("POST", "v1/api/tokens")) {
            String type = r.need("loginType");
            switch (type) {
                case "password": {
                    User u = store.userByMobile(r.need("mobile").trim());
                    if (u == null || u.password == null || !u.password.equals(r.need("password"))) {
                        throw err(401, "4010101", "Wrong mobile number or password");
                    }
                    return json(loggedIn(u, null));
                }
                case "sms": {
                    String mobile = r.need("mobile").trim();
                    verifySms(r, mobile);
                    User u = store.userByMobile(mobile);
                    if (u == null) {
                        u = store.newUser(mobile, "User " + mobile.substring(mobile.length() - 4));
                        invitedBy(r);
                    }
                    return json(loggedIn(u, null));
                }
                case "token": {
                    String token = r.field("token");
                    if (token == null || token.isEmpty()) token = r.header("Authorization").replaceFirst("^Bearer ", "");
                    User u = userByToken(token);
                    if (u == null) throw err(401, "4", "Your login has expired, please log in again");
                    return json(loggedIn(u, token.trim()));
                }
                case "weixinweb": {
                    Wx w = wx(r);
                    User u = w.userId == null ? null : store.users.get(w.userId);
                    if (u == null) throw err(404, "4040104", "This WeChat account has no mobile number bound yet");
                    return json(loggedIn(u, null));
                }
                default:
                    throw err(422, "4220103", "Unknown login type: " + type);
            }
        }
        if (p.is("POST", "v1/api/users")) {
            String type = r.need("registerType");
            String mobile = r.need("mobile").trim();
            verifySms(r, mobile);
            User u = store.userByMobile(mobile);
            if ("weixinweb".equals(type)) {
                Wx w = wx(r);
                if (u == null) {
                    u = store.newUser(mobile, "User " + mobile.substring(mobile.length() - 4));
                    invitedBy(r);
                }
                if (!u.weixin.isEmpty() && !u.weixin.equals(w.authid)) {
                    throw err(409, "4090103", "This mobile number is already bound to another WeChat account");
                }
                linkWx(w, u);
                return json(loggedIn(u, null));
            }
            if (!"mobile".equals(type) && !"sms".equals(type)) throw err(422, "4220104", "Unknown register type: " + type);
            if (u != null) throw err(409, "4090101", "This mobile number is already registered");
            String nickname = r.field("nickname");
            u = store.newUser(mobile, nickname == null || nickname.isEmpty() ? "User " + mobile.substring(mobile.length() - 4) : nickname);
            u.password = r.field("password");
            invitedBy(r);
            return json(loggedIn(u, null));
        }
        if (p.is("GET", "v1/api/vip/levels")) {
            List<JsonObject> all = new ArrayList<>();
            for (Store.VipLevel l : store.levels.values()) all.add(Store.levelJson(l));
            return json(Store.page(all, 0, 0));
        }

        User me = me(r);
        if (p.is("GET", "v1/api/me/user")) return json(store.userJson(me));
        if (p.is("PUT", "v1/api/me/user")) {
            me.nickname = r.need("nickname");
            return json(o("nickname", me.nickname));
        }
        if (p.is("POST", "v1/api/me/user/avatar")) {
            Http.Part f = r.file();
            if (f == null) throw err(422, "4220001", "Missing file");
            me.avatarUrl = store.fileUrl(store.storeFile(f.filename == null ? "avatar.jpg" : f.filename, f.data));
            return json(o("avatar_url", me.avatarUrl));
        }
        if (p.is("POST", "v1/api/me/user/bind")) {
            if (!"weixinweb".equals(r.need("type"))) throw err(422, "4220105", "Unknown bind type");
            Wx w = wx(r);
            linkWx(w, me);
            return json(o("authid", w.authid));
        }
        if (p.is("PUT", "v1/api/me/password")) {
            String old = r.field("oldPassword");
            if (old != null && !old.isEmpty()) {
                if (!old.equals(me.password)) throw err(422, "4220106", "The old password is wrong");
            } else {
                verifySms(r, me.mobile);
            }
            me.password = r.need("password");
            return json(o("success", true));
        }
        if (p.is("PUT", "v1/api/me/mobile")) {
            String mobile = r.need("mobile").trim();
            verifySms(r, mobile);
            User other = store.userByMobile(mobile);
            if (other != null && other != me) throw err(409, "4090101", "This mobile number is already registered");
            me.mobile = mobile;
            return json(o("success", true, "mobile", mobile));
        }
        if (p.is("POST", "v1/api/me/user/cancel")) {
            String pw = r.field("password");
            String mobile = r.field("mobile");
            if (mobile != null && !mobile.trim().equals(me.mobile)) throw err(422, "4220108", "This is not the account's mobile number");
            if (pw != null && !pw.isEmpty()) {
                if (!pw.equals(me.password)) throw err(422, "4220106", "Wrong password");
            } else {
                verifySms(r, me.mobile);
            }
            cancel(me);
            return json(o("success", true));
        }
        if (p.is("POST", "v1/api/me/redeem_codes")) {
            Integer days = store.redeemCodes.remove(r.need("code").trim().toUpperCase());
            if (days == null) throw err(404, "4040401", "Invalid or already used redeem code");
            store.extendVip(me, days);
            return json(o("success", true, "days", days, "vip", store.userJson(me).get("vip")));
        }
        if (p.is("POST", "v1/api/orders")) {
            if (!"vip".equals(r.need("targetType"))) throw err(422, "4220107", "Unknown order target");
            Store.VipLevel level = store.levels.get(r.num("targetId", -1));
            if (level == null) throw err(404, "4040501", "No such VIP level");
            Order ord = new Order();
            ord.sn = "O" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now)) + store.id("");
            ord.userId = me.id; ord.levelId = level.id; ord.title = level.name + " VIP"; ord.amount = level.price; ord.created = now;
            store.orders.put(ord.sn, ord);
            String gateway = r.field("gateway") == null ? "" : r.field("gateway");
            String params = "out_trade_no=" + ord.sn + "&subject=" + Http.enc(ord.title) + "&total_amount=" + ord.amount
                    + "&gateway=" + Http.enc(gateway) + "&notify_url=" + Http.enc(store.base + "/v1/api/cashier/callback");
            return json(o("sn", ord.sn, "payment_form", o("gateway", gateway, "params", params)));
        }
        if (p.is("POST", "v1/api/cashier/callback/*/return_for_app")) {
            String body = new String(r.body, StandardCharsets.UTF_8);
            Order found = null;
            for (Order ord : store.orders.values()) {
                if (!ord.userId.equals(me.id)) continue;
                found = ord; // the order named in the SDK result, else the user's latest order
                if (body.contains(ord.sn)) break;
            }
            if (found == null) throw err(404, "4040502", "No order to check");
            return json(o("isPaid", "finished".equals(found.status), "sn", found.sn));
        }
        if (p.is("GET", "v1/api/me/orders")) {
            String status = r.query.get("status");
            List<JsonObject> all = new ArrayList<>();
            for (Order ord : store.orders.values()) {
                if (ord.userId.equals(me.id) && (status == null || status.isEmpty() || status.equals(ord.status))) all.add(Store.orderJson(ord));
            }
            Collections.reverse(all);
            return json(Store.page(all, r.num("offset", 0), r.num("limit", 0)));
        }
        if (p.is("GET", "v1/api/me/reward_logs")) {
            List<JsonObject> all = new ArrayList<>();
            for (Store.Reward rw : store.rewards) if (rw.userId.equals(me.id)) all.add(Store.rewardJson(rw));
            Collections.reverse(all);
            return json(Store.page(all, r.num("offset", 0), r.num("limit", 0)));
        }
        // appapi/lesson/*: the same lesson records as v1/api/me/lessons/*
        if (p.is("GET", "appapi/lesson/list")) return lessonList(r, me);
        if (p.is("POST", "appapi/lesson/create")) {
            Lesson l = newLesson(me, r.need("name"), r.json.has("size") ? r.json.get("size").getAsLong() : 0, r.field("material_id"));
            l.length = r.json.has("length") ? r.json.get("length").getAsLong() : 0;
            l.localNo = r.field("local_no");
            l.type = r.field("type");
            if (r.json.has("created_at")) l.createdAt = r.json.get("created_at").getAsLong();
            if (r.json.has("metas") && r.json.get("metas").isJsonObject()) l.metas = r.json.getAsJsonObject("metas");
            return json(o("id", l.id));
        }
        if (p.is("POST", "appapi/lesson/start_upload")) {
            Lesson l = lesson(me, r.need("id"));
            if (!l.uploaded) quota(me, l.size);
            if (l.resNo == null) l.resNo = store.secret("R-");
            return json(Store.uploadJson(l.id, l.resNo, newSlot(l), uploadUrl(store.blobs.get(l.key))));
        }
        if (p.is("POST", "appapi/lesson/finish_upload")) return finishLesson(me, lesson(me, r.need("id")), r.field("res_no"));
        if (p.is("GET", "appapi/lesson/get_play")) return json(store.lessonDetail(lesson(me, r.need("id"))));
        if (p.is("POST", "appapi/lesson/upload_thumbnail")) {
            // always a 2xx JSON reply: the app subscribes to this call without an error consumer
            Lesson l = store.lessons.get(r.field("id"));
            Http.Part f = r.file();
            if (l == null || !l.owner.equals(me.id) || f == null) return json(o("success", false, "message", "No such lesson or no file"));
            l.thumbnail = store.fileUrl(store.storeFile(f.filename == null ? "thumbnail.jpg" : f.filename, f.data));
            return json(o("success", true, "thumbnail", l.thumbnail));
        }
        throw err(404, "404", "No route for " + r.method + " /" + r.path);
    }

    private void cancel(User u) {
        store.tokens.values().removeIf(u.id::equals);
        for (Material m : new ArrayList<>(store.materials.values())) {
            if (m.owner.equals(u.id)) { store.materials.remove(m.id); store.blobs.remove(m.key); }
        }
        for (Lesson l : new ArrayList<>(store.lessons.values())) {
            if (l.owner.equals(u.id)) { store.lessons.remove(l.id); if (l.key != null) store.blobs.remove(l.key); }
        }
        store.bindings.removeIf(b -> b.appUserId.equals(u.id));
        for (Wx w : store.wx.values()) if (u.id.equals(w.userId)) w.userId = null;
        store.users.remove(u.id);
    }

    // ---- materials and lessons, for an owner (app user, or school teacher in school mode) ----

    private String uploadUrl(Blob slot) { return store.base + "/upload/" + slot.key; }

    /**
     * An unfinished lesson gets a fresh slot on each call, and its old slot and any bytes in it
     * are dropped. Once uploaded, the lesson keeps its stored file and slot.
     */
    private Blob newSlot(Lesson l) {
        Blob old = l.key == null ? null : store.blobs.get(l.key);
        if (old != null && !l.uploaded) store.blobs.remove(old.key);
        if (l.uploaded && old != null) return old;
        Blob slot = store.newSlot(l.name);
        l.key = slot.key;
        return slot;
    }

    private Lesson newLesson(User owner, String name, long size, String materialId) {
        Lesson l = new Lesson();
        l.id = store.id("l"); l.owner = owner.id; l.name = name; l.size = size; l.materialId = materialId;
        l.createdAt = System.currentTimeMillis();
        store.lessons.put(l.id, l);
        return l;
    }

    private Lesson lesson(User owner, String id) {
        Lesson l = store.lessons.get(id);
        if (l == null || !l.owner.equals(owner.id)) throw err(404, "4040201", "Lesson not found");
        return l;
    }

    private Material material(User owner, String id) {
        Material m = store.materials.get(id);
        if (m == null || !m.owner.equals(owner.id)) throw err(404, "4040301", "Material not found");
        return m;
    }

    private Resp lessonList(Req r, User owner) {
        String keyword = r.query.get("keyword");
        List<JsonObject> all = new ArrayList<>();
        for (Lesson l : store.lessons.values()) {
            if (l.owner.equals(owner.id) && (keyword == null || keyword.isEmpty() || l.name.contains(keyword))) all.add(store.lessonJson(l));
        }
        Collections.reverse(all);
        return json(Store.page(all, r.num("offset", 0), r.num("limit", 0)));
    }

    private Resp finishLesson(User owner, Lesson l, String resNo) {
        Blob b = l.key == null ? null : store.blobs.get(l.key);
        if (b == null || b.bytes == null) throw err(409, "4090201", "The lesson file has not been uploaded yet");
        if (resNo != null && !resNo.isEmpty() && !resNo.equals(l.resNo)) throw err(409, "4090202", "res_no does not match this lesson");
        if (!l.uploaded) {
            quota(owner, b.bytes.length);
            l.size = b.bytes.length;
            l.uploaded = true;
            l.playToken = store.secret("pt-");
            store.checkRewards(owner);
        }
        return json(store.lessonJson(l));
    }

    private Resp viewers(Req r, Map<String, Store.Viewer> viewers) {
        List<JsonObject> all = new ArrayList<>();
        for (Store.Viewer v : viewers.values()) all.add(Store.viewerJson(v));
        all.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return json(Store.page(all, r.num("offset", 0), r.num("limit", 0)));
    }

    private Resp content(Req r, String rest, User owner) {
        P p = new P(r, rest);
        if (p.is("GET", "materials")) {
            String type = r.query.get("type"), keyword = r.query.get("keyword");
            List<JsonObject> all = new ArrayList<>();
            for (Material m : store.materials.values()) {
                if (!m.owner.equals(owner.id)) continue;
                if (type != null && !type.isEmpty() && !type.equals(m.type)) continue;
                if (keyword != null && !keyword.isEmpty() && !m.name.contains(keyword)) continue;
                all.add(store.materialJson(m));
            }
            Collections.reverse(all);
            return json(Store.page(all, r.num("offset", 0), r.num("limit", 0)));
        }
        if (p.is("POST", "materials")) {
            String name = r.need("name");
            long size = r.size("size");
            quota(owner, size);
            Material m = new Material();
            m.id = store.id("m"); m.owner = owner.id; m.name = name; m.size = size; m.ext = Store.ext(name);
            m.type = Store.materialType(m.ext); m.created = System.currentTimeMillis();
            Blob slot = store.newSlot(name);
            m.key = slot.key;
            store.materials.put(m.id, m);
            return json(Store.uploadJson(m.id, null, slot, uploadUrl(slot)));
        }
        if (p.is("PUT", "materials/*/upload/finish")) {
            Material m = material(owner, p.arg(0));
            Blob b = store.blobs.get(m.key);
            if (b == null || b.bytes == null) throw err(409, "4090201", "The file has not been uploaded yet");
            if (!m.uploaded) {
                quota(owner, b.bytes.length);
                m.size = b.bytes.length;
                m.uploaded = true;
                m.resNo = store.secret("R-");
                m.playToken = store.secret("pt-");
                if ("ppt".equals(m.type)) {
                    for (int i = 1; i <= Pages.pages(m.ext, b.bytes); i++) {
                        m.pageImages.add(store.fileUrl(store.storeFile("page" + i + ".png", Store.pagePicture())));
                    }
                }
            }
            return json(store.materialJson(m));
        }
        if (p.is("DELETE", "materials/*")) {
            Material m = material(owner, p.arg(0));
            store.materials.remove(m.id);
            store.blobs.remove(m.key);
            return json(o("success", true));
        }
        if (p.is("PUT", "materials/*")) {
            Material m = material(owner, p.arg(0));
            m.name = r.need("name");
            return json(store.materialJson(m));
        }
        if (p.is("GET", "materials/*")) return json(store.materialDetail(material(owner, p.arg(0))));
        if (p.is("GET", "lessons")) return lessonList(r, owner);
        if (p.is("POST", "lessons")) {
            long size = r.size("size");
            quota(owner, size);
            Lesson l = newLesson(owner, r.need("name"), size, r.field("material_id"));
            l.resNo = store.secret("R-");
            Blob slot = newSlot(l);
            return json(Store.uploadJson(l.id, l.resNo, slot, uploadUrl(slot)));
        }
        if (p.is("PUT", "lessons/*/upload/finish")) return finishLesson(owner, lesson(owner, p.arg(0)), null);
        if (p.is("DELETE", "lessons/*")) {
            Lesson l = lesson(owner, p.arg(0));
            store.lessons.remove(l.id);
            if (l.key != null) store.blobs.remove(l.key);
            return json(o("success", true));
        }
        if (p.is("PUT", "lessons/*")) {
            Lesson l = lesson(owner, p.arg(0));
            l.name = r.need("name");
            return json(store.lessonJson(l));
        }
        if (p.is("GET", "lessons/*")) return json(store.lessonDetail(lesson(owner, p.arg(0))));
        if (p.is("GET", "lessons/*/watchs")) return viewers(r, lesson(owner, p.arg(0)).watches);
        if (p.is("GET", "lessons/*/likes")) return viewers(r, lesson(owner, p.arg(0)).likes);
        if (p.is("POST", "lessons/*/description")) {
            Lesson l = lesson(owner, p.arg(0));
            l.description = r.field("description") == null ? "" : r.field("description");
            return json(o("id", l.id, "description", l.description));
        }
        if (p.is("POST", "lessons/*/shares")) {
            Lesson l = lesson(owner, p.arg(0));
            if (!l.uploaded) throw err(409, "4090203", "Upload the lesson before sharing it");
            if (l.shareToken == null) l.shareToken = store.secret("");
            l.shared = true;
            l.shareUntil = System.currentTimeMillis() + r.num("days", 365) * Store.DAY;
            return json(o("url", store.base + "/s/" + l.shareToken, "expired_time", Store.iso(l.shareUntil)));
        }
        if (p.is("DELETE", "lessons/*/shares")) {
            Lesson l = lesson(owner, p.arg(0));
            l.shared = false;
            l.shareToken = null;
            return json(o("success", true));
        }
        throw err(404, "404", "No route for " + r.method + " /" + r.path);
    }

    // ---- school site: {school url}/api/plugins/micro_course/... --------------------------------

    private Bind bindByToken(School s, String token) {
        for (Bind b : store.bindings) if (b.school == s && b.tokens.contains(token)) return b;
        return null;
    }

    private JsonObject bindResult(Bind b, String token) {
        return o("token", token, "user", store.userJson(store.users.get(b.teacherId)), "school", store.schoolJson(b));
    }

    private Resp school(Req r, String prefix, String rest) {
        School s = store.schools.get(prefix);
        if (s == null) throw err(404, "4040313", "The micro-course plugin is not installed on this site");
        P p = new P(r, rest);
        String pxk = r.header("Pxk-X-Auth-Token");
        if (p.is("GET", "apps")) return json(o("version", s.version, "name", s.name));
        if (p.is("POST", "tokens")) {
            String userId = r.need("userId");
            for (Bind b : store.bindings) {
                if (b.school == s && b.appUserId.equals(userId) && (pxk.equals(b.credential) || b.tokens.contains(pxk))) {
                    String token = store.secret("pxk-");
                    b.tokens.add(token);
                    return json(bindResult(b, token));
                }
            }
            throw err(401, "4010301", "This account is not bound to " + s.name);
        }
        if (p.is("POST", "users/*/bind")) {
            String auth = r.header("Authorization");
            String[] cred = {"", ""};
            if (auth.startsWith("Basic ")) {
                String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = plain.indexOf(':');
                if (colon >= 0) cred = new String[]{plain.substring(0, colon), plain.substring(colon + 1)};
            }
            Store.Teacher t = s.teachers.get(cred[0]);
            if (t == null || !t.password.equals(cred[1])) {
                return json(o("success", false, "data", null, "error", o("message", "Wrong school account or password")));
            }
            User app = store.users.get(p.arg(0));
            if (app == null) return json(o("success", false, "data", null, "error", o("message", "Unknown app user")));
            for (Bind old : new ArrayList<>(store.bindings)) {
                if (old.school == s && old.appUserId.equals(app.id)) {
                    store.bindings.remove(old);
                    app.binds.remove(old);
                }
            }
            Bind b = new Bind();
            b.school = s; b.appUserId = app.id; b.teacherId = t.userId; b.credential = store.secret("cred-");
            String token = store.secret("pxk-");
            b.tokens.add(token);
            store.bindings.add(b);
            app.binds.add(b);
            return json(o("success", true, "data", bindResult(b, token), "error", null));
        }
        Bind b = bindByToken(s, pxk);
        if (b == null) throw err(401, "4010302", "School authorisation expired, please bind again");
        if (p.is("DELETE", "users/*/bind")) {
            if (!b.appUserId.equals(p.arg(0))) throw err(403, "4030301", "This binding belongs to another user");
            store.bindings.remove(b);
            User app = store.users.get(b.appUserId);
            if (app != null) app.binds.remove(b);
            return json(o("success", true, "data", new JsonObject(), "error", null));
        }
        return content(r, rest, store.users.get(b.teacherId));
    }

    // ---- uploads, stored files, cloud play ---------------------------------------------------

    private Resp upload(Req r, String key) {
        Blob b = store.blobs.get(key);
        if (b == null) throw err(404, "4040601", "No such upload slot");
        Http.Part f = r.file();
        String token = r.field("token");
        if (token == null) token = r.header("X-Upload-Token");
        if (!b.token.equals(token)) throw err(403, "4030601", "Upload token does not match");
        b.bytes = f != null ? f.data : r.body;
        return json(o("key", b.key, "size", b.bytes.length));
    }

    private Resp file(Req r, Blob b) {
        if (b == null || b.bytes == null) throw err(404, "404", "No such file");
        Resp resp = Http.bytes(Http.contentType(b.name), b.bytes);
        resp.headers.put("Accept-Ranges", "bytes");
        String range = r.header("Range");
        // Only a single range is served. With 10 bytes, "bytes=-4" gives bytes 6-9 and "bytes=3-"
        // gives 3-9, while "bytes=10-" or "bytes=5-2" give 416. A list of ranges falls through to
        // the whole file with 200.
        if (range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).split("-", -1);
            int len = b.bytes.length;
            int start, end;
            if (se[0].isEmpty()) {
                start = Math.max(0, len - Integer.parseInt(se[1]));
                end = len - 1;
            } else {
                start = Integer.parseInt(se[0]);
                end = se[1].isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(se[1]));
            }
            if (start >= len || start > end) {
                resp.status = 416;
                resp.body = new byte[0];
                resp.headers.put("Content-Range", "bytes */" + len);
                return resp;
            }
            resp.status = 206;
            resp.body = java.util.Arrays.copyOfRange(b.bytes, start, end + 1);
            resp.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        return resp;
    }

    private static ApiError playerError(int status, String message) {
        return err(status, String.valueOf(status), message);
    }

    private Lesson lessonByResNo(String resNo, String token) {
        for (Lesson l : store.lessons.values()) {
            if (resNo.equals(l.resNo) && l.uploaded) {
                if (!l.playToken.equals(token)) throw playerError(403, "Play token does not match");
                return l;
            }
        }
        throw playerError(404, "No such resource");
    }

    private Resp cloudResource(Req r, String resNo) {
        String token = r.query.get("token");
        for (Material m : store.materials.values()) {
            if (!resNo.equals(m.resNo)) continue;
            if (!m.playToken.equals(token)) throw playerError(403, "Play token does not match");
            String viewer = store.base + "/cloud/viewer/" + m.resNo + "?token=" + Http.enc(m.playToken);
            return json(o("type", "ppt".equals(m.type) ? "PPT" : "DOCUMENT", "args", o("playlist", null,
                    "webViewUrl", viewer, "followToken", m.playToken, "playlistType", "web", "watermarkUrl", "", "preview", false)));
        }
        Lesson l = lessonByResNo(resNo, token);
        String playlist = store.base + "/cloud/playlist/" + l.resNo + "?token=" + Http.enc(l.playToken);
        return json(o("type", "VIDEO", "args", o("playlist", playlist, "webViewUrl", null, "followToken", l.playToken,
                "playlistType", "mp4", "watermarkUrl", "", "preview", false)));
    }
}
