/*
 * Builds a spreadsheet-style rule set that prices a line item container from net amounts. Nine
 * singleton rule groups declare named cells through group, groupset, subGroup and cell, and each
 * group's defineRules wires rules that read cells with in() and write them with out(). Data starts
 * at the root product items and moves through item, warranty and gifting prices, promotions,
 * shipping, order-value discounts and payment, ending in grand totals that are copied into native
 * grand-total attributes. Groups read each other's cells, private ones included, because all are
 * nested in this class. Several rules read cells that only rules added later write, so the order
 * of addRule calls is not the order in which data moves.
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
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemTaxRatesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemsWithPriceRule;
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
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.warranty.capi.orderprocess.calculation.rules.CreateWarrantyPricesRuleNet;

/**
 * The <code>NetBasedCalculation_V2</code> class defines how the prices of a basket are computed.
 * It computes the prices based on net prices.
 */
public class NetBasedCalculation_V2 extends LineItemCtnrCalculationRuleSet
{
	/**
	 * PLI must stay first among these fields. Static fields initialize in textual order, and the
	 * field initializers of Gifting, Warranty and Configuration read PLI.ROOT_PLIS and
	 * PLI.SUBTOTALS; if PLI were declared after them it would still be null at that point and
	 * class initialization would fail with a NullPointerException.
	 */
	public static final Pli PLI = new Pli("pli");
	/**
	 * Each group gets its own prefix string, and several groups declare cells under the same local
	 * name, such as TAX_GROUPED, SUBTOTALS or TAXABLE_AMOUNT_GROUPED. Other groups always reach
	 * those cells through the field of the group object, never through the bare name.
	 */
	public static final Gifting GIFTING = new Gifting("gifting");
	public static final Shipping SHIPPING = new Shipping("shipping");
	public static final Order ORDER = new Order("order");
	public static final Payment PAYMENT = new Payment("payment");
	public static final Total TOTAL = new Total("total");
	public static final Warranty WARRANTY = new Warranty("warranty");
	public static final Promotion PROMOTION = new Promotion("promotion");
	public static final Configuration CONFIGURATION = new Configuration("productConfiguration");

	//
	// Product Item rules
	//
	public static class Pli extends LineItemCtnrCalculationRuleGroup
	{
		// parameters
		public final CellSelector.Group<ComputedProductLineItem> ROOT_PLIS = this.group("ROOT_PLIS");
		/**
		 * Contains all root PLIs <strong>with</strong> prices.
		 */
		public final CellSelector.Group<ComputedProductLineItem> FILTERED_PLIS = this.group("PLIS");
		/**
		 * Rounded per-line net amount before any discount, computed as unit price times quantity
		 * and then rounded. Promotion, Shipping's shippingPLICharge, the payment tax rate strategy
		 * and SUBTOTALS_BASE_NET all read this cell rather than NET_PRICES, so none of them sees
		 * item discounts.
		 */
		public final CellSelector.Group<ComputedMoneyItem> NET_BASE_PRICES = this.group("NET_BASE_PRICES");
		/**
		 * Net base price plus the tax on that undiscounted amount. It mirrors GROSS_PRICES but
		 * ignores item discounts.
		 */
		public final CellSelector.Group<ComputedMoneyItem> GROSS_BASE_PRICES = this.group("GROSS_BASE_PRICES");
		/**
		 * Unit net price of each root item as produced by CalculateSingleProductBasePricesRule.
		 * FILTERED_PLIS is derived from it, so a root item without an entry here drops out of
		 * every later item rule.
		 */
		public final CellSelector.Group<ComputedMoneyItem> SINGLE_BASE_PRICES = this.group("SINGLE_BASE_PRICES");
		/**
		 * Unit price plus its separately rounded unit tax, so it can differ from the line gross
		 * divided by quantity. With two-decimal rounding, 19.99 at 19% gives a unit tax of 3.7981,
		 * rounded to 3.80, and a unit gross of 23.79; three units give a base net of 59.97 with
		 * tax 11.39, so the line gross is 71.36 while 3 × 23.79 is 71.37.
		 */
		public final CellSelector.Group<ComputedMoneyItem> SINGLE_BASE_GROSS_PRICES = this.group("SINGLE_BASE_GROSS_PRICES");
		/**
		 * Unrounded product of unit price and quantity, kept apart so rounding happens once per
		 * line and not once per unit. With two-decimal rounding, 3 × 0.333 = 0.999 becomes 1.00,
		 * whereas rounding the unit first would give 0.99.
		 */
		private final CellSelector.Group<ComputedMoneyItem> RAW_BASE_PRICES = this.group("RAW_BASE_PRICES");

		/**
		 * Per-item sum of item-level promotion discounts. NET_PRICES is NET_BASE_PRICES plus this
		 * value, so a reduction has to arrive as a negative amount; a positive value would raise
		 * the price.
		 */
		public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_SUMS = this.group("DISCOUNT_SUMS");
		/**
		 * Per-item sum of order-value discounts spread onto items. It is kept out of NET_PRICES;
		 * the Order group uses it to tax order discounts item by item.
		 */
		public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_SUMS_ONORDER = this.group("DISCOUNT_SUMS_ONORDER");
		/**
		 * Groupsets, because their input PROMOTION.PLI_DISCOUNTS_ONORDERVALUE is a groupset. They
		 * tax each item's share of the order discount directly from the promotion output, while
		 * Order taxes the per-item sum DISCOUNT_SUMS_ONORDER; Promotion reads the rounded set to
		 * build PLI_GROSS_DISCOUNTS_ONORDERVALUE.
		 */
		public final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_RAW_TAXES_ONORDER = this.groupset("DISCOUNT_RAW_TAXES_ONORDER.#");
		public final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_TAXES_ONORDER = this.groupset("DISCOUNT_TAXES_ONORDER.#");
		/**
		 * Order discount plus its rounded tax per item, built from the two order-discount
		 * groupsets.
		 */
		public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_GROSS_SUMS_ONORDER = this.group("DISCOUNT_GROSS_SUMS_ONORDER");
		/**
		 * Item net after item discounts. It is the base for TAX_PRICES and for the taxable amounts
		 * grouped per rate, and Shipping's extra-charge and bucket-distribution rules also read
		 * it.
		 */
		public final CellSelector.Group<ComputedMoneyItem> NET_PRICES = this.group("NET_PRICES");
		/**
		 * Discounted gross per item, NET_PRICES plus TAX_PRICES.
		 */
		public final CellSelector.Group<ComputedMoneyItem> GROSS_PRICES = this.group("GROSS_PRICES");
		/**
		 * Per-item tax rate from DetermineProductItemTaxRatesRule. Warranty, shipping, item and
		 * order discount taxes and the promotion rate groups all reuse these rates instead of
		 * determining their own.
		 */
		public final CellSelector.Group<ComputedPercentageItem> TAX_RATES = this.group("TAX_RATES");
		/**
		 * Rounded tax on the discounted net. It is summed with warranty taxes into SUBTOTALS_TAX
		 * and grouped per rate into PLI_TAX_GROUPED.
		 */
		public final CellSelector.Group<ComputedMoneyItem> TAX_PRICES = this.group("TAX_PRICES");
		/**
		 * Rounded tax on the undiscounted NET_BASE_PRICES. GROSS_BASE_PRICES and SUBTOTALS_GROSS
		 * use it, so the undiscounted gross figures carry undiscounted tax.
		 */
		public final CellSelector.Group<ComputedMoneyItem> TAX_PRICES_WO_DISCOUNTS = this.group("TAX_PRICES_WO_DISCOUNTS");
		/**
		 * Rounded unit tax, read only by the rule that builds SINGLE_BASE_GROSS_PRICES.
		 */
		private final CellSelector.Group<ComputedMoneyItem> SINGLE_TAX_PRICES = this.group("SINGLE_TAX_PRICES");
		/**
		 * Tax per rate of the filtered product items alone; warranty tax groups are added
		 * afterwards to form TAX_GROUPED.
		 */
		private final CellSelector.Group<ComputedMoneyItem> PLI_TAX_GROUPED = this.group("PLI_TAX_GROUPED");
		// taxes grouped per rate, incl. warranty
		public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = this.group("TAX_GROUPED");
		
		/**
		 * Each of the three RAW_* tax groups holds the unrounded product of an amount and a rate,
		 * and in this class each one is read only by a RoundMoneyRule that writes the matching
		 * rounded group.
		 */
		private final CellSelector.Group<ComputedMoneyItem> RAW_TAX_PRICES = this.group("RAW_TAX_PRICES");
		private final CellSelector.Group<ComputedMoneyItem> SINGLE_RAW_TAX_PRICES = this.group("SINGLE_RAW_TAX_PRICES");
		private final CellSelector.Group<ComputedMoneyItem> RAW_TAX_PRICES_WO_DISCOUNTS = this.group("RAW_TAX_PRICES_WO_DISCOUNTS");

		// totals
		public final CellSelector.Group<ComputedMoneyItem> SUBTOTALS = this.group("SUBTOTALS");
		/**
		 * All SUBTOTALS cells share one group and are told apart by cell name. Gifting, Warranty
		 * and Configuration also put their totals into this group under their own names, so a new
		 * name here must not clash with theirs.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_DISCOUNT = this.cell(SUBTOTALS, "Discount");
		/**
		 * Written by subtraction in calculateSubtotalGrossDiscount, not by taxing the discount.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_DISCOUNT_GROSS = this.cell(SUBTOTALS, "DiscountGross");
		/**
		 * Undiscounted item net plus the warranty net. Gifting is not included; its net reaches
		 * the grand total on its own.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_NET = this.cell(SUBTOTALS, "Net");
		public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_GROSS = this.cell(SUBTOTALS, "Gross");
		/**
		 * SUBTOTALS_NET plus the item discount total. Order builds the order value and its
		 * discount rate on this cell.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_NET_WITH_DISCOUNT = this.cell(SUBTOTALS, "NetWithDiscount");
		public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_GROSS_WITH_DISCOUNT = this.cell(SUBTOTALS, "GrossWithDiscount");
		/**
		 * Sum of the item net base prices without warranty, unlike SUBTOTALS_NET. It is the only
		 * item subtotal that Promotion reads.
		 */
		private final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_BASE_NET = this.cell(SUBTOTALS, "BaseNet");
		/**
		 * Item taxes on discounted amounts plus warranty taxes. Order scales this by its discount
		 * rate to get the order tax.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_TAX = this.cell(SUBTOTALS, "Tax");

		/**
		 * Per-item tax on item-level discounts, first unrounded and then rounded, followed by
		 * discount plus tax. These are groupsets because PROMOTION.PLI_DISCOUNTS_ONITEM is one,
		 * and Promotion adds DISCOUNT_GROSS_SUMS into its applied gross discount amounts.
		 */
		private final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_RAW_TAXES = this.groupset("DISCOUNT_RAW_TAXES.#");
		public final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_TAXES = this.groupset("DISCOUNT_TAXES.#");
		public final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNT_GROSS_SUMS = this.groupset("DISCOUNT_GROSS_SUMS.#");

		/**
		 * Total of the gross item discounts, each taxed and rounded on its own.
		 * SUBTOTALS_DISCOUNT_GROSS reaches a similar figure by subtraction, and with several small
		 * discounts the two can differ by a cent.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> SUBTOTALS_ITEM_DISCOUNT_GROSS = this.cell(SUBTOTALS,
				"ItemDiscountGross");


		// group all taxable amounts found for every rate
		private final CellSelector.Group<ComputedMoneyItem> PLI_TAXABLE_AMOUNT_GROUPED = this.group("PLI_TAXABLE_AMOUNT_GROUPED");
		/**
		 * Discounted item net per tax rate, with the warranty grouping added. Total scales it by
		 * the order discount rate.
		 */
		public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = this.group("TAXABLE_AMOUNT_GROUPED");

		/**
		 * Private, so PLI is the only instance, and the prefix it receives names its cells.
		 */
		private Pli(String groupPrefix)
		{
			super(groupPrefix);
		}

		/**
		 * The rules form three chains over the filtered root items. Unit price, quantity and
		 * rounding give NET_BASE_PRICES. Adding item discounts from Promotion gives NET_PRICES,
		 * which together with TAX_RATES yields taxes and gross. The same rates applied to the
		 * discounts yield the gross discount figures. Warranty cells are merged into the subtotals
		 * and tax groups. Promotion reads NET_BASE_PRICES and not NET_PRICES, which is itself
		 * built from promotion output; wiring NET_PRICES into Promotion would make the two groups
		 * depend on each other.
		 */
		public void defineRules()
		{
			// Works on every root item before filtering; the next rule keeps only the items that
			// got a unit price here.
			this.addRule("determineProductItemSingleBasePrices",
					new CalculateSingleProductBasePricesRule(this.out(this.SINGLE_BASE_PRICES), this.in(PLI.ROOT_PLIS), false));

			// filter all PLIs with base prices for further calculations
			this.addRule("determinePLIsWithPrice", new DetermineProductItemsWithPriceRule(this.out(this.FILTERED_PLIS),
					this.in(this.SINGLE_BASE_PRICES), this.in(PLI.ROOT_PLIS)));

			// calculate raw base price
			this.addRule("calculateProductItemRawBasePrices", new MultiplyMoneyWithQuantityRule(this.out(this.RAW_BASE_PRICES),
					this.in(this.SINGLE_BASE_PRICES), this.in(this.FILTERED_PLIS)));

			// rounding to net base prices
			this.addRule("calculateProductItemNetBasePrices",
					new RoundMoneyRule(this.out(this.NET_BASE_PRICES), this.in(this.RAW_BASE_PRICES)));

			// Reads TAX_PRICES_WO_DISCOUNTS, which is written only further down by
			// calculatePLITaxesWODiscounts. Example: a base of 60.00 and a tax of 11.40 at 19%
			// give 71.40.
			this.addRule("calculatePLIGrossBasePrices", new AddMoneyRule(this.out(GROSS_BASE_PRICES), this.in(NET_BASE_PRICES),
					this.in(this.TAX_PRICES_WO_DISCOUNTS)));


			// Two item discounts of −3.00 on one item sum to −6.00 for that item.
			this.addRule("calculateProductItemDiscountSumsOnItems",
					new AddMoneyRule(this.out(this.DISCOUNT_SUMS), this.in(PROMOTION.PLI_DISCOUNTS_ONITEM)));

			// Order-value discounts spread onto items are summed separately and never enter
			// NET_PRICES. The order-level reduction of the net reaches the totals through
			// Order.VALUE_DISCOUNT, which sums a different promotion groupset.
			this.addRule("calculateProductItemDiscountSumsOnOrder",
					new AddMoneyRule(this.out(this.DISCOUNT_SUMS_ONORDER), this.in(PROMOTION.PLI_DISCOUNTS_ONORDERVALUE)));

			// Example: a base of 60.00 plus a discount of −6.00 gives a net of 54.00.
			this.addRule("calculateProductItemNetPrices", new AddMoneyRule(this.out(this.NET_PRICES),
					this.in(this.NET_BASE_PRICES), this.in(this.DISCOUNT_SUMS)));



			// Example: 19.99 plus a rounded unit tax of 3.80 gives 23.79.
			this.addRule("calculateSingleBaseGrossPrices", new AddMoneyRule(this.out(this.SINGLE_BASE_GROSS_PRICES),
					this.in(this.SINGLE_BASE_PRICES), this.in(this.SINGLE_TAX_PRICES)));


			// Item net before discounts plus the warranty total, for example 60.00 + 15.00 =
			// 75.00.
			this.addRule("calculateProductItemNetTotal", new AddMoneyRule(this.out(this.SUBTOTALS_NET),
					this.in(NET_BASE_PRICES), this.in(WARRANTY.TOTALS_NET)));
			// Only item-level discounts; order-value discounts are totalled in Order.
			this.addRule("calculatePLIDiscountTotal",
					new AddMoneyRule(this.out(this.SUBTOTALS_DISCOUNT), this.in(DISCOUNT_SUMS)));
			// Example: 75.00 + (−6.00) = 69.00, the base that Order's discount rate is measured
			// against.
			this.addRule("calculateProductItemNetTotalWithDiscount", new AddMoneyRule(this.out(this.SUBTOTALS_NET_WITH_DISCOUNT),
					this.in(this.SUBTOTALS_NET), this.in(this.SUBTOTALS_DISCOUNT)));

			// Rounds the undiscounted item tax, 60.00 × 19% = 11.40.
			this.addRule("calculatePLITaxesWODiscounts", new RoundMoneyRule(this.out(this.TAX_PRICES_WO_DISCOUNTS),
					this.in(this.RAW_TAX_PRICES_WO_DISCOUNTS)));


			this.addRule("calculatePLISingleTaxes",
					new RoundMoneyRule(this.out(this.SINGLE_TAX_PRICES), this.in(this.SINGLE_RAW_TAX_PRICES)));

			// Adds WARRANTY.PLI_TAXES so that SUBTOTALS_TAX covers warranty items as well.
			// Warranty has no discount step, so its tax is computed on the full warranty net.
			this.addRule("calculatePLITaxTotal", new AddMoneyRule(this.out(this.SUBTOTALS_TAX), this.in(this.TAX_PRICES),
					this.in(WARRANTY.PLI_TAXES)));

			// Rates are determined for FILTERED_PLIS only, and this one group serves the warranty,
			// shipping, discount and promotion rules as well.
			this.addRule("determinePLITaxRates", new DetermineProductItemTaxRatesRule(this.out(this.TAX_RATES),
					this.in(this.FILTERED_PLIS)));

			// Tax on the discounted net: 54.00 × 19% = 10.26.
			this.addRule("calculatePLIRawTaxes", new MultiplyMoneyWithPercentageRule(this.out(this.RAW_TAX_PRICES),
					this.in(this.NET_PRICES), this.in(this.TAX_RATES)));

			this.addRule("calculatePLITaxes",
					new RoundMoneyRule(this.out(this.TAX_PRICES), this.in(this.RAW_TAX_PRICES)));


			// Tax on the undiscounted base, 60.00 × 19% = 11.40. Keeping it apart from
			// RAW_TAX_PRICES means discounts never change the undiscounted gross figures.
			this.addRule("calculatePLIRawTaxesWODiscounts", new MultiplyMoneyWithPercentageRule(
					this.out(this.RAW_TAX_PRICES_WO_DISCOUNTS), this.in(this.NET_BASE_PRICES), this.in(this.TAX_RATES)));
			// Example: 54.00 + 10.26 = 64.26.
			this.addRule("calculatePLIGrossPrices", new AddMoneyRule(this.out(this.GROSS_PRICES),
					this.in(this.NET_PRICES), this.in(this.TAX_PRICES)));

			// Unit tax before rounding, for example 19.99 × 19% = 3.7981.
			this.addRule("calculatePLISingleRawTaxes", new MultiplyMoneyWithPercentageRule(this.out(this.SINGLE_RAW_TAX_PRICES),
					this.in(this.SINGLE_BASE_PRICES), this.in(this.TAX_RATES)));

			// Base net without warranty, unlike SUBTOTALS_NET; Promotion reads this value.
			this.addRule("calculateProductItemBaseNetTotal",
					new AddMoneyRule(this.out(this.SUBTOTALS_BASE_NET), this.in(this.NET_BASE_PRICES)));

			// Groups TAX_PRICES by TAX_RATES, so items that share a rate add up; 10.26 at 19% and
			// 1.40 at 7% give two entries.
			this.addRule("sumPLITaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.PLI_TAX_GROUPED), this.in(this.TAX_RATES), this.in(this.TAX_PRICES)));
			// Adds the warranty tax groups rate by rate. Total copies this group and scales it by
			// the order discount rate.
			this.addRule("sumTaxGroups", new AddMoneyRule(this.out(this.TAX_GROUPED), this.in(this.PLI_TAX_GROUPED),
					this.in(WARRANTY.TAX_GROUPED)));

			// Undiscounted gross: SUBTOTALS_NET, which already holds the warranty net, plus the
			// undiscounted item tax and the warranty tax. Example: 75.00 + 11.40 + 2.85 = 89.25.
			this.addRule("calculateSubtotalGross",
					new AddMoneyRule(this.out(this.SUBTOTALS_GROSS), this.in(this.SUBTOTALS_NET), this.in(this.TAX_PRICES_WO_DISCOUNTS),
							this.in(WARRANTY.PLI_TAXES)));

			// Discounted gross: 69.00 + (10.26 + 2.85) = 82.11.
			this.addRule("calculateSubtotalGrossWithDiscount", new AddMoneyRule(this.out(this.SUBTOTALS_GROSS_WITH_DISCOUNT),
					this.in(this.SUBTOTALS_NET_WITH_DISCOUNT), this.in(this.SUBTOTALS_TAX)));

			// Subtracts the undiscounted gross from the discounted one, so the result is negative
			// when discounts apply: 82.11 − 89.25 = −7.14. The value comes from two separately
			// rounded tax sums, not from taxing the discount itself.
			this.addRule("calculateSubtotalGrossDiscount", new SubtractMoneyRule(this.out(this.SUBTOTALS_DISCOUNT_GROSS),
					this.in(this.SUBTOTALS_GROSS_WITH_DISCOUNT), this.in(this.SUBTOTALS_GROSS)));

			// Taxes each item discount at its item's rate: −6.00 × 19% = −1.14 before rounding.
			this.addRule("calculateItemDiscountRawTaxes", new MultiplyMoneyWithPercentageRule(this.out(this.DISCOUNT_RAW_TAXES),
					this.in(PROMOTION.PLI_DISCOUNTS_ONITEM), this.in(this.TAX_RATES)));

			this.addRule("calculateItemDiscountTaxes",
					new RoundMoneyRule(this.out(this.DISCOUNT_TAXES), this.in(this.DISCOUNT_RAW_TAXES)));

			// Example: −6.00 + (−1.14) = −7.14 for that discount.
			this.addRule("calculateItemDiscountGrossAmounts", new AddMoneyRule(this.out(this.DISCOUNT_GROSS_SUMS),
					this.in(PROMOTION.PLI_DISCOUNTS_ONITEM), this.in(this.DISCOUNT_TAXES)));

			// Summed from discounts that were each taxed and rounded on their own.
			this.addRule("calculateItemDiscountGrossAmountsTotal",
					new AddMoneyRule(this.out(this.SUBTOTALS_ITEM_DISCOUNT_GROSS), this.in(this.DISCOUNT_GROSS_SUMS)));

			// The same three steps as the item discount taxes above, applied to the order-value
			// discounts spread onto items.
			this.addRule("calculateOrderDiscountRawTaxes",
					new MultiplyMoneyWithPercentageRule(this.out(this.DISCOUNT_RAW_TAXES_ONORDER),
							this.in(PROMOTION.PLI_DISCOUNTS_ONORDERVALUE), this.in(this.TAX_RATES)));

			this.addRule("calculateOrderDiscountTaxes",
					new RoundMoneyRule(this.out(this.DISCOUNT_TAXES_ONORDER), this.in(this.DISCOUNT_RAW_TAXES_ONORDER)));

			this.addRule("calculateOrderDiscountGrossAmounts", new AddMoneyRule(this.out(this.DISCOUNT_GROSS_SUMS_ONORDER),
					this.in(PROMOTION.PLI_DISCOUNTS_ONORDERVALUE), this.in(this.DISCOUNT_TAXES_ONORDER)));

			// Has no out() cell, so no rule depends on it through a cell. It reads FILTERED_PLIS
			// and SINGLE_BASE_PRICES and works on the items rather than on a cell.
			this.addRule("copySingleBasePricesToPLIs",
					new CopySingleBasePricesToPlis(this.in(this.FILTERED_PLIS), this.in(this.SINGLE_BASE_PRICES)));

			// Uses the discounted NET_PRICES as the amount, so the taxable base per rate matches
			// the tax held in PLI_TAX_GROUPED.
			this.addRule("sumPLITaxableAmountGroups", new CalculateTaxSumsPerRateRule(this.out(this.PLI_TAXABLE_AMOUNT_GROUPED),
					this.in(this.TAX_RATES), this.in(this.NET_PRICES)));
			// Adds the warranty taxable amounts rate by rate.
			this.addRule("sumTaxableAmountGroups", new AddMoneyRule(this.out(this.TAXABLE_AMOUNT_GROUPED),
					this.in(PLI_TAXABLE_AMOUNT_GROUPED), this.in(WARRANTY.TAXABLE_AMOUNT_GROUPED)));
		}
	}

	//
	// Order Value rules
	//
	public static class Order extends LineItemCtnrCalculationRuleGroup
	{

		/**
		 * Private group of the order value cells. The discount rate cell goes into a separate
		 * group whose name is this group's name plus a suffix, which keeps the percentage out of
		 * this money group.
		 */
		private final CellSelector.Group<ComputedMoneyItem> VALUE_SUBTOTALS = this.group("VALUE_SUBTOTALS");
		public final CellSelector.Cell<ComputedMoneyItem> VALUE_NET = this.cell(VALUE_SUBTOTALS, "Net");
		public final CellSelector.Cell<ComputedMoneyItem> VALUE_TAX = this.cell(VALUE_SUBTOTALS, "Tax");
		/**
		 * Sum of the order-value discounts from Promotion. VALUE_NET adds it, so a reduction has
		 * to be negative.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT = this.cell(VALUE_SUBTOTALS, "Discount");
		/**
		 * Unrounded order tax: item and warranty tax scaled by the discount rate.
		 */
		private final CellSelector.Cell<ComputedMoneyItem> VALUE_RAW_DISCOUNTED_TAX = this
				.cell(VALUE_SUBTOTALS, "RawDiscountedTax");
		/**
		 * Computed from VALUE_NET and PLI.SUBTOTALS_NET_WITH_DISCOUNT. Order and Total use it as a
		 * factor on taxes and taxable amounts.
		 */
		private final CellSelector.Cell<ComputedPercentageItem> VALUE_DISCOUNT_RATE = this
				.cell(VALUE_SUBTOTALS.getGroup() + "_DISCOUNT_RATE", "DiscountRate");

		/**
		 * Per-item tax on order-value discounts, first unrounded and then rounded, followed by
		 * discount plus tax. Promotion adds DISCOUNT_GROSS_SUMS into its applied gross amounts.
		 */
		private final CellSelector.Group<ComputedMoneyItem> DISCOUNT_RAW_TAXES = this.group("DISCOUNT_RAW_TAXES");
		public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_TAXES = this.group("DISCOUNT_TAXES");
		public final CellSelector.Group<ComputedMoneyItem> DISCOUNT_GROSS_SUMS = this.group("DISCOUNT_GROSS_SUMS");

		/**
		 * Total gross order-value discount. Total adds it into TOTALS_DISCOUNT_GROSS and
		 * VALUE_DISCOUNT_GROSS.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT_GROSS = this
				.cell(VALUE_SUBTOTALS, "DiscountGross");


		private Order(String groupPrefix)
		{
			super(groupPrefix);
		}

		/**
		 * Turns the order-value discount into a net order value and a discount rate, then scales
		 * the whole item tax by that rate instead of taxing the discount per rate. A parallel
		 * chain taxes each item's order-discount share to get the gross discount total. Example:
		 * items at 69.00 net with 13.11 tax and an order discount of −6.90 give a VALUE_NET of
		 * 62.10; at a rate of 90% the tax becomes 11.80 after rounding.
		 */
		public void defineRules()
		{

			// PROMOTION.ORDER_VALUE_DISCOUNTS_ONORDERVALUE is private to Promotion; nested classes
			// of one top-level class can read each other's private fields.
			this.addRule("calculateOrderValueDiscount", new AddMoneyRule(this.out(this.VALUE_DISCOUNT),
					this.in(PROMOTION.ORDER_VALUE_DISCOUNTS_ONORDERVALUE)));
			// Example: 69.00 + (−6.90) = 62.10.
			this.addRule("calculateOrderValueNet", new AddMoneyRule(this.out(this.VALUE_NET),
					this.in(PLI.SUBTOTALS_NET_WITH_DISCOUNT), this.in(this.VALUE_DISCOUNT)));
			// The result serves as the factor that scales the tax in the next rule; with 62.10
			// against 69.00 that factor is 90%. A zero item subtotal, as in a basket with no
			// priced items, leaves the outcome to how CalculateMoneyRateRule treats a zero base.
			this.addRule("caluclateOrderValueDiscountRate", new CalculateMoneyRateRule(this.out(
					this.VALUE_DISCOUNT_RATE), this.in(this.VALUE_NET), this.in(PLI.SUBTOTALS_NET_WITH_DISCOUNT)));

			// Example: 13.11 × 90% = 11.799.
			this.addRule("calculateOrderValueRawTax",
					new MultiplyMoneyWithPercentageRule(this.out(this.VALUE_RAW_DISCOUNTED_TAX),
							this.in(PLI.SUBTOTALS_TAX), this.in(this.VALUE_DISCOUNT_RATE)));

			// Rounds to 11.80. Total adds this cell, not PLI.SUBTOTALS_TAX, to the tax without
			// payment.
			this.addRule("calculateOrderValueTax",
					new RoundMoneyRule(this.out(this.VALUE_TAX), this.in(this.VALUE_RAW_DISCOUNTED_TAX)));

			// Each item's summed order discount times its rate, for example −6.90 on a 19% item
			// gives −1.311.
			this.addRule("calculateOrderDiscountRawTaxes", new MultiplyMoneyWithPercentageRule(
					this.out(this.DISCOUNT_RAW_TAXES), this.in(PLI.DISCOUNT_SUMS_ONORDER), this.in(PLI.TAX_RATES)));

			this.addRule("calculateOrderDiscountTaxes",
					new RoundMoneyRule(this.out(this.DISCOUNT_TAXES), this.in(this.DISCOUNT_RAW_TAXES)));

			// Example: −6.90 + (−1.31) = −8.21 for that item.
			this.addRule("calculateOrderDiscountGrossAmounts", new AddMoneyRule(this.out(this.DISCOUNT_GROSS_SUMS),
					this.in(PLI.DISCOUNT_SUMS_ONORDER), this.in(this.DISCOUNT_TAXES)));

			// Sums the per-item gross order discounts into one cell.
			this.addRule("calculateOrderDiscountGrossTotal",
					new AddMoneyRule(this.out(this.VALUE_DISCOUNT_GROSS), this.in(this.DISCOUNT_GROSS_SUMS)));

		}
	}

