/*
 * Screen where the user types the code sent to a phone number. The number comes from the launching
 * intent's "phone" extra and is shown in the hint. On open, the screen asks ApiService to send the
 * code and saves the number in UserSharedPref when the send is reported. Submit checks that the
 * field is not empty, animates the button while ApiService.phoneVerify runs, and then either flags
 * the code as invalid or opens SplashActivity with the isNewUser flag.
 */
package ir.alnezo.keshavarz_yar.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

public class PhoneVerificationActivity extends AppCompatActivity {

    private CircularProgressButton nextPageBtn;
    private EditText codeEditText;
    private ImageView background;
    private TextView pageHint;

    /**
     * Read once in onCreate. getStringExtra gives null when the extra is absent, and that null is
     * passed unchanged to the hint, both API calls and the Back intent.
     */
    private String phone;
    private ApiService apiService;
    UserSharedPref sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        sharedPref = new UserSharedPref(this);

        phone = getIntent().getStringExtra("phone");
        // setupViews creates apiService and finds the views the next three calls use. Moving any
        // of those calls above it fails with a NullPointerException.
        setupViews();
        setupBackgroundImage();
        setupInformationIntoViews();
        // The code request goes out as soon as the screen opens, not on a press, so each run of
        // onCreate, including a recreation, sends another request.
        codeSendRequest();
        setupButtons();
    }

    private void setupViews() {
        nextPageBtn = findViewById(R.id.phone_verification_submit_btn);
        codeEditText = findViewById(R.id.phone_verification_phone_edit_text);
        background = findViewById(R.id.phone_verification_bg_image);
        pageHint = findViewById(R.id.phone_verification_page_hint);
        apiService = new ApiService(this);
    }

    private void setupBackgroundImage() {
        Picasso.with(this)
                .load(R.drawable.leaf)
                .into(background);
    }

    private void setupInformationIntoViews() {
        pageHint.setText("کد به شماره " + phone + " ارسال شد ");
    }

    private void codeSendRequest() {
        apiService.userLogin(phone, new ApiService.OnUserLogin() {
            @Override
            public void onCodeSend(boolean isCodeSend) {
                // Runs inside the send callback, so the number is saved only after the server has
                // answered the send.
                sharedPref.saveUserPhoneToken(phone);
            }

            @Override
            public void OnErrorResponse(int errorCode) {
                FunctionsClass.showErrorDialog(errorCode, PhoneVerificationActivity.this);
            }
        });
    }

    private void setupButtons() {
        nextPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when validation fails, because checkValidation has already put
                // the error on the field.
                if (checkValidation()) {
                    nextPageBtn.startAnimation();
                    apiService.phoneVerify(phone, codeEditText.getText().toString(), new ApiService.OnPhoneVerify() {
                        @Override
                        public void onVerify(boolean verify) {
                            // A true result only stops the spinner here; leaving the screen
                            // happens in isNewUser. A false result clears the typed code so it
                            // must be retyped.
                            nextPageBtn.revertAnimation();
                            if (!verify) {
                                codeEditText.setError("کد معتبر نمیباشد");
                                codeEditText.setText("");
                            }
                        }

                        @Override
                        public void isNewUser(boolean isNewUser) {
                            Intent intent = new Intent(PhoneVerificationActivity.this, SplashActivity.class);
                            intent.putExtra("isNewUser", isNewUser);
                            startActivity(intent);
                            // finish drops this screen, so Back from the splash does not come back
                            // to code entry.
                            finish();
                        }

                        @Override
                        public void OnErrorResponse(int errorCode) {
                            nextPageBtn.revertAnimation();
                            FunctionsClass.showErrorDialog(errorCode, PhoneVerificationActivity.this);
                        }
                    });
                }
            }
        });
    }

    private boolean checkValidation() {
        // Only an empty field is rejected. A single space, for example, passes and is sent to the
        // server as is.
        if (codeEditText.getText().toString().isEmpty()) {
            codeEditText.setError("کد نمیتواند خالی باشد");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PhoneVerificationActivity.this, LoginActivity.class);
        // The number goes back as the "phone" extra, and finish keeps this screen from staying
        // under the login screen.
        intent.putExtra("phone", phone);
        startActivity(intent);
        finish();
    }
}
