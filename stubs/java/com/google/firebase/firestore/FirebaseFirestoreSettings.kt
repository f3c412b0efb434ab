// Stand-in for Cloud Firestore's FirebaseFirestoreSettings, MemoryCacheSettings and the
// firestoreSettings {} builder: settings are kept but change nothing, the stand-in store being in memory.
package com.google.firebase.firestore

class FirebaseFirestoreSettings private constructor(internal val cacheSettings: MemoryCacheSettings?) {
    class Builder {
        private var cache: MemoryCacheSettings? = null

        fun setLocalCacheSettings(settings: MemoryCacheSettings): Builder = apply { cache = settings }

        fun build() = FirebaseFirestoreSettings(cache)
    }
}

class MemoryCacheSettings private constructor() {
    class Builder {
        fun build() = MemoryCacheSettings()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

fun firestoreSettings(init: FirebaseFirestoreSettings.Builder.() -> Unit): FirebaseFirestoreSettings =
    FirebaseFirestoreSettings.Builder().apply(init).build()
