/*
 * Turns emoji characters into inline pictures as text passes through an input filter. It scans the
 * inserted range for each known emoji string and covers each match with an ImageSpan of a square
 * drawable. The two static arrays pair each emoji text with its drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.zalvomex.im.chat.R;

/**
 * Shows each emoji text of a set text or input as its image, of the given size in dp.
 */
public class EmojiParser implements InputFilter {

    /**
     * Index i here belongs with index i of emojiTexts, so both arrays must keep the same length
     * and order.
     */
    public static int[] emojiResIds = {R.drawable.e_02_joy, R.drawable.e_03_heart_eyes, R.drawable.e_04_sweat_smile,
            R.drawable.e_07_yum, R.drawable.e_12_scream, R.drawable.e_14_smirk, R.drawable.e_23_sob};
    public static String[] emojiTexts = {"\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE05",
            "\uD83D\uDE0B", "\uD83D\uDE31", "\uD83D\uDE0F", "\uD83D\uDE2D"};

    private final Context context;
    private final int size;

    public EmojiParser(Context context, int sizeDp) {
        this.context = context;
        // Converts dp to pixels, rounded to nearest: 17 dp at density 2.75 gives 46.75 + 0.5 =
        // 47.25, so 47 px.
        size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Copies only the inserted range start..end, so spans are placed at offsets relative to
        // that range.
        SpannableStringBuilder out = new SpannableStringBuilder(source, start, end);
        String text = out.toString();
        boolean found = false;
        for (int i = 0; i < emojiTexts.length; i++) {
            // Searches again from one past each match, so every repeat of the same emoji gets its
            // own span.
            for (int at = text.indexOf(emojiTexts[i]); at >= 0; at = text.indexOf(emojiTexts[i], at + 1)) {
                Drawable drawable = ContextCompat.getDrawable(context, emojiResIds[i]);
                // Makes the picture a square of the computed pixel size, whatever the drawable's
                // own size.
                drawable.setBounds(0, 0, size, size);
                out.setSpan(new ImageSpan(drawable), at, at + emojiTexts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = true;
            }
        }
        // Null tells the framework to keep the input unchanged when no emoji was found.
        return found ? out : null;
    }
}
