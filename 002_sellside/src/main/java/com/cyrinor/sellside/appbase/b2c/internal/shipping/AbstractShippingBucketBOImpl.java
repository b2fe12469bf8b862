package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.ExtraChargeInformationBOImpl;
import com.cyrinor.component.basket.orm.internal.ORMAddressBOStaticImpl;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base implementation of the ShippingBucketBO API.
 */
public abstract class AbstractShippingBucketBOImpl extends AbstractBusinessObject
{
    /**  Calculation result of the associated LineItemCtnr, either basket or order */
    protected final LineItemCtnrCalculationResultView calculationResultView;
    protected ShippingBucket shippingBucket;

    /**
     * Constructor for AbstractShippingBucketBOImpl
     * 
     * @param shippingBucket
     * @param calculationResultView
     * @param context
     */
    public AbstractShippingBucketBOImpl(ShippingBucket shippingBucket, LineItemCtnrCalculationResultView calculationResultView, BusinessObjectContext context)
    {
        super(shippingBucket.getId(), context);
        this.shippingBucket = shippingBucket;
        this.calculationResultView = calculationResultView;
    }

    @Deprecated
    public String getId()
    {
        return getID();
    }

    public AddressBO getShipToAddressBO()
    {
        // retrieve the ShipToAddress (persistent) object
        Address address = shippingBucket.getShipToAddress();
        
        if (address == null)
        {
            return null;
        }
        
        // create the AddressBO and return it
        return new ORMAddressBOStaticImpl(address, getContext());
    }

    @Deprecated
    public AddressBO getShipToAddress()
    {
        return getShipToAddressBO();
    }

    public String getShippingInstructions()
    {
        return shippingBucket.getShippingInstructions();
    }

    public Date getRequestedDeliveryDate()
    {        
       return shippingBucket.getRequestedDeliveryDate();
    }

    public String getPurchaseCurrencyCode()
    {
       return shippingBucket.getPurchaseCurrencyCode();
    }

    public Set<Region> getRegions()
    {
        return shippingBucket.getRegions();
    }

    public boolean isShipAlone()
    {
        return shippingBucket.isShipAlone();
    }
    
    public CostInformationBO getOverrideBO()
    {
        return getOverride();
    }

    @SuppressWarnings ("unchecked")
    @Deprecated
    public CostInformationBO getOverride()
    {
        ExtraChargeInformationBOImpl impl = null;
        
        // get PLIs from bucket
        Set<ProductLineItem> pliSet = shippingBucket.getProductLineItems();
        // get first PLI
        if (pliSet.isEmpty())
            // no PLIs, no calculated Override - return null
            return (CostInformationBO) impl;
        
        ProductLineItem pli = pliSet.iterator().next();
        
        // get Computed Shipping Bucket for this PLI
        ComputedShippingBucketItem cbi = getComputedBucketItemFromPLI(pli);
        
        // get CShipExConItem, or multiple, for this bucket
        Collection<ComputedShippingExtraChargeItem> assignedOverrides = calculationResultView.getShippingBucketOverrideItems(cbi);
        if (assignedOverrides != null && !assignedOverrides.isEmpty())
        {
            Iterator<ComputedShippingExtraChargeItem> overridesIterator = assignedOverrides.iterator();
            while (overridesIterator.hasNext())
            {
                ComputedShippingExtraChargeItem cOverride = overridesIterator.next();
                
                // get CMnItem for this ExCon
                ComputedMoneyItem cmi = calculationResultView.getShippingBucketOverrideCostItem(cOverride);
                
                if (cmi != null)
                {
                    // create ExCon BO for CMnItem
                    impl = new ExtraChargeInformationBOImpl(cOverride, cmi, getContext());
                }
            }
        }
        
        // return CostInformationBO
        return (CostInformationBO) impl;
    }
    
    @SuppressWarnings ("unchecked")
    @Deprecated
    public <T extends CostInformationBO> Collection<T> getSurcharges()
    {
        // result set - a Set to avoid duplies
        Collection<CostInformationBO> result = new HashSet<CostInformationBO>();
        
        // get PLIs from bucket
        Set<ProductLineItem> plis = shippingBucket.getProductLineItems();
        // get first PLI
        if (plis.isEmpty())
            // no PLIs, no calculated surcharges - return empty Set
            return (Collection<T>) (Collection<?>) result;
        
        ProductLineItem pli = plis.iterator().next();
        
        // get Computed Shipping Bucket for this PLI
        ComputedShippingBucketItem cbi = getComputedBucketItemFromPLI(pli);
        
        // get CShipExConItem, or multiple, for this bucket
        Collection<ComputedShippingExtraChargeItem> assignedSurcharges = calculationResultView.getShippingBucketSurchargeItems(cbi);
        
        if (assignedSurcharges != null && !assignedSurcharges.isEmpty())
        {
            Iterator<ComputedShippingExtraChargeItem> surchargesIterator = assignedSurcharges.iterator();
            while (surchargesIterator.hasNext())
            {
                ComputedShippingExtraChargeItem cSurcharge = surchargesIterator.next();
                
                // get CMnItem for this ExCon
                ComputedMoneyItem cmi = calculationResultView.getShippingBucketSurchargeCostItem(cSurcharge);
                
                if (cmi != null)
                {
                    // create ExCon BO for CMnItem
                    result.add(new ExtraChargeInformationBOImpl(cSurcharge, cmi, getContext()));
                }
            }
        }
        
        // return surcharges
        return (Collection<T>) (Collection<?>) result;
    }
    
