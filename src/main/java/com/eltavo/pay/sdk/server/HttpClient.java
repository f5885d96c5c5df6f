/*
 * Sends a Request as a binary POST and turns the reply into a RawResponse. The body is a fixed
 * header followed by the request body. A normal reply is parsed with RawResponse.parse. On an
 * IOException the error stream is parsed with parseError instead. When nothing could be parsed,
 * the result still becomes a RawResponse with a network-based status, so callers never get null.
 */
package com.eltavo.pay.sdk.server;

import com.eltavo.pay.sdk.SdkConfig;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.server.request.Request;
import com.eltavo.pay.sdk.server.response.RawResponse;
import com.eltavo.pay.sdk.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

	public static RawResponse sendRequest(URL urlObj, Request request) {
		HttpURLConnection conn = null;
		RawResponse response = null;
		DataOutputStream os;

		try {
			// Only the protocol string decides the cast, and it is compared case-insensitively.
			if (urlObj.getProtocol().toLowerCase().equals("https")) {
				conn = (HttpsURLConnection) urlObj.openConnection();
			} else {
				conn = (HttpURLConnection) urlObj.openConnection();
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("connection", "close");
			byte[] data = request.getBody();
			os = new DataOutputStream(conn.getOutputStream());
			// header: command, body length, version, sequence, device id, flag, extra bytes
			os.writeShort(request.command);
			// Big-endian lengths; a 100-byte body writes the four bytes 0, 0, 0, 100. The header
			// before the body is 11 bytes plus the device id and extra bytes.
			os.writeInt(data.length);
			os.writeShort(request.version);
			os.writeShort(request.sequence);
			// Uses the platform default charset, so the header length depends on the id's encoded
			// size.
			os.write(SdkConfig.getInstance().getDeviceId().getBytes());
			os.writeByte(request.flag);
			os.write(request.extra);
			os.write(data);
			os.flush();
			os.close();
			// The output stream is already written and closed here, so this only ensures the
			// exchange has started before reading.
			conn.connect();
			InputStream in = null;
			try {
				in = conn.getInputStream();
				if (in != null) {
					response = RawResponse.parse(new DataInputStream(in));
				}
			} catch (IOException e) {
				e.printStackTrace();
				in = conn.getErrorStream();
				if (in != null) {
					// Gets the request too, unlike the normal parse path.
					response = RawResponse.parseError(new DataInputStream(in), request);
				}
			}
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no parsed reply, a live network gives OTHER_ERROR and no network gives NET_ERROR.
		// Both come with an empty message.
		if (response == null) {
			if (NetworkUtils.isNetworkAvailable(ZYGameManager.getContext()))
				response = new RawResponse(ResponseStatus.OTHER_ERROR, "");
			else
				response = new RawResponse(ResponseStatus.NET_ERROR, "");
		}

		return response;
	}


	public static String userAgent;

	private static void applyUserAgent(HttpURLConnection conn) {
		if (userAgent != null)
			conn.setRequestProperty("User-Agent", userAgent);
	}

	/**
	 * Reads all the data found till the stream is finished. The resulting string is the aggregation
	 * of all phases.
	 *
	 * @param reader the reader abstraction to read the stream from.
	 * @return a string with all the data.
	 * @throws java.io.IOException in case the stream reading failed.
	 */
	public static String readAll(BufferedReader reader) throws IOException {
		// Each line gets '\n' appended, so non-empty input always ends in a newline, and an empty
		// stream returns "".
		StringBuilder buffer = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			buffer.append(line).append('\n');
		}
		return buffer.toString();
	}
}
