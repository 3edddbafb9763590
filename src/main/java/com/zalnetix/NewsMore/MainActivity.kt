/*
 * Hosts the app's single screen. onCreate applies the saved night mode, holds the splash screen,
 * wires the bottom or rail navigation bar to the nav host, and starts a consent request before ads
 * load. initialize() releases the splash and does the startup work. It can be reached from the
 * consent listener on success or error, from the immediate canRequestAds check, or from a
 * five-second fallback runnable, and the isInitialize flag lets only the first call through. The
 * dialog listener, the back-press runnable and the consent listener call back into this class's
 * public members. Banner ads in AdManager.listBannerMap follow the activity's pause, resume and
 * destroy.
 */
package com.zalnetix.NewsMore

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.zalnetix.NewsMore.ad.AdManager
import com.zalnetix.NewsMore.ad.GoogleMobileAdsConsentManager
import com.zalnetix.NewsMore.databinding.ActivityMainBinding
import com.zalnetix.NewsMore.ui.search.SearchFragment
import io.github.muddz.styleabletoast.StyleableToast
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class MainActivity : AppCompatActivity() {

    /**
     * Told when consent gathering ends, with the form's error or null.
     */
    fun interface FinishCallback {
        fun consentGatheringComplete(error: FormError?)
    }

    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavHostController
    /**
     * True during the two-second window after a first back press at the root of navigation.
     * quitRunnable (action 0) clears it, and a second press while it is set finishes the activity.
     */
    var isBack: Boolean = false
    /**
     * Main-thread handler that owns the pending quitRunnable, so the second back press can cancel
     * it with removeCallbacks.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    val quitRunnable: MainActivityRunnable = MainActivityRunnable(this, 0)

    /**
     * Guards the MobileAds setup inside initialize() so the SDK is set up at most once for this
     * activity instance.
     */
    val isMobileAdsInitializeCalled = AtomicBoolean(false)

    lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    /**
     * Set by the first initialize() call; every later call from the consent callbacks or the
     * fallback timer returns at once.
     */
    var isInitialize = false
    /**
     * Kept as a field so initialize() can replace the keep-on-screen condition installed in
     * onCreate.
     */
    lateinit var splashScreen: SplashScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sharedPreferences =
            getSharedPreferences("appStorage", MODE_PRIVATE)

        // The stored name defaults to "dark", so a first launch starts in night mode. Any other
        // name, such as "default" from the theme dialog, falls through to follow-system on API 29+
        // or auto-battery below that.
        val oldConfig = sharedPreferences.getString("theme", "dark")

        // Each branch sets the mode only when it differs from the current one, since setting a new
        // default night mode makes AppCompat recreate started activities.
        when {
            oldConfig == "light" ->
                if(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            oldConfig == "dark" ->
                if(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
        }

        splashScreen = installSplashScreen()
        // Returning true holds the splash on screen until initialize() installs a condition that
        // returns false.
        splashScreen.setKeepOnScreenCondition {
            true
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A window whose smaller side is under 600dp is locked to portrait; a larger one follows
        // the user's rotation setting in any orientation.
        requestedOrientation = if(this.compactScreen())
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER

        binding.container.addView(OrientationLockView(this, 0))

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.bottom_nav_host_fragment_activity_main) as NavHostFragment
        navController = navHostFragment.navController as NavHostController
        // Both bars are nullable in the binding, so whichever one the current layout inflates is
        // wired to the same controller.
        binding.bottomNavView?.setupWithNavController(navController)
        binding.railNavView?.setupWithNavController(navController)

        // Locked closed so edge swipes can't open the drawer; openDrawer from code still works,
        // which is how navigationOpen shows it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // Back first closes an open end drawer, then pops the navigation stack; the two-press exit
        // applies only when navigateUp has nothing to pop.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.END)
                } else if(!navController.navigateUp()) {
                    if (!isBack) {
                        isBack = true
                        // The toast tells the user that one more back press will close the app.
                        StyleableToast.makeText(
                            this@MainActivity,
                            "뒤로 버튼을 한번 더 누르시면 종료됩니다.",
                            R.style.QuitToast
                        ).show()
                        // If no second press comes within 2000 ms, quitRunnable clears isBack and
                        // the next press starts the sequence over.
                        handler.postDelayed(quitRunnable, 2000);
                    } else {
                        // The pending reset is cancelled before finishing so it does not run after
                        // the activity has closed.
                        handler.removeCallbacks(quitRunnable)
                        finish()
                    }
                }
            }
        })
        binding.navView.setNavigationItemSelectedListener {
            navigationOpen(it)
            // The drawer closes, then its item opens the bookmarks, the theme picker or the store.
            when (it.itemId) {
                R.id.nav_bookmark -> startActivity(Intent(this, MyBookmarkActivity::class.java))
                // The index of the tapped theme row reaches ThemeAndStoreDialogListener (type 0)
                // as its which argument.
                R.id.nav_theme -> AlertDialog.Builder(this).setTitle(R.string.title_theme)
                    .setItems(R.array.theme, ThemeAndStoreDialogListener(this, 0)).show()
                // Only the positive button gets the type-1 listener; cancel passes null, so that
                // button just closes the dialog.
                R.id.nav_store -> AlertDialog.Builder(this).setMessage(R.string.store_message)
                    .setPositiveButton(R.string.title_store, ThemeAndStoreDialogListener(this, 1))
                    .setNegativeButton(R.string.cancel, null).show()
            }
            // Returning true marks the selection as handled, so the drawer shows the item as
            // selected.
            true
        }
        // The bar's drawer item is no tab: its own listener takes the click before the navigation.
        binding.bottomNavView?.menu?.findItem(R.id.nav_drawer)?.setOnMenuItemClickListener { navigationOpen(it); true }
        binding.railNavView?.menu?.findItem(R.id.nav_drawer)?.setOnMenuItemClickListener { navigationOpen(it); true }

        // The application context is used because the manager is kept in a shared instance that
        // can outlive this activity.
        val context: Context = applicationContext
        // Set up an instance of the Google Mobile Ads Consent Manager.
        googleMobileAdsConsentManager =
            GoogleMobileAdsConsentManager.instance ?: synchronized(GoogleMobileAdsConsentManager) {
                GoogleMobileAdsConsentManager.instance
                    ?: GoogleMobileAdsConsentManager(context).also {
                        GoogleMobileAdsConsentManager.instance = it
                    }
            }

        val consentListener : MainActivityConsentListener = MainActivityConsentListener(this)

        val debugSettings =
            ConsentDebugSettings.Builder(this)
                .addTestDeviceHashedId("EC2DC47C886793C786E44277E402AB2C")
                .build()

        // Create a ConsentRequestParameters object
        val params = ConsentRequestParameters
            .Builder()
            .build()

        // Requests an update to the user's consent information.
        googleMobileAdsConsentManager.consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // Success and failure both go to the listener, which logs any error and then
                // decides on initialize() from canRequestAds.
                consentListener.consentGatheringComplete(null)
            },
            { error: FormError ->
                consentListener.consentGatheringComplete(error)
            },
        )

        // Consent stored from an earlier run may already allow ads, so initialize() can run
        // without waiting for the update callback.
        if(googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
            this.initialize()
        }

        // Fallback: after five seconds initialize() runs whatever the consent state is, so the
        // splash is released at most about five seconds after onCreate.
        Handler(Looper.getMainLooper()).postDelayed(MainActivityRunnable(this, 1), 5000)
    }

    /**
     * Asks Play for a review flow and launches it on this activity only when the request succeeds.
     * Every outcome is just logged, and the rest of the app never waits on it.
     */
    fun googleInappReview() {
        val context: Context = applicationContext ?: this
        val manager: ReviewManager = ReviewManagerFactory.create(context)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                Log.i("inappLog", "Success GoogleInappReview")
                val reviewInfo: ReviewInfo = task.result
                // The flow is launched with this activity, while the manager was created from the
                // application context.
                val flow: Task<Void> = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Log.i("inappLog", "Complete GoogleInappReview")
                }
            } else {
                // There was some problem, continue regardless of the result.
                Log.i("inappLog", "Fail GoogleInappReview")
            }
        }
    }

    /**
     * Does its work only on the first call. It releases the splash and sets up muted ads. It then
     * acts on a "uri" or "keyword" extra from the launching intent, may ask for an in-app review,
     * and counts the run in preferences.
     */
    fun initialize() {
        if(isInitialize) {
            return
        }

        isInitialize = true
        splashScreen.setKeepOnScreenCondition{
            false
        }

        if (!isMobileAdsInitializeCalled.get()) {
            isMobileAdsInitializeCalled.set(true)
            MobileAds.initialize(this)
            // Ads play silent: the app's ad volume is set to zero and ad audio is muted.
            MobileAds.setAppVolume(0.0f)
            MobileAds.setAppMuted(true)
        }

        intent.getStringExtra("uri")?.let {
            // An empty "uri" extra is ignored rather than passed to ACTION_VIEW.
            if(it != "") {
                uriExecution(it)
            }
        }

        intent.getStringExtra("keyword")?.let {
            // sendSearch runs 500 ms later on the main thread, after the splash has been released.
            Handler(Looper.getMainLooper()).postDelayed({
                sendSearch(it)
            }, 500)
        }

        AppUpdateManagerFactory.create(applicationContext)?.let {
            val task: Task<AppUpdateInfo>? = it.appUpdateInfo

            task?.addOnSuccessListener {

            }
        }

        val sharedPreferences = getSharedPreferences("appStorage", MODE_PRIVATE)
        val playCount = sharedPreferences.getInt("playCount", 0)

        // playCount counts earlier initialize() runs. A value of 1, 6, 11 and so on asks for a
        // review: the second counted run reads 1 (1 % 5 == 1), then stores 2.
        if (playCount % 5 == 1) {
            val installName = installerName
            // Installs made through the Galaxy Store use its broadcast-based review request; any
            // other installer, or none, gets the Play review flow.
            if (installName?.contains("com.sec.android.app.samsungapps") == true) {
                // Galaxy Store in-app review; any failure just skips the request
                run samsungReview@{
                    try {
                        // Each failed lookup returns from the labelled run block, which skips only
                        // the review; the counter update below still runs.
                        packageManager.getPackageInfo(packageName, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.i("inappLog", "PackageManager.NameNotFoundException $packageName")
                        return@samsungReview
                    }

                    try {
                        val appInfo = packageManager.getApplicationInfo("com.sec.android.app.samsungapps", PackageManager.GET_META_DATA)
                        // The store's metadata value for in-app review is read with 0 as the
                        // default, and 0 ends the request here.
                        val inappReviewVersion: Int = appInfo.metaData.getInt("com.sec.android.app.samsungapps.review.inappReview", 0)
                        if (inappReviewVersion == 0) {
                            Log.i("inappLog", "inappReviewVersion")
                            return@samsungReview
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        Log.i("inappLog", "PackageManager.NameNotFoundException com.sec.android.app.samsungapps")
                        return@samsungReview
                    }

                    try {
                        // The request is sent only to the store's package and carries this app's
                        // package name as callerPackage. The store's reply is a separate broadcast
                        // with the response action, which the receiver registered below listens
                        // for.
                        val queryReviewIntent = Intent("com.sec.android.app.samsungapps.REQUEST_INAPP_REVIEW_AUTHORITY")
                        queryReviewIntent.`package` = "com.sec.android.app.samsungapps"
                        queryReviewIntent.putExtra("callerPackage", packageName)
                        sendBroadcast(queryReviewIntent)
                        val responseReviewFilter = IntentFilter()
                        responseReviewFilter.addAction("com.sec.android.app.samsungapps.RESPONSE_INAPP_REVIEW_AUTHORITY")
                        // Receives the Galaxy Store's answer to the review authority request
                        val reviewAuthorityReceiver = object : BroadcastReceiver() {
                            override fun onReceive(context: Context, intent: Intent) {
                            }
                        }
                        // On API 33+ a runtime receiver must state whether it is exported;
                        // RECEIVER_EXPORTED lets it receive the store app's broadcast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            this.registerReceiver(
                                reviewAuthorityReceiver,
                                responseReviewFilter,
                                Context.RECEIVER_EXPORTED
                            )
                        } else {
                            this.registerReceiver(
                                reviewAuthorityReceiver,
                                responseReviewFilter
                            )
                        }
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        Log.i("inappLog", "SecurityException $packageName")
                    }
                }
            } else {
                googleInappReview()
            }
        }

        // The counter advances on every counted run, whether or not a review was asked for.
        sharedPreferences.edit().putInt("playCount", playCount + 1).apply()
    }

    /**
     * Opens the URI in whatever app handles ACTION_VIEW for it. When no app does, the exception is
     * printed and the call returns without anything else happening.
     */
    fun uriExecution(uri: String?) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the end-side drawer: closes it when it is open, otherwise opens it.
     */
    fun navigationOpen(item: MenuItem) {
        val isRight = binding.drawerLayout.isDrawerOpen(GravityCompat.END)
        val gravity: Int = GravityCompat.END

        if (isRight) {
            binding.drawerLayout.closeDrawer(gravity)
        } else {
            // Throws IllegalArgumentException when no drawer has this gravity
            binding.drawerLayout.openDrawer(gravity)
        }
    }

    /**
     * Every banner held in AdManager.listBannerMap is destroyed before the activity itself is torn
     * down.
     */
    override fun onDestroy() {
        for (entry in AdManager.listBannerMap) {
            entry.value.destroy()
        }

        super.onDestroy()
    }

    /**
     * Banners pause before super.onPause and resume after super.onResume, so they run only while
     * the activity is resumed.
     */
    public override fun onPause() {
        for (entry in AdManager.listBannerMap) {
            entry.value.pause()
        }

        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        for (entry in AdManager.listBannerMap) {
            entry.value.resume()
        }
    }

    /**
     * Applies a theme only when it differs from the stored name, using the same mapping as
     * onCreate. The new name is then saved so the next launch starts with it; "default" maps to
     * follow-system on API 29+ or auto-battery below that.
     */
    fun setTheme(theme: String) {
        val sharedPreferences =
            getSharedPreferences("appStorage", MODE_PRIVATE)

        val oldConfig = sharedPreferences.getString("theme", "dark")

        if (oldConfig != theme) {
            when {
                theme == "light" ->
                    if(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                theme == "dark" ->
                    if(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                    if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    }
                AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY ->
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            }

            sharedPreferences.edit().putString("theme", theme).apply()
        }
    }

    /**
     * On API 30+ reads the initiating installer from the install source info, leaving null if the
     * lookup fails. Older versions use the deprecated installer-package query. Null means no
     * installer is known.
     */
    val installerName: String?
        get() {
            var installerName: String? = null
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                try {
                    installerName = packageManager.getInstallSourceInfo(packageName).initiatingPackageName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            } else {
                @Suppress("DEPRECATION")
                installerName = packageManager.getInstallerPackageName(packageName)
            }
            return installerName
        }

    /**
     * Measures the largest window this activity could get and converts it from pixels to dp.
     * Example: 1080×2400 px at density 2.625 gives about 411×914 dp; the smaller side, 411, is
     * under 600, so the screen counts as compact.
     */
    fun compactScreen(): Boolean {
        val metrics = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this)
        val widthDp = metrics.bounds.width() /
                resources.displayMetrics.density
        val heightDp = metrics.bounds.height() /
                resources.displayMetrics.density
        val smallestWidthDp = min(widthDp, heightDp)

        return smallestWidthDp < 600f
    }

    /**
     * The keyword is stored on SearchFragment first, and then the search tab is selected on
     * whichever navigation bar the layout has.
     */
    fun sendSearch(keyword: String) {
        SearchFragment.keyword = keyword

        binding.bottomNavView?.selectedItemId = R.id.bottom_nav_search
        binding.railNavView?.selectedItemId = R.id.bottom_nav_search
    }
}
