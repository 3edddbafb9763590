/*
 * Click handler for a news row that either opens the article inside the app or shows a popup menu
 * for it. The adapter and item position are fixed when the listener is created at bind time. The
 * menu's item clicks are handed to RssPopupMenuItemClickListener for the same position.
 */
package com.zalnetix.NewsMore

import android.content.Intent
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.PopupMenu

/**
 * An action of 0 opens the article in NewsDetailActivity. Any other value shows the item's popup menu
 * anchored to the clicked view.
 */
class RssItemClickListener(
    private val adapter: RssRecyclerAdapter,
    private val position: Int,
    private val action: Int = 0,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // 리사이클러뷰 아템을 클릭 했을 경우
                // 해당 링크로 이동
                val context = adapter.context
                val intent = Intent(context, NewsDetailActivity::class.java)
                // The link is read from the adapter's list when the click happens, and a row whose
                // rss is null throws here.
                intent.putExtra("link", adapter.recyclerViewItems[position].rss!!.link)
                context.startActivity(intent)
            }
            else -> {
                val context = adapter.context

                // The ContextThemeWrapper applies the PopupMenu style to the popup, whose items
                // come from news_list_menu.
                val popupMenu =
                    PopupMenu(ContextThemeWrapper(context, R.style.PopupMenu), view)
                popupMenu.menuInflater.inflate(R.menu.news_list_menu, popupMenu.menu)

                // No adapterType is passed, so the menu listener takes its default 0 branch for
                // news-list items.
                popupMenu.setOnMenuItemClickListener(
                    RssPopupMenuItemClickListener(
                        adapter,
                        position
                    )
                )

                // 메뉴 아이콘 표시, Q 미만은 리플렉션으로 강제 표시
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    popupMenu.setForceShowIcon(true)
                } else {
                    try {
                        // Below Q, the popup's mPopup field is read by reflection, and
                        // setForceShowIcon(true) is invoked on the object it holds.
                        val fields = popupMenu.javaClass.declaredFields
                        for (field in fields) {
                            if ("mPopup" == field.name) {
                                field.isAccessible = true
                                val menuPopupHelper = field[popupMenu]
                                val classPopupHelper =
                                    Class.forName(menuPopupHelper.javaClass.name)
                                val setForceIcons = classPopupHelper.getMethod(
                                    "setForceShowIcon",
                                    Boolean::class.javaPrimitiveType
                                )
                                setForceIcons.invoke(menuPopupHelper, true)
                            }
                        }
                    } catch (e: Exception) {
                        // Any reflection failure is only printed, and the menu is still shown
                        // without icons.
                        e.printStackTrace()
                    }
                }

                popupMenu.show()
            }

        }
    }
}
