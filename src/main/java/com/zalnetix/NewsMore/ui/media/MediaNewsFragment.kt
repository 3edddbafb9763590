/*
 * Shows one RSS feed as a list, with a shimmer placeholder while loading and an error panel with
 * one button otherwise. onCreateView builds the binding held in _binding. onViewCreated wires the
 * RecyclerView and the view model's LiveData, then calls loadRss. loadRss either starts an AQuery
 * request or, when offline, shows the error panel and registers a network callback. onDestroyView
 * drops the binding and unregisters that callback, and _binding is non-null only between these two
 * points.
 */
package com.zalnetix.NewsMore.ui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.androidquery.AQuery
import com.androidquery.util.XmlDom
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalnetix.NewsMore.MyLinearLayoutManager
import com.zalnetix.NewsMore.NetworkManager
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.RssRecyclerAdapter
import com.zalnetix.NewsMore.databinding.FragmentPopularBinding
import com.zalnetix.NewsMore.ui.search.ErrorNetworkCallback

class MediaNewsFragment : Fragment() {

    lateinit var viewModel: MediaNewsViewModel
    var _binding: FragmentPopularBinding? = null
    lateinit var networkCallback: ErrorNetworkCallback
    var rssUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().getString("mediaName")!!
        // The !! makes a missing "rssUrl" argument throw NullPointerException when the fragment is
        // created, so loadRss can rely on a URL being present.
        rssUrl = requireArguments().getString("rssUrl")!!
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProvider(this)[MediaNewsViewModel::class]
        val view = inflater.inflate(R.layout.fragment_media_news, container, false)

        // 필수 뷰를 찾아 바인딩 생성, 없으면 누락된 뷰 ID로 예외 발생
        var missingId = R.id.error_btn
        val errorBtn = ViewBindings.findChildViewById<Button>(view, R.id.error_btn)
        // missingId moves to the next ID just before each lookup, so a null result reports exactly
        // that view; for example, an absent news_list yields a message naming news_list, not
        // error_btn.
        if (errorBtn != null) {
            missingId = R.id.error_msg_layout
            val errorMsgLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.error_msg_layout)
            if (errorMsgLayout != null) {
                missingId = R.id.error_text_view
                val errorTextView = ViewBindings.findChildViewById<TextView>(view, R.id.error_text_view)
                if (errorTextView != null) {
                    missingId = R.id.news_list
                    val newsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.news_list)
                    if (newsList != null) {
                        missingId = R.id.shimmer
                        val shimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmer)
                        if (shimmer != null) {
                            // The cast assumes the inflated layout's root is a ConstraintLayout;
                            // any other root throws ClassCastException here.
                            val root = view as ConstraintLayout
                            _binding = FragmentPopularBinding(root, errorBtn, errorMsgLayout,
                                    errorTextView, newsList, shimmer)
                            return root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    // 뷰가 제거될 때 (리소스 제거)
    override fun onDestroyView() {
        super.onDestroyView()

        // Observers registered with viewLifecycleOwner are removed at this same point, so they do
        // not reach the nulled binding.
        _binding = null

        // 네트워크 연결 상태 감지 Callback 해제
        if (::networkCallback.isInitialized && context != null) {
            // networkCallback is lateinit and is assigned only on the offline path of loadRss,
            // hence the isInitialized check.
            NetworkManager.unregisterNetworkCallback(requireContext(), networkCallback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // RecyclerView 설정
        _binding!!.popularList.setHasFixedSize(false)
        _binding!!.popularList.layoutManager = MyLinearLayoutManager(requireContext())
        // The adapter starts empty; RecyclerDataObserver fills it whenever rssDatas emits.
        val adapter: RecyclerView.Adapter<*> = RssRecyclerAdapter(requireContext(), arrayListOf())
        _binding!!.popularList.adapter = adapter
        // Screen 0 makes RecyclerDataObserver treat this as a MediaNewsFragment paired with an
        // RssRecyclerAdapter.
        viewModel.rssDatas.observe(viewLifecycleOwner, RecyclerDataObserver(adapter, this, 0))

        viewModel.errorCode.observe(viewLifecycleOwner, MediaFragment.ChildObserver(this, 1))

        loadRss()
    }

    // shimmer resource setting
    fun setShimmer(isLoading: Boolean) {
        // Both branches hide the error panel, so callers that want it visible must show it after
        // calling this.
        if (isLoading) {
            _binding!!.shimmer.startShimmer()
            _binding!!.shimmer.visibility = View.VISIBLE
            _binding!!.errorMsgLayout.visibility = View.GONE
        } else {
            _binding!!.shimmer.stopShimmer()
            _binding!!.shimmer.visibility = View.GONE
            _binding!!.errorMsgLayout.visibility = View.GONE
        }
    }

    fun loadRss() {
        if (NetworkManager.isConnected(requireContext())){
            setShimmer(true)
            val context = requireContext()
            val aq = AQuery(context)
            val callback = LoadRssCallback(viewModel, context, 0)
            // AQuery parses the response as an XmlDom before handing it to the callback, and ajax
            // runs asynchronously, so the shimmer keeps running after loadRss returns.
            callback.type(XmlDom::class.java)
            callback.url(rssUrl)
            aq.ajax(callback)
        }else{
            // The shimmer is stopped first because setShimmer(false) also hides the panel, which
            // is made visible again a few lines below.
            setShimmer(false)
            _binding!!.errorTextView.text = getString(R.string.network_failed)
            _binding!!.errorBtn.text = getString(R.string.error_network)
            // Action 4 falls to the else branch of NetworkButtonListener, which opens the wireless
            // settings screen instead of retrying.
            _binding!!.errorBtn.setOnClickListener(NetworkButtonListener(this, 4))
            _binding!!.errorMsgLayout.visibility = View.VISIBLE

            // 네트워크 변경상태 확인객체 초기화
            networkCallback = ErrorNetworkCallback(this, 3)

            // 지금 연결끊김 상태이므로 연결되었을때 Refresh 해달라고 콜백 등록
            if (context != null) NetworkManager.registerNetworkCallback(requireContext(), networkCallback)
        }
    }
}
