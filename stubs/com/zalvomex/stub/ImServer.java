package com.zalvomex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * STAND-IN for the app's backend, which cannot be had here. It loads its state from a JSON data file
 * (see stubs/sample-data.json), answers on 127.0.0.1 at the given port, and does the real work on
 * that state. Requests are JSON POSTs answered in HttpData shape: {"code":200,"msg":"ok","data":..};
 * files are served by path under /files/ with Range support (through {@link FileServer}).
 * Start: java -cp target/classes com.zalvomex.stub.ImServer stubs/sample-data.json 8090
 */
public class ImServer {

    private final Gson gson = new Gson();
    private final JsonObject state;
    private final Map<String, Function<JsonObject, JsonElement>> routes = new HashMap<>();
    private HttpServer server;
    private FileServer fileServer;

    public ImServer(String json) {
        state = JsonParser.parseString(json).getAsJsonObject();
        for (String key : new String[]{"users", "groups", "conversations", "messages", "applies", "robots", "stickerPackages"}) {
            if (!state.has(key)) state.add(key, new JsonArray());
        }
        if (!state.has("config")) state.add("config", new JsonObject());
        if (!state.has("files")) state.add("files", new JsonObject());
        routes.put("/im/sync", this::sync);
        routes.put("/im/ack", this::ack);
        routes.put("/group/apply/listByUserId", this::applyList);
        routes.put("/group/apply/verify", this::verify);
        routes.put("/emoji/packages", this::stickerPackages);
        routes.put("/im/send", this::send);
        routes.put("/im/delete", this::delete);
        routes.put("/im/recall", this::recall);
        routes.put("/group/info", this::groupInfo);
        routes.put("/group/top", req -> setMine(req, "msgTop"));
        routes.put("/group/noPrompt", req -> setMine(req, "msgNoPromt"));
        routes.put("/group/quit", this::quit);
        routes.put("/im/clearHistory", this::clearHistory);
        routes.put("/group/robot/count", this::robotCount);
    }

    public static void main(String[] args) throws IOException {
        ImServer server = new ImServer(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        server.start(Integer.parseInt(args[1]));
        System.out.println("ImServer on http://127.0.0.1:" + server.port() + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        fileServer = new FileServer(this::file);
    }

    public void stop() {
        server.stop(0);
        fileServer.stop();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The live state, for a test that checks what the app changed on the server. */
    public synchronized JsonObject state() {
        return state;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            serveFile(ex, path);
            return;
        }
        Function<JsonObject, JsonElement> route = routes.get(path);
        JsonObject answer = new JsonObject();
        if (route == null) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such api: " + path);
        } else {
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                JsonElement data;
                synchronized (this) {
                    data = route.apply(req);
                }
                answer.addProperty("code", 200);
                answer.addProperty("msg", "ok");
                answer.add("data", data);
            } catch (ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Files are served by {@link FileServer}; this answers with a redirect there. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        ex.getResponseHeaders().add("Location", fileServer.url() + path);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** A file of the state by its path, or null. */
    private synchronized byte[] file(String path) {
        JsonElement content = state.getAsJsonObject("files").get(path);
        return content == null ? null : Base64.getDecoder().decode(content.getAsString());
    }

    // ---------------------------------------------------------------- state helpers

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private JsonArray array(String key) {
        return state.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private JsonObject user(JsonObject req) {
        String uid = str(req, "userUid");
        for (JsonElement u : array("users")) {
            if (u.getAsJsonObject().get("userUid").getAsString().equals(uid)) return u.getAsJsonObject();
        }
        throw new ApiError(401, "unknown user: " + uid);
    }

    private JsonObject group(String groupId) {
        for (JsonElement g : array("groups")) {
            if (g.getAsJsonObject().get("groupId").getAsString().equals(groupId)) return g.getAsJsonObject();
        }
        throw new ApiError(404, "no such group: " + groupId);
    }

    /** The member entry of a user in a group, or null when the user is not in it. */
    private static JsonObject member(JsonObject group, String uid) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("userUid").getAsString().equals(uid)) return m.getAsJsonObject();
        }
        return null;
    }

    private static int role(JsonObject member) {
        return member == null || !member.has("role") ? 0 : member.get("role").getAsInt();
    }

    /** A group as one member sees it: the group's fields plus that member's own settings. */
    JsonObject groupFor(JsonObject group, String uid) {
        JsonObject me = member(group, uid);
        if (me == null) throw new ApiError(403, "not a member of " + group.get("groupId").getAsString());
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : group.entrySet()) {
            if (!e.getKey().equals("members")) out.add(e.getKey(), e.getValue());
        }
        out.addProperty("userGroupRole", role(me));
        for (String key : new String[]{"nicknameInGroup", "msgTop", "msgNoPromt"}) {
            if (me.has(key)) out.add(key, me.get(key));
        }
        out.addProperty("memberCount", group.getAsJsonArray("members").size());
        out.add("groupMemberList", group.getAsJsonArray("members"));
        return out;
    }

