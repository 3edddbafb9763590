/*
 * Gives typed access to the search screen's views from R.layout.fragment_search, under a
 * CoordinatorLayout root. These are a search view, keyword and news lists, a popular list with its
 * header, error views, a shimmer and a sliding pane. inflate creates the view tree and hands it to
 * bind. bind resolves all fourteen children by id in a fixed order and builds the binding, or
 * throws naming the first id it could not find. The binding stores only these view references.
 */
package com.zalnetix.NewsMore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zalnetix.NewsMore.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, so getRoot returns that type without a cast at call sites; bind
   * casts the incoming view to it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is set by bind only once its lookup has found the view, so none is null
   * in a binding that bind returns.
   */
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

  /**
   * The arguments come in the same order bind collects them. The constructor stores them without
   * checks, so a direct caller must supply real views itself.
   */
  public FragmentSearchBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView add,
      @NonNull Button errorBtn, @NonNull LinearLayout errorMsgLayout,
      @NonNull TextView errorTextView, @NonNull TextView keyword,
      @NonNull LinearLayout keywordHeader, @NonNull LinearLayout keywordLayout,
      @NonNull RecyclerView keywordList, @NonNull RecyclerView newsList,
      @NonNull LinearLayout popularHeader, @NonNull RecyclerView popularList,
      @NonNull SearchView searchView, @NonNull ShimmerFrameLayout shimmer,
      @NonNull SlidingPaneLayout slidingPaneLayout) {
    this.rootView = rootView;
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

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so a null parent is accepted here. With attachToParent
    // true, parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The fourteen lookups run in field order, and each one sets id before its search so the code
    // after the block knows which lookup failed. Example: a layout lacking keyword_list but
    // holding every other view passes add through keyword_layout, then breaks at keyword_list and
    // throws with that name.
    int id;
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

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

      id = R.id.keyword;
      TextView keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.keyword_header;
      LinearLayout keywordHeader = ViewBindings.findChildViewById(rootView, id);
      if (keywordHeader == null) {
        break missingId;
      }

      id = R.id.keyword_layout;
      LinearLayout keywordLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordLayout == null) {
        break missingId;
      }

      id = R.id.keyword_list;
      RecyclerView keywordList = ViewBindings.findChildViewById(rootView, id);
      if (keywordList == null) {
        break missingId;
      }

      id = R.id.news_list;
      RecyclerView newsList = ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      id = R.id.popular_header;
      LinearLayout popularHeader = ViewBindings.findChildViewById(rootView, id);
      if (popularHeader == null) {
        break missingId;
      }

      id = R.id.popular_list;
      RecyclerView popularList = ViewBindings.findChildViewById(rootView, id);
      if (popularList == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.sliding_pane_layout;
      SlidingPaneLayout slidingPaneLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingPaneLayout == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root must be a CoordinatorLayout, or this
      // cast throws ClassCastException.
      return new FragmentSearchBinding((CoordinatorLayout) rootView, add, errorBtn, errorMsgLayout,
          errorTextView, keyword, keywordHeader, keywordLayout, keywordList, newsList,
          popularHeader, popularList, searchView, shimmer, slidingPaneLayout);
    }
    // The numeric id is turned into its resource name for the message, and a NullPointerException
    // is thrown instead of returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
