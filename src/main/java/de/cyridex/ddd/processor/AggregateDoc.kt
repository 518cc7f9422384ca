/*
 * Report entry for one aggregate class: its business name and its events.
 */
package de.cyridex.ddd.processor

data class AggregateDoc(val name: String, val businessName: String, val events: List<EventDoc>)
