/*
 * Runnable that reports the outcome of saving a news item as a styled toast in the adapter's
 * context, with the result code choosing the message and style.
 */
package com.zalnetix.NewsMore

import io.github.muddz.styleabletoast.StyleableToast

/**
 * result 0 means saved and 1 already saved, both in the success style; anything else a failed
 * save, in the error style.
 */
class NewsSaveToast(
    private val adapter: RssRecyclerAdapter,
    private val result: Int = 0,
    ): Runnable {
        /**
         * Showing a toast needs a thread with a Looper, so run must execute on one such as the
         * main thread, not on a background dispatcher.
         */
        override fun run() {
            when (result) {
                0 -> {
                    StyleableToast.makeText(
                        adapter.context,
                        R.style.SuccessToast,
                        "내 뉴스에 저장 하였습니다."
                    ).show()
                }
                1 -> {
                    StyleableToast.makeText(
                        adapter.context,
                        R.style.SuccessToast,
                        "이미 저장 된 뉴스 입니다."
                    ).show()
                }
                else -> {
                    StyleableToast.makeText(
                        adapter.context,
                        R.style.ErrorToast,
                        "내 뉴스 저장에 실패하였습니다. 지속적으로 이 문제 발생시 개발자에게 문의주세요."
                    ).show()
                }
            }
        }
    }
