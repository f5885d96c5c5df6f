/*
 * Reads the status and the "data" string of a raw response, for the typed responses to share. A
 * null response keeps OTHER_ERROR and empty data. An empty body, a body that is not JSON, or one
 * without "data" keeps the status but leaves data empty.
 */
package com.eltavo.pay.sdk.server.response;

import android.text.TextUtils;

import com.eltavo.pay.sdk.server.ResponseStatus;
import com.eltavo.pay.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response's status, and the "data" of its JSON body.
 */
public class BaseResponse {
    private ResponseStatus status = ResponseStatus.OTHER_ERROR;
    private String data = "";

    public BaseResponse(RawResponse response) {
        if (response == null)
            return;
        status = response.getStatus();
        try {
            if (!TextUtils.isEmpty(response.getBody()))
                data = JsonUtils.getString(new JSONObject(response.getBody()), "data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
