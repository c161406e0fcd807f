// Stand-in for Google sign-in's GoogleSignInClient: Google sign-in can't be had here. Its intent
// names the sign-in action and the server client id; whoever answers it returns the account's id
// token in GoogleSignIn.EXTRA_ID_TOKEN, or a failure in GoogleSignIn.EXTRA_STATUS_CODE.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", options.serverClientId);
    }
}
