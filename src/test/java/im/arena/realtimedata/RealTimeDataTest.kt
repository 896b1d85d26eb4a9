/*
 * Checks that RealTimeData must be configured, with INTERNET granted, before use, and that its
 * play-by-play feed pages posts written straight into Firestore.
 */
package im.arena.realtimedata

import android.Manifest

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore

import im.arena.commons.LogLevel
import im.arena.realtimedata.model.OrderBy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealTimeDataTest {

  /** RealTimeData keeps its instance across test methods, so both jobs run in this one. */
  @Test
  fun configuredInstanceFollowsPlayByPlay() {
    val application = RuntimeEnvironment.getApplication()
    assertThrows(IllegalAccessException::class.java) { RealTimeData.instance() }
    // configure is refused with IllegalArgumentException until the INTERNET permission is granted.
    assertThrows(IllegalArgumentException::class.java) { RealTimeData.configure(application) }
    shadowOf(application).grantPermissions(Manifest.permission.INTERNET)
    RealTimeData.logLevel(LogLevel.DEBUG).configure(application, Environment.DEVELOPMENT)
    val playByPlay = RealTimeData.instance().playByPlay
    // A second configure leaves the existing playByPlay in place.
    RealTimeData.configure(application)
    assertSame(playByPlay, RealTimeData.instance().playByPlay)

    // The Firestore stub keys instances by project id, so this app, with the DEVELOPMENT options,
    // writes to the same store as any Firestore opened for that project.
    val posts = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(application,
        Environment.Firebase.DEVELOPMENT.options, "server"))
        .collection("events").document("final").collection("play-by-play")
    fun write(text: String, priority: Long, createdAt: Long) = posts.document(text)
        .set(mapOf("priority" to priority, "createdAt" to createdAt, "text" to text))
    write("a", 1, 5)
    write("b", 2, 20)
    write("c", 2, 15)
    // The expected pages order by highest priority first, then createdAt ascending, two per page:
    // a, b and c give c(2,15), b(2,20); adding d(3,30) gives d, c.
    val subscriber = playByPlay.realtime("final", OrderBy.ASCENDING, perPage = 2).test()
    write("d", 3, 30)
    // After dispose, writing e must not add a third page.
    subscriber.dispose()
    write("e", 4, 40)
    assertEquals(listOf(listOf("c", "b"), listOf("d", "c")),
        subscriber.values().map { page -> page.map { it.text } })
    // A null event id fails the stream instead of throwing.
    playByPlay.realtime(null, OrderBy.ASCENDING).test().assertError(IllegalArgumentException::class.java)
  }
}
