/*
 * Forwards each keyed channel lookup to the LiveDataBus singleton.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Another name for {@link LiveDataBus}.
 */
public class AppEventBus {

    private static final AppEventBus INSTANCE = new AppEventBus();

    public static AppEventBus get() {
        return INSTANCE;
    }

    public MutableLiveData<Object> with(String key) {
        // Returns the same channel LiveDataBus holds for the key.
        return LiveDataBus.get().getChannel(key);
    }
}
