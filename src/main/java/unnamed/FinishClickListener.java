package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

/**
 * Button handler that finishes the host activity.
 */
public final class FinishClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrivateSDK.mActivity.finish();
    }
}
