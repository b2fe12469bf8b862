package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateSingleProductBasePricesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopyMoneyValueIntoNativeAttributeRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateInitialProductItemsRule;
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
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingBucketCreationRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingExtraChargeCalculatorRule;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.rule.ShippingPLIChargeCalculatorRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.Arrays;
import java.util.List;

/**
 * The primary line calculation 'net based' rules.
 * 
 */
public class NetBasedCalculation_V1 extends LineItemCtnrCalculationRuleSet {

    // *** PRODUCT LINE ITEMS ***

    /**
     * Group of concrete computed product line item nodes
     */
    public static final CellSelector.Group<ComputedProductLineItem> INITIAL_PLIS = group("INITIAL_PLIS");
    
    /**
     * Group of concrete computed product line item nodes
     */
    public static final CellSelector.Group<ComputedProductLineItem> PLIS = group("PLIS");

    /**
     * Group of single base prices for product line items
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_SINGLE_BASE_PRICES = group("PLI_SINGLE_BASE_PRICES");

    /**
     * Group of raw base prices for product line items
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_RAW_BASE_PRICES = group("PLI_RAW_BASE_PRICES");

    /**
     * Group of net base prices for product line items
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_NET_BASE_PRICES = group("PLI_NET_BASE_PRICES");

    /**
     * Group of item discount sums
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNT_SUMS = group("PLI_DISCOUNT_SUMS");

    /**
     * Group of net prices for product line items
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_NET_PRICES = group("PLI_NET_PRICES");

    /**
     * Group of subtotals for product line items
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_SUBTOTALS = group("PLI_SUBTOTALS");

    /**
     * Group of pricelineitem.subtotals.discount money items
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_DISCOUNT =
                    cell(PLI_SUBTOTALS, "Discount");

    /**
     * Group of pricelineitem.subtotals.net money items
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_NET =
                    cell(PLI_SUBTOTALS, "Net");

    /**
     * Group of pricelineitem.subtotals.netWithDiscount money items (net subtotal after item discounts)
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_NET_WITH_DISCOUNT =
                    cell(PLI_SUBTOTALS, "NetWithDiscount");

    /**
     * Group of pricelineitem.subtotals.baseNet money items (without discounts)
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_BASE_NET =
                    cell(PLI_SUBTOTALS, "BaseNet");

    /**
     * Group of pricelineitem.subtotals.surcharge money items. Includes geographical and import surcharges
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_SURCHARGE =
                    cell(PLI_SUBTOTALS, "Surcharge");

    /**
     * Group of order value subtotals
     */
    public static final CellSelector.Group<ComputedMoneyItem> ORDER_VALUE_SUBTOTALS =
                    group("ORDER_VALUE_SUBTOTALS");

    /**
     * The net order value, it is: 'sum of all net PLI subtotals' plus order value and item discounts
     */
    public static final CellSelector.Cell<ComputedMoneyItem> ORDER_VALUE_NET =
                    cell(ORDER_VALUE_SUBTOTALS, "Net");

    /**
     * Rounded order value taxes
     */
    public static final CellSelector.Cell<ComputedMoneyItem> ORDER_VALUE_TAX =
                    cell(ORDER_VALUE_SUBTOTALS, "Tax");

    /**
     * Sum of the order value discounts
     */
    public static final CellSelector.Cell<ComputedMoneyItem> ORDER_VALUE_DISCOUNT =
                    cell(ORDER_VALUE_SUBTOTALS, "Discount");

    /**
     * The discounted order value tax before rounding
     */
    public static final CellSelector.Cell<ComputedMoneyItem> ORDER_VALUE_RAW_DISCOUNTED_TAX =
                    cell(ORDER_VALUE_SUBTOTALS, "RawDiscountedTax");

    /**
     * Rate of the discounted net order value to the net PLI subtotal
     */
    public static final CellSelector.Cell<ComputedPercentageItem> ORDER_VALUE_DISCOUNT_RATE =
                    cell(ORDER_VALUE_SUBTOTALS.getGroup() + "_DISCOUNT_RATE", "DiscountRate");

    /**
     * Group of product line item tax rates
     */
    public static final CellSelector.Group<ComputedPercentageItem> PLI_TAX_RATES =
                    group("PLI_TAX_RATES");

    /**
     * Group of product line item raw taxes cost items
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_RAW_TAX_PRICES =
                    group("PLI_RAW_TAX_PRICES");

    /**
     * Group of product line item taxes cost items
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_TAX_PRICES =
                    group("PLI_TAX_PRICES");

    /**
     * Group of pricelineitem.subtotals.tax money items
     */
    public static final CellSelector.Cell<ComputedMoneyItem> PLI_SUBTOTALS_TAX =
                    cell(PLI_SUBTOTALS, "Tax");

    // *** SHIPPING ***

    /**
     * Group of shipping buckets
     */
    public static final CellSelector.Group<ComputedShippingBucketItem> SHIPPING_BUCKETS =
                    group("SHIPPING_BUCKETS");

