package com.zalnetix.NewsMore.databinding;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Views held by this binding. Every field is final and set once by the constructor, so a binding
 * never switches to another view. Parameters follow field names in alphabetical order.
 */
public final class FragmentPopularBinding {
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

  // The root view is accepted but not kept.
  public FragmentPopularBinding(@NonNull ViewGroup rootView, @NonNull Button errorBtn,
      @NonNull LinearLayout errorMsgLayout, @NonNull TextView errorTextView,
      @NonNull RecyclerView popularList, @NonNull ShimmerFrameLayout shimmer) {
    this.errorBtn = errorBtn;
    this.errorMsgLayout = errorMsgLayout;
    this.errorTextView = errorTextView;
    this.popularList = popularList;
    this.shimmer = shimmer;
  }

}
