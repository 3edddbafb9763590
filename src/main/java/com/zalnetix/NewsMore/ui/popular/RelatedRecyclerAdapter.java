package com.zalnetix.NewsMore.ui.popular;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the row holder of the list that KeywordRecyclerAdapter shows in mode 2.
 */
public final class RelatedRecyclerAdapter {
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView keyword;
        public LinearLayout body;

        /**
         * Fields are not bound from the view here; they stay null until assigned.
         */
        public ViewHolder(View view) {
            super(view);
        }
    }
}
