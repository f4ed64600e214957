/*
 * Displays a remote policy page in a WebView with image loading and JavaScript enabled. The client
 * and settings are installed before the single loadUrl call in onCreate, so the first page load
 * already uses them.
 */
package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyPolicyActivity extends Activity {

    WebView webViewTc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        webViewTc = findViewById(R.id.webView);


                // Set before loadUrl so that links and redirects from the first page go through
                // MyBrowser.
                webViewTc.setWebViewClient(new MyBrowser());
                webViewTc.getSettings().setLoadsImagesAutomatically(true);
                webViewTc.getSettings().setJavaScriptEnabled(true);
                webViewTc.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webViewTc.loadUrl("https://policy-site.example/home");
    }

    // keeps navigation inside the WebView
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL was handled here, which skips the default
            // handling. The explicit loadUrl does the navigation.
            view.loadUrl(url);
            return true;
        }
    }

}
