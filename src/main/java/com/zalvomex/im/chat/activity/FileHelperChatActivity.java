/*
 * Chat screen for the file transfer helper, built on ChatActivity. Before the base setup runs, it
 * forces a one-to-one, non-secret chat; it then hides search, transfer, the menu and the call
 * buttons and puts the adapter into helper mode. Two result launchers are registered in the
 * constructor. The contact detail result updates the avatar and name in place, and the chat manage
 * result reloads the messages. Static start helpers open the screen, optionally at a given
 * message. Forwarding is flagged as coming from the helper, and deletion always passes true.
 */
package com.zalvomex.im.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zalvomex.im.chat.databinding.ActivityChatBinding;
import com.zalvomex.im.chat.pop.MessageDeleteConfirmPopup;
import com.zalvomex.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureFlags;
import unnamed.FileMsgHelper;
import unnamed.IntentFactory;
import unnamed.PopupDialogs;
import unnamed.AppEventBus;
import unnamed.UserSession;

/**
 * 文件传输助手聊天界面
 */
public class FileHelperChatActivity extends ChatActivity<ActivityChatBinding> {

    /**
     * Registered in the constructor, which is early enough for the Activity Result API since it
     * runs before the activity starts.
     */
    public ActivityResultLauncher<Intent> chatManageLauncher;
    public ActivityResultLauncher<Intent> contactDetailLauncher;

    public FileHelperChatActivity() {
        chatManageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onChatManageResult
        );
        contactDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK with data applies the returned avatar and nickOrRemark extras to
                // the adapter and title; any other result changes nothing.
                if (result.getResultCode() == RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        chatAvatar = intent.getStringExtra("avatar");
                        chatAdapter.setAvatar(chatAvatar);
                        chatName = intent.getStringExtra("nickOrRemark");
                        chatAdapter.setNickName(chatName);
                        titleView.setText(chatName);
                        // Full refresh so rows that are already bound pick up the new avatar and
                        // name.
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    public int getMessageMode() {
        return 0;
    }

    @Override
    public void onAvatarClick(MsgBean msg) {
        // The second element of the pair is sent to the contact screen as the user id.
        Pair<String, String> msgPeerInfo = FileMsgHelper.getPeerInfo(msg, true);
        Intent contactDetailIntent = IntentFactory.createIntent("com.zalvomex.imsdk.contact.activity.ContactDetailActivity");
        contactDetailIntent.putExtra("userId", msgPeerInfo.second);
        contactDetailLauncher.launch(contactDetailIntent);
    }

    @Override
    public void initView() {
        // Set before super.initView so the base setup runs with a one-to-one, non-secret chat.
        isGroup = false;
        isSecretChat = false;
        super.initView();
        titleView.setText(chatName);
        searchView.setVisibility(View.GONE);
        transferView.setVisibility(View.GONE);
        menuView.setVisibility(View.GONE);
        chatAdapter.setFileHelperMode(true);
        // 不显示视频通话、语音通话按钮
        mBinding.chatBottomBar.getVideoCallMenuWidget().setVisibility(View.GONE);
        mBinding.chatBottomBar.getVoiceCallMenuWidget().setVisibility(View.GONE);

        // The observer is tied to this activity's lifecycle; when the event fires with the feature
        // flag off, the screen hides itself.
        AppEventBus.get().with("showFileHelper").observe(this, (e) -> {
            if (!FeatureFlags.isFileHelperEnabled) {
                // 隐藏文件传输助手
                hideFileHelper();
            }
        });
    }


    @Override
    public void onSavePhotoSuccess() {

    }

    @Override
    public boolean canHandleMessage(MsgBean msg, String chatId) {
        return false;
    }

    @Override
    public void forwardMessages(ArrayList<String> msgIds, boolean isMergeMsg) {
        Intent intent = new Intent(this, ContactsSelectActivity.class);
        intent.putExtra("action", 275);
        intent.putExtra("chatId", chatId);
        intent.putExtra("msgFpList", msgIds);
        intent.putExtra("isGroupMsg", isGroup);
        intent.putExtra("isMergeMsg", isMergeMsg);
        // Marks the picker request as coming from the helper chat; its result comes back through
        // the base class's contactsSelectLauncher.
        intent.putExtra("isFileHelper", true);
        contactsSelectLauncher.launch(intent);
    }

    @Override
    public boolean canRecall(MsgBean msg, boolean canRecall) {
        // Recall needs both the base permission and a message sent by the current user; for
        // example, canRecall true on a received message gives false.
        return canRecall && msg.isMeSend();
    }


    @Override
    public void onSelectionModeChanged(boolean enter) {
    }

    @Override
    public void onSelectionChanged(boolean hasSelected) {
        // Ignored outside selection mode, and clearing the selection leaves the menu as it is.
        if (!selectionMode) return;
        if (hasSelected) {
            showSelectionMenu(selectedMsgFps, selectedMsgTimes, 3);
        }
    }


    @Override
    public void onSelfAvatarClick(MsgBean msg) {
        // Opens the profile only for messages sent by the current user, using the session's user
        // id.
        if (msg.isMeSend()) {
            String userId = UserSession.getUserId();
            Intent intent = IntentFactory.createIntent("com.zalvomex.imsdk.contact.activity.ContactDetailActivity");
            intent.putExtra("userId", userId);
            contactDetailLauncher.launch(intent);
        }
    }

    @Override
    public void onMessageViewClick(View view, MsgBean message) {

    }

    @Override
    public void onMessageLongClick(MsgBean msg) {
    }


    @Override
    public boolean isFileHelperMode() {
        return true;
    }

    public static void start(Context context, String chatId, String chatName, String chatAvatar) {
        // An empty chat id makes this a no-op, and startAtPosition behaves the same way.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent(context, FileHelperChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("chatAvatar", chatAvatar);
        context.startActivity(intent);
    }


    public static void startAtPosition(Context context, String chatId, String chatName, String chatAvatar, String positionMsgFp, long positionMsgTime) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent(context, FileHelperChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("chatAvatar", chatAvatar);
        // Asks the chat to open at the message with this fp and time.
        intent.putExtra("isComeInWithPosition", true);
        intent.putExtra("positionMsgFp", positionMsgFp);
        intent.putExtra("positionMsgTime", positionMsgTime);
        context.startActivity(intent);
    }

    @Override
    public void openChatManage() {
        // A RESULT_OK from the manage screen reloads the messages through onChatManageResult.
        chatManageLauncher.launch(SingleChatManageActivity.newIntent(this, chatId, chatName, chatAvatar, false, true));
    }


    @Override
    public void showDeleteConfirm(boolean isMulti, MsgBean singleMsg, List<MsgBean> msgs) {
        MessageDeleteConfirmPopup confirmPopup = new MessageDeleteConfirmPopup(this, true);
        new PopupDialogs.Builder(this).setTouchOutside(false).setContentView(confirmPopup).show();
        // The popup's forceRemoveMsg is not used, and deletion always passes true. isMulti true
        // deletes the list, false deletes the single message.
        confirmPopup.setOnConfirmClickListener((forceRemoveMsg) -> {
            // isMulti true deletes the list, and false deletes only singleMsg.
            if (isMulti) {
                deleteMessages(msgs, true);
            } else {
                deleteMessage(singleMsg, true);
            }
        });
    }


    private void onChatManageResult(ActivityResult result) {
        // Any other result, including backing out, leaves the list untouched.
        if (result.getResultCode() == RESULT_OK) {
            refreshMessages(true, null);
        }
    }
}
