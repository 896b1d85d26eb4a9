/*
 * Builds one process-wide RealTimeData in configure: it checks the INTERNET permission, sets up
 * the logger, starts a separately named Firebase app with production or development options, and
 * builds an OkHttp client and a Firestore bound to that app. instance() returns that object and
 * throws IllegalAccessException until configure has run, so configure must come first. logLevel is
 * only read inside configure, so it must be set before configure to have any effect. Each
 * repository is created lazily and shares the one client or Firestore.
 */
package im.arena.realtimedata

import android.Manifest
import android.app.Application

import androidx.annotation.Keep

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore

import im.arena.commons.HttpClient
import im.arena.commons.LogLevel
import im.arena.commons.Logger
import im.arena.commons.hasPermission
import im.arena.realtimedata.repository.CachedRepository
import im.arena.realtimedata.repository.LiveScoreRepository
import im.arena.realtimedata.repository.PlayByPlayRepository
import im.arena.realtimedata.repository.ReactionsRepository
import im.arena.realtimedata.repository.VoteRepository

import okhttp3.OkHttpClient

@Keep
class RealTimeData(
  okHttpClient: OkHttpClient,
  firebaseFirestore: FirebaseFirestore,
  environment: Environment
) {
  /**
   * Created on first access; every later access returns the same repository.
   */
  val cachedRepository: CachedRepository by lazy {
    CachedRepository(okHttpClient, environment)
  }
  val playByPlay: PlayByPlayRepository by lazy {
    PlayByPlayRepository(firebaseFirestore)
  }
  val liveScoreRepository: LiveScoreRepository by lazy {
    LiveScoreRepository(firebaseFirestore)
  }
  val voteRepository: VoteRepository by lazy {
    VoteRepository(okHttpClient, environment)
  }
  val reactionsRepository: ReactionsRepository by lazy {
    ReactionsRepository(firebaseFirestore)
  }

  companion object {

    private const val FIREBASE_INSTANCE = "REALTIME_DATA"
    private const val EXCEPTION_MESSAGE =
        "RealTimeData not configured! Call RealTimeData.configure() in Application's onCreate() method."

    /**
     * Only read when configure builds the instance, so later changes do not reach the logger,
     * Firestore or the HTTP client.
     */
    private var logLevel: LogLevel = LogLevel.NONE

    private fun checkInitialized() {
      if (instance == null) {
        throw IllegalAccessException(EXCEPTION_MESSAGE)
      }
    }

    /**
     * Returns the companion so calls can be chained, e.g.
     * RealTimeData.logLevel(LogLevel.DEBUG).configure(app).
     */
    fun logLevel(logLevel: LogLevel): Companion {
      RealTimeData.logLevel = logLevel
      return this
    }

    @Throws(IllegalAccessException::class)
    fun instance(): RealTimeData {
      checkInitialized()
      return instance!!
    }

    private var instance: RealTimeData? = null

    /**
     * The permission check runs on every call and throws IllegalArgumentException if INTERNET is
     * missing. Once an instance exists, later calls build nothing, even with a different
     * environment.
     */
    @JvmOverloads
    fun configure(application: Application, environment: Environment = Environment.PRODUCTION) {
      //Check Internet Permission
      require(application.hasPermission(Manifest.permission.INTERNET)) {
        "INTERNET permission is required."
      }
      //Initialize Instance
      if (instance == null) {
        Logger.configure(logLevel, RealTimeData::class.java.simpleName)

        // Giving the app its own name keeps it apart from the host's default FirebaseApp and its
        // options.
        val firebaseApp = FirebaseApp.initializeApp(
            application,
            if (environment == Environment.PRODUCTION) {
              Environment.Firebase.PRODUCTION.options
            } else {
              Environment.Firebase.DEVELOPMENT.options
            },
            FIREBASE_INSTANCE
        )

        // Firestore logging is on only at DEBUG.
        FirebaseFirestore.setLoggingEnabled(logLevel == LogLevel.DEBUG)
        val client = HttpClient.builderOkHttp(application, logLevel)
        val firestore = FirebaseFirestore.getInstance(
            firebaseApp
        )
        instance = RealTimeData(
            okHttpClient = client,
            firebaseFirestore = firestore,
            environment = environment
        )

      }
    }

  }

}
