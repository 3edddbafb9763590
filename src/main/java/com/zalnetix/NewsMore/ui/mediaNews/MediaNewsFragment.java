/*
 * Loads the RSS feed named by the RSS_URL argument, turns each item into a news row, inserts ad
 * rows at fixed intervals and shows them in a pull-to-refresh RecyclerView. newsLoad starts every
 * load: online it posts runnableQuery to the handler; offline it shows a settings dialog and
 * registers a network callback that posts runnableQuery when a network appears. Each load arms
 * runnableFailure as a ten-second timeout, which the fetch callback cancels before rebuilding
 * recyclerDataList. The adapter reads that same list, binding news rows with open, bookmark and
 * share actions and ad rows with a random loaded native ad.
 */
package com.zalnetix.NewsMore.ui.mediaNews;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.zalnetix.NewsMore.DB;
import com.zalnetix.NewsMore.GlideApp;
import com.zalnetix.NewsMore.NativeADs;
import com.zalnetix.NewsMore.NetworkManager;
import com.zalnetix.NewsMore.NewsDetailActivity;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.Rss;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaNewsFragment extends Fragment {

    /**
     * Created in onCreateView; runnableFailure, runnableQuery and newsLoad all dereference it, so
     * none of them may run before the view exists.
     */
    private RecyclerAdapter recyclerAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Outlet label from the MEDIA argument, copied into each parsed item's rss.media so that
     * bookmarks record it.
     */
    private String media;
    /**
     * Feed address from the RSS_URL argument; every fetch, first load or refresh, requests this
     * same address.
     */
    private String rssUrl;
    /**
     * Shared by reference with the adapter as its items list, so the fetch callback edits exactly
     * what the adapter shows and must call notifyDataSetChanged after each rebuild.
     */
    private final List<RecyclerData> recyclerDataList = new ArrayList<>();

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the fragment,
     * normally the main thread, where view updates are allowed.
     */
    Handler handler = new Handler();
    /**
     * Held so it can be unregistered in onDestroy or replaced by the next offline load; it stays
     * null until the first offline load.
     */
    ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Timeout action armed ten seconds ahead by each fetch and by the offline branch; it stops the
     * spinner and shows the failure text unless a fetch callback removes it first.
     */
    Runnable runnableFailure = new Runnable() {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
            recyclerAdapter.emptyView.setText(getString(R.string.request_failed));
        }
    };

    /**
     * Starts one fetch. The timeout is armed before the request so that a request which never
     * answers still ends the refresh after ten seconds.
     */
    Runnable runnableQuery = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(runnableFailure, 10000);
            // AQuery fetches rssUrl asynchronously and hands the body to the callback as parsed
            // XML; the callback treats a null object as a failed fetch.
            new AQuery(getContext()).ajax(rssUrl, XmlDom.class, new AjaxCallback<XmlDom>() {
                @Override
                public void callback(String url, XmlDom object, AjaxStatus status) {
                    // Cancels every pending timeout; if the answer arrives after ten seconds the
                    // failure text has already been shown, but the list is still rebuilt below.
                    handler.removeCallbacks(runnableFailure);

                    // On a null result the old list is kept rather than cleared, so a failed
                    // refresh leaves the earlier rows on screen.
                    if (object != null) {
                        List<XmlDom> items = object.tags("item");
                        recyclerDataList.clear();
                        // Ad rows go before items 3, 8, 13 and so on: ten items become n0 n1 n2 ad
                        // n3 n4 n5 n6 n7 ad n8 n9, twelve rows with ads at positions 3 and 9. A
                        // feed of three or fewer items gets no ad.
                        for (int i = 0; i < items.size(); i++) {
                            XmlDom dom = items.get(i);
                            // 첫 번째 AD
                            if (i == 3) {
                                RecyclerData recyclerData = new RecyclerData();
                                // Type 1 rows carry no rss; getItemViewType returns this value,
                                // and onCreateViewHolder gives such rows the ad layout.
                                recyclerData.type = 1;
                                recyclerDataList.add(recyclerData);
                            }
                            // 그 이후 AD
                            if (i > 3 && (i % 5 == 3)) {
                                RecyclerData recyclerData = new RecyclerData();
                                recyclerData.type = 1;
                                recyclerDataList.add(recyclerData);
                            }
                            // 개별 뉴스 설정
                            RecyclerData recyclerData = new RecyclerData();
                            // Type 0 marks a news row; the adapter's binding and click handlers
                            // expect rss to be set on it.
                            recyclerData.type = 0;
                            recyclerData.rss = new Rss();
                            recyclerData.rss.title = dom.text("title");
                            recyclerData.rss.description = dom.text("description");

                            // Feeds that put the body in content:encoded instead of description
                            // are covered by this fallback.
                            if (recyclerData.rss.description == null || recyclerData.rss.description.equals("")) {
                                recyclerData.rss.description = dom.text("content:encoded");
                            }
                            // Skipped when both texts are null, leaving image null so that the tag
                            // fallbacks below decide it.
                            if (recyclerData.rss.description != null) {
                                // Captures the src value of the first img tag in the body, quoted
                                // or not; for <img src='a.jpg'> group 1 is a.jpg.
                                Pattern mPattern = Pattern.compile("<img[^>]*src=[\\\"']?([^>\\\"']+)[\\\"']?[^>]*>");
                                Matcher mMatcher = mPattern.matcher(recyclerData.rss.description);
                                String imageUrl = "";
                                if (mMatcher.find()) {
                                    imageUrl = mMatcher.group(1);
                                }
                                // A non-empty value containing no http anywhere gets http:
                                // prefixed, so a protocol-relative value starting with // gains
                                // the http scheme.
                                if (imageUrl != "" && imageUrl.indexOf("http") == -1) {
                                    imageUrl = "http:" + imageUrl;
                                }
                                // An empty string here means no img tag was found, which the
                                // checks below treat the same as null.
                                recyclerData.rss.image = imageUrl;
                            }

                            // The link doubles as the bookmark key in the adapter, where
                            // db.isBookmark looks it up.
                            recyclerData.rss.link = dom.text("link");

                            // pubDate is parsed in the English RFC 822 form with day and month
                            // names, then rewritten as year-month-day hour:minute:second in the
                            // device's default locale and time zone.
                            SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
                            String to = "";
                            String from = dom.text("pubDate");
                            try {
                                Date date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(from);
                                to = transFormat.format(date);
                            } catch (Exception e) {
                                // Any parse failure keeps the feed's raw text; a missing pubDate
                                // also lands here, stays null, and the adapter then hides the
                                // date.
                                to = from;
                            }
                            recyclerData.rss.pubDate = to;

                            recyclerData.rss.media = media;
                            // Each tag fallback runs only while image is still null or empty, so
                            // the first source found wins: image text, then the url attribute of
                            // image, media, media:content, thumbnail, media:thumbnail and finally
                            // enclosure.
                            if (recyclerData.rss.image == null || recyclerData.rss.image.equals("")) {
                                if (dom.tag("image") != null) {
                                    recyclerData.rss.image = dom.text("image");
                                }
                            }
                            if (recyclerData.rss.image == null || recyclerData.rss.image.equals("")) {
                                if (dom.tag("image") != null) {
                                    // Reached when the image element has no text, so its url
                                    // attribute is tried instead.
                                    recyclerData.rss.image = dom.tag("image").getElement().getAttribute("url");
                                }
                            }
                            if (recyclerData.rss.image == null || recyclerData.rss.image.equals("")) {
                                if (dom.tag("media") != null) {
                                    recyclerData.rss.image = dom.tag("media").getElement().getAttribute("url");
                                }
                            }
                            if (recyclerData.rss.image == null || recyclerData.rss.image.equals("")) {
                                if (dom.tag("media:content") != null) {
                                    recyclerData.rss.image = dom.tag("media:content").getElement().getAttribute("url");
                                }
                            }
                            if (recyclerData.rss.image == null || recyclerData.rss.image.equals("")) {
                                if (dom.tag("thumbnail") != null) {
                                    recyclerData.rss.image = dom.tag("thumbnail").getElement().getAttribute("url");
                                }
                            }
                            if (recyclerData.rss.image == null || recyclerData.rss.image.equals("")) {
                                if (dom.tag("media:thumbnail") != null) {
                                    recyclerData.rss.image = dom.tag("media:thumbnail").getElement().getAttribute("url");
                                }
                            }

                            if (recyclerData.rss.image == null || recyclerData.rss.image.equals("")) {
                                if (dom.tag("enclosure") != null) {
                                    recyclerData.rss.image = dom.tag("enclosure").getElement().getAttribute("url");
                                }
                            }
                            recyclerDataList.add(recyclerData);
                        }
                    }
                    // Called even after a failed fetch, so rows kept from an earlier load are
                    // rebound.
                    recyclerAdapter.notifyDataSetChanged();
                    // No row binds for an empty list, so the empty text is shown here.
                    if (recyclerDataList.isEmpty()) {
                        recyclerAdapter.emptyView.setText(R.string.widget_empty_text);
                        recyclerAdapter.emptyView.setVisibility(View.VISIBLE);
                    }
                    // Stops the spinner started by newsLoad, on both the success path and the
                    // null-result path.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here; a missing key only leaves the field null.
        media = getArguments().getString("MEDIA");
        rssUrl = getArguments().getString("RSS_URL");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkCallback != null) {
            // Keeps a registered offline callback from posting fetches after the fragment is gone.
            NetworkManager.unregisterNetworkCallback(getContext(), networkCallback);
        }
        // Pending loads and failure messages would otherwise run on the detached fragment.
        handler.removeCallbacks(runnableQuery);
        handler.removeCallbacks(runnableFailure);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_media_news, container, false);

        final RecyclerView recyclerView = root.findViewById(R.id.list_news);
        // Layouts for the two row kinds are passed in; the empty_view TextView belongs to the
        // fragment's layout but is driven through the adapter's emptyView field.
        recyclerAdapter = new RecyclerAdapter(getContext(), R.layout.list_news, R.layout.native_ad_medium, root.findViewById(R.id.empty_view), recyclerDataList);
        recyclerView.setAdapter(recyclerAdapter);

        swipeRefreshLayout = root.findViewById(R.id.swipe_layout);
        // Pull-to-refresh runs the same newsLoad path as the first load, including the offline
        // dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                newsLoad();
            }
        });
        // The first load starts as soon as the view is built; the views are assigned above because
        // newsLoad and the runnables use swipeRefreshLayout and recyclerAdapter.
        newsLoad();
        return root;
    }

    /**
     * Entry point for every load: it turns the spinner on and shows the searching text, then
     * either posts runnableQuery at once or, when offline, arms the timeout, shows the settings
     * dialog and waits for a network through networkCallback.
     */
    private void newsLoad() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerAdapter.emptyView.setText(getString(R.string.search_news_text));

        if (NetworkManager.isConnected(getContext())) {
            // Posted rather than run directly, so the request starts on the handler's thread after
            // the current call returns.
            handler.post(runnableQuery);
        } else {
            // Offline, this timeout fires after ten seconds with no fetch to cancel it, unless a
            // network returns first and that fetch's callback removes it.
            handler.postDelayed(runnableFailure, 10000);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The dialog cannot be dismissed by tapping outside; cancel only closes it, and the
            // positive button opens the wireless settings screen.
            builder.setTitle("네트워크에 연결되어 있지 않습니다.").setMessage("네트워크 연결 상태를 확인해주세요.").setCancelable(false).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Devices without a wireless settings screen only log the error
                                // and stay on this screen.
                                e.printStackTrace();
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            // Posting through handler runs the query on the handler's thread, whatever thread
            // delivers onAvailable. The callback of an earlier offline load is replaced.
            if (networkCallback != null) {
                NetworkManager.unregisterNetworkCallback(getContext(), networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    handler.post(runnableQuery);
                }

                @Override
                public void onLost(Network network) {
                    // Losing a network does nothing beyond the default handling; the fragment
                    // keeps its current rows.
                    super.onLost(network);
                }
            };
            // This is unregistered when a later offline load replaces it, or in onDestroy. Until
            // then, every onAvailable triggers another load.
            NetworkManager.registerNetworkCallback(getContext(), networkCallback);
        }
    }


    /**
     * One list row: type 0 is a news item with rss set, type 1 an ad slot with rss left null.
     */
    class RecyclerData {
        int type;
        Rss rss;
    }

    /**
     * Binds the fragment's list, received as items, to two row kinds chosen by RecyclerData.type,
     * and keeps a DB for bookmark checks.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<RecyclerData> items = new ArrayList<>();
        DB db;
        Context context;
        /**
         * Starts visible; binding any row hides it, and the fetch callback shows it again when the
         * list is empty.
         */
        TextView emptyView;
        int contentLayout;
        int adLayout;

        RecyclerAdapter(Context context, int contentLayout, int adLayout, TextView emptyView, List<RecyclerData> items) {
            this.context = context;
            this.contentLayout = contentLayout;
            this.adLayout = adLayout;
            this.emptyView = emptyView;
            this.items = items;
            db = new DB(this.context);
            this.emptyView.setVisibility(View.VISIBLE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Any view type other than 0 gets the ad layout, so only 0 and 1 are expected from
            // getItemViewType.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(contentLayout, parent, false);
                viewHolder = new ContentViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(adLayout, parent, false);
                viewHolder = new AdViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // The row's type is its view type, so RecyclerView reuses news holders only for news
            // rows and ad holders only for ad rows; the casts in onBindViewHolder rely on this.
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            // The whole bind is wrapped, so an exception in one row, such as a failed cast or a
            // null field, is printed and the rest of that row's binding is skipped.
            try {
                if (getItemCount() == 0) {
                    emptyView.setText(MediaNewsFragment.this.getString(R.string.widget_empty_text));
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Any bound row means the list has content, so the empty text is hidden.
                    emptyView.setVisibility(View.GONE);
                }
                switch (items.get(position).type) {
                    case 0:
                        final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                        // Opens the detail screen with every news item in list order, ad rows
                        // removed, plus the index of the tapped item within that filtered list.
                        contentViewHolder.newsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                List<Rss> mRsses = new ArrayList<>();
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).type == 0) {
                                        mRsses.add(items.get(i).rss);
                                    }
                                }
                                // Finds the tapped item by title, using the position captured at
                                // bind time; with duplicate titles the first match wins, and with
                                // no match the index stays 0. For rows n0 n1 n2 ad n3, tapping n3
                                // at position 4 gives index 3.
                                int current = 0;
                                for (int i = 0; i < mRsses.size(); i++) {
                                    if (mRsses.get(i).title.equals(items.get(position).rss.title)) {
                                        current = i;
                                        break;
                                    }
                                }
                                Intent intent = new Intent(context, NewsDetailActivity.class);
                                intent.putExtra("RSSES", (ArrayList) mRsses);
                                intent.putExtra("ARG_SECTION_NUMBER", current);
                                context.startActivity(intent);
                            }
                        });

                        contentViewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is the duplicate check, so two items sharing a link
                                // count as one bookmark; the toast reports saved, failed or
                                // already saved.
                                if (!db.isBookmark(items.get(position).rss.link)) {
                                    if (db.saveBookmark(
                                            items.get(position).rss.media,
                                            items.get(position).rss.title,
                                            items.get(position).rss.link,
                                            items.get(position).rss.image,
                                            items.get(position).rss.description,
                                            items.get(position).rss.pubDate)) {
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
                                // Shares the link as plain text with the title as subject, through
                                // a chooser so the user picks the target app.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, items.get(position).rss.link);
                                intent.putExtra(Intent.EXTRA_SUBJECT, items.get(position).rss.title);
                                intent.putExtra(Intent.EXTRA_TITLE, MediaNewsFragment.this.getString(R.string.app_name));
                                intent.setType("text/plain");
                                Intent shareIntent = Intent.createChooser(intent, null);
                                MediaNewsFragment.this.startActivity(shareIntent);
                            }
                        });
                        contentViewHolder.title.setText(Html.fromHtml(items.get(position).rss.title));
                        // The description is feed HTML, so Html.fromHtml renders its markup; an
                        // empty one hides the view so the row collapses.
                        if (items.get(position).rss.description != null && !items.get(position).rss.description.equals("")) {
                            contentViewHolder.description.setText(Html.fromHtml(items.get(position).rss.description));
                            contentViewHolder.description.setVisibility(View.VISIBLE);
                        } else {
                            contentViewHolder.description.setVisibility(View.GONE);
                        }
                        if (items.get(position).rss.pubDate != null && !items.get(position).rss.pubDate.equals("")) {
                            contentViewHolder.date.setText(items.get(position).rss.pubDate);
                            contentViewHolder.date.setVisibility(View.VISIBLE);
                        } else {
                            contentViewHolder.date.setVisibility(View.GONE);
                        }
                        if (items.get(position).rss.image == null || items.get(position).rss.image.equals("")) {
                            contentViewHolder.image.setVisibility(View.GONE);
                            contentViewHolder.bigImage.setVisibility(View.GONE);
                            contentViewHolder.loadImage.setVisibility(View.GONE);
                        } else {
                            // Both display views are hidden first so a recycled row does not keep
                            // the previous item's picture in them while this one loads.
                            contentViewHolder.image.setVisibility(View.GONE);
                            contentViewHolder.bigImage.setVisibility(View.GONE);
                            // The image is first loaded into loadImage; the listener then picks a
                            // display view from the decoded size and loads the same drawable
                            // there, hiding loadImage.
                            GlideApp.with(context).load(items.get(position).rss.image).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    contentViewHolder.image.setVisibility(View.GONE);
                                    contentViewHolder.bigImage.setVisibility(View.GONE);
                                    contentViewHolder.loadImage.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    contentViewHolder.loadImage.setVisibility(View.GONE);
                                    // Only bitmap drawables are sized; any other drawable, such as
                                    // an animated GIF, leaves both display views hidden.
                                    if (resource instanceof BitmapDrawable) {
                                        int size = ((BitmapDrawable) resource).getBitmap().getByteCount();
                                        // getByteCount is the decoded size, four bytes per pixel
                                        // for ARGB_8888: a 300x300 bitmap is 360000 bytes and goes
                                        // to the small image view, a 400x400 one is 640000 bytes
                                        // and goes to bigImage.
                                        if (size < 500000) {
                                            // thumbnail(0.1f) first shows a copy at a tenth of the
                                            // target size while the full one loads.
                                            GlideApp.with(context).load(resource).
                                                    thumbnail(0.1f).
                                                    into(contentViewHolder.image);
                                            contentViewHolder.bigImage.setVisibility(View.GONE);
                                            contentViewHolder.image.setVisibility(View.VISIBLE);
                                        } else {
                                            GlideApp.with(context).load(resource).
                                                    thumbnail(0.1f).
                                                    into(contentViewHolder.bigImage);
                                            contentViewHolder.image.setVisibility(View.GONE);
                                            contentViewHolder.bigImage.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Returning false lets Glide still set the drawable on
                                    // loadImage, which was hidden just above.
                                    return false;
                                }
                            }).into(contentViewHolder.loadImage);
                        }
                        break;
                    case 1:
                        AdViewHolder adViewHolder = (AdViewHolder) holder;
                        // The ad pool is read at bind time, so ads loaded after the list appeared
                        // fill slots bound later; with none loaded the slot is hidden.
                        if (NativeADs.nativeAds.size() > 0) {
                            // A random ad is picked on every bind, so one ad can fill several
                            // slots and a slot can change ad when it is rebound.
                            int indexAdLoaded = new Random().nextInt(NativeADs.nativeAds.size());
                            adViewHolder.templateView.setNativeAd(NativeADs.nativeAds.get(indexAdLoaded));
                            adViewHolder.templateView.setVisibility(View.VISIBLE);
                        } else {
                            adViewHolder.templateView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts ad rows too, since both row kinds live in the same list.
            return items.size();
        }

        /**
         * Holds the news row views; loadImage is the first Glide target, and image or bigImage is
         * the visible picture, chosen by size.
         */
        class ContentViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView description;
            TextView date;
            ImageView image;
            ImageView bigImage;
            ImageView loadImage;
            LinearLayout newsLayout;
            ImageView bookmark;
            ImageView share;

            ContentViewHolder(View view) {
                super(view);
                this.loadImage = view.findViewById(R.id.news_load_image);
                this.bigImage = view.findViewById(R.id.news_big_image);
                this.image = view.findViewById(R.id.news_image);
                this.title = view.findViewById(R.id.news_title);
                this.description = view.findViewById(R.id.news_description);
                this.date = view.findViewById(R.id.news_pub_date);
                this.newsLayout = view.findViewById(R.id.news_layout);
                this.bookmark = view.findViewById(R.id.bookmark);
                this.share = view.findViewById(R.id.share);
            }
        }

        /**
         * Holds the native ad template, styled with the default style once per holder so that
         * rebinding only swaps the ad.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            TemplateView templateView;

            AdViewHolder(View view) {
                super(view);
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().build();
                templateView = view.findViewById(R.id.my_template);
                templateView.setStyles(styles);
            }
        }
    }
}
