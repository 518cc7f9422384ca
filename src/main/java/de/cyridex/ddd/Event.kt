/*
 * Marks an event class with its business name and its aggregate's simple name.
 */
package de.cyridex.ddd

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Event(val value: String, val aggregate: String = "")