    /**
     * Group of shipping bucket costs
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_BUCKET_COSTS =
                    group("SHIPPING_BUCKET_COSTS");

    /**
     * Group of PLI shipping costs
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_PLI_COSTS =
                    group("SHIPPING_PLI_COSTS");

    /**
     * Group of PLI shipping raw taxes cost (worth SHIPPING_PLI_COSTS with the PLIs tax rate)
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_RAW_PLI_TAX_COSTS =
                    group("SHIPPING_RAW_PLI_TAX_COSTS");

    /**
     * Group of PLI shipping taxes cost (worth SHIPPING_PLI_COSTS with the PLIs tax rate)
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_PLI_TAX_COSTS =
                    group("SHIPPING_PLI_TAX_COSTS");

    /**
     * Group of totals.shipping money items
     */
    public static final CellSelector.Group<ComputedMoneyItem> SHIPPING_SUBTOTALS =
                    group("SHIPPING_SUBTOTALS");

    /**
     * totals.shipping.discount amount money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_SHIPPING_DISCOUNT =
                    cell(SHIPPING_SUBTOTALS, "Discount");

    /**
     * totals.shipping.net amount money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_SHIPPING_NET =
                    cell(SHIPPING_SUBTOTALS, "Net");

    /**
     * totals.shipping.tax amount money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_SHIPPING_TAX =
                    cell(SHIPPING_SUBTOTALS, "Tax");

    // *** PAYMENT ***

    /**
     * Group of PaymentInstrumentItems used as calculation rows.
     */
    public static final CellSelector.Group<ComputedPaymentInstrumentItem> PAYMENT_PIIS =
                    group("PAYMENT_PIIS");

    /**
     * Group of net payment costs for each PaymentInstrumentItem item.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PAYMENT_PII_COSTS =
                    group("PAYMENT_PII_COSTS");

    /**
     * Tax rates derived from payment costs. it could show more than one tax rate.
     */
    public static final CellSelector.Group<ComputedPercentageItem> PAYMENT_PII_TAX_RATES =
                    group("PAYMENT_PII_TAX_RATES");

    /**
     * Raw taxes for the payment costs.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PAYMENT_RAW_PII_TAX_COSTS =
                    group("PAYMENT_RAW_PII_TAX_COSTS");

    /**
     * Final taxes for the payment costs.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PAYMENT_PII_TAX_COSTS =
                    group("PAYMENT_PII_TAX_COSTS");

    /**
     * Group of totals.payment money items.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PAYMENT_SUBTOTALS =
                    group("PAYMENT_SUBTOTALS");

    /**
     * totals.payment.net amount money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_PAYMENT_NET =
                    cell(PAYMENT_SUBTOTALS, "Net");

    /**
     * totals.payment.tax amount money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_PAYMENT_TAX =
                    cell(PAYMENT_SUBTOTALS, "Tax");

    // *** TOTALS ***

    /**
     * Group of lineitemtcnr.totals money items
     */
    public static final CellSelector.Group<ComputedMoneyItem> TOTALS = group("TOTALS");

    /**
     * totals.discount money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_DISCOUNT =
                    cell(TOTALS, "Discount");

    /**
     * totals.shipping money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_SHIPPING =
                    cell(TOTALS, "Shipping");

    /**
     * totals.net money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_NET =
                    cell(TOTALS, "Net");

    /**
     * totals.tax money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_TAX =
                    cell(TOTALS, "Tax");

    /**
     * totals.gross money item
     */
    public static final CellSelector.Cell<ComputedMoneyItem> TOTALS_GROSS =
                    cell(TOTALS, "Gross");

    // *** PROMOTION DISCOUNTS ***

    /**
     * Group of registered discounts (lists or distinct objects).
     */
    public static final CellSelector.GroupSet<ComputedDiscountItem> APPLIED_DISCOUNTS =
                    groupset("APPLIED_DISCOUNTS_");

    /**
     * Dynamic Message discounts (lists or distinct objects).
     */
    public static final CellSelector.GroupSet<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS =
                    groupset("DYNAMIC_MESSAGE_DISCOUNTS_");

    /**
     * Money amount of registered discounts (lists or distinct objects).
     */
    public static final CellSelector.Group<ComputedMoneyItem> APPLIED_DISCOUNT_AMOUNTS =
                    group("APPLIED_DISCOUNT_AMOUNTS");

    /**
     * static List of the item based discounts
     */
    public static final List<String> ITEMDISCOUNTS = Arrays.asList("ItemTargetPriceDiscount",
                    "ItemPercentageOffDiscount", "ItemValueOffDiscount");

    /**
     * Subset group of applied discount items (targetPrice, AbsoluteValueRate, ValueRate) and which are
     * economically onItem
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONITEM =
                    group(APPLIED_DISCOUNTS, "ONITEM");

    /**
     * Subset group of dynamic message items (targetPrice, AbsoluteValueRate, ValueRate) and which are
     * economically onItem
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONITEM =
                    group(DYNAMIC_MESSAGE_DISCOUNTS, "ONITEM");

    /**
     * Group set for each product line item referring to the discount amounts of item based discounts. All
     * discounts for a product line item are summarized in a group set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONITEM =
                    groupset("PLI_DISCOUNTS_ONITEM");

    /**
     * Group set for each product line item referring to the discount amounts of item based discounts. All
     * single discounts for a product line item are listed in a group set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONITEM =
                    groupset("PLI_SINGLE_DISCOUNTS_ONITEM");

    /**
     * Group set to store the discounted product item target base price
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM =
                    groupset("PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM");

    /**
     * Group set to store the discounted product item percentage
     */
    public static final CellSelector.GroupSet<ComputedPercentageItem> PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM =
                    groupset("PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM");

