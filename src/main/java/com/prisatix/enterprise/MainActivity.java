package com.prisatix.enterprise;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.print.PrintManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * PrisaTix Enterprise: Az egyetlen képernyő, egy WebView a csomagolt webes felülettel,
 * amely a hardver vonalkód olvasók broadcastjait Custom Eventként kapja meg, és a
 * "NativeBridge" JavaScript interfészen éri el az eszköz funkcióit.
 */
public class MainActivity extends Activity {

    public static final String START_URL = "file:///android_asset/public/index.html";
    public static final String BRIDGE_NAME = "NativeBridge";
    public static final String FILE_PROVIDER_AUTHORITY = "com.prisatix.enterprise.fileprovider";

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
        webView.addJavascriptInterface(this, BRIDGE_NAME);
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

    /**
     * Az eszköz adatai "isNative" JSON formában a webes felületnek.
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // A helper alapértelmezett verziója marad
        }
        return NativeBridgeHelper.formatDeviceInfoJson(
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, versionName);
    }

    /**
     * Egyetlen rezgés a 10 és 1000 ms közé fogott időtartammal.
     */
    @JavascriptInterface
    public void vibrate(int durationMs) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createOneShot(
                NativeBridgeHelper.clampVibrationDuration(durationMs), VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /**
     * Elmenti a Base64 tartalmat a megosztási könyvtárba, és megnyitja rá az Android megosztás ablakát.
     * Üres vagy hibás Base64, illetve sikertelen írás esetén false, és semmi nem indul.
     */
    @JavascriptInterface
    public boolean shareFile(String base64Contents, String fileName) {
        Uri uri;
        try {
            File file = NativeBridgeHelper.writeSharedFile(getCacheDir(), base64Contents, fileName);
            uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(getContentResolver().getType(uri))
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, null));
        return true;
    }

    /**
     * Kinyomtatja a WebView tartalmát a szanált feladatnéven, a UI szálon.
     */
    @JavascriptInterface
    public void print(String jobName) {
        String name = NativeBridgeHelper.sanitizePrintJobName(jobName);
        runOnUiThread(() -> {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            printManager.print(name, webView.createPrintDocumentAdapter(name), null);
        });
    }
}
