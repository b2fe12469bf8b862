/*
 * Extends a basket business object with queries and updates for its shipping methods. Shipping
 * "selection buckets" are composed anew on each call by a composer looked up by name from the
 * current application, and most methods start from that fresh set. Digital buckets can be filtered
 * out, eligible methods are intersected across buckets, and one bucket can be matched by method,
 * address and ship-alone flag. Where the basket supports only one shipment, a single common method
 * is read from and written to the persistent basket; with multiple shipments it is written to
 * every independent line item instead.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.basket.internal.BasketShippingMethodBOImpl;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketComposer;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketComposerProvider;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.EligibleShippingMethodBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Every bucket query here recomposes the buckets, so callers that need several views should hold
 * on to one result rather than calling repeatedly.
 */
@SuppressWarnings("deprecation")
public class BasketBOShippingMethodExtensionImpl extends AbstractBusinessObjectExtension<BasketBO> implements BasketBOShippingMethodExtension
{
    /**
     * Name under which the composer provider must be registered in the current application; the
     * lookup below casts the result without a check.
     */
    private static final String COMPONENT_SHIPPING_METHOD_SELECTION_BUCKET_COMPOSER_PROVIDER =
                    "shippingMethodSelectionBucketComposerProvider";

    public BasketBOShippingMethodExtensionImpl(String aExtensionID, BasketBO anExtendedObject)
    {
        super(aExtensionID, anExtendedObject);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension#getNonDigitalBasketShippingMethodSelectionBucketBOs()
     */
    @Override
    public Collection<BasketShippingMethodSelectionBucketBO> getNonDigitalBasketShippingMethodSelectionBucketBOs()
    {
        Collection<BasketShippingMethodSelectionBucketBO> filtered = getBasketShippingMethodSelectionBucketBOs();
        try
        {
            this.removeDigital(filtered);
        }
        catch (UnsupportedOperationException e)
        {
            // The composer's collection could not be changed in place, so the filtering is
            // repeated on a modifiable copy and that copy is returned instead.
            Logger.warn(this, "Original collection is unmodifiable but should be modifiable.", e);
            filtered = new ArrayList<BasketShippingMethodSelectionBucketBO>(filtered);
            removeDigital(filtered);
        }
        return filtered;
    }

    /**
     * Removes buckets whose selected method is digital delivery, in place through the iterator.
     * Buckets that are null, or have no selected method, are kept because nothing shows them to be
     * digital.
     */
    private void removeDigital(Collection<BasketShippingMethodSelectionBucketBO> filtered)
    {
        Iterator<BasketShippingMethodSelectionBucketBO> iter = filtered.iterator();
        while (iter.hasNext())
        {
            BasketShippingMethodSelectionBucketBO bucket = iter.next();
            if (bucket == null)
            {
                continue;
            }
            BasketShippingMethodBO method = bucket.getSelectedBasketShippingMethodBO();
            if (method == null)
            {
                continue;
            }

            if (method.isDigitalDelivery())
            {
                iter.remove();
            }
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension#
     * getBasketShippingMethodSelectionBucketBOs()
     */
    @Override
    public Collection<BasketShippingMethodSelectionBucketBO> getBasketShippingMethodSelectionBucketBOs()
    {
        // The provider is fetched from the application context on every call, so the composer in
        // use is whatever is registered at call time.
        BasketShippingMethodSelectionBucketComposerProvider composerProvider =
            (BasketShippingMethodSelectionBucketComposerProvider)AppContextUtil.getCurrentAppContext().getApp()
                .getNamedObject(COMPONENT_SHIPPING_METHOD_SELECTION_BUCKET_COMPOSER_PROVIDER);

        BasketShippingMethodSelectionBucketComposer composer =
            composerProvider.getBasketShippingMethodSelectionBucketComposer();

        Set<? extends BasketShippingMethodSelectionBucketBO> buckets =
            composer.composeShippingBuckets((BasketBO)this.getExtendedObject(), this.getContext());

        // A null result from the composer becomes an empty set, so callers can iterate without a
        // null check.
        if(buckets == null)
        {
            return Collections.emptySet();
        }
        // The unchecked cast only widens the element type; the object is still the composer's set,
        // which is what lets the set view below cast it back.
        return (Collection<BasketShippingMethodSelectionBucketBO>)buckets;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension#
     * getBasketShippingMethodSelectionBucketBOsAsSet()
     */
    @Override
    public Set<BasketShippingMethodSelectionBucketBO> getBasketShippingMethodSelectionBucketBOsAsSet()
    {
        // This cast holds because both branches above yield a Set, either the composer's set or
        // the empty set.
        return (Set<BasketShippingMethodSelectionBucketBO>)getBasketShippingMethodSelectionBucketBOs();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension#
     * getEligibleShippingMethodBOs()
     */
    @Override
    public Collection<EligibleShippingMethodBO> getEligibleShippingMethodBOs()
    {
        // Stays null until the first bucket is seen, which is how the loop tells the first bucket
        // from later ones.
        Set<EligibleShippingMethodBO> commonEligibleShipMethods = null;
        Collection<? extends BasketShippingMethodSelectionBucketBO> buckets =
            getBasketShippingMethodSelectionBucketBOs();
        for (BasketShippingMethodSelectionBucketBO next : buckets)
        {
            if (null == commonEligibleShipMethods)
            {
                // The first bucket's own set becomes the running result, and retainAll below
                // narrows that same set object in place.
                commonEligibleShipMethods = next.getEligibleShippingMethodBOs();
                if (null == commonEligibleShipMethods)
                {
                    // A bucket that reports no eligible set ends the search with an empty result,
                    // since no method can be common to all buckets.
                    return Collections.emptySet();
                }
            }
            else
            {
                Set<EligibleShippingMethodBO> currentEligibleShipMethods = next.getEligibleShippingMethodBOs();
                if (null == currentEligibleShipMethods)
                {
                    return Collections.emptySet();
                }
                // Keeps only the methods shared so far. For example, buckets offering {standard,
                // express} and {standard} leave {standard}.
                commonEligibleShipMethods.retainAll(currentEligibleShipMethods);
            }
        }

        // Reached only when there are no buckets at all; the result is then an empty list rather
        // than a set.
        if(commonEligibleShipMethods == null)
        {
            return Collections.emptyList();
        }

        return commonEligibleShipMethods;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension#getBasketShippingMethodSelectionBucketBO
     * (com.cyrinor.component.address.capi.AddressBO, com.cyrinor.component.basket.capi.
     * BasketShippingMethodBO, boolean)
     */
    @Override
    public BasketShippingMethodSelectionBucketBO getBasketShippingMethodSelectionBucketBO(AddressBO address,
        BasketShippingMethodBO shippingMethod, boolean shipAlone)
    {
        Collection<? extends BasketShippingMethodSelectionBucketBO> buckets =
            getBasketShippingMethodSelectionBucketBOs();
        // The wanted pair is reduced to one number and compared with each bucket's number, so
        // matching is by the sum of ID hash codes rather than by the objects themselves.
        int lookForHash = getHashCheckSum(shippingMethod, address);

        for (BasketShippingMethodSelectionBucketBO bucketBO : buckets)
        {
            BasketShippingMethodSelectionBucketBO bucket = bucketBO;
            int bucketHash =
                this.getHashCheckSum(bucket.getSelectedBasketShippingMethodBO(), bucket.getShipToAddressBO());

            // The first bucket in iteration order with the same ship-alone flag and the same sum
            // is returned; null means no bucket matched.
            if (bucket.isShipAlone() == shipAlone && (lookForHash == bucketHash))
            {
                return bucket;
            }
        }

        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension#getCommonShippingMethod()
     */
    @Override
    public BasketShippingMethodBO getCommonShippingMethod()
    {
        // A single common method is only defined when the basket allows one shipment, so this is
        // refused otherwise.
        if (this.getExtendedObject().isMultipleShipmentsSupported())
        {
            throw new IllegalStateException("More than one shipping method is possible for the basket "
                            + "in case of multiple shipments.");
        }
        // The method is read from the persistent basket reached through its persistence extension,
        // not from the composed buckets.
        Basket basketPO =
            (Basket)((PersistentObjectBOExtension)this.getExtendedObject()
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

        com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod shippingMethod =
            basketPO.getShippingMethod();
        if (shippingMethod == null)
        {
            return null;
        }
        // A new wrapper is built on each call, so two calls return different objects for the same
        // method.
        return new BasketShippingMethodBOImpl(shippingMethod, this.getContext());
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension#
     * setCommonShippingMethod(com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod)
     */
    @Override
    public void setCommonShippingMethod(com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod shippingMethod)
    {
        Basket basketPO = (Basket)((PersistentObjectBOExtension)this.getExtendedObject()
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

        // With multiple shipments the method is stored on each independent line item, not on the
        // basket.
        if (this.getExtendedObject().isMultipleShipmentsSupported())
        {
            Iterator<ProductLineItem> iter = basketPO.createIndependentProductLineItemsIterator();
            while (iter.hasNext())
            {
                ProductLineItem lineItemPO = iter.next();
                lineItemPO.setShippingMethod(shippingMethod);
            }
            // Cached state of the basket object is invalidated after the line items change; the
            // single-shipment branch only sets an ID and does no invalidation.
            this.getExtendedObject().getInvalidationHandler().invalidate(this.getExtendedObject());
        }
        else
        {
            if (shippingMethod == null)
            {
                // A null method clears the basket's method ID.
                basketPO.setShippingMethodID(null);
            }
            else
            {
                basketPO.setShippingMethodID(shippingMethod.getId());
            }
        }
    }

    /**
     * Gets a hash based on shipping method ID and address ID
     *
     * @param selectedShippingMethod
     * @param address
     * @return
     */
    private int getHashCheckSum(BasketShippingMethodBO selectedShippingMethod, AddressBO address)
    {
        // Adds the hash codes of the method ID and address ID, using 0 for a missing part. For
        // example, ID hashes of 5 and 7 give 12, and two nulls give 0. Integer addition wraps
        // silently if the sum overflows.
        int i = 0;
        if (selectedShippingMethod != null)
        {
            i += selectedShippingMethod.getID().hashCode();
        }
        if (address != null)
        {
            i += address.getID().hashCode();
        }
        return i;
    }
}
