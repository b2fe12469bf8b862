/*
 * Defines a gross-price order calculation as a spreadsheet of named cells and rules. Nine group
 * objects (line items, warranties, product configurations, gifting, shipping, order, payment,
 * promotions and totals) each declare selectors for their cells, and all but the configuration
 * group register rules that read some selectors and write others. Data starts at the root line
 * items and moves through unit and line base prices, then promotion results, discounted prices and
 * per-unit rounded taxes. From there it feeds shipping charges, order-level discount taxes,
 * payment surcharges and finally the grand totals. Gross amounts are the inputs; net amounts are
 * always derived by subtracting rounded taxes from gross.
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
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineIncludedTaxRatesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineMaximumMoneyItemRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemTaxRatesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemsWithPriceRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineTaxRatesForPromotionDiscountsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DistributeMoneyValueRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.CalculatePaymentSurchargesRule;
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
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.warranty.capi.orderprocess.calculation.rules.CreateWarrantyPricesRuleGross;

/**
 * Root rule set. Its defineRules registers the rule that creates the root lines and then the rules
 * of every group. The groups are reached through the public static instances below, and each
 * group's rules use the same instances to refer to the selectors of the other groups.
 */
@SuppressWarnings({ "javadoc" })
public class GrossBasedCalculation_V3 extends LineItemCtnrCalculationRuleSet {

    // Static initializers run in the order they appear in the source. The field initializers of
    // Warranty, Configuration and Gifting dereference PLI.ROOT_PLIS and PLI.SUBTOTALS while those
    // objects are being built, so PLI must stay the first instance created. Moving WARRANTY,
    // CONFIGURATION or GIFTING above this line would dereference a still-null PLI during class
    // initialization. References to other instances inside defineRules bodies are evaluated only
    // when those methods run, so they do not constrain this order.
    public static final Pli PLI = new Pli("pli");
    // Each constructor passes its string to LineItemCtnrCalculationRuleGroup as the group prefix.
    // All the group constructors are private, so only code inside GrossBasedCalculation_V3 can
    // create further instances.
    public static final Gifting GIFTING = new Gifting("gifting");
    public static final Shipping SHIPPING = new Shipping("shipping");
    public static final Order ORDER = new Order("order");
    public static final Payment PAYMENT = new Payment("payment");
    public static final Total TOTAL = new Total("total");

    public static final Warranty WARRANTY = new Warranty("warranty");
    public static final Promotion PROMOTION = new Promotion("promotion");
    public static final Configuration CONFIGURATION = new Configuration("productConfiguration");

    // Line-item group. It turns the root lines into filtered lines with unit, gross, net and tax
    // prices, and applies the promotion engine's item and order discounts. It builds the
    // subtotals, tax groups and taxable-amount groups that Order, Shipping, Payment, Promotion and
    // Total read. In the other direction, it folds warranty totals, taxes and groups back into its
    // own subtotals, so Pli and Warranty each read the other.
    public static class Pli extends LineItemCtnrCalculationRuleGroup {
        /**
         * Written only by initalizeRootPlis in the outer defineRules. Warranty, Configuration and
         * Gifting hang their per-item subgroups off this group, and the unit-price and filter
         * rules of Pli read it.
         */
        public final CellSelector.Group<ComputedProductLineItem> ROOT_PLIS = group("ROOT_PLIS");
        /**
         * The string "PLIS" is what is passed to group here, although the field is FILTERED_PLIS.
         * It holds the root lines that determinePLIsWithPrice keeps. Quantity multiplications, the
         * tax-rate lookup, shipping bucket creation, the promotion engine and the payment tax
         * strategy all read it.
         */
        public final CellSelector.Group<ComputedProductLineItem> FILTERED_PLIS = group("PLIS");
        /**
         * Holds Pli's scalar subtotal cells. Warranty, Configuration and Gifting also put their
         * totals cells here, under prefixed names such as TOTALS_WARRANTY_GROSS that differ from
         * Pli's own names such as Gross.
         */
        public final CellSelector.Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");

        /**
         * Rounded, undiscounted line gross: the unit price times the quantity, rounded once per
         * line. Shipping charges, the promotion engine, the payment tax-rate strategy and
         * NET_BASE_PRICES all read it. Because none of these readers depend on promotion output,
         * the promotion engine can use it as an input without a circular dependency.
         */
        public final CellSelector.Group<ComputedMoneyItem> GROSS_BASE_PRICES = group("GROSS_BASE_PRICES");
        public final CellSelector.Group<ComputedMoneyItem> NET_BASE_PRICES = group("NET_BASE_PRICES");
        /**
         * Unit gross price for each root line, computed before filtering. determinePLIsWithPrice
         * compares against it to decide which lines stay, and the promotion engine reads it as
         * well.
         */
        public final CellSelector.Group<ComputedMoneyItem> SINGLE_BASE_PRICES = group("SINGLE_BASE_PRICES");
        public final CellSelector.Group<ComputedMoneyItem> SINGLE_BASE_NET_PRICES = group("SINGLE_BASE_NET_PRICES");
        /**
         * Unit price after promotions, chosen by determineDiscountedSingleBasePrices. GROSS_PRICES
         * and the discounted tax chain both start from this value, so a line's discounted gross
         * and discounted tax rest on the same unit figure.
         */
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_PRICES = group("DISCOUNTED_SINGLE_BASE_PRICES");
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_NET_PRICES = group("DISCOUNTED_SINGLE_BASE_NET_PRICES");
        /**
         * Net share of the promotion's per-line remainder: the remainder gross minus the rounded
         * tax on that remainder.
         */
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_REMAINDER_NET = group("DISCOUNTED_SINGLE_BASE_REMAINDER_NET");

        /**
         * Unrounded unit price times quantity. It is private because only
         * calculateProductItemGrossBasePrices reads it.
         */
        private final CellSelector.Group<ComputedMoneyItem> RAW_BASE_PRICES = group("RAW_BASE_PRICES");
        /**
         * One item-discount value per line, collapsed from the PLI_DISCOUNTS_ONITEM groupset of
         * the promotion engine. SUBTOTALS_DISCOUNT sums these values.
         */
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_SUMS = group("DISCOUNT_SUMS");
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_SUMS_ONORDER = group("DISCOUNT_SUMS_ONORDER");
        /**
         * Per-line order-discount taxes before remainder handling. They are summed into the cell
         * below, and they are also the base onto which distributeRemainderOnOrderDiscountTaxes
         * distributes the remainder.
         */
        private final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER = groupset("DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER.#");
        /**
         * Sum of the per-line order-discount taxes, each of which was rounded separately, so this
         * sum can differ from the order-level figure.
         */
        private final CellSelector.Cell<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER_SUM = cell(SUBTOTALS, "DiscountTaxesOnOrderWithoutDiscountRemainderSum");
        /**
         * Difference between ORDER.VALUE_DISCOUNT_TAXES and the per-line sum above. It is normally
         * a few cents left over from rounding each line separately.
         */
        private final CellSelector.Cell<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER_DISCOUNT_REMAINDER = cell(SUBTOTALS, "DiscountTaxesOnOrderDiscountRemainder");

        /**
         * Discounted line gross: the discounted unit price times the quantity, plus the per-line
         * remainder from the promotion engine. Shipping extra charges and bucket cost distribution
         * read this value, so surcharges are based on discounted prices.
         */
        public final CellSelector.Group<ComputedMoneyItem> GROSS_PRICES = group("GROSS_PRICES");
        private final CellSelector.Group<ComputedMoneyItem> GROSS_PRICES_WITHOUT_DISCOUNT_REMAINDER = group("GROSS_PRICES_WITHOUT_DISCOUNT_REMAINDER");
        public final CellSelector.Group<ComputedMoneyItem> NET_PRICES = group("NET_PRICES");
        /**
         * Keys every CalculateTaxSumsPerRateRule grouping in Pli, Warranty, Shipping, Order and
         * Promotion. The included rates below are derived from it.
         */
        public final CellSelector.Group<ComputedPercentageItem> TAX_RATES = group("TAX_RATES");
        /**
         * Percentage multiplied into gross amounts to get their tax. Item unit prices and
         * remainders use it, and Warranty and Shipping reuse it for their own amounts.
         */
        public final CellSelector.Group<ComputedPercentageItem> TAX_INCLUDED_RATES = group("TAX_INCLUDED_RATES");
        /**
         * Tax on the discounted line gross: the discounted unit tax times the quantity, plus the
         * tax on the remainder. NET_PRICES and SUBTOTALS_TAX use it.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAX_PRICES = group("TAX_PRICES");
        private final CellSelector.Group<ComputedMoneyItem> TAX_PRICES_WITHOUT_DISCOUNT_REMAINDER = group("TAX_PRICES_WITHOUT_DISCOUNT_REMAINDER");
        /**
         * Tax on the undiscounted unit price, rounded per unit and then multiplied by the
         * quantity. NET_BASE_PRICES and SUBTOTALS_TAX_WO_DISCOUNTS use this value rather than
         * TAX_PRICES.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAX_PRICES_WITHOUT_DISCOUNTS = group("TAX_PRICES_WITHOUT_DISCOUNTS");
        /**
         * Net order-discount amounts per line and per discount, before they are collapsed per line
         * into DISCOUNT_PLI_NET_SUMS_ONORDER.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_NET_SUMS_ONORDER = groupset("DISCOUNT_NET_SUMS_ONORDER");
        /**
         * One net order-discount value per line. It is added to NET_PRICES to form the taxable
         * amount of each line.
         */
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_PLI_NET_SUMS_ONORDER = group("DISCOUNT_PLI_NET_SUMS_ONORDER");
        /**
         * ComputedMoneyItem: Discount taxes applied on a selected {@link ComputedProductLineItem}
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER = groupset("DISCOUNT_TAXES_ONORDER.#");
        /**
         * Unit tax rounded once per unit. Line taxes are this value times the quantity, not a
         * rounding of the line total.
         */
        public final CellSelector.Group<ComputedMoneyItem> SINGLE_TAX_PRICES = group("SINGLE_TAX_PRICES");
        /**
         * ComputedMoneyItem: tax sums per tax rate for all {@link ComputedProductLineItem} without warranties.
         */
        private final CellSelector.Group<ComputedMoneyItem> PLI_TAX_GROUPED = group("PLI_TAX_GROUPED");
        /**
         * ComputedMoneyItem: tax group for all {@link ComputedProductLineItem} (including warranties).<br>
         * This group sums up PLI_TAX_GROUPED and the warranty TAX_GROUPED.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /**
         * Unrounded unit tax. It stays private because only calculateSingleTaxes rounds it.
         */
        private final CellSelector.Group<ComputedMoneyItem> RAW_SINGLE_TAX_PRICES = group("RAW_SINGLE_TAX_PRICES");
        private final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_RAW_TAX_PRICES = group("DISCOUNTED_SINGLE_BASE_RAW_TAX_PRICES");
        private final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_TAX_PRICES = group("DISCOUNTED_SINGLE_BASE_TAX_PRICES");
        private final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_REMAINDER_RAW_TAX_PRICES = group("DISCOUNTED_SINGLE_BASE_REMAINDER_RAW_TAX_PRICES");
        private final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES = group("DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES");
        
        /**
         * ComputedMoneyItem: Sum of all discount sums of the {@link ComputedProductLineItem}
         */
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_DISCOUNT = cell(SUBTOTALS, "Discount");
        /**
         * ComputedMoneyItem: Net discount amount of the {@link ComputedProductLineItem}
         */
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_DISCOUNT_NET = cell(SUBTOTALS, "DiscountNet");
        /**
         * ComputedMoneyItem: Sum the gross base prices for all {@link ComputedProductLineItem} (including warranties)
         */
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_GROSS = cell(SUBTOTALS, "Gross");
        /**
         * ComputedMoneyItem: Sum the net prices for all {@link ComputedProductLineItem}
         */
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_NET = cell(SUBTOTALS, "Net");
        
        /**
         * Discounted item gross plus warranty gross. Order's VALUE_GROSS starts from this value.
         */
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_GROSS_WITH_DISCOUNT = cell(SUBTOTALS, "GrossWithDiscount");
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_NET_WITH_DISCOUNT = cell(SUBTOTALS, "NetWithDiscount");
        /**
         * Sum of NET_PRICES, which excludes warranties. It is compared with SUBTOTALS_NET to get
         * the item-discount net total.
         */
        private final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_NET_WITH_ITEM_DISCOUNT = cell(SUBTOTALS, "NetWithItemDiscount");
        /**
         * Undiscounted item gross without warranties, unlike SUBTOTALS_GROSS. The promotion engine
         * reads it.
         */
        private final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_BASE_GROSS = cell(SUBTOTALS, "BaseGross");
        /**
         * Discounted item tax plus warranty tax. Order reads it both for VALUE_TAX and, with its
         * sign flipped, as the bound on order-discount tax.
         */
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_TAX = cell(SUBTOTALS, "Tax");
        /**
         * Undiscounted item tax plus warranty tax. It is subtracted from SUBTOTALS_GROSS to give
         * SUBTOTALS_NET.
         */
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_TAX_WO_DISCOUNTS = cell(SUBTOTALS, "TaxWODiscounts");
        
        /**
         * Tax rates chosen for each item discount. The unit item-discount amounts are multiplied
         * by these rates in place of the line rates directly.
         */
        private final CellSelector.GroupSet<ComputedPercentageItem> PLI_ITEM_DISCOUNT_TAX_RATES = groupset("PLI_ITEM_DISCOUNT_TAX_RATES");
        private final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_DISCOUNTS_ONITEM_RAW_TAXES = groupset("SINGLE_DISCOUNTS_ONITEM_RAW_TAXES");
        private final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_DISCOUNTS_ONITEM_TAXES = groupset("SINGLE_DISCOUNTS_ONITEM_TAXES");
        /**
         * Rounded unit discount tax times the quantity that each discount covers, per line and per
         * discount.
         */
        private final CellSelector.GroupSet<ComputedMoneyItem> DISTRIBUTED_DISCOUNT_TAXES_ONITEM = groupset("DISTRIBUTED_DISCOUNT_TAXES_ONITEM.#");
        
