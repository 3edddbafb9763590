/*
 * Defines a RecyclerView row holder with public slots for a news row's body, title, snippet,
 * picture and source views.
 */
package com.zalnetix.NewsMore.ui.popular;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the row holder of the list that KeywordRecyclerAdapter shows in mode 1.
 */
public final class PopularNewsRecyclerAdapter {
    public static final class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout body;
        public TextView title;
        public TextView snippet;
        public ImageView picture;
        public TextView source;

        /**
         * Only hands the row view to RecyclerView.ViewHolder, so every view field stays null until
         * the caller assigns it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
