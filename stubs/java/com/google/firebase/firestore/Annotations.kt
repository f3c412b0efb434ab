// Stand-in for Cloud Firestore's mapping annotations @Exclude and @IgnoreExtraProperties.
package com.google.firebase.firestore

/** Leaves a property out of object mapping in both directions. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class Exclude

/** Marker only: document fields without a property are always skipped. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties
