/*
 * Computes a basket's totals from net prices, with taxes added on top, using spreadsheet-style
 * rules. Each nested rule group declares its groups, group sets and cells, and its defineRules
 * method wires rules that read in(...) cells and write out(...) cells. The outer defineRules seeds
 * ROOT_PLIS and then registers the nine groups through their shared static instances. The groups
 * read each other's cells across class boundaries: Promotion reads Pli's undiscounted net base
 * prices while Pli reads Promotion's discounted single prices, Order and Pli settle the order
 * discount taxes between them, and Total combines the Pli, Order, Shipping, Gifting and Payment
 * values. Many rules read cells whose producing rule is registered later in the same method, so
 * data flow follows cell references rather than the order of the addRule calls.
 */
package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleGroup;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateAverageTaxRateRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateSingleProductBasePricesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateTaxSumsPerRateRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.ChangeMoneySignRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CollectPromotionDiscountValuesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopyMoneyValueIntoNativeAttributeRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopySingleBasePricesToPlis;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateChildProductItemsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateInitialProductItemsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineMaximumMoneyItemRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemTaxRatesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemsWithPriceRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineTaxRatesForPromotionDiscountsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DistributeMoneyValueRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.CalculateBaseAmountsRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.CalculatePIICostsRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.ComputedPaymentInstrumentItem;
import com.cyrinor.beehive.bts.capi.payment.calculation.CopyMoneyAmountToPII;
import com.cyrinor.beehive.bts.capi.payment.calculation.DeleteObsoletePIIs;
import com.cyrinor.beehive.bts.capi.payment.calculation.DistributeBasketTotalAmountRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.DistributePaymentCostsRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.PaymentTaxRateDeterminationStrategy;
import com.cyrinor.beehive.bts.capi.payment.calculation.PaymentTaxRateHighestAmountStrategy;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.AddMoneyRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.ComputeQuantityRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.DummyRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.MultiplyMoneyWithPercentageRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.MultiplyMoneyWithQuantityRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.RoundMoneyRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.SelectMoneyRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.SubtractMoneyRule;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.FreeGiftOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.HiddenGiftOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.ItemPercentageOffOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.ItemTargetPriceOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.ItemValueOffOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.OrderPercentageOffOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.OrderValueOffOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.ShippingPercentageOffOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.ShippingTargetPriceOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.ShippingValueOffOutParams;
import com.cyrinor.component.marketing.capi.promotion.action.outparams.SingleBasePricesOutParams;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.BucketCostDistributionRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.CalculateBucketTaxes;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.CalculateSumPerBucketCostRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.CalculateTotalShippingDiscountRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingBucketCreationRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingExtraChargeCalculatorRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingGroupedChargeCalculatorRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingPLIChargeCalculatorRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Cell;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.CellSelector.GroupSet;
import com.cyrinor.component.spreadsheet.capi.CellSelector.SubGroup;
import com.cyrinor.component.warranty.capi.orderprocess.calculation.rules.CreateWarrantyPricesRuleNet;

/**
 * This is the rule definition for total calculation which starts with a
 * product line item according to NetPrice rules.
 */
public class NetBasedCalculation_V3 extends LineItemCtnrCalculationRuleSet
{
    /**
     * Declared first on purpose. The field initializers of Gifting, Warranty and Configuration
     * read PLI.ROOT_PLIS and PLI.SUBTOTALS, and Java initializes static fields in textual order.
     * If PLI were moved below them, those reads would see null while the class is being
     * initialized.
     */
    public static final Pli PLI = new Pli("pli");
    /**
     * Gift service child items. Total reads GIFTING.TOTALS_NET, GIFTING.PLI_TAXES and the grouped
     * sums directly, so gift amounts reach the totals without passing through the Pli subtotals.
     */
    public static final Gifting GIFTING = new Gifting("gifting");
    /**
     * The shipping group's defineRules reads PLI.FILTERED_PLIS, PLI.NET_PRICES,
     * PLI.NET_BASE_PRICES and PLI.TAX_RATES, plus Promotion's shipping discounts. Its totals and
     * grouped taxes feed Total.
     */
    public static final Shipping SHIPPING = new Shipping("shipping");
    /**
     * The order value group reads Pli subtotals and Promotion's order value discounts. Its
     * VALUE_DISCOUNT_TAXES cell flows back into Pli, where the per-item order discount taxes are
     * adjusted to sum to it.
     */
    public static final Order ORDER = new Order("order");
    /**
     * Payment reads TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES, while Total reads
     * PAYMENT.TOTALS_NET and PAYMENT.TOTALS_TAX. Total's separate without-payment cells keep this
     * exchange from forming a loop.
     */
    public static final Payment PAYMENT = new Payment("payment");
    /**
     * Total reads cells from Shipping, Pli, Order, Gifting, Payment and Promotion. It also copies
     * the grand totals into the container's native attributes.
     */
    public static final Total TOTAL = new Total("total");
    /**
     * Warranty child items are priced per unit and taxed with PLI.TAX_RATES. Their net, tax and
     * per-rate totals are folded into Pli's subtotals and grouped values rather than being read by
     * Total directly.
     */
    public static final Warranty WARRANTY = new Warranty("warranty");
    /**
     * Promotion runs one PromotionCalculationRule. Its item, order value, shipping and gift
     * discounts and its discounted single prices feed Pli, Order, Shipping and Total.
     */
    public static final Promotion PROMOTION = new Promotion("promotion");
    /**
     * The prefix string here differs from the field name. Configuration declares subgroups under
     * PLI.ROOT_PLIS and a subtotal cell, but its defineRules body is empty.
     */
    public static final Configuration CONFIGURATION = new Configuration("productConfiguration");

    /**
     * {@inheritDoc}
     */
    @Override
    protected void defineRules()
    {
        // ROOT_PLIS is seeded outside any group, before the groups are added. Pli filters it, and
        // Gifting, Warranty and Configuration hang their subgroups from it, so every item-level
        // value in this calculation starts from this rule's output.
        addRule("initalizeRootPlis", new CreateInitialProductItemsRule(out(PLI.ROOT_PLIS), 0));
        // Pli's rules already read Warranty and Promotion cells whose producing rules are only
        // added by the later calls. So the order of these addRules calls is not the order in which
        // values become available.
        addRules(PLI);
        // Warranty results are consumed inside Pli: TOTALS_NET, PLI_TAXES, TAX_GROUPED and
        // TAXABLE_AMOUNT_GROUPED all appear as Pli inputs.
        addRules(WARRANTY);
        // Configuration's defineRules adds no rules, so this call contributes only the group and
        // its declared subgroups and cell.
        addRules(CONFIGURATION);
        // Gifting's values are read only by Total; no other group in this calculation takes gift
        // cells as input.
        addRules(GIFTING);
        // Shipping needs Pli's filtered items, net prices and tax rates, and Promotion's per-item
        // shipping discounts.
        addRules(SHIPPING);
        // Order combines Pli's discounted subtotals with Promotion's order value discounts and
        // caps the order discount tax by the item taxes.
        addRules(ORDER);
        // Payment distributes Total's gross before payment surcharges over the tenders and returns
        // payment costs and taxes to Total.
        addRules(PAYMENT);
        // Promotion is added after the groups that consume its outputs. Its own inputs are
        // undiscounted Pli and Shipping values.
        addRules(PROMOTION);
        // Total is added last and pulls together the subtotals of all other groups, including
        // Payment.
        addRules(TOTAL);
    }

    /**
     * Rule group for the calculation of product line items
     */
    public static class Pli extends LineItemCtnrCalculationRuleGroup
    {
        /** Root product line items */
        public final Group<ComputedProductLineItem> ROOT_PLIS = group("ROOT_PLIS");
        /** Root product line items with a price */
        public final Group<ComputedProductLineItem> FILTERED_PLIS = group("PLIS");
        /** Sum of subtotals on rootlevel */
        public final Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");
        /** Basic net product prices (without discounts) */
        public final Group<ComputedMoneyItem> NET_BASE_PRICES = group("NET_BASE_PRICES");
        /** Basic gross product prices (without discounts) */
        public final Group<ComputedMoneyItem> GROSS_BASE_PRICES = group("GROSS_BASE_PRICES");
        /** Single net product prices (without discounts) */
        public final Group<ComputedMoneyItem> SINGLE_BASE_PRICES = group("SINGLE_BASE_PRICES");
        /** Single gross product prices (without discounts) */
        public final Group<ComputedMoneyItem> SINGLE_BASE_GROSS_PRICES = group("SINGLE_BASE_GROSS_PRICES");
        /** Discounted single net product prices */
        public final Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_PRICES = group("DISCOUNTED_SINGLE_BASE_PRICES");
        /** Discounted single gross product prices */
        public final Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_GROSS_PRICES =
                        group("DISCOUNTED_SINGLE_BASE_GROSS_PRICES");
        /** Remainder for gross price discounts */
        public final Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_REMAINDER_GROSS =
                        group("DISCOUNTED_SINGLE_BASE_REMAINDER_GROSS");
        /** Individual net product base raw prices */
        private final Group<ComputedMoneyItem> RAW_BASE_PRICES = group("RAW_BASE_PRICES");
        /** Discount sums on item */
        public final Group<ComputedMoneyItem> DISCOUNT_SUMS = group("DISCOUNT_SUMS");
        /** Discount sums on order */
        public final Group<ComputedMoneyItem> DISCOUNT_SUMS_ONORDER = group("DISCOUNT_SUMS_ONORDER");
        /** Distributed taxes for each order value discount without adjustments */
        private final GroupSet<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER =
                        groupset("DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER.#");
        /** Overall sum for order value discount taxes in subtotals group without adjustments */
        private final Cell<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER_SUM =
                        cell(SUBTOTALS, "DiscountTaxesOnOrderWithoutDiscountRemainderSum");
        /** Remainder on order value discount taxes */
        private final Cell<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER_DISCOUNT_REMAINDER =
                        cell(SUBTOTALS, "DiscountTaxesOnOrderDiscountRemainder");
        /** Distributed taxes for each order value discount */
        public final GroupSet<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER =
                        groupset("DISCOUNT_TAXES_ONORDER.#");
        /** Discount sums on order incl. discount taxes */
        public final Group<ComputedMoneyItem> DISCOUNT_GROSS_SUMS_ONORDER =
                        group("DISCOUNT_GROSS_SUMS_ONORDER");
        /** Pli net prices */
        public final Group<ComputedMoneyItem> NET_PRICES = group("NET_PRICES");
        /** Pli net prices without discount remainder */
        private final Group<ComputedMoneyItem> NET_PRICES_WITHOUT_DISCOUNT_REMAINDER =
                        group("NET_PRICES_WITHOUT_DISCOUNT_REMAINDER");
        /** Pli gross prices */
        public final Group<ComputedMoneyItem> GROSS_PRICES = group("GROSS_PRICES");
        /** Tax rate on calculated item */
        public final Group<ComputedPercentageItem> TAX_RATES = group("TAX_RATES");
        /** Tax prices based on current quantity and price */
        public final Group<ComputedMoneyItem> TAX_PRICES = group("TAX_PRICES");
        /** Tax prices based on current quantity and price (without discount remainder) */
        private final Group<ComputedMoneyItem> TAX_PRICES_WITHOUT_DISCOUNT_REMAINDER =
                        group("TAX_PRICES_WITHOUT_DISCOUNT_REMAINDER");
        /** Tax prices based on current quantity and price (without any discounts, for base price calculation) */
        public final Group<ComputedMoneyItem> TAX_PRICES_WITHOUT_DISCOUNTS = group("TAX_PRICES_WITHOUT_DISCOUNTS");
        /** Tax price for a single pli item */
        private final Group<ComputedMoneyItem> SINGLE_TAX_PRICES = group("SINGLE_TAX_PRICES");
        /** Grouped PLI tax prices per taxRate */
        private final Group<ComputedMoneyItem> PLI_TAX_GROUPED = group("PLI_TAX_GROUPED");
        /** Grouped PLI and warranty tax prices per taxRate */
        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /** Raw tax price for a single pli item */
        private final Group<ComputedMoneyItem> SINGLE_RAW_TAX_PRICES = group("SINGLE_RAW_TAX_PRICES");
        /** Raw tax price for a single discounted pli item */
        private final Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_RAW_TAX_PRICES =
                        group("DISCOUNTED_SINGLE_BASE_RAW_TAX_PRICES");
        /** Discounted tax price for a single pli item */
        private final Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_TAX_PRICES =
                        group("DISCOUNTED_SINGLE_BASE_TAX_PRICES");
        /** Raw tax price for a single pli remainder item */
        private final Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_REMAINDER_RAW_TAX_PRICES =
                        group("DISCOUNTED_SINGLE_BASE_REMAINDER_RAW_TAX_PRICES");
        /** Discounted tax price for a single pli remainder item */
        private final Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES =
                        group("DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES");

        /** Summed discounts for the items */
        public final Cell<ComputedMoneyItem> SUBTOTALS_DISCOUNT = cell(SUBTOTALS, "Discount");
        /** Summed discount gross prices for the items */
        public final Cell<ComputedMoneyItem> SUBTOTALS_DISCOUNT_GROSS =
                        cell(SUBTOTALS, "DiscountGross");
        /** Summed net base prices for the items */
        public final Cell<ComputedMoneyItem> SUBTOTALS_NET = cell(SUBTOTALS, "Net");
        /** Summed gross prices for the items */
        public final Cell<ComputedMoneyItem> SUBTOTALS_GROSS = cell(SUBTOTALS, "Gross");
        /** Summed discounted net prices for the items */
        public final Cell<ComputedMoneyItem> SUBTOTALS_NET_WITH_DISCOUNT =
                        cell(SUBTOTALS, "NetWithDiscount");
        /** Summed discounted gross prices for the items */
        public final Cell<ComputedMoneyItem> SUBTOTALS_GROSS_WITH_DISCOUNT =
                        cell(SUBTOTALS, "GrossWithDiscount");
        /** Summed discounted gross prices for the items with only item discounts */
        private final Cell<ComputedMoneyItem> SUBTOTALS_GROSS_WITH_ITEM_DISCOUNT =
                        cell(SUBTOTALS, "GrossWithItemDiscount");
        /** Summed net base prices for the items */
        private final Cell<ComputedMoneyItem> SUBTOTALS_BASE_NET = cell(SUBTOTALS, "BaseNet");
        /** Summed tax amounts for the items */
        public final Cell<ComputedMoneyItem> SUBTOTALS_TAX = cell(SUBTOTALS, "Tax");
        /** Tax rate for discounts on item level */
        private final GroupSet<ComputedPercentageItem> PLI_ITEM_DISCOUNT_TAX_RATES =
                        groupset("PLI_ITEM_DISCOUNT_TAX_RATES");
        /** Single raw discount tax values for discounts on item */
        private final GroupSet<ComputedMoneyItem> SINGLE_DISCOUNTS_ONITEM_RAW_TAXES =
                        groupset("SINGLE_DISCOUNTS_ONITEM_RAW_TAXES");
        /** Single discount tax values for discounts on item */
        private final GroupSet<ComputedMoneyItem> SINGLE_DISCOUNTS_ONITEM_TAXES =
                        groupset("SINGLE_DISCOUNTS_ONITEM_TAXES");
        /** Distributed taxes for each item discount */
        private final GroupSet<ComputedMoneyItem> DISTRIBUTED_DISCOUNT_TAXES_ONITEM =
                        groupset("DISTRIBUTED_DISCOUNT_TAXES_ONITEM.#");
        /** Tax rate for discounts on order level */
        private final GroupSet<ComputedPercentageItem> PLI_ORDER_DISCOUNT_TAX_RATES =
                        groupset("PLI_ORDER_DISCOUNT_TAX_RATES");
        /** Single raw discount tax values for discounts on order */
        private final GroupSet<ComputedMoneyItem> SINGLE_DISCOUNTS_ONORDER_RAW_TAXES =
                        groupset("SINGLE_DISCOUNTS_ONORDER_RAW_TAXES");
        /** Single discount tax values for discounts on order */
        private final GroupSet<ComputedMoneyItem> SINGLE_DISCOUNTS_ONORDER_TAXES =
                        groupset("SINGLE_DISCOUNTS_ONORDER_TAXES");
        /** Distributed taxes for each order value discount */
        private final GroupSet<ComputedMoneyItem> DISTRIBUTED_DISCOUNT_TAXES_ONORDER =
                        groupset("DISTRIBUTED_DISCOUNT_TAXES_ONORDER.#");
        /** Discount taxes on item level */
        public final GroupSet<ComputedMoneyItem> DISCOUNT_TAXES =
                        groupset("DISCOUNT_TAXES.#");
        /** sums for discounts on item incl. tax amounts, without remainder */
        private final GroupSet<ComputedMoneyItem> DISCOUNT_GROSS_SUMS_WITHOUT_REMAINDER =
                        groupset("DISCOUNT_GROSS_SUMS_WITHOUT_REMAINDER.#");
        /** Summed discounted gross prices for the discounts on item level without remainder */
        private final Cell<ComputedMoneyItem> DISCOUNT_GROSS_SUMS_TOTAL =
                        cell(SUBTOTALS, "DiscountGrossSumsTotal");
        /** Difference between the item discount gross subtotal and the summed item discount gross amounts */
        private final Cell<ComputedMoneyItem> DISCOUNT_GROSS_SUMS_REMAINDER =
                        cell(SUBTOTALS, "DiscountGrossSumsRemainder");
        /** sums for discounts on item incl. tax amounts */
        public final GroupSet<ComputedMoneyItem> DISCOUNT_GROSS_SUMS =
                        groupset("DISCOUNT_GROSS_SUMS.#");
        /** Summed item discount gross prices for the items */
        public final Cell<ComputedMoneyItem> SUBTOTALS_ITEM_DISCOUNT_GROSS =
                        cell(SUBTOTALS, "ItemDiscountGross");
        /** Net prices after order discounts are deducted */
        private final Group<ComputedMoneyItem> NET_PRICES_WITH_DISCOUNT_SUMS_ONORDER =
                        group("NET_PRICES_WITH_DISCOUNT_SUMS_ONORDER");
        /** Grouped PLI taxable amount per taxRate */
        private final Group<ComputedMoneyItem> PLI_TAXABLE_AMOUNT_GROUPED =
                        group("PLI_TAXABLE_AMOUNT_GROUPED");
        /** Grouped PLI and warranty taxable amount per taxRate */
        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED =
                        group("TAXABLE_AMOUNT_GROUPED");

