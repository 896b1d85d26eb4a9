// Stand-in for Firestore, which isn't served: an in-memory document store, one per Firebase
// project, with only the members that this library calls.
package com.google.firebase.firestore

import com.google.firebase.FirebaseApp
import com.google.gson.Gson

class FirebaseFirestore private constructor() {

  internal val documents = mutableMapOf<String, Map<String, Any?>>()
  internal val listeners = mutableListOf<Pair<String, () -> Unit>>()

  fun collection(path: String) = CollectionReference(this, path)

  companion object {
    private val projects = mutableMapOf<String?, FirebaseFirestore>()
    private var loggingEnabled = false

    // Keeps one instance per project id, whereas real Firestore keeps one per FirebaseApp.
    @JvmStatic
    fun getInstance(app: FirebaseApp) =
        projects.getOrPut(app.options.projectId) { FirebaseFirestore() }

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
      // Only stores the flag and logs nothing, unlike real Firestore.
      loggingEnabled = enabled
    }
  }
}

open class Query internal constructor(
  internal val firestore: FirebaseFirestore,
  internal val path: String,
  private val orders: List<Pair<String, Direction>> = listOf(),
  private val limit: Int = Int.MAX_VALUE
) {

  enum class Direction { ASCENDING, DESCENDING }

  fun orderBy(field: String, direction: Direction) =
      Query(firestore, path, orders + Pair(field, direction), limit)

  /**
   * Accepts a non-positive limit, which real Firestore rejects with IllegalArgumentException.
   */
  fun limit(limit: Long) =
      Query(firestore, path, orders, minOf(limit, Int.MAX_VALUE.toLong()).toInt())

  fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
    val entry = Pair(path) { listener.onEvent(QuerySnapshot(run()), null) }
    firestore.listeners += entry
    entry.second()
    return ListenerRegistration { firestore.listeners -= entry }
  }

  private fun run(): List<Map<String, Any?>> {
    var comparator = Comparator<Map<String, Any?>> { _, _ -> 0 }
    for ((field, direction) in orders) {
      val byField = compareBy<Map<String, Any?>> {
        (it[field] as? Number)?.toDouble() ?: it[field] as Comparable<*>
      }
      comparator =
          comparator.then(if (direction == Direction.ASCENDING) byField else byField.reversed())
    }
    return firestore.documents
        .filter { (key, fields) ->
          key.substringBeforeLast('/') == path && orders.all { fields[it.first] != null }
        }
        .values.sortedWith(comparator).take(limit)
  }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
  Query(firestore, path) {

  fun document(id: String): DocumentReference {
    require(id.isNotEmpty()) { "Invalid document reference: the id is empty." }
    return DocumentReference(firestore, "$path/$id")
  }
}

class DocumentReference internal constructor(
  private val firestore: FirebaseFirestore,
  private val path: String
) {

  fun collection(path: String) = CollectionReference(firestore, "${this.path}/$path")

  /**
   * Stores the data and notifies listeners synchronously, whereas the real set returns a Task and
   * listeners hear of the change later.
   */
  fun set(data: Map<String, Any?>) {
    firestore.documents[path] = data
    val collection = path.substringBeforeLast('/')
    firestore.listeners.filter { it.first == collection }.forEach { it.second() }
  }
}

class QuerySnapshot internal constructor(private val documents: List<Map<String, Any?>>) {

  fun <T> toObjects(type: Class<T>): List<T> {
    val gson = Gson()
    return documents.map { gson.fromJson(gson.toJsonTree(it), type) }
  }
}

fun interface EventListener<T> {
  fun onEvent(value: T?, error: Exception?)
}

fun interface ListenerRegistration {
  fun remove()
}
