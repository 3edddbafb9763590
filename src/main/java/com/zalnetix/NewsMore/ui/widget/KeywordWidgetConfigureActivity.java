/*
 * Lets the user set up one keyword news widget: the keyword, how often it refreshes and the
 * background opacity, each stored per widget id through the save and load pref helpers. onCreate
 * reads the widget id from the launching intent, fills the form with any saved values and wires a
 * seek bar that snaps to tens and swaps the preview drawables. Pressing the add button saves the
 * three values, returns the id as RESULT_OK, sends a DATA_REFRESH broadcast to KeywordWidget for
 * that id and closes. The spinner position and the stored interval are mapped in both directions,
 * so the two switches must change together.
 */
package com.zalnetix.NewsMore.ui.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnetix.NewsMore.R;

public class KeywordWidgetConfigureActivity extends Activity {

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id, in which case onCreate
     * closes the screen before any saved value is loaded.
     */
    public int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public EditText mAppWidgetText;
    public SeekBar mAppWidgetAlpha;
    public Spinner mUpdateCycle;

    /**
     * While the keyword box is empty nothing is saved; the handler only shows a long toast asking
     * for a keyword and keeps the screen open.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Context context = KeywordWidgetConfigureActivity.this;

            String widgetText = mAppWidgetText.getText().toString();
            if (!widgetText.equals("")) {
                saveTitlePref(context, mAppWidgetId, widgetText);

                // Map the spinner position to an update interval in milliseconds
                switch (mUpdateCycle.getSelectedItemPosition()) {
                    // Positions map as 0 or any other to 5 hours, 1 to 3 hours, 2 to 1 hour, 3 to
                    // 8, 4 to 12 and 5 to 24; for example position 5 stores 1000*60*60*24 =
                    // 86,400,000 ms, which still fits an int. The reverse switch in onCreate must
                    // use the same pairs.
                    case 1:
                        saveUpdatePref(context, mAppWidgetId, 1000 * 60 * 60 * 3);
                        break;
                    case 2:
                        saveUpdatePref(context, mAppWidgetId, 1000 * 60 * 60);
                        break;
                    case 3:
                        saveUpdatePref(context, mAppWidgetId, 1000 * 60 * 60 * 8);
                        break;
                    case 4:
                        saveUpdatePref(context, mAppWidgetId, 1000 * 60 * 60 * 12);
                        break;
                    case 5:
                        saveUpdatePref(context, mAppWidgetId, 1000 * 60 * 60 * 24);
                        break;
                    default:
                        saveUpdatePref(context, mAppWidgetId, 1000 * 60 * 60 * 5);
                        break;

                }
                Log.d("KeywordWidget", "onClick: " + mAppWidgetAlpha.getProgress());
                // The stored alpha is the seek bar's current progress, which is a multiple of 10
                // once the listener below has snapped it.
                saveAlphaPref(context, mAppWidgetId, mAppWidgetAlpha.getProgress());

                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // RESULT_OK with EXTRA_APPWIDGET_ID tells the widget host that configuration
                // finished, so the widget is kept; otherwise the RESULT_CANCELED set in onCreate
                // stands.
                setResult(RESULT_OK, resultValue);

                // The explicit broadcast is sent only after all three prefs are written, so
                // whatever handles it for this id runs against the new values.
                Intent intent = new Intent(KeywordWidgetConfigureActivity.this, KeywordWidget.class);
                intent.setAction("com.zalnetix.NewsMore.DATA_REFRESH");
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                sendBroadcast(intent);

                finish();
            } else {
                Toast.makeText(context, "위젯에 사용 할 키워드를 입력하세요.", Toast.LENGTH_LONG).show();
            }

        }
    };

    public KeywordWidgetConfigureActivity() {
        super();
    }


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set first so that leaving by back, or by the invalid-id path below, reports a cancelled
        // configuration to the widget host.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.keyword_widget_configure);
        mAppWidgetText = findViewById(R.id.appwidget_text);
        mUpdateCycle = findViewById(R.id.update_millis);

        mAppWidgetAlpha = findViewById(R.id.alpha);
        mAppWidgetAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snap the progress to steps of 10 and update the preview background
                int p = (progress / 10) * 10;
                // Integer division snaps down to a step of 10, e.g. 47 becomes 40; setProgress(40)
                // can call back here, and that call snaps 40 to itself, so the loop ends.
                seekBar.setProgress(p);
                ((TextView) findViewById(R.id.alpha_text)).setText(p + "%");
                // Since p is always a multiple of 10, the default branch covers 0 and anything
                // outside 10 to 100, showing the _0 drawables.
                switch (p) {
                    default:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_0);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_0);
                        break;
                    case 10:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_10);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_10);
                        break;
                    case 20:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_20);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_20);
                        break;
                    case 30:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_30);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_30);
                        break;
                    case 40:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_40);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_40);
                        break;
                    case 50:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_50);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_50);
                        break;
                    case 60:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_60);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_60);
                        break;
                    case 70:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_70);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_70);
                        break;
                    case 80:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_80);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_80);
                        break;
                    case 90:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_90);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_90);
                        break;
                    case 100:
                        findViewById(R.id.preview_background).setBackgroundResource(R.drawable.widget_background_100);
                        findViewById(R.id.preview_top_background).setBackgroundResource(R.drawable.widget_top_background_100);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.add_button).setOnClickListener(mOnClickListener);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, or without the id key, the id stays invalid and the activity finishes
        // below with RESULT_CANCELED.
        if (extras != null) {
            mAppWidgetId = extras.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // Prefills the keyword saved for this id, so reopening the screen edits the existing
        // widget's settings.
        mAppWidgetText.setText(loadTitlePref(KeywordWidgetConfigureActivity.this, mAppWidgetId));

        // Maps a stored interval back to its spinner position, the inverse of the click handler's
        // switch; an unknown value selects position 0, the 5-hour choice.
        switch (loadUpdatePref(KeywordWidgetConfigureActivity.this, mAppWidgetId)) {
            case 1000 * 60 * 60:
                mUpdateCycle.setSelection(2);
                break;
            case 1000 * 60 * 60 * 3:
                mUpdateCycle.setSelection(1);
                break;
            case 1000 * 60 * 60 * 5:
                mUpdateCycle.setSelection(0);
                break;
            case 1000 * 60 * 60 * 8:
                mUpdateCycle.setSelection(3);
                break;
            case 1000 * 60 * 60 * 12:
                mUpdateCycle.setSelection(4);
                break;
            case 1000 * 60 * 60 * 24:
                mUpdateCycle.setSelection(5);
                break;
            default:
                mUpdateCycle.setSelection(0);
                break;
        }

        int alphaProgress = loadAlphaPref(KeywordWidgetConfigureActivity.this, mAppWidgetId);
        // A negative value from loadAlphaPref leaves the seek bar at its layout default; otherwise
        // setProgress can fire the listener, which snaps the value and updates the preview.
        if (alphaProgress > -1) mAppWidgetAlpha.setProgress(alphaProgress);
    }
}
