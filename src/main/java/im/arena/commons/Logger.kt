/*
 * Process-wide logger: nothing reaches Logcat until configure sets DEBUG, and each message then
 * goes out under the configured tag.
 */
package im.arena.commons

import android.util.Log

enum class LogLevel { NONE, DEBUG }

object Logger {

  private var logLevel = LogLevel.NONE
  private var tag = ""

  fun configure(logLevel: LogLevel, tag: String) {
    this.logLevel = logLevel
    this.tag = tag
  }

  fun log(message: String) {
    if (logLevel == LogLevel.DEBUG) Log.d(tag, message)
  }
}
