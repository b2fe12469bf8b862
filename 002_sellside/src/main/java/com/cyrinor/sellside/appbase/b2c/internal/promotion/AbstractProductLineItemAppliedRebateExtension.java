package com.cyrinor.sellside.appbase.b2c.internal.promotion;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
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
import com.cyrinor.sellside.appbase.b2c.capi.promotion.ProductLineItemAppliedRebateExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Contains extension specific accessor methods of the promotions, which were applied by the promotion engine during
 * shopping, for a product line item.
 * 
 * @deprecated Please check the Javadoc section {@link ProductLineItemAppliedRebateExtension} for details.
 */
@Deprecated
public abstract class AbstractProductLineItemAppliedRebateExtension<B extends BusinessObject> extends
                AbstractPersistentObjectBOExtension<B> implements ProductLineItemAppliedRebateExtension<B>
{
    /**
     * Constant {@value #APPLIED_REBATE_ID_SEPARATOR} to separate the parts of AppliedRebateBO ID
     */
    private static final String APPLIED_REBATE_ID_SEPARATOR = "_";

    /**
     * itemDiscountsCache
     */
    private Collection<Discount> itemDiscountsCache = null;

    /**
     * shippingDiscountsCache
     */
    private Collection<Discount> shippingDiscountsCache = null;

    /**
     * productLineItem
     */
    private final ProductLineItem productLineItem = (ProductLineItem)getPersistentObject();

    /**
     * Constructor.
     * 
     * @param extensionID
     *            extensionID
     * @param extendedObject
     *            extendedObject
     */
    protected AbstractProductLineItemAppliedRebateExtension(String extensionID, B extendedObject)
    {
        // The productLineItem field is initialised right after this call returns, so
        // getPersistentObject() is only read once the superclass has been set up.
        super(extensionID, extendedObject);
    }

    /**
     * Get the calculation result view.
     * 
     * @return LineItemCtnrCalculationResultView
     */
    protected abstract LineItemCtnrCalculationResultView getCalculationResultView();

   
    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedPromotions()
    {

        return getAppliedRebates();
    }

    /**
     * Get applied rebate BOs.
     * 
     * @return appliedRebates
     * @deprecated Use {@link #getAppliedRebates()} instead.
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedRebateBOs()
    {
        return getAppliedRebates();
    }

    public Collection<? extends AppliedRebateBO> getAppliedRebates()
    {
        // Requires a non-null calculation result view. Each call builds new AppliedRebateBO
        // instances.
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountItems(
                        productLineItem.getUUID()));
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions()
    {
        return getAppliedItemShippingRebates();
    }

    public Collection<? extends AppliedRebateBO> getAppliedItemShippingRebates()
    {
        // Only discounts on shipping for this line item, keyed by its UUID.
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountOnShippingItems(
                        productLineItem.getUUID()));
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedItemPromotions()
    {
        return getAppliedItemRebates();
    }

    public Collection<? extends AppliedRebateBO> getAppliedItemRebates()
    {
        // Only discounts on the item itself for this line item, keyed by its UUID.
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountOnItemItems(
                        productLineItem.getUUID()));
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode)
    {
        return getAppliedRebates(couponCode);
    }

    /**
     * Returns all applied rebate BOs for a given promoCode on this ProductLineItem, that are applied to the
     * LineItemCtnr.
     * 
     * @param promoCode
     *            the promoCode for which the applied rebates should be returned
     * @return appliedRebates related to the given promoCode filtered by the discount code
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates(String promoCode)
    {

        // Filters on the untrimmed promoCode; a null or blank code returns all applied rebates of
        // this line item.
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountItems(
                        productLineItem.getUUID()), promoCode);
    }

    @Deprecated
    @Override
    public Collection<Discount> getAppliedItemDiscounts()
    {
        // The list is built once and reused on later calls, so changes to the calculation result
        // are not seen afterwards. A non-null but empty result is cached as an empty list.
        if (itemDiscountsCache == null)
        {
            if (getCalculationResultView() != null
                            && getCalculationResultView().getAppliedDiscountOnItemItems(productLineItem.getUUID()) != null)
            {
                itemDiscountsCache = new ArrayList<Discount>();
                for (ComputedDiscountItem cdi : getCalculationResultView().getAppliedDiscountOnItemItems(
                                productLineItem.getUUID()))
                {
                    itemDiscountsCache.add(new Discount(cdi));
                }

            }
            else
            {
                // not cached, so later calls look at the calculation result again
                return Collections.emptyList();
            }
        }
        return itemDiscountsCache;
    }

    @Deprecated
    @Override
    public Collection<Discount> getAppliedShippingDiscounts()
    {
        // The list is built once and reused on later calls, so changes to the calculation result
        // are not seen afterwards. A non-null but empty result is cached as an empty list.
        if (shippingDiscountsCache == null)
        {
            if (getCalculationResultView() != null
                            && getCalculationResultView().getAppliedDiscountOnShippingItems(productLineItem.getUUID()) != null)
            {
                shippingDiscountsCache = new ArrayList<Discount>();
                for (ComputedDiscountItem cdi : getCalculationResultView().getAppliedDiscountOnShippingItems(
                                productLineItem.getUUID()))
                {
                    shippingDiscountsCache.add(new Discount(cdi));
                }

            }
            else
            {
                // not cached, so later calls look at the calculation result again
                return Collections.emptyList();
            }
        }
        return shippingDiscountsCache;
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<String> getAssignedCouponCodes()
    {
        // collection of promo codes
        Collection<String> result = new ArrayList<String>();
        // Requires a non-null calculation result view. A null discount list yields an empty
        // collection.
        Collection<ComputedDiscountItem> discounts = getCalculationResultView().getAppliedDiscountItems(
                        productLineItem.getUUID());
        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                // Null and blank codes are skipped. Duplicates are dropped and first-seen order is
                // kept; the check compares untrimmed codes.
                if (discount.getCode() != null && !discount.getCode().trim().isEmpty()
                                && !result.contains(discount.getCode()))
                {
                    result.add(discount.getCode());
                }
            }
        }
        return result;
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Money getPromotionsTotalAmount()
    {
        return getAppliedRebatesTotal();
    }

    /**
     * Returns the total amount of all related applied discounts for this product line item. It is a sum of
     * {@link #getAppliedItemRebatesTotal()} and {@link #getAppliedShippingRebatesTotal()}<br>
     * If there were no applied promotions, amount will be {@link Money#NOT_AVAILABLE}
     * 
     * @return appliedRebateTotal
     * @deprecated Use {@link #getAppliedRebatesTotal()} instead.
     */
    @Deprecated
    public Money getAppliedRebateTotal()
    {
        return getAppliedRebatesTotal();
    }

    public Money getAppliedRebatesTotal()
    {
        Money item = getAppliedItemRebatesTotal();
        // Either total may be NOT_AVAILABLE. When both are, NOT_AVAILABLE is returned.
        if (!item.isAvailable())
        {
            return getAppliedShippingRebatesTotal();
        }
        else
        {
            Money shipping = getAppliedShippingRebatesTotal();
            if (!shipping.isAvailable())
            {
                return item;
            }
            else return new Money(item.getCurrencyMnemonic(), item.getValue()
                            .add(shipping.getValue()));
        }
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Money getItemPromotionsTotalAmount()
    {
        return getAppliedItemRebatesTotal();
    }

    public Money getAppliedItemRebatesTotal()
    {
        // NOT_AVAILABLE, not zero, marks the absence of an item discount.
        Money amount = Money.NOT_AVAILABLE;
        Money discountAmount = getCalculationResultView().getAppliedDiscountAmountOnItem(productLineItem);
        if (discountAmount != null && discountAmount.isAvailable())
        {
            // The view's item discount is negated, so -3.00 becomes 3.00. A null or unavailable
            // amount yields NOT_AVAILABLE.
            amount = new Money(discountAmount.getCurrencyMnemonic(), discountAmount.getValue().negate());
        }
        return amount;
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Money getShippingPromotionsTotalAmount()
    {
        return getAppliedShippingRebatesTotal();
    }

    public Money getAppliedShippingRebatesTotal()
    {
        Money amount = Money.NOT_AVAILABLE;
        // sum up the negated amounts of the shipping discounts applied to this line item
        Collection<ComputedDiscountItem> shippingDiscounts = getCalculationResultView()
                        .getAppliedDiscountOnShippingItems(productLineItem.getUUID());
        // A null list gives NOT_AVAILABLE, and so does a list where no part is available.
        if (shippingDiscounts == null)
        {
            return amount;
        }
        for (ComputedDiscountItem computedDiscount : shippingDiscounts)
        {
            // get promotionUUID
            String promotionUUID;
            // RebatePO discounts take the UUID from their promotion; all others derive it from the
            // discount ID.
            if (computedDiscount.getDiscountRebate() != null && computedDiscount.getDiscountRebate() instanceof RebatePO)
            {
                promotionUUID = computedDiscount.getDiscountRebate().getPromotion().getUUID();
            }
            else
            {
                promotionUUID = extractPromotionUUID(computedDiscount.getID(), "-"); //$NON-NLS-N$
            }
            // The amount is looked up per promotion UUID, not per discount. Two shipping discounts
            // of the same promotion therefore add that promotion's amount twice.
            Money part = getCalculationResultView().getAppliedDiscountAmountOnItem(productLineItem, promotionUUID);
            if (part != null && part.isAvailable())
            {
                // The first available part starts the sum. Later parts are added under the first
                // part's currency.
                if (!amount.isAvailable())
                {
                    amount = new Money(part.getCurrencyMnemonic(), part.getValue().negate());
                }
                else amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(
                                part.getValue().negate()));
            }
        }
        return amount;
    }

    /**
     * Extract promotionUUID from a combined ID string: the part before the first occurrence of the delimiter.
     * <p>
     * If the delimiter isn't contained in id string the first 24 characters of string are returned as promotionUUID.
     * 
     * @param id
     *            ID
     * @param delimiter
     *            delimiter
     * 
     * @return extracted promotionUUID
     */
    private String extractPromotionUUID(String id, String delimiter)
    {
        // split takes a regular expression; "-" has no special meaning there, and the limit of 2
        // cuts only at the first delimiter, so "abc-def-ghi" yields "abc".
        String[] split = id.split(delimiter, 2);
        if (split.length == 1)
        {
            Logger.warn(
                            this,
                            "String '{}' doesn't contain delimiter '{}'. The first 24 characters of '{}' are returned as promotion UUID.",
                            id, delimiter, id);
            // Ids without the delimiter are cut to their first 24 characters; an id shorter than
            // 24 characters makes substring throw StringIndexOutOfBoundsException.
            return id.substring(0, 24);

        }
        else
        {
            return split[0];
        }
    }

    /**
     * Get the applied promotions by discount group.
     * 
     * @param discounts
     *            discounts
     * 
     * @return appliedPromotions
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(
                    Collection<ComputedDiscountItem> discounts)
    {
        return getAppliedPromotionsByDiscountGroup(discounts, null);
    }

    /**
     * Get the applied promotions by discount group.
     * 
     * @param discounts
     *            discounts
     * @param equalsCouponCode
     *            equalsCouponCode
     * @return appliedPromotions
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(
                    Collection<ComputedDiscountItem> discounts, String equalsCouponCode)
    {
        // A new list is returned on every call; a null discount collection yields an empty list.
        ArrayList<AppliedRebateBO> appliedRebateBOs = new ArrayList<AppliedRebateBO>();
        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                // A null or blank coupon code disables the filter. Otherwise the comparison is
                // exact and case-sensitive, and discounts without a code are excluded.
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
     * Creates a corresponding AppliedRebateBO and adds it to the list of AppliedRebates.
     * 
     * @param appliedRebateBOs
     *            appliedRebateBOs
     * @param discount
     *            discount
     */
    private void addAppliedRebateBOFromDiscount(ArrayList<AppliedRebateBO> appliedRebateBOs,
                    ComputedDiscountItem discount)
    {
        // Discounts without a promotion ID produce no AppliedRebateBO and are dropped silently.
        if (null != discount.getPromotionID())
        {
            // The ID has the form extendedObjectID_rebateID_promotionUUID, or
            // extendedObjectID_promotionUUID when the discount carries no RebatePO. For example
            // "LI1_R7_P9" or "LI1_P9".
            StringBuffer appliedRebateID = new StringBuffer(getExtendedObject().getID());
            RebateBO rebate = null;
            String promotionUUID;
            // Only a RebatePO yields a RebateBO; otherwise rebate stays null and the promotion
            // UUID is parsed from the discount ID.
            if (discount.getDiscountRebate() != null && discount.getDiscountRebate() instanceof RebatePO)
            {
                rebate = new ORMRebateBOImpl((RebatePO)discount.getDiscountRebate(), this.getContext());
                appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(rebate.getID());
                // The UUID comes from the promotion's persistent object, which is read through its
                // PersistentObjectBOExtension.
                promotionUUID = ((PersistentObjectBOExtension)rebate.getPromotionBO().getExtension(
                                PersistentObjectBOExtension.class)).getPersistentObject().getUUID();
            }
            else
            {
                promotionUUID = extractPromotionUUID(discount.getID(), "-"); //$NON-NLS-N$
            }
            appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(promotionUUID);

            Money amount = Money.NOT_AVAILABLE;
            Money appliedDiscount = getCalculationResultView().getAppliedDiscountAmountOnItem(productLineItem,
                            promotionUUID);
            if (appliedDiscount != null && appliedDiscount.isAvailable())
            {
                // The amount from the calculation view is negated, so -5.00 becomes 5.00. An
                // unavailable or null amount leaves NOT_AVAILABLE.
                amount = new Money(appliedDiscount.getCurrencyMnemonic(), appliedDiscount.getValue().negate());
            }

            // rebate may be null here, for discounts that are not backed by a RebatePO.
            appliedRebateBOs.add(new AppliedRebateBOImpl(appliedRebateID.toString(), getContext(), rebate, discount
                            .getPromotionID(), amount, discount.getDiscountDescription(), discount.getCode(),
                            discount.getDiscountType()));
        }
    }
}
