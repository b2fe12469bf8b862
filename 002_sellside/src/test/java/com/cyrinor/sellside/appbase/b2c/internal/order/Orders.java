/*
 * Builds a test fixture for order business objects: a mocked persistent order whose lines are
 * Mockito mocks, kept both in a list of root lines and in a map by UUID, plus a `TestEngine` with
 * the order and line extension factories registered. A calculation view mock is assigned to the
 * rule set "TestRuleSet", which the mocked order reports. Tests create lines with `line` or
 * `dependent`, stub the calculation, then call `order()` to wrap the mocked order in an
 * `OrderBOImpl`. The order's stubs answer from the live list and map, so lines added after
 * construction are still seen.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.internal.orderprocess.LineItemPO;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.order.capi.extension.OrderBOShippingMethodExtension;
import com.cyrinor.component.orderprocess.capi.order.OrderBOCalculationResultViewExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOLineItemExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOShippingBucketExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOWarrantyExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOShippingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOWarrantyExtension;
import com.cyrinor.sellside.appbase.b2c.internal.TestEngine;
import com.cyrinor.sellside.appbase.b2c.internal.calculation.CalculationResultViewFactoryAssignmentImpl;
import com.cyrinor.sellside.appbase.b2c.internal.calculation.OrderBOCalculationResultViewExtensionFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders for the tests: a persistent order with its lines, and the extension factories the platform's configuration
 * registers for orders and their lines; the order's rule set is assigned a view of the calculated figures.
 */
final class Orders
{
    /**
     * The calculation view that the assignment hands out; the factory lambda ignores its argument
     * and always returns this mock.
     */
    final LineItemCtnrCalculationResultView calculation = mock(LineItemCtnrCalculationResultView.class);

    final Order orderPO = mock(Order.class);

    final TestEngine engine = new TestEngine();

    final BusinessObjectContext context = engine.context();

    /**
     * Root lines in creation order; the order's position iterator is built from a copy of this
     * list.
     */
    private final List<ProductLineItem> rootLines = new ArrayList<>();

    /**
     * Every line, dependents included, by UUID; adding a duplicate UUID replaces the earlier map
     * entry, while the root list keeps both lines.
     */
    private final Map<String, ProductLineItem> lines = new HashMap<>();

    Orders()
    {
        OrderBOCalculationResultViewExtensionFactory views = new OrderBOCalculationResultViewExtensionFactory();
        CalculationResultViewFactoryAssignmentImpl assignment = new CalculationResultViewFactoryAssignmentImpl();
        // Must match the rule set that `orderPO.getRuleSet()` reports below, or the order is given
        // no view of the mocked calculation.
        assignment.setRuleSetID("TestRuleSet");
        assignment.setFactory(base -> calculation);
        views.addAssignment(assignment);
        OrderBOLineItemExtensionFactory lineItems = new OrderBOLineItemExtensionFactory();
        // Fills the factory's injected members from the naming registry as it stands when the
        // fixture is constructed.
        NamingMgr.injectMembers(lineItems);
        // Some factories are registered under a string name and others by type only; the
        // shipping-bucket factory is registered under both the sellside and the component
        // shipping-bucket extension interfaces.
        engine.with(views, OrderBOCalculationResultViewExtension.class, "CalculationResultView")
                        .with(lineItems, OrderBOLineItemExtension.class, "LineItem")
                        .with(new OrderBOGiftingExtensionFactory(), OrderBOGiftingExtension.class, "Gifting")
                        .with(new OrderBOWarrantyExtensionFactory(), OrderBOWarrantyExtension.class, "Warranty")
                        .with(new OrderBOShippingBucketExtensionFactory(), OrderBOShippingBucketExtension.class,
                                        com.cyrinor.component.order.capi.extension.OrderBOShippingBucketExtension.class)
                        .with(new OrderBOShippingMethodExtensionFactory(), OrderBOShippingMethodExtension.class)
                        .with(new OrderProductLineItemBOGiftingExtensionFactory(), OrderProductLineItemBOGiftingExtension.class)
                        .with(new OrderProductLineItemBOWarrantyExtensionFactory(), OrderProductLineItemBOWarrantyExtension.class)
                        .with(new OrderProductLineItemBOShippingExtensionFactory(), OrderProductLineItemBOShippingExtension.class);

        when(orderPO.getUUID()).thenReturn("O-1");
        when(orderPO.getRuleSet()).thenReturn("TestRuleSet");
        when(orderPO.getPurchaseCurrencyCode()).thenReturn("EUR");
        // Each call answers with a new iterator over a copy, so repeated iterations each start at
        // the first line and also include lines added later.
        when(orderPO.createIndependentProductLineItemsOrderedByPositionIterator())
                        .thenAnswer(call -> new ArrayList<>(rootLines).iterator());
        // An unknown UUID gives null from the map.
        when(orderPO.getProductLineItemForUUID(anyString())).thenAnswer(call -> lines.get(call.getArgument(0)));
    }

