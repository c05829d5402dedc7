package unnamed;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * An explicit Intent for a screen of another module, named by its class.
 */
public class IntentFactory {

    public static Intent create(String className) {
        return new Intent().setClassName(Utils.getApp(), className);
    }

    public static Intent createIntent(String className) {
        return create(className);
    }
}
