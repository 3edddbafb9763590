package com.zalnetix.NewsMore.ui.popular;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RelatedRecyclerAdapter$ViewHolder extends RecyclerView.ViewHolder {
        public TextView keyword;
        public LinearLayout body;

        /**
         * Fields are not bound from the view here; they stay null until assigned.
         */
        public RelatedRecyclerAdapter$ViewHolder(View view) {
            super(view);
        }
    }
