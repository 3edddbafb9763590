/*
 * Inflates or wraps the keyword header layout and keeps typed references to its three child views:
 * a RecyclerView, a LinearLayout and a TextView under a LinearLayout root. Both inflate overloads
 * end in bind, which looks up each id and builds the instance only when every view is found.
 */
package com.zalnetix.NewsMore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnetix.NewsMore.R;

/**
 * Binding of R.layout.my_keyword_list_header, one consonant group with its keywords.
 */
public final class MyKeywordListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView childList;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView key;

  private MyKeywordListHeaderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView childList, @NonNull LinearLayout headerLayout, @NonNull TextView key) {
    this.rootView = rootView;
    this.childList = childList;
    this.headerLayout = headerLayout;
    this.key = key;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyKeywordListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyKeywordListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout params. Attaching
    // happens below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.my_keyword_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyKeywordListHeaderBinding bind(@NonNull View rootView) {
    // id holds the id being looked up. After a break it names the first view not found, checked in
    // the order child_list, header_layout, key.
    int id;
    missingId: {
      id = R.id.child_list;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.key;
      TextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new MyKeywordListHeaderBinding((LinearLayout) rootView, childList, headerLayout, key);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
