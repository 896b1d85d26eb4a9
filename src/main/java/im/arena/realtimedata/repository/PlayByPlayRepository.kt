/*
 * Streams the play-by-play posts of one event from Firestore as a Flowable. Each subscription adds
 * a snapshot listener on the event's play-by-play collection, ordered first by priority and then
 * by creation time, and limited to perPage documents. Each change emits the whole current page.
 * Cancelling removes the listener.
 */
package im.arena.realtimedata.repository

import androidx.annotation.Keep

import com.google.firebase.firestore.FirebaseFirestore

import im.arena.realtimedata.model.OrderBy
import im.arena.realtimedata.model.Posts
import im.arena.realtimedata.model.Priority

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

@Keep
class PlayByPlayRepository(private val firebaseFirestore: FirebaseFirestore) {

  companion object {
    const val TABLE = "events"
    const val COLLECTION = "play-by-play"
    const val PRIORITY = "priority"
    const val CREATED = "createdAt"
  }

  @JvmOverloads
  fun realtime(
    eventId: String?,
    orderBy: OrderBy,
    priority: Priority = Priority.DESCENDING,
    perPage: Long = 20
  ): Flowable<List<Posts>> {
    return Flowable.create<List<Posts>>({ emitter ->
      //Escuta a firebase
      val snapshotListener = firebaseFirestore.collection(TABLE)
          .document(eventId ?: "")
          .collection(COLLECTION)
          .orderBy(PRIORITY, Priority.normalize(priority))
          .orderBy(CREATED, OrderBy.normalize(orderBy))
          .limit(perPage)
          //Snapshot
          .addSnapshotListener { snapshot, exception ->
            if (exception != null) {
              // An error ends the stream, so no further lists reach the subscriber.
              emitter.onError(exception)
            } else {
              // Each emission is the full result page, not a diff. A null snapshot yields an empty
              // list.
              emitter.onNext(snapshot?.toObjects(Posts::class.java) ?: listOf())
            }
          }
      //Libera a inscrição da base de dados.
      emitter.setCancellable { snapshotListener.remove() }
    }, BackpressureStrategy.BUFFER)
  }
}
