/*
 * Drives a two-level keyword list. With rowType 0, each row is a Key group: its header shows the
 * name, and its nested RecyclerView gets a new KeyRecyclerAcapter with rowType 1 over that group's
 * keywords. Leaf rows show a Keyword's text. A tap on the delete icon removes it through the view
 * model, and a tap on the row asks MainActivity to search for it. The caller must set
 * recyclerViewItems, viewModel and activity before the adapter is attached, and rowType fixes
 * which holder and layout every row gets.
 */
package com.zalnetix.NewsMore.ui.my_keyword

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.MyFlexboxLayoutManager
import com.zalnetix.NewsMore.databinding.MyKeywordListBodyBinding
import com.zalnetix.NewsMore.databinding.MyKeywordListHeaderBinding
import com.zalnetix.NewsMore.room.Keyword

/**
 * rowType 0 shows Key group rows, each with a nested list. Any other value shows Keyword rows,
 * using MyKeywordRecyclerAcapter.ViewHolder.
 */
class KeyRecyclerAcapter(private val rowType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set before the adapter is attached. With rowType 0 it must be an ArrayList of Key;
     * otherwise its items are cast to Keyword.
     */
    lateinit var recyclerViewItems: List<Any>

    /**
     * Passed on to each nested child adapter; leaf rows call removeKeyword on it.
     */
    lateinit var viewModel: MyKeywordViewModel
    /**
     * Also passed to each child adapter and to the flexbox layout manager; leaf row taps cast it
     * to MainActivity.
     */
    lateinit var activity: FragmentActivity


    /**
     * Holder for group rows; onCreateViewHolder fills its fields from the header binding.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var key: TextView
        lateinit var recyclerView: RecyclerView
        lateinit var headerLayout: LinearLayout
    }


    override fun getItemCount(): Int {
        return when (rowType) {
            0 -> {
                // This cast throws ClassCastException if a rowType 0 list is not an ArrayList; the
                // element type is not checked, because generics are erased.
                recyclerViewItems as ArrayList<Key>
                recyclerViewItems.size
            }
            else -> {
                recyclerViewItems.size
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (rowType) {
            0 -> {
                val vh = holder as ViewHolder
                vh.key.text = "${(recyclerViewItems as ArrayList<Key>)[position].name}"
                vh.recyclerView.setHasFixedSize(true)
                // A fresh layout manager and child adapter are built on every bind, so a recycled
                // header is given the current group's keywords rather than the previous ones.
                val layoutManager = MyFlexboxLayoutManager(activity)
                layoutManager.setFlexWrap(FlexWrap.WRAP)
                layoutManager.flexDirection = FlexDirection.ROW
                vh.recyclerView.layoutManager = layoutManager
                // The child takes this adapter's viewModel and activity, so both must already be
                // set here. Its items are the group's keywords cast to List<Keyword>, so each
                // element must be a Keyword when it is bound.
                val adapter = KeyRecyclerAcapter(1)
                adapter.viewModel = viewModel
                adapter.activity = activity
                adapter.recyclerViewItems =
                    (recyclerViewItems as ArrayList<Key>)[position].keywords as List<Keyword>
                vh.recyclerView.adapter = adapter
                // Action 5 falls to the listener's else branch: a header tap toggles the child
                // list between VISIBLE and GONE.
                vh.headerLayout.setOnClickListener(
                    MyKeywordFragmentClickListener(
                        vh,
                        5
                    )
                )
            }
            else -> {
                val viewHolder = holder as MyKeywordRecyclerAcapter.ViewHolder
                // 리스트셀의 키워드 텍스트 설정
                viewHolder.keyword.text = (recyclerViewItems[position] as Keyword).text
                // 삭제 버튼 클릭 시 리스너
                viewHolder.delete.setOnClickListener {
                    // Deletion is by the Keyword's rowId, passed to the view model together with
                    // the activity.
                    viewModel.removeKeyword(
                        activity,
                        (recyclerViewItems[position] as Keyword).rowId
                    )
                }
                // 로우 클릭 시 리스너
                viewHolder.body.setOnClickListener {
                    // A null text does nothing; otherwise activity must be a MainActivity or the
                    // cast throws.
                    val text = (recyclerViewItems[position] as Keyword).text
                    if (text != null) {
                        (activity as MainActivity).sendSearch(text)
                    }
                }
            }
        }
    }

    /**
     * viewType is ignored; the layout depends only on rowType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Leaf rows use MyKeywordRecyclerAcapter.ViewHolder, and its three lateinit fields are set
        // here before onBindViewHolder reads them.
        when (rowType) {
            0 -> {
                val binding = MyKeywordListHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                val holder = ViewHolder(binding.root)
                holder.key = binding.key
                holder.recyclerView = binding.childList
                holder.headerLayout = binding.headerLayout
                return holder
            }
            else -> {
                val binding =
                    MyKeywordListBodyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = MyKeywordRecyclerAcapter.ViewHolder(binding.root)
                holder.body = binding.body
                holder.keyword = binding.keyword
                holder.delete = binding.delete
                return holder
            }
        }
    }
}
