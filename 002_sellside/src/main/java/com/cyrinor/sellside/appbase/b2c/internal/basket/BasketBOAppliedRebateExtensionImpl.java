/*
 * Reads rebate figures from the extended basket's calculation result view and reshapes them for
 * callers. Every getter fetches the view again through getCalculationResultView, and this class
 * keeps no state besides the extended basket. The total getters pass one view figure through
 * getValue, which flips its sign and turns a missing figure into Money.NOT_AVAILABLE. The
 * applied-rebate getters filter the view's discount items by promotion code in addDiscountToList,
 * then turn each kept item into an AppliedRebateBOImpl in addAppliedRebateBOFromDiscount. The
 * code-based net and gross sums build on those lists, and getDynamicDiscountMessages orders
 * localized messages by a position parsed from each item ID.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOAppliedRebateExtension;
import com.cyrinor.component.basket.orm.internal.BasketBOImpl;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.message.DynamicMessageHandler;
import com.cyrinor.component.marketing.internal.promotion.AppliedRebateBOImpl;
import com.cyrinor.component.marketing.internal.promotion.ORMRebateBOImpl;
import com.cyrinor.component.marketing.internal.rebate.RebatePO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.RebateBO;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Class BasketBOAppliedRebateExtensionImpl.
 *
 *
 */
