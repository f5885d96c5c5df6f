/*
 * Reads the order's pay page URL from the reply's data field.
 */
package com.eltavo.pay.sdk.server.response;

public class PayResponse extends BaseResponse {

    public PayResponse(RawResponse response) {
        super(response);
    }

    /**
     * @return the pay page of the order, on SUCCESS
     */
    public String getUrl() {
        return getData();
    }
}
