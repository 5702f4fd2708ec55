/*
 * Offline screen with two actions: open the system Wi-Fi settings, or retry. Retry does not test
 * the connection; it plays the button's loading animation and then reopens the base address in
 * ActivityWebView before finishing itself.
 */
package ir.alnezo.keshavarz_yar.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;
import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

public class NoInternetConnectionActivity extends AppCompatActivity {

    private TextView openSettings;
    private CircularProgressButton retryBtn;
    private ApiService apiService;
    private UserSharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_connection);

        setupViews();
        setupButtons();

    }

    private void setupViews() {

        openSettings = findViewById(R.id.no_connection_open_settings);
        retryBtn = findViewById(R.id.no_connection_retry_btn);
        apiService = new ApiService(NoInternetConnectionActivity.this);
        sharedPref = new UserSharedPref(NoInternetConnectionActivity.this);

    }

    private void setupButtons(){

        openSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Wi-Fi settings screen. This activity stays underneath, so back returns
                // here.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // revertAnimation follows startAnimation at once, so the loading state is only a
                // brief effect. Navigation runs in the callback when the revert ends.
                retryBtn.startAnimation();
                retryBtn.revertAnimation(new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        Intent intent=new Intent(NoInternetConnectionActivity.this,ActivityWebView.class);
                        intent.putExtra("webview_url",SplashActivity.GET_BASE_URL);
                        // If an ActivityWebView is already in the task, everything above it, this
                        // screen included, is cleared before it is shown again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing here also covers the case where no web view was already in the
                        // task.
                        finish();
                    }
                });
            }
        });

    }
}
