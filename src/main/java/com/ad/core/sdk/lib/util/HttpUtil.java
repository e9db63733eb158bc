/*
 * Sends one form-encoded POST and reads the whole answer back as UTF-8 text. Every failure is
 * logged through AdHost and returned as null, so callers only need a null check.
 */
package com.ad.core.sdk.lib.util;

import com.ad.AdHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * POSTs the encoded params to url and gives the answer's body, or null when the request fails
     * or the answer is not 200. Blocks, so it must not run on the main thread.
     */
    public static String request(String url, String params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10 s. An unreachable host fails after about 10 s at connect, and a
            // stalled answer fails after 10 s without data. Both end up as null through the catch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // params must not be null. A null here throws, is caught and gives null.
            out.write(params.getBytes("UTF-8"));
            out.close();
            // Any code but 200 gives null, even other 2xx codes such as 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AdHost.logWarn(url + " answered " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. The whole body is kept in
            // memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the answer declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            AdHost.logError(url + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, the early null return included, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
