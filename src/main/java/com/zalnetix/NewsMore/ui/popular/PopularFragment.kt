/*
 * Fetches a popular-items RSS feed and shows it in a RecyclerView, with a shimmer placeholder
 * while loading and an error layout on failure. onCreateView gets the view model and inflates the
 * binding, then onViewCreated sets up the adapter and observers and calls loadPopular. loadPopular
 * either starts an AQuery request that uses a callback built by the view model, or, when offline,
 * shows a settings button and registers a network callback that runs loadPopular again once a
 * network becomes available. The popularDatas LiveData feeds the adapter, and errorCode picks
 * which error layout is shown. networkCallback is shared between loadPopular and onDestroyView.
 */
package com.zalnetix.NewsMore.ui.popular

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.androidquery.AQuery
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.MyLinearLayoutManager
import com.zalnetix.NewsMore.NetworkManager
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.databinding.FragmentPopularBinding

class PopularFragment : Fragment() {
    private lateinit var viewModel: PopularViewModel
    /**
     * Set to null in onDestroyView, so reading binding after that throws through the !! operator.
     */
    var _binding: FragmentPopularBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Holds the registration made by the offline branch of loadPopular and stays null until the
     * first offline load.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the view model outlives a recreated view while the fragment
        // exists.
        viewModel = ViewModelProvider(this)[PopularViewModel::class.java]
        _binding = FragmentPopularBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The context check skips unregistering once the fragment is detached, because
        // requireContext would throw.
        if (networkCallback != null && context != null) {
            NetworkManager.unregisterNetworkCallback(requireContext(), networkCallback!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val popularRecycler = binding.popularList

        popularRecycler.setHasFixedSize(true)
        popularRecycler.layoutManager = MyLinearLayoutManager(requireContext())

        // Starts empty; list data reaches the adapter later through setPopularDatas.
        val recyclerViewItem = ArrayList<Any>()

        val activity = requireActivity()

        val popularRecyclerAdapter =
            PopularRecyclerAdapter().also {
                it.activity = activity
                it.recyclerViewItems = recyclerViewItem
            }


        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so they
        // stop updating the binding.
        viewModel.popularDatas.observe(viewLifecycleOwner) {
            popularRecyclerAdapter.setPopularDatas(it)
            setShimmer(false)
        }

        viewModel.errorCode.observe(viewLifecycleOwner){
            // On 200 the list is loaded. Any other code stops the shimmer and shows the error
            // layout: on 401 the retry button is hidden, any other code offers a retry that calls
            // loadPopular again.
            if (it == 200) loadPopular() else when(it){
                401 -> {
                    setShimmer(false)
                    binding.errorMsgLayout.visibility = View.VISIBLE
                    binding.errorTextView.text = getString(R.string.internal_error)
                    binding.errorBtn.visibility = View.GONE
                }

                else -> {
                    setShimmer(false)
                    binding.errorMsgLayout.visibility = View.VISIBLE
                    binding.errorBtn.visibility = View.VISIBLE
                    binding.errorTextView.text = getString(R.string.comm_error_occurred)
                    binding.errorBtn.text = getString(R.string.retry)
                    binding.errorBtn.setOnClickListener {
                        loadPopular()
                    }
                }
            }
        }

        popularRecycler.adapter = popularRecyclerAdapter

        loadPopular()
    }

    /**
     * Both branches hide the error layout, so any caller that shows an error must make
     * errorMsgLayout visible after setShimmer(false), as the observers and the offline branch do.
     */
    fun setShimmer(checked: Boolean) {
        if (checked) {
            binding.shimmer.startShimmer()
            binding.shimmer.visibility = View.VISIBLE
            binding.errorMsgLayout.visibility = View.GONE
        } else {
            binding.shimmer.stopShimmer()
            binding.shimmer.visibility = View.GONE
            binding.errorMsgLayout.visibility = View.GONE
        }
    }

    fun loadPopular(){
        // The connectivity check comes first, so no request is started while offline.
        if (NetworkManager.isConnected(requireContext())) {
            setShimmer(true)
            val context = requireContext()
            // A new AQuery instance and callback are built on each call; with XmlDom as the type,
            // AQuery parses the response body as XML before passing it to the callback.
            val aq = AQuery(context)
            val callback = viewModel.RssCallback(context)
            callback.type(XmlDom::class.java)
            callback.url("https://trends.google.co.kr/trending/rss?geo=KR")
            aq.ajax(callback)
        } else {
            setShimmer(false)
            binding.errorTextView.text = getString(R.string.network_failed)
            binding.errorBtn.text = getString(R.string.error_network)
            binding.errorBtn.setOnClickListener {
                try {
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    startActivity(intent)
                    binding.errorBtn.visibility = View.GONE
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            binding.errorMsgLayout.visibility = View.VISIBLE

            //네트워크가 연결되면 다시 로딩하기
            // Only one callback stays registered, so onDestroyView can release it.
            networkCallback?.let { NetworkManager.unregisterNetworkCallback(requireContext(), it) }
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // onAvailable is not called on the main thread, so the reload is posted to the
                    // UI thread; if the fragment is detached, activity is null and nothing runs.
                    activity?.runOnUiThread { loadPopular() }
                }
            }
            // Registration is skipped when the fragment has no context, because requireContext
            // would throw.
            if (context != null) {
                NetworkManager.registerNetworkCallback(
                    requireContext(),
                    networkCallback!!
                )
            }
        }
    }
}