        /**
         * Creates a new Pli rule set.
         * 
         * @param groupPrefix according group
         */
        private Pli(String groupPrefix)
        {
            // Only the static PLI field calls this private constructor, passing the prefix "pli".
            super(groupPrefix);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void defineRules()
        {
            // Base price
            addRule("determineProductItemSingleBasePrices",
                            new CalculateSingleProductBasePricesRule(
                                            out(SINGLE_BASE_PRICES),
                                            in(ROOT_PLIS),
                                            false));
            // Filters ROOT_PLIS down to the items that received a single base price from the rule
            // above, giving FILTERED_PLIS. Pli's quantity multiplications, the tax rate lookup,
            // Shipping's bucket creation, Promotion and Payment's tax rate strategy all work from
            // this filtered list.
            addRule("determinePLIsWithPrice", new DetermineProductItemsWithPriceRule(out(FILTERED_PLIS),
                                            in(SINGLE_BASE_PRICES),
                                            in(ROOT_PLIS)));
            // Raw line price is the single base price times the item quantity, left unrounded. For
            // example, 3 units at 9.99 give 29.97. A unit price with more decimals is rounded only
            // by the next rule, on the line amount.
            addRule("calculateProductItemRawBasePrices",
                            new MultiplyMoneyWithQuantityRule(
                                            out(RAW_BASE_PRICES),
                                            in(SINGLE_BASE_PRICES),
                                            in(FILTERED_PLIS)));
            // Rounds each raw line price into NET_BASE_PRICES, the undiscounted net line amounts.
            // Promotion, Shipping's charge calculator, Order's average discount tax rate and
            // Payment's tax rate strategy all read these.
            addRule("calculateProductItemNetBasePrices", new RoundMoneyRule(
                            out(NET_BASE_PRICES), in(RAW_BASE_PRICES)));
            // Gross base price is the net base price plus the undiscounted line tax. That tax is
            // produced further down, from per-unit rounded taxes. For 3 units at 9.99 and 19%,
            // this gives 29.97 + 5.70 = 35.67.
            addRule("calculatePLIGrossBasePrices", new AddMoneyRule(
                            out(GROSS_BASE_PRICES), in(NET_BASE_PRICES), in(TAX_PRICES_WITHOUT_DISCOUNTS)));

            // discounts
            addRule("calculateProductItemDiscountSumsOnItems", new AddMoneyRule(
                out(DISCOUNT_SUMS), in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONITEM)));
            // Sums Promotion's per-item order value discounts into DISCOUNT_SUMS_ONORDER; the rule
            // just above does the same for item discounts. The on-order sums reach the taxable
            // amounts and Order's gross discount sums; they do not reduce NET_PRICES.
            addRule("calculateProductItemDiscountSumsOnOrder", new AddMoneyRule(
                out(DISCOUNT_SUMS_ONORDER), in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONORDERVALUE)));
            // SelectMoneyRule receives Promotion's discounted single price and the plain
            // SINGLE_BASE_PRICES for each item. Its result is the per-unit price from which
            // discounted line nets and discounted taxes are derived.
            addRule("determineDiscountedSingleBasePrices",
                            new SelectMoneyRule(
                                            out(DISCOUNTED_SINGLE_BASE_PRICES),
                                            in(PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE),
                                            in(SINGLE_BASE_PRICES)));
            // Discounted line net before the remainder is the discounted single price times the
            // item quantity. For example, a discounted single price of 3.33 for 3 units gives
            // 9.99. The next rule then adds Promotion's remainder for that item on top.
            addRule("calculateProductItemNetPricesWithoutDiscountRemainder",
                            new MultiplyMoneyWithQuantityRule(
                                            out(
                            NET_PRICES_WITHOUT_DISCOUNT_REMAINDER),
                            in(DISCOUNTED_SINGLE_BASE_PRICES),
                            in(FILTERED_PLIS)));
            // NET_PRICES is the line net without the remainder plus Promotion's remainder. These
            // discounted line nets feed Shipping's extra charge and bucket distribution rules, the
            // gross prices, the discounted subtotal and the taxable amounts.
            addRule("calculateProductItemNetPrices", new AddMoneyRule(
                            out(NET_PRICES), in(NET_PRICES_WITHOUT_DISCOUNT_REMAINDER),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER)));
            // totals
            addRule("calculateSingleBaseGrossPrices", new AddMoneyRule(
                            out(SINGLE_BASE_GROSS_PRICES),
                            in(SINGLE_BASE_PRICES),
                            in(SINGLE_TAX_PRICES)));
            // SUBTOTALS_NET adds the undiscounted net base prices of all filtered items and the
            // warranty net total. So warranties count as part of the item subtotal, unlike
            // SUBTOTALS_BASE_NET further down.
            addRule("calculateProductItemNetTotal", new AddMoneyRule(
                            out(SUBTOTALS_NET),
                            in(NET_BASE_PRICES),
                            in(NetBasedCalculation_V3.WARRANTY.TOTALS_NET)));
            // Folds the per-item discount sums into one subtotal cell. Order value discounts stay
            // out of it; Order and Total add them separately through ORDER.VALUE_DISCOUNT.
            addRule("calculatePLIDiscountTotal", new AddMoneyRule(out(
                            SUBTOTALS_DISCOUNT), in(DISCOUNT_SUMS)));
            // The discounted item subtotal is the discounted line nets plus the warranty net.
            // Warranty nets come from Warranty without any discount, and Order builds VALUE_NET on
            // top of this cell.
            addRule("calculateProductItemNetTotalWithDiscount", new AddMoneyRule(
                            out(SUBTOTALS_NET_WITH_DISCOUNT),
                            in(NET_PRICES),
                            in(NetBasedCalculation_V3.WARRANTY.TOTALS_NET)));

