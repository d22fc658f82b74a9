/*
 * Stand-in for the app's backend: the plain HTML pages of the backend stand-in server (agreements,
 * ranking, lesson comments, shared-lesson page with watches and likes, invite poster, feedback,
 * and the cloud document viewer that talks to the player's JS bridge).
 */
package standin.backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.backend.Http.Req;
import standin.backend.Http.Resp;
import standin.backend.Store.Lesson;
import standin.backend.Store.Material;
import standin.backend.Store.User;

final class Pages {
    private Pages() {}

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String serviceText() {
        return "<p>Terms of service of this test backend. Lessons and materials you upload are kept in memory"
                + " only while the server runs. You may share your lessons; shared links can be closed at any time.</p>";
    }

    static String privacyText() {
        return "<p>Privacy policy of this test backend. It stores your mobile number, nickname, avatar and the"
                + " files you upload, in memory only, and sends nothing anywhere else.</p>";
    }

    private static Resp page(String title, String body) { return Http.html(200, doc(title, body)); }

    private static Resp fail(int status, String message) { return Http.html(status, doc("Error", "<p>" + esc(message) + "</p>")); }

    private static Resp redirect(String to) {
        Resp r = Http.html(303, doc("Moved", "<a href=\"" + esc(to) + "\">continue</a>"));
        r.headers.put("Location", to);
        return r;
    }

    static Resp route(BackendServer server, Req r) {
        Store store = server.store;
        String[] seg = r.path.isEmpty() ? new String[0] : r.path.split("/");
        String get = "GET".equals(r.method) || "HEAD".equals(r.method) ? "GET" : r.method;
        String head = seg.length > 0 ? seg[0] : "";
        if (seg.length == 0) {
            return page("Backend stand-in", "<p>This server stands in for the app's backend. API base: "
                    + esc(store.base) + "</p><p>Schools: " + esc(String.join(", ", schoolUrls(store))) + "</p>");
        }
        if ("protocol_page".equals(head) && seg.length == 2 && "GET".equals(get)) {
            if ("user_service".equals(seg[1])) return page("Terms of service", serviceText());
            if ("user_privacy".equals(seg[1])) return page("Privacy policy", privacyText());
        }
        if ("inapp".equals(head)) {
            User me = server.userByToken(r.query.get("token"));
            if (me == null) return fail(401, "Please log in again.");
            if (seg.length == 2 && "ranking".equals(seg[1])) return ranking(store, me);
            if (seg.length == 4 && "lesson".equals(seg[1]) && "comments".equals(seg[3])) {
                Lesson l = store.lessons.get(seg[2]);
                if (l == null || !(l.owner.equals(me.id) || l.shared)) return fail(404, "Lesson not found.");
                if ("POST".equals(get)) {
                    comment(l, me.nickname, r.field("content"));
                    return redirect("/inapp/lesson/" + l.id + "/comments?token=" + Http.enc(r.query.get("token")));
                }
                return page("Comments: " + l.name, comments(l) + commentForm(""));
            }
        }
        if ("s".equals(head) && seg.length >= 2) return share(server, r, seg, get);
        if ("m".equals(head) && seg.length == 2 && "poster".equals(seg[1])) {
            String union = r.query.get("union_id");
            User inviter = null;
            for (User u : store.users.values()) if (union != null && !union.isEmpty() && union.equals(u.weixin)) inviter = u;
            if (inviter == null) return fail(404, "No inviter with this invitation code.");
            return page("Invitation", "<p>" + esc(inviter.nickname) + " invites you to record lessons.</p>"
                    + "<p>Register in the app with the invitation code <b>" + esc(union) + "</b>.</p>"
                    + "<p>Friends invited so far: " + inviter.inviteNum + "</p>");
        }
        if ("product".equals(head) && seg.length == 2) {
            String content = r.field("content");
            String openid = r.field("openid") == null ? "" : r.field("openid");
            String nickname = r.field("nickname") == null ? "" : r.field("nickname");
            if (content != null && !content.trim().isEmpty()) {
                Store.Feedback f = new Store.Feedback();
                f.userId = openid; f.nickname = nickname; f.text = content.trim(); f.time = System.currentTimeMillis();
                store.feedback.add(f);
            }
            StringBuilder sb = new StringBuilder("<ul>");
            for (Store.Feedback f : store.feedback) {
                if (f.userId.equals(openid)) sb.append("<li>").append(esc(Store.iso(f.time))).append(": ").append(esc(f.text)).append("</li>");
            }
            sb.append("</ul><form method=\"post\"><input type=\"hidden\" name=\"openid\" value=\"").append(esc(openid))
                    .append("\"><input type=\"hidden\" name=\"nickname\" value=\"").append(esc(nickname))
                    .append("\"><textarea name=\"content\"></textarea><button type=\"submit\">Send feedback</button></form>");
            return page("Feedback", sb.toString());
        }
        if ("cloud".equals(head) && seg.length == 3 && "viewer".equals(seg[1])) return viewer(store, seg[2], r.query.get("token"));
        throw Http.err(404, "404", "No route for " + r.method + " /" + r.path);
    }

