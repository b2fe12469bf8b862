package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.calculation.ComputedPaymentInstrumentItem;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedTaxItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedTaxItemImpl;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.rebate.Rebate;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.CellSelector.GroupSet;
import com.cyrinor.component.spreadsheet.capi.CellSelector.SubGroup;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class CalculationResultViewHelper
{
    private static final String NOT_DEFINED = "n.d.";

    /**
     * @param delegate
     * @param groups
     * @return groups and TaxTotals with combining of the same tax rates values into one collection
     */
    public Collection<ComputedTaxItem> getTaxesTotalsGroupedByTaxRate(LineItemCtnrCalculationResultView delegate,
        CellSelector.Group<ComputedMoneyItem>... groups)
    {
        Map<BigDecimal, Money> result = new TreeMap<BigDecimal, Money>();
        for (CellSelector.Group<ComputedMoneyItem> group : groups)
        {
            Collection<ComputedMoneyItem> items = delegate.getComputedItems(group);
            for (ComputedMoneyItem item : items)
            {
                String rate = item.getID();
                BigDecimal rateBD = new BigDecimal(rate).multiply(new BigDecimal(100));
                Money value = result.get(rateBD);
                if (value == null || !value.isAvailable())
                {
                    result.put(rateBD, item.getMoney());
                }
                else
                {
                    result.put(rateBD, MoneyHelper.add(value, item.getMoney()));
                }
            }
        }
        return convertToTaxCollection(result);
    }

    /**
     * @param taxGroup1
     * @param taxGroup2
     * @return group and TaxTotals with combining of the same tax rates values into one collection,
     *         values are merged
     */
    public Collection<ComputedTaxItem> mergeGroupedTaxesByTaxRate(Collection<ComputedTaxItem> taxGroup1,
                    Collection<ComputedTaxItem> taxGroup2)
    {
        if (taxGroup1 == null)
        {
            throw new IllegalArgumentException("The parameter 'taxGroup1' must not be null");
        }
        if ((taxGroup2 == null) || (taxGroup2.isEmpty()))
        {
            return taxGroup1;
        }
        Map<BigDecimal, Money> taxesMap1 = convertToTaxMap(taxGroup1);
        Map<BigDecimal, Money> taxesMap2 = convertToTaxMap(taxGroup2);

        for (Entry<BigDecimal, Money> item : taxesMap2.entrySet())
        {
            Money value = taxesMap1.get(item.getKey());
            if (value == null || !value.isAvailable())
            {
                taxesMap1.put(item.getKey(), item.getValue());
            }
            else
            {
                taxesMap1.put(item.getKey(), MoneyHelper.add(value, item.getValue()));
            }
        }
        return convertToTaxCollection(taxesMap1);
    }

    /**
     * Converts a collection of ComputedTaxItem to a Map with the key is the tax rate value and the
     * value is the Money instance.
     * 
     * @deprecated use convertToTaxMap(Collection<ComputedTaxItem> taxItems) instead.
     * @param taxItems
     * @return a Map
     */
    @Deprecated
    public Map<Double, Money> convertToMap(Collection<ComputedTaxItem> taxItems)
    {
        Map<Double, Money> result = new TreeMap<Double, Money>();
        for (ComputedTaxItem cti : taxItems)
        {
            result.put(cti.getPercentage().doubleValue(), cti.getMoney());
        }
        return result;
    }

    /**
     * Converts a collection of ComputedTaxItem to a Map with the key is the tax rate value and the
     * value is the Money instance.
     * 
     * @param taxItems
     *        a collection of ComputedTaxItems
     * @return a Map with the tax rate as key and the amount as value
     */
    public Map<BigDecimal, Money> convertToTaxMap(Collection<ComputedTaxItem> taxItems)
    {
        Map<BigDecimal, Money> result = new TreeMap<BigDecimal, Money>();
        for (ComputedTaxItem cti : taxItems)
        {
            BigDecimal rate = cti.getPercentage();
            Money value = result.get(rate);
            if (value == null || !value.isAvailable())
            {
                result.put(rate, cti.getMoney());
            }
            else
            {
                result.put(rate, MoneyHelper.add(value, cti.getMoney()));
            }
        }
        return result;
    }

    /**
     * Converts a map of with the key is the tax rate value and the value is the Money instance to a
     * collection
     * of ComputedTaxItem.
     * 
     * @deprecated use convertToTaxCollection(Map<BigDecimal, Money> taxItems) instead.
     * @param taxItems
     * @return the map
     */
    @Deprecated
    public Collection<ComputedTaxItem> convertToCollection(Map<Double, Money> taxItems)
    {
        Collection<ComputedTaxItem> result = new ArrayList<ComputedTaxItem>();
        for (Entry<Double, Money> entry : taxItems.entrySet())
        {
            ComputedTaxItemImpl cti = new ComputedTaxItemImpl(NOT_DEFINED, NOT_DEFINED);
            cti.setPercentage(BigDecimal.valueOf(entry.getKey()));
            cti.setMoney(entry.getValue());
            result.add(cti);
        }
        return result;
    }

    /**
     * Converts a map of with the key is the tax rate value and the value is the Money instance to a
     * collection
     * of ComputedTaxItem.
     * 
     * @param taxItems
     *        a Map with the tax rate as key and the amount as value
     * @return a collection of ComputedTaxItems
     */
    public Collection<ComputedTaxItem> convertToTaxCollection(Map<BigDecimal, Money> taxItems)
    {
        Collection<ComputedTaxItem> result = new ArrayList<ComputedTaxItem>();
        for (Entry<BigDecimal, Money> entry : taxItems.entrySet())
        {
            ComputedTaxItemImpl cti = new ComputedTaxItemImpl(NOT_DEFINED, NOT_DEFINED);
            cti.setPercentage(entry.getKey());
            cti.setMoney(entry.getValue());
            result.add(cti);
        }
        return result;
    }

    /**
     * @param cpiis
     * @param pii
     * @return the ID of the ComputedPaymentInstrumentItem a given PaymentInstrumentInfo.
     */
    public String getPaymentInstrumentInfoIDFromComputedItems(Collection<ComputedPaymentInstrumentItem> cpiis,
                    PaymentInstrumentInfo pii)
    {
        for (ComputedPaymentInstrumentItem item : cpiis)
        {
            if (pii != null && pii.equals(item.getPaymentInstrumentInfo()))
            {
                return item.getID();
            }
        }
        return null;
    }

    /**
     * @param uuid
     *        cPLI id
     * @param selector
     * @param delegate
     * @return a ComputedProductLineItem for a given UUID (cpli with the same lineItem Id)
     */
    public ComputedProductLineItem getCPLI(String uuid,
                    CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> selector,
                    LineItemCtnrCalculationResultView delegate)
    {
        Collection<ComputedProductLineItem> items = delegate.getComputedItems(selector);
        for (ComputedProductLineItem item : items)
        {
            if (item.getProductLineItemUUID().equals(uuid))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * @param rates
     * @param id
     * @param delegate
     * @return the rate for a given ID in a collection of ComputedPercentageItem
     */
    public BigDecimal getBasedRateForID(Group<ComputedPercentageItem> rates, String id,
                    LineItemCtnrCalculationResultView delegate)
    {
        if (id == null)
        {
            return null;
        }
        ComputedPercentageItem computedItem = delegate.getComputedItem(rates, id);
        if (computedItem == null)
        {
            return null;
        }
        return computedItem.getPercentage();
    }

    /**
     * @param prices
     * @param id
     * @param delegate
     * @return the amount for a given ID in a collection of ComputedMoneyItem
     */
    public Money getBasedAmountForID(Group<ComputedMoneyItem> prices, String id,
                    LineItemCtnrCalculationResultView delegate)
    {
        if (id == null)
        {
            return Money.NOT_AVAILABLE;
        }
        ComputedMoneyItem item = delegate.getComputedItem(prices, id);
        return getAmount(item);
    }

    /**
     * @param cmi
     * @return the amount of a given ComputedMoneyItem
     */
    public Money getAmount(ComputedMoneyItem cmi)
    {
        return (cmi != null) && (cmi.getMoney() != null) ? cmi.getMoney() : Money.NOT_AVAILABLE;
    }

    /**
     * @param items
     * @return the total amount of a given ComputedMoneyItem-collection
     */
    public Money getAmount(Collection<ComputedMoneyItem> items)
    {
        Money total = Money.NOT_AVAILABLE;
        for (ComputedMoneyItem cmi : items)
        {
            Money amount = getAmount(cmi);
            if (amount.isAvailable())
            {
                if (Money.NOT_AVAILABLE.equals(total))
                {
                    total = amount;
                }
                else
                {
                    total = MoneyHelper.add(amount, total);
                }
            }
        }
        return total;
    }

    /**
     * @param id
     * @param discountsOnShipping
     * @param discountsOnItem
     * @param delegate
     * @param cpli
     * @return the sum amount of all discounts applied to an item or it's shipping.
     */
    public Money getAppliedDiscountAmountOnItem(String id, GroupSet<ComputedMoneyItem> discountsOnItem,
                    GroupSet<ComputedMoneyItem> discountsOnShipping, LineItemCtnrCalculationResultView delegate,
                    ComputedProductLineItem cpli)
    {
        if (cpli == null)
        {
            return Money.NOT_AVAILABLE;
        }
        Money amount = null;
        amount = updateAmount(id, cpli, amount, discountsOnItem, delegate);
        if (amount != null)
        {
            return amount;
        }
        amount = updateAmount(id, cpli, amount, discountsOnShipping, delegate);
        if (amount != null)
        {
            return amount;
        }
        return Money.NOT_AVAILABLE;
    }

    /**
     * Returns the discounts that have been applied on given cartLineItem.
     * 
     * @param delegate
     * @param cartLineItemID
     */
    public Collection<ComputedDiscountItem> getAppliedDiscountItems(LineItemCtnrCalculationResultView delegate,
                    String cartLineItemID)
    {
        ComputedProductLineItem pli = delegate.getPLI(cartLineItemID);
        Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<ComputedDiscountItem>();
        for (ComputedDiscountItem cdi : delegate.getAppliedDiscountItems())
        {
            Rebate discountRebate = cdi.getDiscountRebate();
            if (null != discountRebate && null != discountRebate.getPromotion()
                            && cdi.getDependsOn().contains(pli))
            {
                itemDiscounts.add(cdi);
            }
        }
        return itemDiscounts;
    }

    private Money updateAmount(String id, ComputedProductLineItem cpli, Money amount,
                    GroupSet<ComputedMoneyItem> selector, LineItemCtnrCalculationResultView delegate)
    {
        Collection<ComputedMoneyItem> discountsOnItem = delegate.getComputedItems(selector, cpli.getID());
        for (ComputedMoneyItem cmi : discountsOnItem)
        {
            if (cmi.getGroup().contains(id))
            {
                Money discount = cmi.getMoney();
                if (amount == null)
                {
                    amount = discount;
                }
                else
                {
                    amount = MoneyHelper.add(amount, discount);
                }
            }
        }
        return amount;
    }

    /**
     * @param ci
     * @param gs
     * @param delegate
     * @return items with same IDs in CellSelector.GroupSet
     */
    public <T extends ComputedItem> Collection<T> getItemsWithSameID(ComputedItem ci, GroupSet<T> gs,
                    LineItemCtnrCalculationResultView delegate)
    {
        Collection<T> items = delegate.getComputedItems(gs);
        Collection<T> result = new HashSet<T>();
        if (items == null || items.isEmpty())
        {
            return Collections.emptyList();
        }
        for (T item : items)
        {
            if (item.getID().equals(ci.getID()))
            {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * @param chargeItems
     * @param moneyItems
     * @return map between surcharge cost items and their totals
     */
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getSurchargeCostTotalsByRuleDescription(
                    Collection<ComputedShippingExtraChargeItem> chargeItems,
                    Collection<ComputedMoneyItem> moneyItems)
    {
        Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> result = new HashMap<ComputedShippingExtraChargeItem, ComputedMoneyItem>();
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

    /**
     * @param firstList
     * @param secondList
     * @return all line items from first collection that absent in the second list
     */
    public Collection<ComputedProductLineItem> getAbsentLineItems(
                    Collection<ComputedProductLineItem> firstList, Collection<ComputedProductLineItem> secondList)
    {

        Collection<ComputedProductLineItem> absentCPLIs = new ArrayList<ComputedProductLineItem>();
        if ((null != secondList) && !firstList.isEmpty())
        {
            if (secondList.isEmpty())
            {
                absentCPLIs.addAll(firstList);
            }
            else
            {
                Map<ProductLineItem, ComputedProductLineItem> mapSecondList = new HashMap<ProductLineItem, ComputedProductLineItem>();
                for (ComputedProductLineItem item : secondList)
                {
                    if (item.getProductLineItem() != null)
                    {
                        mapSecondList.put(item.getProductLineItem(), item);
                    }
                }
                for (ComputedProductLineItem item : firstList)
                {
                    if (!mapSecondList.containsKey(item.getProductLineItem()))
                    {
                        absentCPLIs.add(item);
                    }
                }
            }
        }
        return absentCPLIs;
    }

    /**
     * @param id
     * @param startAmount
     * @param computedItems
     * @return the amount of all promotion discounts that depends on this id
     */
    public Money sumPromotionDiscounts(String id, Money startAmount,
                    Collection<ComputedMoneyItem> computedItems)
    {
        for (ComputedMoneyItem computedMoneyItem : computedItems)
        {
            if (computedMoneyItem.getGroup().contains(id))
            {
                if (!startAmount.isAvailable())
                {
                    startAmount = computedMoneyItem.getMoney();
                }
                else
                {
                    startAmount = MoneyHelper.add(startAmount, computedMoneyItem.getMoney());
                }
            }
        }
        return startAmount;
    }

    /**
     * Returns the sum of all gift options prices of the gift-line item product.
     * 
     * @param cpliParent
     * @param rootPLIs
     * @param selector
     * @param delegate
     * @return the total of the gift option prices
     */
    public Money getGiftOptionTotal(ComputedProductLineItem cpliParent,
                    CellSelector.Group<ComputedProductLineItem> rootPLIs,
                    SubGroup<ComputedProductLineItem, ComputedMoneyItem> selector,
                    LineItemCtnrCalculationResultView delegate)
    {
        if (cpliParent == null)
            return null;
        ComputedProductLineItem rootPLI = delegate.getComputedItem(rootPLIs, cpliParent.getID());
        if (rootPLI == null)
        {
            return Money.NOT_AVAILABLE;
        }
        Collection<ComputedMoneyItem> moneyItems = delegate.getComputedItems(selector.getGroup(rootPLI));
        Money amount = Money.NOT_AVAILABLE;
        for (ComputedMoneyItem cmi : moneyItems)
        {
            if (!amount.isAvailable())
            {
                amount = cmi.getMoney();
            }
            else
            {
                amount = MoneyHelper.add(amount, cmi.getMoney());
            }
        }
        return amount;
    }

    /**
     * Returns the price of the given gift option line item.
     * 
     * @param cgiftOptionPLI
     * 
     * @param filteredPLI
     * @param selector
     * @param delegate
     * @return Gift option amount
     */
    public Money getGiftOptionAmount(ComputedProductLineItem cgiftOptionPLI,
                    CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> filteredPLI,
                    CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> selector,
                    LineItemCtnrCalculationResultView delegate)
    {
        if (cgiftOptionPLI == null)
        {
            return null;
        }

        CellSelector.Cell<ComputedProductLineItem> parentCell = filteredPLI.getParentCell(cgiftOptionPLI);
        ComputedMoneyItem cmi = delegate.getComputedItem(selector.getGroup(parentCell),
                        cgiftOptionPLI.getID());
        Money amount = getAmount(cmi);
        return amount;

    }

    /**
     * Initializes an AppliedTax instance for given arguments.
     * 
     * @param amount
     * @param taxRate
     */
    public Collection<AppliedTax> getAppliedTaxes(Money amount, BigDecimal taxRate)
    {
        if (amount != null && amount.isAvailable())
        {
            return Collections.singleton(new AppliedTax(amount, taxRate));
        }
        return Collections.emptyList();
    }

    /**
     * Sums the totals of all taxes in the given collection.
     * 
     * @param taxes
     *        the collection of taxes
     * @return Money instance representing the sum of the totals of the taxes
     */
    public Money getSumTotalTaxes(Collection<ComputedTaxItem> taxes)
    {
        MoneyCalculator calc = MoneyCalculator.createLowPrecisionCalculator();
        Money total = null;
        for (ComputedTaxItem tax : taxes)
        {
            if (total == null)
            {
                total = tax.getMoney();
            }
            else
            {
                try
                {
                    total = calc.add(tax.getMoney(), total);
                }
                catch (CurrencyException e)
                {
                    throw new RuntimeException("Taxes must have the same currency to accumulate!", e);
                }
            }
        }
        return total == null ? Money.NOT_AVAILABLE : total;
    }

}
