package com.tormetra.android.ledu.gamesdk.http;

/** Receives a server call's answer on the main thread. */
public class HttpResponseHandler {
    public void onSuccess(String response) {
    }

    public void onFailure(Throwable throwable) {
    }
}
