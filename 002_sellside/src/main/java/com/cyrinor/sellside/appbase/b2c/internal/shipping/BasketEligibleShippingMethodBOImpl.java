/*
 * Wraps a ShippingMethod as an eligible shipping method for one basket selection bucket, passing
 * descriptive getters straight through to the wrapped method. When a bucket is given, the cost is
 * priced by filling a fresh ShippingBucket with the bucket's ship-alone flag, regions, the
 * basket's persistent line item container and its non-gift product line items. That ShippingBucket
 * goes to a preview charge calculator looked up by name from the current application. Net and
 * gross costs pass that preview result through a shared GrossNetConverter, and delivery times are
 * asked of the bucket with this object as the argument.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucketImpl;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.preview.ShippingChargeCalculatorPreview;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.EligibleShippingMethodBO;
import com.cyrinor.sellside.appbase.b2c.internal.basket.GrossNetConverter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BasketEligibleShippingMethodBOImpl extends AbstractExtensibleObjectBO<ShippingMethod> implements EligibleShippingMethodBO
{
    /**
     * One converter is shared by every instance of this class and is used only by the net and
     * gross cost methods.
     */
    private static GrossNetConverter grossNetConverter = new GrossNetConverter();

    /**
     * Stays null when the two-argument constructor is used, and then the cost, net, gross and
     * delivery-time methods all return null.
     */
    private BasketShippingMethodSelectionBucketBOImpl bucket;
    /**
     * Resolved on the first cost request and kept for the life of this object, so the named-object
     * lookup runs once per instance.
     */
    private ShippingChargeCalculatorPreview preview;

    /**
     * Constructor for BasketEligibleShippingMethodBOImpl
     * 
     * @param aShippingMethod
     * @param context
     */
    public BasketEligibleShippingMethodBOImpl(ShippingMethod aShippingMethod, BusinessObjectContext context)
    {
        // No bucket is set here, so this object can describe a shipping method but cannot price it
        // or give delivery times.
        super(aShippingMethod, context);
    }
    
    /**
     * Constructor for BasketEligibleShippingMethodBOImpl
     * 
     * @param aShippingMethod
     * @param bucket
     * @param context
     */
    public BasketEligibleShippingMethodBOImpl(ShippingMethod aShippingMethod, BasketShippingMethodSelectionBucketBOImpl bucket, BusinessObjectContext context)
    {
        super(aShippingMethod, context);
        this.bucket = bucket;

        aShippingMethod.getDomain();
    }
    
    

    /**
     * The shipping method EMAIL is considered a digital delivery.
     */
    @Override
    public boolean isDigitalDelivery()
    {
            // The match is exact and case-sensitive, so an id of "email" does not count as digital
            // delivery.
            return this.getId().equals("EMAIL");
    }
    
    
    /* (non-Javadoc)
     * @see com.cyrinor.sellside.appbase.b2c.capi.shipping.EligibleShippingMethodBO#getShippingMethodCost()
     */
    @Override
    public Money getShippingMethodCost()
    {
        // Both the wrapped method and the bucket are needed to build the pricing request, so
        // either one missing gives null instead of a charge.
        if (this.getExtensibleObject() == null || bucket==null)
        {
            return null;
        }
        
        if (preview == null)
        {
          // The cast fails with a ClassCastException if the object registered under this name is
          // not a ShippingChargeCalculatorPreview.
          preview = (ShippingChargeCalculatorPreview) AppContextUtil.getCurrentAppContext().getApp().getNamedObject("shippingChargeCalculatorPreview");
        }
        
        // A new ShippingBucket is built on every call, so no line items or settings carry over
        // from an earlier request.
        ShippingBucket shippingBucket = new ShippingBucketImpl();
        shippingBucket.setSelectedShippingMethod(this.getExtensibleObject());     
        
        shippingBucket.setShipAlone(bucket.isShipAlone());
        
        shippingBucket.setRegions(bucket.getRegions());
        
        // get basket
        BasketBO basketBO = bucket.getBasketBO();
        // The basket's persistent container is attached only when the basket has this extension;
        // otherwise the ShippingBucket goes to the preview without one.
        PersistentObjectBOExtension ext = (PersistentObjectBOExtension) basketBO.getExtension(PersistentObjectBOExtension.class);
        if (ext != null)
        {
            shippingBucket.setLineItemCtnr((LineItemCtnr) ext.getPersistentObject());
        }
        // Keyed by the resolved persistence line item, with the price taken from the basket line
        // item, which is the pairing the preview calculator receives.
        Map<ProductLineItem,Money> map = new HashMap<ProductLineItem,Money>();
        // get the product line items from the ShippingBucket and convert them to ORM objects
        if(bucket.getBasketProductLineItemBOs() != null && 0 != bucket.getBasketProductLineItemBOs().size())
        {
            // The manager is looked up under the BasketMgr class and is used here only to resolve
            // line items by ID.
            OrderProcessMgr orderProcessMgr =
                            (OrderProcessMgr) NamingMgr.getManager(BasketMgr.class);
            for (BasketProductLineItemBO itembo : bucket.getBasketProductLineItemBOs())
            {
                // check for free gift
                if (!(itembo.isFreeGift() || itembo.isHiddenGift()))
                {
                    ProductLineItem item = orderProcessMgr.resolveProductLineItemFromID(itembo.getID());            
                    shippingBucket.addProductLineItem(item);
                    map.put(item, itembo.getPrice());
                }
            }
        }
        
        // When no line items remain, for example because the basket holds only gifts, the method
        // returns null rather than a zero charge.
        if(shippingBucket.getProductLineItems() != null && shippingBucket.getProductLineItems().size() > 0)
            return preview.getShippingChargePreview(map,shippingBucket);
            
        return null;
    }
    
    @Override
    public Money getShippingMethodCostNet()
    {
        if (bucket == null) {
            return null;
        }
        
        // The gross-or-net conversion is applied to the preview cost, which may itself be null
        // when nothing could be priced.
        return grossNetConverter.getNetByBucket(bucket, getShippingMethodCost());
    }
    
    @Override
    public Money getShippingMethodCostGross()
    {
        if (bucket == null)
        {
            return null;
        }
    
        // The bucket is passed together with the cost so the converter can use the bucket's
        // context to derive the gross amount.
        return grossNetConverter.getGrossByBucket(bucket, getShippingMethodCost());
    }
    
    /**
     * @param aLocale
     * @return String
     */
    @Override
    public String getDisplayName(LocaleInformation aLocale)
    {
        // Unlike getShippingMethodCost, this getter and the other pass-through getters below do
        // not check the wrapped method for null.
        return getExtensibleObject().getDisplayName(aLocale);
    }
    
    /**
     * @return Date
     */
    public Date getEndDate()
    {
        return getExtensibleObject().getEndDate();
    }
    
    /**
     * @return Date
     */
    public Date getStartDate()
    {
        return getExtensibleObject().getStartDate();
    }
    
    /**
     * @return boolean
     */
    @Override
    public boolean isActive()
    {
        return getExtensibleObject().isActive();
    }
    
    /**
     * @return boolean
     */
    @Override
    public boolean isInstructionSupported()
    {
        return getExtensibleObject().isInstructionSupported();
    }
    
    /**
     * @param aFlag
     */
    @Override
    public void setInstructionSupported(boolean aFlag)
    {
        // This changes the wrapped ShippingMethod itself, so anything else holding that same
        // object sees the new flag.
        getExtensibleObject().setInstructionSupported(aFlag);
    }

    /**
     * @return int
     */
    @Override
    public int getShippingTimeMin()
    {
        return getExtensibleObject().getShippingTimeMin();
    }
    
    /**
     * @return int
     */
    @Override
    public int getShippingTimeMax()
    {
        return getExtensibleObject().getShippingTimeMax();
    }

    /**
     * @return String
     */
    @Override
    public String toString()
    {
        return getExtensibleObject().toString();
    }
    
    /**
     * @return String
     */
    @Override
    public String getId()
    {
        return getExtensibleObject().getId();
    }

    /**
     * Return the display name of the shipping method.
     * 
     * @return the display name of the shipping method
     */
    public String getDisplayName()
    {
        return getExtensibleObject().getDisplayName();
    }
    
    /**
     * Return the description of the shipping method.
     * 
     * @return the description of the shipping method
     */
    public String getDescription()
    {
        return getExtensibleObject().getDescription();
    }

    @Override
    public int getSequenceNumber()
    {
        return getExtensibleObject().getSequenceNumber();
    }

    @Override
    public String getDescription(LocaleInformation aLocale)
    {
        return getExtensibleObject().getDescription(aLocale);
    }

    /**
     * Return the estimated minimal delivery time in days
     * 
     * @return the estimated minimal delivery time in days
     */
    @Override
    public Integer getDeliveryTimeMin()
    {
        if (bucket == null) {
            return null;
        }
        // The bucket works out the estimate for the method passed to it, so this object hands
        // itself in.
        return bucket.getDeliveryTimeMin(this);
    }

    
    /**
     * Return the estimated maximal delivery time in days
     * 
     * @return the estimated maximal delivery time in days
     */
    @Override
    public Integer getDeliveryTimeMax()
    {
        if (bucket == null) {
            return null;
        }
        // This uses the same bucket lookup as the minimum and returns null on the same condition,
        // when no bucket was set.
        return bucket.getDeliveryTimeMax(this);
    }
}
