package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.Discount;
import com.cyrinor.component.marketing.internal.promotion.AppliedRebateBOImpl;
import com.cyrinor.component.marketing.internal.promotion.ORMRebateBOImpl;
import com.cyrinor.component.marketing.internal.rebate.RebatePO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.RebateBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOAppliedRebateExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Implementation of OrderProductLineItemBOAppliedRebateExtension interface.
 * Extension for rebate relevant methods.
 */
public class OrderProductLineItemBOAppliedRebateExtensionImpl extends AbstractBusinessObjectExtension<OrderProductLineItemBOImpl> implements
                OrderProductLineItemBOAppliedRebateExtension<OrderProductLineItemBOImpl>
{

    /**
     * separator used to create the applied rebate ID "<PLI_ID><SEPARATOR><REBATE_ID><SEPARATOR><PROMOTION_UUID>". <br/>
     */
    private static final String APPLIED_REBATE_ID_SEPARATOR = "_";

    /**
     * The product line item related to the extended object
     */
    private final ProductLineItem productLineItem;

    private Collection<Discount> shippingDiscountsCache;

    private Collection<Discount> itemDiscountsCache;

    /**
     * Constructs a new instance.
     *
     * @param extensionID      The ID of the extension
     * @param extendedObject   The business object to extend
     */
    public OrderProductLineItemBOAppliedRebateExtensionImpl(String extensionID, OrderProductLineItemBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
        productLineItem = (ProductLineItem) extendedObject.getPersistentObject();
    }

    /**
     * @deprecated use {@link #getAppliedItemRebatesTotal()} instead.
     */
    @Deprecated
    @Override
    public Money getItemPromotionsTotalAmount()
    {
        return getItemValueRebatesTotal();
    }

    /**
     * Get the total amount of the applied item rebates
     *
     * @return the total amount of the applied item rebates
     */
    @Override
    public Money getAppliedItemRebatesTotal()
    {
        return getItemValueRebatesTotal();
    }

    /**
     * Get the total amount of the applied value item rebates
     *
     * @return the total amount of the applied value item rebates
     */
    public Money getItemValueRebatesTotal()
    {
        return getValue(getCalculationResultView().getAppliedDiscountAmountOnItem(productLineItem));
    }

    /**
     * Get the total net amount of the applied value item rebates.
     *
     * @return the total net amount of the applied value item rebates
     */
    public Money getItemValueRebatesTotalNet()
    {
        return getValue(getCalculationResultView().getAppliedDiscountNetAmountOnItem(productLineItem));
    }

    /**
     * Get the total gross amount of the applied value item rebates.
     *
     * @return the total gross amount of the applied value item rebates
     */
    public Money getItemValueRebatesTotalGross()
    {
        return getValue(getCalculationResultView().getAppliedDiscountGrossAmountOnItem(productLineItem));
    }

    /**
     * Converts the provided applied discount amount into a valid Rebate Total. If the input is available, the inverted value discount amount will be returned.
     *
     * @param discountAmount The applied discount amount
     * @return The rebate total.
     */
    private Money getValue(Money discountAmount)
    {
        Money amount = Money.NOT_AVAILABLE;
        if (discountAmount != null && discountAmount.isAvailable())
        {
            amount = new Money(discountAmount.getCurrencyMnemonic(), discountAmount.getValue().negate());
        }
        return amount;
    }

    public Money getSplitOrderRebateTotal()
    {
        return getValue(getCalculationResultView().getAppliedDiscountAmountOnOrder(productLineItem));
    }

    public Money getSplitOrderRebateTotalNet()
    {
        return getValue(getCalculationResultView().getAppliedDiscountNetAmountOnOrder(productLineItem));
    }

    public Money getSplitOrderRebateTotalGross()
    {
        return getValue(getCalculationResultView().getAppliedDiscountGrossAmountOnOrder(productLineItem));
    }

    /**
     * @deprecated use {@link #getAppliedShippingRebatesTotal()} instead.
     */
    @Deprecated
    @Override
    public Money getShippingPromotionsTotalAmount()
    {
        return getItemShippingRebatesTotal();
    }

    /**
     * @deprecated use {@link #getItemShippingRebatesTotal()} instead.
     */
    @Deprecated
    @Override
    public Money getAppliedShippingRebatesTotal()
    {
        return getItemShippingRebatesTotal();
    }

    /**
     * Get the total amount of the applied item service rebates
     *
     * @return the total amount of the applied service rebates
     */
    public Money getItemShippingRebatesTotal()
    {
        String cdiID = null;
        Money amount = Money.NOT_AVAILABLE;

        String promotionUUID = null;
        for (ComputedDiscountItem cdi : getCalculationResultView().getAppliedDiscountOnShippingItems(productLineItem.getUUID()))
        {
            if (cdi.getDiscountRebate() != null && cdi.getDiscountRebate() instanceof RebatePO)
            {
                promotionUUID = ((RebatePO) cdi.getDiscountRebate()).getPromotion().getUUID();
            }
            else
            {
                cdiID = cdi.getID();
                promotionUUID = extractPromotionUUID(cdiID, "-");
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
     * Get the total net amount of the applied item service rebates.
     *
     * @return the total net amount of the applied service rebates
     */
    public Money getItemShippingRebatesTotalNet()
    {
        String cdiID = null;
        Money amount = Money.NOT_AVAILABLE;

        String promotionUUID = null;
        for (ComputedDiscountItem cdi : getCalculationResultView().getAppliedDiscountOnShippingItems(productLineItem.getUUID()))
        {
            if (cdi.getDiscountRebate() != null && cdi.getDiscountRebate() instanceof RebatePO)
            {
                promotionUUID = ((RebatePO) cdi.getDiscountRebate()).getPromotion().getUUID();
            }
            else
            {
                cdiID = cdi.getID();
                promotionUUID = extractPromotionUUID(cdiID, "-");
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
     * Get the total gross amount of the applied item service rebates.
     *
     * @return the total gross amount of the applied service rebates
     */
    public Money getItemShippingRebatesTotalGross()
    {
        String cdiID = null;
        Money amount = Money.NOT_AVAILABLE;
        String promotionUUID = null;

        for (ComputedDiscountItem cdi : getCalculationResultView().getAppliedDiscountOnShippingItems(productLineItem.getUUID()))
        {
            if (cdi.getDiscountRebate() != null && cdi.getDiscountRebate() instanceof RebatePO)
            {
                promotionUUID = ((RebatePO) cdi.getDiscountRebate()).getPromotion().getUUID();
            }
            else
            {
                cdiID = cdi.getID();
                promotionUUID = extractPromotionUUID(cdiID, "-");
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
     * @deprecated use {@link #getRebatesTotal()} instead.
     */
    @Deprecated
    @Override
    public Money getPromotionsTotalAmount()
    {
        return getRebatesTotal();
    }

    /**
     * @deprecated use {@link #getRebatesTotal()} instead.
     */
    @Deprecated
    @Override
    public Money getAppliedRebateTotal()
    {
        return getRebatesTotal();
    }

    /**
     * @return a Money object, holding the value of the total amount of all rebates that have been applied to the extended product line item
     * @deprecated use {@link #getRebatesTotal()} instead.
     */
    @Deprecated
    @Override
    public Money getAppliedRebatesTotal()
    {
        return getRebatesTotal();
    }

    /**
     * Get the total amount of the applied rebates.
     *
     * @return the total amount of the applied rebates.
     */
    public Money getRebatesTotal()
    {
        Money item = getAppliedItemRebatesTotal();
        if (!item.isAvailable())
        {
            return getAppliedShippingRebatesTotal();
        }

        Money shipping = getAppliedShippingRebatesTotal();
        if (!shipping.isAvailable())
        {
            return item;
        }
        return new Money(item.getCurrencyMnemonic(), item.getValue().add(shipping.getValue()));
    }

    /**
     * Get the total net amount of the applied rebates.
     *
     * @return the total net amount of the applied rebates.
     */
    public Money getRebatesTotalNet()
    {
        Money item = getItemValueRebatesTotalNet();
        if (!item.isAvailable())
        {
            return getItemShippingRebatesTotalNet();
        }

        Money shipping = getItemShippingRebatesTotalNet();
        if (!shipping.isAvailable())
        {
            return item;
        }
        return new Money(item.getCurrencyMnemonic(), item.getValue().add(shipping.getValue()));
    }

    /**
     * Get the total gross amount of the applied rebates.
     *
     * @return the total gross amount of the applied rebates.
     */
    public Money getRebatesTotalGross()
    {
        Money item = getItemValueRebatesTotalGross();
        if (!item.isAvailable())
        {
            return getItemShippingRebatesTotalGross();
        }

        Money shipping = getItemShippingRebatesTotalGross();
        if (!shipping.isAvailable())
        {
            return item;
        }

        return new Money(item.getCurrencyMnemonic(), item.getValue().add(shipping.getValue()));
    }

    /**
     * @return the collection of applied rebates (RebateBO objects)
     * @deprecated Use {@link #getAppliedRebates()} instead.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedPromotions()
    {
        return getAppliedRebates();
    }

    /**
     * @return the collection of applied rebates (RebateBO objects)
     * @deprecated Use {@link #getAppliedRebates()} instead.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedRebateBOs()
    {
        return getAppliedRebates();
    }

    /**
     * Returns the collection of applied rebates.
     *
     * @return a collection of applied rebates
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountItems(productLineItem.getUUID()));
    }

    /**
     * @param couponCode String couponCode
     * @return the collection of applied rebates which include the given coupon code
     * @deprecated Use {@link #getAppliedRebates(String)} instead.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode)
    {
        return getAppliedRebates(couponCode);
    }

    /**
     * @param couponCode String couponCode
     * @return the collection of applied rebates which include the given coupon code
     * @deprecated Use {@link #getAppliedRebates(String)} instead.
     */
    @Deprecated
    @Override
    public Collection<AppliedRebateBO> getAppliedRebateBOs(String couponCode)
    {
        return (Collection<AppliedRebateBO>) getAppliedRebates(couponCode);
    }

    /**
     * Returns the collection of applied rebates which include the given promo code.
     *
     * @param promoCode The promo code for which the applied rebates are searched
     * @return a collection of applied rebates
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates(String promoCode)
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountItems(productLineItem.getUUID()), promoCode);
    }

    /**
     * @return the collection of applied rebates covering the item's service provision (RebateBO objects)
     * @deprecated Use {@link #getAppliedItemShippingRebates()} instead.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemPromotions()
    {
        return getAppliedItemShippingRebates();
    }

    /**
     * @return the collection of applied rebates covering the item's value (RebateBO objects)
     * @deprecated Use {@link #getAppliedItemValueRebates()} instead.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemRebates()
    {
        return getAppliedItemValueRebates();
    }

    /**
     * @return the collection of applied rebates covering the item's value (RebateBO objects)
     * @deprecated Use {@link #getAppliedItemValueRebates()} instead.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemRebateBOs()
    {
        return getAppliedItemValueRebates();
    }

    /**
     * Returns the list with not hidden applied discounts for an item. It could be an (applied items discounts).
     *
     * @return List of the {@link Discount} values associated with the product line item.
     * @deprecated Use getAppliedItemValueRebates() instead.
     */
    @Deprecated
    @Override
    public Collection<Discount> getAppliedItemDiscounts()
    {
        if (itemDiscountsCache != null)
        {
            return itemDiscountsCache;
        }

        if (getCalculationResultView() != null && getCalculationResultView().getAppliedDiscountOnItemItems(productLineItem.getUUID()) != null)
        {
            itemDiscountsCache = new ArrayList<>();
            for (ComputedDiscountItem cdi : getCalculationResultView().getAppliedDiscountOnItemItems(productLineItem.getUUID()))
            {
                itemDiscountsCache.add(new Discount(cdi));
            }

            return itemDiscountsCache;
        }

        return Collections.emptyList();
    }

    /**
     * @return the collection of applied rebates covering the item's value
     */
    public Collection<? extends AppliedRebateBO> getAppliedItemValueRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountOnItemItems(productLineItem.getUUID()));
    }

    /**
     * @return the collection of applied rebates covering the products
     */
    public Collection<? extends AppliedRebateBO> getAppliedItemGiftRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountOnGiftItems(productLineItem.getUUID()));
    }

    /**
     * @return the collection of applied rebates covering the products
     */
    public Collection<? extends AppliedRebateBO> getAppliedItemHiddenGiftRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountOnHiddenGiftItems(productLineItem.getUUID()));
    }

    /**
     * Returns the list with not hidden applied discounts for an item. It is applied shipping discounts.
     *
     * @return List of the {@link Discount} values associated with the product line item.
     * @deprecated Use getAppliedItemShippingRebates() instead.
     */
    @Deprecated
    @Override
    public Collection<Discount> getAppliedShippingDiscounts()
    {
        if (shippingDiscountsCache != null)
        {
            return shippingDiscountsCache;
        }

        if (getCalculationResultView() != null && getCalculationResultView().getAppliedDiscountOnShippingItems(productLineItem.getUUID()) != null)
        {
            shippingDiscountsCache = new ArrayList<>();
            for (ComputedDiscountItem cdi : getCalculationResultView().getAppliedDiscountOnShippingItems(productLineItem.getUUID()))
            {
                shippingDiscountsCache.add(new Discount(cdi));
            }

            return shippingDiscountsCache;
        }

        return Collections.emptyList();
    }

    /**
     * @return the collection of applied rebates covering the item's service provision (RebateBO objects)
     * @deprecated Use getAppliedItemShippingRebates instead.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions()
    {
        return getAppliedItemShippingRebates();
    }

    /**
     * @return the collection of applied rebates covering the item's service provision (RebateBO objects)
     * @deprecated Use getAppliedItemShippingRebates instead.
     */
    @Deprecated
    @Override
    public Collection<AppliedRebateBO> getAppliedShippingRebateBOs()
    {
        return (Collection<AppliedRebateBO>) getAppliedItemShippingRebates();
    }

    /**
     * @return the collection of applied rebates covering the item's service provision (RebateBO objects)
     */
    public Collection<? extends AppliedRebateBO> getAppliedItemShippingRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountOnShippingItems(productLineItem.getUUID()));
    }

    /**
     * Returns a collection of assigned coupon codes for this product line item.
     *
     * @return a collection of assigned coupon codes for this product line item.
     * @deprecated use getAssignedPromoCodes instead
     */
    @Deprecated
    @Override
    public Collection<String> getAssignedCouponCodes()
    {
        return getAssignedPromoCodes();
    }

    public Collection<String> getAssignedPromoCodes()
    {
        Collection<String> result = new ArrayList<>();

        Collection<ComputedDiscountItem> discounts = getCalculationResultView().getAppliedDiscountItems(productLineItem.getUUID());

        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                if (discount.getCode() != null && !discount.getCode().trim().isEmpty() && !result.contains(discount.getCode()))
                {
                    result.add(discount.getCode());
                }
            }
        }

        return result;
    }

    protected LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return ((OrderProductLineItemBOImpl) getExtendedObject()).getCalculationResultView();
    }

    /**
     * Extracts and returns the promotion UUID from the given string id.
     * <p>
     * If the id does not contain the delimiter, a warning is logged and the id up to the length of the promotion uuid is returned.
     *
     * @param id        the to parse id, must not be null
     * @param delimiter the delimiter used, must not be null
     * @return the promotion UUID
     */
    private String extractPromotionUUID(String id, String delimiter)
    {
        String[] split = id.split(delimiter, 2);
        if (split.length == 1)
        {
            Logger.warn(this,
                            "String '{}' doesn't contain delimiter '{}'. The first 24 characters of '{}' are returned as promotion UUID.", id,
                            delimiter, id);
            return id.substring(0, 24);
        }
        return split[0];
    }

    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(Collection<ComputedDiscountItem> discounts)
    {
        return getAppliedPromotionsByDiscountGroup(discounts, null);
    }

    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(Collection<ComputedDiscountItem> discounts, String equalsCouponCode)
    {
        ArrayList<AppliedRebateBO> appliedRebateBOs = new ArrayList<>();
        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                if (equalsCouponCode == null || equalsCouponCode.trim().isEmpty()
                                || discount.getCode() != null && discount.getCode().equals(equalsCouponCode))
                {
                    addAppliedRebateBOFromDiscount(appliedRebateBOs, discount);
                }
            }
        }
        return appliedRebateBOs;
    }

    private void addAppliedRebateBOFromDiscount(ArrayList<AppliedRebateBO> appliedRebateBOs, ComputedDiscountItem discount)
    {
        if (null != discount.getPromotionID())
        {
            // create a unique rebate id
            StringBuilder appliedRebateID = new StringBuilder(((OrderProductLineItemBOImpl) getExtendedObject()).getID());

            final RebateBO rebate;
            String promotionUUID = extractPromotionUUID(discount.getID(), "-");
            if (discount.getDiscountRebate() != null && discount.getDiscountRebate() instanceof RebatePO)
            {
                rebate = new ORMRebateBOImpl((RebatePO) discount.getDiscountRebate(), getContext());
                appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(rebate.getID());
            }
            else
            {
                rebate = null;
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

            appliedRebateBOs.add(
                            new AppliedRebateBOImpl(appliedRebateID.toString(), getContext(), rebate, discount.getPromotionID(), netAmount, grossAmount,
                                            discount.getDiscountDescription(), discount.getCode(), discount.getDiscountType()));
        }
    }
}
