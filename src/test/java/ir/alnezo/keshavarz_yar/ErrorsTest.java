/*
 * Robolectric tests of two failure paths: a server that cannot be reached, and a token the server
 * refuses. Both check what the app starts next through nextStarted rather than running the started
 * activity.
 */
package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.await;
import static ir.alnezo.keshavarz_yar.TestSupport.nextStarted;
import static ir.alnezo.keshavarz_yar.TestSupport.open;
import static ir.alnezo.keshavarz_yar.TestSupport.openIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import ir.alnezo.keshavarz_yar.View.Activity.ActivityWebView;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Activity.LoginActivity;
import ir.alnezo.keshavarz_yar.View.Activity.NoInternetConnectionActivity;
import ir.alnezo.keshavarz_yar.View.Activity.SplashActivity;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void noConnectionOpensItsScreenWhoseRetryOpensThePortal() {
        server.signIn(ServerRule.KNOWN_USER);
        // Stopping the server before the index opens makes its first request fail, which must
        // finish the activity and start the no-connection screen.
        server.stop();
        IndexActivity index = openIndex(false);
        await(index::isFinishing);
        Intent noConnection = nextStarted(index);
        assertEquals(NoInternetConnectionActivity.class.getName(), noConnection.getComponent().getClassName());

        // The screen is opened from the intent the index started, so any extras that intent
        // carries are present.
        NoInternetConnectionActivity screen = open(NoInternetConnectionActivity.class, noConnection);
        screen.findViewById(R.id.no_connection_open_settings).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(screen).getAction());
        screen.findViewById(R.id.no_connection_retry_btn).performClick();
        Intent retry = nextStarted(screen);
        assertEquals(ActivityWebView.class.getName(), retry.getComponent().getClassName());
        // Retry reopens the web view on the base address, passed under the webview_url extra.
        assertEquals(SplashActivity.GET_BASE_URL, retry.getStringExtra("webview_url"));
    }

    @Test
    public void aRefusedTokenShowsTheDialogThatLogsOut() {
        UserSharedPref sharedPref = new UserSharedPref(RuntimeEnvironment.getApplication());
        // An invalid token is stored before the index opens, so its first request is refused.
        sharedPref.saveUserToken("not-a-token");
        IndexActivity index = openIndex(false);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is not cancelable, so a back press or an outside tap cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        // Logging out clears the stored token to an empty string and starts the login screen.
        assertEquals("", sharedPref.getUserToken());
    }
}
