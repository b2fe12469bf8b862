package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Extension implementation for extending {@link OrderShippingBucketBOImpl} with the promotions (rebates) applied to the
 * shipping of the bucket. Extension ID "AppliedRebate". Order twin of
 * {@link BasketShippingBucketBOAppliedRebateExtensionImpl}.
 */
public class OrderShippingBucketBOAppliedRebateExtensionImpl
                extends AbstractBusinessObjectExtension<OrderShippingBucketBOImpl>
{
    /*-- ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
      *   Attributes
      *   ------------------------------------------------------------------------*/
    /**
     * String separator in AppliedRebate IDs
     */
    private final static String APPLIED_REBATE_ID_SEPARATOR = "_";
    private ComputedShippingBucketItem computedShippingBucketItem;
    private Money totalAmount;
    private Money totalNetAmount;
    private Money totalGrossAmount;

    
    /*-- ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    *   Constructors
    *   ------------------------------------------------------------------------*/
    /**
     * Creates new instance for the specified extension ID and extended object.
     * 
     * @param extensionID ID of this extension
     * @param extendedObject the {@link OrderShippingBucketBOImpl shipping bucket} this extensions extends
     */
    public OrderShippingBucketBOAppliedRebateExtensionImpl(String extensionID, OrderShippingBucketBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
    }
    
    /*-- ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    *   methods
    *   ------------------------------------------------------------------------*/
   /**
     * This method returns the shipping promotions total.
     * @return A {@link Money} instance containing the total of promotions on this 
     * order shipping bucket
     * @deprecated use {@link #getShippingRebatesTotal()} instead
     */
    @Deprecated
    public Money getShippingPromotionsTotalAmount()
    {
        return getShippingRebatesTotal();
    }

    /**
     * This method returns the shipping promotions total.
     * @return A {@link Money} instance containing the total of promotions on this 
     * order shipping bucket
     */
     public Money getShippingRebatesTotal()
     {
        if (totalAmount != null)
        {
            return totalAmount;
        }
 
        totalAmount = Money.NOT_AVAILABLE;
        for (AppliedRebateBO rebate : getAppliedShippingRebates()) 
        {
            if (rebate.getAmount().isAvailable())
            {
                if (totalAmount.isAvailable())
                {
                    totalAmount =
                                    new Money(rebate.getAmount().getCurrencyMnemonic(), 
                                                    rebate.getAmount().getValue().add(totalAmount.getValue()));
                }
                else
                {
                    totalAmount = new Money(rebate.getAmount().getCurrencyMnemonic(), rebate.getAmount().getValue());     
                }
            }
        }
 
        return totalAmount; 
     }   

    /**
     * Returns the total value of net shipping rebates.
     * @return net total value of shipping rebates
     */
    public Money getShippingRebatesTotalNet()
    {
       if ( totalNetAmount != null )
       {
          return totalNetAmount;
       }

       totalNetAmount = Money.NOT_AVAILABLE;

       for (AppliedRebateBO rebate : getAppliedShippingRebates()) 
       {   
          if (rebate.getAmountNet().isAvailable())
          {
             if (totalNetAmount.isAvailable())
             {
                totalNetAmount =
                        new Money(rebate.getAmountNet().getCurrencyMnemonic(), 
                                rebate.getAmountNet().getValue().add(totalNetAmount.getValue()));
             }
             else
             {
                totalNetAmount = new Money(rebate.getAmountNet().getCurrencyMnemonic(), rebate.getAmountNet().getValue());     
             }
          }
       }

       return totalNetAmount; 
     
    }

    /**
     * Returns the total value of gross shipping rebates.
     * @return gross total value of shipping rebates
     */
    public Money getShippingRebatesTotalGross()
    {
       if ( totalGrossAmount != null )
       {
          return totalGrossAmount;
       }

       totalGrossAmount = Money.NOT_AVAILABLE;

       for (AppliedRebateBO rebate : getAppliedShippingRebates()) 
       {   
          if (rebate.getAmountGross().isAvailable())
          {
             if (totalGrossAmount.isAvailable())
             {
                totalGrossAmount =
                        new Money(rebate.getAmountGross().getCurrencyMnemonic(), 
                                rebate.getAmountGross().getValue().add(totalGrossAmount.getValue()));
             }
             else
             {
                totalGrossAmount = new Money(rebate.getAmountGross().getCurrencyMnemonic(), rebate.getAmountGross().getValue());     
             }
          }
       }

       return totalGrossAmount; 
     
    }

    
    /**
     * This method returns the collection of applied promotions on this order
     * shipping bucket
     * @return A collection of applied promotions on this order shipping bucket
     * @deprecated Use {@link #getAppliedShippingRebates} instead
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions()
    {
        return getAppliedShippingRebates();
    }

    /**
     * @return the promotions applied to the shipping of this order shipping bucket
     */
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebates()
    {
       if (computedShippingBucketItem == null)
       {
          computedShippingBucketItem =
                          getCalculationResultView().getShippingBucketItem(getExtendedObject().getID());
          if (computedShippingBucketItem == null) 
             {
                return Collections.emptyList();
             }
       }

       return getAppliedPromotionsByDiscountGroup(
                       getCalculationResultView().getAppliedDiscountsOnShippingBucket(computedShippingBucketItem));
    }
    
    // the calculation result view of the container the extended shipping bucket belongs to
    protected LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return getExtendedObject().getCalculationResultView();
    }

    
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(Collection<ComputedDiscountItem> discounts)
    {
        return getAppliedPromotionsByDiscountGroup(discounts, null, null);
    }
      
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(Collection<ComputedDiscountItem> discounts, Boolean hasCouponCode, String equalsCouponCode)
    {
        ArrayList<AppliedRebateBO> appliedRebateBOs =
                        new ArrayList<AppliedRebateBO>();

        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                if (addDiscountToList(discount.getCode(), hasCouponCode, equalsCouponCode)) 
                {
                    addAppliedRebateBOFromDiscount(appliedRebateBOs, discount);
                }
            }
        }
          
        return appliedRebateBOs;
    }

    private boolean addDiscountToList(String code, Boolean hasCouponCode, String equalsCouponCode)
    {
        if(hasCouponCode == null)
        {
            return true;
        }
          
        if (!hasCouponCode)
        {
            return (code == null || code.trim().isEmpty());
        }
        else
        {
            return (code != null && !code.trim().isEmpty() &&
                            (equalsCouponCode == null || equalsCouponCode.trim().isEmpty() || code.equals(equalsCouponCode)));
        }
    }
      
    private void addAppliedRebateBOFromDiscount(ArrayList<AppliedRebateBO> appliedRebateBOs, ComputedDiscountItem discount)
    {
        if (null != discount.getPromotionID())
        {
            StringBuffer appliedRebateID =
                            new StringBuffer(getExtendedObject().getID());

             // try to get rebate and promotion UUID
             RebateBO rebate = null;
             String promotionUUID;
             if (discount.getDiscountRebate() != null && discount.getDiscountRebate() instanceof RebatePO)
             {
                rebate = new ORMRebateBOImpl((RebatePO) discount.getDiscountRebate(), getContext());
                appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(rebate.getID());
                 
                promotionUUID = ((PersistentObjectBOExtension) rebate.getPromotionBO().getExtension(PersistentObjectBOExtension.class)).getPersistentObject().getUUID();
             }
             else
             {
                // no rebate available, derive the promotion UUID from the discount ID
                promotionUUID = extractPromotionUUID(discount.getID(), "-");
             }
             appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(promotionUUID);
             
             Money netAmount = Money.NOT_AVAILABLE;
             Money appliedNetDiscount = getCalculationResultView().getShippingBucketDiscountNetTotal(this.computedShippingBucketItem, promotionUUID);
            
             if (appliedNetDiscount != null && appliedNetDiscount.isAvailable())
             {
                 netAmount =
                                 new Money(appliedNetDiscount.getCurrencyMnemonic(), 
                                                 appliedNetDiscount.getValue().negate());
             }
             
             Money grossAmount = Money.NOT_AVAILABLE;
             Money applieGrossDiscount = getCalculationResultView().getShippingBucketDiscountGrossTotal(this.computedShippingBucketItem, promotionUUID);
             
             if (applieGrossDiscount != null && applieGrossDiscount.isAvailable())
             {
                grossAmount =
                     new Money(applieGrossDiscount.getCurrencyMnemonic(), 
                               applieGrossDiscount.getValue().negate());
             }

             appliedRebateBOs.add(new AppliedRebateBOImpl(
                             appliedRebateID.toString(),
                             getContext(),
                             rebate,
                             discount.getPromotionID(),
                             netAmount,
                             grossAmount,
                             discount.getDiscountDescription(),
                             discount.getCode(),
                             discount.getDiscountType()));
          }
    }
    
    /*
     * Extracts the PO's UUID from an String expression <UUID><delimiter><whatever>.
     * If delimiter is not found, the first 24 characters are used as UUID
     */
    private String extractPromotionUUID(String id, String delimiter)
    {
       String[] split = id.split(delimiter, 2);
       if (split.length == 1)
       {
          Logger.warn(this, "String '{}' doesn't contain delimiter '{}'. "
                          + "The first 24 characters of '{}' are returned as promotion UUID.", id, delimiter, id);
          return id.substring(0, 24);
       }
       return split[0];
    }
}
