/*
 * Unlike the other bindings here, this one has no inflate or bind method, and its constructor is
 * public. Whoever builds it supplies the root and all five views directly. The @NonNull marks are
 * annotations only, and nothing in the class checks them.
 */
package com.zalnetix.NewsMore.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of R.layout.fragment_media_list, the media tab: the outlet list and, in the sliding
 * pane, the outlet's category tabs. MediaFragment looks the views up and builds it.
 */
public final class FragmentMediaListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final SlidingPaneLayout slidingPaneLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Every field is final and set once here, so the binding keeps pointing at these view instances
   * for its whole life.
   */
  public FragmentMediaListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView mediaList, @NonNull SlidingPaneLayout slidingPaneLayout,
      @NonNull TabLayout tabs, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.mediaList = mediaList;
    this.slidingPaneLayout = slidingPaneLayout;
    this.tabs = tabs;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout given to the constructor; it is the view a fragment hands back
    // as its content.
    return rootView;
  }
}
