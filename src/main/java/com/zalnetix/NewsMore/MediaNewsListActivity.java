/*
 * Screen of tabbed pages whose adapter gets the SELECTED_INDEX extra (0 if absent), with the tabs
 * tied to the pager and the header showing the MEDIA extra.
 */
package com.zalnetix.NewsMore;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnetix.NewsMore.ui.mediaNews.SectionsPagerAdapter;

public class MediaNewsListActivity extends AppCompatActivity {
    //onBackPressed() 버튼
    public void onBackPressed() {
        // Hands the event to the back dispatcher, which runs any enabled callback or else the
        // default back behavior.
        getOnBackPressedDispatcher().onBackPressed();
    }


    //back() 뒤로가기 버튼
    public void back(View view) {
        // Takes a View so a layout click can call it, and follows the same back path.
        onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_news_list);


        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), getIntent().getIntExtra("SELECTED_INDEX", 0));
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);


        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("MEDIA"));
    }
}