    // get CShippingBucketItem to which a given PLI belongs
    private ComputedShippingBucketItem getComputedBucketItemFromPLI(ProductLineItem lineItem)
    {
        // local Map
        Map<ProductLineItem, ComputedShippingBucketItem> pliComputedBucketMap = new HashMap<ProductLineItem, ComputedShippingBucketItem>();
        
        // fill map with buckets/Plis on it
        Collection<ComputedShippingBucketItem> c = calculationResultView.getShippingBucketItems();
        if (c.isEmpty())
            // no buckets, no PLIs - return null
            return null;
        
        Iterator<ComputedShippingBucketItem> cShippingBucketIterator = c.iterator();
        if (cShippingBucketIterator != null)
        {
            while (cShippingBucketIterator.hasNext())
            {
                ComputedShippingBucketItem cShippingBucket = cShippingBucketIterator.next();

                Iterator<ComputedProductLineItem> cPLIIterator = (cShippingBucket.getComputedProductLineItems().isEmpty()) ? null : cShippingBucket.getComputedProductLineItems().iterator();
                if (cPLIIterator != null)
                {
                    while (cPLIIterator.hasNext())
                    {
                        ComputedProductLineItem cpli = cPLIIterator.next();
                        ProductLineItem pli = cpli.getProductLineItem();
                        // add PLI/Bucket to map
                        pliComputedBucketMap.put(pli, cShippingBucket);
                    }
                }
            }
        }
       // get bucket for given PLI
       return pliComputedBucketMap.get(lineItem);
    }

    public boolean hasPackSlipMessage()
    {
        LineItemCtnr lctnr = null;
        
        // get pli's
        Set<ProductLineItem> plis = shippingBucket.getProductLineItems();
        if(!plis.isEmpty())
            lctnr = plis.iterator().next().getLineItemCtnr();
        
        if(lctnr != null)
        {
            Iterator<ServiceLineItem> sliIter = lctnr.createServiceLineItemsIterator();
            // loop through service line items - look for matching pack slip message
            if(sliIter != null)
            {
                while (sliIter.hasNext())
                {
                    ServiceLineItem serviceLineItem = sliIter.next();
                    
                    if ("PackSlipService".equalsIgnoreCase(serviceLineItem.getName()) && 
                            (shippingBucket.getSelectedShippingMethod().equals(serviceLineItem.getShippingMethod())) &&
                            (shippingBucket.getShipToAddress().equals(serviceLineItem.getShipToAddress())))
                        return true;
                }
            }
        }
        return false;
    }

    public boolean isEligibleForPackSlipMessaging()
    {
        // by default, a bucket is considered eligible, even if we aren't doing pack-slip messaging
        return true;
    }

    public abstract boolean isPackSlipMessagingEnabled();
    
    /**
     * Method that'll remove all basket-based pack slip message line items - even if they're attached to persistent line 
     * items
     */
    public void deleteAllBasketPackSlipMessageLineItemBOs()
    {
        removePackSlipMessage();
    }
    
    /**
     * Method that will remove all order-based pack slip message line items - even if they're attached to persistent line 
     * items. 
     */
    public void deleteAllOrderPackSlipMessageLineItemBOs()
    {
        removePackSlipMessage();
    }
    
    @Deprecated
    public void removePackSlipMessage()
    {
        OrderProcessMgr orderProcessMgr = (OrderProcessMgr) NamingMgr.getInstance().lookupManager("BasketMgr");
        LineItemCtnr lctnr = null;
        
        // get pli's
        Set<ProductLineItem> plis = shippingBucket.getProductLineItems();
        if(!plis.isEmpty())
            lctnr = plis.iterator().next().getLineItemCtnr();
        
        if(lctnr != null)
        {
            Iterator<ServiceLineItem> sliIter = lctnr.createServiceLineItemsIterator();
            // loop through service line items - look for matching pack slip message
            if(sliIter != null)
            {
                while (sliIter.hasNext())
                {
                    ServiceLineItem serviceLineItem = sliIter.next();
                    
                    if ("PackSlipService".equalsIgnoreCase(serviceLineItem.getName()) && 
                            (shippingBucket.getSelectedShippingMethod().equals(serviceLineItem.getShippingMethod())) &&
                            (shippingBucket.getShipToAddress().equals(serviceLineItem.getShipToAddress())))
                        orderProcessMgr.removeServiceLineItem(serviceLineItem);
                }
            }
        }
    }
    
    @Override
    public int hashCode()
    {
        int hash = 0;
        if (getID() != null)
            hash ^= getID().hashCode();
        return hash;
    }
    
    /**
     * Method will return the CShippingBucketItem to which PLI's on this bucket are assigned.
     * 
     * @return the CShippingBucketItem for this bucket
     */
    public ComputedShippingBucketItem getComputedShippingBucketItem()
    {
        // null results are filtered out before findAny(), so a bucket item is found if any PLI has one
        final Set<ProductLineItem> plis = shippingBucket.getProductLineItems();
        final ComputedShippingBucketItem  computedBucket = plis.stream()
            .map(pli -> calculationResultView.getShippingBucketItem(pli))
            .filter(csbi-> csbi!=null)
            .findAny()
            .orElse(null);
            
        return computedBucket;
    }

}
