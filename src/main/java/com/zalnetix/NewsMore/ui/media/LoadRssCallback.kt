/*
 * Turns an RSS XML response into a list of display rows for one of three view models, chosen by
 * target. Each branch first checks the status code. It then walks every item element and extracts
 * the description, image, title, link, source name and date, using ordered fallbacks for each. It
 * also inserts an ad row before every fifth item, starting with the fourth. The branches differ in
 * how results are delivered: target 0 sets LiveData directly, target 1 parses on an IO coroutine
 * and posts to the main looper, and the search branch appends to a list it publishes only when
 * both response flags are true.
 */
package com.zalnetix.NewsMore.ui.media

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.ViewModel

import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.Rss
import com.zalnetix.NewsMore.RssData
import com.zalnetix.NewsMore.imgSrc
import com.zalnetix.NewsMore.urlToName
import com.zalnetix.NewsMore.ui.popular.PopularViewModel
import com.zalnetix.NewsMore.ui.search.SearchViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared RSS callback: target 0 feeds MediaNewsViewModel, 1 PopularViewModel, anything else SearchViewModel.
class LoadRssCallback(private val model: ViewModel, private val context: Context, private val target:Int) : AjaxCallback<XmlDom>() {
    /**
     * The cast of model must match target, or it throws ClassCastException.
     */
    override fun callback(url: String?, xmlDom: XmlDom?, status: AjaxStatus?) {
        if (target == 0) {
            val mediaViewModel: MediaNewsViewModel? = model as MediaNewsViewModel?
            if (status!!.code.toString().replace("-", "").toInt() >= 400) {
                // The sign is stripped before the comparison, so -404 and 404 both count as
                // errors, while a negative code whose magnitude is under 400, such as -150, falls
                // through to parsing. status must be non-null here and in every branch, or the !!
                // throws.
                mediaViewModel?.errorCode?.value = status.code
            } else {
                if (xmlDom == null) {
                    // A non-error status with no parsed document is reported as -1, the same code
                    // used below when parsing fails before producing any row.
                    mediaViewModel?.errorCode?.value = -1
                } else {
                    val datas = java.util.ArrayList<RssData>()
                    try {
                        // A document with no item elements leaves datas empty without throwing,
                        // and this branch still publishes that empty list.
                        val itemList: List<XmlDom> = xmlDom.tags("item")
                        val length = itemList.size
                        for (i in 0 until length) {
                            // Ad placeholder row after every few items
                            if (i % 5 == 3) {
                                // With i % 5 == 3, the ad goes before items 3, 8, 13 and so on.
                                // Ten items give twelve rows, with ads at positions 3 and 9. An ad
                                // row has type 1 and no rss.
                                var adRow = RssData()
                                adRow.type = 1
                                datas.add(adRow)
                            }
                            val itemDom: XmlDom =itemList.get(i)
                            var img = ""
                            var description=""
                            if (itemDom.text("description") != null) {
                                description = itemDom.text("description")
                            }
                            // content:encoded is read only when description is missing or empty,
                            // and whichever text is chosen is also stored as the item's
                            // description.
                            if(description=="" && itemDom.text("content:encoded")!=null)
                                description = itemDom.text("content:encoded")
                            if(description!="")
                                // The image found in the description HTML is only a first guess: a
                                // text image element replaces it unconditionally, and the
                                // attribute lookups below run only while img is still empty.
                                img = description.imgSrc
                            if (itemDom.text("image") != null) {
                                img = itemDom.text("image")
                            }
                            // The url attribute is tried on image, media, media:content,
                            // thumbnail, media:thumbnail and enclosure in that order, and the
                            // first non-empty result ends the chain.
                            if (img == "" && itemDom.tag("image") != null) {
                                img = itemDom.tag("image").attr("url")
                            }
                            if (img == "" && itemDom.tag("media") != null) {
                                img = itemDom.tag("media").attr("url")
                            }
                            if (img == "" && itemDom.tag("media:content") != null) {
                                img = itemDom.tag("media:content").attr("url")
                            }
                            if (img == "" && itemDom.tag("thumbnail") != null) {
                                img = itemDom.tag("thumbnail").attr("url")
                            }
                            if (img == "" && itemDom.tag("media:thumbnail") != null) {
                                img = itemDom.tag("media:thumbnail").attr("url")
                            }
                            if (img == "" && itemDom.tag("enclosure") != null) {
                                img = itemDom.tag("enclosure").attr("url")
                            }
                            var title = ""
                            if (itemDom.text("title") != null) {
                                title = itemDom.text("title")
                            }
                            var link = ""
                            if (itemDom.text("link") != null) {
                                link = itemDom.text("link")
                            }
                            var name = ""
                            // The display name falls back from author to source to a name derived
                            // from the item's link text.
                            if (itemDom.text("author") != null) {
                                name = itemDom.text("author")
                            }
                            if (name == "" && itemDom.text("source") != null) {
                                name= itemDom.text("source")
                            }
                            if (name == "") {
                                name = itemDom.text("link").urlToName
                            }
                            var date = ""
                            if (itemDom.text("pubDate") != null) {
                                date = itemDom.text("pubDate")
                            }
                            // RFC 822 feed dates are reformatted; unparsable dates are kept as they are
                            try {
                                // Formatters are created for each item. A missing pubDate leaves
                                // date empty, the parse throws, and the empty string is kept.
                                // outFormat sets no zone, so a parsed date is shown in the
                                // device's default zone, on a 24-hour clock and without a weekday.
                                val inFormat: SimpleDateFormat = SimpleDateFormat(
                                    "EEE, dd MMM yyyy HH:mm:ss Z",
                                    Locale.ENGLISH
                                )
                                val outFormat: SimpleDateFormat =
                                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                val dt: Date? = inFormat.parse(date)
                                if (dt != null) {
                                    date = outFormat.format(dt)
                                }
                            } catch (ex: Exception) {
                            }
                            // Title, link, date and description fall back to empty strings rather
                            // than null when their elements are absent.
                            val item = Rss(title, description, img, date, link, name)
                            val data = RssData()
                            data.type = 0
                            data.rss = item
                            datas.add(data)
                        }
                    } catch (ex: Exception) {
                        // An exception ends the loop. If rows were already built, that partial
                        // list still reaches rssDatas below; otherwise -1 is reported and the
                        // method returns without publishing.
                        ex.printStackTrace()
                        if (datas.isEmpty()) {
                            mediaViewModel?.errorCode?.value = -1
                            return
                        }
                    }
                    // setValue must run on the main thread, so this branch relies on the callback
                    // being delivered there.
                    mediaViewModel?.rssDatas?.value = datas
                }
            }
        } else if (target == 1) {
            // The same status rule applies, but errors are posted through a main-looper Handler
            // instead of being set directly.
            val popularViewModel = model as PopularViewModel?
            if (status!!.code.toString().replace("-", "").toInt() >= 400) {
                Handler(Looper.getMainLooper()).post(
                    Runnable
                    { popularViewModel?.errorResponse(status) })
            } else {
                if (xmlDom == null) {
                    Handler(Looper.getMainLooper()).post(
                        Runnable
                        { popularViewModel?.errorResponse() })
                } else {
                    // Parsing runs in a new CoroutineScope on the IO dispatcher, not in a scope
                    // owned by the view model, so xmlDom is read on a background thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        val datas = java.util.ArrayList<RssData>()
                        try {
                            val itemList: List<XmlDom> = xmlDom.tags("item")
                            val length = itemList.size
                            for (i in 0 until length) {
                                // Ad rows follow the same i % 5 == 3 rule as target 0.
                                if (i % 5 == 3) {
                                    var adRow = RssData()
                                    adRow.type = 1
                                    datas.add(adRow)
                                }
                                val itemDom: XmlDom =itemList.get(i)
                                var img = ""
                                var description=""
                                if (itemDom.text("description") != null) {
                                    description = itemDom.text("description")
                                }
                                if(description=="" && itemDom.text("content:encoded")!=null)
                                    description = itemDom.text("content:encoded")
                                if(description!="")
                                    img = description.imgSrc
                                if (itemDom.text("image") != null) {
                                    img = itemDom.text("image")
                                }
                                if (img == "" && itemDom.tag("image") != null) {
                                    img = itemDom.tag("image").attr("url")
                                }
                                if (img == "" && itemDom.tag("media") != null) {
                                    img = itemDom.tag("media").attr("url")
                                }
                                if (img == "" && itemDom.tag("media:content") != null) {
                                    img = itemDom.tag("media:content").attr("url")
                                }
                                if (img == "" && itemDom.tag("thumbnail") != null) {
                                    img = itemDom.tag("thumbnail").attr("url")
                                }
                                if (img == "" && itemDom.tag("media:thumbnail") != null) {
                                    img = itemDom.tag("media:thumbnail").attr("url")
                                }
                                if (img == "" && itemDom.tag("enclosure") != null) {
                                    img = itemDom.tag("enclosure").attr("url")
                                }
                                var title = ""
                                if (itemDom.text("title") != null) {
                                    title = itemDom.text("title")
                                }
                                var link = ""
                                if (itemDom.text("link") != null) {
                                    link = itemDom.text("link")
                                }
                                var name = ""
                                if (itemDom.text("author") != null) {
                                    name = itemDom.text("author")
                                }
                                if (name == "" && itemDom.text("source") != null) {
                                    name= itemDom.text("source")
                                }
                                if (name == "") {
                                    name = link.replace("www.","")
                                    name = name.replace("http://","").replace("https://","")
                                    name= name.substringBefore(".")
                                    name=name.replaceFirstChar { it.uppercase() }
                                }
                                var date = ""
                                if (itemDom.text("pubDate") != null) {
                                    date = itemDom.text("pubDate")
                                }
                                // This is the same date conversion as target 0. Fresh formatters
                                // per item mean no formatter instance is shared across threads.
                                try {
                                    val inFormat: SimpleDateFormat = SimpleDateFormat(
                                        "EEE, dd MMM yyyy HH:mm:ss Z",
                                        Locale.ENGLISH
                                    )
                                    val outFormat: SimpleDateFormat =
                                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                    val dt: Date? = inFormat.parse(date)
                                    if (dt != null) {
                                        date = outFormat.format(dt)
                                    }
                                } catch (ex: Exception) {
                                }
                                val item = Rss(title, description, img, date, link, name)
                                val data = RssData()
                                data.type = 0
                                data.rss = item
                                datas.add(data)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Unlike target 0, an empty result, including an empty feed, goes to
                        // errorResponse. A failure part-way keeps the rows parsed so far.
                        if (!datas.isEmpty()) {
                            // Rows are appended to mPopularList, so each response extends what
                            // earlier responses added. The lock guards it against the clone taken
                            // on the main thread. popularViewModel!! throws inside the coroutine
                            // if model is null.
                            synchronized(popularViewModel!!.mPopularList) { popularViewModel.mPopularList.addAll(datas) }
                            // The observer receives a snapshot cloned under the same lock, not the
                            // live list that later responses keep appending to.
                            Handler(Looper.getMainLooper()).post(
                                Runnable
                                { popularViewModel.popularDatas.setValue(synchronized(popularViewModel.mPopularList) { popularViewModel.mPopularList.clone() } as java.util.ArrayList<RssData>) })
                        } else {
                            // An empty result, whether from a feed with no items or from a failure
                            // before the first row, is reported without a status.
                            Handler(Looper.getMainLooper()).post(
                                Runnable
                                { popularViewModel?.errorResponse() })
                        }
                    }
                }
            }
        } else {
            // This branch reports failures by storing a code in googleErrorCode and then calling
            // setError, both on the calling thread.
            val searchViewModel: SearchViewModel? = model as SearchViewModel?
            if (status!!.code.toString().replace("-", "").toInt() >= 400) {
                searchViewModel?.googleErrorCode=status.code
                searchViewModel?.setError()
            } else {

                if (xmlDom == null) {
                    searchViewModel?.googleErrorCode=-1
                    searchViewModel?.setError()
                } else {
                    val datas = java.util.ArrayList<RssData>()
                    try {
                        val itemList: List<XmlDom> = xmlDom.tags("item")
                        val length = itemList.size
                        for (i in 0 until length) {
                            if (i % 5 == 3) {
                                var adRow = RssData()
                                adRow.type = 1
                                datas.add(adRow)
                            }
                            val itemDom: XmlDom =itemList.get(i)
                            var img = ""
                            var description=""
                            if (itemDom.text("description") != null) {
                                description = itemDom.text("description")
                            }
                            if(description=="" && itemDom.text("content:encoded")!=null)
                                description = itemDom.text("content:encoded")
                            if(description!="")
                                img = description.imgSrc
                            if (itemDom.text("image") != null) {
                                img = itemDom.text("image")
                            }
                            if (img == "" && itemDom.tag("image") != null) {
                                img = itemDom.tag("image").attr("url")
                            }
                            if (img == "" && itemDom.tag("media") != null) {
                                img = itemDom.tag("media").attr("url")
                            }
                            if (img == "" && itemDom.tag("media:content") != null) {
                                img = itemDom.tag("media:content").attr("url")
                            }
                            if (img == "" && itemDom.tag("thumbnail") != null) {
                                img = itemDom.tag("thumbnail").attr("url")
                            }
                            if (img == "" && itemDom.tag("media:thumbnail") != null) {
                                img = itemDom.tag("media:thumbnail").attr("url")
                            }
                            if (img == "" && itemDom.tag("enclosure") != null) {
                                img = itemDom.tag("enclosure").attr("url")
                            }
                            var title = ""
                            if (itemDom.text("title") != null) {
                                title = itemDom.text("title")
                            }
                            var link = ""
                            if (itemDom.text("link") != null) {
                                link = itemDom.text("link")
                            }
                            var name = ""
                            if (itemDom.text("author") != null) {
                                name = itemDom.text("author")
                            }
                            if (name == "" && itemDom.text("source") != null) {
                                name= itemDom.text("source")
                            }
                            if (name == ""){
                                // Before deriving a name from a URL, this branch prefers a
                                // non-empty originallink element over link.
                                name = if(itemDom.text("originallink") != null && itemDom.text("originallink") != "")
                                    itemDom.text("originallink").urlToName
                                else itemDom.text("link").urlToName
                            }
                            var date = ""
                            if (itemDom.text("pubDate") != null) {
                                date = itemDom.text("pubDate")
                            }
                            try {
                                val inFormat: SimpleDateFormat = SimpleDateFormat(
                                    "EEE, dd MMM yyyy HH:mm:ss Z",
                                    Locale.ENGLISH
                                )
                                val outFormat: SimpleDateFormat =
                                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                val dt: Date? = inFormat.parse(date)
                                if (dt != null) {
                                    date = outFormat.format(dt)
                                }
                            } catch (ex: Exception) {
                            }
                            val item = Rss(title, description, img, date, link, name)
                            val data = RssData()
                            data.type = 0
                            data.rss = item
                            datas.add(data)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // As in target 0, a failure with no rows reports -1 and returns before
                        // googleResponse is set, so nothing is published from this call.
                        if (datas.isEmpty()) {
                            searchViewModel?.googleErrorCode=-1
                            searchViewModel?.setError()
                            return
                        }
                    }
                    // googleResponse is set even when the item list is empty. It must be set
                    // before the check below, and rssList keeps accumulating rows across calls.
                    searchViewModel?.googleResponse=true
                    searchViewModel?.rssList?.addAll(datas)
                    // Results are published only once both sources have answered
                    if(searchViewModel?.googleResponse==true && searchViewModel?.naverResponse==true){
                        // postValue can be called from any thread. Observers receive the shared
                        // rssList itself rather than a copy.
                        searchViewModel?.rssDatas?.postValue(searchViewModel?.rssList)
                    }
                }
            }
        }
    }

}
