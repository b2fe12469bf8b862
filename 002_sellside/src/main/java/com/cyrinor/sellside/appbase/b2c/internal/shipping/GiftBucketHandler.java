package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.pipelet.orderprocess.basket.TransactionHelper;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;

import java.util.Iterator;
import java.util.Set;

/**
 * Handles gift buckets.
 */
public class GiftBucketHandler
{
    private final TransactionHelper transactionHelper;
    private final StateChangeSafetyMgr safetyMgr;

    /**
     * Creates a new {@link GiftBucketHandler}.
     */
    public GiftBucketHandler()
    {
        this(new TransactionHelper(), NamingMgr.getManager(StateChangeSafetyMgr.class));
    }

    /**
     * Creates a new {@link GiftBucketHandler}.
     * 
     * @param transactionHelper a transaction helper
     * @param safetyMgr a state change safety manager
     */
    public GiftBucketHandler(TransactionHelper transactionHelper, StateChangeSafetyMgr safetyMgr)
    {
        this.transactionHelper = transactionHelper;
        this.safetyMgr = safetyMgr;
    }

    /**
     * Handles the given gift bucket. The given set shippingBuckets needs to be a sorted set!
     * 
     * @param shippingBuckets sorted set of shipping buckets
     * @param giftBucket the gift bucket
     */
    public void handle(Set<BasketShippingMethodSelectionBucketBO> shippingBuckets,
                    BasketShippingMethodSelectionBucketBO giftBucket)
    {
        if (giftBucket == null)
        {
            return;
        }

        safetyMgr.startSafeChangesBlock();
        boolean transaction = transactionHelper.begin();

        BasketBO basketBO = null;
        Iterator iterator = shippingBuckets.iterator();
        if (iterator.hasNext())
        {
            BasketShippingMethodSelectionBucketBO shippingBucket = (BasketShippingMethodSelectionBucketBO) iterator.next();

            Set<BasketProductLineItemBO> plis = giftBucket.getBasketProductLineItemBOs();
            for (BasketProductLineItemBO pli : plis)
            {
                AddressBO shipToAddressBO = shippingBucket.getShipToAddressBO();
                if (!shipToAddressBO.hasSameAddressData(pli.getShipToAddressBO()))
                {
                    pli.setShipToAddressBO(shipToAddressBO);
                }

                shippingBucket.addBasketProductLineItemBO(pli);

                // now the shipping method has to be set
                BasketShippingMethodBO selectedShippingMethod = shippingBucket.getSelectedBasketShippingMethodBO();
                ShippingMethod shippingMethodPO = (ShippingMethod) selectedShippingMethod
                                .getExtension(PersistentObjectBOExtension.class).getPersistentObject();
                ProductLineItem pliPO = (ProductLineItem) pli
                                .getExtension(PersistentObjectBOExtension.class).getPersistentObject();
                pliPO.setShippingMethod(shippingMethodPO);

                // we need the basket BO to update after adding the gift
                basketBO = pli.getBasketBO();
            }
        }

        if (transaction)
        {
            transactionHelper.commit();
        }

        // invalidate the basket after the gift product line items were moved
        if (basketBO != null)
        {
            basketBO.getInvalidationHandler().invalidate(basketBO);
        }

        safetyMgr.endSafeChangesBlock();
    }
}
