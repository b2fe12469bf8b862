/*
 * Answers price, discount, tax, shipping, surcharge, gift, warranty, configuration and payment
 * questions about a line item container by reading cells of a gross-based calculation result
 * through the wrapped _delegate view. Each getter picks a group, subgroup or group set declared in
 * GrossBasedCalculation_V3, then either fetches one cell by id or returns the whole group, and
 * money cells are turned into Money through helper. Most getters without a net or gross qualifier
 * forward to their gross twin, and isNet reports false to match. A ProductLineItem is mapped to
 * its ComputedProductLineItem by UUID, mostly through getPLI over the FILTERED_PLIS group, while
 * warranty and configuration children are reached through their parents in ROOT_PLIS. The sums
 * built in this class start from Money.NOT_AVAILABLE and let the first available amount seed the
 * result before adding the rest, so an empty input yields NOT_AVAILABLE.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.calculation.ComputedPaymentInstrumentItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedTaxItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedTaxItemImpl;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.GrossBasedCalculation_V3;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.LineItemCtnrCalculationResultViewProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

/**
 * View interface proxy for calculation results of a LineItemCtnr for gross based calculation.
 * 
 */
@SuppressWarnings("deprecation")
public class GrossBasedLineItemCtnrCalculationResultView_V3 extends LineItemCtnrCalculationResultViewProxy
{

    /**
     * InvalidationHandler for caching.
     */
    protected BusinessObjectInvalidationHandler _invalidationHandler = new BusinessObjectInvalidationHandler();

    /**
     * Filler for both constructor arguments of the ComputedTaxItemImpl objects built in
     * getPLISurchargeTaxCostItems and getShippingBucketSurchargeTaxCostItem; those tax items are
     * created here rather than read from the delegate, so only their money and percentage carry
     * values from the calculation.
     */
    private static final String NOT_DEFINED = "n.d.";

    /**
     * Constructor.
     * 
     * @param delegate
     *            enclosed , wrapped calculation result view
     */
    public GrossBasedLineItemCtnrCalculationResultView_V3(final BaseCalculationResultView delegate)
    {
        // Every lookup below goes through the superclass's _delegate, so the wrapped view is the
        // single source of all values; apart from the invalidation handler field this class holds
        // no state of its own.
        super(delegate);
    }

