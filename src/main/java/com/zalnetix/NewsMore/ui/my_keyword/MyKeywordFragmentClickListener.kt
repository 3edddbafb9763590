/*
 * Handles two kinds of tap, chosen by action. On the fragment's add button, it trims the keyword
 * field, saves non-blank text through the view model and clears the field, or otherwise shows an
 * error toast. On a group header, it flips that group's child list between VISIBLE and GONE.
 */
package com.zalnetix.NewsMore.ui.my_keyword

import android.view.View

import com.zalnetix.NewsMore.R

import io.github.muddz.styleabletoast.StyleableToast

/**
 * target's type must match action: 0 MyKeywordFragment, any other KeyRecyclerAcapter.ViewHolder.
 * A mismatch throws ClassCastException.
 */
class MyKeywordFragmentClickListener(private val target: Any, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                target as MyKeywordFragment
                // text!! throws if the field's text is null; the same trimmed value is checked and
                // then saved.
                if (target.binding.keyword.text!!.trim().toString() != "") {
                    target._viewModel!!.addKeyword(target.requireContext(), target.binding.keyword.text!!.trim().toString())
                    target.binding.keyword.setText("")
                } else {
                    StyleableToast.makeText(
                        target.requireContext(),
                        R.style.ErrorToast,
                        "키워드를 입력하세요."
                    )
                        .show()
                }
            }
            else -> {
                // Reached with action 5 from group rows: a tap collapses or expands that group's
                // keyword list.
                target as KeyRecyclerAcapter.ViewHolder
                // Any visibility other than VISIBLE, including INVISIBLE, becomes VISIBLE.
                if (target.recyclerView.visibility == View.VISIBLE) {
                    target.recyclerView.visibility = View.GONE
                } else {
                    target.recyclerView.visibility = View.VISIBLE
                }
            }
        }
    }
}
