/*
 * Checks the payment extension of a placed order and the instrument-info extension of a payment
 * transaction. Payments are listed from the order's persistent payment instrument infos, and a
 * lookup by ID resolves through a registered PaymentInstrumentInfoPOFactory mock. The order mock
 * supplies its persistent object and calculation through named and typed extension lookups. Totals
 * come from that calculation, while creating or deleting payments throws
 * UnsupportedOperationException. A transaction's instrument info is priced by going from the
 * transaction to its order ID, then through the context's OrderBORepository to the order and its
 * calculation.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.orderprocess.capi.order.OrderBOCalculationResultViewExtension;
import com.cyrinor.component.orderprocess.capi.payment.PaymentTransactionBOPaymentInstrumentInfoExtension;
import com.cyrinor.component.orderprocess.internal.payment.PaymentTransactionBOImpl;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.sellside.appbase.b2c.internal.payment.PaymentTransactionBOPaymentInstrumentInfoExtensionFactory;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrderBOPaymentExtensionFactoryTest
{
    /**
     * Answers getObjectByPrimaryKey only for infos passed to known; every other key gets Mockito's
     * default null.
     */
    private final PaymentInstrumentInfoPOFactory piiFactory = mock(PaymentInstrumentInfoPOFactory.class);

    private final Order orderPO = mock(Order.class);

    /**
     * A single mock implements both the calculation view and
     * OrderBOCalculationResultViewExtension, so the string-keyed and class-keyed lookups return
     * the same object with the same stubs.
     */
    private final LineItemCtnrCalculationResultView calculation = mock(LineItemCtnrCalculationResultView.class,
                    withSettings().extraInterfaces(OrderBOCalculationResultViewExtension.class));

    private final OrderBO order = mock(OrderBO.class);

    private OrderBOPaymentExtensionImpl payments;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost()
    {
        NamingMgr.register(PaymentInstrumentInfoPOFactory.class, piiFactory);
        // The extension reaches the persistent Order through the extension named
        // "PersistentObjectBOExtension", so this stub is what connects it to orderPO.
        PersistentObjectBOExtension<Order> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(orderPO);
        when(order.getID()).thenReturn("O-1");
        when(order.getExtension("PersistentObjectBOExtension")).thenReturn(poExtension);
        when(order.getExtension("CalculationResultView")).thenReturn(calculation);
        when(order.getExtension(OrderBOCalculationResultViewExtension.class)).thenReturn((OrderBOCalculationResultViewExtension)calculation);

        // Created after all order stubs are in place, because the factory receives the order at
        // creation.
        payments = (OrderBOPaymentExtensionImpl)new OrderBOPaymentExtensionFactory().createExtension(order);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * The origin UUID and its null flag are stubbed to agree, so either read gives the same
     * answer; orderID sets the order the info belongs to.
     */
    private static PaymentInstrumentInfoPO pii(String uuid, String originUUID, String orderID)
    {
        PaymentInstrumentInfoPO pii = mock(PaymentInstrumentInfoPO.class);
        when(pii.getUUID()).thenReturn(uuid);
        when(pii.getOriginUUID()).thenReturn(originUUID);
        when(pii.getOriginUUIDNull()).thenReturn(originUUID == null);
        when(pii.getLineItemCtnrID()).thenReturn(orderID);
        return pii;
    }

    private void known(PaymentInstrumentInfoPO pii)
    {
        // The matcher compares keys by UUID; the null check is needed because each later stubbing
        // call passes null through the matchers already registered.
        when(piiFactory.getObjectByPrimaryKey(argThat(key -> key != null && pii.getUUID().equals(key.getUUID()))))
                        .thenReturn(pii);
    }

    @Test
    void paymentsOfTheOrderAreItsInstrumentInfosWithAnOriginAndOnlyItsOwnAreFoundByID()
    {
        // P-1 and P-3 have origins, while PI-2 has none; all three belong to O-1.
        List<PaymentInstrumentInfo> infos = Arrays.asList(pii("P-1", "PI-1", "O-1"), pii("PI-2", null, "O-1"),
                        pii("P-3", "PI-3", "O-1"));
        when(orderPO.createPaymentInstrumentInfoIterator()).thenReturn(infos.iterator());
        // Fresh mocks with the same UUIDs are registered, so the lookup returns a different object
        // than the iterator; P-3 is not registered and P-9 belongs to order O-2.
        known(pii("P-1", "PI-1", "O-1"));
        known(pii("PI-2", null, "O-1"));
        known(pii("P-9", "PI-9", "O-2"));

        // Listing keeps only infos with an origin, in iterator order: P-1 and P-3 remain, and PI-2
        // is dropped.
        assertEquals(Arrays.asList("P-1", "P-3"),
                        payments.getPaymentBOs().stream().map(PaymentBO::getID).collect(Collectors.toList()));
        // A lookup needs the factory to know the info, the info to have an origin and the info to
        // belong to O-1; PI-2 fails the origin test, P-9 fails the order test and P-unknown is not
        // found.
        assertEquals("P-1", payments.getPaymentBOByID("P-1").getID());
        assertNull(payments.getPaymentBOByID("PI-2"));
        assertNull(payments.getPaymentBOByID("P-9"));
        assertNull(payments.getPaymentBOByID("P-unknown"));
    }

    @Test
    void paymentsOfAPlacedOrderAreNotChangedAndTheirTotalsComeFromTheCalculation()
    {
        // Both totals are passed on from the calculation as they are: payment costs of 2.38 EUR
        // and a covered amount of 102.38 EUR.
        when(calculation.getPaymentGrossCosts()).thenReturn(new Money("EUR", new BigDecimal("2.38")));
        when(calculation.getPaymentTotalAmount()).thenReturn(new Money("EUR", new BigDecimal("102.38")));

        assertEquals(new Money("EUR", new BigDecimal("2.38")), payments.getPaymentCostsTotalGross());
        assertEquals(new Money("EUR", new BigDecimal("102.38")), payments.getPaymentTotalAmountCovered());
        // Payments of a placed order cannot be added or removed.
        assertThrows(UnsupportedOperationException.class, () -> payments.createPaymentBO(mock(PaymentInstrumentBO.class)));
        assertThrows(UnsupportedOperationException.class, () -> payments.deletePaymentBO(mock(PaymentBO.class)));
    }

    @Test
    @SuppressWarnings("unchecked")
    void instrumentInfoOfATransactionIsPricedByTheCalculationOfItsOrder()
    {
        // The gross cost is stubbed for this exact info object, so the extension must hand the
        // transaction's info to the calculation, not a copy or a lookup result.
        PaymentInstrumentInfoPO pii = pii("P-1", "PI-1", "O-1");
        when(calculation.getPaymentGrossCost(pii)).thenReturn(new Money("EUR", new BigDecimal("2.38")));
        PaymentTransaction transactionPO = mock(PaymentTransaction.class);
        // The order is found by the transaction's order ID through the repository context kept in
        // the business object context under "CurrentBusinessObjectRepositoryContext".
        when(transactionPO.getOrderID()).thenReturn("O-1");
        when(transactionPO.getPaymentInstrumentInfo()).thenReturn(pii);
        OrderBORepository orders = mock(OrderBORepository.class);
        when(orders.getOrderBO("O-1")).thenReturn(order);
        BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);
        when(repositories.getRepository("OrderBORepository")).thenReturn(orders);
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        when(context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        PaymentTransactionBOImpl transaction = mock(PaymentTransactionBOImpl.class);
        when(transaction.getPersistentObject()).thenReturn(transactionPO);
        when(transaction.getContext()).thenReturn(context);

        PaymentInstrumentInfoBO info = ((PaymentTransactionBOPaymentInstrumentInfoExtension<?>)new PaymentTransactionBOPaymentInstrumentInfoExtensionFactory()
                        .createExtension(transaction)).getPaymentInstrumentInfo();

        // The ID comes from the info's UUID, the origin ID from its origin UUID and the cost from
        // the order's calculation.
        assertEquals("P-1", info.getID());
        assertEquals("PI-1", info.getOriginID());
        assertEquals(new Money("EUR", new BigDecimal("2.38")), info.getPaymentCostGross());

        // Creating the extension does no order lookup; the lookup happens in
        // getPaymentInstrumentInfo, which throws NullPointerException when the repository has no
        // such order.
        when(orders.getOrderBO("O-1")).thenReturn(null);
        PaymentTransactionBOPaymentInstrumentInfoExtension<?> orphan = (PaymentTransactionBOPaymentInstrumentInfoExtension<?>)new PaymentTransactionBOPaymentInstrumentInfoExtensionFactory()
                        .createExtension(transaction);
        assertThrows(NullPointerException.class, orphan::getPaymentInstrumentInfo);
    }
}
