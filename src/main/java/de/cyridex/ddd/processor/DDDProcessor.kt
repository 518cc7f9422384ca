/*
 * Collects the DDD-annotated classes of a compilation into report entries and prints an HTML
 * report. Across rounds, process turns annotated elements into EventDoc, ReadmodelDoc and
 * AggregateDoc lists held in fields, and links each aggregate to the events whose aggregate value
 * equals its simple name. On the final round the accumulated aggregates and read models are
 * rendered through the ddd.html Thymeleaf template and written to standard output, so the report
 * reflects every earlier round.
 */
package de.cyridex.ddd.processor

import de.cyridex.ddd.Aggregate
import de.cyridex.ddd.Event
import de.cyridex.ddd.Property
import de.cyridex.ddd.Readmodel

import java.io.StringWriter

import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.ProcessingEnvironment
import javax.annotation.processing.RoundEnvironment
import javax.annotation.processing.SupportedAnnotationTypes
import javax.annotation.processing.SupportedSourceVersion
import javax.lang.model.SourceVersion
import javax.lang.model.element.Element
import javax.lang.model.element.TypeElement
import javax.lang.model.util.Types

import org.thymeleaf.TemplateEngine
import org.thymeleaf.context.Context
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver

/**
 * Annotation processor for DDD annotations.
 */
@SupportedAnnotationTypes("de.cyridex.ddd.*")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
class DDDProcessor : AbstractProcessor() {

    private var typeUtils: Types? = null
    /**
     * State is kept across rounds; each round appends new entries, and the lists are replaced
     * rather than mutated.
     */
    private var events: List<EventDoc> = emptyList()
    private var readmodels: List<ReadmodelDoc> = emptyList()
    private var aggregates: List<AggregateDoc> = emptyList()


    override fun init(processingEnv: ProcessingEnvironment?) {
        super.init(processingEnv)
        typeUtils = processingEnv?.typeUtils
    }

    override fun process(annotations: Set<TypeElement>, roundEnv: RoundEnvironment): Boolean {

        // processingOver is true only in the last round, after collection has finished, so the
        // report uses whatever the earlier rounds gathered.
        if (roundEnv.processingOver()) {
            println(generateReport(aggregates, readmodels))
        }

        for (annotation in annotations) {

            when (annotation.qualifiedName.toString()) {
                Aggregate::class.java.name -> {
                    val annotatedElements = roundEnv.getElementsAnnotatedWith(annotation)
                    // New aggregates pick up only the events known so far; events from later
                    // rounds are attached by the rebuild in the Event branch.
                    aggregates = aggregates + aggregates(annotatedElements, events)
                }

                Event::class.java.name -> {
                    val annotatedElements = roundEnv.getElementsAnnotatedWith(annotation)
                    // Each round adds to the list; aggregates already built, in this round or earlier, take the new events too.
                    events = events + events(annotatedElements)
                    aggregates = aggregates.map { it.copy(events = events.filter { event -> event.aggregate == it.name }) }
                }

                Readmodel::class.java.name -> {
                    val annotatedElements = roundEnv.getElementsAnnotatedWith(annotation)
                    readmodels = readmodels + readmodels(annotatedElements)
                }

            }
        }

        // Returning true claims these annotations, so no later processor is asked to handle them.
        return true
    }

    private fun aggregates(elements: Set<Element>, events: List<EventDoc>): List<AggregateDoc> {
        // For example, class Order with @Aggregate("Ordering") and a known event whose aggregate
        // is "Order" yields AggregateDoc("Order", "Ordering", [that event]).
        return elements.map {

            val name = it.simpleName.toString()
            val businessName: String = it.getAnnotation(Aggregate::class.java).value

            AggregateDoc(
                name, businessName,
                events.filter { event ->
                    event.aggregate == it.simpleName.toString()
                }
            )
        }
    }


    private fun events(elements: Set<Element>): List<EventDoc> {
        return elements.map {

            EventDoc(
                it.simpleName.toString(),
                it.getAnnotation(Event::class.java).value,
                it.getAnnotation(Event::class.java).aggregate,
                properties(it)
            )
        }
    }

    private fun readmodels(elements: Set<Element>): List<ReadmodelDoc> {

        return elements.map {
            ReadmodelDoc(
                it.simpleName.toString(),
                it.getAnnotation(Readmodel::class.java).value,
                properties(it)
            )
        }
    }

    private fun properties(element: Element): List<PropertyDoc> {
        // Only members directly enclosed by the element that carry @Property are kept; inherited
        // fields are not searched.
        return element.enclosedElements
            .filter {
                it.getAnnotation(Property::class.java) != null
            }
            .map {
                PropertyDoc(it.simpleName.toString(), it.getAnnotation(Property::class.java).value)
            }
    }


    fun generateReport(aggregates: List<AggregateDoc>, readmodels: List<ReadmodelDoc>): String {

        // A new engine is built on each call, and the template name is resolved through the class
        // loader, so ddd.html must be on the processor's classpath.
        val templateEngine = TemplateEngine().apply {

            val templateResolver = ClassLoaderTemplateResolver().apply {
                setTemplateMode("HTML")
            }
            setTemplateResolver(templateResolver)
        }

        val context = Context().apply {
            setVariable("aggregates", aggregates)
            setVariable("readmodels", readmodels)
        }

        val stringWriter = StringWriter()

        // The HTML template mode set above makes Thymeleaf parse ddd.html as HTML, and the
        // rendered text goes into the StringWriter.
        templateEngine.process("ddd.html", context, stringWriter)

        return stringWriter.toString()
    }

}
