/*
 * Receives messages and ticks, and by default asks for removal after each event.
 */
package app.callback

interface EventCallback {
    fun onMessage(msg: String)

    fun onTick()

    fun shouldRemove(): Boolean {
        return true
    }
}
