/*
 * Serializes commands on the wrapped executor: execute queues each command under syncLock, wrapped
 * so that it calls scheduleNext when done, and scheduleNext polls the next wrapper, stores it in
 * active and dispatches it. A finished task thus pulls in its successor. classId, set by the
 * constructor, picks a branch, and both branches behave alike.
 */
package androidx.room

import com.bumptech.glide.util.`Executors$1`

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs the submitted tasks one after another on [executor], starting the next task
 * only once the previous one has finished.
 */
class TransactionExecutor : Executor {
    @JvmField
    var active: Runnable? = null

    @JvmField
    val classId: Int

    @JvmField
    val syncLock: Any

    @JvmField
    val tasks: ArrayDeque<Runnable>

    @JvmField
    val executor: Executor

    constructor(executor: Executor) {
        classId = 0
        this.executor = executor
        tasks = ArrayDeque()
        syncLock = Any()
    }

    constructor(executor: `Executors$1`) {
        classId = 1
        syncLock = Any()
        tasks = ArrayDeque()
        this.executor = executor
    }

    override fun execute(command: Runnable) {
        when (classId) {
            0 -> synchronized(syncLock) {
                tasks.offer(`TransactionExecutor$$ExternalSyntheticLambda0`(0, command, this))
                // A non-null active means a running wrapper will call scheduleNext later, so the
                // new task just waits in the queue.
                if (active == null) {
                    scheduleNext()
                }
            }
            else -> synchronized(syncLock) {
                tasks.add(`TransactionExecutor$$ExternalSyntheticLambda0`(this, command, 1))
                if (active == null) {
                    scheduleNext()
                }
            }
        }
    }

    fun scheduleNext() {
        when (classId) {
            0 -> synchronized(syncLock) {
                val nextTask: Runnable? = tasks.poll()
                active = nextTask
                if (nextTask != null) {
                    executor.execute(nextTask)
                }
            }
            else -> synchronized(syncLock) {
                val nextTask: Runnable? = tasks.poll()
                active = nextTask
                if (nextTask != null) {
                    (executor as `Executors$1`).execute(nextTask)
                }
            }
        }
    }
}
