/*
 * Declares a calculation for a basket or order as named rules over spreadsheet-like groups and
 * cells. Each rule lists the cells it reads with in(...) and the cells it writes with out(...);
 * the rule classes do the arithmetic, and tax cells are derived from gross price cells. Nine rule
 * groups are held as static singletons, and each wires its rules in defineRules, reading other
 * groups' cells through those singletons. Root product lines feed product prices and taxes, then
 * promotions, shipping and the order-value discount; payment costs are computed on a total without
 * payment surcharges, and the final totals add them back.
 */
package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleGroup;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateSingleProductBasePricesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateTaxSumsPerRateRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopyMoneyValueIntoNativeAttributeRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopySingleBasePricesToPlis;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateChildProductItemsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateInitialProductItemsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineIncludedTaxRatesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemTaxRatesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemsWithPriceRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.TaxationGrossRuleGroup;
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
import com.cyrinor.component.foundation.capi.spreadsheet.rules.CalculateMoneyRateRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.ComputeQuantityRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.DummyRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.MultiplyMoneyWithPercentageRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.MultiplyMoneyWithQuantityRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.RoundMoneyRule;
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
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationParameters;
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
import com.cyrinor.component.warranty.capi.orderprocess.calculation.rules.CreateWarrantyPricesRuleGross;

/**
 * The nested group classes have private constructors and are created once each in the static
 * fields below, so a field such as PLI.ROOT_PLIS names one cell for the whole set. Private members
 * of one nested group are still visible to the others inside this class. That is how Order,
 * Shipping, Pli and Total read private Promotion and Order cells; private hides them only from
 * code outside this class.
 */
public class GrossBasedCalculation_V2 extends LineItemCtnrCalculationRuleSet
{
    /**
     * Must stay the first static group. The field initializers of Gifting, Warranty and
     * Configuration read PLI.ROOT_PLIS and PLI.SUBTOTALS while their statics are being built, and
     * Java runs static initializers in textual order. Moving PLI below them would make those reads
     * see null and throw a NullPointerException during class initialization.
     */
    public static final Pli PLI = new Pli("pli");

    /**
     * Total reads the gifting gross total, per-item taxes, tax groups and taxable-amount groups
     * directly from here, so gifting bypasses Pli's product subtotals.
     */
    public static final Gifting GIFTING = new Gifting("gifting");

    /**
     * Its field initializers use only its own fields, so its place among these statics is free.
     * Promotion reads its undiscounted line and bucket prices, its buckets and its gross total,
     * and Total reads its discount, tax and surcharge cells.
     */
    public static final Shipping SHIPPING = new Shipping("shipping");

    /**
     * Total reads ORDER.VALUE_GROSS, VALUE_TAX, the discount cells and the private
     * VALUE_DISCOUNT_RATE from here.
     */
    public static final Order ORDER = new Order("order");

    /**
     * Payment reads TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES, and Total reads Payment's cost,
     * tax and covered totals. The two groups therefore depend on each other at group level, while
     * no single cell depends on itself through them.
     */
    public static final Payment PAYMENT = new Payment("payment");

    /**
     * Its defineRules also writes the grand gross, net and tax values into native attributes
     * through CopyMoneyValueIntoNativeAttributeRule.
     */
    public static final Total TOTAL = new Total("total");

    /**
     * Must be created after PLI, because its field initializers read PLI.ROOT_PLIS and
     * PLI.SUBTOTALS. Pli in turn reads WARRANTY cells, but only inside defineRules and not during
     * construction.
     */
    public static final Warranty WARRANTY = new Warranty("warranty");

    /**
     * Promotion results flow back into Pli (item and order discounts), Shipping (shipping
     * discounts), Order and Total. Its main rule reads only PLI and SHIPPING cells that do not
     * depend on those results.
     */
    public static final Promotion PROMOTION = new Promotion("promotion");

    /**
     * Created with the name 'productConfiguration', while each other group is named after its
     * field in lower case. Like Gifting and Warranty, it reads PLI cells while it is being
     * constructed.
     */
    public static final Configuration CONFIGURATION = new Configuration("productConfiguration");

    /**
     * Builds child lines for the 'GiftWrapService' and 'GiftMessageService' services and prices
     * them on their own path: single price, filter, quantity, rounded base price, a discount step
     * filled by a DummyRule, gross, and taxes from its own TaxationGrossRuleGroup. No rule here
     * reads a Promotion cell, and Pli reads none of these totals. Gift amounts therefore reach the
     * grand total only through the Total rules that name GIFTING cells.
     */
    public static class Gifting extends LineItemCtnrCalculationRuleGroup
    {
        /**
         * Child lines written by initalizePlis. It is private, and readers outside this class get
         * FILTERED_PLIS instead.
         */
        private final SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = subGroup(PLI.ROOT_PLIS, "PLIS");

        /**
         * The subset of PLIS kept by filterPlis on the basis of the single prices. Quantities, and
         * everything derived from them, are computed from this set rather than from PLIS.
         */
        public final SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = subGroup(PLI.ROOT_PLIS,
                        "FILTERED_PLIS");

        private final SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANTITIES = subGroup(PLI.ROOT_PLIS,
                        "PLI_QUANTITIES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_BASE_PRICES = subGroup(PLI.ROOT_PLIS,
                        "PLI_BASE_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = subGroup(PLI.ROOT_PLIS,
                        "PLI_GROSS_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_NET_PRICES");

        /**
         * Private and read only by roundPrices; the rest of the group uses the rounded
         * PLI_BASE_PRICES.
         */
        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = subGroup(PLI.ROOT_PLIS,
                        "PLI_SINGLE_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_NET_PRICES = subGroup(PLI.ROOT_PLIS,
                        "PLI_SINGLE_NET_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_TAXES");

        /**
         * Raw single-unit tax before rounding. It is written from PLI_SINGLE_PRICES and the
         * taxation group's included rates, then rounded into PLI_SINGLE_TAXES.
         */
        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_RAW_TAXES = subGroup(PLI.ROOT_PLIS,
                        "PLI_SINGLE_RAW_TAXES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_TAXES = subGroup(PLI.ROOT_PLIS,
                        "PLI_SINGLE_TAXES");

        /**
         * The only gifting cell declared under PLIS rather than PLI.ROOT_PLIS. The DummyRule in
         * calculateDiscounts fills it, and calculateDiscountOnItem sums it into PLI_DISCOUNT_SUMS.
         */
        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_DISCOUNTS_ONITEM = subGroup(PLIS, "PLI_DISCOUNTS_ONITEM");

        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_DISCOUNT_SUMS = subGroup(PLI.ROOT_PLIS,
                        "PLI_DISCOUNT_SUMS");

        /**
         * Gifting totals are cells of PLI.SUBTOTALS, next to Pli's own cells. Each cell name in
         * that group is distinct across Pli, Gifting, Warranty and Configuration, and the
         * TOTALS_GIFTING_ prefix keeps these apart from Pli's 'Gross', 'Net' and 'Tax'.
         */
        public final Cell<ComputedMoneyItem> TOTALS_GROSS = cell(PLI.SUBTOTALS, "TOTALS_GIFTING_GROSS");

        public final Cell<ComputedMoneyItem> TOTALS_NET = cell(PLI.SUBTOTALS, "TOTALS_GIFTING_NET");

        /**
         * Private and read only by calculateTotalNet. Total reads the per-item GIFTING.PLI_TAXES
         * instead of this cell.
         */
        private final Cell<ComputedMoneyItem> TOTALS_TAX = cell(PLI.SUBTOTALS, "TOTALS_GIFTING_TAX");

        /**
         * Taxes summed per rate by sumTaxGroupsGifting; Total adds this group into its
         * TOTALS_TAX_GROUPED.
         */
        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");

        /**
         * The rates come out of the TaxationGrossRuleGroup, not PLI.TAX_RATES, so gift lines are
         * grouped by their own rates and not by their root lines' rates.
         */
        public final SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES = subGroup(PLI.ROOT_PLIS, "PLI_TAX_RATES");

        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        private Gifting(String groupName)
        {
            super(groupName);
        }

        @Override
        protected void defineRules()
        {
            // Creates child lines under the root lines for the two named services. Every later
            // gifting rule starts from PLIS or from cells derived from it.
            addRule("initalizePlis",new CreateChildProductItemsRule(out(PLIS), in(PLI.ROOT_PLIS), new String[]
                            { "GiftWrapService", "GiftMessageService" }));

            // The same rule class that Pli applies to PLI.ROOT_PLIS, here applied to the gift
            // children with the same false flag.
            addRule("calculateSinglePrice", new CalculateSingleProductBasePricesRule(out(PLI_SINGLE_PRICES), in(PLIS), false));

            // Reads PLI_SINGLE_TAXES, which roundSingleTaxes writes further down in this method.
            // The registration order here is therefore not the order in which the values are
            // derived.
            addRule("calculateSingleNetPrice", new SubtractMoneyRule(out(PLI_SINGLE_NET_PRICES), in(PLI_SINGLE_PRICES),
                            in(PLI_SINGLE_TAXES)));

            // Filters PLIS by their single prices; the quantity rule and everything after it then
            // work on FILTERED_PLIS.
            addRule("filterPlis", new DetermineProductItemsWithPriceRule(out(FILTERED_PLIS), in(PLI_SINGLE_PRICES), in(PLIS)));

            // Takes both the root lines and the filtered gift lines as inputs.
            addRule("calculateQuantities", new ComputeQuantityRule(out(PLI_QUANTITIES), in(PLI.ROOT_PLIS), in(FILTERED_PLIS)));

            addRule("calculatePrices", new MultiplyMoneyWithQuantityRule(out(PLI_RAW_PRICES), in(PLI_SINGLE_PRICES), in(PLI_QUANTITIES)));

            // Rounding is applied after the multiplication by quantity. PLI_SINGLE_PRICES itself
            // never passes through a rounding rule in this group.
            addRule("roundPrices", new RoundMoneyRule(out(PLI_BASE_PRICES), in(PLI_RAW_PRICES)));

            // A DummyRule fills the on-item discounts from the base prices. Gifting has no link to
            // PROMOTION, so this rule is the only writer of PLI_DISCOUNTS_ONITEM.
            addRule("calculateDiscounts",
                            new DummyRule(out(PLI_DISCOUNTS_ONITEM), in(PLI_BASE_PRICES)));

            addRule("calculateDiscountOnItem", new AddMoneyRule(out(PLI_DISCOUNT_SUMS), in(PLI_DISCOUNTS_ONITEM)));

            // Gross combines the base price and the discount sum with an add rule, the same
            // pattern Pli uses for GROSS_BASE_PRICES and DISCOUNT_SUMS.
            addRule("calculateGrossPrices", new AddMoneyRule(out(PLI_GROSS_PRICES), in(PLI_BASE_PRICES), in(PLI_DISCOUNT_SUMS)));

            // Net needs PLI_TAXES from the taxation group registered just below, and that group
            // reads PLI_GROSS_PRICES. Gross prices must therefore not come to depend on net prices
            // or taxes.
            addRule("calculateNetPrices", new SubtractMoneyRule(out(PLI_NET_PRICES), in(PLI_GROSS_PRICES), in(PLI_TAXES)));

            // Kept in a local variable because the single-tax rule below needs its
            // getPliTaxIncludedRates() output, which has no field in this class. The group reads
            // the gift lines and their gross prices, writes PLI_TAXES and PLI_TAX_RATES, and also
            // receives PLI.ROOT_PLIS.
            TaxationGrossRuleGroup taxationGrossRuleGroup = new TaxationGrossRuleGroup(out(PLI_TAXES), out(PLI_TAX_RATES),
                            in(PLIS), in(PLI_GROSS_PRICES), PLI.ROOT_PLIS);

            addRules("calculateTaxes", taxationGrossRuleGroup);

            // Single-unit taxes use the same included rates as the line taxes. Both come from the
            // gift lines' own rates, not from PLI.TAX_INCLUDED_RATES, which Warranty uses.
            addRule("calculateGiftingSingleTaxes", new MultiplyMoneyWithPercentageRule(out(PLI_SINGLE_RAW_TAXES), in(PLI_SINGLE_PRICES),
                            in(taxationGrossRuleGroup.getPliTaxIncludedRates())));

            addRule("roundSingleTaxes", new RoundMoneyRule(out(PLI_SINGLE_TAXES), in(PLI_SINGLE_RAW_TAXES)));

            addRule("calculateTotalGross", new AddMoneyRule(out(TOTALS_GROSS), in(PLI_GROSS_PRICES)));

            addRule("calculateTotalTax", new AddMoneyRule(out(TOTALS_TAX), in(PLI_TAXES)));

            addRule("sumTaxGroupsGifting", new CalculateTaxSumsPerRateRule(out(TAX_GROUPED), in(PLI_TAX_RATES), in(PLI_TAXES)));

            // Derived from the TOTALS_GROSS and TOTALS_TAX cells by a subtract rule, not by
            // summing PLI_NET_PRICES.
            addRule("calculateTotalNet", new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_TAX)));

