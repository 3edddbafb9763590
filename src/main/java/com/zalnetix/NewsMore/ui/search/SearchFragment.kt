package com.zalnetix.NewsMore.ui.search

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.room.Room

import com.androidquery.AQuery
import com.androidquery.util.XmlDom
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.zalnetix.NewsMore.MyFlexboxLayoutManager
import com.zalnetix.NewsMore.MyLinearLayoutManager
import com.zalnetix.NewsMore.NetworkManager
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.RssRecyclerAdapter
import com.zalnetix.NewsMore.databinding.FragmentSearchBinding
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Keyword
import com.zalnetix.NewsMore.ui.media.LoadRssCallback
import com.zalnetix.NewsMore.ui.popular.PopularData
import com.zalnetix.NewsMore.ui.popular.PopularViewModel

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The search tab: news for a keyword (Naver first, Google News when Naver has nothing), with my
 * keywords and the popular keywords in the sliding pane beside the results.
 */
class SearchFragment : Fragment() {

    companion object {
        /**
         * The keyword of the next search. MainActivity.sendSearch and the keyword lists set it
         * before they open this tab or call searchNews.
         */
        var keyword: String = ""
    }

    var _binding: FragmentSearchBinding? = null
    private val binding get() = _binding!!

    lateinit var searchNewsViewModel: SearchViewModel
    private lateinit var popularViewModel: PopularViewModel

    lateinit var keywordAdapter: KeywordRecyclerAdapter
    private lateinit var popularAdapter: KeywordRecyclerAdapter
    private lateinit var newsAdapter: RssRecyclerAdapter

    /**
     * The keyword searched once a network is available again.
     */
    var refreshKeyword = ""
    private var networkCallback: ErrorNetworkCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        searchNewsViewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        popularViewModel = ViewModelProvider(this)[PopularViewModel::class.java]
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        if (networkCallback != null && context != null) {
            NetworkManager.unregisterNetworkCallback(requireContext(), networkCallback!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared database is created on first use, as in the other screens.
        if (AppDatabase.instance == null) {
            synchronized(AppDatabase::class) {
                if (AppDatabase.instance == null) AppDatabase.instance = Room.databaseBuilder(
                    requireContext().applicationContext,
                    AppDatabase::class.java,
                    "app-database"
                ).allowMainThreadQueries()
                    .build()
            }
        }

        newsAdapter = RssRecyclerAdapter(requireContext(), ArrayList())
        binding.newsList.layoutManager = MyLinearLayoutManager(requireContext())
        binding.newsList.adapter = newsAdapter

        keywordAdapter = KeywordRecyclerAdapter(0).also {
            it.fragment = this
            it.recyclerViewItems = ArrayList<Keyword>()
        }
        binding.keywordList.layoutManager = MyFlexboxLayoutManager(requireContext()).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
        }
        binding.keywordList.adapter = keywordAdapter

        popularAdapter = KeywordRecyclerAdapter(3).also {
            it.fragment = this
            it.recyclerViewItems = ArrayList<String>()
        }
        binding.popularList.layoutManager = MyFlexboxLayoutManager(requireContext()).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
        }
        binding.popularList.adapter = popularAdapter

        searchNewsViewModel.rssDatas.observe(viewLifecycleOwner) {
            newsAdapter.setItems(it?.filterNotNull())
            setShimmer(false)
            if (newsAdapter.itemCount == 0) {
                showMessage(getString(R.string.no_news_found), getString(R.string.error_refresh))
            }
        }

        // Google News, asked after Naver gave nothing, failed: 400-499 is a failed request, 500-599
        // a server failure, anything else unknown. Each offers the search again.
        searchNewsViewModel.errorCode.observe(viewLifecycleOwner) {
            val errorCode = it ?: return@observe
            setShimmer(false)
            val message = when (errorCode) {
                in 400..499 -> getString(R.string.request_failed)
                in 500..599 -> getString(R.string.server_failed)
                else -> getString(R.string.unknown_failed)
            }
            showMessage(message, getString(R.string.error_refresh))
        }

        // Any change to my keywords: the add button shows whether the searched keyword is saved,
        // and the pane's list is read again.
        searchNewsViewModel.isKeyword.observe(viewLifecycleOwner) {
            binding.add.isSelected = it == true
            loadKeywords()
        }

