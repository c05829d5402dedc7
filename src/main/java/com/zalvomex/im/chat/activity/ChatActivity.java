/*
 * Reads the chat's extras and builds the list and input bar in initView, then wires the selection
 * menu in onEvent. Selection mode is shared state: a long press enters it, taps then toggle a
 * message's fp and time in two parallel lists the adapter is built from, and exitSelectionMode
 * clears them. Every send, recall and delete goes through ChatMessageManager with the reload
 * callback. On success that callback ends selection and refills the list from the store, scrolled
 * to the end.
 */
package com.zalvomex.im.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvomex.base.activity.BaseActivity;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.adapter.ChatAdapter;
import com.zalvomex.im.chat.bean.StickersBean;
import com.zalvomex.im.chat.view.ChatBottomBar;
import com.zalvomex.imsdk.netty.model.MsgBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.ChatMessageManager;
import unnamed.OperationCallback;
import unnamed.ToastUtil;

/**
 * A chat screen (extras chatId, chatName, chatAvatar; isComeInWithPosition with positionMsgFp):
 * the chat's messages from the local store above the input bar, whose texts, stickers and voice
 * notes it sends. Subclasses answer its hooks: avatar and message taps, a long press, which starts
 * selection, the selection menu (forward, delete, recall) and the header's menu.
 */
