// Stand-in for a second phone (test only): another account on the stand-in main host that opens, joins and drives remote sessions and shares and fetches modes by their codes over HTTP, as the app on the partner's phone does.
package phone;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

/** A freshly registered account on the main host at {@link #mainUrl}, and its remote session. */
public final class Partner {
    private static final HttpClient http = HttpClient.newHttpClient();

    public final String mainUrl;
    public final String account;
    /** The session it opened or joined, or null. */
    public String code;

    public Partner(String mainUrl) {
        this.mainUrl = mainUrl;
        account = post(mainUrl, "/user/app_random_account", Map.of("req", "req")).get("data").getAsString();
        post(mainUrl, "/user/app_register", Map.of("account", account, "password", "secret1", "phoneIdentify", "partner-phone"));
    }

    /** A JSON POST to the main host, its reply envelope. */
    public static JsonObject post(String mainUrl, String path, Map<String, ?> body) {
        HttpRequest req = HttpRequest.newBuilder(URI.create(mainUrl + path))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(body))).build();
        try {
            return JsonParser.parseString(http.send(req, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a session for [deviceId]: the reply envelope, the code in data. */
    public JsonObject launch(int deviceId) {
        JsonObject r = post(mainUrl, "/appRemote/launchRemote", Map.of("account", account, "deviceId", deviceId, "deviceIds", List.of(deviceId)));
        if (r.get("code").getAsInt() == 0) code = r.get("data").getAsString();
        return r;
    }

    /** Joins session [code]: the reply envelope. */
    public JsonObject join(String code) {
        JsonObject r = post(mainUrl, "/appRemote/joinRemote", Map.of("account", account, "code", code));
        if (r.get("code").getAsInt() == 0) this.code = code;
        return r;
    }

    /** The session as this phone sees it ({remote{status, deviceId, deviceIds}, commands}), taking the commands queued for it. */
    public JsonObject info() {
        return post(mainUrl, "/appRemote/getRemoteInfo", Map.of("account", account, "code", code)).get("data").getAsJsonObject();
    }

    /** Sends the sx frames [sx] (JSON text of a command list) for [deviceId] into the session: the reply envelope. */
    public JsonObject send(int deviceId, String sx) {
        return post(mainUrl, "/appRemote/sendCommand", Map.of("account", account, "code", code,
                "command", Map.of("deviceId", deviceId, "pjCommand", "[]", "sxCommand", sx)));
    }

    /** Plays the mode named [name] of the session's device, as the partner's control screen sends it: the reply envelope. */
    public JsonObject play(String name) {
        int deviceId = info().getAsJsonObject("remote").get("deviceId").getAsInt();
        return send(deviceId, mode(deviceId, name).getAsJsonArray("commands").toString());
    }

    /** Keeps the mode named [name] of [deviceId] among its own modes: the share code another user fetches it by. */
    public String share(int deviceId, String name) {
        JsonObject r = post(mainUrl, "/user/addLoveBaseCommands", Map.of("deviceId", deviceId, "userId", account, "modeId", mode(deviceId, name).get("id").getAsInt()));
        if (r.get("code").getAsInt() != 0) throw new IllegalStateException("not kept: " + r);
        for (JsonElement d : post(mainUrl, "/user/myLoveBaseCommands", Map.of("deviceId", deviceId, "userId", account)).getAsJsonArray("data")) {
            if (d.getAsJsonObject().get("id").getAsInt() == r.get("data").getAsInt()) return d.getAsJsonObject().get("diy_code").getAsString();
        }
        throw new IllegalStateException("mode " + r.get("data") + " is not listed");
    }

    /** Copies another user's mode of [deviceId] by its share code [diyCode]: the reply envelope. */
    public JsonObject fetch(int deviceId, String diyCode) {
        return post(mainUrl, "/user/getModeByDiyCode", Map.of("userId", account, "deviceId", deviceId, "diyCode", diyCode));
    }

    private JsonObject mode(int deviceId, String name) {
        JsonObject modes = post(mainUrl, "/mode/deviceModes", Map.of("deviceId", deviceId, "userId", account)).getAsJsonObject("data");
        for (String list : List.of("firstModes", "secondModes")) {
            for (JsonElement m : modes.getAsJsonArray(list)) {
                if (name.equals(m.getAsJsonObject().get("name").getAsString())) return m.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("device " + deviceId + " has no mode " + name);
    }
}
