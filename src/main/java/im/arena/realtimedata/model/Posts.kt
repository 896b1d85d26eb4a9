/*
 * Firestore post model, plus two sort-direction enums that convert to Firestore's Query.Direction.
 */
package im.arena.realtimedata.model

import androidx.annotation.Keep

import com.google.firebase.firestore.Query

@Keep
data class Posts(val priority: Long? = null, val createdAt: Long? = null, val text: String? = null)

enum class OrderBy {
  ASCENDING, DESCENDING;

  companion object {
    /**
     * valueOf matches by name, so renaming a constant here makes this throw
     * IllegalArgumentException.
     */
    fun normalize(orderBy: OrderBy) = Query.Direction.valueOf(orderBy.name)
  }
}

enum class Priority {
  ASCENDING, DESCENDING;

  companion object {
    fun normalize(priority: Priority) = Query.Direction.valueOf(priority.name)
  }
}
