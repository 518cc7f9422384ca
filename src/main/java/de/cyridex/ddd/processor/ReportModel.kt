/*
 * Declares an empty class with no fields or methods.
 */
package de.cyridex.ddd.processor

class ReportModel {
}
