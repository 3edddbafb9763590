/*
 * Gives typed access to the views of R.layout.fragment_my_keyword: an add button, an EditText for
 * a new keyword, and the keyword list. inflate builds the view tree and passes its root to bind.
 * bind resolves add, keyword and keyword_list in that order and throws on the first one missing,
 * so the message names only that one. The root must be a LinearLayout.
 */
package com.zalnetix.NewsMore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnetix.NewsMore.R;

/**
 * Binding of R.layout.fragment_my_keyword, the my-keywords tab.
 */
public final class FragmentMyKeywordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final RecyclerView keywordList;

  private FragmentMyKeywordBinding(@NonNull LinearLayout rootView, @NonNull ImageView add, @NonNull EditText keyword, @NonNull RecyclerView keywordList) {
    this.rootView = rootView;
    this.add = add;
    this.keyword = keyword;
    this.keywordList = keywordList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true, so
    // parent may be null otherwise.
    View root = inflater.inflate(R.layout.fragment_my_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyKeywordBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view being sought, so a break carries that id to the
    // error.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.keyword;
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.keyword_list;
      RecyclerView keywordList = ViewBindings.findChildViewById(rootView, id);
      if (keywordList == null) {
        break missingId;
      }

      // All three lookups succeeded by this point; the unchecked cast requires a LinearLayout
      // root.
      return new FragmentMyKeywordBinding((LinearLayout) rootView, add, keyword, keywordList);
    }
    // Turns the id that failed into its resource name so the NullPointerException names the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
