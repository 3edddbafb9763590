/*
 * Keeps one inline adaptive banner AdView per requested width in a shared map that keeps insertion
 * order. loadListBanner builds a view, sizes it and starts its load only when that width has no
 * entry yet. A later call with the same width does nothing. A closed ad makes the same view
 * request a new one.
 */
package com.zalnetix.NewsMore.ad

import android.content.Context
import android.util.TypedValue
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zalnetix.NewsMore.R

object AdManager {
    @JvmField
    val listBannerMap = LinkedHashMap<Int, AdView>()

    fun loadListBanner(context: Context, width: Int) {
        // The width is the map key, so each distinct width gets at most one banner, however many
        // times this runs.
        if (listBannerMap[width] == null) {
            listBannerMap[width] = AdView(context)
            listBannerMap[width]?.adUnitId = context.getString(R.string.banner_id)

            listBannerMap[width]?.let {
                val displayMetrics = context.resources.displayMetrics
                // Banner width in dp: the given width minus both side margins, or the screen width if that leaves nothing
                val dpWidth = displayMetrics.run {
                    val deviceDensity = density
                    // getDimension already gives pixels, so the margins are taken as pixels.
                    val margin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.margin_6),
                        context.resources.displayMetrics
                    ) * 2
                    (width - margin).toInt().let { width ->
                        if (width <= 0) {
                            (widthPixels - TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_PX,
                                context.resources.getDimension(R.dimen.margin_6),
                                context.resources.displayMetrics
                            ) * 2).toInt()
                        } else {
                            width
                        }
                    } / deviceDensity
                }
                // Worked example: width 1080 px, margin resolving to 18 px and density 3 give
                // (1080 - 36) / 3 = 348 dp. A width of 0 falls back to the screen width instead.
                it.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, dpWidth.toInt()))
            }

            listBannerMap[width]?.loadAd(AdRequest.Builder().build())
            // On close, the view is looked up by the same width key and asked for a fresh ad.
            listBannerMap[width]?.adListener = object : AdListener() {
                override fun onAdClosed() {
                    listBannerMap[width]?.loadAd(AdRequest.Builder().build())
                }
            }
        }
    }
}
