// Stand-in for the AI chat service (Coze) the app reaches through the Coze Java SDK (test only):
// POST /v3/chat streamed as server-sent events and POST /v1/conversation/message/list, in the wire
// format the SDK parses ({"code":0,"msg":"","data":...}, SSE "event:" + "data:" line pairs). It
// knows one bot and one access token of its own making and keeps each conversation's messages in
// memory. The bot is plain, no language model: its answer says what it heard and carries as
// command (the app's ChatContent JSON {message, command}) a mode command of the chat's device
// (custom variable device_id) from the Store the main host serves modes from - the mode the text
// names, else the device's first mode; a strength the text names ("strength 5", 0-100) is carried
// in that mode's frame instead of its first step's. Voice transcription (/v1/audio/transcriptions)
// is not served: under Robolectric the app's recorder writes no file, so the app never sends one.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CozeHost implements HttpHandler {
    private final Store store;
    final String token;
    final String botId;
    /** conversation id -> its messages, oldest first. */
    private final Map<String, List<JsonObject>> conversations = new HashMap<>();
    private long nextId;

    CozeHost(Store store, long seed) {
        this.store = store;
        Random r = new Random(seed);
        token = "pat_stand_in_" + Long.toHexString(r.nextLong() & Long.MAX_VALUE);
        botId = String.valueOf(7_000_000_000L + r.nextInt(1_000_000_000));
        nextId = 7_400_000_000L + r.nextInt(1_000_000);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
            if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, error(4100, "authentication is invalid"));
            } else if (path.equals("/v3/chat")) {
                chat(ex, query.get("conversation_id"), body);
            } else if (path.equals("/v1/conversation/message/list")) {
                list(ex, query.get("conversation_id"), body);
            } else {
                send(ex, error(4000, "no such endpoint: " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, error(5000, "stand-in server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void chat(HttpExchange ex, String conversationId, JsonObject req) throws IOException {
        if (!botId.equals(str(req, "bot_id"))) {
            send(ex, error(4200, "bot " + str(req, "bot_id") + " does not exist"));
            return;
        }
        JsonObject vars = req.has("custom_variables") ? req.getAsJsonObject("custom_variables") : new JsonObject();
        String userId = str(req, "user_id");
        JsonObject chat;
        JsonObject answer;
        synchronized (store) {
            if (conversationId == null || conversationId.isEmpty()) conversationId = String.valueOf(nextId++);
            List<JsonObject> messages = conversations.computeIfAbsent(conversationId, k -> new ArrayList<>());
            chat = new JsonObject();
            chat.addProperty("id", String.valueOf(nextId++));
            chat.addProperty("conversation_id", conversationId);
            chat.addProperty("bot_id", botId);
            chat.addProperty("created_at", store.now() / 1000);
            chat.addProperty("status", "created");
            String heard = "";
            for (JsonElement e : req.has("additional_messages") ? req.getAsJsonArray("additional_messages") : new JsonArray()) {
                JsonObject m = message(chat, "user", "question", str(e.getAsJsonObject(), "content"));
                messages.add(m);
                heard = str(m, "content");
            }
            JsonObject content = reply(userId, heard, vars);
            answer = message(chat, "assistant", "answer", content.toString());
            messages.add(answer);
        }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            event(out, "conversation.chat.created", chat);
            chat.addProperty("status", "in_progress");
            event(out, "conversation.chat.in_progress", chat);
            // The whole answer goes out in a single delta event, whereas the Coze service streams
            // an answer as many delta events while it is generated.
            event(out, "conversation.message.delta", answer);
            event(out, "conversation.message.completed", answer);
            chat.addProperty("status", "completed");
            chat.addProperty("completed_at", store.now() / 1000);
            JsonObject usage = new JsonObject();
            // The token counts here are only an estimate from the answer's length (a quarter of
            // its characters plus one), and input_count is always 0, whereas the service reports
            // the tokens the model actually read and wrote.
            int tokens = str(answer, "content").length() / 4 + 1;
            usage.addProperty("token_count", tokens);
            usage.addProperty("output_count", tokens);
            usage.addProperty("input_count", 0);
            chat.add("usage", usage);
            event(out, "conversation.chat.completed", chat);
            out.write("event:done\ndata:\"[DONE]\"\n\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The bot's answer to [heard] as the app's ChatContent: who answers, what it heard and a mode command. */
    private JsonObject reply(String userId, String heard, JsonObject vars) {
        JsonObject content = new JsonObject();
        String who = str(vars, "character_name");
        String text = (who.isEmpty() ? "" : who + " here. ") + "I heard \"" + heard + "\"";
        int deviceId;
        try {
            deviceId = Integer.parseInt(str(vars, "device_id"));
        } catch (NumberFormatException e) {
            deviceId = 0;
        }
        Store.Device d = store.devices.get(deviceId);
        if (d != null && d.is_device == 1) {
            List<Store.Mode> modes = store.buildModes(d, false);
            Store.Mode pick = modes.get(0);
            for (Store.Mode m : modes) {
                String name = store.modeName(userId, deviceId, m);
                if (!heard.isEmpty() && heard.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) pick = m;
            }
            text += ": playing " + store.modeName(userId, deviceId, pick) + " on " + d.english_name;
            Matcher strength = Pattern.compile("strength\\s*(\\d{1,3})").matcher(heard.toLowerCase(Locale.ROOT));
            if (strength.find()) {
                int level = Math.min(100, Integer.parseInt(strength.group(1)));
                text += " at strength " + level;
                content.addProperty("command", Store.frame(d, true, pick.order_index, level));
            } else {
                content.addProperty("command", pick.command);
            }
            text += ".";
        }
        content.addProperty("message", text);
        return content;
    }

    private void list(HttpExchange ex, String conversationId, JsonObject req) throws IOException {
        JsonArray data = new JsonArray();
        synchronized (store) {
            List<JsonObject> messages = conversations.get(conversationId);
            if (messages == null) {
                send(ex, error(4101, "conversation " + conversationId + " does not exist"));
                return;
            }
            for (JsonObject m : messages) data.add(m);
        }
        if (!"asc".equals(str(req, "order"))) {
            JsonArray reversed = new JsonArray();
            for (int i = data.size() - 1; i >= 0; i--) reversed.add(data.get(i));
            data = reversed;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "");
        reply.add("data", data);
        // limit, before_id and after_id are never read and has_more is always false, so every
        // message of the conversation comes back in one page, unlike the service, which pages this
        // list.
        reply.addProperty("has_more", false);
        if (data.size() > 0) {
            reply.addProperty("first_id", str(data.get(0).getAsJsonObject(), "id"));
            reply.addProperty("last_id", str(data.get(data.size() - 1).getAsJsonObject(), "id"));
        }
        send(ex, reply);
    }

    private JsonObject message(JsonObject chat, String role, String type, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(nextId++));
        m.addProperty("conversation_id", str(chat, "conversation_id"));
        m.addProperty("bot_id", botId);
        m.addProperty("chat_id", str(chat, "id"));
        m.addProperty("role", role);
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("content_type", "text");
        m.addProperty("created_at", store.now() / 1000);
        m.addProperty("updated_at", store.now() / 1000);
        return m;
    }

    private static void event(OutputStream out, String name, JsonObject data) throws IOException {
        out.write(("event:" + name + "\ndata:" + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", message);
        return e;
    }

    /** A JSON reply; like the service, errors too come with HTTP 200 and a code other than 0. */
    private static void send(HttpExchange ex, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