    private static List<String> schoolUrls(Store store) {
        List<String> urls = new ArrayList<>();
        for (Store.School s : store.schools.values()) urls.add(s.name + " " + store.schoolUrl(s));
        return urls;
    }

    private static Resp ranking(Store store, User me) {
        List<Lesson> list = new ArrayList<>();
        for (Lesson l : store.lessons.values()) if (l.owner.equals(me.id) && l.uploaded) list.add(l);
        list.sort((a, b) -> Integer.compare(Store.count(b.watches), Store.count(a.watches)));
        StringBuilder sb = new StringBuilder("<p>Total watches: " + store.watchTotal(me.id) + "</p><ol>");
        for (Lesson l : list) {
            sb.append("<li><a href=\"#\" onclick=\"window.app.launchLessonPreview('").append(esc(l.id)).append("');return false;\">")
                    .append(esc(l.name)).append("</a> — ").append(Store.count(l.watches)).append(" watches, ")
                    .append(Store.count(l.likes)).append(" likes</li>");
        }
        if (list.isEmpty()) sb.append("<li>No lessons in the cloud yet.</li>");
        return page("Ranking", sb.append("</ol>").toString());
    }

    private static void comment(Lesson l, String author, String text) {
        if (text == null || text.trim().isEmpty()) return;
        Store.Comment c = new Store.Comment();
        c.author = author; c.text = text.trim(); c.time = System.currentTimeMillis();
        l.comments.add(c);
    }

