package unnamed;

/**
 * Another name for {@link HttpCallback}.
 */
public abstract class RequestCallback<T> extends HttpCallback<T> {

    public RequestCallback(DefaultRequestListener<T> listener) {
        super(listener);
    }
}