    /**
     * FILTERED_PLIS is also the group that getPLI, getTaxRate, getPLISubTotalsTax and the shipping
     * bucket scans test against, so a computed item outside it is not found by those per-item
     * lookups.
     */
    @Override
    public Collection<ComputedProductLineItem> getComputedProductLineItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PLI.FILTERED_PLIS);
    }

    /**
     * returns computed single base price of PLI. For product: Search in subgroup "prices" for ComputedItems of Type
     * ComputedMoneyItem
     */
    @Override
    public Money getPLISingleBasePrice(final String id)
    {
        // Unqualified getters resolve to the gross variant in this gross-based view; changing such
        // a forward changes what every caller of the mode-neutral interface receives.
        return getPLISingleBaseGrossPrice(id);
    }

    /**
     * Reads the SINGLE_BASE_NET_PRICES cell whose id is the computed line item id; the cast
     * expects every cell of that group to be a ComputedMoneyItem, and helper turns it into Money.
     */
    @Override
    public Money getPLISingleBaseNetPrice(final String id)
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.SINGLE_BASE_NET_PRICES, id));
    }

    /**
     * In this view the group without a NET suffix holds the gross single base price, which is why
     * the net getter above has to name its group explicitly.
     */
    @Override
    public Money getPLISingleBaseGrossPrice(final String id)
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.SINGLE_BASE_PRICES, id));
    }

    /**
     * returns discounted single base price of PLI. For product: Search in subgroup "prices" for ComputedItems of Type
     * ComputedMoneyItem
     */
    @Override
    public Money getPLIDiscountedSingleBasePrice(final String id)
    {
        // Same forwarding rule as getPLISingleBasePrice: the discounted single base price is the
        // gross one here.
        return getPLIDiscountedSingleBaseGrossPrice(id);
    }

    @Override
    public Money getPLIDiscountedSingleBaseNetPrice(final String id)
    {
        // The discounted net single base price comes from a PLI group keyed by the computed line
        // item id.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_NET_PRICES, id));
    }

    @Override
    public Money getPLIDiscountedSingleBaseGrossPrice(final String id)
    {
        // Gross twin of the net lookup above; both use the same line item id as key into parallel
        // groups.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_PRICES, id));
    }

    @Override
    public Money getPLIDiscountedSingleBasePriceRemainder(final String id)
    {
        // Forwards to the gross remainder, which is read from a different calculation section than
        // the net remainder.
        return getPLIDiscountedSingleBaseGrossPriceRemainder(id);
    }

    @Override
    public Money getPLIDiscountedSingleBaseNetPriceRemainder(final String id)
    {
        // The net remainder lives in a PLI group while the gross remainder below comes from a
        // PROMOTION group; both are keyed by the line item id.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_REMAINDER_NET, id));
    }

    @Override
    public Money getPLIDiscountedSingleBaseGrossPriceRemainder(final String id)
    {
        // Read from the promotion section of the calculation rather than the PLI section, unlike
        // most per-line-item prices in this class.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER, id));
    }

    /**
     * returns computed discounted price of PLI. For product: Search in subgroup "prices" for ComputedItems of Type
     * ComputedMoneyItem
     */
    @Override
    public Money getPLIDiscountedPrice(final String id)
    {
        // Reads the same PLI.GROSS_PRICES cell as getPLIGrossPricesWithDiscounts;
        // getLineItemGrossPrice returns this value and getLineItemNetPrice subtracts the line item
        // tax from it.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PLI.GROSS_PRICES,
                        id));
    }

    /**
     * returns all computed discounts on item of PLI. Search in subgroup "DISCOUNTS_ONITEM" for ComputedItems of Type
     * ComputedMoneyItems. Not only percentage based, so not using {@link #getAppliedDiscountItems(String)}
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIDiscountsOnItemItems()
    {
        // Each cell of this group is what getAppliedDiscountGrossAmount returns when called with
        // that cell's id.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNT_AMOUNTS);
    }

    /**
     * returns sub totals of LineItems
     * 
     */
    @Override
    public Collection<ComputedMoneyItem> getPLISubTotalItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PLI.SUBTOTALS);
    }

    /**
     * returns all computed Taxrates of PLI. Search in subgroup "TAXRATES" for ComputedItems of Type
     * ComputedPercentageItem
     */
    @Override
    public Collection<ComputedPercentageItem> getPLITaxRateItems()
    {
        // Cells are keyed by computed line item id; getTaxRate, getShippingTaxesGroupedByTaxRate
        // and the surcharge tax builders read single cells of this group by that id.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PLI.TAX_RATES);
    }

    @Override
    public Money getPLITaxPriceItem(final String id)
    {
        // Single-cell form of getPLITaxPriceItems; getPLISubTotalsTax(ComputedProductLineItem)
        // reads the same cell but only after checking the item's group.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PLI.TAX_PRICES,
                        id));
    }

    @Override
    public Collection<ComputedPercentageItem> getPLITaxIncludedRateItems()
    {
        // No tax-included rate group is read in this gross view, so callers get an immutable empty
        // list rather than null.
        return Collections.emptyList();
    }

    /**
     * returns all computed Taxvalues of PLI. For product: Search in subgroup "TAXPRICES" for ComputedItems of Type
     * MoneyItem
     */
    @Override
    public Collection<ComputedMoneyItem> getPLITaxPriceItems()
    {
        // Whole-group form of getPLITaxPriceItem, one tax cell per filtered line item.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PLI.TAX_PRICES);
    }

    /**
     * returns computed subtotals discount of PLI for configured Mode. Only item specific promotion will effect this.
     * Search in subgroup "SUBTOTAL_DISCOUNT_NET/GROSS" for ComputedItem of type ComputedMoneyItem
     * 
     * @return amount in currency of order., Money.NA if not data exist
     */
    @Override
    public Money getPLISubTotalsDiscount()
    {
        // Forwards to the gross subtotal discount.
        return getPLISubTotalsGrossDiscount();
    }

    @Override
    public Money getPLISubTotalsNetDiscount()
    {
        // Subtotal discount cells are read without an id, so they are single order-level cells
        // rather than per-line-item values.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT_NET));
    }

    @Override
    public Money getPLISubTotalsGrossDiscount()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT));
    }

    /**
     * returns computed subtotals tax of PLI for configured Mode. Any discount promotion will effect this. Search in
     * subgroup "TAX_NET/GROSS_SUBTOTALS" for ComputedItem of type ComputedMoneyItem
     */
    @Override
    public Money getPLISubTotalsTax()
    {
        // Only one subtotal tax cell is read; unlike the discounts there is no separate net or
        // gross tax getter in this view.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PLI.SUBTOTALS_TAX));
    }

    /**
     * returns all discount on item applied to PLIs. Search in subgroup "DISCOUNT_ONITEM" for ComputedItems of Type
     * ComputedDiscountItems
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnItemItems()
    {
        // Discounts applied on items; getAppliedDiscountOnItemItems filters this group down to one
        // line item.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONITEM);
    }

    /**
     * returns all discount on order value applied to PLIs. Search in subgroup "DISCOUNT_ONORDERVALUE" for ComputedItems
     * of Type ComputedDiscountItems
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderValueItems()
    {
        // Discounts applied on the order value, read as a whole group without any per-item
        // filtering.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONORDERVALUE);
    }

    /**
     * returns all discount on shipping applied to PLIs. Search in subgroup "DISCOUNT_ONSHIPPING" for ComputedItems of
     * Type ComputedDiscountItems
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingItems()
    {
        // Source collection for the shipping discount filters
        // getAppliedDiscountsOnOrderShippingItems, getAppliedDiscountsOnShippingBucket and
        // getAppliedDiscountOnShippingItems.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONSHIPPING);
    }

    /**
     * returns all discount on order shipping applied to PLIs. Shipping discounts that depend on a shipping bucket or on
     * line items won't be counted. Search in subgroup "DISCOUNT_ONSHIPPING" for ComputedItems of Type
     * ComputedDiscountItems.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderShippingItems()
    {
        // Discounts, buckets and filtered line items are fetched once before the loop, so every
        // shipping discount is tested against the same collections and the delegate is not queried
        // per discount.
        Collection<ComputedDiscountItem> cdosis = getAppliedDiscountsOnShippingItems();
        Collection<ComputedDiscountItem> cdoosis = new ArrayList<>();
        Collection<ComputedShippingBucketItem> csbis = getShippingBucketItems();
        Collection<ComputedProductLineItem> cplis = getComputedProductLineItems();
        boolean dependsOnShippingBucketOrItem = false;
        for (ComputedDiscountItem cdi : cdosis)
        {
            // The flag is declared outside the loop, so it has to be reset for each discount;
            // without the reset one bucket-bound discount would make every later discount count as
            // bound too and drop it.
            dependsOnShippingBucketOrItem = false;
            // check if the discount depends on a shipping bucket
            for (ComputedShippingBucketItem csbi : csbis)
            {
                // Membership is decided by contains on the discount's dependency collection, so it
                // relies on equality between the dependency entries and the bucket items fetched
                // above.
                if (cdi.getDependsOn().contains(csbi))
                {
                    dependsOnShippingBucketOrItem = true;
                    break;
                }
            }
            // check for line items
            if (!dependsOnShippingBucketOrItem)
            {
                // Line items are only scanned when no bucket matched, since a single match already
                // excludes the discount.
                for (ComputedProductLineItem cpli : cplis)
                {
                    if (cdi.getDependsOn().contains(cpli))
                    {
                        dependsOnShippingBucketOrItem = true;
                        break;
                    }
                }
            }
            // if no shipping buckets or line items have been found, depends on order
            if (!dependsOnShippingBucketOrItem)
            {
                // Example: with shipping discounts D1 depending on bucket B, D2 on line item L and
                // D3 on neither, only D3 is added and returned.
                cdoosis.add(cdi);
            }
        }
        return cdoosis;
    }

    /**
     * returns all discount items applied to PLI for configured Mode. Search in subgroup
     * "PROMOTIONS_DISCOUNT_NET/GROSS_APPLIED_DISCOUNTS" for ComputedItem of Type ComputedDiscountItem
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountItems()
    {
        // Whole group of applied discounts; getAppliedDiscountItems(String) narrows discounts to
        // one id through helper.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS);
    }

    /**
     * returns computed applied discount of PLI for configured Mode.
     */
    @Override
    public Money getAppliedDiscountAmount(final String id)
    {
        return getAppliedDiscountGrossAmount(id);
    }

    @Override
    public Money getAppliedDiscountNetAmount(final String id)
    {
        // The net amount is searched in three groups in a fixed order and the first available
        // result wins: shipping PLI net discounts, then net order-value discounts, then the PLI
        // net discount sums.
        Money amount = Money.NOT_AVAILABLE;
        amount = helper.sumPromotionDiscounts(id, amount,
                        _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_PRICES_DISCOUNT_NET));
        // Returning early keeps a later group from adding onto an amount already found; the amount
        // handed to the next call is therefore still NOT_AVAILABLE.
        if (amount.isAvailable())
        {
            return amount;
        }
        amount = helper.sumPromotionDiscounts(id, amount,
                        _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.PLI_NET_DISCOUNTS_ONORDERVALUE));
        if (amount.isAvailable())
        {
            return amount;
        }
        // Example: if neither earlier group gives an available value for the id, the PLI net
        // discount sums decide the result, which may itself stay NOT_AVAILABLE.
        amount = helper.sumPromotionDiscounts(id, amount,
                        _delegate.getComputedItems(GrossBasedCalculation_V3.PLI.DISCOUNT_NET_SUMS));
        return amount;
    }

    @Override
    public Money getAppliedDiscountGrossAmount(final String id)
    {
        // The gross amount is a single cell lookup by id, with no fallback chain like the net
        // variant above.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNT_AMOUNTS, id));
    }

    /**
     * returns total applied discount on PLI for configured Mode.
     */
    @Override
    public Money getAppliedDiscountAmountOnItem(final ProductLineItem pli, final String id)
    {
        return getAppliedDiscountGrossAmountOnItem(pli, id);
    }

    @Override
    public Money getAppliedDiscountGrossAmountOnItem(final ProductLineItem pli, final String id)
    {
        // helper receives the promotion id, the on-item and on-shipping discount groups, the
        // delegate and the computed line item that getPLI finds for the PLI's UUID.
        return helper.getAppliedDiscountAmountOnItem(id, GrossBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONITEM,
                        GrossBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONSHIPPING, _delegate, getPLI(pli.getUUID()));
    }

    @Override
    public Money getAppliedDiscountNetAmountOnItem(final ProductLineItem pli, final String id)
    {
        // Net twin of the call above, passing the PLI net discount sums and the shipping PLI net
        // discount prices instead.
        return helper.getAppliedDiscountAmountOnItem(id, GrossBasedCalculation_V3.PLI.DISCOUNT_NET_SUMS,
                        GrossBasedCalculation_V3.SHIPPING.PLI_PRICES_DISCOUNT_NET, _delegate, getPLI(pli.getUUID()));
    }

    /**
     * returns the total applied discount for an item.
     */
    @Override
    public Money getAppliedDiscountAmountOnItem(final String id)
    {
        return getAppliedDiscountGrossAmountOnItem(id);
    }

    /**
     * returns the net total applied discount for an item.
     */
    @Override
    public Money getAppliedDiscountNetAmountOnItem(final String id)
    {
        // Sums every available cell of DISCOUNT_NET_SUMS that carries this id; unavailable cells
        // are skipped, and with none available the result stays NOT_AVAILABLE.
        Money amount = Money.NOT_AVAILABLE;
        final Collection<ComputedMoneyItem> computedItems = _delegate.getComputedItems(
                        GrossBasedCalculation_V3.PLI.DISCOUNT_NET_SUMS, id);
        for (final ComputedMoneyItem computedMoneyItem : computedItems)
        {
            if (computedMoneyItem.getMoney().isAvailable())
            {
                if (!amount.isAvailable())
                {
                    // The first available cell seeds the sum and fixes its currency mnemonic.
                    amount = new Money(computedMoneyItem.getMoney().getCurrencyMnemonic(), computedMoneyItem.getMoney()
                                    .getValue());
                }
                else
                {
                    // Later cells are added as BigDecimal values under the first cell's currency
                    // mnemonic; example: cells of 2.50 and 1.25 give 3.75 in the first cell's
                    // currency.
                    amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(
                            computedMoneyItem.getMoney().getValue()));
                }
            }
        }
        return amount;
    }

    /**
     * returns total applied discount on PLI for configured Mode.
     */
    @Override
    public Money getAppliedDiscountGrossAmountOnItem(final String id)
    {
        // The gross counterpart reads one DISCOUNT_SUMS cell by id instead of summing several
        // cells.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.PLI.DISCOUNT_SUMS, id));
    }

    /**
     * returns all discounts on order applied to PLI. Search in subgroup "DISCOUNT_ONORDER" for ComputedMoneyItem having
     * same id as PLI
     * 
     * @param id
     *            id of CPLI.
     */
    private Money getAppliedDiscountAmountOnOrder(final String id)
    {
        // Called by getAppliedDiscountAmountOnOrder(ProductLineItem) once the PLI has been mapped
        // to its computed id.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.PLI.DISCOUNT_SUMS_ONORDER, id));
    }

    /**
     * returns all discounts on PLI
     * 
     * @param pli
     */
    @Override
    public Money getAppliedDiscountAmountOnItem(final ProductLineItem pli)
    {
        // The ProductLineItem is mapped to its computed item by UUID; a PLI with no computed item
        // gets NOT_AVAILABLE instead of a lookup with an id.
        final ComputedProductLineItem cpli = getPLI(pli.getUUID());
        if (cpli != null)
        {
            return getAppliedDiscountAmountOnItem(cpli.getID());
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getAppliedDiscountNetAmountOnItem(final ProductLineItem pli)
    {
        final ComputedProductLineItem cpli = getPLI(pli.getUUID());
        if (cpli != null)
        {
            // The net sum is only returned when the gross discount sum for the item is available,
            // so an item without a gross discount cell yields NOT_AVAILABLE even if net cells
            // exist for it.
            final Money baseDiscount = getAppliedDiscountAmountOnItem(cpli.getID());
            if (baseDiscount != null && baseDiscount.isAvailable())
            {
                return getAppliedDiscountNetAmountOnItem(cpli.getID());
            }
        }
        return Money.NOT_AVAILABLE;
    }

    private Money getAppliedDiscountNetAmountOnOrder(final String id)
    {
        // Net per-line-item order discounts come from DISCOUNT_PLI_NET_SUMS_ONORDER, the gross
        // ones from DISCOUNT_SUMS_ONORDER.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.PLI.DISCOUNT_PLI_NET_SUMS_ONORDER, id));
    }

    private Money getAppliedDiscountGrossAmountOnOrder(final String id)
    {
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.PLI.DISCOUNT_SUMS_ONORDER, id));
    }

    @Override
    public Money getAppliedDiscountGrossAmountOnItem(final ProductLineItem pli)
    {
        final ComputedProductLineItem cpli = getPLI(pli.getUUID());
        if (cpli != null)
        {
            // Same availability gate as the net variant; here the gated value and the returned
            // value come from the same gross DISCOUNT_SUMS cell.
            final Money baseDiscount = getAppliedDiscountAmountOnItem(cpli.getID());
            if (baseDiscount != null && baseDiscount.isAvailable())
            {
                return getAppliedDiscountGrossAmountOnItem(cpli.getID());
            }
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getAppliedDiscountAmountOnOrder(final ProductLineItem pli)
    {
        // Mapped by UUID as in the methods above; an unknown PLI gives NOT_AVAILABLE.
        final ComputedProductLineItem cpli = getPLI(pli.getUUID());
        if (cpli != null)
        {
            return getAppliedDiscountAmountOnOrder(cpli.getID());
        }
        return Money.NOT_AVAILABLE;
    }

    /**
     * There are currently no dependencies set between lineitem and single based price, so return an empty list here
     */
    @Override
    public Collection<ComputedMoneyItem> getPLISingleDiscountOnItemItems()
    {
        return Collections.emptyList();
    }

    /**
     * returns total computed applied discount on order value.
     */
    @Override
    public Money getOrderValueDiscount()
    {
        // Reads the same ORDER.VALUE_DISCOUNT cell as getOrderValuePromotionsTotalGross, so both
        // getters agree.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.ORDER.VALUE_DISCOUNT));
    }

    @Override
    public Money getOrderValuePromotionsTotalNet()
    {
        // Net order value promotions come from ORDER.VALUE_DISCOUNT_NET, a single cell without id.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.ORDER.VALUE_DISCOUNT_NET));
    }

    @Override
    public Money getOrderValuePromotionsTotalGross()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.ORDER.VALUE_DISCOUNT));
    }

    /**
     * Returns the dynamic message discounts applied to a LineItemCtnr
     */
    @Override
    public Collection<ComputedDynamicMessageDiscountItem> getDynamicMessageDiscountItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.DYNAMIC_MESSAGE_DISCOUNTS);
    }

    @Override
    public Collection<ComputedProductLineItem> getBonusProductOnGiftItems()
    {
        // Bonus products given as gifts; getAppliedDiscountOnGiftItems searches this group by PLI
        // UUID.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.BONUS_PRODUCTS_ONGIFT);
    }

    /**
     * Returns the net total applied discount on pli
     * 
     */
    @Override
    public Money getAppliedDiscountNetAmountOnOrder(final ProductLineItem pli)
    {
        // Mapped by UUID; the net on-order amount is then read from the net order-discount group,
        // and an unknown PLI gives NOT_AVAILABLE.
        final ComputedProductLineItem cpli = getPLI(pli.getUUID());
        if (cpli != null)
        {
            return getAppliedDiscountNetAmountOnOrder(cpli.getID());
        }
        return Money.NOT_AVAILABLE;
    }

    /**
     * Return ComputedProductLineItems corresponding to BonusProducts on HiddenGift on LineItemCtn included in
     * BonusProductHiddenGifts Group.
     * 
     * @return if group empty Collection contents no items and size of 0
     */
    @Override
    public Collection<ComputedProductLineItem> getBonusProductOnHiddenGiftItems()
    {
        // Searched by getAppliedDiscountOnHiddenGiftItems for the hidden-gift bonus item matching
        // a PLI UUID.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.PROMOTION.BONUS_PRODUCTS_ONHIDDENGIFT);
    }

    /**
     * Returns the gross total applied discount on pli
     * 
     */
    @Override
    public Money getAppliedDiscountGrossAmountOnOrder(final ProductLineItem pli)
    {
        final ComputedProductLineItem cpli = getPLI(pli.getUUID());
        if (cpli != null)
        {
            // Gross on-order amount for the computed id; an unknown PLI falls through to
            // NOT_AVAILABLE below.
            return getAppliedDiscountGrossAmountOnOrder(cpli.getID());
        }
        return Money.NOT_AVAILABLE;

    }

    /**
     * Returns the line item shipping surcharges as ComputedShippingExtraChargeItems
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems()
    {
        // Line item surcharges; getPLISurchargeItems picks the ones for a single line item from
        // the same group set.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES);
    }

    /**
     * This returns the computed Items of Import Surcharges as ComputedShippingExtraChargeItems.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems()
    {
        // Import surcharges; getPLIImportSurchargeCostItem maps a surcharge's group within this
        // set onto the import surcharge cost groups.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES);
    }

    /**
     * This returns the computed Items of Shipping Surcharge Prices as MoneyItems.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIShippingSurchargeCostItems()
    {
        // Cost cells of line item surcharges; getItemShippingSurchargesCostsGross reduces the
        // cells for one line item to an amount.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS);
    }

    /**
     * This returns the computed Items of Import Surcharge Prices as MoneyItems.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIImportSurchargeCostItems()
    {
        // getDutiesAndSurchargesTotal sums the available amounts of this collection.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS);
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems()
    {
        // Bucket surcharge items, matched against grouped costs by shipping rule id in the
        // getShippingBucketSurcharge*CostTotalsByRuleDescription maps.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);
    }

    @Override
    public Collection<ComputedMoneyItem> getShippingBucketSurchargeCostItems()
    {
        // Bucket surcharge costs; getShippingBucketSurchargeGrossCostItem builds its group name
        // from this set's prefix.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGE_COSTS);
    }

    @Override
    public Collection<ComputedMoneyItem> getShippingBucketCostsItems()
    {
        // Scanned by getShippingBucketGrossCostsItem for a bucket id.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.BUCKET_PRICES);
    }

    private Collection<ComputedMoneyItem> getShippingBucketNetCostsItems()
    {
        // Net counterpart of getShippingBucketCostsItems, scanned by getShippingBucketNetCostsItem
        // for a bucket id.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.BUCKET_NET_PRICES);
    }

    @Override
    public ComputedShippingBucketItem getShippingBucketItem(final String ID)
    {
        // Cells of the BUCKETS group are keyed by bucket id.
        return (ComputedShippingBucketItem) _delegate.getComputedItem(GrossBasedCalculation_V3.SHIPPING.BUCKETS, ID);
    }

    @Override
    public Collection<ComputedShippingBucketItem> getShippingBucketItems()
    {
        // Scanned in getShippingBucketItem(ProductLineItem) and
        // getAppliedDiscountsOnOrderShippingItems to relate buckets to line items and discounts.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.BUCKETS);
    }

    /**
     * returns computed shipping price of PLI. For product: Search in subgroup "shipping" for ComputedItem of Type
     * ComputedMoneyItem
     */
    @Override
    public Money getPLIShippingCosts(final String id)
    {
        // Per-line-item shipping price keyed by the computed line item id; getShippingPLIPrice
        // reads the same cell but returns the raw item.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.PLI_PRICES, id));
    }

    /**
     * returns computed shipping tax Items of PLI. For product: Search in subgroup "shipping taxes" for ComputedItems of
     * Type ComputedMoneyItem
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIShippingTaxCosts()
    {
        // Cells keyed by line item id; getShippingTaxesGroupedByTaxRate(ComputedProductLineItem)
        // reads one of them.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.TAXES);
    }

    @Override
    public Collection<ComputedMoneyItem> getShippingSubTotals()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.SUBTOTALS);
    }

    /**
     * returns the computed Taxes of all Shipping Prices. For product: Search in subgroup "TAXES_TOTAL_SHIPPING" for
     * ComputedItem of Type ComputedMoneyItem, with ID = product.
     */
    @Override
    public Money getTotalShippingTaxes()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_TAX));
    }

    /**
     * returns the sum of the shipping taxes of the given line item, grouped by tax rate.
     */
    @Override
    public Money getTotalShippingTaxes(final ComputedProductLineItem cpli)
    {
        // The per-item collection holds at most one entry, the item's tax rate with its shipping
        // tax (see getShippingTaxesGroupedByTaxRate(ComputedProductLineItem)), and helper sums it.
        final Collection<ComputedTaxItem> taxes = getShippingTaxesGroupedByTaxRate(cpli);
        return helper.getSumTotalTaxes(taxes);
    }

    /**
     * returns the computed totals. Search in subgroup ... for ComputedItems of Type ComputedMoneyItem.
     * 
     * total ... Subgroup "total"
     */
    @Override
    public Collection<ComputedMoneyItem> getTotals()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V3.TOTAL.TOTALS);
    }

    /**
     * returns the computed shipping subtotal price of the order. Calculation depends on given Mode. If the configuration
     * is not valid, return Money.NotAvailable Search in subgroup "shipping" for ComputedItem of Type ComputedMoneyItem.
     */
    @Override
    public Money getTotalShippingAmountWithoutSurcharges()
    {
        return getTotalShippingAmountWithoutSurchargesGross();
    }

    @Override
    public Money getTotalShippingAmountWithoutSurchargesNet()
    {
        // Reads the same SHIPPING.TOTALS_NET cell as getNetShippingSubTotal, so both getters
        // agree.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_NET));
    }

    @Override
    public Money getTotalShippingAmountWithoutSurchargesGross()
    {
        // Same SHIPPING.TOTALS_GROSS cell as getGrossShippingSubTotal.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_GROSS));
    }

    /**
     * Returns the shipping bucket's total discount. Search in all positions the PLI are depending of bucket for
     * discounts.
     */
    @Override
    public Money getShippingBucketDiscountTotal(final ComputedShippingBucketItem csbi, final String id)
    {
        // Sums, for one promotion id, the discount on every line item the bucket depends on in the
        // FILTERED_PLIS group; dependencies of other types are skipped by the instanceof check.
        Money result = Money.NOT_AVAILABLE;
        Money amount;
        for (final ComputedItem ci : csbi.getDependsOn(GrossBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup()))
        {
            if (ci instanceof ComputedProductLineItem)
            {
                final ComputedProductLineItem cpli = (ComputedProductLineItem) ci;
                // Goes through the mode-neutral on-item getter, which resolves to the gross
                // on-item discount.
                amount = getAppliedDiscountAmountOnItem(cpli.getProductLineItem(), id);
                // Unavailable amounts are skipped: a bucket whose items are discounted 3.00 and
                // not at all gives 3.00, and one with no discounted item gives NOT_AVAILABLE.
                if (amount.isAvailable())
                {
                    if (result.isAvailable())
                    {
                        // Once the result is available, each further amount is added with
                        // MoneyHelper.add; before that the first amount simply replaces
                        // NOT_AVAILABLE.
                        result = MoneyHelper.add(amount, result);
                    }
                    else
                    {
                        result = amount;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Money getShippingBucketDiscountNetTotal(final ComputedShippingBucketItem csbi, final String id)
    {
        // Same walk as getShippingBucketDiscountTotal but with the net on-item discount, which
        // itself is only available where the gross on-item discount is.
        Money result = Money.NOT_AVAILABLE;
        Money amount;
        for (final ComputedItem ci : csbi.getDependsOn(GrossBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup()))
        {
            if (ci instanceof ComputedProductLineItem)
            {
                final ComputedProductLineItem cpli = (ComputedProductLineItem) ci;
                amount = getAppliedDiscountNetAmountOnItem(cpli.getProductLineItem(), id);
                if (amount.isAvailable())
                {
                    if (result.isAvailable())
                    {
                        result = MoneyHelper.add(amount, result);
                    }
                    else
                    {
                        result = amount;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Money getShippingBucketDiscountGrossTotal(final ComputedShippingBucketItem csbi, final String id)
    {
        // Gives the same result as getShippingBucketDiscountTotal, since both end in
        // getAppliedDiscountGrossAmountOnItem for each line item.
        Money result = Money.NOT_AVAILABLE;
        Money amount;
        for (final ComputedItem ci : csbi.getDependsOn(GrossBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup()))
        {
            if (ci instanceof ComputedProductLineItem)
            {
                final ComputedProductLineItem cpli = (ComputedProductLineItem) ci;
                amount = getAppliedDiscountGrossAmountOnItem(cpli.getProductLineItem(), id);
                if (amount.isAvailable())
                {
                    if (result.isAvailable())
                    {
                        result = MoneyHelper.add(amount, result);
                    }
                    else
                    {
                        result = amount;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingBucket(final ComputedShippingBucketItem csbi)
    {
        // Keeps shipping discounts that depend on this bucket and carry a rebate with a promotion;
        // the null checks drop discounts without rebate or promotion instead of failing on them.
        final Collection<ComputedDiscountItem> shippingBucketDiscounts = new ArrayList<>();
        for (final ComputedDiscountItem cdi : getAppliedDiscountsOnShippingItems())
        {
            if (cdi.getDependsOn().contains(csbi))
            {
                if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
                {
                    shippingBucketDiscounts.add(cdi);
                }
            }
        }
        return shippingBucketDiscounts;
    }

    @Override
    public ComputedShippingBucketItem getShippingBucketItem(final ProductLineItem pli)
    {
        // Linear scan over all buckets: the first bucket whose FILTERED_PLIS dependencies include
        // the computed line item is returned, null if none does.
        final Collection<ComputedShippingBucketItem> csbis = getShippingBucketItems();
        final ComputedProductLineItem cpli = getPLI(pli.getUUID());
        for (final ComputedShippingBucketItem csbi : csbis)
        {
            for (final ComputedItem ci : csbi.getDependsOn(GrossBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup()))
            {
                // equals is called on the dependency, so a null cpli, as for a PLI without
                // computed item, never matches and the method returns null.
                if (ci.equals(cpli))
                {
                    return csbi;
                }
            }
        }
        return null;
    }

    /**
     * returns the total shipping discounts of the order.
     */
    @Override
    public Money getTotalShippingDiscounts()
    {
        return getTotalShippingGrossDiscounts();
    }

    @Override
    public Money getTotalShippingNetDiscounts()
    {
        // Net and gross shipping discount totals are separate single cells in the SHIPPING group.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT_NET));
    }

    @Override
    public Money getTotalShippingGrossDiscounts()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT));
    }

    /**
     * returns the total discounts to basket price of the order. Calculation depends on mode. Search in subgroup "total"
     * for ComputedItem of Type ComputedMoneyItem.
     */
    @Override
    public Money getTotalDiscounts()
    {
        return getTotalDiscountsGross();
    }

    @Override
    public Money getTotalDiscountsNet()
    {
        // Net and gross total discounts are separate single cells in the TOTAL group; the
        // unqualified getter above returns the gross one.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_DISCOUNT_NET));
    }

    @Override
    public Money getTotalDiscountsGross()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_DISCOUNT));
    }

    /**
     * returns the total taxes to basket price of the order. Search in subgroup "total" for ComputedItem of Type
     * ComputedMoneyItem.
     */
    @Override
    public Money getTotalTax()
    {
        // Also read by getTaxesDutiesAndSurchargesTotal as its tax part.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_TAX));
    }

    /**
     * returns the total gross price of the order. Search in subgroup "total" for ComputedItem of Typ Money.
     */
    @Override
    public Money getTotalGross()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_GROSS));
    }

    /**
     * returns the total net price of the order. Search in subgroup "total" for ComputedItem of Type ComputedMoneyItem.
     */
    @Override
    public Money getTotalNet()
    {
        return helper
                        .getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_NET));
    }

    /**
     * returns the salesTaxTotal in the order.
     */
    @Override
    public Money getSalesTaxTotal()
    {
        // The sales tax total comes from ORDER.VALUE_TAX, not from the TOTAL group that
        // getTotalTax reads.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.ORDER.VALUE_TAX));
    }

    /**
     * returns computed single price of PLI. For product: Search in subgroup "prices" for ComputedItems of Type
     * ComputedMoneyItem
     */
    @Override
    public Money getPLIPrices(final String id)
    {
        return getPLIGrossPrices(id);
    }

    @Override
    public Money getPLINetPrices(final String id)
    {
        // Base prices before discounts; the *WithDiscounts getters below read NET_PRICES and
        // GROSS_PRICES instead.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.NET_BASE_PRICES, id));
    }

    @Override
    public Money getPLIGrossPrices(final String id)
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.GROSS_BASE_PRICES, id));
    }

    @Override
    public Money getPLIGrossPricesWithDiscounts(final String id)
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.GROSS_PRICES, id));
    }

    @Override
    public Money getPLINetPricesWithDiscounts(final String id)
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.NET_PRICES, id));
    }

    /**
     * returns the computed subtotal price of PLI without discount. For product: Search in subgroup "total" for
     * ComputedItem of Type ComputedMoneyItem, with ID = product.
     */
    @Override
    public Money getPLISubTotal()
    {
        return getPLIGrossSubTotal();
    }

    @Override
    public Money getPLINetSubTotal()
    {
        // Subtotal cells are read without an id, so these are order-level values.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PLI.SUBTOTALS_NET));
    }

    @Override
    public Money getPLIGrossSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.SUBTOTALS_GROSS));
    }

    /**
     * returns the computed subtotal price of PLI with discount =subTotalPrice-(subTotalDiscount+subTotalSingleDiscount).
     * For product: Search in subgroup "total" for ComputedItem of Type ComputedMoneyItem, with ID = product.
     */
    @Override
    public Money getPLIDiscountedSubTotal()
    {
        return getPLIGrossDiscountedSubTotal();
    }

    @Override
    public Money getPLINetDiscountedSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.SUBTOTALS_NET_WITH_DISCOUNT));
    }

    @Override
    public Money getPLIGrossDiscountedSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PLI.SUBTOTALS_GROSS_WITH_DISCOUNT));
    }

    /**
     * returns the computed subtotal price of the order. Search in subgroup "shipping" for ComputedItem of Type
     * ComputedMoneyItem.
     */
    @Override
    public Money getShippingSubTotal()
    {
        return getGrossShippingSubTotal();
    }

    @Override
    public Money getNetShippingSubTotal()
    {
        // Same cells as getTotalShippingAmountWithoutSurchargesNet and its gross twin.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_NET));
    }

    @Override
    public Money getGrossShippingSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_GROSS));
    }

    /**
     * returns the computed subtotal price of the order with all discounts. Search in subgroup "shipping" for
     * ComputedItem of Type ComputedMoneyItem.
     */
    @Override
    public Money getGrossDiscountedShippingSubTotal()
    {
        // Discounted shipping subtotals have their own net and gross cells, with no unqualified
        // getter forwarding to them.
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNTED_GROSS));
    }

    @Override
    public Money getNetDiscountedShippingSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNTED_NET));
    }

    /**
     * returns the computed shippingPrice of PLI. For product: Search in subgroup "shipping" for ComputedItem of Type
     * ComputedMoneyItem with ID: Productlineitem UUID
     */
    @Override
    public Money getShippingSubTotal(final ComputedProductLineItem cpli)
    {
        // Keyed by the computed line item id, not by its PLI UUID.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.SHIPPING.PLI_TOTALS, cpli.getID()));
    }

    @Override
    public Money getHandlingSubTotal()
    {
        // No handling group is read in this view, so the handling subtotal is NOT_AVAILABLE.
        return Money.NOT_AVAILABLE;
    }

    @Override
    public ComputedMoneyItem getPLIImportSurchargeCostItem(final ComputedShippingExtraChargeItem csec)
    {
        // getSurchargeCost maps the surcharge's group within the import surcharge set to the
        // matching import surcharge cost group and reads the cell with the surcharge's id; a null
        // surcharge gives null.
        return getSurchargeCost(csec, GrossBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS,
                        GrossBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES);
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems(final ComputedProductLineItem cpli)
    {
        // The whole import surcharge group set is handed to helper together with the line item and
        // the delegate.
        final CellSelector.GroupSet<ComputedShippingExtraChargeItem> ci = GrossBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES;
        return helper.getItemsWithSameID(cpli, ci, _delegate);
    }

    /**
     * returns productlineitem by id.For product: Search in subGroup "PLIS" for product specific items. All computed
     * PLIs will searched.
     * 
     * @return null if it is not exist one item with this id
     */
    @Override
    public ComputedProductLineItem getPLI(final String id)
    {
        // Most callers in this class pass a PLI UUID as the id, after taking it from a
        // ProductLineItem.
        return _delegate.getPLI(id, GrossBasedCalculation_V3.PLI.FILTERED_PLIS);
    }

    /**
     * returns all discount items applied to PLI.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountItems(final String id)
    {
        // The view itself is passed to helper along with the id.
        return helper.getAppliedDiscountItems(this, id);
    }

    /**
     * returns all shipping discount items which depend on PLI.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnShippingItems(final String id)
    {
        // getPLI(id) is evaluated again for every discount inside the loop; a kept discount
        // depends on that computed line item and has a rebate with a promotion.
        final Collection<ComputedDiscountItem> shippingDiscounts = new ArrayList<>();
        for (final ComputedDiscountItem cdi : getAppliedDiscountsOnShippingItems())
        {
            if (cdi.getDependsOn().contains(getPLI(id)))
            {
                if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
                {
                    shippingDiscounts.add(cdi);
                }
            }
        }
        return shippingDiscounts;
    }

    /**
     * returns all item discount items which depend on PLI.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnItemItems(final String id)
    {
        final Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<>();
        // Same filter as getAppliedDiscountOnShippingItems, applied to the discounts on items.
        for (final ComputedDiscountItem cdi : getAppliedDiscountsOnItemItems())
        {
            if (cdi.getDependsOn().contains(getPLI(id)))
            {
                if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
                {
                    itemDiscounts.add(cdi);
                }
            }
        }
        return itemDiscounts;
    }

    /**
     * returns all item discount items which depend on Gift Bonus Product or PLI. The id parameter must be id for
     * bonusproduct computedproductlineitem.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnGiftItems(final String id)
    {
        // The gift is found by comparing id with each bonus item's PLI UUID, so id must be a PLI
        // UUID for a match; findAny takes some match if several items share it.
        final Optional<ComputedProductLineItem> giftCPLIOpt = getBonusProductOnGiftItems().stream()
                        .filter(cpli -> id.equals(cpli.getProductLineItemUUID())).findAny();
        if (!giftCPLIOpt.isPresent())
        {
            // No gift bonus item with that UUID means no discounts, returned as an immutable empty
            // list.
            return Collections.emptyList();
        }
        final Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<>();
        final Collection<ComputedDiscountItem> appliedGiftDiscounts = _delegate
                        .getComputedItems(GrossBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONGIFT);
        final ComputedProductLineItem giftCPLI = giftCPLIOpt.get();
        for (final ComputedDiscountItem cdi : appliedGiftDiscounts)
        {
            // Here the gift item's dependencies are asked for the discount, the reverse direction
            // of the item and shipping filters above, which ask each discount for its
            // dependencies.
            if (giftCPLI.getDependsOn().contains(cdi))
            {
                if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
                {
                    itemDiscounts.add(cdi);
                }
            }
        }
        return itemDiscounts;
    }

    /**
     * returns all item discount items which depend on Hidden Gift Bonus Product or PLI. The id parameter must be id for
     * bonusproduct computedproductlineitem.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnHiddenGiftItems(final String id)
    {
        // Hidden-gift twin of getAppliedDiscountOnGiftItems, using the hidden-gift bonus group and
        // the hidden-gift discount group.
        final Optional<ComputedProductLineItem> giftCPLIOpt = getBonusProductOnHiddenGiftItems().stream()
                        .filter(cpli -> id.equals(cpli.getProductLineItemUUID())).findAny();
        if (!giftCPLIOpt.isPresent())
        {
            return Collections.emptyList();
        }
        final Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<>();
        final Collection<ComputedDiscountItem> appliedGiftDiscounts = _delegate
                        .getComputedItems(GrossBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONHIDDENGIFT);
        final ComputedProductLineItem giftCPLI = giftCPLIOpt.get();
        for (final ComputedDiscountItem cdi : appliedGiftDiscounts)
        {
            if (giftCPLI.getDependsOn().contains(cdi))
            {
                if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
                {
                    itemDiscounts.add(cdi);
                }
            }
        }
        return itemDiscounts;
    }

    private ComputedMoneyItem getShippingPLIPrice(final String id)
    {
        // Raw cell form of getPLIShippingCosts, returning the ComputedMoneyItem without converting
        // it to Money.
        return (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.SHIPPING.PLI_PRICES, id);
    }

    private ComputedMoneyItem getSurchargeCost(final ComputedItem csec, final CellSelector.GroupSet<?> costs,
                    final CellSelector.GroupSet<?> surcharges)
    {
        // A null surcharge gives null rather than a lookup with a null group.
        if (csec == null)
        {
            return null;
        }
        // The cost cell's group name is the cost set's prefix plus the extension that the
        // surcharge's own group has within the surcharge set, so a surcharge and its cost share
        // that extension and are keyed by the same item id.
        final String groupPrefix = costs.getGroupPrefix();
        // get the group extension for the surcharge cost
        final String groupExtension = surcharges.getGroupExtension(csec.getGroup());
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(groupPrefix + groupExtension,
                        csec.getID());
        return cmi;
    }

    private ComputedMoneyItem getGroupedSurchargeCost(final ComputedMoneyItem cmi,
                    final CellSelector.Group<ComputedMoneyItem> costs)
    {
        // Grouped costs form one plain group; the cell there is looked up with the given cost
        // item's id.
        final String groupPrefix = costs.getGroup();
        final ComputedMoneyItem result = (ComputedMoneyItem) _delegate.getComputedItem(groupPrefix, cmi.getID());
        return result;
    }

    @Override
    public Collection<ComputedProductLineItem> getGiftOptionsByParentItem(final ComputedProductLineItem parent)
    {
        // Gift options of one parent are read from the gifting group for the parent's computed id;
        // getGiftOptions below returns all of them.
        return _delegate.getComputedItems(GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS, parent.getID());
    }

    @Override
    public Collection<ComputedProductLineItem> getGiftOptions()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS);
    }

    @Override
    public Money getTotalGiftOptions()
    {
        return getTotalGrossGiftOptions();
    }

    @Override
    public Money getTotalNetGiftOptions()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.GIFTING.TOTALS_NET));
    }

    @Override
    public Money getTotalGrossGiftOptions()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.GIFTING.TOTALS_GROSS));
    }

    @Override
    public Money getGiftOptionTotal(final ComputedProductLineItem parent)
    {
        return getGiftOptionGrossTotal(parent);
    }

    @Override
    public Money getGiftOptionNetTotal(final ComputedProductLineItem parent)
    {
        // Net and gross gift option totals differ only in the gifting price subgroup handed to
        // helper; both resolve the parent through ROOT_PLIS.
        final Money amount = helper.getGiftOptionTotal(parent, GrossBasedCalculation_V3.PLI.ROOT_PLIS,
                        GrossBasedCalculation_V3.GIFTING.PLI_NET_PRICES, _delegate);
        return amount;
    }

    @Override
    public Money getGiftOptionGrossTotal(final ComputedProductLineItem parent)
    {
        final Money amount = helper.getGiftOptionTotal(parent, GrossBasedCalculation_V3.PLI.ROOT_PLIS,
                        GrossBasedCalculation_V3.GIFTING.PLI_GROSS_PRICES, _delegate);
        return amount;
    }

    @Override
    public Money getGiftOptionPrice(final ComputedProductLineItem giftOptionCPLI)
    {
        return getGiftOptionPriceGross(giftOptionCPLI);
    }

    @Override
    public Money getGiftOptionPriceNet(final ComputedProductLineItem giftOptionCPLI)
    {
        // Per-gift-option amounts use the gifting FILTERED_PLIS group with a net price, gross
        // price, single price or tax subgroup; only that subgroup changes between these getters.
        final Money amount = helper.getGiftOptionAmount(giftOptionCPLI, GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS,
                        GrossBasedCalculation_V3.GIFTING.PLI_NET_PRICES, _delegate);
        return amount;
    }

    @Override
    public Money getGiftOptionPriceGross(final ComputedProductLineItem giftOptionCPLI)
    {
        final Money amount = helper.getGiftOptionAmount(giftOptionCPLI, GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS,
                        GrossBasedCalculation_V3.GIFTING.PLI_GROSS_PRICES, _delegate);
        return amount;
    }

    @Override
    public Money getGiftOptionSingleBasePrice(final ComputedProductLineItem giftOptionCPLI)
    {
        return getGiftOptionSingleBaseGrossPrice(giftOptionCPLI);
    }

    @Override
    public Money getGiftOptionSingleBaseNetPrice(final ComputedProductLineItem giftOptionCPLI)
    {
        final Money singleBasePrice = helper.getGiftOptionAmount(giftOptionCPLI,
                        GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS, GrossBasedCalculation_V3.GIFTING.PLI_SINGLE_NET_PRICES,
                        _delegate);
        return singleBasePrice;
    }

    @Override
    public Money getGiftOptionSingleBaseGrossPrice(final ComputedProductLineItem giftOptionCPLI)
    {
        final Money singleBasePrice = helper.getGiftOptionAmount(giftOptionCPLI,
                        GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS, GrossBasedCalculation_V3.GIFTING.PLI_SINGLE_PRICES,
                        _delegate);
        return singleBasePrice;
    }

    @Override
    public Money getGiftOptionTaxPrice(final ComputedProductLineItem giftOptionCPLI)
    {
        final Money amount = helper.getGiftOptionAmount(giftOptionCPLI, GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS,
                        GrossBasedCalculation_V3.GIFTING.PLI_TAXES, _delegate);
        return amount;
    }

    @Override
    public ComputedProductLineItem getComputedWarrantyItem(final ProductLineItem parentPLI)
    {
        // The warranty item is the first child in the warranty subgroup of the root line item
        // whose PLI UUID equals the parent's UUID; null if there is no such root or child.
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> subGroup = GrossBasedCalculation_V3.WARRANTY.FILTERED_PLIS;
        return getFirstChild(parentPLI.getUUID(), subGroup);
    }

    @Override
    public Money getTotalProductConfigurationOptions()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public ComputedProductLineItem getInitialPLI(final String id)
    {
        // Looks in ROOT_PLIS, whereas getPLI looks in FILTERED_PLIS.
        return _delegate.getPLI(id, GrossBasedCalculation_V3.PLI.ROOT_PLIS);
    }

    @Override
    public Money getWarrantyLineItemTotal(final ProductLineItem parentPLI)
    {
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V3.WARRANTY.PLI_GROSS_PRICES;
        // Warranty total for a parent PLI is the amount of its first warranty gross price child.
        return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
    }

    @Override
    public Collection<? extends AppliedTax> getWarrantyAppliedTaxes(final ComputedProductLineItem cpli)
    {
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> childGroup = GrossBasedCalculation_V3.WARRANTY.FILTERED_PLIS;
        // The warranty item's parent cell gives the id of its root line item, which is then
        // fetched from the FILTERED_PLIS group.
        final CellSelector.Cell<ComputedProductLineItem> parentCell = childGroup.getParentCell(cpli);
        final ComputedProductLineItem rootCPLI = (ComputedProductLineItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup(), parentCell.getID());
        // The tax amount is the first warranty tax child of that root, reached through the root's
        // PLI UUID.
        final Money amount = helper.getAmount(getFirstChild(rootCPLI.getProductLineItemUUID(),
                        GrossBasedCalculation_V3.WARRANTY.PLI_TAXES));
        // The root line item's tax rate is used for the warranty tax, and helper pairs it with the
        // amount.
        final BigDecimal taxRate = getTaxRate(rootCPLI);
        return helper.getAppliedTaxes(amount, taxRate);
    }

    @Override
    public Map<Double, Money> getWarrantySalesTaxCostItems(final ComputedProductLineItem cpli)
    {
        // Unlike getWarrantyAppliedTaxes, cpli is taken as the root line item itself: its PLI UUID
        // selects the warranty tax child and its own rate becomes the map key.
        final ComputedMoneyItem item = getFirstChild(cpli.getProductLineItemUUID(),
                        GrossBasedCalculation_V3.WARRANTY.PLI_TAXES);
        final BigDecimal taxRate = getTaxRate(cpli);
        // The map has exactly one entry; a cpli outside FILTERED_PLIS gets rate zero from
        // getTaxRate, so its key is 0.0.
        return Collections.singletonMap(taxRate.doubleValue(), helper.getAmount(item));
    }

    @Override
    public Money getWarrantySingleBasePrice(final ProductLineItem parentPLI)
    {
        return getWarrantySingleBaseGrossPrice(parentPLI);
    }

    @Override
    public Money getWarrantySingleBaseNetPrice(final ProductLineItem parentPLI)
    {
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V3.WARRANTY.PLI_SINGLE_NET_PRICES;
        return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
    }

    @Override
    public Money getWarrantySingleBaseGrossPrice(final ProductLineItem parentPLI)
    {
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V3.WARRANTY.PLI_SINGLE_PRICES;
        return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
    }

    @Override
    public Money getWarrantyTaxPrice(final ComputedProductLineItem cpli)
    {
        // A null item gives null here, not NOT_AVAILABLE.
        if (cpli == null)
        {
            return null;
        }
        // The warranty item's parent cell selects the warranty tax group, and the cell in it is
        // keyed by the warranty item's own id.
        final CellSelector.Cell<ComputedProductLineItem> parentCell = GrossBasedCalculation_V3.WARRANTY.FILTERED_PLIS
                        .getParentCell(cpli);
        final CellSelector.Group<ComputedMoneyItem> group = GrossBasedCalculation_V3.WARRANTY.PLI_TAXES.getGroup(
                        parentCell);
        final Money amount = _delegate.getComputedItem(group, cpli.getID()).getMoney();
        // A cell without money is reported as NOT_AVAILABLE.
        if (amount == null)
        {
            return Money.NOT_AVAILABLE;
        }
        return amount;
    }

    @Override
    public Money getWarrantyTotal()
    {
        return getWarrantyGrossTotal();
    }

    @Override
    public Money getWarrantyNetTotal()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.WARRANTY.TOTALS_NET));
    }

    @Override
    public Money getWarrantyGrossTotal()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.WARRANTY.TOTALS_GROSS));
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<ComputedProductLineItem> getComputedProductConfigurations(final ProductLineItem parentPLI)
    {
        // Children of the root line item whose PLI UUID equals the parent's UUID; when no root
        // matches, getAllChildren returns null, which is mapped to an empty list here.
        final Collection<? extends ComputedItem> children = getAllChildren(parentPLI.getUUID(),
                        GrossBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS);
        if (children == null)
        {
            return Collections.emptyList();
        }
        // Unchecked cast: the configuration FILTERED_PLIS subgroup has ComputedProductLineItem
        // children.
        return (Collection<ComputedProductLineItem>) children;
    }

    @Override
    public Money getProductConfigurationLineItemTotal(final ProductLineItem parentPLI)
    {
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V3.CONFIGURATION.PLI_GROSS_PRICES;
        // Configuration totals add up all configuration children through getTotalAmount; the
        // single price and tax getters below do the same with their own subgroups.
        return getTotalAmount(parentPLI, subGroup);
    }

    @Override
    public Money getProductConfigurationSingleBasePrice(final ProductLineItem parentPLI)
    {
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V3.CONFIGURATION.PLI_SINGLE_PRICES;
        return getTotalAmount(parentPLI, subGroup);
    }

    @Override
    public Money getProductConfigurationTaxPrice(final ProductLineItem parentPLI)
    {
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V3.CONFIGURATION.PLI_TAXES;
        return getTotalAmount(parentPLI, subGroup);
    }

    @Override
    public Map<Double, Money> getProductConfigurationSalesTaxCostItems(final ComputedProductLineItem cpli)
    {

        // No gross-specific configuration sales tax lookup; the superclass result is returned.
        return super.getProductConfigurationSalesTaxCostItems(cpli);
    }

    /**
     * Get the first child of a parent that match the parentPLIId and the group provide by subGroup
     * 
     * @param rootPLIId
     *            the parent PLI Id
     * @param subGroup
     *            the subgroup where we can find the child
     * @return the first child from the group subGroup.
     */
    @SuppressWarnings("unchecked")
    private <T extends ComputedItem> T getFirstChild(final String rootPLIId,
                    final CellSelector.SubGroup<ComputedProductLineItem, T> subGroup)
    {
        // Roots are matched by PLI UUID, not computed id, in a linear scan that stops at the first
        // match.
        final Collection<ComputedProductLineItem> parents = _delegate
                        .getComputedItems(GrossBasedCalculation_V3.PLI.ROOT_PLIS);
        ComputedProductLineItem parent = null;
        for (final ComputedProductLineItem item : parents)
        {
            if (item.getProductLineItemUUID().equals(rootPLIId))
            {
                parent = item;
                break;
            }
        }
        if (parent == null)
        {
            return null;
        }
        // The child group name is derived from the parent cell through the subgroup.
        final String group = subGroup.getGroup(parent);
        final Collection<T> cItems = _delegate.getComputedItems(group);
        // Returns the first element in the delegate collection's iteration order; an empty group
        // gives null.
        for (T t : cItems)
        {
            return t;
        }

        return null;
    }

    /**
     * Returns all the children of a parent that match the parentPLIId and the group provide by subGroup.
     *
     * @param rootPLIId
     *            the parent PLI Id
     * @param subGroup
     *            the subgroup where we can find the child
     * @return All the children from the group subGroup.
     */
    private Collection<? extends ComputedItem> getAllChildren(final String rootPLIId,
                    final CellSelector.SubGroup<ComputedProductLineItem, ? extends ComputedItem> subGroup)
    {
        // Same parent search as getFirstChild, but all children are returned.
        final Collection<ComputedProductLineItem> parents = _delegate
                .getComputedItems(GrossBasedCalculation_V3.PLI.ROOT_PLIS);
        ComputedProductLineItem parent = null;
        for (final ComputedProductLineItem item : parents)
        {
            if (item.getProductLineItemUUID().equals(rootPLIId))
            {
                parent = item;
                break;
            }
        }
        if (parent == null)
        {
            // null, not an empty collection, when no root matches;
            // getComputedProductConfigurations maps this to an empty list.
            return null;
        }
        final String group = subGroup.getGroup(parent);
        return _delegate.getComputedItems(group);
    }

    /**
     * Returns the aggregation of the base price of all of the children of a specific parent. For the specific parent.
     * 
     * @param parentPLI
     *            Give the both parent from the wanted children
     * @param subGroup
     *            Give the children type
     * @return Return the aggregation of the base price of all of the children of a specific parent.
     */
    private Money getTotalAmount(final ProductLineItem parentPLI,
                    final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup)
    {
        // Sums child amounts with the first one as seed; example: children of 4.00 and 6.00 give
        // 10.00, and no children give NOT_AVAILABLE.
        Money amount;
        Money total = Money.NOT_AVAILABLE;
        final Collection<? extends ComputedItem> items = getAllChildren(parentPLI.getUUID(), subGroup);
        for (final ComputedItem item : items)
        {
            amount = helper.getAmount((ComputedMoneyItem) item);
            // While the running total is unavailable the next amount replaces it, so an
            // unavailable first child does not block the amounts after it.
            if (!total.isAvailable())
            {
                total = amount;
            }
            else
            {
                total = MoneyHelper.add(amount, total);
            }
        }
        return total;
    }

    @Override
    public Money getPaymentCosts()
    {
        return getPaymentGrossCosts();
    }

    @Override
    public Money getPaymentNetCosts()
    {
        // Net and gross payment costs are separate single cells in the PAYMENT group.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PAYMENT.TOTALS_NET_COST));
    }

    @Override
    public Money getPaymentGrossCosts()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PAYMENT.TOTALS_COST));
    }

    /**
     * @param pii
     *            payment instrument info
     * @return money representation of payment instrument costs.
     */
    @Override
    public Money getPaymentCost(final PaymentInstrumentInfo pii)
    {
        return getPaymentGrossCost(pii);
    }

    /**
     * @param pii
     *            payment instrument info
     * @return money representation of payment instrument net costs.
     */
    @Override
    public Money getPaymentNetCost(final PaymentInstrumentInfo pii)
    {
        // Open tender and limited tender instruments keep their items and costs in separate
        // groups; the payment service capability flag picks the pair.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_NET_COSTS;
            // helper finds the cell id of this payment instrument among the computed instrument
            // items, and the cost is then read from the price group under that id.
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_NET_COSTS;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    /**
     * @param pii
     *            payment instrument info
     * @return money representation of payment instrument gross costs.
     */
    @Override
    public Money getPaymentGrossCost(final PaymentInstrumentInfo pii)
    {
        // Same two-step lookup with the gross cost groups;
        // getPaymentSurcharges(PaymentInstrumentInfo) reads the same groups and so returns the
        // same value.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_COSTS;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_COSTS;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    /**
     * Returns the total payment price for a specific payment instrument depend to the type. Get the according group for
     * the payment instrument type (open tender and limited tender) and the totals group to extract value for specific
     * instance.
     * 
     * @param pii
     *            payment instrument info
     * @return money representation of payment instrument total amount.
     */
    @Override
    public Money getPaymentTotalAmount(final PaymentInstrumentInfo pii)
    {
        // Same two-step lookup using the per-instrument total groups.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_TOTAL;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_TOTAL;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    /**
     * Returns the total computed tax for the payment prices. Search in subgroup "payment" for ComputedItem of Type
     * ComputedMoneyItem.
     */
    @Override
    public Money getPaymentTaxes()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PAYMENT.TOTALS_TAX));
    }

    /**
     * @param pii
     *            payment instrument info
     * @return money representation of total payment instrument taxes.
     */
    @Override
    public Money getPaymentTaxesTotal(final PaymentInstrumentInfo pii)
    {
        // getPaymentTaxes in this class returns exactly one entry, so this yields that entry's
        // amount; any other size gives NOT_AVAILABLE.
        final Collection<AppliedTax> taxes = getPaymentTaxes(pii);
        if (taxes.size() == 1)
        {
            return taxes.iterator().next().getAmount();
        }
        return Money.NOT_AVAILABLE;
    }

    /**
     * Returns the payment-base-amount for a specific payment instrument depend to the type. Get the according group for
     * the payment instrument type (open tender and limited tender) to extract value for specific instance.
     * 
     * @param pii
     *            specific pii object
     * @return money representation of base amount
     */
    @Override
    public Money getPaymentBaseAmount(final PaymentInstrumentInfo pii)
    {
        // The base amount follows the same instrument-id then amount lookup, with the base amount
        // groups of the chosen tender type.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_BASEAMOUNT;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            final Money result = helper.getBasedAmountForID(prices, piiID, _delegate);
            return result;
        }
        else
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_BASEAMOUNT;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            final Money result = helper.getBasedAmountForID(prices, piiID, _delegate);
            return result;
        }
    }

    /**
     * Returns the total computed surcharge for the payment prices. Search in subgroup "payment" for ComputedItem of Type
     * ComputedMoneyItem.
     */
    @Override
    public Money getPaymentSurcharges()
    {
        // Reads the same PAYMENT.TOTALS_COST cell as getPaymentGrossCosts.
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PAYMENT.TOTALS_COST));
    }

    /**
     * @param pii
     *            payment instrument info
     * @return money representation of payment instrument surcharges.
     */
    @Override
    public Money getPaymentSurcharges(final PaymentInstrumentInfo pii)
    {
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_COSTS;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            final CellSelector.Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
            final CellSelector.Group<ComputedMoneyItem> prices = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_COSTS;
            final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis),
                            pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    /**
     * @param pii
     *            payment instrument info
     * @return collection of applied taxes.
     */
    @Override
    public Collection<AppliedTax> getPaymentTaxes(final PaymentInstrumentInfo pii)
    {
        // The three groups are chosen together so that item, tax amount and rate all come from the
        // same tender type.
        final CellSelector.Group<ComputedPaymentInstrumentItem> piis;
        final CellSelector.Group<ComputedMoneyItem> prices;
        final CellSelector.Group<ComputedPercentageItem> rates;
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            piis = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
            prices = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_TAXES;
            rates = GrossBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_RATES;
        }
        else
        {
            piis = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
            prices = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_TAXES;
            rates = GrossBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_RATES;
        }
        // The list always holds exactly one AppliedTax built from the instrument's tax amount and
        // rate, whatever their availability.
        final List<AppliedTax> result = new ArrayList<>(1);

        final String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
        final Money tax = helper.getBasedAmountForID(prices, piiID, _delegate);
        final BigDecimal rate = helper.getBasedRateForID(rates, piiID, _delegate);
        result.add(new AppliedTax(tax, rate));

        return result;
    }

    /**
     * returns the total payment amount of the order. Search in subgroup "PAYMENT_COVERED_TOTALS" for ComputedItem of
     * Type ComputedMoneyItem.
     */
    @Override
    public Money getPaymentTotalAmount()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.PAYMENT.TOTALS_COVERED));
    }

    /**
     * Amount that is paid by limited tenders such as gift card.
     */
    @Override
    public Money getLimitedTenderTotal()
    {
        return helper.getAmount(
                        (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PAYMENT.TOTALS_COVERED_LIMITED));
    }

    /**
     * Amount that need to be charged with an open tender in order to completely cover an order.
     */
    @Override
    public Money getBasketTotalPriceMinusLimitedTender()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_GROSS_MINUS_LIMITED_PII));
    }

    /**
     * Net amount that need to be charged with an open tender in order to completely cover an order.
     */
    @Override
    public Money getNetBasketTotalPriceMinusLimitedTender()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_NET_MINUS_LIMITED_PII));
    }

    @Override
    public Money getLineItemNetPrice(final ComputedProductLineItem cpli)
    {
        // calculate net price (gross - tax)
        final String id = cpli.getID();
        // Example: a discounted gross price of 119.00 and a line item tax of 19.00 give 100.00.
        final Money netPrice = getPLIDiscountedPrice(id);
        final Money tax = getPLITaxPriceItem(id);
        return MoneyHelper.subtract(netPrice, tax);
    }

    @Override
    public Money getLineItemGrossPrice(final ComputedProductLineItem cpli)
    {
        // The gross price is the discounted PLI gross price, read from PLI.GROSS_PRICES.
        return getPLIDiscountedPrice(cpli.getID());
    }

    @Override
    public BigDecimal getTaxRate(final ComputedProductLineItem cpli)
    {
        // Only members of the FILTERED_PLIS group have their tax rate cell read here; any other
        // item gets zero.
        if (GrossBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup().equals(cpli.getGroup()))
        {
            return ((ComputedPercentageItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PLI.TAX_RATES, cpli.getID()))
                            .getPercentage();
        }
        return BigDecimal.ZERO;
    }

    @Override
    public Money getPLISubTotalsTax(final ComputedProductLineItem cpli)
    {
        // Same group guard as getTaxRate; other items give NOT_AVAILABLE.
        if (GrossBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup().equals(cpli.getGroup()))
        {
            return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.PLI.TAX_PRICES,
                            cpli.getID()));
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getWarrantySingleBasePrice(final ComputedProductLineItem cpli)
    {
        return getWarrantySingleBaseGrossPrice(cpli);
    }

    @Override
    public Money getWarrantySingleBaseNetPrice(final ComputedProductLineItem cpli)
    {
        // Here cpli is the parent line item; its PLI UUID finds the root, and the first warranty
        // single net price child supplies the amount.
        final Money singleBasePrice = helper.getAmount(getFirstChild(cpli.getProductLineItemUUID(),
                        GrossBasedCalculation_V3.WARRANTY.PLI_SINGLE_NET_PRICES));
        return singleBasePrice;
    }

    @Override
    public Money getWarrantySingleBaseGrossPrice(final ComputedProductLineItem cpli)
    {
        final Money singleBasePrice = helper.getAmount(getFirstChild(cpli.getProductLineItemUUID(),
                        GrossBasedCalculation_V3.WARRANTY.PLI_SINGLE_PRICES));
        return singleBasePrice;
    }

    @Override
    public Money getWarrantyLineItemNetPrice(final ComputedProductLineItem cpli)
    {
        // Warranty line item prices are read the same way, through the parent's PLI UUID and the
        // first child of the price subgroup.
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V3.WARRANTY.PLI_NET_PRICES;
        return helper.getAmount(getFirstChild(cpli.getProductLineItemUUID(), subGroup));
    }

    @Override
    public Money getWarrantyLineItemGrossPrice(final ComputedProductLineItem cpli)
    {
        final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V3.WARRANTY.PLI_GROSS_PRICES;
        return helper.getAmount(getFirstChild(cpli.getProductLineItemUUID(), subGroup));
    }

    @Override
    @Deprecated
    public Money getSurchargeTotalAmount()
    {
        // Deprecated, but reads the same TOTALS_SURCHARGES_GROSS cell as getSurchargeTotalGross.
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_SURCHARGES_GROSS);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getSurchargeTotalNet()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_SURCHARGES_NET));
    }

    @Override
    public Money getSurchargeTotalGross()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_SURCHARGES_GROSS));
    }

    @Override
    public Money getSurchargeTaxTotal()
    {
        return helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.TOTALS_SURCHARGES_TAX));
    }

    // Import Surcharges
    @Override
    public Money getDutiesAndSurchargesTotal()
    {
        // Sums all import surcharge cost cells, skipping unavailable ones; example: 5.00 and 2.50
        // give 7.50, and no available cell gives NOT_AVAILABLE.
        final Collection<ComputedMoneyItem> items = getPLIImportSurchargeCostItems();
        Money sum = Money.NOT_AVAILABLE;
        for (final ComputedMoneyItem item : items)
        {
            if (item.getMoney().isAvailable())
            {
                if (sum.isAvailable())
                {
                    sum = MoneyHelper.add(item.getMoney(), sum);
                }
                else
                {
                    sum = item.getMoney();
                }
            }
        }

        return sum;
    }

    @Override
    public Money getTaxesDutiesAndSurchargesTotal()
    {
        final Money totalTax = getTotalTax();
        final Money dutiesAndSurchargesTotal = getDutiesAndSurchargesTotal();
        Money result = Money.NOT_AVAILABLE;
        // Each side alone stands in when the other is unavailable; example: tax 19.00 and duties
        // 5.00 give 24.00, while an unavailable tax gives the duties total, which may itself be
        // NOT_AVAILABLE.
        if (!totalTax.isAvailable())
        {
            result = dutiesAndSurchargesTotal;
        }
        else if (!dutiesAndSurchargesTotal.isAvailable())
        {
            result = totalTax;
        }
        else
        {
            result = MoneyHelper.add(totalTax, dutiesAndSurchargesTotal);
        }
        return result;
    }

    /**
     * Matches the forwarding of the unqualified getters to their gross variants.
     */
    @Override
    public boolean isNet()
    {
        // gross based calculation
        return false;
    }

    @Override
    public Money getValuePromotionsTotalAmount()
    {
        return getValuePromotionsTotalGrossAmount();
    }

    @Override
    public Money getValuePromotionsTotalNetAmount()
    {
        // Net value promotions are read from TOTAL.VALUE_DISCOUNT_NET, while
        // getOrderValuePromotionsTotalNet reads ORDER.VALUE_DISCOUNT_NET.
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.VALUE_DISCOUNT_NET);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getValuePromotionsTotalGrossAmount()
    {
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.VALUE_DISCOUNT);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getOrderShippingPromotionsTotalAmount()
    {
        return getOrderShippingPromotionsTotalGrossAmount();
    }

    @Override
    public Money getOrderShippingPromotionsTotalNetAmount()
    {
        // Net order shipping promotions come from the SHIPPING group, gross ones from the TOTAL
        // group.
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT_NET_ONORDER);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getOrderShippingPromotionsTotalGrossAmount()
    {
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.ORDER_SHIPPING_DISCOUNT);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getBucketShippingPromotionsTotalAmount()
    {
        return getBucketShippingPromotionsTotalGrossAmount();
    }

    @Override
    public Money getBucketShippingPromotionsTotalNetAmount()
    {
        // Same split between SHIPPING and TOTAL groups as for order shipping promotions.
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT_NET_ONBUCKET);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getBucketShippingPromotionsTotalGrossAmount()
    {
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.BUCKET_SHIPPING_DISCOUNT);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getItemShippingPromotionsTotalAmount()
    {
        // Item shipping promotions have one getter reading the TOTAL group, with no net or gross
        // variant.
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(GrossBasedCalculation_V3.TOTAL.ITEM_SHIPPING_DISCOUNT);
        return helper.getAmount(cmi);
    }

    @Override
    public ComputedProductLineItem getComputedWarrantyItem(final String uuid)
    {
        // helper searches the warranty group for the given UUID; the configuration and gifting
        // getters below do the same with their own groups.
        return helper.getCPLI(uuid, GrossBasedCalculation_V3.WARRANTY.FILTERED_PLIS, _delegate);
    }

    @Override
    public ComputedProductLineItem getComputedProductConfigurations(final String uuid)
    {
        return helper.getCPLI(uuid, GrossBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS, _delegate);
    }

    @Override
    public ComputedProductLineItem getComputedGiftingItem(final String uuid)
    {
        return helper.getCPLI(uuid, GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS, _delegate);
    }

    @Override
    public Money getProductConfigurationSingleBasePrice(final ComputedProductLineItem cpli)
    {
        // The configuration item's parent cell selects the price group, the cell is keyed by the
        // configuration item's own id, and its money is returned directly.
        final CellSelector.Cell<ComputedProductLineItem> cell = GrossBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS
                        .getParentCell(cpli);
        final CellSelector.Group<ComputedMoneyItem> group = GrossBasedCalculation_V3.CONFIGURATION.PLI_SINGLE_PRICES
                        .getGroup(cell);
        final ComputedMoneyItem computedItem = _delegate.getComputedItem(group, cpli.getID());
        return computedItem.getMoney();
    }

    @Override
    public BigDecimal getProductConfigurationTaxRate(final ComputedProductLineItem cpli)
    {
        // Same parent-cell lookup, reading the configuration tax rate group instead of prices.
        final CellSelector.Cell<ComputedProductLineItem> cell = GrossBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS
                        .getParentCell(cpli);
        final CellSelector.Group<ComputedPercentageItem> group = GrossBasedCalculation_V3.CONFIGURATION.PLI_TAX_RATES
                        .getGroup(cell);
        final ComputedPercentageItem computedItem = _delegate.getComputedItem(group, cpli.getID());
        return computedItem.getPercentage();
    }

    @Override
    public Money getGiftOptionPriceBeforeDiscount(final ComputedProductLineItem cpli)
    {
        // The gift option price before discount comes from the base price group of the gift
        // option's parent cell.
        final CellSelector.Cell<ComputedProductLineItem> cell = GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS
                        .getParentCell(cpli);
        final CellSelector.Group<ComputedMoneyItem> group = GrossBasedCalculation_V3.GIFTING.PLI_BASE_PRICES
                        .getGroup(cell);
        final ComputedMoneyItem computedItem = _delegate.getComputedItem(group, cpli.getID());
        return computedItem.getMoney();
    }

    @Override
    public BigDecimal getGiftOptionTaxRate(final ComputedProductLineItem cpli)
    {
        // Same parent-cell lookup for the gift option's tax rate.
        final CellSelector.Cell<ComputedProductLineItem> cell = GrossBasedCalculation_V3.GIFTING.FILTERED_PLIS
                        .getParentCell(cpli);
        final CellSelector.Group<ComputedPercentageItem> group = GrossBasedCalculation_V3.GIFTING.PLI_TAX_RATES
                        .getGroup(cell);
        final ComputedPercentageItem computedItem = _delegate.getComputedItem(group, cpli.getID());
        return computedItem.getPercentage();
    }

    @Override
    public Collection<? extends AppliedTax> getGiftOptionAppliedTaxes(final ComputedProductLineItem cpli)
    {
        // Tax amount and rate both come from the gift option's own groups and are combined by
        // helper.
        final Money amount = getGiftOptionTaxPrice(cpli);
        final BigDecimal taxRate = getGiftOptionTaxRate(cpli);
        return helper.getAppliedTaxes(amount, taxRate);
    }

    @Override
    public ComputedProductLineItem getGiftOption(final ProductLineItem giftPLI)
    {
        // Gift option lookup by the gift PLI's UUID in the gifting group.
        return getComputedGiftingItem(giftPLI.getUUID());
    }

    @Override
    public Collection<ComputedTaxItem> getGiftOptionTaxesGroupedByTaxRate()
    {
        // The grouped-by-rate getters read precomputed grouped groups and differ only in the group
        // passed to helper.
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.GIFTING.TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getWarrantyTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.WARRANTY.TAX_GROUPED);
    }

    @Override
    public Money getPLIShippingSurchargesCosts(final ComputedProductLineItem cpli)
    {
        return getPLIShippingSurchargesCostsGross(cpli);
    }

    @Override
    public Money getPLIShippingSurchargesCostsNet(final ComputedProductLineItem cpli)
    {
        final Money amount = helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.SHIPPING.PLI_TOTAL_SURCHARGE_COSTS_NET, cpli.getID()));
        return amount;
    }

    @Override
    public Money getPLIShippingSurchargesCostsGross(final ComputedProductLineItem cpli)
    {
        final Money amount = helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.SHIPPING.PLI_TOTAL_SURCHARGE_COSTS, cpli.getID()));
        return amount;
    }

    @Override
    public Money getImportShippingSurchargesCosts(final ComputedProductLineItem cpli)
    {
        final Money amount = helper.getAmount(_delegate.getComputedItems(
                        GrossBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS, cpli.getID()));
        return amount;
    }

    @Override
    public Collection<ComputedTaxItem> getTotalTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.TOTAL.TOTALS_TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getOrderValueTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.TOTAL.DISCOUNTED_PLI_TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.SHIPPING.TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getPaymentTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.PAYMENT.TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getSurchargeTaxesGroupedByTaxRate()
    {
        // Passes two grouped groups, the bucket surcharge costs distributed to line items and the
        // line item surcharge costs.
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate,
                        GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED,
                        GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_TAX_GROUPED);
    }

    /**
     * @return a collections of bucket surcharge taxes grouped by tax rates
     */
    @Override
    public Collection<ComputedTaxItem> getBucketSurchargeTaxesGroupedByTaxRate()
    {
        // Only the distributed bucket surcharge tax grouping, without the line item surcharge
        // part.
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED);
    }

    @Override
    public Collection<? extends AppliedTax> getShippingCostsGroupedByTaxRate()
    {
        // The grouped shipping cost items are converted to AppliedTax through AppliedTaxHelper.
        return AppliedTaxHelper.convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate,
                        GrossBasedCalculation_V3.SHIPPING.PLI_COSTS_GROUPED));
    }

    @Override
    public Collection<? extends AppliedTax> getOrderRebatesGroupedByTaxRate()
    {
        return AppliedTaxHelper.convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate,
                        GrossBasedCalculation_V3.PROMOTION.PLI_ORDER_PROMOTIONS_GROUPED));
    }

    @Override
    public Collection<ComputedTaxItem> getPLISurchargeTaxesGroupedByTaxRate(final ComputedProductLineItem pli)
    {
        // Starts empty and folds in each contribution with helper.mergeGroupedTaxesByTaxRate,
        // reassigning the result each time.
        Collection<ComputedTaxItem> result = new ArrayList<>();
        // line item surcharges
        for (final ComputedShippingExtraChargeItem cseciSurcharge : getPLISurchargeItems(pli))
        {
            result = helper.mergeGroupedTaxesByTaxRate(getPLISurchargeTaxCostItems(cseciSurcharge), result);
        }
        // bucket surcharges, with the tax amount distributed to this line item
        final ComputedShippingBucketItem shippingBucketItem = getShippingBucketItem(pli.getProductLineItem());
        // The line item's bucket is found from its PLI, and each surcharge of that bucket
        // contributes this line item's distributed tax share.
        for (final ComputedShippingExtraChargeItem cseciSurcharge : getShippingBucketSurchargeItems(shippingBucketItem))
        {
            final ComputedTaxItem tcItem = getShippingBucketSurchargeTaxCostItem(cseciSurcharge, pli);
            if (tcItem != null)
            {
                result = helper.mergeGroupedTaxesByTaxRate(Collections.singletonList(tcItem), result);
            }
        }
        return result;
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate(final ComputedProductLineItem pli)
    {
        // Rate and shipping tax are both keyed by the line item id; without a rate cell the result
        // is an empty list.
        final ComputedPercentageItem rate = (ComputedPercentageItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.PLI.TAX_RATES, pli.getID());
        if (rate != null)
        {
            final Money amount = helper.getAmount((ComputedMoneyItem) _delegate.getComputedItem(
                            GrossBasedCalculation_V3.SHIPPING.TAXES, pli.getID()));
            // Example: rate 19 and shipping tax 0.95 give one tax item holding those values.
            return helper.convertToTaxCollection(Collections.singletonMap(rate.getPercentage(),
                            amount));
        }
        return Collections.emptyList();
    }

    @Override
    public Money getShippingBucketCostsItem(final String bucketID)
    {
        return getShippingBucketGrossCostsItem(bucketID);
    }

    @Override
    public Money getShippingBucketNetCostsItem(final String bucketID)
    {
        // Linear scan for the bucket id; the first match's money is returned, NOT_AVAILABLE when
        // no cell has that id.
        final Collection<ComputedMoneyItem> bucketItems = getShippingBucketNetCostsItems();
        for (final ComputedMoneyItem bucketItem : bucketItems)
        {
            if (bucketItem.getID().equals(bucketID))
            {
                return bucketItem.getMoney();
            }
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingBucketGrossCostsItem(final String bucketID)
    {
        // Gross twin of the scan above over the bucket cost group.
        final Collection<ComputedMoneyItem> bucketItems = getShippingBucketCostsItems();
        for (final ComputedMoneyItem bucketItem : bucketItems)
        {
            if (bucketItem.getID().equals(bucketID))
            {
                return bucketItem.getMoney();
            }
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getItemShippingSurchargesCosts(final ComputedProductLineItem cpli)
    {
        return getItemShippingSurchargesCostsGross(cpli);
    }

    @Override
    public Money getItemShippingSurchargesCostsNet(final ComputedProductLineItem cpli)
    {
        // Collects the net surcharge cost items for the line item and lets helper reduce them to
        // one amount.
        final Collection<ComputedMoneyItem> values = helper.getItemsWithSameID(cpli,
                        GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_NET_COSTS, _delegate);
        return helper.getAmount(values);
    }

    @Override
    public Money getItemShippingSurchargesCostsGross(final ComputedProductLineItem cpli)
    {
        // Gross twin, using the line item surcharge cost set.
        final Collection<ComputedMoneyItem> values = helper.getItemsWithSameID(cpli,
                        GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS, _delegate);
        return helper.getAmount(values);
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLISurchargeItems(final ComputedProductLineItem cpli)
    {
        final CellSelector.GroupSet<ComputedShippingExtraChargeItem> ci = GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES;
        final Collection<ComputedShippingExtraChargeItem> result = helper.getItemsWithSameID(cpli, ci, _delegate);
        return result;
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeItems(final ComputedProductLineItem cpli)
    {
        return getDistributedBucketSurchargeGrossItems(cpli);
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeGrossItems(final ComputedProductLineItem cpli)
    {
        // Bucket surcharge costs distributed onto the line item, gross; the net getter below uses
        // the NET cost set.
        final CellSelector.GroupSet<ComputedMoneyItem> ci = GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS;
        return helper.getItemsWithSameID(cpli, ci, _delegate);
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeNetItems(final ComputedProductLineItem cpli)
    {
        final CellSelector.GroupSet<ComputedMoneyItem> ci = GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_NET_COSTS;
        return helper.getItemsWithSameID(cpli, ci, _delegate);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeCostItem(final ComputedShippingExtraChargeItem cseci)
    {
        return getPLISurchargeGrossCostItem(cseci);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeNetCostItem(final ComputedShippingExtraChargeItem cseci)
    {
        // The substring test on the group name decides the path: any group containing
        // shipping.BUCKET_SURCHARGES is treated as a bucket surcharge, every other as a line item
        // surcharge.
        if (cseci.getGroup().contains("shipping.BUCKET_SURCHARGES"))
        { // for shipping bucket surcharges
            return getSurchargeCost(cseci, GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_NET_COSTS,
                            GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);
        }
        else
        { // for line item surcharges
            return getSurchargeCost(cseci, GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_NET_COSTS,
                            GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES);
        }
    }

    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostItem(final ComputedShippingExtraChargeItem cseci)
    {
        // Gross twin with the same substring routing.
        if (cseci.getGroup().contains("shipping.BUCKET_SURCHARGES"))
        { // for shipping bucket surcharges
            return getSurchargeCost(cseci, GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS,
                            GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);
        }
        else
        { // for line item surcharges
            return getSurchargeCost(cseci, GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS,
                            GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES);
        }
    }

    @Override
    public ComputedMoneyItem getPLISurchargeNetCostGrouped(final ComputedMoneyItem cmi)
    {
        // Returns the grouped cost cell with the same id as the given cost item.
        return getGroupedSurchargeCost(cmi, GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED_NET);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostGrouped(final ComputedMoneyItem cmi)
    {
        return getGroupedSurchargeCost(cmi, GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getPLISurchargeTaxCostItems(final ComputedShippingExtraChargeItem cseci)
    {
        final List<ComputedTaxItem> result = new ArrayList<>();
        // The tax cost is found through the same prefix and extension mapping as the other
        // surcharge costs.
        final ComputedMoneyItem taxCosts = getSurchargeCost(cseci, GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_TAX,
                        GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES);
        if (taxCosts != null)
        {
            // The tax cost item's id is used as the key into PLI.TAX_RATES, so the rate is that
            // line item's rate.
            final BigDecimal taxRate = ((ComputedPercentageItem) _delegate.getComputedItem(
                            GrossBasedCalculation_V3.PLI.TAX_RATES, taxCosts.getID())).getPercentage();
            if (taxRate != null)
            {
                // The result holds at most one item, built here from the tax money and rate.
                final ComputedTaxItemImpl taxItem = new ComputedTaxItemImpl(NOT_DEFINED, NOT_DEFINED);
                taxItem.setMoney(taxCosts.getMoney());
                taxItem.setPercentage(taxRate);
                result.add(taxItem);
            }
        }
        return result;
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLISurchargeCostTotalsByRuleDescription()
    {
        // helper pairs line item surcharge items with the grouped cost cells; the import variant
        // below does the same with the import groups.
        return helper.getSurchargeCostTotalsByRuleDescription(_delegate
                        .getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES), _delegate
                        .getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED));
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLIImportSurchargeCostTotalsByRuleDescription()
    {
        return helper.getSurchargeCostTotalsByRuleDescription(
                        _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES),
                        _delegate.getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS_GROUPED));
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems(final ComputedShippingBucketItem cbi)
    {
        final CellSelector.GroupSet<ComputedShippingExtraChargeItem> ci = GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES;
        final Collection<ComputedShippingExtraChargeItem> result = helper.getItemsWithSameID(cbi, ci, _delegate);
        return result;
    }

    @Override
    public ComputedShippingExtraChargeItem getShippingBucketSurchargeItem(final ComputedMoneyItem cmiSurcharge)
    {
        // From a distributed bucket surcharge cost: its extension within the distributed cost set,
        // appended to the bucket surcharge prefix, names the bucket surcharge group.
        final String groupExtension = GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS.getGroupExtension(cmiSurcharge
                        .getGroup());
        final String groupPrefix = GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES.getGroupPrefix();
        // The cost item's id is taken as a line item id in the literal pli.PLIS group, and that
        // line item's bucket supplies the id of the surcharge cell.
        final ComputedProductLineItem pliItem = (ComputedProductLineItem) _delegate.getComputedItem("pli.PLIS",
                        cmiSurcharge.getID());
        final ComputedShippingBucketItem shippingBucketItem = getShippingBucketItem(pliItem.getProductLineItem());
        return (ComputedShippingExtraChargeItem) _delegate.getComputedItem(groupPrefix + groupExtension,
                        shippingBucketItem.getID());
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeCostItem(final ComputedShippingExtraChargeItem cseci)
    {
        return getShippingBucketSurchargeGrossCostItem(cseci);
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeCostItem(final ComputedShippingBucketItem csbi,
                    final ComputedShippingExtraChargeItem cseci)
    {
        return getShippingBucketSurchargeGrossCostItem(csbi, cseci);
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(final ComputedShippingExtraChargeItem cseci)
    {
        // Grouped bucket surcharge costs are keyed by shipping rule id, not by bucket or line item
        // id.
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET, cseci.getShippingRuleID());
        return cmi;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(final ComputedShippingBucketItem csbi,
                    final ComputedShippingExtraChargeItem cseci)
    {
        // Either argument null gives null; otherwise the cost group is the net cost prefix plus
        // the surcharge's extension, keyed by bucket id.
        if (cseci != null && csbi != null)
        {
            final String groupPrefix = GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGE_NET_COSTS.getGroupPrefix();
            final String groupExtension = GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(cseci
                            .getGroup());
            final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(groupPrefix + groupExtension,
                            csbi.getID());
            return cmi;
        }
        return null;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(final ComputedShippingExtraChargeItem cseci)
    {
        final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate
                        .getComputedItem(GrossBasedCalculation_V3.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED,
                                        cseci.getShippingRuleID());
        return cmi;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(final ComputedShippingBucketItem csbi,
                    final ComputedShippingExtraChargeItem cseci)
    {
        // Gross twin, built from the gross bucket surcharge cost prefix.
        if (cseci != null && csbi != null)
        {
            final String groupPrefix = GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGE_COSTS.getGroupPrefix();
            final String groupExtension = GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(cseci
                            .getGroup());
            final ComputedMoneyItem cmi = (ComputedMoneyItem) _delegate.getComputedItem(groupPrefix + groupExtension,
                            csbi.getID());
            return cmi;
        }
        return null;
    }

    @Override
    public Money getShippingBucketSurchargeCostsTotal(final ComputedShippingBucketItem cbi)
    {
        Money moneyItem;
        Money result = Money.NOT_AVAILABLE;
        final Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = getShippingBucketSurchargeItems(cbi);
        for (final ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
        {
            // Uses the mode-neutral cost item, which resolves to the gross one; missing or
            // unavailable money is skipped, and the first available amount seeds the result.
            moneyItem = getShippingBucketSurchargeCostItem(cbi, cseci).getMoney();
            if ((moneyItem != null) && moneyItem.isAvailable())
            {
                if (result.isAvailable())
                {
                    result = MoneyHelper.add(result, moneyItem);
                }
                else
                {
                    result = moneyItem;
                }
            }
        }
        return result;
    }

    @Override
    public Money getShippingBucketSurchargeNetCostsTotal(final ComputedShippingBucketItem cbi)
    {
        Money moneyItem;
        Money result = Money.NOT_AVAILABLE;
        final Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = getShippingBucketSurchargeItems(cbi);
        for (final ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
        {
            // Net variant of the same sum over the bucket's surcharges.
            moneyItem = getShippingBucketSurchargeNetCostItem(cbi, cseci).getMoney();
            if ((moneyItem != null) && moneyItem.isAvailable())
            {
                if (result.isAvailable())
                {
                    result = MoneyHelper.add(result, moneyItem);
                }
                else
                {
                    result = moneyItem;
                }
            }
        }
        return result;
    }

    @Override
    public Money getShippingBucketSurchargeGrossCostsTotal(final ComputedShippingBucketItem cbi)
    {
        Money moneyItem;
        Money result = Money.NOT_AVAILABLE;
        final Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = getShippingBucketSurchargeItems(cbi);
        for (final ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
        {
            // Same sum as getShippingBucketSurchargeCostsTotal, so both gross totals agree.
            moneyItem = getShippingBucketSurchargeGrossCostItem(cbi, cseci).getMoney();

            if (moneyItem != null)
            {
                if (moneyItem.isAvailable())
                {
                    if (result.isAvailable())
                    {
                        result = MoneyHelper.add(result, moneyItem);
                    }
                    else
                    {
                        result = moneyItem;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Collection<ComputedTaxItem> getShippingBucketSurchargeTaxCostItems(final ComputedShippingExtraChargeItem cseci)
    {
        // Tax cells of the distributed bucket surcharge cost are found through the surcharge's
        // extension within the bucket surcharge set.
        final String groupExtension = GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(cseci.getGroup());
        final String groupPrefix = GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX.getGroupPrefix();
        // TreeMap keeps the rates ordered and, because BigDecimal compareTo ignores scale, 19 and
        // 19.00 share one entry.
        final Map<BigDecimal, Money> groupedTaxes = new TreeMap<>();
        Collection<ComputedMoneyItem> computedItems = _delegate.getComputedItems(groupPrefix + groupExtension);
        // The surcharge's id is used as the bucket id; with no bucket the set is empty, so no cell
        // passes the filter and an empty map is converted.
        final ComputedShippingBucketItem csbi = getShippingBucketItem(cseci.getID());
        final Collection<ComputedItem> bucketPLIs = (csbi == null) ? Collections.emptySet()
                        : csbi.getDependsOn(GrossBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup());

        for (final ComputedMoneyItem item : computedItems)
        {
            // we can consider just the current surcharge cost
            if (bucketPLIs.stream().anyMatch(ci -> ci.getID().equals(item.getID())))
            {
                // Each kept cell is one line item's share, grouped by that line item's rate;
                // example: A at 19 with 0.38, B at 19 with 0.19 and C at 7 with 0.07 give 7 to
                // 0.07 and 19 to 0.57.
                final BigDecimal taxRate = ((ComputedPercentageItem) _delegate.getComputedItem(
                                GrossBasedCalculation_V3.PLI.TAX_RATES, item.getID())).getPercentage();
                final Money value = groupedTaxes.get(taxRate);
                // An absent or unavailable entry is replaced rather than added to.
                if ((value == null) || (!value.isAvailable()))
                {
                    groupedTaxes.put(taxRate, item.getMoney());
                }
                else
                {
                    groupedTaxes.put(taxRate, MoneyHelper.add(value, item.getMoney()));
                }
            }
        }
        return helper.convertToTaxCollection(groupedTaxes);
    }

    @Override
    public ComputedTaxItem getShippingBucketSurchargeTaxCostItem(final ComputedShippingExtraChargeItem cseci,
                    final ComputedProductLineItem cpli)
    {
        final String groupExtension = GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(cseci.getGroup());
        final String groupPrefix = GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX.getGroupPrefix();
        // This line item's share of the surcharge tax sits in the distributed tax group keyed by
        // the line item id, and the rate is the line item's own.
        final ComputedMoneyItem item = (ComputedMoneyItem) _delegate.getComputedItem(groupPrefix + groupExtension,
                        cpli.getID());
        final BigDecimal taxRate = ((ComputedPercentageItem) _delegate.getComputedItem(
                        GrossBasedCalculation_V3.PLI.TAX_RATES, cpli.getID())).getPercentage();
        final ComputedTaxItemImpl cti = new ComputedTaxItemImpl(NOT_DEFINED, NOT_DEFINED);
        cti.setPercentage(taxRate);
        cti.setMoney(item.getMoney());
        return cti;
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeCostTotalsByRuleDescription()
    {
        return getShippingBucketSurchargeGrossCostTotalsByRuleDescription();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeNetCostTotalsByRuleDescription()
    {
        // Each grouped net cost cell is keyed by shipping rule id and paired with the first bucket
        // surcharge having that rule id; cells without a match are left out of the map.
        final Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> result = new HashMap<>();
        final Collection<ComputedMoneyItem> moneyItems = _delegate
                        .getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET);
        final Collection<ComputedShippingExtraChargeItem> chargeItems = _delegate
                        .getComputedItems(GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);

        for (final ComputedMoneyItem moneyItem : moneyItems)
        {
            for (final ComputedShippingExtraChargeItem chargeItem : chargeItems)
            {
                if (moneyItem.getID().equals(chargeItem.getShippingRuleID()))
                {
                    result.put(chargeItem, moneyItem);
                    // break stops at the first matching surcharge, so each cost cell is stored at
                    // most once.
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeGrossCostTotalsByRuleDescription()
    {
        // Gross twin, pairing the gross grouped costs with the same bucket surcharges.
        final Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> result = new HashMap<>();
        final Collection<ComputedMoneyItem> moneyItems = _delegate
                        .getComputedItems(GrossBasedCalculation_V3.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED);
        final Collection<ComputedShippingExtraChargeItem> chargeItems = _delegate
                        .getComputedItems(GrossBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);

        for (final ComputedMoneyItem moneyItem : moneyItems)
        {
            for (final ComputedShippingExtraChargeItem chargeItem : chargeItems)
            {
                if (moneyItem.getID().equals(chargeItem.getShippingRuleID()))
                {
                    result.put(chargeItem, moneyItem);
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public Map<Double, Money> getWarrantyShippingTaxCostItems(final ComputedProductLineItem cpli)
    {

        // No gross-specific override; the superclass result is returned, as for the gift option
        // and configuration variants below.
        return super.getWarrantyShippingTaxCostItems(cpli);
    }

    @Override
    public Map<Double, Money> getGiftOptionShippingTaxCostItems(final ComputedProductLineItem cpli)
    {

        return super.getGiftOptionShippingTaxCostItems(cpli);
    }

    @Override
    public Map<Double, Money> getProductConfigurationShippingTaxCostItems(final ComputedProductLineItem cpli)
    {

        return super.getProductConfigurationShippingTaxCostItems(cpli);
    }

    @Override
    public Collection<ComputedProductLineItem> getAbsentLineItems()
    {
        // helper receives both the unfiltered ROOT_PLIS and the FILTERED_PLIS group.
        return helper.getAbsentLineItems(_delegate.getComputedItems(GrossBasedCalculation_V3.PLI.ROOT_PLIS),
                        _delegate.getComputedItems(GrossBasedCalculation_V3.PLI.FILTERED_PLIS));
    }

    @Override
    public Collection<? extends AppliedTax> getOrderShippingRebatesGroupedByTaxRate()
    {
        // Order shipping promotions grouped by rate, converted to AppliedTax.
        return AppliedTaxHelper.convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate,
                        GrossBasedCalculation_V3.PROMOTION.PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED));
    }

    @Override
    public Collection<ComputedTaxItem> getGiftOptionTaxableAmountsGroupedByTaxRate()
    {
        // Taxable amounts grouped by rate are read like the tax groupings, each from its own
        // grouped group.
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.GIFTING.TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getPaymentTaxableAmountsGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.PAYMENT.TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getBucketSurchargeTaxableAmountGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getSurchargeTaxableAmountsGroupedByTaxRate()
    {
        // Combines line item surcharge and distributed bucket surcharge taxable amounts in one
        // helper call.
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED,
                                                                GrossBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getTotalTaxableAmountsGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.TOTAL.TOTALS_TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxableAmountsGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.SHIPPING.TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getOrderValueTaxableAmountsGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V3.TOTAL.PLI_TAXABLE_AMOUNT_GROUPED);
    }
}
