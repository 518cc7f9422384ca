/*
 * Tests the DDD annotation processor in two ways. The snippet tests run javac over small sources
 * and check the captured printed report for names that must or must not appear. The last test
 * calls generateReport directly on hand-built doc objects.
 */
package de.cyridex.ddd.processor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import javax.tools.ToolProvider

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class DDDProcessorTest {

    /**
     * JUnit supplies a fresh temporary directory for each test, so each Model.java stays isolated.
     */
    @TempDir
    lateinit var dir: Path

    /**
     * Compiles the source with javac, the processor found through its registration on the
     * processor path as a user puts it there, and returns what it printed.
     */
    private fun report(source: String): String {
        // Built classes plus the entries listed in target/classpath.txt; this serves as both class
        // path and processor path, so javac finds the processor through its registration.
        val path = "target/classes" + File.pathSeparator + File("target/classpath.txt").readText().trim()
        val file = dir.resolve("Model.java")
        Files.writeString(file, "import de.cyridex.ddd.*;\n$source")
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // With null streams javac writes to System.out, so swapping it captures the report;
        // finally restores it even if compilation throws or the assertion fails.
        System.setOut(PrintStream(out, true))
        try {
            val compiler = ToolProvider.getSystemJavaCompiler()
            // -proc:only runs processing without producing class files; a nonzero exit means the
            // snippet did not compile.
            assertEquals(0, compiler.run(null, null, null, "-proc:only", "-cp", path, "-processorpath", path, file.toString()))
        } finally {
            System.setOut(stdout)
        }
        return out.toString()
    }

    @Test
    fun `read models list only their Property fields`() {
        val report = report(
            """
            @Readmodel("Order overview") class OrderOverview { @Property("Order number") String number; String internalNote; }
            class Plain { @Property("Hidden total") String total; }
            """
        )
        assertTrue(report.contains("Order overview"))
        assertTrue(report.contains("Order number"))
        // internalNote lacks Property, and Hidden total sits in a class without Readmodel, so
        // neither may appear.
        assertFalse(report.contains("internalNote"))
        assertFalse(report.contains("Hidden total"))
    }

    @Test
    fun `events are listed under the aggregate they name and nowhere else`() {
        val report = report(
            """
            @Aggregate("Order") class Order {}
            @Event(value = "Order placed", aggregate = "Order") class OrderPlaced { @Property("Order number") String number; }
            @Event("Stock counted") class StockCounted { @Property("Count") int count; }
            @Event(value = "Invoice sent", aggregate = "Invoice") class InvoiceSent { @Property("Invoice number") String number; }
            """
        )
        assertTrue(report.contains("Order placed"))
        assertTrue(report.contains("Order number"))
        // Stock counted names no aggregate and Invoice sent names an undeclared one, so neither
        // they nor their properties may appear.
        listOf("Stock counted", "Count", "Invoice sent", "Invoice number").forEach { assertFalse(report.contains(it), it) }
    }

    @Test
    fun `generateReport renders docs a caller built`() {
        val event = EventDoc("OrderPlaced", "Order placed", "Order", listOf(PropertyDoc("number", "Order number")))
        val report = DDDProcessor().generateReport(
            listOf(AggregateDoc("Order", "Customer order", listOf(event))),
            listOf(ReadmodelDoc("OrderOverview", "Order overview", listOf(PropertyDoc("total", "Order total"))))
        )
        listOf("Customer order", "Order placed", "Order number", "Order overview", "Order total").forEach {
            assertTrue(report.contains(it), it)
        }
    }
}