	//
	// Payment rules
	//
	public static class Payment extends LineItemCtnrCalculationRuleGroup
	{
		// parameter
		private final transient CellSelector.Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS_V1 = this
				.group("Open_PIIS_V1");
		/**
		 * The *_V1 and *_PreBaseAmount groups are transient, so Java serialization skips them if a
		 * Payment instance is serialized. They hold the first split of the basket gross among open
		 * and limited tenders, before costs and taxes are added.
		 */
		private final transient CellSelector.Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS_V1 = this
				.group("Limited_PIIS_V1");
		/**
		 * Final open-tender instruments written by distributePaymentCosts.
		 * copyAmountForPaymentOpen writes OPEN_TENDER_PIIS_TOTAL onto them.
		 */
		public final CellSelector.Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS = this.group("Open_PIIS");
		public final CellSelector.Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS = this
				.group("Limited_PIIS");

		// distribution of basket total gross value
		private final transient CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PREBASEAMOUNT = this
				.group("Open_PIIS_PreBaseAmount");
		private final transient CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PREBASEAMOUNT = this
				.group("Limited_PIIS_PreBaseAmount");

		// base amount of PIIS
		public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_BASEAMOUNT = this
				.group("Open_PIIS_BaseAmount");
		/**
		 * Base amount per instrument from CalculateBaseAmountsRule, derived from costs, taxes, the
		 * pre-base amounts and the V1 instruments. It is added to the surcharges to form the
		 * instrument total.
		 */
		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_BASEAMOUNT = this
				.group("Limited_PIIS_BaseAmount");

		// surcharges of PIIS
		public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_COSTS = this
				.group("Open_PIIS_Cost");
		/**
		 * Net cost plus rounded tax per open instrument.
		 */
		public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_GROSS_COSTS = this
				.group("Open_PIIS_GrossCost");
		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_COSTS = this
				.group("Limited_PIIS_Cost");
		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_GROSS_COSTS = this
				.group("Limited_PIIS_GrossCost");

		public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_PAYMENT_TAXES = this
				.group("Open_PIIS_Taxes");
		/**
		 * Unrounded cost times rate; roundOpenTaxes writes the rounded value into
		 * OPEN_TENDER_PIIS_PAYMENT_TAXES.
		 */
		public final CellSelector.Group<ComputedMoneyItem> RAW_OPEN_TAXES = this.group("RAW_OPEN_TAXES");

		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_PAYMENT_TAXES = this
				.group("Limited_PIIS_Taxes");
		public final CellSelector.Group<ComputedMoneyItem> RAW_LIMITED_TAXES = this.group("RAW_LIMITED_TAXES");


		/**
		 * Tax rate per instrument as written by calculatePaymentCosts, which applies the payment
		 * tax rate strategy.
		 */
		public final CellSelector.Group<ComputedPercentageItem> OPEN_TENDER_PIIS_PAYMENT_RATES = this
				.group("Open_PIIS_Rates");
		public final CellSelector.Group<ComputedPercentageItem> LIMITED_TENDER_PIIS_PAYMENT_RATES = this
				.group("Limited_PIIS_Rates");


		/**
		 * Cost plus tax per open instrument, the same sum as OPEN_TENDER_PIIS_PAYMENT_GROSS_COSTS,
		 * written to a cell of its own.
		 */
		public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_SURCHARGES = this
				.group("Open_PIIS_Surcharges");
		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_SURCHARGES = this
				.group("Limited_PIIS_Surcharges");

		// totals
		public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_PIIS_TOTAL = this.group("Open_PIIS_Total");
		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_PIIS_TOTAL = this
				.group("Limited_PIIS_Total");
		/**
		 * Limited-tender base amount plus the net cost, without tax.
		 */
		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_NET_PIIS_TOTAL = this
				.group("Limited_NET_PIIS_Total");

		/**
		 * Instruments that distributePaymentCosts marks for removal; deleteUnusedPiis reads this
		 * group.
		 */
		public final CellSelector.Group<ComputedPaymentInstrumentItem> PIIS_TO_BE_DELETED = this
				.group("PIIS_To_Be_Deleted");

		public final CellSelector.Group<ComputedMoneyItem> SUBTOTALS = this.group("SUBTOTALS");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = this.cell(SUBTOTALS, "Net");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = this.cell(SUBTOTALS, "Tax");
		/**
		 * Net plus tax of all payment costs, the gross payment charge.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_SURCHARGES = this.cell(SUBTOTALS, "Surcharges");
		/**
		 * Sum of the limited-tender totals; Total subtracts it from TOTALS_GROSS.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_COVERED_LIMITED = this
				.cell(SUBTOTALS, "Covered_Limited");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_COVERED_NET_LIMITED = this
				.cell(SUBTOTALS, "Covered_Net_Limited");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_COVERED = this.cell(SUBTOTALS, "Covered");

		/**
		 * Payment taxes per rate from limited and open tenders combined; Total adds the group into
		 * its grand tax groups.
		 */
		public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = this.group("TAX_GROUPED");

		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_TAX_GROUPED = this.group("LIMITED_TENDER_TAX_GROUPED");
		public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_TAX_GROUPED = this.group("OPEN_TENDER_TAX_GROUPED");

		// group all taxable payment costs found for every limited / open tender
		public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = this.group("TAXABLE_AMOUNT_GROUPED");
		/**
		 * Net payment costs per rate, one group per tender kind, merged into
		 * TAXABLE_AMOUNT_GROUPED.
		 */
		public final CellSelector.Group<ComputedMoneyItem> LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED = this
				.group("LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED");
		public final CellSelector.Group<ComputedMoneyItem> OPEN_TENDER_TAXABLE_AMOUNT_GROUPED = this
				.group("OPEN_TENDER_TAXABLE_AMOUNT_GROUPED");


		private Payment(String groupPrefix)
		{
			super(groupPrefix);
		}

		/**
		 * Splits TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES among open and limited tenders,
		 * computes each instrument's cost and tax rate, rounds the taxes, derives base amounts and
		 * final instruments, and sums everything into totals that flow back into Total. Payment
		 * reads the gross total that excludes its own costs; reading TOTAL.TOTALS_GROSS would make
		 * Payment depend on its own TOTALS_NET and TOTALS_TAX. The tax rate strategy is a plain
		 * object built from PLI.FILTERED_PLIS and PLI.NET_BASE_PRICES and is used only inside
		 * calculatePaymentCosts.
		 */
		public void defineRules()
		{
			// distribute gross total amounts
			this.addRule("distributePaymentAmount", new DistributeBasketTotalAmountRule(this.out(this.OPEN_TENDER_PIIS_V1),
					this.out(this.LIMITED_TENDER_PIIS_V1), this.out(this.OPEN_TENDER_PIIS_PREBASEAMOUNT),
					this.out(this.LIMITED_TENDER_PIIS_PREBASEAMOUNT), this.in(TOTAL.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES)));

			// determine tax rate strategy
			final PaymentTaxRateDeterminationStrategy paymentTaxRateDeterminationStrategy = new PaymentTaxRateHighestAmountStrategy(
					this.in(PLI.FILTERED_PLIS), this.in(PLI.NET_BASE_PRICES));

			// calculate payment costs and apply payment tax rate strategy
			this.addRule(
					"calculatePaymentCosts",
					new CalculatePIICostsRule(this.out(this.OPEN_TENDER_PIIS_PAYMENT_COSTS), this
							.out(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS), this.out(this.OPEN_TENDER_PIIS_PAYMENT_RATES), this
							.out(this.LIMITED_TENDER_PIIS_PAYMENT_RATES), this.in(this.OPEN_TENDER_PIIS_V1), this
							.in(this.LIMITED_TENDER_PIIS_V1), this.in(this.OPEN_TENDER_PIIS_PREBASEAMOUNT), this
							.in(this.LIMITED_TENDER_PIIS_PREBASEAMOUNT), paymentTaxRateDeterminationStrategy));

			// Tax on limited-tender costs before rounding, for example 2.00 × 19% = 0.38.
			this.addRule(
					"calculateRawTaxesLimited",
					new MultiplyMoneyWithPercentageRule(this.out(this.RAW_LIMITED_TAXES),
							this.in(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_RATES)));
			this.addRule("roundLimitedTaxes", new RoundMoneyRule(this.out(this.LIMITED_TENDER_PIIS_PAYMENT_TAXES),
					this.in(this.RAW_LIMITED_TAXES)));

			// The same calculation as for limited tenders, applied to open-tender costs and rates.
			this.addRule(
					"calculateRawTaxesOpen",
					new MultiplyMoneyWithPercentageRule(this.out(this.RAW_OPEN_TAXES),
							this.in(this.OPEN_TENDER_PIIS_PAYMENT_COSTS), this.in(this.OPEN_TENDER_PIIS_PAYMENT_RATES)));

			this.addRule("roundOpenTaxes", new RoundMoneyRule(this.out(this.OPEN_TENDER_PIIS_PAYMENT_TAXES),
						this.in(this.RAW_OPEN_TAXES)));


			// calculate surcharged payment amount for each method
			this.addRule(
					"calculatePaymentSurcharges",
					new CalculateBaseAmountsRule(this.out(this.OPEN_TENDER_PIIS_BASEAMOUNT), this
							.out(this.LIMITED_TENDER_PIIS_BASEAMOUNT), this.in(this.OPEN_TENDER_PIIS_PAYMENT_COSTS), this
							.in(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS), this.in(this.OPEN_TENDER_PIIS_PAYMENT_TAXES), this
							.in(this.LIMITED_TENDER_PIIS_PAYMENT_TAXES), this.in(this.OPEN_TENDER_PIIS_PREBASEAMOUNT), this
							.in(this.LIMITED_TENDER_PIIS_PREBASEAMOUNT), this.in(this.OPEN_TENDER_PIIS_V1), this
							.in(this.LIMITED_TENDER_PIIS_V1)));

			// distribute payment surcharge amounts on piis.
			this.addRule(
					"distributePaymentCosts",
					new DistributePaymentCostsRule(DistributePaymentCostsRule.CalculationType.NET, this.out(this.PIIS_TO_BE_DELETED), this
							.out(this.OPEN_TENDER_PIIS), this.out(this.LIMITED_TENDER_PIIS), this
							.in(this.OPEN_TENDER_PIIS_PAYMENT_TAXES), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_TAXES), this
							.in(this.OPEN_TENDER_PIIS_PAYMENT_COSTS), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS), this
							.in(this.OPEN_TENDER_PIIS_PREBASEAMOUNT), this.in(this.LIMITED_TENDER_PIIS_PREBASEAMOUNT), this
							.in(this.OPEN_TENDER_PIIS_V1), this.in(this.LIMITED_TENDER_PIIS_V1)));

			// summarize results
			this.addRule("calculatePaymentTotalNet", new AddMoneyRule(this.out(this.TOTALS_NET),
					this.in(this.OPEN_TENDER_PIIS_PAYMENT_COSTS), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS)));