    // ---------------------------------------------------------------- routes

    /** Everything the app keeps locally for one user, sent once when a session starts. */
    private JsonElement sync(JsonObject req) {
        JsonObject user = user(req);
        String uid = user.get("userUid").getAsString();
        JsonObject out = new JsonObject();
        out.add("user", user);
        JsonArray groups = new JsonArray();
        for (JsonElement g : array("groups")) {
            if (member(g.getAsJsonObject(), uid) != null) groups.add(groupFor(g.getAsJsonObject(), uid));
        }
        out.add("groups", groups);
        JsonArray conversations = new JsonArray();
        for (JsonElement c : array("conversations")) {
            if (uid.equals(str(c.getAsJsonObject(), "ownerUid"))) conversations.add(c);
        }
        out.add("conversations", conversations);
        JsonArray messages = new JsonArray();
        for (JsonElement m : array("messages")) {
            if (uid.equals(str(m.getAsJsonObject(), "ownerUid"))) messages.add(m);
        }
        out.add("messages", messages);
        out.add("config", state.get("config"));
        return out;
    }

    private JsonElement ack(JsonObject req) {
        String uid = user(req).get("userUid").getAsString();
        for (JsonElement m : array("messages")) {
            JsonObject msg = m.getAsJsonObject();
            if (uid.equals(str(msg, "ownerUid")) && str(req, "sMsgId") != null && str(req, "sMsgId").equals(str(msg, "sMsgId"))) {
                msg.addProperty("acked", true);
                return new JsonObject();
            }
        }
        throw new ApiError(404, "no such message: " + str(req, "sMsgId"));
    }

