/*
 * Startup screen that shows a leaf background and asks for the internet permission when it is not
 * granted. It then opens either the new-version download screen or, after a delay, the web view at
 * the login address. It also holds public static address strings that other screens read. Those
 * statics live for the whole process, so a value set in onCreate is seen by every screen opened
 * later.
 */
package ir.alnezo.keshavarz_yar.View.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.Apis.RetrofitApiInterface;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.NewVersionDownloadActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Mutable statics shared across the app. They are not reset when this activity is destroyed,
     * and any class can overwrite them.
     */
    public static String GET_WEBVIEW_TOKEN = "";
    public static String GET_SHOP_URL = "https://agriportal.example/webapp/shop";
    public static String GET_WEBVIEW_HEADER_TOKEN;
    /**
     * Empty until onCreate assigns the login address, and that must happen before the runnable in
     * goToLoginPage reads it.
     */
    public static String GET_BASE_URL = "";
    public static String GET_USERS_PANEL_URL = "https://my.agriportal.example/panel";
    public static String USERS_PANEL_URL;
    public static String SHOP_URL;
    public static String GET_YOUTUBE_ADDRESS = "https://www.youtube.com/@keshavarzyar";
    public static String GET_APARAT_ADDRESS = "https://www.aparat.com/keshavarzyar";
    public static String GET_TELEGRAM_ADDRESS = "https://t.me/keshavarzyar";
    public static String GET_INSTAGRAM_ADDRESS = "https://www.instagram.com/keshavarzyar";
    public static String GET_APP_PAGE_URL;
    public static String GET_SEND_TICKET_URL = "https://my.agriportal.example/tickets";
    private ImageView background;
    private ApiService apiService;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so the delayed launch runs on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Compared with LastAppVersion in fetchConfig. For example, a LastAppVersion of 207 against
     * 206 opens the download screen, while 206 or lower goes on to the login page.
     */
    int CurrentAppVer = 206;
    int LastAppVersion;
    public RetrofitApiInterface retrofitApi;
    private static final String[] Permissions = {
            Manifest.permission.INTERNET,
    };
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Checks only the internet permission and requests it through the shared Permissions array
     * with code 1. Any result is delivered to the activity's onRequestPermissionsResult.
     */
    public static void verifyPermissions(Activity activity) {
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);

        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    Permissions,
                    REQUEST_PERMISSION
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        verifyPermissions(this);

        GET_BASE_URL = "https://my.agriportal.example/authentication/login?ref=website&redirect=https://agriportal.example/webapp";
        // Called before the views are found. Neither branch it takes touches background, so this
        // order does not matter.
        getFireBaseToken();
        setupViews();
        setupBackgroundImage();
    }

    /**
     * Only delegates to fetchConfig.
     */
    private void getFireBaseToken() {
        fetchConfig();
    }

    private void fetchConfig() {

        if (LastAppVersion > CurrentAppVer) {
            Intent intent = new Intent(this, NewVersionDownloadActivity.class);
            // This activity is not finished on this path either, so Back from the download screen
            // returns here.
            startActivity(intent);
        } else {
            goToLoginPage();
        }
    }

    private void setupViews() {
        background = findViewById(R.id.splash_bg_image);
    }

    private void setupBackgroundImage() {
        Picasso.with(this)
                .load(R.drawable.leaf)
                .into(background);
    }

    private void goToLoginPage() {
        // The wait of 1500 ms keeps the splash visible first. This screen is not finished, so Back
        // returns to it. Leaving it before then cancels the launch in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, ActivityWebView.class);
                intent.putExtra("webview_url", GET_BASE_URL);
                startActivity(intent);
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
