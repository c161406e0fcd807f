package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

/**
 * Dialog button handler that retries login with the credentials captured at construction.
 */
public final class LoginClickListener implements DialogInterface.OnClickListener {
    public final String username;
    public final String password;

    public LoginClickListener(String uName, String uPwd) {
        this.username = uName;
        this.password = uPwd;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrivateSDK.callLogin(this.username, this.password);
    }
}
