/*
 * Robolectric tests for the two entry screens: the splash screen's timed hand-off to the web view
 * activity, and the web view activity's choice of whether to send an Authorization header. Each
 * test builds its activity through a Robolectric controller and drives the main looper's virtual
 * clock by hand. It then reads the results from Robolectric shadows. The tests share no state, and
 * openWebView builds a fresh activity on each call.
 */
package ir.alnezo.keshavarz_yar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import ir.alnezo.keshavarz_yar.View.Activity.ActivityWebView;
import ir.alnezo.keshavarz_yar.View.Activity.SplashActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsItsImageThenOpensThePortal() {
        // Granted before the activity is built, because setup() runs the whole create, start and
        // resume sequence in one call.
        TestSupport.grantInternet();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The clock moves in two steps to bracket the delay. At 1400 ms nothing has started, and
        // by 1500 ms the web view has, so the hand-off fires after 1400 ms and no later than 1500
        // ms. peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then
        // takes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), next.getComponent().getClassName());
        // The login address carries the webapp address as its redirect parameter and is passed
        // whole in the webview_url extra.
        assertEquals("https://my.agriportal.example/authentication/login?ref=website&redirect=https://agriportal.example/webapp",
                next.getStringExtra("webview_url"));

        ImageView image = splash.findViewById(R.id.splash_bg_image);
        // The drawable only has to appear eventually, not by the moment of the hand-off, so this
        // is awaited rather than asserted once.
        TestSupport.await(() -> image.getDrawable() != null);
    }

    @Test
    public void webPageSendsTheHeaderTokenOnlyWhenGiven() {
        // With the token extra, the header value is the token exactly as given ("abc", with no
        // prefix added).
        WebView page = openWebView(new Intent().putExtra("webview_url", "https://agriportal.example/webapp/shop")
                .putExtra("webview_header_token", "abc"));
        assertEquals("https://agriportal.example/webapp/shop", shadowOf(page).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("Authorization", "abc"), shadowOf(page).getLastAdditionalHttpHeaders());

        page = openWebView(new Intent().putExtra("webview_url", "https://my.agriportal.example/panel"));
        assertEquals("https://my.agriportal.example/panel", shadowOf(page).getLastLoadedUrl());
        // Without a token the shadow records null rather than an empty map.
        assertNull(shadowOf(page).getLastAdditionalHttpHeaders());
    }

    /**
     * Merges the given extras into an explicit intent for ActivityWebView, runs the full
     * lifecycle, and fails at once if the layout has no web view with that id.
     */
    private static WebView openWebView(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class).putExtras(extras);
        ActivityController<ActivityWebView> controller = Robolectric.buildActivity(ActivityWebView.class, intent).setup();
        WebView webView = controller.get().findViewById(R.id.activity_web_view_web_view);
        assertNotNull(webView);
        return webView;
    }
}