			// Sums the rounded taxes of both tender kinds.
			this.addRule("calculatePaymentTotalTax", new AddMoneyRule(this.out(this.TOTALS_TAX),
					this.in(this.OPEN_TENDER_PIIS_PAYMENT_TAXES), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_TAXES)));

			// Example: a cost of 2.00 and a tax of 0.38 give 2.38.
			this.addRule("calculatePaymentOpenTenderGrossCosts", new AddMoneyRule(this.out(this.OPEN_TENDER_PIIS_PAYMENT_GROSS_COSTS),
					this.in(this.OPEN_TENDER_PIIS_PAYMENT_COSTS), this.in(this.OPEN_TENDER_PIIS_PAYMENT_TAXES)));


			this.addRule("calculatePaymentLimitedTenderGrossCosts", new AddMoneyRule(this
					.out(this.LIMITED_TENDER_PIIS_PAYMENT_GROSS_COSTS),
					this.in(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_TAXES)));

			// Groups the limited-tender taxes by their payment rate; the open-tender rule below
			// does the same, and sumTaxGroups merges the two.
			this.addRule("sumLimitedTaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.LIMITED_TENDER_TAX_GROUPED),
							this.in(this.LIMITED_TENDER_PIIS_PAYMENT_RATES), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_TAXES)));

			this.addRule("sumOpenTaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.OPEN_TENDER_TAX_GROUPED),
							this.in(this.OPEN_TENDER_PIIS_PAYMENT_RATES), this.in(this.OPEN_TENDER_PIIS_PAYMENT_TAXES)));
			this.addRule("sumTaxGroups",
					new AddMoneyRule(this.out(this.TAX_GROUPED), this.in(this.LIMITED_TENDER_TAX_GROUPED), this.in(this.OPEN_TENDER_TAX_GROUPED)));

			// Taxable amounts are the net costs grouped by rate, kept per tender kind and then
			// merged.
			this.addRule("sumLimitedTaxableAmountGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED),
							this.in(this.LIMITED_TENDER_PIIS_PAYMENT_RATES), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS)));

			this.addRule("sumOpenTaxableAmountGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.OPEN_TENDER_TAXABLE_AMOUNT_GROUPED),
							this.in(this.OPEN_TENDER_PIIS_PAYMENT_RATES), this.in(this.OPEN_TENDER_PIIS_PAYMENT_COSTS)));
			this.addRule("sumTaxableAmountGroups",
					new AddMoneyRule(this.out(this.TAXABLE_AMOUNT_GROUPED), this.in(this.LIMITED_TENDER_TAXABLE_AMOUNT_GROUPED), this.in(this.OPEN_TENDER_TAXABLE_AMOUNT_GROUPED)));


			this.addRule("calculateOpenPaymentSurcharges", new AddMoneyRule(this.out(this.OPEN_TENDER_PIIS_SURCHARGES),
							this.in(this.OPEN_TENDER_PIIS_PAYMENT_COSTS), this.in(this.OPEN_TENDER_PIIS_PAYMENT_TAXES)));

			this.addRule("calculateLimitedPaymentSurcharges", new AddMoneyRule(this.out(this.LIMITED_TENDER_PIIS_SURCHARGES),
							this.in(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS), this.in(this.LIMITED_TENDER_PIIS_PAYMENT_TAXES)));


			// Equals TOTALS_NET plus TOTALS_TAX.
			this.addRule("calculatePaymentTotalSurcharges", new AddMoneyRule(this.out(this.TOTALS_SURCHARGES),
					this.in(this.TOTALS_NET), this.in(this.TOTALS_TAX)));

			// Base amount plus surcharges: 50.00 + 2.38 = 52.38.
			this.addRule("calculateOpenPaymentTotals",
					new AddMoneyRule(this.out(this.OPEN_TENDER_PIIS_TOTAL), this.in(this.OPEN_TENDER_PIIS_BASEAMOUNT),
							this.in(this.OPEN_TENDER_PIIS_SURCHARGES)));
			this.addRule("calculateLimitedPaymentTotals",
					new AddMoneyRule(this.out(this.LIMITED_TENDER_PIIS_TOTAL), this.in(this.LIMITED_TENDER_PIIS_BASEAMOUNT),
							this.in(this.LIMITED_TENDER_PIIS_SURCHARGES)));

			// Base amount plus net cost only: 50.00 + 2.00 = 52.00.
			this.addRule("calculateLimitedNetPaymentTotals",
					new AddMoneyRule(this.out(this.LIMITED_TENDER_NET_PIIS_TOTAL), this.in(this.LIMITED_TENDER_PIIS_BASEAMOUNT),
							this.in(this.LIMITED_TENDER_PIIS_PAYMENT_COSTS)));


			// Everything covered by all instruments, open and limited.
			this.addRule("calculateAllPaymentTotals", new AddMoneyRule(this.out(this.TOTALS_COVERED),
					this.in(this.OPEN_TENDER_PIIS_TOTAL), this.in(this.LIMITED_TENDER_PIIS_TOTAL)));

			this.addRule("calculateLimitedPaymentTotalsCell",
					new AddMoneyRule(this.out(this.TOTALS_COVERED_LIMITED), this.in(this.LIMITED_TENDER_PIIS_TOTAL)));

			this.addRule("calculateLimitedNetPaymentTotalsCell",
					new AddMoneyRule(this.out(this.TOTALS_COVERED_NET_LIMITED), this.in(this.LIMITED_TENDER_PIIS_TOTAL)));

			// Has no out() cell. It reads the final limited instruments written by
			// distributePaymentCosts, not the V1 group, together with their totals.
			this.addRule("copyAmountForPaymentLimited", new CopyMoneyAmountToPII(this.in(this.LIMITED_TENDER_PIIS),
					this.in(this.LIMITED_TENDER_PIIS_TOTAL)));
			this.addRule("copyAmountForPaymentOpen", new CopyMoneyAmountToPII(this.in(this.OPEN_TENDER_PIIS),
					this.in(this.OPEN_TENDER_PIIS_TOTAL)));

			// Reads PIIS_TO_BE_DELETED and writes no cell.
			this.addRule("deleteUnusedPiis", new DeleteObsoletePIIs(this.in(this.PIIS_TO_BE_DELETED)));
		}
	}

	//
	// Total Rules
	//
	public static class Total extends LineItemCtnrCalculationRuleGroup
	{
		// totals
		public final CellSelector.Group<ComputedMoneyItem> TOTALS = this.group("TOTALS");
		/**
		 * Net discount across shipping, items and order value.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT = this.cell(TOTALS, "Discount");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT_GROSS = this.cell(TOTALS, "DiscountGross");
		public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT = this.cell(TOTALS, "ValueDiscount");
		public final CellSelector.Cell<ComputedMoneyItem> VALUE_DISCOUNT_GROSS = this
				.cell(TOTALS, "ValueDiscountGross");
		/**
		 * Net before payment costs; private, and read by calculateGrossTotalWithoutPayment and
		 * calculateNetTotal.
		 */
		private final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET_WITHOUT_PAYMENTCOST = this.cell(
				TOTALS, "Net_without_paymentcost");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = this.cell(TOTALS, "Net");
		/**
		 * Tax before payment tax, built from the order tax scaled by the discount rate.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX_WITHOUT_PAYMENTTAX = this
				.cell(TOTALS, "Tax_without_paymenttax");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = this.cell(TOTALS, "Tax");
		/**
		 * Gross total without payment costs, the amount Payment distributes over its tenders. Its
		 * rules must never read Payment cells.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES = this.cell(
				TOTALS, "Gross_without_paymentsurcharges");
		/**
		 * Gross total minus what limited tenders cover.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS_MINUS_LIMITED_PII = this.cell(
				TOTALS, "Gross_without_limited_tenders");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET_MINUS_LIMITED_PII = this.cell(
				TOTALS, "Net_without_limited_tenders");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = this.cell(TOTALS, "Gross");

		/**
		 * Net, tax and gross of the shipping surcharges, which enter the totals before payment.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_SURCHARGES = this.cell(TOTALS, "TotalSurcharges");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_SURCHARGES_GROSS = this.cell(TOTALS, "TotalSurchargesGross");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_SURCHARGES_TAX = this.cell(TOTALS, "TotalSurchargesTax");

		/**
		 * Copy of PLI.TAX_GROUPED, which includes warranty.
		 */
		public final CellSelector.Group<ComputedMoneyItem> PLI_TAX_GROUPED = this.group("PLI_TAX_GROUPED");
		/**
		 * Item tax per rate scaled by the order discount rate and rounded per rate.
		 */
		public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_TAX_GROUPED = this.group("DISCOUNTED_PLI_TAX_GROUPED");
		public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED = this
				.group("DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED");
		public final CellSelector.Group<ComputedMoneyItem> TOTALS_TAX_GROUPED = this.group("TAX_GROUPED");
		/**
		 * Unrounded scaled item tax per rate, read only by the rounding rule.
		 */
		private final CellSelector.Group<ComputedMoneyItem> VALUE_RAW_DISCOUNTED_TAX = this
				.group("RawDiscountedTax");

		/**
		 * Shipping discount totals per promotion level: order, bucket and item.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> ORDER_SHIPPING_DISCOUNT = this
				.cell(TOTALS, "OrderShippingDiscount");

		public final CellSelector.Cell<ComputedMoneyItem> BUCKET_SHIPPING_DISCOUNT = this
				.cell(TOTALS, "BucketShippingDiscount");

		public final CellSelector.Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_RAW = this
				.cell(TOTALS, "ItemShippingDiscountRaw");

		public final CellSelector.Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT = this
				.cell(TOTALS, "ItemShippingDiscountMinusBucketShippingDiscount");

		public final CellSelector.Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT = this
				.cell(TOTALS, "ItemShippingDiscount");

		public final CellSelector.Cell<ComputedMoneyItem> ITEM_SHIPPING_DISCOUNT_GROSS = this
				.cell(TOTALS, "ItemShippingDiscountGross");

		// group all taxable amounts found for every rate, incl. warranty, shipping amounts, surcharges
		public final CellSelector.Group<ComputedMoneyItem> TOTALS_TAXABLE_AMOUNT_GROUPED = this.group("TAXABLE_AMOUNT_GROUPED");

		/**
		 * Discounted item and shipping taxable amounts per rate, before surcharges, payment and
		 * gifting are added.
		 */
		public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED = this
				.group("DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED");

		public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED = this
				.group("DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED");

		// group all plis found for every rate
		public final CellSelector.Group<ComputedMoneyItem> PLI_TAXABLE_AMOUNT_GROUPED = this.group("PLI_TAXABLE_AMOUNT_GROUPED");
		/**
		 * Unrounded scaled item taxable amounts per rate.
		 */
		private final CellSelector.Group<ComputedMoneyItem> VALUE_RAW_DISCOUNTED_TAXABLE_AMOUNT = this.group("RawDiscountedTaxableAmount");


		private Total(String groupPrefix)
		{
			super(groupPrefix);
		}

		/**
		 * Builds the grand totals in two stages. First come net, tax and gross without payment
		 * costs, which Payment reads; then the same figures plus PAYMENT.TOTALS_NET and
		 * PAYMENT.TOTALS_TAX. Because TOTALS_GROSS and the pair TOTALS_NET and TOTALS_TAX each add
		 * the same payment amounts to the payment-free figures, TOTALS_GROSS equals TOTALS_NET
		 * plus TOTALS_TAX. The group also scales item tax and taxable groups by the order discount
		 * rate and gathers the tax and taxable amounts of every source per rate.
		 */
		public void defineRules()
		{
			// Example: shipping −1.00, items −6.00 and order −6.90 give −13.90.
			this.addRule("calculateDiscountTotal", new AddMoneyRule(this.out(this.TOTALS_DISCOUNT),
					this.in(SHIPPING.TOTALS_DISCOUNT), this.in(PLI.SUBTOTALS_DISCOUNT),
					this.in(ORDER.VALUE_DISCOUNT)));
			// Gross discount across shipping, items and order value.
			this.addRule("calculateDiscountTotalGross", new AddMoneyRule(this.out(this.TOTALS_DISCOUNT_GROSS),
					this.in(SHIPPING.TOTALS_DISCOUNT_GROSS), this.in(PLI.SUBTOTALS_DISCOUNT_GROSS),
					this.in(ORDER.VALUE_DISCOUNT_GROSS)));
			// The discount total without the shipping part.
			this.addRule("calculateValueDiscountTotal",
					new AddMoneyRule(this.out(this.VALUE_DISCOUNT), this.in(PLI.SUBTOTALS_DISCOUNT),
							this.in(ORDER.VALUE_DISCOUNT)));
			this.addRule("calculateValueDiscountTotalGross",
					new AddMoneyRule(this.out(this.VALUE_DISCOUNT_GROSS), this.in(PLI.SUBTOTALS_DISCOUNT_GROSS),
							this.in(ORDER.VALUE_DISCOUNT_GROSS)));
			// ORDER.VALUE_NET already includes item discounts, order discounts and warranty, so
			// they are not added again; shipping enters as its undiscounted net plus its discount.
			// Example: 62.10 + 5.00 + (−1.00) + 2.00 gifting + 3.00 surcharges = 71.10.
			this.addRule("calculateNetTotalWithoutPayment",
					new AddMoneyRule(this.out(this.TOTALS_NET_WITHOUT_PAYMENTCOST), this.in(ORDER.VALUE_NET),
							this.in(SHIPPING.TOTALS_NET), this.in(SHIPPING.TOTALS_DISCOUNT), this.in(GIFTING.TOTALS_NET), this.in(this.TOTALS_SURCHARGES)));
			// Uses ORDER.VALUE_TAX, the item tax already scaled by the order discount rate, and
			// SHIPPING.TOTALS_TAX, the tax on discounted shipping.
			this.addRule("calculateTaxTotalWithoutPayment",
					new AddMoneyRule(this.out(this.TOTALS_TAX_WITHOUT_PAYMENTTAX), this.in(ORDER.VALUE_TAX),
							this.in(SHIPPING.TOTALS_TAX), this.in(GIFTING.PLI_TAXES), this.in(this.TOTALS_SURCHARGES_TAX)));
			this.addRule("calculateGrossTotalWithoutPayment",
					new AddMoneyRule(this.out(this.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES),
							this.in(this.TOTALS_NET_WITHOUT_PAYMENTCOST), this.in(this.TOTALS_TAX_WITHOUT_PAYMENTTAX)));

			// Adds the payment net and the payment tax to the payment-free gross.
			this.addRule("calculateGrossTotal", new AddMoneyRule(this.out(this.TOTALS_GROSS),
					this.in(this.TOTALS_GROSS_WITHOUT_PAYMENTSURCHARGES), this.in(PAYMENT.TOTALS_NET),
					this.in(PAYMENT.TOTALS_TAX)));
			this.addRule("calculateNetTotal", new AddMoneyRule(this.out(this.TOTALS_NET),
					this.in(this.TOTALS_NET_WITHOUT_PAYMENTCOST), this.in(PAYMENT.TOTALS_NET)));
			this.addRule("calculateTaxTotal", new AddMoneyRule(this.out(this.TOTALS_TAX),
					this.in(this.TOTALS_TAX_WITHOUT_PAYMENTTAX), this.in(PAYMENT.TOTALS_TAX)));

			// Example: a gross of 90.00 with 20.00 covered by limited tenders leaves 70.00.
			this.addRule("calculateGrossMinusLimited", new SubtractMoneyRule(this.out(this.TOTALS_GROSS_MINUS_LIMITED_PII),
					this.in(this.TOTALS_GROSS), this.in(PAYMENT.TOTALS_COVERED_LIMITED)));
			// Subtracts TOTALS_COVERED_NET_LIMITED from the net total.
			this.addRule("calculateNetMinusLimited", new SubtractMoneyRule(this.out(this.TOTALS_NET_MINUS_LIMITED_PII),
					this.in(this.TOTALS_NET), this.in(PAYMENT.TOTALS_COVERED_NET_LIMITED)));


			// These three rules write the grand totals into native attributes and have no out()
			// cell.
			this.addRule("copyTotalGrossPricePC", new CopyMoneyValueIntoNativeAttributeRule(
					CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalGrossPricePC,
					this.in(this.TOTALS_GROSS)));
			this.addRule("copyTotalNetPricePC", new CopyMoneyValueIntoNativeAttributeRule(
					CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalNetPricePC,
					this.in(this.TOTALS_NET)));
			this.addRule("copyTotalTaxPC", new CopyMoneyValueIntoNativeAttributeRule(
					CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalTaxPC,
					this.in(this.TOTALS_TAX)));

			// Sums the item, import and bucket surcharge costs from Shipping. The net total
			// without payment reads this cell.
			this.addRule("calculateTotalSurcharges",
					new AddMoneyRule(this.out(this.TOTALS_SURCHARGES), this.in(SHIPPING.PLI_SURCHARGES_COSTS),
							this.in(SHIPPING.PLI_IMPORT_SURCHARGES_COSTS), this.in(SHIPPING.BUCKET_SURCHARGE_COSTS)));

			// Sums the taxes on item surcharges and on the item shares of bucket surcharges.
			this.addRule("calculateTotalSurchargesTax",
					new AddMoneyRule(this.out(this.TOTALS_SURCHARGES_TAX), this.in(SHIPPING.PLI_SURCHARGES_COSTS_TAX),
							this.in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX)));

			// Surcharge net plus surcharge tax.
			this.addRule("calculateTotalSurchargesGross",
					new AddMoneyRule(this.out(this.TOTALS_SURCHARGES_GROSS), this.in(this.TOTALS_SURCHARGES),
							this.in(this.TOTALS_SURCHARGES_TAX)));

			// Copies PLI.TAX_GROUPED into this group so that the order discount rate can be
			// applied rate by rate.
			this.addRule("addPLIGroupedTaxes", new AddMoneyRule(this.out(this.PLI_TAX_GROUPED), this.in(PLI.TAX_GROUPED)));


			// Example: a 19% group of 13.11 and a 7% group of 1.40, each times 90%, give 11.799
			// and 1.26.
			this.addRule("calculateOrderValueRawTax",
					new MultiplyMoneyWithPercentageRule(this.out(this.VALUE_RAW_DISCOUNTED_TAX), this.in(this.PLI_TAX_GROUPED), this.in(ORDER.VALUE_DISCOUNT_RATE)));

			// Each rate is rounded on its own, so the sum of this group can differ by a cent from
			// ORDER.VALUE_TAX, which rounds the total once.
			this.addRule("calculateOrderValueTax",
					new RoundMoneyRule(this.out(this.DISCOUNTED_PLI_TAX_GROUPED), this.in(this.VALUE_RAW_DISCOUNTED_TAX)));


			// Adds the shipping tax groups, which come from discounted shipping prices.
			this.addRule("addShippingTaxesToTotal", new AddMoneyRule(this.out(this.DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED),
					this.in(this.DISCOUNTED_PLI_TAX_GROUPED), this.in(SHIPPING.TAX_GROUPED)));



			this.addRule("addTotalOrderShippingDiscount", new AddMoneyRule(this.out(this.ORDER_SHIPPING_DISCOUNT),
					this.in(PROMOTION.ORDER_DISCOUNTS_ONSHIPPING)));

			this.addRule("addTotalBucketShippingDiscount", new AddMoneyRule(this.out(this.BUCKET_SHIPPING_DISCOUNT),
					this.in(PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING)));

			// PROMOTION.PLI_DISCOUNTS_ONSHIPPING holds the shipping discounts placed on items.
			this.addRule("addTotalItemShippingDiscount", new AddMoneyRule(this.out(this.ITEM_SHIPPING_DISCOUNT_RAW),
					this.in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING)));


			// total item shipping discount - total bucket shipping discount - total order shipping discount
			this.addRule("subtractTotalBucketShippingDiscountFromTotalItemShippingDiscount", new SubtractMoneyRule(
					this.out(this.ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT), this.in(this.ITEM_SHIPPING_DISCOUNT_RAW),
					this.in(this.BUCKET_SHIPPING_DISCOUNT)));


			// Example: item shipping discounts of −5.00, bucket −2.00 and order −1.00 give −5.00 −
			// (−2.00) − (−1.00) = −2.00 as the item-level part.
			this.addRule("subtractTotalOrderShippingDiscountFromTotalItemShippingDiscount", new SubtractMoneyRule(
					this.out(this.ITEM_SHIPPING_DISCOUNT), this.in(this.ITEM_SHIPPING_DISCOUNT_MINUS_BUCKET_SHIPPING_DISCOUNT),
					this.in(this.ORDER_SHIPPING_DISCOUNT)));


			// group all taxable amounts found for every rate
			this.addRule("addPLIGroupedTaxableAmount", new AddMoneyRule(this.out(this.PLI_TAXABLE_AMOUNT_GROUPED), this.in(PLI.TAXABLE_AMOUNT_GROUPED)));

			// Scales the item taxable amounts per rate by the order discount rate, in the same way
			// as the tax groups.
			this.addRule("calculateOrderValueRawTaxableAmount",
					new MultiplyMoneyWithPercentageRule(this.out(this.VALUE_RAW_DISCOUNTED_TAXABLE_AMOUNT), this.in(this.PLI_TAXABLE_AMOUNT_GROUPED),
							this.in(ORDER.VALUE_DISCOUNT_RATE)));

			// Rounded per rate; shipping taxable amounts are added next.
			this.addRule("calculateOrderValueTaxableAmounts",
					new RoundMoneyRule(this.out(this.DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED), this.in(this.VALUE_RAW_DISCOUNTED_TAXABLE_AMOUNT)));

			this.addRule("addShippingTaxableAmountsToTotalTaxableAmounts", new AddMoneyRule(
					this.out(this.DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED), this.in(this.DISCOUNTED_PLI_TAXABLE_AMOUNT_GROUPED),
					this.in(SHIPPING.TAXABLE_AMOUNT_GROUPED)));


			// Grand tax per rate from the discounted item and shipping taxes, item and bucket
			// surcharge taxes, payment and gifting. Item taxes already include warranty.
			this.addRule("addTotalGroupedTaxes",
					new AddMoneyRule(this.out(this.TOTALS_TAX_GROUPED), this.in(this.DISCOUNTED_PLI_AND_SHIPPING_TAX_GROUPED),
							this.in(SHIPPING.PLI_SURCHARGES_COSTS_TAX_GROUPED),
							this.in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED),
							this.in(PAYMENT.TAX_GROUPED),
							this.in(GIFTING.TAX_GROUPED)));


			// Grand taxable amount per rate, gathered from the same sources as the tax groups.
			this.addRule("addTotalGroupedTaxableAmounts", new AddMoneyRule(this.out(TOTALS_TAXABLE_AMOUNT_GROUPED),
					this.in(GIFTING.TAXABLE_AMOUNT_GROUPED),
					this.in(PAYMENT.TAXABLE_AMOUNT_GROUPED),
					this.in(SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
					this.in(SHIPPING.PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
					this.in(DISCOUNTED_PLI_AND_SHIPPING_TAXABLE_AMOUNT_GROUPED)));
		}
	}

	//
	// Gifting rules
	//

	public static class Gifting extends LineItemCtnrCalculationRuleGroup
	{

		// parameters
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = this
				.subGroup(PLI.ROOT_PLIS, "PLIS");
		/**
		 * Subgroups under PLI.ROOT_PLIS, so each value belongs to a root item. FILTERED_PLIS keeps
		 * only the gift children that got a unit price.
		 */
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = this
				.subGroup(PLI.ROOT_PLIS, "FILTERED_PLIS");
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANTITIES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_QUANTITIES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_BASE_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_BASE_PRICES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_NET_PRICES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_GROSS_PRICES");
		/**
		 * The field is PLI_RAW_PRICES but the cell name is PLI_PRICES; the string, not the field
		 * name, names the cell.
		 */
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_PRICES");
		
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_PRICES");
		
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_GROSS_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_GROSS_PRICES");
		
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_RAW_TAXES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_RAW_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_RAW_TAXES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_TAXES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_TAXES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_TAX_RATES");

		/**
		 * A subgroup of this group's PLIS, not of the root items. In this class only
		 * calculateDiscounts writes it, and none of Promotion's out-param groups is this cell.
		 */
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_DISCOUNTS_ONITEM = this
				.subGroup(this.PLIS, "PLI_DISCOUNTS_ONITEM");
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_DISCOUNT_SUMS = this
				.subGroup(PLI.ROOT_PLIS, "PLI_DISCOUNT_SUMS");

		// totals
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = this.cell(PLI.SUBTOTALS, "TOTALS_GIFTING_NET");
		/**
		 * Gifting totals sit in PLI.SUBTOTALS under their own cell names.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = this
				.cell(PLI.SUBTOTALS, "TOTALS_GIFTING_GROSS");
		/**
		 * Names the same SUBTOTALS group and cell name as Configuration.TOTALS_NET.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_CONFIGURATION_NET = this.cell(PLI.SUBTOTALS, "TOTALS_CONFIGURATION_NET");

		/**
		 * Gift taxes per gift rate; Total adds this group into the grand tax groups.
		 */
		public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = this.group("TAX_GROUPED");
		// group all taxable amounts found for every rate
		public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = this.group("TAXABLE_AMOUNT_GROUPED");

		private Gifting(String groupName)
		{
			super(groupName);
		}

		/**
		 * Creates child items for the gift services under each root item and prices them like
		 * product items: unit price, quantity from the root item, rounding. A discount cell filled
		 * by DummyRule follows, then tax at the gift items' own rates. TOTALS_NET goes straight
		 * into Total's net, so gifting stays outside ORDER.VALUE_NET and is not scaled by the
		 * order discount rate.
		 */
		@Override
		protected void defineRules()
		{
			// Only children of the two service kinds named here are created.
			this.addRule("initalizePlis", new CreateChildProductItemsRule(this.out(this.PLIS), this.in(PLI.ROOT_PLIS),
					new String[] { "GiftWrapService", "GiftMessageService" }));
			this.addRule("calculateSinglePrice",
					new CalculateSingleProductBasePricesRule(this.out(this.PLI_SINGLE_PRICES), this.in(this.PLIS), false));

			// filter all PLIs with BasePrices
			this.addRule("filterPlis", new DetermineProductItemsWithPriceRule(this.out(this.FILTERED_PLIS), this.in(PLI_SINGLE_PRICES),
					this.in(this.PLIS)));
			// Quantities are computed from the root items together with the filtered gift
			// children.
			this.addRule("calculateQuantities", new ComputeQuantityRule(this.out(this.PLI_QUANTITIES), this.in(PLI.ROOT_PLIS),
					this.in(this.FILTERED_PLIS)));
			// Example: 2.50 × 3 = 7.50 before rounding.
			this.addRule("calculatePrices", new MultiplyMoneyWithQuantityRule(this.out(this.PLI_RAW_PRICES),
					this.in(this.PLI_SINGLE_PRICES), this.in(this.PLI_QUANTITIES)));
			this.addRule("roundPrices", new RoundMoneyRule(this.out(this.PLI_BASE_PRICES), this.in(this.PLI_RAW_PRICES)));

			// DummyRule writes PLI_DISCOUNTS_ONITEM from the base prices; the discount sum and net
			// price are built from it as for product items.
			this.addRule("calculateDiscounts", new DummyRule(this.out(this.PLI_DISCOUNTS_ONITEM), this.in(this.PLI_BASE_PRICES)));

			this.addRule("calculateDiscountOnItem",
					new AddMoneyRule(this.out(this.PLI_DISCOUNT_SUMS), this.in(this.PLI_DISCOUNTS_ONITEM)));

			this.addRule("calculateNetPrices",
					new AddMoneyRule(this.out(this.PLI_NET_PRICES), this.in(this.PLI_BASE_PRICES), this.in(this.PLI_DISCOUNT_SUMS)));


			// Unlike Warranty, gift items get their own rates, determined on PLIS rather than on
			// FILTERED_PLIS.
			this.addRule("determinePLITaxRates",
					new DetermineProductItemTaxRatesRule(this.out(this.PLI_TAX_RATES), this.in(this.PLIS)));

			// Tax on the gift net, for example 7.50 × 19% = 1.425 before rounding.
			this.addRule("calculateGiftingTaxes", new MultiplyMoneyWithPercentageRule(this.out(this.PLI_RAW_TAXES),
					this.in(this.PLI_NET_PRICES), this.in(this.PLI_TAX_RATES)));
			
			this.addRule("calculateSingleGiftingTaxes", new MultiplyMoneyWithPercentageRule(this.out(this.PLI_SINGLE_RAW_TAXES),
					this.in(this.PLI_SINGLE_PRICES), this.in(this.PLI_TAX_RATES)));
			
			this.addRule("roundTaxes", new RoundMoneyRule(this.out(this.PLI_TAXES), this.in(this.PLI_RAW_TAXES)));
			
			this.addRule("roundSingleTaxes", new RoundMoneyRule(this.out(this.PLI_SINGLE_TAXES), this.in(this.PLI_SINGLE_RAW_TAXES)));

			this.addRule("calculateGrossPrices",
					new AddMoneyRule(this.out(this.PLI_GROSS_PRICES), this.in(this.PLI_NET_PRICES), this.in(this.PLI_TAXES)));
			
			this.addRule("calculateSingleGrossPrices", new AddMoneyRule(this.out(this.PLI_SINGLE_GROSS_PRICES),
					this.in(this.PLI_SINGLE_PRICES), this.in(this.PLI_SINGLE_TAXES)));

			this.addRule("calculateTotalNet", new AddMoneyRule(this.out(this.TOTALS_NET), this.in(this.PLI_NET_PRICES)));

			this.addRule("calculateTotalGross", new AddMoneyRule(this.out(this.TOTALS_GROSS), this.in(this.PLI_GROSS_PRICES)));

			// Groups gift taxes and gift nets by gift rate for Total's grouped figures.
			this.addRule("sumTaxGroupsGifting",
					new CalculateTaxSumsPerRateRule(this.out(this.TAX_GROUPED), this.in(this.PLI_TAX_RATES), this.in(this.PLI_TAXES)));
			
			this.addRule("sumTaxableAmountGroupsGifting",
					new CalculateTaxSumsPerRateRule(this.out(this.TAXABLE_AMOUNT_GROUPED), this.in(this.PLI_TAX_RATES), this.in(this.PLI_NET_PRICES)));
		}

	}

	//
	// Shipping rules
	//
	public static class Shipping extends LineItemCtnrCalculationRuleGroup
	{

		/**
		 * Buckets formed from PLI.FILTERED_PLIS; bucket prices, taxes and surcharges are tied to
		 * them.
		 */
		public final CellSelector.Group<ComputedShippingBucketItem> BUCKETS = this.group("BUCKETS");

		/**
		 * Bucket charges written by shippingPLICharge together with PLI_PRICES.
		 */
		public final CellSelector.Group<ComputedMoneyItem> BUCKET_PRICES = this.group("BUCKET_PRICES");
		public final CellSelector.Group<ComputedMoneyItem> BUCKET_TAXES = this.group("BUCKET_TAXES");
		public final CellSelector.Group<ComputedMoneyItem> BUCKET_GROSS_PRICES = this.group("BUCKET_GROSS_PRICES");
		/**
		 * Undiscounted shipping charge per item. Promotion reads it, and shipping discounts are
		 * added only in DISCOUNTED_PLI_PRICES, so Promotion's input never contains its own
		 * shipping discounts.
		 */
		public final CellSelector.Group<ComputedMoneyItem> PLI_PRICES = this.group("PLI_PRICES");
		public final CellSelector.Group<ComputedMoneyItem> PLI_TOTALS = this.group("PLI_TOTALS");

		public final CellSelector.Group<ComputedMoneyItem> DISCOUNTED_PLI_PRICES = this.group("DISCOUNTED_PLI_PRICES");
		/**
		 * Protected, and written only by calculatePLIShippingDiscounts.
		 */
		protected final CellSelector.Group<ComputedMoneyItem> PLI_PRICES_DISCOUNT = this.group("PLI_PRICES_DISCOUNT");
		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_PRICES_DISCOUNT_GROSS = this
				.groupset("PLI_PRICES_DISCOUNT_GROSS.#");
		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNT_RAW_TAXES = this
				.groupset("PLI_DISCOUNT_RAW_TAXES.#");

		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNT_TAXES = this
				.groupset("PLI_DISCOUNT_TAXES.#");

		/**
		 * The cell name is RAW_PLI_TAXES; the string, not the field name, names the cell.
		 */
		private final CellSelector.Group<ComputedMoneyItem> RAW_TAXES = this.group("RAW_PLI_TAXES");
		private final CellSelector.Group<ComputedMoneyItem> UNDISCOUNTED_PLI_RAW_TAXES = this.group("UNDISCOUNTED_PLI_RAW_TAXES");

		/**
		 * Rounded tax on discounted shipping; TOTALS_TAX and TAX_GROUPED are built from it.
		 */
		public final CellSelector.Group<ComputedMoneyItem> TAXES = this.group("TAXES");
		/**
		 * Rounded tax on undiscounted shipping; the gross shipping total and the bucket taxes use
		 * it.
		 */
		public final CellSelector.Group<ComputedMoneyItem> UNDISCOUNTED_PLI_TAXES = this
				.group("UNDISCOUNTED_PLI_TAXES");
		public final CellSelector.Group<ComputedMoneyItem> PLI_TOTAL_SURCHARGE_COSTS = this
				.group("PLI_TOTAL_SURCHARGE_COSTS");
		public final CellSelector.Group<ComputedMoneyItem> PLI_TOTAL_SURCHARGE_COSTS_GROSS = this
				.group("PLI_TOTAL_SURCHARGE_COSTS_GROSS");
		
		public final CellSelector.Group<ComputedMoneyItem> SUBTOTALS = this.group("SUBTOTALS");

		// totals
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT = this.cell(SUBTOTALS, "Discount");
		/**
		 * Undiscounted shipping net; Total adds TOTALS_DISCOUNT to it.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = this.cell(SUBTOTALS, "Net");
		/**
		 * TOTALS_NET plus the undiscounted tax; TOTALS_DISCOUNTED_GROSS then applies the gross
		 * discount.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = this.cell(SUBTOTALS, "Gross");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNTED_GROSS = this
				.cell(SUBTOTALS, "DiscountedGross");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNTED_NET = this
				.cell(SUBTOTALS, "DiscountedNet");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = this.cell(SUBTOTALS, "Tax");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_UNDISCOUNTED_TAX = this
				.cell(SUBTOTALS, "UndiscountedTax");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT_GROSS = this
				.cell(SUBTOTALS, "DiscountGross");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT_GROSS_ONORDER = this
				.cell(SUBTOTALS, "DiscountGrossOnOrder");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT_GROSS_ONBUCKET = this
				.cell(SUBTOTALS, "DiscountGrossOnBucket");

		public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = this.group("TAX_GROUPED");
		
		public final CellSelector.Group<ComputedMoneyItem> UNDISCOUNTED_TAX_GROUPED = this
				.group("UNDISCOUNTED_TAX_GROUPED");

		public final CellSelector.Group<ComputedMoneyItem> PLI_COSTS_GROUPED = this
				.group("PLI_COSTS_GROUPED");

		/**
		 * Surcharge items and their costs per item, as groupsets.
		 */
		public final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_SURCHARGES = this
				.groupset("PLI_SURCHARGES.#");
		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS = this
				.groupset("PLI_SURCHARGES_COSTS.#");

		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_SURCHARGES_GROSS_COSTS = this
				.groupset("PLI_SURCHARGES_GROSS_COSTS.#");

		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS_RAW_TAX = this
				.groupset("PLI_SURCHARGES_COSTS_RAW_TAX.#");

		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAX = this
				.groupset("PLI_SURCHARGES_COSTS_TAX.#");
		public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAX_GROUPED = this
				.group("PLI_SURCHARGES_COSTS_TAX_GROUPED");

		public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_TAX_GROUPED_BY_TYPE = this
				.group("PLI_SURCHARGES_TAX_GROUPED_BY_TYPE");

		public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_GROUPED = this
				.group("PLI_SURCHARGES_COSTS_GROUPED");
		
		// groups all taxable amounts found for each PLI surcharge
		public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED = this
				.group("PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED");


		public final CellSelector.Group<ComputedMoneyItem> PLI_SURCHARGES_COSTS_GROUPED_GROSS = this
				.group("PLI_SURCHARGES_COSTS_GROUPED_GROSS");

		// group all taxable amounts found for every rate
		public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = this.group("TAXABLE_AMOUNT_GROUPED");

		public final CellSelector.Group<ComputedMoneyItem> PLI_IMPORT_SURCHARGES_COSTS_GROUPED = this
				.group("PLI_IMPORT_SURCHARGES_COSTS_GROUPED");

		public final CellSelector.Group<ComputedMoneyItem> PLI_BUCKET_SURCHARGES_COSTS_GROUPED = this
				.group("PLI_BUCKET_SURCHARGES_COSTS_GROUPED");

		public final CellSelector.Group<ComputedMoneyItem> PLI_BUCKET_SURCHARGES_COSTS_GROUPED_GROSS = this
				.group("PLI_BUCKET_SURCHARGES_COSTS_GROUPED_GROSS");

		public final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_IMPORT_SURCHARGES = this
				.groupset("PLI_IMPORT_SURCHARGES.#");

		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_IMPORT_SURCHARGES_COSTS = this
				.groupset("PLI_IMPORT_SURCHARGES_COSTS.#");

		public final CellSelector.GroupSet<ComputedShippingExtraChargeItem> BUCKET_SURCHARGES = this
				.groupset("BUCKET_SURCHARGES.#");

		public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_COSTS = this
				.groupset("BUCKET_SURCHARGE_COSTS.#");
		
		public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_GROSS_COSTS = this
				.groupset("BUCKET_SURCHARGE_GROSS_COSTS.#");

		public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_SURCHARGE_COSTS_TAXES = this
				.groupset("BUCKET_SURCHARGE_COSTS_TAXES.#");
		
		public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS = this
				.groupset("BUCKET_PLI_SURCHARGES_COSTS.#");

		public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_GROSS_COSTS = this
				.groupset("BUCKET_PLI_SURCHARGES_GROSS_COSTS.#");

		private final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX = this
				.groupset("BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX.#");

		public final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAX = this
				.groupset("BUCKET_PLI_SURCHARGES_COSTS_TAX.#");

		/**
		 * Bucket surcharge taxes per rate, summed from the item shares.
		 */
		public final CellSelector.Group<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED = this
				.group("BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED");
		
		// groups all taxable amounts found for all bucket surcharges incl. bucket PLIs
		public final CellSelector.Group<ComputedMoneyItem> BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED = this
		  .group("BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED");

		/**
		 * BUCKET_OVERRIDES, PLI_OVERRIDE, their cost sets and PLI_GEOGRAPHICAL_SURCHARGES are
		 * written by shippingPLIExtraCharge.
		 */
		private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> BUCKET_OVERRIDES = this
				.groupset("BUCKET_OVERRIDE.#");
		/**
		 * The eight NULL_* selectors are all created with the same name, null, so they denote one
		 * groupset: the one fillNulls writes. shippingPLICharge reads them instead of the override
		 * and surcharge sets written by shippingPLIExtraCharge.
		 */
		private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> NULL_BUCKET_OVERRIDES = this
				.groupset("null");

		private final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_OVERRIDE_COST = this
				.groupset("BUCKET_OVERRIDE_COST.#");
		private final CellSelector.GroupSet<ComputedMoneyItem> NULL_BUCKET_OVERRIDE_COST = this
				.groupset("null");

		private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> NULL_BUCKET_SURCHARGES = this
				.groupset("null");
		private final CellSelector.GroupSet<ComputedMoneyItem> NULL_BUCKET_SURCHARGE_COSTS = this.groupset("null");

		private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_OVERRIDE = this
				.groupset("PLI_OVERRIDE.#");
		private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> NULL_PLI_OVERRIDE = this
				.groupset("null");

		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_OVERRIDE_COST = this
				.groupset("PLI_OVERRIDE_COST.#");
		private final CellSelector.GroupSet<ComputedMoneyItem> NULL_PLI_OVERRIDE_COST = this.groupset("null");

		private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> NULL_PLI_SURCHARGES = this
				.groupset("null");
		private final CellSelector.GroupSet<ComputedMoneyItem> NULL_PLI_SURCHARGES_COSTS = this.groupset("null");

		private final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_GEOGRAPHICAL_SURCHARGES = this
				.groupset("PLI_GEOGRAPHICAL_SURCHARGES.#");
		/**
		 * Geographical surcharge costs enter the per-item surcharge sums.
		 */
		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_GEOGRAPHICAL_SURCHARGES_COSTS = this
				.groupset("PLI_GEOGRAPHICAL_SURCHARGES_COSTS.#");

		private Shipping(String groupName)
		{
			super(groupName);
		}

		/**
		 * Builds buckets from the filtered items, computes overrides and surcharges, then derives
		 * per-item and per-bucket shipping charges from the undiscounted item net, adds the
		 * promotion shipping discounts and taxes everything at the product rate. Bucket surcharges
		 * are spread over their items so that each share is taxed at that item's rate, and the
		 * bucket surcharge tax is the sum of those shares. Promotion reads PLI_PRICES,
		 * BUCKET_PRICES, BUCKETS and TOTALS_NET, all computed without shipping discounts.
		 */
		@Override
		protected void defineRules()
		{

			// Shipping is taxed at the rates of the product items. This local alias is the same
			// selector as PLI.TAX_RATES, which some rules below name directly.
			CellSelector.Group<ComputedPercentageItem> SHIPPING_PLI_TAX_RATES = PLI.TAX_RATES;


			// create bucket structure
			this.addRule("shippingBuckets", new ShippingBucketCreationRule(this.out(this.BUCKETS),
							this.in(PLI.FILTERED_PLIS)));


			// calculate overrides and surcharges
			this.addRule("shippingPLIExtraCharge",
					new ShippingExtraChargeCalculatorRule(this.out(this.BUCKET_OVERRIDES), this.out(this.BUCKET_OVERRIDE_COST),
							this.out(this.BUCKET_SURCHARGES), this.out(this.BUCKET_SURCHARGE_COSTS),
							this.out(this.PLI_OVERRIDE), this.out(this.PLI_OVERRIDE_COST), this.out(this.PLI_SURCHARGES),
							this.out(this.PLI_SURCHARGES_COSTS), this.out(this.PLI_GEOGRAPHICAL_SURCHARGES),
							this.out(this.PLI_GEOGRAPHICAL_SURCHARGES_COSTS), this.out(this.PLI_IMPORT_SURCHARGES),
							this.out(this.PLI_IMPORT_SURCHARGES_COSTS),
							this.in(PLI.FILTERED_PLIS),
							this.in(PLI.NET_PRICES),
							this.in(this.BUCKETS)));

			// fillNulls writes the groupset named null that every NULL_* selector refers to;
			// without it the NULL_* inputs of shippingPLICharge below have no producer.
			// shippingPLICharge then derives PLI_PRICES and BUCKET_PRICES from those inputs,
			// PLI.NET_BASE_PRICES and BUCKETS.
			this.addRule("fillNulls", new DummyRule(this.out(this.groupset("null"))));

			// add/subtract already calculated costs
			this.addRule(
					"shippingPLICharge",
					new ShippingPLIChargeCalculatorRule(this.out(this.PLI_PRICES), this.out(this.BUCKET_PRICES),
							this.in(this.NULL_PLI_OVERRIDE), this.in(this.NULL_PLI_OVERRIDE_COST), this
									.in(this.NULL_PLI_SURCHARGES), this.in(this.NULL_PLI_SURCHARGES_COSTS), this
									.in(this.NULL_BUCKET_OVERRIDES), this.in(this.NULL_BUCKET_OVERRIDE_COST), this
									.in(this.NULL_BUCKET_SURCHARGES), this.in(this.NULL_BUCKET_SURCHARGE_COSTS),
							this.in(PLI.NET_BASE_PRICES),
							this.in(BUCKETS)));

			// Geographical, import and item surcharge costs per item.
			this.addRule("calculateShippingTotalSurchargePerPLI", new AddMoneyRule(
					this.out(this.PLI_TOTAL_SURCHARGE_COSTS), this.in(this.PLI_GEOGRAPHICAL_SURCHARGES_COSTS),
					this.in(this.PLI_IMPORT_SURCHARGES_COSTS), this.in(this.PLI_SURCHARGES_COSTS)));

			// add discounts
			this.addRule("calculateDiscountedPLICharge",
					new AddMoneyRule(this.out(this.DISCOUNTED_PLI_PRICES), this.in(this.PLI_PRICES), this.in(this.PLI_PRICES_DISCOUNT)));

			// Example: a shipping charge of 5.00 with a discount of −1.00 gives 4.00, taxed at 19%
			// to 0.76.
			this.addRule("calculateDiscountedShippingRawTaxes", new MultiplyMoneyWithPercentageRule(
					this.out(this.RAW_TAXES), this.in(this.DISCOUNTED_PLI_PRICES), this.in(SHIPPING_PLI_TAX_RATES)));

			// Undiscounted tax: 5.00 × 19% = 0.95.
			this.addRule("calculateShippingRawTaxes", new MultiplyMoneyWithPercentageRule(
					this.out(this.UNDISCOUNTED_PLI_RAW_TAXES), this.in(this.PLI_PRICES), this.in(SHIPPING_PLI_TAX_RATES)));

			this.addRule("calculateDiscountedShippingTaxes",
					new RoundMoneyRule(this.out(this.TAXES), this.in(this.RAW_TAXES)));
			this.addRule("calculateShippingTaxes",
					new RoundMoneyRule(this.out(this.UNDISCOUNTED_PLI_TAXES), this.in(this.UNDISCOUNTED_PLI_RAW_TAXES)));

			this.addRule("calculateShippingNetTotal",
					new AddMoneyRule(this.out(this.TOTALS_NET), this.in(this.PLI_PRICES)));

			// Shipping charge plus its undiscounted tax per item.
			this.addRule("calculateShippingPLITotal", new AddMoneyRule(this.out(this.PLI_TOTALS),
					this.in(this.PLI_PRICES), this.in(this.UNDISCOUNTED_PLI_TAXES)));

			this.addRule("calculateShippingDiscountTotal",
					new AddMoneyRule(this.out(this.TOTALS_DISCOUNT), this.in(this.PLI_PRICES_DISCOUNT)));

			this.addRule("calculateShippingDiscountGrossTotal",
					new AddMoneyRule(this.out(this.TOTALS_DISCOUNT_GROSS), this.in(this.PLI_PRICES_DISCOUNT_GROSS)));

			this.addRule("calculateDiscountedShippingTaxTotal",
					new AddMoneyRule(this.out(this.TOTALS_TAX), this.in(this.TAXES)));
			this.addRule("calculateShippingTaxTotal",
					new AddMoneyRule(this.out(this.TOTALS_UNDISCOUNTED_TAX), this.in(this.UNDISCOUNTED_PLI_TAXES)));



			// Undiscounted gross: 5.00 + 0.95 = 5.95.
			this.addRule("calculateShippingGrossTotal", new AddMoneyRule(this.out(this.TOTALS_GROSS), this.in(this.TOTALS_NET),
					this.in(this.TOTALS_UNDISCOUNTED_TAX)));


			// Discounted shipping tax per rate; Total adds it to the item tax groups.
			this.addRule("sumDiscountedTaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.TAX_GROUPED), this.in(SHIPPING_PLI_TAX_RATES), this.in(this.TAXES)));

			this.addRule("sumTaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.UNDISCOUNTED_TAX_GROUPED), this.in(SHIPPING_PLI_TAX_RATES), this
							.in(this.UNDISCOUNTED_PLI_TAXES)));


			// Undiscounted shipping net per rate.
			this.addRule("sumShippingNetTaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.PLI_COSTS_GROUPED), this.in(SHIPPING_PLI_TAX_RATES),
							this.in(this.PLI_PRICES)));


			this.addRule("calculatePLISurchargeGrossCosts", new AddMoneyRule(
					this.out(this.PLI_SURCHARGES_GROSS_COSTS), this.in(this.PLI_SURCHARGES_COSTS), this.in(this.PLI_SURCHARGES_COSTS_TAX)));


			// Bucket taxes come from the undiscounted item shipping taxes of each bucket's items.
			this.addRule(
					"calculateBucketTaxes",
					new CalculateBucketTaxes(this.out(this.BUCKET_TAXES), this.in(this.BUCKETS), this
							.in(this.UNDISCOUNTED_PLI_TAXES), this.in(PLI.FILTERED_PLIS)));


			this.addRule("calculateBucketGrossPrices", new AddMoneyRule(this.out(this.BUCKET_GROSS_PRICES),
					this.in(this.BUCKET_PRICES), this.in(this.BUCKET_TAXES)));


			// Adds the geographical and import surcharge costs to the gross item surcharge costs.
			this.addRule("calculateGrossShippingTotalSurchargePerPLI", new AddMoneyRule(
					this.out(this.PLI_TOTAL_SURCHARGE_COSTS_GROSS), this.in(this.PLI_GEOGRAPHICAL_SURCHARGES_COSTS),
					this.in(this.PLI_IMPORT_SURCHARGES_COSTS), this.in(this.PLI_SURCHARGES_GROSS_COSTS)));

			// Sums the shipping discounts Promotion placed on each item;
			// calculateDiscountedPLICharge adds this cell to PLI_PRICES.
			this.addRule("calculatePLIShippingDiscounts", new AddMoneyRule(this.out(this.PLI_PRICES_DISCOUNT),
					this.in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING)));


			// Example: −1.00 × 19% = −0.19.
			this.addRule("calculatePLIShippingDiscountsRawTaxes",
					new MultiplyMoneyWithPercentageRule(this.out(this.PLI_DISCOUNT_RAW_TAXES),
							this.in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING), this.in(PLI.TAX_RATES)));

			this.addRule("calculatePLIShippingDiscountsTaxes",
					new RoundMoneyRule(this.out(this.PLI_DISCOUNT_TAXES), this.in(this.PLI_DISCOUNT_RAW_TAXES)));


			// Example: −1.00 + (−0.19) = −1.19.
			this.addRule("calculatePLIShippingDiscountsGross",
					new AddMoneyRule(this.out(this.PLI_PRICES_DISCOUNT_GROSS),
							this.in(PROMOTION.PLI_DISCOUNTS_ONSHIPPING), this.in(this.PLI_DISCOUNT_TAXES)));


			// Combines item gross shipping discounts with order shipping discounts into the
			// order-level gross total; the next rule does the same with bucket discounts.
			this.addRule(
					"calculateShippingOrderDiscountsGrossTotal",
					new CalculateTotalShippingDiscountRule(this.out(this.TOTALS_DISCOUNT_GROSS_ONORDER), this
							.in(this.PLI_PRICES_DISCOUNT_GROSS),
							this.in(PROMOTION.ORDER_DISCOUNTS_ONSHIPPING)));

			this.addRule(
					"calculateShippingBucketDiscountsGrossTotal",
					new CalculateTotalShippingDiscountRule(this.out(this.TOTALS_DISCOUNT_GROSS_ONBUCKET),
							this.in(this.PLI_PRICES_DISCOUNT_GROSS), this.in(PROMOTION.BUCKET_DISCOUNTS_ONSHIPPING)));


			// STARTS HERE find taxes applied on the PLI extra charges (shipping Costs, import costs) (1)
			this.addRule("calculatePLISurchargeRawTaxes", new MultiplyMoneyWithPercentageRule(
					this.out(this.PLI_SURCHARGES_COSTS_RAW_TAX), this.in(this.PLI_SURCHARGES_COSTS), this.in(PLI.TAX_RATES)));

			// Rounds the item surcharge taxes; sumPLISurchargeTaxGroups then groups them by rate.
			this.addRule("calculatePLISurchargeTaxes",
					new RoundMoneyRule(this.out(this.PLI_SURCHARGES_COSTS_TAX), this.in(this.PLI_SURCHARGES_COSTS_RAW_TAX)));

			this.addRule(
					"sumPLISurchargeTaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.PLI_SURCHARGES_COSTS_TAX_GROUPED), this
							.in(PLI.TAX_RATES),
							this.in(this.PLI_SURCHARGES_COSTS_TAX)));


			// STARTS HERE find taxes applied on all PLI extra charges of a shipping bucket (bucket surcharges + their PLIs) (2)
			// distribute bucket surcharges to plis
			this.addRule(
					"distributeBucketSurchargeAmount",
					new BucketCostDistributionRule(this.out(this.BUCKET_PLI_SURCHARGES_COSTS), this
							.in(this.BUCKET_SURCHARGE_COSTS),
									this.in(this.BUCKETS), this.in(this.PLI_PRICES),
									this.in(PLI.NET_PRICES)));

			// If BucketCostDistributionRule splits a bucket surcharge of 10.00 into 6.00 on a 19%
			// item and 4.00 on a 7% item, the raw taxes are 1.14 and 0.28.
			this.addRule("calculateBucketSurchargePLIRawTaxes", new MultiplyMoneyWithPercentageRule(
					this.out(this.BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX), this.in(this.BUCKET_PLI_SURCHARGES_COSTS),
					this.in(SHIPPING_PLI_TAX_RATES)));

			// Rounds each item share's tax.
			this.addRule("calculateBucketSurchargePLITaxes", new RoundMoneyRule(
					this.out(this.BUCKET_PLI_SURCHARGES_COSTS_TAX), this.in(this.BUCKET_PLI_SURCHARGES_COSTS_RAW_TAX)));

			// Each item share plus its tax.
			this.addRule("calculateBucketSurchargePLIGrossCost", new AddMoneyRule(
					this.out(this.BUCKET_PLI_SURCHARGES_GROSS_COSTS), this.in(this.BUCKET_PLI_SURCHARGES_COSTS),
					this.in(this.BUCKET_PLI_SURCHARGES_COSTS_TAX)));

			// sum the taxes applied on the bucket
			this.addRule(
					"sumBucketSurchargePLITaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED), this
							.in(SHIPPING_PLI_TAX_RATES),
									this.in(this.BUCKET_PLI_SURCHARGES_COSTS_TAX)));

			// calculate taxes of bucket surcharge costs incl. taxes calculated on plis' bucket surcharges
			this.addRule(
					"calculateBucketSurchargeRawTaxes",
					new CalculateSumPerBucketCostRule(this.out(this.BUCKET_SURCHARGE_COSTS_TAXES), this
							.in(this.BUCKET_PLI_SURCHARGES_COSTS), this.in(this.BUCKET_SURCHARGE_COSTS),
									this.in(this.BUCKET_SURCHARGES), this.in(this
											.BUCKET_PLI_SURCHARGES_COSTS_TAX)));

			// Bucket surcharge plus its tax summed from the item shares: 10.00 + 1.42 = 11.42.
			this.addRule("calculateBucketSurchargeGrossCost", new AddMoneyRule(
					this.out(this.BUCKET_SURCHARGE_GROSS_COSTS), this.in(this.BUCKET_SURCHARGE_COSTS),
					this.in(this.BUCKET_SURCHARGE_COSTS_TAXES)));


			// calculate taxable amounts for PLI surcharges before summary
			this.addRule("sumPLISurchargeTaxableAmountGroups", new CalculateTaxSumsPerRateRule(this.out(PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
							this.in(PLI.TAX_RATES), this.in(PLI_SURCHARGES_COSTS)));

			// calculate taxable amounts for bucket surcharges incl. PLIs before summary
			this.addRule("sumBucketSurchargePLITaxableAmountGroups", new CalculateTaxSumsPerRateRule(this.out(BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED),
							this.in(SHIPPING_PLI_TAX_RATES), this.in(BUCKET_PLI_SURCHARGES_COSTS)));


			// calculate taxable amounts for discounted shipping PLI prices before summary
			this.addRule("sumDiscountedTaxableAmountGroups", new CalculateTaxSumsPerRateRule(this.out(TAXABLE_AMOUNT_GROUPED),
							this.in(SHIPPING_PLI_TAX_RATES),
							this.in(DISCOUNTED_PLI_PRICES)));


			// sum groups of shipping charges and calculate costs
			this.addRule("shippingPLISurchargeGroupedByRule", new ShippingGroupedChargeCalculatorRule(
					this.out(this.PLI_SURCHARGES_COSTS_GROUPED), this.in(this.PLI_SURCHARGES_COSTS),
					this.in(this.PLI_SURCHARGES)));

			// sum groups of shipping charges and calculate taxes
			this.addRule("shippingPLISurchargeGroupedByTypeRule", new ShippingGroupedChargeCalculatorRule(
					this.out(this.PLI_SURCHARGES_TAX_GROUPED_BY_TYPE), this.in(this.PLI_SURCHARGES_COSTS_TAX),
					this.in(this.PLI_SURCHARGES)));

			// sum groups of shipping charges GROSS

			this.addRule("shippingPLISurchargeGroupedGrossByRule", new AddMoneyRule(
					this.out(this.PLI_SURCHARGES_COSTS_GROUPED_GROSS), this.in(this.PLI_SURCHARGES_COSTS_GROUPED),
					this.in(this.PLI_SURCHARGES_TAX_GROUPED_BY_TYPE)));

			// Groups import surcharge costs by surcharge, like the item surcharge grouping above.
			this.addRule("shippingPLIImportSurchargeGroupedByRule", new ShippingGroupedChargeCalculatorRule(
					this.out(this.PLI_IMPORT_SURCHARGES_COSTS_GROUPED), this.in(this.PLI_IMPORT_SURCHARGES_COSTS),
					this.in(this.PLI_IMPORT_SURCHARGES)));

			// Groups bucket surcharge costs by surcharge; the next rule does the same with the
			// gross costs.
			this.addRule("shippingBucketSurchargeGroupedByRule", new ShippingGroupedChargeCalculatorRule(
					this.out(this.PLI_BUCKET_SURCHARGES_COSTS_GROUPED), this.in(this.BUCKET_SURCHARGE_COSTS),
					this.in(this.BUCKET_SURCHARGES)));

			this.addRule("shippingBucketSurchargeGroupedByRuleGross", new ShippingGroupedChargeCalculatorRule(
					this.out(this.PLI_BUCKET_SURCHARGES_COSTS_GROUPED_GROSS), this.in(this.BUCKET_SURCHARGE_GROSS_COSTS),
					this.in(this.BUCKET_SURCHARGES)));

			// Example: 5.95 + (−1.19) = 4.76, the same as the discounted net 4.00 plus its tax
			// 0.76.
			this.addRule("calculateShippingDiscountedGrossTotal", new AddMoneyRule(
					this.out(this.TOTALS_DISCOUNTED_GROSS), this.in(this.TOTALS_GROSS),
					this.in(this.TOTALS_DISCOUNT_GROSS)));

			// Example: 5.00 + (−1.00) = 4.00.
			this.addRule("calculateShippingDiscountedNetTotal", new AddMoneyRule(
					this.out(this.TOTALS_DISCOUNTED_NET), this.in(this.TOTALS_NET), this.in(this.TOTALS_DISCOUNT)));
		}
	}

	//
	// Promotion rules
	//
	public static class Promotion extends LineItemCtnrCalculationRuleGroup
	{
		/**
		 * Groupsets of applied and dynamic message discounts. The ONITEM, ONORDERVALUE, ONGIFT,
		 * ONHIDDENGIFT and ONSHIPPING groups below are named members of them, one for each target
		 * kind.
		 */
		public final CellSelector.GroupSet<ComputedDiscountItem> APPLIED_DISCOUNTS = this.groupset("APPLIED_DISCOUNTS_");
		public final CellSelector.GroupSet<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS = this
				.groupset("DYNAMIC_MESSAGE_DISCOUNTS_");
		/**
		 * Every out-param bundle writes this group, so all promotion actions record their amounts
		 * in one place.
		 */
		public final CellSelector.Group<ComputedMoneyItem> APPLIED_DISCOUNT_AMOUNTS = this
				.group("APPLIED_DISCOUNT_AMOUNTS");

		public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONITEM = this.group(this
				.APPLIED_DISCOUNTS, "ONITEM");

		private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONITEM = this
				.group(this.DYNAMIC_MESSAGE_DISCOUNTS, "ONITEM");

		/**
		 * Item discounts per item, written by the value-off, percentage-off and target-price
		 * bundles alike; Pli sums them into DISCOUNT_SUMS.
		 */
		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONITEM = this
				.groupset("PLI_DISCOUNTS_ONITEM");
		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONITEM = this
				.groupset("PLI_SINGLE_DISCOUNTS_ONITEM");
		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM = this
				.groupset("PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM");

		private final CellSelector.GroupSet<ComputedPercentageItem> PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM = this
				.groupset("PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM");

		private final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM = this
				.groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM");

		public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONORDERVALUE = this.group(this
				.APPLIED_DISCOUNTS, "ONORDERVALUE");

		private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE = this
				.group(this.DYNAMIC_MESSAGE_DISCOUNTS, "ONORDERVALUE");

		private final CellSelector.GroupSet<ComputedMoneyItem> ORDER_VALUE_DISCOUNTS_ONORDERVALUE = this
				.groupset("ORDER_VALUE_DISCOUNTS_ONORDERVALUE");
		private final CellSelector.GroupSet<ComputedPercentageItem> ORDER_PERCENTAGES_ONORDERVALUE = this
				.groupset("ORDER_DISCOUNTED_PERCENTAGES_ONORDERVALUE");
		/**
		 * Private, yet Pli and Promotion's own rules read it: order-value discounts spread onto
		 * items.
		 */
		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONORDERVALUE = this
				.groupset("PLI_DISCOUNTS_ONORDERVALUE");

		/**
		 * Order discount plus the rounded tax from PLI.DISCOUNT_TAXES_ONORDER.
		 */
		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_GROSS_DISCOUNTS_ONORDERVALUE = this
				.groupset("PLI_GROSS_DISCOUNTS_ONORDERVALUE");
		
		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONORDERVALUE = this
				.groupset("PLI_SINGLE_DISCOUNTS_ONORDERVALUE");

		private final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE = this
				.groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE");

		public final CellSelector.GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONGIFT = this
				.groupset("BONUS_PRODUCTS_ONGIFT");

		public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONGIFT = this.group(this
				.APPLIED_DISCOUNTS, "ONGIFT");

		private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT = this
				.group(this.DYNAMIC_MESSAGE_DISCOUNTS, "ONGIFT");

		private final CellSelector.GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONGIFT = this
				.groupset("DISCOUNTED_ITEM_QUANTITIES_ONGIFT");
		private final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT = this
				.groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT");

		private final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONGIFT = this
				.groupset("SINGLE_ITEM_DISCOUNTS_ONGIFT");

		private final CellSelector.GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONGIFT = this
				.groupset("ITEM_DISCOUNTS_ONGIFT");

		public final CellSelector.GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONHIDDENGIFT = this
				.groupset("BONUS_PRODUCTS_ONHIDDENGIFT");

		public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONHIDDENGIFT = this.group(this
				.APPLIED_DISCOUNTS, "ONHIDDENGIFT");

		private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT = this
				.group(this.DYNAMIC_MESSAGE_DISCOUNTS, "ONHIDDENGIFT");

		private final CellSelector.GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT = this
				.groupset("DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT");

		private final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT = this
				.groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT");

		private final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT = this
				.groupset("SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT");

		private final CellSelector.GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONHIDDENGIFT = this
				.groupset("ITEM_DISCOUNTS_ONHIDDENGIFT");

		public final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONSHIPPING = this.group(this
				.APPLIED_DISCOUNTS, "ONSHIPPING");

		private final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING = this
				.group(this.DYNAMIC_MESSAGE_DISCOUNTS, "ONSHIPPING");

		/**
		 * Order-level shipping discounts; Total and Shipping both read them.
		 */
		private final CellSelector.GroupSet<ComputedMoneyItem> ORDER_DISCOUNTS_ONSHIPPING = this
				.groupset("ORDER_DISCOUNTS_ONSHIPPING");

		private final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_DISCOUNTS_ONSHIPPING = this
				.groupset("BUCKET_DISCOUNTS_ONSHIPPING");

		/**
		 * Shipping discounts per item. Shipping adds them to its item charges, and Total subtracts
		 * the bucket and order parts from their sum.
		 */
		public final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONSHIPPING = this
				.groupset("PLI_DISCOUNTS_ONSHIPPING");
		private final CellSelector.GroupSet<ComputedPercentageItem> SHIPPING_PERCENTAGES_ONSHIPPING = this
				.groupset("SHIPPING_PERCENTAGES_ONSHIPPING");
		private final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING = this
				.groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING");
		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONSHIPPING = this
				.groupset("PLI_SINGLE_DISCOUNTS_ONSHIPPING");
		private final CellSelector.GroupSet<ComputedMoneyItem> PLI_TARGET_PRICES_ONSHIPPING = this
				.groupset("PLI_TARGET_PRICES_ONSHIPPING");
		private final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_TARGET_PRICES_ONSHIPPING = this
				.groupset("BUCKET_TARGET_PRICES_ONSHIPPING");
		private final CellSelector.GroupSet<ComputedMoneyItem> ORDER_TARGET_PRICES_ONSHIPPING = this
				.groupset("ORDER_TARGET_PRICES_ONSHIPPING");
		public final CellSelector.Group<ComputedMoneyItem> APPLIED_GROSS_DISCOUNT_AMOUNTS = this
				.group("APPLIED_GROSS_DISCOUNT_AMOUNTS");

		/**
		 * Order-value and shipping discounts grouped by item tax rate.
		 */
		public final CellSelector.Group<ComputedMoneyItem> PLI_ORDER_PROMOTIONS_GROUPED = this
				.group("PLI_ORDER_PROMOTIONS_GROUPED");
		
		public final CellSelector.Group<ComputedMoneyItem> PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED = this
				.group("PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED");
		
		private final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE = this.group("PLI_DISCOUNTED_SINGLE_BASE_PRICE");
		private final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER = this.group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER");
		
		public final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS = this.group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS");
		public final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER = this.group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER");

		private Promotion(String groupPrefix)
		{
			super(groupPrefix);


		}

		/**
		 * A single PromotionCalculationRule reads item, shipping and bucket inputs and writes
		 * every discount result through one out-param bundle per action kind; the remaining rules
		 * add tax to discounts and group them by rate. Its inputs are undiscounted
		 * (NET_BASE_PRICES, SUBTOTALS_BASE_NET, PLI_PRICES), while Pli and Shipping read its
		 * outputs, so data runs from base prices through promotions into discounted prices without
		 * a loop.
		 */
		@Override
		public void defineRules()
		{
			// Several bundles write the same groups; all three item bundles share
			// APPLIED_DISCOUNTS_ONITEM, PLI_SINGLE_DISCOUNTS_ONITEM and PLI_DISCOUNTS_ONITEM, for
			// example. A bundle for a new action kind has to choose which of these shared cells it
			// writes.
			this.addRule(
					"calculateItemDiscounts",
					new PromotionCalculationRule(this.in(PLI.FILTERED_PLIS), this.in(PLI.NET_BASE_PRICES),
							this.in(PLI.SINGLE_BASE_PRICES), this.in(PLI.SUBTOTALS_BASE_NET), this.in(SHIPPING.PLI_PRICES),
							this.in(SHIPPING.BUCKET_PRICES), this.in(SHIPPING.BUCKETS), this.in(SHIPPING.TOTALS_NET),

							new ItemValueOffOutParams(this.out(this.APPLIED_DISCOUNTS_ONITEM), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONITEM), this
									.out(this.PLI_SINGLE_DISCOUNTS_ONITEM), this.out(this.PLI_DISCOUNTS_ONITEM), out(
									this.PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),

							new ItemPercentageOffOutParams(this.out(this.APPLIED_DISCOUNTS_ONITEM), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONITEM), this
									.out(this.PLI_SINGLE_DISCOUNTS_ONITEM), this.out(this.PLI_DISCOUNTS_ONITEM), out(
									this.PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM), out(this.PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),

							new ItemTargetPriceOutParams(this.out(this.APPLIED_DISCOUNTS_ONITEM), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONITEM), this
									.out(this.PLI_SINGLE_DISCOUNTS_ONITEM), this.out(this.PLI_DISCOUNTS_ONITEM), out(
									this.PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM), out(this.PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),

							new ShippingValueOffOutParams(this.out(this.APPLIED_DISCOUNTS_ONSHIPPING), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING), this
									.out(this.ORDER_DISCOUNTS_ONSHIPPING), this.out(this.BUCKET_DISCOUNTS_ONSHIPPING), this
									.out(this.PLI_SINGLE_DISCOUNTS_ONSHIPPING), this.out(this.PLI_DISCOUNTS_ONSHIPPING), this
									.out(this.PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),

							new ShippingPercentageOffOutParams(this.out(this.APPLIED_DISCOUNTS_ONSHIPPING), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING), this
									.out(this.ORDER_DISCOUNTS_ONSHIPPING), this.out(this.BUCKET_DISCOUNTS_ONSHIPPING), this
									.out(this.PLI_SINGLE_DISCOUNTS_ONSHIPPING), this.out(this.PLI_DISCOUNTS_ONSHIPPING), out(
									this.SHIPPING_PERCENTAGES_ONSHIPPING), this.out(this.PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),

							new ShippingTargetPriceOutParams(this.out(this.APPLIED_DISCOUNTS_ONSHIPPING), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING), this
									.out(this.ORDER_DISCOUNTS_ONSHIPPING), this.out(this.ORDER_TARGET_PRICES_ONSHIPPING), this
									.out(this.BUCKET_DISCOUNTS_ONSHIPPING), this.out(this.BUCKET_TARGET_PRICES_ONSHIPPING), this
									.out(this.PLI_SINGLE_DISCOUNTS_ONSHIPPING), this.out(this.PLI_TARGET_PRICES_ONSHIPPING), this
									.out(this.PLI_DISCOUNTS_ONSHIPPING), this.out(this.PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),

							new OrderPercentageOffOutParams(this.out(this.APPLIED_DISCOUNTS_ONORDERVALUE), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),
									this.out(this.ORDER_VALUE_DISCOUNTS_ONORDERVALUE), this
											.out(this.ORDER_PERCENTAGES_ONORDERVALUE), this
											.out(this.PLI_SINGLE_DISCOUNTS_ONORDERVALUE), this
											.out(this.PLI_DISCOUNTS_ONORDERVALUE), this
											.out(this.PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),

							new OrderValueOffOutParams(this.out(this.APPLIED_DISCOUNTS_ONORDERVALUE), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),
									this.out(this.ORDER_VALUE_DISCOUNTS_ONORDERVALUE), this
											.out(this.PLI_SINGLE_DISCOUNTS_ONORDERVALUE), this
											.out(this.PLI_DISCOUNTS_ONORDERVALUE), this
											.out(this.PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),

							new FreeGiftOutParams(this.out(this.APPLIED_DISCOUNTS_ONGIFT), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT), this
									.out(this.SINGLE_ITEM_DISCOUNTS_ONGIFT), this.out(this.ITEM_DISCOUNTS_ONGIFT), this
									.out(this.DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT), this.out(this.BONUS_PRODUCTS_ONGIFT), this
									.out(this.DISCOUNTED_ITEM_QUANTITIES_ONGIFT)),

							new HiddenGiftOutParams(this.out(this.APPLIED_DISCOUNTS_ONHIDDENGIFT), this
									.out(this.APPLIED_DISCOUNT_AMOUNTS), this.out(this.DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT),
									this.out(this.SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT), this
											.out(this.ITEM_DISCOUNTS_ONHIDDENGIFT), this
											.out(this.DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT), this
											.out(this.BONUS_PRODUCTS_ONHIDDENGIFT), this
											.out(this.DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT)),
											
							new SingleBasePricesOutParams(
								out(this.PLI_DISCOUNTED_SINGLE_BASE_PRICE),
								out(this.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER),											
								out(this.PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS),
								out(this.PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER))));


			// Example: an order discount of −6.90 on an item whose discount tax is −1.31 gives
			// −8.21.
			this.addRule("calculatePLIDiscountGrossAmountsOnOrder", new AddMoneyRule(
					this.out(this.PLI_GROSS_DISCOUNTS_ONORDERVALUE), this.in(this.PLI_DISCOUNTS_ONORDERVALUE),
					this.in(PLI.DISCOUNT_TAXES_ONORDER)));

			// Gross amounts of item discounts, order discounts and item shipping discounts
			// combined, computed in Pli, Order and Shipping.
			this.addRule("calculateAppliedDiscountsGross",
					new AddMoneyRule(this.out(APPLIED_GROSS_DISCOUNT_AMOUNTS), this.in(PLI.DISCOUNT_GROSS_SUMS),
							this.in(ORDER.DISCOUNT_GROSS_SUMS), this.in(SHIPPING.PLI_PRICES_DISCOUNT_GROSS)));

			// Order-value discounts on items grouped by item tax rate; the next rule does the same
			// for shipping discounts.
			this.addRule("sumOrderPromotionTaxGroups",
							new CalculateTaxSumsPerRateRule(this.out(this.PLI_ORDER_PROMOTIONS_GROUPED),
							this.in(PLI.TAX_RATES), this.in(this.PLI_DISCOUNTS_ONORDERVALUE)));

			this.addRule("sumShippingPromotionTaxGroups",
					new CalculateTaxSumsPerRateRule(this.out(this.PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED),
					this.in(PLI.TAX_RATES), this.in(this.PLI_DISCOUNTS_ONSHIPPING)));

		}
	}

	//
	// Warranty Rules
	//
	public static class Warranty extends LineItemCtnrCalculationRuleGroup
	{

		// parameters
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = this
				.subGroup(PLI.ROOT_PLIS, "PLIS");
		/**
		 * Warranty children that got a price from CreateWarrantyPricesRuleNet.
		 */
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = this
				.subGroup(PLI.ROOT_PLIS, "FILTERED_PLIS");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_PRICES");
		
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_GROSS_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_GROSS_PRICES");

		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANITY = this
				.subGroup(PLI.ROOT_PLIS, "PLI_QUANTITY");
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_RAW_PRICES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_NET_PRICES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_GROSS_PRICES");
		// taxes
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_RAW_TAXES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_RAW_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_RAW_TAXES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_TAXES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_TAXES");

		/**
		 * The warranty net is a cell in PLI.SUBTOTALS; Pli adds it to SUBTOTALS_NET.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = this.cell(PLI.SUBTOTALS, "TOTALS_WARRANTY_NET");
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = this
				.cell(PLI.SUBTOTALS, "TOTALS_WARRANTY_GROSS");
		/**
		 * Warranty taxes per rate; Pli adds them into TAX_GROUPED.
		 */
		public final CellSelector.Group<ComputedMoneyItem> TAX_GROUPED = this.group("TAX_GROUPED");
		// group all taxable amounts found for every rate
		public final CellSelector.Group<ComputedMoneyItem> TAXABLE_AMOUNT_GROUPED = this.group("TAXABLE_AMOUNT_GROUPED");

		private Warranty(String groupPrefix)
		{
			super(groupPrefix);
		}

		/**
		 * Creates warranty children, prices them with a net warranty rule, multiplies by quantity
		 * and rounds. There is no discount step, so the net equals the rounded raw price. Taxes
		 * multiply these prices by PLI.TAX_RATES, the rates determined for the root product items.
		 * Pli then folds TOTALS_NET, PLI_TAXES, TAX_GROUPED and TAXABLE_AMOUNT_GROUPED into the
		 * item subtotals.
		 */
		@Override
		public void defineRules()
		{
			// Only children of the one service kind named here are created.
			this.addRule("initalizeWarrantyPlis", new CreateChildProductItemsRule(this.out(this.PLIS),
					this.in(PLI.ROOT_PLIS), new String[] { "WarrantyService" }));
			this.addRule("calculateWarrantySinglePrice", new CreateWarrantyPricesRuleNet(this.out(this.PLI_SINGLE_PRICES),
					this.in(this.PLIS)));

			this.addRule("filterWarrantyPlis", new DetermineProductItemsWithPriceRule(this.out(this.FILTERED_PLIS),
					this.in(this.PLI_SINGLE_PRICES), this.in(this.PLIS)));

			this.addRule("calculateWarrantyQuantity", new ComputeQuantityRule(this.out(this.PLI_QUANITY),
					this.in(PLI.ROOT_PLIS), this.in(this.FILTERED_PLIS)));
			// Example: 15.00 × 1 = 15.00.
			this.addRule("calculateWarrantyRaw", new MultiplyMoneyWithQuantityRule(this.out(this.PLI_RAW_PRICES),
					this.in(this.PLI_SINGLE_PRICES), this.in(this.PLI_QUANITY)));

			this.addRule("calculateWarrantyNet", new RoundMoneyRule(this.out(this.PLI_NET_PRICES),
					this.in(this.PLI_RAW_PRICES)));

			// calculate prices and taxes
			this.addRule("calculateTotalWarrantyNet",
					new AddMoneyRule(this.out(this.TOTALS_NET), this.in(this.PLI_NET_PRICES)));
			// TOTALS_NET plus the per-item taxes: 15.00 + 2.85 = 17.85.
			this.addRule("calculateTotalWarrantyGross",
					new AddMoneyRule(this.out(this.TOTALS_GROSS), this.in(this.TOTALS_NET), this.in(this.PLI_TAXES)));

			this.addRule("calculateWarrantyGross",
					new AddMoneyRule(this.out(this.PLI_GROSS_PRICES), this.in(this.PLI_NET_PRICES), this.in(this.PLI_TAXES)));

			// Example: 15.00 × 19% = 2.85.
			this.addRule("calculateRawWarrantyTaxes", new MultiplyMoneyWithPercentageRule(this.out(this.PLI_RAW_TAXES),
					this.in(this.PLI_NET_PRICES), this.in(PLI.TAX_RATES)));
			
			this.addRule("calculateSingleRawWarrantyTaxes", new MultiplyMoneyWithPercentageRule(this.out(this.PLI_SINGLE_RAW_TAXES),
					this.in(this.PLI_SINGLE_PRICES), this.in(PLI.TAX_RATES)));

			this.addRule("calculateWarrantyTaxes", new RoundMoneyRule(this.out(this.PLI_TAXES), this.in(this.PLI_RAW_TAXES)));
			
			this.addRule("calculateSingleWarrantyTaxes", new RoundMoneyRule(this.out(this.PLI_SINGLE_TAXES), this.in(this.PLI_SINGLE_RAW_TAXES)));

			this.addRule("sumTaxGroupsWarranty",
					new CalculateTaxSumsPerRateRule(this.out(this.TAX_GROUPED), this.in(PLI.TAX_RATES), this.in(this.PLI_TAXES)));
			
			this.addRule("calculateSingleGrossPrices", new AddMoneyRule(this.out(this.PLI_SINGLE_GROSS_PRICES),
					this.in(this.PLI_SINGLE_PRICES), this.in(this.PLI_SINGLE_TAXES)));
			
			// calculate taxable amount
			this.addRule("sumTaxableAmountsGroupsWarranty",
					new CalculateTaxSumsPerRateRule(this.out(this.TAXABLE_AMOUNT_GROUPED), this.in(PLI.TAX_RATES), this.in(this.PLI_NET_PRICES)));
		}
	}

	//
	// ProductConfiguration Rules
	//
	public static class Configuration extends LineItemCtnrCalculationRuleGroup
	{

		// parameters
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLIS = this
				.subGroup(PLI.ROOT_PLIS, "PLIS");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> FILTERED_PLIS = this
				.subGroup(PLI.ROOT_PLIS, "FILTERED_PLIS");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_SINGLE_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_SINGLE_PRICES");


		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedQuantityItem> PLI_QUANITY = this
				.subGroup(PLI.ROOT_PLIS, "PLI_QUANTITY");
		private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_RAW_PRICES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_NET_PRICES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_NET_PRICES");

		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_TAX_RATES");
		// taxes
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_TAXES");
		public final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_TAXES = this
				.subGroup(PLI.ROOT_PLIS, "PLI_RAW_TAXES");

		/**
		 * Names the same SUBTOTALS group and cell name as Gifting.TOTALS_CONFIGURATION_NET.
		 */
		public final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = this.cell(PLI.SUBTOTALS, "TOTALS_CONFIGURATION_NET");

		private Configuration(String groupPrefix)
		{
			super(groupPrefix);
		}

		@Override
		protected void defineRules()
		{
			// no rules defined for product configurations
		}
	}

	/**
	 * Creates the root items first, then registers each group's rules. The groups read one
	 * another's cells, so dropping one addRules call leaves its readers without producers; without
	 * PROMOTION, for example, Pli's DISCOUNT_SUMS and Shipping's PLI_PRICES_DISCOUNT have no
	 * input.
	 */
	@Override
	protected void defineRules()
	{
		// Every group hangs its cells off ROOT_PLIS, either directly or through subgroups.
		this.addRule("initalizeRootPlis", new CreateInitialProductItemsRule(this.out(PLI.ROOT_PLIS), 0));
		this.addRules(PLI);
		this.addRules(WARRANTY);
		this.addRules(CONFIGURATION);
		this.addRules(GIFTING);
		this.addRules(SHIPPING);
		this.addRules(ORDER);
		this.addRules(PAYMENT);
		this.addRules(PROMOTION);
		this.addRules(TOTAL);
	}
}
