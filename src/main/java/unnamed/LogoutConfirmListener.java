/*
 * Dialog button listener that logs the player out through PrivateSDK.callLogout, whichever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrivateSDK.callLogout();
    }
}
