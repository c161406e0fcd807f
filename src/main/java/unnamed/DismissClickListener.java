/*
 * Dismisses the current shared loading dialog when its layout is tapped.
 */
package unnamed;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        LoadingDialog.loadingDialog.dismiss();
    }
}
