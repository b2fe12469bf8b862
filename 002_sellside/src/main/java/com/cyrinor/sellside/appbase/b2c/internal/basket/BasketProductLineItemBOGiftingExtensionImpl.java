/*
 * Adds gift-wrap and gift-message handling to a basket product line item by hanging dependent
 * service line items off its persistent product line item. Each gift option is a service line item
 * named GiftWrapService or GiftMessageService, attached to the parent line. That service line in
 * turn holds a dependent product line item, with quantity one, for the chosen wrap or message
 * product. The has methods search the parent's dependent service lines by name, the get methods
 * wrap a match in a view object, the create methods add a new pair, and the remove methods delete
 * matching service lines through the BasketMgr manager. A boolean GiftOptionMarker attribute on
 * the parent records the customer's choice, and clearing it removes any wrap and message first.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOCalculationResultViewExtension;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.gifting.capi.product.ProductBOGiftExtension;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketGiftMessageLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketGiftWrapLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension;

import java.math.BigDecimal;
import java.util.Iterator;

public class BasketProductLineItemBOGiftingExtensionImpl
             extends AbstractPersistentObjectBOExtension<BasketProductLineItemBO>
             implements BasketProductLineItemBOGiftingExtension
{
    /**
     * Filled on first use by getProductLineItem and reused after that; it is null until then.
     */
    private ProductLineItem productLineItem = null;
    
    /**
     * Constructor.
     * @param extensionID
     * @param businessObject
     */
    public BasketProductLineItemBOGiftingExtensionImpl(String extensionID, BasketProductLineItemBO businessObject)
    {
        super(extensionID, businessObject);
    }
    
	/**
	 * Returns true only when the line has a product, is neither a free gift nor a hidden gift, and
	 * the product's gift extension has wrapping enabled with at least one applicable wrap. A line
	 * without a product returns false.
	 */
	public boolean isGiftWrappable() 
    {
        final ProductBO product = getExtendedObject().getProductBO();
        
        if (product != null) 
        {
            final ProductBOGiftExtension productBOGiftExt = (ProductBOGiftExtension)product.getExtension(ProductBOGiftExtension.class);
            return !getExtendedObject().isFreeGift() && !getExtendedObject().isHiddenGift() && productBOGiftExt.isGiftWrappingEnabled()
                            && productBOGiftExt.getApplicableGiftWraps().size() > 0;
        }

        return false;
    }

	/**
	 * Uses the same rule as isGiftWrappable, but checks the messaging flag and the list of
	 * applicable gift messages instead.
	 */
	public boolean isGiftMessagable() 
	{
        final ProductBO product = getExtendedObject().getProductBO();
        
        if (product != null) 
        {
            final ProductBOGiftExtension productBOGiftExt = (ProductBOGiftExtension)product.getExtension(ProductBOGiftExtension.class);
            return !getExtendedObject().isFreeGift() && !getExtendedObject().isHiddenGift() && productBOGiftExt.isGiftMessagingEnabled()
                            && productBOGiftExt.getApplicableGiftMessages().size() > 0;
        }
        
        return false;
	}
    
    /**
     * Scans the parent's dependent service lines for one named GiftWrapService that has at least
     * one dependent product line item. A matching line with no such item does not end the scan, so
     * a later match can still give true. A null iterator means there are no service lines and
     * gives false.
     */
    @Override
	public boolean hasGiftWrap()  
	{
        ProductLineItem parentPLI = getProductLineItem();
        
        Iterator<ServiceLineItem> dsliIter = parentPLI.createDependentServiceLineItemsIterator();
        if (dsliIter != null)
        {
            while (dsliIter.hasNext())
            {
                ServiceLineItem dsli = dsliIter.next();
                if ("GiftWrapService".equals(dsli.getName()))
                {
                    //get the first dependent product line item
                    Iterator<ProductLineItem> dpliIter = dsli.createDependentProductLineItemsIterator();
                    if ((dpliIter != null) && (dpliIter.hasNext()))
                    {
                        return true;
                    }
                }
            }
        }
        
        return false;
	}

    /**
     * This is the newer name; the logic lives in getGiftWrap.
     */
    @Override
    public BasketGiftWrapLineItemBO getBasketGiftWrapLineItemBO()
    {
        return getGiftWrap();
    }

    /**
     * @deprecated this method is renamed to getBasketGiftWrapLineItemBO
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension#getGiftWrap()
     */
    @Override
    @Deprecated
    public BasketGiftWrapLineItemBO getGiftWrap() 
    {
        // Stops at the first GiftWrapService line whose dependent iterator is non-null and wraps
        // that iterator's first item. The view is built with the parent line, the basket's default
        // currency and the basket's calculation result view. It returns null when the parent has
        // no service lines or none of them matches.
        ProductLineItem parentPLI = getProductLineItem();
        
        Iterator<ServiceLineItem> dsliIter = parentPLI.createDependentServiceLineItemsIterator();
        if (dsliIter == null)
        {
            return null;
        }
        while (dsliIter.hasNext())
        {
            ServiceLineItem dsli = dsliIter.next();
            if ("GiftWrapService".equals(dsli.getName()))
            {
                //get the first dependent product line item
                Iterator<ProductLineItem> dpliIter = dsli.createDependentProductLineItemsIterator();
                if (dpliIter != null)
                {
                    final BasketGiftWrapLineItemBO giftWrapLineItemBO = new BasketGiftWrapLineItemBOImpl(dpliIter.next(), 
                                                                                                          parentPLI, 
                                                                                                          getContext(), 
                                                                                                          getExtendedObject().getBasketBO().getDefaultCurrency(),
                                                                                                          getLineItemCtnrCalculationResultView());
                    return giftWrapLineItemBO;
                }

            }
        }
        
        return null;
    }
	
	/**
	 * Runs the same search as hasGiftWrap, but for GiftMessageService lines; a parent without a
	 * dependent service line iterator returns false at once.
	 */
	@Override
	public boolean hasGiftMessage()  
    {
        ProductLineItem parentPLI = getProductLineItem();
        
        Iterator<ServiceLineItem> dsliIter = parentPLI.createDependentServiceLineItemsIterator();
        if (dsliIter == null)
        {
            return false;
        }
        while (dsliIter.hasNext())
        {
            ServiceLineItem dsli = dsliIter.next();
            if ("GiftMessageService".equals(dsli.getName()))
            {
                //get the first dependent product line item
                Iterator<ProductLineItem> dpliIter = dsli.createDependentProductLineItemsIterator();
                if ((dpliIter != null) && (dpliIter.hasNext()))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
	
    /**
     * This is the newer name; the logic lives in getGiftMessage.
     */
    @Override
    public BasketGiftMessageLineItemBO getBasketGiftMessageLineItemBO()
    {
        return getGiftMessage();
    }

    /**
     * @deprecated this method is renamed to getBasketGiftMessageLineItemBO
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension#getGiftMessage()
     */
    @Override
    @Deprecated
    public BasketGiftMessageLineItemBO getGiftMessage()
    {
        // Builds the message view the same way getGiftWrap builds the wrap view. It uses the first
        // GiftMessageService line with a non-null dependent iterator and returns null if there is
        // none.
        ProductLineItem parentPLI = getProductLineItem();
        
        Iterator<ServiceLineItem> dsliIter = parentPLI.createDependentServiceLineItemsIterator();
        if (dsliIter == null)
        {
            return null;
        }
        while (dsliIter.hasNext())
        {
            ServiceLineItem dsli = dsliIter.next();
            if ("GiftMessageService".equals(dsli.getName()))
            {
                //get the first dependent product line item
                Iterator<ProductLineItem> dpliIter = dsli.createDependentProductLineItemsIterator();
                if (dpliIter != null)
                {
                    final BasketGiftMessageLineItemBO giftMessageLineItemBO = new BasketGiftMessageLineItemBOImpl(dpliIter.next(), 
                                                                                                                  parentPLI, 
                                                                                                                  getContext(),
                                                                                                                  getExtendedObject().getBasketBO().getDefaultCurrency(),
                                                                                                                  getLineItemCtnrCalculationResultView()); 
                    return giftMessageLineItemBO;
                }
            }
        }
        
        return null;
    }
	
	/**
	 * A line on which the marker was never written has no attribute and reports false. The stored
	 * value is unboxed as a Boolean, so it must be the boolean written by setGiftOptionMarker.
	 */
	@Override
	public boolean isGiftOptionMarked()
	{
		if (getProductLineItem().containsAttribute("GiftOptionMarker"))
		{
			return (Boolean) getProductLineItem().getAttribute("GiftOptionMarker");
		}
		return false;
	}
	
	/**
	 * When clearing the marker, the wrap and message service lines are removed before false is
	 * stored. Setting the marker to true only stores the flag and creates no gift lines.
	 */
	@Override
	public void setGiftOptionMarker(boolean giftOption)
	{
        // if toggeling off existent wrap and message must be removed
		if (!giftOption)	
		{	
    		if (hasGiftWrap())
    		{
    			removeGiftWrap();
    		}
    		if (hasGiftMessage())
    		{
    			removeGiftMessage();
    		}
		}
		// This is written on both paths, so after any call isGiftOptionMarked returns exactly the
		// value passed in.
		getProductLineItem().putBoolean("GiftOptionMarker", giftOption);
	}
	
	/**
	 * This is the newer name; the logic lives in createGiftWrap.
	 */
	@Override
	public BasketGiftWrapLineItemBO createBasketGiftWrapLineItemBO(ProductBO giftWrap)
	{
        return createGiftWrap(giftWrap);
	}
    
    /**
     * @deprecated this method is renamed to createBasketGiftWrapLineItemBO
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension#createGiftWrap(com.cyrinor.component.product.capi.ProductBO)
     */
    @Override
    @Deprecated
    public BasketGiftWrapLineItemBO createGiftWrap(ProductBO giftWrap)
    {
        // Each call adds another GiftWrapService line beside any that already exist. The has and
        // get methods read the first match, and removeGiftWrap deletes every match.
        ProductLineItem parentPLI = getProductLineItem();
        LineItemCtnr lctnr = parentPLI.getLineItemCtnr();
        
        // This looks up the same BasketMgr manager that getOrderProcessMgr returns, but does it
        // inline.
        final OrderProcessMgr orderProcessMgr = (OrderProcessMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        
        BasketGiftWrapLineItemBO giftWrapLineItemBO = null;
        //create service line item                            
        ServiceLineItem serviceLineItem = orderProcessMgr.createServiceLineItem(lctnr, "GiftWrapService");
        // Linking the service line to the parent is what lets hasGiftWrap and getGiftWrap find it
        // by name later.
        parentPLI.addToDependentServiceLineItems(serviceLineItem);
        
        //add dependent product line item gift wrap
        ProductLineItem dependentPLI =  orderProcessMgr.createDependentProductLineItem(
                                                                giftWrap.getProductRef(), 
                                                                new BigDecimal(1), 
                                                                parentPLI.getLineItemCtnr(), 
                                                                parentPLI);
        
        // The wrap product line was created with quantity 1 as a dependent of the parent.
        // Attaching it here makes it the item that getGiftWrap reads back through this service
        // line.
        serviceLineItem.addToDependentProductLineItems(dependentPLI);
        
        
        //set address urn on service line item
        final AddressBO addressBO = getExtendedObject().getShipToAddressBO();
        // With no ship-to address on the parent, both new lines are left without an address URN;
        // otherwise both get the URN of the parent's address.
        if (addressBO != null)
        {
            serviceLineItem.setShipToAddressURN(addressBO.getURN());
            dependentPLI.setShipToAddressURN(addressBO.getURN());
        }
        
        
        //set shipping method on service line item
        serviceLineItem.setShippingMethod(getShippingMethod());
        // Both the service line and the wrap line take the parent's shipping method, read through
        // its shipping method extension once for each line.
        dependentPLI.setShippingMethod(getShippingMethod());
                            
        // The returned view wraps the newly created dependent line, not the service line.
        giftWrapLineItemBO = new BasketGiftWrapLineItemBOImpl(dependentPLI, parentPLI, getContext(), 
                                                                  getExtendedObject().getBasketBO().getDefaultCurrency(),
                                                                  getLineItemCtnrCalculationResultView()); 
        
        return giftWrapLineItemBO;
    }
    
    /**
     * This is the newer name; the logic lives in createGiftMessage.
     */
    @Override
    public BasketGiftMessageLineItemBO createBasketGiftMessageLineItemBO(ProductBO giftMessage)
	{
        return createGiftMessage(giftMessage);
	}
    
    /**
     * @deprecated this method is renamed to createBasketGiftMessageLineItemBO
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension#createGiftMessage(com.cyrinor.component.product.capi.ProductBO)
     */
    @Override
    @Deprecated
    public BasketGiftMessageLineItemBO createGiftMessage(ProductBO giftMessage)
    {
        // Follows the same steps as createGiftWrap, but creates a GiftMessageService line and a
        // dependent line for the given message product.
        ProductLineItem parentPLI = getProductLineItem();
        LineItemCtnr lctnr = parentPLI.getLineItemCtnr();
        
        final OrderProcessMgr orderProcessMgr = getOrderProcessMgr();
        
        BasketGiftMessageLineItemBO giftMessageLineItemBO = null;
        //create service line item                            
        ServiceLineItem serviceLineItem = orderProcessMgr.createServiceLineItem(lctnr, "GiftMessageService");
        parentPLI.addToDependentServiceLineItems(serviceLineItem);
        
        //add dependent product line item gift message
        ProductLineItem dependentPLI =  orderProcessMgr.createDependentProductLineItem(
                                                                giftMessage.getProductRef(), 
                                                                new BigDecimal(1), 
                                                                parentPLI.getLineItemCtnr(), 
                                                                parentPLI);
        
        serviceLineItem.addToDependentProductLineItems(dependentPLI);
        
        
        //set address urn on service line item
        final AddressBO addressBO = getExtendedObject().getShipToAddressBO();
        if (addressBO != null)
        {
            serviceLineItem.setShipToAddressURN(addressBO.getURN());
            dependentPLI.setShipToAddressURN(addressBO.getURN());
        }
        
        
        //set shipping method on service line item
        serviceLineItem.setShippingMethod(getShippingMethod());
        dependentPLI.setShippingMethod(getShippingMethod());
                            
        giftMessageLineItemBO = new BasketGiftMessageLineItemBOImpl(dependentPLI, parentPLI, getContext(), 
                                                                        getExtendedObject().getBasketBO().getDefaultCurrency(), 
                                                                        getLineItemCtnrCalculationResultView()); 
        
        return giftMessageLineItemBO;
    }
	
    /**
     * This is the newer name; the logic lives in removeGiftWrap.
     */
    public void deleteBasketGiftWrapLineItemBO()
    {
        removeGiftWrap();
    }

    /**
     * @deprecated this method is renamed to deleteBasketGiftWrapLineItemBO
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension#removeGiftWrap()
     */
    @Override
    @Deprecated
    public void removeGiftWrap()
    {
        // Every dependent service line named GiftWrapService is passed to removeServiceLineItem on
        // the BasketMgr manager. A parent with a null iterator or no matching line is left
        // unchanged. The dependent wrap product line items are not removed directly here.
        ProductLineItem parentPLI = getProductLineItem();
        final OrderProcessMgr orderProcessMgr = getOrderProcessMgr();
        
        //find previous gift wrap
        //step 1: get all dependent service line items and remove gift wrap service line
        Iterator<ServiceLineItem> dsliIter = parentPLI.createDependentServiceLineItemsIterator();
        if (dsliIter != null)
        {
            while (dsliIter.hasNext())
            {
                ServiceLineItem dsli = dsliIter.next();
                if ("GiftWrapService".equals(dsli.getName()))
                {
                    orderProcessMgr.removeServiceLineItem(dsli);
                }
            }
        }
    }

    /**
     * This is the newer name; the logic lives in removeGiftMessage.
     */
    public void deleteBasketGiftMessageLineItemBO()
    {
        removeGiftMessage();
    }

    /**
     * @deprecated this method is renamed to deleteBasketGiftMessageLineItemBO
     * @see com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension#removeGiftMessage()
     */
    @Override
    @Deprecated
    public void removeGiftMessage()
    {
        // Removes GiftMessageService lines in the same way removeGiftWrap removes wrap lines.
        ProductLineItem parentPLI = getProductLineItem();
        final OrderProcessMgr orderProcessMgr = getOrderProcessMgr();
        
        //find previous gift message
        //step 1: get all dependent service line items and remove gift message service line
        Iterator<ServiceLineItem> dsliIter = parentPLI.createDependentServiceLineItemsIterator();
        if (dsliIter != null)
        {
            while (dsliIter.hasNext())
            {
                ServiceLineItem dsli = dsliIter.next();
                if ("GiftMessageService".equals(dsli.getName()))
                {
                    orderProcessMgr.removeServiceLineItem(dsli);
                }
            }
        }
    }
    
    /**
     * get the shipping method
     * @return 
     */
    private ShippingMethod getShippingMethod() 
    {
        // Reads the shipping method through the line's shipping method extension, so the gift
        // lines receive whatever that extension reports for the parent line.
        final BasketProductLineItemBOShippingMethodExtension productShippingMethod =
            (BasketProductLineItemBOShippingMethodExtension)getExtendedObject().getExtension(BasketProductLineItemBOShippingMethodExtension.class);
        
        return productShippingMethod.getShippingMethod();
    }
    
    /**
     * The manager is looked up by the name BasketMgr on every call and is not cached.
     */
    private OrderProcessMgr getOrderProcessMgr() {
        final OrderProcessMgr orderProcessMgr = (OrderProcessMgr) NamingMgr.getInstance().lookupManager("BasketMgr");
        return orderProcessMgr;
    }
    
    /**
     * Casts the extension's persistent object to ProductLineItem on first use and keeps it in the
     * field for later calls.
     */
    private ProductLineItem getProductLineItem() 
    {
    	if(productLineItem == null)
    	{
    		productLineItem =  (ProductLineItem)getPersistentObject();
    	}
        return productLineItem;
    }
    
    /**
     * Fetches the basket's calculation result view extension on each call. It is passed to every
     * gift line view this class builds.
     */
    private LineItemCtnrCalculationResultView getLineItemCtnrCalculationResultView()
    {
        return (LineItemCtnrCalculationResultView) getExtendedObject().getBasketBO()
                .getExtension(BasketBOCalculationResultViewExtension.class);
    }
}
