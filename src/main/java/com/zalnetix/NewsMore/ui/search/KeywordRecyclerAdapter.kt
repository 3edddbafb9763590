/*
 * Feeds one RecyclerView with one of four row kinds, fixed per instance by the constructor value:
 * keyword rows with a delete button, popular-news cards with an image, related-keyword rows, or
 * plain text rows with the delete button hidden. onCreateViewHolder inflates a binding and fills
 * the holder's view fields. onBindViewHolder then casts the holder back and wires listeners that
 * capture the bound position. Both methods branch on the same value, so their branches must stay
 * in step. Most clicks go to KeywordRecyclerClickListener or RssItemLongClickListener with an
 * action code, while keyword rows handle their taps inline.
 */
package com.zalnetix.NewsMore.ui.search

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalnetix.NewsMore.ImageLoadListener
import com.zalnetix.NewsMore.RssItemLongClickListener
import com.zalnetix.NewsMore.databinding.KeywordListBinding
import com.zalnetix.NewsMore.databinding.PopularListNewsBinding
import com.zalnetix.NewsMore.databinding.RelatedListBinding
import com.zalnetix.NewsMore.room.Keyword
import com.zalnetix.NewsMore.ui.popular.PopularNews
import com.zalnetix.NewsMore.ui.popular.PopularNewsRecyclerAdapter
import com.zalnetix.NewsMore.ui.popular.RelatedRecyclerAdapter

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jsoup.Jsoup

/**
 * rowType alone picks both the row layout and the element type that recyclerViewItems must hold: 0
 * Keyword, 1 PopularNews, 2 and any other value CharSequence or String. The fragment casts must
 * match it too.
 */
