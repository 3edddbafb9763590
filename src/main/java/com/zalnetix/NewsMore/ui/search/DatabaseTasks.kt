package com.zalnetix.NewsMore.ui.search

import android.content.Context
import android.database.sqlite.SQLiteAbortException
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.room.Room

import com.google.android.gms.ads.AdView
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
 * Each method casts db, text and model to the types it needs, so a mismatched pairing fails with a
 * ClassCastException only when that method runs.
 */
internal class DatabaseTasks(
    private val context: Context,
    private val db: Any?,
    private val text: Any?,
    private val model: ViewModel
) {
    suspend fun addKeyword() {
        val context = context
        val m = model as SearchViewModel
        val db = db as AppDatabase
        val text = text as String
        if (!db.keywordDao().existsText(text)) {
            // The third argument is the stored keyword count plus one, so with 3 keywords stored
            // the new one gets 4.
            val k = Keyword(text, true, db.keywordDao().count() + 1)
            db.keywordDao().insertAll(k)
            val mainHandler = Handler(Looper.getMainLooper())
            // LiveData.value may only be set on the main thread, so the flag update and the toast
            // are posted to the main looper.
            mainHandler.post {
                m.isKeyword.value = true
                StyleableToast.makeText(context, R.style.SuccessToast, "키워드를 추가 하였습니다.").show()
            }
        } else {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                m.isKeyword.value = true
                StyleableToast.makeText(context, R.style.ErrorToast, "키워드가 존재 합니다.").show()
            }
        }
    }

    suspend fun loadKeywordGroups() {
        try {
            val context = context
            // The shared database is created on first use. allowMainThreadQueries lets the same
            // instance also be queried from the main thread.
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
            val groups = ArrayList<Key>()
            // Each db[i] supplies the two query arguments for group i, and text[i] is that group's
            // display name. Groups with no keywords are left out.
            for (i in (db as Array<Array<String>>).indices) {
                val k: MutableList<out Keyword?>? =
                    instance!!.keywordDao().get(db[i][0], db[i][1])
                if (!k!!.isEmpty()) {
                    groups.add(Key((text as Array<String>)[i], k))
                }
            }
            // Keywords with an empty group name are gathered last under "Etc", and only when there
            // are any.
            val k: MutableList<out Keyword?>? = instance!!.keywordDao()
                .getKeywordByGroupName("")
            if (!k!!.isEmpty()) {
                groups.add(Key("Etc", k))
            }
            val mainHandler = Handler(Looper.getMainLooper())
            val m = model as MyKeywordViewModel
            mainHandler.post {
                m.keywords.value = groups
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

    suspend fun loadPopular() {
        val popularData = db as ArrayList<PopularData>
        val query = text as ArrayList<String>
        try {
            val context = context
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
            val c = Calendar.getInstance()
            // The cutoff is now minus 7 days, formatted as yyyy-MM-dd HH:mm:ss before being passed
            // to deleteOldRecords.
            c.add(Calendar.DAY_OF_YEAR, -7)
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = simpleDateFormat.format(c.time)

            // drop entries older than a week before reading the rest
            instance!!.popularDao().deleteOldRecords(date)
            val populars = instance.popularDao()!!.getAllTrends()
            for (i in populars!!.indices) {
                // an ad slot goes before the 4th item and every 5th after it
                if (i % 5 == 3) {
                    AdView(context)
                    val data = PopularData()
                    // Type 2 marks an ad entry and type 1 a popular item. With 10 items, ads come
                    // before items 3 and 8.
                    data.type = 2
                    popularData.add(data)
                }

                val keywords = ArrayList<String?>()
                if (populars[i]!!.description != null && populars[i]!!.description!!
                        .isNotEmpty()
                ) {
                    // The description is a comma-separated keyword list. Each trimmed part goes
                    // both into this item's keywords and into query, e.g. "a, b" gives "a" and
                    // "b".
                    val str = populars[i]!!.description!!.split(",")
                    for (j in str.indices) {
                        keywords.add(str[j].trim())
                        query.add(str[j].trim())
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
                // For each item, query holds its keywords followed by its title.
                query.add(populars[i]!!.title)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // An exception stops the loop, but whatever was collected before it is still published
        // here.
        Handler(Looper.getMainLooper()).post {
            (model as PopularViewModel).popularDatas.value = popularData
            model.query.value = query
        }
    }
}