public class BasketBOAppliedRebateExtensionImpl extends AbstractBusinessObjectExtension<BasketBOImpl> implements
                BasketBOAppliedRebateExtension<BasketBOImpl>
{

    /**
     * Id separator for applied rebate ids.
     */
    private static final String APPLIED_REBATE_ID_SEPARATOR = "_";

    /**
     * The Constructor for the extension.
     *
     * @param extensionID
     *            the extension id
     * @param extendedObject
     *            the extended object
     */
    public BasketBOAppliedRebateExtensionImpl(final String extensionID, final BasketBOImpl extendedObject)
    {

        // The extended basket passed here is the source of the calculation result view that every
        // getter in this class reads.
        super(extensionID, extendedObject);
    }

    /**
     * Returns the messages in ascending order of the numeric position parsed from each item ID.
     * Items with equal positions keep the order in which the view returned them. Items whose
     * message comes back null are left out.
     */
    @Override
    public Collection<String> getDynamicDiscountMessages(final LocaleInformation locale)
    {
        final ArrayList<String> messages = new ArrayList<>();
        // Kept parallel to messages: the entry at index i is the position of the message at index
        // i. This lets the insertion loop below find where the next message belongs.
        final ArrayList<Integer> positions = new ArrayList<>();
        final Collection<ComputedDynamicMessageDiscountItem> dynamicMessageRebates = getCalculationResultView()
                        .getDynamicMessageDiscountItems();

        for (final ComputedDynamicMessageDiscountItem rebateItem : dynamicMessageRebates)
        {
            // the part of the id after the last separator is the message position
            String id = rebateItem.getID();
            // lastIndexOf gives -1 when there is no separator, so count becomes 0 and the whole ID
            // is parsed. Example: "B1_R7_3" has its last "_" at index 5, so count is 6 and the
            // substring is "3". A suffix that is not an integer makes new Integer throw
            // NumberFormatException, which ends the whole call.
            int count = id.lastIndexOf(APPLIED_REBATE_ID_SEPARATOR) + 1;
            id = id.substring(count);
            count = new Integer(id).intValue();

            // replace the placeholder
            final AppContext appContext = AppContextUtil.getCurrentAppContext();
            // The handler is looked up by name in the current application's context on every
            // iteration and cast to DynamicMessageHandler.
            final DynamicMessageHandler handler = (DynamicMessageHandler) appContext.getApp().getNamedObject(
                            "dynamicMessageHandler");

            // The rebate's localized "DynamicMessage" text for the given locale gets its
            // placeholders filled from the item's money and total quantity.
            final String message = handler.replaceMessagePlaceholders(rebateItem.getDiscountRebate().getLocalizedText(
                            "DynamicMessage", locale), rebateItem.getMoney(), rebateItem.getTotalQuantity(), locale);

            if (null != message)
            {
                int index = 0;
                // This linear scan finds the insertion point. Because the test is <=, a new entry
                // goes after existing entries with the same position. Example: with positions [1,
                // 3], a new 3 stops at index 2 and a new 2 stops at index 1.
                while (index < positions.size() && positions.get(index) <= count)
                {
                    index++;
                }
                // Both lists are inserted at the same index so they stay aligned for the next
                // iteration.
                positions.add(index, count);
                messages.add(index, message);
            }
        }

        return messages;
    }

    /**
     * Reads the view's product line item subtotal discount. Like each single-figure total below,
     * it returns the negated value or Money.NOT_AVAILABLE.
     */
    @Override
    public Money getItemValueRebatesTotal()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getPLISubTotalsDiscount());
    }

    @Override
    public Money getItemValueRebatesTotalNet()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getPLISubTotalsNetDiscount());
    }

    @Override
    public Money getItemValueRebatesTotalGross()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getPLISubTotalsGrossDiscount());
    }

    /**
     * Returns the figure with its sign reversed and its currency kept, so 5.00 becomes -5.00 and
     * -5.00 becomes 5.00. A null or unavailable figure yields Money.NOT_AVAILABLE instead of
     * throwing.
     */
    private Money getValue(final Money moneyValue)
    {
        Money amount = Money.NOT_AVAILABLE;
        if (moneyValue != null && moneyValue.isAvailable())
        {
            amount = new Money(moneyValue.getCurrencyMnemonic(), moneyValue.getValue().negate());
        }
        return amount;
    }

    /**
     * Reads the view's value promotion totals. These are separate from the item subtotal discounts
     * above and from the order value totals further down.
     */
    @Override
    public Money getValueRebatesTotal()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getValuePromotionsTotalAmount());
    }

    @Override
    public Money getValueRebatesTotalNet()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getValuePromotionsTotalNetAmount());
    }

    @Override
    public Money getValueRebatesTotalGross()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getValuePromotionsTotalGrossAmount());
    }

    /**
     * The item shipping, bucket shipping and basket shipping getters read three different view
     * figures: item-level, bucket-level and order-level shipping promotions.
     */
    @Override
    public Money getItemShippingRebatesTotal()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getItemShippingPromotionsTotalAmount());
    }

    @Override
    public Money getItemShippingRebatesTotalNet()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getItemShippingPromotionsTotalNetAmount());
    }

    @Override
    public Money getItemShippingRebatesTotalGross()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getItemShippingPromotionsTotalGrossAmount());
    }

    /**
     * Get the Shipping Rebates BucketShippingRebatesTotal.
     *
     * @return The Shipping Rebate Total as a Money.
     */
    @Override
    public Money getBucketShippingRebatesTotal()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getBucketShippingPromotionsTotalAmount());
    }

    /**
     * Get the Shipping Rebates BucketShippingNetRebatesTotal.
     *
     * @return The Shipping Net Rebate Total as a Money.
     */
    @Override
    public Money getBucketShippingRebatesTotalNet()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getBucketShippingPromotionsTotalNetAmount());
    }

    /**
     * Get the Shipping Rebates BucketShippingGrossRebatesTotal.
     *
     * @return The Shipping Gross Rebate Total as a Money.
     */
    @Override
    public Money getBucketShippingRebatesTotalGross()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getBucketShippingPromotionsTotalGrossAmount());
    }

    /**
     * The "Basket" shipping getters map to the view's order shipping promotion totals.
     */
    @Override
    public Money getBasketShippingRebatesTotal()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getOrderShippingPromotionsTotalAmount());
    }

    @Override
    public Money getBasketShippingRebatesTotalNet()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getOrderShippingPromotionsTotalNetAmount());
    }

    @Override
    public Money getBasketShippingRebatesTotalGross()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getOrderShippingPromotionsTotalGrossAmount());
    }

    /**
     * Basket value rebates come only in net and gross variants, read from the view's order value
     * promotion totals.
     */
    @Override
    public Money getBasketValueRebatesTotalNet()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getOrderValuePromotionsTotalNet());
    }

    @Override
    public Money getBasketValueRebatesTotalGross()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getOrderValuePromotionsTotalGross());
    }

    /**
     * Get the Shipping Rebates TotalShippingRebates.
     *
     * @return The Shipping Rebate Total as a Money.
     */
    @Override
    public Money getShippingRebatesTotal()
    {
        // These read the view's overall shipping discount totals, not one of the item, bucket or
        // order shipping figures.
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getTotalShippingDiscounts());
    }

    /**
     * Get the NetTotal Shipping Rebates TotalNetShippingRebates.
     *
     * @return The Shipping Net Rebate Total as a Money.
     */
    @Override
    public Money getShippingRebatesTotalNet()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getTotalShippingNetDiscounts());
    }

    /**
     * Get the GrossTotal Shipping Rebates TotalGrossShippingRebates.
     *
     * @return The Shipping Gross Rebate Total as a Money.
     */
    @Override
    public Money getShippingRebatesTotalGross()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getTotalShippingGrossDiscounts());
    }

    /**
     * Reads the view's total of all discounts.
     */
    @Override
    public Money getRebatesTotal()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getTotalDiscounts());
    }

    @Override
    public Money getRebatesTotalNet()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getTotalDiscountsNet());
    }

    @Override
    public Money getRebatesTotalGross()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getValue(crv.getTotalDiscountsGross());
    }

    /**
     * Sums the net amounts of the rebates returned by getAppliedRebates(campaignCode). Only
     * discounts with a non-blank code count, and a null or blank campaignCode accepts every such
     * code. Those amounts were already sign-flipped when the rebate objects were built.
     * Unavailable amounts are skipped, and the result stays NOT_AVAILABLE if none is available.
     * Example: net amounts 2.00 and 3.00 give 5.00 in the first amount's currency.
     */
    @Override
    public Money getRebatesTotalNet(final String campaignCode)
    {
        Money rebatesTotalAmount = Money.NOT_AVAILABLE;
        for (final AppliedRebateBO appliedRebate : getAppliedRebates(campaignCode))
        {
            if (appliedRebate.getAmountNet().isAvailable())
            {
                if (!rebatesTotalAmount.isAvailable())
                {
                    // the first available amount starts the sum
                    rebatesTotalAmount = new Money(appliedRebate.getAmountNet().getCurrencyMnemonic(), appliedRebate
                                    .getAmountNet().getValue());
                    // Skips the addition so the amount that started the sum is not counted twice.
                    continue;
                }
                rebatesTotalAmount = new Money(rebatesTotalAmount.getCurrencyMnemonic(), rebatesTotalAmount.getValue()
                                .add(appliedRebate.getAmountNet().getValue()));
            }
        }
        return rebatesTotalAmount;
    }

    /**
     * Same summing as the net variant, but with each rebate's gross amount.
     */
    @Override
    public Money getRebatesTotalGross(final String campaignCode)
    {
        Money rebatesTotalAmount = Money.NOT_AVAILABLE;
        for (final AppliedRebateBO appliedRebate : getAppliedRebates(campaignCode))
        {
            if (appliedRebate.getAmountGross().isAvailable())
            {
                if (!rebatesTotalAmount.isAvailable())
                {
                    // the first available amount starts the sum
                    rebatesTotalAmount = new Money(appliedRebate.getAmountGross().getCurrencyMnemonic(), appliedRebate
                                    .getAmountGross().getValue());
                    continue;
                }
                rebatesTotalAmount = new Money(rebatesTotalAmount.getCurrencyMnemonic(), rebatesTotalAmount.getValue()
                                .add(appliedRebate.getAmountGross().getValue()));
            }
        }
        return rebatesTotalAmount;

    }

    /**
     * The one-argument helper passes no filter, so discounts with and without codes are both
     * returned.
     */
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemValueRebates()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountsOnItemItems());
    }

    /**
     * false keeps only discounts with a null or blank code, and true keeps only discounts with a
     * non-blank code, of any value.
     */
    @Override
    public Collection<? extends AppliedRebateBO> getAppliedItemValueRebates(final boolean promotionCodeBased)
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountsOnItemItems(),
                new Boolean(promotionCodeBased), null);
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedBasketValueRebates()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountsOnOrderValueItems());
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedBasketValueRebates(final boolean promotionCodeBased)
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountsOnOrderValueItems(),
                new Boolean(promotionCodeBased), null);
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedBasketShippingRebates()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountsOnOrderShippingItems());
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebates()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountsOnShippingItems());
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebates(final boolean promotionCodeBased)
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountsOnShippingItems(), new Boolean(
                promotionCodeBased), null);
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedRebates()
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountItems());
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedRebates(final String promotionCode)
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        // Keeps discounts whose code equals promotionCode exactly and case-sensitively. A null or
        // blank promotionCode accepts any non-blank code.
        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountItems(), new Boolean(true), promotionCode);
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedRebates(final boolean promotionCodeBased)
    {
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();

        return getAppliedPromotionsByDiscountGroup(crv.getAppliedDiscountItems(), new Boolean(promotionCodeBased), null);
    }

    /**
     * Collects distinct non-blank codes in first-seen order. The duplicate check compares the
     * untrimmed code, so "A" and " A" are both kept. A null item collection gives an empty list.
     */
    @Override
    public Collection<String> getAssignedPromoCodes()
    {
        final Collection<String> result = new ArrayList<String>();
        final LineItemCtnrCalculationResultView crv = getCalculationResultView();
        final Collection<ComputedDiscountItem> discounts = crv.getAppliedDiscountItems();
        if (discounts != null)
        {
            for (final ComputedDiscountItem discount : discounts)
            {
                if (discount.getCode() != null && !discount.getCode().trim().isEmpty() && !result.contains(discount.getCode()))
                {
                    result.add(discount.getCode());
                }
            }
        }
        return result;
    }

    /**
     * Passed straight through from the view without sign changes, unlike the Money totals.
     */
    @Override
    public Collection<? extends AppliedTax> getBasketRebatesGroupedByTaxRate()
    {
        return getCalculationResultView().getOrderRebatesGroupedByTaxRate();
    }

    /**
     * Gets the result view with all lines.
     *
     * @return the calculation result view
     */
    protected LineItemCtnrCalculationResultView getCalculationResultView()
    {
        // Nothing is cached, so each getter sees the basket's current view, and a single call can
        // read it several times.
        final BasketBOImpl basket = getExtendedObject();
        return basket.getCalculationResultView();
    }

    /**
     * Gets the applied campaigns by type.
     *
     * @param discounts
     *            list of rebate view objects
     * @return the applied campaigns by type
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(
                    final Collection<ComputedDiscountItem> discounts)
    {
        // Null for both filters makes addDiscountToList accept every discount.
        return getAppliedPromotionsByDiscountGroup(discounts, null, null);
    }

    /**
     * Gets the applied campaigns by type.
     *
     * @param discounts
     *            list of rebate view objects
     * @param promotionCodeBased
     *            a flag to indicate if the PromoCode based discount should be get
     * @param promotionCodeEquality
     *            If the code should be this
     * @return the applied campaigns by type
     */
    private Collection<? extends AppliedRebateBO> getAppliedPromotionsByDiscountGroup(
                    final Collection<ComputedDiscountItem> discounts, final Boolean promotionCodeBased,
                    final String promotionCodeEquality)
    {
        // The result is never null: a null discount collection gives an empty list.
        final ArrayList<AppliedRebateBO> appliedRebateBOs = new ArrayList<>();
        if (discounts != null)
        {
            for (final ComputedDiscountItem discount : discounts)
            {
                // If the discount is promotioncode based, the code should not be empty
                if (addDiscountToList(discount.getCode(), promotionCodeBased, promotionCodeEquality))
                {
                    // Items without a promotion ID are dropped inside this call, so the result can
                    // be shorter than the input.
                    addAppliedRebateBOFromDiscount(appliedRebateBOs, discount);
                }
            }
        }
        return appliedRebateBOs;
    }

    private boolean addDiscountToList(final String code, final Boolean promotionCodeBased,
                    final String promotionCodeEquality)
    {
        // A null flag means no filtering at all.
        if (promotionCodeBased == null)
        {
            return true;
        }
        else if (!promotionCodeBased.booleanValue())
        {
            // false accepts only discounts without a code, with whitespace-only codes counting as
            // none.
            return (code == null || code.trim().isEmpty()) ? true : false;
        }
        else
        {
            // true needs a non-blank code plus either no equality filter or an exact match.
            // Example: code "SAVE10" against filter "save10" is rejected, and against a blank
            // filter it is accepted.
            return (code != null && !code.trim().isEmpty())
                            && (promotionCodeEquality == null || promotionCodeEquality.trim().isEmpty() || code
                                            .equals(promotionCodeEquality));
        }
    }

    private void addAppliedRebateBOFromDiscount(final ArrayList<AppliedRebateBO> appliedRebateBOs,
                    final ComputedDiscountItem discount)
    {

        // A discount without a promotion ID produces no applied rebate.
        if (null != discount.getPromotionID())
        {
            // The ID becomes basketID_rebateID_promotionUUID for RebatePO discounts and
            // basketID_promotionUUID otherwise, for example "B1_R7_P9" or "B1_P9".
            StringBuffer appliedRebateID = new StringBuffer(getExtendedObject().getID());

            // rebate stays null for discounts that are not backed by a RebatePO, and that null is
            // handed to AppliedRebateBOImpl.
            RebateBO rebate = null;
            String promotionUUID;
            // check if the discount rebate is a RebatePO
            if ((discount.getDiscountRebate() != null) && (discount.getDiscountRebate() instanceof RebatePO))
            {
                // RebatePO
                rebate = new ORMRebateBOImpl((RebatePO) discount.getDiscountRebate(), this.getContext());
                // Appends the rebate's ID before the promotion UUID that is appended after this
                // branch.
                appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(rebate.getID());
                // set promotion UUID
                final PersistentObjectBOExtension poExtension = (PersistentObjectBOExtension) rebate.getPromotionBO().getExtension(
                                PersistentObjectBOExtension.class);
                // The UUID comes from the persistent object behind the rebate's promotion, reached
                // through its PersistentObjectBOExtension.
                promotionUUID = poExtension.getPersistentObject().getUUID();
            }
            else
            {
                // extract promotion UUID from ComputedDiscountItem ID
                promotionUUID = extractPromotionUUID(discount.getID(), "-");
            }
            appliedRebateID.append(APPLIED_REBATE_ID_SEPARATOR).append(promotionUUID);

            Money netAmount = Money.NOT_AVAILABLE;
            // Amounts are looked up by promotion UUID, not by discount item, so two items of one
            // promotion get the same net and gross amounts.
            final Money appliedNetDiscount = getCalculationResultView().getAppliedDiscountNetAmount(promotionUUID);
            if (appliedNetDiscount != null && appliedNetDiscount.isAvailable())
            {
                // Negated the same way getValue does, so these amounts match the sign of the
                // class's totals.
                netAmount = new Money(appliedNetDiscount.getCurrencyMnemonic(), appliedNetDiscount.getValue().negate());
            }

            Money grossAmount = Money.NOT_AVAILABLE;
            final Money appliedGrossDiscount = getCalculationResultView().getAppliedDiscountGrossAmount(promotionUUID);
            if (appliedGrossDiscount != null && appliedGrossDiscount.isAvailable())
            {
                grossAmount = new Money(appliedGrossDiscount.getCurrencyMnemonic(), appliedGrossDiscount.getValue().negate());
            }

            // The discount's promotion ID, description, code and type are copied onto the applied
            // rebate together with the computed ID and amounts.
            appliedRebateBOs.add(new AppliedRebateBOImpl(appliedRebateID.toString(), this.getContext(), rebate, discount
                            .getPromotionID(), netAmount, grossAmount, discount.getDiscountDescription(), discount.getCode(),
                            discount.getDiscountType()));
        }
    }

    /**
     * Extracts the promotion UUID from the ComputedDiscountItem ID.
     *
     * @param id
     *            ComputedDiscountItem ID.
     * @param delimiter
     *            delimiter used to split the ComputedDiscountItem ID.
     * @return the extracted promotion UUID.
     */
    private String extractPromotionUUID(final String id, final String delimiter)
    {
        // With limit 2 the split yields at most two parts, so only the first delimiter matters.
        // Example: "abc-def-ghi" gives "abc" and "def-ghi".
        final String[] split = id.split(delimiter, 2); // split ComputedDiscountItem ID at the first
                                                       // occurrence of the given delimiter

        if (split.length == 1)
        {
            // The ID is passed twice because the message has three placeholders.
            Logger.warn(this, "String '{}' doesn't contain delimiter '{}'. "
                            + "The first 24 characters of '{}' are returned as promotion UUID.", new Object[] { id, delimiter, id });
            // substring needs at least 24 characters; a shorter ID without the delimiter makes it
            // throw StringIndexOutOfBoundsException.
            return id.substring(0, 24);
        }

        // Returns the part before the first delimiter, with no further length check.
        return split[0];
    }

    /**
     * Passed straight through from the view, like getBasketRebatesGroupedByTaxRate.
     */
    @Override
    public Collection<? extends AppliedTax> getShippingRebatesGroupedByTaxRate()
    {
        return getCalculationResultView().getOrderShippingRebatesGroupedByTaxRate();
    }

}
