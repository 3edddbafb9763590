package com.zalnetix.NewsMore.ui.search

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnetix.NewsMore.RssData
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.KeywordDao
import com.zalnetix.NewsMore.room.Keyword

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {
    var googleResponse = false
    var naverResponse = false
    val rssDatas = MutableLiveData<ArrayList<RssData?>?>()
    @JvmField
    val rssList = ArrayList<RssData?>()
    var googleErrorCode = 0
    var naverErrorCode = 0

    @JvmField
    val errorCode = MutableLiveData<Int?>()
    val query = MutableLiveData<String?>()
    val isKeyword = MutableLiveData<Boolean?>()

    /**
     * The search tab's work on my keywords (adds, lookups, the pane's reloads) runs one job at a
     * time, in the order asked.
     */
    val keywordWork = Dispatchers.IO.limitedParallelism(1)

    fun setError() {
        // Google News is asked only after Naver failed or found nothing, so an error is published
        // once Google fails, with Google's code. A Naver failure alone leaves errorCode unchanged.
        if (googleErrorCode != 0) {
            if (googleErrorCode == -1 && rssList.size == 0) {
                errorCode.value = googleErrorCode
            } else {
                errorCode.value = googleErrorCode
            }
        }
    }

    /**
     * The database must be open (SearchFragment opens it) before this is read.
     */
    val keywordDao: KeywordDao
        get() = AppDatabase.instance!!.keywordDao()

    /**
     * Adds text to my keywords unless it is there already; either way isKeyword becomes true.
     */
    fun addKeyword(context: Context, text: String) {
        viewModelScope.launch(keywordWork) {
            DatabaseTasks(context, AppDatabase.instance, text, this@SearchViewModel).addKeyword()
        }
    }

    /**
     * Tells isKeyword whether text is one of my keywords.
     */
    fun existsText(text: String) {
        viewModelScope.launch(keywordWork) {
            val exists = keywordDao.existsText(text)
            Handler(Looper.getMainLooper()).post(KeywordExistsRunnable(this@SearchViewModel, exists))
        }
    }

    /**
     * Stores a keyword from a worker thread. The touch date is not a column: a keyword touched 30
     * days ago or earlier is no longer one of the saved keywords and is removed. isKeyword is then
     * told again whether the searched keyword is saved.
     */
    fun update(keyword: Keyword) {
        if (keyword.touchDate <= Date().time - 2592000000) {
            keywordDao.delete(keyword.rowId)
        } else {
            keywordDao.update(keyword)
        }
        val exists = keywordDao.existsText(query.value)
        Handler(Looper.getMainLooper()).post(KeywordExistsRunnable(this, exists))
    }
}
