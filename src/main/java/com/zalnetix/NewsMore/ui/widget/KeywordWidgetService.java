/*
 * Hands the widget host a ListViewsFactory built from the application context and the binding
 * intent, which carries the widget id.
 */
package com.zalnetix.NewsMore.ui.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class KeywordWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListViewsFactory(getApplicationContext(), intent);
    }

}
