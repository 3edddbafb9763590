package com.zalnetix.NewsMore.ui.my_keyword

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room

import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Keyword
import com.zalnetix.NewsMore.ui.search.DatabaseTasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyKeywordViewModel : ViewModel() {
    /**
     * The keyword groups of the tab, in consonant order with "Etc" last. Set on the main thread.
     */
    val keywords = MutableLiveData<ArrayList<Key>>()

    /**
     * The tab's keyword work runs one job at a time, in the order asked: the last groups posted
     * are those of the last change.
     */
    private val keywordWork = Dispatchers.IO.limitedParallelism(1)

    fun loadKeywords(context: Context) {
        viewModelScope.launch(keywordWork) {
            DatabaseTasks(context, GROUP_RANGES, GROUP_NAMES, this@MyKeywordViewModel)
                .loadKeywordGroups()
        }
    }

    /**
     * A keyword that is already saved is not added again. The groups are reloaded either way.
     */
    fun addKeyword(context: Context, text: String) {
        viewModelScope.launch(keywordWork) {
            val keywordDao = database(context).keywordDao()
            if (!keywordDao.existsText(text)) {
                keywordDao.insertAll(Keyword(text, true, keywordDao.count() + 1))
            }
            DatabaseTasks(context, GROUP_RANGES, GROUP_NAMES, this@MyKeywordViewModel)
                .loadKeywordGroups()
        }
    }

    fun removeKeyword(activity: FragmentActivity, rowId: Int) {
        val context = activity.applicationContext
        viewModelScope.launch(keywordWork) {
            database(context).keywordDao().delete(rowId)
            DatabaseTasks(context, GROUP_RANGES, GROUP_NAMES, this@MyKeywordViewModel)
                .loadKeywordGroups()
        }
    }

    private fun database(context: Context): AppDatabase {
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
        return AppDatabase.instance!!
    }

    companion object {
        /**
         * First and last syllable of each initial-consonant group; a double consonant belongs to
         * its single one (ㄲ to ㄱ). Together they cover every Hangul syllable, so "Etc" holds the
         * keywords that start with anything else.
         */
        val GROUP_RANGES = arrayOf(
            arrayOf("가", "낗"), arrayOf("나", "닣"), arrayOf("다", "띻"), arrayOf("라", "맇"),
            arrayOf("마", "밓"), arrayOf("바", "삫"), arrayOf("사", "앃"), arrayOf("아", "잏"),
            arrayOf("자", "찧"), arrayOf("차", "칳"), arrayOf("카", "킿"), arrayOf("타", "팋"),
            arrayOf("파", "핗"), arrayOf("하", "힣"),
        )
        val GROUP_NAMES = arrayOf(
            "ㄱ", "ㄴ", "ㄷ", "ㄹ", "ㅁ", "ㅂ", "ㅅ", "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ",
        )
    }
}
