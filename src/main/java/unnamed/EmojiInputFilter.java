package unnamed;

import android.content.Context;

/**
 * Another name for {@link EmojiParser}.
 */
public class EmojiInputFilter extends EmojiParser {

    public EmojiInputFilter(Context context, int sizeDp) {
        super(context, sizeDp);
    }
}
