/*
 * Shows and edits the settings of one group chat. The chat id, name and avatar arrive as extras
 * built by getStartIntent, and initView renders them at once. loadGroupInfo then fetches the
 * GroupEntity and the robot count, and refreshGroupUi redraws every view from that entity. Row
 * clicks wired in onEvent open other screens or confirm dialogs, while the top and no-prompt
 * switches send requests through ChatMessageManager and flip themselves back on failure. The
 * shared groupEntity field stays null until a load or the group-change listener sets it, so
 * handlers guard for null, and the clearHistory flag set by ClearHistoryCallback is returned to
 * the caller in finish().
 */
package com.zalvomex.im.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvomex.base.activity.BaseActivity;
import com.zalvomex.base.activity.QrCodeActivity;
import com.zalvomex.base.activity.complain.ComplainActivity;
import com.zalvomex.base.http.HttpData;
import com.zalvomex.base.racing.models.BootInfo;
import com.zalvomex.base.view.custom.CustomPopup;
import com.zalvomex.base.view.custom.CustomRightBluePopup;
import com.zalvomex.base.view.custom.button.SwitchButton;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.adapter.GroupSettingMemberAdapter;
import com.zalvomex.im.chat.api.RobotCountApi;
import com.zalvomex.im.chat.databinding.ActivityGroupChatSettingBinding;
import com.zalvomex.imsdk.db.greendao.ConversationEntity;
import com.zalvomex.imsdk.db.greendao.GroupEntity;

import java.util.ArrayList;

import unnamed.GroupChangeListener;
import unnamed.ImageLoadHelper;
import unnamed.ConversationStore;
import unnamed.ChatMessageManager;
import unnamed.HttpRequester;
import unnamed.DefaultRequestListener;
import unnamed.IntentFactory;
import unnamed.AppConfig;
import unnamed.PopupDialogs;
import unnamed.ErrorMessages;
import unnamed.OperationCallback;
import unnamed.GroupInfoCallback;
import unnamed.RequestCallback;
import unnamed.LiveDataBus;
import unnamed.ToastUtil;
import unnamed.ConversationEvents;
import unnamed.NoticeFormatter;

public class GroupChatSettingActivity extends BaseActivity<ActivityGroupChatSettingBinding> {

    /**
     * Group id read from the launch intent in initView; every request made here and every screen
     * opened from here is keyed by it.
     */
    public String chatId;
    public String avatar;
    public String groupName;
    /**
     * Latest group data from loadGroupInfo or the group-change listener; it is null until one of
     * them delivers, which is why handlers fall back to role 0 and false flags.
     */
    public GroupEntity groupEntity;
    /**
     * Set by ClearHistoryCallback after a clear attempt and returned as the isClearHistory result
     * extra; it stays false if no clear was attempted.
     */
    public boolean clearHistory;

    /**
     * Rebuilt on every refreshGroupUi call from the entity's member list.
     */
    public GroupSettingMemberAdapter memberAdapter;