class KeywordRecyclerAdapter(private val rowType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The three views are lateinit and are set by onCreateViewHolder right after construction.
     * Reading one earlier throws UninitializedPropertyAccessException. Row type 0 and the fallback
     * type share this holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var body: LinearLayout
        lateinit var keyword: TextView
        lateinit var delete: ImageView

    }

    /**
     * Holds a SearchFragment for rowType 0, a FragmentActivity for 1 and a MainActivity for other
     * values. For the rows whose click action is 0 it must be a SearchFragment. A wrong
     * type fails only at the cast.
     */
    var fragment: Any? = null

    /**
     * Must be assigned before the RecyclerView first asks for the item count. For rowType 0 and 2
     * it must be an ArrayList, or the casts throw ClassCastException.
     */
    lateinit var recyclerViewItems: List<Any?>
    override fun getItemCount(): Int {
        return when (rowType) {
            0 -> (recyclerViewItems as ArrayList<*>).size
            1 -> recyclerViewItems.size
            2 -> (recyclerViewItems as ArrayList<*>).size
            else -> recyclerViewItems.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (rowType) {
            0 -> {
                // This bare cast smart-casts holder for the rest of the branch, so the lateinit
                // fields can be reached without a cast each time.
                holder as ViewHolder
                holder.keyword.text = ((recyclerViewItems as ArrayList<*>)[position] as Keyword).text

                // The listener captures position as it was at bind time, and the element is read
                // from the list again only when the tap happens.
                holder.delete.setOnClickListener {

                    // The DAO lookup and the update run on the IO dispatcher, off the main thread.
                    // Both toasts are therefore handed back through runOnUiThread.
                    CoroutineScope(Dispatchers.IO).launch {
                        val searchFragment = fragment as SearchFragment
                        try {
                            var keyword: Keyword
                            searchFragment.searchNewsViewModel.apply {
                                // The stored keyword is looked up by the row's text. A null text
                                // makes the !! throw NullPointerException, which the catch below
                                // turns into the error toast.
                                keyword = keywordDao.findKeyword(((recyclerViewItems as ArrayList<*>)[position] as Keyword).text!!)
                            }
                            // Age the keyword's touch date by 30 days
                            keyword.touchDate = Date().time - 2592000000
                            searchFragment.searchNewsViewModel.update(keyword)
                            // The success toast is reached only if both the lookup and the update
                            // returned without throwing.
                            searchFragment.requireActivity().runOnUiThread(
                                KeywordDeleteToast(this@KeywordRecyclerAdapter, 0)
                            )
                        } catch (e: Exception) {
                            // Any exception from the lookup, the !! or the update ends here with
                            // result code 1.
                            searchFragment.requireActivity().runOnUiThread(
                                KeywordDeleteToast(this@KeywordRecyclerAdapter, 1)
                            )
                        }
                    }
                }
                holder.body.setOnClickListener {
                    // The tapped text is written into SearchFragment's companion keyword before
                    // searchNews is called on the held fragment.
                    SearchFragment.keyword = ((recyclerViewItems as ArrayList<*>)[position] as Keyword).text!!
                    (fragment as SearchFragment).searchNews()
                }
            }
            1 -> {
                (holder as PopularNewsRecyclerAdapter.ViewHolder).apply {
                    // In legacy mode, fromHtml drops tags and decodes entities, so "&amp;" becomes
                    // "&". toString then discards the resulting spans.
                    title.text = Html.fromHtml((recyclerViewItems[position] as PopularNews).newsItemTitle, Html.FROM_HTML_MODE_LEGACY).toString()
                    // Both branches set visibility, so a recycled card never keeps the snippet
                    // state of the row it showed before.
                    if (!(recyclerViewItems[position] as PopularNews).newsItemSnippet.isNullOrEmpty())
                        snippet.apply {
                            text = Html.fromHtml((recyclerViewItems[position] as PopularNews).newsItemSnippet, Html.FROM_HTML_MODE_LEGACY).toString()
                            visibility = View.VISIBLE
                        } else
                        snippet.visibility = View.GONE
                    source.apply {
                        var text: String = (recyclerViewItems[position] as PopularNews).newsItemSource
                        try {
                            // Jsoup strips any markup from the source name and trimming removes
                            // edge whitespace. If parsing throws, the raw source string is shown.
                            text = Jsoup.parse(text)
                                .wholeText()
                                .trim()
                        } catch (ignored: Exception) {
                        }
                        setText(text)
                    }
                    picture.apply {
                        // The picture is hidden before each load, so a recycled card does not show
                        // the previous row's image. Glide's listener receives this holder along
                        // with the value 2.
                        visibility = View.GONE
                    }
                    // Here fragment must be a FragmentActivity. override(300) requests a 300 × 300
                    // px target, and RoundedCorners(15) rounds the corners with a 15 px radius.
                    Glide.with(fragment as FragmentActivity)
                        .load((recyclerViewItems[position] as PopularNews).newsItemPicture)
                        .override(300)
                        .apply(RequestOptions().transform(RoundedCorners(15)))
                        .listener(ImageLoadListener(this, 2))
                        .into(picture)
                    // Both the tap and the long press pass action code 1 and the bound position to
                    // their handlers.
                    body.setOnClickListener(KeywordRecyclerClickListener(this@KeywordRecyclerAdapter, position, 1))
                    body.setOnLongClickListener(RssItemLongClickListener(this@KeywordRecyclerAdapter, position, 1))
                }
            }
            2 -> {
                // Related rows use RelatedRecyclerAdapter's holder, and each list element must be
                // a CharSequence.
                holder as RelatedRecyclerAdapter.ViewHolder
                holder.keyword.text = (recyclerViewItems as ArrayList<*>)[position] as CharSequence
                holder.body.apply {
                    setOnClickListener(KeywordRecyclerClickListener(this@KeywordRecyclerAdapter, position, 3))
                }
            }
            else -> {
                (holder as ViewHolder).apply {
                    // The fallback row reuses the keyword layout and shows a CharSequence element.
                    keyword.text = recyclerViewItems[position] as CharSequence
                    delete.apply {
                        // The delete button is hidden, and its listener is replaced. A recycled
                        // view therefore drops any earlier click action.
                        visibility = View.GONE
                        setOnClickListener(NoOpClickListener())
                    }
                    body.apply {
                        // This tap passes action code 0.
                        setOnClickListener(KeywordRecyclerClickListener(this@KeywordRecyclerAdapter, position, 0))
                    }
                }
            }
        }
    }

    /**
     * viewType is ignored, because the constructor value alone picks the layout. attachToRoot is
     * false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (rowType) {
            0 -> {
                val binding = KeywordListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolder(binding.root).apply {
                    body = binding.body
                    keyword = binding.keyword
                    delete = binding.delete
                }
            }
            1 -> {
                val binding =
                    PopularListNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PopularNewsRecyclerAdapter.ViewHolder(binding.root).apply {
                    // For popular-news cards, the whole root view is the tap target.
                    body = binding.root
                    title = binding.newsItemTitle
                    snippet = binding.newsItemSnippet
                    source = binding.newsItemSource
                    picture = binding.newsItemPicture
                }
            }
            2 -> {
                val binding =
                    RelatedListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                RelatedRecyclerAdapter.ViewHolder(binding.root).apply {
                    body = binding.root
                    keyword = binding.keyword
                }
            }
            else -> {
                // The fallback inflates the same keyword layout as type 0, and the bind step hides
                // its delete button.
                val binding = KeywordListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolder(binding.root).apply {
                    body = binding.body
                    keyword = binding.keyword
                    delete = binding.delete
                }
            }
        }
    }
}
