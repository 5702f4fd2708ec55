/*
 * Tests the phone-number sign-in flow against the fake server held by the ServerRule field. The
 * login screen must validate the number, the verification screen must check the code, and going
 * back must carry the number. The rule exposes the code it issued for each phone through
 * printedCode, which the tests read in place of a text message. Each step opens the next activity
 * from the intent the previous one started, so the flow is followed screen by screen.
 */
package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.await;
import static ir.alnezo.keshavarz_yar.TestSupport.nextStarted;
import static ir.alnezo.keshavarz_yar.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import ir.alnezo.keshavarz_yar.View.Activity.LoginActivity;
import ir.alnezo.keshavarz_yar.View.Activity.PhoneVerificationActivity;
import ir.alnezo.keshavarz_yar.View.Activity.SplashActivity;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Eleven digits with a leading zero, the form the login screen accepts.
     */
    private static final String NEW_PHONE = "09351234567";

    /**
     * A JUnit rule, so every test method gets its own server.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void loginChecksThePhoneAndBackKeepsIt() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        EditText phone = login.findViewById(R.id.login_phone_edit_text);
        Button next = login.findViewById(R.id.login_submit_btn);

        // Two rejected inputs come first: empty, then a ten-digit number without the leading zero.
        // Each sets its own error on the field, and neither starts another screen.
        next.performClick();
        assertEquals("شماره موبایل نمیتواند خالی باشد", phone.getError().toString());
        phone.setText("9121234567");
        next.performClick();
        assertEquals("شماره موبایل را با صفر و فرمت صحیح وارد کنید", phone.getError().toString());
        assertNull(nextStarted(login));

        // A valid number starts PhoneVerificationActivity with the number in the phone extra.
        phone.setText(NEW_PHONE);
        next.performClick();
        Intent verification = nextStarted(login);
        assertEquals(PhoneVerificationActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals(NEW_PHONE, verification.getStringExtra("phone"));

        PhoneVerificationActivity codeScreen = open(PhoneVerificationActivity.class, verification);
        // Back is pressed only after the server has issued a code for this phone.
        await(() -> server.printedCode(NEW_PHONE) != null);
        // Back starts LoginActivity explicitly instead of just finishing. The reopened login
        // screen must show the same number, so the intent has to carry it.
        codeScreen.onBackPressed();
        Intent back = nextStarted(codeScreen);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        LoginActivity again = open(LoginActivity.class, back);
        assertEquals(NEW_PHONE, ((EditText) again.findViewById(R.id.login_phone_edit_text)).getText().toString());
    }

    @Test
    public void theCodeIsCheckedAndTheRightOneSignsIn() {
        PhoneVerificationActivity codeScreen = open(PhoneVerificationActivity.class, new Intent().putExtra("phone", NEW_PHONE));
        EditText code = codeScreen.findViewById(R.id.phone_verification_phone_edit_text);
        Button submit = codeScreen.findViewById(R.id.phone_verification_submit_btn);
        await(() -> server.printedCode(NEW_PHONE) != null);
        // The code is read from the server only after the wait, so it is never null here.
        String printed = server.printedCode(NEW_PHONE);

        // An empty code is rejected on the screen before anything is sent.
        submit.performClick();
        assertEquals("کد نمیتواند خالی باشد", code.getError().toString());

        // The wrong code is chosen so that it always differs from the issued one: "1111" if the
        // issued code is "0000", otherwise "0000".
        code.setText(printed.equals("0000") ? "1111" : "0000");
        submit.performClick();
        // A rejected code clears the field and leaves the submit button enabled, so the user can
        // retry.
        await(() -> code.getError() != null && code.getError().toString().equals("کد معتبر نمیباشد"));
        assertEquals("", code.getText().toString());
        assertTrue(submit.isEnabled());

        code.setText(printed);
        submit.performClick();
        // The right code finishes the screen and starts the splash with isNewUser true for
        // NEW_PHONE. The token is stored as "Bearer " followed by 32 lowercase hex characters.
        await(() -> codeScreen.isFinishing());
        Intent splash = nextStarted(codeScreen);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isNewUser", false));
        String token = new UserSharedPref(codeScreen).getUserToken();
        assertTrue(token.matches("Bearer [0-9a-f]{32}"));
    }

    @Test
    public void theDashFormSignsInAsTheSamePhone() {
        // "09-120000001" is treated as "09120000001". The server issues the code under the
        // digits-only number, and sign-in reports an existing user.
        PhoneVerificationActivity codeScreen = open(PhoneVerificationActivity.class, new Intent().putExtra("phone", "09-120000001"));
        await(() -> server.printedCode("09120000001") != null);
        ((EditText) codeScreen.findViewById(R.id.phone_verification_phone_edit_text)).setText(server.printedCode("09120000001"));
        codeScreen.findViewById(R.id.phone_verification_submit_btn).performClick();
        await(() -> codeScreen.isFinishing());
        // The default is true, so a missing extra would also fail this check.
        assertFalse(nextStarted(codeScreen).getBooleanExtra("isNewUser", true));
    }
}
