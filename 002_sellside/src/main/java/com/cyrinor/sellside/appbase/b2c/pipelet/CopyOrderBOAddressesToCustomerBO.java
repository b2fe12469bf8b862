package com.cyrinor.sellside.appbase.b2c.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;
import com.cyrinor.component.address.capi.handler.AddressCreationResult;
import com.cyrinor.component.customer.capi.CustomerAddressHandler;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderShippingBucketBO;
import com.cyrinor.component.order.capi.extension.OrderBOShippingBucketExtension;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.inject.Inject;

/**
 * This pipelet copies all OrderBOAddresses to the CustomerBO.<br>
 * After successfully copying all addresses, the old CustomerBO addresses are removed,
 * and the new default Invoice & Shipping addresses are set.
 *
 * DictionaryInput: "CustomerBO" the customerBO to which the order getting assigned
 *                  "OrderBO" the orderBO which contains the addresses that are getting copied
 * DictionaryOutput: "AddressCreationResults" Collection of AddressCreationResult objects
 */
public class CopyOrderBOAddressesToCustomerBO extends Pipelet
{
    /**
     * This handler is used to get valid shipping addresses from the current customer.
     *
     */
    @Inject
    CustomerAddressHandler customerAddressHandler;

    /**
     * Returns PIPELET_NEXT on success and PIPELET_ERROR if an address could not be created.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        final CustomerBO customerBO = (CustomerBO)dict.getRequired("CustomerBO");
        final OrderBO orderBO = (OrderBO)dict.getRequired("OrderBO");
        // A set, so results that are equal by equals() are returned once.
        final Collection<AddressCreationResult> results = new HashSet<AddressCreationResult>();
        boolean hasError = false;


        //get all old customer addresses, because they will be deleted later on
        final Collection<AddressBO> oldAddresses = customerBO.getAddressBOs();

        @SuppressWarnings("deprecation")
        final AddressBO orderInvoiceAddressBO = orderBO.getInvoiceToAddressBO();
        AddressCreationResult result = customerBO.createAddressBO(orderInvoiceAddressBO);
        if (!result.isSuccess())
        {
            hasError = true;
        }
        results.add(result);
        AddressBO customerInvoiceAddressBO = result.getAddressBO();
        AddressBO customerShipAddressBO;
        AddressBO orderShipAddressBO;

        // Be careful we do count the usage of every address
        // so using a map for that purpose
        Map<AddressBO, Integer> shippingAddresses = new HashMap<AddressBO, Integer>();

        if (customerAddressHandler.isValidShipToAddressBO(customerBO, customerInvoiceAddressBO))
        {
            // Seeded with 0 so the invoice address becomes the ship-to default when no bucket
            // address qualifies, and loses to any address used at least once.
            shippingAddresses.put(customerInvoiceAddressBO, 0);
        }

        final OrderBOShippingBucketExtension<OrderBO> orderBOShippingBucketExtension =
                        (OrderBOShippingBucketExtension)orderBO.getExtension(OrderBOShippingBucketExtension.class);

        Collection<? extends OrderShippingBucketBO> buckets = orderBOShippingBucketExtension.getShippingBucketBOs();
        for (final OrderShippingBucketBO orderShippingBucketBO : buckets)
        {
            orderShipAddressBO = orderShippingBucketBO.getShipToAddressBO();
            // exclude EMail-addresses (B2B); usage bit 5 marks an e-mail address
            if (!orderShipAddressBO.getUsage().get(5)
                            && (orderShipAddressBO.getAddressName() == null
                                            || !orderShipAddressBO.getAddressName().equals("EmailAddress")))
            {
                result = customerBO.createAddressBO(orderShipAddressBO);
                // Unlike the invoice address, a failed result that still returns an address is not
                // an error here; that address is counted and may become the default.
                if (!result.isSuccess() && result.getAddressBO() == null)
                {
                    hasError = true;
                }
                results.add(result);
                customerShipAddressBO = result.getAddressBO();
                // Increment the counter in the map
                Integer count = shippingAddresses.get(customerShipAddressBO);
                if (count == null)
                {
                    count = 0;
                }
                // A missing key starts at 0, so the first bucket using an address stores 1.
                shippingAddresses.put(customerShipAddressBO, count + 1);
            }
        }

        // Set EMail-Address in AddressType to null
        for (AddressCreationResult addressCreationResult : results)
        {
            // Covers the invoice address too, because its result was added to the same set.
            AddressBOUpdateExtension<?> ext = (AddressBOUpdateExtension)addressCreationResult.getAddressBO()
                            .getExtension(AddressBOUpdateExtension.class);
            if (ext != null)
            {
                ext.setEMail(null);
            }
        }
        Map.Entry<AddressBO, Integer> defaultAddress = null;
        for (Map.Entry<AddressBO, Integer> address : shippingAddresses.entrySet())
        {
            // Strict > keeps the first entry met on ties, and HashMap order is unspecified: with
            // counts {A:2, B:2, C:1} either A or B wins.
            if ((defaultAddress == null) || (address.getValue() > defaultAddress.getValue()))
            {
                defaultAddress = address;

            }
        }
        customerShipAddressBO = (defaultAddress != null) ? defaultAddress.getKey() : null;


        //delete all old customer addresses
        for (final AddressBO addressBO : oldAddresses)
        {
            customerBO.deleteAddressBO(addressBO);
        }

        // set the preferred invoice address and the most used shipping address
        try
        {
            customerBO.setPreferredInvoiceToAddressBO(customerInvoiceAddressBO);
        }
        catch (IllegalArgumentException e)
        {
            Logger.debug(this, "Address '{}' (Usage: {}) cannot be used as preferred invoice-to address for customer '{}'",
                            customerInvoiceAddressBO.getURN(), customerInvoiceAddressBO.getUsage().toString(),
                            customerBO.getID());
        }
        // Null only when the invoice address is not a valid ship-to and no bucket address
        // qualified.
        if (customerShipAddressBO != null)
        {
            try
            {
                customerBO.setPreferredShipToAddressBO(customerShipAddressBO);
            }
            catch (IllegalArgumentException e)
            {
                Logger.debug(this, "Address '{}' (Usage: {}) cannot be used as preferred ship-to address for customer '{}'",
                                customerShipAddressBO.getURN(), customerShipAddressBO.getUsage().toString(),
                                customerBO.getID());
            }

            Logger.debug(this, ">>> Address '{}' (Usage: {}) is now used as preferred ship-to address for customer '{}'",
                            customerShipAddressBO.getURN(), customerShipAddressBO.getUsage().toString(),
                            customerBO.getID());
        }


        // Put before the error check so callers get the results on both exits.
        dict.put("AddressCreationResults", results);

        // Only address creation failures lead to PIPELET_ERROR.
        if (hasError)
        {
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }
}
