package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.message.DynamicMessageHandler;
import com.cyrinor.component.marketing.internal.promotion.AppliedRebateBOImpl;
import com.cyrinor.component.marketing.internal.promotion.ORMRebateBOImpl;
import com.cyrinor.component.marketing.internal.rebate.RebatePO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.RebateBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOAppliedRebateExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The class extends the base OrderBOAppliedRebateExtension to provide Money objects converted to net and gross values
 * of rebates.
 */
public class OrderBOAppliedRebateExtensionImpl extends AbstractBusinessObjectExtension<OrderBOImpl>
                implements
                    OrderBOAppliedRebateExtension<OrderBOImpl>
{
    /**
     * This separator joins the parts of the applied rebate IDs built here, and it marks where the
     * numeric suffix of dynamic message item IDs begins.
     */
    private static final String APPLIED_REBATE_ID_SEPARATOR = "_";

    /**
     * Extension constructor.
     *
     * @param extensionID the extension ID
     * @param extendedObject the extended object
     */
    public OrderBOAppliedRebateExtensionImpl(final String extensionID, final OrderBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * If Dynamic Message Rebates are applied on the OrderBO return a List of Strings for all available messages
     *
     * @param locale the user locale
     * @return all messages available for this order
     */
    public Collection<String> getDynamicDiscountMessages(final LocaleInformation locale) {
        // The messages and positions lists are kept parallel: the entry at index i in positions is
        // the sort key of the message at index i. An empty item collection gives an empty list.
        ArrayList<String> messages = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        Collection<ComputedDynamicMessageDiscountItem> dynamicMessageRebates = this.getCalculationResultView()
                        .getDynamicMessageDiscountItems();
        for (ComputedDynamicMessageDiscountItem rebateItem : dynamicMessageRebates)
        {
            String id = rebateItem.getID();
            // When the ID has no separator, lastIndexOf returns -1, so the start index becomes 0
            // and the whole ID is parsed as the number.
            int count = id.lastIndexOf(APPLIED_REBATE_ID_SEPARATOR) + 1;
            id = id.substring(count);
            // The text after the last separator must be a plain decimal integer, or
            // Integer.valueOf throws NumberFormatException and no messages are returned. The
            // number parsed here is the sort key for the message.
            count = Integer.valueOf(id);

            // The handler is looked up again for every item, from the app of the current app
            // context.
            AppContext appContext = AppContextUtil.getCurrentAppContext();
            DynamicMessageHandler handler = (DynamicMessageHandler)appContext.getApp()
                            .getNamedObject("dynamicMessageHandler");
            String message = handler.replaceMessagePlaceholders(
                            rebateItem.getDiscountRebate().getLocalizedText("DynamicMessage", locale), rebateItem
                                            .getMoney(), rebateItem.getTotalQuantity(), locale);
            // A null message is dropped without recording its position, so both lists stay the
            // same length and aligned.
            if (null != message) {
                int index = 0;
                // This is an insertion sort by numeric suffix. Because the loop also steps past
                // equal keys, ties keep their encounter order. For example, items with suffixes 3,
                // 1, 3 produce the message for 1 first, then the first 3, then the second 3.
                while (index < positions.size() && positions.get(index) <= count)
                {
                    index++;
                }
                positions.add(index, count);
                messages.add(index, message);
            }
        }
        return messages;
    }

    /**
     * Returns the summarized amount of all applied item value promotions to all line items
     * @return Money   The old summarized amount of all applied promotions.
     */
    @Deprecated
    @Override
    public Money getLineItemPromotionsTotalAmount()
    {
        // Deprecated getters only delegate to the current method, so both names always return the
        // same value.
        return getItemValueRebatesTotal();
    }

    /**
     * Returns the summarized amount of all applied item value rebates to all line items
     * @return Money   The summarized amount of all applied rebates.
     */
    public Money getItemValueRebatesTotal()
    {
        // Every total getter in this class goes through getValue, so each one returns the
        // sign-flipped amount or NOT_AVAILABLE.
        return getValue(this.getCalculationResultView().getPLISubTotalsDiscount());
    }

    public Money getItemValueRebatesTotalNet()
    {
        return getValue(this.getCalculationResultView().getPLISubTotalsNetDiscount());
    }

    public Money getItemValueRebatesTotalGross()
    {
        return getValue(this.getCalculationResultView().getPLISubTotalsGrossDiscount());
    }

    /**
     * This flips the sign of the calculation result value, so -12.50 EUR becomes 12.50 EUR. A null
     * or unavailable input gives Money.NOT_AVAILABLE, so callers never receive null.
     */
    private Money getValue(Money moneyValue)
    {
        Money amount = Money.NOT_AVAILABLE;
        if(moneyValue != null && moneyValue.isAvailable())
        {
            amount = new Money(moneyValue.getCurrencyMnemonic(), moneyValue.getValue().negate());
        }
        return amount;
    }

    /**
     * Returns the summarized rebate amount of all applied order value rebates.
     * @return Money   The old summarized rebate amount.
     */
    @Deprecated
    @Override
    public Money getValuePromotionsTotalAmount()
    {
        return getValueRebatesTotal();
    }

    /**
     * Returns the summarized rebate amount of all order rebates.
     * @return Money   The old summarized rebate amount.
     */
    @Deprecated
    @Override
    public Money getOrderPromotionsTotalAmount()
    {
        return getValueRebatesTotal();
    }

    public Money getValueRebatesTotal()
    {
        return getValue(this.getCalculationResultView().getValuePromotionsTotalAmount());
    }

    public Money getValueRebatesTotalNet()
    {
        return getValue(this.getCalculationResultView().getValuePromotionsTotalNetAmount());
    }

    public Money getValueRebatesTotalGross()
    {
        return getValue(this.getCalculationResultView().getValuePromotionsTotalGrossAmount());
    }

    /**
     * Returns the summarized amount of all applied item shipping promotions to all line items
     * @return Money   The old summarized amount of all applied promotions.
     */
    @Deprecated
    @Override
    public Money getItemShippingPromotionsTotalAmount()
    {
        return getItemShippingRebatesTotal();
    }

    /**
     * Returns the summarized amount of all applied item shipping rebates to all line items.
     * @return Money   The summarized amount of all applied rebates.
     */
    public Money getItemShippingRebatesTotal()
    {
        return getValue(this.getCalculationResultView().getItemShippingPromotionsTotalAmount());
    }

    public Money getItemShippingRebatesTotalNet()
    {
        return getValue(this.getCalculationResultView().getItemShippingPromotionsTotalNetAmount());
    }

    public Money getItemShippingRebatesTotalGross()
    {
        return getValue(this.getCalculationResultView().getItemShippingPromotionsTotalGrossAmount());
    }

    /**
     * Returns the summarized amount of all applied bucket shipping promotions to all line items
     * @return Money   The old summarized amount of all applied promotions.
     */
    @Deprecated
    @Override
    public Money getBucketShippingPromotionsTotalAmount()
    {
        return getBucketShippingRebatesTotal();
    }

    public Money getBucketShippingRebatesTotal()
    {
        return getValue(this.getCalculationResultView().getBucketShippingPromotionsTotalAmount());
    }

    public Money getBucketShippingRebatesTotalNet()
    {
        return getValue(this.getCalculationResultView().getBucketShippingPromotionsTotalNetAmount());
    }

    public Money getBucketShippingRebatesTotalGross()
    {
        return getValue(this.getCalculationResultView().getBucketShippingPromotionsTotalGrossAmount());
    }

    /**
     * Returns the summarized amount of all applied order shipping promotions to all line items
     * @return Money   The old summarized amount of all applied promotions.
     */
    @Deprecated
    @Override
    public Money getOrderShippingPromotionsTotalAmount()
    {
        return getOrderShippingRebatesTotal();
    }

    public Money getOrderShippingRebatesTotal()
    {
        return getValue(this.getCalculationResultView().getOrderShippingPromotionsTotalAmount());
    }

    public Money getOrderShippingRebatesTotalNet()
    {
        return this.getValue(this.getCalculationResultView().getOrderShippingPromotionsTotalNetAmount());
    }

    public Money getOrderShippingRebatesTotalGross()
    {
        return this.getValue(this.getCalculationResultView().getOrderShippingPromotionsTotalGrossAmount());
    }

    /**
     * Returns the old total summarized amount of all applied shipping rebates.
     *
     * @return the old summarized amount of all applied shipping rebates
     */
    @Deprecated
    @Override
    public Money getShippingPromotionsTotalAmount()
    {
        return getShippingRebatesTotal();
    }

    public Money getShippingRebatesTotal()
    {
        return this.getValue(this.getCalculationResultView().getTotalShippingDiscounts());
    }

    public Money getShippingRebatesTotalNet()
    {
        return this.getValue(this.getCalculationResultView().getTotalShippingNetDiscounts());
    }

    public Money getShippingRebatesTotalGross()
    {
        return this.getValue(this.getCalculationResultView().getTotalShippingGrossDiscounts());
    }

    /**
     * Returns the old total summarized amount of all applied rebates
     *
     * @return the old summarized amount of all applied rebates
     */
    @Deprecated
    @Override
    public Money getPromotionsTotalAmount()
    {
        return getRebatesTotal();
    }

    public Money getRebatesTotal()
    {
        return this.getValue(this.getCalculationResultView().getTotalDiscounts());
    }

    public Money getRebatesTotalNet()
    {
        return this.getValue(this.getCalculationResultView().getTotalDiscountsNet());
    }

    public Money getRebatesTotalGross()
    {
        return this.getValue(this.getCalculationResultView().getTotalDiscountsGross());
    }

    /**
     * Returns the old total summarized amount of all applied rebates.
     *
     * @param promoCode the promoCode
     * @return the summarized amount of all applied rebates
     */
    @Deprecated
    @Override
    public Money getPromotionsTotalAmount(String promoCode)
    {
        return getRebatesTotal(promoCode);
    }

    @Override
    @Deprecated
    public Money getRebatesTotal(String promoCode)
    {
        Money amount = Money.NOT_AVAILABLE;
        // getAppliedRebates(promoCode) passes hasPromoCode=true, so only discounts carrying a
        // non-blank code are summed, even when promoCode is null or blank.
        for (final AppliedRebateBO rebate : getAppliedRebates(promoCode))
        {
            // Rebates whose amount is unavailable are skipped. If none is available, the result
            // stays NOT_AVAILABLE rather than zero.
            if (rebate.getAmount().isAvailable())
            {
                if (!amount.isAvailable())
                {
                    // The first available amount seeds the total and fixes its currency. For
                    // example, rebates of 2.00 and 3.50 give 5.50.
                    amount = new Money(rebate.getAmount().getCurrencyMnemonic(), rebate.getAmount().getValue());
                    continue;
                }
                // Later values are added to the seed and keep the currency of the first rebate
                // that was counted.
                amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(rebate.getAmount().getValue()));
            }
        }
        return amount;
    }

    /**
     * @param promoCode the promoCode
     * @return the summarized net amount of all applied rebates
     */
    public Money getRebatesTotalNet(final String promoCode)
    {
        // This follows the same rule as getRebatesTotal(String), but uses each rebate's net
        // amount.
        Money amount = Money.NOT_AVAILABLE;
        final Collection<? extends AppliedRebateBO> promotions = getAppliedRebates(promoCode);
        final Iterator<? extends AppliedRebateBO> iter = promotions.iterator();
        while (iter.hasNext())
        {
            final AppliedRebateBO rebate = iter.next();
            if (rebate.getAmountNet().isAvailable())
            {
                if (!amount.isAvailable())
                {
                    amount = new Money(rebate.getAmountNet().getCurrencyMnemonic(), rebate.getAmountNet().getValue());
                    continue;
                }
                amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(
                                rebate.getAmountNet().getValue()));
            }
        }
        return amount;
    }

    /**
     * @param promoCode the promoCode
     * @return the summarized gross amount of all applied rebates
     */
    public Money getRebatesTotalGross(final String promoCode)
    {
        // This follows the same rule as getRebatesTotal(String), but uses each rebate's gross
        // amount.
        Money amount = Money.NOT_AVAILABLE;
        final Collection<? extends AppliedRebateBO> promotions = getAppliedRebates(promoCode);
        final Iterator<? extends AppliedRebateBO> iter = promotions.iterator();
        while (iter.hasNext())
        {
            final AppliedRebateBO rebate = iter.next();
            if (rebate.getAmountGross().isAvailable())
            {
                if (!amount.isAvailable())
                {
                    amount = new Money(rebate.getAmountGross().getCurrencyMnemonic(), rebate.getAmountGross().getValue());
                    continue;
                }
                amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(
                                rebate.getAmountGross().getValue()));
            }
        }
        return amount;
    }

    /**
     * Returns the applied item value rebates.
     * @return Collection<? extends AppliedRebateBO> The old list of applied item value rebates OR an empty
     *         collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedLineItemPromotions()
    {
        return getAppliedItemValueRebates();
    }

    /**
     * Returns the applied item value rebates.
     * @return Collection<? extends AppliedRebateBO> The old list of applied item value rebates OR an empty
     * collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemRebates()
    {
        return getAppliedItemValueRebates();
    }

    /**
     * Returns the applied item value rebates.
     * @return Collection<? extends AppliedRebateBO> The list of applied item value rebates OR an empty
     * collection when nothing was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedItemValueRebates()
    {
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().getAppliedDiscountsOnItemItems());
    }

    /**
     * Returns the optionally promotion code redeemed applied item value rebates.
     *
     * @param hasCoupon the has coupon flag
     * @return The old list of applied item value rebates OR an empty collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedLineItemPromotions(boolean hasCoupon)
    {
        return getAppliedItemValueRebates(hasCoupon);
    }
    
    /**
     * Returns the optionally promo code redeemed applied item value rebates.
     *
     * @param hasPromoCode the has promo code flag
     * @return The list of applied item value rebates OR an empty collection when nothing was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedItemValueRebates(boolean hasPromoCode)
    {
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView()
                        .getAppliedDiscountsOnItemItems(), hasPromoCode, null);
    }


    /**
     * Returns the applied order value rebates.
     * @return Collection<? extends AppliedRebateBO> The old list of applied order value rebates OR an empty collection
     *         when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedOrderPromotions()
    {
        return getAppliedOrderValueRebates();
    }

    /**
     * Returns the applied order value rebates.
     * @return Collection<? extends AppliedRebateBO> The old list of applied order value rebates OR an empty collection
     *         when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedOrderRebates()
    {
        return getAppliedOrderValueRebates();
    }

    /**
     * Returns the applied order value rebates.
     * @return Collection<? extends AppliedRebateBO> The list of applied order value rebates OR an empty collection
     * when nothing was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedOrderValueRebates()
    {
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().getAppliedDiscountsOnOrderValueItems());
    }

    /**
     * Returns the optionally promotion code redeemed applied order value rebates.
     *
     * @param hasCoupon the has coupon flag
     * @return The old list of applied order value rebates OR an empty collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedOrderPromotions(boolean hasCoupon)
    {
        return getAppliedOrderValueRebates(hasCoupon);
    }

    /**
     * Returns the optionally promo code redeemed applied order value rebates.
     *
     * @param hasPromoCode the has promo code flag
     * @return The list of applied order value rebates OR an empty collection when nothing was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedOrderValueRebates(boolean hasPromoCode)
    {
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView()
                        .getAppliedDiscountsOnOrderValueItems(), hasPromoCode,null);
    }

    /**
     * Returns the applied order shipping rebates.
     * @return Collection<? extends AppliedRebateBO> The old list of applied order shipping rebates OR an empty
     *         collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedOrderShippingPromotions()
    {
        return getAppliedOrderShippingRebates();
    }

    /**
     * Returns the applied order shipping rebates.
     * @return Collection<? extends AppliedRebateBO> The list of applied order shipping rebates OR an empty collection
     * when nothing was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedOrderShippingRebates()
    {
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().getAppliedDiscountsOnOrderShippingItems());
    }

    /**
     * Returns the applied shipping promotions.
     * @return Collection<? extends AppliedRebateBO> The old list of applied shipping promotions OR an empty
     *         collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions()
    {
        return getAppliedShippingRebates();
    }
    
    /**
     * Returns the applied shipping rebates.
     * @return Collection<? extends AppliedRebateBO> The list of applied shipping rebates OR an empty
     *         collection when nothing was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebates()
    {
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().getAppliedDiscountsOnShippingItems());
    }

    /**
     * Returns the optionally coupon redeemed applied shipping promotions.
     *
     * @param hasCoupon the has coupon flag
     * @return The old list of applied shipping promotions OR an empty collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions(boolean hasCoupon)
    {
        return getAppliedShippingRebates(hasCoupon);
    }
    
    /**
     * Returns the optionally promo code redeemed applied shipping rebates.
     *
     * @param hasPromoCode the has promo code flag
     * @return The list of applied shipping rebates OR an empty collection when nothing was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebates(boolean hasPromoCode)
    {
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView()
                        .getAppliedDiscountsOnShippingItems(), hasPromoCode,null);
    }

    /**
     * Returns the applied order promotions.
     * @return Collection<? extends AppliedRebateBO> The old list of applied promotions OR an empty collection when
     *         nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedPromotions()
    {
        return getAppliedRebates();
    }

    /**
     * Returns the applied order rebates.
     * @return Collection<? extends AppliedRebateBO> The list of applied rebates OR an empty collection when nothing
     *         was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates()
    {
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().getAppliedDiscountItems());
    }

    /**
     * Returns the optionally coupon redeemed applied promotions.
     *
     * @param couponCode the coupon code
     * @return The old list of applied promotions OR an empty collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode)
    {
        return getAppliedRebates(couponCode);
    }

    /**
     * Returns the optionally promo code redeemed applied rebates.
     *
     * @param promoCode the promo code
     * @return The list of applied rebates OR an empty collection when nothing was found.
     */
    public Collection<? extends AppliedRebateBO> getAppliedRebates(String promoCode)
    {
        // A null or blank promoCode returns every rebate that carries any code, not every applied
        // rebate. A non-blank promoCode must match the discount code exactly.
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().getAppliedDiscountItems(),true,promoCode);
    }

    /**
     * Returns the optionally coupon code redeemed applied promotions.
     *
     * @param hasCoupon the has coupon flag
     * @return The old list of applied promotions OR an empty collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(boolean hasCoupon)
    {
        return getAppliedRebates(hasCoupon);
    }
    
    /**
     * Returns the optionally promo code redeemed applied rebates.
     *
     * @param hasPromoCode the has promo code flag
     * @return The list of applied rebates OR an empty collection when nothing was found.
     */
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedRebates(boolean hasPromoCode)
    {
        // Passing false returns only discounts with a null or blank code, and passing true returns
        // only those with a non-blank code.
        return getAppliedPromotionsByDiscountGroup(this.getCalculationResultView().getAppliedDiscountItems(), hasPromoCode, null);
    }

    /**
     * Returns a collection of all coupon codes based on the collection of applied promotions for an orderBO.
     * @return Collection<String> The old list of applied coupon codes OR an empty collection when nothing was found.
     */
    @Deprecated
    @Override
    public Collection<String> getAssignedCouponCodes()
    {
        return getAssignedPromoCodes();
    }

    /**
     * Returns a collection of all promo codes based on the collection of applied promotions for an orderBO.
     *
     * @return a list of applied promo codes
     */
    @Override
    public Collection<String> getAssignedPromoCodes()
    {
        // Codes keep the order in which they first appear. Null and blank codes are skipped.
        Collection<String> result = new ArrayList<>();

        Collection<ComputedDiscountItem> discounts = this.getCalculationResultView().getAppliedDiscountItems();

        // A null discount collection yields an empty list, never null.
        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                // Duplicates are detected on the untrimmed code, so "A" and "A " are both kept.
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
     * Getter for order value discount.
     */
    public Money getOrderValueDiscount()
    {
        // The sign is flipped as in the other totals, and the result is NOT_AVAILABLE when the
        // view has no value.
        return getValue(this.getCalculationResultView().getOrderValueDiscount());
    }

    /**
     * Getter for order value discounts total net.
     */
    public Money getOrderValueRebatesTotalNet()
    {
        return this.getValue(this.getCalculationResultView().getOrderValuePromotionsTotalNet());
    }

    public Money getOrderValueRebatesTotalGross()
    {
        return this.getValue(this.getCalculationResultView().getOrderValuePromotionsTotalGross());
    }

    /**
     * This is passed straight through from the calculation result view, without the sign flip
     * applied by getValue.
     */
    public Collection<? extends AppliedTax> getOrderRebatesGroupedByTaxRate()
    {
        return this.getCalculationResultView().getOrderRebatesGroupedByTaxRate();
    }

    /**
     * The extended object is cast to OrderBOImpl, and every amount and discount in this class is
     * read from its calculation result view.
     */
    protected LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return ((OrderBOImpl)this.getExtendedObject()).getCalculationResultView();
    }

    /**
     * This overload passes null for hasPromoCode, so no code filter is applied and every discount
     * with a promotion ID is returned.
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(
                    final Collection<ComputedDiscountItem> discounts)
    {
        return getAppliedPromotionsByDiscountGroup(discounts, null, null);
    }

    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(
                    final Collection<ComputedDiscountItem> discounts, final Boolean hasPromoCode, final String equalsPromoCode)
    {
        // add all discounts which go to the desired discount group to list
        ArrayList<AppliedRebateBO> appliedRebateBOs = new ArrayList<>();
        // A null discount collection gives an empty list, so callers never receive null.
        if (discounts != null)
        {
            for (ComputedDiscountItem discount : discounts)
            {
                if (addDiscountToList(discount.getCode(), hasPromoCode, equalsPromoCode))
                {
                    addAppliedRebateBOFromDiscount(appliedRebateBOs, discount);
                }
            }
        }

        return appliedRebateBOs;
    }

    /**
     * This is a three-state filter: null accepts every discount, false accepts only discounts
     * without a code, and true accepts only discounts with a code.
     */
    private boolean addDiscountToList(final String code, final Boolean hasPromoCode, final String equalsPromoCode)
    {
        if (hasPromoCode == null)
        {
            return true;
        }
        else if (!hasPromoCode)
        {
            // A code made only of whitespace counts as no code.
            return code == null || code.trim().isEmpty();
        }
        else
        {
            // When equalsPromoCode is non-blank, the comparison is exact and case-sensitive.
            // Neither side is trimmed here.
            return code != null && !code.trim().isEmpty() && (equalsPromoCode == null || equalsPromoCode.trim().isEmpty()
                            || code.equals(equalsPromoCode));
        }
    }

    private void addAppliedRebateBOFromDiscount(final ArrayList<AppliedRebateBO> appliedRebateBOs,
                    final ComputedDiscountItem discount)
    {
        // only discounts with a promotion id are added
        if (null != discount.getPromotionID())
        {
            // The applied rebate ID is built as orderID_rebateID_promotionUUID. For example, order
            // O1, rebate R7 and UUID abc give "O1_R7_abc".
            StringBuilder appliedRebateID = new StringBuilder(((OrderBOImpl)this.getExtendedObject()).getID());
            RebateBO rebate = null;
            String promotionUUID = extractPromotionUUID(discount.getID(), "-");
            // When the discount rebate is not a RebatePO, rebate stays null and the ID has no
            // rebate part, such as "O1_abc".
            if (discount.getDiscountRebate() != null && discount.getDiscountRebate() instanceof RebatePO)
            {
                rebate = new ORMRebateBOImpl((RebatePO)discount.getDiscountRebate(), getContext());
                appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(rebate.getID());
            }
            appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(promotionUUID);
            Money netAmount = Money.NOT_AVAILABLE;
            // The net and gross lookups are keyed by promotion UUID, so discounts that share a
            // UUID report the same amounts.
            Money appliedNetDiscount = getCalculationResultView().getAppliedDiscountNetAmount(promotionUUID);
            if (appliedNetDiscount != null && appliedNetDiscount.isAvailable())
            {
                // The amount is negated for the same reason as in getValue. An unavailable or null
                // lookup leaves NOT_AVAILABLE.
                netAmount = new Money(appliedNetDiscount.getCurrencyMnemonic(), appliedNetDiscount.getValue().negate());
            }

            Money grossAmount = Money.NOT_AVAILABLE;
            Money appliedGrossDiscount = getCalculationResultView().getAppliedDiscountGrossAmount(promotionUUID);
            if (appliedGrossDiscount != null && appliedGrossDiscount.isAvailable())
            {
                // The gross amount is negated the same way as the net amount, and an unavailable
                // or null lookup leaves NOT_AVAILABLE.
                grossAmount = new Money(appliedGrossDiscount.getCurrencyMnemonic(), appliedGrossDiscount.getValue()
                                .negate());
            }

            appliedRebateBOs.add(new AppliedRebateBOImpl(appliedRebateID.toString(), getContext(), rebate, discount
                            .getPromotionID(), netAmount, grossAmount, discount.getDiscountDescription(), discount.getCode(),
                            discount.getDiscountType()));
        }
    }

    private String extractPromotionUUID(String id, String delimiter)
    {
        // The limit of 2 splits only at the first delimiter, so the UUID is the text before the
        // first "-". An ID that starts with "-" yields an empty string. The delimiter is read as a
        // regular expression by String.split.
        String[] split = id.split(delimiter, 2);
        // A length of 1 means the delimiter was not found.
        if (split.length == 1)
        {
            Logger.warn(this, "String '{}' doesn't contain delimiter '{}'. The first 24 characters of '{}' are returned as promotion UUID.", id, delimiter, id);
            // IDs without the delimiter must be at least 24 characters long, or substring throws
            // StringIndexOutOfBoundsException.
            return id.substring(0, 24);
        }

        return split[0];
    }

    /**
     * This is passed straight through from the calculation result view, without the sign flip
     * applied by getValue.
     */
    public Collection<? extends AppliedTax> getOrderShippingRebatesGroupedByTaxRate()
    {
        return this.getCalculationResultView().getOrderShippingRebatesGroupedByTaxRate();
    }
}
