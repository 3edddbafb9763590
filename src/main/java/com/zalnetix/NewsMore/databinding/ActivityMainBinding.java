/*
 * Gives typed references to the views of R.layout.activity_main. inflate builds the view tree and
 * hands its root to bind, which resolves each child by id. The root itself serves as drawerLayout,
 * so getRoot and drawerLayout return the same view. bind throws when container or navView is
 * missing, but it looks up both navigation bars without a check.
 */
package com.zalnetix.NewsMore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.zalnetix.NewsMore.R;

/**
 * Binding of R.layout.activity_main. The compact layout holds the bottom bar, the sw600dp one the
 * navigation rail, so exactly one of the two is null.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @Nullable
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @Nullable
  public final NavigationRailView railNavView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @Nullable BottomNavigationView bottomNavView, @NonNull LinearLayout container,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView,
      @Nullable NavigationRailView railNavView) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.railNavView = railNavView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so that it takes its layout params from
    // parent. It is added by hand only when asked, so parent may be null unless attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the id that was
    // not found, for the message after it.
    missingId: {
      // The bottom bar is not checked because one layout variant lacks it.
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, R.id.bottom_nav_view);

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a DrawerLayout fails
      // here with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The rail is likewise left unchecked, as only one variant holds it.
      NavigationRailView railNavView = ViewBindings.findChildViewById(rootView, R.id.rail_nav_view);

      return new ActivityMainBinding((DrawerLayout) rootView, bottomNavView, container,
          drawerLayout, navView, railNavView);
    }
    // getResourceName turns the numeric id back into its resource name, so the error names the
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
