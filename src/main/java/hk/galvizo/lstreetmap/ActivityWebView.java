/*
 * Shows a JavaScript-enabled WebView that loads the "url" extra, or a fixed address when that
 * extra or the whole extras bundle is absent. A text view shows the page address, refreshed after
 * each page finishes loading and whenever the check button is tapped.
 */
package hk.galvizo.lstreetmap;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityWebView extends AppCompatActivity {
    WebView webView;
    TextView urlTextView;
    Button checkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.wv_01);
        // The callback writes to urlTextView, which is looked up below before any load starts;
        // that lookup must stay ahead of loadUrl or the callback would hit a null field.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                MainHelper.showToast(getApplicationContext(), "url: " + url, "");
                urlTextView.setText(webView.getUrl());
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        urlTextView = findViewById(R.id.tv_url);
        urlTextView.setText(webView.getUrl());
        checkButton = findViewById(R.id.bn_check);
        checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                urlTextView.setText(webView.getUrl());
            }
        });


        Bundle bundle = getIntent().getExtras();
        String url = bundle == null ? null : bundle.getString("url");
        if (url != null) {
            Log.i("LSM-WEB", url);
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://homepage.example");
        }
    }
}
