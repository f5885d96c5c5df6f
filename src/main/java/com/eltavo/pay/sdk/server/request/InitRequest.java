/*
 * Builds the init command's body, sent encrypted: a JSON object with SdkConfig's app id and
 * channel, read each time the body is built.
 */
package com.eltavo.pay.sdk.server.request;

import com.eltavo.pay.sdk.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequest extends Request {

    public InitRequest() {
        super(COMMAND_INIT, true);
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return new JSONObject().put("app_id", SdkConfig.getAppId())
                .put("channel", SdkConfig.getChannelId());
    }
}
