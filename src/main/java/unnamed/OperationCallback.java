package unnamed;

/**
 * The outcome of a {@link ChatMessageManager} operation, told on the main thread.
 */
public interface OperationCallback {

    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
