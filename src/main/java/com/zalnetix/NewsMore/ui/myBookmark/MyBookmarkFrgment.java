/*
 * Shows the user's saved bookmarks as a scrolling list with a native ad slot mixed in after every
 * few entries, and offers search and theme choice from the same screen. onResume reads the
 * bookmarks from DB into rssList, then rebuilds recyclerDataList with a type 0 entry per bookmark
 * and type 1 entries for ads. That same list object is the adapter's item list, so the adapter is
 * only notified, not replaced. Each bookmark row can open the detail screen, share its link, or
 * delete itself. A delete removes the database row, rebuilds both lists the same way, and
 * refreshes the adapter.
 */
package com.zalnetix.NewsMore.ui.myBookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.zalnetix.NewsMore.DB;
import com.zalnetix.NewsMore.GlideApp;
import com.zalnetix.NewsMore.MainActivity;
import com.zalnetix.NewsMore.NativeADs;
import com.zalnetix.NewsMore.NewsDetailActivity;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.Rss;
import com.zalnetix.NewsMore.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyBookmarkFrgment extends Fragment {

    /**
     * Created in onCreateView; onResume calls it, so it relies on onCreateView having run first.
     */
    public RecyclerAdapter recyclerAdapter;
    public DB db;
    /**
     * Bookmarks in database order with no ad slots; the delete listener refills this same list
     * after removing a row.
     */
    public final List<Rss> rssList = new ArrayList<>();
    /**
     * Passed to the adapter as its items, so clearing and refilling it in place changes what the
     * adapter shows.
     */
    public final List<RecyclerData> recyclerDataList = new ArrayList<>();

    /**
     * A type 0 entry carries a bookmark in rss; a type 1 entry is an ad slot and leaves rss null.
     */
    public class RecyclerData {
        public Rss rss;
        public int type;
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced by the constructor with the caller's list, which for this screen is
         * recyclerDataList.
         */
        public List<RecyclerData> items = new ArrayList<>();
        public Context context;
        public DB db;
        public int adLayout;
        /**
         * Shown only while items is empty; updated at construction, on bind, after a delete and in
         * onResume.
         */
        public View emptyView;
        public int contentLayout;
        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every type other than 0 gets the ad layout and an AdViewHolder.
            if(viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(contentLayout, parent, false);
                return new ContentViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(adLayout, parent, false);
                return new AdViewHolder(view);
            }
        }
        /**
         * Opens its own DB instance, separate from the fragment's db, and uses it for deletes and
         * reloads.
         */
        public RecyclerAdapter(Context context, int contentLayout, int adLayout, View emptyView, List<RecyclerData> items) {
            this.context = context;
            this.contentLayout = contentLayout;
            this.adLayout = adLayout;
            this.emptyView = emptyView;
            this.items = items;
            db = new DB(context);
            // With an empty list no row is ever bound, so the empty view has to be set here rather
            // than in onBindViewHolder.
            if (getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            try {
                if (getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    int type = items.get(position).type;
                    switch (type) {
                        case 0:
                            final ContentViewHolder contentViewHolder = (ContentViewHolder)holder;
                            contentViewHolder.newsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The detail screen gets only the bookmarks, without ad slots,
                                    // plus the index to open first.
                                    Intent intent = new Intent(context, NewsDetailActivity.class);
                                    List<Rss> rssList = new ArrayList<>();
                                    int viewPagerPosition = 0;
                                    // Ad entries have no rss, so they are skipped when building
                                    // the pager list.
                                    for (int i=0; i<items.size(); i++) {
                                        if(items.get(i).type == 0) {
                                            rssList.add(items.get(i).rss);
                                        }
                                    }
                                    // The pager index is found by title, not adapter position,
                                    // because ads shift positions: with an ad at position 3, the
                                    // bookmark at position 4 is pager index 3. With duplicate
                                    // titles, the first match wins.
                                    for (int i=0; i<rssList.size(); i++) {
                                        if (rssList.get(i).title.equals(items.get(position).rss.title)) {
                                            viewPagerPosition = i;
                                            break;
                                        }
                                    }
                                    intent.putExtra("RSSES", (ArrayList<Rss>)rssList);
                                    intent.putExtra("ARG_SECTION_NUMBER", viewPagerPosition);
                                    context.startActivity(intent);
                                }
                            });
                            contentViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The ID comes from the bookmark bound at this position and is
                                    // passed as a bound argument to the DELETE.
                                    String id = items.get(position).rss.id;
                                    boolean success;
                                    SQLiteDatabase database = null;
                                    try {
                                        database = db.getWritableDatabase();
                                        database.execSQL("DELETE FROM BOOKMARK WHERE ID = ?", new String[]{id});
                                        success = true;
                                    } catch (Exception e) {
                                        Log.e("TEST", "deleteBookmark: " + e.toString());
                                        success = false;
                                    } finally {
                                        if (database != null) {
                                            try {
                                                database.close();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    if (success) {
                                        // This rssList is the fragment's field, not the local list
                                        // in the open-detail listener, so the fragment's data is
                                        // refreshed too.
                                        rssList.clear();
                                        rssList.addAll(db.getBookmark());
                                        recyclerDataList.clear();
                                        // Same ad layout as onResume: one ad before bookmarks 3,
                                        // 8, 13 and so on.
                                        for (int i=0; i<rssList.size(); i++) {
                                            if (i == 3) {
                                                RecyclerData recyclerData = new RecyclerData();
                                                recyclerData.type = 1;
                                                recyclerDataList.add(recyclerData);
                                            }
                                            if(i > 3 && i % 5 == 3 ) {
                                                RecyclerData recyclerData = new RecyclerData();
                                                recyclerData.type = 1;
                                                recyclerDataList.add(recyclerData);
                                            }
                                            RecyclerData recyclerData = new RecyclerData();
                                            recyclerData.type = 0;
                                            recyclerData.rss = rssList.get(i);
                                            recyclerDataList.add(recyclerData);
                                        }
                                        items = recyclerDataList;
                                        notifyDataSetChanged();
                                        // No row binds once the last bookmark is gone, so the
                                        // empty view is set here.
                                        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                                    } else {
                                        // On failure the lists and screen are left unchanged and
                                        // only a long toast is shown.
                                        Toast.makeText(context, "삭제에 실패하였습니다.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            contentViewHolder.share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Shares the bookmark's link as plain text, with the app name
                                    // as subject and the headline as title.
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, items.get(position).rss.link);
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                                    sendIntent.putExtra(Intent.EXTRA_TITLE, items.get(position).rss.title);
                                    sendIntent.setType("text/plain");
                                    // A chooser with no title lets the user pick the receiving app
                                    // each time.
                                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                                    startActivity(shareIntent);
                                }
                            });

                            contentViewHolder.title.setText(Html.fromHtml(items.get(position).rss.title));
                            contentViewHolder.description.setText(Html.fromHtml(items.get(position).rss.description));
                            contentViewHolder.date.setText(items.get(position).rss.pubDate);
                            // A null or empty image URL hides all three image views, so no picture
                            // from a recycled row stays visible.
                            if (items.get(position).rss.image == null || items.get(position).rss.image.equals("")) {
                                // A load still running for the previous bookmark is cancelled.
                                GlideApp.with(context).clear(contentViewHolder.loadImage);
                                contentViewHolder.image.setVisibility(View.GONE);
                                contentViewHolder.bigImage.setVisibility(View.GONE);
                                contentViewHolder.loadImage.setVisibility(View.GONE);
                            } else {
                                // The URL is loaded into loadImage first; only the finished
                                // drawable decides whether the small or the wide view is shown.
                                contentViewHolder.image.setVisibility(View.GONE);
                                contentViewHolder.bigImage.setVisibility(View.GONE);
                                GlideApp
                                        .with(context)
                                        .load(items.get(position).rss.image)
                                        .listener(new RequestListener<Drawable>() {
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
                                                // Only a BitmapDrawable is sorted by size; any other
                                                // drawable type leaves both image views hidden.
                                                if (resource instanceof BitmapDrawable) {
                                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                                    // Small bitmaps go to the thumbnail view, large ones to the wide view
                                                    if (bitmap.getByteCount() < 500000) {
                                                        // getByteCount is width times height times bytes per
                                                        // pixel, so at 4 bytes a 400x300 image (480000)
                                                        // lands here, while 400x320 (512000) goes to the
                                                        // wide view.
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
                                                // False lets Glide also set the drawable into
                                                // loadImage, which is already hidden.
                                                return false;
                                            }
                                        }).into(contentViewHolder.loadImage);
                            }
                            break;
                        case 1:
                            final AdViewHolder adViewHolder = (AdViewHolder)holder;
                            // Each bind picks a random ad from the shared list, so a rebound slot
                            // may show a different ad; with no ads loaded the slot is hidden.
                            if (NativeADs.nativeAds.size() > 0) {
                                int randIndex = new Random().nextInt(NativeADs.nativeAds.size());
                                adViewHolder.templateView.setNativeAd(NativeADs.nativeAds.get(randIndex));
                                adViewHolder.templateView.setVisibility(View.VISIBLE);
                            } else {
                                adViewHolder.templateView.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // Any error while binding is logged and swallowed, leaving the row showing
                // whatever it held before.
                e.printStackTrace();
                Log.d("newsmore", "onBindViewHolder: " + e.toString());
            }
        }
        @Override
        public int getItemCount() {
            // Counts ad slots as well as bookmarks.
            return items.size();
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            public ImageView loadImage;
            public ImageView bigImage;
            public ImageView image;
            public TextView title;
            public TextView description;
            public TextView date;
            public LinearLayout newsLayout;
            public ImageView delete;
            public ImageView share;

            /**
             * The views are looked up once per holder so each bind only sets their contents.
             */
            public ContentViewHolder(View itemView) {
                super(itemView);
                loadImage = itemView.findViewById(R.id.news_load_image);
                bigImage = itemView.findViewById(R.id.news_big_image);
                image = itemView.findViewById(R.id.news_image);
                title = itemView.findViewById(R.id.news_title);
                description = itemView.findViewById(R.id.news_description);
                date = itemView.findViewById(R.id.news_pub_date);
                newsLayout = itemView.findViewById(R.id.news_layout);
                delete = itemView.findViewById(R.id.delete);
                share = itemView.findViewById(R.id.share);
            }
        }
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public TemplateView templateView;
            public AdViewHolder(View itemView) {
                super(itemView);
                // The native ad template gets a style with no custom options.
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().build();

                templateView = itemView.findViewById(R.id.my_template);
                templateView.setStyles(styles);
            }
        }
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The adapter starts out empty here; onResume fills it.
        View root = inflater.inflate(R.layout.fragment_my_bookmark, container, false);

        db = new DB(getContext());

        RecyclerView recyclerView = root.findViewById(R.id.list_news);
        // recyclerDataList itself is passed in, so onResume can refresh the list without replacing
        // the adapter.
        recyclerAdapter = new RecyclerAdapter(getContext(), R.layout.list_bookmark, R.layout.native_ad_medium, root.findViewById(R.id.empty_view), recyclerDataList);
        recyclerView.setAdapter(recyclerAdapter);
        // Turning off change animations lets rows redraw in place without the cross-fade a change
        // animation would add on each refresh.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        root.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(intent);
            }
        });

        root.findViewById(R.id.mode_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing theme preference counts as default.
                SharedPreferences sharedPref = getActivity().getSharedPreferences("appStorage", Context.MODE_PRIVATE);
                String theme = sharedPref.getString("theme", "default");
                // Preselects the dialog item using the same order as the click handler: 0 light, 1
                // dark, 2 default; any unknown stored value falls back to 0.
                int themeIndex = 0;
                if (theme.equals("dark")) {
                    themeIndex = 1;
                } else if (theme.equals("default")) {
                    themeIndex = 2;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index is turned back into a theme name and handed to the
                        // hosting MainActivity, which this cast requires.
                        switch (which){
                            case 0:
                                ((MainActivity) getActivity()).setTheme("light");
                                break;
                            case 1:
                                ((MainActivity) getActivity()).setTheme("dark");
                                break;
                            case 2:
                                ((MainActivity) getActivity()).setTheme("default");
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                builder.setTitle("테마선택");
                builder.setSingleChoiceItems(R.array.theme, themeIndex, listener);
                builder.create();
                builder.show();

            }
        });
        return root;
    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up bookmarks added or removed on other screens.
        super.onResume();

        rssList.clear();
        rssList.addAll(db.getBookmark());
        recyclerDataList.clear();
        // An ad goes before bookmark 3 and before each bookmark at 8, 13, 18 and so on; 10
        // bookmarks give b0 b1 b2 ad b3 to b7 ad b8 b9, 12 entries.
        for (int i=0; i<rssList.size(); i++) {
            if (i == 3) {
                RecyclerData recyclerData = new RecyclerData();
                recyclerData.type = 1;
                recyclerDataList.add(recyclerData);
            }
            if(i > 3 && i % 5 == 3 ) {
                RecyclerData recyclerData = new RecyclerData();
                recyclerData.type = 1;
                recyclerDataList.add(recyclerData);
            }
            RecyclerData recyclerData = new RecyclerData();
            recyclerData.type = 0;
            recyclerData.rss = rssList.get(i);
            recyclerDataList.add(recyclerData);
        }
        recyclerAdapter.notifyDataSetChanged();
        // Set here because an empty list binds no rows, so onBindViewHolder never updates the
        // empty view.
        recyclerAdapter.emptyView.setVisibility(recyclerDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
