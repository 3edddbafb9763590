package com.zalnetix.NewsMore.ui.popular;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PopularNewsRecyclerAdapter$ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout body;
        public TextView title;
        public TextView snippet;
        public ImageView picture;
        public TextView source;

        /**
         * The constructor only passes the row view up; the view fields stay null until assigned
         * elsewhere.
         */
        public PopularNewsRecyclerAdapter$ViewHolder(View itemView) {
            super(itemView);
        }
}
