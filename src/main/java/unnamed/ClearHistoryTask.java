package unnamed;

/**
 * Clearing a chat's history, see {@link ChatMessageManager#clearHistory}.
 */
public class ClearHistoryTask {

    public interface Callback {
        void onCleared(boolean isClearHistory);
    }
}
