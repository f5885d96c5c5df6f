/*
 * Wraps the init reply, reading nothing beyond BaseResponse's status and data.
 */
package com.eltavo.pay.sdk.server.response;

public class InitResponse extends BaseResponse {

    public InitResponse(RawResponse response) {
        super(response);
    }
}
