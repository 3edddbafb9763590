package com.zalnetix.NewsMore.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnetix.NewsMore.RssData

class SearchViewModel : ViewModel() {
    var googleResponse = false
    var naverResponse = false
    val rssDatas = MutableLiveData<ArrayList<RssData?>?>()
    @JvmField
    val rssList = ArrayList<RssData?>()
    var googleErrorCode = 0
    var naverErrorCode = 0

    @JvmField
    val erroeCode = MutableLiveData<Int?>()
    val query = MutableLiveData<String?>()
    val isKeyword = MutableLiveData<Boolean?>()

    fun setError() {
        // An error is published only when both sources failed with the same nonzero code. A single
        // failure, or two different codes, leaves erroeCode unchanged.
        if (googleErrorCode != 0 && naverErrorCode != 0 && googleErrorCode == naverErrorCode) {
            if (googleErrorCode == -1 && rssList.size == 0) {
                erroeCode.value = googleErrorCode
            } else {
                erroeCode.value = googleErrorCode
            }
        }
    }
}