    /**
     * A root line of the order.
     */
    ProductLineItem line(String uuid, int quantity)
    {
        ProductLineItem line = linePO(uuid, quantity);
        rootLines.add(line);
        return line;
    }

    /**
     * A line that depends on the service line of the given name of its parent line (gift wrap, warranty ...).
     */
    ProductLineItem dependent(ProductLineItem parent, String service, String uuid)
    {
        // Gives the parent one more service line carrying the named service, with this line as its
        // only dependent; the dependent is added to the UUID map but not to the root lines.
        ProductLineItem dependent = linePO(uuid, 1);
        ServiceLineItem serviceLine = mock(ServiceLineItem.class);
        when(serviceLine.getName()).thenReturn(service);
        when(serviceLine.getParentProductLineItem()).thenReturn(parent);
        when(serviceLine.getDependentProductLineItemsCount()).thenReturn(1);
        when(serviceLine.createDependentProductLineItemsIterator()).thenAnswer(call -> List.of(dependent).iterator());
        when(dependent.isDependent()).thenReturn(true);
        when(dependent.getParentServiceLineItem()).thenReturn(serviceLine);
        List<ServiceLineItem> serviceLines = new ArrayList<>();
        // Reads the parent's current service lines before re-stubbing, so calling this twice on
        // one parent gives it two service lines, and the count stub matches the list.
        parent.createDependentServiceLineItemsIterator().forEachRemaining(serviceLines::add);
        serviceLines.add(serviceLine);
        when(parent.getDependentServiceLineItemsCount()).thenReturn(serviceLines.size());
        when(parent.createDependentServiceLineItemsIterator()).thenAnswer(call -> serviceLines.iterator());
        return dependent;
    }

    private ProductLineItem linePO(String uuid, int quantity)
    {
        // The extra interface lets tests cast a line to `LineItemPO` to stub persistent fields
        // such as the shipping method ID.
        ProductLineItem line = mock(ProductLineItem.class, withSettings().extraInterfaces(LineItemPO.class));
        when(line.getUUID()).thenReturn(uuid);
        when(line.getLineItemCtnr()).thenReturn(orderPO);
        when(line.getQuantity()).thenReturn(new Quantity(new BigDecimal(quantity), "pcs"));
        // Every line starts with no service lines until `dependent` re-stubs this iterator on it.
        when(line.createDependentServiceLineItemsIterator()).thenAnswer(call -> new ArrayList<ServiceLineItem>().iterator());
        lines.put(uuid, line);
        return line;
    }

    /**
     * The order; the host has created the extensions of the order that create its line items.
     */
    OrderBOImpl order()
    {
        // Each call builds a new order object over the same mocked persistent order and engine
        // context.
        OrderBOImpl order = new OrderBOImpl(orderPO, context, mock(OrderBORepository.class));
        order.getExtension(OrderBOLineItemExtension.class);
        order.getExtension(OrderBOGiftingExtension.class);
        order.getExtension(OrderBOWarrantyExtension.class);
        return order;
    }
}
