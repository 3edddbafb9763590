package com.zalnetix.NewsMore

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical list layout of the app's lists.
 */
class MyLinearLayoutManager(context: Context) : LinearLayoutManager(context)
