/*
 * Runnable that JsInterfaceEventListener posts six seconds after a LoginGG event; run contains no
 * statements.
 */
package unnamed;

public final class LoginGgDelayTask implements Runnable {
    public LoginGgDelayTask(JsInterfaceEventListener listener) {
        super();
    }

    @Override
    public final void run() {
    }
}
