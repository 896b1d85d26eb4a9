/*
 * Ties each environment to its Firebase project options and its cached-data host, kept in nested
 * enums whose constants share the outer enum's names.
 */
package im.arena.realtimedata

import com.google.firebase.FirebaseOptions

enum class Environment {
  PRODUCTION, DEVELOPMENT;

  enum class Firebase(val options: FirebaseOptions) {
    PRODUCTION(firebaseOptions("realtime-data-production")),
    DEVELOPMENT(firebaseOptions("realtime-data-development"))
  }

  enum class Cached(val host: String) {
    PRODUCTION("https://cached.example.com/"),
    DEVELOPMENT("https://cached-dev.example.com/")
  }
}

/**
 * Only the project id varies between environments; the API key and application id are the same for
 * both.
 */
private fun firebaseOptions(projectId: String): FirebaseOptions = FirebaseOptions.Builder()
    .setApiKey("placeholder-api-key")
    .setApplicationId("placeholder-application-id")
    .setProjectId(projectId)
    .build()
