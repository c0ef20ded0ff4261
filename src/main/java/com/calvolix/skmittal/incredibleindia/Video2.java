/*
 * Loads the Intent's "vid" string as a URL in a JavaScript-enabled WebView; without that extra the
 * view stays blank.
 */
package com.calvolix.skmittal.incredibleindia;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video of a push message: loads the "vid" address in a WebView.
 */
public class Video2 extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video2);

        webView = findViewById(R.id.video);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        String vid = getIntent().getStringExtra("vid");
        if (vid != null) {
            webView.loadUrl(vid);
        }
    }
}
