/*
 * Forwards every call unchanged to HttpRequest.execute, with the same threading and lifecycle
 * rules.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

/**
 * Another name for {@link HttpRequest#execute}.
 */
public class HttpRequester {

    public static <T> void request(LifecycleOwner owner, HttpRequest.Api api, HttpCallback<T> callback) {
        HttpRequest.execute(owner, api, callback);
    }
}
