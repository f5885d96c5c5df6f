/*
 * Builds the key-exchange body, which is sent unencrypted. It holds the package name, app id and
 * channel, plus a key and IV that SdkConfig encrypts with the public key it holds.
 */
package com.eltavo.pay.sdk.server.request;

import com.eltavo.pay.sdk.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyExchangeRequest extends Request {
    private final String packageName;

    public KeyExchangeRequest(String packageName) {
        super(COMMAND_KEY_EXCHANGE, false);
        this.packageName = packageName;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        // Every toJson call, and so every getBody call, replaces SdkConfig's keys, so building the
        // body twice sends different keys.
        SdkConfig config = SdkConfig.getInstance();
        // fresh keys, encrypted with the public key in force
        config.generateEncryptedKeys();
        return new JSONObject().put("package_name", packageName)
                .put("app_id", SdkConfig.getAppId())
                .put("channel", SdkConfig.getChannelId())
                .put("key", config.getEncryptedKey())
                .put("iv", config.getEncryptedIv());
    }
}