    private static String comments(Lesson l) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (Store.Comment c : l.comments) {
            sb.append("<li><b>").append(esc(c.author)).append("</b> ").append(esc(Store.iso(c.time))).append("<br>").append(esc(c.text)).append("</li>");
        }
        if (l.comments.isEmpty()) sb.append("<li>No comments yet.</li>");
        return sb.append("</ul>").toString();
    }

    private static String commentForm(String action) {
        return "<form method=\"post\"" + (action.isEmpty() ? "" : " action=\"" + esc(action) + "\"")
                + "><textarea name=\"content\"></textarea><button type=\"submit\">Comment</button></form>";
    }

    /** The shared-lesson page: each view records a watch, the like button records a like. */
    private static Resp share(BackendServer server, Req r, String[] seg, String method) {
        Store store = server.store;
        Lesson l = null;
        for (Lesson x : store.lessons.values()) if (seg[1].equals(x.shareToken)) l = x;
        if (l == null || !l.shared || l.shareUntil < System.currentTimeMillis()) return fail(404, "This share has been closed or has expired.");
        String token = r.field("token");
        User viewer = server.userByToken(token);
        String key = viewer == null ? "guest" : viewer.id;
        String back = "/s/" + seg[1] + (token == null ? "" : "?token=" + Http.enc(token));
        if (seg.length == 3 && "POST".equals(method)) {
            if ("like".equals(seg[2])) view(store, l.likes, key, viewer, true);
            if ("comments".equals(seg[2])) comment(l, viewer == null ? "Guest" : viewer.nickname, r.field("content"));
            return redirect(back);
        }
        if (seg.length != 2 || !"GET".equals(method)) return fail(404, "Not found.");
        if (!"HEAD".equals(r.method)) view(store, l.watches, key, viewer, false);
        store.checkRewards(store.users.get(l.owner));
        String video = store.fileUrl(store.blobs.get(l.key));
        String hidden = token == null ? "" : "<input type=\"hidden\" name=\"token\" value=\"" + esc(token) + "\">";
        return page(l.name, "<video controls src=\"" + esc(video) + "\" poster=\"" + esc(l.thumbnail) + "\" width=\"100%\"></video>"
                + "<p>" + esc(l.description) + "</p><p>" + Store.count(l.watches) + " watches, " + Store.count(l.likes) + " likes</p>"
                + "<form method=\"post\" action=\"/s/" + esc(seg[1]) + "/like\">" + hidden + "<button type=\"submit\">Like</button></form>"
                + comments(l) + commentForm("/s/" + seg[1] + "/comments" + (token == null ? "" : "?token=" + Http.enc(token))));
    }

    private static void view(Store store, java.util.Map<String, Store.Viewer> viewers, String key, User u, boolean once) {
        Store.Viewer v = viewers.get(key);
        if (v == null) {
            v = new Store.Viewer();
            v.id = store.id("w");
            v.name = u == null ? "Guest" : u.nickname;
            v.avatar = u == null ? "" : u.avatarUrl;
            viewers.put(key, v);
        } else if (once) {
            return;
        }
        v.total++;
        v.time = System.currentTimeMillis();
    }

    /** Document viewer for the cloud player's DocumentView: pages are counted from the stored file. */
    private static Resp viewer(Store store, String resNo, String token) {
        Material m = null;
        for (Material x : store.materials.values()) if (resNo.equals(x.resNo)) m = x;
        if (m == null || !m.playToken.equals(token)) return fail(404, "No such document.");
        Store.Blob b = store.blobs.get(m.key);
        int total = pages(m.ext, b.bytes);
        String url = store.fileUrl(b);
        String content = "image".equals(m.type) ? "<img src=\"" + esc(url) + "\" style=\"max-width:100%\">"
                : "<p><a href=\"" + esc(url) + "\">" + esc(m.name) + "</a></p>";
        String script = "<script>var page=1,total=" + total + ";"
                + "function post(action,data){var msg=JSON.stringify({action:action,data:data});"
                + "if(window.JsBridge&&window.JsBridge.postMessage){window.JsBridge.postMessage(msg);}}"
                + "function show(p){page=Math.max(1,Math.min(total,p));document.getElementById('page').textContent=page+' / '+total;"
                + "post('pagechanged',{page:page,total:total});}"
                + "function sendToPlayer(m){if(m.action==='prevPage')show(page-1);else if(m.action==='nextPage')show(page+1);"
                + "else if(m.action==='setCurrentPage')show(m.data);}"
                + "window.onload=function(){show(1);post('ready',{total:total});};</script>";
        return page(m.name, content + "<p id=\"page\"></p>" + script);
    }

    static int pages(String ext, byte[] data) {
        if ("pdf".equals(ext)) {
            String s = new String(data, StandardCharsets.ISO_8859_1);
            int n = s.split("/Type\\s*/Page(?![s\\w])", -1).length - 1;
            return Math.max(n, 1);
        }
        if ("pptx".equals(ext) || "ppsx".equals(ext)) {
            int n = 0;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) if (e.getName().matches("ppt/slides/slide\\d+\\.xml")) n++;
            } catch (IOException ignored) {
                // not a zip: one page
            }
            return Math.max(n, 1);
        }
        return 1;
    }
}
