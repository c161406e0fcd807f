/*
 * Runnable that JsInterfaceEventListener posts six seconds after a LoginFB event; run contains no
 * statements.
 */
package unnamed;

public final class LoginFbDelayTask implements Runnable {
    public LoginFbDelayTask(JsInterfaceEventListener listener) {
        super();
    }

    @Override
    public final void run() {
    }
}
