/*
 * Lineup response model: each side lists starting and substitute players, and every field is
 * nullable with a default so missing JSON keys stay null.
 */
package im.arena.realtimedata.model

import androidx.annotation.Keep

@Keep
data class Cached(val homeLineup: Lineup? = null, val awayLineup: Lineup? = null)

@Keep
data class Lineup(val starting: List<Player>? = null, val substitutes: List<Player>? = null)

@Keep
data class Player(val name: String? = null, val number: Int? = null)
