package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zalvomex.im.chat.bean.BigEmojiPackage;
import com.zalvomex.im.chat.bean.EmojiBean;
import com.zalvomex.im.chat.bean.EmojiPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji panel's packages: the built-in emoji package, and the current user's sticker packages
 * from the server. Listeners hear when the user's packages have arrived.
 */
public class EmojiManager {

    public interface OnEmojiModifyListener {
        void onPackagesChanged();

        void onPageChanged();
    }

    private static final EmojiManager INSTANCE = new EmojiManager();
    private final List<OnEmojiModifyListener> listeners = new ArrayList<>();
    private volatile List<BigEmojiPackage> bigPackages = new ArrayList<>();
    private String userId;

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** The built-in packages, in a new list: the emoji package, its last cell the delete key. */
    public static List<EmojiPackage> getEmojiPackages() {
        EmojiPackage emoji = new EmojiPackage();
        emoji.id = "emoji";
        emoji.name = EmojiParser.emojiTexts[0];
        emoji.emojis = new ArrayList<>();
        for (int i = 0; i < EmojiParser.emojiResIds.length; i++) {
            emoji.emojis.add(new EmojiBean(EmojiParser.emojiResIds[i], 1, i));
        }
        emoji.emojis.add(new EmojiBean(android.R.drawable.ic_input_delete, 2, -1));
        List<EmojiPackage> packages = new ArrayList<>();
        packages.add(emoji);
        return packages;
    }

    /** The packages of the simple panel (without tabs): the same built-in ones. */
    public static List<EmojiPackage> getSimpleEmojiPackages() {
        return getEmojiPackages();
    }

    /** The user's sticker packages as last loaded. */
    public List<BigEmojiPackage> getBigEmojiPackages() {
        return bigPackages;
    }

    /** Sets the user and loads the user's packages; the listeners hear when they have arrived. */
    public void init(Context context, String userId) {
        this.userId = userId;
        refresh(loaded -> {
            if (loaded) {
                HttpRequest.MAIN.post(() -> {
                    for (OnEmojiModifyListener listener : listeners) listener.onPackagesChanged();
                });
            }
        });
    }

    /** Reloads the user's packages from the server in the background; the consumer hears if it worked. */
    public void refresh(Utils.Consumer<Boolean> consumer) {
        String user = userId;
        HttpRequest.EXECUTOR.execute(() -> {
            try {
                JsonElement data = HttpRequest.send("emoji/packages", Collections.singletonMap("userUid", user)).get("data");
                bigPackages = HttpRequest.GSON.fromJson(data, new TypeToken<List<BigEmojiPackage>>() {}.getType());
                consumer.accept(true);
            } catch (Exception e) {
                consumer.accept(false);
            }
        });
    }

    public void addOnEmojiModifyListener(OnEmojiModifyListener listener) {
        listeners.add(listener);
    }

    public void removeOnEmojiModifyListener(OnEmojiModifyListener listener) {
        listeners.remove(listener);
    }
}
