/*
 * Builds the media outlet browser from the bundled media_list.xml asset, which is parsed once into
 * the shared MediaContent.mediaList as header rows (type 0), each followed by its outlet rows
 * (type 1), and indexed by list id in mediaListMap. onCreateView binds the layout by hand and
 * throws if a required view is missing. onViewCreated then shows the flat list through
 * PopularRecyclerAdapter and observes the view model's mediaChild. Row clicks go to
 * MediaRecyclerClickListener, and choosing an outlet sets mediaChild, which ChildObserver turns
 * into category tabs on the ViewPager2 before opening the sliding pane. ChildObserver also serves
 * other screens, picked by its screen number, for error codes and list refreshes.
 */
package com.zalnetix.NewsMore.ui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.androidquery.util.XmlDom
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalnetix.NewsMore.MyLinearLayoutManager
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.databinding.FragmentMediaListBinding
import com.zalnetix.NewsMore.ui.media.placeholder.MediaContent
import com.zalnetix.NewsMore.ui.my_keyword.KeyRecyclerAcapter
import com.zalnetix.NewsMore.ui.popular.PopularFragment
import com.zalnetix.NewsMore.ui.popular.PopularRecyclerAdapter
import java.util.ArrayList

/**
 * A fragment representing a list of Items.
 */
class MediaFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; onResume, onViewCreated, the click
     * handlers and ChildObserver all dereference it with !!, so they must run inside that window
     * or throw NullPointerException.
     */
    var _binding : FragmentMediaListBinding? = null
    /**
     * Assigned in onCreateView through ViewModelProvider(this), so it is scoped to this fragment
     * and outlives view recreation; onViewCreated and MediaRecyclerClickListener dereference it
     * with !!.
     */
    var viewModel: MediaViewModel? = null
    // The mediator of the shown outlet's tabs, detached when the next outlet replaces them
    var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mediaList and mediaListMap are static shared state, so parsing is skipped on a recreated
        // fragment; it runs when either collection is empty.
        MediaContent.mediaList.run {
            if (size == 0 || MediaContent.mediaListMap.isEmpty()) {
                val am = requireContext().assets
                val inputStream = am.open("media_list.xml")
                // use closes the asset stream once XmlDom has read it, even if parsing throws.
                val xmlDom = inputStream.use { XmlDom(it) }

                // Each media_group yields one header row followed by one child row per nested
                // media_list, in XML order; a group with two media_list tags adds three rows:
                // header, child, child.
                for (mediaGroup in xmlDom.tags("media_group")) {
                    val mediaGroupDom = mediaGroup.element
                    val id = mediaGroupDom.getAttribute("id")
                    val name = mediaGroupDom.getAttribute("name")
                    // MediaRecyclerClickListener compares child headerId against the header id.
                    val mediaHeader = MediaContent.MediaHeader()
                    mediaHeader.id = id
                    mediaHeader.name = name
                    val headerMedia = MediaContent.Media()
                    // Type 0 marks a header row and type 1 a child row; MediaRecyclerClickListener
                    // tells rows apart only by this value.
                    headerMedia.type = 0
                    headerMedia.header = mediaHeader
                    add(headerMedia)

                    for (mediaListTag in mediaGroup.tags("media_list")) {
                        val mediaCategoryTagsList = mediaListTag.tags("item")
                        val mediaListDom = mediaListTag.element
                        val category = ArrayList<MediaContent.MediaCategory>()
                        // Each item tag becomes one category, with its name attribute as the tab
                        // title and its element text as the RSS URL; an empty media_list gives an
                        // empty category list.
                        for (mediaCategory in mediaCategoryTagsList) {
                            val dom = mediaCategory.element
                            val categoryTitle = dom.getAttribute("name")
                            val xmlUrl = mediaCategory.text();
                            val categoryItem = MediaContent.MediaCategory()
                            categoryItem.name = categoryTitle
                            categoryItem.rssUrl = xmlUrl
                            category.add(categoryItem)
                        }

                        // Reads the same group attribute as id above, so the child's headerId
                        // equals its header's id, which is the link that action 0 uses to collapse
                        // a group.
                        val headerId = mediaGroupDom.getAttribute("id")
                        val listId = mediaListDom.getAttribute("id")
                        val mediaName = mediaListDom.getAttribute("name")
                        val mediaUrl = mediaListDom.getAttribute("homepage")

                        val mediaChild = MediaContent.MediaChild()
                        mediaChild.headerId = headerId
                        mediaChild.name = mediaName
                        mediaChild.homepage = mediaUrl
                        mediaChild.mediaCategory = category
                        // Children start expanded; action 0 in MediaRecyclerClickListener flips
                        // this flag for every child of the clicked header.
                        mediaChild.active = true
                        val childMedia = MediaContent.Media()
                        childMedia.type = 1
                        childMedia.child = mediaChild
                        add(childMedia)
                        // A repeated list id overwrites the earlier map entry, while both rows
                        // stay in mediaList.
                        MediaContent.mediaListMap[listId] = childMedia
                    }
                }
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created here, before the observer in onViewCreated needs it.
        viewModel = ViewModelProvider(this)[MediaViewModel::class]

        val view = inflater.inflate(R.layout.fragment_media_list, container, false)
        // Id of the first required child view that is missing
        var missingId = R.id.app_bar
        // app_bar and tool_bar are only checked for presence; the binding constructor does not
        // receive them.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar) != null) {
            missingId = R.id.media_list
            val mediaList: RecyclerView? = ViewBindings.findChildViewById(view, R.id.media_list)
            if (mediaList != null) {
                missingId = R.id.sliding_pane_layout
                val slidingPaneLayout: SlidingPaneLayout? = ViewBindings.findChildViewById(view, R.id.sliding_pane_layout)
                if (slidingPaneLayout != null) {
                    missingId = R.id.tabs
                    val tabs: TabLayout? = ViewBindings.findChildViewById(view, R.id.tabs)
                    if (tabs != null) {
                        missingId = R.id.tool_bar
                        if (ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.tool_bar) != null) {
                            missingId = R.id.toolbar_layout
                            val toolbarLayout: CollapsingToolbarLayout? = ViewBindings.findChildViewById(view, R.id.toolbar_layout)
                            if (toolbarLayout != null) {
                                missingId = R.id.view_pager
                                val viewPager: ViewPager2? = ViewBindings.findChildViewById(view, R.id.view_pager)
                                if (viewPager != null) {
                                    // Assumes the layout's root is a CoordinatorLayout; any other
                                    // root throws ClassCastException here.
                                    val root = view as CoordinatorLayout
                                    _binding = FragmentMediaListBinding(root, mediaList, slidingPaneLayout, tabs, toolbarLayout, viewPager)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding is gone, so any later !! access, such as a click or an observer
        // call, throws NullPointerException.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val slidingPaneLayout = _binding!!.slidingPaneLayout
        // The callback is tied to viewLifecycleOwner and is removed when the view is destroyed; it
        // starts enabled only if the pane is slideable and open at this moment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            BackPressedCallback(slidingPaneLayout))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mediaList = _binding!!.mediaList
        // Tells RecyclerView that adapter changes do not change the list's own size.
        mediaList.setHasFixedSize(true)
        mediaList.layoutManager = MyLinearLayoutManager(requireContext())
        // The adapter receives the shared list itself, so the active flags flipped by
        // MediaRecyclerClickListener change the rows it shows.
        mediaList.adapter =
            PopularRecyclerAdapter(this, MediaContent.mediaList)

        val slidingPaneLayout = _binding!!.slidingPaneLayout
        // Locked open, so the user cannot swipe the pane shut; it closes only through closePane in
        // BackPressedCallback.
        slidingPaneLayout.setLockMode(SlidingPaneLayout.LOCK_MODE_LOCKED_OPEN)

        // Screen 0 selects the MediaFragment branch of ChildObserver.
        viewModel!!.mediaChild.observe(this.viewLifecycleOwner, ChildObserver(this, 0))
    }

    // Row clicks of the outlet list (PopularRecyclerAdapter in mode 1); the actions are those of
    // MediaRecyclerClickListener.
    fun onMediaHeaderItemClicked(position: Int) = onMediaClicked(position, 0)

    fun onMediaHomepageClicked(position: Int) = onMediaClicked(position, 1)

    fun onMediaItemClicked(position: Int) = onMediaClicked(position, 2)

    /**
     * A new listener is built per click and its onClick is called directly with the list as the
     * view; action 0 toggles a group, 1 opens the homepage, and 2 falls through to selection.
     */
    private fun onMediaClicked(position: Int, action: Int) {
        // The cast holds because onViewCreated installed a PopularRecyclerAdapter.
        val adapter = _binding!!.mediaList.adapter as PopularRecyclerAdapter
        MediaRecyclerClickListener(adapter, position, action).onClick(_binding!!.mediaList)
    }

    /**
     * Row holders of the outlet list, which PopularRecyclerAdapter creates and binds in mode 1.
     */
    class RecyclerViewAdapter {
        /**
         * Fields must be set before binding.
         */
        class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            lateinit var name: TextView
            lateinit var body: LinearLayout
        }

        /**
         * Fields must be assigned before the holder is bound.
         */
        class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            lateinit var homepage: ImageView
            lateinit var name: TextView
            lateinit var body: MaterialCardView
        }
    }

    /**
     * Keeps back-press handling in step with the pane: enabled while the detail pane is open, so
     * back first closes it, and disabled once it closes, so back passes to the next handler; the
     * initial state is read once, at construction.
     */
    class BackPressedCallback(
        private val slidingPaneLayout: SlidingPaneLayout
    ) : OnBackPressedCallback(slidingPaneLayout.isSlideable && slidingPaneLayout.isOpen),
        SlidingPaneLayout.PanelSlideListener {
        init {
            // Registering itself as a slide listener is what lets later opens and closes update
            // isEnabled.
            slidingPaneLayout.addPanelSlideListener(this)
        }

        override fun handleOnBackPressed() {
            // closePane leads to onPanelClosed, which disables this callback for the next back
            // press.
            slidingPaneLayout.closePane()
        }

        /**
         * Left empty; only the open and closed endpoints change the callback's state.
         */
        override fun onPanelSlide(panel: View, slideOffset: Float) {

        }

        override fun onPanelOpened(panel: View) {
            isEnabled = true
        }

        override fun onPanelClosed(panel: View) {
            isEnabled = false
        }
    }

    /**
     * One observer serves several screens, and screen picks the branch. The owner must match it: 0
     * MediaFragment, 1 MediaNewsFragment, 2 KeyRecyclerAcapter, anything else PopularFragment. A
     * mismatch throws ClassCastException.
     */
    class ChildObserver(
        private val owner: Any,
        private val screen: Int
    ): Observer<Any?> {
        /**
         * The value's type depends on screen: a MediaChild for 0, an Int status for 1 and the
         * default branch, and a List for 2; a wrong type throws ClassCastException.
         */
        override fun onChanged(value: Any?) {
            when(screen) {
                0 -> {
                    val binding = (owner as MediaFragment)._binding!!

                    val mediaCategory = (value as MediaContent.MediaChild).mediaCategory

                    // Each selection builds a fresh TabPagerAdapter from the chosen outlet's
                    // categories.
                    val tabItems = TabPagerAdapter(owner, mediaCategory)

                    binding.viewPager.adapter = tabItems
                    val tabLayoutMediator =
                        TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
                            tab.text = value.mediaCategory[position].name
                        }
                    // Detaching the previous mediator before attaching the new one keeps only one
                    // mediator driving the same TabLayout; attach then fills the tabs from the new
                    // adapter.
                    owner.tabLayoutMediator?.detach()
                    owner.tabLayoutMediator = tabLayoutMediator
                    tabLayoutMediator.attach()

                    // An outlet with one category hides the tab strip, while one with three
                    // categories shows three tabs.
                    if (tabItems.items.size > 1) {
                        binding.tabs.visibility = View.VISIBLE
                    } else {
                        binding.tabs.visibility = View.GONE
                    }

                    binding.toolbarLayout.title = value.name

                    // Opening the pane fires onPanelOpened, which enables the back callback, so
                    // back returns to the outlet list.
                    binding.slidingPaneLayout.openPane()
                }
                // The value is an HTTP status: 400–499 shows request failure, 500–599 server
                // failure, and anything else unknown failure. Every branch stops the shimmer and
                // retries through loadRss.
                1 -> (owner as MediaNewsFragment).run {
                    // For example, 404 shows request_failed, 503 shows server_failed, and 302 or 0
                    // shows unknown_failed.
                    val errorCode = value as Int
                    if (errorCode in 400..499) {
                        setShimmer(false)
                        _binding!!.run {
                            errorTextView.text = getString(R.string.request_failed)
                            errorBtn.text = getString(R.string.error_refresh)
                            errorBtn.setOnClickListener { loadRss() }
                            errorMsgLayout.visibility = View.VISIBLE
                        }
                    } else if (errorCode in 500..599) {
                        setShimmer(false)
                        _binding!!.run {
                            errorTextView.text = getString(R.string.server_failed)
                            errorBtn.text = getString(R.string.error_refresh)
                            errorBtn.setOnClickListener { loadRss() }
                            errorMsgLayout.visibility = View.VISIBLE
                        }
                    } else {
                        setShimmer(false)
                        _binding!!.run {
                            errorTextView.text = getString(R.string.unknown_failed)
                            errorBtn.text = getString(R.string.error_refresh)
                            errorBtn.setOnClickListener { loadRss() }
                            errorMsgLayout.visibility = View.VISIBLE
                        }
                    }
                }
                // Replaces the adapter's items in place; the cast assumes recyclerViewItems is an
                // ArrayList and the value is a List.
                2 -> (owner as KeyRecyclerAcapter).apply {
                    val items = recyclerViewItems as ArrayList<Any?>

                    items.clear()
                    items.addAll(value as List<Any?>)
                    // A full refresh, since no per-item diff is computed.
                    notifyDataSetChanged()
                }
                else -> (owner as PopularFragment).run {
                    // Maps codes the same way as screen 1, but the retry button calls loadPopular
                    // instead of loadRss.
                    val errorCode = value as Int
                    if (errorCode in 400..499) {
                        setShimmer(false)
                        _binding!!.run {
                            errorTextView.text = getString(R.string.request_failed)
                            errorBtn.text = getString(R.string.error_refresh)
                            errorBtn.setOnClickListener { loadPopular() }
                            errorMsgLayout.visibility = View.VISIBLE
                        }
                    } else if (errorCode in 500..599) {
                        setShimmer(false)
                        _binding!!.run {
                            errorTextView.text = getString(R.string.server_failed)
                            errorBtn.text = getString(R.string.error_refresh)
                            errorBtn.setOnClickListener { loadPopular() }
                            errorMsgLayout.visibility = View.VISIBLE
                        }
                    } else {
                        setShimmer(false)
                        _binding!!.run {
                            errorTextView.text = getString(R.string.unknown_failed)
                            errorBtn.text = getString(R.string.error_refresh)
                            errorBtn.setOnClickListener { loadPopular() }
                            errorMsgLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
