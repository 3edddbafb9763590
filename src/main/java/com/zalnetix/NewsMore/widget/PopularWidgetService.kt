/*
 * Hands the widget host a PopularListViewsFactory for each request, built from the application
 * context and request intent.
 */
package com.zalnetix.NewsMore.widget

import android.content.Intent
import android.widget.RemoteViewsService

class PopularWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory {
        return PopularListViewsFactory(this.applicationContext, intent)
    }
}
