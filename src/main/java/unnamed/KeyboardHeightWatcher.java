package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window's visible frame after each layout and tells the listener when the soft
 * keyboard's height changes: the part of the window's bottom that the keyboard covers, less the
 * listener's offset.
 */
public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        int getOffset();

        void onKeyboardChanged(boolean isShowing, int height);
    }

    private final Activity activity;
    private final View contentView;
    public Listener listener;
    private int lastHeight;

    public KeyboardHeightWatcher(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getHeight() - visible.bottom;
        if (listener != null && height != lastHeight) {
            lastHeight = height;
            // Below a quarter of the window it is a navigation bar, not a keyboard.
            boolean showing = height > decor.getHeight() / 4;
            listener.onKeyboardChanged(showing, showing ? height - listener.getOffset() : 0);
        }
    }

    public void release() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
