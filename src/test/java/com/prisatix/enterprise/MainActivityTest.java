package com.prisatix.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
}
