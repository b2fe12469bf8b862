package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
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
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Base implementation of a <code>LineItemCtnrCalculationResultView</code>.
 * It does not implement the calculations itself but wraps the <code>SpreadSheet</code>
 * of a <code>LineItemCtnr</code> and delegates the access to its <code>ComputedItem</code>s to it.
 * All other values are returned as not available, empty or null.
 */
public class BaseCalculationResultView implements LineItemCtnrCalculationResultView
{
    /**
     * This is package-private so the copy constructor can reach another view's container directly.
     * The field is final, so a view always reports the container it was built with.
     */
    final LineItemCtnr _wrapped;
    /**
     * This is the only state the delegating getters use. The fixed getters below never touch it,
     * so their results do not change when the spreadsheet's content changes.
     */
    private SpreadSheet spreadSheet;

    /**
     * This constructor creates BaseCalculationResultView using LineItemCtnr.
     * @param wrapped Instance of LineItemContainer.
     */
    public BaseCalculationResultView(LineItemCtnr wrapped)
    {
        this._wrapped = wrapped;
        // The spreadsheet reference is read once, here. If the container later hands out a
        // different spreadsheet object, this view keeps reading the old one. A null wrapped throws
        // NullPointerException at this line, and if getSpreadSheet() returns null, every
        // delegating getter throws on first use.
        this.spreadSheet = wrapped.getSpreadSheet();
    }

    /**
     * This constructor creates BaseCalculationResultView using BaseCalculationResultView.
     * @param wrapped instance of BaseCalculationResultView.
     */
    public BaseCalculationResultView(BaseCalculationResultView wrapped)
    {
        // This reads the spreadsheet from the shared container again instead of taking the other
        // view's field. The new view therefore sees the spreadsheet the container holds now, which
        // can differ from the one the source view captured.
        this(wrapped._wrapped);
    }

    @Override
    public <T extends ComputedItem> T getComputedItem(String group, String id)
    {
        // The delegating getters pass arguments through unchanged. Null and unknown group or id
        // handling, and the element type T, are left to the spreadsheet.
        return spreadSheet.getComputedItem(group, id);
    }

    @Override
    public <T extends ComputedItem> T getComputedItem(CellSelector.Group<T> selector, String id)
    {
        return spreadSheet.getComputedItem(selector, id);
    }

    /**
     * This method calls the getComputedItems method of SpreadSheet Class and return the list of computed items.
     * @param selector Instance of CellSelector.
     * @param <T> Extends ComputedItems.
     * @return A collection of computed items.
     */
    public <T extends ComputedItem> Collection<T> getComputedItems(CellSelector<T> selector)
    {
        return spreadSheet.getComputedItems(selector);
    }

    /**
     * This method calls the getComputedItems method of SpreadSheet Class and return the list of computed items.
     * @param <T> Extends ComputedItems.
     * @return A collection of computed items.
     */
    public <T extends ComputedItem> Collection<T> getComputedItems()
    {
        // This takes no selector, so the result is whatever the spreadsheet returns for all its
        // items, not one group.
        return spreadSheet.getComputedItems();
    }

    /**
     * This method calls the getComputedItems method of SpreadSheet Class and return the list of computed items.
     * @param group String.
     * @param <T> Extends ComputedItems.
     * @return A collection of computed items.
     */
    @Override
    public <T extends ComputedItem> Collection<T> getComputedItems(String group)
    {
        return spreadSheet.getComputedItems(group);
    }

    /**
     * This method calls the getComputedItems method of SpreadSheet Class and return the list of computed items.
     * @param selector Instance of CellSelector.SubGroup.
     * @param id String.
     * @param <P> Extends ComputedItems.
     * @param <T> Extends ComputedItems.
     * @return A collection of computed items.
     */
    @Override
    public <P extends ComputedItem, T extends ComputedItem> Collection<T> getComputedItems(CellSelector.SubGroup<? extends P, ? extends T> selector, String id)
    {
        return spreadSheet.getComputedItems(selector, id);
    }

    /**
     * This method calls the getComputedItems method of SpreadSheet Class and return the list of computed items.
     * @param selector Instance of CellSelector.SubGroup.
     * @param <P> Extends ComputedItems.
     * @param <T> Extends ComputedItems.
     * @return A collection of computed items.
     */
    @Override
    public <P extends ComputedItem, T extends ComputedItem> Collection<T> getComputedItems(CellSelector.SubGroup<? extends P, ? extends T> selector)
    {
        return spreadSheet.getComputedItems(selector);
    }

