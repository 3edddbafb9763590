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

import com.google.common.base.Platform;
import com.zalnetix.NewsMore.R;

import java.util.ArrayList;

import org.jsoup.parser.ParseError;

/**
 * Fields are typed Object so one class can hold either views, from inflate, or plain values, from
 * the second constructor. Readers must cast according to which constructor built the instance.
 */
public final class NewsListBinding {
  @NonNull
  public final Object rootView;

  @NonNull
  public final Object body;

  @NonNull
  public final Object description;

  @NonNull
  public final Object image;

  @NonNull
  public final Object media;

  @NonNull
  public final Object menu;

  @NonNull
  public final Object pubDate;

  @NonNull
  public final Object title;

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

  @NonNull
  public static NewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // With attachToRoot false the view is not added to parent. Parent only supplies layout
    // parameters and may be null.
    View rootView = inflater.inflate(R.layout.news_list, parent, false);
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was missing.
    missingId: {
      id = R.id.body;
      LinearLayout body = (LinearLayout) Platform.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) Platform.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) Platform.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.media;
      TextView media = (TextView) Platform.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = (ImageView) Platform.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.pub_date;
      TextView pubDate = (TextView) Platform.findChildViewById(rootView, id);
      if (pubDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) Platform.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new NewsListBinding((ConstraintLayout) rootView, body, description, image, media, menu,
          pubDate, title);
    }
    // Reached only through a break, so id is a real resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Stores plain values instead of views. Assignment order differs from the first constructor
   * (media before pubDate, image after title), so match arguments by name.
   */
  public NewsListBinding(String rootView, String body, ArrayList description, String media,
      String pubDate, String title, String image, ParseError menu) {
    this.rootView = rootView;
    this.body = body;
    this.description = description;
    this.media = media;
    this.pubDate = pubDate;
    this.title = title;
    this.image = image;
    this.menu = menu;
  }
}
