/*
 * Sends one POST per call on its own new thread and hands the outcome back through the main
 * looper.
 */
package com.tormetra.android.ledu.gamesdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts a form on a background thread and answers the handler on the main thread. */
public class HttpClient {
    public static void post(String url, String form, HttpResponseHandler handler) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Enabling output makes HttpURLConnection send a POST, and the form is written as
                // UTF-8 bytes.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                // getInputStream throws for an HTTP error status, so those end in onFailure just
                // like network errors.
                String response = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                main.post(() -> handler.onSuccess(response));
            } catch (Exception e) {
                // Any exception on the way, from connecting to reading, is posted to onFailure
                // instead of onSuccess.
                main.post(() -> handler.onFailure(e));
            }
        }).start();
    }
}
