package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.BasketComputedProductLineItemBOImpl;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.Discount;
import com.cyrinor.component.marketing.internal.promotion.AppliedRebateBOImpl;
import com.cyrinor.component.marketing.internal.promotion.ORMRebateBOImpl;
import com.cyrinor.component.marketing.internal.rebate.RebatePO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.RebateBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOAppliedRebateExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Extension for the extended business objects for promotions/rebates/discounts
 */
public class BasketProductLineItemBOAppliedRebateExtensionImpl extends
                AbstractBusinessObjectExtension<BasketComputedProductLineItemBOImpl>
                                implements BasketProductLineItemBOAppliedRebateExtension<BasketComputedProductLineItemBOImpl>
{
    /**
     * Constant separate rebate string for the rebate id
     */
    private static final String APPLIED_REBATE_ID_SEPARATOR = "_";
    
    /**
     * The product line Item calculated by this extension.
     */
    private final ProductLineItem productLineItem;

    /**
     * Caching the calculation for the shipping rebates
     */
    private Collection<Discount> shippingDiscountsCache;

    /**
     * Caching the calculation for the item rebates
     */
    private Collection<Discount> itemDiscountsCache;

    /**
     * The applied rebate BOs of the extended business object.
     */
    private Collection<? extends AppliedRebateBO> appliedRebates;

	/**
	 * The performance manager
	 */
	private final PerformanceMgr perfMgr = (PerformanceMgr) NamingMgr.getManager(PerformanceMgr.class);

    /**
     * Constructor for the extension
     *
     * @param extensionID
     *            identifying the extension
     * @param extendedObject
     *            the basket line item
     */
    public BasketProductLineItemBOAppliedRebateExtensionImpl(String extensionID, BasketComputedProductLineItemBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
        this.productLineItem = (ProductLineItem) extendedObject.getPersistentObject();
    }

	/**
	 * This is only a wrapper for
	 * {@link #getItemValueRebatesTotal()}
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the item rebate amount
	 * @deprecated use {@link #getItemValueRebatesTotal()} instead
	 */
	@Deprecated
    @Override
    public Money getItemPromotionsTotalAmount()
    {
        return this.getItemValueRebatesTotal();
    }

	/**
	 * This is only a wrapper for
	 * {@link #getItemValueRebatesTotal()}
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the item rebate amount
	 */
    @Override
    public Money getAppliedItemRebatesTotal()
    {
        return this.getItemValueRebatesTotal();
    }

    /**
     * Returns the total value of the rebates applied to this product line item.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the item rebate amount
     */
    public Money getItemValueRebatesTotal()
    {
        return getValue(getCalculationResultView().getAppliedDiscountAmountOnItem(productLineItem));
    }

    /**
     * Returns the total net value of the discounts applied to this product line item.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the item discount net amount
     */
    public Money getItemValueRebatesTotalNet()
    {
        return getValue(getCalculationResultView().getAppliedDiscountNetAmountOnItem(productLineItem));
    }

    /**
     * Returns the total gross value of the discounts applied to this product line item.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the item discount gross amount
     */
    public Money getItemValueRebatesTotalGross()
    {
        return getValue(getCalculationResultView().getAppliedDiscountGrossAmountOnItem(productLineItem));
    }

    /**
     * To return a for UI correct discount value.
     * 
     * @param discountAmount
     *            discount value
     * @return (minus) discount value
     */
    private Money getValue(Money discountAmount)
    {
        Money amount = Money.NOT_AVAILABLE;
        if ((discountAmount != null) && (discountAmount.isAvailable()))
        {
            amount = new Money(discountAmount.getCurrencyMnemonic(), discountAmount.getValue().negate());
        }
        return amount;
    }
    
    /**
     * This is only a wrapper for
     * {@link #getSplitBasketRebateTotal()}
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return Returns the total value of the order rebates applied to the whole split basket.
     */
    @Override
    public Money getOrderValueRebatesTotal()
    {
        return this.getSplitBasketRebateTotal();
    }

    /**
     * Returns the total value of the order rebates applied to the whole split basket.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the order amount of rebates applied to the split basket
     */
    public Money getSplitBasketRebateTotal()
    {
        return getValue(getCalculationResultView().getAppliedDiscountAmountOnOrder(productLineItem));
    }

    /**
     * Returns the total net value of the order discounts applied to the whole split basket.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the order amount of discounts applied to the split basket
     */
    public Money getSplitBasketRebateTotalNet()
    {
        return getValue(getCalculationResultView().getAppliedDiscountNetAmountOnOrder(productLineItem));
    }

    /**
     * Returns the total gross value of the order discounts applied to the whole split basket.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the order amount of discounts applied to the split basket
     */
    public Money getSplitBasketRebateTotalGross()
    {
        return getValue(getCalculationResultView().getAppliedDiscountGrossAmountOnOrder(productLineItem));
    }
    
    /**
	 * This is only a wrapper for
	 * {@link #getItemShippingRebatesTotal()}
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the item rebate amount
	 * @deprecated use {@link #getItemShippingRebatesTotal()} instead
	 */
	@Deprecated
    @Override
    public Money getShippingPromotionsTotalAmount()
    {
        return this.getItemShippingRebatesTotal();
    }

	/**
	 * This is only a wrapper for
	 * {@link #getItemShippingRebatesTotal()}
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the item rebate amount
	 * @deprecated use {@link #getItemShippingRebatesTotal()} instead
	 */
	@Deprecated
    @Override
    public Money getAppliedShippingRebatesTotal()
    {
        return this.getItemShippingRebatesTotal();
    }

    /**
	 * Returns the total Money value of the shipping discounts applied to this
	 * product line item.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the Money value of the rebates
     */
    public Money getItemShippingRebatesTotal()
    {
        Money amount = Money.NOT_AVAILABLE;
        for (ComputedDiscountItem cdi : getCalculationResultView()
                                        .getAppliedDiscountOnShippingItems(productLineItem.getUUID()))
        {
            String promotionUUID;
            if (cdi.getDiscountRebate() != null && cdi.getDiscountRebate() instanceof RebatePO)
            {
                promotionUUID = cdi.getDiscountRebate().getPromotion().getUUID();
            }
            else
            {
                // A rebate promotion ID contains a 24 character length UUID the hyphen in front as
                // delimiter
				promotionUUID = extractPromotionUUID(cdi.getID(), "-");
            }
            Money part = getCalculationResultView().getAppliedDiscountAmountOnItem(productLineItem, promotionUUID);
            if (part.isAvailable())
            {
                if (!amount.isAvailable())
                {
                    amount = new Money(part.getCurrencyMnemonic(), part.getValue().negate());
                }
                else
                {
                    amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(part.getValue().negate()));
                }
            }
        }
        return amount;
    }

    /**
	 * Returns the total net Money value of the shipping rebates applied to this
	 * product line item.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the Money value of the rebates
     */
    public Money getItemShippingRebatesTotalNet()
    {
        Money amount = Money.NOT_AVAILABLE;
        for (ComputedDiscountItem cdi : getCalculationResultView()
                                        .getAppliedDiscountOnShippingItems(productLineItem.getUUID()))
        {
            String promotionUUID;
            if (cdi.getDiscountRebate() != null && cdi.getDiscountRebate() instanceof RebatePO)
            {
                promotionUUID = cdi.getDiscountRebate().getPromotion().getUUID();
            }
            else
            {
                // A rebate promotion ID contains a 24 character length UUID the hyphen in front as
				// delimiter
				promotionUUID = extractPromotionUUID(cdi.getID(), "-");
            }
            Money part = getCalculationResultView().getAppliedDiscountNetAmountOnItem(productLineItem, promotionUUID);
            if (part.isAvailable())
            {
                if (!amount.isAvailable())
                {
                    amount = new Money(part.getCurrencyMnemonic(), part.getValue().negate());
                }
                else
                {
                    amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(part.getValue().negate()));
                }
            }
        }
        return amount;
    }
    
    /**
	 * Returns the total gross Money value of the shipping discounts applied to this
	 * product line item.
     * 
     * @see com.cyrinor.beehive.foundation.quantity.Money
     * @return the Money value of the discounts
     */
    public Money getItemShippingRebatesTotalGross()
    {
        Money amount = Money.NOT_AVAILABLE;
        for (ComputedDiscountItem cdi : getCalculationResultView()
                                        .getAppliedDiscountOnShippingItems(productLineItem.getUUID()))
        {
            String promotionUUID;
            if (cdi.getDiscountRebate() != null && cdi.getDiscountRebate() instanceof RebatePO)
            {
                promotionUUID = cdi.getDiscountRebate().getPromotion().getUUID();
            }
            else
            {
                // A rebate promotion ID contains a 24 character length UUID the hyphen in front as
                // delimiter
				promotionUUID = extractPromotionUUID(cdi.getID(), "-");
            }
            Money part = getCalculationResultView().getAppliedDiscountGrossAmountOnItem(productLineItem, promotionUUID);
            if (part.isAvailable())
            {
                if (!amount.isAvailable())
                {
                    amount = new Money(part.getCurrencyMnemonic(), part.getValue().negate());
                }
                else
                {
                    amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(part.getValue().negate()));
                }
            }
        }
        return amount;
    }
    
    /**
	 * This is only a wrapper for
	 * {@link #getRebatesTotal()}
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the Money value of the rebates applied to this product line item
	 * @deprecated use {@link #getRebatesTotal()} instead
	 */
	@Deprecated
    @Override
    public Money getPromotionsTotalAmount()
    {
        return this.getRebatesTotal();
    }

	/**
	 * This is only a wrapper for
	 * {@link #getRebatesTotal()}
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the Money value of the rebates applied to this product line item
	 * @deprecated use {@link #getRebatesTotal()} instead
	 */
	@Deprecated
    @Override
    public Money getAppliedRebateTotal()
    {
        return this.getRebatesTotal();
    }

	/**
	 * This is only a wrapper for
	 * {@link #getRebatesTotal()}
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the Money value of the rebates applied to this product line item
	 * @deprecated use {@link #getRebatesTotal()} instead
	 */
	@Deprecated
    @Override
    public Money getAppliedRebatesTotal()
    {
        return this.getRebatesTotal();
    }

	/**
	 * The value of all (item-specific and shipping) rebates applied to this
	 * product line item
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the Money value of the rebates applied to this product line item
	 */
    public Money getRebatesTotal()
    {
        Money item = this.getAppliedItemRebatesTotal();
        if (!item.isAvailable())
        {
            return this.getAppliedShippingRebatesTotal();
        }
        else
        {
            Money shipping = this.getAppliedShippingRebatesTotal();
            if (!shipping.isAvailable())
            {
                return item;
            }
            else
            {
                return new Money(item.getCurrencyMnemonic(), item.getValue().add(shipping.getValue()));
            }
        }
    }

	/**
	 * The net value of all (item-specific and shipping) rebates applied to this
	 * product line item
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the Money value of the rebates applied to this product line item
	 */
    public Money getRebatesTotalNet()
    {
        Money item = this.getItemValueRebatesTotalNet();
        if (!item.isAvailable())
        {
            return this.getItemShippingRebatesTotalNet();
        }
        else
        {
            Money shipping = this.getItemShippingRebatesTotalNet();
            if (!shipping.isAvailable())
            {
                return item;
            }
            else
            {
                return new Money(item.getCurrencyMnemonic(), item.getValue().add(shipping.getValue()));
            }
        }
    }

	/**
	 * The gross value of all (item-specific and shipping) rebates applied to
	 * this product line item
	 * 
	 * @see com.cyrinor.beehive.foundation.quantity.Money
	 * @return the Money value of the rebates applied to this product line item
	 */
    public Money getRebatesTotalGross()
    {
        Money item = this.getItemValueRebatesTotalGross();
        if (!item.isAvailable())
        {
            return this.getItemShippingRebatesTotalGross();
        }
        else
        {
            Money shipping = this.getItemShippingRebatesTotalGross();
            if (!shipping.isAvailable())
            {
                return item;
            }
            else
            {
                return new Money(item.getCurrencyMnemonic(), item.getValue().add(shipping.getValue()));
            }
        }
    }

    
    /**
	 * This is only a wrapper for
	 * {@link #getAppliedRebates()}
	 * 
	 * @return the applied rebate BOs
	 * @deprecated use {@link #getAppliedRebates()} instead
	 */
	@Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedPromotions()
    {
        return this.getAppliedRebates();
    }

	/**
	 * This is only a wrapper for
	 * {@link #getAppliedRebates()}
	 * 
	 * @return the applied rebate BOs
	 * @deprecated use {@link #getAppliedRebates()} instead
	 */
	@Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedRebateBOs()
    {
        return this.getAppliedRebates();
    }

    /**
     * Returns the rebates that were applied to the line item (without knowing what the rebates
     * applied to).
     *
     * @return a collection of AppliedRebateBOs (could be empty)
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates()
    {
        if (appliedRebates == null)
        {
        	// retrieve the applied discounts
        	Collection<ComputedDiscountItem> appliedDiscountItems;
			try (RuntimeSensor sensor = perfMgr.start("CLASS", "getAppliedDiscountItems(uuid)")) 
			{
				appliedDiscountItems = this.getCalculationResultView()
						.getAppliedDiscountItems(this.productLineItem.getUUID());
			}

        	// and now create the applied rebate BOs from them
			try (RuntimeSensor sensor = perfMgr.start("CLASS", "createAppliedRebatesBOs")) 
			{
				appliedRebates = this.getAppliedPromotionsByDiscountGroup(appliedDiscountItems);
        	}
        }
        return appliedRebates;
    }

    /**
	 * This is only a wrapper for
	 * {@link #getAppliedRebates(String)}
	 * 
	 * @param couponCode
	 *            the coupon code to be used for filtering
	 * @deprecated use {@link #getAppliedRebates(String)} instead
	 */
	@Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode)
    {
        return this.getAppliedRebates(couponCode);
    }
    
    /**
	 * This is only a wrapper for
	 * {@link #getAppliedRebates(String)}
	 * 
	 * @param couponCode
	 *            the coupon code to be used for filtering
	 * @deprecated use {@link #getAppliedRebates(String)} instead
	 */
	@Deprecated
    @Override
    public Collection<AppliedRebateBO> getAppliedRebateBOs(String couponCode)
    {
        return (Collection<AppliedRebateBO>) this.getAppliedRebates(couponCode);
    }

    /**
     * Returns the rebates that were applied to the line item with the given coupon code (without
     * knowing what the rebates applied to).
     * @param promoCode the coupon code to be used for filtering
     * @return a collection of AppliedRebateBOs (could be empty)
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates(String promoCode)
    {
        return this.getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().
        		getAppliedDiscountItems(this.productLineItem.getUUID()), promoCode);
    }

    /**
	 * This is only a wrapper for
	 * {@link #getAppliedItemShippingRebates()}
	 * 
	 * @return the applied shipping rebates
	 * @deprecated use {@link #getAppliedItemShippingRebates()} instead
	 */
	@Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemPromotions()
    {
        return this.getAppliedItemShippingRebates();
    }
    
    /**
	 * This is only a wrapper for
	 * {@link #getAppliedItemValueRebates()}
	 * 
	 * @return the applied item rebates
	 * @deprecated use {@link #getAppliedItemValueRebates()} instead
	 */
	@Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemRebates()
    {
        return this.getAppliedItemValueRebates();
    }


	/**
	 * This is only a wrapper for
	 * {@link #getAppliedItemValueRebates()}
	 * 
	 * @return the applied item rebates
	 * @deprecated use {@link #getAppliedItemValueRebates()} instead
	 */
	@Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemRebateBOs()
    {
        return this.getAppliedItemValueRebates();
    }

    /**
    * Returns the collection of item discounts applied to this product line item.
    * 
    * @return the applied item discounts
    * @deprecated use {@link #getAppliedItemValueRebates()} instead
    */
    @Deprecated
    @Override
    public Collection<Discount> getAppliedItemDiscounts()
    {
        // use and return cache
        if (itemDiscountsCache != null)
        {
            return itemDiscountsCache;
        }
        // set the cache
        if (getCalculationResultView() == null
                        || getCalculationResultView().getAppliedDiscountOnItemItems(productLineItem.getUUID()) == null)
        {
            return Collections.emptyList();
        }
        else
        {
            itemDiscountsCache = new ArrayList<>();
            for (ComputedDiscountItem cdi : getCalculationResultView()
                                            .getAppliedDiscountOnItemItems(productLineItem.getUUID()))
            {
                itemDiscountsCache.add(new Discount(cdi));
            }
            return itemDiscountsCache;
        }
    }

	/**
	 * Returns the item rebates that were applied to the line item (without
	 * knowing what the rebates applied to).
	 * 
	 * @return a collection of AppliedRebateBOs (could be empty)
	 */
    public Collection<? extends AppliedRebateBO> getAppliedItemValueRebates()
    {
        return this.getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().
        		getAppliedDiscountOnItemItems(this.productLineItem.getUUID()));
    }

    /**
     * Returns the collection of shipping discounts applied to this product line item.
     * 
     * @return the applied shipping discounts
     * @deprecated use {@link #getAppliedItemShippingRebates()} instead
     */
    @Deprecated
    @Override
    public Collection<Discount> getAppliedShippingDiscounts()
    {
        // use and return cache
        if (shippingDiscountsCache != null)
        {
            return shippingDiscountsCache;
        }
        // set the cache
        if (getCalculationResultView() == null
                        || getCalculationResultView().getAppliedDiscountOnShippingItems(productLineItem.getUUID()) == null)
        {
            return Collections.emptyList();
        }
        else
        {
            this.shippingDiscountsCache = new ArrayList<>();
            for (ComputedDiscountItem cdi : getCalculationResultView()
                                            .getAppliedDiscountOnShippingItems(productLineItem.getUUID()))
            {
                shippingDiscountsCache.add(new Discount(cdi));
            }
            return shippingDiscountsCache;
        }
    }

    /**
	 * This is only a wrapper for
	 * {@link #getAppliedItemShippingRebates()}
	 * 
	 * @return the applied shipping rebates
	 * @deprecated use {@link #getAppliedItemShippingRebates()} instead
	 */
	@Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions()
    {
        return this.getAppliedItemShippingRebates();
    }

	/**
	 * This is only a wrapper for
	 * {@link #getAppliedItemShippingRebates()}
	 * 
	 * @return the applied shipping rebates
	 * @deprecated use {@link #getAppliedItemShippingRebates()} instead
	 */
	@Deprecated
    @Override
    public Collection<AppliedRebateBO> getAppliedShippingRebateBOs()
    {
        return (Collection<AppliedRebateBO>) this.getAppliedItemShippingRebates();
    }

	/**
	 * Returns the shipping rebates that were applied to the line item (without
	 * knowing what the rebates applied to).
	 * 
	 * @return a collection of AppliedRebateBOs (could be empty)
	 */
    public Collection<? extends AppliedRebateBO> getAppliedItemShippingRebates()
    {
        return this.getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().
        		getAppliedDiscountOnShippingItems(this.productLineItem.getUUID()));
    }
    
    /**
	 * Returns the gift rebates that were applied to the line item (without
	 * knowing what the rebates applied to).
	 * 
	 * @return a collection of AppliedRebateBOs (could be empty)
	 */
    public Collection<? extends AppliedRebateBO> getAppliedItemGiftRebates()
    {
    	return this.getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().
    			getAppliedDiscountOnGiftItems(this.productLineItem.getUUID()));
    }

    /**
	 * Returns the hidden gift rebates that were applied to the line item
	 * (without knowing what the rebates applied to).
	 * 
	 * @return a collection of AppliedRebateBOs (could be empty)
	 */
    public Collection<? extends AppliedRebateBO> getAppliedItemHiddenGiftRebates()
    {
    	return this.getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().
    			getAppliedDiscountOnHiddenGiftItems(this.productLineItem.getUUID()));
    }

    /**
     * Returns a collection containing the coupon codes which were assigned to this line item.
     * Returns an empty collection if no coupon codes were assigned to this line item.
     *
     * @return the assigned coupon codes
     * @deprecated use {@link #getAssignedPromoCodes()} instead
     */
    @Deprecated
    @Override
    public Collection<String> getAssignedCouponCodes()
    {
        return getAssignedPromoCodes();
    }

    /**
     * Returns a collection containing the coupon codes which were assigned to this line item.
     * Returns an empty collection if no coupon codes were assigned to this line item.
     *
     * @return the assigned coupon codes
     */
    public Collection<String> getAssignedPromoCodes()
    {
        Collection<String> result = new ArrayList<>();
        // Try to retrieve coupon codes that attribute to applied discounts and their associated
		// promotions.
        Collection<ComputedDiscountItem> discounts = this.getCalculationResultView().
        		getAppliedDiscountItems(this.productLineItem.getUUID());
        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
            	// check the coupon code of the current item
                if (discount.getCode() != null && !discount.getCode().trim().isEmpty() && !result.contains(discount.getCode()))
                {
                    result.add(discount.getCode());
                }
            }
        }
        return result;
    }

    /**
     * Returns the calculation result view for the extended line item
     *
     * @return the result view
     */
    protected LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return getExtendedObject().getCalculationResultView();
    }
    
	/**
     * Splits the string.  
     * 
     * @param id the full id 
     * @param delimiter the delimiter 
     * @return the extracted UUID
     */
    private String extractPromotionUUID(String id, String delimiter)
    {
        String[] split = id.split(delimiter, 2);
        if (split.length == 1)
        {
			Logger.warn(this, "String '{}' doesn't contain delimiter '{}'. The "
					+ "first 24 characters of '{}' are returned as promotion UUID.",
					id, delimiter, id);
			return id.substring(0, 24);
        }
        return split[0];
    }

    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(Collection<ComputedDiscountItem> discounts)
    {
        return getAppliedPromotionsByDiscountGroup(discounts, null);
    }

    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(Collection<ComputedDiscountItem> discounts,
                                                                                      String equalsCouponCode)
    {
        ArrayList<AppliedRebateBO> appliedRebateBOs = new ArrayList<>();

        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                if (equalsCouponCode == null || equalsCouponCode.trim().isEmpty()
                    || (discount.getCode() != null && discount.getCode().equals(equalsCouponCode)))
                {
                    addAppliedRebateBOFromDiscount(appliedRebateBOs, discount);
                }
            }
        }

        return appliedRebateBOs;
    }

    /**
     * Add a rebate to the applied rebate list (if discount.getPromotionID() is not null)
     * @param appliedRebateBOs the list the created applied rebate is added to
     * @param discount the computed discount to create the applied rebate from
     */
    private void addAppliedRebateBOFromDiscount(ArrayList<AppliedRebateBO> appliedRebateBOs, ComputedDiscountItem discount)
    {
        if (null != discount.getPromotionID())
        {
            StringBuilder appliedRebateID = new StringBuilder(getExtendedObject().getID());
            RebateBO rebate = null;
            String promotionUUID;
            if (discount.getDiscountRebate() != null && discount.getDiscountRebate() instanceof RebatePO)
            {
                rebate = new ORMRebateBOImpl((RebatePO)discount.getDiscountRebate(), getContext());
                appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(rebate.getID());
                promotionUUID = ((PersistentObjectBOExtension) rebate.getPromotionBO()
                                .getExtension(PersistentObjectBOExtension.class)).getPersistentObject().getUUID();
            }
            else
            {
                promotionUUID = extractPromotionUUID(discount.getID(), "-");
            }
            appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(promotionUUID);
            Money netAmount = Money.NOT_AVAILABLE;
            Money appliedNetDiscount = getCalculationResultView().getAppliedDiscountNetAmountOnItem(productLineItem, promotionUUID);
            if (appliedNetDiscount != null && appliedNetDiscount.isAvailable())
            {
                netAmount = new Money(appliedNetDiscount.getCurrencyMnemonic(), appliedNetDiscount.getValue().negate());
            }
            Money grossAmount = Money.NOT_AVAILABLE;
            Money appliedGrossDiscount = getCalculationResultView().getAppliedDiscountGrossAmountOnItem(productLineItem, promotionUUID);
            if (appliedGrossDiscount != null && appliedGrossDiscount.isAvailable())
            {
                grossAmount = new Money(appliedGrossDiscount.getCurrencyMnemonic(), appliedGrossDiscount.getValue().negate());
            }
            appliedRebateBOs.add(new AppliedRebateBOImpl(appliedRebateID.toString(), 
            			getContext(), rebate, discount.getPromotionID(), netAmount, grossAmount, 
            			discount.getDiscountDescription(), discount.getCode(), 
            			discount.getDiscountType()));
        }
    }
}
