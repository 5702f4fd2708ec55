/*
 * Collects a mobile number, optionally prefilled from a phone extra, and after validation hands it
 * to PhoneVerificationActivity, finishing itself so back does not return here.
 */
package ir.alnezo.keshavarz_yar.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.R;

public class LoginActivity extends AppCompatActivity {

    private ImageView background;
    private Button nextPageBtn;
    private EditText phoneNumberEditText;
    /**
     * Set only when the launch intent has extras; otherwise it stays null and
     * setInformationIntoViews leaves the field empty.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            phone = intent.getStringExtra("phone");
        }

        setupViews();
        setupBackgroundImage();
        setInformationIntoViews();
        setupButtons();

    }

    private void setupViews() {

        nextPageBtn = findViewById(R.id.login_submit_btn);
        phoneNumberEditText = findViewById(R.id.login_phone_edit_text);
        background = findViewById(R.id.login_bg_image);

    }

    private void setupBackgroundImage() {

        // Picasso loads the bundled leaf drawable into the background image.
        Picasso.with(this).load(R.drawable.leaf).into(background);

    }

    private void setInformationIntoViews() {

        if (phone != null && !phone.isEmpty())
            phoneNumberEditText.setText(phone);

    }

    private void setupButtons() {

        nextPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkValidation()) {

                    Intent intent = new Intent(LoginActivity.this, PhoneVerificationActivity.class);
                    intent.putExtra("phone", phoneNumberEditText.getText().toString());
                    startActivity(intent);
                    // Finishing removes the login screen, so back from verification does not come
                    // back here.
                    finish();

                }

            }
        });

    }

    /**
     * Returns false and puts an error on the field for the first rule that fails. The empty check
     * runs first so that case gets its own message.
     */
    private boolean checkValidation() {

        if (phoneNumberEditText.getText().toString().isEmpty()) {
            phoneNumberEditText.setError("شماره موبایل نمیتواند خالی باشد");
            return false;
        }

        // matches requires the whole text to fit: 09 followed by nine digits, with an optional
        // dash after 09. That gives 11 characters, or 12 with the dash. A number missing the
        // leading zero, or one containing spaces, fails.
        if (!phoneNumberEditText.getText().toString().matches("09-?[0-9]{9}")) {
            phoneNumberEditText.setError("شماره موبایل را با صفر و فرمت صحیح وارد کنید");
            return false;
        }

        return true;

    }
}
