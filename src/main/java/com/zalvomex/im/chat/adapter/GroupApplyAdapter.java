/*
 * Draws join requests and keeps a set of checked requests so several can be acted on at once. A
 * request is checkable only while pending (beStatus 0) and only when applyType is not 1; the same
 * test shows or hides the check box and the agree and refuse buttons. toggleChecked, checkAll and
 * uncheckAll change the set, redraw, and then tell the listener whether every checkable row is
 * checked, so a select-all box can follow. getCheckedList turns the set back into rows in list
 * order.
 */
package com.zalvomex.im.chat.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.api.GroupApplyListApi;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The join requests: who asks, for which group (left out when the list is of one group), and either
 * the agree/refuse buttons and a check box (pending rows of the pending list) or the status.
 */
public class GroupApplyAdapter extends BaseQuickAdapter<GroupApplyListApi.Result.RecordsBean, BaseViewHolder> {

    public interface OnAllCheckedChangeListener {
        void onAllCheckedChanged(boolean isAllChecked);
    }

    private final int applyType;
    private final boolean hasGroupId;
    /**
     * Matches rows by object identity, since RecordsBean defines no equals; a reloaded list made
     * of new objects finds none of the old checks.
     */
    private final Set<GroupApplyListApi.Result.RecordsBean> checked = new LinkedHashSet<>();
    private OnAllCheckedChangeListener allCheckedListener;

    public GroupApplyAdapter(int layoutResId, int applyType, boolean hasGroupId) {
        super(layoutResId);
        this.applyType = applyType;
        this.hasGroupId = hasGroupId;
        addChildClickViewIds(R.id.item_group_apply_root, R.id.checkBox, R.id.agree_btn, R.id.refuse_btn, R.id.avatar);
    }

    private boolean checkable(GroupApplyListApi.Result.RecordsBean item) {
        // Checked again at each use, so a row whose beStatus is later set to 1 or 2 drops out of
        // the checked results.
        return applyType != 1 && item.getBeStatus() == 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupApplyListApi.Result.RecordsBean item) {
        boolean pending = checkable(item);
        holder.setText(R.id.name_tv, item.getBeInviteUserName());
        holder.setText(R.id.group_name_tv, item.getGroupName());
        // The group name is hidden when the list is of one group.
        holder.setGone(R.id.group_name_tv, hasGroupId);
        holder.setGone(R.id.checkBox, !pending);
        holder.setBackgroundResource(R.id.checkBox, checked.contains(item) ? R.drawable.ic_checkbox_checked : R.drawable.ic_check_box_uncheck);
        holder.setGone(R.id.agree_btn, !pending);
        holder.setGone(R.id.refuse_btn, !pending);
        holder.setGone(R.id.status_tv, item.getBeStatus() == 0);
        // Any status other than 1 shows the refused text; for status 0 the view is hidden above,
        // so that text is never seen.
        holder.setText(R.id.status_tv, item.getBeStatus() == 1 ? R.string.group_apply_status_agreed : R.string.group_apply_status_refused);
    }

    public void setOnAllCheckedChangeListener(OnAllCheckedChangeListener listener) {
        allCheckedListener = listener;
    }

    public void toggleChecked(int position) {
        GroupApplyListApi.Result.RecordsBean item = getItem(position);
        // Rows that are not checkable ignore the toggle.
        if (!checkable(item)) return;
        // remove returns false when the row was not checked, and then the row is added instead, so
        // one call flips its state.
        if (!checked.remove(item)) checked.add(item);
        notifyItemChanged(position);
        tellAllChecked();
    }

    private void tellAllChecked() {
        if (allCheckedListener != null) allCheckedListener.onAllCheckedChanged(isAllChecked());
    }

    private boolean isAllChecked() {
        for (GroupApplyListApi.Result.RecordsBean item : getData()) {
            if (checkable(item) && !checked.contains(item)) return false;
        }
        // For example, three pending rows with two checked give false, and checking the third
        // gives true. With no pending rows and an empty set the result is false, so an empty list
        // never reads as all checked.
        return !checked.isEmpty();
    }

    public void checkAll() {
        for (GroupApplyListApi.Result.RecordsBean item : getData()) {
            if (checkable(item)) checked.add(item);
        }
        notifyDataSetChanged();
        tellAllChecked();
    }

    public void uncheckAll() {
        checked.clear();
        notifyDataSetChanged();
        tellAllChecked();
    }

    public List<GroupApplyListApi.Result.RecordsBean> getCheckedList() {
        List<GroupApplyListApi.Result.RecordsBean> list = new ArrayList<>();
        for (GroupApplyListApi.Result.RecordsBean item : getData()) {
            // Walks the data rather than the set, which keeps list order and leaves out checked
            // rows that are no longer in the list or no longer pending.
            if (checked.contains(item) && checkable(item)) list.add(item);
        }
        return list;
    }
}
