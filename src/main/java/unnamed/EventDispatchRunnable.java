/*
 * Delivers one event string to the listener held by a PSJavaScriptInterface, wrapped as a Runnable
 * so the delivery can be scheduled rather than made directly.
 */
package unnamed;

import com.melsano.sdk.ui.PSJavaScriptInterface;

public final class EventDispatchRunnable implements Runnable {
    public final PSJavaScriptInterface jsInterface;
    public final String event;

    public EventDispatchRunnable(PSJavaScriptInterface jsInterface, String event) {
        this.jsInterface = jsInterface;
        this.event = event;
    }

    @Override
    public final void run() {
        this.jsInterface.mListener.onEvent(this.event);
    }
}
