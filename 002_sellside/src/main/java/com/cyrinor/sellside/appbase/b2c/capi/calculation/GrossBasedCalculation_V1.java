/*
 * Defines a spreadsheet-style calculation for a line item container in which item prices are
 * treated as gross amounts and tax is taken out of them with included tax rates. The static
 * selectors name the cells, groups and group sets that rules share: a rule writes the cells passed
 * through out(...) and reads those passed through in(...). Values flow from the initial product
 * items through base prices, item discounts and included taxes, through shipping, payment and
 * promotion results, into order-value, discount and grand totals. The grand totals are also copied
 * into native attributes of the container.
 */
package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateSingleProductBasePricesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopyMoneyValueIntoNativeAttributeRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateInitialProductItemsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineIncludedTaxRatesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemTaxRatesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemsWithPriceRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.CalculatePaymentCostsRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.ComputedPaymentInstrumentItem;
import com.cyrinor.beehive.bts.capi.payment.calculation.DeterminePaymentItemTaxRatesRule;
import com.cyrinor.beehive.bts.capi.payment.calculation.PaymentTaxRateHighestAmountStrategy;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.AddMoneyRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.CalculateMoneyRateRule;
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
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingBucketCreationRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingExtraChargeCalculatorRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingPLIChargeCalculatorRule;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.Arrays;
import java.util.List;

public class GrossBasedCalculation_V1 extends LineItemCtnrCalculationRuleSet
{
    // cells:

    public static final CellSelector.Group<ComputedProductLineItem> INITIAL_PLIS = group("INITIAL_PLIS");
    /**
     * Product line items derived from INITIAL_PLIS together with their single base prices; every
     * later per-line rule keys on this group, not on INITIAL_PLIS.
     */
    public static final CellSelector.Group<ComputedProductLineItem> PLIS = group("PLIS");
    /**
     * Unit base price per initial line item, before quantity, rounding or discounts.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_SINGLE_BASE_PRICES = group("PLI_SINGLE_BASE_PRICES");
    /**
     * Single base price times the quantity of each PLI, still unrounded, e.g. 12.50 x 3 = 37.50.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_RAW_BASE_PRICES = group("PLI_RAW_BASE_PRICES");
    /**
     * Rounded form of PLI_RAW_BASE_PRICES; it is the base for gross prices, surcharges, shipping
     * charges and the promotion rule.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_GROSS_BASE_PRICES = group("PLI_GROSS_BASE_PRICES");
    /**
     * Per-line sum of the item discount amounts from PLI_DISCOUNTS_ONITEM.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNT_SUMS = group("PLI_DISCOUNT_SUMS");
    /**
     * Gross base price plus the line's discount sum; this is the amount item taxes and the payment
     * tax strategy work from.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_GROSS_PRICES = group("PLI_GROSS_PRICES");
    
    /**
     * Order-wide product subtotals, held as named cells inside one money group.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_SUBTOTALS = group("PLI_SUBTOTALS");
    /**
     * Sum of all per-line discount sums.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_DISCOUNT = cell(PLI_SUBTOTALS, "Discount");
    /**
     * Base gross of all lines plus the surcharge subtotal, without any discount.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_GROSS = cell(PLI_SUBTOTALS, "Gross");
    /**
     * Product gross total with item discounts applied; it is one of the two inputs of the order
     * value discount rate.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_GROSS_WITH_DISCOUNT = cell(PLI_SUBTOTALS, "GrossWithDiscount");
    /**
     * Sum of rounded base prices only, with no surcharge; it is what the promotion rule sees as
     * the order value.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_BASE_GROSS = cell(PLI_SUBTOTALS, "BaseGross");
    /**
     * Sum of geographical and import surcharge costs of the lines.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_SURCHARGE = cell(PLI_SUBTOTALS, "Surcharge");
    
    /**
     * Order-value results after item and order-level discounts.
     */
    public static final CellSelector.Group<ComputedMoneyItem> ORDER_VALUE_SUBTOTALS = group("ORDER_VALUE_SUBTOTALS");
    /**
     * Product gross plus order value discount and item discount subtotal; shipping and payment are
     * added only in TOTALS_GROSS.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> ORDER_VALUE_GROSS = cell(ORDER_VALUE_SUBTOTALS, "Gross");
    /**
     * Rounded item tax scaled by the order value discount rate.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> ORDER_VALUE_TAX = cell(ORDER_VALUE_SUBTOTALS, "Tax");
    /**
     * Sum of the order-level discount amounts from ORDER_VALUE_DISCOUNTS_ONORDERVALUE.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> ORDER_VALUE_DISCOUNT = cell(ORDER_VALUE_SUBTOTALS, "Discount");
    /**
     * Unrounded form of ORDER_VALUE_TAX.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> ORDER_VALUE_RAW_DISCOUNTED_TAX = cell(ORDER_VALUE_SUBTOTALS, "RawDiscountedTax");
    /**
     * Percentage cell; its group name is the subtotals group name with "_DISCOUNT_RATE" appended,
     * so it sits beside the money-typed subtotals group rather than in it.
     */
    public static final CellSelector.Cell<ComputedPercentageItem> ORDER_VALUE_DISCOUNT_RATE = cell(ORDER_VALUE_SUBTOTALS.getGroup() + "_DISCOUNT_RATE", "DiscountRate");
    
