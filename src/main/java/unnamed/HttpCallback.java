package unnamed;

/**
 * Receives the answer of an {@link HttpRequest} on the main thread. T is read from the subclass's
 * type argument and the answer is parsed into it.
 */
public abstract class HttpCallback<T> {

    public HttpCallback(RequestHolder<T> holder) {
    }

    public abstract void onSucceed(T result);

    public abstract void onFail(Exception e);
}