        /**
         * Same structure as the item-discount groupsets above, applied to order-value discounts.
         */
        private final CellSelector.GroupSet<ComputedPercentageItem> PLI_ORDER_DISCOUNT_TAX_RATES = groupset("PLI_ORDER_DISCOUNT_TAX_RATES");
        private final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_DISCOUNTS_ONORDER_RAW_TAXES = groupset("SINGLE_DISCOUNTS_ONORDER_RAW_TAXES");
        private final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_DISCOUNTS_ONORDER_TAXES = groupset("SINGLE_DISCOUNTS_ONORDER_TAXES");
        /**
         * Per-line order-discount taxes before they are collected into
         * DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER.
         */
        private final CellSelector.GroupSet<ComputedMoneyItem> DISTRIBUTED_DISCOUNT_TAXES_ONORDER = groupset("DISTRIBUTED_DISCOUNT_TAXES_ONORDER.#");
        /**
         * ComputedMoneyItem: Item discount taxes on all {@link ComputedProductLineItem}.
         * This group collects all per {@link ComputedProductLineItem} tax values of {@link #DISTRIBUTED_DISCOUNT_TAXES_ONITEM}.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_TAXES = groupset("DISCOUNT_TAXES.#");
        /**
         * Item discount minus its rounded discount tax, per line, before the net remainder is
         * distributed.
         */
        private final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_NET_SUMS_WITHOUT_REMAINDER = groupset("DISCOUNT_NET_SUMS_WITHOUT_REMAINDER.#");
        /**
         * Sum of the net item-discount amounts above. Because of per-unit rounding it can miss
         * SUBTOTALS_ITEM_DISCOUNT_NET by a few cents.
         */
        private final CellSelector.Cell<ComputedMoneyItem> DISCOUNT_NET_SUMS_TOTAL = cell(SUBTOTALS, "DiscountNetSumsTotal");
        /**
         * Cents that the per-line net discounts lack against the subtotal-level figure, before
         * distribution.
         */
        private final CellSelector.Cell<ComputedMoneyItem> DISCOUNT_NET_SUMS_REMAINDER = cell(SUBTOTALS, "DiscountNetSumsRemainder");
        /**
         * Net item-discount amounts per line after distribution. The promotion group reads them
         * for APPLIED_NET_DISCOUNT_AMOUNTS.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_NET_SUMS = groupset("DISCOUNT_NET_SUMS.#");
        /**
         * Net effect of item discounts: SUBTOTALS_NET_WITH_ITEM_DISCOUNT minus SUBTOTALS_NET. It
         * carries the same sign as the discounts.
         */
        public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_ITEM_DISCOUNT_NET = cell(SUBTOTALS, "ItemDiscountNet");
        /**
         * Line net after item discounts plus the line's net order-discount share. It is the
         * taxable base that sumPLITaxableAmountGroups groups by rate.
         */
        private final CellSelector.Group<ComputedMoneyItem> NET_PRICES_WITH_DISCOUNT_SUMS_ONORDER = group("NET_PRICES_WITH_DISCOUNT_SUMS_ONORDER");
        /**
         * Taxable amounts of the items alone, grouped by rate. TAXABLE_AMOUNT_GROUPED adds the
         * warranty group to it.
         */
        private final CellSelector.Group<ComputedMoneyItem> PLI_TAXABLE_AMOUNT_GROUPED = group("PLI_TAXABLE_AMOUNT_GROUPED");
        /**
         * ComputedMoneyItem: taxable amounts group for all {@link ComputedProductLineItem} (including warranties)<br>
         * This group is used in {@link GrossBasedCalculation_V3#TOTAL}.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        private Pli(String groupPrefix) {
            super(groupPrefix);
        }

        /**
         * Registers the item rules. The addRule calls are not listed in data order. For example,
         * calculateSingleTaxes reads RAW_SINGLE_TAX_PRICES, which the later
         * calculateRawSingleTaxes writes, and calculateTaxTotal reads TAX_PRICES before
         * calculateTaxes writes it. A rule is tied to its inputs only through matching in and out
         * selectors, so when adding or renaming one, keep every in selector matched to the out of
         * the rule that fills it.
         */
        @Override
        public void defineRules() {
            // Unit price per root line. Gifting's calculateSinglePrice builds the same rule with
            // the same false argument for its children, so any change to that argument's handling
            // affects both groups.
            addRule("determineProductItemSingleBasePrices",  // determine single prices
                    new CalculateSingleProductBasePricesRule(out(SINGLE_BASE_PRICES), in(ROOT_PLIS), false));
            // Keeps only root lines that have a unit price. Every value keyed by FILTERED_PLIS,
            // including the quantities used in later multiplications, skips the lines dropped
            // here. Warranty and Gifting apply the same rule to their child lines.
            addRule("determinePLIsWithPrice",
                    new DetermineProductItemsWithPriceRule(out(FILTERED_PLIS), in(SINGLE_BASE_PRICES), in(ROOT_PLIS)));
            // Multiplies the unrounded unit price by the quantity, and the next rule rounds the
            // product once per line. For example, 3.333 times 3 gives 9.999, which rounds to
            // 10.00. The tax chain instead rounds per unit and then multiplies.
            addRule("calculateProductItemRawBasePrices", 
                    new MultiplyMoneyWithQuantityRule(out(RAW_BASE_PRICES), in(SINGLE_BASE_PRICES), in(FILTERED_PLIS)));
            addRule("calculateProductItemGrossBasePrices", 
                    new RoundMoneyRule(out(GROSS_BASE_PRICES), in(RAW_BASE_PRICES)));
            // Collapses the item-discount groupset from the promotion engine into one discount per
            // line. Discounts are carried as negative amounts, which is why every later step adds
            // them rather than subtracting them.
            addRule("calculateProductItemDiscountSums", 
                    new AddMoneyRule(out(DISCOUNT_SUMS), in(PROMOTION.PLI_DISCOUNTS_ONITEM)));
            // Same collapse for order-value discounts spread onto lines. Order reads the result as
            // PLI.DISCOUNT_SUMS_ONORDER.
            addRule("calculateProductItemDiscountSumsOnOrder", 
                    new AddMoneyRule(out(DISCOUNT_SUMS_ONORDER), in(PROMOTION.PLI_DISCOUNTS_ONORDERVALUE)));  
 
            // Chooses each line's unit price from the promotion engine's discounted unit price and
            // the undiscounted unit price. Both the discounted gross and the discounted tax build
            // on the value chosen here.
            addRule("determineDiscountedSingleBasePrices",  
                    new SelectMoneyRule(out(DISCOUNTED_SINGLE_BASE_PRICES), in(PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE), in(SINGLE_BASE_PRICES)));

            // Discounted unit price times the quantity, without the cents that do not divide
            // evenly across the units.
            addRule("calculateProductItemGrossPricesWithoutDiscountRemainder", 
                    new MultiplyMoneyWithQuantityRule(out(GROSS_PRICES_WITHOUT_DISCOUNT_REMAINDER), in(DISCOUNTED_SINGLE_BASE_PRICES), in(FILTERED_PLIS)));
            // Adds the per-line remainder back in. For example, a 10.00 line discounted over 3
            // units yields a unit price of 3.33, giving 9.99, and a remainder of 0.01, giving
            // 10.00.
            addRule("calculateProductItemGrossPrices", 
                    new AddMoneyRule(out(GROSS_PRICES), in(GROSS_PRICES_WITHOUT_DISCOUNT_REMAINDER), in(PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER)));
            // Undiscounted item gross plus warranty gross. SUBTOTALS_NET and the net discount
            // figures are derived from it.
            addRule("calculateProductItemGrossTotal", 
                    new AddMoneyRule(out(SUBTOTALS_GROSS), in(GROSS_BASE_PRICES), in(WARRANTY.TOTALS_GROSS)));            
            // Sums item-level discounts only. Order-value discounts are summed separately into
            // ORDER.VALUE_DISCOUNT, and Total adds the two.
            addRule("calculatePLIDiscountTotal", 
                    new AddMoneyRule(out(SUBTOTALS_DISCOUNT), in(DISCOUNT_SUMS)));
            addRule("calculateProductItemGrossTotalWithDiscount", 
                    new AddMoneyRule(out(SUBTOTALS_GROSS_WITH_DISCOUNT), in(GROSS_PRICES), in(WARRANTY.TOTALS_GROSS)));
            // Rounds the unit tax before multiplying by the quantity. For example, a raw unit tax
            // of 1.5951 rounds to 1.60, and 3 units then give 4.80. Rounding 3 times 1.5951
            // (4.7853) would instead give 4.79.
            addRule("calculateSingleTaxes", 
                    new RoundMoneyRule(out(SINGLE_TAX_PRICES), in(RAW_SINGLE_TAX_PRICES)));
            // Discounted item tax plus the tax of the warranty children.
            addRule("calculateTaxTotal", // Tax
                    new AddMoneyRule(out(SUBTOTALS_TAX), in(TAX_PRICES), in(WARRANTY.PLI_TAXES))); 
            // Rates come from the filtered lines only. Gifting derives its own rates from its
            // unfiltered children instead.
            addRule("determineTaxRates", 
                    new DetermineProductItemTaxRatesRule(out(TAX_RATES), in(FILTERED_PLIS)));
            addRule("determineInlcudedTaxRates", 
                    new DetermineIncludedTaxRatesRule(out(TAX_INCLUDED_RATES), in(TAX_RATES)));
            // Undiscounted line tax: the rounded unit tax times the quantity.
            addRule("calculatePLITaxesWODiscounts", 
                    new MultiplyMoneyWithQuantityRule(out(TAX_PRICES_WITHOUT_DISCOUNTS), in(SINGLE_TAX_PRICES), in(FILTERED_PLIS)));
            // Rounded discounted unit tax times the quantity, without the remainder's tax. The
            // next rule adds the remainder's tax.
            addRule("calculatePLITaxesWithoutDiscountRemainder", 
                    new MultiplyMoneyWithQuantityRule(out(TAX_PRICES_WITHOUT_DISCOUNT_REMAINDER), in(DISCOUNTED_SINGLE_BASE_TAX_PRICES), in(FILTERED_PLIS)));
            addRule("calculateTaxes", 
                    new AddMoneyRule(out(TAX_PRICES), in(TAX_PRICES_WITHOUT_DISCOUNT_REMAINDER), in(DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES)));
            // Unrounded tax on the discounted unit price. The following rule rounds it per unit,
            // matching how the undiscounted tax is handled.
            addRule("calculatePLIDiscountedSingleRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(DISCOUNTED_SINGLE_BASE_RAW_TAX_PRICES), in(DISCOUNTED_SINGLE_BASE_PRICES), in(TAX_INCLUDED_RATES)));
            addRule("calculatePLIDiscountedSingleTaxes", 
                    new RoundMoneyRule(out(DISCOUNTED_SINGLE_BASE_TAX_PRICES), in(DISCOUNTED_SINGLE_BASE_RAW_TAX_PRICES)));
            // Tax on the remainder is computed and rounded on its own. The remainder therefore
            // contributes its own rounded tax rather than being folded into the unit price.
            addRule("calculatePLIDiscountedSingleRemainderRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(DISCOUNTED_SINGLE_BASE_REMAINDER_RAW_TAX_PRICES), in(PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER), in(TAX_INCLUDED_RATES)));
            addRule("calculatePLIDiscountedSingleRemainderTaxes", 
                    new RoundMoneyRule(out(DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES), in(DISCOUNTED_SINGLE_BASE_REMAINDER_RAW_TAX_PRICES)));
            // Discounted unit net: the discounted unit price minus its rounded unit tax.
            addRule("calculatePLIDiscountedSingleNetPrice", 
                    new SubtractMoneyRule(out(DISCOUNTED_SINGLE_BASE_NET_PRICES), in(DISCOUNTED_SINGLE_BASE_PRICES), in(DISCOUNTED_SINGLE_BASE_TAX_PRICES)));
            addRule("calculatePLIDiscountedSingleRemainderGross", 
                    new SubtractMoneyRule(out(DISCOUNTED_SINGLE_BASE_REMAINDER_NET), in(PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER), in(DISCOUNTED_SINGLE_BASE_REMAINDER_TAX_PRICES)));

            // Raw unit tax on the undiscounted price, rounded later by calculateSingleTaxes.
            addRule("calculateRawSingleTaxes", // determine raw single taxes, not rounded yet
                    new MultiplyMoneyWithPercentageRule(out(RAW_SINGLE_TAX_PRICES), in(SINGLE_BASE_PRICES), in(TAX_INCLUDED_RATES)));
            // Undiscounted item gross without warranty gross. The promotion engine reads it rather
            // than SUBTOTALS_GROSS.
            addRule("calculateProductItemBaseGrossTotal", // determine Gross Total
                    new AddMoneyRule(out(SUBTOTALS_BASE_GROSS), in(GROSS_BASE_PRICES)));
            // Groups the discounted line taxes by their rate. For example, two lines at the same
            // rate with taxes 1.60 and 0.80 give one entry of 2.40.
            addRule("groupTaxes",  // group PLI taxes
                    new CalculateTaxSumsPerRateRule(out(PLI_TAX_GROUPED), in(TAX_RATES), in(TAX_PRICES)));
            // Adds the warranty tax groups to the item tax groups. Total copies the result into
            // PLI_TAX_GROUPED.
            addRule("sumTaxGroups", 
                    new AddMoneyRule(out(TAX_GROUPED), in(PLI_TAX_GROUPED), in(WARRANTY.TAX_GROUPED)));
            // Undiscounted unit net: the unit price minus its rounded unit tax.
            addRule("calculateSingleNetBasePrices", // determine single priceNet
                    new SubtractMoneyRule(out(SINGLE_BASE_NET_PRICES), in(SINGLE_BASE_PRICES),  in(SINGLE_TAX_PRICES)));
            // Undiscounted line net: the line gross minus the undiscounted line tax. Order
            // averages the tax rate over these values.
            addRule("calculateNetBasePrices", // determine NET ItemPrice
                    new SubtractMoneyRule(out(NET_BASE_PRICES), in(GROSS_BASE_PRICES), in(TAX_PRICES_WITHOUT_DISCOUNTS)));
            // Discounted line net: the discounted line gross minus the discounted line tax.
            addRule("calculateNetPrices", 
                    new SubtractMoneyRule(out(NET_PRICES), in(GROSS_PRICES), in(TAX_PRICES)));
            // Net subtotal after item discounts. For example, a gross of 84.00 with tax 13.41
            // gives 70.59.
            addRule("calculateSubtotalsNetWithDiscounts", // determine Subtotal Net incl. item discounts 
                    new SubtractMoneyRule(out(SUBTOTALS_NET_WITH_DISCOUNT), in(SUBTOTALS_GROSS_WITH_DISCOUNT), in(SUBTOTALS_TAX)));
            // Undiscounted item tax plus warranty tax, used only for SUBTOTALS_NET below.
            addRule("calculateTotalTaxPriceWODiscounts", //  SubtotalTax          
                    new AddMoneyRule(out(SUBTOTALS_TAX_WO_DISCOUNTS), in(TAX_PRICES_WITHOUT_DISCOUNTS), in(WARRANTY.PLI_TAXES)));
            // Undiscounted net subtotal. For example, a gross of 100.00 minus undiscounted tax
            // 15.97 gives 84.03.
            addRule("calculateSubtotalsNetWODiscounts", // determine Net Total without Discount            
                    new SubtractMoneyRule(out(SUBTOTALS_NET), in(SUBTOTALS_GROSS), in(SUBTOTALS_TAX_WO_DISCOUNTS)));
            // Net discount: the discounted net minus the undiscounted net. Using the figures
            // above, 70.59 minus 84.03 is -13.44; the result is negative because discounts reduce
            // the total.
            addRule("calculateSubtotalNetDiscount",  // determine Net Total Discount            
                    new SubtractMoneyRule(out(SUBTOTALS_DISCOUNT_NET), in(SUBTOTALS_NET_WITH_DISCOUNT), in(SUBTOTALS_NET)));
            // Sums the discounted line nets of the items, without warranties, as the basis for the
            // item-discount net below.
            addRule("calculateSubtotalGrossWithItemDiscount",     
                    new AddMoneyRule(out(SUBTOTALS_NET_WITH_ITEM_DISCOUNT), in(NET_PRICES)));
            // Net item discount at subtotal level. The per-line net discounts further down are
            // corrected to add up to this figure.
            addRule("calculateItemDiscountGrossAmountsTotal",
                    new SubtractMoneyRule(out(SUBTOTALS_ITEM_DISCOUNT_NET), in(SUBTOTALS_NET_WITH_ITEM_DISCOUNT), in(SUBTOTALS_NET)));

            // PLI_ITEM_DISCOUNT
            addRule("determineItemDiscountTaxRates",  
                    new DetermineTaxRatesForPromotionDiscountsRule(out(PLI_ITEM_DISCOUNT_TAX_RATES), in(PROMOTION.PLI_SINGLE_DISCOUNTS_ONITEM), in(TAX_INCLUDED_RATES)));
            // Item-discount taxes are derived per unit: the unit discount times its rate, rounded,
            // then multiplied by the discounted quantity. For example, a unit discount of -2.00
            // with a raw tax of -0.3193 rounds to -0.32, and 3 discounted units give -0.96.
            addRule("calculateSingleItemDiscountRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(SINGLE_DISCOUNTS_ONITEM_RAW_TAXES), in(PROMOTION.PLI_SINGLE_DISCOUNTS_ONITEM), in(PLI_ITEM_DISCOUNT_TAX_RATES)));
            addRule("calculateSingleItemDiscountTaxes", 
                    new RoundMoneyRule(out(SINGLE_DISCOUNTS_ONITEM_TAXES), in(SINGLE_DISCOUNTS_ONITEM_RAW_TAXES)));
            addRule("calculateItemDiscountTaxes", 
                    new MultiplyMoneyWithQuantityRule(out(DISTRIBUTED_DISCOUNT_TAXES_ONITEM), in(SINGLE_DISCOUNTS_ONITEM_TAXES), in(PROMOTION.PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)));
            // Collects the per-line discount taxes from the distributed groupset into
            // DISCOUNT_TAXES.
            addRule("collectItemDiscountTaxes", 
                    new CollectPromotionDiscountValuesRule(out(DISCOUNT_TAXES), in(DISTRIBUTED_DISCOUNT_TAXES_ONITEM)));
            // Net item discount per line: the discount amount minus its rounded tax. Because of
            // per-unit rounding, these values can miss the subtotal-level net.
            addRule("calculateRawItemDiscountNetAmounts", 
                    new SubtractMoneyRule(out(DISCOUNT_NET_SUMS_WITHOUT_REMAINDER), in(PROMOTION.PLI_DISCOUNTS_ONITEM), in(DISCOUNT_TAXES)));
            addRule("calculateItemDiscountNetAmountTotal", 
                    new AddMoneyRule(out(DISCOUNT_NET_SUMS_TOTAL), in(DISCOUNT_NET_SUMS_WITHOUT_REMAINDER)));
            // Gap between the subtotal-level item-discount net and the sum of the per-line nets.
            // For example, -13.44 minus -13.43 leaves a remainder of -0.01.
            addRule("calculateItemDiscountNetAmountRemainder", 
                    new SubtractMoneyRule(out(DISCOUNT_NET_SUMS_REMAINDER), in(SUBTOTALS_ITEM_DISCOUNT_NET), in(DISCOUNT_NET_SUMS_TOTAL)));
            // Distributes that remainder onto the per-line values, so that DISCOUNT_NET_SUMS adds
            // up to SUBTOTALS_ITEM_DISCOUNT_NET.
            addRule("distributeItemDiscountNetRemainder", 
                    new DistributeMoneyValueRule(out(DISCOUNT_NET_SUMS), in(DISCOUNT_NET_SUMS_WITHOUT_REMAINDER), in(DISCOUNT_NET_SUMS_REMAINDER)));

            // PLI_ORDER_DISCOUNT
            addRule("determineOrderDiscountTaxRates",  
                    new DetermineTaxRatesForPromotionDiscountsRule(out(PLI_ORDER_DISCOUNT_TAX_RATES), in(PROMOTION.PLI_SINGLE_DISCOUNTS_ONORDERVALUE), in(TAX_INCLUDED_RATES)));
            // Order-discount taxes follow the item-discount pattern: the unit amount times the
            // rate, rounded per unit, then multiplied by the discounted quantity.
            addRule("calculateSingleOrderDiscountRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(SINGLE_DISCOUNTS_ONORDER_RAW_TAXES), in(PROMOTION.PLI_SINGLE_DISCOUNTS_ONORDERVALUE), in(PLI_ORDER_DISCOUNT_TAX_RATES)));
            addRule("calculateSingleOrderDiscountTaxes", 
                    new RoundMoneyRule(out(SINGLE_DISCOUNTS_ONORDER_TAXES), in(SINGLE_DISCOUNTS_ONORDER_RAW_TAXES)));
            addRule("calculateOrderDiscountTaxes", 
                    new MultiplyMoneyWithQuantityRule(out(DISTRIBUTED_DISCOUNT_TAXES_ONORDER), in(SINGLE_DISCOUNTS_ONORDER_TAXES), in(PROMOTION.PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)));
            // Gathers the per-line order-discount taxes before the rounding remainder is added.
            addRule("collectOrderDiscountTaxes", 
                    new CollectPromotionDiscountValuesRule(out(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER), in(DISTRIBUTED_DISCOUNT_TAXES_ONORDER)));
            addRule("calculateOrderDiscountTaxesSum", 
                    new AddMoneyRule(out(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER_SUM), in(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER)));
            // Order-level discount tax minus the sum of the per-line values. For example, -1.60
            // minus three lines of -0.53 each (-1.59) leaves -0.01.
            addRule("calculateOrderDiscountTaxesRemainder", 
                    new SubtractMoneyRule(out(DISCOUNT_TAXES_ONORDER_DISCOUNT_REMAINDER), in(ORDER.VALUE_DISCOUNT_TAXES), in(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER_SUM)));
            // Distributes the remainder so that the per-line order-discount taxes add up to
            // ORDER.VALUE_DISCOUNT_TAXES. Order then sums these values back into DISCOUNT_TAXES,
            // completing the Order-to-Pli-to-Order chain.
            addRule("distributeRemainderOnOrderDiscountTaxes", 
                    new DistributeMoneyValueRule(out(DISCOUNT_TAXES_ONORDER), in(DISCOUNT_TAXES_ONORDER_WITHOUT_DISCOUNT_REMAINDER), in(DISCOUNT_TAXES_ONORDER_DISCOUNT_REMAINDER)));
            // Net order discount per line: the order-value discount minus its distributed tax.
            addRule("calculateOrderDiscountNetAmounts", 
                    new SubtractMoneyRule(out(DISCOUNT_NET_SUMS_ONORDER), in(PROMOTION.PLI_DISCOUNTS_ONORDERVALUE), in(DISCOUNT_TAXES_ONORDER)));
            addRule("calculateOrderDiscountNetAmountsPLITotal", 
                    new AddMoneyRule(out(DISCOUNT_PLI_NET_SUMS_ONORDER), in(DISCOUNT_NET_SUMS_ONORDER)));
            // Takes only inputs and writes no cell, so no other rule can depend on it; its effect
            // reaches only the filtered lines it is given.
            addRule("copySingleBasePricesToPLIs", // copy Single Base Prices to order PLIs
                    new CopySingleBasePricesToPlis(in(FILTERED_PLIS), in(SINGLE_BASE_PRICES)));
            // Line net after item discounts plus the net order-discount share. For example, 70.00
            // plus -7.00 gives a taxable amount of 63.00.
            addRule("calculatePLINetPricesWithOrderDiscounts", // determine order discounted net prices per PLI
                    new AddMoneyRule(out(NET_PRICES_WITH_DISCOUNT_SUMS_ONORDER), in(NET_PRICES), in(DISCOUNT_PLI_NET_SUMS_ONORDER)));
            addRule("sumPLITaxableAmountGroups", // determine tax amounts per PLI
                    new CalculateTaxSumsPerRateRule(out(PLI_TAXABLE_AMOUNT_GROUPED), in(TAX_RATES), in(NET_PRICES_WITH_DISCOUNT_SUMS_ONORDER)));
            // Adds the warranty taxable amounts. Total reads the combined group.
            addRule("sumTaxableAmountGroups", // sum tax amounts PLI
                    new AddMoneyRule(out(TAXABLE_AMOUNT_GROUPED), in(PLI_TAXABLE_AMOUNT_GROUPED), in(WARRANTY.TAXABLE_AMOUNT_GROUPED)));
        }
    }

    // Child lines of kind WarrantyService under each root line. Their prices come from
    // CreateWarrantyPricesRuleGross, their quantities are computed from the root lines and the
    // filtered children, and their taxes use Pli's TAX_RATES and TAX_INCLUDED_RATES rather than
    // rates of their own. TOTALS_GROSS, PLI_TAXES, TAX_GROUPED and TAXABLE_AMOUNT_GROUPED feed
    // Pli's subtotals and groups.
    public static class Warranty extends LineItemCtnrCalculationRuleGroup {
        /**
         * Every per-item selector of this group is a subgroup of PLI.ROOT_PLIS, typed by
         * ComputedProductLineItem, so each value sits under a root line.
         */
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = subGroup(PLI.ROOT_PLIS, "PLIS");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = subGroup(PLI.ROOT_PLIS, "FILTERED_PLIS");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_NET_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_NET_PRICES");
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANTITY = subGroup(PLI.ROOT_PLIS, "PLI_QUANTITY");
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_RAW_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_GROSS_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_NET_PRICES");
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_RAW_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_RAW_TAXES");
        /**
         * ComputedMoneyItem: tax amounts for all warranty {@link ComputedProductLineItem}
         */
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_TAXES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_TAXES");

        /**
         * Totals cells placed in Pli's SUBTOTALS group. TOTALS_GROSS is added into Pli's
         * SUBTOTALS_GROSS and SUBTOTALS_GROSS_WITH_DISCOUNT.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = cell(PLI.SUBTOTALS, "TOTALS_WARRANTY_GROSS");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = cell(PLI.SUBTOTALS, "TOTALS_WARRANTY_NET");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = cell(PLI.SUBTOTALS, "TOTALS_WARRANTY_TAX");
        
        /**
         * ComputedMoneyItem: warranty tax group for all {@link ComputedProductLineItem}<br>
         * This group is used as aggregate before the results get stored in the PLI TAX_GROUPED.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /**
         * ComputedMoneyItem: Taxable amount group for all warranty {@link ComputedProductLineItem}. It is used
         * as the aggregate before the results get stored in the PLI TAXABLE_AMOUNT_GROUPED.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        private Warranty(String groupPrefix) {
            super(groupPrefix);
        }

        @Override
        public void defineRules() {
            // Creates one child under each root line for each product of kind WarrantyService.
            // Gifting calls the same rule with its own two kinds.
            addRule("initalizeWarrantyPlis", 
                    new CreateChildProductItemsRule(out(PLIS), in(PLI.ROOT_PLIS), new String[]{"WarrantyService"}));
            addRule("calculateWarrantySinglePrice",
                    new CreateWarrantyPricesRuleGross(out(PLI_SINGLE_PRICES), in(PLIS)));
            // Drops warranty children without a price. Quantities, and therefore line prices and
            // taxes, follow from the children kept here.
            addRule("filterWarrantyPlis", 
                    new DetermineProductItemsWithPriceRule(out(FILTERED_PLIS), in(PLI_SINGLE_PRICES), in(PLIS)));
            addRule("calculateWarrantyQuantity", // here we use the same rule just for PLIs with price
                    new ComputeQuantityRule(out(PLI_QUANTITY), in(PLI.ROOT_PLIS), in(FILTERED_PLIS)));
            // Unrounded unit price times quantity, rounded once per line by
            // calculateWarrantyGross.
            addRule("calculateWarrantyRaw", 
                    new MultiplyMoneyWithQuantityRule(out(PLI_RAW_PRICES), in(PLI_SINGLE_PRICES), in(PLI_QUANTITY)));
            addRule("calculateWarrantyGross", 
                    new RoundMoneyRule(out(PLI_GROSS_PRICES), in(PLI_RAW_PRICES)));
            addRule("calculateTotalWarrantyGross", 
                    new AddMoneyRule(out(TOTALS_GROSS), in(PLI_GROSS_PRICES)));
            addRule("calculateTotalWarrantyTax", 
                    new AddMoneyRule(out(TOTALS_TAX), in(PLI_TAXES)));
            // Warranty tax uses the same per-unit scheme as items: the raw unit tax is rounded by
            // calculateSingleWarrantyTaxes, then multiplied by the quantity in
            // calculateWarrantyTaxes.
            addRule("calculateSingleRawWarrantyTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(PLI_SINGLE_RAW_TAXES), in(PLI_SINGLE_PRICES), in(PLI.TAX_INCLUDED_RATES)));
            addRule("calculateWarrantyTaxes", 
                    new MultiplyMoneyWithQuantityRule(out(PLI_TAXES), in(PLI_SINGLE_TAXES), in(PLI_QUANTITY)));
            addRule("calculateSingleWarrantyTaxes", 
                    new RoundMoneyRule(out(PLI_SINGLE_TAXES), in(PLI_SINGLE_RAW_TAXES)));
            // Groups warranty taxes by Pli's rates. Pli's sumTaxGroups adds the result into
            // PLI.TAX_GROUPED.
            addRule("sumTaxGroupsWarranty", 
                    new CalculateTaxSumsPerRateRule(out(TAX_GROUPED), in(PLI.TAX_RATES), in(PLI_TAXES)));
            // Line net: the rounded line gross minus the line tax. The taxable-amount grouping
            // below uses it.
            addRule("calculateWarrantyNetPrices", 
                    new SubtractMoneyRule(out(PLI_NET_PRICES), in(PLI_GROSS_PRICES), in(PLI_TAXES)));
            addRule("calculateWarrantySingleNetPrices", 
                    new SubtractMoneyRule(out(PLI_SINGLE_NET_PRICES), in(PLI_SINGLE_PRICES), in(PLI_SINGLE_TAXES)));
            // Warranty net total: the gross total minus the tax total. For example, 30.00 minus
            // 4.79 gives 25.21.
            addRule("calculateWarrantyTotalNet", 
                    new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_TAX)));
            addRule("sumTaxableAmountsGroupsWarranty", 
                    new CalculateTaxSumsPerRateRule(out(TAXABLE_AMOUNT_GROUPED), in(PLI.TAX_RATES), in(PLI_NET_PRICES)));
        }
    }

    // Declares configuration subgroups under PLI.ROOT_PLIS and a totals cell in Pli's SUBTOTALS,
    // but registers no rules, so nothing in this class writes them.
    public static class Configuration extends LineItemCtnrCalculationRuleGroup {
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = subGroup(PLI.ROOT_PLIS, "PLIS");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = subGroup(PLI.ROOT_PLIS, "FILTERED_PLIS");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_PRICES");
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANTITY = subGroup(PLI.ROOT_PLIS, "PLI_QUANTITY");
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_RAW_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_GROSS_PRICES");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = cell(PLI.SUBTOTALS, "TOTALS_CONFIGURATION_GROSS");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_TAXES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES = subGroup(PLI.ROOT_PLIS, "PLI_TAX_RATES");

        private Configuration(String groupPrefix) {
            super(groupPrefix);
        }

        /**
         * Left empty; the outer defineRules still passes this group to addRules.
         */
        @Override
        protected void defineRules() {
            // no rules for product configurations
        }
    }

    // Gift-wrap and gift-message child lines. Their prices, quantities, discounts and taxes are
    // computed here, using tax rates derived from the children themselves. TOTALS_GROSS,
    // PLI_TAXES, TAX_GROUPED and TAXABLE_AMOUNT_GROUPED feed Total directly, not through Pli's
    // subtotals.
    public static class Gifting extends LineItemCtnrCalculationRuleGroup {
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = subGroup(PLI.ROOT_PLIS, "PLIS");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = subGroup(PLI.ROOT_PLIS, "FILTERED_PLIS");
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANTITIES = subGroup(PLI.ROOT_PLIS, "PLI_QUANTITIES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_BASE_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_BASE_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_GROSS_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_NET_PRICES");
        /**
         * Unrounded line prices, created under the name PLI_PRICES rather than the field's name.
         */
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_NET_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_NET_PRICES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_TAXES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_RAW_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_RAW_TAXES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_TAXES");
        /**
         * ComputedMoneyItem: Discounts per {@link ComputedProductLineItem} applied on an item.
         * The group will be aggregated per each {@link ComputedProductLineItem} and placed in {@link #PLI_DISCOUNT_SUMS}.
         */
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_DISCOUNTS_ONITEM = subGroup(PLIS, "PLI_DISCOUNTS_ONITEM");
        /**
         * ComputedMoneyItem: Calculated discounts for each {@link ComputedProductLineItem} <br>
         * This group collects all discount values per {@link ComputedProductLineItem} from
         * {@link #PLI_DISCOUNTS_ONITEM}.
         */
        private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_DISCOUNT_SUMS = subGroup(PLI.ROOT_PLIS, "PLI_DISCOUNT_SUMS");
        /**
         * ComputedMoneyItem: Gross total for all gifting {@link ComputedProductLineItem}. It is used
         * in the gross total of {@link GrossBasedCalculation_V3#TOTAL}.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = cell(PLI.SUBTOTALS, "TOTALS_GIFTING_GROSS");
        /**
         * Gross total minus tax total of the gifting children.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = cell(PLI.SUBTOTALS, "TOTALS_GIFTING_NET");
        /**
         * ComputedMoneyItem: Tax total for all gifting {@link ComputedProductLineItem}.
         */
        private final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = cell(PLI.SUBTOTALS, "TOTALS_GIFTING_TAX");
        /**
         * ComputedMoneyItem: gifting tax group for all {@link ComputedProductLineItem}<br>
         * This group is used as aggregate before the results get stored in the grouped taxes of {@link GrossBasedCalculation_V3#TOTAL}.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /**
         * Tax rates of the gifting children themselves. They are derived from PLIS rather than
         * FILTERED_PLIS, unlike Pli's rates.
         */
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES = subGroup(PLI.ROOT_PLIS, "PLI_TAX_RATES");
        public final CellSelector.SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_INCLUDED_RATES = subGroup(PLI.ROOT_PLIS, "PLI_TAX_INCLUDED_RATES");
        /**
         * ComputedMoneyItem: Taxable amount group for all gifting {@link ComputedProductLineItem}. It is used
         * as the aggregate before the results get stored in the grouped taxable amounts of {@link GrossBasedCalculation_V3#TOTAL}.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        private Gifting(String groupPrefix) {
            super(groupPrefix);
        }

        @Override
        protected void defineRules() {
            addRule("initalizePlis", // adds gift wrap and gift message PLIs as children of ROOT_PLIS
                    new CreateChildProductItemsRule(out(PLIS), in(PLI.ROOT_PLIS), new String[]{"GiftWrapService", "GiftMessageService"}));
            addRule("calculateSinglePrice", // calculates single prices of gift wrap and gift message
                    new CalculateSingleProductBasePricesRule(out(PLI_SINGLE_PRICES), in(PLIS), false));
            // Unit net: the unit price minus the rounded unit tax that roundSingleTaxes writes
            // later in this method.
            addRule("calculateSingleNetPrice",
                    new SubtractMoneyRule(out(PLI_SINGLE_NET_PRICES), in(PLI_SINGLE_PRICES), in(PLI_SINGLE_TAXES)));
            addRule("filterPlis", // keep PLIs without prices out
                    new DetermineProductItemsWithPriceRule(out(FILTERED_PLIS), in(PLI_SINGLE_PRICES), in(PLIS)));
            // Quantities of the kept children, computed from the root lines in the same way as for
            // warranties.
            addRule("calculateQuantities", 
                    new ComputeQuantityRule(out(PLI_QUANTITIES), in(PLI.ROOT_PLIS), in(FILTERED_PLIS)));
            addRule("calculatePrices",
                    new MultiplyMoneyWithQuantityRule(out(PLI_RAW_PRICES), in(PLI_SINGLE_PRICES), in(PLI_QUANTITIES)));
            addRule("roundPrices", // without discounts
                    new RoundMoneyRule(out(PLI_BASE_PRICES), in(PLI_RAW_PRICES)));
            // Writes PLI_DISCOUNTS_ONITEM with DummyRule from the base prices. No promotion rule
            // writes this group, so it reaches PLI_DISCOUNT_SUMS only through this rule.
            addRule("calculateDiscounts", new DummyRule(out(PLI_DISCOUNTS_ONITEM), in(PLI_BASE_PRICES)));
            // Collapses the per-item discount subgroup into one discount value per child line.
            addRule("calculateDiscountOnItem", 
                    new AddMoneyRule(out(PLI_DISCOUNT_SUMS), in(PLI_DISCOUNTS_ONITEM)));
             // tax steps
            addRule("calculateGrossPrices", // with discounts
                    new AddMoneyRule(out(PLI_GROSS_PRICES), in(PLI_BASE_PRICES), in(PLI_DISCOUNT_SUMS)));
            // Line net: the discounted line gross minus the line tax.
            addRule("calculateNetPrices",
                    new SubtractMoneyRule(out(PLI_NET_PRICES), in(PLI_GROSS_PRICES), in(PLI_TAXES)));
            addRule("determinePLITaxRates", 
                    new DetermineProductItemTaxRatesRule(out(PLI_TAX_RATES), in(PLIS)));
            // Included rates derived from the children's own rates, used for their unit taxes
            // below.
            addRule("determinePLITaxIncludedRates", 
                    new DetermineIncludedTaxRatesRule(out(PLI_TAX_INCLUDED_RATES), in(PLI_TAX_RATES)));
            // Rounded unit tax times the quantity, the same per-unit rounding used for items and
            // warranties.
            addRule("determinePLITaxes",  
                    new MultiplyMoneyWithQuantityRule(out(PLI_TAXES), in(PLI_SINGLE_TAXES), in(PLI_QUANTITIES)));
            addRule("calculateGiftingSingleTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(PLI_SINGLE_RAW_TAXES), in(PLI_SINGLE_PRICES), in(PLI_TAX_INCLUDED_RATES)));
            addRule("roundSingleTaxes", 
                    new RoundMoneyRule(out(PLI_SINGLE_TAXES), in(PLI_SINGLE_RAW_TAXES)));
            // Gifting gross total. Total adds it to the gross total without payment surcharges.
            addRule("calculateTotalGross", 
                    new AddMoneyRule(out(TOTALS_GROSS), in(PLI_GROSS_PRICES)));
            addRule("calculateTotalTax", 
                    new AddMoneyRule(out(TOTALS_TAX), in(PLI_TAXES)));
            // Gifting taxes grouped by rate. Total's addTotalGroupedTaxes adds the result.
            addRule("sumTaxGroupsGifting", 
                    new CalculateTaxSumsPerRateRule(out(TAX_GROUPED), in(PLI_TAX_RATES), in(PLI_TAXES)));
            // For example, 5.00 gross minus 0.80 tax gives 4.20 net.
            addRule("calculateTotalNet", 
                    new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_TAX)));
            // Taxable amounts of the gifting children, grouped by rate from their line nets.
            addRule("sumTaxableAmountGroupsGifting", 
                    new CalculateTaxSumsPerRateRule(out(TAXABLE_AMOUNT_GROUPED), in(PLI_TAX_RATES), in(PLI_NET_PRICES)));
        }
    }

    // Shipping costs. This group builds buckets from the filtered lines, computes base charges and
    // surcharges, and applies the per-line shipping discounts from the promotion engine. It
    // derives discounted and undiscounted taxes per line and per bucket, net surcharge values,
    // subtotals and tax and taxable-amount groups. The promotion engine reads the undiscounted
    // PLI_PRICES, BUCKET_PRICES and TOTALS_GROSS; Total reads the discounted values, surcharges
    // and groups.
    public static class Shipping extends LineItemCtnrCalculationRuleGroup {
        /**
         * ComputedShippingBucketItem: Shipping buckets to represent ProductItems with same Shipping Method In Calculation, Buckets are
         * created from grouping PLIs Shipping Methods
         */
        public final CellSelector.Group<ComputedShippingBucketItem> BUCKETS = group("BUCKETS");
        /**
         * ComputedMoneyItem: Calculated costs for Shipping Buckets<br>
         * This group collects the product item costs for each of the {@link #BUCKETS}.<br>         
         */
        public final CellSelector.Group<ComputedMoneyItem> BUCKET_PRICES = group("BUCKET_PRICES");
        /**
         * Rounded undiscounted shipping taxes assigned to each bucket by calculateBucketTaxes.
         */
        public final CellSelector.Group<ComputedMoneyItem> BUCKET_TAXES = group("BUCKET_TAXES");
        /**
         * Bucket price minus bucket tax.
         */
        public final CellSelector.Group<ComputedMoneyItem> BUCKET_NET_PRICES = group("BUCKET_NET_PRICES");
        /**
         * ComputedMoneyItem: Calculated costs for {@link ComputedProductLineItem}<br>
         * This group collects all product lines items with costs.         
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_PRICES = group("PLI_PRICES");
        /**
         * Written from the same input as TOTALS_GROSS, but as a group rather than a single cell.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_TOTALS = group("PLI_TOTALS");
        /**
         * Line shipping price plus the line's shipping discount. Discounted taxes and taxable
         * amounts are based on this value.
         */
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_PRICES = group("DISCOUNTED_PLI_PRICES");
        /**
         * ComputedMoneyItem: Discount Value for each {@link ComputedProductLineItem} <br>
         * The discount value for the full {@link ComputedProductLineItem} (not for a single item).
         */
        protected final CellSelector.Group<ComputedMoneyItem> PLI_PRICES_DISCOUNT = group("PLI_PRICES_DISCOUNT");
        /**
         * Per-line shipping discount minus its rounded tax, per discount.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_PRICES_DISCOUNT_NET = groupset("PLI_PRICES_DISCOUNT_NET");
        /**
         * ComputedMoneyItem: Raw discount taxes for each {@link ComputedProductLineItem} <br>
         * This group collects all raw discount taxes which are not rounded yet.
         */
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNT_RAW_TAXES = groupset("PLI_DISCOUNT_RAW_TAXES");
        /**
         * ComputedMoneyItem: Discount taxes for each {@link ComputedProductLineItem}<br>
         * This group collects all per line item tax discount values.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNT_TAXES = groupset("PLI_DISCOUNT_TAXES");
        /**
         * Created under the name RAW_PLI_TAXES. It holds the unrounded tax on the discounted
         * shipping price.
         */
        private final CellSelector.Group<ComputedMoneyItem> RAW_TAXES = group("RAW_PLI_TAXES");
        /**
         * Unrounded tax on the undiscounted shipping price, rounded by calculateShippingTaxes.
         */
        private final CellSelector.Group<ComputedMoneyItem> UNDISCOUNTED_PLI_RAW_TAXES = group("UNDISCOUNTED_PLI_RAW_TAXES");
        /**
         * ComputedMoneyItem: Calculated taxes for each {@link ComputedProductLineItem} considering discounts,
         * rounded per item.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAXES = group("TAXES");
        /**
         * Rounded tax on the undiscounted shipping price. TOTALS_NET, the undiscounted tax group
         * and the bucket taxes use it.
         */
        public final CellSelector.Group<ComputedMoneyItem> UNDISCOUNTED_PLI_TAXES = group("UNDISCOUNTED_PLI_TAXES");
        /**
         * ComputedMoneyItem: Shipping surcharge costs for {@link ComputedProductLineItem}<br>
         * This group adds costs from {@link #PLI_GEOGRAPHICAL_SURCHARGES_COSTS},
         * {@link #PLI_IMPORT_SURCHARGES_COSTS}, and {@link #PLI_SURCHARGES_COSTS} per ProductLineItem
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_TOTAL_SURCHARGE_COSTS = group("PLI_TOTAL_SURCHARGE_COSTS");
        /**
         * Sum of the geographical, import and net PLI surcharge costs per line.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_TOTAL_SURCHARGE_COSTS_NET = group("PLI_TOTAL_SURCHARGE_COSTS_NET");

        /**
         * Subtotal Shipping cost for order and all buckets
         */
        public final CellSelector.Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");
        /**
         * ComputedMoneyItem: Sum over all {@link #PLI_PRICES_DISCOUNT}
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT = cell(SUBTOTALS, "Discount");
        /**
         * ComputedMoneyItem: Sum over all {@link #PLI_PRICES_DISCOUNT_NET} shipping discount amounts after subtracting shipping
         * discount taxes.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT_NET = cell(SUBTOTALS, "DiscountNet");
        /**
         * ComputedMoneyItem: Net shipping discount total of the order shipping discounts.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT_NET_ONORDER = cell(SUBTOTALS, "DiscountNetOnOrder");
        /**
         * Net bucket-level shipping discount, computed by CalculateTotalShippingDiscountRule from
         * the per-line net discounts and the promotion engine's bucket discounts.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT_NET_ONBUCKET = cell(SUBTOTALS, "DiscountNetOnBucket");	
        /**
         * ComputedMoneyItem: Sum over all {@link #PLI_PRICES} shipping costs for all PLIs on an order
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = cell(SUBTOTALS, "Gross");
        /**
         * Shipping gross plus shipping discount.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNTED_GROSS = cell(SUBTOTALS, "DiscountedGross");
        /**
         * Shipping net plus net shipping discount.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNTED_NET = cell(SUBTOTALS, "DiscountedNet");
        /**
         * Shipping gross minus the undiscounted shipping tax.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = cell(SUBTOTALS, "Net");
        /**
         * ComputedMoneyItem: Sum over all {@link #TAXES} tax costs for all PLIs on an order
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = cell(SUBTOTALS, "Tax");
        /**
         * ComputedMoneyItem: Sum over all {@link #UNDISCOUNTED_PLI_TAXES} tax costs for all PLIs on an order before subtracting tax
         * discounts
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_UNDISCOUNTED_TAX = cell(SUBTOTALS, "UndiscountedTax");
        /**
         * ComputedMoneyItem: shipping tax group for all {@link ComputedProductLineItem}<br>
         * This group is used as aggregate before the results get stored in the grouped taxes of {@link GrossBasedCalculation_V3#TOTAL}.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        /**
         * Undiscounted shipping taxes grouped by item rate.
         */
        public final CellSelector.Group<ComputedMoneyItem> UNDISCOUNTED_TAX_GROUPED = group("UNDISCOUNTED_TAX_GROUPED");
        /**
         * Undiscounted shipping costs grouped by item rate.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_COSTS_GROUPED = group("PLI_COSTS_GROUPED");
        /**
         * The groupsets below come in pairs: the extra-charge items and their money costs.
         * ShippingExtraChargeCalculatorRule writes both halves of each pair.
         */
        public final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_SURCHARGES = groupset("PLI_SURCHARGES.#");
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS = groupset("PLI_SURCHARGES_COSTS.#");
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_SURCHARGES_NET_COSTS = groupset("PLI_SURCHARGES_NET_COSTS.#");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS_RAW_TAX = groupset("PLI_SURCHARGES_COSTS_RAW_TAX.#");
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAX = groupset("PLI_SURCHARGES_COSTS_TAX.#");
        /**
         * Rounded PLI surcharge taxes grouped by item rate. Total adds them to the overall tax
         * groups.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAX_GROUPED = group("PLI_SURCHARGES_COSTS_TAX_GROUPED");
        /**
         * Surcharge taxes grouped by surcharge definition, the counterpart of
         * PLI_SURCHARGES_COSTS_GROUPED. Subtracting one from the other gives the grouped net
         * costs.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_TAX_GROUPED_BY_TYPE = group("PLI_SURCHARGES_TAX_GROUPED_BY_TYPE");
        public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_GROUPED = group("PLI_SURCHARGES_COSTS_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_GROUPED_NET = group("PLI_SURCHARGES_COSTS_GROUPED_NET");
        public final CellSelector.Group<ComputedMoneyItem> PLI_IMPORT_SURCHARGES_COSTS_GROUPED = group("PLI_IMPORT_SURCHARGES_COSTS_GROUPED");
        /**
         * Bucket surcharge costs grouped by surcharge definition, from BUCKET_SURCHARGE_COSTS.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_BUCKET_SURCHARGES_COSTS_GROUPED = group("PLI_BUCKET_SURCHARGES_COSTS_GROUPED");
        /**
         * ComputedMoneyItem: Calculated net bucket surcharges grouped
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET = group("PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET");
        public final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_IMPORT_SURCHARGES = groupset("PLI_IMPORT_SURCHARGES.#");
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_IMPORT_SURCHARGES_COSTS = groupset("PLI_IMPORT_SURCHARGES_COSTS.#");
        public final CellSelector.GroupSet<ComputedShippingExtraChargeItem> BUCKET_SURCHARGES = groupset("BUCKET_SURCHARGES.#");
        /**
         * ComputedMoneyItem: Surcharges for shipping per {@link #BUCKETS}<br>
         * Collection of all additionally costs in bucket shipping costs.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_COSTS = groupset("BUCKET_SURCHARGE_COSTS.#");
        /**
         * ComputedMoneyItem: Shipping bucket surcharge costs after the taxes on the bucket surcharges are subtracted<br>
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_NET_COSTS = groupset("BUCKET_SURCHARGE_NET_COSTS.#");
        /**
         * Bucket surcharge taxes per bucket, assembled from the per-line shares of each bucket
         * surcharge.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_COSTS_TAXES = groupset("BUCKET_SURCHARGE_COSTS_TAXES.#");
        /**
         * Bucket surcharge costs spread onto lines by BucketCostDistributionRule.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS = groupset("BUCKET_PLI_SURCHARGES_COSTS.#");
        public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_NET_COSTS = groupset("BUCKET_PLI_SURCHARGES_NET_COSTS.#");
        private final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX = groupset("BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX.#");
        public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAX = groupset("BUCKET_PLI_SURCHARGES_COSTS_TAX.#");
        /**
         * Rounded per-line shares of bucket surcharge taxes, grouped by item rate. Total adds them
         * to the overall tax groups.
         */
        public final CellSelector.Group<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED = group("BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED");
        /**
         * PLI surcharge costs grouped by item rate. Total adds them to the overall taxable
         * amounts.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED = group("PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED = group("BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED");
        /**
         * Discounted line shipping prices grouped by rate. Total adds them to the item taxable
         * amounts.
         */
        public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        /**
         * Override and surcharge outputs of the extra-charge rule. These are the groupsets the
         * shippingPLICharge inputs would otherwise name.
         */
        private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> BUCKET_OVERRIDES = groupset("BUCKET_OVERRIDE.#");
        /**
         * Every NULL_ selector below is created with groupset("null"), the same name that
         * fillNulls writes.
         */
        private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> NULL_BUCKET_OVERRIDES = groupset("null");
        private final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_OVERRIDE_COST = groupset("BUCKET_OVERRIDE_COST.#");
        private final CellSelector.GroupSet<ComputedMoneyItem> NULL_BUCKET_OVERRIDE_COST = groupset("null");
        private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> NULL_BUCKET_SURCHARGES = groupset("null");
        private final CellSelector.GroupSet<ComputedMoneyItem> NULL_BUCKET_SURCHARGE_COSTS = groupset("null");
        private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_OVERRIDE = groupset("PLI_OVERRIDE.#");
        private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> NULL_PLI_OVERRIDE = groupset("null");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_OVERRIDE_COST = groupset("PLI_OVERRIDE_COST.#");
        private final CellSelector.GroupSet<ComputedMoneyItem> NULL_PLI_OVERRIDE_COST = groupset("null");
        private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> NULL_PLI_SURCHARGES = groupset("null");
        private final CellSelector.GroupSet<ComputedMoneyItem> NULL_PLI_SURCHARGES_COSTS = groupset("null");

        /**
         * Geographical surcharges. They enter PLI_TOTAL_SURCHARGE_COSTS and its net counterpart,
         * but not Total's surcharge cells.
         */
        private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_GEOGRAPHICAL_SURCHARGES = groupset("PLI_GEOGRAPHICAL_SURCHARGES.#");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_GEOGRAPHICAL_SURCHARGES_COSTS = groupset("PLI_GEOGRAPHICAL_SURCHARGES_COSTS.#");

        private Shipping(String groupName) {
            super(groupName);
        }

        @Override
        protected void defineRules() {
            // Local aliases hold the same selector objects as PLI.TAX_RATES and
            // PLI.TAX_INCLUDED_RATES. Some rules below use the alias and others use the PLI field
            // directly, with no difference in effect.
            CellSelector.Group<ComputedPercentageItem> SHIPPING_PLI_TAX_RATES = PLI.TAX_RATES;
            CellSelector.Group<ComputedPercentageItem> SHIPPING_PLI_TAX_INCLUDED_RATES = PLI.TAX_INCLUDED_RATES;
            // One bucket per grouping of filtered lines, built from the lines alone and before any
            // price is known.
            addRule("shippingBuckets",
                    new ShippingBucketCreationRule(out(BUCKETS), in(PLI.FILTERED_PLIS)));
            // Produces twelve groupsets: overrides, override costs, surcharges and surcharge costs
            // for buckets, and overrides, override costs, surcharges, surcharge costs,
            // geographical and import charges for lines. It reads PLI.GROSS_PRICES, so these
            // charges are based on discounted item prices.
            addRule("shippingPLIExtraCharge",
                    new ShippingExtraChargeCalculatorRule
                    	(out(BUCKET_OVERRIDES), out(BUCKET_OVERRIDE_COST), out(BUCKET_SURCHARGES), out(BUCKET_SURCHARGE_COSTS), out(PLI_OVERRIDE), out(PLI_OVERRIDE_COST), 
                    		out(PLI_SURCHARGES), out(PLI_SURCHARGES_COSTS), out(PLI_GEOGRAPHICAL_SURCHARGES), out(PLI_GEOGRAPHICAL_SURCHARGES_COSTS), 
                    		out(PLI_IMPORT_SURCHARGES), out(PLI_IMPORT_SURCHARGES_COSTS), in(PLI.FILTERED_PLIS), in(PLI.GROSS_PRICES), in(BUCKETS)));
            // DummyRule writes the groupset named "null" that every NULL_ selector refers to. The
            // shippingPLICharge inputs therefore have a writer.
            addRule("fillNulls",
                    new DummyRule(out(groupset("null"))));
            // Takes the "null" groupset in all eight override and surcharge slots, so the
            // extra-charge outputs do not feed PLI_PRICES or BUCKET_PRICES through this rule. It
            // reads GROSS_BASE_PRICES rather than GROSS_PRICES because the promotion engine reads
            // PLI_PRICES and BUCKET_PRICES, and GROSS_PRICES depends on the promotion engine's
            // output. Using GROSS_PRICES here would make the two depend on each other.
            addRule("shippingPLICharge",
                    new ShippingPLIChargeCalculatorRule
                    	(out(PLI_PRICES), out(BUCKET_PRICES), in(NULL_PLI_OVERRIDE), in(NULL_PLI_OVERRIDE_COST), in(NULL_PLI_SURCHARGES), in(NULL_PLI_SURCHARGES_COSTS), 
                    		in(NULL_BUCKET_OVERRIDES), in(NULL_BUCKET_OVERRIDE_COST), in(NULL_BUCKET_SURCHARGES), in(NULL_BUCKET_SURCHARGE_COSTS), 
                    		in(PLI.GROSS_BASE_PRICES), in(BUCKETS)));
            // Gross surcharge per line, from the geographical, import and PLI surcharge costs.
            addRule("calculateShippingTotalSurchargePerPLI", 
                    new AddMoneyRule(out(PLI_TOTAL_SURCHARGE_COSTS), in(PLI_GEOGRAPHICAL_SURCHARGES_COSTS), in(PLI_IMPORT_SURCHARGES_COSTS), in(PLI_SURCHARGES_COSTS)));
            // Collapses the promotion engine's shipping discounts into one value per line.
            addRule("calculatePLIShippingDiscounts", 
                    new AddMoneyRule(out(PLI_PRICES_DISCOUNT), in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING)));
            // For example, a line shipping price of 10.00 with a discount of -2.00 gives 8.00.
            addRule("calculateDiscountedPLICharge", 
                    new AddMoneyRule(out(DISCOUNTED_PLI_PRICES), in(PLI_PRICES), in(PLI_PRICES_DISCOUNT)));
            // Taxes are extracted twice, from the discounted and the undiscounted line prices, and
            // each is rounded once per line. Using the example above with a rate that yields 16
            // percent of gross as tax, the discounted tax is 1.28 and the undiscounted tax is
            // 1.60.
            addRule("calculateShippingDiscountedRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(RAW_TAXES), in(DISCOUNTED_PLI_PRICES), in(SHIPPING_PLI_TAX_INCLUDED_RATES)));
            addRule("calculateShippingRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(UNDISCOUNTED_PLI_RAW_TAXES), in(PLI_PRICES), in(SHIPPING_PLI_TAX_INCLUDED_RATES)));
            addRule("calculateShippingDiscountedTaxes", 
                    new RoundMoneyRule(out(TAXES), in(RAW_TAXES)));
            addRule("calculateShippingTaxes", 
                    new RoundMoneyRule(out(UNDISCOUNTED_PLI_TAXES), in(UNDISCOUNTED_PLI_RAW_TAXES)));
            // Undiscounted shipping gross total. The promotion engine reads it, and Total adds the
            // discount separately.
            addRule("calculateShippingGrossTotal", 
                    new AddMoneyRule(out(TOTALS_GROSS), in(PLI_PRICES)));
            addRule("calculateShippingPLITotal", 
                    new AddMoneyRule(out(PLI_TOTALS), in(PLI_PRICES)));
            addRule("calculateShippingDiscountTotal", 
                    new AddMoneyRule(out(TOTALS_DISCOUNT), in(PLI_PRICES_DISCOUNT)));
            // Tax on the discounted shipping price. Total uses this value, not the undiscounted
            // tax.
            addRule("calculateShippingDiscountedTaxTotal", 
                    new AddMoneyRule(out(TOTALS_TAX), in(TAXES)));
            addRule("calculateShippingTaxTotal", 
                    new AddMoneyRule(out(TOTALS_UNDISCOUNTED_TAX), in(UNDISCOUNTED_PLI_TAXES)));
            // Uses the undiscounted tax. Continuing the example, 10.00 minus 1.60 gives 8.40; the
            // discount's net is added in calculateShippingDiscountedNetTotal.
            addRule("calculateShippingNetTotal", 
                    new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_UNDISCOUNTED_TAX)));
            // Reads PLI_SURCHARGES_COSTS_TAX, which calculatePLISurchargeTaxes writes further
            // down.
            addRule("calculatePLISurchargeNetCosts",
                    new SubtractMoneyRule(out(PLI_SURCHARGES_NET_COSTS), in(PLI_SURCHARGES_COSTS), in(PLI_SURCHARGES_COSTS_TAX)));
            // Discounted shipping taxes grouped by item rate. Total adds them to the item tax
            // groups.
            addRule("sumDiscountedTaxGroups", 
                    new CalculateTaxSumsPerRateRule(out(TAX_GROUPED), in(SHIPPING_PLI_TAX_RATES), in(TAXES)));
            addRule("sumTaxGroups", 
                    new CalculateTaxSumsPerRateRule(out(UNDISCOUNTED_TAX_GROUPED), in(SHIPPING_PLI_TAX_RATES), in(UNDISCOUNTED_PLI_TAXES)));
            addRule("sumShippingGrossTaxGroups", 
                    new CalculateTaxSumsPerRateRule(out(PLI_COSTS_GROUPED), in(SHIPPING_PLI_TAX_RATES), in(PLI_PRICES)));
            // Assigns the rounded undiscounted line shipping taxes to buckets, using the buckets
            // and the filtered lines.
            addRule("calculateBucketTaxes", 
                    new CalculateBucketTaxes(out(BUCKET_TAXES), in(BUCKETS), in(UNDISCOUNTED_PLI_TAXES), in(PLI.FILTERED_PLIS)));
            addRule("calculateBucketNetPrices", 
                    new SubtractMoneyRule(out(BUCKET_NET_PRICES), in(BUCKET_PRICES), in(BUCKET_TAXES)));
            // Geographical and import costs enter as they are, and only the PLI surcharges enter
            // in their net form.
            addRule("calculateShippingNetTotalSurchargePerPLI", 
                    new AddMoneyRule(out(PLI_TOTAL_SURCHARGE_COSTS_NET), in(PLI_GEOGRAPHICAL_SURCHARGES_COSTS), in(PLI_IMPORT_SURCHARGES_COSTS), in(PLI_SURCHARGES_NET_COSTS)));
            // Tax on each shipping discount, rounded per line and per discount. For example, -2.00
            // at 16 percent gives -0.32, leaving a net discount of -1.68.
            addRule("calculatePLIShippingDiscountsRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(PLI_DISCOUNT_RAW_TAXES), in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING), in(PLI.TAX_INCLUDED_RATES)));
            addRule("calculatePLIShippingDiscountsTaxes", 
                    new RoundMoneyRule(out(PLI_DISCOUNT_TAXES), in(PLI_DISCOUNT_RAW_TAXES)));
            // Refers to this group's own PLI_DISCOUNT_TAXES through the static SHIPPING instance,
            // which is the only Shipping instance.
            addRule("calculatePLIShippingDiscountsNet", 
                    new SubtractMoneyRule(out(PLI_PRICES_DISCOUNT_NET), in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING), in(SHIPPING.PLI_DISCOUNT_TAXES)));
            addRule("calculateShippingDiscountTotalNet",
                    new AddMoneyRule(out(TOTALS_DISCOUNT_NET), in(PLI_PRICES_DISCOUNT_NET)));
            // Net order-level and bucket-level shipping discounts. Each is derived from the
            // per-line net discounts, together with the promotion engine's order or bucket
            // discounts.
            addRule("calculateShippingOrderDiscountsNetTotal",
                    new CalculateTotalShippingDiscountRule(out(TOTALS_DISCOUNT_NET_ONORDER), in(PLI_PRICES_DISCOUNT_NET), in(PROMOTION.ORDER_DISCOUNTS_ONSHIPPING)));
            addRule("calculateShippingBucketDiscountsNetTotal",
                    new CalculateTotalShippingDiscountRule(out(TOTALS_DISCOUNT_NET_ONBUCKET), in(PLI_PRICES_DISCOUNT_NET), in(PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING)));
            // PLI surcharge taxes are extracted from the surcharge cost with the item rates and
            // rounded per surcharge.
            addRule("calculatePLISurchargeRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(PLI_SURCHARGES_COSTS_RAW_TAX), in(PLI_SURCHARGES_COSTS), in(PLI.TAX_INCLUDED_RATES)));
            addRule("calculatePLISurchargeTaxes", 
                    new RoundMoneyRule(out(PLI_SURCHARGES_COSTS_TAX), in(PLI_SURCHARGES_COSTS_RAW_TAX)));
            addRule("sumPLISurchargeTaxGroups",
                    new CalculateTaxSumsPerRateRule(out(PLI_SURCHARGES_COSTS_TAX_GROUPED), in(PLI.TAX_RATES), in(PLI_SURCHARGES_COSTS_TAX)));
            // Spreads bucket surcharge costs onto the lines of each bucket, using the line
            // shipping prices and the discounted item gross.
            addRule("distributeBucketSurchargeAmount", 
                    new BucketCostDistributionRule(out(BUCKET_PLI_SURCHARGES_COSTS), in(BUCKET_SURCHARGE_COSTS), in(BUCKETS), in(PLI_PRICES), in(PLI.GROSS_PRICES)));
            // Taxes on the per-line bucket surcharge shares, rounded per share and then netted.
            addRule("calculateBucketSurchargePLIRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX), in(BUCKET_PLI_SURCHARGES_COSTS), in(SHIPPING_PLI_TAX_INCLUDED_RATES)));
            addRule("calculateBucketSurchargePLITaxes", 
                    new RoundMoneyRule(out(BUCKET_PLI_SURCHARGES_COSTS_TAX), in(BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX)));
            addRule("calculateBucketSurchargePLINetCost", 
                    new SubtractMoneyRule(out(BUCKET_PLI_SURCHARGES_NET_COSTS), in(BUCKET_PLI_SURCHARGES_COSTS), in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));
            addRule("sumBucketSurchargePLITaxGroups", 
                    new CalculateTaxSumsPerRateRule(out(BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED), in(SHIPPING_PLI_TAX_RATES), in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));
            // Rebuilds the bucket-level surcharge taxes from the per-line shares. Bucket net costs
            // are then gross minus these taxes rather than a separate rounding.
            addRule("calculateBucketSurchargeRawTaxes", 
                    new CalculateSumPerBucketCostRule(out(BUCKET_SURCHARGE_COSTS_TAXES), in(BUCKET_PLI_SURCHARGES_COSTS), in(BUCKET_SURCHARGE_COSTS), in(BUCKET_SURCHARGES), in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));
            addRule("calculateBucketSurchargeNetCost", 
                    new SubtractMoneyRule(out(BUCKET_SURCHARGE_NET_COSTS), in(BUCKET_SURCHARGE_COSTS), in(BUCKET_SURCHARGE_COSTS_TAXES)));
            addRule("sumPLISurchargeTaxableAmountGroups", 
                    new CalculateTaxSumsPerRateRule(out(PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED), in(PLI.TAX_RATES), in(PLI_SURCHARGES_COSTS)));
            addRule("sumBucketSurchargePLITaxableAmountGroups", 
                    new CalculateTaxSumsPerRateRule(out(BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED), in(SHIPPING_PLI_TAX_RATES), in(BUCKET_PLI_SURCHARGES_COSTS)));
            addRule("sumDiscountedTaxableAmountGroups", 
                    new CalculateTaxSumsPerRateRule(out(TAXABLE_AMOUNT_GROUPED), in(SHIPPING_PLI_TAX_RATES), in(DISCOUNTED_PLI_PRICES)));
            // Groups PLI surcharge costs by their surcharge definitions. The next rule groups the
            // taxes in the same way, and the difference between the two gives the grouped net
            // costs.
            addRule("shippingPLISurchargeGroupedByRule",
                    new ShippingGroupedChargeCalculatorRule(out(PLI_SURCHARGES_COSTS_GROUPED), in(PLI_SURCHARGES_COSTS), in(PLI_SURCHARGES)));
            addRule("shippingPLISurchargeGroupedByTypeRule",
                    new ShippingGroupedChargeCalculatorRule(out(PLI_SURCHARGES_TAX_GROUPED_BY_TYPE), in(PLI_SURCHARGES_COSTS_TAX), in(PLI_SURCHARGES)));            
            addRule("shippingPLISurchargeGroupedGrossByRule",
            		new SubtractMoneyRule(out(PLI_SURCHARGES_COSTS_GROUPED_NET), in(PLI_SURCHARGES_COSTS_GROUPED), in(PLI_SURCHARGES_TAX_GROUPED_BY_TYPE)));
            // Import surcharges are grouped by gross cost only; no net or tax grouping is made for
            // them.
            addRule("shippingPLIImportSurchargeGroupedByRule",
            		new ShippingGroupedChargeCalculatorRule(out(PLI_IMPORT_SURCHARGES_COSTS_GROUPED), in(PLI_IMPORT_SURCHARGES_COSTS), in(PLI_IMPORT_SURCHARGES)));
            // Groups bucket surcharges gross and net by surcharge definition, from
            // BUCKET_SURCHARGE_COSTS and BUCKET_SURCHARGE_NET_COSTS.
            addRule("shippingBucketSurchargeGroupedByRule",
                    new ShippingGroupedChargeCalculatorRule(out(PLI_BUCKET_SURCHARGES_COSTS_GROUPED), in(BUCKET_SURCHARGE_COSTS), in(BUCKET_SURCHARGES)));
            addRule("shippingBucketSurchargeGroupedByRuleNet",
                    new ShippingGroupedChargeCalculatorRule(out(PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET), in(BUCKET_SURCHARGE_NET_COSTS), in(BUCKET_SURCHARGES)));
            // Continuing the example, 10.00 plus -2.00 gives a discounted gross of 8.00.
            addRule("calculateShippingDiscountedGrossTotal", 
                    new AddMoneyRule(out(TOTALS_DISCOUNTED_GROSS), in(TOTALS_GROSS), in(TOTALS_DISCOUNT)));
            // Continuing the example, 8.40 plus -1.68 gives 6.72, which equals 8.00 minus the
            // discounted tax of 1.28.
            addRule("calculateShippingDiscountedNetTotal", 
                    new AddMoneyRule(out(TOTALS_DISCOUNTED_NET), in(TOTALS_NET), in(TOTALS_DISCOUNT_NET)));
        }
    }

    // Order-value discounts. This group sums the promotion engine's order discounts, derives their
    // tax from an average item rate, and bounds that tax by the item tax. Pli distributes the
    // result back onto lines, and this group then re-sums it into per-line discount taxes, net
    // sums and rate groups for Total and Promotion.
    public static class Order extends LineItemCtnrCalculationRuleGroup {
        private final CellSelector.Group<ComputedMoneyItem> VALUE_SUBTOTALS = group("VALUE_SUBTOTALS");
        public final CellSelector.Cell<ComputedMoneyItem> VALUE_GROSS = cell(VALUE_SUBTOTALS, "Gross");
        public final CellSelector.Cell<ComputedMoneyItem> VALUE_TAX = cell(VALUE_SUBTOTALS, "Tax");
        public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT = cell(VALUE_SUBTOTALS, "Discount");
        public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT_NET = cell(VALUE_SUBTOTALS, "DiscountNet");
        /**
         * These cells are addressed with the string "VALUE_SUBTOTALS" rather than the
         * VALUE_SUBTOTALS selector used by the cells above.
         */
        private final CellSelector.Cell<ComputedPercentageItem> VALUE_DISCOUNT_TAX_RATE = cell("VALUE_SUBTOTALS", "DiscountTaxRate");
        private final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT_UNADJUSTED_RAW_TAXES = cell("VALUE_SUBTOTALS", "DiscountUnadjustedRawTaxes");
        private final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT_UNADJUSTED_TAXES = cell("VALUE_SUBTOTALS", "DiscountUnadjustedTaxes");
        public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT_TAXES = cell("VALUE_SUBTOTALS", "DiscountTaxes");
        private final CellSelector.Cell<ComputedMoneyItem> NEGATED_PLI_TAXES = cell("VALUE_SUBTOTALS", "NegatedPLITaxes");
        /**
         * Per-line order-discount taxes collapsed from PLI.DISCOUNT_TAXES_ONORDER.
         */
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_TAXES = group("DISCOUNT_TAXES");
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_TAXES_GROUPED = group("DISCOUNT_TAXES_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_NET_SUMS = group("DISCOUNT_NET_SUMS");

        private Order(String groupPrefix) {
            super(groupPrefix);
        }

        @Override
        public void defineRules() {
            // Sum of order-value discounts. It is negative, like all discounts here.
            addRule("calculateOrderValueDiscount", 
                    new AddMoneyRule(out(VALUE_DISCOUNT), in(PROMOTION.ORDER_VALUE_DISCOUNTS_ONORDERVALUE)));
            // Discounted item gross (including warranties) plus the order discount. For example,
            // 100.00 plus -10.00 gives 90.00.
            addRule("calculateOrderValueGross", 
                    new AddMoneyRule(out(VALUE_GROSS), in(PLI.SUBTOTALS_GROSS_WITH_DISCOUNT), in(VALUE_DISCOUNT)));
            // Item tax plus the bounded order-discount tax computed by
            // determineMinimumOfDiscountAndItemTaxes.
            addRule("calculateOrderValueTax", 
                    new AddMoneyRule(out(VALUE_TAX), in(PLI.SUBTOTALS_TAX), in(VALUE_DISCOUNT_TAXES)));
            // Average rate over the items' undiscounted line nets and included rates. Order
            // discounts are not tied to one line, so a single blended rate is used for them.
            addRule("calculateOrderDiscountTaxRate", 
                    new CalculateAverageTaxRateRule(out(VALUE_DISCOUNT_TAX_RATE), in(PLI.NET_BASE_PRICES), in(PLI.TAX_INCLUDED_RATES)));
            // Order discount times the average rate, rounded in the next rule. For example, -10.00
            // gives -1.60 at a 16 percent share.
            addRule("calculateOrderDiscountRawTaxes", 
                    new MultiplyMoneyWithPercentageRule(out(VALUE_DISCOUNT_UNADJUSTED_RAW_TAXES), in(VALUE_DISCOUNT), in(VALUE_DISCOUNT_TAX_RATE)));
            addRule("roundOrderDiscountRawTaxes", 
                    new RoundMoneyRule(out(VALUE_DISCOUNT_UNADJUSTED_TAXES), in(VALUE_DISCOUNT_UNADJUSTED_RAW_TAXES)));
            // Flips the sign of the item tax, for example 5.00 to -5.00, for the comparison below.
            addRule("negateItemTaxes", // the negated item taxes limit the discount taxes
                    new ChangeMoneySignRule(out(NEGATED_PLI_TAXES), in(PLI.SUBTOTALS_TAX)));
            // We use the maximum since the higher value for the tax means that a lower amount of tax is deducted, therefore the result is higher.
            // A higher value means a lower negative value for two negative values (which is here studied case)
            addRule("determineMinimumOfDiscountAndItemTaxes", 
                    new DetermineMaximumMoneyItemRule(out(VALUE_DISCOUNT_TAXES), in(VALUE_DISCOUNT_UNADJUSTED_TAXES), in(NEGATED_PLI_TAXES)));
            // Re-sums the per-line order-discount taxes after Pli distributed the order-level
            // figure onto lines.
            addRule("calculateOrderDiscountTaxes", 
                    new AddMoneyRule(out(DISCOUNT_TAXES), in(PLI.DISCOUNT_TAXES_ONORDER)));
            // Net order discount per line: the line's order-discount share minus its tax.
            addRule("calculateOrderDiscountNetAmounts", 
                    new SubtractMoneyRule(out(DISCOUNT_NET_SUMS), in(PLI.DISCOUNT_SUMS_ONORDER), in(DISCOUNT_TAXES)));
            // Net order discount total. Total adds it to the item and shipping net discounts.
            addRule("calculateOrderDiscountNetTotal", 
                    new AddMoneyRule(out(VALUE_DISCOUNT_NET), in(DISCOUNT_NET_SUMS)));
            // Order-discount taxes grouped by item rate. Total adds them to the item tax groups.
            addRule("sumOrderDiscountTaxGroups", 
                    new CalculateTaxSumsPerRateRule(out(DISCOUNT_TAXES_GROUPED), in(PLI.TAX_RATES), in(DISCOUNT_TAXES)));
        }
    }

    // Grand totals. This group combines order, shipping, gifting, surcharge and payment values
    // into gross, tax and net totals, and builds combined discount cells, shipping discount splits
    // and grouped taxes and taxable amounts. Payment reads TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES
    // and this group reads the payment costs back, so payment sits between the two gross totals.
    public static class Total extends LineItemCtnrCalculationRuleGroup {
        public final CellSelector.Group<ComputedMoneyItem> TOTALS = group("TOTALS");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT = cell(TOTALS, "TotalDiscount");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT_NET = cell(TOTALS, "TotalDiscountNet");
        public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT = cell(TOTALS, "ValueDiscount");
        public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT_NET = cell(TOTALS, "ValueDiscountNet");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX_WITHOUT_PAYMENTTAX = cell(TOTALS, "Tax_without_paymenttax");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES = cell(TOTALS, "Gross_without_paymentsurcharges");
        /**
         * Gross and net totals minus what limited tenders cover.
         */
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS_MINUS_LIMITED_PII = cell(TOTALS, "Gross_without_limited_tenders");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET_MINUS_LIMITED_PII = cell(TOTALS, "Net_without_limited_tenders");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = cell(TOTALS, "Net");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = cell(TOTALS, "Tax");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = cell(TOTALS, "Gross");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_SURCHARGES_GROSS = cell(TOTALS, "TotalSurchargesGross");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_SURCHARGES_NET = cell(TOTALS, "TotalSurchargesNet");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_SURCHARGES_TAX = cell(TOTALS, "TotalSurchargesTax");
        public final CellSelector.Group<ComputedMoneyItem> PLI_TAX_GROUPED = group("PLI_TAX_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_TAX_GROUPED = group("DISCOUNTED_PLI_TAX_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED = group("DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> TOTALS_TAX_GROUPED = group("TAX_GROUPED");
        public final CellSelector.Cell<ComputedMoneyItem> ORDER_SHIPPING_DISCOUNT = cell(TOTALS, "OrderShippingDiscount");
        public final CellSelector.Cell<ComputedMoneyItem> BUCKET_SHIPPING_DISCOUNT = cell(TOTALS, "BucketShippingDiscount");
        public final CellSelector.Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_RAW = cell(TOTALS, "ItemShippingDiscountRaw");
        public final CellSelector.Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT = cell(TOTALS, "ItemShippingDiscountMinusBucketShippingDiscount");
        public final CellSelector.Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT = cell(TOTALS, "ItemShippingDiscount");

        /**
         * Tax and taxable-amount groups over every source, each keyed by rate.
         */
        public final CellSelector.Group<ComputedMoneyItem> TOTALS_TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED = group("DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> PLI_TAXABLE_AMOUNT_GROUPED = group("PLI_TAXABLE_AMOUNT_GROUPED");

        private Total(String groupPrefix) {
            super(groupPrefix);
        }

        @Override
        public void defineRules() {
            // All discounts: shipping, item and order value.
            addRule("calculateDiscountTotal",
                    new AddMoneyRule(out(TOTALS_DISCOUNT), in(SHIPPING.TOTALS_DISCOUNT), in(PLI.SUBTOTALS_DISCOUNT), in(ORDER.VALUE_DISCOUNT)));
            addRule("calculateDiscountTotalNet", 
                    new AddMoneyRule(out(TOTALS_DISCOUNT_NET), in(SHIPPING.TOTALS_DISCOUNT_NET), in(PLI.SUBTOTALS_DISCOUNT_NET), in(ORDER.VALUE_DISCOUNT_NET)));
            // Item and order-value discounts only, without shipping discounts.
            addRule("calculateValueDiscountTotal",
            		new AddMoneyRule(out(VALUE_DISCOUNT), in(PLI.SUBTOTALS_DISCOUNT), in(ORDER.VALUE_DISCOUNT)));
            addRule("calculateValueDiscountTotalNet",
            		new AddMoneyRule(out(VALUE_DISCOUNT_NET), in(PLI.SUBTOTALS_DISCOUNT_NET), in(ORDER.VALUE_DISCOUNT_NET)));
            // Sum before payment costs, which Payment distributes over tenders. For example, 90.00
            // plus 10.00, plus -2.00, plus 5.00 plus 1.50 gives 104.50. The shipping discount is
            // added because it is negative.
            addRule("calculateGrossTotalWithoutPayment",
                    new AddMoneyRule(out(TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES), in(ORDER.VALUE_GROSS), in(SHIPPING.TOTALS_GROSS),
                            in(SHIPPING.TOTALS_DISCOUNT), in(GIFTING.TOTALS_GROSS), in(TOTALS_SURCHARGES_GROSS)));
            // Order-value tax, discounted shipping tax, gifting line taxes and surcharge taxes,
            // before payment tax.
            addRule("calculateTaxTotalWithoutPayment", 
                    new AddMoneyRule(out(TOTALS_TAX_WITHOUT_PAYMENTTAX), in(ORDER.VALUE_TAX), in(SHIPPING.TOTALS_TAX), in(GIFTING.PLI_TAXES), in(TOTALS_SURCHARGES_TAX)));
            addRule("calculateTaxTotal",
                    new AddMoneyRule(out(TOTALS_TAX), in(TOTALS_TAX_WITHOUT_PAYMENTTAX), in(PAYMENT.TOTALS_TAX)));
            // Adds payment costs. For example, 104.50 plus 1.00 gives 105.50.
            addRule("calculateGrossTotal", 
                    new AddMoneyRule(out(TOTALS_GROSS), in(TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES), in(PAYMENT.TOTALS_COST)));
            // Net is always gross minus tax, so it includes every source that the two totals
            // include.
            addRule("calculateNetTotal",
                    new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_TAX)));
            // Gross minus what limited tenders cover, from Payment's TOTALS_COVERED_LIMITED.
            addRule("calculateGrossMinusLimited",
                    new SubtractMoneyRule(out(TOTALS_GROSS_MINUS_LIMITED_PII), in(TOTALS_GROSS), in(PAYMENT.TOTALS_COVERED_LIMITED)));
            addRule("calculateNetMinusLimited",
                    new SubtractMoneyRule(out(TOTALS_NET_MINUS_LIMITED_PII), in(TOTALS_NET), in(PAYMENT.TOTALS_COVERED_NET_LIMITED)));
            // These rules take only inputs and copy the grand totals into the container's native
            // attributes; no other rule reads them.
            addRule("copyTotalGrossPricePC", 
                    new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalGrossPricePC, in(TOTALS_GROSS)));
            addRule("copyTotalNetPricePC", 
                    new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalNetPricePC, in(TOTALS_NET)));
            addRule("copyTotalTaxPC",
                    new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalTaxPC, in(TOTALS_TAX)));
            // Gross surcharges are the PLI, import and bucket surcharge costs; geographical
            // surcharges are not among these inputs.
            addRule("calculateTotalSurchargesGross",
                    new AddMoneyRule(out(TOTALS_SURCHARGES_GROSS), in(SHIPPING.PLI_SURCHARGES_COSTS), in(SHIPPING.PLI_IMPORT_SURCHARGES_COSTS), in(SHIPPING.BUCKET_SURCHARGE_COSTS)));
            // Surcharge tax from PLI surcharges and per-line bucket surcharge shares.
            addRule("calculateTotalSurchargesTax",
                    new AddMoneyRule(out(TOTALS_SURCHARGES_TAX), in(SHIPPING.PLI_SURCHARGES_COSTS_TAX), in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX)));
            addRule("calculateTotalSurchargesNet",
                    new SubtractMoneyRule(out(TOTALS_SURCHARGES_NET), in(TOTALS_SURCHARGES_GROSS), in(TOTALS_SURCHARGES_TAX)));
            // Copies Pli's item and warranty tax groups into this group's PLI_TAX_GROUPED.
            addRule("addPLIGroupedTaxes", 
                    new AddMoneyRule(out(PLI_TAX_GROUPED), in(PLI.TAX_GROUPED)));
            // Adds the order-discount tax groups, which are negative, to the item groups.
            addRule("calculateOrderValueTax",
                    new AddMoneyRule(out(DISCOUNTED_PLI_TAX_GROUPED), in(PLI_TAX_GROUPED), in(ORDER.DISCOUNT_TAXES_GROUPED)));
            // Adds the discounted shipping tax groups to the discounted item tax groups.
            addRule("addShippingTaxesToTotal",
                    new AddMoneyRule(out(DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED), in(DISCOUNTED_PLI_TAX_GROUPED), in(SHIPPING.TAX_GROUPED)));
            // Order-level, bucket-level and per-line shipping discounts, each summed from the
            // promotion engine.
            addRule("addTotalOrderShippingDiscount",
                    new AddMoneyRule(out(ORDER_SHIPPING_DISCOUNT), in(PROMOTION.ORDER_DISCOUNTS_ONSHIPPING)));
            addRule("addTotalBucketShippingDiscount",
                    new AddMoneyRule(out(BUCKET_SHIPPING_DISCOUNT), in(PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING)));
            addRule("addTotalItemShippingDiscount",
                    new AddMoneyRule(out(ITEM_SHIPPING_DISCOUNT_RAW), in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING)));
            // The per-line shipping discounts are treated as containing the bucket and order
            // shares, which these two rules remove. For example, -5.00 minus -1.00 minus -3.00
            // leaves -1.00 for item-level shipping discounts.
            addRule("subtractTotalBucketShippingDiscountFromTotalItemShippingDiscount",
                    new SubtractMoneyRule(out(ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT), in(ITEM_SHIPPING_DISCOUNT_RAW), in(BUCKET_SHIPPING_DISCOUNT)));
            addRule("subtractTotalOrderShippingDiscountFromTotalItemShippingDiscount",
                    new SubtractMoneyRule(out(ITEM_SHIPPING_DISCOUNT), in(ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT), in(ORDER_SHIPPING_DISCOUNT)));
            addRule("addPLIGroupedTaxableAmount", 
                    new AddMoneyRule(out(PLI_TAXABLE_AMOUNT_GROUPED), in(PLI.TAXABLE_AMOUNT_GROUPED)));
            // Item taxable amounts plus discounted shipping taxable amounts.
            addRule("addShippingTaxableAmountsToTotalTaxableAmounts",
                    new AddMoneyRule(out(DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED), in(PLI_TAXABLE_AMOUNT_GROUPED), in(SHIPPING.TAXABLE_AMOUNT_GROUPED)));
            // Combines every tax group: discounted items with shipping, PLI surcharges, bucket
            // surcharges, payment and gifting.
            addRule("addTotalGroupedTaxes",
                    new AddMoneyRule(out(TOTALS_TAX_GROUPED), in(DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED), in(SHIPPING.PLI_SURCHARGES_COSTS_TAX_GROUPED), in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED), in(PAYMENT.TAX_GROUPED), in(GIFTING.TAX_GROUPED)));
            // Combines every taxable-amount group from the same sources as the tax groups above.
            addRule("addTotalGroupedTaxableAmounts",
                    new AddMoneyRule(out(TOTALS_TAXABLE_AMOUNT_GROUPED), in(GIFTING.TAXABLE_AMOUNT_GROUPED), in(PAYMENT.TAXABLE_AMOUNT_GROUPED), in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED), in(SHIPPING.PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED), in(DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED)));
        }
    }