    /**
     * Tax rate of each PLI.
     */
    public static final CellSelector.Group<ComputedPercentageItem> PLI_TAX_RATES = group("PLI_TAX_RATES");
    /**
     * Included tax rate per PLI, derived from PLI_TAX_RATES; it is applied to gross amounts of
     * both items and their shipping costs.
     */
    public static final CellSelector.Group<ComputedPercentageItem> PLI_TAX_INCLUDED_RATES = group("PLI_TAX_INCLUDED_RATES");
    /**
     * Discounted gross price times included rate, unrounded.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_RAW_TAX_PRICES = group("PLI_RAW_TAX_PRICES");
    /**
     * Rounded per-line tax; rounding happens per line before the tax subtotal is summed.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_TAX_PRICES = group("PLI_TAX_PRICES");
    /**
     * Sum of all rounded per-line taxes, before the order value discount rate is applied.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_TAX = cell(PLI_SUBTOTALS, "Tax");
    
    /**
     * Shipping cost per bucket, written together with SHIPPING_PLI_COSTS by the PLI charge rule.
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_BUCKET_COSTS = group("SHIPPING_BUCKET_COSTS");
    /**
     * Buckets built from PLIS; both shipping charge rules and the promotion rule read them.
     */
    public static final CellSelector.Group<ComputedShippingBucketItem> SHIPPING_BUCKETS = group("SHIPPING_BUCKETS");
    /**
     * Shipping cost assigned to each PLI; shipping gross and shipping tax are both built per line
     * from these.
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_PLI_COSTS = group("SHIPPING_PLI_COSTS");
    /**
     * Per-line shipping cost times the line's included tax rate, unrounded.
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_RAW_PLI_TAX_COSTS = group("SHIPPING_RAW_PLI_TAX_COSTS");
    /**
     * Rounded per-line shipping tax.
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_PLI_TAX_COSTS = group("SHIPPING_PLI_TAX_COSTS");

    /**
     * Shipping subtotals kept apart from the grand totals.
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_SUBTOTALS = group("SHIPPING_SUBTOTALS");
    /**
     * Sum of shipping discount amounts per PLI; TOTALS_GROSS adds it to the shipping gross.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_SHIPPING_DISCOUNT = cell(SHIPPING_SUBTOTALS, "Discount");
    /**
     * Sum of per-line shipping costs before shipping discounts.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_SHIPPING_GROSS = cell(SHIPPING_SUBTOTALS, "Gross");
    /**
     * Sum of rounded per-line shipping taxes.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_SHIPPING_TAX = cell(SHIPPING_SUBTOTALS, "Tax");
    
    /**
     * Payment instrument items created by the payment cost rule.
     */
    public static final CellSelector.Group<ComputedPaymentInstrumentItem> PAYMENT_PIIS = group("PAYMENT_PIIS");
    /**
     * Cost per payment instrument, derived from the product gross subtotal.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PAYMENT_PII_COSTS = group("PAYMENT_PII_COSTS");
    /**
     * One tax rate per payment instrument, chosen by the highest-amount strategy over the PLIs.
     */
    public static final CellSelector.Group<ComputedPercentageItem> PAYMENT_PII_TAX_RATES = group("PAYMENT_PII_TAX_RATES");
    /**
     * Included form of PAYMENT_PII_TAX_RATES, applied to the gross payment costs.
     */
    public static final CellSelector.Group<ComputedPercentageItem> PAYMENT_PII_TAX_INCLUDED_RATES = group("PAYMENT_PII_TAX_INCLUDED_RATES");
    /**
     * Payment cost times included rate, unrounded.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PAYMENT_RAW_PII_TAX_COSTS = group("PAYMENT_RAW_PII_TAX_COSTS");
    /**
     * Rounded tax per payment instrument.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PAYMENT_PII_TAX_COSTS = group("PAYMENT_PII_TAX_COSTS");
    
    /**
     * Payment subtotals summed over all instruments.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PAYMENT_SUBTOTALS = group("PAYMENT_SUBTOTALS");
    /**
     * Sum of all payment costs; it enters TOTALS_GROSS.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_PAYMENT_GROSS = cell(PAYMENT_SUBTOTALS, "Gross");
    /**
     * Sum of rounded payment taxes; it enters TOTALS_TAX.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_PAYMENT_TAX = cell(PAYMENT_SUBTOTALS, "Tax");    
    
    /**
     * Grand totals of the container; gross, net and tax are copied to native attributes.
     */
    public static final CellSelector.Group<ComputedMoneyItem> TOTALS = group("TOTALS");
    /**
     * Shipping, item and order value discounts added together.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT = cell(TOTALS, "Discount");
    /**
     * Declared in the totals group; no rule in this set writes it.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_SHIPPING = cell(TOTALS, "Shipping");
    /**
     * Gross total minus tax total, e.g. 119.00 - 19.00 = 100.00.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET = cell(TOTALS, "Net");
    /**
     * Order value tax plus shipping tax plus payment tax.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX = cell(TOTALS, "Tax");
    /**
     * Order value gross plus shipping gross, shipping discount and payment gross.
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS = cell(TOTALS, "Gross");
      
    
    /**
     * Group set keyed by prefix; the ONITEM, ONORDERVALUE, ONGIFT, ONHIDDENGIFT and ONSHIPPING
     * groups below are members of it.
     */
    public static final CellSelector.GroupSet<ComputedDiscountItem> APPLIED_DISCOUNTS = groupset("APPLIED_DISCOUNTS_");
    /**
     * Companion group set for dynamic message discounts, split into the same five kinds.
     */
    public static final CellSelector.GroupSet<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS = groupset("DYNAMIC_MESSAGE_DISCOUNTS_");
    /**
     * One group shared by every promotion output parameter object, so amounts of all discount
     * kinds land in the same cells.
     */
    public static final CellSelector.Group<ComputedMoneyItem> APPLIED_DISCOUNT_AMOUNTS = group("APPLIED_DISCOUNT_AMOUNTS");   
    
