package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.await;
import static ir.alnezo.keshavarz_yar.TestSupport.awaitFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.clickMenu;
import static ir.alnezo.keshavarz_yar.TestSupport.nextStarted;
import static ir.alnezo.keshavarz_yar.TestSupport.openIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.UserProfileFragment;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String NEW_PHONE = "09361112233";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aNewUserFillsTheFormWhichIsSavedOnTheServer() {
        server.signIn(NEW_PHONE);
        IndexActivity index = openIndex(true);
        View form = awaitFragment(index, UserProfileFragment.class, NEW_PHONE).getView();
        EditText name = form.findViewById(R.id.fragment_user_profile_name);
        EditText email = form.findViewById(R.id.fragment_user_profile_email);
        Spinner cultivateType = form.findViewById(R.id.fragment_user_profile_cultivate_type);
        Spinner province = form.findViewById(R.id.fragment_user_profile_province);
        Spinner city = form.findViewById(R.id.fragment_user_profile_city);
        View save = form.findViewById(R.id.fragment_user_profile_btn);

        save.performClick();
        assertEquals("نام و نام خانوادگی نمیتواند خالی باشد", name.getError().toString());
        name.setText("حسن کشاورز");
        email.setText("hasan@");
        save.performClick();
        assertEquals("ایمیل معتبر نمیباشد", email.getError().toString());
        email.setText("hasan@example.com");
        save.performClick();
        assertEquals("نوع کشت محصولات خود را انتخاب کنید", ((TextView) cultivateType.getSelectedView()).getText().toString());
        select(cultivateType, 2);
        save.performClick();
        assertNotNull(((TextView) province.getSelectedView()).getError());
        select(province, 2);
        assertEquals(3, city.getCount());
        save.performClick();
        assertNotNull(((TextView) city.getSelectedView()).getError());
        assertNull(nextStarted(index));
        select(city, 2);
        save.performClick();

        await(index::isFinishing);
        Intent home = nextStarted(index);
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("isNewUser", true));

        IndexActivity again = openIndex(false);
        TextView drawerName = again.findViewById(R.id.index_navigation_view).findViewById(R.id.menu_user_name);
        await(() -> drawerName.getText().toString().equals("حسن کشاورز"));
        clickMenu(again, R.id.menu_user_profile_layout);
        View reopened = awaitFragment(again, UserProfileFragment.class, "hasan@example.com").getView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("حسن کشاورز", ((EditText) reopened.findViewById(R.id.fragment_user_profile_name)).getText().toString());
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.fragment_user_profile_cultivate_type)).getSelectedItemPosition());
        assertEquals("اصفهان", ((Spinner) reopened.findViewById(R.id.fragment_user_profile_province)).getSelectedItem());
        assertEquals("کاشان", ((Spinner) reopened.findViewById(R.id.fragment_user_profile_city)).getSelectedItem());
    }

    @Test
    public void aRefusedSaveGivesTheButtonBack() {
        server.signIn(ServerRule.KNOWN_USER);
        IndexActivity index = openIndex(false);
        clickMenu(index, R.id.menu_user_profile_layout);
        View form = awaitFragment(index, UserProfileFragment.class, "ali@example.com").getView();
        shadowOf(Looper.getMainLooper()).idle();
        new UserSharedPref(index).saveUserToken("not-a-token");
        TextView save = form.findViewById(R.id.fragment_user_profile_btn);
        String label = save.getText().toString();
        save.performClick();
        // the form's loading dialog is an AlertDialog too: wait for the one that logs out
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(save.isEnabled());
        assertEquals(label, save.getText().toString());
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
