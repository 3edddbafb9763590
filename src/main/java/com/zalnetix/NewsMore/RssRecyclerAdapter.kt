/*
 * RecyclerView adapter for a news list that mixes article rows with banner ad rows, chosen by each
 * RssData's type. Binding an article fills its texts, highlights the search keyword, starts a
 * Glide image load, wires its listeners and preloads upcoming images. Banner rows take a view from
 * AdManager.listBannerMap keyed by adWidth, which AdWidthLayoutListener sets after a row is
 * measured. setItems replaces the list contents in place and redraws every row.
 */
package com.zalnetix.NewsMore

import android.content.Context
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalnetix.NewsMore.ad.AdManager
import com.zalnetix.NewsMore.databinding.NewsListBinding
import com.zalnetix.NewsMore.databinding.RecyclerAdViewBinding
import com.zalnetix.NewsMore.util.keywordOfSpan
import com.zalnetix.NewsMore.util.stripHtml

class RssRecyclerAdapter(
    val context: Context,
    val recyclerViewItems: ArrayList<RssData>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 아이템 폭, AdManager.listBannerMap 에서 배너를 찾는 키로 사용
    var adWidth = 0
    /**
     * When this is not empty, matches of the keyword are highlighted in titles and descriptions
     * through keywordOfSpan. Empty means the texts are shown plain.
     */
    var searchKeyword = ""

    override fun getItemCount(): Int = recyclerViewItems.size

    override fun getItemViewType(position: Int): Int {
        // Type 0 is an article row, and any other value is created and bound as an ad row.
        return recyclerViewItems[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If no banner exists for this holder's current width, a one-shot layout listener is
        // added. On layout it stores the measured width in adWidth, requests a banner of that
        // width and removes itself. A holder that has not been laid out has width 0, so the lookup
        // then uses key 0.
        if (AdManager.listBannerMap[holder.itemView.width] == null) {
            holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(
                AdWidthLayoutListener(this, holder)
            )
        }

        if (getItemViewType(position) == 0) {
            val item = holder as RssViewHolder
            val body = item.body
            val title = item.title
            val image = item.image
            val description = item.description
            val titleValue = recyclerViewItems[position].rss!!.title?.let {
                Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString()
            } ?: ""
            val descriptionValue = recyclerViewItems[position].rss!!.description.stripHtml()

            title.text = titleValue
            description.text = descriptionValue

            // 검색어가 있으면 검색어 부분을 강조
            if (!(searchKeyword == "")) {
                val titleSpanValue = keywordOfSpan(context, titleValue, searchKeyword)
                val descriptionSpanValue = keywordOfSpan(context, descriptionValue, searchKeyword)
                title.text = titleSpanValue
                description.text = descriptionSpanValue
            }

            if (description.text != "") {
                description.visibility = View.VISIBLE
            } else {
                description.visibility = View.GONE
            }

            item.pubDate.text =
                recyclerViewItems[position].rss!!.pubDate.stripHtml()
            item.media.text =
                recyclerViewItems[position].rss!!.media.stripHtml()

            // The image starts hidden on every bind, so a recycled holder does not keep showing
            // the previous row's picture.
            image.visibility = View.GONE

            if (recyclerViewItems[position].rss!!.image != "") {
                // 이미지 로드에 성공하면 ImageLoadListener 에서 보이게 함
                image.visibility = View.GONE

                val imageUrl = recyclerViewItems[position].rss!!.image

                // The load is sized to 300 by 220, cropped by PositionedCropTransformation and
                // cross-faded in. ImageLoadListener with its default row type 0 changes the
                // visibility based on the result.
                Glide.with(context)
                    .load(imageUrl)
                    .apply(
                        RequestOptions()
                            .transform(PositionedCropTransformation())
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .override(300, 220)
                    .listener(ImageLoadListener(item))
                    .into(image)
            } else {
                // A load still running for the row this holder showed before is cancelled, so its
                // listener cannot show that picture here.
                Glide.with(context).clear(image)
            }

            // All three listeners capture this position at bind time, so they act on whatever item
            // sits at that index when they fire.
            body.setOnClickListener(RssItemClickListener(this, position))

            body.setOnLongClickListener(RssItemLongClickListener(this, position))

            item.menu.setOnClickListener(RssItemClickListener(this, position, 1))

            // 미래 스크롤 이미지 미리 로드
            val preloadItems = 6
            val start = position
            val end = if (start + preloadItems > recyclerViewItems.size) {
                recyclerViewItems.size
            } else {
                start + preloadItems
            }
            if (start <= recyclerViewItems.size) {
                for (data in recyclerViewItems.subList(start, end)) {
                    val rss = data.rss
                    if (rss != null) {
                        val imageUrl = rss.image
                        if (imageUrl != "") {
                            Glide.with(context)
                                .load(imageUrl)
                                .preload(220, 220)
                        }
                    }
                }
            }

        } else {
            val adHolder = holder as AdViewHolder

            Log.d("AdManager", "RssRecyclerAdapter: " + holder.itemView.width)

            // The banner is looked up by adWidth, not by this holder's width, so the ad row stays
            // empty until a banner exists for that width.
            if (AdManager.listBannerMap[adWidth] != null) {
                val adView = AdManager.listBannerMap[adWidth]!!
                val adViewParent = adView.parent
                // 다른 아이템에 붙어 있던 배너는 떼어낸 뒤 다시 붙임
                if (adViewParent != null) {
                    // A View can have only one parent, so the shared banner is detached from the
                    // row that last showed it before being added here. Without this, addView
                    // throws.
                    val adParent = adViewParent as ViewGroup
                    adParent.removeView(adView)
                }
                adHolder.adViewContainer.addView(adView)
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType 0 inflates the news row and copies its bindings into the holder's lateinit
        // fields, and any other value inflates the ad container.
        if (viewType == 0) {
            val binding = NewsListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = RssViewHolder(binding.root)
            holder.body = binding.body
            holder.image = binding.image
            holder.title = binding.title
            holder.description = binding.description
            holder.pubDate = binding.pubDate
            holder.media = binding.media
            holder.menu = binding.menu
            return holder
        } else {
            val binding = RecyclerAdViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = AdViewHolder(binding.root)
            holder.adViewContainer = binding.adViewContainer
            return holder
        }

    }

    class RssViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        lateinit var body: LinearLayout
        lateinit var image: ImageView
        lateinit var title: TextView
        lateinit var description: TextView
        lateinit var pubDate: TextView
        lateinit var media: TextView
        lateinit var menu: ImageView
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var adViewContainer: FrameLayout
    }

    /**
     * The list is cleared and refilled in place, so the ArrayList given to the constructor changes
     * as well. If the argument is null, clear has already emptied the list before the !! throws.
     */
    fun setItems(newItems: List<RssData>?) {
        recyclerViewItems.apply {
            clear()
            addAll(newItems!!)
        }
        notifyDataSetChanged()
    }
}
