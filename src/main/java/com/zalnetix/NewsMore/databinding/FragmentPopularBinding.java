/*
 * Wraps the views of R.layout.fragment_popular as typed fields: an error button, an error message
 * layout with its text, the popular list and a shimmer container. inflate builds the view tree and
 * passes it to bind. bind looks up each child by id and either builds the binding or throws,
 * naming the first view it could not find. The binding keeps no state beyond these view
 * references.
 */
package com.zalnetix.NewsMore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zalnetix.NewsMore.R;

public final class FragmentPopularBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ViewGroup; getRoot returns it unchanged.
   */
  @NonNull
  private final ViewGroup rootView;

  /**
   * bind fills each public view field only after its lookup found the view, so none is null when
   * bind returns.
   */
  @NonNull
  public final Button errorBtn;

  @NonNull
  public final LinearLayout errorMsgLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final RecyclerView popularList;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  public FragmentPopularBinding(@NonNull ViewGroup rootView, @NonNull Button errorBtn,
      @NonNull LinearLayout errorMsgLayout, @NonNull TextView errorTextView,
      @NonNull RecyclerView popularList, @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.errorBtn = errorBtn;
    this.errorMsgLayout = errorMsgLayout;
    this.errorTextView = errorTextView;
    this.popularList = popularList;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a null parent through. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_popular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopularBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view. If both
    // error_btn and shimmer were absent, the search stops at error_btn and the message names that
    // one.
    int id;
    missingId: {
      id = R.id.error_btn;
      Button errorBtn = ViewBindings.findChildViewById(rootView, id);
      if (errorBtn == null) {
        break missingId;
      }

      id = R.id.error_msg_layout;
      LinearLayout errorMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgLayout == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.popular_list;
      RecyclerView popularList = ViewBindings.findChildViewById(rootView, id);
      if (popularList == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the inflated root to be a
      // ViewGroup.
      return new FragmentPopularBinding((ViewGroup) rootView, errorBtn, errorMsgLayout,
          errorTextView, popularList, shimmer);
    }
    // getResourceName turns the numeric id into its resource name for the exception message, and
    // no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
