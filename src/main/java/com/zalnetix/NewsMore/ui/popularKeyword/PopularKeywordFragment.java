/*
 * Loads the daily trending-search RSS feed from Google Trends for the region picked in the geo
 * spinner (Korea, the US or Japan) and shows it as a list of date headers, ranked keyword rows and
 * native ad slots. A swipe or a spinner choice starts a load; when offline, a dialog offers the
 * wireless settings and a network callback reruns the query once a network is available.
 * runnableQuery arms a 10 s failure runnable on the shared handler, and the AQuery callback
 * cancels it, rebuilds recyclerDataList in place and notifies RecyclerAdapter, which reads that
 * same list. Keyword rows open SearchActivity or PopularNewsDetailActivity, and onDestroy releases
 * the network callback and drops pending handler work.
 */
package com.zalnetix.NewsMore.ui.popularKeyword;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.zalnetix.NewsMore.NativeADs;
import com.zalnetix.NewsMore.NetworkManager;
import com.zalnetix.NewsMore.PopularNewsDetailActivity;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.SearchActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PopularKeywordFragment extends Fragment {
    /**
     * Flat row list shared by reference with RecyclerAdapter.items; it is cleared and refilled in
     * place, never replaced, so the adapter always reads the current rows.
     */
    public final List<RecyclerData> recyclerDataList = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerAdapter recyclerAdapter;
    /**
     * The network callback registered during an offline attempt; kept so a later offline refresh
     * or onDestroy can unregister it.
     */
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Region spinner; when the query URL is built, position 1 maps to US, 2 to JP and every other
     * position to KR.
     */
    public Spinner geo;
    //구글 Request
    public Handler handler = new Handler();
    /**
     * Runs when no response arrived within 10 s, or 10 s after an offline attempt: stops the
     * refresh spinner and sets the failure text, which is only seen while the empty view is still
     * visible, that is before any row has been bound.
     */
    public Runnable runnableFailure = new Runnable() {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
            recyclerAdapter.emptyView.setText(getString(R.string.request_failed));
        }
    };

    /**
     * Fetches and parses the feed; it is always posted to handler, so a request started from a
     * network callback also begins on the handler's thread.
     */
    public Runnable runnableQuery = new Runnable() {
        public void run() {
            // The timer is armed before the request so that a request that never calls back still
            // ends the refresh; the callback removes it as its first step.
            handler.postDelayed(runnableFailure, 10000);

            // Example: with position 2 selected the URL ends in geo=JP; position 0 or any
            // unexpected position keeps KR.
            String geoStr = "KR";

            switch (geo.getSelectedItemPosition()) {
                case 1:
                    geoStr = "US";
                    break;
                case 2:
                    geoStr = "JP";
                    break;
            }

            AQuery aq = new AQuery(getActivity());
            String url = "https://trends.google.co.kr/trends/trendingsearches/daily/rss?geo=" + geoStr;
            // The response body is parsed as XML into an XmlDom; when xml is null the row list is
            // left unchanged and the old rows stay.
            aq.ajax(url, XmlDom.class, new AjaxCallback<XmlDom>() {
                @Override
                public void callback(String url, XmlDom xml, AjaxStatus status) {
                    // Any response, successful or not, cancels the pending failure text, so the
                    // failure runnable only fires when no response arrives in time.
                    handler.removeCallbacks(runnableFailure);
                    Log.d("AQuery", "status: " + status.getCode());
                    if (xml != null) {
                        // Each item element is one trending keyword; its pubDate decides which
                        // date header the row falls under.
                        List<XmlDom> xmlList = xml.tags("item");

                        //recycler view 초기화
                        recyclerDataList.clear();
                        // rank counts keyword rows since the most recent header was added; a new
                        // header resets it to 1. Example: items 0 to 2 share a day and get ranks
                        // 1, 2, 3; item 3 has a new day, so a header is added and it gets rank 1.
                        int rank = 0;
                        for (int i = 0; i < xmlList.size(); i++) {
                            XmlDom item = xmlList.get(i);
                            String currentDate = changeDate(item.text("pubDate"));
                            rank++;

                            // Scans every row already added, headers, ads and keywords alike, for
                            // the same formatted date; a header is only added the first time a
                            // date appears, so a date that shows up again later gets no second
                            // header and its rank keeps counting on.
                            boolean dateHelper = false;

                            for (RecyclerData tempData : recyclerDataList) {
                                if (tempData.date.equals(currentDate)) {
                                    dateHelper = true;
                                    break;
                                }
                            }

                            if (!dateHelper) {
                                rank = 1;
                                RecyclerData recyclerData = new RecyclerData();
                                recyclerData.type = 0;
                                recyclerData.date = currentDate;
                                recyclerData.popularHeader = new PopularHeader(currentDate);
                                recyclerDataList.add(recyclerData);
                            }

                            // Runs after the header check, so an ad placed at the first item of a
                            // new day lands below that day's header and above the keyword row.
                            if (i == 3) {
                                RecyclerData recyclerData = new RecyclerData();
                                recyclerData.type = 2;
                                recyclerData.date = currentDate;
                                recyclerDataList.add(recyclerData);
                            }

                            // From i = 4 on, one ad per five items at i = 8, 13, 18 and so on;
                            // with the i == 3 case this is every i of at least 3 where i % 5 == 3.
                            // Example: 10 items give ads before items 3 and 8. Ad rows carry only
                            // type and date.
                            if (i > 3 && i % 5 == 3) {
                                RecyclerData recyclerData = new RecyclerData();
                                recyclerData.type = 2;
                                recyclerData.date = currentDate;
                                recyclerDataList.add(recyclerData);
                            }

                            // The keyword row itself; its texts are read straight from the item's
                            // child tags.
                            RecyclerData recyclerData = new RecyclerData();
                            recyclerData.type = 1;
                            recyclerData.date = currentDate;
                            recyclerData.popular = new Popular();
                            recyclerData.popular.date = currentDate;
                            // Kept as text because the adapter only displays it.
                            recyclerData.popular.rank = "" + rank;
                            recyclerData.popular.title = item.text("title");
                            recyclerData.popular.approxTraffic = item.text("ht:approx_traffic");
                            recyclerData.popular.picture = item.text("ht:picture");
                            // Only two news slots exist: the first ht:news_item fills slot 0 and
                            // each later one overwrites slot 1, so with three news items slot 1
                            // ends up holding the third.
                            List<XmlDom> tempXmlList = item.tags("ht:news_item");
                            for (int j = 0; j < tempXmlList.size(); j++) {
                                XmlDom tempItem = tempXmlList.get(j);
                                if (j == 0) {
                                    recyclerData.popular.newsItemTitle0 = tempItem.text("ht:news_item_title");
                                    recyclerData.popular.newsItemSnippet0 = tempItem.text("ht:news_item_snippet");
                                    recyclerData.popular.newsItemUrl0 = tempItem.text("ht:news_item_url");
                                    recyclerData.popular.newsItemSource0 = tempItem.text("ht:news_item_source");
                                } else {
                                    recyclerData.popular.newsItemTitle1 = tempItem.text("ht:news_item_title");
                                    recyclerData.popular.newsItemSnippet1 = tempItem.text("ht:news_item_snippet");
                                    recyclerData.popular.newsItemUrl1 = tempItem.text("ht:news_item_url");
                                    recyclerData.popular.newsItemSource1 = tempItem.text("ht:news_item_source");
                                }
                            }

                            recyclerDataList.add(recyclerData);
                        }
                    }

                    // Called on every response; after a failed response the previous rows are
                    // simply rebound.
                    recyclerAdapter.notifyDataSetChanged();
                    // No row binds for an empty list, so the empty text is shown here.
                    if (recyclerDataList.isEmpty()) {
                        recyclerAdapter.emptyView.setText(R.string.popular_empty_text);
                        recyclerAdapter.emptyView.setVisibility(View.VISIBLE);
                    }
                    // The refresh indicator is stopped only here or in runnableFailure.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };

    /**
     * Converts an RSS pubDate made of day name, day, month name, year, time and zone offset,
     * parsed with English names, into year-month-day plus a short weekday in the device locale;
     * the result is both the header text and the grouping key. Any exception, including a parse
     * failure, returns the input unchanged, so rows then group by the raw string.
     */
    private String changeDate(String originalDate) {
        try {
            Date date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(originalDate);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd E", Locale.getDefault());
            return dayFormat.format(date);
        } catch (Exception e) {
            return originalDate;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_popular_keyword, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list_popular_keyword);
        // The adapter gets recyclerDataList itself rather than a copy, which is what lets the
        // query rebuild the rows in place.
        recyclerView.setAdapter(recyclerAdapter = new RecyclerAdapter(getContext(), view.findViewById(R.id.empty_view), recyclerDataList));
        // Change animations are turned off so that rows rebound by notifyDataSetChanged are
        // redrawn in place rather than cross-faded.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        // Swipe refresh: shows the loading text, then either posts the query or, when offline,
        // arms the failure timer, asks the user to open the wireless settings and waits for a
        // network through a new callback.
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    swipeRefreshLayout.setRefreshing(true);
                    recyclerAdapter.emptyView.setText(getString(R.string.search_news_text));
                    // The query is posted rather than run directly, so it starts after this
                    // listener returns.
                    if (NetworkManager.isConnected(getContext())) {
                        handler.post(runnableQuery);
                    } else {
                        // When offline nothing else ends the refresh, so the failure runnable
                        // stops the spinner after 10 s even while the dialog is still open.
                        handler.postDelayed(runnableFailure, 10000);

                        // Not cancelable by back or outside taps: the user must pick cancel, which
                        // only closes it, or yes, which opens the wireless settings.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("네트워크에 연결되어 있지 않습니다.")
                                .setMessage("네트워크 연결 상태를 확인해주세요.")
                                .setCancelable(false)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // A device without a wireless settings screen throws
                                        // ActivityNotFoundException, which is only logged.
                                        try {
                                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .show();

                        //콜백등록
                        // Only one callback stays registered, so onDestroy can release it.
                        if (networkCallback != null) {
                            NetworkManager.unregisterNetworkCallback(getContext(), networkCallback);
                        }
                        // Each time a network becomes available the query is posted, so the list
                        // refreshes without another swipe; the callback stays registered until the
                        // next offline attempt or onDestroy, and onLost does nothing beyond the
                        // base class.
                        networkCallback = new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(@NonNull Network network) {
                                super.onAvailable(network);
                                handler.post(runnableQuery);
                            }

                            @Override
                            public void onLost(@NonNull Network network) {
                                super.onLost(network);
                            }
                        };
                        NetworkManager.registerNetworkCallback(getContext(), networkCallback);
                    }
                }
        );

        geo = view.findViewById(R.id.geo);
        // A Spinner reports its initial selection once laid out, so this listener also performs
        // the first load; it then reloads for every region chosen.
        geo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                swipeRefreshLayout.setRefreshing(true);
                recyclerAdapter.emptyView.setText(getString(R.string.search_news_text));
                if (NetworkManager.isConnected(getContext())) {
                    handler.post(runnableQuery);
                } else {
                    handler.postDelayed(runnableFailure, 10000);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("네트워크에 연결되어 있지 않습니다.")
                            .setMessage("네트워크 연결 상태를 확인해주세요.")
                            .setCancelable(false)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .show();

                    //콜백등록
                    if (networkCallback != null) {
                        NetworkManager.unregisterNetworkCallback(getContext(), networkCallback);
                    }
                    // Same reload-on-available callback as the swipe path, held in the same field.
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(@NonNull Network network) {
                            super.onAvailable(network);
                            handler.post(runnableQuery);
                        }

                        @Override
                        public void onLost(@NonNull Network network) {
                            super.onLost(network);
                        }
                    };
                    NetworkManager.registerNetworkCallback(getContext(), networkCallback);
                }
            }

            // No selection leaves the current rows and any pending load as they are.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 검색
        view.findViewById(R.id.search).setOnClickListener(v -> {
            // Opens the search screen with no KEYWORD extra, unlike a tap on a keyword row.
            Intent intent = new Intent(getContext(), SearchActivity.class);
            getContext().startActivity(intent);
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //콜백해제
        if (networkCallback != null) {
            // getContext still works here because onDestroy runs before the fragment detaches;
            // releasing the callback stops it from posting further queries.
            NetworkManager.unregisterNetworkCallback(getContext(), networkCallback);
        }
        // The query and the 10 s failure text are not run for a fragment that is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * One row of the list; type selects the view: 0 is a date header using popularHeader, 1 a
     * keyword row using popular, 2 a native ad slot using neither. date is the formatted day for
     * every type and is what the header check matches on.
     */
    public class RecyclerData {
        public int type;
        public String date;
        public Popular popular;
        public PopularHeader popularHeader;
    }

    /**
     * Header payload: the formatted day text shown above that day's keywords.
     */
    public class PopularHeader {
        public String date;

        public PopularHeader(String date) {
            this.date = date;
        }
    }

    /**
     * One trending keyword: rank as display text, title, which is also the search keyword, traffic
     * text, a picture URL, and up to two news articles whose fields end in 0 and 1.
     */
    public class Popular {
        public String date;
        public String rank;
        public String title;
        public String approxTraffic;
        public String picture;
        public String newsItemTitle0;
        public String newsItemTitle1;
        public String newsItemSnippet0;
        public String newsItemSnippet1;
        public String newsItemUrl0;
        public String newsItemUrl1;
        public String newsItemSource0;
        public String newsItemSource1;
    }

    /**
     * Adapter over the shared row list; the view type is the row's type, mapped to header, keyword
     * and ad layouts, and it also holds the empty-state TextView that the fragment writes status
     * text into.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<RecyclerData> items = new ArrayList<>();
        public Context context;
        public TextView emptyView;
        public int headerLayout, childLayout, adLayout;
        /**
         * View type for keyword rows; header rows use 0 and any other type gets the ad layout.
         */
        public int CHILD = 1;

        public RecyclerAdapter(Context context, TextView emptyView, List<RecyclerData> data) {
            this.context = context;
            this.headerLayout = R.layout.list_popular_header;
            this.childLayout = R.layout.list_popular_child;
            this.adLayout = R.layout.native_ad_medium;
            this.emptyView = emptyView;
            this.items = data;
            // Shown from the start so status text such as loading or failure is visible until the
            // first row binds.
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            try {
                // A bind only happens for an existing position, so in practice this branch hides
                // the empty view on the first bind.
                if (getItemCount() == 0) {
                    emptyView.setText(getString(R.string.popular_empty_text));
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                // The cast matches because onCreateViewHolder builds the holder from the same type
                // value; any exception inside, such as a failed cast, is caught below and logged,
                // leaving the row as it was.
                switch (items.get(position).type) {
                    case 0:
                        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                        headerViewHolder.date.setText(items.get(position).popularHeader.date);
                        break;

                    case 1:
                        final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                        // Listeners capture the bound position; the rows are only rebuilt as a
                        // whole and then notifyDataSetChanged runs, so every visible row is
                        // rebound with listeners for its new content. Tapping the keyword opens
                        // SearchActivity with the title as KEYWORD.
                        childViewHolder.keywordLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, SearchActivity.class);
                                intent.putExtra("KEYWORD", items.get(position).popular.title);
                                context.startActivity(intent);
                            }
                        });

                        // 디테일 인터넷 기사 보여주기
                        childViewHolder.newsItemLayout0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both news layouts pass the same two articles and date; only
                                // ARG_SECTION_NUMBER differs, 0 here for the first layout and 1
                                // for the second.
                                Intent intent = new Intent(context, PopularNewsDetailActivity.class);
                                intent.putExtra("TITLE0", items.get(position).popular.newsItemTitle0);
                                intent.putExtra("TITLE1", items.get(position).popular.newsItemTitle1);
                                intent.putExtra("DESCRIPTION0", items.get(position).popular.newsItemSnippet0);
                                intent.putExtra("DESCRIPTION1", items.get(position).popular.newsItemSnippet1);
                                intent.putExtra("SOURCE1", items.get(position).popular.newsItemSource0);
                                intent.putExtra("SOURCE0", items.get(position).popular.newsItemSource0);
                                intent.putExtra("SOURCE1", items.get(position).popular.newsItemSource1);
                                intent.putExtra("URL0", items.get(position).popular.newsItemUrl0);
                                intent.putExtra("URL1", items.get(position).popular.newsItemUrl1);
                                intent.putExtra("DATE", items.get(position).popular.date);
                                intent.putExtra("ARG_SECTION_NUMBER", 0);
                                intent.putExtra("TOTAL_PAGE", 0);
                                context.startActivity(intent);
                            }
                        });
                        childViewHolder.newsItemLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, PopularNewsDetailActivity.class);
                                intent.putExtra("TITLE0", items.get(position).popular.newsItemTitle0);
                                intent.putExtra("TITLE1", items.get(position).popular.newsItemTitle1);
                                intent.putExtra("DESCRIPTION0", items.get(position).popular.newsItemSnippet0);
                                intent.putExtra("DESCRIPTION1", items.get(position).popular.newsItemSnippet1);
                                intent.putExtra("SOURCE0", items.get(position).popular.newsItemSource0);
                                intent.putExtra("SOURCE1", items.get(position).popular.newsItemSource1);
                                intent.putExtra("URL0", items.get(position).popular.newsItemUrl0);
                                intent.putExtra("URL1", items.get(position).popular.newsItemUrl1);
                                intent.putExtra("DATE", items.get(position).popular.date);
                                intent.putExtra("ARG_SECTION_NUMBER", 1);
                                intent.putExtra("TOTAL_PAGE", 0);
                                context.startActivity(intent);
                            }
                        });

                        childViewHolder.rank.setText(items.get(position).popular.rank);
                        childViewHolder.title.setText(items.get(position).popular.title);
                        childViewHolder.approxTraffic.setText(items.get(position).popular.approxTraffic);
                        // With a picture URL both image views are hidden and the image first loads
                        // into loadPicture, after which the listener picks the view by decoded
                        // size; without one, all three views are hidden.
                        if (items.get(position).popular.picture != null && !items.get(position).popular.picture.equals("")) {
                            childViewHolder.picture.setVisibility(View.GONE);
                            childViewHolder.bigPicture.setVisibility(View.GONE);

                            // 불러온 이미지 크기에 따라 picture 또는 bigPicture에 표시
                            Glide.with(context)
                                    .load(items.get(position).popular.picture)
                                    .listener(new RequestListener<Drawable>() {
                                        // On failure every image view stays hidden; returning
                                        // false lets Glide go on with its normal failure handling
                                        // for the target.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            //load 실패
                                            childViewHolder.picture.setVisibility(View.GONE);
                                            childViewHolder.bigPicture.setVisibility(View.GONE);
                                            childViewHolder.loadPicture.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            childViewHolder.loadPicture.setVisibility(View.GONE);
                                            // Only bitmap results are routed; any other Drawable
                                            // kind leaves both picture views hidden.
                                            if (resource instanceof BitmapDrawable) {
                                                // getByteCount is width times height times bytes per
                                                // pixel: a 300 by 300 ARGB_8888 bitmap is 360,000
                                                // bytes and goes to picture, a 400 by 400 one is
                                                // 640,000 bytes and goes to bigPicture.
                                                if (((BitmapDrawable) resource).getBitmap().getByteCount() < 500000) {
                                                    // The already decoded drawable is loaded again into
                                                    // the chosen view, and the other view is hidden so
                                                    // only one image shows.
                                                    Glide.with(context)
                                                            .asDrawable()
                                                            .load(resource)
                                                            .thumbnail(0.1f)
                                                            .into(childViewHolder.picture);
                                                    childViewHolder.bigPicture.setVisibility(View.GONE);
                                                    childViewHolder.picture.setVisibility(View.VISIBLE);
                                                } else {
                                                    Glide.with(context)
                                                            .asDrawable()
                                                            .load(resource)
                                                            .thumbnail(0.1f)
                                                            .into(childViewHolder.bigPicture);
                                                    childViewHolder.picture.setVisibility(View.GONE);
                                                    childViewHolder.bigPicture.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // Returning false lets Glide also deliver the resource
                                            // to loadPicture, which is hidden by this point.
                                            return false;
                                        }
                                    })
                                    .into(childViewHolder.loadPicture);
                        } else {
                            childViewHolder.picture.setVisibility(View.GONE);
                            childViewHolder.bigPicture.setVisibility(View.GONE);
                            childViewHolder.loadPicture.setVisibility(View.GONE);
                        }
                        // An article is shown only when its title, snippet and source are all
                        // non-empty; title and snippet are parsed as HTML, while the source is set
                        // as plain text.
                        if (items.get(position).popular.newsItemTitle0 != null && !items.get(position).popular.newsItemTitle0.equals("") &&
                                items.get(position).popular.newsItemSnippet0 != null && !items.get(position).popular.newsItemSnippet0.equals("") &&
                                items.get(position).popular.newsItemSource0 != null && !items.get(position).popular.newsItemSource0.equals("")) {
                            childViewHolder.newsItemTitle0.setText(Html.fromHtml(items.get(position).popular.newsItemTitle0));
                            childViewHolder.newsItemSnippet0.setText(Html.fromHtml(items.get(position).popular.newsItemSnippet0));
                            childViewHolder.newsItemSource0.setText(items.get(position).popular.newsItemSource0);
                            childViewHolder.newsItemLayout0.setVisibility(View.VISIBLE);
                        } else {
                            childViewHolder.newsItemLayout0.setVisibility(View.GONE);
                        }
                        if (items.get(position).popular.newsItemTitle1 != null && !items.get(position).popular.newsItemTitle1.equals("") &&
                                items.get(position).popular.newsItemSnippet1 != null && !items.get(position).popular.newsItemSnippet1.equals("") &&
                                items.get(position).popular.newsItemSource1 != null && !items.get(position).popular.newsItemSource1.equals("")) {
                            childViewHolder.newsItemTitle1.setText(Html.fromHtml(items.get(position).popular.newsItemTitle1));
                            childViewHolder.newsItemSnippet1.setText(Html.fromHtml(items.get(position).popular.newsItemSnippet1));
                            childViewHolder.newsItemSource1.setText(items.get(position).popular.newsItemSource1);
                            childViewHolder.newsItemLayout1.setVisibility(View.VISIBLE);
                        } else {
                            childViewHolder.newsItemLayout1.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        AdViewHolder adViewHolder = (AdViewHolder) holder;
                        // NativeADs holds static preloaded ads; while it is still loading, the
                        // slot is left as it was, which for a new holder means hidden.
                        if (!NativeADs.isLoading) {
                            if (NativeADs.nativeAds.size() > 0) {
                                Random rand = new Random(); //인스턴스 생성
                                // A new random index from 0 to size minus 1 on each bind, so a
                                // slot scrolled back into view may show a different ad.
                                int randIndex = rand.nextInt(NativeADs.nativeAds.size());
                                adViewHolder.templateView.setNativeAd(NativeADs.nativeAds.get(randIndex)); // Displays the preloaded ad.
                                adViewHolder.templateView.setVisibility(View.VISIBLE);
                            } else {
                                adViewHolder.templateView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;

            // viewType is RecyclerData.type: 0 is the header, CHILD the keyword row, and anything
            // else, in practice 2, the ad layout.
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false);
                return new HeaderViewHolder(view);
            } else if (viewType == CHILD) {
                view = LayoutInflater.from(parent.getContext()).inflate(childLayout, parent, false);
                return new ChildViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(adLayout, parent, false);
                return new AdViewHolder(view);
            }
        }

        /**
         * Looks up every view of a keyword row once, so binding makes no findViewById calls.
         */
        public class ChildViewHolder extends RecyclerView.ViewHolder {
            public TextView rank;
            public TextView title;
            public TextView approxTraffic;
            public TextView newsItemTitle0;
            public TextView newsItemTitle1;
            public TextView newsItemSnippet0;
            public TextView newsItemSnippet1;
            public TextView newsItemSource0;
            public TextView newsItemSource1;
            public ImageView picture, bigPicture;
            public ImageView loadPicture;
            public LinearLayout keywordLayout;
            public LinearLayout newsItemLayout0;
            public LinearLayout newsItemLayout1;

            public ChildViewHolder(@NonNull View itemView) {
                super(itemView);

                rank = itemView.findViewById(R.id.rank);
                title = itemView.findViewById(R.id.title);
                approxTraffic = itemView.findViewById(R.id.approx_traffic);
                loadPicture = itemView.findViewById(R.id.load_picture);
                bigPicture = itemView.findViewById(R.id.big_picture);
                picture = itemView.findViewById(R.id.picture);

                newsItemTitle0 = itemView.findViewById(R.id.news_item_title_0);
                newsItemTitle1 = itemView.findViewById(R.id.news_item_title_1);
                newsItemSnippet0 = itemView.findViewById(R.id.news_item_snippet_0);
                newsItemSnippet1 = itemView.findViewById(R.id.news_item_snippet_1);
                newsItemSource0 = itemView.findViewById(R.id.news_item_source_0);
                newsItemSource1 = itemView.findViewById(R.id.news_item_source_1);

                keywordLayout = itemView.findViewById(R.id.keyword_layout);
                newsItemLayout0 = itemView.findViewById(R.id.news_item_layout_0);
                newsItemLayout1 = itemView.findViewById(R.id.news_item_layout_1);
            }
        }

        /**
         * Holds the TextView for a day header.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView date;

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);

                date = itemView.findViewById(R.id.date);
            }
        }

        /**
         * Ad slot; the template gets default styles and starts hidden until a preloaded ad is set
         * on it.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public TemplateView templateView;

            public AdViewHolder(@NonNull View itemView) {
                super(itemView);

                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().build();

                templateView = itemView.findViewById(R.id.my_template);
                templateView.setStyles(styles);
                templateView.setVisibility(View.GONE);
            }
        }
    }
}
