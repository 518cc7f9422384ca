/*
 * Report entry for a read model class with its documented properties.
 */
package de.cyridex.ddd.processor

data class ReadmodelDoc(val name: String, val businessName: String, val properties: List<PropertyDoc>)
