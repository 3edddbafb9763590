/*
 * Shows the outcome of a keyword deletion as a styled toast, posted to the UI thread by the
 * adapter's delete handler. The context comes from the adapter's fragment, which must be a
 * SearchFragment.
 */
package com.zalnetix.NewsMore.ui.search

import com.zalnetix.NewsMore.R

import io.github.muddz.styleabletoast.StyleableToast

class KeywordDeleteToast (
    private val adapter: KeywordRecyclerAdapter,
    private val result: Int
) :
    Runnable {
    override fun run() {
        // A result of 0 picks the success style. Every other value, such as the 1 sent from the
        // delete handler's catch block, picks the error style.
        when (result) {
            0 -> StyleableToast.makeText(
                (adapter.fragment as SearchFragment).requireContext(),
                R.style.SuccessToast,
                "키워드를 삭제 하였습니다."
            ).show()
            else -> StyleableToast.makeText(
                (adapter.fragment as SearchFragment).requireContext(),
                R.style.ErrorToast,
                "키워드 삭제에 실패하였습니다. 지속적으로 이 문제 발생시 개발자에게 문의주세요."
            ).show()

        }
    }
}
