/*
 * Shows one home-page notice taken from the intent extra "data". A toolbar's navigation button
 * closes the screen. The title gets the project name in brackets when one is set, and the date
 * line becomes a range when an end date exists. The description text fills the body.
 */
package com.dalravex.assistance.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance_core.httpbaen.OfficeHomeDataEntity;

/**
 * 首页信息详情, extra "data" 为 InfoModelFragment、MoreInfoFragment 中点击的一条信息
 */
public class HomeDataActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_data);
        OfficeHomeDataEntity.ExtData.Data data = (OfficeHomeDataEntity.ExtData.Data) getIntent().getSerializableExtra("data");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is left blank; the visible heading is the separate titleTextV
        // view set below.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleTextV)).setText("信息详情");
        String title = data.getTitle();
        // Example: title "Notice" with project "A" shows "Notice(A)"; an empty project name leaves
        // the title unchanged.
        if (!data.getProjectName().isEmpty()) {
            title = title + "(" + data.getProjectName() + ")";
        }
        ((TextView) findViewById(R.id.home_push_title)).setText(title);
        String date = data.getCreate_date();
        // With an end date the text reads "<create> 至 <end>", otherwise only the create date is
        // shown.
        if (!data.getEnd_date().isEmpty()) {
            date = date + " 至 " + data.getEnd_date();
        }
        ((TextView) findViewById(R.id.home_push_date)).setText(date);
        ((TextView) findViewById(R.id.home_push_data)).setText(data.getEq_desc());
    }
}
