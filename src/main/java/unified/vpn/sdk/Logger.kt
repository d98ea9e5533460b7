/*
 * Wraps java.util.logging and only reports errors, each logged at SEVERE with its Throwable.
 */
package unified.vpn.sdk

import java.util.logging.Level

internal class Logger(private val logger: java.util.logging.Logger) {

    fun error(message: String, e: Throwable) = logger.log(Level.SEVERE, message, e)

    companion object {
        fun create(tag: String) = Logger(java.util.logging.Logger.getLogger(tag))
    }
}
