package com.zalnetix.NewsMore.ui.popular

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room

import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.RssData
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Popular
import com.zalnetix.NewsMore.ui.search.DatabaseTasks
import com.zalnetix.NewsMore.widget.popularDateFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PopularViewModel : ViewModel() {
    /**
     * Both start with no value. popularDatas holds the rows of the trends list, errorCode the
     * status of a failed request.
     */
    val popularDatas = MutableLiveData<ArrayList<*>>()
    val errorCode = MutableLiveData<Int>()

    /**
     * The related keywords and titles of the stored trends, in list order.
     */
    val query = MutableLiveData<ArrayList<String>>()

    /**
     * Rows gathered by LoadRssCallback across its calls.
     */
    val mPopularList = ArrayList<RssData>()

    fun errorResponse(status: AjaxStatus) {
        errorCode.setValue(status.code)
    }

    /**
     * A response without a document is reported as -1.
     */
    fun errorResponse() {
        errorCode.setValue(-1)
    }

    /**
     * Receives the trends feed on the main thread. The trends are stored in the Popular table,
     * keyed by title as the trends widget stores them, and the list is then built from the table.
     */
    inner class RssCallback(private val context: Context) : AjaxCallback<XmlDom>() {
        override fun callback(url: String?, xml: XmlDom?, status: AjaxStatus) {
            if (xml == null) {
                errorResponse(status)
                return
            }
            viewModelScope.launch(Dispatchers.IO) {
                if (AppDatabase.instance == null) {
                    synchronized(AppDatabase::class) {
                        if (AppDatabase.instance == null) AppDatabase.instance = Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            "app-database"
                        ).allowMainThreadQueries()
                            .build()
                    }
                }
                val db = AppDatabase.instance!!
                // One store at a time: a load started while another is storing would otherwise see
                // the same titles missing and add them twice.
                synchronized(PopularViewModel::class.java) {
                    try {
                        for (item in xml.tags("item")) {
                            val news = item.tags("ht:news_item").map {
                                PopularNews(
                                    it.text("ht:news_item_title"),
                                    it.text("ht:news_item_snippet"),
                                    it.text("ht:news_item_source"),
                                    it.text("ht:news_item_picture"),
                                    it.text("ht:news_item_url")
                                )
                            }
                            val title = item.text("title").trim()
                            if (db.popularDao().existsPopular(title)) {
                                db.popularDao().updatePopular(
                                    item.text("ht:approx_traffic"),
                                    item.text("description"),
                                    item.text("ht:picture"),
                                    popularDateFormat(item.text("pubDate")),
                                    news,
                                    title
                                )
                            } else {
                                db.popularDao().addPopular(
                                    Popular(
                                        title,
                                        item.text("ht:approx_traffic"),
                                        item.text("description"),
                                        item.text("ht:picture"),
                                        popularDateFormat(item.text("pubDate")),
                                        news
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                DatabaseTasks(
                    context,
                    ArrayList<PopularData>(),
                    ArrayList<String>(),
                    this@PopularViewModel
                ).loadPopular()
            }
        }
    }
}
