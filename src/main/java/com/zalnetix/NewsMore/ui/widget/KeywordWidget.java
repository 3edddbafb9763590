/*
 * Runs a home-screen widget that lists news for a keyword saved per widget. It fetches two RSS
 * search feeds into the KEYWORD_NEWS table and shows those rows through a remote list adapter.
 * Broadcasts drive everything through onReceive: an update or DATA_REFRESH broadcast calls
 * dataRefresh, whose asynchronous callbacks hand each feed to xmlParsing. xmlParsing replaces that
 * widget's rows for one media label, then sends DATA_LOAD so updateAppWidget redraws. Each
 * widget's title, refresh delay and background alpha are preferences keyed by widget id, read
 * through KeywordWidgetConfigureActivity, and a DATA_REFRESH alarm re-armed after each refresh
 * repeats the cycle while the delay is positive.
 */
package com.zalnetix.NewsMore.ui.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.zalnetix.NewsMore.DB;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.WidgetNewsDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.NodeList;

/**
 * Implementation of App Widget functionality.
 */
public class KeywordWidget extends AppWidgetProvider {

    /**
     * Builds the complete RemoteViews for one widget and pushes it, replacing what the widget
     * showed. It reads only the title and alpha preferences and fetches nothing, so the list
     * content comes solely from the remote adapter bound below.
     */
    public static void updateAppWidget(Context context, AppWidgetManager
            appWidgetManager, int appWidgetId) {

        String title = KeywordWidgetConfigureActivity.loadTitlePref(context,
                appWidgetId);
        Log.d("KeywordWidget", "updateAppWidget: "+title+" "+appWidgetId);

        RemoteViews views = new RemoteViews(context
                .getPackageName(), R.layout.keyword_widget);

        int alpha = KeywordWidgetConfigureActivity.loadAlphaPref(context, appWidgetId);
        // Only the exact values 10 to 100 in steps of ten pick a matching drawable pair; any other
        // value, such as 0 or 35, falls to the default branch and uses the _0 pair. The body and
        // the top bar are always set together so their transparency stays in step.
        switch(alpha) {
            default:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_0);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_0);
                break;
            case 10:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_10);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_10);
                break;
            case 20:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_20);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_20);
                break;
            case 30:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_30);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_30);
                break;
            case 40:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_40);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_40);
                break;
            case 50:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_50);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_50);
                break;
            case 60:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_60);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_60);
                break;
            case 70:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_70);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_70);
                break;
            case 80:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_80);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_80);
                break;
            case 90:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_90);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_90);
                break;
            case 100:
                views.setInt(R.id.widget_background, "setBackgroundResource",
                        R.drawable.widget_background_100);
                views.setInt(R.id.widget_top_background, "setBackgroundResource",
                        R.drawable.widget_top_background_100);
                break;
        }
        views.setTextViewText(R.id.appwidget_text, title);

        // Tapping the refresh button sends DATA_REFRESH back to this provider. Using the widget id
        // as request code keeps one PendingIntent per widget, and FLAG_UPDATE_CURRENT refreshes
        // its extras on each redraw. The key "appWidgetId" is the same string as
        // AppWidgetManager.EXTRA_APPWIDGET_ID, which is how onReceive reads it back.
        Intent intentRefresh = new Intent(context, KeywordWidget.class);
        intentRefresh.setAction("com.zalnetix.NewsMore.DATA_REFRESH");
        intentRefresh.putExtra("appWidgetId", appWidgetId);
        PendingIntent pendingIntentRefresh = PendingIntent.getBroadcast(context,
                appWidgetId,
                intentRefresh,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.refresh, pendingIntentRefresh);

        // Uses the same request code as the refresh intent but a different action, so the two
        // PendingIntents stay separate; tapping the title reaches the WIDGET_CONFIGURE branch of
        // onReceive.
        Intent intentConfig = new Intent(context, KeywordWidget.class);
        intentConfig.setAction("com.zalnetix.NewsMore.WIDGET_CONFIGURE");
        intentConfig.putExtra("appWidgetId", appWidgetId);
        PendingIntent pendingIntentConfig = PendingIntent.getBroadcast(context,
                appWidgetId,
                intentConfig,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntentConfig);

        // Extras are ignored when intents are compared, so the whole intent is encoded into its
        // data Uri. That makes the adapter intent differ per widget and, through TimeMillis, per
        // call, so a redraw never matches an earlier adapter intent.
        Intent serviceIntent = new Intent(context, KeywordWidgetService.class);
        serviceIntent.putExtra("appWidgetId", appWidgetId);
        serviceIntent.putExtra("TimeMillis", System.currentTimeMillis());
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        views.setRemoteAdapter(R.id.list_news, serviceIntent);
        // When the adapter has no items the news_empty view is shown in place of the list.
        views.setEmptyView(R.id.list_news, R.id.news_empty);

        // Template for taps on list rows. It carries no article data: the title, media, link,
        // image, description and pubDate extras read in the EXTRA_ITEM branch of onReceive must be
        // merged in from each row's fill-in intent. Request code 0 with one action means all
        // widgets share this PendingIntent, and FLAG_UPDATE_CURRENT leaves the id of the widget
        // drawn last in it.
        Intent emptyIntent = new Intent(context, KeywordWidget.class);
        emptyIntent.setAction("com.zalnetix.NewsMore.EXTRA_ITEM");
        emptyIntent.putExtra("appWidgetId", appWidgetId);

        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent itemClickPendingIntent = PendingIntent.getBroadcast(context, 0,
                emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.list_news, itemClickPendingIntent);

        // This replaces the widget's whole view, so every setting above must be applied on each
        // call.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Starts two asynchronous RSS searches for the widget's saved title and returns at once. Each
     * response goes to xmlParsing under its own media label, so the two can finish in either order
     * without erasing each other's rows. An empty title skips both requests.
     */
    public final void dataRefresh(final Context context, final int appWidgetId) {

        try {

            final DB newsDB = new DB(context);
            String title = KeywordWidgetConfigureActivity.loadTitlePref(context,
                    appWidgetId);
            Log.d("KeywordWidget", "dataRefresh: "+title+" "+appWidgetId);

            if(!title.equals("")) {
                AQuery aq = new AQuery(context);
                // The keyword is URL-encoded as UTF-8 for this feed; the remaining query
                // parameters are fixed locale settings.
                String url = "https://news.google.com/rss/search?q=" + URLEncoder.encode(title, "UTF-8") +
                        "&hl=ko&gl=KR&ceid=KR:ko";

                aq.ajax(url, XmlDom.class, new AjaxCallback<XmlDom>() {
                    @Override
                    public void callback(String url, XmlDom xml,
                                         AjaxStatus status) {
                        // A failed request or an unparsable body gives a null document, and then
                        // the stored rows for this media stay as they were.
                        if (xml != null) {
                            xmlParsing(context, appWidgetId, xml, "GOOGLE");
                        }
                    }
                });

                // This feed gets the keyword encoded with the KSC5601 charset instead of UTF-8. If
                // that charset were unsupported, the exception would come from here, after the
                // first request had already been queued.
                url = "https://newssearch.naver.com/search.naver?where=rss&query=" +
                        URLEncoder.encode(title, "KSC5601");

                aq.ajax(url, XmlDom.class, new AjaxCallback<XmlDom>() {
                    @Override
                    public void callback(String url, XmlDom xml,
                                         AjaxStatus status) {
                        if (xml != null) {
                            xmlParsing(context, appWidgetId, xml, "NAVER");
                        }
                    }
                });
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resizing only logs; the layout is not rebuilt for the new size.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager
            appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId
                , newOptions);
        Log.d("KeywordWidget", "onAppWidgetOptionsChanged: "+
                appWidgetId);
    }

    /**
     * Only logs. Cleanup for a deleted widget runs in the ACTION_APPWIDGET_DELETED branch of
     * onReceive, which handles that broadcast itself instead of passing it to super.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d("KeywordWidget", "onDeleted: ");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d("KeywordWidget", "onDisabled: ");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d("KeywordWidget", "onEnabled: ");
    }

    /**
     * Dispatches every broadcast for this provider: the custom actions come from the
     * PendingIntents built in updateAppWidget, the refresh alarm and xmlParsing. The standard
     * update and deleted actions are handled here and never reach super.onReceive, so onUpdate and
     * onDeleted are not called for them. All other actions go to the default branch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing id becomes INVALID_APPWIDGET_ID; the custom intents supply it under
        // "appWidgetId", the same key as this constant.
        final int appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        final String action = intent.getAction();
        Log.d("KeywordWidget", "onReceive: "+action);

        switch(action){
            // Ignores any ids carried by the broadcast and works on every widget of this provider.
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
                final int N = appWidgetIds.length;

                // Each widget is redrawn, gets its own refresh alarm if it has a positive delay,
                // and fetches its keyword's news.
                for(int i = 0; i < N; i++) {
                    int id = appWidgetIds[i];
                    Log.d("KeywordWidget", "updateAllAppWidget: "+id);
                    updateAppWidget(context, appWidgetManager, id);

                    int delay = KeywordWidgetConfigureActivity.loadUpdatePref(context, id);
                    Log.d("KeywordWidget", "setAlarm : "+id+" "+delay);
                    // The delay is in milliseconds, since it is added to the current time, and
                    // zero or less means no automatic refresh. The old alarm is cancelled first so
                    // a widget never has two pending.
                    if(delay > 0){
                        removePreviousAlarm(context,id);
                        long triggerAtTime = System.currentTimeMillis() + delay;

                        // Built with the same class, action and request code as
                        // removePreviousAlarm and setAlarm use, so all three address the same
                        // alarm.
                        Intent intentAction = new Intent(context, KeywordWidget.class);
                        intentAction.putExtra("appWidgetId", id);
                        intentAction.setAction("com.zalnetix.NewsMore.DATA_REFRESH");

                        PendingIntent pendingIntent =
                                PendingIntent.getBroadcast(context, id,
                                        intentAction,PendingIntent.FLAG_UPDATE_CURRENT);

                        AlarmManager alarmManager = (AlarmManager)context.
                                getSystemService(Context.ALARM_SERVICE);
                        // A one-shot exact alarm; repetition comes only from setAlarm re-arming it
                        // each time the DATA_REFRESH broadcast arrives.
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC , triggerAtTime , pendingIntent);
                    }
                    // Fetching runs for every widget, including those with no delay, so an update
                    // broadcast always refreshes each widget's news once.
                    dataRefresh(context, id);
                }
                break;
            case "com.zalnetix.NewsMore.DATA_REFRESH":

                // Starts the fetch, which completes later and asynchronously, then re-arms the
                // same intent through setAlarm so the periodic chain continues.
                dataRefresh(context, appWidgetId);
                setAlarm(context, intent, appWidgetId);
                break;
            // Sent by xmlParsing once rows are saved. Redrawing builds a fresh adapter intent with
            // a new TimeMillis, so the list is bound again after new data arrives.
            case "com.zalnetix.NewsMore.DATA_LOAD":

                AppWidgetManager setAppWidgetManager = AppWidgetManager.getInstance(context);
                updateAppWidget(context, setAppWidgetManager, appWidgetId);
                break;
            case "com.zalnetix.NewsMore.EXTRA_ITEM":

                // Opens the detail screen for a tapped row. NEW_TASK is required because a
                // receiver's context has no activity task. The six article fields are copied
                // unchanged, and any missing one arrives as null.
                Intent extraIntent = new Intent(context, WidgetNewsDetailActivity.class);
                extraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                extraIntent.putExtra("title", intent.getStringExtra("title"));
                extraIntent.putExtra("media", intent.getStringExtra("media"));
                extraIntent.putExtra("link", intent.getStringExtra("link"));
                extraIntent.putExtra("image", intent.getStringExtra("image"));
                extraIntent.putExtra("description", intent.getStringExtra("description"));
                extraIntent.putExtra("pubDate", intent.getStringExtra("pubDate"));
                context.startActivity(extraIntent);
                break;
            case "com.zalnetix.NewsMore.WIDGET_CONFIGURE":
                // Opens the configuration screen for this widget id so its title, delay and alpha
                // can be changed.
                Intent configIntent = new Intent(context, KeywordWidgetConfigureActivity.class);
                configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                configIntent.putExtra("appWidgetId",appWidgetId);
                context.startActivity(configIntent);
                break;
            // Cleanup undoes what the widget created: its news rows, its three preferences and its
            // refresh alarm. A SQL failure is only logged, so the preference and alarm cleanup
            // still run.
            case AppWidgetManager.ACTION_APPWIDGET_DELETED:

                final DB keywordDB = new DB(context);
                SQLiteDatabase db = null;

                try {

                    db = keywordDB.getWritableDatabase();
                    db.execSQL("DELETE FROM KEYWORD_NEWS WHERE APPWIDGET_ID = ?", new
                            String[] {Integer.toString(appWidgetId)});

                } catch (Exception e) {
                    Log.d("TEST", "deleteKeywordNews: "+e.toString());
                } finally {
                    // Closing is guarded on its own so a close failure cannot escape the receiver.
                    try {
                        if(db != null) {
                            db.close();
                        }
                    }catch (Exception e) {

                    }
                }
                KeywordWidgetConfigureActivity.deleteTitlePref(context, appWidgetId);
                KeywordWidgetConfigureActivity.deleteUpdatePref(context, appWidgetId);
                KeywordWidgetConfigureActivity.deleteAlphaPref(context, appWidgetId);
                removePreviousAlarm(context,appWidgetId);
                break;
            default:
                super.onReceive(context, intent);
                break;
        }
    }

    /**
     * After a restore the widgets get new ids, and the settings stored under each old id move to
     * the new id at the same array position. Nothing moves if the arrays differ in length or are
     * empty. Each value is loaded before its old key is deleted. News rows are not moved, so a
     * restored widget shows nothing new until its next refresh.
     */
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

        Log.d("KeywordWidget", "onRestored: "+oldWidgetIds.length+" "+newWidgetIds.length);

        if(oldWidgetIds.length == newWidgetIds.length && oldWidgetIds.length > 0){

            for(int x=0 ; x<oldWidgetIds.length ; x++) {

                Log.d("KeywordWidget", "onRestored: "+oldWidgetIds[x]+" "+newWidgetIds[x]);
                String title = KeywordWidgetConfigureActivity.loadTitlePref(context,
                        oldWidgetIds[x]);
                KeywordWidgetConfigureActivity.saveTitlePref(context,
                        newWidgetIds[x], title);
                KeywordWidgetConfigureActivity.deleteTitlePref(context, oldWidgetIds[x]);

                int delay = KeywordWidgetConfigureActivity.loadUpdatePref(context,
                        oldWidgetIds[x]);
                KeywordWidgetConfigureActivity.saveUpdatePref(context,
                        newWidgetIds[x], delay);
                KeywordWidgetConfigureActivity.deleteUpdatePref(context, oldWidgetIds[x]);

                int alpha = KeywordWidgetConfigureActivity.loadAlphaPref(context,
                        oldWidgetIds[x]);
                KeywordWidgetConfigureActivity.saveAlphaPref(context,
                        newWidgetIds[x], alpha);
                KeywordWidgetConfigureActivity.deleteAlphaPref(context, oldWidgetIds[x]);
            }
        }
    }

    /**
     * Only redraws each listed widget; it neither fetches news nor arms alarms, which the update
     * branch of onReceive does.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        Log.d("KeywordWidget", "onUpdate: "+appWidgetIds.length);

        // 현재 App으로 만들어진 위젯이 한개 이상 일 때 순환한다.
        for (int appWidgetId : appWidgetIds) {
            // 각 위젯 마다 뷰를 업데이트 한다.
            Log.d("KeywordWidget", "onUpdate: "+appWidgetId);
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }

    }

    /**
     * Rebuilds the DATA_REFRESH PendingIntent with the widget id as request code. Extras are
     * ignored when PendingIntents are matched, so this finds the one set by onReceive or setAlarm,
     * and cancel drops its alarm. Cancelling when no alarm is set has no effect.
     */
    public final void removePreviousAlarm(Context context, int appWidgetId){

        AlarmManager alarmManager = (AlarmManager)context.
                getSystemService(Context.ALARM_SERVICE);
        Intent intentAction = new Intent(context, KeywordWidget.class);
        intentAction.putExtra("appWidgetId", appWidgetId);
        intentAction.setAction("com.zalnetix.NewsMore.DATA_REFRESH");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, appWidgetId,
                        intentAction,0);
        alarmManager.cancel(pendingIntent);

    }

    /**
     * Re-arms with the received intent itself as payload, so the next firing delivers an identical
     * DATA_REFRESH for the same widget. For example, a stored delay of 3600000 schedules the next
     * refresh one hour after this call, while a delay of 0 sets nothing and ends the chain.
     */
    public final void setAlarm(Context context, Intent intent, int appWidgetId) {

        int delay = KeywordWidgetConfigureActivity.loadUpdatePref(context, appWidgetId);
        Log.d("KeywordWidget", "setAlarm: "+appWidgetId+" "+delay);
        if(delay > 0){
            removePreviousAlarm(context,appWidgetId);
            long triggerAtTime = System.currentTimeMillis() + delay;
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, appWidgetId,
                            intent,PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC , triggerAtTime , pendingIntent);
        }
    }

    /**
     * Replaces one widget's rows for one media label with a parsed feed's items, then asks for a
     * redraw. A feed with no item elements changes nothing and sends no redraw, so the previous
     * list stays. Each insert opens and closes the database on its own, so a failing row is logged
     * and skipped while the rest are stored.
     */
    public void xmlParsing(Context context, int appWidgetId, XmlDom xml, String media) {

        final DB keywordDB = new DB(context);
        String title = KeywordWidgetConfigureActivity.loadTitlePref(context,
                appWidgetId);
        NodeList items = xml.root.getElementsByTagName("item");
        List<XmlDom> tags = XmlDom.convert(items, null, null, null);
        Log.d("KeywordWidget", "xmlParsing: "+tags.size());

        if (tags.size() > 0) {

            SQLiteDatabase db = null;
            try {
                db = keywordDB.getWritableDatabase();
                // Only rows matching both this widget id and this media label are removed, so the
                // other feed's rows survive.
                db.execSQL("DELETE FROM KEYWORD_NEWS WHERE APPWIDGET_ID = ? AND MEDIA = ?",
                        new String[] {Integer.toString(appWidgetId), media});

            } catch (Exception e) {
                Log.d("TEST", "deleteKeywordNews: "+e.toString());
            } finally {
                try {
                    if(db != null) {
                        db.close();
                    }
                }catch (Exception e) {

                }
            }

            for (int i = 0; i < tags.size(); i++) {

                XmlDom rss = tags.get(i);

                //설명 안의 이미지 주소 찾기
                String html = rss.text("description");

                // Captures the src value of the first img tag in the description, quoted or
                // unquoted; group 1 holds the value without its quotes.
                Pattern pattern = Pattern.compile("<img[^>]*src=[\\\"']?([^>\\\"']+)[\\\"']?[^>]*>");
                Matcher matcher = pattern.matcher(html);

                String imgSrc = "";
                if (matcher.find()) {
                    imgSrc = matcher.group(1);
                }

                // A source with no "http" in it, such as one starting with //, gets "http:"
                // prepended; a source already containing "http" is kept as found.
                if(imgSrc != "" && imgSrc.indexOf("http") == -1) imgSrc = "http:" + imgSrc;

                String mediaContent = "";
                if (imgSrc != null) {
                    mediaContent = imgSrc;
                }

                // Fallbacks are tried in this order: image, media, media:content, thumbnail,
                // media:thumbnail. Each runs only while no source has been found, the first
                // non-empty url attribute wins, and an item with none stores an empty image.
                if ((mediaContent == null || mediaContent.equals("")) && rss.tag("image") != null) {
                    mediaContent = rss.tag("image").root.getAttribute("url");
                }
                if ((mediaContent == null || mediaContent.equals("")) && rss.tag("media") != null) {
                    mediaContent = rss.tag("media").root.getAttribute("url");
                }

                if ((mediaContent == null || mediaContent.equals("")) && rss.tag("media:content") != null) {
                    mediaContent = rss.tag("media:content").root.getAttribute("url");
                }

                if ((mediaContent == null || mediaContent.equals("")) && rss.tag("thumbnail") != null) {
                    mediaContent = rss.tag("thumbnail").root.getAttribute("url");
                }

                if ((mediaContent == null || mediaContent.equals("")) && rss.tag("media:thumbnail") != null) {
                    mediaContent = rss.tag("media:thumbnail").root.getAttribute("url");
                }

                String sTitle = rss.text("title");
                String sDescription = rss.text("description");
                String sImage = mediaContent;
                String sPubDate = rss
                        .text("pubDate");

                // Parses the RFC 822 style pubDate with an English locale so day and month names
                // match whatever the device locale is.
                SimpleDateFormat format
                        = new SimpleDateFormat(
                        "EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

                try {
                    Date date = format.parse(sPubDate);
                    // Rewritten as yyyy-MM-dd HH:mm:ss in the device's default time zone, a
                    // fixed-width form that sorts as text in time order. A missing or unparsable
                    // date is stamped with the current time instead of dropping the item.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    sPubDate = formatter.format(date);
                } catch (Exception e) {
                    long time= System.currentTimeMillis();
                    SimpleDateFormat dayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    sPubDate = dayTime.format(new Date(time));
                }

                String sLink = rss.text("link");

                db = null;
                try {
                    db = keywordDB.getWritableDatabase();
                    // All seven values are bound as parameters, so quotes in titles or
                    // descriptions need no escaping.
                    db.execSQL("INSERT INTO KEYWORD_NEWS (TITLE,DESCRIPTION,IMAGE,PUBDATE,LINK,MEDIA,APPWIDGET_ID) VALUES (?,?,?,?,?,?,?)",
                            new String[]{sTitle, sDescription, sImage, sPubDate, sLink, media,
                                    Integer.toString(appWidgetId)});
                } catch (Exception e) {
                    Log.d("TEST", "setKeywordNews: "+e.toString());
                } finally {
                    try {
                        if(db != null) {
                            db.close();
                        }
                    }catch (Exception e) {

                    }
                }
            }

            // One DATA_LOAD is sent per non-empty feed, so a full refresh with both feeds
            // answering redraws the widget twice.
            Intent intent = new Intent(context, KeywordWidget.class);
            intent.setAction("com.zalnetix.NewsMore.DATA_LOAD");
            intent.putExtra("appWidgetId", appWidgetId);
            context.sendBroadcast(intent);
        }
    }
}