    // item discounts:
    
    public static final List<String> ITEMDISCOUNTS = Arrays.asList("ItemTargetPriceDiscount", "ItemPercentageOffDiscount", "ItemValueOffDiscount");
    
    /**
     * Applied item discounts, filled by the three item discount output parameter objects.
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONITEM = group(APPLIED_DISCOUNTS, "ONITEM");
    /**
     * Dynamic message entries for item discounts.
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONITEM = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONITEM");
    
    /**
     * Per-line item discount amounts; summed into PLI_DISCOUNT_SUMS.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONITEM = groupset("PLI_DISCOUNTS_ONITEM");
    /**
     * Per-unit item discount amounts, written by all three item discount kinds.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONITEM = groupset("PLI_SINGLE_DISCOUNTS_ONITEM");
    
    /**
     * Written only by the item target price discount.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM = groupset("PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM");
    /**
     * Written only by the item percentage-off discount.
     */
    public static final CellSelector.GroupSet<ComputedPercentageItem> PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM = groupset("PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM");
    /**
     * Quantity of each line that item discounts apply to.
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM = groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM");
    
    // new (intermediate) values:
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE");//with item discounts
    /**
     * Written by the promotion rule beside PLI_DISCOUNTED_SINGLE_BASE_PRICE; no rule in this set
     * reads it.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER");
    /**
     * Discounted unit price that leaves order-level discounts out.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS");//with item discounts
    /**
     * Remainder cell paired with the discounted unit price without order discounts.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER = group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER");
    
    // order value discounts:
    public static final List<String> ORDERVALUEDISCOUNTS = Arrays.asList("OrderPercentageOffDiscount", "OrderValueOffDiscount");
    
    /**
     * Applied order value discounts, shared by the percentage-off and value-off kinds.
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONORDERVALUE = group(APPLIED_DISCOUNTS, "ONORDERVALUE");
    /**
     * Dynamic message entries for order value discounts.
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONORDERVALUE");
    
    /**
     * Order-level discount amounts; summed into ORDER_VALUE_DISCOUNT.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> ORDER_VALUE_DISCOUNTS_ONORDERVALUE = groupset("ORDER_VALUE_DISCOUNTS_ONORDERVALUE");
    /**
     * Field name and group name differ; the string "ORDER_DISCOUNTED_PERCENTAGES_ONORDERVALUE" is
     * the group's key.
     */
    private static final CellSelector.GroupSet<ComputedPercentageItem> ORDER_PERCENTAGES_ONORDERVALUE = groupset("ORDER_DISCOUNTED_PERCENTAGES_ONORDERVALUE");
    