    /**
     * Group set to store the discounted product item quantity
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM =
                    groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM");

    /**
     * static List of the order based discounts
     */
    public static final List<String> ORDERVALUEDISCOUNTS =
                    Arrays.asList("OrderPercentageOffDiscount", "OrderValueOffDiscount");

    /**
     * Subset group of applied discount items (PercentageOffDiscount, ValueOffDiscount) and which are
     * economically onOrderValue
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONORDERVALUE =
                    group(APPLIED_DISCOUNTS, "ONORDERVALUE");

    /**
     * Subset group of dynamic message items (PercentageOffDiscount, ValueOffDiscount) and which are
     * economically onOrderValue
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE =
                    group(DYNAMIC_MESSAGE_DISCOUNTS, "ONORDERVALUE");

    /**
     * Group set for order based order value discounts. All discounts for a order are summarized in a group
     * set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> ORDER_VALUE_DISCOUNTS_ONORDERVALUE =
                    groupset("ORDER_VALUE_DISCOUNTS_ONORDERVALUE");

    /**
     * Group set for order based order value discounts percentages.
     */
    private static final CellSelector.GroupSet<ComputedPercentageItem> ORDER_PERCENTAGES_ONORDERVALUE =
                    groupset("ORDER_DISCOUNTED_PERCENTAGES_ONORDERVALUE");

    /**
     * Group set for item based discounts on the order value. All discounts for a product line item are
     * summarized in a group set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONORDERVALUE =
                    groupset("PLI_DISCOUNTS_ONORDERVALUE");

    /**
     * Group set for item based discounts on the order value. All single discounts for a product line item
     * are listed in a group set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONORDERVALUE =
                    groupset("PLI_SINGLE_DISCOUNTS_ONORDERVALUE");

    /**
     * Group set to store the quantity of ordervalue discounts
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE =
                    groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE");

    /**
     * single base price for the products, from which the discount rate was calculated.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE =
                    group("PLI_DISCOUNTED_SINGLE_BASE_PRICE");

    /**
     * single base price for the products, from which the discount rate was calculated. In case when the
     * price has a remainder in relation to the quantity of the products.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER =
                    group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER");

    /**
     * single base price for the products without order discounts, from which the discount rate was
     * calculated.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS =
                    group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS");

    /**
     * single base price for the products without order discounts, from which the discount rate was
     * calculated. In case when the price has a remainder in relation to the quantity of the products.
     */
    public static final CellSelector.Group<ComputedMoneyItem> PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER =
                    group("PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER");

    // *** GIFT DISCOUNTS ***
    /**
     * Group set to store the orders executed bonus products from all criteria data
     */
    public static final CellSelector.GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONGIFT =
                    groupset("BONUS_PRODUCTS_ONGIFT");

    /**
     * Subset group of applied discount items (GiftValueOff, GiftPercentageOff, GiftTargetPrice,
     * GiftMultipleRuns) and which are economically onGift
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONGIFT =
                    group(APPLIED_DISCOUNTS, "ONGIFT");

    /**
     * Subset group of dynamic message items (GiftValueOff, GiftPercentageOff, GiftTargetPrice,
     * GiftMultipleRuns) and which are economically onGift
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT =
                    group(DYNAMIC_MESSAGE_DISCOUNTS, "ONGIFT");

    /**
     * Group set for order based gift discounts quantity.
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONGIFT =
                    groupset("DISCOUNTED_ITEM_QUANTITIES_ONGIFT");

    /**
     * Group set for order based fixed target price gift discounts.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT =
                    groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT");

    /**
     * Group set for single item gift discounts.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONGIFT =
                    groupset("SINGLE_ITEM_DISCOUNTS_ONGIFT");

    /**
     * Group set for item gift discounts.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONGIFT =
                    groupset("ITEM_DISCOUNTS_ONGIFT");

    // *** HIDDEN GIFT DISCOUNTS ***
    /**
     * Group set to store the orders executed bonus products from all criteria data
     */
    public static final CellSelector.GroupSet<ComputedProductLineItem> BONUS_PRODUCTS_ONHIDDENGIFT =
                    groupset("BONUS_PRODUCTS_ONHIDDENGIFT");

