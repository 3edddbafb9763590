/*
 * Handles clicks in MainActivity's two drawer dialogs. Type 0 maps a theme row to a setTheme name,
 * and any other type opens this app's store page.
 */
package com.zalnetix.NewsMore

import android.content.DialogInterface

class ThemeAndStoreDialogListener(private val activity: MainActivity, private val dialogType: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dialog type 0 is the theme picker: items 0, 1 and 2 map to light, dark and default.
        when (dialogType) {
            0 -> {
                when (which) {
                    0 ->
                        activity.setTheme("light")
                    1 ->
                        activity.setTheme("dark")
                    2 ->
                        activity.setTheme("default")
                }
                // An index outside 0–2 leaves the theme unchanged, but the dialog is still
                // dismissed.
                dialog.dismiss()
            }
            else -> {
                // Galaxy Store installs open its product page; any other or unknown installer
                // opens the Play market details page for the same package.
                val installName = activity.installerName
                if (installName?.contains("com.sec.android.app.samsungapps") == true) {
                    activity.uriExecution("samsungapps://ProductDetail/${activity.packageName}")
                } else {
                    activity.uriExecution("market://details?id=${activity.packageName}")
                }
            }
        }
    }
}