    /**
     * Order value discount amounts distributed to lines.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONORDERVALUE = groupset("PLI_DISCOUNTS_ONORDERVALUE");
    /**
     * Per-unit share of order value discounts per line.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONORDERVALUE = groupset("PLI_SINGLE_DISCOUNTS_ONORDERVALUE");
    /**
     * Quantity of each line that order value discounts cover.
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE = groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE");
    
    // free gifts:
    
    public static final CellSelector.GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONGIFT = groupset("BONUS_PRODUCTS_ONGIFT");
    /**
     * Applied free gift discounts.
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONGIFT = group(APPLIED_DISCOUNTS, "ONGIFT");
    /**
     * Dynamic message entries for free gifts.
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONGIFT");
    /**
     * Quantities of gift items granted by free gift discounts.
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONGIFT = groupset("DISCOUNTED_ITEM_QUANTITIES_ONGIFT");
    
    /**
     * Target price cells of free gift items, written only by the promotion rule.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT = groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT");
    /**
     * Per-unit discounts on free gift items.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONGIFT = groupset("SINGLE_ITEM_DISCOUNTS_ONGIFT");
    /**
     * Per-line discounts on free gift items; they are not part of PLI_DISCOUNT_SUMS.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONGIFT = groupset("ITEM_DISCOUNTS_ONGIFT");

    /**
     * Bonus products added by hidden gift discounts, kept apart from visible free gifts.
     */
    public static final CellSelector.GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONHIDDENGIFT = groupset("BONUS_PRODUCTS_ONHIDDENGIFT");
    /**
     * Applied hidden gift discounts.
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONHIDDENGIFT = group(APPLIED_DISCOUNTS, "ONHIDDENGIFT");
    /**
     * Dynamic message entries for hidden gifts.
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONHIDDENGIFT");
    /**
     * Quantities of hidden gift items.
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT = groupset("DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT");
    
    /**
     * Target price cells of hidden gift items.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT = groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT");
    /**
     * Per-unit discounts on hidden gift items.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT = groupset("SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT");
    
    /**
     * Per-line discounts on hidden gift items; no rule in this set sums them.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONHIDDENGIFT = groupset("ITEM_DISCOUNTS_ONHIDDENGIFT");

    // shipping:
    
    public static final List<String> SHIPPINGISCOUNTS = Arrays.asList("ShippingPercentageOffDiscount", "ShippingValueOffDiscount", "ShippingTargetPriceDiscount");
    
    /**
     * Applied shipping discounts, shared by value-off, percentage-off and target price kinds.
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONSHIPPING = group(APPLIED_DISCOUNTS, "ONSHIPPING");
    /**
     * Dynamic message entries for shipping discounts.
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING = group(DYNAMIC_MESSAGE_DISCOUNTS, "ONSHIPPING");
    /**
     * Order-level shipping discount amounts.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> ORDER_DISCOUNTS_ONSHIPPING = groupset("ORDER_DISCOUNTS_ONSHIPPING");
    /**
     * Bucket-level shipping discount amounts.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_DISCOUNTS_ONSHIPPING = groupset("BUCKET_DISCOUNTS_ONSHIPPING");
    
    /**
     * Per-line shipping discount amounts; summed into TOTALS_SHIPPING_DISCOUNT.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONSHIPPING = groupset("PLI_DISCOUNTS_ONSHIPPING");
    /**
     * Written only by the shipping percentage-off discount.
     */
    private static final CellSelector.GroupSet<ComputedPercentageItem> SHIPPING_PERCENTAGES_ONSHIPPING = groupset("SHIPPING_PERCENTAGES_ONSHIPPING");

    /**
     * Quantity of each line that shipping discounts cover.
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING = groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING");
    /**
     * Per-unit shipping discount per line.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONSHIPPING = groupset("PLI_SINGLE_DISCOUNTS_ONSHIPPING");
    /**
     * Line-level shipping target prices, written only by the shipping target price discount.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_TARGET_PRICES_ONSHIPPING = groupset("PLI_TARGET_PRICES_ONSHIPPING");
    /**
     * Bucket-level shipping target prices.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_TARGET_PRICES_ONSHIPPING = groupset("BUCKET_TARGET_PRICES_ONSHIPPING");
    /**
     * Order-level shipping target prices.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> ORDER_TARGET_PRICES_ONSHIPPING = groupset("ORDER_TARGET_PRICES_ONSHIPPING");

    /**
     * Written only by the "nulls" DummyRule.
     */
    private static final CellSelector.Group<ComputedServiceLineItem> SHIPPING_BUCKETS_FOR_DISCOUNTS = group("SHIPPING_BUCKETS_FOR_DISCOUNTS");
    /**
     * Written only by the "nulls" DummyRule, together with SHIPPING_BUCKETS_FOR_DISCOUNTS.
     */
    private static final CellSelector.Group<ComputedMoneyItem> SHIPPING_COSTS_FOR_DISCOUNTS = group("SHIPPING_COSTS_FOR_DISCOUNTS");
    
