/*
 * Runs Room work for the search, my-keyword and popular screens on a background coroutine and
 * hands each result to the main thread by posting to the main looper, where ViewModel LiveData is
 * set or a toast is shown. What first and second hold depends on the method called, so callers
 * must pair the constructor arguments with the one method they will call. The two loaders open the
 * shared AppDatabase.instance themselves if it is not open yet, while addKeyword uses the database
 * passed as first.
 */
package com.zalnetix.NewsMore.ui.search

import android.content.Context
import android.database.sqlite.SQLiteAbortException
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.room.Room

import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Keyword
import com.zalnetix.NewsMore.ui.my_keyword.Key
import com.zalnetix.NewsMore.ui.my_keyword.MyKeywordViewModel
import com.zalnetix.NewsMore.ui.popular.PopularData
import com.zalnetix.NewsMore.ui.popular.PopularViewModel
import com.zalnetix.NewsMore.ui.popular.Rss

import io.github.muddz.styleabletoast.StyleableToast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Each method casts first, second and model to the types it needs, so a mismatched pairing fails
 * with a ClassCastException only when that method runs.
 */
internal class DatabaseTasks(
    private val context: Context,
    private val first: Any?,
    private val second: Any?,
    private val model: ViewModel
) {
    /**
     * Expects first to be an open AppDatabase, second the keyword text and model a
     * SearchViewModel. The exists check and the insert are separate DAO calls, so callers run this
     * one at a time, as SearchViewModel does on keywordWork. The new Keyword gets the stored count
     * plus one as its third value, so with four keywords saved it gets 5.
     */
    suspend fun addKeyword() {
        val viewModel = model as SearchViewModel
        val db = first as AppDatabase
        val text = second as String
        if (!db.keywordDao().existsText(text)) {
            val keyword = Keyword(text, true, db.keywordDao().count() + 1)
            db.keywordDao().insertAll(keyword)
            // LiveData.value may only be set on the main thread, so the flag and the toast go
            // through a Handler on the main looper.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                viewModel.isKeyword.value = true
                StyleableToast.makeText(context, R.style.SuccessToast, "키워드를 추가 하였습니다.").show()
            }
        } else {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                viewModel.isKeyword.value = true
                StyleableToast.makeText(context, R.style.ErrorToast, "키워드가 존재 합니다.").show()
            }
        }
    }

    /**
     * Expects first as an Array<Array<String>>, second as an Array<String> of the same length, and
     * model a MyKeywordViewModel. The posted list keeps the order of first, and the Etc group is
     * always last when it has entries.
     */
    suspend fun loadKeywordGroups() {
        try {
            if (AppDatabase.instance == null) {
                // The outer test skips the lock once the database is open; the inner test stops a
                // thread that waited on the lock from building a second instance.
                synchronized(AppDatabase::class) {
                    if (AppDatabase.instance == null) AppDatabase.instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "app-database"
                    ).allowMainThreadQueries()
                        .build()
                }
            }
            val instance = AppDatabase.instance
            val groups = ArrayList<Key>()
            // Each first[i] supplies the two query arguments for group i, and second[i] is that
            // group's display name. Groups with no keywords are left out.
            for (i in (first as Array<Array<String>>).indices) {
                val keywords: MutableList<out Keyword?>? =
                    instance!!.keywordDao().get(first[i][0], first[i][1])
                if (!keywords!!.isEmpty()) {
                    groups.add(Key((second as Array<String>)[i], keywords))
                }
            }
            val keywords: MutableList<out Keyword?>? = instance!!.keywordDao()
                .getKeywordByGroupName("")
            if (!keywords!!.isEmpty()) {
                groups.add(Key("Etc", keywords))
            }
            val mainHandler = Handler(Looper.getMainLooper())
            val viewModel = model as MyKeywordViewModel
            mainHandler.post {
                viewModel.keywords.value = groups
            }
        } catch (ex: SQLiteAbortException) {
            ex.printStackTrace()
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                Toast.makeText(
                    context,
                    "뉴스 데이터 가져 오기 실패",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * first is filled in place with feed entries and second with search terms. Both are posted to
     * the PopularViewModel even after a caught exception, so a failure part way posts whatever was
     * built before it.
     */
    suspend fun loadPopular() {
        val popularData = first as ArrayList<PopularData>
        val query = second as ArrayList<String>
        try {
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
            val instance = AppDatabase.instance
            val calendar = Calendar.getInstance()
            // The cutoff is now minus 7 days, formatted as yyyy-MM-dd HH:mm:ss before being passed
            // to deleteOldRecords.
            calendar.add(Calendar.DAY_OF_YEAR, -7)
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = simpleDateFormat.format(calendar.time)

            // drop entries older than a week before reading the rest
            instance!!.popularDao().deleteOldRecords(date)
            val populars = instance.popularDao()!!.getAllTrends()
            // With 10 trends the ad entries land before indices 3 and 8, so popularData gains 12
            // entries.
            for (i in populars!!.indices) {
                // an ad slot goes before the 4th item and every 5th after it
                if (i % 5 == 3) {
                    val data = PopularData()
                    data.type = 2
                    popularData.add(data)
                }

                val keywords = ArrayList<String?>()
                if (populars[i]!!.description != null && populars[i]!!.description!!
                        .isNotEmpty()
                ) {
                    // A description of a, b gives the card the keywords a and b. Each keyword also
                    // goes into query, followed by the trend's title, so query holds every trend's
                    // keywords and title in feed order.
                    val parts = populars[i]!!.description!!.split(",")
                    for (j in parts.indices) {
                        keywords.add(parts[j].trim())
                        query.add(parts[j].trim())
                    }
                }
                val rss = Rss(
                    populars[i]!!.title,
                    populars[i]!!.approxTraffic,
                    keywords,
                    populars[i]!!.picture,
                    populars[i]!!.news
                )
                val data = PopularData()
                data.type = 1
                data.popular = rss
                popularData.add(data)
                query.add(populars[i]!!.title)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        Handler(Looper.getMainLooper()).post {
            (model as PopularViewModel).popularDatas.value = popularData
            model.query.value = query
        }
    }
}
