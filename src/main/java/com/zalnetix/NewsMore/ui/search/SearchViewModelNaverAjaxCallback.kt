/*
 * Turns a Naver RSS XML answer into news entries with ad slots between them, then either completes
 * the search or passes it to Google News. An error status, a missing document, a parse failure
 * before the first item or an empty feed all hand over to googleAjaxCallback. On success the items
 * are appended to model.rssList and posted to rssDatas, with both response flags set. Each item's
 * description, image, source and date are taken from a chain of fallbacks.
 */
package com.zalnetix.NewsMore.ui.search

import android.content.Context

import com.androidquery.AQuery
import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.Rss
import com.zalnetix.NewsMore.RssData
import com.zalnetix.NewsMore.imgSrc
import com.zalnetix.NewsMore.urlToName
import com.zalnetix.NewsMore.ui.media.LoadRssCallback

import java.text.SimpleDateFormat
import java.util.Locale

class SearchViewModelNaverAjaxCallback(
    private val model: SearchViewModel,
    private val context: Context,
    private val aQuery: AQuery,
    private val googleAjaxCallback: LoadRssCallback
) : AjaxCallback<XmlDom>() {
    override fun callback(url: String, `object`: XmlDom?, status: AjaxStatus) {
        val xml = `object`
        // The sign is dropped before the comparison, so a status of -101 becomes 101 and goes on
        // to parsing, while -500 becomes 500 and hands over to Google.
        val code = status.code.toString().replace("-", "").toInt()
        if (code >= 400) {
            model.naverErrorCode = status.code
            askGoogle()
            return
        }
        if (xml == null) {
            model.naverErrorCode = -1
            askGoogle()
            return
        }
        val rssList = ArrayList<RssData?>()
        try {
            val items = xml.tags("item")
            // News entries have type 1 for ads and type 0 for items, so 10 items give ads before
            // indices 3 and 8 and 12 entries in all.
            for (i in items.indices) {
                // an ad slot goes before the 4th item and every 5th after it
                if (i % 5 == 3) {
                    val data = RssData()
                    data.type = 1
                    rssList.add(data)
                }

                val item = items[i]

                // The description falls back to content:encoded and then to an empty string.
                var description = item!!.text("description")
                if (description == null) {
                    description = ""
                }
                if (description == "") {
                    description = item.text("content:encoded")
                    if (description == null) {
                        description = ""
                    }
                }

                // An img source found in the description comes first. A text image element
                // replaces it even when one was found, and then each tag's url attribute is tried
                // in turn only while image is still empty.
                var image = ""
                if (description != "") {
                    image = description.imgSrc
                }

                if (item.text("image") != null) {
                    image = item.text("image")
                }
                if (image == "" && item.tag("image") != null) {
                    image = item.tag("image").attr("url")
                }
                if (image == "" && item.tag("media") != null) {
                    image = item.tag("media").attr("url")
                }
                if (image == "" && item.tag("media:content") != null) {
                    image = item.tag("media:content").attr("url")
                }
                if (image == "" && item.tag("thumbnail") != null) {
                    image = item.tag("thumbnail").attr("url")
                }
                if (image == "" && item.tag("media:thumbnail") != null) {
                    image = item.tag("media:thumbnail").attr("url")
                }
                if (image == "" && item.tag("enclosure") != null) {
                    image = item.tag("enclosure").attr("url")
                }

                var title = item.text("title")
                if (title == null) {
                    title = ""
                }
                var link = item.text("link")
                if (link == null) {
                    link = ""
                }
                var source = item.text("author")
                if (source == null) {
                    source = ""
                }
                if (source == "") {
                    source = item.text("source")
                    if (source == null) {
                        source = ""
                    }
                }
                // With neither author nor source, the name comes from urlToName of originallink
                // when that is non-empty, otherwise from link.
                if (source == "") {
                    source =
                        if ((item.text("originallink") != null) && (item.text("originallink") != "")) {
                            item.text("originallink").urlToName
                        } else {
                            item.text("link").urlToName
                        }
                }
                // A pubDate in the English RSS form, with weekday, day, month name, year, time and
                // zone offset, is rewritten as yyyy-MM-dd HH:mm:ss in the default locale.
                var date = item.text("pubDate")
                if (date == null) {
                    date = ""
                } else {
                    try {
                        val sdf = SimpleDateFormat(
                            "EEE, dd MMM yyyy HH:mm:ss Z",
                            Locale.ENGLISH
                        )
                        var parsedDate = sdf.parse(date)
                        if (parsedDate != null) {
                            val outputFormat = SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()
                            )
                            date = outputFormat.format(parsedDate)
                        }
                    } catch (ex: Exception) {
                        // an unparsable date is kept as it came
                    }
                }
                val rss = Rss(title, description, image, date, link, source)
                val data = RssData()
                data.type = 0
                data.rss = rss
                rssList.add(data)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (rssList.size == 0) {
                model.naverErrorCode = -1
                askGoogle()
                return
            }
        }
        model.naverResponse = true
        if (rssList.size > 0) {
            // Setting googleResponse too lets the Naver items alone complete the search.
            model.googleResponse = true
            val list = model.rssList
            list.addAll(rssList)
            if (model.googleResponse && model.naverResponse) {
                model.rssDatas.postValue(list)
            }
        } else {
            // An empty feed hands over like a failure but leaves naverErrorCode unchanged.
            aQuery.ajax(googleAjaxCallback)
        }
    }

    /**
     * A failed Naver answer: Google News is asked in its place, as when this feed has no items,
     * and its answer alone completes the search (SearchViewModel.setError reports its failure).
     */
    private fun askGoogle() {
        model.naverResponse = true
        aQuery.ajax(googleAjaxCallback)
    }
}
