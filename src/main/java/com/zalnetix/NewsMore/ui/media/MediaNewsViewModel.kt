/*
 * Holds the parsed feed rows and the error code set by the target 0 callback.
 */
package com.zalnetix.NewsMore.ui.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnetix.NewsMore.RssData

class MediaNewsViewModel : ViewModel() {
    val rssDatas= MutableLiveData<ArrayList<RssData>>()
    val errorCode=MutableLiveData<Int>()
}
