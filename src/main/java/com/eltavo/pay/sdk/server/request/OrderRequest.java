/*
 * Builds the order command's encrypted body from the game's order fields and the chosen pay type.
 * It adds SdkConfig's app id, app key and channel when the body is built.
 */
package com.eltavo.pay.sdk.server.request;

import com.eltavo.pay.sdk.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest extends Request {
    private final String orderId;
    private final String extraParam;
    private final int payType;
    private final int amount;
    private final String propsName;

    /**
     * Stores the values as given; any checking is left to the caller.
     */
    public OrderRequest(String orderId, String extraParam, int payType, int amount, String propsName) {
        super(COMMAND_ORDER, true);
        this.orderId = orderId;
        this.extraParam = extraParam;
        this.payType = payType;
        this.amount = amount;
        this.propsName = propsName;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        // amount and pay_type go in as JSON numbers, the rest as strings.
        return new JSONObject().put("order_id", orderId)
                .put("extra_param", extraParam)
                .put("pay_type", payType)
                .put("amount", amount)
                .put("props_name", propsName)
                .put("app_id", SdkConfig.getAppId())
                .put("app_key", SdkConfig.getAppKey())
                .put("channel", SdkConfig.getChannelId());
    }
}
