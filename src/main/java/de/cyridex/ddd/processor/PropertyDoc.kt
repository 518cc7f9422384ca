/*
 * Report entry for one annotated field: its field name and business name.
 */
package de.cyridex.ddd.processor

data class PropertyDoc(val name: String, val businessName: String, val events: List<EventDoc> = emptyList())
