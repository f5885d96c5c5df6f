/*
 * Splits the query after the first '?' into name and value at each parameter's first '=',
 * URL-decoding both. Example: "p?a=1&b=x+y&c" gives a="1" and b="x y", while c, which has no '=',
 * is dropped. A repeated name keeps its last value.
 */
package com.eltavo.pay.sdk.utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlParamParser {

    /**
     * @return the URL-decoded query parameters of the url
     */
    public static Bundle parse(String url) throws UnsupportedEncodingException {
        Bundle bundle = new Bundle();
        int start = url.indexOf('?');
        if (start != -1) {
            for (String param : url.substring(start + 1).split("&")) {
                int eq = param.indexOf('=');
                if (eq > 0)
                    bundle.putString(URLDecoder.decode(param.substring(0, eq), "UTF-8"), URLDecoder.decode(param.substring(eq + 1), "UTF-8"));
            }
        }
        return bundle;
    }
}