    /**
     * Subset group of applied discount items (HiddenGiftValueOff, HiddenGiftPercentageOff) and which are
     * economically onGift
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONHIDDENGIFT =
                    group(APPLIED_DISCOUNTS, "ONHIDDENGIFT");

    /**
     * Subset group of dynamic message discount items (HiddenGiftValueOff, HiddenGiftPercentageOff) and
     * which are economically onGift
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT =
                    group(DYNAMIC_MESSAGE_DISCOUNTS, "ONHIDDENGIFT");

    /**
     * Group set for order based hidden gift discounts quantities.
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT =
                    groupset("DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT");

    /**
     * Group set for order based fixed target price hidden gift discounts.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT =
                    groupset("DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT");

    /**
     * Group set for single item hidden gift discounts.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT =
                    groupset("SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT");

    /**
     * Group set for item hidden gift discounts.
     */
    private static final CellSelector.GroupSet<ComputedMoneyItem> ITEM_DISCOUNTS_ONHIDDENGIFT =
                    groupset("ITEM_DISCOUNTS_ONHIDDENGIFT");

    // *** SHIPPING DISCOUNTS ***

    /**
     * static List of the shipping based discounts
     */
    public static final List<String> SHIPPINGISCOUNTS =
                    Arrays.asList("ShippingPercentageOffDiscount", "ShippingValueOffDiscount", "ShippingTargetPriceDiscount");

    /**
     * Subset group of applied discount items (PercentageOffDiscount, ValueOffDiscount) and which are
     * economically onShipping
     */
    public static final CellSelector.Group<ComputedDiscountItem> APPLIED_DISCOUNTS_ONSHIPPING =
                    group(APPLIED_DISCOUNTS, "ONSHIPPING");

    /**
     * Subset group of dynamic message items (PercentageOffDiscount, ValueOffDiscount) and which are
     * economically onShipping
     */
    public static final CellSelector.Group<ComputedDynamicMessageDiscountItem> DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING =
                    group(DYNAMIC_MESSAGE_DISCOUNTS, "ONSHIPPING");

    /**
     * Group set for order based shipping discounts. All discounts for a order are summarized in a group
     * set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> ORDER_DISCOUNTS_ONSHIPPING =
                    groupset("ORDER_DISCOUNTS_ONSHIPPING");

    /**
     * Group set for bucket based shipping discounts. All discounts for a bucket are summarized in a group
     * set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_DISCOUNTS_ONSHIPPING =
                    groupset("BUCKET_DISCOUNTS_ONSHIPPING");

    /**
     * Group set for item based shipping discounts. All discounts for a product line item are summarized in
     * a group set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_DISCOUNTS_ONSHIPPING =
                    groupset("PLI_DISCOUNTS_ONSHIPPING");

    /**
     * Group set for shipping discounts percentages.
     */
    public static final CellSelector.GroupSet<ComputedPercentageItem> SHIPPING_PERCENTAGES_ONSHIPPING =
                    groupset("SHIPPING_PERCENTAGES_ONSHIPPING");

    /**
     * Group set to store the quantity of shipping discounts
     */
    public static final CellSelector.GroupSet<ComputedQuantityItem> PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING =
                    groupset("PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING");

    /**
     * Group set for item based shipping discounts. All single discounts for a product line item are listed
     * in a group set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SINGLE_DISCOUNTS_ONSHIPPING =
                    groupset("PLI_SINGLE_DISCOUNTS_ONSHIPPING");

    /**
     * Group set for item based target price rebates. All single discounts for a product line item are
     * listed in a group set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_TARGET_PRICES_ONSHIPPING =
                    groupset("PLI_TARGET_PRICES_ONSHIPPING");

    /**
     * Group set for bucket based target price rebates. All single discounts for a bucket are
     * listed in a group set.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> BUCKET_TARGET_PRICES_ONSHIPPING =
                    groupset("BUCKET_TARGET_PRICES_ONSHIPPING");

    /**
     * Group set for order based fixed target price target discount.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> ORDER_TARGET_PRICES_ONSHIPPING =
                    groupset("ORDER_TARGET_PRICES_ONSHIPPING");


    /**
     * Group of the shipping buckets for discounts.
     */
    private static final CellSelector.Group<ComputedServiceLineItem> SHIPPING_BUCKETS_FOR_DISCOUNTS =
                    group("SHIPPING_BUCKETS_FOR_DISCOUNTS");

    /**
     * Group of the shipping costs for discounts.
     */
    private static final CellSelector.Group<ComputedMoneyItem> SHIPPING_COSTS_FOR_DISCOUNTS =
                    group("SHIPPING_COSTS_FOR_DISCOUNTS");

    // *** SHIPPING CHARGE ***