    // Holds the selectors the promotion engine writes. One PromotionCalculationRule fills them
    // from undiscounted Pli and Shipping inputs, and Pli, Shipping, Order and Total read the
    // results. Many of these fields are private yet read by sibling groups; for example, Pli reads
    // PLI_DISCOUNTS_ONORDERVALUE, and Shipping and Total read ORDER_DISCOUNTS_ONSHIPPING. Java
    // lets nested classes of one top-level class use each other's private members, so private here
    // only keeps them from code outside GrossBasedCalculation_V3.
    public static class Promotion extends LineItemCtnrCalculationRuleGroup {
        /**
         * Groupsets from which the ONITEM, ONORDERVALUE, ONGIFT, ONHIDDENGIFT and ONSHIPPING
         * groups below are derived with group(set, name), one group per discount kind.
         */
        public final CellSelector.GroupSet<ComputedDiscountItem> APPLIED_DISCOUNTS = groupset("APPLIED_DISCOUNTS_");
        public final CellSelector.GroupSet<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS = groupset("DYNAMIC_MESSAGE_DISCOUNTS_");
        /**
         * Shared by all ten action bundles in calculateItemDiscounts, so it collects discount
         * amounts of every kind.
         */
        public final CellSelector.Group<ComputedMoneyItem> APPLIED_DISCOUNT_AMOUNTS = group("APPLIED_DISCOUNT_AMOUNTS");
        public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONITEM = group(APPLIED_DISCOUNTS, "ONITEM");
        private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONITEM = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONITEM");
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONITEM = groupset("PLI_DISCOUNTS_ONITEM");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONITEM = groupset("PLI_SINGLE_DISCOUNTS_ONITEM");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM = groupset("PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM");
        private final CellSelector.GroupSet<ComputedPercentageItem> PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM = groupset("PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM");
        private final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM = groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM");
        public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONORDERVALUE = group(APPLIED_DISCOUNTS, "ONORDERVALUE");
        private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONORDERVALUE");
        private final CellSelector.GroupSet<ComputedMoneyItem> ORDER_VALUE_DISCOUNTS_ONORDERVALUE = groupset("ORDER_VALUE_DISCOUNTS_ONORDERVALUE");
        private final CellSelector.GroupSet<ComputedPercentageItem> ORDER_PERCENTAGES_ONORDERVALUE = groupset("ORDER_DISCOUNTED_PERCENTAGES_ONORDERVALUE");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONORDERVALUE = groupset("PLI_DISCOUNTS_ONORDERVALUE");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONORDERVALUE = groupset("PLI_SINGLE_DISCOUNTS_ONORDERVALUE");
        private final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE = groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE");
        public final CellSelector.GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONGIFT = groupset("BONUS_PRODUCTS_ONGIFT");
        public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONGIFT = group(APPLIED_DISCOUNTS, "ONGIFT");
        private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONGIFT");
        private final CellSelector.GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONGIFT = groupset("DISCOUNTED_ITEM_QUANTITIES_ONGIFT");
        private final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT = groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT");
        private final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONGIFT = groupset("SINGLE_ITEM_DISCOUNTS_ONGIFT");
        private final CellSelector.GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONGIFT = groupset("ITEM_DISCOUNTS_ONGIFT");
        public final CellSelector.GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONHIDDENGIFT = groupset("BONUS_PRODUCTS_ONHIDDENGIFT");
        public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONHIDDENGIFT = group(APPLIED_DISCOUNTS, "ONHIDDENGIFT");
        private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONHIDDENGIFT");
        /**
         * Order-value discount per line minus its distributed tax, written by
         * calculatePLIDiscountGrossAmountsOnOrder.
         */
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_NET_DISCOUNTS_ONORDERVALUE = groupset("PLI_NET_DISCOUNTS_ONORDERVALUE");
        private final CellSelector.GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT = groupset("DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT");
        private final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT = groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT");
        private final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT = groupset("SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT");
        private final CellSelector.GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONHIDDENGIFT = groupset("ITEM_DISCOUNTS_ONHIDDENGIFT");
        public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONSHIPPING = group(APPLIED_DISCOUNTS, "ONSHIPPING");
        private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONSHIPPING");
        private final CellSelector.GroupSet<ComputedMoneyItem> ORDER_DISCOUNTS_ONSHIPPING = groupset("ORDER_DISCOUNTS_ONSHIPPING");
        private final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_DISCOUNTS_ONSHIPPING = groupset("BUCKET_DISCOUNTS_ONSHIPPING");
        public final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONSHIPPING = groupset("PLI_DISCOUNTS_ONSHIPPING");
        private final CellSelector.GroupSet<ComputedPercentageItem> SHIPPING_PERCENTAGES_ONSHIPPING = groupset("SHIPPING_PERCENTAGES_ONSHIPPING");
        private final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING = groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONSHIPPING = groupset("PLI_SINGLE_DISCOUNTS_ONSHIPPING");
        private final CellSelector.GroupSet<ComputedMoneyItem> PLI_TARGET_PRICES_ONSHIPPING = groupset("PLI_TARGET_PRICES_ONSHIPPING");
        private final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_TARGET_PRICES_ONSHIPPING = groupset("BUCKET_TARGET_PRICES_ONSHIPPING");
        private final CellSelector.GroupSet<ComputedMoneyItem> ORDER_TARGET_PRICES_ONSHIPPING = groupset("ORDER_TARGET_PRICES_ONSHIPPING");
        /**
         * Net discount amounts from items, order and shipping, combined by
         * calculateAppliedDiscountsNet.
         */
        public final CellSelector.Group<ComputedMoneyItem> APPLIED_NET_DISCOUNT_AMOUNTS = group("APPLIED_NET_DISCOUNT_AMOUNTS");
        public final CellSelector.Group<ComputedMoneyItem> PLI_ORDER_PROMOTIONS_GROUPED = group("PLI_ORDER_PROMOTIONS_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED = group("PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED");
        /**
         * ComputedMoneyItem: Discounted single base prices after subtracting item and order discounts to the product line items<br>         
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS");
        /**
         * ComputedMoneyItem: Distributed per item the rest of the order discount on item prices without discounts
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS_REMAINDER = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS_REMAINDER");
        /**
         * ComputedMoneyItem: Discounted single base prices of the product line items<br>
         * Used to determine the discounted single base prices in {@link GrossBasedCalculation_V3#PLI}.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE");
        /**
         * ComputedMoneyItem: Remainder of the discounted single base prices per product line item<br>
         * Used to determine the gross prices and taxes in {@link GrossBasedCalculation_V3#PLI}.
         */
        public final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER");
        
        private Promotion(String groupPrefix) {
            super(groupPrefix);
        }

        @Override
        public void defineRules() {
            // Runs every promotion action in one rule. Each out-params bundle routes one action
            // kind's results, and bundles of the same area share their applied-discount and amount
            // groups. Every input is an undiscounted figure, which lets discounted prices, taxes
            // and shipping depend on this rule without any input depending back on them.
            addRule("calculateItemDiscounts", 
                    new PromotionCalculationRule(in(PLI.FILTERED_PLIS), in(PLI.GROSS_BASE_PRICES), in(PLI.SINGLE_BASE_PRICES),
                            in(PLI.SUBTOTALS_BASE_GROSS), in(SHIPPING.PLI_PRICES), in(SHIPPING.BUCKET_PRICES), in(SHIPPING.BUCKETS),
                            in(SHIPPING.TOTALS_GROSS), new ItemValueOffOutParams(out(APPLIED_DISCOUNTS_ONITEM), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                    out(PLI_SINGLE_DISCOUNTS_ONITEM), out(PLI_DISCOUNTS_ONITEM), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                            new ItemPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONITEM), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                    out(PLI_SINGLE_DISCOUNTS_ONITEM), out(PLI_DISCOUNTS_ONITEM), out(PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                            new ItemTargetPriceOutParams(out(APPLIED_DISCOUNTS_ONITEM), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                    out(PLI_SINGLE_DISCOUNTS_ONITEM), out(PLI_DISCOUNTS_ONITEM), out(PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                            new ShippingValueOffOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),
                                    out(ORDER_DISCOUNTS_ONSHIPPING), out(BUCKET_DISCOUNTS_ONSHIPPING), out(PLI_SINGLE_DISCOUNTS_ONSHIPPING), out(PLI_DISCOUNTS_ONSHIPPING), 
                                    out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                            new ShippingPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),
                                    out(ORDER_DISCOUNTS_ONSHIPPING), out(BUCKET_DISCOUNTS_ONSHIPPING), out(PLI_SINGLE_DISCOUNTS_ONSHIPPING), out(PLI_DISCOUNTS_ONSHIPPING), 
                                    out(SHIPPING_PERCENTAGES_ONSHIPPING), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                            new ShippingTargetPriceOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING), out(ORDER_DISCOUNTS_ONSHIPPING),
                                    out(ORDER_TARGET_PRICES_ONSHIPPING), out(BUCKET_DISCOUNTS_ONSHIPPING), out(BUCKET_TARGET_PRICES_ONSHIPPING), out(PLI_SINGLE_DISCOUNTS_ONSHIPPING), 
                                    out(PLI_TARGET_PRICES_ONSHIPPING), out(PLI_DISCOUNTS_ONSHIPPING), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                            new OrderPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONORDERVALUE), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),
                                    out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE), out(ORDER_PERCENTAGES_ONORDERVALUE), out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE), out(PLI_DISCOUNTS_ONORDERVALUE), 
                                    out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),
                            new OrderValueOffOutParams(out(APPLIED_DISCOUNTS_ONORDERVALUE), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),
                                    out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE), out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE), out(PLI_DISCOUNTS_ONORDERVALUE), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),
                            new FreeGiftOutParams(out(APPLIED_DISCOUNTS_ONGIFT), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT),
                                    out(SINGLE_ITEM_DISCOUNTS_ONGIFT), out(ITEM_DISCOUNTS_ONGIFT), out(DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT),
                                    out(BONUS_PRODUCTS_ONGIFT), out(DISCOUNTED_ITEM_QUANTITIES_ONGIFT)),
                            new HiddenGiftOutParams(out(APPLIED_DISCOUNTS_ONHIDDENGIFT), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT),
                                    out(SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT), out(ITEM_DISCOUNTS_ONHIDDENGIFT), out(DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT),
                                    out(BONUS_PRODUCTS_ONHIDDENGIFT), out(DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT)),
                            new SingleBasePricesOutParams(out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS),
                            		out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITH_ORDER_DISCOUNTS_REMAINDER), out(PLI_DISCOUNTED_SINGLE_BASE_PRICE), out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER))
            ));
            // Net discount amounts: item nets after remainder distribution, order nets per line,
            // and per-line shipping discount nets.
            addRule("calculateAppliedDiscountsNet",
                    new AddMoneyRule(out(APPLIED_NET_DISCOUNT_AMOUNTS), in(PLI.DISCOUNT_NET_SUMS), in(ORDER.DISCOUNT_NET_SUMS), in(SHIPPING.PLI_PRICES_DISCOUNT_NET)));
            // Per-line order-value discount minus the distributed order-discount tax from Pli.
            addRule("calculatePLIDiscountGrossAmountsOnOrder",
                    new SubtractMoneyRule(out(PLI_NET_DISCOUNTS_ONORDERVALUE), in(PLI_DISCOUNTS_ONORDERVALUE), in(PLI.DISCOUNT_TAXES_ONORDER)));
            // Order-value discounts and shipping discounts grouped by item rate.
            addRule("sumOrderPromotionTaxGroups", 
                    new CalculateTaxSumsPerRateRule(out(PLI_ORDER_PROMOTIONS_GROUPED), in(PLI.TAX_RATES), in(PLI_DISCOUNTS_ONORDERVALUE)));
            addRule("sumShippingPromotionTaxGroups", 
                    new CalculateTaxSumsPerRateRule(out(PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED), in(PLI.TAX_RATES), in(PLI_DISCOUNTS_ONSHIPPING)));
        }
    }

    // Payment instruments. This group splits the total without payment costs between open and
    // limited tenders, computes each tender's surcharge and its tax, and decides which instruments
    // to keep or delete. It writes the amounts back to the instruments and produces cost, tax,
    // net, surcharge and covered-amount totals plus rate groups. Total reads TOTALS_COST,
    // TOTALS_TAX, TOTALS_COVERED_LIMITED, TOTALS_COVERED_NET_LIMITED, TAX_GROUPED and
    // TAXABLE_AMOUNT_GROUPED.
    public static class Payment extends LineItemCtnrCalculationRuleGroup {
        /**
         * The V1 and PREBASEAMOUNT selectors are transient, so Java serialization of this group
         * skips them. Only rules in this class use them.
         */
        private final transient CellSelector.Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS_V1 = group("Open_PIIS_V1");
        private final transient CellSelector.Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS_V1 = group("Limited_PIIS_V1");
        public final CellSelector.Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS = group("Open_PIIS");
        public final CellSelector.Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS = group("Limited_PIIS");
        private final transient CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PREBASEAMOUNT = group("Open_PIIS_PreBaseAmount");
        private final transient CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PREBASEAMOUNT = group("Limited_PIIS_PreBaseAmount");
        public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_BASEAMOUNT = group("Open_PIIS_BaseAmount");
        public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_BASEAMOUNT = group("Limited_PIIS_BaseAmount");
        public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_COSTS = group("Open_PIIS_Cost");
        public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_NET_COSTS = group("Open_PIIS_NetCost");
        public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_NET_COSTS = group("Limited_PIIS_NetCost");
        public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_COSTS = group("Limited_PIIS_Cost");
        public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_TAXES = group("Open_PIIS_Taxes");
        private final CellSelector.Group<ComputedMoneyItem> RAW_OPEN_TAXES = group("RAW_OPEN_TAXES");
        public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_TAXES = group("Limited_PIIS_Taxes");
        private final CellSelector.Group<ComputedMoneyItem> RAW_LIMITED_TAXES = group("RAW_LIMITED_TAXES");
        public final CellSelector.Group<ComputedPercentageItem> OPEN_TENDER_PIIS_PAYMENT_RATES = group("Open_PIIS_Rates");
        private final CellSelector.Group<ComputedPercentageItem> OPEN_TENDER_TAX_INCLUDED_RATES = group("Open_PIIS_Included_Rates");
        public final CellSelector.Group<ComputedPercentageItem> LIMITED_TENDER_PIIS_PAYMENT_RATES = group("Limited_PIIS_Rates");
        private final CellSelector.Group<ComputedPercentageItem> LIMITED_TENDER_TAX_INCLUDED_RATES = group("Limited_PIIS_Included_Rates");
        public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_SURCHARGES = group("Open_PIIS_Surcharges");
        public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_SURCHARGES = group("Limited_PIIS_Surcharges");
        public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_TOTAL = group("Open_PIIS_Total");
        public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_TOTAL = group("Limited_PIIS_Total");
        public final CellSelector.Group<ComputedPaymentInstrumentItem> PIIS_TO_BE_DELETED = group("PIIS_To_Be_Deleted");
        public final CellSelector.Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_COST = cell(SUBTOTALS, "Cost");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET_COST = cell(SUBTOTALS, "NetCost");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = cell(SUBTOTALS, "Tax");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_SURCHARGES = cell(SUBTOTALS, "Surcharges");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_COVERED_LIMITED = cell(SUBTOTALS, "Covered_Limited");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_COVERED_NET_LIMITED = cell(SUBTOTALS, "Covered_Net_Limited");
        public final CellSelector.Cell<ComputedMoneyItem> TOTALS_COVERED = cell(SUBTOTALS, "Covered");
        public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_TAX_GROUPED = group("LIMITED_TENDER_TAX_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_TAX_GROUPED = group("OPEN_TENDER_TAX_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED = group("LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED");
        public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_TAXABLE_AMOUNT_GROUPED = group("OPEN_TENDER_TAXABLE_AMOUNT_GROUPED");

        private Payment(String groupPrefix) {
            super(groupPrefix);
        }

        @Override
        public void defineRules() {
            // Splits the gross total without payment surcharges between open and limited tenders.
            // It must read the total without payment costs, because the total with them depends on
            // this group's output.
            addRule("distributePaymentAmount",
                    new DistributeBasketTotalAmountRule(out(OPEN_TENDER_PIIS_V1), out(LIMITED_TENDER_PIIS_V1), 
                    		out(OPEN_TENDER_PIIS_PREBASEAMOUNT), out(LIMITED_TENDER_PIIS_PREBASEAMOUNT), in(TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES)));
            // Built from the filtered lines and their undiscounted line gross, and passed to
            // CalculatePaymentSurchargesRule to determine payment tax rates.
            PaymentTaxRateDeterminationStrategy paymentTaxRateDeterminationStrategy = new PaymentTaxRateHighestAmountStrategy(in(PLI.FILTERED_PLIS), in(PLI.GROSS_BASE_PRICES));
            // Produces base amounts, surcharge costs and tax rates for open and limited tenders
            // from the V1 instruments and their pre-base amounts.
            addRule("calculatePaymentAmounts",
                    new CalculatePaymentSurchargesRule(out(OPEN_TENDER_PIIS_BASEAMOUNT), out(LIMITED_TENDER_PIIS_BASEAMOUNT), out(OPEN_TENDER_PIIS_PAYMENT_COSTS), out(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                    		out(OPEN_TENDER_PIIS_PAYMENT_RATES), out(LIMITED_TENDER_PIIS_PAYMENT_RATES), 
                    		in(OPEN_TENDER_PIIS_PREBASEAMOUNT), in(LIMITED_TENDER_PIIS_PREBASEAMOUNT), in(OPEN_TENDER_PIIS_V1), in(LIMITED_TENDER_PIIS_V1), paymentTaxRateDeterminationStrategy));
            // For each tender kind, derives the included rate, extracts the raw tax from the
            // surcharge cost and rounds it. For example, a 1.00 surcharge at a 16 percent share
            // gives 0.16.
            addRule("determineInlcudedLimitedTaxRates",
                    new DetermineIncludedTaxRatesRule(out(LIMITED_TENDER_TAX_INCLUDED_RATES), in(LIMITED_TENDER_PIIS_PAYMENT_RATES)));
            addRule("calculateRawTaxesLimited",
                    new MultiplyMoneyWithPercentageRule(out(RAW_LIMITED_TAXES), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS), in(LIMITED_TENDER_TAX_INCLUDED_RATES)));
            addRule("roundLimitedTaxes",
                    new RoundMoneyRule(out(LIMITED_TENDER_PIIS_PAYMENT_TAXES), in(RAW_LIMITED_TAXES)));
            addRule("determineInlcudedOpenTaxRates",
                    new DetermineIncludedTaxRatesRule(out(OPEN_TENDER_TAX_INCLUDED_RATES), in(OPEN_TENDER_PIIS_PAYMENT_RATES)));
            addRule("calculateRawTaxesOpen",
                    new MultiplyMoneyWithPercentageRule(out(RAW_OPEN_TAXES), in(OPEN_TENDER_PIIS_PAYMENT_COSTS), in(OPEN_TENDER_TAX_INCLUDED_RATES)));
            addRule("roundOpenTaxes",
                    new RoundMoneyRule(out(OPEN_TENDER_PIIS_PAYMENT_TAXES), in(RAW_OPEN_TAXES)));
            // Gross calculation type. It writes the final open and limited instruments and the
            // instruments to delete, which deleteUnusedPiis consumes.
            addRule("distributePaymentCosts", // tax: distribution to payment instrument items
                    new DistributePaymentCostsRule(DistributePaymentCostsRule.CalculationType.GROSS, out(PIIS_TO_BE_DELETED), out(OPEN_TENDER_PIIS), out(LIMITED_TENDER_PIIS), 
                    		in(OPEN_TENDER_PIIS_PAYMENT_TAXES), in(LIMITED_TENDER_PIIS_PAYMENT_TAXES), in(OPEN_TENDER_PIIS_PAYMENT_COSTS), 
                    		in(LIMITED_TENDER_PIIS_PAYMENT_COSTS), in(OPEN_TENDER_PIIS_PREBASEAMOUNT), in(LIMITED_TENDER_PIIS_PREBASEAMOUNT), 
                    		in(OPEN_TENDER_PIIS_V1), in(LIMITED_TENDER_PIIS_V1)));
            // Sum of open and limited surcharge costs. Total adds it to the gross total.
            addRule("calculatePaymentTotalCost", 
                    new AddMoneyRule(out(TOTALS_COST), in(OPEN_TENDER_PIIS_PAYMENT_COSTS), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));
            addRule("calculatePaymentTotalTax", 
                    new AddMoneyRule(out(TOTALS_TAX), in(OPEN_TENDER_PIIS_PAYMENT_TAXES), in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));
            // For example, 1.00 cost minus 0.16 tax gives 0.84 net.
            addRule("calculatePaymentTotalNet", 
                    new SubtractMoneyRule(out(TOTALS_NET_COST), in(TOTALS_COST), in(TOTALS_TAX)));
            addRule("calculatePaymentOpenTenderNetCosts", 
                    new SubtractMoneyRule(out(OPEN_TENDER_PIIS_PAYMENT_NET_COSTS), in(OPEN_TENDER_PIIS_PAYMENT_COSTS), in(OPEN_TENDER_PIIS_PAYMENT_TAXES)));
            addRule("calculatePaymentLimitedTenderNetCosts", 
                    new SubtractMoneyRule(out(LIMITED_TENDER_PIIS_PAYMENT_NET_COSTS), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS), in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));
            // Payment taxes grouped by tender rate, for open and limited tenders separately, then
            // combined into TAX_GROUPED.
            addRule("sumLimitedTaxGroups",
                    new CalculateTaxSumsPerRateRule(out(LIMITED_TENDER_TAX_GROUPED), in(LIMITED_TENDER_PIIS_PAYMENT_RATES), in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));
            addRule("sumOpenTaxGroups", 
                    new CalculateTaxSumsPerRateRule(out(OPEN_TENDER_TAX_GROUPED), in(OPEN_TENDER_PIIS_PAYMENT_RATES), in(OPEN_TENDER_PIIS_PAYMENT_TAXES)));
            addRule("sumTaxGroups",
                    new AddMoneyRule(out(TAX_GROUPED), in(LIMITED_TENDER_TAX_GROUPED), in(OPEN_TENDER_TAX_GROUPED)));
            // Taxable amounts per rate, built from the surcharge costs.
            addRule("sumLimitedTaxableAmountGroups",
                    new CalculateTaxSumsPerRateRule(out(LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED), in(LIMITED_TENDER_PIIS_PAYMENT_RATES), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));
            addRule("sumOpenTaxableAmountGroups", 
                    new CalculateTaxSumsPerRateRule(out(OPEN_TENDER_TAXABLE_AMOUNT_GROUPED), in(OPEN_TENDER_PIIS_PAYMENT_RATES), in(OPEN_TENDER_PIIS_PAYMENT_COSTS)));
            addRule("sumTaxableAmountGroups",
                    new AddMoneyRule(out(TAXABLE_AMOUNT_GROUPED), in(LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED), in(OPEN_TENDER_TAXABLE_AMOUNT_GROUPED)));
            addRule("calculateOpenPaymentSurcharges", 
                    new AddMoneyRule(out(OPEN_TENDER_PIIS_SURCHARGES), in(OPEN_TENDER_PIIS_PAYMENT_COSTS)));
            addRule("calculateLimitedPaymentSurcharges",
                    new AddMoneyRule(out(LIMITED_TENDER_PIIS_SURCHARGES), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));
            // Copies TOTALS_COST into the surcharge cell.
            addRule("calculatePaymentTotalSurcharges", // Total Costs should have been determined by now
                    new AddMoneyRule(out(TOTALS_SURCHARGES), in(TOTALS_COST)));
            // Base amount plus surcharge per tender. For example, 60.00 plus 1.00 gives 61.00 on
            // an open tender.
            addRule("calculateOpenPaymentTotals", 
                    new AddMoneyRule(out(OPEN_TENDER_PIIS_TOTAL), in(OPEN_TENDER_PIIS_BASEAMOUNT), in(OPEN_TENDER_PIIS_SURCHARGES)));
            addRule("calculateLimitedPaymentTotals", 
                    new AddMoneyRule(out(LIMITED_TENDER_PIIS_TOTAL), in(LIMITED_TENDER_PIIS_BASEAMOUNT), in(LIMITED_TENDER_PIIS_SURCHARGES)));
            // Amount covered by all tenders.
            addRule("calculateAllPaymentTotals", 
                    new AddMoneyRule(out(TOTALS_COVERED), in(OPEN_TENDER_PIIS_TOTAL), in(LIMITED_TENDER_PIIS_TOTAL)));
            addRule("calculateLimitedPaymentTotalsCell",
                    new AddMoneyRule(out(TOTALS_COVERED_LIMITED), in(LIMITED_TENDER_PIIS_TOTAL)));
            addRule("calculateLimitedNetPaymentTotalsCell",
                    new AddMoneyRule(out(TOTALS_COVERED_NET_LIMITED), in(LIMITED_TENDER_PIIS_TOTAL)));
            // Writes each tender's total back to its instrument. It takes only inputs, so no rule
            // reads its effect as a cell.
            addRule("copyAmountForPaymentLimited",
                    new CopyMoneyAmountToPII(in(LIMITED_TENDER_PIIS), in(LIMITED_TENDER_PIIS_TOTAL)));
            addRule("copyAmountForPaymentOpen",
                    new CopyMoneyAmountToPII(in(OPEN_TENDER_PIIS), in(OPEN_TENDER_PIIS_TOTAL)));
            // Removes the instruments that distributePaymentCosts placed in PIIS_TO_BE_DELETED.
            addRule("deleteUnusedPiis", // delete obsolete PIIs
                    new DeleteObsoletePIIs(in(PIIS_TO_BE_DELETED)));
        }
    }

    // Creates the root lines first, then adds each group's rules. Cross-group dependencies, such
    // as Pli reading Promotion output and Payment reading Total, run both ways, so the sequence of
    // these calls does not follow the order in which values become available.
    @Override
    protected void defineRules() {
        // The only writer of PLI.ROOT_PLIS; every per-item group depends on it.
        addRule("initalizeRootPlis", new CreateInitialProductItemsRule(out(PLI.ROOT_PLIS), 0));
        addRules(PLI);
        addRules(WARRANTY);
        addRules(CONFIGURATION);
        addRules(GIFTING);
        addRules(SHIPPING);
        addRules(ORDER);
        addRules(PAYMENT);
        addRules(PROMOTION);
        addRules(TOTAL);
    }
}
