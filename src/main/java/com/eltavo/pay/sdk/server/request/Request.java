/*
 * Holds what every command shares: the command number, protocol version 1, a random sequence
 * number, the encrypted flag and an extra block of SdkConfig.DEFAULT_LENGTH bytes. Subclasses
 * supply toJson; getBody serialises it as UTF-8 and passes it through DesCipher when flag is 1.
 */
package com.eltavo.pay.sdk.server.request;

import com.eltavo.pay.sdk.SdkConfig;
import com.eltavo.pay.sdk.crypt.DesCipher;
import com.eltavo.pay.sdk.server.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the payment server: the header fields that HttpClient writes, and a JSON body,
 * DES-encrypted when flag is 1.
 */
public abstract class Request {
    public static final short COMMAND_KEY_EXCHANGE = 1;
    public static final short COMMAND_INIT = 2;
    public static final short COMMAND_ORDER = 3;
    public static final short PROTOCOL_VERSION = 1;

    public final short command;
    public final short version = PROTOCOL_VERSION;
    /**
     * Drawn once per request, in 0..32766. Field initialisers run before the constructor body.
     */
    public final short sequence = DeviceUtils.randomShort();
    public final byte flag;
    public final byte[] extra = new byte[SdkConfig.DEFAULT_LENGTH];

    protected Request(short command, boolean encrypted) {
        SdkConfig.getInstance(); // loads the app's settings and DES keys that the body needs
        this.command = command;
        this.flag = (byte) (encrypted ? 1 : 0);
    }

    protected abstract JSONObject toJson() throws JSONException;

    public byte[] getBody() throws Exception {
        byte[] body = toJson().toString().getBytes("UTF-8");
        return flag == 1 ? DesCipher.encrypt(body) : body;
    }
}
