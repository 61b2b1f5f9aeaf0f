/*
 * Sets the title from the "DATA2" extra and loads the URL in the "DATA" extra into the page's
 * WebView.
 */
package com.app.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.bramero.R;

/**
 * Shows the page whose URL is in the "DATA" extra, titled by "DATA2".
 */
public class WebViewActivity extends AppBaseActivity {

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("DATA2"));
        WebView web_view = findViewById(R.id.web_view);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("DATA"));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }
}
