package ir.alnezo.keshavarz_yar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.CalculateFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.CategoryFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.HomeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.PortionFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers for driving the app's screens under Robolectric.
 */
final class TestSupport {

    /**
     * INTERNET is a normal permission, which a device grants when the app is installed.
     */
    static void grantInternet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * Runs the main looper until the condition holds, for work that ends off the main thread
     * (server replies, Picasso).
     */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent.setClass(RuntimeEnvironment.getApplication(), activity)).setup().get();
    }

    static IndexActivity openIndex(boolean isNewUser) {
        return open(IndexActivity.class, new Intent().putExtra("isNewUser", isNewUser));
    }

    static Fragment shownFragment(IndexActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.index_fragments_container);
    }

    /**
     * Waits for the shown fragment to be of the class, and for its view to hold the text.
     */
    static <T extends Fragment> T awaitFragment(IndexActivity activity, Class<T> fragment, String text) {
        await(() -> fragment.isInstance(shownFragment(activity)) && shownText(shownFragment(activity).getView()).contains(text));
        return fragment.cast(shownFragment(activity));
    }

    static String shownText(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    static void clickMenu(IndexActivity activity, int id) {
        activity.<com.google.android.material.navigation.NavigationView>findViewById(R.id.index_navigation_view)
                .getHeaderView(0).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View item(Fragment fragment, int recyclerId, int position) {
        RecyclerView recyclerView = fragment.getView().findViewById(recyclerId);
        await(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Home's fertilizer tile: the guide's first page, which loads the guide's data.
     */
    static IndexActivity openGuide(ServerRule server) {
        server.signIn(ServerRule.KNOWN_USER);
        IndexActivity index = openIndex(false);
        awaitFragment(index, HomeFragment.class, "").getView().findViewById(R.id.layout_Koody).performClick();
        awaitFragment(index, CategoryFragment.class, "");
        return index;
    }

    /**
     * A period's rations, shown as the period and sub-stage lists show them.
     */
    static CalculateFragment calculatePage(IndexActivity index, String subStageId, int periodPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("subStageId", subStageId);
        bundle.putInt("periodPosition", periodPosition);
        index.showFragment(new PortionFragment(), bundle);
        awaitFragment(index, PortionFragment.class, "").getView().findViewById(R.id.fragment_portion_shop_btn).performClick();
        return awaitFragment(index, CalculateFragment.class, "");
    }

    /**
     * Types the values into the calculate page's rows, in order, and presses its button.
     */
    static void calculate(CalculateFragment page, String... values) {
        for (int row = 0; row < values.length; row++)
            ((EditText) item(page, R.id.fragment_calculate_recycler, row).findViewById(R.id.layout_inputs_edit_text)).setText(values[row]);
        page.getView().findViewById(R.id.fragment_calculate_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
