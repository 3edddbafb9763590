/*
 * Runs a keyword news search against the Google News and Naver RSS search feeds and shows the
 * merged results in a swipe-to-refresh list with native ads mixed in. A search starts in search().
 * It trims the keyword and checks whether the keyword is already stored in the KEYWORD table. It
 * then posts runnableQuery, or, when offline, shows a settings dialog and waits for a network
 * callback to post it. runnableQuery sends both requests, and each callback parses its feed into
 * googleList or naverList, sets its response flag and calls response(), which merges the two lists
 * into recyclerDataList only once both flags are set. RecyclerAdapter reads that same list
 * instance and binds article or ad rows by each row's type, while the shared handler shows a
 * failure message after ten seconds unless a feed answers first.
 */
package com.zalnetix.NewsMore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.zalnetix.NewsMore.ui.search.SectionsPagerAdapter;

import org.w3c.dom.NodeList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends AppCompatActivity {

  /**
   * Rows currently shown; the adapter holds this same list instance, so response() refills it in
   * place and then notifies the adapter.
   */
  public final List<RecyclerData> recyclerDataList = new ArrayList<>();
  /**
   * Rows parsed from the Google feed for the current search, held until both feeds have answered
   * and cleared after each merge.
   */
  public final List<RecyclerData> googleList = new ArrayList<>();
  /**
   * Rows parsed from the Naver feed, with the same lifetime as googleList.
   */
  public final List<RecyclerData> naverList = new ArrayList<>();
  /**
   * Assigned only by offline searches in search(), so a later search can replace it and
   * onDestroy() can unregister it.
   */
  public ConnectivityManager.NetworkCallback networkCallback;
  public DB db;
  public TextInputEditText keyword;
  public TextView searchKeyword;
  public ImageView addKeyword;
  public SwipeRefreshLayout swipeRefreshLayout;
  public ConstraintLayout dragView;
  public RecyclerAdapter recyclerAdapter;
  public RecyclerView listNews;
  /**
   * Each feed callback sets its flag once it runs, whether or not it parsed any XML; response()
   * needs both true before merging and then resets them.
   */
  public boolean googleResponse = false;
  public boolean naverResponse = false;
  /**
   * Created with the activity on the main thread, so posted query and timeout runnables run on the
   * main looper.
   */
  public Handler handler = new Handler();
  /**
   * Timeout action, posted with a ten-second delay: stops the refresh spinner and replaces the
   * empty-view text with the failure message.
   */
  public Runnable runnableFailure= new Runnable() {
    @Override
    public void run() {
      swipeRefreshLayout.setRefreshing(false);
      recyclerAdapter.emptyView.setText(getString(R.string.request_failed));
    }
  };
  public Runnable runnableQuery = new Runnable() {
    @Override
    public void run() {
      // Arms the 10 * 1000 ms = 10 second timeout; the first reply from either feed removes it in
      // its callback.
      handler.postDelayed(runnableFailure, 10*1000);

      try {
        AQuery aq = new AQuery(SearchActivity.this);
        // The keyword is URL-encoded as UTF-8 and sent with Korean language and region parameters;
        // AQuery parses the body into an XmlDom and passes it to the callback.
        aq.ajax("https://news.google.com/rss/search?q="+URLEncoder.encode(keyword.getText().toString(), "UTF-8")+"&hl=ko&gl=KR&ceid=KR:ko", XmlDom.class, new AjaxCallback<XmlDom>() {
          @Override
          public void callback(String url, XmlDom xml, AjaxStatus status) {
            handler.removeCallbacks(runnableFailure);
              // A null document leaves googleList untouched, and that list is empty because
              // response() clears it after every merge, so this feed adds no rows.
              if(xml != null) {

            googleList.clear();

            NodeList news = xml.root.getElementsByTagName("item");

            List<XmlDom> newsList = XmlDom.convert(news, null, null, null);

            for (int i = 0; i < newsList.size(); i++) {
              XmlDom node = newsList.get(i);
              // Ad rows go before items 3, 8, 13 and so on. The i == 3 check places the first one,
              // and i > 3 with i % 5 == 3 places the rest. With 10 items the list becomes items
              // 0-2, ad, items 3-7, ad, items 8-9, giving 12 rows.
              if (i == 3) {
                RecyclerData admobData = new RecyclerData();
                admobData.type = 1;
                googleList.add(admobData);
              }
              if (i > 3 && i % 5 == 3) {
                RecyclerData admobData = new RecyclerData();
                admobData.type = 1;
                googleList.add(admobData);
              }
              // Type 0 marks an article row; onCreateViewHolder and onBindViewHolder choose the
              // news layout by it.
              RecyclerData rssData = new RecyclerData();
              rssData.type = 0;

              rssData.rss = new Rss();

              //title
              rssData.rss.title = node.text("title");

              //description
              rssData.rss.description = node.text("description");

              //image
              rssData.rss.image = getImgSrc(rssData.rss.description);

              //link
              rssData.rss.link = node.text("link");

              //pubDate
              rssData.rss.pubDate = dateFormat(node.text("pubDate"));

              //media
              rssData.rss.media = node.text("author");
              // Falls back to the source element when there is no author text.
              if (rssData.rss.media == null || rssData.rss.media.equals(""))
                rssData.rss.media = node.text("source");

              //image
              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("image") != null)
                rssData.rss.image = node.tag("image").root.getAttribute("url");

              // Each check runs only while no image URL is known, so the first source wins in this
              // order: img tag in the description, then image, media, media:content, thumbnail and
              // media:thumbnail.
              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("media") != null)
                rssData.rss.image = node.tag("media").root.getAttribute("url");

              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("media:content") != null)
                rssData.rss.image = node.tag("media:content").root.getAttribute("url");

              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("thumbnail") != null)
                rssData.rss.image = node.tag("thumbnail").root.getAttribute("url");

              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("media:thumbnail") != null)
                rssData.rss.image = node.tag("media:thumbnail").root.getAttribute("url");

              googleList.add(rssData);

            }
          }
          // Set even when xml is null, so a failed feed still counts as answered and does not hold
          // back the merge.
          googleResponse = true;
          response();
        }
        });
        // The keyword is URL-encoded in the KSC5601 charset instead of UTF-8; the callback parses
        // exactly like the Google one, into naverList.
        aq.ajax("http://newssearch.naver.com/search.naver?where=rss&query=" + URLEncoder.encode(keyword.getText().toString(), "KSC5601"), XmlDom.class, new AjaxCallback<XmlDom>() {
          @Override
          public void callback(String url, XmlDom xml, AjaxStatus status) {
            handler.removeCallbacks(runnableFailure);
            // Same null handling as the Google callback: a failed request adds no rows but is
            // still flagged as answered below.
            if(xml != null) {

              naverList.clear();

            NodeList news = xml.root.getElementsByTagName("item");

            List<XmlDom> newsList = XmlDom.convert(news, null, null, null);

            for (int i = 0; i < newsList.size(); i++) {
              XmlDom node = newsList.get(i);
              // Ads are placed per feed, so naverList gets its own ad rows before its items 3, 8,
              // 13 and so on.
              if (i == 3) {
                RecyclerData admobData = new RecyclerData();
                admobData.type = 1;
                naverList.add(admobData);
              }
              if (i > 3 && i % 5 == 3) {
                RecyclerData admobData = new RecyclerData();
                admobData.type = 1;
                naverList.add(admobData);
              }
              RecyclerData rssData = new RecyclerData();
              rssData.type = 0;

              rssData.rss = new Rss();

              //title
              rssData.rss.title = node.text("title");

              //description
              rssData.rss.description = node.text("description");

              //image
              rssData.rss.image = getImgSrc(rssData.rss.description);

              //link
              rssData.rss.link = node.text("link");

              //pubDate
              rssData.rss.pubDate = dateFormat(node.text("pubDate"));

              //media
              rssData.rss.media = node.text("author");
              if (rssData.rss.media == null || rssData.rss.media.equals(""))
                rssData.rss.media = node.text("source");

              //image
              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("image") != null)
                rssData.rss.image = node.tag("image").root.getAttribute("url");

              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("media") != null)
                rssData.rss.image = node.tag("media").root.getAttribute("url");

              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("media:content") != null)
                rssData.rss.image = node.tag("media:content").root.getAttribute("url");

              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("thumbnail") != null)
                rssData.rss.image = node.tag("thumbnail").root.getAttribute("url");

              if ((rssData.rss.image == null || rssData.rss.image.equals("")) && node.tag("media:thumbnail") != null)
                rssData.rss.image = node.tag("media:thumbnail").root.getAttribute("url");

              naverList.add(rssData);

            }
          }
          // Whichever callback runs second finds both flags set and performs the merge in
          // response().
          naverResponse = true;
          response();
        }
        });

        } catch (UnsupportedEncodingException e) {
          // Only an unsupported charset name reaches here. The spinner stops, but the timeout
          // armed above is not removed in this block.
          e.printStackTrace();
          swipeRefreshLayout.setRefreshing(false);
      }
    }
  };

  // 키워드 추가
  public void addKeyword(View view){
    // Saves the keyword last searched, as shown in searchKeyword, not the text currently typed. An
    // empty label does nothing.
    if(!searchKeyword.getText().toString().equals("")) {
      String text = searchKeyword.getText().toString();
      boolean saved = true;
      SQLiteDatabase database = null;
      Cursor cursor = null;
      try {
        database = db.getReadableDatabase();
        // next ORDERBY value after the current highest one
        cursor = database.rawQuery("SELECT ORDERBY FROM KEYWORD ORDER BY ORDERBY DESC LIMIT 1", null);
        // Stays 0 for an empty table; otherwise it is the highest value plus one, so a top ORDERBY
        // of 4 gives 5.
        int orderBy = 0;
        while (cursor.moveToNext()) {
          orderBy = cursor.getInt(0) + 1;
        }
        // Both values are bound as string parameters; any exception from the query or the insert
        // marks the save as failed.
        database.execSQL("INSERT INTO KEYWORD (TEXT,ORDERBY) VALUES (?,?)", new String[]{text, Integer.toString(orderBy)});
      } catch (Exception e) {
        saved = false;
      } finally {
        if (database != null) {
          try {
            database.close();
          } catch (Exception e) {}
        }
        if (cursor != null) {
          try {
            cursor.close();
          } catch (Exception e) {}
        }
      }
      // On success the add button hides, matching search(), which hides it for keywords already
      // stored. On failure it stays visible so the user can retry.
      if(saved) {
        addKeyword.setVisibility(View.GONE);
        Toast.makeText(this, "내 키워드에 추가하였습니다.", Toast.LENGTH_SHORT).show();
      } else {
        addKeyword.setVisibility(View.VISIBLE);
        Toast.makeText(this, "내 키워드에 추가중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
      }
    }
  }

  // 종료
  public void back(View view){
    finish();
  }

  @Override
  public void onBackPressed() {
    // A focused field is only unfocused, and its focus listener then hides the keyboard and the
    // keyword panel, so leaving takes a second press.
    if(keyword.isFocused()) {
      keyword.clearFocus();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);

    // Used for keyword lookups in search() and addKeyword(); the adapter opens its own DB for
    // bookmarks.
    db = new DB(this);

    keyword = findViewById(R.id.keyword);
    // Shows a search action key on the soft keyboard.
    keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    // The keyword panel (dragView) is visible exactly while the field has focus; losing focus also
    // hides the soft keyboard.
    keyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
          dragView.setVisibility(View.GONE);
        } else {
          dragView.setVisibility(View.VISIBLE);
        }
      }
    });
    // Both branches call search(), so any editor action starts a search. Returning false leaves
    // the event to default handling as well.
    keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          search(v);
          return false;
        } else {
          search(v);
        }
        return false;
      }
    });

    listNews = findViewById(R.id.list_news);
    // Article rows use list_news and ad rows use native_ad_medium; the adapter receives
    // recyclerDataList itself, not a copy.
    recyclerAdapter = new RecyclerAdapter(this, R.layout.list_news, R.layout.native_ad_medium, findViewById(R.id.empty_view), recyclerDataList);
    listNews.setAdapter(recyclerAdapter);
    RecyclerView.ItemAnimator itemAnimator = listNews.getItemAnimator();
    // Turns off change animations for updated rows when the default SimpleItemAnimator is in use.
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    swipeRefreshLayout = findViewById(R.id.swipe_layout);
    // Pull-to-refresh reruns the search with whatever text is currently in the field.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
            search(keyword);
          }
        });

    searchKeyword = findViewById(R.id.search_keyword);

    addKeyword = findViewById(R.id.add_keyword);

    dragView = findViewById(R.id.drag_view);

    SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
    ViewPager viewPager = findViewById(R.id.view_pager);
    viewPager.setAdapter(sectionsPagerAdapter);
    TabLayout tabs = findViewById(R.id.tabs);
    tabs.setupWithViewPager(viewPager);

    // A caller can pass a keyword in the KEYWORD extra to search at once. Without it, the field
    // takes focus and the keyword panel shows.
    String searchQuery = getIntent().getStringExtra("KEYWORD");
    if(searchQuery != null) {
      keyword.setText(searchQuery);
      search(keyword);
      dragView.setVisibility(View.GONE);
    } else {
      keyword.requestFocus();
      dragView.setVisibility(View.VISIBLE);

    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // networkCallback is set only by offline searches, so there is nothing to release while it is
    // null.
    if(networkCallback != null) {
      ConnectivityManager manager = ((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE));
      manager.unregisterNetworkCallback(networkCallback);
    }
  }

  public final void response(){
    // Runs only after both feeds have answered; the first callback to arrive just sets its flag
    // and leaves the lists alone.
    if(googleResponse && naverResponse) {
      recyclerDataList.clear();
      // Naver rows come first, then Google rows, each still holding the ad rows placed during
      // parsing.
      recyclerDataList.addAll(naverList);
      recyclerDataList.addAll(googleList);
      recyclerAdapter.notifyDataSetChanged();
      // No row binds for an empty result, so the empty text is shown here.
      if (recyclerDataList.isEmpty()) {
        recyclerAdapter.emptyView.setText(getString(R.string.keyword_search_empty_text));
        recyclerAdapter.emptyView.setVisibility(View.VISIBLE);
      }
      // Returns to the top so a new result set does not open mid-list.
      listNews.scrollToPosition(0);
      swipeRefreshLayout.setRefreshing(false);
      // Resets flags and per-feed lists so the next search starts empty and again waits for both
      // answers.
      googleResponse = false;
      naverResponse = false;
      googleList.clear();
      naverList.clear();
    }
  }

  // 검색
  public void search(View view){
    // Hides the keyword panel and drops focus, which also hides the keyboard through the focus
    // listener.
    dragView.setVisibility(View.GONE);
    keyword.clearFocus();
    // The field is rewritten with trimmed text, so the query, the saved label and the database
    // lookup all see it without outer spaces; input made only of spaces counts as empty.
    keyword.setText(keyword.getText().toString().trim());
    if(!keyword.getText().toString().equals("")) {
      swipeRefreshLayout.setRefreshing(true);
      // Loading text shown in the empty view until results or the timeout replace it.
      recyclerAdapter.emptyView.setText(getString(R.string.search_news_text));
      // Records the searched keyword for addKeyword().
      searchKeyword.setText(keyword.getText());
      // hide the add button when the keyword is already saved
      boolean isKeyword = false;
      SQLiteDatabase database = null;
      Cursor cursor = null;
      try {
        database = db.getReadableDatabase();
        cursor = database.rawQuery("SELECT TEXT FROM KEYWORD WHERE TEXT = ?", new String[]{keyword.getText().toString()});
        // Any matching row counts as saved. On a database error isKeyword stays false and the add
        // button shows.
        isKeyword = cursor.getCount() > 0;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (database != null) {
          try {
            database.close();
          } catch (Exception e) {}
        }
        if (cursor != null) {
          try {
            cursor.close();
          } catch (Exception e) {}
        }
      }
      addKeyword.setVisibility(isKeyword ? View.GONE : View.VISIBLE);
      if (NetworkManager.isConnected(this)) {
        // Posted, not called directly, so the requests start on a later pass of the main loop.
        handler.post(runnableQuery);
      } else {
        // When offline, the timeout still fires after ten seconds and shows the failure text,
        // while the network callback below may start the query later.
        handler.postDelayed(runnableFailure, 10*1000);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("네트워크에 연결되어 있지 않습니다.");
        builder.setMessage("네트워크 연결 상태를 확인해주세요.");
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Opens the system wireless settings; on a device without that screen the error is only
        // logged.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            try {
              Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
              startActivity(intent);
            } catch(ActivityNotFoundException e) {
              e.printStackTrace();
            }
          }
        });
        builder.show();
        // Only one callback stays registered, so onDestroy can release it.
        if (networkCallback != null) {
          NetworkManager.unregisterNetworkCallback(this, networkCallback);
        }
        // Each network that becomes available posts the query again, which also arms a fresh
        // timeout.
        networkCallback = new ConnectivityManager.NetworkCallback() {
          @Override
          public void onAvailable(Network network) {
            super.onAvailable(network);
            handler.post(runnableQuery);
          }

          @Override
          public void onLost(Network network) {
            super.onLost(network);

          }
        };
        NetworkManager.registerNetworkCallback(this, networkCallback);
      }
    } else {
      Toast.makeText(this, "검색어를 입력하세요.", Toast.LENGTH_LONG).show();
    }
  }

  // RecyclerView 데이터
  public class RecyclerData {
    /**
     * 0 for an article row and 1 for an ad row; also returned as the RecyclerView view type.
     */
    public int type;
    /**
     * Article fields; ad rows leave this null.
     */
    public Rss rss;
  }

  // RecyclerView Adapter
  public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public int contentLayout;
    public int adLayout;
    /**
     * Separate DB instance used only for bookmark checks and saves.
     */
    public DB db;
    public List<RecyclerData> items = new ArrayList<RecyclerData>();
    /**
     * Message view outside the list, reused for loading, empty and failure text.
     */
    public TextView emptyView;

    public RecyclerAdapter(Context context, int contentLayout, int adLayout, TextView emptyView, List<RecyclerData> items) {
      this.context = context;
      this.contentLayout = contentLayout;
      this.adLayout = adLayout;
      this.emptyView = emptyView;
      // Stores the caller's list itself, so changes made to recyclerDataList show after a notify
      // call.
      this.items = items;
      db = new DB(context);
      // Visible from the start so the loading or empty text shows before any rows exist.
      emptyView.setVisibility(View.VISIBLE);
    }

    public int getItemCount() {
      return this.items.size();
    }

    public int getItemViewType(int position) {
      return items.get(position).type;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Any exception while binding is printed and ignored, leaving the row with whatever was set
      // before the failure.
      try {
        // Binding a row hides the message view.
        if (getItemCount() == 0) {
          emptyView.setText(getString(R.string.keyword_search_empty_text));
          emptyView.setVisibility(View.VISIBLE);
        } else
          emptyView.setVisibility(View.GONE);
        switch (items.get(position).type) {
          case 0:
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.newsLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Detail paging gets articles only, so ad rows are filtered out and indices shift
                // by the number of ads above. The tapped row is then found by title; the first
                // match wins and 0 is the default. For example, the article at row 5 with one ad
                // at row 3 becomes index 4 if titles are unique.
                ArrayList<Rss> rsses = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                  if (items.get(i).type == 0)
                    rsses.add(items.get(i).rss);
                }
                int index = 0;
                for (int i = 0; i < rsses.size(); i++) {
                  if (rsses.get(i).title.equals(items.get(position).rss.title)) {
                    index = i;
                    break;
                  }
                }
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("RSSES", rsses);
                intent.putExtra("ARG_SECTION_NUMBER", index);
                context.startActivity(intent);
              }
            });
            contentViewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Bookmarks are keyed by link: a link already saved only shows a notice, otherwise
                // every article field is saved and the result is reported in a toast.
                if (!db.isBookmark(items.get(position).rss.link)) {
                  if (db.saveBookmark(items.get(position).rss.media, items.get(position).rss.title, items.get(position).rss.link, items.get(position).rss.image, items.get(position).rss.description, items.get(position).rss.pubDate)) {
                    Toast.makeText(context, "내 뉴스에 저장하였습니다.", Toast.LENGTH_LONG).show();
                  } else {
                    Toast.makeText(context, "내 뉴스 저장에 실패하였습니다.", Toast.LENGTH_LONG).show();
                  }
                } else {
                  Toast.makeText(context, "이미 저장되어 있는 뉴스입니다.", Toast.LENGTH_LONG).show();
                }
              }
            });
            contentViewHolder.share.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Shares the link as plain text, with the title as subject, through the system
                // chooser.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, items.get(position).rss.link);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, items.get(position).rss.title);
                sharingIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
                sharingIntent.setType("text/plain");
                Intent share = Intent.createChooser(sharingIntent, null);
                startActivity(share);
              }
            });

            // Title and description are rendered as HTML, so tags in the feed text are interpreted
            // instead of shown.
            contentViewHolder.title.setText(Html.fromHtml(items.get(position).rss.title));

            contentViewHolder.description.setText(Html.fromHtml(items.get(position).rss.description));

            contentViewHolder.date.setText(items.get(position).rss.pubDate);

            contentViewHolder.media.setText(items.get(position).rss.media);

            // Without an image URL all three image views are hidden and no load starts.
            if (items.get(position).rss.image == null || items.get(position).rss.image.equals("")) {
              contentViewHolder.image.setVisibility(View.GONE);
              contentViewHolder.bigImage.setVisibility(View.GONE);
              contentViewHolder.loadImage.setVisibility(View.GONE);
            } else {
              // Both final views stay hidden until the first load, into loadImage, finishes and
              // decides which one shows the picture.
              contentViewHolder.image.setVisibility(View.GONE);
              contentViewHolder.bigImage.setVisibility(View.GONE);

              GlideApp
                      .with(context)
                      .load(items.get(position).rss.image)
                      .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                          // A failed load hides every image view; returning false lets Glide apply
                          // its own failure handling to loadImage.
                          contentViewHolder.image.setVisibility(View.GONE);
                          contentViewHolder.bigImage.setVisibility(View.GONE);
                          contentViewHolder.loadImage.setVisibility(View.GONE);
                          return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                          // Returning false below lets Glide also put the drawable into loadImage,
                          // which is hidden here.
                          contentViewHolder.loadImage.setVisibility(View.GONE);
                          if(resource instanceof BitmapDrawable) {
                            // Decoded size picks the view. At four bytes per pixel, a 300x300
                            // bitmap is 360000 bytes and goes to the small image, while 400x400 is
                            // 640000 bytes and goes to the large one. A drawable that is not a
                            // bitmap leaves both hidden.
                            if(((BitmapDrawable) resource).getBitmap().getByteCount() < 500000) {
                              // Loads the decoded drawable again into the chosen view, with a 0.1
                              // thumbnail request.
                              GlideApp
                                      .with(context)
                                      .asDrawable()
                                      .load(resource)
                                      .thumbnail(0.1f)
                                      .into(contentViewHolder.image);
                              contentViewHolder.bigImage.setVisibility(View.GONE);
                              contentViewHolder.image.setVisibility(View.VISIBLE);
                            } else {
                              GlideApp
                                      .with(context)
                                      .asDrawable()
                                      .load(resource)
                                      .thumbnail(0.1f)
                                      .into(contentViewHolder.bigImage);
                              contentViewHolder.image.setVisibility(View.GONE);
                              contentViewHolder.bigImage.setVisibility(View.VISIBLE);
                            }
                          }
                          return false;
                        }
                      })
                      .into(contentViewHolder.loadImage);
            }
            break;
          case 1:
            AdViewHolder adViewHolder = (AdViewHolder) holder;

            // Shows a random preloaded native ad from the shared NativeADs list; with none loaded,
            // the ad row collapses.
            if (NativeADs.nativeAds.size() > 0) {
              Random random = new Random();
              int i = random.nextInt(NativeADs.nativeAds.size());
              adViewHolder.templateView.setNativeAd(NativeADs.nativeAds.get(i));
              adViewHolder.templateView.setVisibility(View.VISIBLE);
            } else {
              adViewHolder.templateView.setVisibility(View.GONE);
            }
            break;
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // View type 0 inflates the article layout, and any other type gets the ad layout.
      if(viewType == 0) {
        View view = LayoutInflater.from(parent.getContext()).inflate(contentLayout, parent, false);
        return new ContentViewHolder(view);
      } else {
        View view = LayoutInflater.from(parent.getContext()).inflate(adLayout, parent, false);
        return new AdViewHolder(view);
      }
    }

    /**
     * Article row views: loadImage receives the first image load, and then image or bigImage shows
     * the picture depending on its size.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
      public ImageView loadImage, bigImage, image, bookmark, share;
      public TextView title, description, date, media;
      public LinearLayout newsLayout;

      public ContentViewHolder(View itemView) {
        super(itemView);
        loadImage = itemView.findViewById(R.id.news_load_image);
        bigImage = itemView.findViewById(R.id.news_big_image);
        image = itemView.findViewById(R.id.news_image);
        title = itemView.findViewById(R.id.news_title);
        description = itemView.findViewById(R.id.news_description);
        date = itemView.findViewById(R.id.news_pub_date);
        media = itemView.findViewById(R.id.news_item_media);
        newsLayout = itemView.findViewById(R.id.news_layout);
        bookmark = itemView.findViewById(R.id.bookmark);
        share = itemView.findViewById(R.id.share);
      }
    }

    /**
     * Ad row holding a TemplateView styled with the default NativeTemplateStyle.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
      public TemplateView templateView;

      public AdViewHolder(View itemView) {
        super(itemView);
        NativeTemplateStyle styles = new
                NativeTemplateStyle.Builder().build();
        templateView = itemView.findViewById(R.id.my_template);
        templateView.setStyles(styles);
      }
    }
  }

  /**
   * Parses RSS dates in the pattern EEE, dd MMM yyyy HH:mm:ss Z with English day and month names,
   * then reformats them as yyyy-MM-dd HH:mm:ss in the device's default time zone. Any failure,
   * including null input, returns the input unchanged.
   */
  public final String dateFormat(String string) {
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
      Date date = simpleDateFormat.parse(string);
      simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      return simpleDateFormat.format(date);
    } catch(Exception e) {
      return string;
    }
  }

  public final String getImgSrc(String htmlStr) {

    final Pattern pattern = Pattern.compile("<img[^>]*src=[\\\"']?([^>\\\"']+)[\\\"']?[^>]*>");
    Matcher matcher = pattern.matcher(htmlStr);
    String imgSrc = "";
    if(matcher.find()) imgSrc = matcher.group(1);
    if(imgSrc != "" && imgSrc.indexOf("http") == -1) {
      return "http:"+imgSrc;
    }
    return imgSrc;
  }
}
