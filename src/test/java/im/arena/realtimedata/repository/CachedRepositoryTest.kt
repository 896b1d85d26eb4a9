/*
 * Runs CachedRepository against a MockWebServer: lineUp must turn two lineups into rows that pair
 * home and away players, and live must surface a 404 as an error.
 */
package im.arena.realtimedata.repository

import android.os.Looper

import im.arena.realtimedata.Environment
import im.arena.realtimedata.model.Player

import io.reactivex.observers.TestObserver

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class CachedRepositoryTest {

  @Test
  fun lineUpKeepsEveryPlayerAndLiveFailsOnHttpError() {
    val server = MockWebServer()
    server.enqueue(MockResponse().setBody("""{"homeLineup": {"starting": [{"name": "A"}, {"name": "B"}]},
        "awayLineup": {"starting": [{"name": "C"}], "substitutes": [{"name": "D", "number": 9}]}}"""))
    // The second queued response answers the live request.
    server.enqueue(MockResponse().setResponseCode(404))
    // Redirects every request to the mock server over plain HTTP, so the environment's host is
    // never contacted.
    val client = OkHttpClient.Builder().addInterceptor {
      val url = it.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port)
      it.proceed(it.request().newBuilder().url(url.build()).build())
    }.build()
    val repository = CachedRepository(client, Environment.DEVELOPMENT)

    // Rows pair by index and pad the shorter side with null: starting A, B against C gives (A,C),
    // (B,null); no home substitutes against D gives (null,D).
    repository.lineUp("soccer", "pt", "42", "7").test().idled().assertValue(Pair(
        listOf(Pair(Player("A"), Player("C")), Pair(Player("B"), null)),
        listOf(Pair(null, Player("D", 9)))))
    assertEquals("/lineup?sportId=soccer&language=pt&eventId=42&siteId=7", server.takeRequest().path)
    repository.live("publisher", "event").test().idled().assertError(HttpException::class.java)
  }

  private fun <T> TestObserver<T>.idled() = apply {
    // Waits up to 500 rounds of 10 ms and runs pending main-looper tasks between rounds, so
    // results delivered on the main thread can arrive.
    repeat(500) { if (!awaitTerminalEvent(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle() }
  }
}
