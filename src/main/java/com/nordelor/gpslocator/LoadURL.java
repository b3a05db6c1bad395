package com.nordelor.gpslocator;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordelor.gpslocator.test.R;
import com.google.analytics.tracking.android.TrackedActivity;

/**
 * Shows the web page given in the "URL" extra.
 */
public class LoadURL extends TrackedActivity {

    private final String URL = "URL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
