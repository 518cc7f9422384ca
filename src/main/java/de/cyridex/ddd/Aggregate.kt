/*
 * Marks a class as an aggregate, carrying its business name at runtime.
 */
package de.cyridex.ddd

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Aggregate(val value: String)
