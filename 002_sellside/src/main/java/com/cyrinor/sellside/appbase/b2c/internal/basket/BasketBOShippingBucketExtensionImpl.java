/*
 * Gives views of a basket's shipping buckets and its ship-to addresses and shipping methods. Every
 * bucket query composes buckets again from the persistent basket, using the composer supplied by
 * the provider; nothing is cached. Buckets with no selected shipping method are dropped, and the
 * rest are wrapped as business objects with the basket's calculation result view. Address and
 * method lookups compare sums of ID hash codes. Addresses and methods are gathered from individual
 * line items when multiple shipping is allowed, or from the basket's common values otherwise.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingBucketBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOCalculationResultViewExtension;
import com.cyrinor.component.basket.capi.extension.BasketBOShippingBucketExtension;
import com.cyrinor.component.basket.capi.extension.BasketBOShippingMethodExtension;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.ShippingBucketComposer;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.ShippingBucketComposerProvider;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.ORMBasketShippingBucketBOImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BasketBOShippingBucketExtensionImpl extends AbstractPersistentObjectBOExtension<BasketBO>
    implements BasketBOShippingBucketExtension
{
    /**
     * Filled by member injection after construction, not by the constructor; it decides which
     * branch the address and method queries take.
     */
    @Inject
    MultipleShippingConfigProvider shippingConfigProvider;

    private ShippingBucketComposerProvider shippingBucketComposerProvider;

    /**
     * @param extensionID
     * @param extendedObject
     * @param shippingBucketComposerProvider
     */
    public BasketBOShippingBucketExtensionImpl(String extensionID, BasketBO extendedObject,
                    ShippingBucketComposerProvider shippingBucketComposerProvider)
    {
        super(extensionID, extendedObject);
        this.shippingBucketComposerProvider = shippingBucketComposerProvider;
    }

    /**
     * Returns the shipping bucket business objects of the basket that have a selected shipping method.
     *
     * @return the shipping bucket business objects
     */
    public Collection<? extends BasketShippingBucketBO> getShippingBucketBOs()
    {
        // The list is sized for all composed buckets, but it can end up shorter. Example: three
        // composed buckets, one with no selected method, give two business objects.
        final List<ShippingBucket> buckets = composeShippingBuckets();
        final List<BasketShippingBucketBO> bucketBOs = new ArrayList<BasketShippingBucketBO>(buckets.size());
        for (final ShippingBucket shippingBucket : buckets)
        {
            if (shippingBucket.getSelectedShippingMethod() != null)
            {
                // Each wrapper gets the basket's context and its calculation result view along
                // with the bucket itself.
                final ORMBasketShippingBucketBOImpl bucketBO = new ORMBasketShippingBucketBOImpl(shippingBucket, getExtendedObject(), getLineItemCtnrCalculationResultView(), getExtendedObject().getContext());
                bucketBOs.add(bucketBO);
            }
        }
        return bucketBOs;
    }

    /**
     * Returns the shipping bucket business object for the given <code>shipToAddress</code>,
     * <code>shippingMethod</code>, and <code>shipAlone</code>, if and only if such a shipping
     * bucket business object exists. Otherwise null will be returned.
     *
     * @param address
     *            the address to look up with
     * @param shippingMethod
     *            the method to look up with
     * @return the shipping bucket business object
     */
    public BasketShippingBucketBO getShippingBucketBO(AddressBO address, BasketShippingMethodBO shippingMethod, boolean shipAlone)
    {
        Collection<? extends BasketShippingBucketBO> buckets = getShippingBucketBOs();

        // The key is the sum of the method's and the address's ID hash codes, and a null part adds
        // 0. Example: a method hash of 10 and an address hash of 5 give 15, so a bucket matches
        // only if its own sum is 15 and its ship-alone flag equals shipAlone.
        int lookForHash = getHashCheckSum(shippingMethod, address);

        for (BasketShippingBucketBO bucket : buckets)
        {
            int bucketHash = getHashCheckSum(bucket.getShippingMethod(), bucket.getShipToAddress());

            if (bucket.isShipAlone() == shipAlone && lookForHash == bucketHash)
            {
                // Returns the first match in the order the composer produced.
                return bucket;
            }
        }
        return null;
    }

    /**
     * Returns all shipping bucket business objects associated with the given <code>shipToAddress</code>.
     *
     * @param shipToAddress
     * @return the shipping buckets business objects
     */
    public Collection<BasketShippingBucketBO> getShippingBucketBOs(AddressBO shipToAddress)
    {
        Collection<? extends BasketShippingBucketBO> buckets = getShippingBucketBOs();
        // A HashSet returns the matches in no set order.
        Collection<BasketShippingBucketBO> filteredBuckets = new HashSet<BasketShippingBucketBO>();

        // A null address gives 0, so it matches buckets whose ship-to address is null.
        int lookForHash = getHashCheckSum(shipToAddress);

        for (BasketShippingBucketBO bucket : buckets)
        {
            int bucketHash = getHashCheckSum(bucket.getShipToAddress());

            if (lookForHash == bucketHash)
            {
                filteredBuckets.add(bucket);
            }
        }
        return filteredBuckets;
    }




    private LineItemCtnrCalculationResultView getLineItemCtnrCalculationResultView()
    {
        // The calculation view comes from the basket's own extension, looked up by interface class
        // and cast to the view type.
        LineItemCtnrCalculationResultView lineItemCtnrCalculationResultView = ((LineItemCtnrCalculationResultView)getExtendedObject().getExtension(BasketBOCalculationResultViewExtension.class));
        return lineItemCtnrCalculationResultView;
    }


    private int getHashCheckSum(AddressBO address)
    {
        int i = 0;
        if (address != null)
        {
            i += address.getID().hashCode();
        }
        return i;
    }


    /**
     * Integer addition wraps on overflow, so large hash codes still yield an int key.
     */
    private int getHashCheckSum(final BasketShippingMethodBO selectedShippingMethod, final AddressBO address)
    {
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

    @Override
    public int getShippingBucketsCount()
    {
        // Counts every composed bucket, including those with no selected method. The result can
        // therefore exceed the size of getShippingBucketBOs().
        final List<ShippingBucket> buckets = composeShippingBuckets();
        return buckets.size();
    }

    private List<ShippingBucket> composeShippingBuckets()
    {
        ShippingBucketComposer shippingBucketComposer = shippingBucketComposerProvider.getShippingBucketComposer();
        // The composer works on the persistent basket, cast to the Basket type, not on the
        // business object.
        return shippingBucketComposer.composeShippingBuckets((Basket)getPersistentObject());
    }

    /**
     * @see com.cyrinor.component.basket.capi.extension.BasketBOShippingBucketExtension#hasMultipleShipToAddresses()
     */
    @Override
    public boolean hasMultipleShipToAddresses()
    {
        // Addresses are already deduplicated by ID, so this is true only for two or more distinct
        // address IDs.
        if (getShipToAddresses().size() > 1)
        {
            return true;
        }
        return false;
    }

    /**
     * @see com.cyrinor.component.basket.capi.extension.BasketBOShippingBucketExtension#getSoleShipToAddressBO()
     */
    @Override
    public AddressBO getSoleShipToAddressBO()
    {
        Collection<? extends AddressBO> shipToAddressBOs = getShipToAddresses();
        // Together these tests mean exactly one address; none, or two and more, give null.
        if(!shipToAddressBOs.isEmpty() && shipToAddressBOs.size() <= 1)
        {
            return shipToAddressBOs.iterator().next();
        }
        return null;
    }

    @Override
    public Collection<? extends AddressBO> getShipToAddresses()
    {
        // In this branch addresses are keyed by ID, so line items sharing an address yield it
        // once, and the last one seen for an ID is kept. Line items with no address are skipped,
        // and the caller gets a read-only view.
        if (shippingConfigProvider.isMultipleShippingAllowed())
        {
            Map<String, AddressBO> map = new HashMap<String, AddressBO>();
            for (BasketProductLineItemBO bpli : getExtendedObject().getAllProductLineItemBOs())
            {
                AddressBO address = bpli.getShipToAddressBO();
                if (address != null)
                {
                    map.put(address.getID(), address);
                }
            }
            return Collections.unmodifiableCollection(map.values());
        }
        // Without multiple shipping, the result is the basket's common address alone, or an empty
        // list when it has none.
        AddressBO commonShipToAddressBO = getExtendedObject().getCommonShipToAddressBO();
        if (commonShipToAddressBO != null)
        {
            return Collections.singletonList(commonShipToAddressBO);
        }

        return Collections.emptyList();
    }


    /**
     * Returns the set of common shipping methods used in the line item container.
     *
     * @return The collection of shipping methods.
     *
     */
    @Override
    public Collection<BasketShippingMethodBO> getShippingMethodBOs()
    {
        Collection<BasketShippingMethodBO> shippingMethodBOs;
        if (shippingConfigProvider.isMultipleShippingAllowed())
        {
            // Each line item's method comes from its shipping method extension. Methods are
            // deduplicated by ID, and line items with no method are left out.
            Map<String, BasketShippingMethodBO> map = new HashMap<String, BasketShippingMethodBO>();
            for (BasketProductLineItemBO bpli : getExtendedObject().getAllProductLineItemBOs())
            {
                BasketProductLineItemBOShippingMethodExtension ext = (BasketProductLineItemBOShippingMethodExtension)bpli.getExtension(BasketProductLineItemBOShippingMethodExtension.class);
                BasketShippingMethodBO shippingMethodBO = ext.getShippingMethodBO();
                if (shippingMethodBO != null)
                {
                    map.put(shippingMethodBO.getID(), shippingMethodBO);
                }
            }
            shippingMethodBOs = new HashSet<BasketShippingMethodBO>(map.values());
        }
        else
        {
            // Without multiple shipping, the result is a one-element list that holds whatever the
            // basket's shipping method extension reports as the common method.
            BasketBOShippingMethodExtension ext = (BasketBOShippingMethodExtension)getExtendedObject().getExtension(BasketBOShippingMethodExtension.class);
            shippingMethodBOs = Collections.singletonList(ext.getCommonShippingMethod());
        }
        return shippingMethodBOs;
    }

}
