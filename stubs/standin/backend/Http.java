/*
 * Stand-in for the app's backend: request parsing (query, form, multipart, JSON bodies) and
 * replies for the backend stand-in server.
 */
package standin.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class Http {
    private Http() {}

    /** An error reply: {"error":{"code":"…","message":"…"}} with a non-2xx status. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError err(int status, String code, String message) { return new ApiError(status, code, message); }

    static final class Part {
        String name, filename, contentType;
        byte[] data;
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    static final class Req {
        String method, path, contentType = "";
        Headers headers;
        byte[] body;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        JsonObject json = new JsonObject();

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }

        /** A body field (form, multipart text part or JSON member), else a query parameter; null when absent. */
        String field(String name) {
            if (form.containsKey(name)) return form.get(name);
            if (parts.containsKey(name) && parts.get(name).filename == null) return parts.get(name).text();
            JsonElement e = json.get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(name);
        }

        /** A field that must be there (non-empty). */
        String need(String name) {
            String v = field(name);
            if (v == null || v.isEmpty()) throw err(422, "4220001", "Missing field: " + name);
            return v;
        }

        int num(String name, int def) {
            String v = field(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw err(422, "4220002", "Not a number: " + name);
            }
        }

        long size(String name) {
            try {
                return Long.parseLong(need(name).trim());
            } catch (NumberFormatException e) {
                throw err(422, "4220002", "Not a number: " + name);
            }
        }

        /** The uploaded file part: the one named "file", else the first part that has a file name. */
        Part file() {
            Part p = parts.get("file");
            if (p != null) return p;
            for (Part x : parts.values()) if (x.filename != null) return x;
            return null;
        }

        void parseBody() {
            String ct = contentType.toLowerCase();
            if (body.length == 0) return;
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            } else if (ct.startsWith("multipart/")) {
                parseMultipart();
            } else if (ct.contains("json")) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON (for example the payment SDK's result string sent as JSON): kept in body
                }
            }
        }

        private void parseMultipart() {
            String b = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) b = p.substring(9).replace("\"", "");
            }
            if (b == null) return;
            byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || next < 0) break;
                Part part = new Part();
                for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String low = line.toLowerCase();
                    if (low.startsWith("content-disposition:")) {
                        part.name = param(line, "name");
                        part.filename = param(line, "filename");
                    } else if (low.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                part.data = Arrays.copyOfRange(body, headEnd + 4, next);
                if (part.name != null) parts.put(part.name, part);
                pos = next + 2;
            }
        }
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static String enc(String s) { return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8).replace("+", "%20"); }

    static final class Resp {
        int status = 200;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    static Resp json(int status, JsonElement e) {
        Resp r = new Resp();
        r.status = status;
        r.type = "application/json; charset=utf-8";
        r.body = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(e).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Resp json(JsonElement e) { return json(200, e); }

    static Resp error(ApiError e) {
        return json(e.status, Store.o("error", Store.o("code", e.code, "message", e.getMessage())));
    }

    static Resp html(int status, String html) {
        Resp r = new Resp();
        r.status = status;
        r.type = "text/html; charset=utf-8";
        r.body = html.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Resp bytes(String type, byte[] data) {
        Resp r = new Resp();
        r.type = type;
        r.body = data;
        return r;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String contentType(String name) {
        switch (Store.ext(name)) {
            case "mp4": return "video/mp4";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "pdf": return "application/pdf";
            case "apk": return "application/vnd.android.package-archive";
            case "mp3": return "audio/mpeg";
            default: return "application/octet-stream";
        }
    }
}
