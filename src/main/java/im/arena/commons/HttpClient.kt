/*
 * Builds an OkHttp client that logs full request and response bodies through Logger only at DEBUG
 * level, and caches responses on disk in the app's cache directory.
 */
package im.arena.commons

import android.content.Context

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level

object HttpClient {

  /**
   * Caps the on-disk HTTP cache at 10 MiB (10 × 1024 × 1024 bytes).
   */
  private const val CACHE_SIZE = 10L * 1024 * 1024

  fun builderOkHttp(context: Context, logLevel: LogLevel): OkHttpClient = OkHttpClient.Builder()
      .addInterceptor(HttpLoggingInterceptor { Logger.log(it) }
          .setLevel(if (logLevel == LogLevel.DEBUG) Level.BODY else Level.NONE))
      .cache(Cache(context.cacheDir, CACHE_SIZE))
      .build()
}
