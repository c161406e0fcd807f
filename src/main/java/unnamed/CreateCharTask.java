/*
 * Packs a character-creation event into a Bundle when run. The server id and name and the
 * character id and name go under fixed keys, and the Bundle is sent to
 * PrivateSDK.trackingEventWithData as "create_char".
 */
package unnamed;

import android.os.Bundle;

import com.melsano.sdk.PrivateSDK;

public final class CreateCharTask implements Runnable {
    public final String serverId;
    public final String serverName;
    public final String charId;
    public final String charName;

    public CreateCharTask(String serverId, String serverName, String charId, String charName) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.charId = charId;
        this.charName = charName;
    }

    @Override
    public final void run() {
        // A null field is stored as a null value under its key rather than being left out.
        var bundle = new Bundle();
        bundle.putString("serverId", serverId);
        bundle.putString("serverName", serverName);
        bundle.putString("charId", charId);
        bundle.putString("charName", charName);
        String eventName = "create_char";
        PrivateSDK.trackingEventWithData(eventName, bundle);
    }
}
