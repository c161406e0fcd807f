/*
 * Reports that a tutorial was finished on one server: run() puts the server id and name in a
 * Bundle and sends it as the "finish_tutorial" tracking event.
 */
package unnamed;

import android.os.Bundle;

import com.melsano.sdk.PrivateSDK;

public final class FinishTutorialTask implements Runnable {
    public final String serverId;
    public final String serverName;

    public FinishTutorialTask(String serverId, String serverName) {
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putString("serverId", serverId);
        bundle.putString("serverName", serverName);
        PrivateSDK.trackingEventWithData("finish_tutorial", bundle);
    }
}
