package com.zalnetix.NewsMore.ui.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnetix.NewsMore.ui.media.placeholder.MediaContent

class MediaViewModel : ViewModel() {
    /**
     * The outlet picked in the list; ChildObserver shows its categories in the pane.
     */
    val mediaChild = MutableLiveData<MediaContent.MediaChild>()
}
