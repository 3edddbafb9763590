/*
 * Shows one popular news page in a MyWebView. onCreate takes the URL that SectionsPagerAdapter
 * stored in the arguments, and onCreateView wires the progress views and loads that address.
 */
package com.zalnetix.NewsMore.ui.popularNewsDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalnetix.NewsMore.MyWebView;
import com.zalnetix.NewsMore.R;

public class PlaceholderFragment extends Fragment {
    /**
     * Starts empty and is replaced in onCreate; if the "URL" argument is missing, getString
     * returns null.
     */
    public String URL = "";
    public MyWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int index = getArguments().getInt("ARG_SECTION_NUMBER");
        String title = getArguments().getString("TITLE");
        String source = getArguments().getString("SOURCE");
        // Like the other reads here, this needs arguments to be set, otherwise getArguments
        // returns null and the call throws.
        URL = getArguments().getString("URL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_popluar_news_detail, container, false);
        webView = root.findViewById(R.id.web_view);
        webView.setProgress((ProgressBar) root.findViewById(R.id.progress));
        webView.setProgressBar((ConstraintLayout) root.findViewById(R.id.progress_bar));

        // URL was set in onCreate, which runs before onCreateView.
        webView.loadUrl(URL);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
