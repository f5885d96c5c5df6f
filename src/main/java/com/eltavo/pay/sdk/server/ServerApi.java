/*
 * Performs the server calls of the SDK over HttpClient. Before initialization, a key exchange is
 * retried up to three times. A success stores the device id in SdkConfig. An invalid-public-key
 * status stores the key the server returned and tries again. requestOrder posts an order directly
 * and wraps the reply in a PayResponse.
 */
package com.eltavo.pay.sdk.server;

import com.eltavo.pay.sdk.SdkConfig;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.server.request.InitRequest;
import com.eltavo.pay.sdk.server.request.KeyExchangeRequest;
import com.eltavo.pay.sdk.server.request.OrderRequest;
import com.eltavo.pay.sdk.server.request.Request;
import com.eltavo.pay.sdk.server.response.BaseResponse;
import com.eltavo.pay.sdk.server.response.InitResponse;
import com.eltavo.pay.sdk.server.response.KeyExchangeResponse;
import com.eltavo.pay.sdk.server.response.PayResponse;
import com.eltavo.pay.sdk.server.response.RawResponse;
import com.eltavo.pay.sdk.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class ServerApi {

	private static volatile boolean initialized = false;

	private static final int MAX_KEY_EXCHANGES = 3;

	/**
	 * A public, non-final field, so every later request uses whatever value it holds at call time.
	 */
	public static String BASE_URL = "http://open.gamepay.example/phone/index.php";

	/**
	 * Returns null when sendRequest gives null, for example when the key exchange threw.
	 */
	public static InitResponse requestPublicKey() {
		InitResponse result = null;
		try {
			RawResponse response = sendRequest(new InitRequest(), result);
			if (response != null) {
				result = new InitResponse(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected static RawResponse sendRequest(Request request, BaseResponse response) {
		RawResponse resp = null;
		try {
			// Returns null if the URL cannot be parsed on the first attempt; the getStatus call
			// then throws and resp stays null.
			KeyExchangeResponse keyResponse = requestWithRetry();

			// Only the status of the key exchange is carried over, so a success yields an
			// empty-message SUCCESS response.
			if (keyResponse.getStatus() == ResponseStatus.SUCCESS) {
				resp = new RawResponse(ResponseStatus.SUCCESS, "");
			} else {
				resp = new RawResponse(keyResponse.getStatus(), keyResponse.getStatus().message);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resp;
	}

	private static KeyExchangeResponse requestWithRetry() {
		KeyExchangeResponse response = null;
		try {
			// If all three attempts report INVALIDATE_PUBLIC_KEY, the last response, with that
			// status, is returned.
			for (int attempt = 0; attempt < MAX_KEY_EXCHANGES; attempt++) {
				KeyExchangeRequest request = new KeyExchangeRequest(ZYGameManager.getContext().getPackageName());
				URL url = new URL(BASE_URL);
				response = new KeyExchangeResponse(HttpClient.sendRequest(url, request));
				ResponseStatus status = response.getStatus();
				if (status == ResponseStatus.SUCCESS) {
					SdkConfig.getInstance().setDeviceId(response.getDeviceId());
					break;
				} else if (status == ResponseStatus.INVALIDATE_PUBLIC_KEY) {
					SdkConfig.getInstance().setPublicKey(response.getPublicKey());
				} else {
					LogUtils.error(status.message);
					break;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Returns null only when BASE_URL is not a valid URL; network failures come back as a
	 * PayResponse built from HttpClient's fallback status.
	 */
	public static PayResponse requestOrder(String orderId, String extraParam, final int payType, final int amount, String propsName) {

		PayResponse response = null;
		try {
			OrderRequest request = new OrderRequest(orderId, extraParam, payType, amount, propsName);
			URL url = new URL(ServerApi.BASE_URL);
			response = new PayResponse(HttpClient.sendRequest(url, request));

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return response;
	}
}
