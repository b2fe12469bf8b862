/*
 * Writes each line item's ship-to address URN into every one of its split info entries under
 * "ShipToAddressID". That is the key the merge strategy later reads to regroup quantities and
 * restore addresses.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitStrategy;
import com.cyrinor.sellside.appbase.b2c.capi.basket.AbstractPLISplitInfoSplitStrategy;
import com.cyrinor.sellside.appbase.b2c.capi.basket.ShippingPLISplitInfoConstants;

import java.util.Collection;

public class ShippingPLISplitInfoSplitStrategy
    extends AbstractPLISplitInfoSplitStrategy
    implements BasketProductLineItemSplitStrategy, ShippingPLISplitInfoConstants
{

    @Override
    public void map(final BasketProductLineItemBO productLineItem,
                    final Collection<BasketProductLineItemSplitInfo> pliSplitInfos)
    {
        if (productLineItem == null)
        {
            // A null line item is rejected before any split info is touched.
            throw new IllegalArgumentException("Argument productLineItem must not be null");
        }
        // An item without an address stores a null ID. The merge strategy then skips that entry
        // when it sets addresses.
        String shipToAddressID = null;
        AddressBO shipToAddressBO = productLineItem.getShipToAddressBO();
        if (shipToAddressBO != null)
        {
            shipToAddressID = shipToAddressBO.getURN();
        }
        for (BasketProductLineItemSplitInfo aPliSplitInfo : pliSplitInfos)
        {
            aPliSplitInfo.set("ShipToAddressID", shipToAddressID);
        }
    }

}
