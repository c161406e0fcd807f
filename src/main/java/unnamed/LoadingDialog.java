/*
 * Keeps one shared full-screen loading dialog with a spinning icon and a message. showLoading may
 * be called from any thread, because it posts its work to the main executor. There it closes any
 * existing dialog first, then builds and shows a new one. dismissLoading closes whatever dialog is
 * current.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsano.sdk.R;

public abstract class LoadingDialog {

    /**
     * Only the latest dialog is tracked; it is replaced on every showLoading and stays set after
     * dismissal.
     */
    public static Dialog loadingDialog;

    public static void showLoading(final Context context, final boolean canDismiss, final String message) {
        ContextCompat.getMainExecutor(context).execute(() -> {
            dismissLoading();

            loadingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            loadingDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            loadingDialog.setContentView(R.layout.dialog_loadding);
            loadingDialog.setCancelable(canDismiss);
            loadingDialog.show();

            loadingDialog.findViewById(R.id.ivLoading).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_spinner_smooth));
            ((TextView)loadingDialog.findViewById(R.id.tvDialogLoading)).setText(message);

            // A tap on the layout closes the dialog only when canDismiss is set, matching
            // setCancelable.
            if (canDismiss) {
                loadingDialog.findViewById(R.id.layoutDialogLoading).setOnClickListener(new DismissClickListener());
            }
        });
    }

    public static void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {}
    }
}