        popularViewModel.query.observe(viewLifecycleOwner) {
            val items = popularAdapter.recyclerViewItems as ArrayList<Any?>
            items.clear()
            items.addAll(it.distinct())
            popularAdapter.notifyDataSetChanged()
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                if (query.trim() != "") {
                    keyword = query.trim()
                    searchNews()
                }
                binding.searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean = false
        })

        binding.add.setOnClickListener {
            if (keyword != "") {
                searchNewsViewModel.addKeyword(requireContext(), keyword)
            }
        }

        loadKeywords()
        // The popular keywords are the related keywords and titles of the stored trends.
        val context = requireContext()
        lifecycleScope.launch(Dispatchers.IO) {
            DatabaseTasks(context, ArrayList<PopularData>(), ArrayList<String>(), popularViewModel)
                .loadPopular()
        }

        // A trend's deep link brings its keyword as the "query" argument, once.
        arguments?.getString("query")?.let {
            keyword = it
            arguments?.remove("query")
        }
        searchNews()
    }

    /**
     * Both states hide the error layout. Callers that show an error make it visible afterwards.
     */
    fun setShimmer(checked: Boolean) {
        if (checked) {
            binding.shimmer.startShimmer()
            binding.shimmer.visibility = View.VISIBLE
        } else {
            binding.shimmer.stopShimmer()
            binding.shimmer.visibility = View.GONE
        }
        binding.errorMsgLayout.visibility = View.GONE
    }

    private fun showMessage(message: String, button: String) {
        binding.errorTextView.text = message
        binding.errorBtn.text = button
        binding.errorBtn.visibility = View.VISIBLE
        binding.errorBtn.setOnClickListener { searchNews() }
        binding.errorMsgLayout.visibility = View.VISIBLE
    }

    /**
     * Reads my keywords for the pane; the list is refilled on the UI thread.
     */
    fun loadKeywords() {
        lifecycleScope.launch(searchNewsViewModel.keywordWork) {
            val list = ArrayList<Any?>(searchNewsViewModel.keywordDao.getAll())
            activity?.runOnUiThread {
                if (_binding == null) return@runOnUiThread
                val recyclerViewItems = keywordAdapter.recyclerViewItems as ArrayList<Any?>
                recyclerViewItems.clear()
                recyclerViewItems.addAll(list)
                keywordAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Searches keyword: the Naver news search first; its callback asks Google News when Naver has
     * no item. Offline, the network message shows and the search runs when a network returns.
     */
    fun searchNews() {
        if (keyword == "") return
        binding.keyword.text = keyword
        binding.searchView.setQuery(keyword, false)
        binding.slidingPaneLayout.openPane()
        searchNewsViewModel.query.value = keyword
        searchNewsViewModel.existsText(keyword)

        if (NetworkManager.isConnected(requireContext())) {
            setShimmer(true)
            searchNewsViewModel.apply {
                rssList.clear()
                googleResponse = false
                naverResponse = false
                googleErrorCode = 0
                naverErrorCode = 0
            }
            newsAdapter.searchKeyword = keyword
            newsAdapter.setItems(ArrayList())

            val context = requireContext()
            val aq = AQuery(context)
            val query = URLEncoder.encode(keyword, "UTF-8")
            val google = LoadRssCallback(searchNewsViewModel, context, 2)
            google.type(XmlDom::class.java)
            google.url("https://news.google.com/rss/search?q=$query&hl=ko&gl=KR&ceid=KR:ko")
            val naver = SearchViewModelNaverAjaxCallback(searchNewsViewModel, context, aq, google)
            naver.type(XmlDom::class.java)
            naver.header("X-Naver-Client-Id", "YOUR_NAVER_CLIENT_ID")
            naver.header("X-Naver-Client-Secret", "YOUR_NAVER_CLIENT_SECRET")
            naver.url("https://openapi.naver.com/v1/search/news.xml?query=$query&display=100")
            aq.ajax(naver)
        } else {
            setShimmer(false)
            binding.errorTextView.text = getString(R.string.network_failed)
            binding.errorBtn.text = getString(R.string.error_network)
            binding.errorBtn.setOnClickListener {
                try {
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    binding.errorBtn.visibility = View.GONE
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            binding.errorMsgLayout.visibility = View.VISIBLE

            // The callback searches refreshKeyword once a network is available, then unregisters.
            refreshKeyword = keyword
            // Only one callback stays registered, so onDestroyView can release it.
            networkCallback?.let { NetworkManager.unregisterNetworkCallback(requireContext(), it) }
            networkCallback = ErrorNetworkCallback(this, 2)
            NetworkManager.registerNetworkCallback(requireContext(), networkCallback!!)
        }
    }
}
