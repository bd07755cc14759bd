/*
 * Reads the main Looper and its thread once, so later thread checks are plain reference
 * comparisons.
 */
package splitties.uithread

import android.os.Looper

@JvmField
val mainLooper: Looper = Looper.getMainLooper()!!
@JvmField
val mainThread: Thread = mainLooper.thread
inline val currentThread: Thread inline get() = Thread.currentThread()

inline val uiThread: Thread inline get() = mainThread
inline fun isUiThread() = mainThread === currentThread
inline fun checkUiThread() {
    // Throws IllegalStateException naming the current thread whenever this runs off the main
    // thread.
    check(mainThread === currentThread) { "This should only be called on the UI thread! Current: $currentThread" }
}