            // Groups taxable amounts per rate from the net line prices; Total adds this group into
            // TOTALS_TAXABLE_AMOUNT_GROUPED.
            addRule("sumTaxableAmountGroupsGifting",
                            new CalculateTaxSumsPerRateRule(out(TAXABLE_AMOUNT_GROUPED), in(PLI_TAX_RATES), in(PLI_NET_PRICES)));
        }
    }

    /**
     * Prices 'WarrantyService' child lines of the root lines: single price from
     * CreateWarrantyPricesRuleGross, then filter, quantity and rounded gross, with no discount
     * step. It determines no tax rates of its own and taxes its lines with PLI.TAX_RATES and
     * PLI.TAX_INCLUDED_RATES. Pli folds its gross total, per-line taxes, tax groups and
     * taxable-amount groups into the product subtotals, so warranty amounts reach the order totals
     * through Pli and not through Total directly.
     */
    public static class Warranty extends LineItemCtnrCalculationRuleGroup
    {
        private final SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = subGroup(PLI.ROOT_PLIS, "PLIS");

        public final SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = subGroup(PLI.ROOT_PLIS,
                        "FILTERED_PLIS");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_NET_PRICES = subGroup(PLI.ROOT_PLIS,
                        "PLI_SINGLE_NET_PRICES");

        private final SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANITY = subGroup(PLI.ROOT_PLIS, "PLI_QUANTITY");

        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_RAW_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_GROSS_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_NET_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_RAW_TAXES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_RAW_TAXES = subGroup(PLI.ROOT_PLIS,
                        "PLI_SINGLE_RAW_TAXES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_TAXES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_TAXES");

        /**
         * Read by Pli's calculateProductItemGrossTotal, which adds it into PLI.SUBTOTALS_GROSS.
         */
        public final Cell<ComputedMoneyItem> TOTALS_GROSS = cell(PLI.SUBTOTALS, "TOTALS_WARRANTY_GROSS");

        public final Cell<ComputedMoneyItem> TOTALS_NET = cell(PLI.SUBTOTALS, "TOTALS_WARRANTY_NET");

        /**
         * Public, unlike the gifting tax total. Pli reads the per-line WARRANTY.PLI_TAXES rather
         * than this cell.
         */
        public final Cell<ComputedMoneyItem> TOTALS_TAX = cell(PLI.SUBTOTALS, "TOTALS_WARRANTY_TAX");

        /**
         * Added into PLI.TAX_GROUPED by Pli's sumTaxGroups.
         */
        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");

        /**
         * Added into PLI.TAXABLE_AMOUNT_GROUPED by Pli's sumTaxableAmountGroups.
         */
        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        // Warranty, gross

        private Warranty(String groupPrefix)
        {
            super(groupPrefix);
        }

        /**
         * Declared public, while Gifting and Configuration keep it protected; Java allows the
         * wider modifier on an override.
         */
        @Override
        public void defineRules()
        {
            // The same child-creation rule as gifting with a different service name. The warranty
            // price rule and the filter both start from PLIS.
            addRule("initalizeWarrantyPlis", new CreateChildProductItemsRule(out(PLIS), in(PLI.ROOT_PLIS),
                            new String[] { "WarrantyService" }));

            addRule("calculateWarrantySinglePrice", new CreateWarrantyPricesRuleGross(out(PLI_SINGLE_PRICES), in(PLIS)));

            addRule("filterWarrantyPlis", new DetermineProductItemsWithPriceRule(out(FILTERED_PLIS), in(PLI_SINGLE_PRICES), in(PLIS)));

            addRule("calculateWarrantyQuantity", new ComputeQuantityRule(out(PLI_QUANITY), in(PLI.ROOT_PLIS), in(FILTERED_PLIS)));

            addRule("calculateWarrantyRaw", new MultiplyMoneyWithQuantityRule(out(PLI_RAW_PRICES), in(PLI_SINGLE_PRICES), in(PLI_QUANITY)));

            // Gross prices are the rounded extended prices with no discount added, unlike Pli and
            // Gifting, whose gross prices add a discount sum.
            addRule("calculateWarrantyGross", new RoundMoneyRule(out(PLI_GROSS_PRICES), in(PLI_RAW_PRICES)));

            addRule("calculateTotalWarrantyGross", new AddMoneyRule(out(TOTALS_GROSS), in(PLI_GROSS_PRICES)));

            // Reads PLI_TAXES, which calculateWarrantyTaxes writes below; the order of the addRule
            // calls here does not match the data order.
            addRule("calculateTotalWarrantyTax", new AddMoneyRule(out(TOTALS_TAX), in(PLI_TAXES)));

            // Warranty lines are taxed with PLI.TAX_INCLUDED_RATES. Pli derives those from the
            // rates it determines over PLI.FILTERED_PLIS, not over the warranty lines.
            addRule("calculateRawWarrantyTaxes", new MultiplyMoneyWithPercentageRule(out(PLI_RAW_TAXES), in(PLI_GROSS_PRICES),
                            in(PLI.TAX_INCLUDED_RATES)));

            addRule("calculateSingleRawWarrantyTaxes", new MultiplyMoneyWithPercentageRule(out(PLI_SINGLE_RAW_TAXES), in(PLI_SINGLE_PRICES),
                            in(PLI.TAX_INCLUDED_RATES)));

            // Line taxes and single-unit taxes come from separate raw values and separate rounding
            // rules; neither is derived from the other.
            addRule("calculateWarrantyTaxes", new RoundMoneyRule(out(PLI_TAXES), in(PLI_RAW_TAXES)));

            addRule("calculateSingleWarrantyTaxes", new RoundMoneyRule(out(PLI_SINGLE_TAXES), in(PLI_SINGLE_RAW_TAXES)));

            // Groups warranty taxes by PLI.TAX_RATES, the product lines' rates.
            addRule("sumTaxGroupsWarranty", new CalculateTaxSumsPerRateRule(out(TAX_GROUPED), in(PLI.TAX_RATES), in(PLI_TAXES)));

            addRule("calculateWarrantyNetPrices", new SubtractMoneyRule(out(PLI_NET_PRICES), in(PLI_GROSS_PRICES), in(PLI_TAXES)));

            addRule("calculateWarrantySingleNetPrices", new SubtractMoneyRule(out(PLI_SINGLE_NET_PRICES), in(PLI_SINGLE_PRICES),
                            in(PLI_SINGLE_TAXES)));

            // Derived from the two total cells by a subtract rule, not by summing PLI_NET_PRICES.
            addRule("calculateWarrantyTotalNet", new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_TAX)));

            addRule("sumTaxableAmountsGroupsWarranty",
                            new CalculateTaxSumsPerRateRule(out(TAXABLE_AMOUNT_GROUPED), in(PLI.TAX_RATES), in(PLI_NET_PRICES)));
        }
    }

    /**
     * Declares cells for configuration lines under PLI.ROOT_PLIS and a gross total in
     * PLI.SUBTOTALS, but its defineRules registers no rule. No rule in this set writes or reads
     * these cells.
     */
    public static class Configuration extends LineItemCtnrCalculationRuleGroup
    {
        private final SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = subGroup(PLI.ROOT_PLIS, "PLIS");

        public final SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = subGroup(PLI.ROOT_PLIS,
                        "FILTERED_PLIS");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_PRICES");

        private final SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANITY = subGroup(PLI.ROOT_PLIS, "PLI_QUANTITY");

        private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_RAW_PRICES");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = subGroup(PLI.ROOT_PLIS, "PLI_GROSS_PRICES");

        public final Cell<ComputedMoneyItem> TOTALS_GROSS = cell(PLI.SUBTOTALS, "TOTALS_CONFIGURATION_GROSS");

        public final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = subGroup(PLI.ROOT_PLIS, "PLI_TAXES");

        public final SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES = subGroup(PLI.ROOT_PLIS, "PLI_TAX_RATES");

        private Configuration(String groupPrefix)
        {
            super(groupPrefix);
        }

        @Override
        protected void defineRules()
        {
            
        }
    }

    /**
     * Computes shipping per product line and per bucket. Buckets are formed from
     * PLI.FILTERED_PLIS. A charge rule prices lines and buckets from the undiscounted item gross,
     * and an extra-charge rule derives overrides and surcharges from the discounted item gross.
     * Shipping discounts come from PROMOTION, and taxes use the product lines' rates in an
     * undiscounted and a discounted variant. Bucket surcharges are distributed onto lines, taxed
     * per line with the line rates, then summed back per bucket.
     */
    public static class Shipping extends LineItemCtnrCalculationRuleGroup
    {

        /**
         * Bucket rows built from the filtered product lines. The charge, extra-charge, bucket-tax
         * and distribution rules read them, and so does Promotion.
         */
        public final Group<ComputedShippingBucketItem> BUCKETS = group("BUCKETS");

        /**
         * Written together with PLI_PRICES by the charge rule. The net bucket prices subtract
         * BUCKET_TAXES, which come from the undiscounted line taxes.
         */
        public final Group<ComputedMoneyItem> BUCKET_PRICES = group("BUCKET_PRICES");

        public final Group<ComputedMoneyItem> BUCKET_TAXES = group("BUCKET_TAXES");

        public final Group<ComputedMoneyItem> BUCKET_NET_PRICES = group("BUCKET_NET_PRICES");

        /**
         * Undiscounted shipping charge per line. It is the base for the gross total, both tax
         * variants, the discounted charge and Promotion's shipping inputs.
         */
        public final Group<ComputedMoneyItem> PLI_PRICES = group("PLI_PRICES");

        /**
         * Filled from the same input as TOTALS_GROSS, but kept as a group rather than a single
         * cell.
         */
        public final Group<ComputedMoneyItem> PLI_TOTALS = group("PLI_TOTALS");

        /**
         * PLI_PRICES combined with PLI_PRICES_DISCOUNT. It is the base for the discounted taxes
         * and the discounted taxable amounts.
         */
        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_PRICES = group("DISCOUNTED_PLI_PRICES");

        /**
         * Protected, the only field of this class that is neither public nor private. It is filled
         * from PROMOTION.PLI_DISCOUNTS_ONSHIPPING.
         */
        protected final Group<ComputedMoneyItem> PLI_PRICES_DISCOUNT = group("PLI_PRICES_DISCOUNT");

        public final GroupSet<ComputedMoneyItem> PLI_PRICES_DISCOUNT_NET = groupset("PLI_PRICES_DISCOUNT_NET");

        private final GroupSet<ComputedMoneyItem> PLI_DISCOUNT_RAW_TAXES = groupset("PLI_DISCOUNT_RAW_TAXES");

        public final GroupSet<ComputedMoneyItem> PLI_DISCOUNT_TAXES = groupset("PLI_DISCOUNT_TAXES");

        /**
         * The group name 'RAW_PLI_TAXES' differs from the field name; it holds the unrounded taxes
         * of the discounted line charges.
         */
        private final Group<ComputedMoneyItem> RAW_TAXES = group("RAW_PLI_TAXES");

        private final Group<ComputedMoneyItem> UNDISCOUNTED_PLI_RAW_TAXES = group("UNDISCOUNTED_PLI_RAW_TAXES");

        public final Group<ComputedMoneyItem> TAXES = group("TAXES");

        public final Group<ComputedMoneyItem> UNDISCOUNTED_PLI_TAXES = group("UNDISCOUNTED_PLI_TAXES");

        public final Group<ComputedMoneyItem> PLI_TOTAL_SURCHARGE_COSTS = group("PLI_TOTAL_SURCHARGE_COSTS");

        public final Group<ComputedMoneyItem> PLI_TOTAL_SURCHARGE_COSTS_NET = group("PLI_TOTAL_SURCHARGE_COSTS_NET");

        /**
         * Shipping's own SUBTOTALS group. Its cell names 'Discount', 'DiscountNet', 'Gross', 'Net'
         * and 'Tax' also appear in Pli's SUBTOTALS, which is a separate group object created by
         * another group.
         */
        public final Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");

        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT = cell(SUBTOTALS, "Discount");

        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT_NET = cell(SUBTOTALS, "DiscountNet");

        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT_NET_ONORDER = cell(SUBTOTALS, "DiscountNetOnOrder");

        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT_NET_ONBUCKET = cell(SUBTOTALS, "DiscountNetOnBucket");

        public final Cell<ComputedMoneyItem> TOTALS_GROSS = cell(SUBTOTALS, "Gross");

        /**
         * TOTALS_GROSS combined with TOTALS_DISCOUNT. Total does not read this cell and instead
         * adds those two cells itself.
         */
        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNTED_GROSS = cell(SUBTOTALS, "DiscountedGross");

        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNTED_NET = cell(SUBTOTALS, "DiscountedNet");

        /**
         * Net of the undiscounted gross and undiscounted tax; TOTALS_DISCOUNTED_NET adds the net
         * discount to it.
         */
        public final Cell<ComputedMoneyItem> TOTALS_NET = cell(SUBTOTALS, "Net");

        /**
         * Holds the tax on the discounted charges, while TOTALS_UNDISCOUNTED_TAX holds the tax on
         * the undiscounted ones. Total's tax total reads this cell.
         */
        public final Cell<ComputedMoneyItem> TOTALS_TAX = cell(SUBTOTALS, "Tax");

        public final Cell<ComputedMoneyItem> TOTALS_UNDISCOUNTED_TAX = cell(SUBTOTALS, "UndiscountedTax");

        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");

        public final Group<ComputedMoneyItem> UNDISCOUNTED_TAX_GROUPED = group("UNDISCOUNTED_TAX_GROUPED");

        public final Group<ComputedMoneyItem> PLI_COSTS_GROUPED = group("PLI_COSTS_GROUPED");

        public final GroupSet<ComputedShippingExtraChargeItem> PLI_SURCHARGES = groupset("PLI_SURCHARGES." + "#");

        public final GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS = groupset("PLI_SURCHARGES_COSTS." + "#");

        public final GroupSet<ComputedMoneyItem> PLI_SURCHARGES_NET_COSTS = groupset("PLI_SURCHARGES_NET_COSTS." + "#");

        private final GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS_RAW_TAX = groupset("PLI_SURCHARGES_COSTS_RAW_TAX." + "#");

        public final GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAX = groupset("PLI_SURCHARGES_COSTS_TAX." + "#");

        public final Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAX_GROUPED = group("PLI_SURCHARGES_COSTS_TAX_GROUPED");

        public final Group<ComputedMoneyItem> PLI_SURCHARGES_TAX_GROUPED_BY_TYPE = group("PLI_SURCHARGES_TAX_GROUPED_BY_TYPE");

        public final Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_GROUPED = group("PLI_SURCHARGES_COSTS_GROUPED");

        public final Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_GROUPED_NET = group("PLI_SURCHARGES_COSTS_GROUPED_NET");

        public final Group<ComputedMoneyItem> PLI_IMPORT_SURCHARGES_COSTS_GROUPED = group("PLI_IMPORT_SURCHARGES_COSTS_GROUPED");

        public final Group<ComputedMoneyItem> PLI_BUCKET_SURCHARGES_COSTS_GROUPED = group("PLI_BUCKET_SURCHARGES_COSTS_GROUPED");

        public final Group<ComputedMoneyItem> PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET = group("PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET");

        public final GroupSet<ComputedShippingExtraChargeItem> PLI_IMPORT_SURCHARGES = groupset("PLI_IMPORT_SURCHARGES." + "#");

        public final GroupSet<ComputedMoneyItem> PLI_IMPORT_SURCHARGES_COSTS = groupset("PLI_IMPORT_SURCHARGES_COSTS." + "#");

        public final GroupSet<ComputedShippingExtraChargeItem> BUCKET_SURCHARGES = groupset("BUCKET_SURCHARGES." + "#");

        public final GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_COSTS = groupset("BUCKET_SURCHARGE_COSTS." + "#");

        public final GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_NET_COSTS = groupset("BUCKET_SURCHARGE_NET_COSTS." + "#");

        public final GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_COSTS_TAXES = groupset("BUCKET_SURCHARGE_COSTS_TAXES." + "#");

        public final GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS = groupset("BUCKET_PLI_SURCHARGES_COSTS." + "#");

        public final GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_NET_COSTS = groupset("BUCKET_PLI_SURCHARGES_NET_COSTS." + "#");

        private final GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX = groupset("BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX." + "#");

        public final GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAX = groupset("BUCKET_PLI_SURCHARGES_COSTS_TAX." + "#");

        public final Group<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED = group("BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED");

        public final Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED = group("PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED");

        public final Group<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED = group("BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED");

        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        private final GroupSet<ComputedShippingExtraChargeItem> BUCKET_OVERRIDES = groupset("BUCKET_OVERRIDE." + "#");

        /**
         * Eight private groupsets in this class are all created with the name 'null'. None is an
         * output of any rule; fillNulls only declares a further groupset('null') as its DummyRule
         * output. These eight are what shippingPLICharge receives in its override and surcharge
         * slots.
         */
        private final GroupSet<ComputedShippingExtraChargeItem> NULL_BUCKET_OVERRIDES = groupset("null");

        private final GroupSet<ComputedMoneyItem> BUCKET_OVERRIDE_COST = groupset("BUCKET_OVERRIDE_COST." + "#");

        private final GroupSet<ComputedMoneyItem> NULL_BUCKET_OVERRIDE_COST = groupset("null");

        private final GroupSet<ComputedShippingExtraChargeItem> NULL_BUCKET_SURCHARGES = groupset("null");

        private final GroupSet<ComputedMoneyItem> NULL_BUCKET_SURCHARGE_COSTS = groupset("null");

        private final GroupSet<ComputedShippingExtraChargeItem> PLI_OVERRIDE = groupset("PLI_OVERRIDE." + "#");

        private final GroupSet<ComputedShippingExtraChargeItem> NULL_PLI_OVERRIDE = groupset("null");

        private final GroupSet<ComputedMoneyItem> PLI_OVERRIDE_COST = groupset("PLI_OVERRIDE_COST." + "#");

        private final GroupSet<ComputedMoneyItem> NULL_PLI_OVERRIDE_COST = groupset("null");

        private final GroupSet<ComputedShippingExtraChargeItem> NULL_PLI_SURCHARGES = groupset("null");

        private final GroupSet<ComputedMoneyItem> NULL_PLI_SURCHARGES_COSTS = groupset("null");

        private final GroupSet<ComputedShippingExtraChargeItem> PLI_GEOGRAPHICAL_SURCHARGES = groupset("PLI_GEOGRAPHICAL_SURCHARGES." + "#");

        private final GroupSet<ComputedMoneyItem> PLI_GEOGRAPHICAL_SURCHARGES_COSTS = groupset("PLI_GEOGRAPHICAL_SURCHARGES_COSTS." + "#");

        private Shipping(String groupName)
        {
            super(groupName);
        }

        @Override
        protected void defineRules()
        {

            // Local aliases for PLI.TAX_RATES and PLI.TAX_INCLUDED_RATES. They are the same
            // objects, and several rules below use the PLI fields directly, so either form names
            // the same cell.
            @SuppressWarnings("unchecked")
            Group<ComputedPercentageItem> SHIPPING_PLI_TAX_RATES = PLI.TAX_RATES;
            @SuppressWarnings("unchecked")
            Group<ComputedPercentageItem> SHIPPING_PLI_TAX_INCLUDED_RATES = PLI.TAX_INCLUDED_RATES;

            // Buckets are built from PLI.FILTERED_PLIS, the lines kept by Pli's
            // determinePLIsWithPrice, not from the root lines.
            addRule("shippingBuckets", new ShippingBucketCreationRule(out(BUCKETS), in(PLI.FILTERED_PLIS)));

            // One rule yields all twelve override and surcharge outputs, as item and cost pairs
            // for bucket overrides, bucket surcharges, line overrides, line surcharges,
            // geographical surcharges and import surcharges. It reads PLI.GROSS_PRICES, which Pli
            // derives from PROMOTION.PLI_DISCOUNTS_ONITEM, so every surcharge cell depends on
            // promotion output.
            addRule("shippingPLIExtraCharge", new ShippingExtraChargeCalculatorRule(out(BUCKET_OVERRIDES), out(BUCKET_OVERRIDE_COST),
                            out(BUCKET_SURCHARGES), out(BUCKET_SURCHARGE_COSTS), out(PLI_OVERRIDE), out(PLI_OVERRIDE_COST),
                            out(PLI_SURCHARGES), out(PLI_SURCHARGES_COSTS), out(PLI_GEOGRAPHICAL_SURCHARGES),
                            out(PLI_GEOGRAPHICAL_SURCHARGES_COSTS), out(PLI_IMPORT_SURCHARGES), out(PLI_IMPORT_SURCHARGES_COSTS),
                            in(PLI.FILTERED_PLIS), in(PLI.GROSS_PRICES), in(BUCKETS)));

            // Declares a DummyRule output named 'null', the name shared by the eight NULL_
            // groupsets.
            addRule("fillNulls", new DummyRule(out(groupset("null"))));
            // Receives the 'null' groupsets in all eight override and surcharge slots, plus
            // PLI.GROSS_BASE_PRICES and BUCKETS, so PLI_PRICES and BUCKET_PRICES depend on no
            // promotion output. Promotion reads both cells. Wiring the extra-charge outputs above
            // into these slots would make Promotion's inputs depend on PLI.GROSS_PRICES, and
            // through it on Promotion's own outputs.
            addRule("shippingPLICharge", new ShippingPLIChargeCalculatorRule(out(PLI_PRICES), out(BUCKET_PRICES),
                            in(NULL_PLI_OVERRIDE), in(NULL_PLI_OVERRIDE_COST),in(NULL_PLI_SURCHARGES), in(NULL_PLI_SURCHARGES_COSTS), in(NULL_BUCKET_OVERRIDES), in(NULL_BUCKET_OVERRIDE_COST),
                            in(NULL_BUCKET_SURCHARGES), in(NULL_BUCKET_SURCHARGE_COSTS),in(PLI.GROSS_BASE_PRICES),in(BUCKETS)));

            // Surcharge total per line from geographical, import and general line surcharge costs;
            // bucket surcharge costs are not among its inputs.
            addRule("calculateShippingTotalSurchargePerPLI",
                            new AddMoneyRule(out(PLI_TOTAL_SURCHARGE_COSTS), in(PLI_GEOGRAPHICAL_SURCHARGES_COSTS),
                                            in(PLI_IMPORT_SURCHARGES_COSTS),
                                            in(PLI_SURCHARGES_COSTS)));
            // Line-level shipping discounts from Promotion. The next rule combines them with
            // PLI_PRICES through an add rule, as Pli does with item discounts.
            addRule("calculatePLIShippingDiscounts",
                            new AddMoneyRule(out(PLI_PRICES_DISCOUNT), in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING)));

            addRule("calculateDiscountedPLICharge",
                            new AddMoneyRule(out(DISCOUNTED_PLI_PRICES), in(PLI_PRICES), in(PLI_PRICES_DISCOUNT)));

            // Two tax branches run side by side. RAW_TAXES comes from the discounted line charge
            // and UNDISCOUNTED_PLI_RAW_TAXES from the undiscounted one; both use the product
            // lines' included rates, and each is rounded by its own rule below.
            addRule("calculateShippingDiscountedRawTaxes", new MultiplyMoneyWithPercentageRule(out(RAW_TAXES), in(DISCOUNTED_PLI_PRICES),
                            in(SHIPPING_PLI_TAX_INCLUDED_RATES)));

            addRule("calculateShippingRawTaxes", new MultiplyMoneyWithPercentageRule(out(UNDISCOUNTED_PLI_RAW_TAXES), in(PLI_PRICES),
                            in(SHIPPING_PLI_TAX_INCLUDED_RATES)));

            addRule("calculateShippingDiscountedTaxes", new RoundMoneyRule(out(TAXES), in(RAW_TAXES)));

            addRule("calculateShippingTaxes", new RoundMoneyRule(out(UNDISCOUNTED_PLI_TAXES), in(UNDISCOUNTED_PLI_RAW_TAXES)));

            // The gross total is built from the undiscounted charge only. Discounts stay in
            // TOTALS_DISCOUNT and are combined later in TOTALS_DISCOUNTED_GROSS and in Total.
            addRule("calculateShippingGrossTotal", new AddMoneyRule(out(TOTALS_GROSS), in(PLI_PRICES)));
            
            addRule("calculateShippingPLITotal", new AddMoneyRule(out(PLI_TOTALS), in(PLI_PRICES)));

            addRule("calculateShippingDiscountTotal", new AddMoneyRule(out(TOTALS_DISCOUNT), in(PLI_PRICES_DISCOUNT)));

            // Built from the discounted taxes; this is the shipping tax that Total adds into its
            // tax total without payment.
            addRule("calculateShippingDiscountedTaxTotal", new AddMoneyRule(out(TOTALS_TAX), in(TAXES)));

            addRule("calculateShippingTaxTotal", new AddMoneyRule(out(TOTALS_UNDISCOUNTED_TAX), in(UNDISCOUNTED_PLI_TAXES)));

            // Pairs the undiscounted gross with the undiscounted tax, so both inputs of the
            // subtraction share the same base.
            addRule("calculateShippingNetTotal",
                            new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_UNDISCOUNTED_TAX)));

            // PLI_SURCHARGES_COSTS_TAX is written by calculatePLISurchargeTaxes further down. Only
            // the general line surcharges get a net value here; geographical and import costs have
            // no tax cell in this group.
            addRule("calculatePLISurchargeNetCosts",
                            new SubtractMoneyRule(out(PLI_SURCHARGES_NET_COSTS), in(PLI_SURCHARGES_COSTS),
                                            in(PLI_SURCHARGES_COSTS_TAX)));

            // Per-rate groups of the discounted taxes. UNDISCOUNTED_TAX_GROUPED on the next rule
            // is the same grouping over the undiscounted taxes, and Total reads TAX_GROUPED, not
            // the undiscounted variant.
            addRule("sumDiscountedTaxGroups", new CalculateTaxSumsPerRateRule(out(TAX_GROUPED), in(SHIPPING_PLI_TAX_RATES), in(TAXES)));

            addRule("sumTaxGroups", new CalculateTaxSumsPerRateRule(out(UNDISCOUNTED_TAX_GROUPED), in(SHIPPING_PLI_TAX_RATES),
                            in(UNDISCOUNTED_PLI_TAXES)));

            // Groups the gross line charges per tax rate with the same rule class used for the tax
            // sums.
            addRule("sumShippingGrossTaxGroups", new CalculateTaxSumsPerRateRule(out(PLI_COSTS_GROUPED), in(SHIPPING_PLI_TAX_RATES),
                            in(PLI_PRICES)));

            // Bucket taxes are built from the undiscounted line taxes, matching BUCKET_PRICES,
            // which come from the undiscounted charge rule.
            addRule("calculateBucketTaxes", new CalculateBucketTaxes(out(BUCKET_TAXES), in(BUCKETS), in(UNDISCOUNTED_PLI_TAXES),
                            in(PLI.FILTERED_PLIS)));

            addRule("calculateBucketNetPrices", new SubtractMoneyRule(out(BUCKET_NET_PRICES), in(BUCKET_PRICES), in(BUCKET_TAXES)));

            // Has the same three inputs as calculateShippingTotalSurchargePerPLI, except that the
            // general line surcharge enters as its net value; geographical and import costs enter
            // unchanged.
            addRule("calculateShippingNetTotalSurchargePerPLI",
                            new AddMoneyRule(out(PLI_TOTAL_SURCHARGE_COSTS_NET), in(PLI_GEOGRAPHICAL_SURCHARGES_COSTS),
                                            in(PLI_IMPORT_SURCHARGES_COSTS),
                                            in(PLI_SURCHARGES_NET_COSTS)));

            // Discount taxes come from the promotion shipping discounts and the product lines'
            // included rates. They are rounded next and then subtracted from the discounts to give
            // PLI_PRICES_DISCOUNT_NET.
            addRule("calculatePLIShippingDiscountsRawTaxes", new MultiplyMoneyWithPercentageRule(out(PLI_DISCOUNT_RAW_TAXES),
                            in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING), in(PLI.TAX_INCLUDED_RATES)));

            addRule("calculatePLIShippingDiscountsTaxes", new RoundMoneyRule(out(PLI_DISCOUNT_TAXES), in(PLI_DISCOUNT_RAW_TAXES)));

            // SHIPPING.PLI_DISCOUNT_TAXES is this instance's own PLI_DISCOUNT_TAXES, because
            // SHIPPING is the only Shipping object.
            addRule("calculatePLIShippingDiscountsNet",
                            new SubtractMoneyRule(out(PLI_PRICES_DISCOUNT_NET), in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING),
                                            in(SHIPPING.PLI_DISCOUNT_TAXES)));

            addRule("calculateShippingDiscountTotalNet", new AddMoneyRule(out(TOTALS_DISCOUNT_NET), in(PLI_PRICES_DISCOUNT_NET)));

            // Derives net shipping discount totals per origin from the same per-line net
            // discounts. This rule uses PROMOTION.ORDER_DISCOUNTS_ONSHIPPING, and the next one
            // uses PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING.
            addRule("calculateShippingOrderDiscountsNetTotal",
                            new CalculateTotalShippingDiscountRule(out(TOTALS_DISCOUNT_NET_ONORDER), in(PLI_PRICES_DISCOUNT_NET),
                                            in(PROMOTION.ORDER_DISCOUNTS_ONSHIPPING)));

            addRule("calculateShippingBucketDiscountsNetTotal",
                            new CalculateTotalShippingDiscountRule(out(TOTALS_DISCOUNT_NET_ONBUCKET), in(PLI_PRICES_DISCOUNT_NET),
                                            in(PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING)));

            // General line surcharges are taxed with the product lines' included rates, rounded,
            // and grouped per rate; Total adds the grouping into TOTALS_TAX_GROUPED.
            addRule("calculatePLISurchargeRawTaxes", new MultiplyMoneyWithPercentageRule(out(PLI_SURCHARGES_COSTS_RAW_TAX),
                            in(PLI_SURCHARGES_COSTS), in(PLI.TAX_INCLUDED_RATES)));

            addRule("calculatePLISurchargeTaxes",
                            new RoundMoneyRule(out(PLI_SURCHARGES_COSTS_TAX), in(PLI_SURCHARGES_COSTS_RAW_TAX)));

            addRule("sumPLISurchargeTaxGroups", new CalculateTaxSumsPerRateRule(out(PLI_SURCHARGES_COSTS_TAX_GROUPED),
                            in(PLI.TAX_RATES), in(PLI_SURCHARGES_COSTS_TAX)));

            // Distributes bucket surcharge costs onto lines from BUCKETS, the undiscounted
            // PLI_PRICES and the discounted PLI.GROSS_PRICES. The next three rules tax the
            // per-line shares in BUCKET_PLI_SURCHARGES_COSTS with the line rates, round them and
            // net them.
            addRule("distributeBucketSurchargeAmount", new BucketCostDistributionRule(out(BUCKET_PLI_SURCHARGES_COSTS),
                            in(BUCKET_SURCHARGE_COSTS), in(BUCKETS), in(PLI_PRICES),in(PLI.GROSS_PRICES)));
            
            addRule("calculateBucketSurchargePLIRawTaxes", new MultiplyMoneyWithPercentageRule(
                            out(BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX), in(BUCKET_PLI_SURCHARGES_COSTS),
                            in(SHIPPING_PLI_TAX_INCLUDED_RATES)));
            
            addRule("calculateBucketSurchargePLITaxes",
                            new RoundMoneyRule(out(BUCKET_PLI_SURCHARGES_COSTS_TAX), in(BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX)));
            
            addRule("calculateBucketSurchargePLINetCost",
                            new SubtractMoneyRule(out(BUCKET_PLI_SURCHARGES_NET_COSTS), in(BUCKET_PLI_SURCHARGES_COSTS),
                                            in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));

            // Per-rate tax groups of the distributed bucket surcharges; Total adds them into
            // TOTALS_TAX_GROUPED.
            addRule("sumBucketSurchargePLITaxGroups", new CalculateTaxSumsPerRateRule(out(BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED),
                            in(SHIPPING_PLI_TAX_RATES), in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));

            // Builds the per-bucket surcharge taxes from the rounded taxes of the per-line shares,
            // together with those shares, the bucket costs and the surcharge items. The net bucket
            // surcharge cost on the next rule subtracts this result.
            addRule("calculateBucketSurchargeRawTaxes", new CalculateSumPerBucketCostRule(out(BUCKET_SURCHARGE_COSTS_TAXES),
                            in(BUCKET_PLI_SURCHARGES_COSTS), in(BUCKET_SURCHARGE_COSTS), in(BUCKET_SURCHARGES),
                            in(BUCKET_PLI_SURCHARGES_COSTS_TAX)));

            addRule("calculateBucketSurchargeNetCost",
                            new SubtractMoneyRule(out(BUCKET_SURCHARGE_NET_COSTS), in(BUCKET_SURCHARGE_COSTS),
                                            in(BUCKET_SURCHARGE_COSTS_TAXES)));
           
            // Groups taxable amounts for line surcharges from the gross surcharge costs; the next
            // rule does the same for the distributed bucket surcharges.
            addRule("sumPLISurchargeTaxableAmountGroups",
                            new CalculateTaxSumsPerRateRule(out(PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
                                            in(PLI.TAX_RATES), in(PLI_SURCHARGES_COSTS)));

            addRule("sumBucketSurchargePLITaxableAmountGroups",
                            new CalculateTaxSumsPerRateRule(out(BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
                                            in(SHIPPING_PLI_TAX_RATES), in(BUCKET_PLI_SURCHARGES_COSTS)));

            // Discounted line charges grouped per rate; Total adds this to the discounted product
            // taxable amounts.
            addRule("sumDiscountedTaxableAmountGroups", new CalculateTaxSumsPerRateRule(out(TAXABLE_AMOUNT_GROUPED),
                            in(SHIPPING_PLI_TAX_RATES), in(DISCOUNTED_PLI_PRICES)));

            // Groups surcharge costs by the surcharge items in PLI_SURCHARGES. The next rule does
            // the same for their taxes, and shippingPLISurchargeGroupedGrossByRule subtracts the
            // second grouping from the first to give the net grouping.
            addRule("shippingPLISurchargeGroupedByRule", new ShippingGroupedChargeCalculatorRule(out(PLI_SURCHARGES_COSTS_GROUPED),
                            in(PLI_SURCHARGES_COSTS), in(PLI_SURCHARGES)));

            addRule("shippingPLISurchargeGroupedByTypeRule",
                            new ShippingGroupedChargeCalculatorRule(out(PLI_SURCHARGES_TAX_GROUPED_BY_TYPE),
                                            in(PLI_SURCHARGES_COSTS_TAX), in(PLI_SURCHARGES)));

            addRule("shippingPLISurchargeGroupedGrossByRule",
                            new SubtractMoneyRule(out(PLI_SURCHARGES_COSTS_GROUPED_NET), in(PLI_SURCHARGES_COSTS_GROUPED),
                                            in(PLI_SURCHARGES_TAX_GROUPED_BY_TYPE)));

            addRule("shippingPLIImportSurchargeGroupedByRule",
                            new ShippingGroupedChargeCalculatorRule(out(PLI_IMPORT_SURCHARGES_COSTS_GROUPED),
                                            in(PLI_IMPORT_SURCHARGES_COSTS), in(PLI_IMPORT_SURCHARGES)));

            // Bucket surcharge costs are grouped by item, gross here and net on the next rule.
            // Each grouping runs directly on its own cost groupset, rather than by subtracting
            // grouped taxes as is done for line surcharges.
            addRule("shippingBucketSurchargeGroupedByRule",
                            new ShippingGroupedChargeCalculatorRule(out(PLI_BUCKET_SURCHARGES_COSTS_GROUPED),
                                            in(BUCKET_SURCHARGE_COSTS), in(BUCKET_SURCHARGES)));

            addRule("shippingBucketSurchargeGroupedByRuleNet",
                            new ShippingGroupedChargeCalculatorRule(out(PLI_BUCKET_SURCHARGES_COSTS_GROUPED_NET),
                                            in(BUCKET_SURCHARGE_NET_COSTS), in(BUCKET_SURCHARGES)));
            
            // The discounted gross and net totals are built by add rules, with TOTALS_DISCOUNT and
            // TOTALS_DISCOUNT_NET as the second inputs.
            addRule("calculateShippingDiscountedGrossTotal", new AddMoneyRule(out(TOTALS_DISCOUNTED_GROSS),in(TOTALS_GROSS),in(TOTALS_DISCOUNT)));
            
                           
            addRule("calculateShippingDiscountedNetTotal", new AddMoneyRule(out(TOTALS_DISCOUNTED_NET),in(TOTALS_NET),in(TOTALS_DISCOUNT_NET)));            
        }

    }

    /**
     * Prices the root product lines: single base prices, a filter of lines with a price, rounded
     * extended base prices, item discounts from Promotion, taxes from per-line rates, and
     * subtotals. Warranty totals and taxes are folded into its gross, tax, tax-group and
     * taxable-amount subtotals; gifting is not. Two net views run side by side, one without
     * discounts (NET_BASE_PRICES, SUBTOTALS_NET) and one with item discounts (NET_PRICES,
     * SUBTOTALS_NET_WITH_DISCOUNT), and SUBTOTALS_DISCOUNT_NET is derived from the pair.
     */
    public static class Pli extends LineItemCtnrCalculationRuleGroup
    {
        /**
         * Written by the outer defineRules. Pli's rules and every subgroup in Gifting, Warranty
         * and Configuration start from this group.
         */
        public final Group<ComputedProductLineItem> ROOT_PLIS = group("ROOT_PLIS");

        /**
         * The group name is 'PLIS', not the field name. Gifting, Warranty and Configuration each
         * also declare a subgroup named 'PLIS' under ROOT_PLIS.
         */
        public final Group<ComputedProductLineItem> FILTERED_PLIS = group("PLIS");

        /**
         * Rounded extended base prices without discounts. Shipping's charge rule, Promotion and
         * Payment's tax-rate strategy read this cell and none of the discounted ones.
         */
        public final Group<ComputedMoneyItem> GROSS_BASE_PRICES = group("GROSS_BASE_PRICES");

        public final Group<ComputedMoneyItem> NET_BASE_PRICES = group("NET_BASE_PRICES");

        public final Group<ComputedMoneyItem> SINGLE_BASE_PRICES = group("SINGLE_BASE_PRICES");

        public final Group<ComputedMoneyItem> SINGLE_BASE_NET_PRICES = group("SINGLE_BASE_NET_PRICES");

        private final Group<ComputedMoneyItem> RAW_BASE_PRICES = group("RAW_BASE_PRICES");

        /**
         * Sum of item discounts only. Order discounts go into DISCOUNT_SUMS_ONORDER, which Order
         * handles, and are not added into GROSS_PRICES.
         */
        public final Group<ComputedMoneyItem> DISCOUNT_SUMS = group("DISCOUNT_SUMS");

        public final Group<ComputedMoneyItem> DISCOUNT_SUMS_ONORDER = group("DISCOUNT_SUMS_ONORDER");

        /**
         * Base price combined with item discounts; Shipping's extra-charge and bucket-distribution
         * rules read it.
         */
        public final Group<ComputedMoneyItem> GROSS_PRICES = group("GROSS_PRICES");

        public final Group<ComputedMoneyItem> NET_PRICES = group("NET_PRICES");

        public final Group<ComputedPercentageItem> TAX_RATES = group("TAX_RATES");

        /**
         * Derived from TAX_RATES by determineInlcudedTaxRates. Warranty, Shipping and Order use it
         * as well as this group.
         */
        public final Group<ComputedPercentageItem> TAX_INCLUDED_RATES = group("TAX_INCLUDED_RATES");

        public final Group<ComputedMoneyItem> TAX_PRICES = group("TAX_PRICES");

        public final Group<ComputedMoneyItem> TAX_PRICES_WO_DISCOUNTS = group("TAX_PRICES_WO_DISCOUNTS");

        public final GroupSet<ComputedMoneyItem> DISCOUNT_NET_SUMS_ONORDER = groupset("DISCOUNT_NET_SUMS_ONORDER");

        public final Group<ComputedMoneyItem> DISCOUNT_PLI_NET_SUMS_ONORDER = group("DISCOUNT_PLI_NET_SUMS_ONORDER");

        public final GroupSet<ComputedMoneyItem> DISCOUNT_RAW_TAXES_ONORDER = groupset("DISCOUNT_RAW_TAXES_ONORDER" + "." + "#");

        public final GroupSet<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER = groupset("DISCOUNT_TAXES_ONORDER" + "." + "#");

        public final Group<ComputedMoneyItem> SINGLE_TAX_PRICES = group("SINGLE_TAX_PRICES");

        private final Group<ComputedMoneyItem> PLI_TAX_GROUPED = group("PLI_TAX_GROUPED");

        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");

        private final Group<ComputedMoneyItem> RAW_TAX_PRICES = group("RAW_TAX_PRICES");

        private final Group<ComputedMoneyItem> RAW_SINGLE_TAX_PRICES = group("RAW_SINGLE_TAX_PRICES");

        private final Group<ComputedMoneyItem> RAW_TAX_PRICES_WO_DISCOUNTS = group("RAW_TAX_PRICES_WO_DISCOUNTS");

        /**
         * Shared with Gifting, Warranty and Configuration, whose total cells are also created in
         * this group.
         */
        public final Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");

        public final Cell<ComputedMoneyItem> SUBTOTALS_DISCOUNT = cell(SUBTOTALS, "Discount");

        public final Cell<ComputedMoneyItem> SUBTOTALS_DISCOUNT_NET = cell(SUBTOTALS, "DiscountNet");

        public final Cell<ComputedMoneyItem> SUBTOTALS_GROSS = cell(SUBTOTALS, "Gross");

        public final Cell<ComputedMoneyItem> SUBTOTALS_NET = cell(SUBTOTALS, "Net");

        public final Cell<ComputedMoneyItem> SUBTOTALS_GROSS_WITH_DISCOUNT = cell(SUBTOTALS, "GrossWithDiscount");

        public final Cell<ComputedMoneyItem> SUBTOTALS_NET_WITH_DISCOUNT = cell(SUBTOTALS, "NetWithDiscount");

        /**
         * Private but read by Promotion's calculateItemDiscounts. It sums GROSS_BASE_PRICES
         * without the warranty total that SUBTOTALS_GROSS includes.
         */
        private final Cell<ComputedMoneyItem> SUBTOTALS_BASE_GROSS = cell(SUBTOTALS, "BaseGross");

        public final Cell<ComputedMoneyItem> SUBTOTALS_TAX = cell(SUBTOTALS, "Tax");

        public final Cell<ComputedMoneyItem> SUBTOTALS_TAX_WO_DISCOUNTS = cell(SUBTOTALS, "TaxWODiscounts");

        private final GroupSet<ComputedMoneyItem> DISCOUNT_RAW_TAXES = groupset("DISCOUNT_RAW_TAXES" + "." + "#");

        public final GroupSet<ComputedMoneyItem> DISCOUNT_TAXES = groupset("DISCOUNT_TAXES" + "." + "#");

        public final GroupSet<ComputedMoneyItem> DISCOUNT_NET_SUMS = groupset("DISCOUNT_NET_SUMS" + "." + "#");

        public final Cell<ComputedMoneyItem> SUBTOTALS_ITEM_DISCOUNT_NET = cell(SUBTOTALS, "ItemDiscountNet");

        private final Group<ComputedMoneyItem> PLI_TAXABLE_AMOUNT_GROUPED = group("PLI_TAXABLE_AMOUNT_GROUPED");

        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        private Pli(String groupPrefix)
        {
            super(groupPrefix);
        }

        @Override
        public void defineRules()
        {
            // Single base prices come from ROOT_PLIS, with the same false flag that Gifting
            // passes.
            addRule("determineProductItemSingleBasePrices",
                            new CalculateSingleProductBasePricesRule(out(SINGLE_BASE_PRICES), in(PLI.ROOT_PLIS), false));

            // The lines kept here drive the extended prices, tax rates, Shipping buckets,
            // Payment's tax strategy and Promotion, all of which read FILTERED_PLIS.
            addRule("determinePLIsWithPrice",
                            new DetermineProductItemsWithPriceRule(out(FILTERED_PLIS), in(SINGLE_BASE_PRICES), in(PLI.ROOT_PLIS)));

            // Multiplies by FILTERED_PLIS itself rather than by a quantity cell, unlike Gifting
            // and Warranty, which compute quantities with ComputeQuantityRule.
            addRule("calculateProductItemRawBasePrices",
                            new MultiplyMoneyWithQuantityRule(out(RAW_BASE_PRICES), in(SINGLE_BASE_PRICES), in(FILTERED_PLIS)));

            addRule("calculateProductItemGrossBasePrices", new RoundMoneyRule(out(GROSS_BASE_PRICES), in(RAW_BASE_PRICES)));

            // Item discounts come from PROMOTION.PLI_DISCOUNTS_ONITEM. Promotion in turn reads
            // GROSS_BASE_PRICES, not GROSS_PRICES, so the two groups depend on each other only
            // through different cells.
            addRule("calculateProductItemDiscountSums",
                            new AddMoneyRule(out(DISCOUNT_SUMS), in(PROMOTION.PLI_DISCOUNTS_ONITEM)));

            addRule("calculateProductItemDiscountSumsOnOrder",
                            new AddMoneyRule(out(DISCOUNT_SUMS_ONORDER), in(PROMOTION.PLI_DISCOUNTS_ONORDERVALUE)));

            addRule("calculateProductItemGrossPrices",
                            new AddMoneyRule(out(GROSS_PRICES), in(GROSS_BASE_PRICES), in(DISCOUNT_SUMS)));

            // The gross subtotal uses the undiscounted base prices plus WARRANTY.TOTALS_GROSS. A
            // warranty line's rounded gross flows into WARRANTY.TOTALS_GROSS, then here, then on
            // to SUBTOTALS_GROSS_WITH_DISCOUNT, ORDER.VALUE_GROSS and
            // TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES.
            addRule("calculateProductItemGrossTotal", new AddMoneyRule(out(SUBTOTALS_GROSS), in(GROSS_BASE_PRICES), in(WARRANTY.TOTALS_GROSS)));

            addRule("calculatePLIDiscountTotal", new AddMoneyRule(out(SUBTOTALS_DISCOUNT), in(DISCOUNT_SUMS)));

            addRule("calculateProductItemGrossTotalWithDiscount",
                            new AddMoneyRule(out(SUBTOTALS_GROSS_WITH_DISCOUNT), in(SUBTOTALS_GROSS), in(SUBTOTALS_DISCOUNT)));

            // Rounds RAW_TAX_PRICES, which calculateRawTaxes writes further down from the
            // discounted GROSS_PRICES.
            addRule("calculateTaxes", new RoundMoneyRule(out(TAX_PRICES), in(RAW_TAX_PRICES)));

            addRule("calculateSingleTaxes", new RoundMoneyRule(out(SINGLE_TAX_PRICES), in(RAW_SINGLE_TAX_PRICES)));

            // The product tax subtotal includes WARRANTY.PLI_TAXES. The without-discount variant
            // below adds the same warranty taxes, since the warranty path has no discount step.
            addRule("calculateTaxTotal", new AddMoneyRule(out(SUBTOTALS_TAX), in(TAX_PRICES), in(WARRANTY.PLI_TAXES)));

            // Rates are determined per filtered line. TAX_INCLUDED_RATES is then derived from
            // them, and every tax amount in this group uses it.
            addRule("determineTaxRates", new DetermineProductItemTaxRatesRule(out(TAX_RATES), in(FILTERED_PLIS)));

            addRule("determineInlcudedTaxRates", new DetermineIncludedTaxRatesRule(out(TAX_INCLUDED_RATES), in(TAX_RATES)));

            // Taxes on the undiscounted base prices, used for NET_BASE_PRICES and
            // SUBTOTALS_TAX_WO_DISCOUNTS.
            addRule("calculatePLIRawTaxesWODiscounts", new MultiplyMoneyWithPercentageRule(out(RAW_TAX_PRICES_WO_DISCOUNTS),
                            in(GROSS_BASE_PRICES), in(TAX_INCLUDED_RATES)));

            addRule("calculatePLITaxesWODiscounts", new RoundMoneyRule(out(TAX_PRICES_WO_DISCOUNTS), in(RAW_TAX_PRICES_WO_DISCOUNTS)));

            addRule("calculateRawTaxes", new MultiplyMoneyWithPercentageRule(out(RAW_TAX_PRICES), in(GROSS_PRICES), in(TAX_INCLUDED_RATES)));

            // Single-unit taxes come from SINGLE_BASE_PRICES and are rounded by
            // calculateSingleTaxes above, separately from the line taxes.
            addRule("calculateRawSingleTaxes",
                            new MultiplyMoneyWithPercentageRule(out(RAW_SINGLE_TAX_PRICES), in(SINGLE_BASE_PRICES), in(TAX_INCLUDED_RATES)));

            // Read only by Promotion's calculateItemDiscounts.
            addRule("calculateProductItemBaseGrossTotal", new AddMoneyRule(out(SUBTOTALS_BASE_GROSS), in(GROSS_BASE_PRICES)));

            // Per-rate groups of the discounted line taxes. The next rule combines them with the
            // warranty tax groups into the public TAX_GROUPED that Total reads.
            addRule("groupTaxes", new CalculateTaxSumsPerRateRule(out(PLI_TAX_GROUPED), in(TAX_RATES), in(TAX_PRICES)));

            addRule("sumTaxGroups", new AddMoneyRule(out(TAX_GROUPED), in(PLI_TAX_GROUPED), in(WARRANTY.TAX_GROUPED)));

            addRule("calculateSingleNetBasePrices", new SubtractMoneyRule(out(SINGLE_BASE_NET_PRICES), in(SINGLE_BASE_PRICES),
                            in(SINGLE_TAX_PRICES)));

            // The per-line net without discounts pairs the undiscounted gross with the
            // undiscounted taxes.
            addRule("calculateNetBasePrices",
                            new SubtractMoneyRule(out(NET_BASE_PRICES), in(GROSS_BASE_PRICES), in(TAX_PRICES_WO_DISCOUNTS)));

            addRule("calculateNetPrices", new SubtractMoneyRule(out(NET_PRICES), in(GROSS_PRICES), in(TAX_PRICES)));

            addRule("calculateSubtotalsNetWithDiscounts",
                            new SubtractMoneyRule(out(SUBTOTALS_NET_WITH_DISCOUNT), in(SUBTOTALS_GROSS_WITH_DISCOUNT), in(SUBTOTALS_TAX)));

            addRule("calculateTotalTaxPriceWODiscounts",
                            new AddMoneyRule(out(SUBTOTALS_TAX_WO_DISCOUNTS), in(TAX_PRICES_WO_DISCOUNTS),
                                            in(WARRANTY.PLI_TAXES)));

            // Pairs SUBTOTALS_GROSS with SUBTOTALS_TAX_WO_DISCOUNTS. Both are without discounts
            // and both include warranty, so the two inputs share one base.
            addRule("calculateSubtotalsNetWODiscounts",
                            new SubtractMoneyRule(out(SUBTOTALS_NET), in(SUBTOTALS_GROSS), in(SUBTOTALS_TAX_WO_DISCOUNTS)));

            // Derived from the two net subtotals, with and without discounts, rather than by
            // summing DISCOUNT_NET_SUMS. That sum is kept separately in
            // SUBTOTALS_ITEM_DISCOUNT_NET.
            addRule("calculateSubtotalNetDiscount",
                            new SubtractMoneyRule(out(SUBTOTALS_DISCOUNT_NET), in(SUBTOTALS_NET_WITH_DISCOUNT), in(SUBTOTALS_NET)));

            // Taxes item discounts per discount in the DISCOUNT_ groupsets. Promotion's
            // calculateAppliedDiscountsNet reads the resulting DISCOUNT_NET_SUMS.
            addRule("calculateItemDiscountRawTaxes", new MultiplyMoneyWithPercentageRule(out(DISCOUNT_RAW_TAXES),
                            in(PROMOTION.PLI_DISCOUNTS_ONITEM), in(TAX_INCLUDED_RATES)));

            addRule("calculateItemDiscountTaxes", new RoundMoneyRule(out(DISCOUNT_TAXES), in(DISCOUNT_RAW_TAXES)));

            addRule("calculateItemDiscountNetAmounts",
                            new SubtractMoneyRule(out(DISCOUNT_NET_SUMS), in(PROMOTION.PLI_DISCOUNTS_ONITEM), in(DISCOUNT_TAXES)));

            addRule("calculateItemDiscountNetAmountsTotal", new AddMoneyRule(out(SUBTOTALS_ITEM_DISCOUNT_NET), in(DISCOUNT_NET_SUMS)));

            // Applies the same three steps to order-value discounts per line. Promotion reads
            // DISCOUNT_TAXES_ONORDER to derive its net order discounts.
            addRule("calculateOrderDiscountRawTaxes", new MultiplyMoneyWithPercentageRule(out(DISCOUNT_RAW_TAXES_ONORDER),
                            in(PROMOTION.PLI_DISCOUNTS_ONORDERVALUE), in(TAX_INCLUDED_RATES)));

            addRule("calculateOrderDiscountTaxes", new RoundMoneyRule(out(DISCOUNT_TAXES_ONORDER), in(DISCOUNT_RAW_TAXES_ONORDER)));

            addRule("calculateOrderDiscountNetAmounts", new SubtractMoneyRule(out(DISCOUNT_NET_SUMS_ONORDER),
                            in(PROMOTION.PLI_DISCOUNTS_ONORDERVALUE), in(DISCOUNT_TAXES_ONORDER)));

            addRule("calculateOrderDiscountNetAmountsPLITotal",
                            new AddMoneyRule(out(DISCOUNT_PLI_NET_SUMS_ONORDER), in(DISCOUNT_NET_SUMS_ONORDER)));
            
            // Takes only in(...) arguments and declares no output cell.
            addRule("copySingleBasePricesToPLIs", new CopySingleBasePricesToPlis(in(FILTERED_PLIS),
                            in(SINGLE_BASE_PRICES)));
            
            // Groups taxable amounts per rate from the discounted net line prices. The next rule
            // combines them with the warranty groups into TAXABLE_AMOUNT_GROUPED, which Total
            // scales by the order discount rate.
            addRule("sumPLITaxableAmountGroups",
                            new CalculateTaxSumsPerRateRule(out(PLI_TAXABLE_AMOUNT_GROUPED), in(TAX_RATES), in(NET_PRICES)));

            
            addRule("sumTaxableAmountGroups",
                            new AddMoneyRule(out(TAXABLE_AMOUNT_GROUPED), in(PLI_TAXABLE_AMOUNT_GROUPED),
                                            in(WARRANTY.TAXABLE_AMOUNT_GROUPED)));            
            
        }

    }

    /**
     * Applies order-value discounts on top of the product subtotal that already includes item
     * discounts. VALUE_GROSS combines that subtotal with the order-value discount, and
     * VALUE_DISCOUNT_RATE relates VALUE_GROSS to the subtotal. The product tax subtotal is scaled
     * by that rate and rounded into VALUE_TAX. Separately, order discounts per line are taxed with
     * the product lines' included rates to give their net sum.
     */
    public static class Order extends LineItemCtnrCalculationRuleGroup
    {
        private final Group<ComputedMoneyItem> VALUE_SUBTOTALS = group("VALUE_SUBTOTALS");

        public final Cell<ComputedMoneyItem> VALUE_GROSS = cell(VALUE_SUBTOTALS, "Gross");

        public final Cell<ComputedMoneyItem> VALUE_TAX = cell(VALUE_SUBTOTALS, "Tax");

        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT = cell(VALUE_SUBTOTALS, "Discount");

        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT_NET = cell(VALUE_SUBTOTALS, "DiscountNet");

        private final Cell<ComputedMoneyItem> VALUE_RAW_DISCOUNTED_TAX = cell(VALUE_SUBTOTALS, "RawDiscountedTax");

        /**
         * A percentage cell placed in its own group, named from VALUE_SUBTOTALS's group name plus
         * '_DISCOUNT_RATE', so it does not sit among the money cells. It is private, yet Total
         * reads it to scale the product tax groups and taxable amounts.
         */
        private final Cell<ComputedPercentageItem> VALUE_DISCOUNT_RATE = cell(VALUE_SUBTOTALS.getGroup() + "_DISCOUNT_RATE",
                        "DiscountRate");

        private final Group<ComputedMoneyItem> DISCOUNT_RAW_TAXES = group("DISCOUNT_RAW_TAXES");

        public final Group<ComputedMoneyItem> DISCOUNT_TAXES = group("DISCOUNT_TAXES");

        public final Group<ComputedMoneyItem> DISCOUNT_NET_SUMS = group("DISCOUNT_NET_SUMS");

        private Order(String groupPrefix)
        {
            super(groupPrefix);
        }

        @Override
        public void defineRules()
        {
            // Reads PROMOTION.ORDER_VALUE_DISCOUNTS_ONORDERVALUE, a private Promotion groupset
            // that is visible here because both classes are nested in the same outer class.
            addRule("calculateOrderValueDiscount", new AddMoneyRule(out(VALUE_DISCOUNT),
                            in(PROMOTION.ORDER_VALUE_DISCOUNTS_ONORDERVALUE)));

            addRule("calculateOrderValueGross", new AddMoneyRule(out(VALUE_GROSS), in(PLI.SUBTOTALS_GROSS_WITH_DISCOUNT), in(VALUE_DISCOUNT)));

            // Takes VALUE_GROSS as its first input and PLI.SUBTOTALS_GROSS_WITH_DISCOUNT as its
            // second. The rate is applied to PLI.SUBTOTALS_TAX next, and to Total's product tax
            // and taxable-amount groups.
            addRule("caluclateOrderValueDiscountRate", new CalculateMoneyRateRule(out(VALUE_DISCOUNT_RATE), in(VALUE_GROSS),
                            in(PLI.SUBTOTALS_GROSS_WITH_DISCOUNT)));

            // The order-value tax is the product tax subtotal scaled by the discount rate, not a
            // sum of per-line order discount taxes. The per-line path below feeds
            // VALUE_DISCOUNT_NET and Promotion's net applied discounts.
            addRule("calculateOrderValueRawTax", new MultiplyMoneyWithPercentageRule(out(VALUE_RAW_DISCOUNTED_TAX), in(PLI.SUBTOTALS_TAX),
                            in(VALUE_DISCOUNT_RATE)));

            addRule("calculateOrderValueTax", new RoundMoneyRule(out(VALUE_TAX), in(VALUE_RAW_DISCOUNTED_TAX)));

            // Uses PLI.DISCOUNT_SUMS_ONORDER, the per-line sum of order discounts. Pli's own
            // calculateOrderDiscountRawTaxes works on the per-discount groupset, and the two paths
            // stay separate.
            addRule("calculateOrderDiscountRawTaxes", new MultiplyMoneyWithPercentageRule(out(DISCOUNT_RAW_TAXES),
                            in(PLI.DISCOUNT_SUMS_ONORDER), in(PLI.TAX_INCLUDED_RATES)));

            addRule("calculateOrderDiscountTaxes", new RoundMoneyRule(out(DISCOUNT_TAXES), in(DISCOUNT_RAW_TAXES)));

            addRule("calculateOrderDiscountNetAmounts",
                            new SubtractMoneyRule(out(DISCOUNT_NET_SUMS), in(PLI.DISCOUNT_SUMS_ONORDER), in(DISCOUNT_TAXES)));

            addRule("calculateOrderDiscountNetTotal", new AddMoneyRule(out(VALUE_DISCOUNT_NET), in(DISCOUNT_NET_SUMS)));
        }
    }

    /**
     * Distributes the total without payment surcharges over open and limited payment instruments.
     * It then computes their costs and rates through CalculatePaymentSurchargesRule with a
     * PaymentTaxRateHighestAmountStrategy, taxes the costs with included rates, and writes the
     * final instrument groups and amounts. The V1 and pre-base-amount groups are intermediate:
     * distributePaymentCosts turns them into OPEN_TENDER_PIIS, LIMITED_TENDER_PIIS and
     * PIIS_TO_BE_DELETED, and the copy and delete rules at the end act on those.
     */
    public static class Payment extends LineItemCtnrCalculationRuleGroup
    {
        /**
         * Transient, like the other three V1 and pre-base-amount groups, so default Java
         * serialization of the Payment object skips these four fields. The public groups built
         * from them are not transient.
         */
        private final transient Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS_V1 = group("Open_PIIS_V1");

        private final transient Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS_V1 = group("Limited_PIIS_V1");

        public final Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS = group("Open_PIIS");

        public final Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS = group("Limited_PIIS");

        private final transient Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PREBASEAMOUNT = group("Open_PIIS_PreBaseAmount");

        private final transient Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PREBASEAMOUNT = group("Limited_PIIS_PreBaseAmount");

        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_BASEAMOUNT = group("Open_PIIS_BaseAmount");

        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_BASEAMOUNT = group("Limited_PIIS_BaseAmount");

        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_COSTS = group("Open_PIIS_Cost");

        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_NET_COSTS = group("Open_PIIS_NetCost");

        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_NET_COSTS = group("Limited_PIIS_NetCost");

        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_COSTS = group("Limited_PIIS_Cost");

        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_TAXES = group("Open_PIIS_Taxes");

        private final Group<ComputedMoneyItem> RAW_OPEN_TAXES = group("RAW_OPEN_TAXES");

        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_TAXES = group("Limited_PIIS_Taxes");

        private final Group<ComputedMoneyItem> RAW_LIMITED_TAXES = group("RAW_LIMITED_TAXES");

        public final Group<ComputedPercentageItem> OPEN_TENDER_PIIS_PAYMENT_RATES = group("Open_PIIS_Rates");

        private final Group<ComputedPercentageItem> OPEN_TENDER_TAX_INCLUDED_RATES = group("Open_PIIS_Included_Rates");

        public final Group<ComputedPercentageItem> LIMITED_TENDER_PIIS_PAYMENT_RATES = group("Limited_PIIS_Rates");

        private final Group<ComputedPercentageItem> LIMITED_TENDER_TAX_INCLUDED_RATES = group("Limited_PIIS_Included_Rates");

        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_SURCHARGES = group("Open_PIIS_Surcharges");

        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_SURCHARGES = group("Limited_PIIS_Surcharges");

        public final Group<ComputedMoneyItem> OPEN_TENDER_PIIS_TOTAL = group("Open_PIIS_Total");

        public final Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_TOTAL = group("Limited_PIIS_Total");

        /**
         * Written by distributePaymentCosts and passed to deleteUnusedPiis at the end.
         */
        public final Group<ComputedPaymentInstrumentItem> PIIS_TO_BE_DELETED = group("PIIS_To_Be_Deleted");

        public final Group<ComputedMoneyItem> SUBTOTALS = group("SUBTOTALS");

        public final Cell<ComputedMoneyItem> TOTALS_COST = cell(SUBTOTALS, "Cost");

        public final Cell<ComputedMoneyItem> TOTALS_NET_COST = cell(SUBTOTALS, "NetCost");

        public final Cell<ComputedMoneyItem> TOTALS_TAX = cell(SUBTOTALS, "Tax");

        public final Cell<ComputedMoneyItem> TOTALS_SURCHARGES = cell(SUBTOTALS, "Surcharges");

        public final Cell<ComputedMoneyItem> TOTALS_COVERED_LIMITED = cell(SUBTOTALS, "Covered_Limited");

        public final Cell<ComputedMoneyItem> TOTALS_COVERED_NET_LIMITED = cell(SUBTOTALS, "Covered_Net_Limited");

        public final Cell<ComputedMoneyItem> TOTALS_COVERED = cell(SUBTOTALS, "Covered");

        public final Group<ComputedMoneyItem> TAX_GROUPED = group("TAX_GROUPED");

        public final Group<ComputedMoneyItem> LIMITED_TENDER_TAX_GROUPED = group("LIMITED_TENDER_TAX_GROUPED");

        public final Group<ComputedMoneyItem> OPEN_TENDER_TAX_GROUPED = group("OPEN_TENDER_TAX_GROUPED");

        public final Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        public final Group<ComputedMoneyItem> LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED = group("LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED");

        public final Group<ComputedMoneyItem> OPEN_TENDER_TAXABLE_AMOUNT_GROUPED = group("OPEN_TENDER_TAXABLE_AMOUNT_GROUPED");

        private Payment(String groupPrefix)
        {
            super(groupPrefix);
        }

        @Override
        public void defineRules()
        {
            // Reads TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES, which depends on no Payment
            // cell. Total's TOTALS_GROSS later adds PAYMENT.TOTALS_COST, so payment costs are
            // computed on the total before being added to it.
            addRule("distributePaymentAmount", new DistributeBasketTotalAmountRule(out(OPEN_TENDER_PIIS_V1),
                            out(LIMITED_TENDER_PIIS_V1), out(OPEN_TENDER_PIIS_PREBASEAMOUNT), out(LIMITED_TENDER_PIIS_PREBASEAMOUNT),
                            in(TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES)));

            // The strategy is not a registered rule. It is handed to
            // CalculatePaymentSurchargesRule with the filtered product lines and their
            // undiscounted gross base prices as inputs.
            @SuppressWarnings("unchecked")
            PaymentTaxRateDeterminationStrategy paymentTaxRateDeterminationStrategy = new PaymentTaxRateHighestAmountStrategy(
                            in(PLI.FILTERED_PLIS), in(PLI.GROSS_BASE_PRICES));

            // Produces base amounts, costs and rates for open and limited instruments from the V1
            // groups and the pre-base amounts.
            addRule("calculatePaymentAmounts",
                            new CalculatePaymentSurchargesRule(out(OPEN_TENDER_PIIS_BASEAMOUNT), out(LIMITED_TENDER_PIIS_BASEAMOUNT),
                                            out(OPEN_TENDER_PIIS_PAYMENT_COSTS), out(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                                            out(OPEN_TENDER_PIIS_PAYMENT_RATES), out(LIMITED_TENDER_PIIS_PAYMENT_RATES),
                                            in(OPEN_TENDER_PIIS_PREBASEAMOUNT), in(LIMITED_TENDER_PIIS_PREBASEAMOUNT),
                                            in(OPEN_TENDER_PIIS_V1), in(LIMITED_TENDER_PIIS_V1),
                                            paymentTaxRateDeterminationStrategy));

            // Limited and open instruments are taxed by the same three steps, included rates, raw
            // tax and rounding, each on its own groups.
            addRule("determineInlcudedLimitedTaxRates",
                            new DetermineIncludedTaxRatesRule(out(LIMITED_TENDER_TAX_INCLUDED_RATES), in(LIMITED_TENDER_PIIS_PAYMENT_RATES)));

            addRule("calculateRawTaxesLimited", new MultiplyMoneyWithPercentageRule(out(RAW_LIMITED_TAXES),
                            in(LIMITED_TENDER_PIIS_PAYMENT_COSTS), in(LIMITED_TENDER_TAX_INCLUDED_RATES)));

            addRule("roundLimitedTaxes", new RoundMoneyRule(out(LIMITED_TENDER_PIIS_PAYMENT_TAXES), in(RAW_LIMITED_TAXES)));

            addRule("determineInlcudedOpenTaxRates",
                            new DetermineIncludedTaxRatesRule(out(OPEN_TENDER_TAX_INCLUDED_RATES), in(OPEN_TENDER_PIIS_PAYMENT_RATES)));

            addRule("calculateRawTaxesOpen", new MultiplyMoneyWithPercentageRule(out(RAW_OPEN_TAXES),
                            in(OPEN_TENDER_PIIS_PAYMENT_COSTS), in(OPEN_TENDER_TAX_INCLUDED_RATES)));

            addRule("roundOpenTaxes", new RoundMoneyRule(out(OPEN_TENDER_PIIS_PAYMENT_TAXES), in(RAW_OPEN_TAXES)));

            // Runs with the GROSS calculation type. It reads the rounded taxes, costs, pre-base
            // amounts and V1 groups, and writes the final instrument groups and the ones to
            // delete.
            addRule("distributePaymentCosts",
                            new DistributePaymentCostsRule(DistributePaymentCostsRule.CalculationType.GROSS, out(PIIS_TO_BE_DELETED), out(OPEN_TENDER_PIIS),
                                            out(LIMITED_TENDER_PIIS), in(OPEN_TENDER_PIIS_PAYMENT_TAXES),
                                            in(LIMITED_TENDER_PIIS_PAYMENT_TAXES), in(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                                            in(LIMITED_TENDER_PIIS_PAYMENT_COSTS), in(OPEN_TENDER_PIIS_PREBASEAMOUNT),
                                            in(LIMITED_TENDER_PIIS_PREBASEAMOUNT), in(OPEN_TENDER_PIIS_V1),
                                            in(LIMITED_TENDER_PIIS_V1)));

            addRule("calculatePaymentTotalCost",
                            new AddMoneyRule(out(TOTALS_COST), in(OPEN_TENDER_PIIS_PAYMENT_COSTS), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));

            addRule("calculatePaymentTotalTax",
                            new AddMoneyRule(out(TOTALS_TAX), in(OPEN_TENDER_PIIS_PAYMENT_TAXES), in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));

            // Derived from the TOTALS_COST and TOTALS_TAX cells, not from the per-tender net costs
            // below.
            addRule("calculatePaymentTotalNet", new SubtractMoneyRule(out(TOTALS_NET_COST), in(TOTALS_COST), in(TOTALS_TAX)));

            addRule("calculatePaymentOpenTenderNetCosts",
                            new SubtractMoneyRule(out(OPEN_TENDER_PIIS_PAYMENT_NET_COSTS), in(OPEN_TENDER_PIIS_PAYMENT_COSTS),
                                            in(OPEN_TENDER_PIIS_PAYMENT_TAXES)));

            addRule("calculatePaymentLimitedTenderNetCosts",
                            new SubtractMoneyRule(out(LIMITED_TENDER_PIIS_PAYMENT_NET_COSTS), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS),
                                            in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));

            addRule("sumLimitedTaxGroups", new CalculateTaxSumsPerRateRule(out(LIMITED_TENDER_TAX_GROUPED),
                            in(LIMITED_TENDER_PIIS_PAYMENT_RATES), in(LIMITED_TENDER_PIIS_PAYMENT_TAXES)));

            addRule("sumOpenTaxGroups", new CalculateTaxSumsPerRateRule(out(OPEN_TENDER_TAX_GROUPED),
                            in(OPEN_TENDER_PIIS_PAYMENT_RATES), in(OPEN_TENDER_PIIS_PAYMENT_TAXES)));

            // Per-rate tax groups of both tenders combined; Total adds this into
            // TOTALS_TAX_GROUPED.
            addRule("sumTaxGroups", new AddMoneyRule(out(TAX_GROUPED), in(LIMITED_TENDER_TAX_GROUPED), in(OPEN_TENDER_TAX_GROUPED)));

            addRule("sumLimitedTaxableAmountGroups", new CalculateTaxSumsPerRateRule(out(LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED),
                            in(LIMITED_TENDER_PIIS_PAYMENT_RATES), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));

            addRule("sumOpenTaxableAmountGroups", new CalculateTaxSumsPerRateRule(out(OPEN_TENDER_TAXABLE_AMOUNT_GROUPED),
                            in(OPEN_TENDER_PIIS_PAYMENT_RATES), in(OPEN_TENDER_PIIS_PAYMENT_COSTS)));

            // Taxable-amount counterpart of sumTaxGroups, built from the gross payment costs per
            // rate; Total adds it into TOTALS_TAXABLE_AMOUNT_GROUPED.
            addRule("sumTaxableAmountGroups", new AddMoneyRule(out(TAXABLE_AMOUNT_GROUPED), in(LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED),
                            in(OPEN_TENDER_TAXABLE_AMOUNT_GROUPED)));

            // Per-instrument surcharges are derived from the payment costs alone, and
            // TOTALS_SURCHARGES likewise from TOTALS_COST alone.
            addRule("calculateOpenPaymentSurcharges", new AddMoneyRule(out(OPEN_TENDER_PIIS_SURCHARGES), in(OPEN_TENDER_PIIS_PAYMENT_COSTS)));

            addRule("calculateLimitedPaymentSurcharges",
                            new AddMoneyRule(out(LIMITED_TENDER_PIIS_SURCHARGES), in(LIMITED_TENDER_PIIS_PAYMENT_COSTS)));

            addRule("calculatePaymentTotalSurcharges", new AddMoneyRule(out(TOTALS_SURCHARGES), in(TOTALS_COST)));

            // Each instrument total combines its base amount and its surcharge; TOTALS_COVERED
            // then adds the open and limited totals.
            addRule("calculateOpenPaymentTotals",
                            new AddMoneyRule(out(OPEN_TENDER_PIIS_TOTAL), in(OPEN_TENDER_PIIS_BASEAMOUNT),
                                            in(OPEN_TENDER_PIIS_SURCHARGES)));

            addRule("calculateLimitedPaymentTotals",
                            new AddMoneyRule(out(LIMITED_TENDER_PIIS_TOTAL), in(LIMITED_TENDER_PIIS_BASEAMOUNT),
                                            in(LIMITED_TENDER_PIIS_SURCHARGES)));
            addRule("calculateAllPaymentTotals",
                            new AddMoneyRule(out(TOTALS_COVERED), in(OPEN_TENDER_PIIS_TOTAL), in(LIMITED_TENDER_PIIS_TOTAL)));
            
            // TOTALS_COVERED_LIMITED is what Total subtracts from its gross total to get
            // 'Gross_without_limited_tenders'.
            addRule("calculateLimitedPaymentTotalsCell",
                            new AddMoneyRule(out(TOTALS_COVERED_LIMITED),in(LIMITED_TENDER_PIIS_TOTAL)));
            
            addRule("calculateLimitedNetPaymentTotalsCell",
                            new AddMoneyRule(out(TOTALS_COVERED_NET_LIMITED), in(LIMITED_TENDER_PIIS_TOTAL)));
            
            // The copy rules take only in(...) arguments. They read the final instrument groups
            // and their totals and declare no output cell.
            addRule("copyAmountForPaymentLimited", new CopyMoneyAmountToPII(in(LIMITED_TENDER_PIIS), in(LIMITED_TENDER_PIIS_TOTAL)));
            
            addRule("copyAmountForPaymentOpen", new CopyMoneyAmountToPII(in(OPEN_TENDER_PIIS), in(OPEN_TENDER_PIIS_TOTAL)));

            // Registered last; it reads PIIS_TO_BE_DELETED as written by distributePaymentCosts.
            addRule("deleteUnusedPiis", new DeleteObsoletePIIs(in(PIIS_TO_BE_DELETED)));
        }
    }

    /**
     * Combines products (after the order-value discount), shipping, gifting, surcharges and
     * payment into the grand totals, tax groups and taxable-amount groups, and copies gross, net
     * and tax into native attributes. The gross total is built in two stages: a total without
     * payment surcharges, which Payment consumes, then TOTALS_GROSS, which adds
     * PAYMENT.TOTALS_COST. Product tax and taxable-amount groups are scaled by Order's discount
     * rate before the shipping, surcharge, payment and gifting groups are added.
     */
    public static class Total extends LineItemCtnrCalculationRuleGroup
    {
        public final Group<ComputedMoneyItem> TOTALS = group("TOTALS");

        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT = cell(TOTALS, "TotalDiscount");

        public final Cell<ComputedMoneyItem> TOTALS_DISCOUNT_NET = cell(TOTALS, "TotalDiscountNet");

        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT = cell(TOTALS, "ValueDiscount");

        public final Cell<ComputedMoneyItem> VALUE_DISCOUNT_NET = cell(TOTALS, "ValueDiscountNet");

        public final Cell<ComputedMoneyItem> TOTALS_TAX_WITHOUT_PAYMENTTAX = cell(TOTALS, "Tax_without_paymenttax");

        public final Cell<ComputedMoneyItem> TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES = cell(TOTALS, "Gross_without_paymentsurcharges");

        public final Cell<ComputedMoneyItem> TOTALS_GROSS_MINUS_LIMITED_PII = cell(TOTALS, "Gross_without_limited_tenders");

        public final Cell<ComputedMoneyItem> TOTALS_NET_MINUS_LIMITED_PII = cell(TOTALS, "Net_without_limited_tenders");

        public final Cell<ComputedMoneyItem> TOTALS_NET = cell(TOTALS, "Net");

        public final Cell<ComputedMoneyItem> TOTALS_TAX = cell(TOTALS, "Tax");

        public final Cell<ComputedMoneyItem> TOTALS_GROSS = cell(TOTALS, "Gross");

        public final Cell<ComputedMoneyItem> TOTALS_SURCHARGES = cell(TOTALS, "TotalSurcharges");

        public final Cell<ComputedMoneyItem> TOTALS_SURCHARGES_NET = cell(TOTALS, "TotalSurchargesNet");

        public final Cell<ComputedMoneyItem> TOTALS_SURCHARGES_TAX = cell(TOTALS, "TotalSurchargesTax");

        public final Group<ComputedMoneyItem> PLI_TAX_GROUPED = group("PLI_TAX_GROUPED");

        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_TAX_GROUPED = group("DISCOUNTED_PLI_TAX_GROUPED");

        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED = group("DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED");

        public final Group<ComputedMoneyItem> TOTALS_TAX_GROUPED = group("TAX_GROUPED");

        /**
         * Named 'RawDiscountedTax', like Order's private cell in VALUE_SUBTOTALS. Here it holds
         * the product tax groups scaled by the order discount rate, before rounding.
         */
        private final Group<ComputedMoneyItem> VALUE_RAW_DISCOUNTED_TAX = group("RawDiscountedTax");

        public final Cell<ComputedMoneyItem> ORDER_SHIPPING_DISCOUNT = cell(TOTALS, "OrderShippingDiscount");

        public final Cell<ComputedMoneyItem> BUCKET_SHIPPING_DISCOUNT = cell(TOTALS, "BucketShippingDiscount");

        public final Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_RAW = cell(TOTALS, "ItemShippingDiscountRaw");

        public final Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT = cell(TOTALS,
                        "ItemShippingDiscountMinusBucketShippingDiscount");

        public final Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT = cell(TOTALS, "ItemShippingDiscount");

        public final Group<ComputedMoneyItem> TOTALS_TAXABLE_AMOUNT_GROUPED = group("TAXABLE_AMOUNT_GROUPED");

        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED = group(
                        "DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED");

        public final Group<ComputedMoneyItem> DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED = group("DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED");

        public final Group<ComputedMoneyItem> PLI_TAXABLE_AMOUNT_GROUPED = group("PLI_TAXABLE_AMOUNT_GROUPED");

        /**
         * Product taxable-amount groups scaled by ORDER.VALUE_DISCOUNT_RATE, before rounding into
         * DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED.
         */
        private final Group<ComputedMoneyItem> VALUE_RAW_DISCOUNTED_TAXABLE_AMOUNT = group("RawDiscountedTaxableAmount");

        private Total(String groupPrefix)
        {
            super(groupPrefix);
        }

        @Override
        public void defineRules()
        {

            // Discount total across shipping, item and order-value discounts. VALUE_DISCOUNT below
            // leaves out the shipping part.
            addRule("calculateDiscountTotal",
                            new AddMoneyRule(out(TOTALS_DISCOUNT), in(SHIPPING.TOTALS_DISCOUNT), in(PLI.SUBTOTALS_DISCOUNT),
                                            in(ORDER.VALUE_DISCOUNT)));

            addRule("calculateDiscountTotalNet",
                            new AddMoneyRule(out(TOTALS_DISCOUNT_NET), in(SHIPPING.TOTALS_DISCOUNT_NET),
                                            in(PLI.SUBTOTALS_DISCOUNT_NET), in(ORDER.VALUE_DISCOUNT_NET)));

            addRule("calculateValueDiscountTotal",
                            new AddMoneyRule(out(VALUE_DISCOUNT), in(PLI.SUBTOTALS_DISCOUNT), in(ORDER.VALUE_DISCOUNT)));

            addRule("calculateValueDiscountTotalNet",
                            new AddMoneyRule(out(VALUE_DISCOUNT_NET), in(PLI.SUBTOTALS_DISCOUNT_NET), in(ORDER.VALUE_DISCOUNT_NET)));

            // Uses ORDER.VALUE_GROSS for products, so warranty, item and order-value discounts are
            // already included. Shipping enters as TOTALS_GROSS and TOTALS_DISCOUNT separately,
            // gifting as its gross total, and TOTALS_SURCHARGES comes from
            // calculateTotalSurcharges below. Payment reads this cell, so it must not come to
            // depend on any Payment cell.
            addRule("calculateGrossTotalWithoutPayment",
                            new AddMoneyRule(out(TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES), in(ORDER.VALUE_GROSS),
                                            in(SHIPPING.TOTALS_GROSS), in(SHIPPING.TOTALS_DISCOUNT), in(GIFTING.TOTALS_GROSS),
                                            in(TOTALS_SURCHARGES)));
            // The tax counterpart takes ORDER.VALUE_TAX, the discounted shipping tax, the gifting
            // per-item taxes and the surcharge tax; the payment tax is added on the next rule.
            addRule("calculateTaxTotalWithoutPayment", new AddMoneyRule(out(TOTALS_TAX_WITHOUT_PAYMENTTAX), in(ORDER.VALUE_TAX),
                            in(SHIPPING.TOTALS_TAX), in(GIFTING.PLI_TAXES), in(TOTALS_SURCHARGES_TAX)));

            addRule("calculateTaxTotal", new AddMoneyRule(out(TOTALS_TAX), in(TOTALS_TAX_WITHOUT_PAYMENTTAX), in(PAYMENT.TOTALS_TAX)));

            addRule("calculateGrossTotal",
                            new AddMoneyRule(out(TOTALS_GROSS), in(TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES), in(PAYMENT.TOTALS_COST)));

            // Both inputs include payment: the grand gross and the grand tax.
            addRule("calculateNetTotal", new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_TAX)));

            addRule("calculateGrossMinusLimited",
                            new SubtractMoneyRule(out(TOTALS_GROSS_MINUS_LIMITED_PII), in(TOTALS_GROSS), in(PAYMENT.TOTALS_COVERED_LIMITED)));

            addRule("calculateNetMinusLimited",
                            new SubtractMoneyRule(out(TOTALS_NET_MINUS_LIMITED_PII), in(TOTALS_NET), in(PAYMENT.TOTALS_COVERED_NET_LIMITED)));

            // Copies the grand gross, net and tax into native attributes; these three rules take
            // only in(...) arguments.
            addRule("copyTotalGrossPricePC", new CopyMoneyValueIntoNativeAttributeRule(
                            CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalGrossPricePC, in(TOTALS_GROSS)));

            addRule("copyTotalNetPricePC", new CopyMoneyValueIntoNativeAttributeRule(
                            CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalNetPricePC, in(TOTALS_NET)));

            addRule("copyTotalTaxPC",
                            new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalTaxPC,
                                            in(TOTALS_TAX)));

            // Sums line, import and bucket surcharge costs. Geographical surcharge costs are not
            // among its inputs.
            addRule("calculateTotalSurcharges",
                            new AddMoneyRule(out(TOTALS_SURCHARGES), in(SHIPPING.PLI_SURCHARGES_COSTS),
                                            in(SHIPPING.PLI_IMPORT_SURCHARGES_COSTS), in(SHIPPING.BUCKET_SURCHARGE_COSTS)));

            // Taxes come from the taxed line surcharges and the taxed per-line shares of bucket
            // surcharges; import surcharges have no tax cell.
            addRule("calculateTotalSurchargesTax",
                            new AddMoneyRule(out(TOTALS_SURCHARGES_TAX), in(SHIPPING.PLI_SURCHARGES_COSTS_TAX),
                                            in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX)));

            addRule("calculateTotalSurchargesNet",
                            new SubtractMoneyRule(out(TOTALS_SURCHARGES_NET), in(TOTALS_SURCHARGES), in(TOTALS_SURCHARGES_TAX)));

            // Copies the product tax groups, warranty included, so the next two rules can scale
            // them by ORDER.VALUE_DISCOUNT_RATE and round them into DISCOUNTED_PLI_TAX_GROUPED.
            addRule("addPLIGroupedTaxes", new AddMoneyRule(out(PLI_TAX_GROUPED), in(PLI.TAX_GROUPED)));

            addRule("calculateOrderValueRawTax",
                            new MultiplyMoneyWithPercentageRule(out(VALUE_RAW_DISCOUNTED_TAX), in(PLI_TAX_GROUPED),
                                            in(ORDER.VALUE_DISCOUNT_RATE)));

            addRule("calculateOrderValueTax", new RoundMoneyRule(out(DISCOUNTED_PLI_TAX_GROUPED), in(VALUE_RAW_DISCOUNTED_TAX)));

            addRule("addShippingTaxesToTotal",
                            new AddMoneyRule(out(DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED), in(DISCOUNTED_PLI_TAX_GROUPED),
                                            in(SHIPPING.TAX_GROUPED)));

            addRule("addTotalOrderShippingDiscount",
                            new AddMoneyRule(out(ORDER_SHIPPING_DISCOUNT), in(PROMOTION.ORDER_DISCOUNTS_ONSHIPPING)));

            addRule("addTotalBucketShippingDiscount",
                            new AddMoneyRule(out(BUCKET_SHIPPING_DISCOUNT), in(PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING)));

            addRule("addTotalItemShippingDiscount",
                            new AddMoneyRule(out(ITEM_SHIPPING_DISCOUNT_RAW), in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING)));

            // The item shipping discount is derived in two steps. The bucket shipping discount
            // total is subtracted from the line-level shipping discount total here, and the order
            // shipping discount total is subtracted from that result on the next rule.
            addRule("subtractTotalBucketShippingDiscountFromTotalItemShippingDiscount",
                            new SubtractMoneyRule(out(ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT),
                                            in(ITEM_SHIPPING_DISCOUNT_RAW),
                                            in(BUCKET_SHIPPING_DISCOUNT)));

            addRule("subtractTotalOrderShippingDiscountFromTotalItemShippingDiscount",
                            new SubtractMoneyRule(out(ITEM_SHIPPING_DISCOUNT),
                                            in(ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT), in(ORDER_SHIPPING_DISCOUNT)));

            // Follows the same copy, scale and round pattern as the tax groups, applied to the
            // product taxable amounts.
            addRule("addPLIGroupedTaxableAmount", new AddMoneyRule(out(PLI_TAXABLE_AMOUNT_GROUPED), in(PLI.TAXABLE_AMOUNT_GROUPED)));

            addRule("calculateOrderValueRawTaxableAmount",
                            new MultiplyMoneyWithPercentageRule(out(VALUE_RAW_DISCOUNTED_TAXABLE_AMOUNT), in(PLI_TAXABLE_AMOUNT_GROUPED),
                                            in(ORDER.VALUE_DISCOUNT_RATE)));

            addRule("calculateOrderValueTaxableAmounts",
                            new RoundMoneyRule(out(DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED), in(VALUE_RAW_DISCOUNTED_TAXABLE_AMOUNT)));

            addRule("addShippingTaxableAmountsToTotalTaxableAmounts",
                            new AddMoneyRule(out(DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED),
                                            in(DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED), in(SHIPPING.TAXABLE_AMOUNT_GROUPED)));

            // The grand tax groups combine discounted product and shipping taxes, line and bucket
            // surcharge taxes, payment taxes and gifting taxes.
            addRule("addTotalGroupedTaxes",
                            new AddMoneyRule(out(TOTALS_TAX_GROUPED), in(DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED),
                                            in(SHIPPING.PLI_SURCHARGES_COSTS_TAX_GROUPED),
                                            in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED),
                                            in(PAYMENT.TAX_GROUPED),
                                            in(GIFTING.TAX_GROUPED)));

            // Taxable-amount counterpart of addTotalGroupedTaxes, with the same five kinds of
            // source.
            addRule("addTotalGroupedTaxableAmounts", new AddMoneyRule(out(TOTALS_TAXABLE_AMOUNT_GROUPED),
                            in(GIFTING.TAXABLE_AMOUNT_GROUPED), in(PAYMENT.TAXABLE_AMOUNT_GROUPED),
                            in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
                            in(SHIPPING.PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
                                            in(DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED)));
        }
    }

    /**
     * Runs one PromotionCalculationRule over undiscounted product and shipping values. It routes
     * the results through eleven output-parameter objects, one per discount kind, into per-kind
     * groups. Item, shipping and order-value outputs flow to Pli, Shipping, Order and Total. The
     * remaining rules derive net discounts and per-rate groups of order and shipping discounts.
     */
    public static class Promotion extends LineItemCtnrCalculationRuleGroup
    {
        /**
         * APPLIED_DISCOUNTS and DYNAMIC_MESSAGE_DISCOUNTS are groupsets. Their ONITEM,
         * ONORDERVALUE, ONGIFT, ONHIDDENGIFT and ONSHIPPING groups are declared below via
         * group(groupset, suffix).
         */
        public final GroupSet<ComputedDiscountItem> APPLIED_DISCOUNTS = groupset("APPLIED_DISCOUNTS_");

        public final GroupSet<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS = groupset("DYNAMIC_MESSAGE_DISCOUNTS_");

        /**
         * Written by ten of the eleven parameter objects; SingleBasePricesOutParams is the only
         * one that does not write it.
         */
        public final Group<ComputedMoneyItem> APPLIED_DISCOUNT_AMOUNTS = group("APPLIED_DISCOUNT_AMOUNTS");

        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONITEM = group(APPLIED_DISCOUNTS, "ONITEM");

        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONITEM = group(DYNAMIC_MESSAGE_DISCOUNTS,
                        "ONITEM");

        /**
         * Public and read by Pli for the item discounts and their taxes.
         */
        public final GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONITEM = groupset("PLI_DISCOUNTS_ONITEM");

        private final GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONITEM = groupset("PLI_SINGLE_DISCOUNTS_ONITEM");

        private final GroupSet<ComputedMoneyItem> PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM = groupset(
                        "PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM");

        private final GroupSet<ComputedPercentageItem> PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM = groupset(
                        "PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM");

        private final GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM = groupset(
                        "PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM");

        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONORDERVALUE = group(APPLIED_DISCOUNTS, "ONORDERVALUE");

        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE = group(
                        DYNAMIC_MESSAGE_DISCOUNTS, "ONORDERVALUE");

        private final GroupSet<ComputedMoneyItem> ORDER_VALUE_DISCOUNTS_ONORDERVALUE = groupset(
                        "ORDER_VALUE_DISCOUNTS_ONORDERVALUE");

        private final GroupSet<ComputedPercentageItem> ORDER_PERCENTAGES_ONORDERVALUE = groupset(
                        "ORDER_DISCOUNTED_PERCENTAGES_ONORDERVALUE");

        /**
         * Private, but Pli reads it for the order discounts per line and their taxes.
         */
        private final GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONORDERVALUE = groupset("PLI_DISCOUNTS_ONORDERVALUE");

        private final GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONORDERVALUE = groupset("PLI_SINGLE_DISCOUNTS_ONORDERVALUE");

        private final GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE = groupset(
                        "PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE");

        /**
         * Bonus products from the free-gift promotions; no rule in this class reads this groupset
         * or BONUS_PRODUCTS_ONHIDDENGIFT.
         */
        public final GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONGIFT = groupset("BONUS_PRODUCTS_ONGIFT");

        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONGIFT = group(APPLIED_DISCOUNTS, "ONGIFT");

        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT = group(DYNAMIC_MESSAGE_DISCOUNTS,
                        "ONGIFT");

        private final GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONGIFT = groupset("DISCOUNTED_ITEM_QUANTITIES_ONGIFT");

        private final GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT = groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT");

        private final GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONGIFT = groupset("SINGLE_ITEM_DISCOUNTS_ONGIFT");

        private final GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONGIFT = groupset("ITEM_DISCOUNTS_ONGIFT");

        public final GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONHIDDENGIFT = groupset("BONUS_PRODUCTS_ONHIDDENGIFT");

        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONHIDDENGIFT = group(APPLIED_DISCOUNTS, "ONHIDDENGIFT");

        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT = group(DYNAMIC_MESSAGE_DISCOUNTS,
                        "ONHIDDENGIFT");

        public final GroupSet<ComputedMoneyItem> PLI_NET_DISCOUNTS_ONORDERVALUE = groupset("PLI_NET_DISCOUNTS_ONORDERVALUE");

        private final GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT = groupset(
                        "DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT");

        private final GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT = groupset(
                        "DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT");

        private final GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT = groupset("SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT");

        private final GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONHIDDENGIFT = groupset("ITEM_DISCOUNTS_ONHIDDENGIFT");

        public final Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONSHIPPING = group(APPLIED_DISCOUNTS, "ONSHIPPING");

        private final Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING = group(DYNAMIC_MESSAGE_DISCOUNTS,
                        "ONSHIPPING");

        /**
         * Private, but Shipping and Total read this groupset and BUCKET_DISCOUNTS_ONSHIPPING.
         */
        private final GroupSet<ComputedMoneyItem> ORDER_DISCOUNTS_ONSHIPPING = groupset("ORDER_DISCOUNTS_ONSHIPPING");

        private final GroupSet<ComputedMoneyItem> BUCKET_DISCOUNTS_ONSHIPPING = groupset("BUCKET_DISCOUNTS_ONSHIPPING");

        public final GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONSHIPPING = groupset("PLI_DISCOUNTS_ONSHIPPING");

        private final GroupSet<ComputedPercentageItem> SHIPPING_PERCENTAGES_ONSHIPPING = groupset("SHIPPING_PERCENTAGES_ONSHIPPING");

        private final GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING = groupset(
                        "PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING");

        private final GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONSHIPPING = groupset("PLI_SINGLE_DISCOUNTS_ONSHIPPING");

        private final GroupSet<ComputedMoneyItem> PLI_TARGET_PRICES_ONSHIPPING = groupset("PLI_TARGET_PRICES_ONSHIPPING");

        private final GroupSet<ComputedMoneyItem> BUCKET_TARGET_PRICES_ONSHIPPING = groupset("BUCKET_TARGET_PRICES_ONSHIPPING");

        private final GroupSet<ComputedMoneyItem> ORDER_TARGET_PRICES_ONSHIPPING = groupset("ORDER_TARGET_PRICES_ONSHIPPING");

        public final Group<ComputedMoneyItem> APPLIED_NET_DISCOUNT_AMOUNTS = group("APPLIED_NET_DISCOUNT_AMOUNTS");

        public final Group<ComputedMoneyItem> PLI_ORDER_PROMOTIONS_GROUPED = group("PLI_ORDER_PROMOTIONS_GROUPED");

        public final Group<ComputedMoneyItem> PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED = group("PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED");

        private final Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE");

        private final Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER = group(
                        "PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER");

        public final Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS = group(
                        "PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS");

        public final Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER = group(
                        "PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER");

        private Promotion(String groupPrefix)
        {
            super(groupPrefix);
        }

        @Override
        public void defineRules()
        {
            // The only rule here that reads other groups' prices, and each input is an
            // undiscounted value: base prices, single base prices, the base gross subtotal,
            // buckets, and the charge-rule shipping prices and their total. None of these depends
            // on this rule's outputs, which lets Pli and Shipping read those outputs without a
            // cell-level loop. The array lists item, shipping, order-value, gift, hidden-gift and
            // single-base-price parameters in that order.
            addRule("calculateItemDiscounts",
                            new PromotionCalculationRule(in(PLI.FILTERED_PLIS), in(PLI.GROSS_BASE_PRICES), in(PLI.SINGLE_BASE_PRICES),
                                            in(PLI.SUBTOTALS_BASE_GROSS), in(SHIPPING.PLI_PRICES), in(SHIPPING.BUCKET_PRICES),
                                            in(SHIPPING.BUCKETS), in(SHIPPING.TOTALS_GROSS), new PromotionCalculationParameters[]
                                            { new ItemValueOffOutParams(out(APPLIED_DISCOUNTS_ONITEM),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                                            out(PLI_SINGLE_DISCOUNTS_ONITEM),
                                                            out(PLI_DISCOUNTS_ONITEM),
                                                            out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                                              new ItemPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONITEM),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                                            out(PLI_SINGLE_DISCOUNTS_ONITEM),
                                                            out(PLI_DISCOUNTS_ONITEM),
                                                            out(PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM),
                                                            out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),

                                              new ItemTargetPriceOutParams(out(APPLIED_DISCOUNTS_ONITEM),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                                            out(PLI_SINGLE_DISCOUNTS_ONITEM),
                                                            out(PLI_DISCOUNTS_ONITEM),
                                                            out(PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM),
                                                            out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),

                                              new ShippingValueOffOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING),
                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),
                                                            out(ORDER_DISCOUNTS_ONSHIPPING),
                                                            out(BUCKET_DISCOUNTS_ONSHIPPING),
                                                            out(PLI_SINGLE_DISCOUNTS_ONSHIPPING), out(PLI_DISCOUNTS_ONSHIPPING),
                                                            out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                                              new ShippingPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),
                                                            out(ORDER_DISCOUNTS_ONSHIPPING),
                                                            out(BUCKET_DISCOUNTS_ONSHIPPING),
                                                            out(PLI_SINGLE_DISCOUNTS_ONSHIPPING),
                                                            out(PLI_DISCOUNTS_ONSHIPPING),
                                                            out(SHIPPING_PERCENTAGES_ONSHIPPING),
                                                            out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                                              new ShippingTargetPriceOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING),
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

                                              new OrderPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONORDERVALUE),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),
                                                            out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE),
                                                            out(ORDER_PERCENTAGES_ONORDERVALUE),
                                                            out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE),
                                                            out(PLI_DISCOUNTS_ONORDERVALUE),
                                                            out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),

                                              new OrderValueOffOutParams(out(APPLIED_DISCOUNTS_ONORDERVALUE),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),
                                                            out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE),
                                                            out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE),
                                                            out(PLI_DISCOUNTS_ONORDERVALUE),
                                                            out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),

                                              new FreeGiftOutParams(out(APPLIED_DISCOUNTS_ONGIFT), out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT),
                                                            out(SINGLE_ITEM_DISCOUNTS_ONGIFT), out(ITEM_DISCOUNTS_ONGIFT),
                                                            out(DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT), out(BONUS_PRODUCTS_ONGIFT),
                                                            out(DISCOUNTED_ITEM_QUANTITIES_ONGIFT)),

                                              new HiddenGiftOutParams(out(APPLIED_DISCOUNTS_ONHIDDENGIFT),
                                                            out(APPLIED_DISCOUNT_AMOUNTS),
                                                            out(DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT),
                                                            out(SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT),
                                                            out(ITEM_DISCOUNTS_ONHIDDENGIFT),
                                                            out(DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT),
                                                            out(BONUS_PRODUCTS_ONHIDDENGIFT),
                                                            out(DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT)),

                                              new SingleBasePricesOutParams(out(PLI_DISCOUNTED_SINGLE_BASE_PRICE),
                                                            out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER),
                                                            out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS),
                                                            out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER)) }));

            // Combines net item discounts from Pli, net order discounts from Order and net
            // shipping discounts from Shipping.
            addRule("calculateAppliedDiscountsNet",
                            new AddMoneyRule(out(APPLIED_NET_DISCOUNT_AMOUNTS), in(PLI.DISCOUNT_NET_SUMS), in(ORDER.DISCOUNT_NET_SUMS),
                                            in(SHIPPING.PLI_PRICES_DISCOUNT_NET)));

            // Writes PLI_NET_DISCOUNTS_ONORDERVALUE from the order discounts per line and Pli's
            // DISCOUNT_TAXES_ONORDER using a subtract rule.
            addRule("calculatePLIDiscountGrossAmountsOnOrder", new SubtractMoneyRule(out(PLI_NET_DISCOUNTS_ONORDERVALUE),
                            in(PLI_DISCOUNTS_ONORDERVALUE), in(PLI.DISCOUNT_TAXES_ONORDER)));

            // Groups the order discounts per rate here, and the shipping discounts on the next
            // rule, both using the product lines' tax rates.
            addRule("sumOrderPromotionTaxGroups",
                            new CalculateTaxSumsPerRateRule(out(PLI_ORDER_PROMOTIONS_GROUPED), in(PLI.TAX_RATES), in(PLI_DISCOUNTS_ONORDERVALUE)));

            addRule("sumShippingPromotionTaxGroups", new CalculateTaxSumsPerRateRule(out(PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED),
                            in(PLI.TAX_RATES), in(PLI_DISCOUNTS_ONSHIPPING)));

        }
    }

    @Override
    protected void defineRules()
    {
        // Seeds the root product lines, the starting point of Pli's rules and of every Gifting,
        // Warranty and Configuration subgroup.
        addRule("initalizeRootPlis", new CreateInitialProductItemsRule(out(PLI.ROOT_PLIS), 0));
        // Registration order is not data order. Pli reads Promotion cells, and Payment reads a
        // Total cell, though both are registered later.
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
