// Stand-in for the Firebase app registry, which isn't served: it keeps the apps that
// initializeApp() names, with only the members that this library calls.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val options: FirebaseOptions) {

  companion object {
    private val apps = mutableMapOf<String, FirebaseApp>()

    @JvmStatic
    fun initializeApp(context: Context, options: FirebaseOptions, name: String): FirebaseApp {
      check(name !in apps) { "FirebaseApp name $name already exists!" }
      return FirebaseApp(options).also { apps[name] = it }
    }
  }
}

/** Keeps the project id alone: it picks the Firestore, and no server takes the keys. */
class FirebaseOptions(val projectId: String?) {

  class Builder {
    private var projectId: String? = null

    /**
     * Drops the API key and application id, which real FirebaseOptions keep and expose.
     */
    fun setApiKey(apiKey: String) = this
    fun setApplicationId(applicationId: String) = this
    fun setProjectId(projectId: String) = apply { this.projectId = projectId }
    fun build() = FirebaseOptions(projectId)
  }
}
