/*
 * Full-screen page viewer. onCreate installs a plain WebViewClient, so links followed inside the
 * page load in this WebView instead of an external browser. It then loads AppUtils.privacyLink.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import rich.maxplayer.app.R;

/**
 * Shows the privacy page, AppUtils.privacyLink ("privacy_link"), inside the app.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_screen);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppUtils.privacyLink);
    }
}
