// Stand-in for the host platform's calculation result view of a basket/order: computed spreadsheet items and the figures read from them.
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedTaxItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public interface LineItemCtnrCalculationResultView
{
    <T extends ComputedItem> T getComputedItem(String group, String id);

    <T extends ComputedItem> T getComputedItem(CellSelector.Group<T> selector, String id);

    <T extends ComputedItem> Collection<T> getComputedItems(String group);

    <P extends ComputedItem, T extends ComputedItem> Collection<T> getComputedItems(CellSelector.SubGroup<? extends P, ? extends T> selector, String id);

    <P extends ComputedItem, T extends ComputedItem> Collection<T> getComputedItems(CellSelector.SubGroup<? extends P, ? extends T> selector);

    <T extends ComputedItem> Collection<T> getComputedItems(CellSelector.Group<T> selector);

    <T extends ComputedItem> T getComputedItem(CellSelector.Cell<T> selector);

    <T extends ComputedItem> Collection<T> getComputedItems(CellSelector.GroupSet<T> selector);

    <T extends ComputedItem> Collection<T> getComputedItems(CellSelector.GroupSet<T> selector, String subGroup);

    Collection<ComputedProductLineItem> getComputedProductLineItems();

    Money getPLISingleBasePrice(String id);

    Money getPLISingleBaseGrossPrice(String id);

    Money getPLISingleBaseNetPrice(String id);

    Money getPLIDiscountedSingleBasePrice(String id);

    Money getPLIDiscountedSingleBaseGrossPrice(String id);

    Money getPLIDiscountedSingleBaseNetPrice(String id);

    Money getPLIDiscountedSingleBasePriceRemainder(String id);

    Money getPLIDiscountedSingleBaseGrossPriceRemainder(String id);

    Money getPLIDiscountedSingleBaseNetPriceRemainder(String id);

    Collection<ComputedMoneyItem> getPLIDiscountsOnItemItems();

    Collection<ComputedMoneyItem> getPLISubTotalItems();

    Collection<ComputedPercentageItem> getPLITaxRateItems();

    Collection<ComputedPercentageItem> getPLITaxIncludedRateItems();

    Collection<ComputedMoneyItem> getPLITaxPriceItems();

    Money getPLISubTotalsDiscount();

    Money getPLISubTotalsNetDiscount();

    Money getPLISubTotalsGrossDiscount();

    Money getPLISubTotalsTax();

    Money getPLISubTotalsTax(ComputedProductLineItem cpli);

    Collection<ComputedDiscountItem> getAppliedDiscountsOnItemItems();

    Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderValueItems();

    Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingItems();

    Collection<ComputedDiscountItem> getAppliedDiscountOnShippingItems(String id);

    Collection<ComputedDiscountItem> getAppliedDiscountOnItemItems(String id);

    Collection<ComputedDiscountItem> getAppliedDiscountItems();

    Money getAppliedDiscountAmount(String id);

    Money getAppliedDiscountNetAmount(String id);

    Money getAppliedDiscountGrossAmount(String id);

    Money getAppliedDiscountAmountOnItem(ProductLineItem pli, String id);

    Money getAppliedDiscountNetAmountOnItem(ProductLineItem pli, String id);

    Money getAppliedDiscountGrossAmountOnItem(ProductLineItem pli, String id);

    Money getAppliedDiscountAmountOnItem(String id);

    Money getAppliedDiscountNetAmountOnItem(String id);

    Money getAppliedDiscountGrossAmountOnItem(String id);

    Money getAppliedDiscountAmountOnItem(ProductLineItem pli);

    Money getAppliedDiscountNetAmountOnItem(ProductLineItem pli);

    Money getAppliedDiscountGrossAmountOnItem(ProductLineItem pli);

    Money getAppliedDiscountAmountOnOrder(ProductLineItem pli);

    Money getAppliedDiscountNetAmountOnOrder(ProductLineItem pli);

    Money getAppliedDiscountGrossAmountOnOrder(ProductLineItem pli);

    Collection<ComputedMoneyItem> getPLISingleDiscountOnItemItems();

    Money getOrderValueDiscount();

    Collection<ComputedDynamicMessageDiscountItem> getDynamicMessageDiscountItems();

    Collection<ComputedProductLineItem> getBonusProductOnGiftItems();

    Collection<ComputedProductLineItem> getBonusProductOnHiddenGiftItems();

    Collection<ComputedShippingExtraChargeItem> getPLIShippingOverrideItems();

    Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems();

    Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems();

    Collection<ComputedMoneyItem> getPLIShippingOverrideCostItems();

    Collection<ComputedMoneyItem> getPLIShippingSurchargeCostItems();

    Collection<ComputedMoneyItem> getPLIGeographicalSurchargeCostItems();

    Collection<ComputedMoneyItem> getPLIImportSurchargeCostItems();

    Collection<ComputedShippingExtraChargeItem> getShippingBucketOverrideItems();

    Collection<ComputedMoneyItem> getShippingBucketOverrideCostItems();

    Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems();

    Collection<ComputedMoneyItem> getShippingBucketSurchargeCostItems();

    Collection<ComputedMoneyItem> getShippingBucketCostsItems();

    ComputedShippingBucketItem getShippingBucketItem(String shippingId);

    Collection<ComputedShippingBucketItem> getShippingBucketItems();

    Collection<ComputedMoneyItem> getShippingSubTotals();

    Money getTotalShippingTaxes();

    Money getTotalShippingTaxes(ComputedProductLineItem cpli);

    Collection<ComputedMoneyItem> getTotals();

    Money getTotalShippingAmountWithoutSurcharges();

    Money getTotalShippingAmountWithoutSurchargesNet();

    Money getTotalShippingAmountWithoutSurchargesGross();

    Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingBucket(ComputedShippingBucketItem csbi);

    ComputedShippingBucketItem getShippingBucketItem(ProductLineItem pli);

    Money getTotalShippingDiscounts();

    Money getTotalShippingNetDiscounts();

    Money getTotalShippingGrossDiscounts();

    Money getTotalDiscounts();

    Money getTotalDiscountsNet();

    Money getTotalDiscountsGross();

    Money getTotalTax();

    Money getTotalGross();

    Money getTotalNet();

    Money getTotalBonusPointPoints();

    Money getTotalBonusPointValue();

    Money getSalesTaxTotal();

    Money getPLIPrices(String uuid);

    Money getPLINetPrices(String uuid);

    Money getPLIGrossPrices(String uuid);

    Money getPLIGrossPricesWithDiscounts(String uuid);

    Money getPLINetPricesWithDiscounts(String uuid);

    Money getPLISubTotal();

    Money getPLIGrossSubTotal();

    Money getPLINetSubTotal();

    Money getPLIDiscountedSubTotal();

    Money getPLIGrossDiscountedSubTotal();

    Money getPLINetDiscountedSubTotal();

    Money getShippingSubTotal();

    Money getGrossShippingSubTotal();

    Money getGrossDiscountedShippingSubTotal();

    Money getNetDiscountedShippingSubTotal();

    Money getNetShippingSubTotal();

    Money getShippingSubTotal(ComputedProductLineItem cpli);

    Money getHandlingSubTotal();

    ComputedProductLineItem getPLI(String uuid);

    ComputedProductLineItem getInitialPLI(String uuid);

    ComputedProductLineItem getPLI(String uuid, CellSelector.Group<ComputedProductLineItem> group);

    ComputedMoneyItem getPLIShippingOverrideCostItem(ComputedShippingExtraChargeItem csec);

    ComputedMoneyItem getPLIGeographicalSurchargeCostItem(ComputedShippingExtraChargeItem csec);

    ComputedMoneyItem getPLIImportSurchargeCostItem(ComputedShippingExtraChargeItem csec);

    ComputedMoneyItem getShippingBucketOverrideCostItem(ComputedShippingExtraChargeItem csec);

    ComputedMoneyItem getShippingBucketSurchargeCostItem(ComputedShippingExtraChargeItem csec);

    ComputedMoneyItem getShippingBucketSurchargeNetCostItem(ComputedShippingExtraChargeItem csec);

    ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(ComputedShippingExtraChargeItem csec);

    Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems(ComputedProductLineItem cpli);

    Collection<ComputedShippingExtraChargeItem> getPLIShippingOverrideItems(ComputedProductLineItem cpli);

    Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems(ComputedProductLineItem cpli);

    Collection<ComputedShippingExtraChargeItem> getShippingBucketOverrideItems(ComputedShippingBucketItem cbi);

    Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems(ComputedShippingBucketItem cbi);

    Money getShippingBucketSurchargeCostsTotal(ComputedShippingBucketItem cbi);

    Money getShippingBucketSurchargeNetCostsTotal(ComputedShippingBucketItem cbi);

    Money getShippingBucketSurchargeGrossCostsTotal(ComputedShippingBucketItem cbi);

    ComputedShippingExtraChargeItem getShippingBucketSurchargeItem(ComputedMoneyItem cmi_surcharge);

    Money getPLITaxPriceItem(String uuid);

    Collection<ComputedDiscountItem> getAppliedDiscountItems(String uuid);

    Collection<ComputedProductLineItem> getGiftOptionsByParentItem(ComputedProductLineItem parent);

    Collection<ComputedProductLineItem> getGiftOptions();

    ComputedProductLineItem getGiftOption(ProductLineItem productLineItem);

    Collection<ComputedTaxItem> getGiftOptionTaxesGroupedByTaxRate();

    Money getTotalGiftOptions();

    Money getTotalGrossGiftOptions();

    Money getTotalNetGiftOptions();

    Money getGiftOptionTotal(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionNetTotal(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionGrossTotal(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionPrice(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionPriceNet(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionPriceGross(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionSingleBasePrice(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionSingleBaseNetPrice(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionSingleBaseGrossPrice(ComputedProductLineItem cgiftOptionLineItem);

    Money getGiftOptionTaxPrice(ComputedProductLineItem cgiftOptionLineItem);

    Money getWarrantyTaxPrice(ComputedProductLineItem parentPLI);

    Money getWarrantySingleBasePrice(ProductLineItem parentPLI);

    Money getWarrantySingleBaseNetPrice(ProductLineItem parentPLI);

    Money getWarrantySingleBaseGrossPrice(ProductLineItem parentPLI);

    Money getWarrantyLineItemTotal(ProductLineItem parentPLI);

    Money getWarrantyTotal();

    Money getWarrantyGrossTotal();

    Money getWarrantyNetTotal();

    ComputedProductLineItem getComputedWarrantyItem(ProductLineItem parentPLI);

    Collection<ComputedProductLineItem> getComputedProductConfigurations(ProductLineItem parentPLI);

    Money getProductConfigurationLineItemTotal(ProductLineItem parentPLI);

    Money getProductConfigurationSingleBasePrice(ProductLineItem parentPLI);

    Money getProductConfigurationNetPrice(ProductLineItem productLineItem);

    Money getProductConfigurationTaxPrice(ProductLineItem parentPLI);

    Money getTotalProductConfigurationOptions();

    Money getPaymentCosts();

    Money getPaymentNetCosts();

    Money getPaymentGrossCosts();

    Money getPaymentCost(PaymentInstrumentInfo pii);

    Money getPaymentNetCost(PaymentInstrumentInfo pii);

    Money getPaymentGrossCost(PaymentInstrumentInfo pii);

    Money getPaymentBaseAmount(PaymentInstrumentInfo pii);

    <T extends AppliedTax> Collection<T> getPaymentTaxes(PaymentInstrumentInfo pii);

    Money getPaymentSurcharges(PaymentInstrumentInfo pii);

    Money getPaymentTotalAmount(PaymentInstrumentInfo pii);

    Money getPaymentTaxes();

    Money getPaymentTaxesTotal(PaymentInstrumentInfo pii);

    Money getPaymentSurcharges();

    Money getPaymentTotalAmount();

    Money getLimitedTenderTotal();

    Money getBasketTotalPriceMinusLimitedTender();

    Money getNetBasketTotalPriceMinusLimitedTender();

    Money getPLIDiscountedPrice(String PLIuuid);

    Money getLineItemGrossPrice(ComputedProductLineItem pli);

    BigDecimal getTaxRate(ComputedProductLineItem pli);

    Money getLineItemNetPrice(ComputedProductLineItem pli);

    Money getWarrantyLineItemGrossPrice(ComputedProductLineItem pli);

    Money getWarrantySingleBasePrice(ComputedProductLineItem pli);

    Money getWarrantySingleBaseNetPrice(ComputedProductLineItem pli);

    Money getWarrantySingleBaseGrossPrice(ComputedProductLineItem pli);

    Money getWarrantyLineItemNetPrice(ComputedProductLineItem pli);

    boolean isNet();

    @Deprecated

    Money getSurchargeTotalAmount();

    Money getSurchargeTotalNet();

    Money getSurchargeTotalGross();

    Money getSurchargeTaxTotal();

    Money getDutiesAndSurchargesTotal();

    Money getTaxesDutiesAndSurchargesTotal();

    Collection<? extends AppliedTax> getWarrantyAppliedTaxes(ComputedProductLineItem warrantyPli);

    Money getValuePromotionsTotalAmount();

    Money getValuePromotionsTotalNetAmount();

    Money getValuePromotionsTotalGrossAmount();

    Money getOrderShippingPromotionsTotalAmount();

    Money getOrderShippingPromotionsTotalNetAmount();

    Money getOrderShippingPromotionsTotalGrossAmount();

    Money getOrderValuePromotionsTotalGross();

    Money getOrderValuePromotionsTotalNet();

    ComputedProductLineItem getComputedWarrantyItem(String productLineItemUUID);

    ComputedProductLineItem getComputedProductConfigurations(String productLineItemUUID);

    ComputedProductLineItem getComputedGiftingItem(String productLineItemUUID);

    Money getProductConfigurationSingleBasePrice(ComputedProductLineItem pli);

    Money getGiftOptionPriceBeforeDiscount(ComputedProductLineItem pli);

    BigDecimal getGiftOptionTaxRate(ComputedProductLineItem pli);

    BigDecimal getProductConfigurationTaxRate(ComputedProductLineItem pli);

    Money getBucketShippingPromotionsTotalAmount();

    Money getBucketShippingPromotionsTotalNetAmount();

    Money getBucketShippingPromotionsTotalGrossAmount();

    Money getItemShippingPromotionsTotalAmount();

    Money getItemShippingPromotionsTotalNetAmount();

    Money getItemShippingPromotionsTotalGrossAmount();

    Collection<? extends AppliedTax> getGiftOptionAppliedTaxes(ComputedProductLineItem giftingCPLI);

    Money getShippingBucketCostsItem(String uuid);

    Money getShippingBucketNetCostsItem(String uuid);

    Money getShippingBucketGrossCostsItem(String uuid);

    Money getPLIShippingSurchargesCosts(ComputedProductLineItem cpli);

    Money getPLIShippingSurchargesCostsNet(ComputedProductLineItem cpli);

    Money getPLIShippingSurchargesCostsGross(ComputedProductLineItem cpli);

    Collection<ComputedTaxItem> getTotalTaxesGroupedByTaxRate();

    Collection<ComputedTaxItem> getOrderValueTaxesGroupedByTaxRate();

    Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate();

    Collection<ComputedTaxItem> getPaymentTaxesGroupedByTaxRate();

    Collection<ComputedTaxItem> getSurchargeTaxesGroupedByTaxRate();

    Collection<ComputedTaxItem> getBucketSurchargeTaxesGroupedByTaxRate();

    Collection<? extends AppliedTax> getShippingCostsGroupedByTaxRate();

    Collection<? extends AppliedTax> getOrderRebatesGroupedByTaxRate();

    Collection<ComputedTaxItem> getPLISurchargeTaxesGroupedByTaxRate(ComputedProductLineItem computedPli);

    Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate(ComputedProductLineItem computedPli);

    Money getPLIShippingCosts(String uuid);

    Collection<ComputedMoneyItem> getPLIShippingTaxCosts();

    Money getShippingBucketDiscountTotal(ComputedShippingBucketItem _bucketItem, String prefix);

    Money getShippingBucketDiscountNetTotal(ComputedShippingBucketItem _bucketItem, String prefix);

    Money getShippingBucketDiscountGrossTotal(ComputedShippingBucketItem _bucketItem, String prefix);

    Money getPLIShippingCostsWithoutSurcharges(String uuid);

    Map<Double, Money> getWarrantySalesTaxCostItems(ComputedProductLineItem cpli);

    Collection<ComputedShippingExtraChargeItem> getPLISurchargeItems(ComputedProductLineItem cpli);

    Collection<ComputedMoneyItem> getDistributedBucketSurchargeItems(ComputedProductLineItem cpli);

    Collection<ComputedMoneyItem> getDistributedBucketSurchargeGrossItems(ComputedProductLineItem cpli);

    Collection<ComputedMoneyItem> getDistributedBucketSurchargeNetItems(ComputedProductLineItem cpli);

    ComputedMoneyItem getPLISurchargeNetCostItem(ComputedShippingExtraChargeItem cse);

    ComputedMoneyItem getPLISurchargeGrossCostItem(ComputedShippingExtraChargeItem cse);

    ComputedMoneyItem getPLISurchargeNetCostGrouped(ComputedMoneyItem cmi);

    ComputedMoneyItem getPLISurchargeGrossCostGrouped(ComputedMoneyItem cmi);

    ComputedMoneyItem getPLISurchargeCostItem(ComputedShippingExtraChargeItem cse);

    Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLISurchargeCostTotalsByRuleDescription();

    Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLIImportSurchargeCostTotalsByRuleDescription();

    Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeCostTotalsByRuleDescription();

    Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeNetCostTotalsByRuleDescription();

    Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeGrossCostTotalsByRuleDescription();

    Collection<ComputedTaxItem> getPLISurchargeTaxCostItems(ComputedShippingExtraChargeItem cse);

    Collection<ComputedTaxItem> getShippingBucketSurchargeTaxCostItems(ComputedShippingExtraChargeItem cse);

    Map<Double, Money> getProductConfigurationSalesTaxCostItems(ComputedProductLineItem cpli);

    Map<Double, Money> getWarrantyShippingTaxCostItems(ComputedProductLineItem cpli);

    Map<Double, Money> getGiftOptionShippingTaxCostItems(ComputedProductLineItem cpli);

    Map<Double, Money> getProductConfigurationShippingTaxCostItems(ComputedProductLineItem cpli);

    Collection<ComputedProductLineItem> getAbsentLineItems();

    Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderShippingItems();

    Collection<? extends AppliedTax> getOrderShippingRebatesGroupedByTaxRate();

    Collection<ComputedTaxItem> getWarrantyTaxesGroupedByTaxRate();

    Collection<ComputedTaxItem> getGiftOptionTaxableAmountsGroupedByTaxRate();

    Collection<ComputedTaxItem> getPaymentTaxableAmountsGroupedByTaxRate();

    Collection<ComputedTaxItem> getBucketSurchargeTaxableAmountGroupedByTaxRate();

    Collection<ComputedTaxItem> getSurchargeTaxableAmountsGroupedByTaxRate();

    Collection<ComputedTaxItem> getTotalTaxableAmountsGroupedByTaxRate();

    Collection<ComputedTaxItem> getShippingTaxableAmountsGroupedByTaxRate();

    Collection<ComputedTaxItem> getOrderValueTaxableAmountsGroupedByTaxRate();

    // Not implemented by every view: the default answers "not available" / "none".

    default Collection<ComputedDiscountItem> getAppliedDiscountOnGiftItems(String promotion)
    {
        return Collections.emptyList();
    }

    default Collection<ComputedDiscountItem> getAppliedDiscountOnHiddenGiftItems(String promotion)
    {
        return Collections.emptyList();
    }

    default Money getImportShippingSurchargesCosts(ComputedProductLineItem cplItem)
    {
        return Money.NOT_AVAILABLE;
    }

    default Money getItemShippingSurchargesCosts(ComputedProductLineItem cplItem)
    {
        return Money.NOT_AVAILABLE;
    }

    default Money getItemShippingSurchargesCostsNet(ComputedProductLineItem cplItem)
    {
        return Money.NOT_AVAILABLE;
    }

    default Money getItemShippingSurchargesCostsGross(ComputedProductLineItem cplItem)
    {
        return Money.NOT_AVAILABLE;
    }

    default ComputedMoneyItem getShippingBucketSurchargeCostItem(ComputedShippingBucketItem shippingBucketItem,
                    ComputedShippingExtraChargeItem surcharge)
    {
        return null;
    }

    default ComputedMoneyItem getShippingBucketSurchargeNetCostItem(ComputedShippingBucketItem shippingBucketItem,
                    ComputedShippingExtraChargeItem surcharge)
    {
        return null;
    }

    default ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(ComputedShippingBucketItem shippingBucketItem,
                    ComputedShippingExtraChargeItem surcharge)
    {
        return null;
    }

    default ComputedTaxItem getShippingBucketSurchargeTaxCostItem(ComputedShippingExtraChargeItem cseci,
                    ComputedProductLineItem cpli)
    {
        return null;
    }
}
