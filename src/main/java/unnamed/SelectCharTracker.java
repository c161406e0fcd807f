/*
 * Records a select_char tracking event through PrivateSDK with the server and character details
 * captured at construction.
 */
package unnamed;

import android.os.Bundle;

import com.melsano.sdk.PrivateSDK;

public final class SelectCharTracker implements Runnable {
    public final String serverId;
    public final String serverName;
    public final String charId;
    public final String charName;
    public final String charLevel;

    public SelectCharTracker(String serverId, String serverName, String charId, String charName, String charLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.charId = charId;
        this.charName = charName;
        this.charLevel = charLevel;
    }

    @Override
    public final void run() {
        // Builds the same five-key Bundle as PaymentOpenTracker; only the event name differs.
        Bundle dataBundle = new Bundle();
        dataBundle.putString("serverId", serverId);
        dataBundle.putString("serverName", serverName);
        dataBundle.putString("charId", charId);
        dataBundle.putString("charName", charName);
        dataBundle.putString("charLevel", charLevel);
        PrivateSDK.trackingEventWithData("select_char", dataBundle);
    }
}
