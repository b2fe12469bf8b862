/*
 * Checks the pipelet that replaces a customer's addresses with copies of an order's invoice and
 * ship-to addresses and sets the preferred ones. The order's invoice address and the ship-to
 * addresses of its shipping buckets are copied through customer.createAddressBO, the customer's
 * old addresses are deleted and the creation results go into the dictionary. E-mail addresses are
 * not copied, the most used ship-to copy becomes the preferred ship-to, and the injected address
 * handler decides whether the invoice copy may serve as ship-to. A failed copy gives
 * PIPELET_ERROR, and a preferred address the customer rejects is skipped without stopping the
 * pipelet.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;
import com.cyrinor.component.address.capi.handler.AddressCreationResult;
import com.cyrinor.component.customer.capi.CustomerAddressHandler;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderShippingBucketBO;
import com.cyrinor.component.order.capi.extension.OrderBOShippingBucketExtension;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CopyOrderBOAddressesToCustomerBOTest
{
    private final CustomerAddressHandler addressHandler = mock(CustomerAddressHandler.class);

    private final CustomerBO customer = mock(CustomerBO.class);

    private final OrderBO order = mock(OrderBO.class);

    private final CopyOrderBOAddressesToCustomerBO pipelet = new CopyOrderBOAddressesToCustomerBO();

    @BeforeEach
    void injectHandler()
    {
        NamingMgr.register(CustomerAddressHandler.class, addressHandler);
        // The pipelet gets its CustomerAddressHandler by member injection, so the handler must be
        // registered before this call.
        NamingMgr.injectMembers(pipelet);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Sets exactly one usage bit; the tests use bit 5 for the addresses meant to be treated as
     * e-mail and 0 for the rest.
     */
    private static AddressBO address(String name, int usageBit)
    {
        AddressBO address = mock(AddressBO.class);
        BitSet usage = new BitSet();
        usage.set(usageBit);
        when(address.getUsage()).thenReturn(usage);
        when(address.getAddressName()).thenReturn(name);
        return address;
    }

    /** The customer's copy of the order address, with an update extension to clear its e-mail. */
    private AddressCreationResult copy(AddressBO orderAddress, boolean success)
    {
        AddressBO customerAddress = address(null, 0);
        when(customerAddress.getExtension(AddressBOUpdateExtension.class)).thenReturn(mock(AddressBOUpdateExtension.class));
        AddressCreationResult result = mock(AddressCreationResult.class);
        when(result.isSuccess()).thenReturn(success);
        when(result.getAddressBO()).thenReturn(customerAddress);
        when(customer.createAddressBO(orderAddress)).thenReturn(result);
        return result;
    }

    /**
     * Each ship-to address gets its own bucket mock, so an address passed twice counts in two
     * buckets even though the buckets sit in a HashSet.
     */
    private PipelineDictionary dict(AddressBO invoiceTo, AddressBO... shipTo)
    {
        when(order.getInvoiceToAddressBO()).thenReturn(invoiceTo);
        Collection<OrderShippingBucketBO> buckets = new HashSet<>();
        for (AddressBO address : shipTo)
        {
            OrderShippingBucketBO bucket = mock(OrderShippingBucketBO.class);
            when(bucket.getShipToAddressBO()).thenReturn(address);
            buckets.add(bucket);
        }
        OrderBOShippingBucketExtension<?> bucketExtension = mock(OrderBOShippingBucketExtension.class);
        // thenAnswer returns the same buckets collection on every call.
        when(bucketExtension.getShippingBucketBOs()).thenAnswer(invocation -> buckets);
        when(order.getExtension(OrderBOShippingBucketExtension.class)).thenReturn(bucketExtension);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("CustomerBO", customer);
        dict.put("OrderBO", order);
        return dict;
    }

    @Test
    void orderAddressesReplaceTheCustomersAddressesMostUsedShipToBecomesPreferred() throws Exception
    {
        AddressBO oldAddress1 = mock(AddressBO.class);
        AddressBO oldAddress2 = mock(AddressBO.class);
        when(customer.getAddressBOs()).thenReturn(Arrays.asList(oldAddress1, oldAddress2));
        AddressBO invoiceTo = address("invoice", 0);
        AddressBO home = address("home", 0);
        AddressBO office = address("office", 0);
        // Two kinds of e-mail address are left out: one by usage bit 5 and one by the name
        // "EmailAddress".
        AddressBO email = address("mail", 5);
        AddressBO emailByName = address("EmailAddress", 0);
        AddressCreationResult invoiceCopy = copy(invoiceTo, true);
        AddressCreationResult homeCopy = copy(home, true);
        AddressCreationResult officeCopy = copy(office, true);
        // office is shipped to twice, home once, so office is the most used ship-to.
        PipelineDictionary dict = dict(invoiceTo, home, office, office, email, emailByName);
        // Only the invoice copy is accepted as a ship-to address; this handler mock answers false
        // for every other call.
        when(addressHandler.isValidShipToAddressBO(customer, invoiceCopy.getAddressBO())).thenReturn(true);

        assertEquals(CopyOrderBOAddressesToCustomerBO.PIPELET_NEXT, pipelet.execute(dict));

        // The results are expected as a Set, since Set.equals compares only with another Set, and
        // each order address is copied once although office appears twice.
        assertEquals(new HashSet<>(Arrays.asList(invoiceCopy, homeCopy, officeCopy)), dict.get("AddressCreationResults"));
        verify(customer, never()).createAddressBO(email);
        verify(customer, never()).createAddressBO(emailByName);
        for (AddressCreationResult result : Arrays.asList(invoiceCopy, homeCopy, officeCopy))
        {
            // Each copy has its e-mail cleared through its update extension.
            verify((AddressBOUpdateExtension<?>)result.getAddressBO().getExtension(AddressBOUpdateExtension.class)).setEMail(null);
        }
        verify(customer).deleteAddressBO(oldAddress1);
        verify(customer).deleteAddressBO(oldAddress2);
        verify(customer).setPreferredInvoiceToAddressBO(invoiceCopy.getAddressBO());
        // office's two buckets outweigh home's one, so its copy becomes the preferred ship-to.
        verify(customer).setPreferredShipToAddressBO(officeCopy.getAddressBO());
    }

    @Test
    void missingOrderFails()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("CustomerBO", customer);

        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }

    @Test
    void failedInvoiceAddressGivesErrorRejectedPreferredAddressIsSkipped() throws Exception
    {
        AddressBO invoiceTo = address("invoice", 0);
        AddressBO home = address("home", 0);
        // The invoice copy fails, while the home copy succeeds.
        AddressCreationResult invoiceCopy = copy(invoiceTo, false);
        AddressCreationResult homeCopy = copy(home, true);
        PipelineDictionary dict = dict(invoiceTo, home);
        // Makes the customer reject any preferred invoice address, so the pipelet must go on after
        // the exception.
        doThrow(IllegalArgumentException.class).when(customer).setPreferredInvoiceToAddressBO(any());

        // The failed copy gives PIPELET_ERROR, yet the exception above does not escape and the
        // ship-to is still set below.
        assertEquals(CopyOrderBOAddressesToCustomerBO.PIPELET_ERROR, pipelet.execute(dict));

        verify(customer).setPreferredInvoiceToAddressBO(invoiceCopy.getAddressBO());
        verify(customer).setPreferredShipToAddressBO(homeCopy.getAddressBO());
    }

    @Test
    void noPreferredShipToIsSetWhenOnlyEmailIsShippedToAndTheInvoiceAddressCannotBeShippedTo() throws Exception
    {
        AddressBO invoiceTo = address("invoice", 0);
        AddressBO email = address("mail", 5);
        AddressCreationResult invoiceCopy = copy(invoiceTo, true);
        // The only ship-to is an e-mail address, and the invoice copy is not a valid ship-to
        // because the handler mock answers false by default.
        PipelineDictionary dict = dict(invoiceTo, email, email);

        assertEquals(CopyOrderBOAddressesToCustomerBO.PIPELET_NEXT, pipelet.execute(dict));

        verify(customer).setPreferredInvoiceToAddressBO(invoiceCopy.getAddressBO());
        // With no ship-to candidate left, no preferred ship-to is set at all.
        verify(customer, never()).setPreferredShipToAddressBO(any());
    }
}
