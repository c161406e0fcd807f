package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Null or empty messages are skipped, and every "<br>" is removed. Durations 1 and 0 are
 * LENGTH_LONG and LENGTH_SHORT.
 */
public abstract class ToastUtil {
    public static void showLongToast(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(context, str.replaceAll("<br>", ""), 1).show();
        }
    }

    public static void showShortToast(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(context, str.replaceAll("<br>", ""), 0).show();
        }
    }
}
