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
import com.cyrinor.sellside.appbase.b2c.capi.promotion.LineItemCtnrAppliedRebateExtension;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Contains extension specific accessor methods of the promotions, which were applied by the promotion engine during
 * shopping.
 * 
 * @deprecated Please check the Javadoc section {@link LineItemCtnrAppliedRebateExtension} for details
 */
@Deprecated
public abstract class AbstractLineItemCtnrAppliedRebateExtension<B extends BusinessObject> extends
                AbstractBusinessObjectExtension<B> implements LineItemCtnrAppliedRebateExtension<B>
{
    /**
     * Constant {@value #APPLIED_REBATE_ID_SEPARATOR} to separate the parts of AppliedRebateBO ID
     * 
     */
    private static final String APPLIED_REBATE_ID_SEPARATOR = "_";

    /**
     * Constructor.
     * 
     * @param extensionID
     *            extensionID
     * @param extendedObject
     *            extendedObject
     */
    protected AbstractLineItemCtnrAppliedRebateExtension(String extensionID, B extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * Get extended business object calculation result view.
     * 
     * @return LineItemCtnrCalculationResultView
     */
    protected abstract LineItemCtnrCalculationResultView getCalculationResultView();

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedOrderPromotions()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnOrderValueItems());
    }

    /**
     * Returns all applied promotions, that are applied to the LineItemCtnr.
     * 
     * @return all applied OrderRebatesBOs
     *         {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates()}
     */
    public Collection<? extends AppliedRebateBO> getAppliedOrderRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnOrderValueItems());
    }

    /**
     * The ID of the created AppliedRebateBO is composed of the extended object's ID, the rebate ID (if one exists) and
     * the promotion UUID, separated by {@link #APPLIED_REBATE_ID_SEPARATOR} [disregarding couponCode].
     * 
     * @param discounts
     *            discounts
     * 
     * @return appliedRebates
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(
                    Collection<ComputedDiscountItem> discounts)
    {
        return getAppliedPromotionsByDiscountGroup(discounts, null, null);
    }

    /**
     * The ID of the created AppliedRebateBO is composed of the extended object's ID, the rebate ID (if one exists) and
     * the promotion UUID, separated by {@link #APPLIED_REBATE_ID_SEPARATOR}.
     * 
     * @param discounts
     *            discounts
     * @param hasCouponCode
     *            hasCouponCode
     * @param equalsCouponCode
     *            equalsCouponCode
     * 
     * @return appliedRebates
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(
                    Collection<ComputedDiscountItem> discounts, Boolean hasCouponCode, String equalsCouponCode)
    {
        ArrayList<AppliedRebateBO> appliedRebateBOs = new ArrayList<AppliedRebateBO>();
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

    /**
     * Determine whether the discount is to be added to the list of Applied Rebates.
     * 
     * @param code
     *            code
     * @param hasCouponCode
     *            hasCouponCode
     * @param equalsCouponCode
     *            equalsCouponCode
     * 
     * @return result
     */
    private boolean addDiscountToList(String code, Boolean hasCouponCode, String equalsCouponCode)
    {
        if (hasCouponCode == null)
        {
            // no filtering therefore this discount is to be added
            return true;
        }
        else if (!hasCouponCode)
        {
            // discount is to be added if no promotionCode has been assigned
            return code == null || code.trim().isEmpty();
        }
        else // hasCouponCode==true
        {
            return code != null && !code.trim().isEmpty()
                            && (equalsCouponCode == null || equalsCouponCode.trim().isEmpty() || code.equals(equalsCouponCode));
        }
    }

    /**
     * Creates a corresponding AppliedRebateBO and adds it to the list of AppliedRebates.
     * 
     * @param appliedRebateBOs
     *            appliedRebateBOs to add
     * @param discount
     *            discount which add
     */
    private void addAppliedRebateBOFromDiscount(ArrayList<AppliedRebateBO> appliedRebateBOs, ComputedDiscountItem discount)
    {
        if (null != discount.getPromotionID())
        {
            StringBuffer appliedRebateID = new StringBuffer(getExtendedObject().getID());
            RebateBO rebate = null;
            String promotionUUID;
            if (discount.getDiscountRebate() != null && discount.getDiscountRebate() instanceof RebatePO)
            {
                rebate = new ORMRebateBOImpl((RebatePO)discount.getDiscountRebate(), this.getContext());
                appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(rebate.getID());
                promotionUUID = ((PersistentObjectBOExtension)rebate.getPromotionBO().getExtension(
                                PersistentObjectBOExtension.class)).getPersistentObject().getUUID();
            }
            else
            {
                promotionUUID = extractPromotionUUID(discount.getID(), "-"); //$NON-NLS-N$
            }
            appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(promotionUUID);

            Money amount = Money.NOT_AVAILABLE;
            Money appliedDiscount = getCalculationResultView().getAppliedDiscountAmount(promotionUUID);
            if (appliedDiscount != null && appliedDiscount.isAvailable())
            {
                amount = new Money(appliedDiscount.getCurrencyMnemonic(), appliedDiscount.getValue());
            }

            appliedRebateBOs.add(new AppliedRebateBOImpl(appliedRebateID.toString(), getContext(), rebate, discount
                            .getPromotionID(), amount, discount.getDiscountDescription(), discount.getCode(),
                            discount.getDiscountType()));
        }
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
        String[] split = id.split(delimiter, 2);
        if (split.length == 1)
        {
            Logger.warn(
                            this,
                            "String '{}' doesn't contain delimiter '{}'. The first 24 characters of '{}' are returned as promotion UUID.",
                            id, delimiter, id);
            return id.substring(0, 24);
        }
        else
        {
            return split[0];
        }
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Money getOrderPromotionsTotalAmount()
    {
        return getAppliedOrderRebatesTotal();
    }

    /**
     * Returns the order value discount total, or {@link Money#NOT_AVAILABLE} if it is not available.
     * 
     * @return order value discount total
     */
    public Money getAppliedOrderRebatesTotal()
    {
        Money amount = Money.NOT_AVAILABLE;
        Money total = getCalculationResultView().getOrderValueDiscount();
        if (total != null && total.isAvailable())
        {
            amount = new Money(total.getCurrencyMnemonic(), total.getValue());
        }
        return amount;
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions()
    {
        return getAppliedShippingRebates();
    }

    /**
     * Returns all applied promotions, that are applied to the LineItemCtnr.
     * 
     * @return all applied ShippingRebatesBOs
     *         {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates()}
     */
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnShippingItems());
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */

    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedOrderShippingPromotions()
    {
        return getAppliedOrderShippingRebates();
    }

    /**
     * Returns all applied promotions, that are applied to the LineItemCtnr.
     * 
     * @return all applied OrderShippingRebatesBOs
     *         {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates()}
     */
    public Collection<? extends AppliedRebateBO> getAppliedOrderShippingRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnOrderShippingItems());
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

    /**
     * Returns the total shipping discounts, or {@link Money#NOT_AVAILABLE} if they are not available.
     * 
     * @return total shipping discounts
     */
    public Money getAppliedShippingRebatesTotal()
    {
        Money amount = Money.NOT_AVAILABLE;
        Money total = getCalculationResultView().getTotalShippingDiscounts();
        if (total != null && total.isAvailable())
        {
            amount = new Money(total.getCurrencyMnemonic(), total.getValue());
        }
        return amount;
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedPromotions()
    {
        return getAppliedRebates();
    }

    /**
     * Returns all applied promotions, that are applied to the LineItemCtnr.
     * 
     * @return all applied RebatesBOs {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates()}
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountItems());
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
     * Returns the total discounts, or {@link Money#NOT_AVAILABLE} if they are not available.
     * 
     * @return total discounts
     */
    public Money getAppliedRebatesTotal()
    {
        Money amount = Money.NOT_AVAILABLE;
        Money total = getCalculationResultView().getTotalDiscounts();
        if (total != null && total.isAvailable())
        {
            amount = new Money(total.getCurrencyMnemonic(), total.getValue());
        }
        return amount;
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedLineItemPromotions()
    {
        return getAppliedItemRebates();
    }

    /**
     * Returns all applied promotions, that are applied to the LineItemCtnr.
     * 
     * @return all applied ItemRebatesBOs {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates()}
     */
    public Collection<? extends AppliedRebateBO> getAppliedItemRebates()
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnItemItems());
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Money getLineItemPromotionsTotalAmount()
    {
        return getAppliedItemRebatesTotal();
    }

    /**
     * Returns the product line item sub totals discount, or {@link Money#NOT_AVAILABLE} if it is not available.
     * 
     * @return product line item sub totals discount
     */
    public Money getAppliedItemRebatesTotal()
    {
        Money amount = Money.NOT_AVAILABLE;
        Money total = getCalculationResultView().getPLISubTotalsDiscount();
        if (total != null && total.isAvailable())
        {
            amount = new Money(total.getCurrencyMnemonic(), total.getValue());
        }
        return amount;
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode)
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountItems(), true,
                        couponCode);
    }

    /**
     * Returns all applied promotions related to a given @promoCode, that are applied to the LineItemCtnr.
     * 
     * @param promoCode
     *            the promoCode for which the rebates should be returned
     * @return all applied RebatesBOs related to the given promoCode
     *         {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates(String)}
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates(String promoCode)
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountItems(), true,
                        promoCode);
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<String> getAssignedCouponCodes()
    {
        return getAssignedPromoCodes();
    }

    /**
     * Returns the promoCodes for all applied rebates to the LineItemCtnr
     * 
     * @return assignedPromoCodes
     */
    public Collection<String> getAssignedPromoCodes()
    {
        // collection of promo codes
        Collection<String> result = new ArrayList<String>();
        Collection<ComputedDiscountItem> discounts = getCalculationResultView().getAppliedDiscountItems();
        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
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
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(boolean hasCouponCode)
    {
        return getAppliedRebates(hasCouponCode);
    }

    /**
     * Returns applied promotions, that are applied to the LineItemCtnr, filtered by the given hasPromoCode parameter.
     * 
     * @param hasPromoCode
     *            {@code true} if the Rebates are associated with a promo code
     * @return all applied RebatesBOs depending on promotion code
     *         {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates(boolean)}
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates(boolean hasPromoCode)
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountItems(), hasPromoCode, null);
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedOrderPromotions(boolean hasCouponCode)
    {
        return getAppliedOrderRebates(hasCouponCode);
    }

    /**
     * Returns all applied promotions, that are applied to the LineItemCtnr.
     * 
     * @return all applied OrderRebatesBOs filtered by hasPromotionCode
     *         {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates(boolean)}
     */
    public Collection<? extends AppliedRebateBO> getAppliedOrderRebates(boolean hasPromoCode)
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnOrderValueItems(),
                        hasPromoCode, null);
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions(boolean hasCouponCode)
    {
        return getAppliedShippingRebates(hasCouponCode);
    }

    /**
     * Returns all applied promotions, that are applied to the LineItemCtnr, filtered by the given hasPromoCode parameter.
     * 
     * @return all applied ShippingRebatesBOs filtered by hasPromotionCode
     *         {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates(boolean)}
     */
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebates(boolean hasPromoCode)
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnShippingItems(),
                        hasPromoCode, null);
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Money getPromotionsTotalAmount(String couponCode)
    {
        return getAppliedRebatesTotal(couponCode);
    }

    /**
     * Returns the accumulated amount of all rebates related to the given @promoCode, that are applied to the LineItemCtnr.
     * 
     * @return accumulated amount of AppliedRebates related to the given promoCode
     */
    public Money getAppliedRebatesTotal(String promoCode)
    {
        Money amount = Money.NOT_AVAILABLE;
        for (AppliedRebateBO appliedRebate : getAppliedPromotions(promoCode))
        {
            if (appliedRebate.getAmount().isAvailable())
            {
                if (!amount.isAvailable())
                {
                    amount = new Money(appliedRebate.getAmount().getCurrencyMnemonic(), appliedRebate.getAmount()
                                    .getValue());
                }
                else
                {
                    amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(
                                    appliedRebate.getAmount().getValue()));
                }
            }
        }
        return amount;
    }

    /**
     * @deprecated A promotion is more in marketing the older name of the business object, now it is called
     *             rebate these names are more in tune with the user perspective.
     */
    @Override
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedLineItemPromotions(boolean hasCouponCode)
    {
        return getAppliedItemRebates(hasCouponCode);
    }

    /**
     * Returns all applied promotions, that are applied to the LineItemCtnr, filtered by the given hasPromoCode parameter.
     * 
     * @return all applied ItemRebatesBOs filtered by hasPromotionCode
     *         {@link LineItemCtnrAppliedRebateExtension#getAppliedRebates(boolean)}
     */
    public Collection<? extends AppliedRebateBO> getAppliedItemRebates(boolean hasPromoCode)
    {
        return getAppliedPromotionsByDiscountGroup(getCalculationResultView().getAppliedDiscountsOnItemItems(), hasPromoCode,
                        null);
    }
}