    /**
     * Join requests to the groups the user manages (role 1 or 2), pending ones (beStatus 0) or,
     * with beStatus true, handled ones; by group when one is given; one page of them.
     */
    private JsonElement applyList(JsonObject req) {
        String uid = str(req, "userUid");
        boolean handled = req.has("beStatus") && req.get("beStatus").getAsBoolean();
        String groupId = str(req, "groupId");
        int pageNumber = req.has("pageNumber") ? req.get("pageNumber").getAsInt() : 1;
        int pageSize = req.has("pageSize") ? req.get("pageSize").getAsInt() : 15;
        JsonArray matches = new JsonArray();
        for (JsonElement a : array("applies")) {
            JsonObject apply = a.getAsJsonObject();
            if (groupId != null && !groupId.isEmpty() && !groupId.equals(str(apply, "groupId"))) continue;
            if ((apply.get("beStatus").getAsInt() != 0) != handled) continue;
            if (role(member(group(str(apply, "groupId")), uid)) == 0) continue;
            matches.add(apply);
        }
        JsonArray records = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i >= 0 && i < matches.size() && i < pageNumber * pageSize; i++) {
            records.add(matches.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", matches.size());
        return out;
    }

    /**
     * Agrees to (beStatus 1) or refuses (beStatus 2) pending join requests that the verifier manages.
     * Answers one object per request: {"beStatus":"<status now>","<memreqUuid>":<done>}, or null when
     * none was done.
     */
    private JsonElement verify(JsonObject req) {
        boolean agree = req.get("verfiyStatus").getAsBoolean();
        String verifier = str(req, "verfiyUserId");
        JsonArray out = new JsonArray();
        boolean any = false;
        for (JsonElement p : req.getAsJsonArray("memreqParams")) {
            String uuid = str(p.getAsJsonObject(), "memreqUuid");
            JsonObject apply = null;
            for (JsonElement a : array("applies")) {
                if (uuid.equals(str(a.getAsJsonObject(), "memreqUuid"))) apply = a.getAsJsonObject();
            }
            boolean done = false;
            if (apply != null && apply.get("beStatus").getAsInt() == 0
                    && role(member(group(str(apply, "groupId")), verifier)) != 0) {
                apply.addProperty("beStatus", agree ? 1 : 2);
                if (agree) {
                    JsonObject joined = new JsonObject();
                    joined.addProperty("userUid", str(apply, "beInviteUserId"));
                    group(str(apply, "groupId")).getAsJsonArray("members").add(joined);
                }
                done = any = true;
            }
            JsonObject result = new JsonObject();
            result.addProperty("beStatus", apply == null ? "0" : apply.get("beStatus").getAsString());
            result.addProperty(uuid, done);
            out.add(result);
        }
        return any ? out : null;
    }

    /** The user's own member entry in the request's group; refused when the user is not in it. */
    private JsonObject mine(JsonObject req) {
        JsonObject me = member(group(str(req, "groupId")), user(req).get("userUid").getAsString());
        if (me == null) throw new ApiError(403, "not a member of " + str(req, "groupId"));
        return me;
    }

    private JsonElement groupInfo(JsonObject req) {
        return groupFor(group(str(req, "groupId")), user(req).get("userUid").getAsString());
    }

    /** Stores one of the user's own switches in a group (msgTop, msgNoPromt). */
    private JsonElement setMine(JsonObject req, String key) {
        mine(req).add(key, req.get(key));
        return new JsonObject();
    }

    private JsonElement quit(JsonObject req) {
        group(str(req, "groupId")).getAsJsonArray("members").remove(mine(req));
        return new JsonObject();
    }

    /** Deletes the user's copy of a chat's messages. */
    private JsonElement clearHistory(JsonObject req) {
        String uid = user(req).get("userUid").getAsString();
        array("messages").asList().removeIf(m -> uid.equals(str(m.getAsJsonObject(), "ownerUid"))
                && str(req, "chatId").equals(str(m.getAsJsonObject(), "chatId")));
        return new JsonObject();
    }

    /** The number of robots in a group, as text. */
    private JsonElement robotCount(JsonObject req) {
        String groupId = group(str(req, "groupId")).get("groupId").getAsString();
        int count = 0;
        for (JsonElement r : array("robots")) {
            if (groupId.equals(str(r.getAsJsonObject(), "groupId"))) count++;
        }
        return new JsonPrimitive(String.valueOf(count));
    }

    /** The user's sticker packages, each with its stickers. */
    private JsonElement stickerPackages(JsonObject req) {
        String uid = user(req).get("userUid").getAsString();
        JsonArray out = new JsonArray();
        for (JsonElement p : array("stickerPackages")) {
            if (uid.equals(str(p.getAsJsonObject(), "ownerUid"))) out.add(p);
        }
        return out;
    }

    /** A message from the user: kept for the sender and, when the chat is another user, for that user too. */
    private JsonElement send(JsonObject req) {
        String uid = user(req).get("userUid").getAsString();
        String chatId = str(req, "chatId");
        JsonObject msg = new JsonObject();
        msg.addProperty("sMsgId", newId());
        msg.addProperty("fromUid", uid);
        msg.addProperty("time", System.currentTimeMillis());
        for (String key : new String[]{"msgType", "content", "fileName"}) {
            if (req.has(key)) msg.add(key, req.get(key));
        }
        for (JsonElement u : array("users")) {
            if (u.getAsJsonObject().get("userUid").getAsString().equals(chatId)) {
                array("messages").add(copy(msg, chatId, uid));
            }
        }
        JsonObject mine = copy(msg, uid, chatId);
        array("messages").add(mine);
        return mine;
    }

    private static JsonObject copy(JsonObject msg, String ownerUid, String chatId) {
        JsonObject copy = msg.deepCopy();
        copy.addProperty("fp", newId());
        copy.addProperty("ownerUid", ownerUid);
        copy.addProperty("chatId", chatId);
        return copy;
    }

    /** Deletes the user's copies of the given messages of a chat; answers how many went. */
    private JsonElement delete(JsonObject req) {
        String uid = user(req).get("userUid").getAsString();
        JsonArray fps = req.getAsJsonArray("fps");
        int removed = 0;
        for (Iterator<JsonElement> it = array("messages").iterator(); it.hasNext(); ) {
            JsonObject msg = it.next().getAsJsonObject();
            if (uid.equals(str(msg, "ownerUid")) && str(req, "chatId").equals(str(msg, "chatId"))
                    && fps.contains(msg.get("fp"))) {
                it.remove();
                removed++;
            }
        }
        return new JsonPrimitive(removed);
    }

    /** Its sender recalls a message: every copy becomes a recall notice (msgType 5, no content). */
    private JsonElement recall(JsonObject req) {
        String uid = user(req).get("userUid").getAsString();
        JsonObject mine = null;
        for (JsonElement m : array("messages")) {
            JsonObject msg = m.getAsJsonObject();
            if (!str(req, "sMsgId").equals(str(msg, "sMsgId"))) continue;
            if (!uid.equals(str(msg, "fromUid"))) throw new ApiError(403, "only the sender may recall a message");
            msg.addProperty("msgType", 5);
            msg.remove("content");
            msg.remove("fileName");
            if (uid.equals(str(msg, "ownerUid"))) mine = msg;
        }
        if (mine == null) throw new ApiError(404, "no such message: " + str(req, "sMsgId"));
        return mine;
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }
}
