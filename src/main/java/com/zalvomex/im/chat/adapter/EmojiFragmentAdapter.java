/*
 * Turns each emoji package into one page holding its own grid, so the pages can be shown in a
 * paging container. Every page's view is a bare RecyclerView made in code; at bind time it gets a
 * fresh inner adapter and layout manager, chosen by package type. Sticker grids report the tapped
 * sticker, while emoji grids tell the delete key (itemType 2) apart from emojis. The package list
 * is held by reference, so a caller that changes it then calls refreshPages or refreshPage.
 */
package com.zalvomex.im.chat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.bean.BigEmojiPackage;
import com.zalvomex.im.chat.bean.EmojiBean;
import com.zalvomex.im.chat.bean.EmojiPackage;
import com.zalvomex.im.chat.bean.StickersBean;

import java.util.List;

/**
 * The emoji panel's pages, one grid per package: emoji cells with the delete key, or a sticker
 * package's stickers (by name). Taps go to the listener.
 */
public class EmojiFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the taps from every page; the inner grids' item clicks call it.
     */
    public interface OnEmojiClickListener {
        void onEmojiClick(View view, EmojiBean emojiBean);

        void onDeleteClick();

        void onStickerClick(StickersBean stickersBean);
    }

    private final AppCompatActivity activity;
    private final OnEmojiClickListener listener;
    private final List<EmojiPackage> packages;

    public EmojiFragmentAdapter(AppCompatActivity activity, OnEmojiClickListener listener, List<EmojiPackage> packages) {
        this.activity = activity;
        this.listener = listener;
        this.packages = packages;
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type: every page starts as an empty grid filling its parent and is
        // filled in onBindViewHolder.
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(grid) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerView grid = (RecyclerView) holder.itemView;
        EmojiPackage emojiPackage = packages.get(position);
        // BigEmojiPackage pages list stickers by name, four per row; other packages show emoji
        // images, seven per row.
        if (emojiPackage instanceof BigEmojiPackage) {
            List<StickersBean> stickers = ((BigEmojiPackage) emojiPackage).stickers;
            BaseQuickAdapter<StickersBean, BaseViewHolder> adapter = new BaseQuickAdapter<StickersBean, BaseViewHolder>(R.layout.item_emoji_text, stickers) {
                @Override
                protected void convert(@NonNull BaseViewHolder viewHolder, StickersBean item) {
                    ((TextView) viewHolder.itemView).setText(item.name);
                }
            };
            // The click reads from the same sticker list the grid shows, so position i maps
            // straight to its sticker.
            adapter.setOnItemClickListener((a, view, i) -> listener.onStickerClick(stickers.get(i)));
            grid.setLayoutManager(new GridLayoutManager(activity, 4));
            grid.setAdapter(adapter);
        } else {
            QuickEmojiAdapter adapter = new QuickEmojiAdapter(emojiPackage.emojis);
            // For example, tapping a cell whose EmojiBean has itemType 2 calls onDeleteClick; any
            // other itemType goes to onEmojiClick with the tapped view.
            adapter.setOnItemClickListener((a, view, i) -> {
                EmojiBean emoji = emojiPackage.emojis.get(i);
                if (emoji.itemType == 2) {
                    listener.onDeleteClick();
                } else {
                    listener.onEmojiClick(view, emoji);
                }
            });
            grid.setLayoutManager(new GridLayoutManager(activity, 7));
            grid.setAdapter(adapter);
        }
    }

    /** Redraws every page from its package. */
    public void refreshPages() {
        notifyDataSetChanged();
    }

    /**
     * Rebinds one page, which rebuilds its inner adapter from the package's current lists.
     */
    public void refreshPage(int position) {
        notifyItemChanged(position);
    }
}
