/*
 * Holds a reply's status and body text, and reads both from a stream.
 */
package com.eltavo.pay.sdk.server.response;

import com.eltavo.pay.sdk.server.ResponseStatus;
import com.eltavo.pay.sdk.server.request.Request;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A response as it comes from the server: status code (short), body length (int), body (UTF-8 JSON).
 */
public class RawResponse {
    private final ResponseStatus status;
    private final String body;

    public RawResponse(ResponseStatus status, String body) {
        this.status = status;
        this.body = body;
    }

    public static RawResponse parse(DataInputStream in) throws IOException {
        // DataInputStream reads big-endian, so bytes 03 87 give 903, INVALIDATE_LOGIN. The next
        // four bytes give the body length, and readFully throws EOFException if the stream ends
        // sooner.
        ResponseStatus status = ResponseStatus.fromCode(in.readShort());
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new RawResponse(status, new String(body, "UTF-8"));
    }

    public static RawResponse parseError(DataInputStream in, Request request) {
        try {
            return parse(in);
        } catch (IOException e) {
            // Any read failure becomes SERVER_ERROR with an empty body, so the caller always gets
            // a response.
            return new RawResponse(ResponseStatus.SERVER_ERROR, "");
        }
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
