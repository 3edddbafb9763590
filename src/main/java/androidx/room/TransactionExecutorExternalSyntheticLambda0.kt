/*
 * Bundles many unrelated callbacks into one Runnable: the constructor stores a case number and two
 * untyped values, and run casts those values to the types that case needs and performs one action.
 * Cases 0 and 1 are the wrappers TransactionExecutor queues. Other cases finish a scheduled job,
 * install a deferred or lazy provider, prepare a thread, complete futures, report an experiment or
 * deliver a name-resolution result to a listener. A case number paired with values of the wrong
 * types fails with ClassCastException inside run.
 */
package androidx.room

import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.os.StrictMode
import android.util.Log
import android.view.View

import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.core.content.res.CamUtils
import androidx.navigation.NavDeepLinkBuilder
import androidx.recyclerview.widget.RecyclerView

import com.androidquery.callback.AjaxStatus
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.AutoValue_TransportContext
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.measurement.internal.zzky
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.abt.AbtException
import com.google.firebase.abt.AbtExperimentInfo
import com.google.firebase.abt.FirebaseABTesting
import com.google.firebase.components.LazySet
import com.google.firebase.components.OptionalProvider
import com.google.firebase.concurrent.CustomThreadFactory
import com.google.firebase.concurrent.DelegatingScheduledFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.send.ReportQueue
import com.google.firebase.inappmessaging.`ExperimentPayloadProto$ExperimentPayload`
import com.google.firebase.inappmessaging.internal.AbtIntegrationHelper
import com.google.firebase.inject.`Deferred$DeferredHandler`
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.ImageDownload
import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.MyBookmarkActivity
import com.zalnetix.NewsMore.`MyBookmarkActivity$BookmarkRecyclerAdpter`
import com.zalnetix.NewsMore.ui.media.MediaNewsFragment
import com.zalnetix.NewsMore.ui.my_keyword.MyKeywordViewModel
import com.zalnetix.NewsMore.ui.popular.PopularFragment
import com.zalnetix.NewsMore.ui.popular.PopularViewModel
import com.zalnetix.NewsMore.ui.search.KeywordRecyclerAdapter
import com.zalnetix.NewsMore.ui.search.SearchFragment
import com.zalnetix.NewsMore.ui.search.`SearchFragment$errorNetwork$2`

import io.grpc.Attributes
import io.grpc.Grpc
import io.grpc.`NameResolver$ConfigOrError`
import io.grpc.`NameResolver$ResolutionResult`
import io.grpc.Status
import io.grpc.StatusOr
import io.grpc.internal.`DelayedStream$3`
import io.grpc.internal.DnsNameResolver

import java.io.IOException
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import kotlin.text.CharsKt
import kotlin.text.HexFormatKt
import kotlin.time.DurationKt

import kotlinx.coroutines.flow.SafeFlow

import org.jsoup.nodes.Printer
import org.jsoup.parser.ParseError

/**
 * Runnable shared by several call sites; [classId] selects the action performed
 * with the two captured values [first] and [second].
 */
@Suppress("UNCHECKED_CAST")
class `TransactionExecutor$$ExternalSyntheticLambda0` : Runnable {
    /**
     * Fixed at construction; numbers other than 0 to 12, 21 and 22 fall into the else branch,
     * which expects a DelayedStream$3 and an IOException.
     */
    @JvmField
    val classId: Int

    /**
     * Its type depends on classId, e.g. a Runnable in cases 0, 1 and 6 but a CamUtils in case 2.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(classId: Int, first: Any?, second: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    /**
     * The argument order differs from the other constructor: TransactionExecutor passes (this,
     * command, 1), which puts the executor in second and the command in first, the layout case 1
     * reads.
     */
    constructor(second: Any?, first: Runnable, classId: Int) {
        this.classId = classId
        this.second = second
        this.first = first
    }