            // totals tax
            addRule("calculatePLISingleTaxes", new RoundMoneyRule(out(
                            SINGLE_TAX_PRICES), in(SINGLE_RAW_TAX_PRICES)));
            // The item tax subtotal is the discounted line taxes plus the warranty taxes. Order
            // negates this value to cap the order discount tax, and also adds it into VALUE_TAX.
            addRule("calculatePLITaxTotal", new AddMoneyRule(
                            out(SUBTOTALS_TAX),
                            in(TAX_PRICES),
                            in(NetBasedCalculation_V3.WARRANTY.PLI_TAXES)));
            // Tax rates are looked up for FILTERED_PLIS. Shipping, Warranty, Order, Promotion's
            // per-rate grouping and the discount tax-rate rules below all reuse these rates, so an
            // item without a rate here affects every tax that refers to it.
            addRule("determinePLITaxRates", new DetermineProductItemTaxRatesRule(out(TAX_RATES),
                            in(FILTERED_PLIS)));
            // Discounted line tax before the remainder is the rounded discounted single tax times
            // the quantity. Rounding happens per unit before multiplying, the same way as on the
            // undiscounted path.
            addRule("calculatePLITaxesWithoutDiscountRemainder",
                            new MultiplyMoneyWithQuantityRule(
                                            out(
                            TAX_PRICES_WITHOUT_DISCOUNT_REMAINDER),
                                            in(DISCOUNTED_SINGLE_BASE_TAX_PRICES),
                                            in(FILTERED_PLIS)));
            // Adds the rounded tax of Promotion's price remainder, so TAX_PRICES covers the whole
            // discounted line amount held in NET_PRICES.
            addRule("calculatePLITaxes", new AddMoneyRule(out(TAX_PRICES),
                            in(TAX_PRICES_WITHOUT_DISCOUNT_REMAINDER),
                            in(DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES)));
            // Raw tax on the discounted single price at the item's rate. For example, 8.49 at 19%
            // gives 1.6131 before rounding.
            addRule("calculatePLIDiscountedSingleRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                            out(DISCOUNTED_SINGLE_BASE_RAW_TAX_PRICES),
                                            in(DISCOUNTED_SINGLE_BASE_PRICES),
                                            in(TAX_RATES)));
            // Rounds the per-unit discounted tax. Continuing the example, 1.6131 becomes 1.61 with
            // two-decimal rounding, so 3 units carry 4.83, while rounding the line tax 4.8393
            // would give 4.84.
            addRule("calculatePLIDiscountedSingleTaxes", new RoundMoneyRule(
                            out(DISCOUNTED_SINGLE_BASE_TAX_PRICES),
                            in(DISCOUNTED_SINGLE_BASE_RAW_TAX_PRICES)));
            // Applies the item's tax rate to Promotion's price remainder, so that extra part of
            // the discounted net is taxed at the same rate as the rest of the item.
            addRule("calculatePLIDiscountedSingleRemainderRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                                            out(
                            DISCOUNTED_SINGLE_BASE_REMAINDER_RAW_TAX_PRICES),
                                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER),
                                            in(TAX_RATES)));
            // Rounds the remainder tax. The rounded value feeds both TAX_PRICES and the
            // remainder's gross amount.
            addRule("calculatePLIDiscountedSingleRemainderTaxes", new RoundMoneyRule(
                            out(DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES),
                                            in(DISCOUNTED_SINGLE_BASE_REMAINDER_RAW_TAX_PRICES)));
            // Per-unit discounted gross is the discounted single net plus its rounded tax. For
            // example, 8.49 + 1.61 = 10.10.
            addRule("calculatePLIDiscountedSingleGrossPrice", new AddMoneyRule(
                            out(DISCOUNTED_SINGLE_BASE_GROSS_PRICES),
                            in(DISCOUNTED_SINGLE_BASE_PRICES),
                            in(DISCOUNTED_SINGLE_BASE_TAX_PRICES)));
            // Gross of the price remainder: the remainder net plus its rounded tax. It is held
            // apart from DISCOUNTED_SINGLE_BASE_GROSS_PRICES, so the per-unit gross does not
            // include it.
            addRule("calculatePLIDiscountedSingleRemainderGross", new AddMoneyRule(
                            out(DISCOUNTED_SINGLE_BASE_REMAINDER_GROSS),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER),
                            in(DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES)));
            // Undiscounted line tax is the rounded single tax times the quantity. For example,
            // 9.99 at 19% has raw tax 1.8981, rounded to 1.90, so 3 units give 5.70, whereas
            // rounding the line tax 5.6943 would give 5.69.
            addRule("calculatePLITaxesWODiscounts", new MultiplyMoneyWithQuantityRule(
                            out(TAX_PRICES_WITHOUT_DISCOUNTS),
                            in(SINGLE_TAX_PRICES),
                            in(FILTERED_PLIS)));
            // Discounted line gross is NET_PRICES plus TAX_PRICES. The sum over items becomes the
            // gross-with-item-discount subtotal used to derive the item discount gross total.
            addRule("calculatePLIGrossPrices", new AddMoneyRule(out(GROSS_PRICES),
                            in(NET_PRICES), in(TAX_PRICES)));
            // Raw undiscounted per-unit tax from the single base price and the item's rate. This
            // starts the chain that feeds SINGLE_TAX_PRICES, SINGLE_BASE_GROSS_PRICES and
            // TAX_PRICES_WITHOUT_DISCOUNTS, even though those consumers are registered above it.
            addRule("calculatePLISingleRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                            out(SINGLE_RAW_TAX_PRICES),
                                            in(SINGLE_BASE_PRICES),
                                            in(TAX_RATES)));
            // SUBTOTALS_BASE_NET sums only the items' undiscounted net base prices, without the
            // warranty total that SUBTOTALS_NET includes. PromotionCalculationRule takes this cell
            // as one of its inputs.
            addRule("calculateProductItemBaseNetTotal", new AddMoneyRule(
                            out(SUBTOTALS_BASE_NET),
                            in(NET_BASE_PRICES)));
            // totals tax per taxRate
            addRule("sumPLITaxGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(PLI_TAX_GROUPED),
                            in(TAX_RATES),
                            in(TAX_PRICES)));
            // Adds Warranty's per-rate tax sums to the per-rate item tax sums from the rule above.
            // The result is the rate-keyed tax group that Total copies as its starting point.
            addRule("sumTaxGroups",
                            new AddMoneyRule(
                            out(TAX_GROUPED),
                            in(PLI_TAX_GROUPED),
                            in(NetBasedCalculation_V3.WARRANTY.TAX_GROUPED)));
            // totals gross
            addRule("calculateSubtotalGross", new AddMoneyRule(out(
                            SUBTOTALS_GROSS), in(SUBTOTALS_NET),
                                                                            in(TAX_PRICES_WITHOUT_DISCOUNTS),
                                                                            in(NetBasedCalculation_V3.WARRANTY.PLI_TAXES)));
            // Gross subtotal after item discounts is the discounted net subtotal plus the item tax
            // subtotal; both operands include warranty amounts.
            addRule("calculateSubtotalGrossWithDiscount", new AddMoneyRule(
                            out(SUBTOTALS_GROSS_WITH_DISCOUNT),
                            in(SUBTOTALS_NET_WITH_DISCOUNT),
                            in(SUBTOTALS_TAX)));
            // Gross discount is the discounted gross minus the undiscounted gross, so a reduction
            // comes out negative. For example, 107.10 − 119.00 = −11.90. Total sums this cell into
            // its gross discount values.
            addRule("calculateSubtotalGrossDiscount", new SubtractMoneyRule(
                            out(SUBTOTALS_DISCOUNT_GROSS),
                            in(SUBTOTALS_GROSS_WITH_DISCOUNT),
                            in(SUBTOTALS_GROSS)));
            // Sums the discounted line grosses of the filtered items alone, giving the first
            // operand of the item discount gross total below.
            addRule("calculateSubtotalGrossWithItemDiscount", new AddMoneyRule(
                            out(SUBTOTALS_GROSS_WITH_ITEM_DISCOUNT),
                            in(GROSS_PRICES)));
            // The item discount gross total is the target that the per-discount gross amounts are
            // reconciled against further down, and the value the remainder is measured from.
            addRule("calculateItemDiscountGrossAmountsTotal", new SubtractMoneyRule(
                            out(SUBTOTALS_ITEM_DISCOUNT_GROSS),
                            in(SUBTOTALS_GROSS_WITH_ITEM_DISCOUNT),
                            in(SUBTOTALS_GROSS)));
            // calculate sums on item level discounts
            addRule("determineItemDiscountTaxRates", new DetermineTaxRatesForPromotionDiscountsRule(
                            out(PLI_ITEM_DISCOUNT_TAX_RATES),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_SINGLE_DISCOUNTS_ONITEM),
                            in(NetBasedCalculation_V3.PLI.TAX_RATES)));
            // Raw per-unit tax of each item discount, using the rate chosen for that discount by
            // the rule just above, which reads the discounts together with PLI.TAX_RATES.
            addRule("calculateSingleItemDiscountRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                            out(SINGLE_DISCOUNTS_ONITEM_RAW_TAXES),
                                            in(NetBasedCalculation_V3.PROMOTION.PLI_SINGLE_DISCOUNTS_ONITEM),
                                            in(PLI_ITEM_DISCOUNT_TAX_RATES)));
            // Rounds the per-unit item discount taxes before they are scaled by quantity, matching
            // how item prices are taxed.
            addRule("calculateSingleItemDiscountTaxes", new RoundMoneyRule(
                            out(SINGLE_DISCOUNTS_ONITEM_TAXES),
                            in(SINGLE_DISCOUNTS_ONITEM_RAW_TAXES)));
            // Scales each rounded per-unit discount tax by the quantity Promotion reports as
            // discounted on item level, which is Promotion's own group, not FILTERED_PLIS. For
            // example, −0.19 per unit on 2 units gives −0.38.
            addRule("calculateItemDiscountTaxes",
                            new MultiplyMoneyWithQuantityRule(
                            out(DISTRIBUTED_DISCOUNT_TAXES_ONITEM),
                                            in(SINGLE_DISCOUNTS_ONITEM_TAXES),
                                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)));
            // Gathers the distributed item discount taxes, kept per item, into the DISCOUNT_TAXES
            // group set. There they line up with Promotion's per-item discount amounts for the
            // addition below.
            addRule("collectItemDiscountTaxes",
                            new CollectPromotionDiscountValuesRule(
                            out(DISCOUNT_TAXES),
                            in(DISTRIBUTED_DISCOUNT_TAXES_ONITEM)));
            // Gross amount per item discount before reconciliation is the discount net plus its
            // collected taxes.
            addRule("calculateRawItemDiscountGrossAmounts", new AddMoneyRule(
                            out(DISCOUNT_GROSS_SUMS_WITHOUT_REMAINDER),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONITEM),
                            in(DISCOUNT_TAXES)));
            // Sums the unreconciled discount gross amounts. Because rounding happened per unit and
            // per discount, this sum can differ by cents from SUBTOTALS_ITEM_DISCOUNT_GROSS.
            addRule("calculateItemDiscountGrossAmountTotal", new AddMoneyRule(
                            out(DISCOUNT_GROSS_SUMS_TOTAL),
                            in(DISCOUNT_GROSS_SUMS_WITHOUT_REMAINDER)));
            // Remainder is SUBTOTALS_ITEM_DISCOUNT_GROSS minus the summed discount gross amounts.
            // For example, −11.90 − (−11.89) = −0.01.
            addRule("calculateItemDiscountGrossAmountRemainder", new SubtractMoneyRule(
                            out(DISCOUNT_GROSS_SUMS_REMAINDER),
                            in(SUBTOTALS_ITEM_DISCOUNT_GROSS),
                            in(DISCOUNT_GROSS_SUMS_TOTAL)));
            // Spreads the remainder over the per-discount gross amounts, so DISCOUNT_GROSS_SUMS
            // matches the item discount gross total. Promotion reads the result for
            // APPLIED_GROSS_DISCOUNT_AMOUNTS.
            addRule("distributeItemDiscountGrossRemainder",
                            new DistributeMoneyValueRule(
                            out(DISCOUNT_GROSS_SUMS),
                                            in(DISCOUNT_GROSS_SUMS_WITHOUT_REMAINDER),
                                            in(DISCOUNT_GROSS_SUMS_REMAINDER)));
            // calculate sums on order level
            addRule("determineOrderDiscountTaxRates", new DetermineTaxRatesForPromotionDiscountsRule(
                            out(PLI_ORDER_DISCOUNT_TAX_RATES),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_SINGLE_DISCOUNTS_ONORDERVALUE),
                            in(NetBasedCalculation_V3.PLI.TAX_RATES)));
            // Raw per-unit tax of each order value discount, using the rate that the rule above
            // chose per discount from the discounts and PLI.TAX_RATES.
            addRule("calculateSingleOrderDiscountRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                            out(SINGLE_DISCOUNTS_ONORDER_RAW_TAXES),
                                            in(NetBasedCalculation_V3.PROMOTION.PLI_SINGLE_DISCOUNTS_ONORDERVALUE),
                                            in(NetBasedCalculation_V3.PLI.PLI_ORDER_DISCOUNT_TAX_RATES)));
            // Rounds the per-unit order discount taxes before they are multiplied by quantity.
            addRule("calculateSingleOrderDiscountTaxes", new RoundMoneyRule(
                            out(SINGLE_DISCOUNTS_ONORDER_TAXES),
                            in(SINGLE_DISCOUNTS_ONORDER_RAW_TAXES)));
            // Scales the rounded per-unit order discount taxes by Promotion's on-order discounted
            // quantities.
            addRule("calculateOrderDiscountTaxes",
                            new MultiplyMoneyWithQuantityRule(
                            out(DISTRIBUTED_DISCOUNT_TAXES_ONORDER),
                                            in(SINGLE_DISCOUNTS_ONORDER_TAXES),
                                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)));
            // Collects the distributed order discount taxes into one group set. These values are
            // not yet reconciled with Order's capped total.
            addRule("collectOrderDiscountTaxes",
                            new CollectPromotionDiscountValuesRule(
                            out(
                            DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER),
                                            in(DISTRIBUTED_DISCOUNT_TAXES_ONORDER)));
            // Sums the collected order discount taxes into a SUBTOTALS cell that serves as the
            // base for the remainder below.
            addRule("calculateOrderDiscountTaxesSum", new AddMoneyRule(
                            out(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER_SUM),
                            in(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER)));
            // Remainder is ORDER.VALUE_DISCOUNT_TAXES minus the collected sum. Order computes its
            // value from an average rate and caps it by the item taxes, so the per-item values are
            // made to match it. For example, −1.90 − (−1.88) = −0.02.
            addRule("calculateOrderDiscountTaxesRemainder", new SubtractMoneyRule(
                            out(DISCOUNT_TAXES_ONORDER_DISCOUNT_REMAINDER),
                            in(NetBasedCalculation_V3.ORDER.VALUE_DISCOUNT_TAXES),
                            in(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER_SUM)));
            // Spreads that remainder over the per-item order discount taxes.
            // DISCOUNT_TAXES_ONORDER then sums to Order's value and is read by Order, Promotion
            // and the rule below.
            addRule("distributeRemainderOnOrderDiscountTaxes",
                            new DistributeMoneyValueRule(
                            out(DISCOUNT_TAXES_ONORDER),
                                            in(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER),
                                            in(DISCOUNT_TAXES_ONORDER_DISCOUNT_REMAINDER)));
            // Per-item gross order discount is the per-item net order discount plus its reconciled
            // tax.
            addRule("calculateOrderDiscountGrossAmounts", new AddMoneyRule(
                            out(DISCOUNT_GROSS_SUMS_ONORDER),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONORDERVALUE),
                            in(DISCOUNT_TAXES_ONORDER)));
            // Declares no out cell. Its inputs are the filtered items and their single base
            // prices, so nothing in this spreadsheet reads a result from it.
            addRule("copySingleBasePricesToPLIs",
                            new CopySingleBasePricesToPlis(
                                            in(FILTERED_PLIS),
                                            in(SINGLE_BASE_PRICES)));
            // Taxable line base is the discounted line net plus that line's order value discount
            // sums, giving the net that remains after both item and order discounts.
            addRule("calculatePLINetPricesWithOrderDiscounts", new AddMoneyRule(
                            out(NET_PRICES_WITH_DISCOUNT_SUMS_ONORDER),
                            in(NET_PRICES),
                            in(DISCOUNT_SUMS_ONORDER)));
            // Sums those taxable line bases per item tax rate.
            addRule("sumPLITaxableAmountGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(PLI_TAXABLE_AMOUNT_GROUPED),
                            in(TAX_RATES),
                            in(NET_PRICES_WITH_DISCOUNT_SUMS_ONORDER)));
            // Adds Warranty's per-rate taxable amounts. Total copies the result as the starting
            // point of its taxable amount grouping.
            addRule("sumTaxableAmountGroups",
                            new AddMoneyRule(
                            out(TAXABLE_AMOUNT_GROUPED),
                            in(PLI_TAXABLE_AMOUNT_GROUPED),
                            in(NetBasedCalculation_V3.WARRANTY.TAXABLE_AMOUNT_GROUPED)));
        }
    }

    /**
     * Rule group for the calculation of gift services
     */
    public static class Gifting extends LineItemCtnrCalculationRuleGroup
    {
        /** Gift service PLIs to be calculated */
        private final SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLIS");
        /** Gift service PLIs with a price */
        public final SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "FILTERED_PLIS");
        /** Quantities of the PLIs */
        private final SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANTITIES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_QUANTITIES");
        /** Gift prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_BASE_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_BASE_PRICES");
        /** Pli net prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_NET_PRICES");
        /** Pli gross prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_GROSS_PRICES");
        /** Unrounded gift prices */
        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_PRICES");
        /** gift prices single */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_PRICES");
        /** gift gross prices single */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_GROSS_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_GROSS_PRICES");
        /** PLI Single raw tax */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_RAW_TAXES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_RAW_TAXES");
        /** PLI rounded tax */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_TAXES");
        /** PLI Single rounded tax */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_TAXES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_TAXES");
        /** Tax rate on calculated item */
        public final SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_TAX_RATES");
        /** discounts on item */
        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_DISCOUNTS_ONITEM =
                        subGroup(
                                        PLIS,
                                        "PLI_DISCOUNTS_ONITEM");
        /** Discount sums on item level */
        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_DISCOUNT_SUMS =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_DISCOUNT_SUMS");
        /** Summed gift prices */
        public final Cell<ComputedMoneyItem> TOTALS_NET =
                        cell(NetBasedCalculation_V3.PLI.SUBTOTALS, "TOTALS_GIFTING_NET");
        /** Summed gift gross prices */
        public final Cell<ComputedMoneyItem> TOTALS_GROSS =
                        cell(NetBasedCalculation_V3.PLI.SUBTOTALS,
                                        "TOTALS_GIFTING_GROSS");
        /** Summed configuration net prices */
        public final Cell<ComputedMoneyItem> TOTALS_CONFIGURATION_NET =
                        cell(NetBasedCalculation_V3.PLI.SUBTOTALS,
                                        "TOTALS_CONFIGURATION_NET");
        /** Grouped PLI taxes */
        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /** Grouped PLI taxable amount per taxRate */
        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        /**
         * Creates a new Gifting rule set.
         * 
         * @param groupName according group
         */
        private Gifting(String groupName)
        {
            // Only the static GIFTING field calls this private constructor, passing the prefix
            // "gifting".
            super(groupName);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void defineRules()
        {
            // Creates child product items under the root items for the two given service type
            // names. The result goes into PLIS, from which every other gift value is derived.
            addRule("initalizePlis", new CreateChildProductItemsRule(
                            out(PLIS),
                            in(NetBasedCalculation_V3.PLI.ROOT_PLIS),
                            "GiftWrapService",
                            "GiftMessageService"));
            // Per-unit gift price from the same rule and the same false flag that Pli uses for its
            // root items.
            addRule("calculateSinglePrice",
                            new CalculateSingleProductBasePricesRule(
                                            out(PLI_SINGLE_PRICES),
                                            in(PLIS),
                                            false));
            // Keeps only the gift items that received a single price, giving FILTERED_PLIS for the
            // quantity rule.
            addRule("filterPlis", new DetermineProductItemsWithPriceRule(
                            out(FILTERED_PLIS),
                                            in(PLI_SINGLE_PRICES),
                                            in(PLIS)));
            // Gift quantities take both the root items and the filtered gift items as inputs, and
            // drive both the raw prices and the gift line taxes.
            addRule("calculateQuantities", new ComputeQuantityRule(
                            out(PLI_QUANTITIES),
                            in(NetBasedCalculation_V3.PLI.ROOT_PLIS),
                            in(FILTERED_PLIS)));
            // calculate raw prices
            addRule("calculatePrices",
                            new MultiplyMoneyWithQuantityRule(
                                            out(PLI_RAW_PRICES),
                                            in(PLI_SINGLE_PRICES),
                                            in(PLI_QUANTITIES)));
            // Rounds the raw gift prices, which are single price times quantity, into
            // PLI_BASE_PRICES.
            addRule("roundPrices",
                            new RoundMoneyRule(
                                            out(PLI_BASE_PRICES),
                                            in(PLI_RAW_PRICES)));
            // calculate discounts
            addRule("calculateDiscounts",
                            new DummyRule(out(PLI_DISCOUNTS_ONITEM), in(PLI_BASE_PRICES)));
            // Gift discount sums come from PLI_DISCOUNTS_ONITEM, which the DummyRule above fills
            // from the base prices; no Promotion output is wired into Gifting.
            addRule("calculateDiscountOnItem",
                            new AddMoneyRule(
                                            out(PLI_DISCOUNT_SUMS),
                                            in(PLI_DISCOUNTS_ONITEM)));
            // Net gift price is the base price plus the discount sum, and feeds the gross price,
            // the net total and the taxable amounts.
            addRule("calculateNetPrices",
                         new AddMoneyRule(
                              out(PLI_NET_PRICES),
                                  in(PLI_BASE_PRICES),
                                  in(PLI_DISCOUNT_SUMS)));
            // tax related rules
            addRule("determinePLITaxRates",
                            new DetermineProductItemTaxRatesRule(
                                            out(PLI_TAX_RATES),
                                            in(PLIS)));
            // Raw per-unit gift tax from the gift's own rates, which the rule above determines for
            // PLIS rather than for the filtered items.
            addRule("calculateSingleGiftingTaxes",
                            new MultiplyMoneyWithPercentageRule(
                                            out(PLI_SINGLE_RAW_TAXES),
                                            in(PLI_SINGLE_PRICES),
                                            in(PLI_TAX_RATES)));
            // Gift line tax is the rounded per-unit tax times the gift quantity. It reads
            // PLI_SINGLE_TAXES, which is produced by the rounding rule registered next.
            addRule("determinePLITaxes",
                            new MultiplyMoneyWithQuantityRule(
                                            out(PLI_TAXES),
                                            in(PLI_SINGLE_TAXES),
                                            in(PLI_QUANTITIES)));
            // Rounds the per-unit gift tax, so rounding happens per unit before the quantity
            // multiplication.
            addRule("roundSingleTaxes", new RoundMoneyRule(out(
                            PLI_SINGLE_TAXES), in(PLI_SINGLE_RAW_TAXES)));
            // Gift line gross is the net gift price plus the line tax.
            addRule("calculateGrossPrices", new AddMoneyRule(
                            out(PLI_GROSS_PRICES),
                            in(PLI_NET_PRICES),
                            in(PLI_TAXES)));
            // Per-unit gift gross is the single price plus the rounded single tax.
            addRule("calculateSingleGrossPrices", new AddMoneyRule(
                            out(PLI_SINGLE_GROSS_PRICES),
                                            in(PLI_SINGLE_PRICES),
                                            in(PLI_SINGLE_TAXES)));
            // totals
            addRule("calculateTotalNet", new AddMoneyRule(
                            out(TOTALS_NET), in(PLI_NET_PRICES)));
            // Gross total of the gifts. Total takes GIFTING.TOTALS_NET and GIFTING.PLI_TAXES
            // separately and does not read this cell.
            addRule("calculateTotalGross",
                            new AddMoneyRule(out(TOTALS_GROSS), in(PLI_GROSS_PRICES)));
            // Gift line taxes summed per gift tax rate; Total adds them into TOTALS_TAX_GROUPED.
            addRule("sumTaxGroupsGifting",
                            new CalculateTaxSumsPerRateRule(
                            out(TAX_GROUPED),
                                            in(PLI_TAX_RATES),
                                            in(PLI_TAXES)));
            // Gift taxable amounts per rate, taken from the net gift prices; Total adds them into
            // TOTALS_TAXABLE_AMOUNT_GROUPED.
            addRule("sumTaxableAmountGroupsGifting",
                            new CalculateTaxSumsPerRateRule(
                            out(TAXABLE_AMOUNT_GROUPED),
                            in(PLI_TAX_RATES),
                            in(PLI_NET_PRICES)));
        }
    }

    /**
     * Rule group for the calculation of shipping costs
     */
    public static class Shipping extends LineItemCtnrCalculationRuleGroup
    {
        /** Shipping Bucket */
        public final Group<ComputedShippingBucketItem> BUCKETS = group("BUCKETS");
        /** Shipping costs per bucket */
        public final Group<ComputedMoneyItem> BUCKET_PRICES = group("BUCKET_PRICES");
        /** Shipping taxes per bucket */
        public final Group<ComputedMoneyItem> BUCKET_TAXES = group("BUCKET_TAXES");
        /** Shipping gross prices per bucket */
        public final Group<ComputedMoneyItem> BUCKET_GROSS_PRICES = group("BUCKET_GROSS_PRICES");
        /** Shipping costs per PLI */
        public final Group<ComputedMoneyItem> PLI_PRICES = group("PLI_PRICES");
        /** Total Shipping costs per LI */
        public final Group<ComputedMoneyItem> PLI_TOTALS = group("PLI_TOTALS");
        /** Shipping costs per PLI including shipping discounts */
        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_PRICES = group("DISCOUNTED_PLI_PRICES");
        /** Shipping Discounts per PLI */
        protected final Group<ComputedMoneyItem> PLI_PRICES_DISCOUNT = group("PLI_PRICES_DISCOUNT");
        /** Shipping Discounts gross prices per PLI */
        public final GroupSet<ComputedMoneyItem> PLI_PRICES_DISCOUNT_GROSS = groupset("PLI_PRICES_DISCOUNT_GROSS.#");
        /** Raw taxes of Shipping Discounts per PLI */
        private final GroupSet<ComputedMoneyItem> PLI_DISCOUNT_RAW_TAXES = groupset("PLI_DISCOUNT_RAW_TAXES.#");
        /** Taxes of Shipping Discounts per PLI */
        public final GroupSet<ComputedMoneyItem> PLI_DISCOUNT_TAXES = groupset("PLI_DISCOUNT_TAXES.#");
        /** Shipping raw taxes per PLI on discounted items */
        private final Group<ComputedMoneyItem> RAW_TAXES = group("RAW_PLI_TAXES");
        /** Shipping raw taxes per PLI on undiscounted items */
        private final Group<ComputedMoneyItem> UNDISCOUNTED_PLI_RAW_TAXES = group("UNDISCOUNTED_PLI_RAW_TAXES");
        /** Shipping taxes per LI on discounted items */
        public final Group<ComputedMoneyItem> TAXES = group("TAXES");
        /** Shipping taxes on undiscounted items */
        public final Group<ComputedMoneyItem> UNDISCOUNTED_PLI_TAXES = group("UNDISCOUNTED_PLI_TAXES");
        /** Total surcharge costs per PLI */
        public final Group<ComputedMoneyItem> PLI_TOTAL_SURCHARGE_COSTS = group("PLI_TOTAL_SURCHARGE_COSTS");
        /** Total surcharge costs per PLI with gross PLI surcharges */
        public final Group<ComputedMoneyItem> PLI_TOTAL_SURCHARGE_COSTS_GROSS =
                        group("PLI_TOTAL_SURCHARGE_COSTS_GROSS");
        /** Summed shipping prices for the items */
        public final Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");
        /** Summed ship discount prices for the items */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT = cell(SUBTOTALS, "Discount");
        /** Summed ship net prices for the items */
        public final Cell<ComputedMoneyItem> TOTALS_NET = cell(SUBTOTALS, "Net");
        /** Summed ship gross prices for the items */
        public final Cell<ComputedMoneyItem> TOTALS_GROSS = cell(SUBTOTALS, "Gross");
        /** Summed discounted ship gross prices */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNTED_GROSS = cell(SUBTOTALS, "DiscountedGross");
        /** Summed discounted ship net prices */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNTED_NET = cell(SUBTOTALS, "DiscountedNet");
        /** Summed shipping taxes on discounted prices */
        public final Cell<ComputedMoneyItem> TOTALS_TAX = cell(SUBTOTALS, "Tax");
        /** Summed shipping taxes on undiscounted prices */
        public final Cell<ComputedMoneyItem> TOTALS_UNDISCOUNTED_TAX = cell(SUBTOTALS, "UndiscountedTax");
        /** Summed shipping discount gross prices for the items */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT_GROSS = cell(SUBTOTALS, "DiscountGross");
        /** Summed order discounts calculated on gross shipping prices for the items */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT_GROSS_ONORDER =
                        cell(SUBTOTALS, "DiscountGrossOnOrder");
        /** Summed bucket discounts calculated on gross shipping prices for the items */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT_GROSS_ONBUCKET =
                        cell(SUBTOTALS, "DiscountGrossOnBucket");
        /** Grouped tax sums of the discounted shipping prices */
        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /** Grouped tax sums without discounts */
        public final Group<ComputedMoneyItem> UNDISCOUNTED_TAX_GROUPED =
                        group("UNDISCOUNTED_TAX_GROUPED");
        /** Grouped sums of the undiscounted PLI shipping prices */
        public final Group<ComputedMoneyItem> PLI_COSTS_GROUPED = group("PLI_COSTS_GROUPED");
        /** List of calculated surcharge items for each PLI */
        public final GroupSet<ComputedShippingExtraChargeItem> PLI_SURCHARGES = groupset("PLI_SURCHARGES.#");
        /** List of calculated costs for each PLI */
        public final GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS = groupset("PLI_SURCHARGES_COSTS.#");
        /** List of calculated gross costs for each PLI */
        public final GroupSet<ComputedMoneyItem> PLI_SURCHARGES_GROSS_COSTS =
                        groupset("PLI_SURCHARGES_GROSS_COSTS.#");
        /** List of calculated costs for each PLI (raw taxes) */
        private final GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS_RAW_TAX =
                        groupset("PLI_SURCHARGES_COSTS_RAW_TAX.#");
        /** List of calculated costs for each PLI (taxes) */
        public final GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAX =
                        groupset("PLI_SURCHARGES_COSTS_TAX.#");
        /** Grouped PLI extra costs taxes */
        public final Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAX_GROUPED =
                        group("PLI_SURCHARGES_COSTS_TAX_GROUPED");
        /** Grouped PLI extra costs taxes per surcharge rule */
        public final Group<ComputedMoneyItem> PLI_SURCHARGES_TAX_GROUPED_BY_TYPE =
                        group("PLI_SURCHARGES_TAX_GROUPED_BY_TYPE");
        /** List of calculated costs for each PLI grouped by rule */
        public final Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_GROUPED =
                        group("PLI_SURCHARGES_COSTS_GROUPED");
        /** List of calculated grossprices for each PLI grouped by rule */
        public final Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_GROUPED_GROSS =
                        group("PLI_SURCHARGES_COSTS_GROUPED_GROSS");
        /** List of calculated costs for each PLI grouped by import rule */
        public final Group<ComputedMoneyItem> PLI_IMPORT_SURCHARGES_COSTS_GROUPED =
                        group("PLI_IMPORT_SURCHARGES_COSTS_GROUPED");
        /** List of calculated costs grouped by bucket rule */
        public final Group<ComputedMoneyItem> PLI_BUCKET_SURCHARGES_COSTS_GROUPED =
                        group("PLI_BUCKET_SURCHARGES_COSTS_GROUPED");
        /** List of calculated costs grouped by bucket rule gross */
        public final Group<ComputedMoneyItem> PLI_BUCKET_SURCHARGES_COSTS_GROUPED_GROSS =
                        group("PLI_BUCKET_SURCHARGES_COSTS_GROUPED_GROSS");
        /** List of calculated import PLI surcharges */
        public final GroupSet<ComputedShippingExtraChargeItem> PLI_IMPORT_SURCHARGES =
                        groupset("PLI_IMPORT_SURCHARGES.#");
        /** List of calculated import PLI surcharges costs */
        public final GroupSet<ComputedMoneyItem> PLI_IMPORT_SURCHARGES_COSTS =
                        groupset("PLI_IMPORT_SURCHARGES_COSTS.#");
        /** List of calculated surcharge items for each bucket */
        public final GroupSet<ComputedShippingExtraChargeItem> BUCKET_SURCHARGES =
                        groupset("BUCKET_SURCHARGES.#");
        /** List of calculated costs for each bucket */
        public final GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_COSTS =
                        groupset("BUCKET_SURCHARGE_COSTS.#");
        /** List of calculated gross costs for each bucket */
        public final GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_GROSS_COSTS =
                        groupset("BUCKET_SURCHARGE_GROSS_COSTS.#");
        /** Single bucket taxes (not distributed) */
        public final GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_COSTS_TAXES =
                        groupset("BUCKET_SURCHARGE_COSTS_TAXES.#");
        /** List of calculated costs for each bucket per PLI*/
        public final GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS =
                        groupset("BUCKET_PLI_SURCHARGES_COSTS.#");
        /** List of calculated gross prices for each bucket per PLI*/
        public final GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_GROSS_COSTS =
                        groupset("BUCKET_PLI_SURCHARGES_GROSS_COSTS.#");
        /** List of calculated costs for each bucket per PLI (raw taxes) */
        private final GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX =
                        groupset("BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX.#");
        /** List of calculated costs for each bucket (raw taxes) */
        private final GroupSet<ComputedMoneyItem> BUCKET_SURCHARGES_COSTS_RAW_TAX =
                        groupset("BUCKET_SURCHARGES_COSTS_RAW_TAX.#");
        /** List of calculated costs for each bucket per PLI (taxes) */
        public final GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAX =
                        groupset("BUCKET_PLI_SURCHARGES_COSTS_TAX.#");
        /** Grouped bucket surcharge taxes per tax rate */
        public final Group<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED =
                        group("BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED");
        /** Grouped taxable amount for order surcharges */
        public final Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED =
                        group("PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED");
        /** Grouped taxable amount for bucket surcharges */
        public final Group<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED =
                        group("BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED");
        /** Grouped discounted PLI taxable amount per taxRate */
        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED =
                        group("TAXABLE_AMOUNT_GROUPED");

        /** List of Bucket Alterations */
        private final GroupSet<ComputedShippingExtraChargeItem> BUCKET_OVERRIDES =
                        groupset("BUCKET_OVERRIDE.#");
        /** Placeholder group set with the item key "null" */
        @SuppressWarnings("javadoc")
        private final GroupSet<ComputedShippingExtraChargeItem> NULL_BUCKET_OVERRIDES = groupset("null");
        /** List of Bucket LineItem Alteration Costs */
        private final GroupSet<ComputedMoneyItem> BUCKET_OVERRIDE_COST =
                        groupset("BUCKET_OVERRIDE_COST.#");
        /** null value placeholder */
        @SuppressWarnings("javadoc")
        private final GroupSet<ComputedMoneyItem> NULL_BUCKET_OVERRIDE_COST =
                        groupset("null");
        /** null value placeholder */
        @SuppressWarnings("javadoc")
        private final GroupSet<ComputedShippingExtraChargeItem> NULL_BUCKET_SURCHARGES =
                        groupset("null");
        /** null value placeholder */
        @SuppressWarnings("javadoc")
        private final GroupSet<ComputedMoneyItem> NULL_BUCKET_SURCHARGE_COSTS =
                        groupset("null");
        /** List of PLI Alteration */
        private final GroupSet<ComputedShippingExtraChargeItem> PLI_OVERRIDE =
                        groupset("PLI_OVERRIDE.#");
        /** null value placeholder */
        @SuppressWarnings("javadoc")
        private final GroupSet<ComputedShippingExtraChargeItem> NULL_PLI_OVERRIDE =
                        groupset("null");
        /** List of PLI Alteration Costs */
        private final GroupSet<ComputedMoneyItem> PLI_OVERRIDE_COST =
                        groupset("PLI_OVERRIDE_COST.#");
        /** null value placeholder */
        @SuppressWarnings("javadoc")
        private final GroupSet<ComputedMoneyItem> NULL_PLI_OVERRIDE_COST =
                        groupset("null");
        /** null value placeholder */
        @SuppressWarnings("javadoc")
        private final GroupSet<ComputedShippingExtraChargeItem> NULL_PLI_SURCHARGES =
                        groupset("null");
        /** null value placeholder */
        @SuppressWarnings("javadoc")
        private final GroupSet<ComputedMoneyItem> NULL_PLI_SURCHARGES_COSTS =
                        groupset("null");
        /** List of PLI Geographical Extra Charges */
        private final GroupSet<ComputedShippingExtraChargeItem> PLI_GEOGRAPHICAL_SURCHARGES =
                        groupset("PLI_GEOGRAPHICAL_SURCHARGES.#");
        /** List of PLI Geographical Extra Charge Costs */
        private final GroupSet<ComputedMoneyItem> PLI_GEOGRAPHICAL_SURCHARGES_COSTS =
                        groupset("PLI_GEOGRAPHICAL_SURCHARGES_COSTS.#");

        /**
         * Creates a new Shipping rule set.
         * 
         * @param groupName according group
         */
        private Shipping(String groupName)
        {
            // Only the static SHIPPING field calls this private constructor, passing the prefix
            // "shipping".
            super(groupName);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void defineRules()
        {
            // tax rate selection rules
            Group<ComputedPercentageItem> SHIPPING_PLI_TAX_RATES_ONPRICE = PLI.TAX_RATES;
            // The local SHIPPING_PLI_TAX_RATES_ONPRICE above is only another name for
            // PLI.TAX_RATES, so shipping taxes use each item's rate. Buckets built here from Pli's
            // filtered items feed the charge, extra charge, bucket tax and distribution rules and
            // Promotion.
            addRule("shippingBuckets",
                            new ShippingBucketCreationRule(
                                            out(BUCKETS),
                                            in(NetBasedCalculation_V3.PLI.FILTERED_PLIS)));
            // One rule fills all twelve override, surcharge, geographical and import outputs for
            // buckets and items. It works from the filtered items, their discounted net prices and
            // the buckets.
            addRule("shippingPLIExtraCharge",
                            new ShippingExtraChargeCalculatorRule(
                                            out(BUCKET_OVERRIDES), out(BUCKET_OVERRIDE_COST), out(BUCKET_SURCHARGES),
                                            out(BUCKET_SURCHARGE_COSTS), out(PLI_OVERRIDE), out(PLI_OVERRIDE_COST),
                                            out(PLI_SURCHARGES), out(PLI_SURCHARGES_COSTS),
                                            out(PLI_GEOGRAPHICAL_SURCHARGES), out(PLI_GEOGRAPHICAL_SURCHARGES_COSTS),
                                            out(PLI_IMPORT_SURCHARGES), out(PLI_IMPORT_SURCHARGES_COSTS),
                                            in(NetBasedCalculation_V3.PLI.FILTERED_PLIS),
                                            in(NetBasedCalculation_V3.PLI.NET_PRICES),
                                            in(BUCKETS)));
            // Writes the group set keyed "null", the key that all eight NULL_* placeholder fields
            // share, so each placeholder slot of the charge calculator below has a produced input.
            addRule("fillNulls",
                      new DummyRule(out(groupset("null"))));
            // Base shipping charges per item and per bucket, from undiscounted NET_BASE_PRICES and
            // the buckets. The override and surcharge slots receive the "null"-keyed placeholders,
            // not the sets written by the extra charge rule.
            addRule("shippingPLICharge",
                            new ShippingPLIChargeCalculatorRule(
                                            out(PLI_PRICES),
                                            out(BUCKET_PRICES),
                                            in(NULL_PLI_OVERRIDE),
                                            in(NULL_PLI_OVERRIDE_COST),
                                            in(NULL_PLI_SURCHARGES),
                                            in(NULL_PLI_SURCHARGES_COSTS),
                                            in(NULL_BUCKET_OVERRIDES),
                                            in(NULL_BUCKET_OVERRIDE_COST),
                                            in(NULL_BUCKET_SURCHARGES),
                                            in(NULL_BUCKET_SURCHARGE_COSTS),
                                            in(NetBasedCalculation_V3.PLI.NET_BASE_PRICES),
                                            in(BUCKETS)));
            // Net surcharge per item is the geographical plus the import plus the regular item
            // surcharge costs.
            addRule("calculateShippingTotalSurchargePerPLI",
                            new AddMoneyRule(
                                            out(PLI_TOTAL_SURCHARGE_COSTS),
                                            in(PLI_GEOGRAPHICAL_SURCHARGES_COSTS),
                                            in(PLI_IMPORT_SURCHARGES_COSTS),
                                            in(PLI_SURCHARGES_COSTS)));
            // Discounted shipping per item is the base shipping charge plus the shipping discount
            // that a later rule copies from Promotion into PLI_PRICES_DISCOUNT.
            addRule("calculateDiscountedPLICharge", new AddMoneyRule(
                            out(DISCOUNTED_PLI_PRICES),
                            in(PLI_PRICES),
                            in(PLI_PRICES_DISCOUNT)));
            // Raw tax on discounted shipping at the item's rate; after rounding it yields TAXES,
            // used by Total's tax and per-rate values.
            addRule("calculateDiscountedShippingRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                            out(RAW_TAXES),
                                        in(DISCOUNTED_PLI_PRICES),
                            in(SHIPPING_PLI_TAX_RATES_ONPRICE)));
            // Raw tax on undiscounted shipping at the same rate. The undiscounted tax feeds the
            // shipping gross, the bucket taxes and the per-item shipping totals, while the
            // discounted tax feeds Total.
            addRule("calculateShippingRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                            out(UNDISCOUNTED_PLI_RAW_TAXES),
                                        in(PLI_PRICES),
                            in(SHIPPING_PLI_TAX_RATES_ONPRICE)));
            // Rounds the discounted shipping taxes per item.
            addRule("calculateDiscountedShippingTaxes", new RoundMoneyRule(
                            out(TAXES), in(RAW_TAXES)));
            // Rounds the undiscounted shipping taxes per item.
            addRule("calculateShippingTaxes", new RoundMoneyRule(
                            out(UNDISCOUNTED_PLI_TAXES),
                            in(UNDISCOUNTED_PLI_RAW_TAXES)));
            // Net shipping total from the undiscounted per-item charges. The discount stays in
            // TOTALS_DISCOUNT, and Total adds both cells.
            addRule("calculateShippingNetTotal", new AddMoneyRule(out(
                            TOTALS_NET), in(PLI_PRICES)));
            // Per-item shipping total is the undiscounted charge plus its tax.
            addRule("calculateShippingPLITotal", new AddMoneyRule(out(
                                            PLI_TOTALS), in(PLI_PRICES),
                                            in(UNDISCOUNTED_PLI_TAXES)));
            // Net shipping discount total from the per-item shipping discounts.
            addRule("calculateShippingDiscountTotal", new AddMoneyRule(
                            out(TOTALS_DISCOUNT), in(PLI_PRICES_DISCOUNT)));
            // Gross shipping discount total from the per-item discount grosses.
            addRule("calculateShippingDiscountGrossTotal", new AddMoneyRule(
                            out(TOTALS_DISCOUNT_GROSS),
                            in(PLI_PRICES_DISCOUNT_GROSS)));
            // Tax total on discounted shipping; Total uses this cell for the basket tax.
            addRule("calculateDiscountedShippingTaxTotal", new AddMoneyRule(
                            out(TOTALS_TAX),
                            in(TAXES)));
            // Tax total on undiscounted shipping, used only for the undiscounted shipping gross.
            addRule("calculateShippingTaxTotal", new AddMoneyRule(out(
                            TOTALS_UNDISCOUNTED_TAX), in(UNDISCOUNTED_PLI_TAXES)));
            // Undiscounted shipping gross is the net plus the undiscounted tax. For example, 5.00
            // + 0.95 = 5.95.
            addRule("calculateShippingGrossTotal", new AddMoneyRule(
                            out(TOTALS_GROSS), in(TOTALS_NET), in(TOTALS_UNDISCOUNTED_TAX)));

            // totals for tax rates depend on the PLI (tax rate amount distribution)
            addRule("sumDiscountedTaxGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(TAX_GROUPED),
                            in(SHIPPING_PLI_TAX_RATES_ONPRICE),
                            in(TAXES)));
            // Undiscounted shipping taxes per rate; the rule above builds the discounted
            // counterpart, TAX_GROUPED, which Total reads.
            addRule("sumTaxGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(UNDISCOUNTED_TAX_GROUPED),
                            in(SHIPPING_PLI_TAX_RATES_ONPRICE),
                            in(UNDISCOUNTED_PLI_TAXES)));
            // Undiscounted per-item shipping nets summed per item tax rate.
            addRule("sumShippingNetTaxGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(PLI_COSTS_GROUPED),
                            in(SHIPPING_PLI_TAX_RATES_ONPRICE),
                            in(PLI_PRICES)));

            // calculate gross values
            addRule("calculatePLISurchargeGrossCosts", new AddMoneyRule(
                            out(PLI_SURCHARGES_GROSS_COSTS),
                            in(PLI_SURCHARGES_COSTS),
                            in(PLI_SURCHARGES_COSTS_TAX)));
            // Per-bucket tax from the undiscounted per-item shipping taxes, with the buckets and
            // filtered items used to match items to buckets.
            addRule("calculateBucketTaxes", new CalculateBucketTaxes(
                            out(BUCKET_TAXES),
                            in(BUCKETS),
                            in(UNDISCOUNTED_PLI_TAXES),
                            in(NetBasedCalculation_V3.PLI.FILTERED_PLIS)));
            // Bucket gross is the bucket net charge plus the bucket tax.
            addRule("calculateBucketGrossPrices", new AddMoneyRule(
                            out(BUCKET_GROSS_PRICES),
                            in(BUCKET_PRICES),
                            in(BUCKET_TAXES)));
            // Gross surcharge per item adds the geographical and import costs, as they are, to the
            // regular surcharge's gross cost; only the regular surcharge contributes a tax amount
            // here.
            addRule("calculateGrossShippingTotalSurchargePerPLI",
                            new AddMoneyRule(
                                            out(PLI_TOTAL_SURCHARGE_COSTS_GROSS),
                                            in(PLI_GEOGRAPHICAL_SURCHARGES_COSTS),
                                            in(PLI_IMPORT_SURCHARGES_COSTS),
                                            in(PLI_SURCHARGES_GROSS_COSTS)));
            // discounts
            addRule("calculatePLIShippingDiscounts", new AddMoneyRule(
                            out(PLI_PRICES_DISCOUNT),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONSHIPPING)));
            // Raw tax of each per-item shipping discount at the item's rate; the rule above sums
            // the same discounts into PLI_PRICES_DISCOUNT.
            addRule("calculatePLIShippingDiscountsRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                                            out(PLI_DISCOUNT_RAW_TAXES),
                                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONSHIPPING),
                                            in(NetBasedCalculation_V3.PLI.TAX_RATES)));
            // Rounds the shipping discount taxes per item.
            addRule("calculatePLIShippingDiscountsTaxes", new RoundMoneyRule(
                            out(PLI_DISCOUNT_TAXES),
                            in(PLI_DISCOUNT_RAW_TAXES)));
            // Gross per-item shipping discount is the discount plus its rounded tax. It is read by
            // the gross discount total, Promotion and the order and bucket portions below.
            addRule("calculatePLIShippingDiscountsGross", new AddMoneyRule(
                            out(PLI_PRICES_DISCOUNT_GROSS),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONSHIPPING), in(PLI_DISCOUNT_TAXES)));
            // Gross shipping discount portion attributed to order-level shipping promotions, from
            // the item discount grosses and Promotion's order shipping discounts.
            addRule("calculateShippingOrderDiscountsGrossTotal", new CalculateTotalShippingDiscountRule(
                            out(TOTALS_DISCOUNT_GROSS_ONORDER),
                            in(PLI_PRICES_DISCOUNT_GROSS),
                            in(NetBasedCalculation_V3.PROMOTION.ORDER_DISCOUNTS_ONSHIPPING)));
            // Same as above for bucket-level shipping promotions, using Promotion's bucket
            // shipping discounts.
            addRule("calculateShippingBucketDiscountsGrossTotal", new CalculateTotalShippingDiscountRule(
                            out(TOTALS_DISCOUNT_GROSS_ONBUCKET),
                            in(PLI_PRICES_DISCOUNT_GROSS),
                            in(NetBasedCalculation_V3.PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING)));
            // calculate extra charges
            addRule("calculatePLISurchargeRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                                            out(PLI_SURCHARGES_COSTS_RAW_TAX),
                                            in(PLI_SURCHARGES_COSTS),
                                            in(NetBasedCalculation_V3.PLI.TAX_RATES)));
            // Rounds item surcharge taxes. They feed the surcharge gross costs, the per-rate and
            // per-type groupings, and Total's surcharge tax.
            addRule("calculatePLISurchargeTaxes",
                            new RoundMoneyRule(
                                            out(PLI_SURCHARGES_COSTS_TAX), in(PLI_SURCHARGES_COSTS_RAW_TAX)));
            // totals for tax rates depend on the PLI (tax rate amount distribution)
            addRule("sumPLISurchargeTaxGroups",
                            new CalculateTaxSumsPerRateRule(
                                            out(PLI_SURCHARGES_COSTS_TAX_GROUPED),
                                            in(NetBasedCalculation_V3.PLI.TAX_RATES),
                                            in(PLI_SURCHARGES_COSTS_TAX)));
            // bucket costs distribution by value
            addRule("distributeBucketSurchargeAmount",
                            new BucketCostDistributionRule(
                            out(BUCKET_PLI_SURCHARGES_COSTS),
                                            in(BUCKET_SURCHARGE_COSTS),
                                            in(BUCKETS),
                                            in(PLI_PRICES),
                                            in(NetBasedCalculation_V3.PLI.NET_PRICES)));
            // calculate extra charges (per bucket item)
            addRule("calculateBucketSurchargePLIRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                                            out(BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX),
                                            in(BUCKET_PLI_SURCHARGES_COSTS),
                                            in(SHIPPING_PLI_TAX_RATES_ONPRICE)));
            // Bucket surcharges are first spread onto items by the distribution rule above, which
            // uses the bucket costs, buckets, item charges and item nets. They are then taxed at
            // each item's rate and rounded here, so one bucket surcharge can carry several rates.
            addRule("calculateBucketSurchargePLITaxes",
                            new RoundMoneyRule(
                            out(BUCKET_PLI_SURCHARGES_COSTS_TAX),
                                            in(BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX)));
            // Gross bucket surcharge per item is the distributed cost plus its rounded tax.
            addRule("calculateBucketSurchargePLIGrossCost", new AddMoneyRule(
                            out(BUCKET_PLI_SURCHARGES_GROSS_COSTS),
                            in(BUCKET_PLI_SURCHARGES_COSTS),
                            in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));
            // totals for tax rates depend on the Bucket (tax rate amount distribution)
            addRule("sumBucketSurchargePLITaxGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(
                            BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED),
                                            in(SHIPPING_PLI_TAX_RATES_ONPRICE),
                                            in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));
            // calculate extra charges (per bucket)
            addRule("calculateBucketSurchargeRawTaxes",
                            new CalculateSumPerBucketCostRule(
                            out(BUCKET_SURCHARGE_COSTS_TAXES),
                                            in(BUCKET_PLI_SURCHARGES_COSTS),
                                            in(BUCKET_SURCHARGE_COSTS),
                                            in(BUCKET_SURCHARGES),
                                            in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));
            // Bucket surcharge gross is the bucket surcharge cost plus the tax that the rule above
            // sums back from the bucket's items.
            addRule("calculateBucketSurchargeGrossCost", new AddMoneyRule(
                            out(BUCKET_SURCHARGE_GROSS_COSTS),
                            in(BUCKET_SURCHARGE_COSTS),
                            in(BUCKET_SURCHARGE_COSTS_TAXES)));
            // taxable amounts of the surcharges per tax rate
            addRule("sumPLISurchargeTaxableAmountGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(
                            PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
                            in(NetBasedCalculation_V3.PLI.TAX_RATES),
                            in(PLI_SURCHARGES_COSTS)));
            // Taxable amounts per rate for the distributed bucket surcharges; the rule above does
            // the same for item surcharges.
            addRule("sumBucketSurchargePLITaxableAmountGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(
                            BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
                                            in(SHIPPING_PLI_TAX_RATES_ONPRICE),
                                            in(BUCKET_PLI_SURCHARGES_COSTS)));
            // taxable amounts of the discounted shipping prices per tax rate
            addRule("sumDiscountedTaxableAmountGroups",
                            new CalculateTaxSumsPerRateRule(
                            out(TAXABLE_AMOUNT_GROUPED),
                            in(SHIPPING_PLI_TAX_RATES_ONPRICE),
                            in(DISCOUNTED_PLI_PRICES)));
            // grouping
            addRule("shippingPLISurchargeGroupedByRule",
                            new ShippingGroupedChargeCalculatorRule(
                            out(PLI_SURCHARGES_COSTS_GROUPED),
                                            in(PLI_SURCHARGES_COSTS),
                                            in(PLI_SURCHARGES)));
            // Groups item surcharge taxes by surcharge item, in the same way as the net grouping
            // above, so the two can be added per type.
            addRule("shippingPLISurchargeGroupedByTypeRule",
                            new ShippingGroupedChargeCalculatorRule(
                            out(PLI_SURCHARGES_TAX_GROUPED_BY_TYPE),
                                            in(PLI_SURCHARGES_COSTS_TAX),
                                            in(PLI_SURCHARGES)));
            // Gross per surcharge type is the grouped net plus the grouped tax.
            addRule("shippingPLISurchargeGroupedGrossByRule", new AddMoneyRule(
                            out(PLI_SURCHARGES_COSTS_GROUPED_GROSS),
                            in(PLI_SURCHARGES_COSTS_GROUPED),
                            in(PLI_SURCHARGES_TAX_GROUPED_BY_TYPE)));
            // Groups the net import surcharge costs by surcharge item; no tax grouping exists for
            // them.
            addRule("shippingPLIImportSurchargeGroupedByRule",
                            new ShippingGroupedChargeCalculatorRule(
                                            out(PLI_IMPORT_SURCHARGES_COSTS_GROUPED),
                                            in(PLI_IMPORT_SURCHARGES_COSTS),
                                            in(PLI_IMPORT_SURCHARGES)));

            // Groups the net bucket surcharge costs by bucket surcharge item.
            addRule("shippingBucketSurchargeGroupedByRule",
                            new ShippingGroupedChargeCalculatorRule(
                            out(PLI_BUCKET_SURCHARGES_COSTS_GROUPED),
                                            in(BUCKET_SURCHARGE_COSTS),
                                            in(BUCKET_SURCHARGES)));

            // Groups the gross bucket surcharge costs by bucket surcharge item.
            addRule("shippingBucketSurchargeGroupedByRuleGross",
                            new ShippingGroupedChargeCalculatorRule(
                            out(PLI_BUCKET_SURCHARGES_COSTS_GROUPED_GROSS),
                                            in(BUCKET_SURCHARGE_GROSS_COSTS),
                                            in(BUCKET_SURCHARGES)));
            // discounted totals
            addRule("calculateShippingDiscountedGrossTotal", new AddMoneyRule(
                            out(TOTALS_DISCOUNTED_GROSS),
                            in(TOTALS_GROSS),
                            in(TOTALS_DISCOUNT_GROSS)));
            // Discounted shipping net is the net total plus the net discount; the rule above forms
            // the gross counterpart from the gross total and the gross discount.
            addRule("calculateShippingDiscountedNetTotal", new AddMoneyRule(
                            out(TOTALS_DISCOUNTED_NET),
                            in(TOTALS_NET),
                            in(TOTALS_DISCOUNT)));
        }
    }

    /**
     * Rule group for the calculation of the order value
     */
    public static class Order extends LineItemCtnrCalculationRuleGroup
    {
        /** Group for net subtotal */
        private final Group<ComputedMoneyItem> VALUE_SUBTOTALS = group("VALUE_SUBTOTALS");
        /** Total for the net sum */
        public final Cell<ComputedMoneyItem> VALUE_NET = cell(VALUE_SUBTOTALS, "Net");
        /** Total for the tax sum */
        public final Cell<ComputedMoneyItem> VALUE_TAX = cell(VALUE_SUBTOTALS, "Tax");
        /** Discount on order value */
        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT = cell(VALUE_SUBTOTALS, "Discount");
        /** Gross discount on order value */
        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT_GROSS = cell(VALUE_SUBTOTALS, "DiscountGross");
        /** used tax rate for discount taxes */
        private final Cell<ComputedPercentageItem> VALUE_DISCOUNT_TAX_RATE =
                        cell("VALUE_SUBTOTALS", "DiscountTaxRate");
        /** Raw discount taxes of discount on order value */
        private final Cell<ComputedMoneyItem> VALUE_DISCOUNT_UNADJUSTED_RAW_TAXES =
                        cell("VALUE_SUBTOTALS", "DiscountUnadjustedRawTaxes");
        /** Discount taxes of discount on order value */
        private final Cell<ComputedMoneyItem> VALUE_DISCOUNT_UNADJUSTED_TAXES =
                        cell("VALUE_SUBTOTALS", "DiscountUnadjustedTaxes");
        /** Discount taxes of discount on order value, limited by the negated item taxes */
        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT_TAXES =
                        cell("VALUE_SUBTOTALS", "DiscountTaxes");
        /** Negated PLI tax subtotal */
        private final Cell<ComputedMoneyItem> NEGATED_PLI_TAXES =
                        cell("VALUE_SUBTOTALS", "NegatedPLITaxes");
        /** Distributed discount taxes on order value */
        public final Group<ComputedMoneyItem> DISCOUNT_TAXES = group("DISCOUNT_TAXES");
        /** Distributed discount taxes on order value grouped per tax rate */
        public final Group<ComputedMoneyItem> DISCOUNT_TAXES_GROUPED = group("DISCOUNT_TAXES_GROUPED");
        /** Discounts summs on order value including discount taxes */
        public final Group<ComputedMoneyItem> DISCOUNT_GROSS_SUMS = group("DISCOUNT_GROSS_SUMS");

        /**
         * Creates a new Order rule set.
         * 
         * @param groupPrefix according group
         */
        private Order(String groupPrefix)
        {
            // Only the static ORDER field calls this private constructor, passing the prefix
            // "order".
            super(groupPrefix);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void defineRules()
        {
            // Order value discount total from Promotion's per-discount order value amounts.
            addRule("calculateOrderValueDiscount", new AddMoneyRule(
                            out(VALUE_DISCOUNT),
                            in(NetBasedCalculation_V3.PROMOTION.ORDER_VALUE_DISCOUNTS_ONORDERVALUE)));
            // VALUE_NET is the discounted item subtotal, warranty included, plus the order value
            // discount. For example, 100.00 + (−10.00) = 90.00.
            addRule("calculateOrderValueNet", new AddMoneyRule(
                            out(VALUE_NET),
                            in(NetBasedCalculation_V3.PLI.SUBTOTALS_NET_WITH_DISCOUNT),
                            in(VALUE_DISCOUNT)));
            // VALUE_TAX is the item tax subtotal plus the capped order discount tax computed
            // further down. For example, 19.00 + (−1.90) = 17.10.
            addRule("calculateOrderValueTax", new AddMoneyRule(
                            out(VALUE_TAX),
                            in(NetBasedCalculation_V3.PLI.SUBTOTALS_TAX),
                            in(VALUE_DISCOUNT_TAXES)));
            // calculate average tax rate of the line items
            addRule("calculateOrderDiscountTaxRate", new CalculateAverageTaxRateRule(
                            out(VALUE_DISCOUNT_TAX_RATE),
                            in(NetBasedCalculation_V3.PLI.NET_BASE_PRICES),
                            in(NetBasedCalculation_V3.PLI.TAX_RATES)));
            // Raw order discount tax is VALUE_DISCOUNT times the rate derived by the rule above
            // from NET_BASE_PRICES and PLI.TAX_RATES. For example, −10.00 × 19% = −1.90.
            addRule("calculateOrderDiscountRawTaxes",
                            new MultiplyMoneyWithPercentageRule(
                            out(VALUE_DISCOUNT_UNADJUSTED_RAW_TAXES),
                                            in(VALUE_DISCOUNT),
                                            in(VALUE_DISCOUNT_TAX_RATE)));
            // round the order discount taxes
            addRule("roundOrderDiscountRawTaxes", new RoundMoneyRule(
                            out(VALUE_DISCOUNT_UNADJUSTED_TAXES),
                            in(VALUE_DISCOUNT_UNADJUSTED_RAW_TAXES)));
            // Negates the item tax subtotal so it can be compared with the negative discount tax.
            addRule("negateItemTaxes", new ChangeMoneySignRule(
                            out(NEGATED_PLI_TAXES),
                                        in(NetBasedCalculation_V3.PLI.SUBTOTALS_TAX)));
            // Takes the larger of the two negative values, the one nearer zero, so the discount
            // tax removes at most the item tax. For example, max(−1.90, −1.50) = −1.50. Pli
            // reconciles its per-item order discount taxes to this result.
            addRule("determineMinimumOfDiscountAndItemTaxes",
                            new DetermineMaximumMoneyItemRule(
                                            out(VALUE_DISCOUNT_TAXES),
                                            in(VALUE_DISCOUNT_UNADJUSTED_TAXES),
                                            in(NEGATED_PLI_TAXES)));
            // calculate sums for order value discounts
            addRule("calculateOrderDiscountTaxes", new AddMoneyRule(
                            out(DISCOUNT_TAXES),
                            in(NetBasedCalculation_V3.PLI.DISCOUNT_TAXES_ONORDER)));
            // Order discount gross per item is the per-item order discount net sums plus the
            // reconciled discount taxes. Promotion reads the result for applied gross amounts.
            addRule("calculateOrderDiscountGrossAmounts", new AddMoneyRule(
                             out(DISCOUNT_GROSS_SUMS),
                             in(NetBasedCalculation_V3.PLI.DISCOUNT_SUMS_ONORDER), in(DISCOUNT_TAXES)));
            // Gross order discount total; Total adds it into its gross discount values.
            addRule("calculateOrderDiscountGrossTotal", new AddMoneyRule(
                             out(VALUE_DISCOUNT_GROSS), in(DISCOUNT_GROSS_SUMS)));

            // order discount taxes per tax rate
            addRule("sumOrderDiscountTaxGroups", new CalculateTaxSumsPerRateRule(
                            out(DISCOUNT_TAXES_GROUPED),
                            in(NetBasedCalculation_V3.PLI.TAX_RATES),
                            in(DISCOUNT_TAXES)));
        }
    }

    /**
     * Rule set for calculation of payment instrument costs
     */
    public static class Payment extends LineItemCtnrCalculationRuleGroup
    {
        /** "Open" PaymentInstruments. Returned as PII by rule distributePaymentAmount(). */
        private final transient Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS_V1 = group("Open_PIIS_V1");
        /** "Limited" PaymentInstruments (e.g. gift card). Returned as PII by rule distributePaymentAmount(). */
        private final transient Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS_V1 = group("Limited_PIIS_V1");
        /** "Open" payment instruments, returned by distributePaymentCosts() */
        public final Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS = group("Open_PIIS");
        /** "Limited" payment instruments, returned by distributePaymentCosts() */
        public final Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS =
                                                                        group("Limited_PIIS");
        /** Distributed base amount for open tender payments while calculating
         * distributePaymentAmount.
         * Replaced by OPEN_TENDER_PIIS_BASEAMOUNT in calculatePaymentSurcharges. */
        private final transient Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PREBASEAMOUNT =
                                                            group("Open_PIIS_PreBaseAmount");
        /** Distributed base amount for limited tender payments while calculating
         * distributePaymentAmount.
         * Replaced by LIMITED_TENDER_PIIS_BASEAMOUNT in calculatePaymentSurcharges. */
        private final transient Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PREBASEAMOUNT =
                                                            group("Limited_PIIS_PreBaseAmount");
        /** Distributed (final) base amount for open tender payments */
        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_BASEAMOUNT =
                                                    group("Open_PIIS_BaseAmount");
        /** Distributed (final) base amount for limited tender payments */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_BASEAMOUNT =
                                                    group("Limited_PIIS_BaseAmount");
        /** Payment costs of PII calculated by calculatePaymentCosts */
        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_COSTS =
                                                    group("Open_PIIS_Cost");
        /** Payment gross costs of PII */
        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_GROSS_COSTS =
                                                    group("Open_PIIS_GrossCost");
        /** Limited Payment costs of PII calculated by calculatePaymentCosts */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_COSTS =
                                                    group("Limited_PIIS_Cost");
        /** Limited Payment gross costs of PII */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_GROSS_COSTS =
                                                    group("Limited_PIIS_GrossCost");
        /** Rounded payment taxes of PII */
        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_TAXES =
                                                    group("Open_PIIS_Taxes");
        /** raw payment taxes of PII */
        public final Group<ComputedMoneyItem> RAW_OPEN_TAXES = group("RAW_OPEN_TAXES");
        /** Rounded limited payment taxes of PII */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_TAXES =
                                                    group("Limited_PIIS_Taxes");
        /** raw limited payment taxes of PII */
        public final Group<ComputedMoneyItem> RAW_LIMITED_TAXES = group("RAW_LIMITED_TAXES");
        /** Payment tax rate of PII calculated by calculatePaymentCosts */
        public final Group<ComputedPercentageItem> OPEN_TENDER_PIIS_PAYMENT_RATES =
                                                    group("Open_PIIS_Rates");
        /** limited payment tax rate of PII calculated by calculatePaymentCosts */
        public final Group<ComputedPercentageItem> LIMITED_TENDER_PIIS_PAYMENT_RATES =
                                                    group("Limited_PIIS_Rates");
        /** Costs + Taxes of PII */
        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_SURCHARGES =
                                                    group("Open_PIIS_Surcharges");
        /** limited Costs + Taxes of PII */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_SURCHARGES =
                                                    group("Limited_PIIS_Surcharges");
        /** BaseAmount + Costs + Taxes of PII */
        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_TOTAL =
                                                    group("Open_PIIS_Total");
        /** limited BaseAmount + Costs + Taxes of PII */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_TOTAL =
                                                    group("Limited_PIIS_Total");
        /** limited BaseAmount + Costs without taxes of PII */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_NET_PIIS_TOTAL =
                                                    group("Limited_NET_PIIS_Total");
        /** PIIs which shall be deleted are stored here */
        public final Group<ComputedPaymentInstrumentItem> PIIS_TO_BE_DELETED =
                                                    group("PIIS_To_Be_Deleted");
        /** Summed payment prices for the items */
        public final Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");
        /** Summed net payment costs */
        public final Cell<ComputedMoneyItem> TOTALS_NET = cell(SUBTOTALS, "Net");
        /** Summed payment taxes */
        public final Cell<ComputedMoneyItem> TOTALS_TAX = cell(SUBTOTALS, "Tax");
        /** Summed payment surcharges for the items */
        public final Cell<ComputedMoneyItem> TOTALS_SURCHARGES = cell(SUBTOTALS, "Surcharges");
        /** Summed limited PII total */
        public final Cell<ComputedMoneyItem> TOTALS_COVERED_LIMITED =
                                                    cell(SUBTOTALS, "Covered_Limited");
        /** Summed limited PII total for the net calculation */
        public final Cell<ComputedMoneyItem> TOTALS_COVERED_NET_LIMITED =
                                                    cell(SUBTOTALS, "Covered_Net_Limited");
        /** Summed totals of all PIIs */
        public final Cell<ComputedMoneyItem> TOTALS_COVERED = cell(SUBTOTALS, "Covered");
        /** Grouped payment taxes */
        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /**
         * Limited tender payment taxes summed per payment tax rate; added below to the open tender
         * sums to form TAX_GROUPED.
         */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_TAX_GROUPED = group("LIMITED_TENDER_TAX_GROUPED");
        /**
         * Open tender payment taxes summed per payment tax rate.
         */
        public final Group<ComputedMoneyItem> OPEN_TENDER_TAX_GROUPED = group("OPEN_TENDER_TAX_GROUPED");

        /** Grouped payment taxable amounts */
        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED =
                        group("TAXABLE_AMOUNT_GROUPED");
        /**
         * Limited tender payment costs summed per payment tax rate, forming the limited part of
         * TAXABLE_AMOUNT_GROUPED.
         */
        public final Group<ComputedMoneyItem> LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED =
                        group("LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED");
        /**
         * Open tender payment costs summed per payment tax rate, forming the open part of
         * TAXABLE_AMOUNT_GROUPED.
         */
        public final Group<ComputedMoneyItem> OPEN_TENDER_TAXABLE_AMOUNT_GROUPED =
                        group("OPEN_TENDER_TAXABLE_AMOUNT_GROUPED");

        /**
         * Creates a new Payment rule set.
         * 
         * @param groupPrefix according group
         */
        private Payment(String groupPrefix)
        {
            // Only the static PAYMENT field calls this private constructor, passing the prefix
            // "payment".
            super(groupPrefix);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void defineRules()
        {
            // The distributed PIIs and base amounts are stored in temporary groups
            // (V1 and PREBASEAMOUNT) which the following rules turn into the final
            // groups OPEN_TENDER_PIIS_BASEAMOUNT and LIMITED_TENDER_PIIS_BASEAMOUNT.
            addRule("distributePaymentAmount", new DistributeBasketTotalAmountRule(
                            out(OPEN_TENDER_PIIS_V1),
                                            out(LIMITED_TENDER_PIIS_V1),
                                            out(OPEN_TENDER_PIIS_PREBASEAMOUNT),
                                            out(LIMITED_TENDER_PIIS_PREBASEAMOUNT),
                                            in(TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES)));
            // Strategy that chooses the tax rate for payment costs from the filtered items and
            // their net base prices. It is passed into the cost rule rather than registered as a
            // rule.
            PaymentTaxRateDeterminationStrategy paymentTaxRateDeterminationStrategy =
                            new PaymentTaxRateHighestAmountStrategy(
                                            in(NetBasedCalculation_V3.PLI.FILTERED_PLIS),
                                            in(NetBasedCalculation_V3.PLI.NET_BASE_PRICES));
            // Computes payment costs and their tax rates separately for open and limited tenders,
            // from the temporary PIIs and pre base amounts written by the distribution rule.
            addRule("calculatePaymentCosts", new CalculatePIICostsRule(
                        out(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                        out(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                        out(OPEN_TENDER_PIIS_PAYMENT_RATES),
                        out(LIMITED_TENDER_PIIS_PAYMENT_RATES),
                        in(OPEN_TENDER_PIIS_V1),
                        in(LIMITED_TENDER_PIIS_V1),
                        in(OPEN_TENDER_PIIS_PREBASEAMOUNT),
                        in(LIMITED_TENDER_PIIS_PREBASEAMOUNT),
                        paymentTaxRateDeterminationStrategy));
            // raw tax calculation
            addRule("calculateRawTaxesLimited",
                            new MultiplyMoneyWithPercentageRule(
                out(RAW_LIMITED_TAXES),
                 in(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                 in(LIMITED_TENDER_PIIS_PAYMENT_RATES)));
            // rounding of taxes
            addRule("roundLimitedTaxes", new RoundMoneyRule(
                            out(LIMITED_TENDER_PIIS_PAYMENT_TAXES), in(RAW_LIMITED_TAXES)));
            // raw tax calculation
            addRule("calculateRawTaxesOpen",
                            new MultiplyMoneyWithPercentageRule(
                out(RAW_OPEN_TAXES),
                 in(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                 in(OPEN_TENDER_PIIS_PAYMENT_RATES)));
            // rounding of taxes
            addRule("roundOpenTaxes", new RoundMoneyRule(
                            out(OPEN_TENDER_PIIS_PAYMENT_TAXES), in(RAW_OPEN_TAXES)));
            // final base amounts from the pre base amounts, costs and taxes
            addRule("calculatePaymentSurcharges",
                            new CalculateBaseAmountsRule(
                                            out(OPEN_TENDER_PIIS_BASEAMOUNT),
                                            out(LIMITED_TENDER_PIIS_BASEAMOUNT),
                                            in(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                                            in(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                                            in(OPEN_TENDER_PIIS_PAYMENT_TAXES),
                                            in(LIMITED_TENDER_PIIS_PAYMENT_TAXES),
                                            in(OPEN_TENDER_PIIS_PREBASEAMOUNT),
                                            in(LIMITED_TENDER_PIIS_PREBASEAMOUNT),
                                            in(OPEN_TENDER_PIIS_V1),
                                            in(LIMITED_TENDER_PIIS_V1)));

            // Builds the final open and limited PII groups and the list of PIIs to delete, in NET
            // mode, from costs, taxes, pre base amounts and the temporary PIIs.
            addRule("distributePaymentCosts",
                            new DistributePaymentCostsRule(
                                            DistributePaymentCostsRule.CalculationType.NET,
                                            out(PIIS_TO_BE_DELETED),
                                            out(OPEN_TENDER_PIIS),
                                            out(LIMITED_TENDER_PIIS),
                                            in(OPEN_TENDER_PIIS_PAYMENT_TAXES),
                                            in(LIMITED_TENDER_PIIS_PAYMENT_TAXES),
                                            in(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                                            in(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                                            in(OPEN_TENDER_PIIS_PREBASEAMOUNT),
                                            in(LIMITED_TENDER_PIIS_PREBASEAMOUNT),
                                            in(OPEN_TENDER_PIIS_V1),
                                            in(LIMITED_TENDER_PIIS_V1)));

           // Net payment total is the open plus the limited payment costs; Total adds it to the
           // net and gross totals.
           addRule("calculatePaymentTotalNet", new AddMoneyRule(
                out(TOTALS_NET),
                in(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));

           // Payment tax total is the open plus the limited payment taxes; Total adds it to the
           // tax and gross totals.
           addRule("calculatePaymentTotalTax", new AddMoneyRule(
                        out(TOTALS_TAX),
                        in(OPEN_TENDER_PIIS_PAYMENT_TAXES),
                        in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));

            // Open tender gross cost is the cost plus its rounded tax.
            addRule("calculatePaymentOpenTenderGrossCosts", new AddMoneyRule(
                            out(OPEN_TENDER_PIIS_PAYMENT_GROSS_COSTS),
                            in(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                            in(OPEN_TENDER_PIIS_PAYMENT_TAXES)));
            // Limited tender gross cost is the cost plus its rounded tax.
            addRule("calculatePaymentLimitedTenderGrossCosts", new AddMoneyRule(
                            out(LIMITED_TENDER_PIIS_PAYMENT_GROSS_COSTS),
                            in(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                            in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));
            // payment taxes per tax rate
            addRule("sumLimitedTaxGroups", new CalculateTaxSumsPerRateRule(
                out(LIMITED_TENDER_TAX_GROUPED),
                in(LIMITED_TENDER_PIIS_PAYMENT_RATES),
                in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));
            // Open tender taxes summed per rate, next to the limited sums built by the rule above.
            addRule("sumOpenTaxGroups", new CalculateTaxSumsPerRateRule(
                out(OPEN_TENDER_TAX_GROUPED),
                in(OPEN_TENDER_PIIS_PAYMENT_RATES),
                in(OPEN_TENDER_PIIS_PAYMENT_TAXES)));
            // Combines both per-rate tax groups into TAX_GROUPED, which Total adds into
            // TOTALS_TAX_GROUPED.
            addRule("sumTaxGroups", new AddMoneyRule(
                            out(TAX_GROUPED),
                            in(LIMITED_TENDER_TAX_GROUPED),
                            in(OPEN_TENDER_TAX_GROUPED)));
            // payment taxable amounts per tax rate
            addRule("sumLimitedTaxableAmountGroups", new CalculateTaxSumsPerRateRule(
                out(LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED),
                in(LIMITED_TENDER_PIIS_PAYMENT_RATES),
                in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));
            // Open tender costs summed per rate, next to the limited sums built by the rule above.
            addRule("sumOpenTaxableAmountGroups", new CalculateTaxSumsPerRateRule(
                out(OPEN_TENDER_TAXABLE_AMOUNT_GROUPED),
                in(OPEN_TENDER_PIIS_PAYMENT_RATES),
                in(OPEN_TENDER_PIIS_PAYMENT_COSTS)));
            // Combines both per-rate taxable amount groups for Total.
            addRule("sumTaxableAmountGroups", new AddMoneyRule(
                            out(TAXABLE_AMOUNT_GROUPED),
                            in(LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED),
                            in(OPEN_TENDER_TAXABLE_AMOUNT_GROUPED)));
            // totals for payments
            addRule("calculateOpenPaymentSurcharges", new AddMoneyRule(
                            out(OPEN_TENDER_PIIS_SURCHARGES),
                            in(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                            in(OPEN_TENDER_PIIS_PAYMENT_TAXES)));
            // Limited tender surcharge is the cost plus the tax, per PII.
            addRule("calculateLimitedPaymentSurcharges", new AddMoneyRule(
                            out(LIMITED_TENDER_PIIS_SURCHARGES),
                            in(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                            in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));
            // Total payment surcharges are the net payment total plus the payment tax total.
            addRule("calculatePaymentTotalSurcharges", new AddMoneyRule(
                            out(TOTALS_SURCHARGES),
                            in(TOTALS_NET),
                            in(TOTALS_TAX)));
            // Open tender total is the final base amount plus the surcharge. For example, 70.00 +
            // 1.19 = 71.19.
            addRule("calculateOpenPaymentTotals", new AddMoneyRule(
                            out(OPEN_TENDER_PIIS_TOTAL),
                            in(OPEN_TENDER_PIIS_BASEAMOUNT),
                            in(OPEN_TENDER_PIIS_SURCHARGES)));
            // Limited tender total is the final base amount plus the surcharge; this value is
            // copied onto the limited PIIs.
            addRule("calculateLimitedPaymentTotals", new AddMoneyRule(
                            out(LIMITED_TENDER_PIIS_TOTAL),
                            in(LIMITED_TENDER_PIIS_BASEAMOUNT),
                            in(LIMITED_TENDER_PIIS_SURCHARGES)));
            // Limited tender total without payment tax: base amount plus cost only.
            addRule("calculateLimitedNetPaymentTotals", new AddMoneyRule(
                            out(LIMITED_TENDER_NET_PIIS_TOTAL),
                            in(LIMITED_TENDER_PIIS_BASEAMOUNT),
                            in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));
            // Sum of all open and limited tender totals.
            addRule("calculateAllPaymentTotals", new AddMoneyRule(
                            out(TOTALS_COVERED),
                            in(OPEN_TENDER_PIIS_TOTAL),
                            in(LIMITED_TENDER_PIIS_TOTAL)));
            // Covered limited amount, which Total subtracts from the gross total.
            addRule("calculateLimitedPaymentTotalsCell", new AddMoneyRule(
                out(TOTALS_COVERED_LIMITED),
                 in(LIMITED_TENDER_PIIS_TOTAL)));
            // Total subtracts this cell from TOTALS_NET to get the net amount not covered by
            // limited tenders.
            addRule("calculateLimitedNetPaymentTotalsCell", new AddMoneyRule(
                out(TOTALS_COVERED_NET_LIMITED),
                 in(LIMITED_TENDER_PIIS_TOTAL)));
            // Copies each limited tender total onto the matching limited PII produced by
            // distributePaymentCosts.
            addRule("copyAmountForPaymentLimited",
                            new CopyMoneyAmountToPII(
                            in(LIMITED_TENDER_PIIS),
                            in(LIMITED_TENDER_PIIS_TOTAL)));
            // Copies each open tender total onto the matching open PII produced by
            // distributePaymentCosts.
            addRule("copyAmountForPaymentOpen",
                            new CopyMoneyAmountToPII(
                            in(OPEN_TENDER_PIIS),
                            in(OPEN_TENDER_PIIS_TOTAL)));
            // Removes the PIIs that distributePaymentCosts placed in PIIS_TO_BE_DELETED.
            addRule("deleteUnusedPiis", new DeleteObsoletePIIs(in(PIIS_TO_BE_DELETED)));
        }
    }

    /**
     * Rule group for the calculation of the basket totals
     */
    public static class Total extends LineItemCtnrCalculationRuleGroup
    {
        /** Group for all totals */
        public final Group<ComputedMoneyItem> TOTALS = group("TOTALS");
        /** Summed shipping, item and order value discounts */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT = cell(TOTALS, "Discount");
        /** Summed gross shipping, item and order value discounts */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT_GROSS = cell(TOTALS, "DiscountGross");
        /** Summed item and order value discounts */
        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT = cell(TOTALS, "ValueDiscount");
        /** Summed gross item and order value discounts */
        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT_GROSS = cell(TOTALS, "ValueDiscountGross");
        /** Net total without payment costs */
        private final Cell<ComputedMoneyItem> TOTALS_NET_WITHOUT_PAYMENTCOST =
                        cell(TOTALS, "Net_without_paymentcost");
        /** Net total */
        public final Cell<ComputedMoneyItem> TOTALS_NET = cell(TOTALS, "Net");
        /** Tax total without payment taxes */
        public final Cell<ComputedMoneyItem> TOTALS_TAX_WITHOUT_PAYMENTTAX =
                        cell(TOTALS, "Tax_without_paymenttax");
        /** Tax total */
        public final Cell<ComputedMoneyItem> TOTALS_TAX = cell(TOTALS, "Tax");
        /** Gross total without payment surcharges */
        public final Cell<ComputedMoneyItem> TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES =
                        cell(TOTALS, "Gross_without_paymentsurcharges");
        /** Gross total minus the amount covered by limited tenders */
        public final Cell<ComputedMoneyItem> TOTALS_GROSS_MINUS_LIMITED_PII =
                        cell(TOTALS, "Gross_without_limited_tenders");
        /** Net total minus the amount covered by limited tenders */
        public final Cell<ComputedMoneyItem> TOTALS_NET_MINUS_LIMITED_PII =
                        cell(TOTALS, "Net_without_limited_tenders");
        /** Gross total */
        public final Cell<ComputedMoneyItem> TOTALS_GROSS = cell(TOTALS, "Gross");
        /** Summed net shipping surcharges */
        public final Cell<ComputedMoneyItem> TOTALS_SURCHARGES_NET = cell(TOTALS, "TotalSurchargesNet");
        /** Summed gross shipping surcharges */
        public final Cell<ComputedMoneyItem> TOTALS_SURCHARGES_GROSS = cell(TOTALS, "TotalSurchargesGross");
        /** Summed shipping surcharge taxes */
        public final Cell<ComputedMoneyItem> TOTALS_SURCHARGES_TAX = cell(TOTALS, "TotalSurchargesTax");
        /** Grouped PLI taxes */
        public final Group<ComputedMoneyItem> PLI_TAX_GROUPED = group("PLI_TAX_GROUPED");
        /** Grouped PLI taxes including order discount taxes */
        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_TAX_GROUPED = group("DISCOUNTED_PLI_TAX_GROUPED");
        /** Grouped PLI and shipping taxes including discounts */
        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED =
                        group("DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED");
        /** Grouped total taxes */
        public final Group<ComputedMoneyItem> TOTALS_TAX_GROUPED = group("TAX_GROUPED");
        /** Summed order level shipping discounts */
        public final Cell<ComputedMoneyItem> ORDER_SHIPPING_DISCOUNT =
                        cell(TOTALS, "OrderShippingDiscount");
        /** Summed bucket level shipping discounts */
        public final Cell<ComputedMoneyItem> BUCKET_SHIPPING_DISCOUNT =
                        cell(TOTALS, "BucketShippingDiscount");
        /** Summed PLI level shipping discounts */
        public final Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_RAW =
                        cell(TOTALS, "ItemShippingDiscountRaw");
        /** Summed PLI level shipping discounts minus bucket shipping discounts */
        public final Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT =
                        cell(TOTALS, "ItemShippingDiscountMinusBucketShippingDiscount");
        /** Item shipping discounts without bucket and order shipping discounts */
        public final Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT = cell(TOTALS, "ItemShippingDiscount");
        /** Gross item shipping discounts */
        public final Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_GROSS =
                        cell(TOTALS, "ItemShippingDiscountGross");
        /** Grouped total taxable amounts */
        public final Group<ComputedMoneyItem> TOTALS_TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");
        /** Grouped PLI and shipping taxable amounts */
        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED =
                        group("DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED");
        /** Grouped PLI taxable amounts */
        public final Group<ComputedMoneyItem> PLI_TAXABLE_AMOUNT_GROUPED = group("PLI_TAXABLE_AMOUNT_GROUPED");

        /**
         * Creates a new Total rule set.
         * 
         * @param groupPrefix according group
         */
        private Total(String groupPrefix)
        {
            // Only the static TOTAL field calls this private constructor, passing the prefix
            // "total".
            super(groupPrefix);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void defineRules()
        {
            // discounts
            addRule("calculateDiscountTotal", new AddMoneyRule(
                            out(TOTALS_DISCOUNT),
                            in(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT),
                            in(NetBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT),
                            in(NetBasedCalculation_V3.ORDER.VALUE_DISCOUNT)));
            // Gross discount total across shipping, items and order value; the rule above builds
            // the net counterpart.
            addRule("calculateDiscountTotalGross", new AddMoneyRule(
                            out(TOTALS_DISCOUNT_GROSS),
                            in(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT_GROSS),
                            in(NetBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT_GROSS),
                            in(NetBasedCalculation_V3.ORDER.VALUE_DISCOUNT_GROSS)));
            // Value discount total without shipping: the item discount subtotal plus the order
            // value discount.
            addRule("calculateValueDiscountTotal", new AddMoneyRule(
                            out(VALUE_DISCOUNT),
                            in(NetBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT),
                            in(NetBasedCalculation_V3.ORDER.VALUE_DISCOUNT)));
            // Gross value discount total from the item and order value gross discounts.
            addRule("calculateValueDiscountTotalGross", new AddMoneyRule(
                            out(VALUE_DISCOUNT_GROSS),
                            in(NetBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT_GROSS),
                            in(NetBasedCalculation_V3.ORDER.VALUE_DISCOUNT_GROSS)));
            // totals without payment
            addRule("calculateNetTotalWithoutPayment", new AddMoneyRule(
                            out(TOTALS_NET_WITHOUT_PAYMENTCOST),
                            in(NetBasedCalculation_V3.ORDER.VALUE_NET),
                            in(NetBasedCalculation_V3.SHIPPING.TOTALS_NET),
                            in(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT),
                            in(NetBasedCalculation_V3.GIFTING.TOTALS_NET),
                            in(TOTALS_SURCHARGES_NET)));
            // Tax before payment is the order value tax (item taxes with the capped order discount
            // tax), the discounted shipping tax, the gift line taxes and the surcharge taxes. The
            // rule above builds the matching net from the order value net, the shipping net and
            // discount, the gift net and the net surcharges.
            addRule("calculateTaxTotalWithoutPayment", new AddMoneyRule(
                            out(TOTALS_TAX_WITHOUT_PAYMENTTAX),
                            in(NetBasedCalculation_V3.ORDER.VALUE_TAX),
                            in(NetBasedCalculation_V3.SHIPPING.TOTALS_TAX),
                            in(NetBasedCalculation_V3.GIFTING.PLI_TAXES),
                            in(TOTALS_SURCHARGES_TAX)));
            // Gross before payment is that net plus that tax. Payment distributes this cell over
            // the tenders, so no payment value may be an input to it.
            addRule("calculateGrossTotalWithoutPayment", new AddMoneyRule(
                            out(TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES),
                            in(TOTALS_NET_WITHOUT_PAYMENTCOST),
                            in(TOTALS_TAX_WITHOUT_PAYMENTTAX)));
            // totals
            addRule("calculateGrossTotal", new AddMoneyRule(
                            out(TOTALS_GROSS),
                            in(TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES),
                            in(NetBasedCalculation_V3.PAYMENT.TOTALS_NET),
                            in(NetBasedCalculation_V3.PAYMENT.TOTALS_TAX)));
            // Net grand total is the net before payment plus the net payment costs.
            addRule("calculateNetTotal", new AddMoneyRule(
                            out(TOTALS_NET),
                            in(TOTALS_NET_WITHOUT_PAYMENTCOST),
                            in(NetBasedCalculation_V3.PAYMENT.TOTALS_NET)));
            // Tax grand total is the tax before payment plus the payment taxes.
            addRule("calculateTaxTotal", new AddMoneyRule(
                            out(TOTALS_TAX),
                            in(TOTALS_TAX_WITHOUT_PAYMENTTAX),
                            in(NetBasedCalculation_V3.PAYMENT.TOTALS_TAX)));
            // Gross left for non-limited tenders is the gross total minus the limited coverage.
            // For example, 120.00 − 50.00 = 70.00.
            addRule("calculateGrossMinusLimited", new SubtractMoneyRule(
                            out(TOTALS_GROSS_MINUS_LIMITED_PII),
                            in(TOTALS_GROSS),
                            in(NetBasedCalculation_V3.PAYMENT.TOTALS_COVERED_LIMITED)));
            // Net total minus the limited coverage cell from Payment.
            addRule("calculateNetMinusLimited", new SubtractMoneyRule(
                            out(TOTALS_NET_MINUS_LIMITED_PII),
                            in(TOTALS_NET),
                            in(NetBasedCalculation_V3.PAYMENT.TOTALS_COVERED_NET_LIMITED)));
            // copy totals into the native attributes
            addRule("copyTotalGrossPricePC", new CopyMoneyValueIntoNativeAttributeRule(
                            CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalGrossPricePC,
                            in(TOTALS_GROSS)));
            // Copies the net grand total into its native attribute; the rule above does the same
            // for the gross total.
            addRule("copyTotalNetPricePC", new CopyMoneyValueIntoNativeAttributeRule(
                            CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalNetPricePC,
                            in(TOTALS_NET)));
            // Copies the tax grand total into its native attribute.
            addRule("copyTotalTaxPC", new CopyMoneyValueIntoNativeAttributeRule(
                            CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalTaxPC,
                            in(TOTALS_TAX)));
            // surcharges
            addRule("calculateTotalSurchargesNet", new AddMoneyRule(
                            out(TOTALS_SURCHARGES_NET),
                            in(NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS),
                            in(NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS),
                            in(NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGE_COSTS)));
            // Surcharge tax is the item surcharge taxes plus the distributed bucket surcharge
            // taxes. The rule above sums the net item, import and bucket surcharge costs.
            addRule("calculateTotalSurchargesTax", new AddMoneyRule(
                            out(TOTALS_SURCHARGES_TAX),
                            in(NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_TAX),
                            in(NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX)));
            // Gross surcharges are the net surcharges plus the surcharge tax.
            addRule("calculateTotalSurchargesGross", new AddMoneyRule(
                            out(TOTALS_SURCHARGES_GROSS),
                            in(TOTALS_SURCHARGES_NET),
                            in(TOTALS_SURCHARGES_TAX)));
            // taxes per tax rate
            addRule("addPLIGroupedTaxes", new AddMoneyRule(
                            out(PLI_TAX_GROUPED),
                            in(NetBasedCalculation_V3.PLI.TAX_GROUPED)));
            // Adds Order's per-rate discount taxes to the per-rate item taxes, so these groups
            // reflect order value discounts.
            addRule("calculateOrderValueTax", new AddMoneyRule(
                            out(DISCOUNTED_PLI_TAX_GROUPED),
                            in(PLI_TAX_GROUPED),
                            in(NetBasedCalculation_V3.ORDER.DISCOUNT_TAXES_GROUPED)));
            // Adds the discounted shipping taxes per rate.
            addRule("addShippingTaxesToTotal", new AddMoneyRule(
                            out(DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED),
                            in(DISCOUNTED_PLI_TAX_GROUPED),
                            in(NetBasedCalculation_V3.SHIPPING.TAX_GROUPED)));
            // shipping discounts
            addRule("addTotalOrderShippingDiscount", new AddMoneyRule(
                            out(ORDER_SHIPPING_DISCOUNT),
                            in(NetBasedCalculation_V3.PROMOTION.ORDER_DISCOUNTS_ONSHIPPING)));
            // Sums Promotion's bucket-level shipping discounts; the rule above does the same for
            // order-level shipping discounts.
            addRule("addTotalBucketShippingDiscount", new AddMoneyRule(
                            out(BUCKET_SHIPPING_DISCOUNT),
                            in(NetBasedCalculation_V3.PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING)));
            // Sums all per-item shipping discounts before the bucket and order portions are taken
            // out.
            addRule("addTotalItemShippingDiscount", new AddMoneyRule(
                            out(ITEM_SHIPPING_DISCOUNT_RAW),
                            in(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONSHIPPING)));
            // Item shipping discount minus the bucket portion. For example, −5.00 − (−1.00) =
            // −4.00.
            addRule("subtractTotalBucketShippingDiscountFromTotalItemShippingDiscount", new SubtractMoneyRule(
                            out(ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT),
                            in(ITEM_SHIPPING_DISCOUNT_RAW),
                            in(BUCKET_SHIPPING_DISCOUNT)));
            // Then minus the order portion. For example, −4.00 − (−2.00) = −2.00 remains as the
            // pure item shipping discount.
            addRule("subtractTotalOrderShippingDiscountFromTotalItemShippingDiscount", new SubtractMoneyRule(
                            out(ITEM_SHIPPING_DISCOUNT),
                            in(ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT),
                            in(ORDER_SHIPPING_DISCOUNT)));
            // taxable amounts per tax rate
            addRule("addPLIGroupedTaxableAmount", new AddMoneyRule(
                            out(PLI_TAXABLE_AMOUNT_GROUPED),
                            in(NetBasedCalculation_V3.PLI.TAXABLE_AMOUNT_GROUPED)));
            // Adds the discounted shipping taxable amounts per rate to the item taxable amounts
            // copied by the rule above.
            addRule("addShippingTaxableAmountsToTotalTaxableAmounts", new AddMoneyRule(
                            out(DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED),
                            in(PLI_TAXABLE_AMOUNT_GROUPED),
                            in(NetBasedCalculation_V3.SHIPPING.TAXABLE_AMOUNT_GROUPED)));
            // Grand per-rate tax group: discounted item and shipping taxes, item and bucket
            // surcharge taxes, payment taxes and gift taxes.
            addRule("addTotalGroupedTaxes", new AddMoneyRule(
                            out(TOTALS_TAX_GROUPED),
                            in(DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED),
                            in(NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_TAX_GROUPED),
                            in(NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED),
                            in(NetBasedCalculation_V3.PAYMENT.TAX_GROUPED),
                            in(NetBasedCalculation_V3.GIFTING.TAX_GROUPED)));
            // Grand per-rate taxable amounts, built from the same sources as the grand tax group,
            // with surcharge and payment costs as the bases.
            addRule("addTotalGroupedTaxableAmounts", new AddMoneyRule(
                            out(TOTALS_TAXABLE_AMOUNT_GROUPED),
                            in(NetBasedCalculation_V3.GIFTING.TAXABLE_AMOUNT_GROUPED),
                            in(NetBasedCalculation_V3.PAYMENT.TAXABLE_AMOUNT_GROUPED),
                            in(NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
                            in(NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
                            in(DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED)));
        }
    }

    /**
     * Rule group for the calculation of promotion discounts
     */
    public static class Promotion extends LineItemCtnrCalculationRuleGroup
    {
        /** List of all discounts which are applied to this basket */
        public final GroupSet<ComputedDiscountItem> APPLIED_DISCOUNTS =
                        groupset("APPLIED_DISCOUNTS_");
        /** Dynamic Message Discount For Application of Request Specific Discounts */
        public final GroupSet<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS =
                        groupset("DYNAMIC_MESSAGE_DISCOUNTS_");
        /** Amounts of all discounts which are applied to this basket */
        public final Group<ComputedMoneyItem> APPLIED_DISCOUNT_AMOUNTS =
                        group("APPLIED_DISCOUNT_AMOUNTS");
        /** List of all discounts on item level */
        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONITEM =
                        group(APPLIED_DISCOUNTS, "ONITEM");
        /** Dynamic Message Discount list on item level */
        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONITEM =
                        group(DYNAMIC_MESSAGE_DISCOUNTS, "ONITEM");
        /** List of all discounts on item level per PLI */
        public final GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONITEM =
                        groupset("PLI_DISCOUNTS_ONITEM");
        /** List of all discounts on item level reduced to single amounts */
        private final GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONITEM =
                        groupset("PLI_SINGLE_DISCOUNTS_ONITEM");
        /** list of all calculated target price changes on item level */
        private final GroupSet<ComputedMoneyItem> PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM =
                        groupset("PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM");
        /** list of all calculated discount percentages on item level */
        private final GroupSet<ComputedPercentageItem> PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM =
                        groupset("PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM");
        /** List of all quantities which were discounted on item level */
        private final GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM =
                        groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM");
        /** List of all discounts on order value level */
        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONORDERVALUE =
                        group(APPLIED_DISCOUNTS, "ONORDERVALUE");
        /** Dynamic Message Discount list on order level */
        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE =
                        group(DYNAMIC_MESSAGE_DISCOUNTS, "ONORDERVALUE");
        /** List of all discount items applied to order value */
        private final GroupSet<ComputedMoneyItem> ORDER_VALUE_DISCOUNTS_ONORDERVALUE =
                        groupset("ORDER_VALUE_DISCOUNTS_ONORDERVALUE");
        /** List of all discount percentages applied to order value */
        private final GroupSet<ComputedPercentageItem> ORDER_PERCENTAGES_ONORDERVALUE =
                        groupset("ORDER_DISCOUNTED_PERCENTAGES_ONORDERVALUE");
        /** List of all discounts on order level per PLI */
        private final GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONORDERVALUE =
                        groupset("PLI_DISCOUNTS_ONORDERVALUE");
        /** List of all gross discounts on order level per PLI */
        public final GroupSet<ComputedMoneyItem> PLI_GROSS_DISCOUNTS_ONORDERVALUE =
                        groupset("PLI_GROSS_DISCOUNTS_ONORDERVALUE");
        /** List of all discounts on order level reduced to single amounts */
        public final GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONORDERVALUE =
                        groupset("PLI_SINGLE_DISCOUNTS_ONORDERVALUE");
        /** List of all quantities which were discounted on order level */
        public final GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE =
                        groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE");
        /** List of all gift items which are offered to this basket */
        public final GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONGIFT =
                        groupset("BONUS_PRODUCTS_ONGIFT");
        /** List of all discounts on gift level */
        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONGIFT =
                        group(APPLIED_DISCOUNTS, "ONGIFT");
        /** Dynamic Message Discount list on gift level */
        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT =
                        group(DYNAMIC_MESSAGE_DISCOUNTS, "ONGIFT");
        /** list of all calculated quantities for the free gift */
        private final GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONGIFT =
                        groupset("DISCOUNTED_ITEM_QUANTITIES_ONGIFT");
        /** list of all calculated target prices for the free gift */
        private final GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT =
                        groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT");
        /** single item discounts for the free gift */
        private final GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONGIFT =
                        groupset("SINGLE_ITEM_DISCOUNTS_ONGIFT");
        /** item discounts for the free gift */
        private final GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONGIFT =
                        groupset("ITEM_DISCOUNTS_ONGIFT");
        /** List of all gift items which are offered to this basket which are not calculated in price */
        public final GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONHIDDENGIFT =
                        groupset("BONUS_PRODUCTS_ONHIDDENGIFT");
        /** list of all promotions on hidden gift items */
        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONHIDDENGIFT =
                        group(APPLIED_DISCOUNTS, "ONHIDDENGIFT");
        /** Dynamic Message Discount list on hidden gift level */
        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT =
                        group(DYNAMIC_MESSAGE_DISCOUNTS, "ONHIDDENGIFT");
        /** list of all calculated quantities for the hidden free gift */
        private final GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT =
                        groupset("DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT");
        /** list of all calculated target prices for the hidden free gift */
        private final GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT =
                        groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT");
        /** single item discounts for the hidden free gift */
        private final GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT =
                        groupset("SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT");
        /** item discounts for the hidden free gift */
        private final GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONHIDDENGIFT =
                        groupset("ITEM_DISCOUNTS_ONHIDDENGIFT");
        /** List of all discounts on shipping level */
        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONSHIPPING =
                        group(APPLIED_DISCOUNTS, "ONSHIPPING");
        /** Dynamic Message Discount list on shipping level */
        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING =
                        group(DYNAMIC_MESSAGE_DISCOUNTS, "ONSHIPPING");
        /** List of all discounts on order value shipping level */
        private final GroupSet<ComputedMoneyItem> ORDER_DISCOUNTS_ONSHIPPING =
                        groupset("ORDER_DISCOUNTS_ONSHIPPING");
        /** List of all discounts on bucket shipping level */
        private final GroupSet<ComputedMoneyItem> BUCKET_DISCOUNTS_ONSHIPPING =
                        groupset("BUCKET_DISCOUNTS_ONSHIPPING");
        /** List of all discounts on shipping PLI level */
        public final GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONSHIPPING =
                        groupset("PLI_DISCOUNTS_ONSHIPPING");
        /** All PLI percentages reacting on a shipping discount */
        private final GroupSet<ComputedPercentageItem> SHIPPING_PERCENTAGES_ONSHIPPING =
                        groupset("SHIPPING_PERCENTAGES_ONSHIPPING");
        /** All quantities reacting on a shipping discount */
        private final GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING =
                        groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING");
        /** List of all single discounts on shipping PLI level */
        private final GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONSHIPPING =
                        groupset("PLI_SINGLE_DISCOUNTS_ONSHIPPING");
        /** List of all target prices on shipping PLI level */
        private final GroupSet<ComputedMoneyItem> PLI_TARGET_PRICES_ONSHIPPING =
                        groupset("PLI_TARGET_PRICES_ONSHIPPING");
        /** List of all target prices on shipping Bucket level */
        private final GroupSet<ComputedMoneyItem> BUCKET_TARGET_PRICES_ONSHIPPING =
                        groupset("BUCKET_TARGET_PRICES_ONSHIPPING");
        /** List of all target prices on shipping order level */
        private final GroupSet<ComputedMoneyItem> ORDER_TARGET_PRICES_ONSHIPPING =
                        groupset("ORDER_TARGET_PRICES_ONSHIPPING");
        /** gross amount of the applied discount */
        public final Group<ComputedMoneyItem> APPLIED_GROSS_DISCOUNT_AMOUNTS =
                        group("APPLIED_GROSS_DISCOUNT_AMOUNTS");
        /** Order value promotion discounts grouped per tax rate */
        public final Group<ComputedMoneyItem> PLI_ORDER_PROMOTIONS_GROUPED =
                        group("PLI_ORDER_PROMOTIONS_GROUPED");
        /** Shipping promotion discounts grouped per tax rate */
        public final Group<ComputedMoneyItem> PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED =
                        group("PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED");
        /** PLI discounted single base prices including order discounts */
        public final Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS =
                        group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS");

        /** Remainder of the PLI discounted single base prices including order discounts */
        public final Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS_REMAINDER =
                        group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS_REMAINDER");
        /** PLI discounted single base prices */
        public final Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE =
                        group("PLI_DISCOUNTED_SINGLE_BASE_PRICE");

        /** PLI target base price promotions remainder */
        public final Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER =
                        group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER");

        /**
         * Creates a new Promotion rule set.
         * 
         * @param groupPrefix according group
         */
        private Promotion(String groupPrefix)
        {
            // Only the static PROMOTION field calls this private constructor, passing the prefix
            // "promotion".
            super(groupPrefix);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void defineRules()
        {
            // One rule computes every promotion kind. Its inputs are undiscounted values only:
            // filtered items, net base and single prices, the base subtotal, shipping charges,
            // buckets and the shipping net total. So Pli and Shipping can read its discounts
            // without feeding discounted values back into it. Each out-params object names the
            // cells for one action type, and several share APPLIED_DISCOUNT_AMOUNTS and the
            // applied-discount groups.
            addRule("calculateItemDiscounts",
                            new PromotionCalculationRule(
                            in(NetBasedCalculation_V3.PLI.FILTERED_PLIS),
                            in(NetBasedCalculation_V3.PLI.NET_BASE_PRICES),
                            in(NetBasedCalculation_V3.PLI.SINGLE_BASE_PRICES),
                            in(NetBasedCalculation_V3.PLI.SUBTOTALS_BASE_NET),
                            in(NetBasedCalculation_V3.SHIPPING.PLI_PRICES),
                            in(NetBasedCalculation_V3.SHIPPING.BUCKET_PRICES),
                            in(NetBasedCalculation_V3.SHIPPING.BUCKETS),
                            in(NetBasedCalculation_V3.SHIPPING.TOTALS_NET),
                                            new ItemValueOffOutParams(
                                                           out(APPLIED_DISCOUNTS_ONITEM),
                                                           out(APPLIED_DISCOUNT_AMOUNTS),
                                                           out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                                           out(PLI_SINGLE_DISCOUNTS_ONITEM),
                                                           out(PLI_DISCOUNTS_ONITEM),
                                                           out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                                            new ItemPercentageOffOutParams(
                                                           out(APPLIED_DISCOUNTS_ONITEM),
                                                           out(APPLIED_DISCOUNT_AMOUNTS),
                                                           out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                                           out(PLI_SINGLE_DISCOUNTS_ONITEM),
                                                           out(PLI_DISCOUNTS_ONITEM),
                                                           out(PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM),
                                                           out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                                            new ItemTargetPriceOutParams(
                                                           out(APPLIED_DISCOUNTS_ONITEM),
                                                           out(APPLIED_DISCOUNT_AMOUNTS),
                                                           out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                                           out(PLI_SINGLE_DISCOUNTS_ONITEM),
                                                           out(PLI_DISCOUNTS_ONITEM),
                                                           out(PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM),
                                                           out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                                            new ShippingValueOffOutParams(
                                                           out(APPLIED_DISCOUNTS_ONSHIPPING),
                                                           out(APPLIED_DISCOUNT_AMOUNTS),
                                                           out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),
                                                           out(ORDER_DISCOUNTS_ONSHIPPING),
                                                           out(BUCKET_DISCOUNTS_ONSHIPPING),
                                                           out(PLI_SINGLE_DISCOUNTS_ONSHIPPING),
                                                           out(PLI_DISCOUNTS_ONSHIPPING),
                                                           out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                                            new ShippingPercentageOffOutParams(
                                                           out(APPLIED_DISCOUNTS_ONSHIPPING),
                                                           out(APPLIED_DISCOUNT_AMOUNTS),
                                                           out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),
                                                           out(ORDER_DISCOUNTS_ONSHIPPING),
                                                           out(BUCKET_DISCOUNTS_ONSHIPPING),
                                                           out(PLI_SINGLE_DISCOUNTS_ONSHIPPING),
                                                           out(PLI_DISCOUNTS_ONSHIPPING),
                                                           out(SHIPPING_PERCENTAGES_ONSHIPPING),
                                                           out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                                            new ShippingTargetPriceOutParams(
                                                           out(APPLIED_DISCOUNTS_ONSHIPPING),
                                                           out(APPLIED_DISCOUNT_AMOUNTS),
                                                           out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),
                                                           out(ORDER_DISCOUNTS_ONSHIPPING),
                                                           out(ORDER_TARGET_PRICES_ONSHIPPING),
                                                           out(BUCKET_DISCOUNTS_ONSHIPPING),
                                                           out(BUCKET_TARGET_PRICES_ONSHIPPING),
                                                           out(PLI_SINGLE_DISCOUNTS_ONSHIPPING),
                                                           out(PLI_TARGET_PRICES_ONSHIPPING),
                                                           out(PLI_DISCOUNTS_ONSHIPPING),
                                                           out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                                            new OrderPercentageOffOutParams(
                                                           out(APPLIED_DISCOUNTS_ONORDERVALUE),
                                                           out(APPLIED_DISCOUNT_AMOUNTS),
                                                           out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),
                                                           out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE),
                                                           out(ORDER_PERCENTAGES_ONORDERVALUE),
                                                           out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE),
                                                           out(PLI_DISCOUNTS_ONORDERVALUE),
                                                           out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),
                                            new OrderValueOffOutParams(
                                                           out(APPLIED_DISCOUNTS_ONORDERVALUE),
                                                           out(APPLIED_DISCOUNT_AMOUNTS),
                                                           out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),
                                                           out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE),
                                                           out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE),
                                                           out(PLI_DISCOUNTS_ONORDERVALUE),
                                                           out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),
                                            new FreeGiftOutParams(
                                                            out(APPLIED_DISCOUNTS_ONGIFT),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT),
                                                            out(SINGLE_ITEM_DISCOUNTS_ONGIFT),
                                                            out(ITEM_DISCOUNTS_ONGIFT),
                                                            out(DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT),
                                                            out(BONUS_PRODUCTS_ONGIFT),
                                                            out(DISCOUNTED_ITEM_QUANTITIES_ONGIFT)),
                                            new HiddenGiftOutParams(
                                                            out(APPLIED_DISCOUNTS_ONHIDDENGIFT),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT),
                                                            out(SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT),
                                                            out(ITEM_DISCOUNTS_ONHIDDENGIFT),
                                                            out(DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT),
                                                            out(BONUS_PRODUCTS_ONHIDDENGIFT),
                                                            out(DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT)),
                                            new SingleBasePricesOutParams(
                                                            out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS),
                                                            out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS_REMAINDER),
                                                            out(PLI_DISCOUNTED_SINGLE_BASE_PRICE),
                                                            out(
                                            PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER))));
            // gross amounts of the order value discounts per PLI
            addRule("calculatePLIDiscountGrossAmountsOnOrder",
                            new AddMoneyRule(
                out(PLI_GROSS_DISCOUNTS_ONORDERVALUE),
                 in(PLI_DISCOUNTS_ONORDERVALUE),
                 in(NetBasedCalculation_V3.PLI.DISCOUNT_TAXES_ONORDER)));
            // gross amount of promotions
            addRule("calculateAppliedDiscountsGross",
                            new AddMoneyRule(
                out(APPLIED_GROSS_DISCOUNT_AMOUNTS),
                 in(NetBasedCalculation_V3.PLI.DISCOUNT_GROSS_SUMS),
                 in(NetBasedCalculation_V3.ORDER.DISCOUNT_GROSS_SUMS),
                 in(NetBasedCalculation_V3.SHIPPING.PLI_PRICES_DISCOUNT_GROSS)));
            // Per-rate sums of the per-item order value discounts. The two rules above build
            // per-item gross order discounts and the gross amount of every applied discount from
            // the reconciled Pli, Order and Shipping grosses.
            addRule("sumOrderPromotionTaxGroups", new CalculateTaxSumsPerRateRule(
                out(PLI_ORDER_PROMOTIONS_GROUPED),
                in(NetBasedCalculation_V3.PLI.TAX_RATES),
                in(PLI_DISCOUNTS_ONORDERVALUE)));
            // Per-rate sums of the per-item shipping discounts.
            addRule("sumShippingPromotionTaxGroups", new CalculateTaxSumsPerRateRule(
                out(PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED),
                in(NetBasedCalculation_V3.PLI.TAX_RATES),
                in(PLI_DISCOUNTS_ONSHIPPING)));
        }
    }

    /**
     * Rule group for the calculation of warranty prices
     */
    public static class Warranty extends LineItemCtnrCalculationRuleGroup
    {
        /** Warranty PLIs */
        private final SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLIS");
        /** Warranty PLIs with a price */
        public final SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "FILTERED_PLIS");
        /** Basic single warranty prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_PRICES");
        /** Basic single gross warranty prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_GROSS_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_GROSS_PRICES");
        /** Calculate warranty quantities */
        private final SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANTITY =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_QUANTITY");
        /** Individual warranty raw prices */
        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_RAW_PRICES");
        /** Warranty net prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_NET_PRICES");
        /** Warranty gross prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_GROSS_PRICES");
        /** PLI Single raw tax */
        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_RAW_TAXES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_RAW_TAXES");
        /** PLI rounded tax */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_TAXES");
        /** PLI Single rounded tax */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_TAXES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_TAXES");
        /** Cell item for summed warranty prices */
        public final Cell<ComputedMoneyItem> TOTALS_NET =
                        cell(NetBasedCalculation_V3.PLI.SUBTOTALS, "TOTALS_WARRANTY_NET");
        /** Cell item for summed gross warranty prices */
        public final Cell<ComputedMoneyItem> TOTALS_GROSS =
                        cell(NetBasedCalculation_V3.PLI.SUBTOTALS, "TOTALS_WARRANTY_GROSS");
        /** Grouped warranty taxes */
        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /** Grouped warranty taxable amount */
        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED =
                        group("TAXABLE_AMOUNT_GROUPED");

        /**
         * Only the static WARRANTY field calls this private constructor, passing the prefix
         * "warranty".
         */
        private Warranty(String groupPrefix)
        {
            super(groupPrefix);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void defineRules()
        {
            // Creates warranty child items of the one given service type under the root items.
            addRule("initalizeWarrantyPlis", new CreateChildProductItemsRule(
                            out(PLIS), in(NetBasedCalculation_V3.PLI.ROOT_PLIS), "WarrantyService"));
            // Per-unit warranty net prices come from the warranty-specific rule rather than from
            // CalculateSingleProductBasePricesRule.
            addRule("calculateWarrantySinglePrice", new CreateWarrantyPricesRuleNet(
                            out(PLI_SINGLE_PRICES), in(PLIS)));
            // Keeps only warranty items that received a single price.
            addRule("filterWarrantyPlis", new DetermineProductItemsWithPriceRule(
                            out(FILTERED_PLIS),
                                            in(PLI_SINGLE_PRICES),
                                            in(PLIS)));
            // Warranty quantities take the root items and the filtered warranty items as inputs,
            // and drive both the raw prices and the warranty line taxes.
            addRule("calculateWarrantyQuantity", new ComputeQuantityRule(
                            out(PLI_QUANTITY),
                            in(NetBasedCalculation_V3.PLI.ROOT_PLIS),
                            in(FILTERED_PLIS)));
            // Raw warranty price is the single price times the warranty quantity.
            addRule("calculateWarrantyRaw",
                            new MultiplyMoneyWithQuantityRule(
                            out(PLI_RAW_PRICES),
                                            in(PLI_SINGLE_PRICES),
                                            in(PLI_QUANTITY)));
            // Rounds the raw warranty prices into the warranty net prices.
            addRule("calculateWarrantyNet", new RoundMoneyRule(
                            out(PLI_NET_PRICES), in(PLI_RAW_PRICES)));
            // Warranty net total, which Pli adds into SUBTOTALS_NET and
            // SUBTOTALS_NET_WITH_DISCOUNT.
            addRule("calculateTotalWarrantyNet", new AddMoneyRule(
                            out(TOTALS_NET), in(PLI_NET_PRICES)));
            // Warranty gross total is the net total plus the warranty line taxes.
            addRule("calculateTotalWarrantyGross", new AddMoneyRule(
                            out(TOTALS_GROSS), in(TOTALS_NET),
                                                                            in(PLI_TAXES)));
            // Warranty line gross is the line net plus the line tax.
            addRule("calculateWarrantyGross", new AddMoneyRule(
                            out(PLI_GROSS_PRICES), in(PLI_NET_PRICES),
                                                                            in(PLI_TAXES)));
            // Raw per-unit warranty tax uses PLI.TAX_RATES, the rates determined for the filtered
            // root items, with the warranty single prices.
            addRule("calculateSingleRawWarrantyTaxes",
                            new MultiplyMoneyWithPercentageRule(
                            out(PLI_SINGLE_RAW_TAXES),
                                            in(PLI_SINGLE_PRICES),
                                            in(PLI.TAX_RATES)));
            // Warranty line tax is the rounded per-unit tax times the quantity. It reads
            // PLI_SINGLE_TAXES from the rounding rule registered next, and Pli adds the result
            // into its tax subtotal.
            addRule("calculateWarrantyTaxes",
                            new MultiplyMoneyWithQuantityRule(
                            out(PLI_TAXES),
                                            in(PLI_SINGLE_TAXES),
                                            in(PLI_QUANTITY)));
            // Rounds the per-unit warranty taxes before the quantity multiplication.
            addRule("calculateSingleWarrantyTaxes", new RoundMoneyRule(
                            out(PLI_SINGLE_TAXES), in(PLI_SINGLE_RAW_TAXES)));
            // Warranty taxes per rate, added by Pli into its TAX_GROUPED.
            addRule("sumTaxGroupsWarranty",
                            new CalculateTaxSumsPerRateRule(
                            out(TAX_GROUPED),
                                            in(PLI.TAX_RATES),
                                            in(PLI_TAXES)));
            // Per-unit warranty gross is the single price plus the rounded single tax.
            addRule("calculateSingleGrossPrices", new AddMoneyRule(
                            out(PLI_SINGLE_GROSS_PRICES),
                                            in(PLI_SINGLE_PRICES),
                                            in(PLI_SINGLE_TAXES)));
            // Warranty taxable amounts per rate from the warranty net prices, added by Pli into
            // its TAXABLE_AMOUNT_GROUPED.
            addRule("sumTaxableAmountsGroupsWarranty",
                            new CalculateTaxSumsPerRateRule(
                            out(TAXABLE_AMOUNT_GROUPED),
                                            in(PLI.TAX_RATES),
                                            in(PLI_NET_PRICES)));
        }
    }

    /**
     * Rule group for product configuration prices
     */
    public static class Configuration extends LineItemCtnrCalculationRuleGroup
    {
        /** Configuration PLIs */
        private final SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLIS");
        /** Configuration PLIs with a price */
        public final SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "FILTERED_PLIS");
        /** Basic single configuration prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_SINGLE_PRICES");
        /** Calculate configuration quantities */
        private final SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANTITY =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_QUANTITY");
        /** Individual configuration raw prices */
        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_RAW_PRICES");
        /** Configuration net prices */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_NET_PRICES");
        /** Configuration tax rates */
        public final SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_TAX_RATES");
        /** Configuration taxes */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_TAXES");
        /** Raw configuration taxes */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_TAXES =
                        subGroup(
                                        NetBasedCalculation_V3.PLI.ROOT_PLIS,
                                        "PLI_RAW_TAXES");
        /** Cell item for summed configuration prices */
        public final Cell<ComputedMoneyItem> TOTALS_NET =
                        cell(NetBasedCalculation_V3.PLI.SUBTOTALS, "TOTALS_CONFIGURATION_NET");

        /**
         * Only the static CONFIGURATION field calls this private constructor, passing the prefix
         * "productConfiguration".
         */
        private Configuration(String groupPrefix)
        {
            super(groupPrefix);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void defineRules()
        {
            // no rules so far
        }
    }
}
