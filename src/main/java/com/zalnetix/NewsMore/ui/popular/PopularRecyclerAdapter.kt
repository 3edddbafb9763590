/*
 * Adapts one RecyclerView to either of two lists, picked once by the constructor through listType.
 * In mode 0 the items are PopularData rows: type 1 rows inflate a card with a picture, related
 * keywords and a nested news list, and every other type shows a banner taken from
 * AdManager.listBannerMap by width. In mode 1 the items are MediaContent.Media entries: type 0
 * builds a header, other types build a selectable child, and clicks go back to the owning
 * MediaFragment. getItemViewType drives both onCreateViewHolder and onBindViewHolder, so a row's
 * type must stay stable between creation and binding. In mode 0, activity and recyclerViewItems
 * must be set before the list is first shown, and setPopularDatas sets the items.
 */
package com.zalnetix.NewsMore.ui.popular

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDeepLinkBuilder
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.material.card.MaterialCardView
import com.zalnetix.NewsMore.MyFlexboxLayoutManager
import com.zalnetix.NewsMore.MyLinearLayoutManager
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.ad.AdManager
import com.zalnetix.NewsMore.databinding.AdsListBinding
import com.zalnetix.NewsMore.ui.media.MediaFragment
import com.zalnetix.NewsMore.ui.media.placeholder.MediaContent
import com.zalnetix.NewsMore.ui.search.KeywordRecyclerAdapter

import java.util.ArrayList

/**
 * Serves two lists chosen by listType. In mode 0, popular items are mixed with banner ads. In mode
 * 1, media headers and children are shown.
 */
class PopularRecyclerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction: 0 means the popular and ad list, and any other value means the media
     * list; every override branches on it.
     */
    val listType: Int
    /**
     * In mode 0 this must be a FragmentActivity before binding, because onBindViewHolder casts it;
     * in mode 1 it holds the MediaFragment that receives the click callbacks.
     */
    var activity: Any? = null
    /**
     * Lateinit, so in mode 0 calling getItemCount or binding before setPopularDatas throws; in
     * mode 0 it must also be an ArrayList, because several methods cast it.
     */
    lateinit var recyclerViewItems: List<Any?>
    /**
     * In mode 0 this is the last measured item width, used as the banner key and shared by all
     * rows; in mode 1 it is the selected position.
     */
    var adWidth = 0

    /**
     * Views of a mode 0 popular card; onCreateViewHolder fills every lateinit field before the
     * holder is returned.
     */
    class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var keywordLayout: LinearLayout
        lateinit var title: TextView
        lateinit var approxTraffic: TextView
        lateinit var relatedLayout: LinearLayout
        lateinit var relatedList: RecyclerView
        lateinit var picture: ImageView
        lateinit var recyclerView: RecyclerView
    }

    /**
     * Holds the container that a banner is moved into while the row is bound.
     */
    class AdViewHolder(view: View): RecyclerView.ViewHolder(view){
        lateinit var adViewContainer: FrameLayout
    }

    /**
     * Mode 0 constructor; recyclerViewItems and activity are left for the caller to set.
     */
    constructor() {
        this.listType = 0
    }

    /**
     * Mode 1 constructor; adWidth -1 means no child starts selected.
     */
    constructor(activity: MediaFragment, recyclerViewItems: List<Any?>) {
        this.listType = 1
        this.activity = activity
        this.recyclerViewItems = recyclerViewItems
        this.adWidth = -1
    }

    /**
     * Mode 0 reads PopularData.type and mode 1 reads Media.type, so each item must be of the
     * matching class or the cast throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when(listType){
            0 -> (recyclerViewItems as ArrayList<*>)[position].let {
                (it as PopularData).type
            }
            else -> (recyclerViewItems[position] as MediaContent.Media).type
        }
    }

    /**
     * Builds the exception thrown when an inflated layout lacks a required child, naming the
     * missing id through its resource name.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Each branch inflates a layout without attaching it, looks up the required children and
     * throws through missingView if one is absent, then stores them on the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(listType){
            0 -> when {
                // Any type other than 1 counts as an ad row, so, for example, types 0 and 2 both
                // get an AdViewHolder.
                viewType != 1 -> {
                    val binding = AdsListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    val holder = AdViewHolder(binding.root)
                    holder.adViewContainer = binding.adViewContainer
                    holder
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.popular_list_child, parent, false)
                    // Looked up in the same way as ViewBindings-generated code, which fails fast
                    // at creation instead of at bind time.
                    val approxTraffic = ViewBindings.findChildViewById<TextView>(view, R.id.approx_traffic)
                        ?: throw missingView(view, R.id.approx_traffic)
                    val keywordLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.keyword_layout)
                        ?: throw missingView(view, R.id.keyword_layout)
                    val picture = ViewBindings.findChildViewById<ImageView>(view, R.id.picture)
                        ?: throw missingView(view, R.id.picture)
                    val popularNewsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.popular_news_list)
                        ?: throw missingView(view, R.id.popular_news_list)
                    val relatedLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.related_layout)
                        ?: throw missingView(view, R.id.related_layout)
                    val relatedList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.related_list)
                        ?: throw missingView(view, R.id.related_list)
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                        ?: throw missingView(view, R.id.title)
                    // The cast requires popular_list_child to have a ConstraintLayout as its root.
                    val holder = ChildViewHolder(view as ConstraintLayout)
                    holder.keywordLayout = keywordLayout
                    holder.title = title
                    holder.approxTraffic = approxTraffic
                    holder.relatedLayout = relatedLayout
                    holder.relatedList = relatedList
                    holder.picture = picture
                    holder.recyclerView = popularNewsList
                    holder
                }
            }
            else -> when(viewType){
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.media_list_header, parent, false)
                    val body = ViewBindings.findChildViewById<LinearLayout>(view, R.id.body)
                        ?: throw missingView(view, R.id.body)
                    // The image view is only checked for presence; the header holder keeps no
                    // reference to it.
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.image) == null)
                        throw missingView(view, R.id.image)
                    val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                        ?: throw missingView(view, R.id.name)
                    // Reuses MediaFragment's holder types, so the views bound below match what
                    // that fragment's own adapter expects.
                    val holder = MediaFragment.RecyclerViewAdapter.HeaderViewHolder(view as LinearLayout)
                    holder.body = body
                    holder.name = name
                    holder
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.media_list_child, parent, false)
                    val body = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.body)
                        ?: throw missingView(view, R.id.body)
                    val homepage = ViewBindings.findChildViewById<ImageView>(view, R.id.homepage)
                        ?: throw missingView(view, R.id.homepage)
                    val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                        ?: throw missingView(view, R.id.name)
                    val holder = MediaFragment.RecyclerViewAdapter.ChildViewHolder(view as LinearLayout)
                    holder.body = body
                    holder.name = name
                    holder.homepage = homepage
                    holder
                }
            }
        }
    }

    /**
     * Mode 0 first arranges width tracking for banners, then binds either a banner or a popular
     * card; mode 1 binds media headers and children.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(listType) {
            0 -> {
                // Throws ClassCastException if activity was never set to a FragmentActivity.
                val activity = activity as FragmentActivity
                val data = recyclerViewItems as ArrayList<*>
                val bannerMap = AdManager.listBannerMap
                holder.itemView.apply {
                    // Before the first layout the item width is usually 0, so the lookup misses
                    // and a listener is registered to read the real width afterwards.
                    if(bannerMap[width] == null){
                        // Picks up the item width once laid out; banners are keyed by width
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Removed on its first call, so each registration records the
                                // width only once.
                                holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                adWidth = holder.itemView.width
                            }
                        })
                    }
                }

                when {
                    // Mirrors the viewType rule in onCreateViewHolder, so a holder of this type is
                    // always an AdViewHolder.
                    getItemViewType(position) != 1 -> {
                        val adViewHolder = (holder as AdViewHolder)

                        // Uses the width recorded by an earlier layout pass; if no banner exists
                        // for that width, the container is left as it is.
                        val adView = bannerMap[adWidth]
                        adView?.let {
                            // A View can have only one parent, so the shared banner is detached
                            // from whichever row held it before it is added here.
                            if (it.parent != null)
                                (it.parent as ViewGroup).removeView(it)
                            adViewHolder.adViewContainer.addView(it)
                        }
                    }
                    else -> {
                        val childViewHolder = (holder as ChildViewHolder)
                        val picture = childViewHolder.picture
                        val relatedLayout = childViewHolder.relatedLayout
                        val recyclerView = childViewHolder.recyclerView
                        val keywordRecyclerView = childViewHolder.relatedList
                        val title = childViewHolder.title
                        // Throws if popular is null, so every type-1 item needs one.
                        title.text = (data[position] as PopularData).popular!!.title
                        val approxTraffic = childViewHolder.approxTraffic
                        approxTraffic.text = (data[position] as PopularData).popular!!.approxTraffic

                        // Hides the picture until a load succeeds, so a failed or empty URL leaves
                        // no image space.
                        fun setPicture(uri: String?){
                            picture.visibility = View.GONE
                            val glideManager = Glide.with(activity.applicationContext)
                            val requestBuilder = glideManager.load(uri)
                                .override(300,300)
                                .apply(RequestOptions().transform(RoundedCorners(15)))
                                .listener(object : RequestListener<Drawable> {
                                    // Returning true marks the failure as handled, so Glide does
                                    // not pass it to the target and the picture stays GONE.
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: com.bumptech.glide.request.target.Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        return true
                                    }

                                    // Returning true stops Glide from setting the drawable on the
                                    // target itself, so this listener shows the view and sets the
                                    // drawable.
                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: com.bumptech.glide.request.target.Target<Drawable>?,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        childViewHolder.picture.visibility = View.VISIBLE
                                        childViewHolder.picture.setImageDrawable(resource)
                                        return true
                                    }
                                })
                            requestBuilder.into(picture)
                        }

                        fun setRelatedKeyword(){
                            // A null or empty related keywords list keeps the related section GONE.
                            val relatedData = (data[position] as PopularData).popular!!.keywords
                            relatedLayout.visibility = View.GONE
                            if(relatedData != null && !relatedData.isEmpty()){
                                if(relatedData.size > 0){
                                    // Fixed size suits the related list, while the news list
                                    // below is left unfixed so its height can follow its content.
                                    keywordRecyclerView.setHasFixedSize(true)
                                    // Wrapping rows let the keyword chips flow onto new lines
                                    // within the available width.
                                    val flexboxLayoutManager = MyFlexboxLayoutManager(activity).apply {
                                        flexWrap = FlexWrap.WRAP
                                        flexDirection = FlexDirection.ROW
                                    }
                                    keywordRecyclerView.layoutManager = flexboxLayoutManager

                                    // The argument 2 selects the keyword style in
                                    // KeywordRecyclerAdapter, and 1 is used for news below; their
                                    // meaning is defined in that adapter.
                                    val adapter = KeywordRecyclerAdapter(2)
                                    adapter.fragment = activity
                                    adapter.recyclerViewItems = relatedData
                                    keywordRecyclerView.adapter = adapter

                                    relatedLayout.visibility = View.VISIBLE
                                }
                            }
                        }

                        // A new layout manager and adapter are set on every bind, so a recycled
                        // holder never shows another row's news.
                        fun setNews(){
                            recyclerView.setHasFixedSize(false)
                            val layoutManager = MyLinearLayoutManager(activity)
                            recyclerView.layoutManager = layoutManager

                            // news must be a non-null List, or the cast throws.
                            val news = (data[position] as PopularData).popular!!.news as List<*>
                            val newsAdapter = KeywordRecyclerAdapter(1)
                            newsAdapter.fragment = activity
                            newsAdapter.recyclerViewItems = news
                            recyclerView.adapter = newsAdapter
                        }

                        // Warms the image cache for this item and the next few
                        fun preloadImage(position: Int){
                            // Window size: the preload covers the bound item plus up to five after
                            // it.
                            val maxItem = 6
                            val start = position
                            // Clamps the window to the list end: at position 8 of 10 items, end is
                            // 10 and two items load; at position 2, end is 8 and six load.
                            val end = when(position+maxItem > data.size){
                                true -> data.size
                                else -> position + maxItem
                            }
                            // Rows whose popular is null are skipped here, unlike the bind path,
                            // which throws on them.
                            data.subList(start, end).forEach {
                                val popular = (it as PopularData).popular
                                if(popular != null) {
                                    val pictureUrl = popular.picture
                                    // Skips null and empty URLs, so Glide is never asked to load
                                    // them.
                                    if(pictureUrl !== null && pictureUrl != "") {
                                        val width = 300

                                        // Preloads at 300 by 300, the same size setPicture
                                        // requests through override.
                                        Glide.with(activity.applicationContext)
                                            .load(pictureUrl)
                                            .preload(width, width)
                                    }
                                }
                            }
                        }

                        // The keyword area opens a search for this row's title; position is
                        // captured at bind time.
                        fun setOnclick(){
                            childViewHolder.keywordLayout.setOnClickListener {
                                fun openSearch(destination: Int, query: String, context: Context){
                                    val graph = R.navigation.main_nav
                                    val arguments = Bundle().apply {
                                        putString("query", query)
                                    }
                                    // Builds a deep link into main_nav and sends it at once, with
                                    // the title passed as the query argument.
                                    NavDeepLinkBuilder(context)
                                        .setGraph(graph)
                                        .setDestination(destination)
                                        .setArguments(arguments)
                                        .createPendingIntent()
                                        .send()
                                }

                                // Evaluated when the click happens, so it reads whatever
                                // PopularData is at that index then.
                                openSearch(R.id.NaverFragment,
                                        (data[position] as PopularData).popular!!.title,
                                            activity)
                            }
                        }
                        // Each bind sets the picture, related keywords, news list and click
                        // handler, then starts the preload from this position.
                        setPicture((data[position] as PopularData).popular!!.picture)
                        setRelatedKeyword()
                        setNews()
                        setOnclick()
                        if(position <= data.size){
                            preloadImage(position)
                        }
                    }
                }
            }
            else -> {
                // In mode 1 the list is used as a plain List with no ArrayList cast.
                val media = recyclerViewItems
                when (getItemViewType(position)) {
                    0 -> {
                        val headerViewHolder = holder as MediaFragment.RecyclerViewAdapter.HeaderViewHolder
                        // A header item must have a non-null header, or the assertion throws; the
                        // click reports the bind-time position to the fragment.
                        headerViewHolder.name.text = (media[position] as MediaContent.Media).header!!.name
                        headerViewHolder.body.setOnClickListener {
                            (activity as MediaFragment).onMediaHeaderItemClicked(position)
                        }
                    }
                    else -> {
                        val childViewHolder = holder as MediaFragment.RecyclerViewAdapter.ChildViewHolder
                        val body = childViewHolder.body
                        val name = childViewHolder.name
                        name.text = (media[position] as MediaContent.Media).child!!.name
                        childViewHolder.homepage.setOnClickListener {
                            (activity as MediaFragment).onMediaHomepageClicked(position)
                        }
                        holder.itemView.setOnClickListener {
                            (activity as MediaFragment).onMediaItemClicked(position)
                        }
                        // An inactive child hides its card body while the row itself stays in the
                        // list.
                        when((media[position] as MediaContent.Media).child!!.active){
                            true -> body.visibility = View.VISIBLE
                            false -> body.visibility = View.GONE
                        }
                        // In the listType 1 mode, adWidth holds a position rather than a width: the
                        // child at that position is marked selected, and the initial -1 selects
                        // none.
                        val isSelected = position == adWidth
                        body.isSelected = isSelected
                    }
                }
            }
        }
    }

    /**
     * Mode 0: shows a new list of PopularData rows in place of the current one.
     */
    fun setPopularDatas(popularDatas: ArrayList<*>) {
        // Replaces the list reference without copying it, then rebinds every row.
        recyclerViewItems = popularDatas
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return when(listType){
            // The cast here also requires the mode 0 list to be an ArrayList.
            0 -> (recyclerViewItems as ArrayList<*>).size
            else -> recyclerViewItems.size
        }
    }
}
