/*
 * Shows one news item's page in a MyWebView. onCreate reads the Rss that SectionsPagerAdapter
 * placed in the arguments under "RSS", and onCreateView wires up the progress views and loads that
 * item's link.
 */
package com.zalnetix.NewsMore.ui.newsDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalnetix.NewsMore.MyWebView;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.Rss;

public class PlaceholderFragment extends Fragment {
    public Rss rss;
    public MyWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int index = getArguments().getInt("ARG_SECTION_NUMBER");

        // Arguments must have been set before creation; without them getArguments returns null and
        // this line throws.
        rss = (Rss)getArguments().getSerializable("RSS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news_detail, container, false);
        webView = root.findViewById(R.id.web_view);

        webView = root.findViewById(R.id.web_view);
        webView.setProgress((ProgressBar) root.findViewById(R.id.progress));
        webView.setProgressBar((ConstraintLayout) root.findViewById(R.id.progress_bar));
        // rss is set in onCreate, which the fragment lifecycle runs before onCreateView.
        webView.loadUrl(rss.link);

        return root;
    }
}