    /**
     * Group of PLI shipping extra charge overrides (shipping methods overriding the original shipping
     * method, worth amounts PLI_SHIPPING_OVERRIDE_COST)
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_SHIPPING_OVERRIDE =
                    groupset("PLI_SHIPPING_OVERRIDE.#");

    /**
     * Group of shipping extra charge for each shipping extra charge override (shipping methods overriding
     * the original shipping method)
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SHIPPING_OVERRIDE_COST =
                    groupset("PLI_SHIPPING_OVERRIDE_COST.#");

    /**
     * Group of PLI shipping extra charge surcharges (additional shipping methods applied to the PLI,
     * worth amount PLI_SHIPPING_SURCHARGE_COSTS)
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_SHIPPING_SURCHARGES =
                    groupset("PLI_SHIPPING_SURCHARGES.#");

    /**
     * Group of shipping extra charge cost for each shipping extra charge surcharge (additional shipping
     * methods applied to the PLI)
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_SHIPPING_SURCHARGE_COSTS =
                    groupset("PLI_SHIPPING_SURCHARGE_COSTS.#");

    /**
     * Group of PLI shipping extra charge for shipping extra charge geographical surcharges (additional
     * shipping methods applied to the PLI, worth PLI_GEOGRAPHICAL_SURCHARGE_COSTS)
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_GEOGRAPHICAL_SURCHARGES =
                    groupset("PLI_GEOGRAPHICAL_SURCHARGES.#");

    /**
     * Group of PLI extra charge cost for each shipping extra charge geographical surcharges (additional
     * shipping methods applied to the PLI)
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_GEOGRAPHICAL_SURCHARGE_COSTS =
                    groupset("PLI_GEOGRAPHICAL_SURCHARGE_COSTS.#");

    /**
     * Group of PLI shipping extra charge for shipping extra charge import surcharges.
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> PLI_IMPORT_SURCHARGES =
                    groupset("PLI_IMPORT_SURCHARGES.#");

    /**
     * Group of PLI extra charge cost for each shipping extra charge import surcharges.
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> PLI_IMPORT_SURCHARGE_COSTS =
                    groupset("PLI_IMPORT_SURCHARGE_COSTS.#");

    /**
     * Group of shipping buckets shipping extra charge overrides (shipping methods overriding the original
     * bucket shipping method, worth amounts SHIPPING_BUCKET_OVERRIDE_COST)
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> SHIPPING_BUCKET_OVERRIDE =
                    groupset("SHIPPING_BUCKET_OVERRIDE.#");

    /**
     * Group of shipping extra charge costs for each shipping extra charge bucket item override (shipping
     * methods overriding the original bucket shipping method)
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> SHIPPING_BUCKET_OVERRIDE_COST =
                    groupset("SHIPPING_BUCKET_OVERRIDE_COST.#");

    /**
     * Group of shipping buckets shipping extra charge surcharges (additional shipping methods applied to
     * the shipping bucket)
     */
    public static final CellSelector.GroupSet<ComputedShippingExtraChargeItem> SHIPPING_BUCKET_SURCHARGES =
                    groupset("SHIPPING_BUCKET_SURCHARGES.#");

