/*
 * Dialog button handler that calls PrivateSDK.callLogin with the username and password given at
 * construction, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class LoginClickListener implements DialogInterface.OnClickListener {
    public final String username;
    public final String password;

    /**
     * Both values are fixed when the listener is built.
     */
    public LoginClickListener(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrivateSDK.callLogin(this.username, this.password);
    }
}
