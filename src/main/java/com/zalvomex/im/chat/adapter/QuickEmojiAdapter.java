/*
 * Binds each EmojiBean to an image cell showing its drawableRes. The delete key is drawn like any
 * other cell and is told apart only on click, by its itemType.
 */
package com.zalvomex.im.chat.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.bean.EmojiBean;

import java.util.List;

/**
 * Emoji cells, each showing its image.
 */
public class QuickEmojiAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {

    public QuickEmojiAdapter(List<EmojiBean> data) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EmojiBean item) {
        ((ImageView) holder.itemView).setImageResource(item.drawableRes);
    }
}
