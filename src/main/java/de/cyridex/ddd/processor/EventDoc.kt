/*
 * Report entry for an event: its names, owning aggregate and documented properties.
 */
package de.cyridex.ddd.processor

data class EventDoc(val name: String, val businessName: String, val aggregate: String?, val properties: List<PropertyDoc>)
