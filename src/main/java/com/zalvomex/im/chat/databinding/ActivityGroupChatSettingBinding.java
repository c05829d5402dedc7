/*
 * Binds the group settings screen, whose root is a ScrollView. The notice and info sections come
 * from included layouts, each wrapped by its own binding. The rows for QR code, history search,
 * nickname, management, robots, deleting history, complaints and quitting are plain Views for
 * click handling. Alongside them sit two SwitchButtons and text views for the group nickname and
 * the robot count.
 */
package com.zalvomex.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalvomex.base.view.custom.button.SwitchButton;
import com.zalvomex.im.chat.R;

/**
 * View binding of activity_group_chat_setting.xml, written as the generator would write it.
 */
public final class ActivityGroupChatSettingBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final LayoutGroupSettingNoticeBinding chatGroupNoticeLayout;
    @NonNull
    public final LayoutGroupSettingInfoBinding groupInfoLayout;
    /**
     * Rows kept as plain View expose only View methods, which is enough for click listeners and
     * visibility.
     */
    @NonNull
    public final View groupInfoQrCodeLayout;
    @NonNull
    public final View groupSettingSearchHistory;
    @NonNull
    public final View groupChatManagerNickLayout;
    @NonNull
    public final View groupChatManagerLayout;
    @NonNull
    public final View groupDeleteHistoryTv;
    @NonNull
    public final View groupComplaintTv;
    @NonNull
    public final View groupQuitTv;
    @NonNull
    public final View groupRobotLayout;
    @NonNull
    public final SwitchButton groupChatManagerNoPromt;
    @NonNull
    public final SwitchButton groupSettingUpSwitch;
    @NonNull
    public final TextView groupNickName;
    @NonNull
    public final View viewLine;
    @NonNull
    public final TextView robotNumTv;

    private ActivityGroupChatSettingBinding(ScrollView rootView) {
        this.rootView = rootView;
        // An included layout is found by its include id and handed to its own binding, which then
        // looks up the views inside it.
        chatGroupNoticeLayout = LayoutGroupSettingNoticeBinding.bind(rootView.findViewById(R.id.chat_group_notice_layout));
        groupInfoLayout = LayoutGroupSettingInfoBinding.bind(rootView.findViewById(R.id.group_info_layout));
        groupInfoQrCodeLayout = rootView.findViewById(R.id.group_info_qr_code_layout);
        groupSettingSearchHistory = rootView.findViewById(R.id.group_setting_search_history);
        groupChatManagerNickLayout = rootView.findViewById(R.id.group_chat_manager_nick_layout);
        groupChatManagerLayout = rootView.findViewById(R.id.group_chat_manager_layout);
        groupDeleteHistoryTv = rootView.findViewById(R.id.group_delete_history_tv);
        groupComplaintTv = rootView.findViewById(R.id.group_complaint_tv);
        groupQuitTv = rootView.findViewById(R.id.group_quit_tv);
        groupRobotLayout = rootView.findViewById(R.id.group_robot_layout);
        groupChatManagerNoPromt = rootView.findViewById(R.id.group_chat_manager_no_promt);
        groupSettingUpSwitch = rootView.findViewById(R.id.group_setting_up_switch);
        groupNickName = rootView.findViewById(R.id.group_nick_name);
        viewLine = rootView.findViewById(R.id.view_line);
        robotNumTv = rootView.findViewById(R.id.robot_num_tv);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGroupChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent; bind then wraps the resulting root.
        return bind(inflater.inflate(R.layout.activity_group_chat_setting, null, false));
    }

    @NonNull
    public static ActivityGroupChatSettingBinding bind(@NonNull View rootView) {
        // The cast fails unless the layout's root is a ScrollView.
        return new ActivityGroupChatSettingBinding((ScrollView) rootView);
    }
}
