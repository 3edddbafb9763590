/*
 * Holds typed references to the views of one news row from R.layout.news_list, under a
 * ConstraintLayout root. These are a body layout, title, description, media and publish-date
 * texts, an image and a menu icon. inflate resolves the children itself rather than handing off to
 * a separate bind method. Besides inflate, the public constructor is the only other way to build
 * one.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnetix.NewsMore.R;

/**
 * Binding of R.layout.news_list, one news row.
 */
public final class NewsListBinding implements ViewBinding {
  /**
   * Returned by getRoot; inflate casts the inflated view to ConstraintLayout before storing it
   * here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field is set only after inflate found that view, so none is null in a binding that
   * inflate returns.
   */
  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView media;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView pubDate;

  @NonNull
  public final TextView title;

  /**
   * Stores its arguments without checks; inflate passes it only views it has confirmed exist.
   */
  public NewsListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout body,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView media,
      @NonNull ImageView menu, @NonNull TextView pubDate, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.description = description;
    this.image = image;
    this.media = media;
    this.menu = menu;
    this.pubDate = pubDate;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only supplies layout parameters and may
    // be null; it is added afterwards when attachToParent asks for it.
    View rootView = inflater.inflate(R.layout.news_list, parent, false);
    // With attachToParent true, parent must be non-null or addView throws. The lookups below still
    // search rootView, the inflated row itself.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookup order decides which missing view gets reported: body first, then description,
      // image, media, menu, pub_date and title. A row lacking both image and title fails at image.
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.media;
      TextView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.pub_date;
      TextView pubDate = ViewBindings.findChildViewById(rootView, id);
      if (pubDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new NewsListBinding((ConstraintLayout) rootView, body, description, image, media, menu,
          pubDate, title);
    }
    // id still holds the failed lookup's id when control leaves the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
