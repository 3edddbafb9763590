package com.zalnetix.NewsMore.ui.my_keyword

import android.text.method.PasswordTransformationMethod
import android.view.View

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.android.material.textfield.PasswordToggleEndIconDelegate
import com.zalnetix.NewsMore.R

import io.github.muddz.styleabletoast.StyleableToast

/**
 * target's type must match classId: 0 MyKeywordFragment, 2-4 end-icon delegates, any other
 * KeyRecyclerAcapter.ViewHolder. A mismatch throws ClassCastException.
 */
class MyKeywordFragmentClickListener(private val target: Any, private val classId: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                target as MyKeywordFragment
                // Same trim-and-reject rule as the Done key in MyKeywordFragment.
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
            1 -> {
                target as MaterialDatePicker<Any>
                target.getDateSelector()
                throw NullPointerException()
            }
            2 -> {
                target as ClearTextEndIconDelegate
                val editText = target.editText
                // Nothing happens while the delegate has no edit text.
                if (editText != null) {
                    editText.text?.clear()
                    target.refreshIconState()
                }
            }
            3 -> {
                target as DropdownMenuEndIconDelegate
                target.showHideDropdown()
            }
            4 -> {
                target as PasswordToggleEndIconDelegate
                if (target.editText != null) {
                    // Keeps the caret end so it can be put back after the transformation method is
                    // swapped.
                    val selection: Int = target.editText.selectionEnd
                    // Toggles between masked and plain text.
                    if (target.editText?.transformationMethod is PasswordTransformationMethod) {
                        target.editText.transformationMethod = null
                    } else {
                        target.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, so nothing is restored then.
                    if (selection >= 0) {
                        target.editText.setSelection(selection)
                    }
                    target.refreshIconState()
                }
            }
            else -> {
                // Reached with classId 5 from group rows: a tap collapses or expands that group's
                // keyword list.
                target as KeyRecyclerAcapter.ViewHolder
                if (target.recyclerView.visibility == View.VISIBLE) {
                    target.recyclerView.visibility = View.GONE
                } else {
                    target.recyclerView.visibility = View.VISIBLE
                }
            }
        }
    }
}
