package app.callback

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Dispatches events to the registered callbacks.
 *
 * After an event a callback is dropped once [EventCallback.shouldRemove] returns true (fire and forget).
 */
class CallbackDispatcher {
    private val callbacks: ConcurrentLinkedQueue<EventCallback> = ConcurrentLinkedQueue<EventCallback>()

    fun register(callback: EventCallback) {
        callbacks.add(callback)
    }

    fun dispatchMessage(msg: String) {
        // The concurrent queue's iterator allows remove() mid-loop, and register() from inside a
        // callback never throws ConcurrentModificationException.
        val iter = callbacks.iterator()
        while (iter.hasNext()) {
            val callback = iter.next()
            callback.onMessage(msg)
            // This is checked after each delivery, so a callback always receives the current event
            // before removal.
            if (callback.shouldRemove()) {
                iter.remove()
            }
        }
    }

    fun dispatchTick() {
        val iter = callbacks.iterator()
        while (iter.hasNext()) {
            val callback = iter.next()
            callback.onTick()
            if (callback.shouldRemove()) {
                iter.remove()
            }
        }
    }
}
