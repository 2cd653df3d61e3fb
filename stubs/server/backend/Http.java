// Stand-in backend (test source root, never built into the app): helpers shared by the two
// stand-in servers - the reply envelope {"code":0,"message":"...","data":...}, request parameters
// (query string, JSON body, multipart text fields), cookies, uploaded files and the route table.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {
    /** Field names of the reply objects are the JSON keys; transient fields stay server-side. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** A refused request: the reply is the envelope with this code (never 0) and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** A reply with its own code and message (token login answers 200 / 205). */
    static final class Envelope {
        final int code;
        final String message;
        final Object data;

        Envelope(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static Envelope ok(String message, Object data) {
        return new Envelope(0, message, data);
    }

    /** A handler returns the reply's data (or an Envelope), or throws Fail. */
    interface Handler {
        Object handle(Request req);
    }

    /** An uploaded file part of a multipart request. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: its parameters from the query, the JSON body and multipart text fields. */
    static final class Request {
        final String method;
        final String path;
        final JsonObject params = new JsonObject();
        final Map<String, String> cookies = new HashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Request read(HttpExchange ex) throws IOException {
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath());
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    req.params.addProperty(key, value);
                }
            }
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String piece : header.split("[;,]")) {
                        int eq = piece.indexOf('=');
                        if (eq > 0) req.cookies.put(piece.substring(0, eq).trim(), piece.substring(eq + 1).trim());
                    }
                }
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                readMultipart(raw, boundaryOf(contentType), req);
            } else if (raw.length > 0) {
                JsonElement body;
                try {
                    body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                } catch (JsonParseException e) {
                    throw fail(400, "the request body is not JSON");
                }
                if (body.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                        req.params.add(e.getKey(), e.getValue());
                    }
                }
            }
            return req;
        }

        JsonElement get(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? null : e;
        }

        boolean has(String key) {
            return get(key) != null;
        }

        /** The parameter as text (numbers and booleans too), or null when absent. */
        String str(String key) {
            JsonElement e = get(key);
            if (e == null) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The parameter as trimmed text, "" when absent. */
        String text(String key) {
            String s = str(key);
            return s == null ? "" : s.trim();
        }

        /** The trimmed text; refuses the request when it is missing or blank. */
        String required(String key) {
            String s = text(key);
            if (s.isEmpty()) throw fail(key + " is required");
            return s;
        }

        Integer intOrNull(String key) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) return null;
            try {
                return new BigDecimal(s.trim()).intValue();
            } catch (NumberFormatException e) {
                throw fail(key + " must be a number");
            }
        }

        int integer(String key, int def) {
            Integer v = intOrNull(key);
            return v == null ? def : v;
        }

        int requiredInt(String key) {
            Integer v = intOrNull(key);
            if (v == null) throw fail(key + " is required");
            return v;
        }

        long lng(String key, long def) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) return def;
            try {
                return new BigDecimal(s.trim()).longValue();
            } catch (NumberFormatException e) {
                throw fail(key + " must be a number");
            }
        }

        double dbl(String key, double def) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) return def;
            try {
                return Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                throw fail(key + " must be a number");
            }
        }

        boolean bool(String key, boolean def) {
            JsonElement e = get(key);
            if (e == null || !e.isJsonPrimitive()) return def;
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return p.getAsDouble() != 0;
            String s = p.getAsString().trim();
            return s.equalsIgnoreCase("true") || s.equals("1");
        }

        /** A list of numbers (a JSON array, or one value). */
        List<Long> longs(String key) {
            JsonElement e = get(key);
            List<Long> out = new ArrayList<>();
            if (e == null) return out;
            JsonArray array;
            if (e.isJsonArray()) {
                array = e.getAsJsonArray();
            } else {
                array = new JsonArray();
                array.add(e);
            }
            for (JsonElement item : array) {
                try {
                    out.add(new BigDecimal(item.getAsString().trim()).longValue());
                } catch (RuntimeException ex) {
                    throw fail(key + " must hold numbers");
                }
            }
            return out;
        }

        /** The parameter parsed as [type]; JSON text inside a string is parsed too. */
        <T> T json(String key, Type type) {
            JsonElement e = get(key);
            if (e == null) return null;
            try {
                if (e.isJsonPrimitive()) {
                    String s = e.getAsString().trim();
                    return s.isEmpty() ? null : GSON.fromJson(s, type);
                }
                return GSON.fromJson(e, type);
            } catch (JsonParseException ex) {
                throw fail(key + " is not valid JSON of the expected shape");
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String boundaryOf(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                return unquote(p.substring("boundary=".length()));
            }
        }
        throw fail(400, "multipart request without a boundary");
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    /** Text parts become parameters, parts with a file name become files. */
    private static void readMultipart(byte[] raw, String boundary, Request req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2;
            int next = indexOf(raw, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(raw, headerEnd, start);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(raw, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(raw, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = null;
            String fileName = null;
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    for (String piece : value.split(";")) {
                        int eq = piece.indexOf('=');
                        if (eq < 0) continue;
                        String k = piece.substring(0, eq).trim().toLowerCase(Locale.ROOT);
                        String v = unquote(piece.substring(eq + 1));
                        if (k.equals("name")) name = v;
                        if (k.equals("filename")) fileName = v;
                    }
                } else if (key.equals("content-type")) {
                    type = value;
                }
            }
            if (name != null) {
                if (fileName != null) {
                    req.files.put(name, new Part(name, fileName, type, content));
                } else {
                    req.params.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A file served under /static/. */
    static final class StaticFile {
        final byte[] bytes;
        final String contentType;

        StaticFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    interface StaticSource {
        StaticFile find(String path);
    }

    /**
     * Routes by exact path (any method: parameters come from the query and the body alike). All
     * handlers of both servers run under one lock, so the shared state needs no other locking.
     */
    static final class Router implements HttpHandler {
        private final Object lock;
        private final StaticSource statics;
        private final Map<String, Handler> routes = new LinkedHashMap<>();

        Router(Object lock, StaticSource statics) {
            this.lock = lock;
            this.statics = statics;
        }

        Router on(String path, Handler handler) {
            routes.put(path, handler);
            return this;
        }

        java.util.Set<String> paths() {
            return routes.keySet();
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/static/")) {
                    StaticFile file;
                    synchronized (lock) {
                        file = statics.find(path);
                    }
                    if (file == null) {
                        send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, file.contentType, file.bytes);
                    }
                    return;
                }
                Handler handler = routes.get(path);
                if (handler == null) {
                    sendEnvelope(ex, 404, 404, "no such endpoint: " + path, null);
                    return;
                }
                Object out;
                try {
                    Request req = Request.read(ex);
                    synchronized (lock) {
                        out = handler.handle(req);
                    }
                } catch (Fail f) {
                    sendEnvelope(ex, 200, f.code, f.getMessage(), null);
                    return;
                }
                if (out instanceof Envelope) {
                    Envelope e = (Envelope) out;
                    sendEnvelope(ex, 200, e.code, e.message, e.data);
                } else {
                    sendEnvelope(ex, 200, 0, "success", out);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendEnvelope(ex, 500, 500, "stand-in server error: " + e, null);
            } finally {
                ex.close();
            }
        }

        private static void sendEnvelope(HttpExchange ex, int status, int code, String message, Object data) throws IOException {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("message", message == null ? "" : message);
            if (data != null) envelope.add("data", GSON.toJsonTree(data));
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }

        private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }
}
