package ir.alnezo.keshavarz_yar.View;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.alnezo.keshavarz_yar.R;

/**
 * Tells the user that a newer version of the app is out. SplashActivity opens it when the last
 * version is newer than this one.
 */
public class NewVersionDownloadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version_download);
    }
}
