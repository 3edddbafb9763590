package com.zalnetix.NewsMore.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Views held by this binding, all final and set once. Parameters follow field names
 * alphabetically. Several share a type (four LinearLayouts, three RecyclerViews, two TextViews),
 * so swapping two arguments of the same type still compiles but binds the wrong view.
 */
public final class FragmentSearchBinding {
  @NonNull
  public final ImageView add;

  @NonNull
  public final Button errorBtn;

  @NonNull
  public final LinearLayout errorMsgLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView keyword;

  @NonNull
  public final LinearLayout keywordHeader;

  @NonNull
  public final LinearLayout keywordLayout;

  @NonNull
  public final RecyclerView keywordList;

  @NonNull
  public final RecyclerView newsList;

  @NonNull
  public final LinearLayout popularHeader;

  @NonNull
  public final RecyclerView popularList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final SlidingPaneLayout slidingPaneLayout;

  // The root view is accepted but not kept.
  public FragmentSearchBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView add,
      @NonNull Button errorBtn, @NonNull LinearLayout errorMsgLayout,
      @NonNull TextView errorTextView, @NonNull TextView keyword,
      @NonNull LinearLayout keywordHeader, @NonNull LinearLayout keywordLayout,
      @NonNull RecyclerView keywordList, @NonNull RecyclerView newsList,
      @NonNull LinearLayout popularHeader, @NonNull RecyclerView popularList,
      @NonNull SearchView searchView, @NonNull ShimmerFrameLayout shimmer,
      @NonNull SlidingPaneLayout slidingPaneLayout) {
    // Assign by name, not by position. keywordHeader, keywordLayout and popularHeader are all
    // LinearLayouts, and mixing them up raises no error.
    this.add = add;
    this.errorBtn = errorBtn;
    this.errorMsgLayout = errorMsgLayout;
    this.errorTextView = errorTextView;
    this.keyword = keyword;
    this.keywordHeader = keywordHeader;
    this.keywordLayout = keywordLayout;
    this.keywordList = keywordList;
    this.newsList = newsList;
    this.popularHeader = popularHeader;
    this.popularList = popularList;
    this.searchView = searchView;
    this.shimmer = shimmer;
    this.slidingPaneLayout = slidingPaneLayout;
  }

}
