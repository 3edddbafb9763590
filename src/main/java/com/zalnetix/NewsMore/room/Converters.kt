package com.zalnetix.NewsMore.room

import androidx.room.TypeConverter

import com.zalnetix.NewsMore.ui.popular.PopularNews

import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores a trend's related news in the Popular `news` TEXT column as a JSON array, one object per
 * item with its five fields under their own names. A null list is stored as NULL and a null field
 * is left out of its object, so both come back as null.
 */
object Converters {

    @TypeConverter
    @JvmStatic
    fun listToJson(news: List<PopularNews>?): String? {
        if (news == null) return null
        val array = JSONArray()
        for (item in news) {
            array.put(
                JSONObject()
                    .put("newsItemTitle", item.newsItemTitle)
                    .put("newsItemSnippet", item.newsItemSnippet)
                    .put("newsItemSource", item.newsItemSource)
                    .put("newsItemPicture", item.newsItemPicture)
                    .put("newsItemUrl", item.newsItemUrl)
            )
        }
        return array.toString()
    }

    @TypeConverter
    @JvmStatic
    fun jsonToList(json: String?): List<PopularNews>? {
        if (json == null) return null
        val array = JSONArray(json)
        val news = ArrayList<PopularNews>(array.length())
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            news.add(
                PopularNews(
                    item.field("newsItemTitle"),
                    item.field("newsItemSnippet"),
                    item.field("newsItemSource"),
                    item.field("newsItemPicture"),
                    item.field("newsItemUrl")
                )
            )
        }
        return news
    }

    private fun JSONObject.field(name: String): String? = if (isNull(name)) null else getString(name)
}
