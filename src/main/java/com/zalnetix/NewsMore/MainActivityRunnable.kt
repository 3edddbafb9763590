package com.zalnetix.NewsMore

class MainActivityRunnable(private val activity: MainActivity, private val action: Int) : Runnable {

    override fun run() {
        // Action 0 clears the back-press flag; any other action runs initialize().
        when (action) {
            0 -> {
                activity.isBack = false
            }
            else -> {
                activity.initialize()
            }
        }
    }
}
