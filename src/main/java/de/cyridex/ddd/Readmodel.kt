/*
 * Marks a class as a read model, carrying its business name.
 */
package de.cyridex.ddd

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Readmodel(val value: String)
