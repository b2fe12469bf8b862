package com.cyrinor.sellside.appbase.b2c.internal.promotion;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.internal.promotion.AppliedRebateBOImpl;
import com.cyrinor.component.marketing.internal.promotion.ORMRebateBOImpl;
import com.cyrinor.component.marketing.internal.rebate.RebatePO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.RebateBO;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.sellside.appbase.b2c.capi.promotion.ShippingBucketBOAppliedRebateExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Provides services common to shipping bucket related applied rebate extensions.
 */
@Deprecated
public abstract class AbstractShippingBucketBOAppliedRebateExtension<B extends BusinessObject>
        extends AbstractBusinessObjectExtension<B>
        implements ShippingBucketBOAppliedRebateExtension<B>
{
    private static final String APPLIED_REBATE_ID_SEPARATOR = "_";

    private ComputedShippingBucketItem computedShippingBucketItem;
    
    private Money totalAmount;
    
    /**
     * Constructor for AbstractShippingBucketBOAppliedRebateExtension
     * 
     * @param extensionID
     * @param extendedObject
     */
    protected AbstractShippingBucketBOAppliedRebateExtension(String extensionID, B extendedObject)
    {
        super(extensionID, extendedObject);
    }
    
    /**
     * Provides access to an LineItemCtnrCalculationResultView by various implementations, depending on the context (Checkout, Order,...). 
     * The LineItemCtnrCalculationResultView is used by this class to compute the applied promotions based on 
     * the computed tree provided by the calculation result view.
     * @return LineItemCtnrCalculationResultView - the calculation result view of the context in which this extension is used.
     */
    abstract protected LineItemCtnrCalculationResultView getCalculationResultView();
    
    /**
     * Provides the distinct rebates applied for a given discount group
     * @param discounts
     * @return List of AppliedRebateBO
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(Collection<ComputedDiscountItem> discounts)
    {
        return getAppliedPromotionsByDiscountGroup(discounts, null, null);
    }
    
    
    /**
     * Provides the rebates applied for a given discount group, optionally filtered by their coupon code.
     * 
     * @param discounts
     * @param hasCouponCode
     * @param equalsCouponCode
     * @return List of AppliedRebateBO
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(Collection<ComputedDiscountItem> discounts, Boolean hasCouponCode, String equalsCouponCode)
    {
        ArrayList<AppliedRebateBO> appliedRebateBOs = new ArrayList<AppliedRebateBO>();
        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                if (addDiscountToList(discount.getCode(),hasCouponCode,equalsCouponCode))
                {   
                    addAppliedRebateBOFromDiscount(appliedRebateBOs, discount);
                }
            }
        }
        return appliedRebateBOs;
    }
    
    private boolean addDiscountToList(String code, Boolean hasCouponCode, String equalsCouponCode)
    {
        if (hasCouponCode == null)
        {
            return true;
        }
        else if (!hasCouponCode)
        {
           return (code == null || code.trim().isEmpty());
        }
        else 
        {
            return (code != null && !code.trim().isEmpty() && (equalsCouponCode==null || equalsCouponCode.trim().isEmpty() || code.equals(equalsCouponCode)));
        }
    }
    
    private void addAppliedRebateBOFromDiscount(ArrayList<AppliedRebateBO> appliedRebateBOs, ComputedDiscountItem discount)
    {
        // discount items without a promotion id are skipped
        if (null != discount.getPromotionID())
        {
            StringBuffer appliedRebateID = new StringBuffer(getExtendedObject().getID());
            
            RebateBO rebate = null;
            String promotionUUID;
            // if there is a rebate
            if ((discount.getDiscountRebate() != null) && (discount.getDiscountRebate() instanceof RebatePO))
            {
                rebate = new ORMRebateBOImpl((RebatePO) discount.getDiscountRebate(), getContext());
                appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(rebate.getID());

                PersistentObjectBOExtension promotionBOExtension =  (PersistentObjectBOExtension) rebate.getPromotionBO().getExtension(PersistentObjectBOExtension.class);
                promotionUUID = promotionBOExtension.getPersistentObject().getUUID();
            }
            // extract promotion UUID from rebate id
            else
            {
                promotionUUID = extractPromotionUUID(discount.getID(), "-");
            }
            appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(promotionUUID);
            
            // get promotion applied amount 
            Money amount = Money.NOT_AVAILABLE;
            Money appliedDiscount = getCalculationResultView().getShippingBucketDiscountTotal(computedShippingBucketItem, promotionUUID);
            if (appliedDiscount != null && appliedDiscount.isAvailable())
            {
                amount = new Money(appliedDiscount.getCurrencyMnemonic(), appliedDiscount.getValue().negate());
            }

            // create applied promotion
            appliedRebateBOs.add(new AppliedRebateBOImpl(appliedRebateID.toString(), getContext(), rebate, discount.getPromotionID(), amount, discount.getDiscountDescription(), discount.getCode(), discount.getDiscountType()));
        }
    }

    private String extractPromotionUUID(String id, String delimiter)
    {
        String[] split = id.split(delimiter, 2);
        if (split.length == 1)
        {
            Logger.warn(this, "String '{}' doesn't contain delimiter '{}'. The first 24 characters of '{}' are returned as promotion UUID.", id, delimiter, id);
            return id.substring(0, 24);
        }
        else
        {
            return split[0];
        }
    }
    
    /**
     * Method to return the applied shipping promotions that have been calculated for this shipping bucket.
     *
     * @return Collection<? extends AppliedRebateBO> the list of applied rebates for this shipping bucket
     * @deprecated Use {@link #getAppliedBucketShippingRebates()}
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions()
    {
        return getAppliedBucketShippingRebates();
    }

    public Collection<? extends AppliedRebateBO> getAppliedBucketShippingRebates()
    {
        if (computedShippingBucketItem == null)
        {
            computedShippingBucketItem = getCalculationResultView().getShippingBucketItem(getExtendedObject().getID());
            if (computedShippingBucketItem == null)
            {
                return Collections.emptyList();
            }
        }
    
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnShippingBucket(computedShippingBucketItem));
    }   
            
    /**
     * Method to return the total of all the promotions applied to this shipping bucket, based on the calculation results.
     * 
     * @return Money object representing the total amount.
     * @deprecated Use {@link #getAppliedBucketShippingRebatesTotal()}
     */
    @Override
    @Deprecated
    public Money getShippingPromotionsTotalAmount()
    {
        return getAppliedBucketShippingRebatesTotal();
    }

    public Money getAppliedBucketShippingRebatesTotal()
    {
        if (totalAmount != null)
        {
            return totalAmount;
        }
        
        totalAmount = Money.NOT_AVAILABLE;
        // sum amounts
        for (AppliedRebateBO ar : getAppliedBucketShippingRebates())
        {
            if (ar.getAmount().isAvailable())
            {
                if (totalAmount.isAvailable())
                {
                    totalAmount = new Money(ar.getAmount().getCurrencyMnemonic(), ar.getAmount().getValue().add(totalAmount.getValue()));
                }
                else
                {
                    totalAmount = new Money(ar.getAmount().getCurrencyMnemonic(), ar.getAmount().getValue());
                }
            }
        }
        return totalAmount;
    }
}
