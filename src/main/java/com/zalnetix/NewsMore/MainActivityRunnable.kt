package com.zalnetix.NewsMore

class MainActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {

    override fun run() {
        // Kind 0 clears the back-press flag; any other kind runs initialize().
        when (kind) {
            0 -> {
                activity.isBack = false
            }
            else -> {
                activity.initialize()
            }
        }
    }
}