    override fun run() {
        when (classId) {
            0 -> {
                val runnable = first as Runnable
                val executor = second as TransactionExecutor
                try {
                    runnable.run()
                } finally {
                    // Runs in finally so that a throwing task still advances the queue; otherwise
                    // active would stay set, execute would never call scheduleNext again, and
                    // later tasks would wait forever. The task's exception still propagates after
                    // this call.
                    executor.scheduleNext()
                }
            }

            // Same behaviour as case 0; only the constructor that built it differs.
            1 -> {
                val executor = second as TransactionExecutor
                val runnable = first as Runnable
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }

            2 -> (first as CamUtils).onFontRetrieved(second as Typeface)

            3 -> {
                val service = first as JobInfoSchedulerService
                val parameters = second as JobParameters
                // Passing false tells the job scheduler that this job does not need to be
                // rescheduled.
                service.jobFinished(parameters, false)
            }

            4 -> {
                val provider = first as OptionalProvider<Any?>
                val newProvider = second as Provider<Any?>
                // The delegate can be replaced once: any later call finds a delegate other than
                // EMPTY_PROVIDER and throws.
                if (provider.delegate !== OptionalProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler: `Deferred$DeferredHandler`<Any?>
                // The handler is taken and cleared and the delegate set together under the
                // provider's lock; handle is then called after the lock is released.
                synchronized(provider) {
                    handler = provider.handler
                    provider.handler = null
                    provider.delegate = newProvider
                }
                handler.handle(newProvider)
            }

            5 -> {
                val set = first as LazySet<Any?>
                val provider = second as Provider<Any?>
                synchronized(set) {
                    // While actualSet is null, providers are kept for later; once it exists, the
                    // provider's value is fetched and added right away.
                    if (set.actualSet == null) {
                        set.providers.add(provider)
                    } else {
                        set.actualSet.add(provider.get())
                    }
                }
            }

            6 -> {
                val factory = second as CustomThreadFactory
                val runnable = first as Runnable
                // Priority and the optional StrictMode policy are applied to the current thread
                // before the task runs; a null policy leaves the thread's existing policy in
                // place.
                android.os.Process.setThreadPriority(factory.priority)
                val policy: StrictMode.ThreadPolicy? = factory.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }

            7 -> {
                val callable = first as Callable<Any?>
                // The target future is read from the block field of the second value; a value
                // returned by call completes it, and an Exception thrown by call completes it
                // exceptionally instead of escaping run.
                val future: AbstractResolvableFuture<Any?> =
                    (second as SafeFlow<*>).block as DelegatingScheduledFuture<Any?>
                try {
                    future.set(callable.call())
                } catch (e: Exception) {
                    future.setException(e)
                }
            }

            8 -> (first as CrashlyticsController).doOpenSession(second as String, false)

            9 -> {
                val queue = first as ReportQueue
                val latch = second as CountDownLatch
                try {
                    // The upload uses the queue's transport context, copied with its priority set
                    // to HIGHEST.
                    val transport: NavDeepLinkBuilder = queue.transport
                    val priority = Priority.HIGHEST
                    val context: AutoValue_TransportContext =
                        (transport.context as AutoValue_TransportContext).withPriority(priority)
                    TransportRuntime.getInstance().uploader.logAndUpdateState(context, 1)
                } catch (e: Exception) {
                    // Upload failures are ignored; the latch is released either way.
                }
                latch.countDown()
            }

            10 -> {
                val helper = first as AbtIntegrationHelper
                val payload = second as `ExperimentPayloadProto$ExperimentPayload`
                try {
                    // The experiment start time in milliseconds becomes a Date, while both
                    // timeouts are passed through unchanged.
                    DurationKt.logd("Updating active experiment: " + payload.toString())
                    val abTesting: FirebaseABTesting = helper.abTesting
                    val experimentId = payload.experimentId
                    val variantId = payload.variantId
                    val triggerEvent = payload.triggerEvent
                    val date = Date(payload.experimentStartTimeMillis)
                    val triggerTimeoutMillis = payload.triggerTimeoutMillis
                    val timeToLiveMillis = payload.timeToLiveMillis
                    abTesting.reportActiveExperiment(
                        AbtExperimentInfo(
                            experimentId, variantId, triggerEvent,
                            date, triggerTimeoutMillis, timeToLiveMillis
                        )
                    )
                } catch (e: AbtException) {
                    // An AbtException is logged under the FIAM.Headless tag and swallowed; any
                    // other exception escapes run.
                    Log.e(
                        "FIAM.Headless",
                        "Unable to set experiment as active with ABT, missing analytics?\n" + e.message
                    )
                }
            }

            11 -> (first as zzky).logNotificationOpen(second as Intent)

            12 -> {
                val download = first as ImageDownload
                val source = second as TaskCompletionSource<Any?>
                try {
                    // blockingDownload runs on the current thread, and either its result or any
                    // Exception completes the TaskCompletionSource, so waiters see one outcome or
                    // the other.
                    source.setResult(download.blockingDownload())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            // Turns the status held in the result's root into a failed resolution: the status is
            // checked to be non-null and not OK, wrapped in a StatusOr with no value, and sent
            // with the fresh builder's attributes and service config.
            21 -> {
                val task = first as `DelayedStream$3`
                val result = second as Printer
                // The listener is the Grpc held in the task's val$deadline field; each run makes
                // exactly one onResult2 call in this and the following two branches.
                val listener = task.`val$deadline` as Grpc
                val builder: Printer = `NameResolver$ResolutionResult`.newBuilder()
                val status = result.root as Status
                CharsKt.checkNotNull(status, "status")
                val addressesOrError = StatusOr(status, null)
                CharsKt.checkArgument(!status.isOk, "cannot use OK status: %s", status)
                builder.root = addressesOrError
                val attributes = builder.accum as Attributes
                val serviceConfig = builder.settings as `NameResolver$ConfigOrError`
                listener.onResult2(`NameResolver$ResolutionResult`(addressesOrError, attributes, serviceConfig))
            }

            // Forwards the addresses-or-error, attributes and service config already held by the
            // result, unchanged.
            22 -> {
                val task = first as `DelayedStream$3`
                val result = second as Printer
                val listener = task.`val$deadline` as Grpc
                val addressesOrError = result.root as StatusOr
                val attributes = result.accum as Attributes
                val serviceConfig = result.settings as `NameResolver$ConfigOrError`
                listener.onResult2(`NameResolver$ResolutionResult`(addressesOrError, attributes, serviceConfig))
            }

            else -> {
                val task = first as `DelayedStream$3`
                val e = second as IOException
                val listener = task.`val$deadline` as Grpc
                val builder: Printer = `NameResolver$ResolutionResult`.newBuilder()
                // Turns a resolution IOException into an UNAVAILABLE status that names the
                // resolver's host and keeps the exception as cause; for host h the description
                // reads "Unable to resolve host h".
                val status = Status.UNAVAILABLE.withDescription(
                    "Unable to resolve host " + (task.`this$0` as DnsNameResolver).host
                ).withCause(e)
                val addressesOrError = StatusOr(status, null)
                CharsKt.checkArgument(!status.isOk, "cannot use OK status: %s", status)
                // As in case 21, the failed StatusOr goes into the builder, and the builder's
                // attributes and service config fill the rest of the result.
                builder.root = addressesOrError
                val attributes = builder.accum as Attributes
                val serviceConfig = builder.settings as `NameResolver$ConfigOrError`
                listener.onResult2(`NameResolver$ResolutionResult`(addressesOrError, attributes, serviceConfig))
            }
        }
    }
}
