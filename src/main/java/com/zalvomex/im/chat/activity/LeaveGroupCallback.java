/*
 * Handles the result of leaving a group from GroupChatSettingActivity: on success it removes the
 * group locally by the activity's chat id and opens the main screen; on failure it toasts the
 * mapped error message.
 */
package com.zalvomex.im.chat.activity;

import android.content.Intent;

import unnamed.ChatMessageManager;
import unnamed.IntentFactory;
import unnamed.ErrorMessages;
import unnamed.OperationCallback;
import unnamed.ToastUtil;

public class LeaveGroupCallback implements OperationCallback {

    private final GroupChatSettingActivity activity;

    public LeaveGroupCallback(GroupChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ChatMessageManager.getInstance().removeGroup(activity.getChatId());
        Intent intent = IntentFactory.create("com.zalvomex.im.MainActivity");
        activity.startActivity(intent);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        ToastUtil.show(ErrorMessages.getInstance().getMessage(errorCode, errorMsg));
    }

}
