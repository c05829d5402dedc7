package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.blankj.utilcode.util.Utils;
import com.zalvomex.base.http.api.UserInfoApi;
import com.zalvomex.imsdk.db.greendao.ConversationEntity;
import com.zalvomex.imsdk.db.greendao.GroupEntity;
import com.zalvomex.imsdk.netty.model.MsgBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The IM SDK's front. It keeps the local store (conversations, messages, groups, in memory), fills
 * it from the server with one sync when a session starts, and runs the IM operations against the
 * server, updating the store after them. Callbacks run on the main thread.
 */
public class ChatMessageManager {

    private static final ChatMessageManager INSTANCE = new ChatMessageManager();
    private static final Gson GSON = new Gson();

    final Map<String, ConversationEntity> conversations = new LinkedHashMap<>();
    final Map<String, List<MsgBean>> messages = new HashMap<>();
    final Map<String, GroupEntity> groups = new HashMap<>();
    private String syncedUserUid;
    private CountDownLatch syncing = new CountDownLatch(0);
    private String currentChat;
    private GroupChangeListener groupChangeListener;
    private int releases;

    public static ChatMessageManager getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ sync and store

    /** Fills the local store with the logged-in user's data from the server, in the background. */
    public synchronized void sync() {
        CountDownLatch latch = new CountDownLatch(1);
        syncing = latch;
        String userUid = UserSession.getUserId();
        HttpRequest.EXECUTOR.execute(() -> {
            try {
                JsonObject data = HttpRequest.send("im/sync", body("userUid", userUid)).getAsJsonObject("data");
                store(userUid, data);
            } catch (Exception e) {
                AppLogger.getInstance().logError("sync", e.toString());
            } finally {
                latch.countDown();
            }
        });
    }

    /** Waits for the running sync to end; false when it did not end in time. */
    public boolean awaitSync() throws InterruptedException {
        CountDownLatch latch;
        synchronized (this) {
            latch = syncing;
        }
        return latch.await(10, TimeUnit.SECONDS);
    }

    private synchronized void store(String userUid, JsonObject data) {
        syncedUserUid = userUid;
        conversations.clear();
        messages.clear();
        groups.clear();
        SessionManager.getInstance().update(GSON.fromJson(data.get("user"), UserInfoApi.UserInfo.class));
        for (ConversationEntity c : GSON.<List<ConversationEntity>>fromJson(data.get("conversations"),
                new TypeToken<List<ConversationEntity>>() {}.getType())) {
            conversations.put(c.getPeerUid(), c);
        }
        for (MsgBean m : GSON.<List<MsgBean>>fromJson(data.get("messages"), new TypeToken<List<MsgBean>>() {}.getType())) {
            m.setMeSend(userUid.equals(m.getFromUid()));
            chatMessages(m.getChatId()).add(m);
        }
        for (GroupEntity g : GSON.<List<GroupEntity>>fromJson(data.get("groups"), new TypeToken<List<GroupEntity>>() {}.getType())) {
            groups.put(g.getGroupId(), g);
        }
        AppConfig.instance = GSON.fromJson(data.get("config"), AppConfig.class);
        FeatureFlags.update(data.getAsJsonObject("config"));
    }

    private List<MsgBean> chatMessages(String chatId) {
        List<MsgBean> list = messages.get(chatId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(chatId, list);
        }
        return list;
    }

    /** The conversations of the given user; empty for anyone but the synced user. */
    synchronized List<ConversationEntity> getConversations(String userUid) {
        return userUid.equals(syncedUserUid) ? new ArrayList<>(conversations.values()) : new ArrayList<>();
    }

    synchronized ConversationEntity getConversation(String chatId) {
        return conversations.get(chatId);
    }

    /** The group in the store, for the synced user only. */
    public synchronized GroupEntity getGroup(String userUid, String groupId) {
        return userUid.equals(syncedUserUid) ? groups.get(groupId) : null;
    }

    /** The newest message of a chat, or null. */
    synchronized MsgBean getLatestMessage(String chatId) {
        MsgBean latest = null;
        for (MsgBean m : chatMessages(chatId)) {
            if (latest == null || m.getTime() >= latest.getTime()) latest = m;
        }
        return latest;
    }

    public synchronized MsgBean getMessage(String chatId, String msgFp) {
        for (MsgBean m : chatMessages(chatId)) {
            if (m.getFp().equals(msgFp)) return m;
        }
        return null;
    }

    /** Where a file message of the chat is saved; the chat's folder is created here. */
    public String buildFilePath(String chatId, MsgBean msg) {
        File dir = new File(Utils.getApp().getFilesDir(), "chat/" + chatId);
        dir.mkdirs();
        return new File(dir, msg.getFileName()).getPath();
    }

    public synchronized void updateLocalFilePath(String chatId, String fp, String path) {
        MsgBean msg = getMessage(chatId, fp);
        if (msg != null) msg.setLocalFilePath(path);
    }

    public void setCurrentChat(String peerUid) {
        currentChat = peerUid;
    }

    // ------------------------------------------------------------------ operations on the server

    public void sendAck(String sMsgId, String peerUid, ChatOperationCallback callback) {
        call("im/ack", body("sMsgId", sMsgId, "peerUid", peerUid), data -> callback.onSuccess(), callback::onFail);
    }

    // Group settings: group info, pin to top, no-prompt, quit, clear history.

