/*
 * Starts a token request from the player session's account, auth key and device id, using shared
 * static state in TokenManager. An unforced call returns early once a non-blank token exists. The
 * requesting flag blocks a second request while one is pending. When the call goes ahead, it
 * stores the credentials, signs them with a salt and posts message 1 to TokenManager's handler.
 */
package app.databinding;

import kotlin.text.StringsKt;

public final class ConfigLoader {

    public static final ConfigLoader instance = new ConfigLoader();

    public final void loadConfig(boolean isForce) {
        TokenManager manager = TokenManager.INSTANCE;
        String account = PlayerSession.instance.getAccount();
        String authKey = PlayerSession.instance.getAuthKey();
        String deviceId = PlayerSession.instance.getDeviceId();
        int i = 0;
        if (!isForce && TokenManager.initialized) {
            String token = TokenManager.token;
            if (token != null && !StringsKt.isBlank(token)) {
                return;
            }
        }
        // All three credentials must be non-null and non-blank; otherwise nothing changes, not
        // even the initialized flag.
        if (!TokenManager.requesting
                && account != null && !StringsKt.isBlank(account)
                && authKey != null && !StringsKt.isBlank(authKey)
                && deviceId != null && !StringsKt.isBlank(deviceId)) {
            TokenManager.initialized = true;
            TokenManager.account = account;
            TokenManager.authKey = authKey;
            TokenManager.deviceId = deviceId;
            StringBuilder builder = new StringBuilder().append(TokenManager.account).append(TokenManager.authKey).append(TokenManager.deviceId);
            // the salt is kept as character codes
            StringBuilder salt = new StringBuilder();
            int[] saltCodes = TokenManager.saltCodes;
            int length = saltCodes.length;
            for (; i < length; i++) {
                salt.append((char) saltCodes[i]);
            }
            // The hash input is account, auth key, device id and salt joined in that order, so
            // changing the order changes the signature.
            TokenManager.signature = HashUtil.hash(builder.append((Object) salt).toString());
            // The flag is set before the message is posted, so a call that comes before the
            // handler runs fails the requesting check above.
            TokenManager.requesting = true;
            TokenManager.handler.sendEmptyMessageDelayed(1, 0L);
        }
    }
}
