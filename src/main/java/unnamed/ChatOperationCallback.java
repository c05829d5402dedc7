package unnamed;

/**
 * Another name for {@link OperationCallback}.
 */
public interface ChatOperationCallback extends OperationCallback {
}
