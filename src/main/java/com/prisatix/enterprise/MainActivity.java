package com.prisatix.enterprise;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * PrisaTix Enterprise: Az egyetlen képernyő, egy WebView a csomagolt webes felülettel,
 * amely a hardver vonalkód olvasók broadcastjait Custom Eventként kapja meg.
 */
public class MainActivity extends Activity {

    public static final String START_URL = "file:///android_asset/public/index.html";

    private WebView webView;

    private final BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String payload = BarcodeIntentParser.createJavascriptInjectionPayload(
                    BarcodeIntentParser.parse(intent));
            if (!payload.isEmpty()) {
                webView.evaluateJavascript(payload, null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(START_URL);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BarcodeIntentParser.ACTION_ZEBRA_RESULT);
        filter.addAction(BarcodeIntentParser.ACTION_HONEYWELL_DATA);
        filter.addAction(BarcodeIntentParser.ACTION_BARCODE_SCANNED);
        // A szkenner szolgáltatás egy másik alkalmazás, ezért exportált receiver kell.
        registerReceiver(barcodeReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onStop() {
        unregisterReceiver(barcodeReceiver);
        super.onStop();
    }
}
