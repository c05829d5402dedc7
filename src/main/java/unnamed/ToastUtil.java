/*
 * Every method ends in show, which pops a short toast on the application context; the int
 * overloads first turn the resource id into its string.
 */
package unnamed;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Short toasts; every name below shows one.
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int res) {
        show(Utils.getApp().getString(res));
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showToast(int res) {
        showShort(res);
    }

    public static void showToast(String text) {
        show(text);
    }
}
