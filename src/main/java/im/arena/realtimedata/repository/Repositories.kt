/*
 * Three @Keep repository classes that, as shown, only store a Firestore instance, or an OkHttp
 * client with an environment.
 */
package im.arena.realtimedata.repository

import androidx.annotation.Keep

import com.google.firebase.firestore.FirebaseFirestore

import im.arena.realtimedata.Environment

import okhttp3.OkHttpClient

@Keep
class LiveScoreRepository(private val firebaseFirestore: FirebaseFirestore)

@Keep
class VoteRepository(private val okHttpClient: OkHttpClient, private val environment: Environment)

@Keep
class ReactionsRepository(private val firebaseFirestore: FirebaseFirestore)
