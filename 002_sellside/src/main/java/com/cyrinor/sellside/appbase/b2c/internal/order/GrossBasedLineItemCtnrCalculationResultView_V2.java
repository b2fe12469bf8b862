/*
 * Presents a finished gross-based calculation as money values. Nearly every getter reads one cell
 * or group of computed items from the wrapped result (_delegate), addressed through the
 * GrossBasedCalculation_V2 constants, and turns it into Money through the inherited helper.
 * Unqualified getters such as getPLIPrices, getTotalDiscounts or getPaymentCost forward to their
 * gross variant, net variants read separate net cells, and isNet reports false. Line items are
 * resolved in the FILTERED_PLIS group, while warranty, configuration and gift-option values are
 * found as children of a ROOT_PLIS parent. Some methods derive values instead: bucket discount
 * sums, discounts filtered by dependency, open- or limited-tender payment lookups, and tax items
 * grouped by rate.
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
import com.cyrinor.component.spreadsheet.capi.CellSelector.Cell;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.CellSelector.GroupSet;
import com.cyrinor.component.spreadsheet.capi.CellSelector.SubGroup;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.GrossBasedCalculation_V2;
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
 * Neither _delegate nor helper is declared in this class, so both are inherited. Every getter
 * reads through them, and apart from the invalidation handler this class keeps no state of its
 * own, so each call reads the delegate anew.
 */
public class GrossBasedLineItemCtnrCalculationResultView_V2 extends LineItemCtnrCalculationResultViewProxy
{
    /**
     * BOHandler for invalidating cached object
     */
    protected BusinessObjectInvalidationHandler _invalidationHandler = new BusinessObjectInvalidationHandler();

    /**
     * Constant for no tax value.
     */
    private static final String NOT_DEFINED = "n.d.";

    /**
     * Constructor
     * 
     * @param delegate
     */
    public GrossBasedLineItemCtnrCalculationResultView_V2(BaseCalculationResultView delegate)
    {
        super(delegate);
    }

    @Override
    public Collection<ComputedProductLineItem> getComputedProductLineItems()
    {
        // FILTERED_PLIS is the line-item group that getPLI, getTaxRate, getPLISubTotalsTax and the
        // bucket dependency scans all key on. ROOT_PLIS is a separate group used as the parent set
        // for warranty, configuration and gift children, and getAbsentLineItems compares the two.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PLI.FILTERED_PLIS);
    }

    @Override
    public Money getPLISingleBasePrice(String id)
    {
        // In this gross-based view the plain price getter forwards to the gross variant. The same
        // forwarding pattern is used by every unqualified getter that has a Net and a Gross
        // sibling, so changing what "price" means here must be done in the gross method.
        return getPLISingleBaseGrossPrice(id);
    }

    @Override
    public Money getPLISingleBaseNetPrice(String id)
    {
        // The net single base price comes from its own cell, SINGLE_BASE_NET_PRICES, keyed by the
        // computed line item id; it is not derived from the gross price and tax rate in this
        // class.
        return helper.getAmount(
                        (ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SINGLE_BASE_NET_PRICES, id));
    }

    @Override
    public Money getPLISingleBaseGrossPrice(String id)
    {
        // Reads SINGLE_BASE_PRICES at the given computed line item id; getPLISingleBasePrice
        // forwards here.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SINGLE_BASE_PRICES, id));
    }

    @Override
    public Money getPLIDiscountedPrice(String id)
    {
        // GROSS_PRICES holds the discounted gross price; getPLIGrossPricesWithDiscounts and
        // getLineItemGrossPrice read the same cell, and getLineItemNetPrice subtracts the item tax
        // from it.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.GROSS_PRICES, id));
    }

    @Override
    public Collection<ComputedMoneyItem> getPLIDiscountsOnItemItems()
    {
        // These are the per-discount amounts in APPLIED_DISCOUNT_AMOUNTS;
        // getAppliedDiscountGrossAmount reads one entry of the same group by discount id.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.APPLIED_DISCOUNT_AMOUNTS);
    }

