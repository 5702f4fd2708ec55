package ir.alnezo.keshavarz_yar.View.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ir.alnezo.keshavarz_yar.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a page of the web portal: the "webview_url" extra, sent with the "webview_header_token"
 * extra as its Authorization header when that extra is given.
 */
public class ActivityWebView extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        setupViews();
        loadPage();
    }

    private void setupViews() {
        webView = findViewById(R.id.activity_web_view_web_view);
    }

    private void loadPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links of the portal open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("webview_url");
        String headerToken = getIntent().getStringExtra("webview_header_token");
        if (headerToken != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", headerToken);
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }
}
