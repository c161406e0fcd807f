/*
 * Sends a "level_up" tracking event when run. The server id and name, the character id and name,
 * and the level all go into a Bundle as string values.
 */
package unnamed;

import android.os.Bundle;

import com.melsano.sdk.PrivateSDK;

public final class LevelUpTask implements Runnable {
    public final String serverId;
    public final String serverName;
    public final String charId;
    public final String charName;
    public final String charLevel;

    /**
     * All five values are captured at construction, so run() reports exactly what the caller
     * passed in, whenever it executes.
     */
    public LevelUpTask(String serverId, String serverName, String charId, String charName, String charLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.charId = charId;
        this.charName = charName;
        this.charLevel = charLevel;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putString("serverId", serverId);
        bundle.putString("serverName", serverName);
        bundle.putString("charId", charId);
        bundle.putString("charName", charName);
        bundle.putString("charLevel", charLevel);
        PrivateSDK.trackingEventWithData("level_up", bundle);
    }
}
