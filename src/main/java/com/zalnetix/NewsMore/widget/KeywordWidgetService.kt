/*
 * Hands the host a KeywordListViewsFactory built from the application context and the intent
 * carrying the widget id.
 */
package com.zalnetix.NewsMore.widget

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * News Widget Service
 */
class KeywordWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return KeywordListViewsFactory(this.applicationContext, intent)
    }


}
