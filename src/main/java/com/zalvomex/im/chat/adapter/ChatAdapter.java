/*
 * Binds each chat message to one row layout, mirroring the row for one's own messages and filling
 * in name, avatar and text. The peer's nickname and avatar and the file-helper flag are set from
 * outside and read at each bind. The list of selected message ids is held by reference, so the
 * caller changes it and then asks for a redraw.
 */
package com.zalvomex.im.chat.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.activity.ChatActivity;
import com.zalvomex.imsdk.netty.model.MsgBean;

import java.util.List;

import unnamed.ImageLoadHelper;

/**
 * A chat's messages: the peer's named with the peer's nickname, one's own on the right (in
 * file-helper mode all on one side), selected ones shaded, recalled ones as a notice.
 */
public class ChatAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {

    /**
     * Fingerprints (getFp) of the selected messages; this is the caller's own list, not a copy.
     */
    private final List<String> selectedFps;
    private String avatar;
    private String nickName;
    private boolean fileHelperMode;

    public ChatAdapter(List<String> selectedFps) {
        super(R.layout.item_chat_message);
        this.selectedFps = selectedFps;
        // Avatar taps are reported as child clicks rather than item clicks.
        addChildClickViewIds(R.id.chat_item_avatar);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgBean msg) {
        // Own messages go right only outside file-helper mode; in that mode every row stays left
        // to right.
        boolean right = msg.isMeSend() && !fileHelperMode;
        // Right-to-left direction mirrors the same row layout, moving avatar and bubble of own
        // messages to the other side.
        holder.itemView.setLayoutDirection(right ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // Color 0 clears the shade on a recycled row that was selected before.
        holder.itemView.setBackgroundColor(selectedFps.contains(msg.getFp()) ? 0x221E6FD9 : 0);
        holder.setText(R.id.chat_item_name, msg.isMeSend() ? "" : nickName);
        ImageLoadHelper.getInstance().load(msg.isMeSend() ? null : avatar).circle(true)
                .placeholder(R.mipmap.default_avatar).into(holder.getView(R.id.chat_item_avatar));
        // A recalled message shows the notice; otherwise the text, or the file name when the text
        // is null.
        holder.setText(R.id.chat_item_content, msg.getMsgType() == ChatActivity.MSG_RECALLED
                ? getContext().getString(R.string.chat_msg_recalled)
                : msg.getContent() != null ? msg.getContent() : msg.getFileName());
    }

    /** The peer's avatar address, drawn beside the peer's messages. */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Like the other setters, this only stores the value; rows already drawn keep the old one
     * until they are rebound.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFileHelperMode(boolean fileHelperMode) {
        this.fileHelperMode = fileHelperMode;
    }
}
