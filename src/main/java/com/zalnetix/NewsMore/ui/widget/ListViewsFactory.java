/*
 * Supplies the rows of a keyword widget's list, each row being one KEYWORD_NEWS record stored for
 * the widget id taken from the binding intent. setData reloads the in-memory list from the
 * database on creation and whenever the host reports a data change, newest publication date first.
 * getViewAt turns one record into a row view, loading its image with Glide synchronously, and
 * attaches a fill-in intent carrying the record's fields for the tap handler. The items list is
 * shared between these calls and replaced wholesale on each reload.
 */
package com.zalnetix.NewsMore.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zalnetix.NewsMore.DB;
import com.zalnetix.NewsMore.GlideApp;
import com.zalnetix.NewsMore.GlideRequest;
import com.zalnetix.NewsMore.GlideRequests;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.Rss;

import java.util.ArrayList;
import java.util.List;

public class ListViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Read by getCount and getViewAt; changed only by setData and onDestroy.
     */
    public List<Rss> items = new ArrayList<>();
    public Context context;
    public int appWidgetId;
    public DB db;

    public ListViewsFactory(Context context, Intent intent) {
        this.context = context;
        // A missing id gives INVALID_APPWIDGET_ID, which is then used as the query parameter.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        db = new DB(context);
    }

    @Override
    public void onCreate() {
        setData();
    }

    @Override
    public void onDataSetChanged() {
        setData();
    }

    public void setData() {
        // Cleared before the query, so if the query throws, the list ends up empty rather than
        // keeping the previous rows.
        items.clear();
        List<Rss> list = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = db.getReadableDatabase();
            // DATETIME(PUBDATE) gives NULL for dates SQLite cannot parse, and with DESC those rows
            // come after every dated one.
            cursor = database.rawQuery("SELECT * FROM KEYWORD_NEWS WHERE APPWIDGET_ID = ? ORDER BY DATETIME(PUBDATE) DESC",
                    new String[]{Integer.toString(appWidgetId)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Rss rss = new Rss();
                    // Columns are read by index from SELECT *, skipping column 0, so this depends
                    // on the table's column order: title, description, image, pubDate, link,
                    // media.
                    rss.title = cursor.getString(1);
                    rss.description = cursor.getString(2);
                    rss.image = cursor.getString(3);
                    rss.pubDate = cursor.getString(4);
                    rss.link = cursor.getString(5);
                    rss.media = cursor.getString(6);
                    list.add(rss);
                }
            }
        } catch (Exception e) {
            Log.d("TEST", "getKeywordNews: " + e.toString());
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Rows are gathered in a local list and published to items in one step after the database
        // work ends.
        items.addAll(list);
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.keyword_widget_list_news);

        // Html.fromHtml renders tags and entities in the stored title and description, while
        // pubDate is shown as stored.
        remoteViews.setTextViewText(R.id.news_title, Html.fromHtml(items.get(position).title));
        remoteViews.setTextViewText(R.id.news_description, Html.fromHtml(items.get(position).description));
        remoteViews.setTextViewText(R.id.news_pub_date, items.get(position).pubDate);
        // A null or empty image string hides the image view without attempting a load.
        if (items.get(position).image != null && !items.get(position).image.equals("")) {
            GlideRequests requests = GlideApp.with(context);
            GlideRequest<Bitmap> builder = requests
                    .asBitmap()
                    .load(items.get(position).image)
                    .centerCrop();

            // Glide decodes the image at 200×200 pixels, centre-cropped. getViewAt runs off the
            // main thread and waits for it, since the host takes the views as they are when this
            // returns. A failed load hides the image.
            try {
                remoteViews.setImageViewBitmap(R.id.news_image, builder.submit(200, 200).get());
                remoteViews.setViewVisibility(R.id.news_image, View.VISIBLE);
            } catch (Exception e) {
                remoteViews.setViewVisibility(R.id.news_image, View.GONE);
            }
        } else {
            remoteViews.setViewVisibility(R.id.news_image, View.GONE);
        }

        Bundle extras = new Bundle();
        extras.putInt("com.zalnetix.NewsMore.EXTRA_ITEM", position);

        // The host merges this fill-in intent into the list's click template when item_layout is
        // tapped; it carries the position under EXTRA_ITEM plus all six fields of the row.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);

        fillInIntent.putExtra("title", items.get(position).title);
        fillInIntent.putExtra("media", items.get(position).media);
        fillInIntent.putExtra("link", items.get(position).link);
        fillInIntent.putExtra("image", items.get(position).image);
        fillInIntent.putExtra("description", items.get(position).description);
        fillInIntent.putExtra("pubDate", items.get(position).pubDate);

        remoteViews.setOnClickFillInIntent(R.id.item_layout, fillInIntent);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null makes the host show its default loading view while rows are built.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
