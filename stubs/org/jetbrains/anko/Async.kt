// Stand-in for Anko's async helpers (org.jetbrains.anko doAsync / AnkoAsyncContext): the task runs on a
// background thread; a throwable it raises is printed, as Anko's default handler does.
package org.jetbrains.anko

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService =
    Executors.newCachedThreadPool { runnable -> Thread(runnable).apply { isDaemon = true } }

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            thr.printStackTrace()
        }
    }
}