    /**
     * These extra keys must match the ones read in initView, or the header starts blank.
     */
    public static Intent getStartIntent(Context context, String chatId, String groupName, String groupAvatar) {
        Intent intent = new Intent(context, GroupChatSettingActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("avatar", groupAvatar);
        return intent;
    }

    public String getChatId() {
        return chatId;
    }

    /**
     * Called by ClearHistoryCallback with the outcome of the clear request.
     */
    public void setClearHistoryFlag(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    @Override
    public void finish() {
        // Exits through finish, such as the back arrow, report RESULT_OK with the clear-history
        // flag, so the caller learns whether history was wiped even when nothing else changed.
        Intent result = new Intent();
        result.putExtra("isClearHistory", clearHistory);
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request codes 102 and 107 reload the group; any other result
        // leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK && (requestCode == 102 || requestCode == 107)) {
            loadGroupInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls release on the shared ChatMessageManager instance once this screen is destroyed.
        ChatMessageManager.getInstance().release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
        // A re-delivered intent causes a reload only when it asks for a refresh and names the same
        // chat; an intent for another chat is ignored, and chatId is never replaced here.
        if (isNeedRefresh & TextUtils.equals(intent.getStringExtra("chatId"), chatId)) {
            loadGroupInfo();
        }
    }

    @Override
    public void onEvent() {
        // Binds each row to its handler; the two switch listeners are attached last, because
        // refreshGroupUi and the failure paths detach and re-attach them.
        click(mIvLeftBack, this::onBackClicked);
        click(mBinding.chatGroupNoticeLayout.chatGroupNoticeLayout, this::openGroupNotice);
        click(mBinding.groupInfoLayout.groupNameLayout, this::openGroupInfo);
        click(mBinding.groupInfoQrCodeLayout, this::openQrCode);
        click(mBinding.groupInfoLayout.groupMemberLayout, this::openGroupContacts);
        click(mBinding.groupSettingSearchHistory, this::openSearchHistory);
        click(mBinding.groupChatManagerNickLayout, this::openNicknameEdit);
        click(mBinding.groupChatManagerLayout, this::openGroupManage);
        click(mBinding.groupDeleteHistoryTv, this::showDeleteHistoryDialog);
        click(mBinding.groupComplaintTv, this::openComplaint);
        click(mBinding.groupQuitTv, this::onQuitClicked);
        click(mBinding.groupRobotLayout, this::openRobotList);
        bindTopListener();
        bindNoPromptListener();
    }

    private void onQuitClicked(View view) {
        // Role 2 gets the dialog that sends the user to the member screen instead of quitting
        // directly; any other role, or no entity yet, gets the plain quit confirmation.
        if (groupEntity != null && groupEntity.getUserGroupRole() == 2) {
            showMasterQuitDialog();
        } else {
            showMemberQuitDialog();
        }
    }

    public final void showMasterQuitDialog() {
        CustomRightBluePopup customPopup = new CustomRightBluePopup(this,
                getResources().getString(R.string.group_setting_quit_pop_message_master_confirm),
                getResources().getString(R.string.group_setting_quit_pop_message_master_title),
                getResources().getString(R.string.group_setting_quit_pop_message_master_content));
        new PopupDialogs.Builder(this).setDismissOnTouchOutside(false).setContent(customPopup).show();
        // The listener is attached after show(); confirming opens the member screen rather than
        // calling quitGroup.
        customPopup.setOnConfirmClickListener(this::openGroupContactForRemove);
    }

    private void openGroupContactForRemove() {
        Intent intent = IntentFactory.create("com.zalvomex.imsdk.contact.activity.GroupContactActivity");
        intent.putExtra("mChatId", chatId);
        // Opens the group contact screen for this chat with operateType 1 instead of leaving the
        // group.
        intent.putExtra("operateType", 1);

        startActivity(intent);
    }

    public final void showMemberQuitDialog() {
        CustomPopup customPopup = new CustomPopup(this, getResources().getString(R.string.group_manager_quit_chat),
                getResources().getString(R.string.group_setting_quit_pop_message_member));
        new PopupDialogs.Builder(this).setDismissOnTouchOutside(false).setContent(customPopup).show();
        customPopup.setOnConfirmClickListener(this::quitGroup);
    }

    private void quitGroup() {
        // LeaveGroupCallback removes the group and returns to the main screen on success, or
        // toasts the error on failure.
        ChatMessageManager.getInstance().quitGroup(chatId, new LeaveGroupCallback(this));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void openGroupNotice(View view) {
        // Without an entity, the notice list opens with role 0.
        GroupNoticeListActivity.start(this, chatId, groupEntity == null ? 0 : groupEntity.getUserGroupRole());
    }

    private void openNicknameEdit(View view) {
        // An empty nickname is passed when group data has not arrived yet.
        String nickname = groupEntity != null ? groupEntity.getNicknameInGroup() : "";
        GroupNickActivity.start(this, chatId, nickname, false);
    }

    private void openGroupManage(View view) {
        // Passes the current role and every group flag; while groupEntity is null, the role is 0
        // and each flag is false.
        GroupChatManageActivity.start(this, chatId,
                groupEntity == null ? 0 : groupEntity.getUserGroupRole(),
                groupEntity != null && groupEntity.isMsgNoPromt(),
                groupEntity != null && groupEntity.isPrivateChat(),
                groupEntity != null && groupEntity.isNeedVerify(),
                groupEntity != null && groupEntity.isNetCall(),
                groupEntity != null && groupEntity.isMessageInform(),
                groupEntity != null && groupEntity.getIsShowHistory(),
                groupEntity != null && groupEntity.isShowQrCode(),
                groupEntity != null && groupEntity.isActiveEnabled());
    }

    private void showDeleteHistoryDialog(View view) {
        CustomPopup customPopup = new CustomPopup(this,
                getResources().getString(R.string.chat_manage_delete_history),
                getResources().getString(R.string.chat_manage_delete_history_message));
        new PopupDialogs.Builder(this).setDismissOnTouchOutside(false).setContent(customPopup).show();
        customPopup.setOnConfirmClickListener(this::clearChatHistory);
    }

    private void clearChatHistory() {
        // Clears with type 1; ClearHistoryCallback toasts the result and records it in
        // clearHistory for finish().
        ChatMessageManager.getInstance().clearHistory(chatId, 1, new ClearHistoryCallback(this));
    }

    private void openComplaint(View view) {
        // Passes the complaint type "1" together with the chat id.
        ComplainActivity.start(this, chatId, "1");
    }

    private void openQrCode(View view) {
        QrCodeActivity.start(this, chatId, groupName, avatar);
    }

    private void openGroupContacts(View view) {
        // Nothing opens until group data is loaded, because the permission check reads the entity.
        if (groupEntity == null) {
            return;
        }

        // Members are viewable if the config switch is the string "true", or the group is not
        // private, or the user's role is non-zero. For example, a role-0 user in a private group
        // with the switch off gets no response to the tap.
        boolean isAllowView = "true".equals(AppConfig.getInstance().getGroupMemberViewSwitch()) || !groupEntity.isPrivateChat() || groupEntity.getUserGroupRole() != 0;
        if (isAllowView) {
            Intent intent = IntentFactory.create("com.zalvomex.imsdk.contact.activity.GroupContactActivity");
            intent.putExtra("mChatId", chatId);
            intent.putExtra("isHideContactDetail", false);
            intent.putExtra("isOpenActive", groupEntity.isActiveEnabled());
            startActivity(intent);
        }
    }

    private void openSearchHistory(View view) {
        // Search by user counts as closed when no entity is loaded, or when the entity says so.
        ChatHistoryActivity.start(this, chatId, avatar, true, false, groupEntity == null || groupEntity.getCloseSearchUser());
    }

    private void openRobotList(View view) {
        GroupRobotListActivity.start(this, chatId);
    }

    private void openGroupInfo(View view) {
        // Starts from the intent values and prefers the loaded entity's name and avatar, which
        // reflect the latest load.
        String currentAvatar = avatar;
        String currentName = groupName;
        if (groupEntity != null) {
            currentAvatar = groupEntity.getGroupAvatar();
            currentName = groupEntity.getGroupName();
        }
        GroupInfoActivity.start(this, chatId, currentName, currentAvatar);
    }

    public final void bindNoPromptListener() {
        // Each user change sends a request. refreshGroupUi and the failure path detach this
        // listener before setting the switch in code, so those changes send nothing.
        mBinding.groupChatManagerNoPromt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updateNoPrompt(isChecked);
            }
        });
    }

