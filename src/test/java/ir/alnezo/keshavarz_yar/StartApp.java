package ir.alnezo.keshavarz_yar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import ir.alnezo.keshavarz_yar.View.Activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (the launcher's SplashActivity), follows each screen it opens
 * and prints what the screen shows. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.grantInternet();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (activity != null) {
            Activity shown = activity;
            TestSupport.await(() -> !hasEmptyImage(shown.getWindow().getDecorView()));
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static boolean hasEmptyImage(View view) {
        if (view instanceof ImageView && view.isShown())
            return ((ImageView) view).getDrawable() == null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasEmptyImage(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    private static void print(View view) {
        if (!view.isShown())
            return;
        if (view instanceof WebView)
            System.out.println("  web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  text: " + ((TextView) view).getText());
        else if (view instanceof ImageView)
            System.out.println("  image: " + ((ImageView) view).getDrawable().getClass().getSimpleName());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
