/*
 * Bridges calls from a WebView page's JavaScript to a PSJSInterfaceListener. Each exposed method
 * forwards its string to sdkEvent, which posts an EventDispatchRunnable carrying this object and
 * the data onto the activity's UI thread.
 */
package com.melsano.sdk.ui;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.melsano.sdk.listeners.PSJSInterfaceListener;

import unnamed.EventDispatchRunnable;

public class PSJavaScriptInterface {

    private final Activity mActivity;
    /**
     * When this or the activity is null, sdkEvent drops every event without error.
     */
    public final PSJSInterfaceListener mListener;

    public PSJavaScriptInterface(Activity activity, PSJSInterfaceListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    @JavascriptInterface
    public void sdkEvent(String data) {
        // Events from the web page are handed to the listener on the UI thread
        if (mListener != null && mActivity != null) {
            mActivity.runOnUiThread(new EventDispatchRunnable(this, data));
        }
    }

    /**
     * sdklogin and sdkpay take exactly the same path as sdkEvent, so the name the page calls does
     * not change how the data is handled.
     */
    @JavascriptInterface
    public void sdklogin(String data) {
        sdkEvent(data);
    }

    @JavascriptInterface
    public void sdkpay(String data) {
        sdkEvent(data);
    }

}
