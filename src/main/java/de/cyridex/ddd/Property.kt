/*
 * Marks a field as a documented property with a business name.
 */
package de.cyridex.ddd

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Property(val value: String)
