/*
 * Activity that shows a hosted privacy policy page in a WebView. A progress indicator is shown
 * before loading, hidden when a page finishes, and shown again whenever a link is followed.
 */
package dhn.test.com.photosuit;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weather.forecast.live.report.R;

public class PrivacyPolicy extends LocalBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setProgressVisible(true);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setProgressVisible(false);
            }

            // Loading the URL here and returning true keeps link navigation inside this WebView.
            // Progress stays visible until onPageFinished fires for the new page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                setProgressVisible(true);
                return true;
            }
        });

        webView.loadUrl("https://privacy-policy.example/view/app-privacy-policy");
    }
}