    @Override
    public Collection<ComputedMoneyItem> getPLISubTotalItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PLI.SUBTOTALS);
    }

    @Override
    public Collection<ComputedPercentageItem> getPLITaxRateItems()
    {
        // Percentages are kept in PLI.TAX_RATES keyed by the computed line item id; the surcharge
        // and bucket tax methods further down look up rates in this group by that id too.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PLI.TAX_RATES);
    }

    @Override
    public Money getPLITaxPriceItem(String id)
    {
        // Single-item tax amount from TAX_PRICES; the whole group is returned by
        // getPLITaxPriceItems.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.TAX_PRICES, id));
    }

    @Override
    public Collection<ComputedPercentageItem> getPLITaxIncludedRateItems()
    {
        // A gross-based view supplies no tax-included rate items; callers receive an immutable
        // empty list rather than null.
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedMoneyItem> getPLITaxPriceItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PLI.TAX_PRICES);
    }

    @Override
    public Money getPLISubTotalsDiscount()
    {
        // Gross is the default for the subtotal discount, mirroring the other unqualified getters.
        return getPLISubTotalsGrossDiscount();
    }

    @Override
    public Money getPLISubTotalsNetDiscount()
    {
        // Net and gross subtotal discounts are separate cells, SUBTOTALS_DISCOUNT_NET and
        // SUBTOTALS_DISCOUNT.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SUBTOTALS_DISCOUNT_NET));
    }

    @Override
    public Money getPLISubTotalsGrossDiscount()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SUBTOTALS_DISCOUNT));
    }

    @Override
    public Money getPLISubTotalsTax()
    {
        // Order-wide line item tax total; the per-item variant getPLISubTotalsTax(cpli) reads
        // TAX_PRICES instead.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SUBTOTALS_TAX));
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnItemItems()
    {
        // Discounts applied on items, on order value and on shipping are three distinct promotion
        // groups; the per-item filters getAppliedDiscountOnItemItems and
        // getAppliedDiscountOnShippingItems start from the first and third.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.APPLIED_DISCOUNTS_ONITEM);
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderValueItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.APPLIED_DISCOUNTS_ONORDERVALUE);
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.APPLIED_DISCOUNTS_ONSHIPPING);
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderShippingItems()
    {
        // Keeps only shipping discounts that depend on neither a shipping bucket nor a filtered
        // line item, that is, discounts on the order's shipping as a whole. Example: with D1
        // depending on bucket B1 and D2 depending on neither kind of item, only D2 is returned.
        Collection<ComputedDiscountItem> cdosis = this.getAppliedDiscountsOnShippingItems();
        Collection<ComputedDiscountItem> cdoosis = new ArrayList<ComputedDiscountItem>();
        Collection<ComputedShippingBucketItem> csbis = this.getShippingBucketItems();
        Collection<ComputedProductLineItem> cplis = this.getComputedProductLineItems();
        boolean dependsOnShippingBucketOrItem = false;
        //check if discount depends on shipping bucket or item (pli)
        for (ComputedDiscountItem cdi : cdosis)
        {
            // The flag must be reset for each discount; otherwise one match would carry over and
            // drop every later discount from the result.
            dependsOnShippingBucketOrItem = false;
            for (ComputedShippingBucketItem csbi : csbis)
            {
                if (cdi.getDependsOn().contains(csbi))
                {
                    dependsOnShippingBucketOrItem = true;
                    break;
                }
            }
            // The line item scan runs only when no bucket matched, so a discount tied to a bucket
            // is never checked against items.
            if (!dependsOnShippingBucketOrItem)
            {
                for (ComputedProductLineItem cpli : cplis)
                {
                    if (cdi.getDependsOn().contains(cpli))
                    {
                        dependsOnShippingBucketOrItem = true;
                        break;
                    }
                }
            }
            //if cdi doesn't refer to bucket or item which has shipping costs, add it to collection of order shipping discounts
            if (!dependsOnShippingBucketOrItem)
            {
                // Result order follows the order of getAppliedDiscountsOnShippingItems, and the
                // list is a new ArrayList the caller may modify.
                cdoosis.add(cdi);
            }
        }
        return cdoosis;
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountItems()
    {
        // All applied discounts regardless of kind; getAppliedDiscountItems(String) narrows this
        // through helper.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.APPLIED_DISCOUNTS);
    }

    @Override
    public Money getAppliedDiscountAmount(String id)
    {
        // Gross is the default discount amount; see getAppliedDiscountGrossAmount.
        return this.getAppliedDiscountGrossAmount(id);
    }

    @Override
    public Money getAppliedDiscountNetAmount(String id)
    {
        Money amount = Money.NOT_AVAILABLE;

        //check getPLIDiscountsOnShipping
        amount = helper.sumPromotionDiscounts(id, amount,
                        _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_PRICES_DISCOUNT_NET));
        // Three net sources are tried in a fixed order (shipping, order value, item), and the
        // first one that yields an available amount wins. Because each available result returns at
        // once, amount is still NOT_AVAILABLE when passed into the next call.
        if (amount.isAvailable())
        {
            return amount;
        }

        //check getPLINetDiscountsOnOrderValue
        amount = helper.sumPromotionDiscounts(id, amount, _delegate
                        .getComputedItems(GrossBasedCalculation_V2.PROMOTION.PLI_NET_DISCOUNTS_ONORDERVALUE));
        if (amount.isAvailable())
        {
            return amount;
        }

        // The item-level net sums are the last fallback, and their result is returned as is, so
        // the method yields NOT_AVAILABLE when none of the three groups has a value for this
        // discount id.
        amount = helper.sumPromotionDiscounts(id, amount,
                        _delegate.getComputedItems(GrossBasedCalculation_V2.PLI.DISCOUNT_NET_SUMS));

        return amount;

    }

    @Override
    public Money getAppliedDiscountGrossAmount(String id)
    {
        // Unlike the net amount, the gross amount comes from a single cell with no fallback chain.
        return helper
                        .getAmount((ComputedMoneyItem)_delegate.getComputedItem(
                                        GrossBasedCalculation_V2.PROMOTION.APPLIED_DISCOUNT_AMOUNTS, id));
    }

    @Override
    public Money getAppliedDiscountAmountOnItem(ProductLineItem pli, String id)
    {
        return this.getAppliedDiscountGrossAmountOnItem(pli, id);
    }

    @Override
    public Money getAppliedDiscountGrossAmountOnItem(ProductLineItem pli, String id)
    {
        // The product line item is turned into its computed counterpart through getPLI by UUID,
        // and helper combines it with the on-item and on-shipping discount groups for the given
        // discount id.
        return helper.getAppliedDiscountAmountOnItem(id, GrossBasedCalculation_V2.PROMOTION.PLI_DISCOUNTS_ONITEM,
                        GrossBasedCalculation_V2.PROMOTION.PLI_DISCOUNTS_ONSHIPPING, _delegate, this.getPLI(pli.getUUID()));
    }

    @Override
    public Money getAppliedDiscountNetAmountOnItem(ProductLineItem pli, String id)
    {
        // Same shape as the gross version but with the net groups: item discount net sums and
        // shipping net prices after discount.
        return helper.getAppliedDiscountAmountOnItem(id, GrossBasedCalculation_V2.PLI.DISCOUNT_NET_SUMS,
                        GrossBasedCalculation_V2.SHIPPING.PLI_PRICES_DISCOUNT_NET, _delegate, this.getPLI(pli.getUUID()));
    }

    @Override
    public Money getAppliedDiscountAmountOnItem(String id)
    {
        return this.getAppliedDiscountGrossAmountOnItem(id);
    }

    @Override
    public Money getAppliedDiscountNetAmountOnItem(String id)
    {
        Money amount = Money.NOT_AVAILABLE;
        // Adds up every net discount sum stored under this id, skipping unavailable entries.
        // Example: entries of 2.00, NOT_AVAILABLE and 3.50 in one currency give 5.50; when no
        // entry is available the result stays NOT_AVAILABLE.
        Collection<ComputedMoneyItem> computedItems = _delegate.getComputedItems(GrossBasedCalculation_V2.PLI.DISCOUNT_NET_SUMS, id);
        for (ComputedMoneyItem computedMoneyItem : computedItems)
        {
            if (computedMoneyItem.getMoney().isAvailable())
            {
                if (!amount.isAvailable())
                {
                    // The first available entry seeds the total as a new Money built from its
                    // currency and value rather than by reusing that item's object.
                    amount = new Money(computedMoneyItem.getMoney().getCurrencyMnemonic(), computedMoneyItem.getMoney().getValue());
                }
                else
                {
                    // Later entries add only their BigDecimal value; the currency of the first
                    // entry is kept and the entries' currencies are not compared here.
                    amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(computedMoneyItem.getMoney().getValue()));
                }

            }

        }
        return amount;
    }

    @Override
    public Money getAppliedDiscountGrossAmountOnItem(String id)
    {
        // The gross on-item amount is one DISCOUNT_SUMS cell, whereas the net on-item amount above
        // sums several cells.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.DISCOUNT_SUMS, id));
    }

    /**
     * Reads the same DISCOUNT_SUMS_ONORDER cell as getAppliedDiscountGrossAmountOnOrder(String);
     * the public ProductLineItem overload reaches it through overload resolution.
     */
    private Money getAppliedDiscountAmountOnOrder(String id)
    {
        return helper
                        .getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.DISCOUNT_SUMS_ONORDER, id));
    }

    @Override
    public Money getAppliedDiscountAmountOnItem(ProductLineItem pli)
    {
        // Line items outside FILTERED_PLIS have no computed counterpart, and in that case
        // NOT_AVAILABLE is returned instead of a lookup.
        ComputedProductLineItem cpli = this.getPLI(pli.getUUID());
        if (cpli != null)
        {
            return this.getAppliedDiscountAmountOnItem(cpli.getID());
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getAppliedDiscountNetAmountOnItem(ProductLineItem pli)
    {
        ComputedProductLineItem cpli = this.getPLI(pli.getUUID());
        if (cpli != null)
        {
            // The net amount is returned only when the gross on-item amount for the same computed
            // id is available; if the gross cell has no value the result is NOT_AVAILABLE even
            // where net sums exist.
            Money baseDiscount = this.getAppliedDiscountAmountOnItem(cpli.getID());
            if (baseDiscount != null && baseDiscount.isAvailable())
            {
                return this.getAppliedDiscountNetAmountOnItem(cpli.getID());
            }
        }
        return Money.NOT_AVAILABLE;
    }

    private Money getAppliedDiscountNetAmountOnOrder(String id)
    {
        // Net on-order amounts live in DISCOUNT_PLI_NET_SUMS_ONORDER, keyed by the computed line
        // item id.
        return helper
                        .getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.DISCOUNT_PLI_NET_SUMS_ONORDER, id));
    }

    private Money getAppliedDiscountGrossAmountOnOrder(String id)
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.DISCOUNT_SUMS_ONORDER, id));
    }

    @Override
    public Money getAppliedDiscountGrossAmountOnItem(ProductLineItem pli)
    {
        ComputedProductLineItem cpli = this.getPLI(pli.getUUID());
        if (cpli != null)
        {
            // The gate calls getAppliedDiscountAmountOnItem, which forwards to the gross method
            // returned below, so the same DISCOUNT_SUMS cell is read twice and the check only
            // filters out an unavailable value.
            Money baseDiscount = this.getAppliedDiscountAmountOnItem(cpli.getID());
            if (baseDiscount != null && baseDiscount.isAvailable())
            {
                return this.getAppliedDiscountGrossAmountOnItem(cpli.getID());
            }
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getAppliedDiscountAmountOnOrder(ProductLineItem pli)
    {
        ComputedProductLineItem cpli = this.getPLI(pli.getUUID());
        if (cpli != null)
        {
            // With a String argument this resolves to the private overload, which reads
            // DISCOUNT_SUMS_ONORDER.
            return this.getAppliedDiscountAmountOnOrder(cpli.getID());
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Collection<ComputedMoneyItem> getPLISingleDiscountOnItemItems()
    {
        // No single-item on-item discount cells exist in this view, so an immutable empty list is
        // returned.
        return Collections.emptyList();
    }

    @Override
    public Money getOrderValueDiscount()
    {
        // Reads ORDER.VALUE_DISCOUNT, the same cell as getOrderValuePromotionsTotalGross;
        // getValuePromotionsTotalGrossAmount reads TOTAL.VALUE_DISCOUNT instead.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.ORDER.VALUE_DISCOUNT));
    }

    @Override
    public Money getOrderValuePromotionsTotalNet()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.ORDER.VALUE_DISCOUNT_NET));
    }

    @Override
    public Money getOrderValuePromotionsTotalGross()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.ORDER.VALUE_DISCOUNT));
    }

    @Override
    public Collection<ComputedDynamicMessageDiscountItem> getDynamicMessageDiscountItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.DYNAMIC_MESSAGE_DISCOUNTS);
    }

    @Override
    public Collection<ComputedProductLineItem> getBonusProductOnGiftItems()
    {
        // Visible gift bonus products; getAppliedDiscountOnGiftItems searches this list by line
        // item UUID.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.BONUS_PRODUCTS_ONGIFT);
    }

    @Override
    public Money getAppliedDiscountNetAmountOnOrder(ProductLineItem pli)
    {
        ComputedProductLineItem cpli = this.getPLI(pli.getUUID());
        if (cpli != null)
        {

            // Resolves to the private String overload reading DISCOUNT_PLI_NET_SUMS_ONORDER.
            return this.getAppliedDiscountNetAmountOnOrder(cpli.getID());
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Collection<ComputedProductLineItem> getBonusProductOnHiddenGiftItems()
    {
        // Hidden gift bonus products, searched by getAppliedDiscountOnHiddenGiftItems.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.BONUS_PRODUCTS_ONHIDDENGIFT);
    }

    @Override
    public Money getAppliedDiscountGrossAmountOnOrder(ProductLineItem pli)
    {
        ComputedProductLineItem cpli = this.getPLI(pli.getUUID());
        if (cpli != null)
        {

            return this.getAppliedDiscountGrossAmountOnOrder(cpli.getID());
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems()
    {
        // PLI_SURCHARGES is a GroupSet, so this returns the members of all its groups;
        // getSurchargeCost maps one member's group onto the matching cost group.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES);
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems()
    {
        // Import surcharges per line item; their cost items are summed by
        // getDutiesAndSurchargesTotal.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_IMPORT_SURCHARGES);
    }

    @Override
    public Collection<ComputedMoneyItem> getPLIShippingSurchargeCostItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS);
    }

    @Override
    public Collection<ComputedMoneyItem> getPLIImportSurchargeCostItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS);
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems()
    {
        // Bucket-level surcharges; getShippingBucketSurchargeItems picks those with the same id as
        // a given bucket.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES);
    }

    @Override
    public Collection<ComputedMoneyItem> getShippingBucketSurchargeCostItems()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGE_COSTS);
    }

    @Override
    public Collection<ComputedMoneyItem> getShippingBucketCostsItems()
    {
        // Gross bucket prices; getShippingBucketGrossCostsItem scans this collection for a bucket
        // id.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.BUCKET_PRICES);
    }

    private Collection<ComputedMoneyItem> getShippingBucketNetCostsItems()
    {
        // Net counterpart scanned by getShippingBucketNetCostsItem.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.BUCKET_NET_PRICES);
    }

    @Override
    public ComputedShippingBucketItem getShippingBucketItem(String ID)
    {
        // Looks a bucket up by id in SHIPPING.BUCKETS; getShippingBucketSurchargeTaxCostItems
        // calls it with a surcharge's id.
        return (ComputedShippingBucketItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.BUCKETS, ID);
    }

    @Override
    public Collection<ComputedShippingBucketItem> getShippingBucketItems()
    {
        // The bucket list scanned by getAppliedDiscountsOnOrderShippingItems and
        // getShippingBucketItem(ProductLineItem).
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.BUCKETS);
    }

    @Override
    public Money getPLIShippingCosts(String id)
    {
        // Per-item shipping price from SHIPPING.PLI_PRICES keyed by computed line item id.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.PLI_PRICES, id));
    }

    @Override
    public Collection<ComputedMoneyItem> getPLIShippingTaxCosts()
    {
        // Per-item shipping tax cells; getShippingTaxesGroupedByTaxRate(cpli) reads one entry of
        // this group.
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.TAXES);
    }

    @Override
    public Collection<ComputedMoneyItem> getShippingSubTotals()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.SUBTOTALS);
    }

    @Override
    public Money getTotalShippingTaxes()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_TAX));
    }

    @Override
    public Money getTotalShippingTaxes(ComputedProductLineItem cpli)
    {
        // Shipping tax of one line item: builds its tax collection (a single entry at the item's
        // rate, or empty when it has no rate) and lets helper sum it.
        Collection<ComputedTaxItem> taxes = getShippingTaxesGroupedByTaxRate(cpli);
        return helper.getSumTotalTaxes(taxes);
    }

    @Override
    public Collection<ComputedMoneyItem> getTotals()
    {
        return _delegate.getComputedItems(GrossBasedCalculation_V2.TOTAL.TOTALS);
    }

    @Override
    public Money getTotalShippingAmountWithoutSurcharges()
    {
        return getTotalShippingAmountWithoutSurchargesGross();
    }

    @Override
    public Money getTotalShippingAmountWithoutSurchargesNet()
    {
        // TOTALS_NET is also read by getNetShippingSubTotal, so both methods return the same cell.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_NET));
    }

    @Override
    public Money getTotalShippingAmountWithoutSurchargesGross()
    {
        // TOTALS_GROSS is also read by getGrossShippingSubTotal and reached through
        // getShippingSubTotal.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_GROSS));
    }

    @Override
    public Money getShippingBucketDiscountTotal(ComputedShippingBucketItem csbi, String id)
    {
        //if (ShipBucket.dependsOn includes PLI_i) add Money_i of PLI_amountDiscount
        Money result = Money.NOT_AVAILABLE;
        // Sums one promotion's discount over every line item the bucket depends on within
        // FILTERED_PLIS; dependencies that are not computed line items are skipped. Example: items
        // A with 2.00 and B with NOT_AVAILABLE give 2.00, and a bucket whose items all lack an
        // amount gives NOT_AVAILABLE.
        for (ComputedItem ci : csbi.getDependsOn(GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup()))
        {
            if (ci instanceof ComputedProductLineItem)
            {
                ComputedProductLineItem cpli = (ComputedProductLineItem)ci;
                // getAppliedDiscountAmountOnItem(pli, id) forwards to the gross per-item method,
                // so this total equals getShippingBucketDiscountGrossTotal.
                Money amount = this.getAppliedDiscountAmountOnItem(cpli.getProductLineItem(), id);
                if (amount.isAvailable())
                {
                    if (result.isAvailable())
                    {
                        // MoneyHelper.add combines two available amounts; the first available
                        // amount is taken as is so that NOT_AVAILABLE never enters an addition.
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
    public Money getShippingBucketDiscountNetTotal(ComputedShippingBucketItem csbi, String id)
    {
        //if (ShipBucket.dependsOn includes PLI_i) add Money_i of PLI_amountDiscount
        Money result = Money.NOT_AVAILABLE;
        // Same walk over the bucket's line items as the default total, but with net per-item
        // amounts.
        for (ComputedItem ci : csbi.getDependsOn(GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup()))
        {
            if (ci instanceof ComputedProductLineItem)
            {
                ComputedProductLineItem cpli = (ComputedProductLineItem)ci;
                // Net per-item discount for this promotion, from the item discount net sums and
                // shipping net price groups.
                Money amount = this.getAppliedDiscountNetAmountOnItem(cpli.getProductLineItem(), id);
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
    public Money getShippingBucketDiscountGrossTotal(ComputedShippingBucketItem csbi, String id)
    {
        //if (ShipBucket.dependsOn includes PLI_i) add Money_i of PLI_amountDiscount
        Money result = Money.NOT_AVAILABLE;
        for (ComputedItem ci : csbi.getDependsOn(GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup()))
        {
            if (ci instanceof ComputedProductLineItem)
            {
                ComputedProductLineItem cpli = (ComputedProductLineItem)ci;
                // Gross per-item discount from the on-item and on-shipping discount groups.
                Money amount = this.getAppliedDiscountGrossAmountOnItem(cpli.getProductLineItem(), id);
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
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingBucket(ComputedShippingBucketItem csbi)
    {
        Collection<ComputedDiscountItem> shippingBucketDiscounts = new ArrayList<ComputedDiscountItem>();
        for (ComputedDiscountItem cdi : this.getAppliedDiscountsOnShippingItems())
        {
            //add discounts to shippingBucketDiscounts, that depend on the actual bucket
            if (cdi.getDependsOn().contains(csbi) && null != cdi.getDiscountRebate()
                            && null != cdi.getDiscountRebate().getPromotion())
            {
                shippingBucketDiscounts.add(cdi);
            }
        }
        return shippingBucketDiscounts;
    }

    @Override
    public ComputedShippingBucketItem getShippingBucketItem(ProductLineItem pli)
    {
        // Linear scan over all buckets, returning the first bucket whose FILTERED_PLIS
        // dependencies include the computed line item. If the item is not in FILTERED_PLIS, cpli
        // is null, equals never matches, and the method returns null just as for an item in no
        // bucket.
        Collection<ComputedShippingBucketItem> csbis = getShippingBucketItems();
        ComputedProductLineItem cpli = this.getPLI(pli.getUUID());
        for (ComputedShippingBucketItem csbi : csbis)
        {
            for (ComputedItem ci : csbi.getDependsOn(GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup()))
            {
                if (ci.equals(cpli))
                {
                    return csbi;
                }
            }
        }
        return null;
    }

    @Override
    public Money getTotalShippingDiscounts()
    {
        // Gross is the default for total shipping discounts.
        return getTotalShippingGrossDiscounts();
    }

    @Override
    public Money getTotalShippingNetDiscounts()
    {
        // Net and gross shipping discount totals are separate cells, TOTALS_DISCOUNT_NET and
        // TOTALS_DISCOUNT.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_DISCOUNT_NET));
    }

    @Override
    public Money getTotalShippingGrossDiscounts()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_DISCOUNT));
    }

    @Override
    public Money getTotalDiscounts()
    {
        // Gross is the default for total discounts.
        return getTotalDiscountsGross();
    }

    @Override
    public Money getTotalDiscountsNet()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_DISCOUNT_NET));
    }

    @Override
    public Money getTotalDiscountsGross()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_DISCOUNT));
    }

    @Override
    public Money getTotalTax()
    {
        // Order tax total from TOTAL.TOTALS_TAX; getTaxesDutiesAndSurchargesTotal adds the import
        // surcharge costs on top of it.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_TAX));
    }

    @Override
    public Money getTotalGross()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_GROSS));
    }

    @Override
    public Money getTotalNet()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_NET));
    }

    @Override
    public Money getSalesTaxTotal()
    {
        // The sales tax total is read from ORDER.VALUE_TAX, not from TOTAL.TOTALS_TAX used by
        // getTotalTax.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.ORDER.VALUE_TAX));
    }

    @Override
    public Money getPLIPrices(String id)
    {
        return this.getPLIGrossPrices(id);
    }

    @Override
    public Money getPLINetPrices(String id)
    {
        // Base prices before discounts live in NET_BASE_PRICES and GROSS_BASE_PRICES; the
        // with-discount variants read NET_PRICES and GROSS_PRICES.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.NET_BASE_PRICES, id));
    }

    @Override
    public Money getPLIGrossPrices(String id)
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.GROSS_BASE_PRICES, id));
    }

    @Override
    public Money getPLIGrossPricesWithDiscounts(String id)
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.GROSS_PRICES, id));
    }

    @Override
    public Money getPLINetPricesWithDiscounts(String id)
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.NET_PRICES, id));
    }

    @Override
    public Money getPLISubTotal()
    {
        // Gross is the default line item subtotal.
        return this.getPLIGrossSubTotal();
    }

    @Override
    public Money getPLINetSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SUBTOTALS_NET));
    }

    @Override
    public Money getPLIGrossSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SUBTOTALS_GROSS));
    }

    @Override
    public Money getPLIDiscountedSubTotal()
    {
        return this.getPLIGrossDiscountedSubTotal();
    }

    @Override
    public Money getPLINetDiscountedSubTotal()
    {
        // Discounted subtotals are separate cells from the plain SUBTOTALS_NET and
        // SUBTOTALS_GROSS.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SUBTOTALS_NET_WITH_DISCOUNT));

    }

    @Override
    public Money getPLIGrossDiscountedSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.SUBTOTALS_GROSS_WITH_DISCOUNT));

    }

    @Override
    public Money getShippingSubTotal()
    {
        // Gross is the default shipping subtotal, which reads the same cell as
        // getTotalShippingAmountWithoutSurchargesGross.
        return this.getGrossShippingSubTotal();
    }

    @Override
    public Money getNetShippingSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_NET));
    }

    @Override
    public Money getGrossShippingSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_GROSS));
    }

    @Override
    public Money getGrossDiscountedShippingSubTotal()
    {
        // Shipping subtotals after discounts, gross and net, from TOTALS_DISCOUNTED_GROSS and
        // TOTALS_DISCOUNTED_NET.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_DISCOUNTED_GROSS));
    }

    @Override
    public Money getNetDiscountedShippingSubTotal()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_DISCOUNTED_NET));
    }

    @Override
    public Money getShippingSubTotal(ComputedProductLineItem cpli)
    {
        // Shipping subtotal of one line item, keyed by its computed id in SHIPPING.PLI_TOTALS.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.PLI_TOTALS,
                        cpli.getID()));
    }

    @Override
    public Money getHandlingSubTotal()
    {
        // No handling charge is calculated in this view, so the value is NOT_AVAILABLE.
        return Money.NOT_AVAILABLE;
    }

    @Override
    public ComputedMoneyItem getPLIImportSurchargeCostItem(ComputedShippingExtraChargeItem csec)
    {
        // Maps the import surcharge item's group onto the matching group of import surcharge costs
        // and reads the cost at the surcharge's id.
        return this.getSurchargeCost(csec, GrossBasedCalculation_V2.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS,
                        GrossBasedCalculation_V2.SHIPPING.PLI_IMPORT_SURCHARGES);
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems(ComputedProductLineItem cpli)
    {
        GroupSet<ComputedShippingExtraChargeItem> ci = GrossBasedCalculation_V2.SHIPPING.PLI_IMPORT_SURCHARGES;
        // helper gathers the import surcharge items across the whole GroupSet that match this line
        // item.
        return helper.getItemsWithSameID(cpli, ci, this._delegate);
    }

    @Override
    public ComputedProductLineItem getPLI(String id)
    {
        // Resolves a computed line item within FILTERED_PLIS; most ProductLineItem overloads in
        // this class pass the line item UUID here.
        return this._delegate.getPLI(id, GrossBasedCalculation_V2.PLI.FILTERED_PLIS);
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountItems(String id)
    {
        // Passes this view itself, so helper reads the discount collections back through the
        // getters above.
        return helper.getAppliedDiscountItems(this, id);
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnShippingItems(String id)
    {
        Collection<ComputedDiscountItem> shippingDiscounts = new ArrayList<ComputedDiscountItem>();
        for (ComputedDiscountItem cdi : this.getAppliedDiscountsOnShippingItems())
        {
            // The id is resolved with getPLI, and a shipping discount qualifies when it depends on
            // that line item and has a rebate with a promotion.
            if (cdi.getDependsOn().contains(this.getPLI(id)) && null != cdi.getDiscountRebate()
                            && null != cdi.getDiscountRebate().getPromotion())
            {
                shippingDiscounts.add(cdi);
            }
        }
        return shippingDiscounts;
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnItemItems(String id)
    {
        Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<ComputedDiscountItem>();
        for (ComputedDiscountItem cdi : this.getAppliedDiscountsOnItemItems())
        {
            // Same filter as the shipping variant, but over the discounts applied on items.
            if (cdi.getDependsOn().contains(this.getPLI(id)) && null != cdi.getDiscountRebate()
                            && null != cdi.getDiscountRebate().getPromotion())
            {
                itemDiscounts.add(cdi);
            }
        }
        return itemDiscounts;
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnGiftItems(String id)
    {
        // Finds a visible gift item whose ProductLineItemUUID equals id; findAny means the choice
        // among several matches is unspecified. With no match, an immutable empty list is
        // returned.
        Optional<ComputedProductLineItem> giftCPLIOpt = this.getBonusProductOnGiftItems().stream()
                        .filter(cpli -> id.equals(cpli.getProductLineItemUUID())).findAny();
        if (!giftCPLIOpt.isPresent())
        {
            return Collections.emptyList();
        }

        Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<ComputedDiscountItem>();
        Collection<ComputedDiscountItem> appliedGiftDiscounts = _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.APPLIED_DISCOUNTS_ONGIFT);
        ComputedProductLineItem giftCPLI = giftCPLIOpt.get();
        for (ComputedDiscountItem cdi : appliedGiftDiscounts)
        {
            // The dependency runs the other way here: the gift line item depends on the discount,
            // whereas the item and shipping filters require the discount to depend on the line
            // item.
            if (giftCPLI.getDependsOn().contains(cdi) && null != cdi.getDiscountRebate()
                            && null != cdi.getDiscountRebate().getPromotion())
            {
                itemDiscounts.add(cdi);
            }
        }
        return itemDiscounts;
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnHiddenGiftItems(String id)
    {
        // Same lookup as for visible gifts, but over hidden gift items and the
        // APPLIED_DISCOUNTS_ONHIDDENGIFT group.
        Optional<ComputedProductLineItem> giftCPLIOpt = this.getBonusProductOnHiddenGiftItems().stream()
                        .filter(cpli -> id.equals(cpli.getProductLineItemUUID())).findAny();
        if (!giftCPLIOpt.isPresent())
        {
            return Collections.emptyList();
        }

        Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<ComputedDiscountItem>();
        Collection<ComputedDiscountItem> appliedGiftDiscounts = _delegate.getComputedItems(GrossBasedCalculation_V2.PROMOTION.APPLIED_DISCOUNTS_ONHIDDENGIFT);
        ComputedProductLineItem giftCPLI = giftCPLIOpt.get();
        for (ComputedDiscountItem cdi : appliedGiftDiscounts)
        {
            if (giftCPLI.getDependsOn().contains(cdi) && null != cdi.getDiscountRebate()
                            && null != cdi.getDiscountRebate().getPromotion())
            {
                itemDiscounts.add(cdi);
            }
        }
        return itemDiscounts;
    }

    private ComputedMoneyItem getShippingPLIPrice(String id)
    {
        return (ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.PLI_PRICES, id);
    }

    /**
     * Builds a cost cell name by joining the cost GroupSet's prefix with the extension that the
     * surcharge GroupSet derives from csec's group, then reads it at csec's id. Example: a
     * surcharge in surcharge prefix plus extension "X" maps to cost prefix plus "X". A null
     * surcharge gives null.
     */
    private ComputedMoneyItem getSurchargeCost(ComputedItem csec, GroupSet<?> costs, GroupSet<?> surcharges)
    {
        if (csec == null)
        {
            return null;
        }
        String groupPrefix = costs.getGroupPrefix();
        String groupExtension = surcharges.getGroupExtension(csec.getGroup());

        ComputedMoneyItem cmi = (ComputedMoneyItem)_delegate.getComputedItem(groupPrefix + groupExtension , csec.getID());
        return cmi;
    }

    /**
     * Reads the grouped cost at the same id as the given cost item, in the single group named by
     * costs.
     */
    private ComputedMoneyItem getGroupedSurchargeCost(ComputedMoneyItem cmi, Group<ComputedMoneyItem> costs)
    {
        String groupPrefix = costs.getGroup();
        ComputedMoneyItem result = (ComputedMoneyItem)_delegate.getComputedItem(groupPrefix, cmi.getID());
        return result;
    }

    @Override
    public Collection<ComputedProductLineItem> getGiftOptionsByParentItem(ComputedProductLineItem parent)
    {
        // Gift options belonging to one parent, addressed by the parent's computed id within the
        // gifting subgroup.
        return this._delegate.getComputedItems(GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS, parent.getID());
    }

    @Override
    public Collection<ComputedProductLineItem> getGiftOptions()
    {
        return this._delegate.getComputedItems(GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS);
    }

    /*
     * Gift Options Totals
     */
    @Override
    public Money getTotalGiftOptions()
    {
        // Gross is the default for gift option totals.
        return getTotalGrossGiftOptions();
    }

    @Override
    public Money getTotalNetGiftOptions()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.GIFTING.TOTALS_NET));
    }

    @Override
    public Money getTotalGrossGiftOptions()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.GIFTING.TOTALS_GROSS));
    }

    @Override
    public Money getGiftOptionTotal(ComputedProductLineItem parent)
    {
        return getGiftOptionGrossTotal(parent);
    }

    @Override
    public Money getGiftOptionNetTotal(ComputedProductLineItem parent)
    {
        // helper totals the gift options of the parent, found via ROOT_PLIS, using the net gift
        // price group; the gross variant below differs only in the price group.
        Money amount = helper.getGiftOptionTotal(parent, GrossBasedCalculation_V2.PLI.ROOT_PLIS,
                        GrossBasedCalculation_V2.GIFTING.PLI_NET_PRICES, _delegate);
        return amount;
    }

    @Override
    public Money getGiftOptionGrossTotal(ComputedProductLineItem parent)
    {
        Money amount = helper.getGiftOptionTotal(parent, GrossBasedCalculation_V2.PLI.ROOT_PLIS,
                        GrossBasedCalculation_V2.GIFTING.PLI_GROSS_PRICES, _delegate);
        return amount;
    }

    /**
     * To the prices of the gift options, the same price tiers must be applied as to the warranty options: To the single
     * base price the tax rate of the corresponding line item must be applied.
     */
    @Override
    public Money getGiftOptionPrice(ComputedProductLineItem giftOptionCPLI)
    {
        return getGiftOptionPriceGross(giftOptionCPLI);
    }

    @Override
    public Money getGiftOptionPriceNet(ComputedProductLineItem giftOptionCPLI)
    {
        // Per gift option amounts are read within GIFTING.FILTERED_PLIS; the net, gross, single
        // and tax variants below differ only in the price group passed.
        Money amount = helper.getGiftOptionAmount(giftOptionCPLI, GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS,
                        GrossBasedCalculation_V2.GIFTING.PLI_NET_PRICES, _delegate);
        return amount;
    }

    @Override
    public Money getGiftOptionPriceGross(ComputedProductLineItem giftOptionCPLI)
    {
        Money amount = helper.getGiftOptionAmount(giftOptionCPLI, GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS,
                        GrossBasedCalculation_V2.GIFTING.PLI_GROSS_PRICES, _delegate);
        return amount;
    }

    @Override
    public Money getGiftOptionSingleBasePrice(ComputedProductLineItem giftOptionCPLI)
    {
        return getGiftOptionSingleBaseGrossPrice(giftOptionCPLI);
    }

    @Override
    public Money getGiftOptionSingleBaseNetPrice(ComputedProductLineItem giftOptionCPLI)
    {
        Money singleBasePrice = helper.getGiftOptionAmount(giftOptionCPLI, GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS,
                        GrossBasedCalculation_V2.GIFTING.PLI_SINGLE_NET_PRICES, _delegate);
        return singleBasePrice;
    }

    @Override
    public Money getGiftOptionSingleBaseGrossPrice(ComputedProductLineItem giftOptionCPLI)
    {
        Money singleBasePrice = helper.getGiftOptionAmount(giftOptionCPLI, GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS,
                        GrossBasedCalculation_V2.GIFTING.PLI_SINGLE_PRICES, _delegate);
        return singleBasePrice;
    }

    @Override
    public Money getGiftOptionTaxPrice(ComputedProductLineItem giftOptionCPLI)
    {
        Money amount = helper.getGiftOptionAmount(giftOptionCPLI, GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS,
                        GrossBasedCalculation_V2.GIFTING.PLI_TAXES, _delegate);
        return amount;
    }

    @Override
    public ComputedProductLineItem getComputedWarrantyItem(ProductLineItem parentPLI)
    {
        SubGroup<ComputedProductLineItem, ComputedProductLineItem> subGroup = GrossBasedCalculation_V2.WARRANTY.FILTERED_PLIS;
        // The warranty for a root line item is the first entry of its warranty subgroup, found by
        // the root's UUID.
        return getFirstChild(parentPLI.getUUID(), subGroup);
    }

    @Override
    public Money getTotalProductConfigurationOptions()
    {
        // no option is active/available
        return Money.NOT_AVAILABLE;

    }

    @Override
    public ComputedProductLineItem getInitialPLI(String id)
    {
        // Unlike getPLI, this searches ROOT_PLIS, which also holds items missing from
        // FILTERED_PLIS.
        return this._delegate.getPLI(id, GrossBasedCalculation_V2.PLI.ROOT_PLIS);
    }

    @Override
    public Money getWarrantyLineItemTotal(ProductLineItem parentPLI)
    {
        SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V2.WARRANTY.PLI_GROSS_PRICES;
        // Takes the first gross price in the root item's warranty group; null from getFirstChild
        // is handed to helper.getAmount.
        return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
    }

    @Override
    public Collection<? extends AppliedTax> getWarrantyAppliedTaxes(ComputedProductLineItem cpli)
    {
        SubGroup<ComputedProductLineItem, ComputedProductLineItem> childGroup = GrossBasedCalculation_V2.WARRANTY.FILTERED_PLIS;
        // Finds which root line item owns this warranty by asking the warranty subgroup for the
        // parent cell, then loads that root as a filtered line item by the cell's id.
        Cell<ComputedProductLineItem> parentCell = childGroup.getParentCell(cpli);
        ComputedProductLineItem rootCPLI = (ComputedProductLineItem)this._delegate
                        .getComputedItem(GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup(), parentCell.getID());
        Money amount = helper
                        .getAmount(getFirstChild(rootCPLI.getProductLineItemUUID(), GrossBasedCalculation_V2.WARRANTY.PLI_TAXES));
        // The tax rate comes from the root line item, not from the warranty, and is paired with
        // the warranty tax amount to build the applied taxes.
        BigDecimal taxRate = this.getTaxRate(rootCPLI);
        return helper.getAppliedTaxes(amount, taxRate);
    }

    @Override
    public Map<Double, Money> getWarrantySalesTaxCostItems(ComputedProductLineItem cpli)
    {
        // Here cpli is treated as the root line item: its UUID selects the warranty tax group and
        // its own rate becomes the key.
        ComputedMoneyItem item = getFirstChild(cpli.getProductLineItemUUID(), GrossBasedCalculation_V2.WARRANTY.PLI_TAXES);
        BigDecimal taxRate = this.getTaxRate(cpli);
        // Returns an immutable single-entry map keyed by the rate converted to double.
        return Collections.singletonMap(taxRate.doubleValue(), helper.getAmount(item));
    }

    @Override
    public Money getWarrantySingleBasePrice(ProductLineItem parentPLI)
    {
        return getWarrantySingleBaseGrossPrice(parentPLI);
    }

    @Override
    public Money getWarrantySingleBaseNetPrice(ProductLineItem parentPLI)
    {
        SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V2.WARRANTY.PLI_SINGLE_NET_PRICES;
        // First net single price in the root item's warranty group.
        return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
    }

    @Override
    public Money getWarrantySingleBaseGrossPrice(ProductLineItem parentPLI)
    {
        SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V2.WARRANTY.PLI_SINGLE_PRICES;
        return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
    }

    @Override
    public Money getWarrantyTaxPrice(ComputedProductLineItem cpli)
    {
        if (cpli == null)
        {
            // A null line item yields null, whereas a missing money value below yields
            // NOT_AVAILABLE.
            return null;
        }

        // The warranty's parent cell selects the tax group of that parent, and the tax is then
        // read at the warranty's own id.
        Cell<ComputedProductLineItem> parentCell = GrossBasedCalculation_V2.WARRANTY.FILTERED_PLIS.getParentCell(cpli);
        Group<ComputedMoneyItem> group = GrossBasedCalculation_V2.WARRANTY.PLI_TAXES.getGroup(parentCell);

        Money amount = ((ComputedMoneyItem)this._delegate.getComputedItem(group, cpli.getID())).getMoney();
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
        // Warranty totals are order-wide cells, TOTALS_NET and TOTALS_GROSS.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.WARRANTY.TOTALS_NET));
    }

    @Override
    public Money getWarrantyGrossTotal()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.WARRANTY.TOTALS_GROSS));
    }

    @Override
    public Collection<ComputedProductLineItem> getComputedProductConfigurations(ProductLineItem parentPLI)
    {
        Collection<? extends ComputedItem> children = getAllChildren(parentPLI.getUUID(),
                        GrossBasedCalculation_V2.CONFIGURATION.FILTERED_PLIS);
        // getAllChildren returns null when the root line item is not found, which is mapped to an
        // immutable empty list; otherwise the child collection is cast unchecked.
        return children == null ? Collections.emptyList() : (Collection<ComputedProductLineItem>)children;
    }

    @Override
    public Money getProductConfigurationLineItemTotal(ProductLineItem parentPLI)
    {
        SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V2.CONFIGURATION.PLI_GROSS_PRICES;
        // Sums the gross prices of every configuration child of the root item through
        // getTotalAmount.
        return getTotalAmount(parentPLI, subGroup);
    }

    @Override
    public Money getProductConfigurationSingleBasePrice(ProductLineItem parentPLI)
    {
        SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V2.CONFIGURATION.PLI_SINGLE_PRICES;
        // Sums the single prices of all configuration children.
        return getTotalAmount(parentPLI, subGroup);
    }

    @Override
    public Money getProductConfigurationTaxPrice(ProductLineItem parentPLI)
    {
        SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V2.CONFIGURATION.PLI_TAXES;
        // Sums the configuration tax amounts of all children.
        return getTotalAmount(parentPLI, subGroup);
    }

    @Override
    public Map<Double, Money> getProductConfigurationSalesTaxCostItems(ComputedProductLineItem cpli)
    {
        // Forwards unchanged to the superclass.
        return super.getProductConfigurationSalesTaxCostItems(cpli);
    }

    /*
     * ************************************************************************************************************************************************************************************************************************************************************************************************************
     * Helper Methods
     * ************************************************************************************************************************************************************************************************************************************************************************************************************
     */

    private <T extends ComputedItem> T getFirstChild(String rootPLIId, SubGroup<ComputedProductLineItem, T> subGroup)
    {
        // Scans ROOT_PLIS linearly for the item whose ProductLineItemUUID equals rootPLIId; a
        // missing root yields null.
        Collection<ComputedProductLineItem> parents = _delegate.getComputedItems(GrossBasedCalculation_V2.PLI.ROOT_PLIS);
        ComputedProductLineItem parent = null;
        for (ComputedProductLineItem item : parents)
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

        // The subgroup names the child group for that parent, and the first child in its iteration
        // order is returned. Example: a root with warranty group [W1] yields W1, and an empty
        // group yields null.
        String group = subGroup.getGroup(parent);
        Collection<T> cItems = _delegate.getComputedItems(group);

        // The loop exits on its first pass, so it acts as first element or null.
        for (T t : cItems)
        {
            return t;
        }
        return null;
    }

    private Collection<? extends ComputedItem> getAllChildren(String rootPLIId,
                    SubGroup<ComputedProductLineItem, ? extends ComputedItem> subGroup)
    {
        // Same root lookup as getFirstChild, but the whole child collection is returned, or null
        // when no root matches.
        Collection<ComputedProductLineItem> parents = _delegate.getComputedItems(GrossBasedCalculation_V2.PLI.ROOT_PLIS);
        ComputedProductLineItem parent = null;
        for (ComputedProductLineItem item : parents)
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

        String group = subGroup.getGroup(parent);
        Collection<? extends ComputedItem> cItems = _delegate.getComputedItems(group);

        return cItems;
    }

    private Money getTotalAmount(ProductLineItem parentPLI, SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup)
    {
        // Adds up the amount of every child in the subgroup; the first amount seeds the total.
        // Example: children with 10.00 and 5.00 give 15.00, and no children give NOT_AVAILABLE.
        Money total = Money.NOT_AVAILABLE;
        Collection<? extends ComputedItem> items = getAllChildren(parentPLI.getUUID(), subGroup);
        for (ComputedItem item : items)
        {
            Money amount = helper.getAmount((ComputedMoneyItem)item);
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
        // Gross is the default for payment costs.
        return getPaymentGrossCosts();
    }

    @Override
    public Money getPaymentNetCosts()
    {
        // Net and gross payment cost totals are separate cells, TOTALS_NET_COST and TOTALS_COST.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PAYMENT.TOTALS_NET_COST));
    }

    @Override
    public Money getPaymentGrossCosts()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PAYMENT.TOTALS_COST));
    }

    @Override
    public Money getPaymentCost(PaymentInstrumentInfo pii)
    {
        // Gross is the default for one payment instrument's cost.
        return getPaymentGrossCost(pii);
    }

    @Override
    public Money getPaymentNetCost(PaymentInstrumentInfo pii)
    {
        // Open-tender instruments are looked up in the OPEN_TENDER groups, all others in the
        // LIMITED_TENDER groups. In both cases helper first finds the computed id of this
        // instrument among the instrument items, then reads the amount at that id; the gross,
        // total, base amount and surcharge methods below repeat this pattern with other price
        // groups.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_NET_COSTS;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_NET_COSTS;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    @Override
    public Money getPaymentGrossCost(PaymentInstrumentInfo pii)
    {
        // Same tender split as the net cost, reading the gross payment cost groups.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_COSTS;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_COSTS;
            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    @Override
    public Money getPaymentTotalAmount(PaymentInstrumentInfo pii)
    {
        // Same tender split, reading the per-instrument total groups.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS_TOTAL;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS_TOTAL;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    @Override
    public Money getPaymentTaxes()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PAYMENT.TOTALS_TAX));
    }

    @Override
    public Money getPaymentTaxesTotal(PaymentInstrumentInfo pii)
    {
        // getPaymentTaxes(pii) in this class returns a list with one entry, so its amount is
        // returned; a list of any other size, for instance from an override, gives NOT_AVAILABLE.
        Collection<AppliedTax> taxes = getPaymentTaxes(pii);
        if (taxes.size() == 1)
        {
            return taxes.iterator().next().getAmount();
        }
        else
        {
            return Money.NOT_AVAILABLE;
        }
    }

    @Override
    public Money getPaymentBaseAmount(PaymentInstrumentInfo pii)
    {
        // Same tender split, reading the per-instrument base amount groups.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS_BASEAMOUNT;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS_BASEAMOUNT;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    @Override
    public Money getPaymentSurcharges()
    {
        // Reads PAYMENT.TOTALS_COST, the same cell as getPaymentGrossCosts.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PAYMENT.TOTALS_COST));
    }

    @Override
    public Money getPaymentSurcharges(PaymentInstrumentInfo pii)
    {
        // Uses the same groups as getPaymentGrossCost, so both return the same amount for an
        // instrument.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_COSTS;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
        else
        {
            Group<ComputedPaymentInstrumentItem> piis = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS;
            Group<ComputedMoneyItem> prices = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_COSTS;

            String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
            return helper.getBasedAmountForID(prices, piiID, _delegate);
        }
    }

    @Override
    public Collection<AppliedTax> getPaymentTaxes(PaymentInstrumentInfo pii)
    {
        Group<ComputedPaymentInstrumentItem> piis;
        Group<ComputedMoneyItem> prices;
        Group<ComputedPercentageItem> rates;

        // The tender kind selects three matching groups at once: instrument items, tax amounts and
        // tax rates, so that the amount and rate are read for the same id.
        if (pii.getPaymentService().getCapabilities().isOpenTender())
        {
            piis = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS;
            prices = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_TAXES;
            rates = GrossBasedCalculation_V2.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_RATES;
        }
        else
        {
            piis = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS;
            prices = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_TAXES;
            rates = GrossBasedCalculation_V2.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_RATES;
        }
        // The result holds exactly one applied tax built from that instrument's tax amount and
        // rate.
        List<AppliedTax> result = new ArrayList<AppliedTax>(1);

        String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
        Money tax = helper.getBasedAmountForID(prices, piiID, _delegate);

        BigDecimal rate = helper.getBasedRateForID(rates, piiID, _delegate);

        result.add(new AppliedTax(tax, rate));
        return result;
    }

    @Override
    public Money getPaymentTotalAmount()
    {
        // Covered payment total; the limited-tender total below is a separate cell.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PAYMENT.TOTALS_COVERED));
    }

    @Override
    public Money getLimitedTenderTotal()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PAYMENT.TOTALS_COVERED_LIMITED));
    }

    @Override
    public Money getBasketTotalPriceMinusLimitedTender()
    {
        // Basket gross total minus what limited-tender instruments cover; the net variant below
        // reads its own cell.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_GROSS_MINUS_LIMITED_PII));
    }

    @Override
    public Money getNetBasketTotalPriceMinusLimitedTender()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_NET_MINUS_LIMITED_PII));
    }

    @Override
    public Money getLineItemNetPrice(ComputedProductLineItem cpli)
    {
        String id = cpli.getID();
        // The net line price is derived as the discounted gross price minus the item tax. Example:
        // 119.00 gross and 19.00 tax give 100.00.
        Money netPrice = this.getPLIDiscountedPrice(id);
        Money tax = this.getPLITaxPriceItem(id);

        return MoneyHelper.subtract(netPrice, tax);
    }

    @Override
    public Money getLineItemGrossPrice(ComputedProductLineItem cpli)
    {
        // The discounted gross price, read from GROSS_PRICES.
        return this.getPLIDiscountedPrice(cpli.getID());
    }

    @Override
    public BigDecimal getTaxRate(ComputedProductLineItem cpli)
    {
        // A rate is read only for items whose group is FILTERED_PLIS; other items, such as
        // warranty or gift children, get BigDecimal.ZERO.
        if (GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup().equals(cpli.getGroup()))
        {
            return ((ComputedPercentageItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.TAX_RATES,
                            cpli.getID())).getPercentage();
        }
        return BigDecimal.ZERO;
    }

    @Override
    public Money getPLISubTotalsTax(ComputedProductLineItem cpli)
    {
        // Same group check as getTaxRate; items outside FILTERED_PLIS yield NOT_AVAILABLE.
        if (GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup().equals(cpli.getGroup()))
        {
            return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.TAX_PRICES,
                            cpli.getID()));
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getWarrantySingleBasePrice(ComputedProductLineItem cpli)
    {
        return getWarrantySingleBaseGrossPrice(cpli);
    }

    @Override
    public Money getWarrantySingleBaseNetPrice(ComputedProductLineItem cpli)
    {
        // The line item's ProductLineItemUUID is the root id, so cpli here is expected to be the
        // parent, not the warranty item.
        return helper.getAmount(getFirstChild(cpli.getProductLineItemUUID(), GrossBasedCalculation_V2.WARRANTY.PLI_SINGLE_NET_PRICES));
    }

    @Override
    public Money getWarrantySingleBaseGrossPrice(ComputedProductLineItem cpli)
    {
        return helper.getAmount(getFirstChild(cpli.getProductLineItemUUID(), GrossBasedCalculation_V2.WARRANTY.PLI_SINGLE_PRICES));
    }

    @Override
    public Money getWarrantyLineItemNetPrice(ComputedProductLineItem cpli)
    {
        // First net warranty price under the root line item; the gross variant below uses
        // PLI_GROSS_PRICES.
        SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V2.WARRANTY.PLI_NET_PRICES;
        return helper.getAmount(getFirstChild(cpli.getProductLineItemUUID(), subGroup));
    }

    @Override
    public Money getWarrantyLineItemGrossPrice(ComputedProductLineItem cpli)
    {
        SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = GrossBasedCalculation_V2.WARRANTY.PLI_GROSS_PRICES;
        return helper.getAmount(getFirstChild(cpli.getProductLineItemUUID(), subGroup));
    }

    /**
     * @deprecated use {@link #getSurchargeTotalGross()} or {@link #getSurchargeTotalNet()} instead
     */
    @Override
    @Deprecated
    public Money getSurchargeTotalAmount()
    {
        // Reads TOTALS_SURCHARGES, the same cell as getSurchargeTotalGross.
        ComputedMoneyItem cmi = (ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_SURCHARGES);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getSurchargeTotalNet()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_SURCHARGES_NET));
    }

    @Override
    public Money getSurchargeTotalGross()
    {
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_SURCHARGES));
    }

    @Override
    public Money getSurchargeTaxTotal()
    {
        // Tax share of all surcharges from TOTALS_SURCHARGES_TAX.
        return helper.getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.TOTALS_SURCHARGES_TAX));
    }

    @Override
    public Money getDutiesAndSurchargesTotal()
    {
        // Sums the available import surcharge costs across all line items. Example: 3.00,
        // NOT_AVAILABLE and 2.00 give 5.00; no available entry gives NOT_AVAILABLE.
        Collection<ComputedMoneyItem> items = this.getPLIImportSurchargeCostItems();
        Money sum = Money.NOT_AVAILABLE;
        for (ComputedMoneyItem item : items)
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
        Money totalTax = this.getTotalTax();
        Money dutiesAndSurchargesTotal = this.getDutiesAndSurchargesTotal();
        Money result = Money.NOT_AVAILABLE;

        // Either part alone is returned when the other is unavailable; when both are unavailable
        // the first branch returns the unavailable duties sum. Example: tax 19.00 and duties 5.00
        // give 24.00, tax 19.00 and no duties give 19.00.
        if (!totalTax.isAvailable())
        {
            result = dutiesAndSurchargesTotal;
        }
        else if ((!dutiesAndSurchargesTotal.isAvailable()))
        {
            result = totalTax;
        }
        else
        {
            result = MoneyHelper.add(totalTax, dutiesAndSurchargesTotal);
        }
        return result;
    }

    @Override
    public boolean isNet()
    {
        // Marks this view as gross-based.
        return false;
    }

    @Override
    public Money getValuePromotionsTotalAmount()
    {
        // Gross is the default for value promotion totals.
        return getValuePromotionsTotalGrossAmount();
    }

    @Override
    public Money getValuePromotionsTotalNetAmount()
    {
        // Value promotion totals come from the TOTAL group, VALUE_DISCOUNT_NET and VALUE_DISCOUNT.
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.VALUE_DISCOUNT_NET);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getValuePromotionsTotalGrossAmount()
    {
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.VALUE_DISCOUNT);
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
        // The net order-shipping promotion total comes from a SHIPPING cell, while the gross one
        // below comes from TOTAL.ORDER_SHIPPING_DISCOUNT.
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_DISCOUNT_NET_ONORDER);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getOrderShippingPromotionsTotalGrossAmount()
    {
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.ORDER_SHIPPING_DISCOUNT);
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
        // Net bucket shipping promotions come from SHIPPING.TOTALS_DISCOUNT_NET_ONBUCKET, gross
        // from TOTAL.BUCKET_SHIPPING_DISCOUNT.
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TOTALS_DISCOUNT_NET_ONBUCKET);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getBucketShippingPromotionsTotalGrossAmount()
    {
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.BUCKET_SHIPPING_DISCOUNT);
        return helper.getAmount(cmi);
    }

    @Override
    public Money getItemShippingPromotionsTotalAmount()
    {
        // Item shipping promotions have no net or gross split in this view; the one total is
        // TOTAL.ITEM_SHIPPING_DISCOUNT.
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.TOTAL.ITEM_SHIPPING_DISCOUNT);
        return helper.getAmount(cmi);
    }

    @Override
    public ComputedProductLineItem getComputedWarrantyItem(String uuid)
    {
        // helper finds the warranty item by UUID within the warranty subgroup; the configuration
        // and gifting lookups below do the same in their subgroups.
        return helper.getCPLI(uuid, GrossBasedCalculation_V2.WARRANTY.FILTERED_PLIS, _delegate);
    }

    @Override
    public ComputedProductLineItem getComputedProductConfigurations(String uuid)
    {
        return helper.getCPLI(uuid, GrossBasedCalculation_V2.CONFIGURATION.FILTERED_PLIS, _delegate);
    }

    @Override
    public ComputedProductLineItem getComputedGiftingItem(String uuid)
    {
        return helper.getCPLI(uuid, GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS, _delegate);
    }

    @Override
    public Money getProductConfigurationSingleBasePrice(ComputedProductLineItem cpli)
    {
        // The configuration's parent cell selects the single-price group of that parent, and the
        // price is read at the configuration's own id and returned without helper.getAmount.
        Cell<ComputedProductLineItem> cell = GrossBasedCalculation_V2.CONFIGURATION.FILTERED_PLIS.getParentCell(cpli);
        Group<ComputedMoneyItem> group = GrossBasedCalculation_V2.CONFIGURATION.PLI_SINGLE_PRICES.getGroup(cell);

        ComputedMoneyItem computedItem = (ComputedMoneyItem)this._delegate.getComputedItem(group, cpli.getID());
        return computedItem.getMoney();
    }

    @Override
    public BigDecimal getProductConfigurationTaxRate(ComputedProductLineItem cpli)
    {
        // Same parent-cell addressing, reading the configuration's tax rate.
        Cell<ComputedProductLineItem> cell = GrossBasedCalculation_V2.CONFIGURATION.FILTERED_PLIS.getParentCell(cpli);
        Group<ComputedPercentageItem> group = GrossBasedCalculation_V2.CONFIGURATION.PLI_TAX_RATES.getGroup(cell);

        ComputedPercentageItem computedItem = (ComputedPercentageItem)this._delegate.getComputedItem(group, cpli.getID());
        return computedItem.getPercentage();
    }

    @Override
    public Money getGiftOptionPriceBeforeDiscount(ComputedProductLineItem cpli)
    {
        // Gift option price before discount, from the PLI_BASE_PRICES group of the gift's parent.
        Cell<ComputedProductLineItem> cell = GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS.getParentCell(cpli);
        Group<ComputedMoneyItem> group = GrossBasedCalculation_V2.GIFTING.PLI_BASE_PRICES.getGroup(cell);

        ComputedMoneyItem computedItem = (ComputedMoneyItem)this._delegate.getComputedItem(group, cpli.getID());
        return computedItem.getMoney();
    }

    @Override
    public BigDecimal getGiftOptionTaxRate(ComputedProductLineItem cpli)
    {
        // Gift option tax rate, from the PLI_TAX_RATES group of the gift's parent.
        Cell<ComputedProductLineItem> cell = GrossBasedCalculation_V2.GIFTING.FILTERED_PLIS.getParentCell(cpli);
        Group<ComputedPercentageItem> group = GrossBasedCalculation_V2.GIFTING.PLI_TAX_RATES.getGroup(cell);

        ComputedPercentageItem computedItem = (ComputedPercentageItem)this._delegate.getComputedItem(group, cpli.getID());
        return computedItem.getPercentage();
    }

    @Override
    public Collection<? extends AppliedTax> getGiftOptionAppliedTaxes(ComputedProductLineItem cpli)
    {
        // Pairs the gift option's tax amount with its own rate and lets helper build the applied
        // taxes.
        Money amount = getGiftOptionTaxPrice(cpli);
        BigDecimal taxRate = getGiftOptionTaxRate(cpli);
        return this.helper.getAppliedTaxes(amount, taxRate);
    }

    @Override
    public ComputedProductLineItem getGiftOption(ProductLineItem giftPLI)
    {
        // Looks the gift line item up by its UUID in the gifting subgroup.
        return this.getComputedGiftingItem(giftPLI.getUUID());
    }

    @Override
    public Collection<ComputedTaxItem> getGiftOptionTaxesGroupedByTaxRate()
    {
        // Each grouped-by-rate getter hands one or more grouped tax groups to helper; they differ
        // only in which groups are read.
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate, GrossBasedCalculation_V2.GIFTING.TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getWarrantyTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate, GrossBasedCalculation_V2.WARRANTY.TAX_GROUPED);
    }

    @Override
    public Money getPLIShippingSurchargesCosts(ComputedProductLineItem cpli)
    {
        return getPLIShippingSurchargesCostsGross(cpli);
    }

    @Override
    public Money getPLIShippingSurchargesCostsNet(ComputedProductLineItem cpli)
    {
        return helper.getAmount((ComputedMoneyItem)this._delegate
                        .getComputedItem(GrossBasedCalculation_V2.SHIPPING.PLI_TOTAL_SURCHARGE_COSTS_NET, cpli.getID()));
    }

    @Override
    public Money getPLIShippingSurchargesCostsGross(ComputedProductLineItem cpli)
    {
        return helper.getAmount((ComputedMoneyItem)this._delegate
                        .getComputedItem(GrossBasedCalculation_V2.SHIPPING.PLI_TOTAL_SURCHARGE_COSTS, cpli.getID()));
    }

    @Override
    public Money getImportShippingSurchargesCosts(ComputedProductLineItem cpli)
    {
        return helper.getAmount(this._delegate
                        .getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS, cpli.getID()));
    }

    @Override
    public Collection<ComputedTaxItem> getTotalTaxesGroupedByTaxRate()
    {
        // Order-wide tax totals by rate; the taxable amount counterpart is
        // getTotalTaxableAmountsGroupedByTaxRate.
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.TOTAL.TOTALS_TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getOrderValueTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.TOTAL.DISCOUNTED_PLI_TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.SHIPPING.TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getPaymentTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.PAYMENT.TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getSurchargeTaxesGroupedByTaxRate()
    {
        // Both item and bucket surcharge tax groups are passed, so the result covers all
        // surcharges; getBucketSurchargeTaxesGroupedByTaxRate passes the bucket group alone.
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED,
                        GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS_TAX_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getBucketSurchargeTaxesGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED);
    }

    @Override
    public Collection<? extends AppliedTax> getShippingCostsGroupedByTaxRate()
    {
        // Converts the grouped shipping cost tax items into AppliedTax objects.
        return AppliedTaxHelper
                        .convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.SHIPPING.PLI_COSTS_GROUPED));

    }

    @Override
    public Collection<? extends AppliedTax> getOrderRebatesGroupedByTaxRate()
    {
        // Order promotion amounts grouped by rate, converted to AppliedTax.
        return AppliedTaxHelper
                        .convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.PROMOTION.PLI_ORDER_PROMOTIONS_GROUPED));
    }

    @Override
    public Collection<ComputedTaxItem> getPLISurchargeTaxesGroupedByTaxRate(ComputedProductLineItem pli)
    {
        // Starts empty and merges in the tax items of every item-level surcharge; helper returns
        // the merged collection, which replaces result each time.
        Collection<ComputedTaxItem> result = new ArrayList<ComputedTaxItem>();
        for (ComputedShippingExtraChargeItem cseci_surcharge : this.getPLISurchargeItems(pli))
        {
            result = helper.mergeGroupedTaxesByTaxRate(this.getPLISurchargeTaxCostItems(cseci_surcharge), result);
        }

        // Bucket surcharges are then added for this item's bucket, each contributing the share of
        // tax stored for this line item.
        ComputedShippingBucketItem shippingBucketItem = this.getShippingBucketItem(pli.getProductLineItem());
        for (ComputedShippingExtraChargeItem cseci_surcharge : this.getShippingBucketSurchargeItems(shippingBucketItem))
        {
            ComputedTaxItem tcItem = this.getShippingBucketSurchargeTaxCostItem(cseci_surcharge, pli);
            // Bucket surcharges without a tax item for this line item are skipped.
            if (tcItem != null)
            {
                result = helper.mergeGroupedTaxesByTaxRate(Collections.singletonList(tcItem), result);
            }
        }
        return result;
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate(ComputedProductLineItem pli)
    {
        // The item's tax rate decides whether there is anything to report; without a rate cell an
        // immutable empty list is returned.
        ComputedPercentageItem rate = (ComputedPercentageItem)_delegate
                        .getComputedItem(GrossBasedCalculation_V2.PLI.TAX_RATES, pli.getID());
        if (rate != null)
        {
            Money amount = helper
                            .getAmount((ComputedMoneyItem)_delegate.getComputedItem(GrossBasedCalculation_V2.SHIPPING.TAXES, pli.getID()));
            // A one-entry map from the item's rate to its shipping tax is converted into tax
            // items.
            return helper.convertToTaxCollection(Collections.singletonMap(rate.getPercentage(), amount));
        }

        return Collections.emptyList();
    }

    @Override
    public Money getShippingBucketCostsItem(String bucketID)
    {
        // Gross is the default for bucket cost lookups.
        return getShippingBucketGrossCostsItem(bucketID);
    }

    @Override
    public Money getShippingBucketNetCostsItem(String bucketID)
    {
        // Linear scan by bucket id; the first match's money is returned, or NOT_AVAILABLE when no
        // bucket has that id.
        Collection<ComputedMoneyItem> bucketItems = getShippingBucketNetCostsItems();
        for (ComputedMoneyItem bucketItem : bucketItems)
        {
            if (bucketItem.getID().equals(bucketID))
            {
                return bucketItem.getMoney();
            }
        }
        return Money.NOT_AVAILABLE;

    }

    @Override
    public Money getShippingBucketGrossCostsItem(String bucketID)
    {
        // Same scan as the net variant, over the gross bucket prices.
        Collection<ComputedMoneyItem> bucketItems = getShippingBucketCostsItems();
        for (ComputedMoneyItem bucketItem : bucketItems)
        {
            if (bucketItem.getID().equals(bucketID))
            {
                return bucketItem.getMoney();
            }
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getItemShippingSurchargesCosts(ComputedProductLineItem cpli)
    {
        // Gross is the default for item shipping surcharges.
        return getItemShippingSurchargesCostsGross(cpli);
    }

    @Override
    public Money getItemShippingSurchargesCostsNet(ComputedProductLineItem cpli)
    {
        // Collects the surcharge cost items matching this line item across the net cost GroupSet
        // and lets helper turn the collection into one amount.
        Collection<ComputedMoneyItem> values = helper
                        .getItemsWithSameID(cpli, GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_NET_COSTS, this._delegate);
        return helper.getAmount(values);
    }

    @Override
    public Money getItemShippingSurchargesCostsGross(ComputedProductLineItem cpli)
    {
        Collection<ComputedMoneyItem> values = helper
                        .getItemsWithSameID(cpli, GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS, this._delegate);
        return helper.getAmount(values);
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLISurchargeItems(ComputedProductLineItem cpli)
    {
        GroupSet<ComputedShippingExtraChargeItem> ci = GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES;
        // Item surcharges of this line item, gathered across the PLI_SURCHARGES GroupSet.
        return helper.getItemsWithSameID(cpli, ci, this._delegate);
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeItems(ComputedProductLineItem cpli)
    {
        return getDistributedBucketSurchargeGrossItems(cpli);
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeGrossItems(ComputedProductLineItem cpli)
    {
        // Bucket surcharge costs distributed onto this line item, gross and net.
        GroupSet<ComputedMoneyItem> ci = GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS;
        return helper.getItemsWithSameID(cpli, ci, this._delegate);
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeNetItems(ComputedProductLineItem cpli)
    {
        GroupSet<ComputedMoneyItem> ci = GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_NET_COSTS;
        return helper.getItemsWithSameID(cpli, ci, this._delegate);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeCostItem(ComputedShippingExtraChargeItem cseci)
    {
        // Gross is the default for surcharge cost items.
        return getPLISurchargeGrossCostItem(cseci);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeNetCostItem(ComputedShippingExtraChargeItem cseci)
    {
        // A surcharge whose group name contains the bucket surcharge group name is mapped through
        // the bucket cost groups, any other through the item cost groups. The text test must keep
        // matching the name of BUCKET_SURCHARGES, or bucket surcharges fall into the item branch.
        if (cseci.getGroup().contains("shipping.BUCKET_SURCHARGES"))
        {
            return getSurchargeCost(cseci, GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_NET_COSTS,
                            GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES);
        }
        else
        {
            return getSurchargeCost(cseci, GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_NET_COSTS,
                            GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES);
        }
    }

    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostItem(ComputedShippingExtraChargeItem cseci)
    {
        // Same routing as the net variant, with the gross cost groups.
        if (cseci.getGroup().contains("shipping.BUCKET_SURCHARGES"))
        {
            return getSurchargeCost(cseci, GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS,
                            GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES);
        }
        else
        {
            return getSurchargeCost(cseci, GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS,
                            GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES);
        }
    }

    @Override
    public ComputedMoneyItem getPLISurchargeNetCostGrouped(ComputedMoneyItem cmi)
    {
        // Net grouped surcharge cost at the same id as the given cost item.
        return this.getGroupedSurchargeCost(cmi, GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED_NET);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostGrouped(ComputedMoneyItem cmi)
    {
        return this.getGroupedSurchargeCost(cmi, GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getPLISurchargeTaxCostItems(ComputedShippingExtraChargeItem cseci)
    {
        List<ComputedTaxItem> result = new ArrayList<ComputedTaxItem>();
        // The tax cost is found in the surcharge tax group that matches csec's group; a null csec
        // yields no cost and an empty list.
        ComputedMoneyItem taxCosts = getSurchargeCost(cseci, GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS_TAX,
                        GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES);
        if (taxCosts != null)
        {
            // The rate is read from PLI.TAX_RATES at the tax cost's id, so that id is taken to be
            // the computed line item id.
            BigDecimal taxRate = ((ComputedPercentageItem)_delegate.getComputedItem(GrossBasedCalculation_V2.PLI.TAX_RATES, taxCosts.getID()))
                            .getPercentage();
            if (taxRate != null)
            {
                // The result holds at most one tax item, carrying the tax amount and the line
                // item's rate.
                ComputedTaxItemImpl taxItem = new ComputedTaxItemImpl(NOT_DEFINED, NOT_DEFINED);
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
        // helper pairs each item surcharge with its grouped cost total.
        return helper.getSurchargeCostTotalsByRuleDescription(
                        _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES),
                        _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED));
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLIImportSurchargeCostTotalsByRuleDescription()
    {
        return helper.getSurchargeCostTotalsByRuleDescription(
                        _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_IMPORT_SURCHARGES),
                        _delegate.getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS_GROUPED));
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems(ComputedShippingBucketItem cbi)
    {
        GroupSet<ComputedShippingExtraChargeItem> ci = GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES;
        // Bucket surcharges share their id with the bucket, so matching by id selects this
        // bucket's surcharges.
        return helper.getItemsWithSameID(cbi, ci, this._delegate);
    }

    @Override
    public ComputedShippingExtraChargeItem getShippingBucketSurchargeItem(ComputedMoneyItem cmi_surcharge)
    {
        // The cost item's group extension, taken relative to the distributed bucket cost GroupSet,
        // names the matching bucket surcharge group.
        String groupExtension = GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS.getGroupExtension(cmi_surcharge.getGroup());
        String groupPrefix = GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES.getGroupPrefix();
        // The cost item's id is looked up in the group named pli.PLIS to find its line item, whose
        // bucket id then locates the surcharge.
        ComputedProductLineItem pliItem = (ComputedProductLineItem)this._delegate
                        .getComputedItem("pli.PLIS", cmi_surcharge.getID());
        ComputedShippingBucketItem shippingBucketItem = this.getShippingBucketItem(pliItem.getProductLineItem());
        return (ComputedShippingExtraChargeItem)this._delegate.getComputedItem(groupPrefix + groupExtension,
                        shippingBucketItem.getID());
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeCostItem(ComputedShippingExtraChargeItem csec)
    {
        // Gross is the default for bucket surcharge cost items.
        return getShippingBucketSurchargeGrossCostItem(csec);
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeCostItem(ComputedShippingBucketItem csbi,
                    ComputedShippingExtraChargeItem csec)
    {
        return getShippingBucketSurchargeGrossCostItem(csbi, csec);
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(ComputedShippingExtraChargeItem csec)
    {
        // Grouped net bucket surcharge costs are keyed by shipping rule id, not by bucket or item
        // id.
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate
                        .getComputedItem(GrossBasedCalculation_V2.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET, csec.getShippingRuleID());
        return cmi;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(ComputedShippingBucketItem csbi,
                    ComputedShippingExtraChargeItem csec)
    {
        // Both the bucket and the surcharge are required; if either is null the result is null.
        if (!(csec == null || csbi == null))
        {
            // The cost cell name is the net bucket cost prefix plus the extension of the
            // surcharge's group, and the cost is read at the bucket's id.
            String groupPrefix = GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGE_NET_COSTS.getGroupPrefix();
            String groupExtension = GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(csec.getGroup());
            ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(groupPrefix + groupExtension, csbi.getID());
            return cmi;
        }
        return null;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(ComputedShippingExtraChargeItem csec)
    {
        // Gross grouped bucket surcharge cost, keyed by shipping rule id.
        ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate
                        .getComputedItem(GrossBasedCalculation_V2.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED, csec.getShippingRuleID());
        return cmi;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(ComputedShippingBucketItem csbi,
                    ComputedShippingExtraChargeItem csec)
    {
        if (!(csec == null || csbi == null))
        {
            // Same addressing as the net variant, using the gross bucket cost prefix.
            String groupPrefix = GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGE_COSTS.getGroupPrefix();
            String groupExtension = GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(csec.getGroup());
            ComputedMoneyItem cmi = (ComputedMoneyItem)this._delegate.getComputedItem(groupPrefix + groupExtension, csbi.getID());
            return cmi;
        }
        return null;
    }

    @Override
    public Money getShippingBucketSurchargeCostsTotal(ComputedShippingBucketItem cbi)
    {
        Money result = Money.NOT_AVAILABLE;
        // Adds up the available cost of every surcharge on this bucket. Example: 4.00 and 1.50
        // give 5.50; with no available cost the result is NOT_AVAILABLE.
        Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = this.getShippingBucketSurchargeItems(cbi);
        for (ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
        {
            // Goes through the default getter, which forwards to the gross cost item.
            ComputedMoneyItem moneyItem = this.getShippingBucketSurchargeCostItem(cbi, cseci);
            if ((moneyItem.getMoney() != null) && moneyItem.getMoney().isAvailable())
            {
                if (!result.isAvailable())
                {
                    result = moneyItem.getMoney();
                }
                else
                {
                    result = MoneyHelper.add(result, moneyItem.getMoney());
                }
            }
        }
        return result;
    }

    @Override
    public Money getShippingBucketSurchargeNetCostsTotal(ComputedShippingBucketItem cbi)
    {
        Money result = Money.NOT_AVAILABLE;
        Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = this.getShippingBucketSurchargeItems(cbi);
        for (ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
        {
            // Net variant of the same sum.
            ComputedMoneyItem moneyItem = this.getShippingBucketSurchargeNetCostItem(cbi, cseci);
            if ((moneyItem.getMoney() != null) && moneyItem.getMoney().isAvailable())
            {
                if (!result.isAvailable())
                {
                    result = moneyItem.getMoney();
                }
                else
                {
                    result = MoneyHelper.add(result, moneyItem.getMoney());
                }
            }
        }
        return result;
    }

    @Override
    public Money getShippingBucketSurchargeGrossCostsTotal(ComputedShippingBucketItem cbi)
    {
        Money result = Money.NOT_AVAILABLE;
        Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = this.getShippingBucketSurchargeItems(cbi);
        for (ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
        {
            // Gross variant of the same sum.
            ComputedMoneyItem moneyItem = this.getShippingBucketSurchargeGrossCostItem(cbi, cseci);
            if ((moneyItem.getMoney() != null) && moneyItem.getMoney().isAvailable())
            {
                if (!result.isAvailable())
                {
                    result = moneyItem.getMoney();
                }
                else
                {
                    result = MoneyHelper.add(result, moneyItem.getMoney());
                }
            }
        }
        return result;
    }

    @Override
    public Collection<ComputedTaxItem> getShippingBucketSurchargeTaxCostItems(ComputedShippingExtraChargeItem cseci)
    {
        String groupExtension = GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(cseci.getGroup());
        String groupPrefix = GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX.getGroupPrefix();
        // The TreeMap orders the rates ascending, and amounts with equal rates are summed under
        // one key.
        Map<BigDecimal, Money> groupedTaxes = new TreeMap<BigDecimal, Money>();

        Collection<ComputedMoneyItem> computedItems = this._delegate.getComputedItems(groupPrefix + groupExtension);
        // The surcharge's id is used as a bucket id; without a bucket the dependency set is empty
        // and no cost item matches.
        ComputedShippingBucketItem csbi = this.getShippingBucketItem(cseci.getID());
        Collection<ComputedItem> bucketPLIs = (csbi == null) ? Collections.emptySet()
                        : csbi.getDependsOn(GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup());
        for (ComputedMoneyItem item : computedItems)
        {
            // Only cost items whose id matches one of the bucket's line items are taken. Example:
            // items A at 19% with 0.95, B at 19% with 0.38 and C at 7% with 0.14 give 7% to 0.14
            // and 19% to 1.33.
            if (bucketPLIs.stream().anyMatch(ci -> ci.getID().equals(item.getID())))
            {
                BigDecimal taxRate = ((ComputedPercentageItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.PLI.TAX_RATES, item.getID()))
                                .getPercentage();
                Money value = (Money)groupedTaxes.get(taxRate);
                // A missing or unavailable entry for the rate is replaced by the current amount
                // instead of being added to.
                if ((value != null && value.isAvailable()))
                {
                    groupedTaxes.put(taxRate, MoneyHelper.add(value, item.getMoney()));
                }
                else
                {
                    groupedTaxes.put(taxRate, item.getMoney());
                }
            }
        }
        return helper.convertToTaxCollection(groupedTaxes);
    }

    @Override
    public ComputedTaxItem getShippingBucketSurchargeTaxCostItem(ComputedShippingExtraChargeItem cseci, ComputedProductLineItem cpli)
    {
        String groupExtension = GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(cseci.getGroup());
        String groupPrefix = GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX.getGroupPrefix();

        // This line item's share of the bucket surcharge tax, read at its computed id in the tax
        // group matching the surcharge.
        ComputedMoneyItem item = (ComputedMoneyItem)this._delegate.getComputedItem(groupPrefix + groupExtension, cpli.getID());
        // The rate comes from the line item's own PLI.TAX_RATES entry.
        BigDecimal taxRate = ((ComputedPercentageItem)this._delegate.getComputedItem(GrossBasedCalculation_V2.PLI.TAX_RATES, cpli.getID()))
                        .getPercentage();

        ComputedTaxItemImpl cti = new ComputedTaxItemImpl(NOT_DEFINED, NOT_DEFINED);
        cti.setPercentage(taxRate);
        cti.setMoney(item.getMoney());

        return cti;
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeCostTotalsByRuleDescription()
    {
        // Gross is the default for bucket surcharge totals by rule.
        return getShippingBucketSurchargeGrossCostTotalsByRuleDescription();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeNetCostTotalsByRuleDescription()
    {
        Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> result = new HashMap<ComputedShippingExtraChargeItem, ComputedMoneyItem>();
        Collection<ComputedMoneyItem> moneyItems = this._delegate
                        .getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET);
        Collection<ComputedShippingExtraChargeItem> chargeItems = this._delegate
                        .getComputedItems(GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES);
        // Each grouped cost is paired with the first bucket surcharge whose shipping rule id
        // equals the cost's id; costs with no matching rule are left out. If two costs matched the
        // same surcharge, the later one would replace the earlier in the map.
        for (ComputedMoneyItem moneyItem : moneyItems)
        {
            for (ComputedShippingExtraChargeItem chargeItem : chargeItems)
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
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeGrossCostTotalsByRuleDescription()
    {
        Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> result = new HashMap<ComputedShippingExtraChargeItem, ComputedMoneyItem>();
        Collection<ComputedMoneyItem> moneyItems = this._delegate
                        .getComputedItems(GrossBasedCalculation_V2.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED);
        Collection<ComputedShippingExtraChargeItem> chargeItems = this._delegate
                        .getComputedItems(GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES);

        // Same pairing as the net variant, over the gross grouped costs.
        for (ComputedMoneyItem moneyItem : moneyItems)
        {
            for (ComputedShippingExtraChargeItem chargeItem : chargeItems)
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
    public Map<Double, Money> getWarrantyShippingTaxCostItems(ComputedProductLineItem cpli)
    {
        // Forwards unchanged to the superclass, as do the gift option and configuration shipping
        // tax methods below.
        return super.getWarrantyShippingTaxCostItems(cpli);
    }

    @Override
    public Map<Double, Money> getGiftOptionShippingTaxCostItems(ComputedProductLineItem cpli)
    {
        return super.getGiftOptionShippingTaxCostItems(cpli);
    }

    @Override
    public Map<Double, Money> getProductConfigurationShippingTaxCostItems(ComputedProductLineItem cpli)
    {
        return super.getProductConfigurationShippingTaxCostItems(cpli);
    }

    @Override
    public Collection<ComputedProductLineItem> getAbsentLineItems()
    {
        // helper compares the root line items with the filtered ones to find those absent from
        // FILTERED_PLIS.
        return this.helper.getAbsentLineItems(this._delegate.getComputedItems(GrossBasedCalculation_V2.PLI.ROOT_PLIS),
                        this._delegate.getComputedItems(GrossBasedCalculation_V2.PLI.FILTERED_PLIS));
    }

    @Override
    public Collection<? extends AppliedTax> getOrderShippingRebatesGroupedByTaxRate()
    {
        // Order shipping promotion amounts grouped by rate, converted to AppliedTax.
        return AppliedTaxHelper
                        .convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate, GrossBasedCalculation_V2.PROMOTION.PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED));
    }

    @Override
    public Collection<ComputedTaxItem> getGiftOptionTaxableAmountsGroupedByTaxRate()
    {
        // Taxable amounts by rate come from separate TAXABLE_AMOUNT groups that parallel the tax
        // amount groups read above.
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate, GrossBasedCalculation_V2.GIFTING.TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getPaymentTaxableAmountsGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate, GrossBasedCalculation_V2.PAYMENT.TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getBucketSurchargeTaxableAmountGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate,
                        GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getSurchargeTaxableAmountsGroupedByTaxRate()
    {
        // Combines item and bucket surcharge taxable amounts; the bucket-only variant passes just
        // the bucket group.
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate,
                        GrossBasedCalculation_V2.SHIPPING.PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED,
                        GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getTotalTaxableAmountsGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate, GrossBasedCalculation_V2.TOTAL.TOTALS_TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxableAmountsGroupedByTaxRate()
    {
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate, GrossBasedCalculation_V2.SHIPPING.TAXABLE_AMOUNT_GROUPED);
    }

    @Override
    public Collection<ComputedTaxItem> getOrderValueTaxableAmountsGroupedByTaxRate()
    {
        // Taxable amounts of the discounted line items, grouped by rate.
        return helper.getTaxesTotalsGroupedByTaxRate(this._delegate, GrossBasedCalculation_V2.TOTAL.DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED);
    }
}
