/*
 * Performs one synchronous HTTP exchange per call with the app's server and reports the result
 * through a two-method callback run on the calling thread. request builds the address from
 * ApiConfig.serverUrl and writes form-encoded params for a POST. It reads the whole response body
 * with readAll and always releases the connection in finally.
 */
package app.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import config.ApiConfig;

/**
 * Blocking HTTP calls to the app's server at ApiConfig.serverUrl; call it off the main thread.
 */
public final class ApiClient {

    public interface ResponseListener {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String response);
    }

    /**
     * Sends params to serverUrl + path, as the body of a POST when post is set, else as the query
     * of a GET. A 2xx answer goes to onSuccess; any other, or no answer (status 0), to onFailure.
     */
    public static void request(String params, String path, boolean post, ResponseListener listener) {
        String address = ApiConfig.serverUrl + path;
        // For a GET with empty params no "?" is added; e.g. path "apps" with params "id=x" gives
        // serverUrl + "apps?id=x".
        if (!post && params.length() > 0) {
            address += "?" + params;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // getInputStream throws for status 400 and above, so error answers are read from the
            // error stream instead. That stream may be null when there is no body, which gives an
            // empty string; a 3xx answer is read normally but still goes to onFailure.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : readAll(in);
            if (status >= 200 && status < 300) {
                listener.onSuccess(status, body);
            } else {
                listener.onFailure(status, body);
            }
        } catch (IOException e) {
            // Connection failures, 10-second timeouts and write errors all end here with status 0;
            // String.valueOf turns a null message into the text "null".
            listener.onFailure(0, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