    /**
     * Group of shipping extra charge costs for each shipping extra charge bucket item surcharge
     * (additional shipping methods applied to the shipping bucket)
     */
    public static final CellSelector.GroupSet<ComputedMoneyItem> SHIPPING_BUCKET_SURCHARGE_COSTS =
                    groupset("SHIPPING_BUCKET_SURCHARGE_COSTS.#");

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet#defineRules()
     */
    @Override
    protected void defineRules() {
        // create the initial product line items.
        addRule("initalizePLIs", new CreateInitialProductItemsRule(out(INITIAL_PLIS), 0));

        // calculate single base prices per product line item
        addRule("determineProductItemSingleBasePrices",
                        new CalculateSingleProductBasePricesRule(out(PLI_SINGLE_BASE_PRICES),
                                        in(INITIAL_PLIS), false));

        // determine product line item list with price
        addRule("determinePLIsWithPrice",
                        new DetermineProductItemsWithPriceRule(out(PLIS),
                                        in(PLI_SINGLE_BASE_PRICES), in(INITIAL_PLIS)));

        // ** 1. calculate net prices and their totals

        // calculate raw base prices per product line item
        addRule("calculateProductItemRawBasePrices",
                        new MultiplyMoneyWithQuantityRule(out(PLI_RAW_BASE_PRICES),
                                        in(PLI_SINGLE_BASE_PRICES), in(PLIS)));

        // round raw base prices to net base prices per product line item
        addRule("calculateProductItemNetBasePrices",
                        new RoundMoneyRule(out(PLI_NET_BASE_PRICES), in(PLI_RAW_BASE_PRICES)));

        // collect all discount rebates of each product line item.
        addRule("calculateProductItemDiscountSums",
                        new AddMoneyRule(out(PLI_DISCOUNT_SUMS), in(PLI_DISCOUNTS_ONITEM)));

        // calculate product line item subtotals (by adding PLI_DISCOUNT_SUMS and
        // PLI_NET_BASE_PRICES)
        addRule("calculateProductItemNetPrices",
                        new AddMoneyRule(out(PLI_NET_PRICES), in(PLI_NET_BASE_PRICES),
                                        in(PLI_DISCOUNT_SUMS)));

        // calculate product line item net total by summing net base prices and surcharges
        addRule("calculateProductItemNetTotal", new AddMoneyRule(out(PLI_SUBTOTALS_NET), in(PLI_NET_BASE_PRICES), in(PLI_SUBTOTALS_SURCHARGE)));

        // ** 2. calculate taxes and their totals

        // determine tax rate for each product line item
        addRule("determinePLITaxRates", new DetermineProductItemTaxRatesRule(out(PLI_TAX_RATES), in(PLIS)));

        // calculate tax for each product line item
        addRule("calculatePLIRawTaxes", new MultiplyMoneyWithPercentageRule(out(PLI_RAW_TAX_PRICES), in(PLI_NET_PRICES), in(PLI_TAX_RATES)));

        // rounds calculated tax for each product line item
        addRule("calculatePLITaxes", new RoundMoneyRule(out(PLI_TAX_PRICES), in(PLI_RAW_TAX_PRICES)));

        // calculates total product line item tax
        addRule("calculatePLITaxTotal", new AddMoneyRule(out(PLI_SUBTOTALS_TAX), in(PLI_TAX_PRICES)));

        // copy the totals into the native attributes
        addRule("copyTotalGrossPricePC", new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalGrossPricePC, in(TOTALS_GROSS)));
        addRule("copyTotalNetPricePC", new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalNetPricePC, in(TOTALS_NET)));
        addRule("copyTotalTaxPC", new CopyMoneyValueIntoNativeAttributeRule(CopyMoneyValueIntoNativeAttributeRule.NativeAttribute.GrandTotalTaxPC, in(TOTALS_TAX)));

        // ** 3. calculate shipping (assuming that the shipping rates are net based)
        // collect PLIs into shipping buckets
        addRule("shippingBuckets", new ShippingBucketCreationRule(out(SHIPPING_BUCKETS), in(PLIS)));

        // calculate shipping cost overrides (and surcharges)
        addRule("shippingPLIExtraCharge",
                        new ShippingExtraChargeCalculatorRule(out(SHIPPING_BUCKET_OVERRIDE), out(SHIPPING_BUCKET_OVERRIDE_COST),
                                        out(SHIPPING_BUCKET_SURCHARGES), out(SHIPPING_BUCKET_SURCHARGE_COSTS),
                                        out(PLI_SHIPPING_OVERRIDE), out(PLI_SHIPPING_OVERRIDE_COST), out(PLI_SHIPPING_SURCHARGES),
                                        out(PLI_SHIPPING_SURCHARGE_COSTS), out(PLI_GEOGRAPHICAL_SURCHARGES), out(PLI_GEOGRAPHICAL_SURCHARGE_COSTS),
                                        out(PLI_IMPORT_SURCHARGES), out(PLI_IMPORT_SURCHARGE_COSTS), 
                                        in(PLIS), in(PLI_NET_BASE_PRICES), in(SHIPPING_BUCKETS)));

        // calculate PLI and bucket shipping costs
        addRule("shippingPLICharge",
                        new ShippingPLIChargeCalculatorRule(out(SHIPPING_PLI_COSTS), out(SHIPPING_BUCKET_COSTS),
                                        in(PLI_SHIPPING_OVERRIDE), in(PLI_SHIPPING_OVERRIDE_COST),
                                        in(PLI_SHIPPING_SURCHARGES), in(PLI_SHIPPING_SURCHARGE_COSTS),
                                        in(SHIPPING_BUCKET_OVERRIDE), in(SHIPPING_BUCKET_OVERRIDE_COST),
                                        in(SHIPPING_BUCKET_SURCHARGES), in(SHIPPING_BUCKET_SURCHARGE_COSTS),
                                        in(PLI_NET_BASE_PRICES), in(SHIPPING_BUCKETS)));
       
        // calculate surcharge total from geographical and import surcharges
        addRule("calculatePLISurchargeTotal", new AddMoneyRule(out(PLI_SUBTOTALS_SURCHARGE),
                        in(PLI_GEOGRAPHICAL_SURCHARGE_COSTS), in(PLI_IMPORT_SURCHARGE_COSTS)));

        // shipping linked to applied tax rate
        addRule("calculateShippingRawTaxes", new MultiplyMoneyWithPercentageRule(out(SHIPPING_RAW_PLI_TAX_COSTS), in(SHIPPING_PLI_COSTS), in(PLI_TAX_RATES)));

        // rounds calculated shipping tax
        addRule("calculateShippingTaxes", new RoundMoneyRule(out(SHIPPING_PLI_TAX_COSTS), in(SHIPPING_RAW_PLI_TAX_COSTS)));

        // calculates total shipping net value
        addRule("calculateShippingNetTotal", new AddMoneyRule(out(TOTALS_SHIPPING_NET), in(SHIPPING_PLI_COSTS)));

        // calculates total shipping tax
        addRule("calculateShippingTaxTotal", new AddMoneyRule(out(TOTALS_SHIPPING_TAX), in(SHIPPING_PLI_TAX_COSTS)));

        // ** 4. calculate payment (assuming that the payment configuration is net based)

        // calculate payment cost
        addRule("calculatePaymentCosts", new CalculatePaymentCostsRule(
                        out(PAYMENT_PIIS), out(PAYMENT_PII_COSTS), in(PLI_SUBTOTALS_NET)));

        // derives payment cost tax rates by the highest amount strategy on the product line item net prices
        addRule("determinePaymentTaxRates", new DeterminePaymentItemTaxRatesRule(
                        out(PAYMENT_PII_TAX_RATES), in(PAYMENT_PIIS),
                        new PaymentTaxRateHighestAmountStrategy(in(PLIS), in(PLI_NET_PRICES))));

        // calculate payment raw taxes
        addRule("calculatePaymentRawTaxes", new MultiplyMoneyWithPercentageRule(out(PAYMENT_RAW_PII_TAX_COSTS), in(PAYMENT_PII_COSTS), in(PAYMENT_PII_TAX_RATES)));

        // rounds calculated raw payment tax.
        addRule("calculatePaymentTaxes", new RoundMoneyRule(out(PAYMENT_PII_TAX_COSTS), in(PAYMENT_RAW_PII_TAX_COSTS)));

        // calculates total payment net value
        addRule("calculatePaymentNetTotal", new AddMoneyRule(out(TOTALS_PAYMENT_NET), in(PAYMENT_PII_COSTS)));

        // calculates total payment tax
        addRule("calculatePaymentTaxTotal", new AddMoneyRule(out(TOTALS_PAYMENT_TAX), in(PAYMENT_PII_TAX_COSTS)));

        // 5. calculate order net total
        addRule("calculateNetTotal", new AddMoneyRule(out(TOTALS_NET), in(ORDER_VALUE_NET), in(TOTALS_SHIPPING_NET), in(TOTALS_SHIPPING_DISCOUNT), in(TOTALS_PAYMENT_NET)));

        // 6. calculate order tax total
        addRule("calculateTaxTotal", new AddMoneyRule(out(TOTALS_TAX), in(ORDER_VALUE_TAX), in(TOTALS_SHIPPING_TAX), in(TOTALS_PAYMENT_TAX)));

        // 7. calculate order gross total
        addRule("calculateGrossTotal", new AddMoneyRule(out(TOTALS_GROSS), in(TOTALS_NET), in(TOTALS_TAX)));

        // 8. provide empty SHIPPING_BUCKETS_FOR_DISCOUNTS and SHIPPING_COSTS_FOR_DISCOUNTS groups
        addRule("nulls", new DummyRule(out(SHIPPING_BUCKETS_FOR_DISCOUNTS),
                        out(SHIPPING_COSTS_FOR_DISCOUNTS)));

        // ** 9. promotions
        // PLIs net base prices
        addRule("calculateProductItemBaseNetTotal",
                        new AddMoneyRule(out(PLI_SUBTOTALS_BASE_NET), in(PLI_NET_BASE_PRICES)));

        // calculate promotion discounts
        addRule("calculateItemDiscounts", new PromotionCalculationRule(
                        // all non promotional data as input
                        in(PLIS), in(PLI_NET_BASE_PRICES), in(PLI_SINGLE_BASE_PRICES), in(PLI_SUBTOTALS_BASE_NET),

                        in(SHIPPING_PLI_COSTS), in(SHIPPING_BUCKET_COSTS), in(SHIPPING_BUCKETS), in(TOTALS_SHIPPING_NET),
                        // item discounts
                        new ItemValueOffOutParams(out(APPLIED_DISCOUNTS_ONITEM),
                                        out(APPLIED_DISCOUNT_AMOUNTS), out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM),
                                        out(PLI_SINGLE_DISCOUNTS_ONITEM), out(PLI_DISCOUNTS_ONITEM),
                                        out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                        new ItemPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONITEM),
                                        out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM), out(PLI_SINGLE_DISCOUNTS_ONITEM),
                                        out(PLI_DISCOUNTS_ONITEM), out(PLI_DISCOUNTED_ITEM_PERCENTAGES_ONITEM),
                                        out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                        new ItemTargetPriceOutParams(out(APPLIED_DISCOUNTS_ONITEM),
                                        out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONITEM), out(PLI_SINGLE_DISCOUNTS_ONITEM),
                                        out(PLI_DISCOUNTS_ONITEM), out(PLI_DISCOUNTED_ITEM_TARGET_PRICES_ONITEM),
                                        out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONITEM)),
                        // shipping discounts
                        new ShippingValueOffOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING),
                                        out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING), out(ORDER_DISCOUNTS_ONSHIPPING),
                                        out(BUCKET_DISCOUNTS_ONSHIPPING),
                                        out(PLI_SINGLE_DISCOUNTS_ONSHIPPING),
                                        out(PLI_DISCOUNTS_ONSHIPPING),
                                        out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                        new ShippingPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING),
                                        out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING), out(ORDER_DISCOUNTS_ONSHIPPING),
                                        out(BUCKET_DISCOUNTS_ONSHIPPING),
                                        out(PLI_SINGLE_DISCOUNTS_ONSHIPPING),
                                        out(PLI_DISCOUNTS_ONSHIPPING),
                                        out(SHIPPING_PERCENTAGES_ONSHIPPING),
                                        out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                        new ShippingTargetPriceOutParams(out(APPLIED_DISCOUNTS_ONSHIPPING),
                                        out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONSHIPPING), out(ORDER_DISCOUNTS_ONSHIPPING),
                                        out(ORDER_TARGET_PRICES_ONSHIPPING),
                                        out(BUCKET_DISCOUNTS_ONSHIPPING), out(BUCKET_TARGET_PRICES_ONSHIPPING), 
                                        out(PLI_SINGLE_DISCOUNTS_ONSHIPPING),
                                        out(PLI_TARGET_PRICES_ONSHIPPING), out(PLI_DISCOUNTS_ONSHIPPING),
                                        out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONSHIPPING)),
                        // order value discounts
                        new OrderPercentageOffOutParams(out(APPLIED_DISCOUNTS_ONORDERVALUE), out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE), out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE),
                                        out(ORDER_PERCENTAGES_ONORDERVALUE), out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE),
                                        out(PLI_DISCOUNTS_ONORDERVALUE),
                                        out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),
                        new OrderValueOffOutParams(out(APPLIED_DISCOUNTS_ONORDERVALUE), out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONORDERVALUE), out(ORDER_VALUE_DISCOUNTS_ONORDERVALUE),
                                        out(PLI_SINGLE_DISCOUNTS_ONORDERVALUE), out(PLI_DISCOUNTS_ONORDERVALUE),
                                        out(PLI_DISCOUNTED_ITEM_QUANTITIES_ONORDERVALUE)),
                        // gift discounts
                        new FreeGiftOutParams(out(APPLIED_DISCOUNTS_ONGIFT), out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONGIFT), out(SINGLE_ITEM_DISCOUNTS_ONGIFT), out(ITEM_DISCOUNTS_ONGIFT),
                                        out(DISCOUNTED_ITEM_TARGET_PRICES_ONGIFT), out(BONUS_PRODUCTS_ONGIFT),
                                        out(DISCOUNTED_ITEM_QUANTITIES_ONGIFT)),
                        // hidden gift discounts
                        new HiddenGiftOutParams(out(APPLIED_DISCOUNTS_ONHIDDENGIFT),
                                        out(APPLIED_DISCOUNT_AMOUNTS),
                                        out(DYNAMIC_MESSAGE_DISCOUNTS_ONHIDDENGIFT), out(SINGLE_ITEM_DISCOUNTS_ONHIDDENGIFT), out(ITEM_DISCOUNTS_ONHIDDENGIFT),
                                        out(DISCOUNTED_ITEM_TARGET_PRICES_ONHIDDENGIFT), out(BONUS_PRODUCTS_ONHIDDENGIFT),
                                        out(DISCOUNTED_ITEM_QUANTITIES_ONHIDDENGIFT)),
                        // discounted single base prices
                        new SingleBasePricesOutParams(out(PLI_DISCOUNTED_SINGLE_BASE_PRICE), out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER),
                                        out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS), out(PLI_DISCOUNTED_SINGLE_BASE_PRICE_WITHOUT_ORDER_DISCOUNTS_REMAINDER))));

        // calculate shipping discount sum
        addRule("calculateShippingDiscountTotal", new

                        AddMoneyRule(out(TOTALS_SHIPPING_DISCOUNT), in(PLI_DISCOUNTS_ONSHIPPING)));

        // calculate PLI_SUBTOTALS_DISCOUNT
        addRule("calculatePLIDiscountTotal", new AddMoneyRule(out(PLI_SUBTOTALS_DISCOUNT), in(PLI_DISCOUNT_SUMS)));
        // calculate ORDER_VALUE_DISCOUNT
        addRule("calculateOrderValueDiscount", new AddMoneyRule(out(ORDER_VALUE_DISCOUNT), in(ORDER_VALUE_DISCOUNTS_ONORDERVALUE)));
        // calculate discount total
        addRule("calculateDiscountTotal", new AddMoneyRule(out(TOTALS_DISCOUNT), in(TOTALS_SHIPPING_DISCOUNT), in(PLI_SUBTOTALS_DISCOUNT), in(ORDER_VALUE_DISCOUNT)));

        /*
         * Override the order value tax. This step has to be done at the very end, because the tax rate is based on an
         * already discounted order value
         */

        // calculate discounted order value net
        addRule("calculateOrderValueNet", new AddMoneyRule(out(ORDER_VALUE_NET),
                        in(PLI_SUBTOTALS_NET), in(ORDER_VALUE_DISCOUNT), in(PLI_SUBTOTALS_DISCOUNT)));
        // calculate the net subtotal after item discounts
        addRule("calculateProductItemNetTotalWithDiscount", new AddMoneyRule(out(PLI_SUBTOTALS_NET_WITH_DISCOUNT), in(PLI_SUBTOTALS_NET), in(PLI_SUBTOTALS_DISCOUNT)));
        // calculates the order value discount rate
        addRule("caluclateOrderValueDiscountRate", new CalculateMoneyRateRule(out(ORDER_VALUE_DISCOUNT_RATE), in(ORDER_VALUE_NET), in(PLI_SUBTOTALS_NET_WITH_DISCOUNT)));
        // calculates the raw discounted order value tax
        addRule("calculateOrderValueRawTax", new MultiplyMoneyWithPercentageRule(out(ORDER_VALUE_RAW_DISCOUNTED_TAX), in(PLI_SUBTOTALS_TAX), in(ORDER_VALUE_DISCOUNT_RATE)));
        // calculates the order value tax
        addRule("calculateOrderValueTax", new RoundMoneyRule(out(ORDER_VALUE_TAX), in(ORDER_VALUE_RAW_DISCOUNTED_TAX)));

    }
}
