/*
 * Runs MainActivity under Robolectric and drives it the way the web page would: through scanner
 * broadcasts and through the object registered under BRIDGE_NAME. Each test gets a fresh activity,
 * and the WebView is taken from the content view. Robolectric's WebView shadow records loaded
 * URLs, evaluated scripts and registered interfaces, so every check reads those records instead of
 * a rendered page.
 */
package com.prisatix.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * PrisaTix Enterprise: A képernyő feladatai úgy, ahogy a Robolectric elindítja az activity-t.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private WebView webView;

    @Before
    public void startActivity() {
        // setup() runs the lifecycle through onStart, where the barcode receiver is registered.
        // Without it, the broadcasts below would reach nothing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setContentView makes the WebView the only child of the android.R.id.content container,
        // so it sits at index 0.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsBundledPage() {
        assertEquals("PrisaTix Enterprise", activity.getString(R.string.app_name));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The shadow only records the URL; nothing is rendered.
        assertEquals(MainActivity.START_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void scannerBroadcastDispatchesBarcodeEventAndBlankScanNothing() {
        activity.sendBroadcast(new Intent(BarcodeIntentParser.ACTION_HONEYWELL_DATA)
                .putExtra(BarcodeIntentParser.EXTRA_HONEYWELL_DATA, "   "));
        // Idling the main looper delivers the queued broadcast, so onReceive has run before the
        // check. Otherwise the null check would pass without testing anything.
        shadowOf(Looper.getMainLooper()).idle();
        // Blank Honeywell data gives an empty payload, so evaluateJavascript is never called.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        activity.sendBroadcast(new Intent(BarcodeIntentParser.ACTION_ZEBRA_RESULT)
                .putExtra(BarcodeIntentParser.EXTRA_ZEBRA_DATA, " 4006381333931 ")
                .putExtra(BarcodeIntentParser.EXTRA_ZEBRA_LABEL_TYPE, "EAN13"));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script.contains("new CustomEvent('prisatix:android-barcode'"));
        // The spaces around the Zebra data are trimmed before injection.
        assertTrue(script.contains("barcode: '4006381333931', symbology: 'EAN13'"));
    }

    @Test
    public void bridgeGivesDeviceInfoJson() {
        String json = bridge().getDeviceInfo();
        assertTrue(json.startsWith("{\"isNative\":true,"));
        assertTrue(json.contains("\"osVersion\":\"Android " + Build.VERSION.RELEASE + "\""));
    }

    @Test
    public void bridgeVibratesForClampedDuration() {
        bridge().vibrate(5000);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The 5000 ms request is clamped to the 1000 ms upper bound.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    @Config(shadows = RecordingPrintManager.class)
    public void bridgePrintsWebViewUnderSanitizedJobName() {
        // The static field outlives a test, so it is reset first.
        RecordingPrintManager.lastJobName = null;
        bridge().print("a/b:c");
        // Idling makes sure any work posted through runOnUiThread has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The "/" and ":" characters each become one underscore.
        assertEquals("a_b_c", RecordingPrintManager.lastJobName);
    }

    @Test
    public void bridgeSharesFileThroughFileProvider() throws IOException {
        // The "../x/" part of the name is dropped, so the file lands directly in the shared
        // directory.
        assertTrue(bridge().shareFile("aGVsbG8=", "../x/report.pdf"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the original send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // FileProvider reports the MIME type from the .pdf extension.
        assertEquals("application/pdf", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content://com.prisatix.enterprise.fileprovider/shared_protocols/report.pdf",
                uri.toString());
        // Reading back through the content resolver shows that the URI resolves to the written
        // bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void bridgeRefusesBlankOrBrokenBase64() {
        assertFalse(bridge().shareFile("  ", "report.pdf"));
        assertFalse(bridge().shareFile("not base64!", "report.pdf"));
        // Both failures return before startActivity, so no activity is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private MainActivity bridge() {
        // onCreate registers the activity itself as the interface, so the cast holds.
        return (MainActivity) shadowOf(webView).getJavascriptInterface(MainActivity.BRIDGE_NAME);
    }

    /**
     * PrisaTix Enterprise: Rögzíti a nyomtatási hívást, mert a Robolectricben nincs nyomtató szolgáltatás.
     */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static, because Robolectric creates the shadow instance and the test holds no reference
         * to it.
         */
        static String lastJobName;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
                                 PrintAttributes attributes) {
            lastJobName = printJobName;
            // A null return is enough, since MainActivity.print ignores the result.
            return null;
        }
    }
}
