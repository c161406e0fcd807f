/*
 * Dialog button handler that finishes PrivateSDK.mActivity whatever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrivateSDK.mActivity.finish();
    }
}