public abstract class ChatActivity<VB extends ViewBinding> extends BaseActivity<VB>
        implements ChatBottomBar.ChatBottomListener {

    /**
     * Type codes passed to sendMessage and compared with getMsgType; MSG_RECALLED marks a message
     * already recalled.
     */
    public static final int MSG_TEXT = 1;
    public static final int MSG_VOICE = 3;
    public static final int MSG_STICKER = 4;
    public static final int MSG_RECALLED = 5;

    public String chatId;
    public String chatName;
    public String chatAvatar;
    public boolean isGroup;
    public boolean isSecretChat;
    /**
     * True from the first long press until exitSelectionMode; while it holds, taps toggle
     * selection instead of reaching onMessageViewClick.
     */
    public boolean selectionMode;
    public TextView titleView;
    public View searchView;
    public View transferView;
    public View menuView;
    public View selectionMenu;
    public RecyclerView chatRecycler;
    public ChatBottomBar chatBottomBar;
    public ChatAdapter chatAdapter;
    /**
     * Parallel lists: the same index holds one message's fp and its time, so entries are always
     * added and removed together. The adapter is constructed with the fp list.
     */
    public ArrayList<String> selectedMsgFps = new ArrayList<>();
    public ArrayList<Long> selectedMsgTimes = new ArrayList<>();
    /** The forward screen; the selection ends when it returns. */
    public ActivityResultLauncher<Intent> contactsSelectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> exitSelectionMode());

    /** After a change on the server: the selection ends and the list shows the store. */
    private final OperationCallback reload = new OperationCallback() {
        @Override
        public void onSuccess() {
            // Ends selection before reloading, so the refilled list is drawn with the selection
            // already cleared.
            exitSelectionMode();
            refreshMessages(true, null);
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            // On failure the selection and list stay as they were; only the error text is shown.
            ToastUtil.show(errorMsg);
        }
    };

    public abstract int getMessageMode();

    public abstract void onAvatarClick(MsgBean msg);

    public abstract void onSelfAvatarClick(MsgBean msg);

    public abstract void onSavePhotoSuccess();

    public abstract boolean canHandleMessage(MsgBean msg, String chatId);

    public abstract void forwardMessages(ArrayList<String> msgIds, boolean isMergeMsg);

    /** Whether the message may be recalled; canRecall is the screen's own check (not yet recalled). */
    public abstract boolean canRecall(MsgBean msg, boolean canRecall);

    public abstract void onSelectionModeChanged(boolean enter);

    public abstract void onSelectionChanged(boolean hasSelected);

    public abstract void onMessageViewClick(View view, MsgBean message);

    public abstract void onMessageLongClick(MsgBean msg);

    public abstract boolean isFileHelperMode();

    public abstract void openChatManage();

    public abstract void showDeleteConfirm(boolean isMulti, MsgBean singleMsg, List<MsgBean> msgs);

    @Override
    public void initView() {
        chatId = getIntent().getStringExtra("chatId");
        chatName = getIntent().getStringExtra("chatName");
        chatAvatar = getIntent().getStringExtra("chatAvatar");
        View root = mBinding.getRoot();
        titleView = root.findViewById(R.id.chat_title_tv);
        searchView = root.findViewById(R.id.chat_search_iv);
        transferView = root.findViewById(R.id.chat_transfer_iv);
        menuView = root.findViewById(R.id.chat_menu_iv);
        selectionMenu = root.findViewById(R.id.chat_selection_menu);
        chatAdapter = new ChatAdapter(selectedMsgFps);
        chatAdapter.setAvatar(chatAvatar);
        chatAdapter.setNickName(chatName);
        chatAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MsgBean msg = chatAdapter.getItem(position);
            // Routes the child click by sender: own messages go to onSelfAvatarClick, others to
            // onAvatarClick.
            if (msg.isMeSend()) {
                onSelfAvatarClick(msg);
            } else {
                onAvatarClick(msg);
            }
        });
        chatAdapter.setOnItemClickListener((adapter, view, position) -> onMessageTap(view, chatAdapter.getItem(position)));
        chatAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            onMessageLongClick(chatAdapter.getItem(position));
            // The first long press enters selection and selects that message through onMessageTap.
            // Later long presses reach only onMessageLongClick.
            if (!selectionMode) {
                selectionMode = true;
                onSelectionModeChanged(true);
                onMessageTap(view, chatAdapter.getItem(position));
            }
            return true;
        });
        chatRecycler = root.findViewById(R.id.chat_rv);
        chatRecycler.setLayoutManager(new LinearLayoutManager(this));
        chatRecycler.setAdapter(chatAdapter);
        chatBottomBar = root.findViewById(R.id.chat_bottom_bar);
        chatBottomBar.setContentView(root.findViewById(R.id.chat_content));
        chatBottomBar.setListener(this);
        // With isComeInWithPosition the list jumps to positionMsgFp when the store has it.
        // Otherwise it scrolls to the last message.
        refreshMessages(true, getIntent().getBooleanExtra("isComeInWithPosition", false)
                ? getIntent().getStringExtra("positionMsgFp") : null);
    }

    @Override
    public void onEvent() {
        click(menuView, v -> openChatManage());
        click(findViewById(R.id.chat_select_forward), v -> {
            if (hasSelection()) forwardMessages(new ArrayList<>(selectedMsgFps), false);
        });
        click(findViewById(R.id.chat_select_delete), v -> {
            if (hasSelection()) {
                List<MsgBean> msgs = selectedMessages();
                // isMulti is true only for two or more messages; the first selected message is
                // passed as the single one, with the whole list alongside.
                showDeleteConfirm(msgs.size() > 1, msgs.get(0), msgs);
            }
        });
        click(findViewById(R.id.chat_select_recall), v -> {
            // Recall acts on the first selected message only; showSelectionMenu shows the button
            // only when exactly one is selected.
            if (hasSelection()) ChatMessageManager.getInstance().recallMessage(chatId, selectedMessages().get(0), reload);
        });
    }

    /** In selection mode a tap selects or unselects the message; otherwise it is the message's tap. */
    private void onMessageTap(View view, MsgBean msg) {
        if (!selectionMode) {
            onMessageViewClick(view, msg);
            return;
        }
        // Membership is by fp, and the found index also removes the matching time, keeping both
        // lists aligned. Toggling b in [a, b, c] removes index 1 from both lists.
        int index = selectedMsgFps.indexOf(msg.getFp());
        if (index >= 0) {
            selectedMsgFps.remove(index);
            selectedMsgTimes.remove(index);
        } else {
            selectedMsgFps.add(msg.getFp());
            selectedMsgTimes.add(msg.getTime());
        }
        // Redraws every row so each one reflects the shared fp list.
        chatAdapter.notifyDataSetChanged();
        // Emptying the selection reports false here but does not leave selection mode.
        onSelectionChanged(!selectedMsgFps.isEmpty());
    }

    /** The menu stays up when the selection empties; its actions then ask for a selection. */
    private boolean hasSelection() {
        if (selectedMsgFps.isEmpty()) {
            ToastUtil.showToast(R.string.multi_mode_no_data_select);
        }
        return !selectedMsgFps.isEmpty();
    }

    private List<MsgBean> selectedMessages() {
        // Looks each fp up in selection order, so element 0 is the first message selected.
        List<MsgBean> msgs = new ArrayList<>();
        for (String fp : selectedMsgFps) {
            msgs.add(ChatMessageManager.getInstance().getMessage(chatId, fp));
        }
        return msgs;
    }

    /**
     * Shows the selection menu: forward with action bit 1, delete with bit 2, and recall when one
     * message is selected and canRecall allows it.
     */
    public void showSelectionMenu(List<String> msgFps, List<Long> msgTimes, int actions) {
        selectionMenu.setVisibility(View.VISIBLE);
        // actions is a bit mask: 3 shows forward and delete, 1 only forward, 2 only delete.
        findViewById(R.id.chat_select_forward).setVisibility((actions & 1) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.chat_select_delete).setVisibility((actions & 2) != 0 ? View.VISIBLE : View.GONE);
        // Recall needs exactly one selected message found in the store; canRecall receives false
        // when that message is already MSG_RECALLED.
        MsgBean msg = msgFps.size() == 1 ? ChatMessageManager.getInstance().getMessage(chatId, msgFps.get(0)) : null;
        boolean recall = msg != null && canRecall(msg, msg.getMsgType() != MSG_RECALLED);
        findViewById(R.id.chat_select_recall).setVisibility(recall ? View.VISIBLE : View.GONE);
    }

    private void exitSelectionMode() {
        // Stops onSelectionModeChanged(false) from firing when no selection is active, for example
        // when the forward screen returns outside selection.
        if (!selectionMode) return;
        selectionMode = false;
        selectedMsgFps.clear();
        selectedMsgTimes.clear();
        selectionMenu.setVisibility(View.GONE);
        onSelectionModeChanged(false);
    }

    /** Shows the store's messages; scrolls to the message positionMsgFp, or else to the end when asked. */
    public void refreshMessages(boolean scrollToEnd, String positionMsgFp) {
        List<MsgBean> messages = ChatMessageManager.getInstance().getMessages(chatId);
        chatAdapter.setList(messages);
        for (int i = 0; i < messages.size(); i++) {
            // A null positionMsgFp matches no message and falls through to the end scroll.
            if (messages.get(i).getFp().equals(positionMsgFp)) {
                ((LinearLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                return;
            }
        }
        if (scrollToEnd && !messages.isEmpty()) {
            chatRecycler.scrollToPosition(messages.size() - 1);
        }
    }

    /** Deletes the messages from the store and, with forceRemove, on the server too. */
    public void deleteMessages(List<MsgBean> msgs, boolean forceRemove) {
        ChatMessageManager.getInstance().deleteMessages(chatId, msgs, forceRemove, reload);
    }

    public void deleteMessage(MsgBean msg, boolean forceRemove) {
        deleteMessages(Collections.singletonList(msg), forceRemove);
    }

    /** Drops the file-transfer helper's conversation from the store and closes the screen. */
    public void hideFileHelper() {
        ChatMessageManager.getInstance().removeConversation(chatId);
        finish();
    }

    @Override
    public void onSend(String content, ArrayList<HashMap<String, Object>> atInfo) {
        // Blank or whitespace-only input is ignored and left in the bar. Otherwise the bar is
        // cleared before the send result arrives.
        if (content.trim().isEmpty()) return;
        chatBottomBar.clearInput();
        ChatMessageManager.getInstance().sendMessage(chatId, MSG_TEXT, content, null, reload);
    }

    @Override
    public void onStickerClick(StickersBean stickersBean) {
        // Stickers are sent with their name as the text content and no file.
        ChatMessageManager.getInstance().sendMessage(chatId, MSG_STICKER, stickersBean.name, null, reload);
    }

    @Override
    public void onAudioRecorded(String audioPath) {
        // Voice notes send only the file's name, not its full path, and carry no text.
        ChatMessageManager.getInstance().sendMessage(chatId, MSG_VOICE, null, new File(audioPath).getName(), reload);
    }

    @Override
    public void onQuoteCleared() {
    }

    @Override
    public void onEmojiSearchClick() {
    }

    @Override
    public void onMentionRequest() {
    }
}
