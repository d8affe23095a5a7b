/*
 * Shows one web page in the app: the TitleBar puts the PAGE_NAME extra on the action bar, and the
 * WebView loads the PAGE_URL extra once in onCreate, with no WebView settings changed.
 */
package com.pelvevex.gameofficial.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvevex.gameofficial.R;
import com.pelvevex.gameofficial.app.TitleBar;

/**
 * Shows the page PAGE_URL under the title PAGE_NAME.
 */
public class MyWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        new TitleBar(this, getIntent().getStringExtra("PAGE_NAME"));
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("PAGE_URL"));
    }
}
