/*
 * Both methods walk the parameters through a TreeMap, so the keys come in their natural order
 * whatever map is passed in.
 */
package com.tormetra.android.ledu.gamesdk.util;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** Signs request parameters with the game secret: MD5 over the sorted key=value pairs and the secret. */
public class SignUtil {
    /** The parameters as a URL-encoded query, with their sign appended. */
    public static String signParams(Map<?, ?> params, String secret) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(params).entrySet()) {
            // Values are URL-encoded in the query but signed raw: {b=2, a="x y"} gives
            // a=x+y&b=2&sign=..., with the sign taken over a=x y&b=2& plus the secret.
            query.append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8)).append('&');
        }
        return query.append("sign=").append(sign(params, secret)).toString();
    }

    public static String sign(Map<?, ?> params, String secret) {
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(params).entrySet()) {
            raw.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(raw.append(secret).toString().getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so the sign is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