    // shipping surcharges:
    
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_SHIPPING_OVERRIDE = groupset("PLI_SHIPPING_OVERRIDE.#");
    /**
     * Cost of a line's shipping override, paired with PLI_SHIPPING_OVERRIDE.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SHIPPING_OVERRIDE_COST = groupset("PLI_SHIPPING_OVERRIDE_COST.#");
    /**
     * Shipping surcharge items of each line; the charge rule reads them with their costs.
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_SHIPPING_SURCHARGES = groupset("PLI_SHIPPING_SURCHARGES.#");
    /**
     * Costs paired with PLI_SHIPPING_SURCHARGES; these go into shipping cost, not the product
     * surcharge subtotal.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SHIPPING_SURCHARGE_COSTS = groupset("PLI_SHIPPING_SURCHARGE_COSTS.#");
    /**
     * Geographical surcharge items of each line.
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_GEOGRAPHICAL_SURCHARGES = groupset("PLI_GEOGRAPHICAL_SURCHARGES.#");
    /**
     * Geographical surcharge costs; summed into PLI_SUBTOTALS_SURCHARGE.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_GEOGRAPHICAL_SURCHARGE_COSTS = groupset("PLI_GEOGRAPHICAL_SURCHARGE_COSTS.#");
    /**
     * Import surcharge items of each line.
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_IMPORT_SURCHARGES = groupset("PLI_IMPORT_SURCHARGES.#");
    /**
     * Import surcharge costs; summed into PLI_SUBTOTALS_SURCHARGE.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_IMPORT_SURCHARGE_COSTS = groupset("PLI_IMPORT_SURCHARGE_COSTS.#");
    
    /**
     * Override items per shipping bucket, written by the extra charge rule.
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> SHIPPING_BUCKET_OVERRIDE = groupset("SHIPPING_BUCKET_OVERRIDE.#");
    /**
     * Costs paired with SHIPPING_BUCKET_OVERRIDE.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> SHIPPING_BUCKET_OVERRIDE_COST = groupset("SHIPPING_BUCKET_OVERRIDE_COST.#");
    /**
     * Surcharge items per shipping bucket; the group name string is singular.
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> SHIPPING_BUCKET_SURCHARGES = groupset("SHIPPING_BUCKET_SURCHARGE.#");
    /**
     * Costs paired with SHIPPING_BUCKET_SURCHARGES.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> SHIPPING_BUCKET_SURCHARGE_COSTS = groupset("SHIPPING_BUCKET_SURCHARGE_COST.#");
    
    /**
     * Registers every rule by name, passing each the cells it writes and reads. Rules are listed
     * by topic, not by data order: the gross price rule reads PLI_DISCOUNTS_ONITEM, which only the
     * promotion rule further down writes, and the product gross total reads the surcharge
     * subtotal, which is summed later in the shipping section. A rule's inputs therefore must be
     * read from its in(...) cells, not from its position in this list.
     */
    @Override
    protected void defineRules()
    {
        // Seeds INITIAL_PLIS; every other product cell derives from this group.
        addRule("initalizePLIs", new CreateInitialProductItemsRule(out(INITIAL_PLIS), 0));
        // Unit base prices are taken for each initial item before PLIS exists.
        addRule("determineProductItemSingleBasePrices", new CalculateSingleProductBasePricesRule(out(PLI_SINGLE_BASE_PRICES), in(INITIAL_PLIS), false));
        // PLIS depends on both the initial items and their prices, so it can exist only after the
        // previous rule.
        addRule("determinePLIsWithPrice", new DetermineProductItemsWithPriceRule(out(PLIS), in(PLI_SINGLE_BASE_PRICES),in(INITIAL_PLIS)));        
        // Multiplies unit price by quantity per PLI, e.g. 12.50 x 3 = 37.50.
        addRule("calculateProductItemRawBasePrices", new MultiplyMoneyWithQuantityRule(out(PLI_RAW_BASE_PRICES), in(PLI_SINGLE_BASE_PRICES), in(PLIS)));
        // Rounds each line once here, so later sums add rounded amounts.
        addRule("calculateProductItemGrossBasePrices", new RoundMoneyRule(out(PLI_GROSS_BASE_PRICES), in(PLI_RAW_BASE_PRICES)));    
        // Adds the per-line item discount amounts into one sum per line.
        addRule("calculateProductItemDiscountSums", new AddMoneyRule(out(PLI_DISCOUNT_SUMS), in(PLI_DISCOUNTS_ONITEM)));
        // Discount sums are added, not subtracted, so for the price to fall they must hold
        // negative amounts, e.g. 37.50 + (-5.00) = 32.50.
        addRule("calculateProductItemGrossPrices", new AddMoneyRule(out(PLI_GROSS_PRICES), in(PLI_GROSS_BASE_PRICES), in(PLI_DISCOUNT_SUMS)));
        // Uses rounded base prices, not discounted gross prices, plus the surcharge subtotal;
        // discounts are added later in the gross-with-discount and order value rules.
        addRule("calculateProductItemGrossTotal", new AddMoneyRule(out(PLI_SUBTOTALS_GROSS), in(PLI_GROSS_BASE_PRICES), in(PLI_SUBTOTALS_SURCHARGE)));
        
        // Tax rate per PLI; item, shipping and included-rate rules all start from it.
        addRule("determinePLITaxRates", new DetermineProductItemTaxRatesRule(out(PLI_TAX_RATES), in(PLIS)));
        // Turns each tax rate into an included rate that can be applied directly to a gross
        // amount.
        addRule("determinePLIInlcudedTaxRates", new DetermineIncludedTaxRatesRule(out(PLI_TAX_INCLUDED_RATES), in(PLI_TAX_RATES)));
        // Multiplies the discounted gross price of each line by its included rate, e.g. 50.00 at
        // an included rate of 20% gives 10.00.
        addRule("calculatePLIRawTaxes", new MultiplyMoneyWithPercentageRule(out(PLI_RAW_TAX_PRICES), in(PLI_GROSS_PRICES), in(PLI_TAX_INCLUDED_RATES)));
        // Rounds per line before summing, so the tax subtotal is a sum of rounded values.
        addRule("calculatePLITaxes", new RoundMoneyRule(out(PLI_TAX_PRICES), in(PLI_RAW_TAX_PRICES)));
        // This subtotal is later scaled by the order value discount rate to give ORDER_VALUE_TAX.
        addRule("calculatePLITaxTotal", new AddMoneyRule(out(PLI_SUBTOTALS_TAX), in(PLI_TAX_PRICES)));
        
        // Copies the gross grand total into the container's native gross total attribute.
        addRule("copyTotalGrossPricePC", new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalGrossPricePC, in(TOTALS_GROSS)));
        // Copies the net grand total into the native net total attribute.
        addRule("copyTotalNetPricePC", new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalNetPricePC, in(TOTALS_NET)));
        // Copies the tax grand total into the native tax total attribute.
        addRule("copyTotalTaxPC", new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalTaxPC, in(TOTALS_TAX)));
        
        // shipping:
        
        addRule("shippingBuckets", new ShippingBucketCreationRule(out(SHIPPING_BUCKETS), in(PLIS)));
        // Derives override, shipping, geographical and import charges per line and per bucket from
        // the lines, their rounded base prices and the buckets; all twelve groups are outputs here
        // and inputs to the next rules.
        addRule("shippingPLIExtraCharge", new ShippingExtraChargeCalculatorRule(
                out(SHIPPING_BUCKET_OVERRIDE), out(SHIPPING_BUCKET_OVERRIDE_COST), out(SHIPPING_BUCKET_SURCHARGES), out(SHIPPING_BUCKET_SURCHARGE_COSTS), 
                out(PLI_SHIPPING_OVERRIDE), out(PLI_SHIPPING_OVERRIDE_COST), out(PLI_SHIPPING_SURCHARGES), out(PLI_SHIPPING_SURCHARGE_COSTS), 
                out(PLI_GEOGRAPHICAL_SURCHARGES), out(PLI_GEOGRAPHICAL_SURCHARGE_COSTS), out(PLI_IMPORT_SURCHARGES), out(PLI_IMPORT_SURCHARGE_COSTS), 
                in(PLIS), in(PLI_GROSS_BASE_PRICES), in(SHIPPING_BUCKETS)));
        // Combines override and surcharge items and costs at line and bucket level with base
        // prices and buckets into shipping cost per line and per bucket.
        addRule("shippingPLICharge", new ShippingPLIChargeCalculatorRule(
                out(SHIPPING_PLI_COSTS), out(SHIPPING_BUCKET_COSTS), 
                in(PLI_SHIPPING_OVERRIDE), in(PLI_SHIPPING_OVERRIDE_COST), in(PLI_SHIPPING_SURCHARGES), in(PLI_SHIPPING_SURCHARGE_COSTS),
                in(SHIPPING_BUCKET_OVERRIDE), in(SHIPPING_BUCKET_OVERRIDE_COST), in(SHIPPING_BUCKET_SURCHARGES), in(SHIPPING_BUCKET_SURCHARGE_COSTS), 
                in(PLI_GROSS_BASE_PRICES), in(SHIPPING_BUCKETS)));
        // Only geographical and import surcharge costs go into the product surcharge subtotal;
        // shipping surcharges stay in shipping costs.
        addRule("calculatePLISurchargeTotal", new AddMoneyRule(out(PLI_SUBTOTALS_SURCHARGE), in(PLI_GEOGRAPHICAL_SURCHARGE_COSTS), in(PLI_IMPORT_SURCHARGE_COSTS)));
        // Shipping gross is summed from per-line costs, not from bucket costs.
        addRule("calculateShippingGrossTotal", new AddMoneyRule(out(TOTALS_SHIPPING_GROSS), in(SHIPPING_PLI_COSTS)));
        // Shipping on each line is taxed at that line's included item rate, so one bucket can
        // carry several rates.
        addRule("calculateShippingRawTaxes", new MultiplyMoneyWithPercentageRule(out(SHIPPING_RAW_PLI_TAX_COSTS), in(SHIPPING_PLI_COSTS), in(PLI_TAX_INCLUDED_RATES)));
        // Rounds each line's shipping tax before summing.
        addRule("calculateShippingTaxes", new RoundMoneyRule(out(SHIPPING_PLI_TAX_COSTS), in(SHIPPING_RAW_PLI_TAX_COSTS))); 
        // Sum of rounded shipping taxes per line.
        addRule("calculateShippingTaxTotal", new AddMoneyRule(out(TOTALS_SHIPPING_TAX), in(SHIPPING_PLI_TAX_COSTS)));
        
        // payments:
        
        addRule("calculatePaymentCosts", new CalculatePaymentCostsRule(out(PAYMENT_PIIS), out(PAYMENT_PII_COSTS), in(PLI_SUBTOTALS_GROSS)));
        // The highest-amount strategy picks the payment tax rate from the lines and their
        // discounted gross prices.
        addRule("determinePaymentTaxRates", new DeterminePaymentItemTaxRatesRule(
                out(PAYMENT_PII_TAX_RATES), in(PAYMENT_PIIS), 
                new PaymentTaxRateHighestAmountStrategy(in(PLIS), in(PLI_GROSS_PRICES))));
        // Converts payment tax rates into included rates for the gross payment costs.
        addRule("determinePaymentInlcudedTaxRates", new DetermineIncludedTaxRatesRule(out(PAYMENT_PII_TAX_INCLUDED_RATES), in(PAYMENT_PII_TAX_RATES)));
        // Payment cost times included rate, per instrument.
        addRule("calculatePaymentRawTaxes", new MultiplyMoneyWithPercentageRule(out(PAYMENT_RAW_PII_TAX_COSTS), in(PAYMENT_PII_COSTS), in(PAYMENT_PII_TAX_INCLUDED_RATES)));
        // Rounds each instrument's tax before summing.
        addRule("calculatePaymentTaxes", new RoundMoneyRule(out(PAYMENT_PII_TAX_COSTS), in(PAYMENT_RAW_PII_TAX_COSTS))); 
        // Sums the payment costs into the payment gross cell.
        addRule("calculatePaymentNetTotal", new AddMoneyRule(out(TOTALS_PAYMENT_GROSS), in(PAYMENT_PII_COSTS)));
        // Sum of rounded payment taxes.
        addRule("calculatePaymentTaxTotal", new AddMoneyRule(out(TOTALS_PAYMENT_TAX), in(PAYMENT_PII_TAX_COSTS)));
        
        // totals:
        
        addRule("calculateGrossTotal", new AddMoneyRule(out(TOTALS_GROSS), in(ORDER_VALUE_GROSS), in(TOTALS_SHIPPING_GROSS), in(TOTALS_SHIPPING_DISCOUNT), in(TOTALS_PAYMENT_GROSS)));
        // Tax total takes item tax after order value discounts, plus shipping and payment tax.
        addRule("calculateTaxTotal", new AddMoneyRule(out(TOTALS_TAX), in(ORDER_VALUE_TAX), in(TOTALS_SHIPPING_TAX), in(TOTALS_PAYMENT_TAX)));
        // Net is derived from gross and tax rather than summed, so the three totals always satisfy
        // net = gross - tax.
        addRule("calculateNetTotal", new SubtractMoneyRule(out(TOTALS_NET), in(TOTALS_GROSS), in(TOTALS_TAX)));
     
        // initialize values
        
        addRule("nulls", new DummyRule(out(SHIPPING_BUCKETS_FOR_DISCOUNTS), out(SHIPPING_COSTS_FOR_DISCOUNTS)));
      
        // This undiscounted base total feeds the promotion rule as the order value, so thresholds
        // are judged before discounts and surcharges.
        addRule("calculateProductItemBaseGrossTotal", new AddMoneyRule(out(PLI_SUBTOTALS_BASE_GROSS), in(PLI_GROSS_BASE_PRICES)));//base total gross amount of all PLIs (for promotions like 10% discount from 100 EUR up)
     
        
        // discounts:
        //OUT = Order value, shipping
        //IN = PLIs, Order value
        //OUTGIFT = products, PLIs, order value, prices (depending on the type of gift)
        
        addRule("calculateItemDiscounts", new PromotionCalculationRule(in(PLIS), in(PLI_GROSS_BASE_PRICES), in(PLI_SINGLE_BASE_PRICES), in(PLI_SUBTOTALS_BASE_GROSS), //ITEM discounts: OUT = PLIs, IN = SINGLE BP, GROSS BP, ORDER VALUE BP (DOES NOT INCLUDE TARGET PRICE SURCHARGES!)
                in(SHIPPING_PLI_COSTS), in(SHIPPING_BUCKET_COSTS), in(SHIPPING_BUCKETS), in(TOTALS_SHIPPING_GROSS),//  SHIPPING discounts: IN = discounted PLIs, bucket, shipping order value
                //internal, converted parameters
                new ItemValueOffOutParams(out(APPLIED_DISCOUNTS_ONITEM), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM), out(PLI_SINGLE_DISCOUNTS_ONITEM), out(PLI_DISCOUNTS_ONITEM), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                new ItemPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONITEM), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM), out(PLI_SINGLE_DISCOUNTS_ONITEM), out(PLI_DISCOUNTS_ONITEM), out(PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                new ItemTargetPriceOutParams(out(APPLIED_DISCOUNTS_ONITEM), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM), out(PLI_SINGLE_DISCOUNTS_ONITEM), out(PLI_DISCOUNTS_ONITEM), out(PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                new ShippingValueOffOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),out(ORDER_DISCOUNTS_ONSHIPPING),out(BUCKET_DISCOUNTS_ONSHIPPING),out(PLI_SINGLE_DISCOUNTS_ONSHIPPING), out(PLI_DISCOUNTS_ONSHIPPING), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                new ShippingPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),out(ORDER_DISCOUNTS_ONSHIPPING),out(BUCKET_DISCOUNTS_ONSHIPPING),out(PLI_SINGLE_DISCOUNTS_ONSHIPPING), out(PLI_DISCOUNTS_ONSHIPPING), out(SHIPPING_PERCENTAGES_ONSHIPPING),  out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                new ShippingTargetPriceOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING),out(ORDER_DISCOUNTS_ONSHIPPING),out(ORDER_TARGET_PRICES_ONSHIPPING),out(BUCKET_DISCOUNTS_ONSHIPPING),out(BUCKET_TARGET_PRICES_ONSHIPPING),out(PLI_SINGLE_DISCOUNTS_ONSHIPPING), out(PLI_TARGET_PRICES_ONSHIPPING), out(PLI_DISCOUNTS_ONSHIPPING),  out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                new OrderPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONORDERVALUE), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE),out(ORDER_PERCENTAGES_ONORDERVALUE),out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE), out(PLI_DISCOUNTS_ONORDERVALUE), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),
                new OrderValueOffOutParams(out(APPLIED_DISCOUNTS_ONORDERVALUE), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE),out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE),out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE), out(PLI_DISCOUNTS_ONORDERVALUE), out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),
                new FreeGiftOutParams(out(APPLIED_DISCOUNTS_ONGIFT), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT), out(SINGLE_ITEM_DISCOUNTS_ONGIFT), out(ITEM_DISCOUNTS_ONGIFT), out(DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT), out(BONUS_PRODUCTS_ONGIFT), out(DISCOUNTED_ITEM_QUANTITIES_ONGIFT)),
                new HiddenGiftOutParams(out(APPLIED_DISCOUNTS_ONHIDDENGIFT), out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT), out(SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT), out(ITEM_DISCOUNTS_ONHIDDENGIFT), out(DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT), out(BONUS_PRODUCTS_ONHIDDENGIFT), out(DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT)),
                new SingleBasePricesOutParams(out(PLI_DISCOUNTED_SINGLE_BASE_PRICE), out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER),out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS), out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER))));
       
        // Adds per-line shipping discount amounts into the shipping discount subtotal.
        addRule("calculateShippingDiscountTotal", new AddMoneyRule(out(TOTALS_SHIPPING_DISCOUNT), in(PLI_DISCOUNTS_ONSHIPPING)));
        // Sums the per-line item discount sums into the discount subtotal.
        addRule("calculatePLIDiscountTotal", new AddMoneyRule(out(PLI_SUBTOTALS_DISCOUNT), in(PLI_DISCOUNT_SUMS)));
        // Sums order-level discount amounts; the per-line shares of these are not summed in this
        // set.
        addRule("calculateOrderValueDiscount", new AddMoneyRule(out(ORDER_VALUE_DISCOUNT), in(ORDER_VALUE_DISCOUNTS_ONORDERVALUE)));
        // Combines shipping, item and order value discounts into one discount total.
        addRule("calculateDiscountTotal", new AddMoneyRule(out(TOTALS_DISCOUNT), in(TOTALS_SHIPPING_DISCOUNT), in(PLI_SUBTOTALS_DISCOUNT), in(ORDER_VALUE_DISCOUNT)));        
        
        // Product gross plus item discounts, e.g. 100.00 + (-10.00) = 90.00.
        addRule("calculateProductItemGrossTotalWithDiscount", new AddMoneyRule(out(PLI_SUBTOTALS_GROSS_WITH_DISCOUNT), in(PLI_SUBTOTALS_GROSS), in(PLI_SUBTOTALS_DISCOUNT)));
        // Adds order value discounts on top of item discounts, e.g. 100.00 + (-5.00) + (-10.00) =
        // 85.00.
        addRule("calculateOrderValueGross", new AddMoneyRule(out(ORDER_VALUE_GROSS), in(PLI_SUBTOTALS_GROSS), in(ORDER_VALUE_DISCOUNT), in(PLI_SUBTOTALS_DISCOUNT)));
                
        // Derives a percentage from the order value gross and the product gross with item
        // discounts, to carry order-level discounts over to tax.
        addRule("caluclateOrderValueDiscountRate", new CalculateMoneyRateRule(out(ORDER_VALUE_DISCOUNT_RATE), in(ORDER_VALUE_GROSS), in(PLI_SUBTOTALS_GROSS_WITH_DISCOUNT)));
        // Scales the item tax subtotal by that rate, e.g. 19.00 at 90% gives 17.10, so tax follows
        // order-level discounts without rerunning per-line tax.
        addRule("calculateOrderValueRawTax", new MultiplyMoneyWithPercentageRule(out(ORDER_VALUE_RAW_DISCOUNTED_TAX), in(PLI_SUBTOTALS_TAX), in(ORDER_VALUE_DISCOUNT_RATE)));
        // Rounds the scaled tax once at order level; TOTALS_TAX takes this value.
        addRule("calculateOrderValueTax", new RoundMoneyRule(out(ORDER_VALUE_TAX), in(ORDER_VALUE_RAW_DISCOUNTED_TAX)));
        
    }

}
