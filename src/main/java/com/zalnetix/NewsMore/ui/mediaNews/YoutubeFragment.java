/*
 * Fetches the Atom feed of the YouTube channel whose id arrives in the fragment arguments, turns
 * its entries into rows with native ad rows mixed in, and shows them in a RecyclerView with
 * pull-to-refresh. Each load starts in youtubeLoad: when online it posts runnableQuery to handler;
 * when offline it shows a dialog and registers a network callback that posts the same query once a
 * network is available. runnableQuery arms a 10-second failure timer that the AJAX callback
 * cancels. The callback rebuilds recyclerDataList in place, and the adapter holds that same list,
 * so notifying the adapter is enough to redraw.
 */
package com.zalnetix.NewsMore.ui.mediaNews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.zalnetix.NewsMore.NativeADs;
import com.zalnetix.NewsMore.NetworkManager;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.Rss;
import com.zalnetix.NewsMore.YouTubeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class YoutubeFragment extends Fragment {
    /**
     * Shared by reference with the adapter's items, so it is cleared and refilled rather than
     * replaced.
     */
    public final List<RecyclerData> recyclerDataList = new ArrayList<>();
    public RecyclerAdapter recyclerAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String channelId;
    /**
     * The no-argument constructor binds to the looper of the thread that creates the fragment, and
     * every query and failure message runs there.
     */
    public Handler handler = new Handler();
    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Type 0 is a video row that carries rss; type 1 is an ad row whose rss stays null.
     */
    public class RecyclerData {
        public int type;
        public Rss rss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Read once per fragment instance and appended to the feed URL on every load.
        channelId = bundle.getString("CHANNEL_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_youtube, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.list_youtube);
        recyclerView.setAdapter(recyclerAdapter = new RecyclerAdapter(getActivity(), R.layout.list_youtube,
                R.layout.native_ad_medium, root.findViewById(R.id.empty_view), recyclerDataList));
        swipeRefreshLayout = root.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                youtubeLoad();
            }
        });
        // The first load runs as soon as the view and adapter exist, because youtubeLoad touches
        // both swipeRefreshLayout and the adapter's emptyView.
        youtubeLoad();
        return root;
    }

    /**
     * Runs 10000 ms after a query or an offline load starts, unless a feed callback has removed it
     * first.
     */
    public Runnable runnableFailure = new Runnable() {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
            recyclerAdapter.emptyView.setText(getString(R.string.request_failed));
        }
    };

    public Runnable runnableQuery = new Runnable() {
        @Override
        public void run() {
            // Armed before the request so that a request that never answers still ends the spinner
            // and shows the failure text.
            handler.postDelayed(runnableFailure, 10000);

            AQuery aq = new AQuery(getActivity());
            String url = "https://www.youtube.com/feeds/videos.xml?channel_id=" + channelId;
            aq.ajax(url, XmlDom.class, new AjaxCallback<XmlDom>() {
                public void callback(String url, XmlDom xml, AjaxStatus status) {
                    // removeCallbacks drops every pending post of runnableFailure, including one
                    // left over from an earlier offline load.
                    handler.removeCallbacks(runnableFailure);
                    // A null result, such as a failed request, leaves the previous rows untouched;
                    // the adapter is still notified and the spinner stopped below.
                    if (xml != null) {
                        List<XmlDom> feeds = xml.tags("entry");
                        recyclerDataList.clear();
                        for (int i = 0; i < feeds.size(); i++) {
                            // Title, description and thumbnail come from the entry's media:group,
                            // while the video id and timestamp are read from the entry itself.
                            XmlDom feed = feeds.get(i).tag("media:group");
                            RecyclerData itemData;
                            // Ads go before entry 3 and then before every fifth entry after it (8,
                            // 13, 18, …). For 10 entries: videos 0–2, ad, videos 3–7, ad, videos
                            // 8–9, which makes 12 rows.
                            if (i == 3) {
                                itemData = new RecyclerData();
                                itemData.type = 1;
                                recyclerDataList.add(itemData);
                            }
                            if (i > 3 && i % 5 == 3) {
                                itemData = new RecyclerData();
                                itemData.type = 1;
                                recyclerDataList.add(itemData);
                            }
                            itemData = new RecyclerData();
                            itemData.type = 0;
                            itemData.rss = new Rss();
                            itemData.rss.title = feed.text("media:title");
                            itemData.rss.description = feed.text("media:description");
                            itemData.rss.image = feed.tag("media:thumbnail").attr("url");
                            // Only the bare video id is stored; the adapter builds the embed URL
                            // from it.
                            itemData.rss.link = feeds.get(i).text("yt:videoId");
                            // Reformat the feed timestamp; keep the raw text if it can't be parsed
                            String pubDate = feeds.get(i).text("updated");
                            try {
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).parse(pubDate);
                                // The output uses the device's default locale and time zone, so
                                // the shown time is local time.
                                pubDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
                            } catch (Exception e) {
                            }
                            itemData.rss.pubDate = pubDate;
                            recyclerDataList.add(itemData);
                        }
                    }
                    // Called on both the success and the failure path, so the list always matches
                    // recyclerDataList after a response.
                    recyclerAdapter.notifyDataSetChanged();
                    // No row binds for an empty list, so the empty text is shown here.
                    if (recyclerDataList.isEmpty()) {
                        recyclerAdapter.emptyView.setText(R.string.widget_empty_text);
                        recyclerAdapter.emptyView.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };

    /**
     * Shows the spinner and the searching text first, then either queues the query or handles the
     * offline case.
     */
    public final void youtubeLoad() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerAdapter.emptyView.setText(getString(R.string.search_news_text));

        if (NetworkManager.isConnected(getContext())) {
            handler.post(runnableQuery);
        } else {
            // The failure timer is also armed offline, so the failure text replaces the searching
            // text after 10 s unless a reconnect query answers first.
            handler.postDelayed(runnableFailure, 10000);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The dialog cannot be dismissed by tapping outside; cancel only closes it, and the
            // positive button tries to open the system wireless settings.
            builder.setTitle("네트워크에 연결되어 있지 않습니다.").setMessage("네트워크 연결 상태를 확인해주세요.").setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
            // Reconnecting reruns the query through handler, so the request starts on the
            // handler's thread rather than on the callback's thread. The callback of an earlier
            // offline load is replaced.
            if (networkCallback != null)
                NetworkManager.unregisterNetworkCallback(getContext(), networkCallback);
            // The callback stays registered until a later offline load replaces it or the fragment
            // is destroyed, so each onAvailable in that span posts another query.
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
            NetworkManager.registerNetworkCallback(getContext(), networkCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent callback is held here, because youtubeLoad unregisters the previous
        // one before it registers a new one.
        if (networkCallback != null)
            NetworkManager.unregisterNetworkCallback(getContext(), networkCallback);
        // Pending loads and failure messages would otherwise run on the detached fragment.
        handler.removeCallbacks(runnableQuery);
        handler.removeCallbacks(runnableFailure);
    }

    /**
     * Adapts the shared row list into video rows and ad rows, using the row's type field as the
     * view type.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<RecyclerData> items = new ArrayList<>();
        public int contentLayout, adLayout;
        public TextView emptyView;

        public RecyclerAdapter(Context context, int contentLayout, int adLayout,
                                TextView emptyView, List<RecyclerData> items) {
            this.contentLayout = contentLayout;
            this.adLayout = adLayout;
            this.emptyView = emptyView;
            this.items = items;
            // The empty view starts visible and is hidden again only when a row is bound.
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 or 1 as set in the feed callback; onCreateViewHolder maps 0 to the content
            // layout and any other value to the ad layout.
            return items.get(position).type;
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView description;
            public TextView published;
            /**
             * The bind step checks this for null, so a content layout without player_view still
             * shows its text.
             */
            public YouTubeView youtubeView;

            public ContentViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                description = view.findViewById(R.id.description);
                published = view.findViewById(R.id.published);
                youtubeView = view.findViewById(R.id.player_view);
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public TemplateView templateView;

            public AdViewHolder(View view) {
                super(view);
                // The default template style is applied once per holder, not on each bind.
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().build();
                templateView = view.findViewById(R.id.my_template);
                templateView.setStyles(styles);

            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (getItemCount() == 0) {
                    emptyView.setText(getString(R.string.widget_empty_text));
                    emptyView.setVisibility(View.VISIBLE);
                } else
                    emptyView.setVisibility(View.GONE);

                switch (items.get(position).type) {
                    case 0: //본문
                        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                        if (contentViewHolder.youtubeView != null) {
                            // Loads the YouTube embed page for the stored video id with the
                            // JavaScript API enabled.
                            contentViewHolder.youtubeView.loadUrl("https://www.youtube.com/embed/"
                                    + items.get(position).rss.link + "?enablejsapi=1&origin=http://example.com");
                        }
                        // Html.fromHtml turns HTML entities and tags in the feed text into styled
                        // text.
                        contentViewHolder.title.setText(Html.fromHtml(items.get(position).rss.title));
                        contentViewHolder.description.setText(Html.fromHtml(items.get(position).rss.description));
                        contentViewHolder.published.setText(Html.fromHtml(items.get(position).rss.pubDate));
                        break;
                    case 1: //광고
                        AdViewHolder adViewHolder = (AdViewHolder) holder;
                        int rand;
                        if (NativeADs.nativeAds.size() > 0) {
                            // A random ad is chosen from the shared NativeADs list on every bind,
                            // so a recycled ad row can show a different ad each time it scrolls
                            // into view.
                            rand = new Random().nextInt(NativeADs.nativeAds.size());
                            adViewHolder.templateView.setNativeAd(NativeADs.nativeAds.get(rand));
                            adViewHolder.templateView.setVisibility(View.VISIBLE);
                        } else {
                            // With no loaded ads the template is hidden, while the row stays in
                            // the list.
                            adViewHolder.templateView.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                Log.d("AQuery", "Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new ContentViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(contentLayout, parent, false));
                // Covers type 1 and any other non-zero type.
                default:
                    return new AdViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(adLayout, parent, false));
            }
        }
    }
}
