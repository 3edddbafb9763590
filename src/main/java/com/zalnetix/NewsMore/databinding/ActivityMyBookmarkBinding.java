/*
 * Gives MyBookmarkActivity typed access to the views of R.layout.activity_my_bookmark. inflate
 * builds the view tree and passes its root to bind, which resolves bookmark_list and then
 * msg_layout. bind stops at the first one that is absent and names it in a NullPointerException.
 * The root must be a FrameLayout, as bind casts it without a check.
 */
package com.zalnetix.NewsMore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnetix.NewsMore.R;

/**
 * Binding of R.layout.activity_my_bookmark: the bookmark list and its empty message.
 */
public final class ActivityMyBookmarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bookmarkList;

  @NonNull
  public final LinearLayout msgLayout;

  private ActivityMyBookmarkBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bookmarkList, @NonNull LinearLayout msgLayout) {
    this.rootView = rootView;
    this.bookmarkList = bookmarkList;
    this.msgLayout = msgLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true, so
    // parent may be null otherwise.
    View root = inflater.inflate(R.layout.activity_my_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.bookmark_list;
      RecyclerView bookmarkList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkList == null) {
        break missingId;
      }

      id = R.id.msg_layout;
      LinearLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      // Both required views were found by this point, so the constructor never gets a null view.
      return new ActivityMyBookmarkBinding((FrameLayout) rootView, bookmarkList, msgLayout);
    }
    // Reached only through a break, turning the last id tried into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
