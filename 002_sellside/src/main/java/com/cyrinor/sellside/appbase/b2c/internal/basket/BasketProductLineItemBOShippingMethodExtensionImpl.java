/*
 * Reads and writes the shipping method stored on a basket product line item's persistent
 * ProductLineItem, which the constructor fetches once and keeps. getShippingMethod and
 * setShippingMethod pass straight through to that line item. getShippingMethodBO wraps the stored
 * method in a new basket shipping method business object.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.basket.internal.BasketShippingMethodBOImpl;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public class BasketProductLineItemBOShippingMethodExtensionImpl
             extends AbstractPersistentObjectBOExtension<BasketProductLineItemBO>
             implements BasketProductLineItemBOShippingMethodExtension
{
	/**
	 * Fixed for the life of the extension; unlike the gifting and warranty extensions, it is
	 * loaded in the constructor rather than on first use.
	 */
	private final ProductLineItem productLineItem; 
    
    public BasketProductLineItemBOShippingMethodExtensionImpl(String extensionID, BasketProductLineItemBO businessObject)
    {
		super(extensionID, businessObject);
		productLineItem = (ProductLineItem)getPersistentObject();
	}

	@Override
	@Deprecated
	public ShippingMethod getShippingMethod() 
    {
        return productLineItem.getShippingMethod();
    }

    
    @Override
    public void setShippingMethod(ShippingMethod shippingMethod) 
    {
        productLineItem.setShippingMethod(shippingMethod);
    }

    @Deprecated
    public  BasketShippingMethodBO getBasketShippingMethodBO()
    {
        return getShippingMethodBO();
    }
    
    @Override
    public BasketShippingMethodBO getShippingMethodBO()
    {
    	// Builds a new BasketShippingMethodBOImpl on every call. A line with no shipping method
    	// returns null rather than an empty object.
    	final ShippingMethod shippingMethod = productLineItem.getShippingMethod();
        if (shippingMethod != null)
        {
            return new BasketShippingMethodBOImpl(shippingMethod, getContext());
        }
        
        return null;
    }
}
