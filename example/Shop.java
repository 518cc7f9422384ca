/*
 * Sample model for the processor: an aggregate, an event naming it as its aggregate, and a read
 * model with one unannotated field.
 */
import de.cyridex.ddd.Aggregate;
import de.cyridex.ddd.Event;
import de.cyridex.ddd.Property;
import de.cyridex.ddd.Readmodel;

@Aggregate("Order")
class Order {
}

@Event(value = "Order placed", aggregate = "Order")
class OrderPlaced {
    @Property("Order number")
    String number;
    @Property("Customer")
    String customer;
}

@Readmodel("Order overview")
class OrderOverview {
    @Property("Order number")
    String number;
    String internalNote;
}
