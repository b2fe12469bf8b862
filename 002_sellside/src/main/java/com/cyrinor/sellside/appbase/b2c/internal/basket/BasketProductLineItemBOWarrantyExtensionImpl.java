/*
 * Attaches, queries and removes a warranty on a basket product line item. It does this by hanging
 * a WarrantyService service line item off the line's persistent product line item, with a
 * dependent product line item for the warranty product. addWarranty builds that pair through the
 * BasketMgr manager, which is looked up once at construction. hasWarranty and removeWarranty hand
 * the name-based search and removal to BasketServiceLineItemUtil. Warranty views are built over
 * the parent product line item together with the basket, its calculation result view and the
 * line's invalidation handler.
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
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO;
import com.cyrinor.component.warranty.capi.WarrantyBO;
import com.cyrinor.component.warranty.capi.product.ProductBOWarrantyExtension;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOWarrantyExtension;

import java.math.BigDecimal;

/**
 * BasketProductLineItemBOWarrantyExtensionImpl class.
 */
public class BasketProductLineItemBOWarrantyExtensionImpl 
    extends AbstractPersistentObjectBOExtension<BasketProductLineItemBO> 
    implements BasketProductLineItemBOWarrantyExtension
{
    /**
     * Resolved once per extension in the constructor and reused by every addWarranty call.
     */
    private final OrderProcessMgr orderProcessMgr;
    /**
     * This name marks warranty service lines; creation, lookup and removal all pass this same
     * value.
     */
    private static final String WARRANTY = "WarrantyService";       
    /**
     * Null until getProductLineItem first loads it.
     */
    private ProductLineItem productLineItem;
    
    /**
	 * @param extensionID
	 * @param businessObject
	 */
	public BasketProductLineItemBOWarrantyExtensionImpl(String extensionID, BasketProductLineItemBO businessObject) 
	{
		super(extensionID, businessObject);		
		orderProcessMgr = (OrderProcessMgr) NamingMgr.getInstance().lookupManager("BasketMgr");
	}    


    @Override
    public BasketWarrantyLineItemBO createBasketWarrantyLineItemBO(WarrantyBO aWarranty)
    {
        return addWarranty(aWarranty);
    }
    
    /**
     * Each call adds another WarrantyService line even if one already exists. The dependent
     * warranty line has quantity 1 and depends on the parent. Only when the parent has a ship-to
     * address do both new lines get its URN, and no shipping method is set on them here.
     */
    @Override
    public BasketWarrantyLineItemBO addWarranty(WarrantyBO aWarranty)
    {
        LineItemCtnr lctnr = getProductLineItem().getLineItemCtnr();
        ServiceLineItem serviceLineItem = orderProcessMgr.createServiceLineItem(lctnr, WARRANTY);
        getProductLineItem().addToDependentServiceLineItems(serviceLineItem);
        
        ProductLineItem dependentPLI =  orderProcessMgr.createDependentProductLineItem(aWarranty.getProductRef(), 
                                                                                        new BigDecimal(1), 
                                                                                        lctnr,
                                                                                        getProductLineItem());
        
        serviceLineItem.addToDependentProductLineItems(dependentPLI);

        //set ship to address
        final AddressBO addressBO = getExtendedObject().getShipToAddressBO();
        if (addressBO != null)
        {
            serviceLineItem.setShipToAddressURN(addressBO.getURN());
            dependentPLI.setShipToAddressURN(addressBO.getURN());            
        }
    	
        // The returned view is built from the parent product line item rather than from
        // dependentPLI. It therefore matches what getBasketWarrantyLineItem returns.
        return new BasketWarrantyLineItemBOImpl(getExtendedObject().getBasketBO(), 
                                                getProductLineItem(),
                                                getLineItemCtnrCalculationResultView(),
                                                getExtendedObject().getInvalidationHandler());
    }
    
    /**
     * Returns true only when the line has a product with a warranty extension that reports
     * eligibility, and the line is neither a free gift nor a hidden gift. A missing product or a
     * missing extension gives false.
     */
    public boolean isWarrantyEligible()
    {
        final ProductBO product = getExtendedObject().getProductBO();
        
        if (product != null) 
        {
            final ProductBOWarrantyExtension productBOWarrantyExt = (ProductBOWarrantyExtension)product.getExtension(ProductBOWarrantyExtension.class);
            return !getExtendedObject().isFreeGift() 
                    && !getExtendedObject().isHiddenGift() 
                    && productBOWarrantyExt != null
                    && productBOWarrantyExt.isWarrantyEligible();
        }

        return false;
    }
    

    /**
     * Asks BasketServiceLineItemUtil whether the parent carries a service line under the warranty
     * name.
     */
    @Override
    public boolean hasWarranty()
    {
        return BasketServiceLineItemUtil.hasServiceLineItem(getProductLineItem(), WARRANTY);
    }


    /**
     * This deprecated alias delegates to getBasketWarrantyLineItem, as does getWarranty.
     */
    @Deprecated
    @Override
    public BasketWarrantyLineItemBO getBasketWarrantyLineItemBO()
    {
        return getBasketWarrantyLineItem();
    }


    /**
     * Builds a new view on each call when hasWarranty is true, and returns null otherwise.
     */
    @Override
    public BasketWarrantyLineItemBO getBasketWarrantyLineItem()
    {
        if (hasWarranty())
        {
            return new BasketWarrantyLineItemBOImpl(getExtendedObject().getBasketBO(), 
                                                    getProductLineItem(),
                                                    getLineItemCtnrCalculationResultView(),
                                                    getExtendedObject().getInvalidationHandler());
        }
        
        return null;
        
    }

 
    @Override
    @Deprecated
    public BasketWarrantyLineItemBO getWarranty()
    {
        return getBasketWarrantyLineItem();
    }

    
    /**
     * @deprecated Method name is renamed to removeWarranty
     * see BasketProductLineItemBOWarrantyExtension#removeWarranty()
     */
    @Deprecated
    @Override
    public void deleteWarrantyBO()
    {
        removeWarranty();
    }    
    
    /**
     * Hands the parent and the warranty name to BasketServiceLineItemUtil, which removes the
     * matching service lines.
     */
    @Override
    public void removeWarranty()
    {
        BasketServiceLineItemUtil.removeAllServiceLines(getProductLineItem(), WARRANTY);
    }

    
    /**
     * Casts the persistent object on first use and keeps it in the field for later calls.
     */
    private ProductLineItem getProductLineItem() 
    {
        if (productLineItem == null) {
            productLineItem =  (ProductLineItem)getPersistentObject();
        }
        return productLineItem;
    }  
    
    /**
     * Fetched on each call from the basket's calculation result view extension.
     */
    private LineItemCtnrCalculationResultView getLineItemCtnrCalculationResultView()
    {
        return (LineItemCtnrCalculationResultView) getExtendedObject().getBasketBO()
                .getExtension(BasketBOCalculationResultViewExtension.class);
    }
}