    /**
     * This method calls the getComputedItems method of SpreadSheet Class and return the list of computed items.
     * @param selector Instance of CellSelector.Group.
     * @param <T> Extends ComputedItems.
     * @return A collection of computed items.
     */
    @Override
    public <T extends ComputedItem> Collection<T> getComputedItems(CellSelector.Group<T> selector)
    {
        return spreadSheet.getComputedItems(selector);
    }

    @Override
    public <T extends ComputedItem> T getComputedItem(CellSelector.Cell<T> selector)
    {
        return spreadSheet.getComputedItem(selector);
    }

    /**
     * This method calls the getComputedItems method of SpreadSheet Class and return the list of computed items.
     * @param selector Instance of a CellSelector.GroupSet.
     * @param <T> Extends ComputedItem.
     * @return A collection of computed items.
     */
    @Override
    public <T extends ComputedItem> Collection<T> getComputedItems(CellSelector.GroupSet<T> selector)
    {
        return spreadSheet.getComputedItems(selector);
    }

    @Override
    public <T extends ComputedItem> Collection<T> getComputedItems(CellSelector.GroupSet<T> selector, String subGroup)
    {
        return spreadSheet.getComputedItems(selector, subGroup);
    }

    /**
     * This method gets the computed product line items.
     * @return An empty collection of computed Product Line Item Objects.
     */
    @Override
    public Collection<ComputedProductLineItem> getComputedProductLineItems()
    {
        // This is empty even when the spreadsheet holds computed product line items; those items
        // can only be reached through the selector-based getters. Collections.emptyList() is
        // immutable, so a caller that adds to any empty result returned by this class gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    /**
     * This method gets the total price(Base) amount for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLISingleBasePrice(String id)
    {
        // The money getters from here on return the same Money.NOT_AVAILABLE constant whatever id
        // is passed, including null or an unknown id.
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total gross amount(Base) for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLISingleBaseGrossPrice(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total net amount(Base) for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLISingleBaseNetPrice(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total discounted price(Base) for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLIDiscountedSingleBasePrice(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total discounted gross price(Base) for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLIDiscountedSingleBaseGrossPrice(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total discounted net price(Base) amount for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLIDiscountedSingleBaseNetPrice(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the remaining discounted price(Base) for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLIDiscountedSingleBasePriceRemainder(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the remaining discounted gross price(Base) for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLIDiscountedSingleBaseGrossPriceRemainder(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the remaining discounted net price(Base) for the specific Product Line Item object.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLIDiscountedSingleBaseNetPriceRemainder(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the applicable discounts for Product Line item objects.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIDiscountsOnItemItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the collection of ComputedMoneyItems.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLISubTotalItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the collection of Computed Percentage items.
     * @return Multiple Computed Taxes Object.
     */
    @Override
    public Collection<ComputedPercentageItem> getPLITaxRateItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the collection of ComputedPercentageItems.
     * @return Multiple Computed Taxes Object.
     */
    @Override
    public Collection<ComputedPercentageItem> getPLITaxIncludedRateItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the taxes on the Product Line Item Objects.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLITaxPriceItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total discounts amount.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLISubTotalsDiscount()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total net discounts amount.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLISubTotalsNetDiscount()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total gross discounts amount.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLISubTotalsGrossDiscount()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total tax amount.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPLISubTotalsTax()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the applied discounts on items.
     * @return Multiple Computed Discounts Objects.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnItemItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total collection of ComputedDiscountItems.
     * @return Multiple Computed Discounts Objects.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderValueItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total collection of ComputedDiscountItems.
     * @return Multiple Computed Discounts Objects.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total collection of ComputedDiscountItems.
     * @param id String.
     * @return Multiple Computed Discounts Objects.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnShippingItems(String id)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total collection of ComputedDiscountItems.
     * @param id String.
     * @return Multiple Computed Discounts Objects.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountOnItemItems(String id)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total collection of ComputedDiscountItems.
     * @return Multiple Computed Discounts Objects.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total collection of ComputedDiscountItems.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountAmount(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total net amount collection of ComputedDiscountItems.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountNetAmount(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total gross amount collection of ComputedDiscountItems.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountGrossAmount(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the discount amount of particular ComputedDiscountItem.
     * @param pli Object Of ProductLineItem
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountAmountOnItem(ProductLineItem pli, String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the discount net amount of particular ComputedDiscountItem.
     * @param pli Object Of ProductLineItem
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountNetAmountOnItem(ProductLineItem pli, String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the discount gross amount of particular ComputedDiscountItem.
     * @param pli Object of ProductLineItem
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountGrossAmountOnItem(ProductLineItem pli, String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the discount base amount of particular ComputedDiscountItem.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountAmountOnItem(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the discount net amount of particular ComputedDiscountItem.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountNetAmountOnItem(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the discount gross amount of particular ComputedDiscountItem.
     * @param id String.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountGrossAmountOnItem(String id)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total amount of particular ComputedDiscountItem on Item
     * @param pli object of ProductLineItem
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountAmountOnItem(ProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total net price of particular ComputedDiscountItem on Item
     * @param pli Object Of ProductLineItem
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountNetAmountOnItem(ProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total gross price of particular ComputedDiscountItem on Item
     * @param pli object of ProductLineItem
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountGrossAmountOnItem(ProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total amount of particular ComputedDiscountItem on the Order.
     * @param pli Object Of ProductLineItem
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountAmountOnOrder(ProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total net amount of particular ComputedDiscountItem on the order.
     * @param pli Object Of ProductLineItem
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountNetAmountOnOrder(ProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total gross amount of particular ComputedDiscountItem on the Order.
     * @param pli Object Of ProductLineItem
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getAppliedDiscountGrossAmountOnOrder(ProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the single discounts on the items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLISingleDiscountOnItemItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total discount amount on the order.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getOrderValueDiscount()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the collection of ComputedDynamicMessageDiscountItems.
     * @return Multiple Computed Discount Objects.
     */
    @Override
    public Collection<ComputedDynamicMessageDiscountItem> getDynamicMessageDiscountItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the collection of ComputedProductLineItems by gift.
     * @return Multiple Computed ProductLine Objects.
     */
    @Override
    public Collection<ComputedProductLineItem> getBonusProductOnGiftItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the collection of ComputedProductLineItems by hidden gift.
     * @return Multiple Computed ProductLine Objects.
     */
    @Override
    public Collection<ComputedProductLineItem> getBonusProductOnHiddenGiftItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the collection of ComputedShippingExtraChargeItems.
     * @return Multiple Computed ShippingExtraCharge Objects.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIShippingOverrideItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed shipping extra charge items.
     * @return Multiple Computed ShippingExtraCharge Objects.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed shipping extra charge items.
     * @return Multiple Computed ShippingExtraCharge Objects.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed money charge items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIShippingOverrideCostItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed money charge items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIShippingSurchargeCostItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed money charge items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIGeographicalSurchargeCostItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed money charge items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getPLIImportSurchargeCostItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed ShippingExtraCharge Items.
     * @return Multiple Computed ShippingExtraCharge Objects.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getShippingBucketOverrideItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed money charge items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getShippingBucketOverrideCostItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed shipping extra charge items.
     * @return Multiple Computed ShippingExtraCharge Objects.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed money charge items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getShippingBucketSurchargeCostItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the computed money charge items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getShippingBucketCostsItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the ComputedShippingBucketItem based upon shipping ID.
     * @param shippingId String.
     * @return null.
     */
    @Override
    public ComputedShippingBucketItem getShippingBucketItem(String shippingId)
    {
        // The single-item getters return null, not an empty marker, so callers must check for null
        // before they dereference the result.
        return null;
    }

    /**
     * This method gets the collection of ComputedShippingBucketItems.
     * @return Multiple Computed ComputedShippingBucketItem Objects.
     */
    @Override
    public Collection<ComputedShippingBucketItem> getShippingBucketItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the collection of computed money items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getShippingSubTotals()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total shipping taxes.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalShippingTaxes()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total shipping taxes of particular PLI
     * @param cpli Instance of Computed ProductLine Item.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalShippingTaxes(ComputedProductLineItem cpli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total of computed money items.
     * @return Multiple Computed Money Objects.
     */
    @Override
    public Collection<ComputedMoneyItem> getTotals()
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total shipping amount without surcharges.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalShippingAmountWithoutSurcharges()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total net shipping amount without surcharges.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalShippingAmountWithoutSurchargesNet()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total gross shipping amount without surcharges.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalShippingAmountWithoutSurchargesGross()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the discounts on shipping bucket.
     * @param csbi Instance of Computed shipping Bucket Item.
     * @return Collection of Computed Discounts'Objects.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingBucket(ComputedShippingBucketItem csbi)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the shipping bucket item.
     * @param pli Instance Of Product Line Item.
     * @return computed shipping bucket item object as null.
     */
    @Override
    public ComputedShippingBucketItem getShippingBucketItem(ProductLineItem pli)
    {
        // This returns null for every product line item, including one that is present in the
        // container.
        return null;
    }

    /**
     * This method gets the total of applied discounts on shipping.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalShippingDiscounts()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total of applied net discounts on shipping.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalShippingNetDiscounts()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total of applied gross discounts on shipping.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalShippingGrossDiscounts()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total of applied discounts.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalDiscounts()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total of applied net discounts.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalDiscountsNet()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total of applied gross discounts.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalDiscountsGross()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the sales tax total for the basket without any calculation.
     * Returns not available money object.
     * @return relevant money object.
     */
    @Override
    public Money getTotalTax()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the gross total for the basket.
     * @return relevant money object.
     */
    @Override
    public Money getTotalGross()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the net total for the basket.
     * @return relevant money object.
     */
    @Override
    public Money getTotalNet()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total bonus point points based on selected bonus point products.
     * @return object of Type Money.
     */
    @Override
    public Money getTotalBonusPointPoints()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total bonus point value based on selected bonus point products.
     * @return object of Type Money.
     */
    @Override
    public Money getTotalBonusPointValue()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the sales tax total for the basket.
     * @return object of Type Money.
     */
    @Override
    public Money getSalesTaxTotal()
    {
        return Money.NOT_AVAILABLE;
    }
    // CAPI calculation result view

    @Override
    public Money getPLIPrices(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLINetPrices(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIGrossPrices(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIGrossPricesWithDiscounts(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLINetPricesWithDiscounts(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLISubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIGrossSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLINetSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIDiscountedSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIGrossDiscountedSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLINetDiscountedSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGrossShippingSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGrossDiscountedShippingSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getNetDiscountedShippingSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getNetShippingSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingSubTotal(ComputedProductLineItem cpli)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getHandlingSubTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public ComputedProductLineItem getPLI(String uuid)
    {
        // This overload always returns null, even when the spreadsheet holds the item. Only the
        // overload that takes a group selector searches the spreadsheet.
        return null;
    }

    @Override
    public ComputedProductLineItem getInitialPLI(String uuid)
    {
        return null;
    }

    /**
     * This method gets The Computed Product line items on the base of UUID.
     * @param uuid String value.
     * @param group CellSelector.
     * @return cpli Computed product line item.
     */
    @Override
    public ComputedProductLineItem getPLI(String uuid, CellSelector.Group<ComputedProductLineItem> group)
    {
        // Only this lookup reads line items from the spreadsheet. It scans every item in the group
        // in the collection's iteration order and returns the first one whose product line item
        // UUID equals uuid, so duplicates after the first are never returned. An empty group, or
        // no match, gives null.
        Collection<ComputedProductLineItem> cpliList = spreadSheet.getComputedItems(group);
        for (ComputedProductLineItem cpli : cpliList)
        {
            // A stored item whose product line item UUID is null throws NullPointerException here.
            // A null uuid argument matches nothing, so the method returns null.
            if (cpli.getProductLineItemUUID().equals(uuid))
            {
                return cpli;
            }
        }
        return null;
    }

    @Override
    public ComputedMoneyItem getPLIShippingOverrideCostItem(ComputedShippingExtraChargeItem csec)
    {
        // The cost-item lookups below return null for any extra-charge item passed in, so callers
        // must null-check before reading an amount.
        return null;
    }

    @Override
    public ComputedMoneyItem getPLIGeographicalSurchargeCostItem(ComputedShippingExtraChargeItem csec)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getPLIImportSurchargeCostItem(ComputedShippingExtraChargeItem csec)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getShippingBucketOverrideCostItem(ComputedShippingExtraChargeItem csec)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeCostItem(ComputedShippingExtraChargeItem csec)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(ComputedShippingExtraChargeItem csec)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(ComputedShippingExtraChargeItem csec)
    {
        return null;
    }

    /**
     * This method gets the geographical surcharge items of a product line item.
     * @param cpli Object of ComputedProductLineItem.
     * @return Collection of Computed ShippingExtraCharge Objects.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the shipping override items of a product line item.
     * @param cpli Object of Computed Product Line Item.
     * @return Collection of Computed ShippingExtraCharge Object.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIShippingOverrideItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the import surcharge items of a product line item.
     * @param cpli Object of Computed Product Line Item.
     * @return Collection of Computed ShippingExtraCharge Object.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the shipping bucket override items.
     * @param cbi Object of ComputedShippingBucketItem.
     * @return Multiple Computed ShippingExtraCharge Objects.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getShippingBucketOverrideItems(ComputedShippingBucketItem cbi)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the shipping bucket surcharge items.
     * @param cbi Object of ComputedShippingBucketItem.
     * @return Multiple Computed ShippingExtraCharge Objects.
     */
    @Override
    public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems(ComputedShippingBucketItem cbi)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total shipping bucket surcharges.
     * @param cbi Object of ComputedShippingBucketItem.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getShippingBucketSurchargeCostsTotal(ComputedShippingBucketItem cbi)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total net shipping bucket surcharges.
     * @param cbi Object of ComputedShippingBucketItem.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getShippingBucketSurchargeNetCostsTotal(ComputedShippingBucketItem cbi)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total gross shipping bucket surcharges.
     * @param cbi Object of ComputedShippingBucketItem.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getShippingBucketSurchargeGrossCostsTotal(ComputedShippingBucketItem cbi)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public ComputedShippingExtraChargeItem getShippingBucketSurchargeItem(ComputedMoneyItem cmi_surcharge)
    {
        // This returns null for any money item passed in, including a surcharge item taken from
        // the spreadsheet.
        return null;
    }

    @Override
    public Money getPLITaxPriceItem(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the collection of ComputedDiscountsItems on the basis of ID.
     * @param uuid String value.
     * @return Multiple Computed Discount Objects.
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountItems(String uuid)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the total collection of ComputedProductLineItems by parent.
     * @param parent object of ComputedProductLineItem.
     * @return Multiple Computed ProductLine Objects.
     */
    @Override
    public Collection<ComputedProductLineItem> getGiftOptionsByParentItem(ComputedProductLineItem parent)
    {
        return Collections.emptyList();
    }

    /**
     * This method gets the collection of ComputedProductLineItems by gift.
     * @return Multiple Computed ProductLine Objects.
     */
    @Override
    public Collection<ComputedProductLineItem> getGiftOptions()
    {
        return Collections.emptyList();
    }

    @Override
    public ComputedProductLineItem getGiftOption(ProductLineItem productLineItem)
    {
        // This returns null even when the line item has a gift option in the container.
        return null;
    }

    @Override
    public Collection<ComputedTaxItem> getGiftOptionTaxesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Money getTotalGiftOptions()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getTotalGrossGiftOptions()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getTotalNetGiftOptions()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionTotal(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionNetTotal(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionGrossTotal(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionPrice(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionPriceNet(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionPriceGross(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionSingleBasePrice(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionSingleBaseNetPrice(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionSingleBaseGrossPrice(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionTaxPrice(ComputedProductLineItem cgiftOptionLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getWarrantyTaxPrice(ComputedProductLineItem parentPLI)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty single base price.
     * @param parentPLI Object ofProductLine Item.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getWarrantySingleBasePrice(ProductLineItem parentPLI)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty single base net price.
     * @param parentPLI Object ofProductLine Item.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getWarrantySingleBaseNetPrice(ProductLineItem parentPLI)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty single base gross price.
     * @param parentPLI Object ofProductLine Item.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getWarrantySingleBaseGrossPrice(ProductLineItem parentPLI)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty line item total.
     * @param parentPLI Object ofProductLine Item.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getWarrantyLineItemTotal(ProductLineItem parentPLI)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty total price.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getWarrantyTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty total price for gross money.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getWarrantyGrossTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty total price for net money.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getWarrantyNetTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public ComputedProductLineItem getComputedWarrantyItem(ProductLineItem parentPLI)
    {
        // This returns null even when the parent line item carries a warranty.
        return null;
    }

    @Override
    public Collection<ComputedProductLineItem> getComputedProductConfigurations(ProductLineItem parentPLI)
    {
        return Collections.emptyList();
    }

    @Override
    public Money getProductConfigurationLineItemTotal(ProductLineItem parentPLI)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getProductConfigurationSingleBasePrice(ProductLineItem parentPLI)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getProductConfigurationNetPrice(ProductLineItem productLineItem)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getProductConfigurationTaxPrice(ProductLineItem parentPLI)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total product configuration options.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getTotalProductConfigurationOptions()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * Gets the amount from a computed Item.
     *
     * @param cmi containing a money value
     * @return the amount
     */
    protected Money getAmount(ComputedMoneyItem cmi)
    {
        // This maps both a missing item and an item without money to Money.NOT_AVAILABLE, the same
        // marker the fixed getters return. Callers therefore cannot tell "no item" apart from
        // "item without amount". getMoney() is called twice, so it must return the same value on
        // both calls.
        return ((cmi != null) && (cmi.getMoney() != null)) ? cmi.getMoney() : Money.NOT_AVAILABLE;
    }

    // CAPI surcharges methods

    /**
     * This method gets the payment costs.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentCosts()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment net costs.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentNetCosts()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment gross costs.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentGrossCosts()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment cost of particular method.
     * @param pii paymentInstrumentInfo object.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentCost(PaymentInstrumentInfo pii)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment net cost of particular method.
     * @param pii paymentInstrumentInfo object.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentNetCost(PaymentInstrumentInfo pii)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment gross cost of particular method.
     * @param pii paymentInstrumentInfo object.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentGrossCost(PaymentInstrumentInfo pii)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment base amount of particular method.
     * @param pii paymentInstrumentInfo object.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentBaseAmount(PaymentInstrumentInfo pii)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment taxes of particular method.
     * @param pii paymentInstrumentInfo object.
     * @return collection of appliedtax's object.
     */
    @Override
    public <T extends AppliedTax> Collection<T> getPaymentTaxes(PaymentInstrumentInfo pii)
    {
        // The element type T is chosen by the caller. An empty list fits any T, so no cast can
        // fail here.
        return Collections.emptyList();
    }

    /**
     * This method gets the surcharges of particular method.
     * @param pii paymentInstrumentInfo object.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentSurcharges(PaymentInstrumentInfo pii)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total gross amount of particular method.
     * @param pii paymentInstrumentInfo object.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentTotalAmount(PaymentInstrumentInfo pii)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment taxes.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentTaxes()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment total taxes of particular method.
     * @param pii paymentInstrumentInfo object.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentTaxesTotal(PaymentInstrumentInfo pii)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment surcharges.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentSurcharges()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the payment total amount.
     * @return Money instance as NOT AVAILABLE.
     */
    @Override
    public Money getPaymentTotalAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    // CAPI calculation result view with Limited Tender

    /**
     * This method gets the limited tender total for the basket.
     * @return object of Money class.
     */
    @Override
    public Money getLimitedTenderTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the total amount of basket minus the limited tender value.
     * @return object of Money class.
     */
    @Override
    public Money getBasketTotalPriceMinusLimitedTender()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the net amount of basket minus the limited tender value.
     * @return object of Money class.
     */
    @Override
    public Money getNetBasketTotalPriceMinusLimitedTender()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the discounted price of a product line item.
     * @param PLIuuid String.
     * @return object of Money class.
     */
    @Override
    public Money getPLIDiscountedPrice(String PLIuuid)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the gross price of a product line item.
     * @param pli Instance of ComputedProductLineItem.
     * @return object of Money class.
     */
    @Override
    public Money getLineItemGrossPrice(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the Tax Rate of a product line item.
     * @param pli Instance of ComputedProductLineItem.
     * @return object of BigDecimal.
     */
    @Override
    public BigDecimal getTaxRate(ComputedProductLineItem pli)
    {
        // The rate is null, not zero, so arithmetic on it without a null check throws
        // NullPointerException.
        return null;
    }

    /**
     * This method gets the net price of a product line item.
     * @param pli Instance of ComputedProductLineItem.
     * @return object of Money class.
     */
    @Override
    public Money getLineItemNetPrice(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the gross price of a warranty line item.
     * @param pli Instance of ComputedProductLineItem.
     * @return object of Money class.
     */
    @Override
    public Money getWarrantyLineItemGrossPrice(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty single base price.
     * @param pli Instance of ComputedProductLineItem.
     * @return object of Money class.
     */
    @Override
    public Money getWarrantySingleBasePrice(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty single base net price.
     * @param pli Instance of ComputedProductLineItem.
     * @return object of Money class.
     */
    @Override
    public Money getWarrantySingleBaseNetPrice(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the warranty single base gross price.
     * @param pli Instance of ComputedProductLineItem.
     * @return object of Money class.
     */
    @Override
    public Money getWarrantySingleBaseGrossPrice(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method gets the net price of a warranty line item.
     * @param pli Instance of ComputedProductLineItem.
     * @return object of Money class.
     */
    @Override
    public Money getWarrantyLineItemNetPrice(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public boolean isNet()
    {
        // This is fixed at false and does not depend on the spreadsheet or the container.
        return false;
    }

    @Override
    @Deprecated
    public Money getSurchargeTotalAmount()
    {
        // This is marked deprecated but still answers Money.NOT_AVAILABLE, the same as the net and
        // gross surcharge totals that follow it.
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getSurchargeTotalNet()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getSurchargeTotalGross()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getSurchargeTaxTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getDutiesAndSurchargesTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getTaxesDutiesAndSurchargesTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method returns the tax total for the productlineitem.
     *
     * @param pli the ComputedProductLineItem
     * @return Money the tax subtotal
     */
    public Money getPLISubTotalsTax(ComputedProductLineItem pli)
    {
        // This overload has no @Override, unlike the other getters in this class. Like them, it
        // ignores the line item and returns Money.NOT_AVAILABLE.
        return Money.NOT_AVAILABLE;
    }

    /**
     * This method returns list of applied taxes for a warranty pli.
     *
     * @param warrantyPli the warranty pli
     * @return the list of applied taxes
     */
    @Override
    public Collection<? extends AppliedTax> getWarrantyAppliedTaxes(ComputedProductLineItem warrantyPli)
    {
        return Collections.emptyList();
    }

    @Override
    public Money getValuePromotionsTotalAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getValuePromotionsTotalNetAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getValuePromotionsTotalGrossAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getOrderShippingPromotionsTotalAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getOrderShippingPromotionsTotalNetAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getOrderShippingPromotionsTotalGrossAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getOrderValuePromotionsTotalGross()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getOrderValuePromotionsTotalNet()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public ComputedProductLineItem getComputedWarrantyItem(String productLineItemUUID)
    {
        // The UUID-based warranty, configuration and gifting lookups return null for every UUID.
        return null;
    }

    @Override
    public ComputedProductLineItem getComputedProductConfigurations(String productLineItemUUID)
    {
        return null;
    }

    @Override
    public ComputedProductLineItem getComputedGiftingItem(String productLineItemUUID)
    {
        return null;
    }

    @Override
    public Money getProductConfigurationSingleBasePrice(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftOptionPriceBeforeDiscount(ComputedProductLineItem pli)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public BigDecimal getGiftOptionTaxRate(ComputedProductLineItem pli)
    {
        // This returns null, like getTaxRate, and is not zero.
        return null;
    }

    @Override
    public BigDecimal getProductConfigurationTaxRate(ComputedProductLineItem pli)
    {
        // This returns null, like getTaxRate, and is not zero.
        return null;
    }

    @Override
    public Money getBucketShippingPromotionsTotalAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getBucketShippingPromotionsTotalNetAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getBucketShippingPromotionsTotalGrossAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getItemShippingPromotionsTotalAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getItemShippingPromotionsTotalNetAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getItemShippingPromotionsTotalGrossAmount()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Collection<? extends AppliedTax> getGiftOptionAppliedTaxes(ComputedProductLineItem giftingCPLI)
    {
        return Collections.emptyList();
    }

    @Override
    public Money getShippingBucketCostsItem(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingBucketNetCostsItem(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingBucketGrossCostsItem(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIShippingSurchargesCosts(ComputedProductLineItem cpli)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIShippingSurchargesCostsNet(ComputedProductLineItem cpli)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIShippingSurchargesCostsGross(ComputedProductLineItem cpli)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Collection<ComputedTaxItem> getTotalTaxesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedTaxItem> getOrderValueTaxesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedTaxItem> getPaymentTaxesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedTaxItem> getSurchargeTaxesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedTaxItem> getBucketSurchargeTaxesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends AppliedTax> getShippingCostsGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends AppliedTax> getOrderRebatesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedTaxItem> getPLISurchargeTaxesGroupedByTaxRate(ComputedProductLineItem computedPli)
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate(ComputedProductLineItem computedPli)
    {
        return Collections.emptyList();
    }

    @Override
    public Money getPLIShippingCosts(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Collection<ComputedMoneyItem> getPLIShippingTaxCosts()
    {
        return Collections.emptyList();
    }

    @Override
    public Money getShippingBucketDiscountTotal(ComputedShippingBucketItem _bucketItem, String prefix)
    {
        // Neither the bucket item nor the prefix is read, so a null argument of either kind still
        // returns Money.NOT_AVAILABLE.
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingBucketDiscountNetTotal(ComputedShippingBucketItem _bucketItem, String prefix)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingBucketDiscountGrossTotal(ComputedShippingBucketItem _bucketItem, String prefix)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLIShippingCostsWithoutSurcharges(String uuid)
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Map<Double, Money> getWarrantySalesTaxCostItems(ComputedProductLineItem cpli)
    {
        // Collections.emptyMap() is immutable, so a caller that puts into this or the other empty
        // maps gets UnsupportedOperationException.
        return Collections.emptyMap();
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLISurchargeItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeGrossItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeNetItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyList();
    }

    @Override
    public ComputedMoneyItem getPLISurchargeNetCostItem(ComputedShippingExtraChargeItem cse)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostItem(ComputedShippingExtraChargeItem cse)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getPLISurchargeNetCostGrouped(ComputedMoneyItem cmi)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostGrouped(ComputedMoneyItem cmi)
    {
        return null;
    }

    @Override
    public ComputedMoneyItem getPLISurchargeCostItem(ComputedShippingExtraChargeItem cse)
    {
        return null;
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLISurchargeCostTotalsByRuleDescription()
    {
        return Collections.emptyMap();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLIImportSurchargeCostTotalsByRuleDescription()
    {
        return Collections.emptyMap();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeCostTotalsByRuleDescription()
    {
        return Collections.emptyMap();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeNetCostTotalsByRuleDescription()
    {
        return Collections.emptyMap();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeGrossCostTotalsByRuleDescription()
    {
        return Collections.emptyMap();
    }

    @Override
    public Collection<ComputedTaxItem> getPLISurchargeTaxCostItems(ComputedShippingExtraChargeItem cse)
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ComputedTaxItem> getShippingBucketSurchargeTaxCostItems(ComputedShippingExtraChargeItem cse)
    {
        return Collections.emptyList();
    }

    @Override
    public Map<Double, Money> getProductConfigurationSalesTaxCostItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyMap();
    }

    @Override
    public Map<Double, Money> getWarrantyShippingTaxCostItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyMap();
    }

    @Override
    public Map<Double, Money> getGiftOptionShippingTaxCostItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyMap();
    }

    @Override
    public Map<Double, Money> getProductConfigurationShippingTaxCostItems(ComputedProductLineItem cpli)
    {
        return Collections.emptyMap();
    }

    @Override
    public Collection<ComputedProductLineItem> getAbsentLineItems()
    {
        return Collections.emptyList();
    }

    public LineItemCtnr getLineItemCtnr()
    {
        // This returns the container passed at construction, or the container of the view that was
        // copied. It is the same object, so changes made through it affect every view that wraps
        // it.
        return _wrapped;
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderShippingItems()
    {
        return Collections.emptyList();
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<? extends AppliedTax> getOrderShippingRebatesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<ComputedTaxItem> getWarrantyTaxesGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    /**
     * GetGiftOptionTaxableAmountsGroupedByTaxRate returns empty list.
     *
     * @return empty list
     */
    @Override
    public Collection<ComputedTaxItem> getGiftOptionTaxableAmountsGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<ComputedTaxItem> getPaymentTaxableAmountsGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<ComputedTaxItem> getBucketSurchargeTaxableAmountGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<ComputedTaxItem> getSurchargeTaxableAmountsGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<ComputedTaxItem> getTotalTaxableAmountsGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<ComputedTaxItem> getShippingTaxableAmountsGroupedByTaxRate()
    {
        return Collections.emptyList();
    }

    /**
     * This method returns an empty list.
     * @return List as Collections.emptyList().
     */
    @Override
    public Collection<ComputedTaxItem> getOrderValueTaxableAmountsGroupedByTaxRate()
    {
        return Collections.emptyList();
    }
}
