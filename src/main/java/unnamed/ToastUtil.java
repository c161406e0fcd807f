/*
 * Static helpers that show a message as a long or a short toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Null or empty messages are skipped, and every "<br>" is removed.
 */
public abstract class ToastUtil {
    public static void showLongToast(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            // replaceAll reads "<br>" as a regex, which matches only that literal text.
            // "Done<br>Thanks" shows as "DoneThanks", with no space added.
            Toast.makeText(context, message.replaceAll("<br>", ""), Toast.LENGTH_LONG).show();
        }
    }

    public static void showShortToast(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message.replaceAll("<br>", ""), Toast.LENGTH_SHORT).show();
        }
    }
}
