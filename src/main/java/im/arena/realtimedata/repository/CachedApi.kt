/*
 * Retrofit endpoints on the cached-data host, each emitting the response body parsed into one
 * Cached.
 */
package im.arena.realtimedata.repository

import im.arena.realtimedata.model.Cached

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CachedApi {

  @GET("live")
  fun live(
    @Query("publisherSlug") publisherSlug: String?,
    @Query("eventSlug") eventSlug: String?
  ): Observable<Cached>

  /**
   * Retrofit leaves null arguments out of the query string; the others appear in this declared
   * order.
   */
  @GET("lineup")
  fun lineUp(
    @Query("sportId") sportId: String?,
    @Query("language") language: String?,
    @Query("eventId") eventId: String?,
    @Query("siteId") siteId: String?
  ): Observable<Cached>
}
