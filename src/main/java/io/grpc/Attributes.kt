/*
 * Stores immutable sets of identity-keyed attributes, and provides a Builder that holds two
 * untyped slots, base and newdata, plus a classId. Each Builder constructor fills the slots for
 * one role, and each method casts them to the types that role needs. Calling a method on a builder
 * set up for a different role therefore fails with a ClassCastException. For attributes, set
 * collects entries in newdata and build merges in the base entries not overridden. Other roles
 * cover a per-thread object pool, persisting an installation entry to a JSON file, a dependency
 * query, image-loading callbacks, view bounds checks, splash theming, observer forwarding and file
 * locking.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.grpc

import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.TypedValue
import android.view.View

import androidx.constraintlayout.core.SolverVariable
import androidx.constraintlayout.core.`SolverVariable$Type$EnumUnboxingSharedUtility`
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.`SplashScreen$Impl$setKeepOnScreenCondition$1`
import androidx.core.view.`DifferentialMotionFlingController$$ExternalSyntheticLambda0`
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.EmojiProcessor
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.TypefaceEmojiSpan
import androidx.emoji2.text.UnprecomputeTextOnModificationSpannable
import androidx.privacysandbox.ads.adservices.java.internal.`CoroutineAdapterKt$$ExternalSyntheticLambda0`
import androidx.recyclerview.widget.ViewBoundsCheck
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.transition.`Transition$1`
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.model.`WorkTagDao_Impl$1`

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.SourceGenerator
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zzbk
import com.google.android.gms.ads.internal.util.zzbo
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.cloudmessaging.zze
import com.google.android.gms.cloudmessaging.zzx
import com.google.android.gms.internal.ads.zzaqh
import com.google.android.gms.internal.ads.zzaqm
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.measurement.internal.zzgu
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzju
import com.google.android.gms.measurement.internal.zzlj
import com.google.android.gms.measurement.internal.zzoh
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.ViewUtils
import com.google.android.play.core.review.zzi
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.installations.local.AutoValue_PersistedInstallationEntry
import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.R

import io.grpc.internal.InsightBuilder
import io.grpc.okhttp.internal.Headers
import io.grpc.okhttp.internal.proxy.HttpUrl
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.operators.maybe.MaybeOnErrorNext

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.nio.channels.FileChannel
import java.util.ArrayDeque
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Supplier

import kotlin.coroutines.coroutineContext
import kotlin.io.CloseableKt
import kotlin.text.CharsKt

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.`Entities$$ExternalSyntheticLambda0`
import org.jsoup.nodes.`Entities$$ExternalSyntheticThreadLocal1`
import org.jsoup.parser.ParseError

/**
 * Keys are held in an IdentityHashMap, so two keys match only when they are the same object, even
 * if equals would say otherwise.
 */
class Attributes(@JvmField val data: IdentityHashMap<Any?, Any?>) {

    /**
     * Two sets are equal when the other object is exactly an Attributes, has the same size, and
     * holds every key here by identity with a value that Jsoup.equal accepts. Since identity keys
     * can't collide, equal sizes plus one-way containment mean the key sets are the same.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        val that: Attributes
        // Comparing the exact class rejects subclasses, so a subclass instance is never equal to a
        // plain one in either direction.
        if (o != null && o.javaClass == Attributes::class.java) {
            that = o as Attributes
        } else {
            return false
        }
        // Size is checked first, so the loop below only has to prove that this map's keys are
        // contained in the other map.
        if (data.size != that.data.size) {
            return false
        }
        for ((key, value) in data) {
            if (!that.data.containsKey(key)) {
                return false
            }
            if (!Jsoup.equal(value, that.data[key])) {
                return false
            }
        }
        return true
    }

    /**
     * Per-entry hashes are summed, so the result does not depend on the map's iteration order,
     * just as equals ignores order.
     */
    override fun hashCode(): Int {
        var result = 0
        for ((key, value) in data) {
            // contentHashCode of [key, value] starts at 1 and computes 31*(31 + keyHash) +
            // valueHash; with keyHash 1 and valueHash 2 that is 31*32 + 2 = 994.
            result += arrayOf(key, value).contentHashCode()
        }
        return result
    }

    override fun toString(): String {
        return data.toString()
    }

    companion object {
        /**
         * Every caller shares this one instance, and its data map is a public mutable field, so
         * writing into it would change EMPTY everywhere.
         */
        @JvmField
        val EMPTY = Attributes(IdentityHashMap())
    }

