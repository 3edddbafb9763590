/*
 * Pages through up to two news items passed in the launch intent. onCreate builds popularItems
 * from extras suffixed 0 and 1, in that order, and gives the list to the pager adapter. bookmark
 * and share read the item at the pager's current index, so page i must be popularItems element i.
 */
package com.zalnetix.NewsMore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnetix.NewsMore.ui.popularNewsDetail.SectionsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopularNewsDetailActivity extends AppCompatActivity {
    public DB db;
    //bookmark
    public void bookmark(View view) {
        // Deduplicates by URL: for an already-saved link only the notice is shown and nothing is
        // written.
        if (!db.isBookmark(popularItems.get(viewPager.getCurrentItem()).url)) {
            // Arguments go in source, title, url, image, description, pubDate order, unlike
            // PopularItem's constructor; image is null because these extras carry none.
            if (db.saveBookmark(popularItems.get(viewPager.getCurrentItem()).source, popularItems.get(viewPager.getCurrentItem()).title, popularItems.get(viewPager.getCurrentItem()).url, null, popularItems.get(viewPager.getCurrentItem()).description, popularItems.get(viewPager.getCurrentItem()).pubDate)) {
                Toast.makeText(this, "내 뉴스에 저장하였습니다.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "내 뉴스 저장에 실패하였습니다.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "이미 저장되어 있는 뉴스입니다.", Toast.LENGTH_LONG).show();
        }
    }


    //onBackPressed() 버튼
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }


    //back() 뒤로가기 버튼
    public void back(View view) {
        onBackPressed();
    }


    //share() 공유하기 버튼
    public void share(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, popularItems.get(viewPager.getCurrentItem()).url);
        intent.putExtra(Intent.EXTRA_SUBJECT, popularItems.get(viewPager.getCurrentItem()).title);
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
        intent.setType("text/plain");
        // A null chooser title still makes the system show the chooser rather than a remembered
        // default app.
        startActivity(Intent.createChooser(intent, null));
    }


    public ViewPager viewPager;
    public List<PopularItem> popularItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);


        Intent intent = getIntent();
        // Each item is added only when its URL extra exists, so if only URL1 is sent, that item
        // sits at index 0.
        if (intent.getStringExtra("URL0") != null) {
            // Both items take their pubDate from the single DATE extra.
            popularItems.add(new PopularItem(intent.getStringExtra("TITLE0"), intent.getStringExtra("SOURCE0"), intent.getStringExtra("URL0"), intent.getStringExtra("DESCRIPTION0"), intent.getStringExtra("DATE")));
        }
        if (intent.getStringExtra("URL1") != null) {
            popularItems.add(new PopularItem(intent.getStringExtra("TITLE1"), intent.getStringExtra("SOURCE1"), intent.getStringExtra("URL1"), intent.getStringExtra("DESCRIPTION1"), intent.getStringExtra("DATE")));
        }
        db = new DB(this);


        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), popularItems);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager, true, false);
        // With an empty list the pager stays on page 0; otherwise it opens the ARG_SECTION_NUMBER
        // page, defaulting to the first.
        viewPager.setCurrentItem(sectionsPagerAdapter.getCount() > 0 ? intent.getIntExtra("ARG_SECTION_NUMBER", 0) : 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the page views and the pager reference; bookmark and share need the pager, so they
        // apply only while the activity is alive.
        viewPager.removeAllViews();
        viewPager = null;
    }


    /**
     * Holder for one item's strings, filled from the intent extras in onCreate.
     */
    public class PopularItem {
        public String title, source, url, description, pubDate;

        public PopularItem(String title, String source, String url, String description, String pubDate) {
            this.title = title;
            this.source = source;
            this.url = url;
            this.description = description;
            this.pubDate = pubDate;
        }
    }
}