    public final void unbindNoPromptListener() {
        mBinding.groupChatManagerNoPromt.setOnCheckedChangeListener(null);
    }

    public final void updateNoPrompt(boolean isChecked) {
        // The loading dialog is hidden on both success and failure.
        showLoadingDialog("");
        ChatMessageManager.getInstance().setGroupNoPrompt(chatId, isChecked, new OperationCallback() {
            @Override
            public void onSuccess() {
                hideDialog();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideDialog();
                // The error code and message are mapped through ErrorMessages before being shown.
                ToastUtil.show(ErrorMessages.getInstance().getMessage(errorCode, errorMsg));
                // Revert the switch without triggering another request
                unbindNoPromptListener();
                mBinding.groupChatManagerNoPromt.setChecked(!isChecked);
                bindNoPromptListener();
            }
        });
    }

    public final void bindTopListener() {
        mBinding.groupSettingUpSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updateMsgTop(isChecked);
            }
        });
    }

    public final void unbindTopListener() {
        mBinding.groupSettingUpSwitch.setOnCheckedChangeListener(null);
    }

    public final void updateMsgTop(boolean isChecked) {
        showLoadingDialog("");
        // Works like updateNoPrompt, but on success it also passes the stored conversation, when
        // one exists, to ConversationEvents so that its listeners see the new top state.
        ChatMessageManager.getInstance().setGroupTop(chatId, isChecked, new OperationCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideDialog();
                ToastUtil.show(ErrorMessages.getInstance().getMessage(errorCode, errorMsg));
                // Revert the switch without triggering another request
                unbindTopListener();
                mBinding.groupSettingUpSwitch.setChecked(!isChecked);
                bindTopListener();
            }

            @Override
            public void onSuccess() {
                hideDialog();
                ConversationEntity entity = ConversationStore.getInstance().getConversation(chatId);
                if (entity != null) {
                    ConversationEvents.notifyChanged(entity);
                }
            }
        });
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_chat_manage_setting_title));
        // The intent extras fill the header immediately, so it is not empty while loadGroupInfo
        // runs.
        chatId = getIntent().getStringExtra("chatId");
        groupName = getIntent().getStringExtra("groupName");
        avatar = getIntent().getStringExtra("avatar");
        mBinding.groupInfoLayout.groupSettingNameTv.setText(groupName);
        ImageLoadHelper.getInstance().load(avatar)
                .circle(true)
                .placeholder(R.mipmap.default_avatar)
                .into(mBinding.groupInfoLayout.groupSettingAvatar);
        // A horizontal member strip with scrolling disabled, so the user cannot drag it sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mBinding.groupInfoLayout.chatGroupInfoRv.setLayoutManager(layoutManager);
        // The clear-history row is hidden only when the config switch is exactly "false"; any
        // other value, including null, shows it.
        mBinding.groupDeleteHistoryTv.setVisibility("false".equals(AppConfig.getInstance().getClearHistorySwitch()) ? View.GONE : View.VISIBLE);
        // A post on updateChatUpFile re-checks that switch, and a post on updateGroupNotice
        // reloads all group data; both observers follow this activity's lifecycle.
        LiveDataBus.get().getChannel("updateChatUpFile")
                .observe(this, this::updateDeleteHistoryVisibility);
        LiveDataBus.get().getTypedChannel("updateGroupNotice", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean b) {
                        loadGroupInfo();
                    }
                });
        // First load; until it answers, only the intent values are shown.
        loadGroupInfo();
        // This listener only stores the new entity, so the views are not redrawn until the next
        // refreshGroupUi.
        ChatMessageManager.getInstance().setGroupChangeListener(new GroupChangeListener() {
            @Override
            public void onGroupChanged(GroupEntity groupEntity) {
                GroupChatSettingActivity.this.groupEntity = groupEntity;
            }
        });
    }

    public final void refreshGroupUi() {
        // With no entity, only the name row, the manage row and the arrow are changed; all other
        // views keep the values set in initView.
        if (groupEntity != null) {
            // This count text is overwritten by tips later in the same call.
            mBinding.groupInfoLayout.chatGroupCount.setText(getResources()
                    .getString(
                            R.string.group_count, groupEntity.getMemberCount() + ""));
            // Listeners are detached so that setting the switches from the entity sends no
            // request.
            unbindNoPromptListener();
            unbindTopListener();
            mBinding.groupSettingUpSwitch.setChecked(groupEntity.getMsgTop());
            mBinding.groupChatManagerNoPromt.setChecked(groupEntity.getMsgNoPromt());
            // Re-attach the listeners once the programmatic state changes have settled
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // User toggles made during the 500 ms delay send no request, because no
                    // listener is attached until this runs.
                    bindNoPromptListener();
                    bindTopListener();
                }
            }, 500);
            mBinding.groupInfoLayout.groupSettingNameTv.setText(groupEntity.getGroupName());
            mBinding.groupNickName.setText(groupEntity.getNicknameInGroup());
            ImageLoadHelper.getInstance().load(groupEntity.getGroupAvatar())
                    .circle(true)
                    .placeholder(R.mipmap.default_avatar)
                    .into(mBinding.groupInfoLayout.groupSettingAvatar);
            // A null notice or empty content shows the placeholder text; otherwise NoticeFormatter
            // builds the text shown.
            if (groupEntity.getGroupNotice() == null || TextUtils.isEmpty(groupEntity.getGroupNotice().getContent())) {
                mBinding.chatGroupNoticeLayout.groupNotice.setText(getString(R.string.group_notice_null));
            } else {
                mBinding.chatGroupNoticeLayout.groupNotice.setText(NoticeFormatter.format(groupEntity.getGroupNotice()));
            }
            // Roles 1 and 2 get the arrow, an enabled name row and the manage row; role 0 or any
            // other value gets none of them.
            mBinding.groupInfoLayout.chatManageRightArrow.setVisibility(groupEntity.getUserGroupRole() == 1
                    || groupEntity.getUserGroupRole() == 2 ? View.VISIBLE : View.GONE);
            mBinding.groupInfoLayout.groupNameLayout
                    .setEnabled(groupEntity.getUserGroupRole() == 1
                            || groupEntity.getUserGroupRole() == 2);
            mBinding.groupChatManagerLayout.setVisibility(groupEntity.getUserGroupRole() == 1
                    || groupEntity.getUserGroupRole() == 2 ? View.VISIBLE : View.GONE);
            // The adapter receives this flag, computed with the same role 1 or 2 rule.
            boolean isAdmin = groupEntity.getUserGroupRole() == 1 || groupEntity.getUserGroupRole() == 2;
            // A null member list is replaced by an empty one, so the adapter always receives a
            // list.
            if (groupEntity.getGroupMemberList() == null) {
                memberAdapter = new GroupSettingMemberAdapter(new ArrayList(), isAdmin);
            } else {
                memberAdapter = new GroupSettingMemberAdapter(groupEntity.getGroupMemberList(), isAdmin);
            }
            mBinding.groupInfoLayout.chatGroupInfoRv.setAdapter(memberAdapter);
            BootInfo setting = AppConfig.getInstance().getBootInfo();
            // The count is restricted when the boot info or its config is missing, or when the
            // flag equals 1.
            boolean onlyAdminViewGroupPersonCount = setting == null || setting.getConfigInfo() == null
                    || setting.getConfigInfo().getOnlyAllowAdminViewGroupPersonCount() == 1;

            String tips = "";
            // When the count-style switch is "true", everyone sees a bare count such as "(12)".
            // Otherwise, restricted users with a role other than 1 or 2 see an empty string, and
            // everyone else sees the group_count text.
            if ("true".equals(AppConfig.getInstance().getMemberCountStyleSwitch())) {
                tips = "(" + groupEntity.getMemberCount() + ")";
            } else {
                tips = onlyAdminViewGroupPersonCount && groupEntity.getUserGroupRole() != 2
                        && groupEntity.getUserGroupRole() != 1
                        ? "" : getResources()
                        .getString(
                                R.string.group_count, groupEntity.getMemberCount() + "");
            }
            mBinding.groupInfoLayout.chatGroupCount.setText(tips);
            memberAdapter.setOnMemberActionListener(new GroupSettingMemberAdapter.OnMemberActionListener() {
                @Override
                public void onAddMember() {
                    // Verification is required only for users with a role other than 1 or 2 in a
                    // group that needs it. groupEntity is read at click time, so the latest loaded
                    // or changed entity decides.
                    boolean needVerify = groupEntity != null && groupEntity.isNeedVerify()
                            && groupEntity.getUserGroupRole() != 2 && groupEntity.getUserGroupRole() != 1;
                    Intent intent = IntentFactory.create("com.zalvomex.imsdk.contact.activity.ContactInviteNewActivity");
                    intent.putExtra("mChatId", chatId);
                    intent.putExtra("needVerify", needVerify);
                    intent.putExtra("isGroupAdd", true);
                    intent.putExtra("isGroupChat", true);
                    startActivity(intent);
                }

                @Override
                public void onRemoveMember() {
                    Intent intent = IntentFactory.create("com.zalvomex.imsdk.contact.activity.ContactRemoveActivity");
                    intent.putExtra("mChatId", chatId);
                    intent.putExtra("isGroupChat", true);
                    // Sends role 0 when no entity is loaded.
                    intent.putExtra("mGroupRole", groupEntity == null ? 0 : groupEntity.getUserGroupRole());
                    startActivity(intent);
                }
            });
            // The QR row and its divider line are shown or hidden together.
            if (groupEntity.isShowQrCode()) {
                visible(mBinding.groupInfoQrCodeLayout);
                visible(mBinding.viewLine);
            } else {
                gone(mBinding.groupInfoQrCodeLayout);
                gone(mBinding.viewLine);
            }
        } else {
            mBinding.groupInfoLayout.groupNameLayout.setEnabled(false);
            mBinding.groupChatManagerLayout.setVisibility(View.GONE);
            mBinding.groupInfoLayout.chatManageRightArrow.setVisibility(View.GONE);
        }
    }

    public final void loadGroupInfo() {
        // Cached, updated and loaded results all go through onGroupLoaded, so one call may redraw
        // the UI more than once.
        ChatMessageManager.getInstance().getGroupInfo(chatId, new GroupInfoCallback() {
            @Override
            public void onGroupLoaded(GroupEntity groupEntity) {
                GroupChatSettingActivity.this.groupEntity = groupEntity;
                refreshGroupUi();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure, the UI is redrawn from whatever groupEntity already holds, which may
                // be null.
                refreshGroupUi();
                ToastUtil.show(ErrorMessages.getInstance().getMessage(errorCode, errorMsg));
            }

            @Override
            public void onGroupCached(GroupEntity groupEntity) {
                onGroupLoaded(groupEntity);
            }

            @Override
            public void onGroupUpdated(GroupEntity groupEntity, int errorCode) {
                onGroupLoaded(groupEntity);
            }
        });
        // The robot count is requested alongside the group info; a failure leaves the robot text
        // unchanged.
        HttpRequester.request(this, new RobotCountApi().setGroupId(chatId),
                new RequestCallback<HttpData<String>>(new DefaultRequestListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                    }

                    @SuppressLint("StringFormatInvalid")
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Only non-empty data is written into the robot count template; empty data
                        // leaves the previous text in place.
                        if (!TextUtils.isEmpty(result.getData())) {
                            mBinding.robotNumTv.setText(getString(R.string.group_robot_num_template, TextUtils.isEmpty(result.getData()) ? "0" : result.getData()));
                        }
                    }
                });
    }

    /**
     * Re-applies the initView rule when the config may have changed; the posted value itself is
     * ignored.
     */
    private void updateDeleteHistoryVisibility(Object o) {
        mBinding.groupDeleteHistoryTv.setVisibility("false".equals(AppConfig.getInstance().getClearHistorySwitch()) ? View.GONE : View.VISIBLE);
    }

}
