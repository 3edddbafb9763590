/*
 * Shows one article from the launch intent in a MyWebView, with bookmark and share acting on that
 * same article. onCreate warns when no network is connected but still goes on, copies the extras
 * into fields, wires the progress views and loads the link. The fields set there are what bookmark
 * and share read later.
 */
package com.zalnetix.NewsMore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class WidgetNewsDetailActivity extends AppCompatActivity {
    public DB db;
    public MyWebView webView;
    public String media, title, link, image, description, pubDate;


    //onBackPressed() 버튼
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }


    //back() 뒤로가기 버튼
    public void back(View view) {
        onBackPressed();
    }


    //bookmark
    public void bookmark(View view) {
        // Deduplicates by link; an already-saved article only gets the notice.
        if (!db.isBookmark(link)) {
            // The image extra is stored as given, and is null if the sender left it out.
            if (db.saveBookmark(media, title, link, image, description, pubDate)) {
                Toast.makeText(this, "내 뉴스에 저장하였습니다.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "내 뉴스 저장에 실패하였습니다.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "이미 저장되어 있는 뉴스입니다.", Toast.LENGTH_LONG).show();
        }
    }

    //share() 공유하기 버튼
    public void share(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_news_detail);


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // No active network (null) and a network that is not yet connected both count as offline.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("네트워크에 연결되어 있지 않습니다.");
            alertDialog.setMessage("네트워크 연결 상태를 확인해주세요.");
            // The button does nothing itself; the dialog closes on click and the page load below
            // still runs.
            alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { }
            }).show();
        }


        Intent intent = getIntent();
        // Keys are lowercase, for example "link", and any missing extra leaves its field null.
        media = intent.getStringExtra("media");
        title = intent.getStringExtra("title");
        link = intent.getStringExtra("link");
        image = intent.getStringExtra("image");
        description = intent.getStringExtra("description");
        pubDate = intent.getStringExtra("pubDate");


        webView = findViewById(R.id.web_view);
        webView = findViewById(R.id.web_view);
        webView.setProgress((ProgressBar) findViewById(R.id.progress));
        webView.setProgressBar((ConstraintLayout) findViewById(R.id.progress_bar));
        webView.loadUrl(link);
        // db is created after the load starts but before any button click can reach bookmark.
        db = new DB(this);
    }
}
