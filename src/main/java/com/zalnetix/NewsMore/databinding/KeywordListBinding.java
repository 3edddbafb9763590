/*
 * Wraps R.layout.keyword_list. Its FrameLayout root holds a body LinearLayout, a delete ImageView
 * and a keyword TextView, the same three ids that MyKeywordListBodyBinding resolves. inflate
 * builds the view tree unattached, adds it to parent only on request, and passes the root to bind.
 * bind looks up body, delete and keyword in that order. The first one missing stops bind with a
 * NullPointerException naming it.
 */
package com.zalnetix.NewsMore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnetix.NewsMore.R;

/**
 * Binding of R.layout.keyword_list, one keyword chip of the search tab.
 */
public final class KeywordListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView keyword;

  private KeywordListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout body, @NonNull ImageView delete, @NonNull TextView keyword) {
    this.rootView = rootView;
    this.body = body;
    this.delete = delete;
    this.keyword = keyword;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeywordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching; the check below attaches,
    // and parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.keyword_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeywordListBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the view that was not found, so the message after this block can
    // name it.
    missingId: {
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.keyword;
      TextView keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      // The unchecked cast requires a FrameLayout root; any other root type fails with
      // ClassCastException.
      return new KeywordListBinding((FrameLayout) rootView, body, delete, keyword);
    }
    // Reached only through a break from one of the three lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
