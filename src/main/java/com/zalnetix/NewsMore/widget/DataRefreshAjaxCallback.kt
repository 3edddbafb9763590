/*
 * Receives an XML search response for one widget and stores its news on a new IO coroutine. When
 * xmlDom is null, nothing is stored and the response is dropped.
 */
package com.zalnetix.NewsMore.widget

import android.content.Context

import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.androidquery.util.XmlDom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DataRefreshAjaxCallback(
    private val context: Context,
    private val appWidgetId: Int
) :
    AjaxCallback<XmlDom>() {
    override fun callback(url: String?, xmlDom: XmlDom?, status: AjaxStatus) {
        if (xmlDom != null) {
            CoroutineScope(Dispatchers.IO).launch {
                storeWidgetNews(
                    context,
                    xmlDom,
                    appWidgetId
                )
            }
        }
    }
}
