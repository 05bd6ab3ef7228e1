/*
 * Opens the url extra in a WebView and, whenever the activity finishes, tells the shared SDK
 * instance that its page was left.
 */
package com.tormetra.android.ledu.gamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormetra.android.ledu.gamesdk.LeduCommplatform;

/** The SDK's web page (pay page, user centre, feedback): shows the url extra. */
public class LeduPayWeb extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish for every page, the user centre included; payPageLeft ignores it
        // unless a pay is open.
        LeduCommplatform.getInstance(getApplicationContext()).payPageLeft();
    }
}
