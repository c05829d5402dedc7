/*
 * Builds a title-less Dialog around a BasePopup view. The builder gathers the popup, the cancel
 * and touch-outside switches and the dark flag, and show applies them and attaches the popup.
 * Several setters are aliases that set the same field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zalvomex.base.view.custom.BasePopup;

/**
 * Shows a {@link BasePopup} in a dialog.
 */
public class PopupDialogs {

    public static class Builder {
        private final Context context;
        private BasePopup popup;
        /**
         * Both dismiss options start enabled, so a plain builder gives a dialog closed by back or
         * an outside touch.
         */
        private boolean cancelable = true;
        private boolean touchOutside = true;
        private boolean darkMode;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Stores the inverse, so setLightMode(true) and setDarkMode(false) have the same effect.
         */
        public Builder setLightMode(boolean light) {
            darkMode = !light;
            return this;
        }

        public Builder setDarkMode(boolean dark) {
            darkMode = dark;
            return this;
        }

        public Builder setTouchOutside(boolean dismiss) {
            touchOutside = dismiss;
            return this;
        }

        public Builder setDismissOnTouchOutside(boolean dismiss) {
            return setTouchOutside(dismiss);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(BasePopup popup) {
            this.popup = popup;
            return this;
        }

        public Builder setContent(BasePopup popup) {
            return setContentView(popup);
        }

        public Builder setCustomPopup(BasePopup popup) {
            return setContentView(popup);
        }

        /**
         * The popup must be set before this call, since it becomes the dialog's content and is
         * attached.
         */
        public Dialog show() {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(popup);
            dialog.setCancelable(cancelable);
            // Outside touches close only if the dialog is also cancelable: setCancelable(false)
            // with touchOutside true keeps it open.
            dialog.setCanceledOnTouchOutside(cancelable && touchOutside);
            // Attaches before show, so the popup has its dialog and dark flag when it first
            // appears.
            popup.attach(dialog, darkMode);
            dialog.show();
            return dialog;
        }
    }
}
