package com.zalnetix.NewsMore.ui.popular;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PopularViewModel extends ViewModel {
    /**
     * Untyped LiveData, so observers must cast values. Both start with no value.
     */
    public final MutableLiveData popularDatas = new MutableLiveData();
    public final MutableLiveData erroeCode = new MutableLiveData();
}
