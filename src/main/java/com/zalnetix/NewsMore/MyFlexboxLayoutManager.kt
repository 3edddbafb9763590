package com.zalnetix.NewsMore

import android.content.Context

import com.google.android.flexbox.FlexboxLayoutManager

/**
 * The wrapping chip layout of the keyword lists; callers set its wrap and direction.
 */
class MyFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context)
