package com.prisatix.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * PrisaTix Enterprise: A képernyő feladatai úgy, ahogy a Robolectric elindítja az activity-t.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private WebView webView;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsBundledPage() {
        assertEquals("PrisaTix Enterprise", activity.getString(R.string.app_name));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(MainActivity.START_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void scannerBroadcastDispatchesBarcodeEventAndBlankScanNothing() {
        activity.sendBroadcast(new Intent(BarcodeIntentParser.ACTION_HONEYWELL_DATA)
                .putExtra(BarcodeIntentParser.EXTRA_HONEYWELL_DATA, "   "));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        activity.sendBroadcast(new Intent(BarcodeIntentParser.ACTION_ZEBRA_RESULT)
                .putExtra(BarcodeIntentParser.EXTRA_ZEBRA_DATA, " 4006381333931 ")
                .putExtra(BarcodeIntentParser.EXTRA_ZEBRA_LABEL_TYPE, "EAN13"));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script.contains("new CustomEvent('prisatix:android-barcode'"));
        assertTrue(script.contains("barcode: '4006381333931', symbology: 'EAN13'"));
    }
}
