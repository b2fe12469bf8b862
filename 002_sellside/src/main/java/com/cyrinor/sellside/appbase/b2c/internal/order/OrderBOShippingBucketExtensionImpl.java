/*
 * Adds shipping-bucket queries to an order business object: buckets are composed on first use by
 * the injected composer, and ship-to addresses, surcharge taxes and restricted line items are
 * derived from them, from the order's line items or from the order's calculation result view. Each
 * derived value is cached in a field after its first computation. The constructor registers the
 * extension with the order's invalidation handler. Whenever objectInvalid is called, clearState
 * nulls all four caches so the next getter recomputes from current order data. The deprecated cost
 * and tax getters keep no state and delegate straight to the order or its calculation view.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.common.collect.Lists;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.order.capi.OrderShippingBucketBOComposer;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOShippingBucketExtension;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.OrderShippingBucketBO;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.OrderShippingBucketBOImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class OrderBOShippingBucketExtensionImpl extends AbstractBusinessObjectExtension<OrderBOImpl> implements BusinessObjectInvalidationListener, OrderBOShippingBucketExtension<OrderBOImpl>
{

    /** buckets */
    private Collection<? extends OrderShippingBucketBO> buckets;
    /** surchargeTaxTotalsByTaxRate */
    private Collection<? extends AppliedTax> surchargeTaxTotalsByTaxRate;
    /** shipToAddressses */
    private List<AddressBO> shipToAddresses;
    /** Parameter for {@link OrderShippingBucketBOComposer} */
    @Inject
    private OrderShippingBucketBOComposer shippingBucketBOComposer;
    /** restrictedItems */
    protected List<OrderProductLineItemBO> restrictedItems;

    /**
     * Nested class just for dependency injection.
     */
    public class OrderShippingBucketBOFactory
    {

        /**
         * @param first first
         * @param computedShippingBucketItem the computed shipping bucket item
         * @return OrderShippingBucketBO
         */
        public OrderShippingBucketBO create(boolean first, ComputedShippingBucketItem computedShippingBucketItem)
        {
            // Each bucket receives the extended order, its calculation result view and the order's
            // invalidation handler; the first flag is passed through unchanged.
            OrderShippingBucketBOImpl result = new OrderShippingBucketBOImpl((OrderBO)getExtendedObject(),
                    computedShippingBucketItem, getCalculationResultView(), ((OrderBOImpl)getExtendedObject()).getInvalidationHandler(), first);
            // The bucket is created with new rather than by the object graph, so its injected
            // members are filled in explicitly before it is returned.
            NamingMgr.getObjectGraph().injectMembers(result);
            return result;
        }
    }

    /**
     * 
     * @param id
     *            the ID of the extension
     * @param extendedObject
     *            the extended object
     */
    public OrderBOShippingBucketExtensionImpl(String id, OrderBOImpl extendedObject)
    {
        super(id, extendedObject);
        // Registering here lets objectInvalid discard every cached value whenever the order's
        // handler signals invalidation.
        extendedObject.getInvalidationHandler().addInvalidationListener(this);
        // Starts with all caches null, so the first call to each getter computes its value.
        clearState();
    }

    /**
     * @param id id
     * @param extendedObject extendedObject
     * @param screenOrderFactory factory
     */
    @Deprecated
    public OrderBOShippingBucketExtensionImpl(final String id, final OrderBOImpl extendedObject, final OrderShippingBucketBOFactory screenOrderFactory)
    {
        // The factory argument is ignored; the result is the same as with the two-argument
        // constructor.
        this(id, extendedObject);
    }

    /**
     * Compares each bucket's ship-to address ID with the first bucket's ID and returns true at the
     * first difference. For example, IDs A, A, B return true on the third bucket, while A, A
     * return false. With zero or one bucket the loop is skipped and the result is false.
     */
    public boolean hasMultipleShipToAddresses()
    {
        // a single bucket cannot have multiple addresses
        if (getShippingBucketBOs().size() > 1)
        {
            String lastID = null;
            for (OrderShippingBucketBO screenOrderShippingBucket : getShippingBucketBOs())
            {
                final AddressBO shipto = screenOrderShippingBucket.getShipToAddressBO();
                if (lastID == null)
                {
                    lastID = shipto.getID();
                }
                if (!lastID.equals(shipto.getID()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first bucket's address only when no bucket differs from it by ID. The result is
     * null both when addresses differ and when the order has no buckets.
     */
    public AddressBO getSoleShipToAddressBO()
    {
        if (hasMultipleShipToAddresses())
        {
            return null;
        }

        final Collection<OrderShippingBucketBO> currentBuckets = getOrderShippingBucketBOs();

        if (currentBuckets.isEmpty())
        {
            return null;
        }
        else
        {
            // Every bucket has the same address ID here, so the first bucket stands for all of
            // them.
            return currentBuckets.iterator().next().getShipToAddressBO();
        }

    }

    public Collection<? extends AddressBO> getShipToAddresses()
    {
        if (shipToAddresses == null)
        {
            // Keying by address ID removes duplicates: a later bucket with the same ID replaces
            // the earlier entry. The list order follows HashMap iteration, not bucket order.
            final Map<String, AddressBO> map = new HashMap<String, AddressBO>();
            for (OrderShippingBucketBO bucket : getShippingBucketBOs())
            {
                final AddressBO orderAddressBO = bucket.getShipToAddressBO();
                // Buckets without a ship-to address are skipped, so the list can be shorter than
                // the bucket count.
                if (orderAddressBO != null)
                {
                    map.put(orderAddressBO.getID(), orderAddressBO);
                }
            }
            shipToAddresses = Lists.newArrayList(map.values());
        }
        return shipToAddresses;
    }

    @Override
    @Deprecated
    public Collection<OrderShippingBucketBO> getOrderShippingBucketBOs()
    {
        if (buckets == null)
        {
            // The composer runs once, and runs again only after clearState has reset the cache.
            buckets = shippingBucketBOComposer.composeShippingBucketBOs((OrderBO)getExtendedObject());
        }
        // Unchecked cast of the cached wildcard collection to the concrete element type the
        // deprecated signature declares.
        return (Collection<OrderShippingBucketBO>)buckets;
    }

    @Override
    public Money getShippingTotalWithoutSurcharges()
    {
        return getCalculationResultView().getTotalShippingAmountWithoutSurcharges();
    }

    public Collection<? extends AppliedTax> getSurchargeTaxTotalsByTaxRate()
    {
        if (surchargeTaxTotalsByTaxRate == null)
        {
            // Converts the calculation view's surcharge taxes, grouped by tax rate, into
            // AppliedTax objects once per invalidation cycle.
            surchargeTaxTotalsByTaxRate = AppliedTaxHelper.convertToAppliedTaxes(getCalculationResultView().getSurchargeTaxesGroupedByTaxRate());
        }

        return surchargeTaxTotalsByTaxRate;
    }

    @Override
    public void objectInvalid(BusinessObject source)
    {
        // The source is ignored; any invalidation clears all cached values.
        clearState();
    }

    /**
     * Clear the state
     */
    protected void clearState()
    {
        buckets = null;
        restrictedItems = null;
        shipToAddresses = null;
        surchargeTaxTotalsByTaxRate = null;
    }

    /**
     * @return the total sum of all shipping taxes of this order.
     */
    @Override
    @Deprecated
    public Money getShippingTaxTotal()
    {
        return getCalculationResultView().getTotalShippingTaxes();
    }
    
    /**
     * Returns the {@link LineItemCtnrCalculationResultView} of the extended {@link OrderBOImpl}.
     * 
     * @return {@link LineItemCtnrCalculationResultView}
     */
    private LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return getExtendedObject().getCalculationResultView();
    }

    /**
     * @deprecated DO NOT USE.
     */
    @Deprecated
    public boolean hasMultipleShippments()
    {
        // Counts buckets only, so two buckets to the same address still return true, unlike
        // hasMultipleDestinations.
        return getShippingBucketBOs().size() > 1;
    }
    
    /**
     * Tests if  {@link #getShippingBucketBOs()} deliver to more then one address
     */
    @Override
    public boolean hasMultipleDestinations()
    {
        return hasMultipleShipToAddresses();
    }
    
    /**
     * @return whether any product line item has a shipping restriction
     */
    public boolean hasRestrictedItems()
    {
        if (restrictedItems == null)
        {
            // Built once and then reused until clearState; an order without product line items
            // yields an empty list and a false result.
            restrictedItems = new ArrayList<OrderProductLineItemBO>();
            for (OrderProductLineItemBO pli : getExtendedObject().getProductLineItemBOs())
            {
                // Only line items that report a shipping restriction are kept.
                if (pli.hasShippingRestriction())
                {
                    restrictedItems.add(pli);
                }
            }
        }

        return !restrictedItems.isEmpty();
    }

    /**
     * 
     * @deprecated use {@link #getShippingBucketBOs()};
     */
    @Deprecated
    @Override
    public Collection<? extends OrderShippingBucketBO> getShippingBuckets()
    {
        return getShippingBucketBOs();
    }
    
    /**
     * Returns a list of OrderShippingBucketBO.
     * 
     * @return the shippingBucketsBOs
     */
    @Override
    public Collection<? extends OrderShippingBucketBO> getShippingBucketBOs()
    {
        // Every bucket accessor in this class resolves to the single cached collection from
        // getOrderShippingBucketBOs.
        return getOrderShippingBucketBOs();
    }

    @Override
    @Deprecated
    public Money getShippingCostTotal()
    {
        return getExtendedObject().getShippingTotal();
    }

    @Override
    @Deprecated
    public Money getNetShippingCostTotal()
    {
        return getExtendedObject().getShippingTotalNet();
    }

    @Override
    @Deprecated
    public Money getGrossShippingCostTotal()
    {
        return getExtendedObject().getShippingTotalGross();
    }

    @Override
    @Deprecated
    public Collection<? extends AppliedTax> getShippingTaxTotalsByTaxRate()
    {
        return getExtendedObject().getShippingTaxTotalsByTaxRate();
    }
    
    @Override
    public OrderShippingBucketBO getShippingBucketBO(final AddressBO shipToAddressBO,
                    final OrderShippingMethodBO orderShippingMethodBO)
    {
        // Linear search that returns the first bucket equal to the given shipping method and to
        // the given address, or null when no bucket matches both.
        for (OrderShippingBucketBO bucketBO : getOrderShippingBucketBOs())
        {
            if (bucketBO.getOrderShippingMethodBO().equals(orderShippingMethodBO) && bucketBO.getShipToAddressBO().equals(shipToAddressBO))
            {
                return bucketBO;
            }
        }
        return null;
    }

}
