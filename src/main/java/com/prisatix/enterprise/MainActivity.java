package com.prisatix.enterprise;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * PrisaTix Enterprise: Az egyetlen képernyő, egy WebView a csomagolt webes felülettel.
 */
public class MainActivity extends Activity {

    public static final String START_URL = "file:///android_asset/public/index.html";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(START_URL);
    }
}
