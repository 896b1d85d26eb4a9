package im.arena.realtimedata.repository

import androidx.annotation.Keep

import com.google.gson.GsonBuilder

import im.arena.realtimedata.Environment
import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.Player

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Repositório baseado em [CachedApi]
 *
 * Implementado [Pair] como pegada de time.
 * O primeiro time é sempre o mandante. Por exemplo:
 *
 * Sevilla x Real Madrid
 * Os jogadores do Sevilla estarão no primeiro valor da lista
 * da [Pair]. O segundo valor da [Pair] será do Real Madrid
 *
 */
@Keep
class CachedRepository(
  okHttpClient: OkHttpClient,
  environment: Environment
) {

  /**
   * The host is picked once from the environment, so a different environment needs a new
   * repository.
   */
  private val cachedApi: CachedApi = Retrofit.Builder()
      .baseUrl(
          if (environment == Environment.PRODUCTION) {
            Environment.Cached.PRODUCTION.host
          } else {
            Environment.Cached.DEVELOPMENT.host
          }
      )
      .addConverterFactory(
          GsonConverterFactory.create(GsonBuilder().create())
      )
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .client(okHttpClient)
      .build()
      .create(CachedApi::class.java)

  /**
   * Escuta as atualizações de um campeonato
   */
  fun live(
    publisherSlug: String?,
    eventSlug: String?
  ): Observable<Cached> {
    // The request runs on the io scheduler and results are delivered on the main thread.
    return cachedApi.live(
        publisherSlug,
        eventSlug
    )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Escalações dos times: titulares e reservas, mandante primeiro
   */
  fun lineUp(
    sportId: String?,
    language: String?,
    eventId: String?,
    siteId: String?
  ): Observable<Pair<List<Pair<Player?, Player?>>, List<Pair<Player?, Player?>>>> {
    // The map below runs on the main thread because it comes after observeOn.
    return cachedApi.lineUp(
        sportId,
        language,
        eventId,
        siteId
    ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map {
          //Campo
          val listStarting = pairByPosition(it.homeLineup?.starting, it.awayLineup?.starting)
          //Reservas
          val listSubstitutes = pairByPosition(it.homeLineup?.substitutes,
              it.awayLineup?.substitutes)
          Pair(listStarting, listSubstitutes)
        }
  }

  // Pairs by position up to the longer list, null on the side that has no player there.
  private fun pairByPosition(
    home: List<Player>?,
    away: List<Player>?
  ): List<Pair<Player?, Player?>> = List(maxOf(home?.size ?: 0, away?.size ?: 0)) {
    Pair(home?.getOrNull(it), away?.getOrNull(it))
  }

}
