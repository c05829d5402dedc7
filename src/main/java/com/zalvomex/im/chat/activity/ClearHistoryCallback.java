/*
 * Reports the outcome of clearing a group's chat history: it toasts a success or failure string
 * and stores the flag that GroupChatSettingActivity returns to its caller from finish().
 */
package com.zalvomex.im.chat.activity;

import com.zalvomex.im.chat.R;

import unnamed.ClearHistoryTask;
import unnamed.ToastUtil;

public class ClearHistoryCallback implements ClearHistoryTask.Callback {

    private final GroupChatSettingActivity activity;

    public ClearHistoryCallback(GroupChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared(boolean isClearHistory) {
        String msg = activity.getString(R.string.chat_manage_clear_success);
        if (!isClearHistory) {
            msg = activity.getString(R.string.chat_manage_clear_failure);
        }
        ToastUtil.show(msg);
        activity.setClearHistoryFlag(isClearHistory);
    }

}
