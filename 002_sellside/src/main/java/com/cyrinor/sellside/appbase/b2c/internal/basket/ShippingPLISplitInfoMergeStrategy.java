/*
 * Merges shipping split info back onto basket line items after a split. `shrink` combines split
 * entries that share a ship-to address ID into one entry by adding their quantities. Before that,
 * unless the application's BasketAddProductBehaviour setting says otherwise, it folds line items
 * of the same product together. `map` then works in two passes. The first resolves each address ID
 * and sets it on the non-gift line items. The second finds the shipping bucket of each of those
 * items and gives the gift items in it the same address. The second pass depends on the first,
 * because the bucket lookup reads the address the first pass set.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.QuantityCalculator;
import com.cyrinor.beehive.foundation.quantity.QuantityException;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfoMap;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.basket.orm.internal.PLISplitInfoMapImpl;
import com.cyrinor.sellside.appbase.b2c.capi.basket.AbstractPLISplitInfoMergeStrategy;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension;
import com.cyrinor.sellside.appbase.b2c.capi.basket.ShippingPLISplitInfoConstants;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * Extension of AbstractPLISplitInfoMergeStrategy to cope with shipping
 * split info data. The shipToAddresses in the split info data are mapped
 * to the plis of the basket.
 *
 */
public class ShippingPLISplitInfoMergeStrategy
        extends AbstractPLISplitInfoMergeStrategy
        implements ShippingPLISplitInfoConstants
{

    /**
     * Turns the address URN stored in a split info back into an `AddressBO`.
     */
    @Inject
    private AddressBOResolver addressBOResolver;
    /**
     * Supplies the current application, whose configuration decides whether same-product line
     * items are folded together first.
     */
    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;

    /**
     * {@inheritDoc}
     */
    @Override
    protected BasketProductLineItemSplitInfoMap shrink(BasketProductLineItemSplitInfoMap pliSplitInfoMap)
    {
        // The result is a fresh map. However, the split info objects that absorb other quantities
        // are the caller's own objects and are changed in place.
        PLISplitInfoMapImpl impl = new PLISplitInfoMapImpl();
        QuantityCalculator qc = new QuantityCalculator();
        // When the setting is absent, the default is "MergeQuantities", so `reorganizeMap` runs
        // unless the configuration names another behaviour.
        String behavior = applicationBOProvider.get().getConfiguration().getString("BasketAddProductBehaviour",
                        "MergeQuantities");
        BasketProductLineItemSplitInfoMap newPliSplitInfoMap;
        if ("MergeQuantities".equals(behavior))
        {
            newPliSplitInfoMap = reorganizeMap(pliSplitInfoMap);
        }
        else
        {
            newPliSplitInfoMap = pliSplitInfoMap;
        }
        for (BasketProductLineItemBO pli : newPliSplitInfoMap.keySet())
        {
            Collection<BasketProductLineItemSplitInfo> pliSplitInfos = newPliSplitInfoMap.get(pli);

            // The first split info seen for each address ID is kept and collects the quantities of
            // later ones. A null ID is a valid `HashMap` key, so entries without an address also
            // merge with each other.
            Map<String, BasketProductLineItemSplitInfo> addresses = new HashMap<>();
            Collection<BasketProductLineItemSplitInfo> newPliSplitInfos = new ArrayList<>();

            for (BasketProductLineItemSplitInfo pliSplitInfo : pliSplitInfos)
            {

                // the ship-to address ID is stored as a string (the address URN)

                String shipToAddressID = (String)pliSplitInfo.get("ShipToAddressID");
                // Example: two entries for the same address with quantities 2 and 3 leave one
                // entry with quantity 5.
                if (addresses.containsKey(shipToAddressID))
                {
                    BasketProductLineItemSplitInfo pliSplitInfoWithAddr = addresses.get(shipToAddressID);
                    try
                    {
                        Quantity mergedQuantity = qc.add(pliSplitInfoWithAddr.getQuantity(),
                                pliSplitInfo.getQuantity());

                        pliSplitInfoWithAddr.setQuantity(mergedQuantity);
                    }
                    catch (QuantityException qe)
                    {
                        // If the quantities cannot be added, the entry stays as a separate item
                        // instead of being dropped.
                        newPliSplitInfos.add(pliSplitInfo);
                    }
                }
                else
                {
                    addresses.put(shipToAddressID, pliSplitInfo);
                    newPliSplitInfos.add(pliSplitInfo);
                }
            }
            // Each line item now maps to at most one entry per address, apart from entries whose
            // addition failed.
            impl.put(pli, newPliSplitInfos);
        }
        return impl;
    }

    /**
     * Groups line items by `ProductRef`, using `equals`. A product with one line item keeps its
     * entry as is. For a product with several line items, all their split infos go under the first
     * of them in key-set order, and the other line items are left out of the result.
     */
    private BasketProductLineItemSplitInfoMap reorganizeMap(BasketProductLineItemSplitInfoMap pliSplitInfoMap)
    {
        List<BasketProductLineItemBO> keyList = new ArrayList<>(pliSplitInfoMap.keySet());

        List<ProductRef> productRefList = keyList.stream().map(p -> p.getProductRef()).distinct()
                        .collect(Collectors.toList());
        PLISplitInfoMapImpl impl = new PLISplitInfoMapImpl();
        for (ProductRef productRef : productRefList)
        {
            List<BasketProductLineItemBO> plis = keyList.stream().filter(p -> productRef.equals(p.getProductRef()))
                            .collect(Collectors.toList());
            if (plis.size() == 1)
            {
                impl.put(plis.get(0), pliSplitInfoMap.get(plis.get(0)));
            }
            else
            {
                Collection<BasketProductLineItemSplitInfo> newPliSplitInfos = new ArrayList<>();
                for (BasketProductLineItemBO pli : plis)
                {
                    newPliSplitInfos.addAll(pliSplitInfoMap.get(pli));
                }
                // Example: line items A and B of the same product, with split infos [a1] and [b1,
                // b2], give A → [a1, b1, b2], and B has no entry.
                impl.put(plis.get(0), newPliSplitInfos);
            }
        }
        return impl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void map(Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> splitMap)
    {

        // mapping the shipping data to the productLineITems: gift PLIs
        // can't get shipping data. gift PLIs must be mapped after the others
        // to pass through the corresponding bucket

        for (BasketProductLineItemSplitInfo splitInfo : splitMap.keySet())
        {
            String shipToAddressID = (String)splitInfo.get("ShipToAddressID");
            // Split infos without an address ID set no address at all.
            if (shipToAddressID != null)
            {
                BasketProductLineItemBO pli = splitMap.get(splitInfo);
                // Gift items are skipped here and take their address from their bucket in the
                // second pass.
                if (!pli.isFreeGift() && !pli.isHiddenGift())
                {
                    AddressBO addressBO = getAddressBO(shipToAddressID, pli);
                    pli.setShipToAddressBO(addressBO);
                }
            }
        }

        // This pass must come after every non-gift item has its address, because
        // `getBucketGiftItems` looks up the bucket by that address.
        for (BasketProductLineItemSplitInfo splitInfo : splitMap.keySet())
        {
            String shipToAddressID = (String)splitInfo.get("ShipToAddressID");
            if (shipToAddressID != null)
            {
                BasketProductLineItemBO pli = splitMap.get(splitInfo);
                if (!pli.isFreeGift() && !pli.isHiddenGift())
                {
                    AddressBO addressBO = getAddressBO(shipToAddressID, pli);
                    for (BasketProductLineItemBO gift : getBucketGiftItems(pli))
                    {
                        gift.setShipToAddressBO(addressBO);
                    }
                }
            }
        }
    }

    /**
     * Return the addressBO for shipToAddressID
     *
     * @param shipToAddressID
     * @param pli
     */
    private AddressBO getAddressBO(String shipToAddressID, BasketProductLineItemBO pli)
    {

        return addressBOResolver.resolve(shipToAddressID);
    }

    /**
     * Uses the basket's shipping extension to look up the selection bucket for this item's ship-to
     * address and shipping method. It returns the free or hidden gift items in that bucket, or an
     * empty list when no bucket exists.
     */
    @SuppressWarnings("unchecked")
    protected Collection<BasketProductLineItemBO> getBucketGiftItems(BasketProductLineItemBO productlineItem)
    {
        List<BasketProductLineItemBO> result = new ArrayList<>();
        // This address was set in the first pass of `map`, so the item is placed in the bucket for
        // its new address.
        AddressBO address = productlineItem.getShipToAddressBO();

        BasketShippingMethodBO shippingMethod = ((BasketProductLineItemBOShippingMethodExtension)productlineItem
                        .getExtension(BasketProductLineItemBOShippingMethodExtension.class)).getShippingMethodBO();

        BasketBOShippingMethodExtension shippingMethodExtension = (BasketBOShippingMethodExtension)productlineItem
                        .getBasketBO()
                        .getExtension(BasketBOShippingMethodExtension.class);

        BasketShippingMethodSelectionBucketBO bucket = shippingMethodExtension
                        .getBasketShippingMethodSelectionBucketBO(address, shippingMethod, false);
        if (bucket != null)
        {
            for (BasketProductLineItemBO element : bucket.getBasketProductLineItemBOs())
            {
                if (element.isFreeGift() || element.isHiddenGift())
                {
                    result.add(element);
                }
            }
        }
        return result;
    }

}
