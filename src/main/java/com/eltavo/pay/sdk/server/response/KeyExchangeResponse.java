/*
 * Reads the one data field two ways, as the device id or as the server's public key, so a caller
 * must check the status before choosing.
 */
package com.eltavo.pay.sdk.server.response;

public class KeyExchangeResponse extends BaseResponse {

    public KeyExchangeResponse(RawResponse response) {
        super(response);
    }

    /**
     * @return the device id that the server gave, on SUCCESS
     */
    public String getDeviceId() {
        return getData();
    }

    /**
     * @return the server's RSA modulus in hex, on INVALIDATE_PUBLIC_KEY
     */
    public String getPublicKey() {
        return getData();
    }
}
