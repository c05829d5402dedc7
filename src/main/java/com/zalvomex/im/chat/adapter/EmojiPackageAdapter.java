/*
 * Shows one tab per emoji package by name and shades the one whose isSelect is set. Selection is
 * read at bind time, so the caller flips isSelect and then asks for a redraw.
 */
package com.zalvomex.im.chat.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.bean.EmojiPackage;

import java.util.List;

/**
 * The package tabs below the emoji pages; the selected one is shaded.
 */
public class EmojiPackageAdapter extends BaseQuickAdapter<EmojiPackage, BaseViewHolder> {

    public EmojiPackageAdapter(List<EmojiPackage> data) {
        super(R.layout.item_emoji_text, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EmojiPackage item) {
        ((TextView) holder.itemView).setText(item.name);
        // Color 0 removes the shade from recycled tabs.
        holder.itemView.setBackgroundColor(item.isSelect ? 0x22000000 : 0);
    }
}