    /**
     * The stored copy first (onGroupCached), then the server's, which replaces it in the store:
     * onGroupUpdated when a copy was stored, onGroupLoaded otherwise.
     */
    public void getGroupInfo(String groupId, GroupInfoCallback callback) {
        GroupEntity stored;
        synchronized (this) {
            stored = groups.get(groupId);
        }
        if (stored != null) callback.onGroupCached(stored);
        groupCall("group/info", body("groupId", groupId), data -> {
            GroupEntity group = GSON.fromJson(data, GroupEntity.class);
            synchronized (this) {
                groups.put(groupId, group);
            }
            if (stored != null) callback.onGroupUpdated(group, 0);
            else callback.onGroupLoaded(group);
        }, callback::onFail);
    }

    public void setGroupTop(String groupId, boolean top, OperationCallback callback) {
        groupCall("group/top", body("groupId", groupId, "msgTop", top), data -> {
            changeGroup(groupId, group -> group.setMsgTop(top));
            callback.onSuccess();
        }, callback::onFail);
    }

    public void setGroupNoPrompt(String groupId, boolean noPrompt, OperationCallback callback) {
        groupCall("group/noPrompt", body("groupId", groupId, "msgNoPromt", noPrompt), data -> {
            changeGroup(groupId, group -> group.setMsgNoPromt(noPrompt));
            callback.onSuccess();
        }, callback::onFail);
    }

    /** Leaves the group on the server; the caller removes it from the store (removeGroup). */
    public void quitGroup(String groupId, OperationCallback callback) {
        groupCall("group/quit", body("groupId", groupId), data -> callback.onSuccess(), callback::onFail);
    }

    /** The group and its conversation leave the local store. */
    public synchronized void removeGroup(String groupId) {
        groups.remove(groupId);
        conversations.remove(groupId);
    }

    /** Deletes the chat's messages on the server and then in the store; type is the server's. */
    public void clearHistory(String chatId, int type, ClearHistoryTask.Callback callback) {
        groupCall("im/clearHistory", body("chatId", chatId, "type", type), data -> {
            synchronized (this) {
                messages.remove(chatId);
            }
            callback.onCleared(true);
        }, (code, msg) -> callback.onCleared(false));
    }

    public void setGroupChangeListener(GroupChangeListener listener) {
        groupChangeListener = listener;
    }

    /** Drops the screen's listener and the answers to its pending group calls. */
    public void release() {
        groupChangeListener = null;
        releases++;
    }

    /** A call of the group settings screen: its answer is dropped when the screen is released first. */
    private void groupCall(String path, Map<String, Object> body, Consumer<JsonElement> onSuccess, BiConsumer<Integer, String> onFail) {
        int at = releases;
        call(path, body, data -> {
            if (at == releases) onSuccess.accept(data);
        }, (code, msg) -> {
            if (at == releases) onFail.accept(code, msg);
        });
    }

    private void changeGroup(String groupId, Consumer<GroupEntity> change) {
        GroupEntity group;
        synchronized (this) {
            group = groups.get(groupId);
            if (group != null) change.accept(group);
        }
        if (group != null && groupChangeListener != null) groupChangeListener.onGroupChanged(group);
    }

    // messages of a chat (chat screen): list, send, delete, recall; conversation removal

    /** The chat's messages in the store, in a new list. */
    public synchronized List<MsgBean> getMessages(String chatId) {
        return new ArrayList<>(chatMessages(chatId));
    }

    /** Sends a message to the chat; the server's copy joins the store. */
    public void sendMessage(String chatId, int msgType, String content, String fileName, OperationCallback callback) {
        call("im/send", body("chatId", chatId, "msgType", msgType, "content", content, "fileName", fileName), data -> {
            MsgBean msg = GSON.fromJson(data, MsgBean.class);
            msg.setMeSend(true);
            synchronized (this) {
                chatMessages(chatId).add(msg);
            }
            callback.onSuccess();
        }, callback::onFail);
    }

    /** Deletes messages from the store and, with onServer, the user's copies on the server first. */
    public void deleteMessages(String chatId, List<MsgBean> msgs, boolean onServer, OperationCallback callback) {
        Consumer<JsonElement> local = data -> {
            synchronized (this) {
                chatMessages(chatId).removeAll(msgs);
            }
            callback.onSuccess();
        };
        if (!onServer) {
            local.accept(null);
            return;
        }
        List<String> fps = new ArrayList<>();
        for (MsgBean msg : msgs) fps.add(msg.getFp());
        call("im/delete", body("chatId", chatId, "fps", fps), local, callback::onFail);
    }

    /** Recalls one's own message for everyone; the recalled copy takes its place in the store. */
    public void recallMessage(String chatId, MsgBean msg, OperationCallback callback) {
        call("im/recall", body("sMsgId", msg.getsMsgId()), data -> {
            MsgBean recalled = GSON.fromJson(data, MsgBean.class);
            recalled.setMeSend(true);
            synchronized (this) {
                List<MsgBean> list = chatMessages(chatId);
                list.set(list.indexOf(msg), recalled);
            }
            callback.onSuccess();
        }, callback::onFail);
    }

    public synchronized void removeConversation(String chatId) {
        conversations.remove(chatId);
    }

    // ------------------------------------------------------------------ plumbing

    private static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userUid", UserSession.getUserId());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    /** Posts in the background; the answer's data, or the failure, reaches the main thread. */
    private void call(String path, Map<String, Object> body, Consumer<JsonElement> onSuccess, BiConsumer<Integer, String> onFail) {
        HttpRequest.EXECUTOR.execute(() -> {
            try {
                JsonElement data = HttpRequest.send(path, body).get("data");
                HttpRequest.MAIN.post(() -> onSuccess.accept(data));
            } catch (HttpRequest.ApiException e) {
                HttpRequest.MAIN.post(() -> onFail.accept(e.code, e.getMessage()));
            } catch (Exception e) {
                HttpRequest.MAIN.post(() -> onFail.accept(-1, e.getMessage()));
            }
        });
    }
}
