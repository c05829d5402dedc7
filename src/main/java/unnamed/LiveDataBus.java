package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide events: one LiveData channel per key; a post reaches every observer of that key that is
 * there when it is posted, not one that comes later.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> getChannel(String key) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            channels.put(key, channel);
        }
        return channel;
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getTypedChannel(String key, Class<T> type) {
        return (MutableLiveData<T>) (MutableLiveData<?>) getChannel(key);
    }

    /** A channel whose new observers skip the event posted before they came. */
    static class Channel<T> extends MutableLiveData<T> {

        private Observer<? super T> later(Observer<? super T> observer) {
            boolean[] skip = {getValue() != null};
            return value -> {
                if (skip[0]) {
                    skip[0] = false;
                } else {
                    observer.onChanged(value);
                }
            };
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, later(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(later(observer));
        }
    }
}
