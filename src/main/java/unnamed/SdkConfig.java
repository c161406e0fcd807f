/*
 * Static SDK settings filled from a Properties object. Each key that is absent leaves the current
 * value unchanged.
 */
package unnamed;

import java.util.Properties;

public abstract class SdkConfig {
    public static String appId;

    public static String facebookAppId;

    public static String facebookClientToken;
    public static String googleClientId;
    public static byte is18 = 0;

    public static void loadConfig(Properties params) {
        appId = params.getProperty("app_id", appId);
        googleClientId = params.getProperty("google_client_id", googleClientId);
        facebookAppId = params.getProperty("facebook_app_id", facebookAppId);
        facebookClientToken = params.getProperty("facebook_client_token", facebookClientToken);
        // is18 starts at 0 and changes only when its key is present. The value is trimmed and
        // parsed as a byte, so " 1 " gives 1. A non-numeric value throws NumberFormatException
        // after the string settings above are already set.
        if (params.containsKey("is18")) {
            is18 = Byte.parseByte(params.getProperty("is18").trim());
        }
        if (params.containsKey("auto_language")) {
            Boolean.parseBoolean(params.getProperty("auto_language"));
        }
    }
}
