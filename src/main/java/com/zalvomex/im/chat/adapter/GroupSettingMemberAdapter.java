/*
 * Fills one row of fixed-size text cells: members first, then "+" and, for admins, "-". How many
 * members show is worked out once, when the adapter is attached to a RecyclerView, from the screen
 * width; until then no member cells are counted. Taps on the action cells go to the listener.
 */
package com.zalvomex.im.chat.adapter;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvomex.imsdk.db.greendao.GroupEntity;

import java.util.List;

/**
 * The member row of the group settings: one cell per member that fits on screen beside the
 * actions, then an "add" cell and, for admins, a "remove" cell.
 */
public class GroupSettingMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnMemberActionListener {
        void onAddMember();

        void onRemoveMember();
    }

    /** A cell's side; the row shows as many cells as fit this size across the screen. */
    private static final int CELL_DP = 56;

    private final List<GroupEntity.GroupMember> members;
    private final boolean isAdmin;
    private OnMemberActionListener listener;
    private int shown;

    public GroupSettingMemberAdapter(List<GroupEntity.GroupMember> members, boolean isAdmin) {
        this.members = members;
        this.isAdmin = isAdmin;
    }

    public void setOnMemberActionListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        DisplayMetrics metrics = recyclerView.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen at density 3 gives cells of 168 pixels, and 1080 /
        // 168 gives 6 whole cells.
        int cells = (int) (metrics.widthPixels / (CELL_DP * metrics.density));
        // The action cells are reserved first, so in that example an admin sees up to 4 members
        // and others up to 5, fewer if the group is smaller. max keeps the count at 0 on screens
        // too narrow for even the actions.
        shown = Math.max(0, Math.min(members.size(), cells - (isAdmin ? 2 : 1)));
    }

    @Override
    public int getItemCount() {
        // One extra position is for "+", and admins get one more for "-".
        return shown + (isAdmin ? 2 : 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // Same size as the one used to count cells, so the shown cells fit across the width.
        int size = (int) (CELL_DP * parent.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        // Clears a listener left by an earlier bind, since member cells get none.
        cell.setOnClickListener(null);
        if (position < shown) {
            cell.setText(members.get(position).getNickname());
        } else if (position == shown) {
            cell.setText("+");
            cell.setOnClickListener(v -> listener.onAddMember());
        } else {
            cell.setText("-");
            cell.setOnClickListener(v -> listener.onRemoveMember());
        }
    }
}
