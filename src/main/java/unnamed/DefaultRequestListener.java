package unnamed;

/**
 * Another name for {@link RequestHolder}.
 */
public class DefaultRequestListener<T> extends RequestHolder<T> {
}
