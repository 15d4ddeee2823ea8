/*
 * Shows one pushed item full-screen. The title from the "pushTitle" extra goes into the toolbar's
 * title text view, and the page at the "contentUrl" extra loads into a WebView. DataListFragment
 * fills both extras when a row is tapped.
 */
package com.dalravex.assistance.home.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalravex.assistance.R;

public class DataDetailActivity extends AppCompatActivity {
    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_data);
        initView();
    }

    private void initView() {
        WebView content = (WebView) findViewById(R.id.home_data_webView);
        String pushTitle = getIntent().getStringExtra("pushTitle");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanks the toolbar's own title so that only the separate title text view shows the item
        // title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation only closes this activity, which returns to the list that opened
                // it.
                finish();
            }
        });
        TextView textView = (TextView) findViewById(com.dalravex.assistance.community.R.id.titleTextV);
        textView.setText(pushTitle);
        content.loadUrl(getIntent().getStringExtra("contentUrl"));
    }
}
