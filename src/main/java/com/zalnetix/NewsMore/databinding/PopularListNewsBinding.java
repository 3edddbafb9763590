/*
 * Wraps the layout of one trend news row and keeps typed references to an ImageView and three
 * TextViews under a LinearLayout root. inflate creates the views and passes them to bind, which
 * resolves the four ids. bind then either returns a complete binding or throws, so no instance
 * holds a null view field.
 */
package com.zalnetix.NewsMore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnetix.NewsMore.R;

/**
 * Binding of R.layout.popular_list_news, one news item of a trend; the root is the clickable row.
 */
public final class PopularListNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newsItemPicture;

  @NonNull
  public final TextView newsItemSnippet;

  @NonNull
  public final TextView newsItemSource;

  @NonNull
  public final TextView newsItemTitle;

  private PopularListNewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView newsItemPicture, @NonNull TextView newsItemSnippet, @NonNull TextView newsItemSource, @NonNull TextView newsItemTitle) {
    this.rootView = rootView;
    this.newsItemPicture = newsItemPicture;
    this.newsItemSnippet = newsItemSnippet;
    this.newsItemSource = newsItemSource;
    this.newsItemTitle = newsItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopularListNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout_ attributes on the root are not applied. The
    // three-argument form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopularListNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params. A true attachToParent then
    // adds the row and needs a non-null parent.
    View root = inflater.inflate(R.layout.popular_list_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopularListNewsBinding bind(@NonNull View rootView) {
    // id holds the id being searched. After a break it still names the absent view, which
    // getResourceName turns into the message. The four lookups run in a fixed order, so only the
    // first absent view is reported.
    int id;
    missingId: {
      id = R.id.news_item_picture;
      ImageView newsItemPicture = ViewBindings.findChildViewById(rootView, id);
      if (newsItemPicture == null) {
        break missingId;
      }

      id = R.id.news_item_snippet;
      TextView newsItemSnippet = ViewBindings.findChildViewById(rootView, id);
      if (newsItemSnippet == null) {
        break missingId;
      }

      id = R.id.news_item_source;
      TextView newsItemSource = ViewBindings.findChildViewById(rootView, id);
      if (newsItemSource == null) {
        break missingId;
      }

      id = R.id.news_item_title;
      TextView newsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new PopularListNewsBinding((LinearLayout) rootView, newsItemPicture, newsItemSnippet, newsItemSource, newsItemTitle);
    }
    // Reached only through a break. An exception is thrown instead of returning a binding with a
    // null view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
