package com.zalnetix.NewsMore

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalnetix.NewsMore.ad.AdManager
import com.zalnetix.NewsMore.databinding.ActivityMyBookmarkBinding
import com.zalnetix.NewsMore.databinding.NewsListBinding
import com.zalnetix.NewsMore.databinding.RecyclerAdViewBinding
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.util.stripHtml

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The saved news (bookmarks), newest first. A row opens the article view; its menu deletes or
 * shares the bookmark. The empty message shows while nothing is saved.
 */
class MyBookmarkActivity : AppCompatActivity() {

    lateinit var binding: ActivityMyBookmarkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyBookmarkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.bookmarkList.adapter = BookmarkRecyclerAdpter(this, ArrayList(), binding.msgLayout)

        // RoomDB 작업을 main thread에서 하지 않도록 방지
        CoroutineScope(Dispatchers.IO).launch {
            loadBookmarks()
        }
    }

    /**
     * Reads every bookmark and shows them on the UI thread. It runs Room queries, so call it off
     * the main thread; SyncBlockingTask calls it again after a delete.
     */
    fun loadBookmarks() {
        // The shared database is built on first use from the application context.
        if (AppDatabase.instance == null) {
            synchronized(AppDatabase::class) {
                if (AppDatabase.instance == null) AppDatabase.instance =
                    Room.databaseBuilder(
                        applicationContext,
                        AppDatabase::class.java, "app-database"
                    ).apply {
                        allowMainThreadQueries()
                    }.build()
            }
        }
        val list = ArrayList<RssData>()
        for ((i, bookmark) in AppDatabase.instance!!.bookmarkDao().getAll().withIndex()) {
            // Type 1 rows are ad slots before bookmarks 3, 8, 13 and so on, as in the news lists.
            if (i % 5 == 3) {
                val adData = RssData()
                adData.type = 1
                list.add(adData)
            }
            val rss = Rss(
                bookmark.title,
                bookmark.description,
                bookmark.image,
                bookmark.pubDate,
                bookmark.link,
                bookmark.media
            )
            // The row id goes with the item so the row menu can delete this bookmark.
            rss.rowId = bookmark.rowId
            val data = RssData()
            data.rss = rss
            list.add(data)
        }
        runOnUiThread {
            val adapter = binding.bookmarkList.adapter as BookmarkRecyclerAdpter
            val msgLayout: View = adapter.msgLayout
            val recyclerViewItems = adapter.recyclerViewItems
            // The items are replaced in place, so the adapter keeps the same list instance.
            // notifyDataSetChanged then redraws every row.
            recyclerViewItems.clear()
            recyclerViewItems.addAll(list)
            // An empty list shows the message layout; any items hide it.
            if (recyclerViewItems.size > 0) {
                msgLayout.visibility = View.GONE
            } else {
                msgLayout.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Rows with type 0 are bookmarks; any other type is an ad slot, as in RssRecyclerAdapter.
     * msgLayout is the empty message that loadBookmarks shows or hides.
     */
    class BookmarkRecyclerAdpter(
        val activity: MyBookmarkActivity,
        val recyclerViewItems: ArrayList<RssData>,
        val msgLayout: View,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // 아이템 폭, AdManager.listBannerMap 에서 배너를 찾는 키로 사용
        var adWidth = 0

        override fun getItemCount(): Int = recyclerViewItems.size

        override fun getItemViewType(position: Int): Int {
            return recyclerViewItems[position].type
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (AdManager.listBannerMap[holder.itemView.width] == null) {
                holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(
                    AdWidthLayoutListener(this, holder, 1)
                )
            }

            if (getItemViewType(position) == 0) {
                val item = holder as RssViewHolder
                val rss = recyclerViewItems[position].rss!!

                item.title.text = rss.title?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() } ?: ""
                item.description.text = rss.description.stripHtml()
                if (item.description.text != "") {
                    item.description.visibility = View.VISIBLE
                } else {
                    item.description.visibility = View.GONE
                }
                item.pubDate.text = rss.pubDate.stripHtml()
                item.media.text = rss.media.stripHtml()

                // 이미지 로드에 성공하면 ImageLoadListener 에서 보이게 함
                item.image.visibility = View.GONE
                if (rss.image != "") {
                    Glide.with(activity)
                        .load(rss.image)
                        .apply(
                            RequestOptions()
                                .transform(PositionedCropTransformation())
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(300, 220)
                        .listener(ImageLoadListener(item, 1))
                        .into(item.image)
                } else {
                    // Cancels a load still running for the bookmark this holder showed before.
                    Glide.with(activity).clear(item.image)
                }

                // 기사 보기
                item.body.setOnClickListener {
                    val intent = Intent(activity, NewsDetailActivity::class.java)
                    intent.putExtra("link", rss.link)
                    activity.startActivity(intent)
                }

                // 삭제, 공유 메뉴
                item.menu.setOnClickListener { view ->
                    val popupMenu =
                        PopupMenu(ContextThemeWrapper(activity, R.style.PopupMenu), view)
                    popupMenu.menuInflater.inflate(R.menu.bookmark_list_menu, popupMenu.menu)
                    popupMenu.setOnMenuItemClickListener(
                        RssPopupMenuItemClickListener(this, position, 1)
                    )
                    popupMenu.show()
                }
            } else {
                val adHolder = holder as RssRecyclerAdapter.AdViewHolder
                // adWidth is set by AdWidthLayoutListener. If no banner is cached for that width
                // yet, the slot stays empty.
                if (AdManager.listBannerMap[adWidth] != null) {
                    val adView = AdManager.listBannerMap[adWidth]!!
                    // 다른 아이템에 붙어 있던 배너는 떼어낸 뒤 다시 붙임
                    (adView.parent as ViewGroup?)?.removeView(adView)
                    adHolder.adViewContainer.addView(adView)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // viewType 0 inflates the news row layout; any other value inflates the ad layout.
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
                val holder = RssRecyclerAdapter.AdViewHolder(binding.root)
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
    }
}