    /**
     * Holds two values, [base] and [newdata], whose meaning depends on [classId];
     * each constructor sets up one of its uses.
     */
    open class Builder : EmojiProcessor.EmojiProcessCallback<Any?>, DataFetcher.DataCallback<Any>,
        ResourceEncoder<Any>, zzaqh, Continuation<Any?, Any?>, OnApplyWindowInsetsListener, MaybeObserver<Any>,
        Flow<Any?> {
        /**
         * Only toString and two constructors branch on this value; the other methods rely on the
         * caller having built the builder for the matching role.
         */
        @JvmField
        val classId: Int
        /**
         * Its type depends on the role: an Attributes, a thread-local, a File, a database, an
         * observer, an activity and so on; each method casts it as it needs.
         */
        @JvmField
        var base: Any? = null
        /**
         * Its type also depends on the role. For attributes it is the pending IdentityHashMap, and
         * it stays null until set is called.
         */
        @JvmField
        var newdata: Any? = null

        /**
         * Stores both slots exactly as given, with no checks, so the caller must pass values
         * matching the role that classId selects.
         */
        constructor(classId: Int, base: Any?, newdata: Any?) {
            this.classId = classId
            this.base = base
            this.newdata = newdata
        }

        /**
         * Returns a pooled object from the calling thread's deque, or a new one from the Supplier
         * in newdata when the pool is empty. base must be the thread-local created by the Supplier
         * constructor. Objects come back through release.
         */
        fun borrow(): Any? {
            val base = this.base as `Entities$$ExternalSyntheticThreadLocal1`
            // The thread-local holds a SoftReference, which the garbage collector may clear under
            // memory pressure. Its referent is then null, and an empty deque is installed in its
            // place, so the whole pool is lost.
            var deque = (base.get() as SoftReference<*>).get() as ArrayDeque<Any?>?
            if (deque == null) {
                deque = ArrayDeque()
                base.set(SoftReference(deque))
            }
            // pop takes the most recently released object, so the pool is used last in, first out.
            if (!deque.isEmpty()) {
                return deque.pop()
            }
            // The Supplier is only consulted when the pool is empty; its result is not pooled
            // until the caller passes it to release.
            return (newdata as Supplier<*>).get()
        }

        /**
         * When set has been called, the pending map gets every base entry whose key it lacks,
         * becomes the new base, and the pending slot is cleared. For example, base {a→1, b→2}
         * followed by set(b, 3) builds {b→3, a→1}. Calling build again returns that same instance.
         */
        fun build(): Attributes {
            if ((newdata as IdentityHashMap<Any?, Any?>?) != null) {
                // new attrs overwrite base attrs, so only missing keys are copied from base
                for ((key, value) in (base as Attributes).data) {
                    // containsKey is an identity check, so a base key is kept unless the very same
                    // key object was set.
                    if (!(newdata as IdentityHashMap<Any?, Any?>).containsKey(key)) {
                        (newdata as IdentityHashMap<Any?, Any?>)[key as `Attributes$Key`<*>] = value
                    }
                }
                // The pending map is handed to Attributes without copying. Clearing newdata on the
                // next line therefore stops a later set from writing into the map of an already
                // built instance.
                base = Attributes(newdata as IdentityHashMap<Any?, Any?>)
                newdata = null
            }
            // If set was never called, the original base instance is returned unchanged, with no
            // copy.
            return base as Attributes
        }

        /**
         * Runs the action in base with a SafeCollector that wraps the downstream collector, then
         * collects the upstream flow in newdata straight into the original collector. If the
         * action throws, the upstream is never collected.
         */
        override suspend fun collect(collector: FlowCollector<Any?>) {
            // Runs the start action on a safe collector before collecting the upstream flow.
            val safeCollector = SafeCollector(collector, coroutineContext)
            try {
                (base as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
            } finally {
                // The safe collector's intercepted continuation is released even when the action
                // throws.
                safeCollector.releaseIntercepted()
            }
            (newdata as Flow<Any?>).collect(collector)
        }

        /**
         * Requires the resource to hold a BitmapDrawable. Its bitmap is wrapped in a
         * BitmapResource backed by the pool in base, and encoding is delegated to the
         * BitmapEncoder in newdata.
         */
        override fun encode(resource: Resource<Any>, file: File, options: Options): Boolean {
            return (newdata as BitmapEncoder).encode(
                BitmapResource((resource.get() as BitmapDrawable).bitmap, base as BitmapPool),
                file,
                options
            )
        }

        /**
         * Walks child indexes from fromIndex toward toIndex, which is excluded. The first child
         * matching preferredBoundFlags is returned at once. Otherwise the last child matching
         * acceptableBoundFlags is returned, or null. A flag argument of 0 skips that check, and
         * when fromIndex equals toIndex nothing is visited.
         */
        fun findOneViewWithinBoundFlags(
            fromIndex: Int,
            toIndex: Int,
            preferredBoundFlags: Int,
            acceptableBoundFlags: Int
        ): View? {
            val newdata = this.newdata as ViewBoundsCheck.BoundFlags
            val base = this.base as ViewBoundsCheck.Callback
            val parentStart = base.parentStart
            val parentEnd = base.parentEnd
            // The step is +1 when walking forward and -1 otherwise; fromIndex 5 and toIndex 0
            // visit 5, 4, 3, 2, 1.
            val next = if (toIndex > fromIndex) 1 else -1
            var acceptableMatch: View? = null
            var i = fromIndex
            while (i != toIndex) {
                val child = base.getChildAt(i)
                val childStart = base.getChildStart(child)
                val childEnd = base.getChildEnd(child)
                // The single BoundFlags in newdata is overwritten for every child and every check.
                // After the call it holds the last child and mask tested, and
                // isViewWithinBoundFlags writes into the same object.
                newdata.mRvStart = parentStart
                newdata.mRvEnd = parentEnd
                newdata.mChildStart = childStart
                newdata.mChildEnd = childEnd
                // The preferred mask is tested before the acceptable one, so a child matching both
                // is returned immediately.
                if (preferredBoundFlags != 0) {
                    newdata.mBoundFlags = preferredBoundFlags
                    if (newdata.boundsMatch()) {
                        return child
                    }
                }
                if (acceptableBoundFlags != 0) {
                    newdata.mBoundFlags = acceptableBoundFlags
                    if (newdata.boundsMatch()) {
                        // Later acceptable matches overwrite earlier ones, so the last one in walk
                        // order wins.
                        acceptableMatch = child
                    }
                }
                i += next
            }
            // Reached only when no child matched the preferred flags.
            return acceptableMatch
        }

        /**
         * Builds the installation data file on first use and caches it in base. Its name comes
         * from the FirebaseApp's persistence key, so key "k" gives "PersistedInstallation.k.json"
         * in the app's files directory.
         */
        fun getDataFile(): File {
            if ((base as File?) == null) {
                // The null check is repeated inside the lock so that two threads racing here
                // create the File only once.
                synchronized(this) {
                    if ((base as File?) == null) {
                        val newdata = this.newdata as FirebaseApp
                        val filesDir = newdata.applicationContext.filesDir
                        val name = "PersistedInstallation." + (this.newdata as FirebaseApp).persistenceKey + ".json"
                        base = File(filesDir, name)
                    }
                }
            }
            return base as File
        }

        /**
         * Returns work_spec_id for every dependency row whose prerequisite_id equals id, in cursor
         * order. A null id binds SQL NULL, and since = NULL never matches in SQL, the list is then
         * empty.
         */
        fun getDependentWorkIds(id: String?): ArrayList<String?> {
            val base: RoomDatabase = this.base as WorkDatabase_Impl
            val query = RoomSQLiteQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
            // The query was acquired with one argument slot, so index 1 is the only binding.
            if (id == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, id)
            }
            base.assertNotSuspendingTransaction()
            val cursor = CloseableKt.query(base, query)
            val list: ArrayList<String?>
            try {
                list = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0))
                }
            } finally {
                // The cursor is closed and the pooled query released even if reading a row throws.
                cursor.close()
                query.release()
            }
            return list
        }

        /**
         * Returns the same constant whatever options are passed.
         */
        override fun getEncodeStrategy(options: Options): Int {
            return 2
        }

        /**
         * Returns the spannable that handleEmoji created, or null if no emoji span was ever added.
         */
        override fun getResult(): Any? {
            return base as UnprecomputeTextOnModificationSpannable?
        }

        /**
         * Adds a TypefaceEmojiSpan over [start, end) to a wrapper that is created only once. The
         * first charSequence seen is reused if it is already Spannable, and copied into a
         * SpannableString otherwise. Both paths return true.
         */
        override fun handleEmoji(
            charSequence: CharSequence,
            start: Int,
            end: Int,
            rasterizer: TypefaceEmojiRasterizer
        ): Boolean {
            // A rasterizer with bit 4 set in mCache gets no span, yet the call still reports true.
            if ((rasterizer.mCache and 4) > 0) {
                return true
            }
            // Created lazily, so that text without any emoji never allocates a wrapper. Later
            // calls add their spans to this same object and ignore their own charSequence.
            if ((base as UnprecomputeTextOnModificationSpannable?) == null) {
                base = UnprecomputeTextOnModificationSpannable(
                    if (charSequence is Spannable) charSequence else SpannableString(charSequence)
                )
            }
            val span = TypefaceEmojiSpan(rasterizer)
            (base as UnprecomputeTextOnModificationSpannable).setSpan(span, start, end, 33)
            return true
        }

        /**
         * Serializes the entry to JSON, writes it to a temporary file in the files directory, and
         * moves it into place with renameTo. The data file is therefore only replaced once the
         * write has finished. JSON and I/O errors are swallowed, so callers get no signal that
         * saving failed.
         */
        fun insertOrUpdatePersistedInstallationEntry(entry: AutoValue_PersistedInstallationEntry) {
            try {
                val json = JSONObject()
                json.put("Fid", entry.firebaseInstallationId)
                // Status is stored as the ordinal of registrationStatus, and
                // readPersistedInstallationEntryValue uses it as an array index when reading back.
                json.put("Status", `SolverVariable$Type$EnumUnboxingSharedUtility`.ordinal(entry.registrationStatus))
                json.put("AuthToken", entry.authToken)
                json.put("RefreshToken", entry.refreshToken)
                json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
                json.put("ExpiresInSecs", entry.expiresInSecs)
                json.put("FisError", entry.fisError)
                val newdata = this.newdata as FirebaseApp
                // The temporary file is created in the same directory as the data file. If the
                // rename fails, it is left there.
                val file = File.createTempFile("PersistedInstallation", "tmp", newdata.applicationContext.filesDir)
                val stream = FileOutputStream(file)
                stream.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
                // getDataFile is resolved here, so the target name comes from the same persistence
                // key that reads use.
                if (!file.renameTo(getDataFile())) {
                    throw IOException("unable to rename the tmpfile to PersistedInstallation")
                }
            } catch (e: JSONException) {
            } catch (e: IOException) {
            }
        }

        /**
         * Resolves the splash-screen attributes on the activity's theme into one reused
         * TypedValue, then applies the post-splash theme.
         */
        fun install() {
            val value = TypedValue()
            val theme = (base as MainActivity).theme
            // Each resolveAttribute call overwrites the same TypedValue, so only the most recent
            // result is kept at each step.
            theme.resolveAttribute(R.attr.windowSplashScreenBackground, value, true)
            if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, value, true)) {
                theme.getDrawable(value.resourceId)
            }
            theme.resolveAttribute(R.attr.splashScreenIconSize, value, true)
            // Must run after the theme has been obtained from base; it reuses the same TypedValue
            // for the final attribute.
            setPostSplashScreenTheme(theme, value)
        }

        /**
         * Checks three sources in order. First, a stored "auto_init" value in the in-app messaging
         * preferences. Next, the manifest meta-data flag. Finally, the AtomicBoolean in newdata.
         * For example, with no preference and the manifest flag set to false, the result is false,
         * whatever the AtomicBoolean holds.
         */
        fun isAutomaticDataCollectionEnabled(): Boolean {
            val base = this.base as InsightBuilder
            val buffer = base.buffer as FirebaseApp
            // Mode 0 opens the preference file private to the app. Only the presence of the key
            // matters at this step.
            if (buffer.applicationContext.getSharedPreferences("com.google.firebase.inappmessaging", 0)
                    .contains("auto_init")
            ) {
                val buffer1 = base.buffer as FirebaseApp
                val sharedPreferences = buffer1.applicationContext
                    .getSharedPreferences("com.google.firebase.inappmessaging", 0)
                if (sharedPreferences.contains("auto_init")) {
                    return sharedPreferences.getBoolean("auto_init", true)
                }
                return true
            }
            // No stored preference was found, so the app's manifest meta-data is consulted next.
            val buffer1 = base.buffer as FirebaseApp
            val applicationContext = buffer1.applicationContext
            // Whether the manifest declares the data collection flag
            var manifestFlagSet = false
            try {
                val packageManager = applicationContext.packageManager
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(applicationContext.packageName, 128)
                    if (applicationInfo != null) {
                        val metaData = applicationInfo.metaData
                        manifestFlagSet = metaData != null
                                && metaData.containsKey("firebase_inapp_messaging_auto_data_collection_enabled")
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // A failed package lookup leaves manifestFlagSet false, and control falls through to
            // the in-memory flag.
            if (manifestFlagSet) {
                val buffer2 = base.buffer as FirebaseApp
                val applicationContext1 = buffer2.applicationContext
                try {
                    val packageManager = applicationContext1.packageManager
                    if (packageManager != null) {
                        val applicationInfo =
                            packageManager.getApplicationInfo(applicationContext1.packageName, 128)
                        if (applicationInfo != null) {
                            val metaData = applicationInfo.metaData
                            if (metaData != null
                                && metaData.containsKey("firebase_inapp_messaging_auto_data_collection_enabled")
                            ) {
                                return applicationInfo.metaData.getBoolean("firebase_inapp_messaging_auto_data_collection_enabled")
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
                // Reached when the second manifest read can't find the flag or the package, and
                // treats collection as enabled.
                return true
            }
            // Used only when neither the preference nor the manifest declares a value.
            return (newdata as AtomicBoolean).get()
        }

        /**
         * Tests one view against a fixed mask, using the parent bounds from the callback in base.
         * It reuses and overwrites the same BoundFlags that findOneViewWithinBoundFlags uses.
         */
        fun isViewWithinBoundFlags(view: View): Boolean {
            val newdata = this.newdata as ViewBoundsCheck.BoundFlags
            val base = this.base as ViewBoundsCheck.Callback
            val parentStart = base.parentStart
            val parentEnd = base.parentEnd
            val childStart = base.getChildStart(view)
            val childEnd = base.getChildEnd(view)
            newdata.mRvStart = parentStart
            newdata.mRvEnd = parentEnd
            newdata.mChildStart = childStart
            newdata.mChildEnd = childEnd
            // The mask is fixed here, unlike the caller-supplied masks in
            // findOneViewWithinBoundFlags.
            newdata.mBoundFlags = 24579
            return newdata.boundsMatch()
        }

        /**
         * Opens the file named by base, creating parent directories as needed, and takes a
         * FileChannel lock, which blocks until it is granted. The channel is kept in newdata, so
         * the lock lasts while the channel stays open. A second call while newdata is set does
         * nothing.
         */
        @Throws(IOException::class)
        fun lock() {
            val base = this.base as String
            // A non-null channel means this builder already holds the lock, so nothing is
            // reopened.
            if ((this.newdata as FileChannel?) == null) {
                try {
                    val file = File(base)
                    val parentFile = file.parentFile
                    if (parentFile != null) {
                        parentFile.mkdirs()
                    }
                    // Opening a FileOutputStream truncates or creates the lock file; its contents
                    // are not used.
                    val channel = FileOutputStream(file).channel
                    this.newdata = channel
                    if (channel != null) {
                        channel.lock()
                    }
                } catch (e: Throwable) {
                    // On any failure the partly opened channel is closed and the slot is reset, so
                    // a later call can try again from scratch.
                    val newdata = this.newdata as FileChannel?
                    if (newdata != null) {
                        newdata.close()
                    }
                    this.newdata = null
                    // The cause is wrapped in an IllegalStateException with the path, not rethrown
                    // as IOException.
                    throw IllegalStateException(
                        `CoroutineAdapterKt$$ExternalSyntheticLambda0`.`m$1`("Unable to lock file: '", base, "'."),
                        e
                    )
                }
            }
        }

        /**
         * Hands the listener a fresh copy of the padding saved in newdata on every dispatch.
         * Changes the listener makes to that copy therefore never alter the saved values that
         * later dispatches start from.
         */
        override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
            val base = this.base as ViewUtils.OnApplyWindowInsetsListener
            val newdata = this.newdata as ViewUtils.RelativePadding
            val padding = ViewUtils.RelativePadding()
            padding.start = newdata.start
            padding.top = newdata.top
            padding.end = newdata.end
            padding.bottom = newdata.bottom
            return base.onApplyWindowInsets(view, compat, padding)
        }

        /**
         * Forwards completion to the observer in base.
         */
        override fun onComplete() {
            (base as MaybeObserver<Any>).onComplete()
        }

        /**
         * Acts only if the generator's current loadData is the very object this builder was made
         * for, so callbacks from an earlier, replaced load are ignored.
         */
        override fun onDataReady(dataToCache: Any?) {
            val newdata = this.newdata as SourceGenerator
            val base = this.base as ModelLoader.LoadData<*>
            val loadData = newdata.loadData
            if (loadData != null && loadData === base) {
                val newdata1 = this.newdata as SourceGenerator
                val base1 = this.base as ModelLoader.LoadData<*>
                val diskCacheStrategy = newdata1.helper.diskCacheStrategy
                // Non-null data whose source the disk cache strategy accepts is stored on the
                // generator, which is then rescheduled instead of delivering the data now.
                if (dataToCache != null && diskCacheStrategy.isDataCacheable(base1.fetcher.dataSource)) {
                    newdata1.dataToCache = dataToCache
                    newdata1.cb.reschedule(2)
                    return
                }
                // Otherwise the data, which may be null, goes straight to the callback under the
                // generator's original key.
                val cb = newdata1.cb
                val sourceKey = base1.sourceKey
                val fetcher = base1.fetcher
                cb.onDataFetcherReady(sourceKey, dataToCache, fetcher, fetcher.dataSource, newdata1.originalKey)
            }
        }

        /**
         * Forwards the error to the observer in base.
         */
        override fun onError(e: Throwable) {
            (base as MaybeObserver<Any>).onError(e)
        }

        /**
         * Sorts the failure into one of three kinds and then acts on it. Kind 1 resets the delay
         * to 1 and re-queues base. Kind 2 re-queues base and retries after a delay that doubles
         * each time. Kind 3 logs, saves URI timestamps, resets the delay and drops the URI.
         */
        fun onFailure(e: Throwable) {
            val base = this.base as zzoh
            val newdata = this.newdata as zzlj
            newdata.zzg()
            newdata.zzi = false
            val host = newdata.mShimmer as zzic
            val config = host.zzf
            val logger = host.zzh
            // When this config check is false, the error stays kind 2 whatever the exception is.
            val flagEnabled = config.zzp(null, zzfy.zzaT)
            // 1: retriable, 2: may try later, 3: drop the URI
            var errorKind = 2
            // A null message also leaves the kind at 2, and zzn is still cleared.
            if (flagEnabled) {
                val message = e.message
                newdata.zzn = false
                if (message != null) {
                    // IllegalStateException, a message mentioning "garbage collected", or an
                    // exception class named ServiceUnavailableException all count as retriable.
                    // Among other errors, only a SecurityException whose message doesn't end in
                    // READ_DEVICE_CONFIG is dropped.
                    if (e !is IllegalStateException && !message.contains("garbage collected")
                        && e.javaClass.simpleName != "ServiceUnavailableException"
                    ) {
                        if (e is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                            errorKind = 3
                        }
                    } else {
                        // A retriable error whose message contains "Background" also sets zzn.
                        if (message.contains("Background")) {
                            newdata.zzn = true
                        }
                        errorKind = 1
                    }
                }
            }
            // The decrement maps kind 1 to 0, kind 2 to 1 and kind 3 to 2, so 0 means retriable
            // and 1 means try later.
            if (--errorKind != 0) {
                // Kind 3 is the only case that reaches this branch.
                if (errorKind != 1) {
                    zzic.zzP(logger)
                    logger.zzd.zzc(
                        zzgu.zzl(host.zzv().zzj()),
                        "registerTriggerAsync failed. Dropping URI. App ID, Throwable", e
                    )
                    storeUriTimestamps()
                    newdata.zzj = 1
                    newdata.`zzz$1`()
                    return
                }
                // The URI is re-queued before the delay limit is checked, so it stays queued even
                // when no retry gets scheduled.
                newdata.zzy().add(base)
                // Once the delay is past the configured limit, it is reset to 1 and no timer is
                // scheduled.
                if (newdata.zzj > (zzfy.zzaw.zzb(null) as Int)) {
                    newdata.zzj = 1
                    zzic.zzP(logger)
                    logger.zzg.zzc(
                        zzgu.zzl(host.zzv().zzj()),
                        "registerTriggerAsync failed. May try later. App ID, throwable", zzgu.zzl(e.toString())
                    )
                    return
                }
                zzic.zzP(logger)
                logger.zzg.zzd(
                    "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    zzgu.zzl(host.zzv().zzj()), zzgu.zzl(newdata.zzj.toString()), zzgu.zzl(e.toString())
                )
                // The delay is in seconds and is converted to milliseconds for the scheduler.
                val delaySeconds = newdata.zzj
                if (newdata.zzk == null) {
                    newdata.zzk = zzju(newdata, host, 1)
                }
                // The scheduled task is created once and reused for every later retry.
                newdata.zzk.zzb(delaySeconds * 1000L)
                val current = newdata.zzj
                // Doubling gives successive delays of 1, 2, 4, 8… seconds until the limit is
                // passed.
                newdata.zzj = current + current
                return
            }
            // Reached for kind 1: the URI is re-queued at once with the delay reset, and no timer
            // is scheduled.
            zzic.zzP(logger)
            logger.zzg.zzc(
                zzgu.zzl(host.zzv().zzj()),
                "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                zzgu.zzl(e.toString())
            )
            newdata.zzj = 1
            newdata.zzy().add(base)
        }

        /**
         * Applies the same check as onDataReady against stale loads, then reports the failure
         * under the generator's original key.
         */
        override fun onLoadFailed(e: Exception) {
            val newdata = this.newdata as SourceGenerator
            val base = this.base as ModelLoader.LoadData<*>
            val loadData = newdata.loadData
            if (loadData != null && loadData === base) {
                val newdata1 = this.newdata as SourceGenerator
                val base1 = this.base as ModelLoader.LoadData<*>
                val cb = newdata1.cb
                val originalKey = newdata1.originalKey
                val fetcher = base1.fetcher
                cb.onDataFetcherFailed(originalKey, e, fetcher, fetcher.dataSource)
            }
        }

        /**
         * setOnce stores the disposable only if the observer in newdata has none yet.
         */
        override fun onSubscribe(disposable: Disposable) {
            DisposableHelper.setOnce(newdata as MaybeOnErrorNext.OnErrorNextMaybeObserver<*>, disposable)
        }

        /**
         * Forwards the value to the observer in base.
         */
        override fun onSuccess(o: Any) {
            (base as MaybeObserver<Any>).onSuccess(o)
        }

        /**
         * Reads the whole data file and parses it as JSON. A missing or unreadable file, or
         * invalid JSON, yields an empty object, so every field takes its default: null strings,
         * zero numbers and status index 0.
         */
        fun readPersistedInstallationEntryValue(): AutoValue_PersistedInstallationEntry {
            val stream = ByteArrayOutputStream()
            // The file is read in 16384-byte chunks until read returns a negative count.
            val buffer = ByteArray(16384)
            val json: JSONObject = try {
                FileInputStream(getDataFile()).use { input ->
                    while (true) {
                        val read = input.read(buffer, 0, 16384)
                        if (read < 0) {
                            break
                        }
                        stream.write(buffer, 0, read)
                    }
                    JSONObject(stream.toString())
                }
            } catch (e: IOException) {
                JSONObject()
            } catch (e: JSONException) {
                JSONObject()
            }
            // optString with a null fallback returns null for absent keys, so missing tokens stay
            // null.
            val fid = json.optString("Fid", null)
            val status = json.optInt("Status", 0)
            val authToken = json.optString("AuthToken", null)
            val refreshToken = json.optString("RefreshToken", null)
            val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
            val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
            val fisError = json.optString("FisError", null)
            // Bit 1: expiresInSecs set, bit 2: tokenCreationEpochInSecs set
            val setFlags = 0 or 2 or 1
            // The stored status is used directly as an array index, so a value outside the array
            // throws instead of defaulting.
            val registrationStatus = `SolverVariable$Type$EnumUnboxingSharedUtility`.values(5)[status]
            // A zero status throws here, before the missing-properties message is built.
            if (registrationStatus == 0) {
                throw NullPointerException("Null registrationStatus")
            }
            // The flag value is 3 here, so the constructor branch below is taken whenever
            // registrationStatus is non-zero.
            val setFlags1 = setFlags or 2 or 1
            if (setFlags1 == 3 && registrationStatus != 0) {
                return AutoValue_PersistedInstallationEntry(
                    fid, registrationStatus, authToken, refreshToken,
                    expiresInSecs, tokenCreationEpochInSecs, fisError
                )
            }
            val builder = StringBuilder()
            if (registrationStatus == 0) {
                builder.append(" registrationStatus")
            }
            if ((setFlags1 and 1) == 0) {
                builder.append(" expiresInSecs")
            }
            if ((setFlags1 and 2) == 0) {
                builder.append(" tokenCreationEpochInSecs")
            }
            throw IllegalStateException(`NetworkType$EnumUnboxingLocalUtility`.m("Missing required properties:", builder))
        }

        /**
         * Puts an object back into the calling thread's pool, rebuilding the deque if the soft
         * reference was cleared. Each thread's pool is capped at 12 objects, and extra objects are
         * simply not kept.
         */
        fun release(o: Any?) {
            val base = this.base as `Entities$$ExternalSyntheticThreadLocal1`
            var deque = (base.get() as SoftReference<*>).get() as ArrayDeque<Any?>?
            if (deque == null) {
                deque = ArrayDeque()
                base.set(SoftReference(deque))
            }
            // Because of the cap, borrowing more than 12 objects per thread means some are built
            // anew by the Supplier.
            if (deque.size < 12) {
                deque.push(o)
            }
        }

        /**
         * Sets the attribute key and value; new attrs overwrite base attrs.
         */
        fun set(key: `Attributes$Key`<*>, value: Any?) {
            // The pending map is created on the first set with room for one entry. Setting the
            // same key object again replaces its value.
            if ((newdata as IdentityHashMap<Any?, Any?>?) == null) {
                newdata = IdentityHashMap<Any?, Any?>(1)
            }
            (newdata as IdentityHashMap<Any?, Any?>)[key] = value
        }

        /**
         * Stores the condition in newdata, replacing the lambda that the MainActivity constructor
         * placed there. It then registers a pre-draw listener that is given this builder and the
         * content view.
         */
        fun setKeepOnScreenCondition(newdata: SplashScreen.KeepOnScreenCondition) {
            this.newdata = newdata
            // Needs the activity's content view, so it must be called after the activity has a
            // content view.
            val view = (base as MainActivity).findViewById<View>(android.R.id.content)
            view.viewTreeObserver.addOnPreDrawListener(`SplashScreen$Impl$setKeepOnScreenCondition$1`(this, view, 0))
        }

        /**
         * Applies the theme only when postSplashScreenTheme resolves to a non-zero resource id.
         * Otherwise the activity keeps its current theme.
         */
        fun setPostSplashScreenTheme(theme: Resources.Theme, value: TypedValue) {
            if (theme.resolveAttribute(R.attr.postSplashScreenTheme, value, true)) {
                val resourceId = value.resourceId
                if (resourceId != 0) {
                    (base as MainActivity).setTheme(resourceId)
                }
            }
        }

        /**
         * Passes a failed task through unchanged. A successful task whose result Bundle contains
         * "google.messenger" is chained to a new call on base with the Bundle in newdata. Any
         * other successful task is returned as is.
         */
        override fun then(task: Task<Any?>): Any? {
            val base = this.base as Rpc
            val newdata = this.newdata as Bundle
            if (!task.isSuccessful) {
                return task
            }
            // The result may be null; a null result returns the original task.
            val result = task.result as Bundle?
            return if (result != null && result.containsKey("google.messenger"))
                base.zze(newdata).onSuccessTask(zze.`zza$1`, zzx.zza)
            else
                task
        }

        /**
         * Role 2 prints the nine goal-strength values followed by the variable; with a null base
         * it gives "[ ] null". Role 22 prints the URL as Request{url=…}. Any other role uses the
         * default toString.
         */
        override fun toString(): String {
            return when (classId) {
                2 -> {
                    val base = this.base as SolverVariable?
                    var s = "[ "
                    if (base != null) {
                        for (i in 0 until 9) {
                            s = `SolverVariable$Type$EnumUnboxingSharedUtility`.m(s)
                                .append((this.base as SolverVariable).mGoalStrengthVector[i]).append(" ").toString()
                        }
                    }
                    // The trailing variable is printed through its own toString.
                    s + "] " + (this.base as SolverVariable?)
                }
                // A null URL prints as "Request{url=null}".
                22 -> "Request{url=" + (this.base as HttpUrl?) + "}"
                else -> super.toString()
            }
        }

        /**
         * Adds base's timestamp under its source key in the stored collection, then saves every
         * entry as two parallel arrays in a Bundle. Index i of uriSources and index i of
         * uriTimestamps belong to the same entry.
         */
        fun storeUriTimestamps() {
            val host = (newdata as zzlj).mShimmer as zzic
            val storage = host.zzg
            zzic.zzN(storage)
            val array = storage.zzf()
            val base = this.base as zzoh
            // Putting an existing key replaces its timestamp, so each source keeps one entry.
            array.put(base.zzc, base.zzb)
            val storage1 = host.zzg
            zzic.zzN(storage1)
            // Both arrays are sized from the collection after the new entry has been added.
            val sources = IntArray(array.size())
            val timestamps = LongArray(array.size())
            for (i in 0 until array.size()) {
                sources[i] = array.keyAt(i)
                timestamps[i] = array.valueAt(i) as Long
            }
            val bundle = Bundle()
            bundle.putIntArray("uriSources", sources)
            bundle.putLongArray("uriTimestamps", timestamps)
            storage1.zzi.zzb(bundle)
        }

        /**
         * Sets only newdata; base stays null.
         */
        constructor(newdata: Any?, classId: Int) {
            this.classId = classId
            this.newdata = newdata
        }

        /**
         * Like the three-argument constructor, except that newdata comes first in the parameter
         * list.
         */
        constructor(newdata: Any?, base: Any?, classId: Int, overloadMarker: Boolean) {
            this.classId = classId
            this.newdata = newdata
            this.base = base
        }

        /**
         * Role 11: base is the URL that zza reports, and newdata is the object zza completes with
         * null on failure.
         */
        constructor(owner: zzbo, base: String, newdata: zzbk) {
            classId = 11
            this.base = base
            this.newdata = newdata
        }

        /**
         * Role 15: newdata is a Handler on the main looper, so work posted to it runs on the main
         * thread.
         */
        constructor(base: zzi) {
            classId = 15
            newdata = Handler(Looper.getMainLooper())
            this.base = base
        }

        /**
         * Role 7: base is the database that getDependentWorkIds queries.
         */
        constructor(base: WorkDatabase_Impl) {
            classId = 7
            this.base = base
            newdata = `WorkTagDao_Impl$1`(base, 1)
        }

        /**
         * Role 10 starts base as a new empty HashMap.
         */
        constructor(newdata: `Transition$1`) {
            classId = 10
            base = HashMap<Any?, Any?>()
            this.newdata = newdata
        }

        /**
         * Role 18 leaves both slots null; every other id gets two new AtomicIntegers starting at
         * 0.
         */
        constructor(classId: Int) {
            this.classId = classId
            when (classId) {
                18 -> {
                }
                else -> {
                    base = AtomicInteger()
                    newdata = AtomicInteger()
                }
            }
        }

        /**
         * Logs "Failed to load URL: " followed by the URL in base, a newline and the error text,
         * then completes newdata with null.
         */
        override fun zza(error: zzaqm) {
            val description = error.toString()
            val message = `CoroutineAdapterKt$$ExternalSyntheticLambda0`.m(
                StringBuilder("Failed to load URL: "),
                base as String?, "\n", description
            )
            // Reading the field makes sure the logging class is initialized.
            com.google.android.gms.ads.internal.util.zze.zza
            // The message is logged after the logging class has been touched on the line above.
            zzo.zzj(message)
            (newdata as zzbk).zzc(null)
        }

        /**
         * Role 25 sets up the pool used by borrow and release. borrow and release cast the
         * thread-local's value to SoftReference, so its initial value must be one.
         */
        constructor(newdata: Supplier<*>) {
            classId = 25
            this.newdata = newdata
            // Supplies each thread's first value for the thread-local in base.
            val initialValue = `Entities$$ExternalSyntheticLambda0`(1)
            base = `Entities$$ExternalSyntheticThreadLocal1`(initialValue, 1)
        }

        /**
         * Role 22 reads the URL and headers builder from the operation's fields. toString prints
         * the URL, and newdata wraps the headers.
         */
        constructor(impl: OperationImpl) {
            classId = 22
            base = impl.mOperationState as HttpUrl
            val headers = impl.mOperationFuture as Headers.Builder
            newdata = InsightBuilder(headers)
        }

        /**
         * Role 20 stores the default load-balancer registry and the policy name, and throws if
         * either is null. Any other id makes base the lock path for lock(): "/data/x" becomes
         * "/data/x.lck". A null name then throws.
         */
        constructor(newdata: String?, classId: Int) {
            this.classId = classId
            when (classId) {
                20 -> {
                    // Both values are checked before being stored, so a null registry or policy
                    // fails during construction.
                    val defaultRegistry = LoadBalancerRegistry.getDefaultRegistry()
                    CharsKt.checkNotNull(defaultRegistry, "registry")
                    base = defaultRegistry
                    CharsKt.checkNotNull(newdata, "defaultPolicy")
                    this.newdata = newdata
                }
                else -> base = newdata!! + ".lck"
            }
        }

        /**
         * Role 16 reads the context from the ParseError's cursorPos and detects the development
         * platform. It sets base to "Unity" with the version string in newdata, to "Flutter" with
         * null, or leaves both null.
         */
        constructor(e: ParseError) {
            classId = 16
            val context = e.cursorPos as android.content.Context
            val resourcesIdentifier = CommonUtils.getResourcesIdentifier(
                context,
                "com.google.firebase.crashlytics.unity_version", "string"
            )
            // A zero identifier means the app has no Unity version string resource.
            if (resourcesIdentifier != 0) {
                base = "Unity"
                val version = context.resources.getString(resourcesIdentifier)
                newdata = version
                val message = `CoroutineAdapterKt$$ExternalSyntheticLambda0`.`m$1`("Unity Editor version is: ", version)
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", message, null)
                }
            } else {
                var isFlutter = false
                // Flutter is detected only by being able to open this asset; the stream is closed
                // at once without being read.
                if (context.assets != null) {
                    try {
                        val stream = context.assets.open("flutter_assets/NOTICES.Z")
                        if (stream != null) {
                            stream.close()
                        }
                        isFlutter = true
                    } catch (e1: IOException) {
                    }
                }
                // An IOException while opening the asset leaves isFlutter false, the same as
                // having no assets.
                if (isFlutter) {
                    base = "Flutter"
                    newdata = null
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                    }
                } else {
                    // Neither marker was found, so both slots are null.
                    base = null
                    newdata = null
                }
            }
        }

        /**
         * Role 5 creates one BoundFlags with mask 0, shared by both bound-checking methods, which
         * set the mask on every call.
         */
        constructor(base: ViewBoundsCheck.Callback) {
            classId = 5
            this.base = base
            val flags = ViewBoundsCheck.BoundFlags()
            flags.mBoundFlags = 0
            newdata = flags
        }

        /**
         * Keeps the values from `base` not specified by the builder.
         */
        constructor(base: Attributes) {
            // newdata stays null until set is called, so build on a fresh builder returns base
            // itself.
            classId = 0
            this.base = base
        }

        /**
         * Role 3: newdata starts as a placeholder lambda, which setKeepOnScreenCondition replaces
         * with the real condition.
         */
        constructor(base: MainActivity) {
            classId = 3
            this.base = base
            newdata = `DifferentialMotionFlingController$$ExternalSyntheticLambda0`(1)
        }
    }
}
