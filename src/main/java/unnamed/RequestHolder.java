package unnamed;

/**
 * The request listener an {@link HttpCallback} is built with; this module's requests need no more
 * than its type.
 */
public class RequestHolder<T> {
}
