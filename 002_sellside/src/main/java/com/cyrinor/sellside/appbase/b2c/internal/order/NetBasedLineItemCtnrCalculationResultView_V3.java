/*
 * Exposes the results of a net-based basket calculation as Money amounts and computed-item
 * collections. Each figure is read from the wrapped delegate view through a group selector
 * declared on NetBasedCalculation_V3, and the inherited helper turns the found item into an
 * amount. Accessors without Net or Gross in their name mostly forward to the net variant, and
 * isNet reports true. Some methods derive values instead: they follow dependency links between
 * discounts, shipping buckets and product line items, or sum amounts by starting at
 * Money.NOT_AVAILABLE, taking the first available amount and adding later ones. Child items such
 * as warranties, configurations and gift options are reached by finding the root line item by UUID
 * and asking a sub-group selector for the group below it.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.calculation.ComputedPaymentInstrumentItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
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
import com.cyrinor.sellside.appbase.b2c.capi.calculation.LineItemCtnrCalculationResultViewProxy;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3;
import static com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3.CONFIGURATION;
import static com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3.GIFTING;
import static com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3.PAYMENT;
import static com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3.PROMOTION;
import static com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3.SHIPPING;
import static com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3.TOTAL;
import static com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3.WARRANTY;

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
 * CalculationResultView for NetBasedCalculation.
 *
 * @category B2C Application Base
*/
public class NetBasedLineItemCtnrCalculationResultView_V3 extends LineItemCtnrCalculationResultViewProxy<BasketBO>
{
	/**
	 * Repository to collect interested objects to be invalidated
	 */
	protected BusinessObjectInvalidationHandler _invalidationHandler = new BusinessObjectInvalidationHandler();

	/**
	 * Placeholder passed as both constructor arguments of each ComputedTaxItemImpl built in this
	 * class; those tax items get their money and percentage set afterwards.
	 */
	private static final String NOT_DEFINED = "n.d.";


	/**
	 * The given view goes to the superclass; the lookups below all run through the inherited
	 * _delegate, mostly together with the inherited helper.
	 */
	public NetBasedLineItemCtnrCalculationResultView_V3(BaseCalculationResultView delegate)
	{
		super(delegate);
	}


	@Override
	public Collection<ComputedProductLineItem> getComputedProductLineItems()
	{
		// Filtered line items are the group that getPLI searches and that shipping buckets list as
		// dependencies, so they are the basis for most per-item lookups here.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PLI.FILTERED_PLIS);
	}


	@Override
	public Money getPLISingleBasePrice(String id)
	{
		// In this net calculation the plain single base price is the net one, so the call forwards
		// without a lookup of its own.
		return getPLISingleBaseNetPrice(id);
	}


	@Override
	public Money getPLISingleBaseNetPrice(String id)
	{
		// The id is the computed line item ID, not the product line item UUID; the item found in
		// the single base price group is handed to the helper to get its Money.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SINGLE_BASE_PRICES,
										id));
	}


	@Override
	public Money getPLISingleBaseGrossPrice(String id)
	{
		// Gross single base prices are read from their own computed group rather than derived here
		// by adding tax to the net price.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SINGLE_BASE_GROSS_PRICES,
										id));
	}


	@Override
	public Money getPLIDiscountedSingleBasePrice(String id)
	{
		// Forwards to the net variant, as the plain accessors in this view do.
		return getPLIDiscountedSingleBaseNetPrice(id);
	}


	@Override
	public Money getPLIDiscountedSingleBaseNetPrice(String id)
	{
		// Discounted single base net price for the computed line item ID, read from the PLI
		// discounted single base price group.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_PRICES,
										id));
	}


	@Override
	public Money getPLIDiscountedSingleBaseGrossPrice(String id)
	{
		// Gross counterpart read from its own group; no conversion from the net value happens in
		// this class.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_GROSS_PRICES,
										id));
	}


	@Override
	public Money getPLIDiscountedSingleBasePriceRemainder(String id)
	{
		// Plain remainder accessor resolves to the net remainder.
		return getPLIDiscountedSingleBaseNetPriceRemainder(id);
	}


	@Override
	public Money getPLIDiscountedSingleBaseNetPriceRemainder(String id)
	{
		// Unlike the gross remainder, the net remainder comes from the promotion group set rather
		// than the PLI group set.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER,
										id));
	}


	@Override
	public Money getPLIDiscountedSingleBaseGrossPriceRemainder(String id)
	{
		// Gross remainder for the computed line item ID, taken from the PLI gross remainder group.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_REMAINDER_GROSS,
										id));
	}


	@Override
	public Money getPLIDiscountedPrice(String id)
	{
		// Reads the same NET_PRICES group as getPLINetPricesWithDiscounts; getLineItemNetPrice and
		// getLineItemGrossPrice both build on this value.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.NET_PRICES, id));
	}


	@Override
	public Collection<ComputedMoneyItem> getPLIDiscountsOnItemItems()
	{
		// Returns the whole applied discount amount group; getAppliedDiscountNetAmount reads
		// single entries of this same group by discount ID.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNT_AMOUNTS);
	}


	@Override
	public Collection<ComputedMoneyItem> getPLISubTotalItems()
	{
		// All line item subtotal items, as stored by the calculation.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PLI.SUBTOTALS);
	}


	@Override
	public Collection<ComputedPercentageItem> getPLITaxRateItems()
	{
		// Per-item tax rates; getTaxRate and the surcharge tax methods look up single entries of
		// this group by line item ID.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PLI.TAX_RATES);
	}
	

	@Override
	public Money getPLITaxPriceItem(String id)
	{
		// Tax amount of one computed line item; getLineItemGrossPrice adds it to the discounted
		// net price.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.TAX_PRICES, id));
	}
	

	@Override
	public Collection<ComputedPercentageItem> getPLITaxIncludedRateItems()
	{
		// The view reports isNet true and supplies no tax-included rate items; callers get an
		// immutable empty list.
		return Collections.emptyList();
	}
	

	@Override
	public Collection<ComputedMoneyItem> getPLITaxPriceItems()
	{
		// Whole group of per-item tax amounts, the collection form of getPLITaxPriceItem.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PLI.TAX_PRICES);
	}

	@Override
	public Money getPLISubTotalsDiscount()
	{
		// Order-wide subtotal discount; the net and gross subtotal discount accessors use its
		// availability as their gate.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT));
	}


	@Override
	public Money getPLISubTotalsNetDiscount()
	{
		// When the subtotal discount exists and is available, the same SUBTOTALS_DISCOUNT item is
		// read again, so the result equals getPLISubTotalsDiscount; otherwise NOT_AVAILABLE is
		// returned.
		Money baseDiscount = getPLISubTotalsDiscount();

		// get amount from selected base price
		if (baseDiscount != null && baseDiscount.isAvailable())
		{
			return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT));
		}

		// return not available
		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getPLISubTotalsGrossDiscount()
	{
		// The net subtotal discount gates the gross lookup: if it is null or unavailable, the
		// gross group is not consulted at all and NOT_AVAILABLE is returned.
		Money baseDiscount = getPLISubTotalsDiscount();

		// get amount from selected base price
		if (baseDiscount != null && baseDiscount.isAvailable())
		{
			// Gross subtotal discount comes from its own group once the net discount is known to
			// exist.
			return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SUBTOTALS_DISCOUNT_GROSS));
		}

		// return not available
		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getPLISubTotalsTax()
	{
		// Subtotal tax over all line items, read as one item.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SUBTOTALS_TAX));
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnItemItems()
	{
		// Applied discounts that target line items directly.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONITEM);
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderValueItems()
	{
		// Applied discounts that target the order value.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONORDERVALUE);
	}

	
	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingItems()
	{
		// Every applied shipping discount; getAppliedDiscountsOnOrderShippingItems,
		// getAppliedDiscountsOnShippingBucket and getAppliedDiscountOnShippingItems all filter
		// this collection.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONSHIPPING);
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderShippingItems()
	{
		// Order-level shipping discounts are found by elimination: a shipping discount is kept
		// only if its dependency list contains no shipping bucket and no filtered line item.
		Collection<ComputedDiscountItem> cdosis = getAppliedDiscountsOnShippingItems();
		// Fresh mutable list that receives the kept discounts in the order of the applied shipping
		// discounts.
		Collection<ComputedDiscountItem> cdoosis = new ArrayList<ComputedDiscountItem>();

		// we need to check all discounts except "bucket shipping discount" and "item shipping discount"
		// which depend on PLI or SHIPPING BUCKET
		Collection<ComputedShippingBucketItem> csbis = getShippingBucketItems();
		// Both candidate lists are fetched once, before the loop, and reused for every discount.
		Collection<ComputedProductLineItem> cplis = getComputedProductLineItems();
		boolean dependsOnShippingBucketOrItem = false;

		//check all applied-discounts on shipping
		for (ComputedDiscountItem cdi : cdosis)
		{
			// Reset for each discount so a match found for one discount does not exclude the next.
			dependsOnShippingBucketOrItem = false;
			// check on shipping bucket
			for (ComputedShippingBucketItem csbi : csbis)
			{
				// Buckets are checked first; a hit ends the bucket loop and skips the line item
				// loop below.
				if (cdi.getDependsOn().contains(csbi))
				{
					dependsOnShippingBucketOrItem = true;
					break;
				}
			}

			// if not found - it is maybe on products?
			if (!dependsOnShippingBucketOrItem)
			{
				// Reached only when no bucket matched; a dependency on any filtered line item also
				// excludes the discount.
				for (ComputedProductLineItem cpli : cplis)
				{
					if (cdi.getDependsOn().contains(cpli))
					{
						dependsOnShippingBucketOrItem = true;
						break;
					}
				}
			}

			// add to output if all checks passed
			if (!dependsOnShippingBucketOrItem)
			{
				// Example: a discount depending on neither a bucket nor a line item is added,
				// while one depending on bucket B1 or on line item L2 is skipped.
				cdoosis.add(cdi);
			}
		}

		return cdoosis;
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountItems()
	{
		// All applied discounts of every kind in one collection.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS);
	}


	@Override
	public Money getAppliedDiscountAmount(String id)
	{
		// Plain discount amount resolves to the net amount.
		return getAppliedDiscountNetAmount(id);
	}


	@Override
	public Money getAppliedDiscountNetAmount(String id)
	{

		// The id is the applied discount's computed ID; its net amount is read directly from the
		// applied discount amount group.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNT_AMOUNTS,
										id));

	}


	@Override
	public Money getAppliedDiscountGrossAmount(String id)
	{
		// The gross amount is searched in three sources in turn: gross shipping discounts per line
		// item, gross order-value discounts per line item, then gross line item discount sums. The
		// first source that yields an available amount decides the result.
		Money amount = Money.NOT_AVAILABLE;

		// initialize with ONSHIPPING sums
		amount = helper.sumPromotionDiscounts(id, amount, _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.PLI_PRICES_DISCOUNT_GROSS));
		// Returning as soon as an amount is available keeps the later sources from being
		// consulted.
		if (amount.isAvailable())
		{
			return amount;
		}

		// check ONORDER sums
		amount = helper.sumPromotionDiscounts(id, amount, _delegate.getComputedItems(PROMOTION.PLI_GROSS_DISCOUNTS_ONORDERVALUE));
		// Second stop: order-value gross discounts, tried only because no gross shipping discount
		// was available.
		if (amount.isAvailable())
		{
			return amount;
		}

		// check PLI Discounts
		amount = helper.sumPromotionDiscounts(id, amount, _delegate.getComputedItems(NetBasedCalculation_V3.PLI.DISCOUNT_GROSS_SUMS));

		// Can still be NOT_AVAILABLE when none of the three sources holds an amount for this
		// discount ID.
		return amount;
	}


	@Override
	public Money getAppliedDiscountAmountOnItem(ProductLineItem pli, String id)
	{
		// Forwards to the net per-item variant with the same line item and discount ID.
		return getAppliedDiscountNetAmountOnItem(pli, id);
	}


	@Override
	public Money getAppliedDiscountNetAmountOnItem(ProductLineItem pli, String id)
	{
		// The line item is turned into its computed filtered item by UUID; the helper then
		// combines the on-item and on-shipping promotion discount groups for that item and the
		// discount ID.
		return helper.getAppliedDiscountAmountOnItem(id,
			NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONITEM,
			NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTS_ONSHIPPING, _delegate, getPLI(pli.getUUID()));
	}


	@Override
	public Money getAppliedDiscountGrossAmountOnItem(ProductLineItem pli, String id)
	{
		// Gross variant of the lookup above, using the PLI gross discount sums and the gross
		// shipping discount groups instead of the promotion groups.
		return helper.getAppliedDiscountAmountOnItem(id,
			NetBasedCalculation_V3.PLI.DISCOUNT_GROSS_SUMS,
			NetBasedCalculation_V3.SHIPPING.PLI_PRICES_DISCOUNT_GROSS, _delegate, getPLI(pli.getUUID()));
	}


	@Override
	public Money getAppliedDiscountAmountOnItem(String id)
	{
		// String-ID overload forwarding to the net version.
		return getAppliedDiscountNetAmountOnItem(id);
	}


	@Override
	public Money getAppliedDiscountNetAmountOnItem(String id)
	{
		// The id here is a computed line item ID; the value is that item's total discount sum, not
		// one discount.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.DISCOUNT_SUMS,
										id));
	}


	@Override
	public Money getAppliedDiscountGrossAmountOnItem(String id)
	{
		// Adds every available gross discount sum stored under this computed line item ID;
		// unavailable entries are skipped and NOT_AVAILABLE comes back when none is available.
		Money amount = Money.NOT_AVAILABLE;
		Collection<ComputedMoneyItem> computedItems = _delegate.getComputedItems(
			NetBasedCalculation_V3.PLI.DISCOUNT_GROSS_SUMS, id);
		for (ComputedMoneyItem computedMoneyItem : computedItems)
		{
			// Entries whose money is unavailable are passed over, so they neither start nor change
			// the total.
			if (computedMoneyItem.getMoney().isAvailable())
			{
				// The first available entry starts the total in its own currency; later entries
				// add only their BigDecimal value while the first currency is kept. Example: 2.50
				// and 1.25 give 3.75.
				if (!amount.isAvailable())
				{
					amount = new Money(computedMoneyItem.getMoney().getCurrencyMnemonic(),
						computedMoneyItem.getMoney().getValue());
				}
				else
				{
					amount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(
						computedMoneyItem.getMoney().getValue()));
				}
			}
		}
		// NOT_AVAILABLE when the group held no available entry for this ID.
		return amount;
	}


	/**
	 * Gets the applied discount total amount for an order. This method expects the ID of a computed product line item.
	 *
	 * @param id the id
	 * @return the applied discount amount on order
	 */
	private Money getAppliedDiscountNetAmountOnOrder(String id)
	{
		// Order-level net discount sum for one computed line item ID; the public overload taking a
		// ProductLineItem resolves the ID first.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.DISCOUNT_SUMS_ONORDER, id));
	}


	/**
	 * Gets the applied discount total amount on gross price for an order. This method expects the ID of a computed product line item.
	 *
	 * @param id the id
	 * @return the applied discount gross amount on order
	 */
	private Money getAppliedDiscountGrossAmountOnOrder(String id)
	{
		// Gross counterpart, read from the order gross discount sum group by computed line item
		// ID.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.DISCOUNT_GROSS_SUMS_ONORDER, id));
	}


	@Override
	public Money getAppliedDiscountAmountOnItem(ProductLineItem pli)
	{
		// A line item that is not among the filtered items has no computed item and yields
		// NOT_AVAILABLE instead of a lookup.
		ComputedProductLineItem cpli = getPLI(pli.getUUID());
		if (cpli != null)
			return getAppliedDiscountAmountOnItem(cpli.getID());
		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getAppliedDiscountNetAmountOnItem(ProductLineItem pli)
	{
		// Resolves the computed item by UUID; a null result skips straight to NOT_AVAILABLE.
		ComputedProductLineItem cpli = getPLI(pli.getUUID());

		if (cpli != null)
		{
			// The plain amount forwards to the net one, so both this gate and the value below read
			// the same discount sum.
			Money baseDiscount = getAppliedDiscountAmountOnItem(cpli.getID());

			// get amount from selected base price
			if (baseDiscount != null && baseDiscount.isAvailable())
			{
				// Read again only after the gate has seen an available amount, so the result is
				// always an available amount or NOT_AVAILABLE.
				Money amount = getAppliedDiscountNetAmountOnItem(cpli.getID());
				return amount;
			}
		}
		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getAppliedDiscountGrossAmountOnItem(ProductLineItem pli)
	{
		ComputedProductLineItem cpli = getPLI(pli.getUUID());

		if (cpli != null)
		{
			// The net discount gates the gross lookup: an item with a gross entry but no available
			// net discount reports NOT_AVAILABLE.
			Money baseDiscount = getAppliedDiscountAmountOnItem(cpli.getID());

			// get amount from selected base price
			if (baseDiscount != null && baseDiscount.isAvailable())
			{
				// Gross sum over all gross discount entries of the item, as added up in the String
				// overload.
				Money amount = getAppliedDiscountGrossAmountOnItem(cpli.getID());
				return amount;
			}
		}

		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getAppliedDiscountAmountOnOrder(ProductLineItem pli)
	{
		// Plain order discount per line item resolves to the net version.
		return getAppliedDiscountNetAmountOnOrder(pli);
	}


	@Override
	public Money getAppliedDiscountNetAmountOnOrder(ProductLineItem pli)
	{
		// Turns the line item into its filtered computed item; without one the result is
		// NOT_AVAILABLE.
		ComputedProductLineItem cpli = getPLI(pli.getUUID());
		if (cpli != null)
		{
			return getAppliedDiscountNetAmountOnOrder(cpli.getID());
		}
		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getAppliedDiscountGrossAmountOnOrder(ProductLineItem pli)
	{
		// Same resolution as the net variant, then reads the order gross discount sum by computed
		// ID.
		ComputedProductLineItem cpli = getPLI(pli.getUUID());
		if (cpli != null)
		{
			return getAppliedDiscountGrossAmountOnOrder(cpli.getID());
		}
		return Money.NOT_AVAILABLE;
	}


	@Override
	public Collection<ComputedMoneyItem> getPLISingleDiscountOnItemItems()
	{
		// this calculation does not support the computed items
		return Collections.emptyList();
	}


	@Override
	public Money getOrderValueDiscount()
	{
		// Order value discount read as one item.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.ORDER.VALUE_DISCOUNT));
	}
	
	
	@Override
	public Money getOrderValuePromotionsTotalNet()
	{
		// Reads the same VALUE_DISCOUNT item as getOrderValueDiscount, so both report the same
		// amount.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.ORDER.VALUE_DISCOUNT));
	}
	
	
	@Override
	public Money getOrderValuePromotionsTotalGross()
	{
		// Gross order value discount comes from its own item.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.ORDER.VALUE_DISCOUNT_GROSS));

	}


	@Override
	public Collection<ComputedDynamicMessageDiscountItem> getDynamicMessageDiscountItems()
	{
		// Discount items carrying dynamic messages, returned as stored.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.DYNAMIC_MESSAGE_DISCOUNTS);
	}


	@Override
	public Collection<ComputedProductLineItem> getBonusProductOnGiftItems()
	{
		// Bonus products given as visible gifts; getAppliedDiscountOnGiftItems searches this
		// collection by product line item UUID.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.BONUS_PRODUCTS_ONGIFT);
	}


	@Override
	public Collection<ComputedProductLineItem> getBonusProductOnHiddenGiftItems()
	{
		// Bonus products given as hidden gifts; used by getAppliedDiscountOnHiddenGiftItems.
		return _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.BONUS_PRODUCTS_ONHIDDENGIFT);
	}


	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems()
	{
		// Import surcharges attached to line items.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES);
	}


	@Override
	public Collection<ComputedMoneyItem> getPLIShippingSurchargeCostItems()
	{
		// Cost items of line item shipping surcharges.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS);
	}


	@Override
	public Collection<ComputedMoneyItem> getPLIImportSurchargeCostItems()
	{
		// Cost items of import surcharges; getDutiesAndSurchargesTotal sums this collection.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS);
	}


	@Override
	public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems()
	{
		// Surcharges attached to shipping buckets.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);
	}


	@Override
	public Collection<ComputedMoneyItem> getShippingBucketSurchargeCostItems()
	{
		// Cost items of bucket surcharges.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGE_COSTS);
	}


	@Override
	public Collection<ComputedMoneyItem> getShippingBucketCostsItems()
	{
		// Net cost per shipping bucket; getShippingBucketNetCostsItem scans this collection by
		// bucket ID.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.BUCKET_PRICES);
	}


	private Collection<ComputedMoneyItem> getShippingBucketGrossCostsItems()
	{
		// Gross cost per shipping bucket, scanned by getShippingBucketGrossCostsItem.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.BUCKET_GROSS_PRICES);
	}


	@Override
	public ComputedShippingBucketItem getShippingBucketItem(String ID)
	{
		// Single bucket looked up by its computed ID; getShippingBucketSurchargeTaxCostItems calls
		// this with a surcharge's ID.
		return _delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.BUCKETS, ID);
	}


	@Override
	public Collection<ComputedShippingBucketItem> getShippingBucketItems()
	{
		// All shipping buckets; getShippingBucketItem(ProductLineItem) and the order shipping
		// discount filter iterate over them.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.BUCKETS);
	}


	@Override
	public Money getPLIShippingCosts(String id)
	{
		// Shipping price of one line item, by computed line item ID.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.PLI_PRICES,
			id));

	}


	@Override
	public Collection<ComputedMoneyItem> getPLIShippingTaxCosts()
	{
		// Per-item shipping tax amounts; getShippingTaxesGroupedByTaxRate(ComputedProductLineItem)
		// reads single entries by ID.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.TAXES);
	}


	@Override
	public Collection<ComputedMoneyItem> getShippingSubTotals()
	{
		// Shipping subtotal items, as stored.
		return _delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.SUBTOTALS);
	}


	@Override
	public Money getTotalShippingTaxes()
	{
		// Order-wide shipping tax read as one item.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_TAX));
	}


	@Override
	public Money getTotalShippingTaxes(ComputedProductLineItem cpli)
	{
		// The line item's shipping tax is first expressed as tax items keyed by rate, then the
		// helper reduces them to one amount; an item without a rate entry gives an empty list.
		Collection<ComputedTaxItem> taxes = getShippingTaxesGroupedByTaxRate(cpli);

		return helper.getSumTotalTaxes(taxes);
	}


	@Override
	public Collection<ComputedMoneyItem> getTotals()
	{
		// All total items of the calculation.
		return _delegate.getComputedItems(NetBasedCalculation_V3.TOTAL.TOTALS);
	}


	@Override
	public Money getTotalShippingAmountWithoutSurcharges()
	{
		// Plain shipping total without surcharges is the net one.
		return getTotalShippingAmountWithoutSurchargesNet();
	}


	@Override
	public Money getTotalShippingAmountWithoutSurchargesNet()
	{
		// Net shipping total; getNetShippingSubTotal reads the same item.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_NET));
	}


	@Override
	public Money getTotalShippingAmountWithoutSurchargesGross()
	{
		// Gross shipping total; getGrossShippingSubTotal reads the same item.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_GROSS));
	}


	/**
	 * Gets the shipping bucket discount total for the given shipping bucket.
	 */
	@Override
	public Money getShippingBucketDiscountTotal(ComputedShippingBucketItem csbi, String id)
	{
		Money result = Money.NOT_AVAILABLE;

		// Only dependencies from the filtered line item group are returned; the instanceof check
		// still skips entries that are not computed line items.
		for (ComputedItem ci : csbi.getDependsOn(NetBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup()))
		{
			if (ci instanceof ComputedProductLineItem)
			{
				ComputedProductLineItem cpli = (ComputedProductLineItem) ci;

				// Uses the plain per-item amount, which forwards to the net amount for this
				// discount ID.
				Money amount = getAppliedDiscountAmountOnItem(cpli.getProductLineItem(), id);

				if (amount.isAvailable())
				{
					// Unavailable amounts are ignored and the first available one seeds the total.
					// Example: items discounted 5.00 and 3.00 plus one without the discount give
					// 8.00.
					if (result.isAvailable())
						result = MoneyHelper.add(amount, result);
					else
						result = amount;
				}
			}
		}

		// NOT_AVAILABLE when no line item of the bucket carries this discount.
		return result;
	}


	/**
	 * Gets the shipping bucket discount total net for the given shipping bucket.
	 */
	@Override
	public Money getShippingBucketDiscountNetTotal(ComputedShippingBucketItem csbi, String id)
	{
		Money result = Money.NOT_AVAILABLE;

		// Same walk over the bucket's filtered line items as getShippingBucketDiscountTotal.
		for (ComputedItem ci : csbi.getDependsOn(NetBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup()))
		{
			if (ci instanceof ComputedProductLineItem)
			{
				ComputedProductLineItem cpli = (ComputedProductLineItem) ci;

				// Net per-item amount, gated by the availability of the item's total discount.
				Money amount = getAppliedDiscountNetAmountOnItem(cpli.getProductLineItem(), id);

				if (amount.isAvailable())
				{
					// Running sum follows the same rule: skip unavailable, seed with the first
					// available, then add.
					if (result.isAvailable())
						result = MoneyHelper.add(amount, result);
					else
						result = amount;
				}
			}
		}

		return result;
	}


	/**
	 * Gets the shipping bucket discount gross total for the given shipping bucket.
	 */
	@Override
	public Money getShippingBucketDiscountGrossTotal(ComputedShippingBucketItem csbi, String id)
	{
		Money result = Money.NOT_AVAILABLE;

		// Same walk over the bucket's line items, this time collecting gross per-item amounts.
		for (ComputedItem ci : csbi.getDependsOn(NetBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup()))
		{
			if (ci instanceof ComputedProductLineItem)
			{
				ComputedProductLineItem cpli = (ComputedProductLineItem) ci;

				// Gross per-item amount; it is only available when the item's net discount is
				// available.
				Money amount = getAppliedDiscountGrossAmountOnItem(cpli.getProductLineItem(), id);

				if (amount.isAvailable())
				{
					if (result.isAvailable())
						result = MoneyHelper.add(amount, result);
					else
						result = amount;
				}
			}
		}

		return result;
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingBucket(ComputedShippingBucketItem csbi)
	{
		// Keeps shipping discounts that depend on this bucket and whose rebate has a promotion;
		// discounts without a rebate or promotion are dropped.
		Collection<ComputedDiscountItem> shippingBucketDiscounts = new ArrayList<ComputedDiscountItem>();
		for (ComputedDiscountItem cdi : getAppliedDiscountsOnShippingItems())
		{
			if (cdi.getDependsOn().contains(csbi))
				if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
					shippingBucketDiscounts.add(cdi);
		}
		return shippingBucketDiscounts;
	}


	@Override
	public ComputedShippingBucketItem getShippingBucketItem(ProductLineItem pli)
	{
		// The line item is resolved to its filtered computed item before scanning; if it has none,
		// nothing equals it and null is returned.
		Collection<ComputedShippingBucketItem> csbis = getShippingBucketItems();
		ComputedProductLineItem cpli = getPLI(pli.getUUID());

		for (ComputedShippingBucketItem csbi : csbis)
		{
			// The first bucket listing the computed line item among its filtered line item
			// dependencies is returned; later buckets are not checked.
			for (ComputedItem ci : csbi.getDependsOn(NetBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup()))
				if (ci.equals(cpli))
				{
					return csbi;
				}
		}

		// null when the line item belongs to no bucket; callers such as
		// getPLISurchargeTaxesGroupedByTaxRate pass this on to further lookups.
		return null;
	}


	@Override
	public Money getTotalShippingDiscounts()
	{
		// Plain shipping discount total resolves to the net total.
		return getTotalShippingNetDiscounts();
	}


	@Override
	public Money getTotalShippingNetDiscounts()
	{
		// Net shipping discount total, read as one item.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT));
	}


	@Override
	public Money getTotalShippingGrossDiscounts()
	{
		// Gross shipping discount total from its own item.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT_GROSS));
	}


	@Override
	public Money getTotalDiscounts()
	{
		// Plain discount total resolves to the net total.
		return getTotalDiscountsNet();
	}


	@Override
	public Money getTotalDiscountsNet()
	{
		// Net total of all discounts.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_DISCOUNT));
	}


	@Override
	public Money getTotalDiscountsGross()
	{
		// Gross total of all discounts.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_DISCOUNT_GROSS));
	}


	@Override
	public Money getTotalTax()
	{
		// Total tax of the order; getTaxesDutiesAndSurchargesTotal adds duties and surcharges to
		// it.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_TAX));
	}


	@Override
	public Money getTotalGross()
	{
		// Gross order total.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_GROSS));
	}


	@Override
	public Money getTotalNet()
	{
		// Net order total.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_NET));
	}


	@Override
    public Money getSalesTaxTotal()
    {
		// Sales tax comes from the order value tax item, a different item from the TOTALS_TAX read
		// by getTotalTax.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.ORDER.VALUE_TAX));
    }


	@Override
	public Money getPLIPrices(String id)
	{
		// Plain line item price resolves to the net base price.
		return getPLINetPrices(id);
	}


	@Override
	public Money getPLINetPrices(String id)
	{
		// Net base price before discounts; getPLINetPricesWithDiscounts reads the discounted
		// price.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.NET_BASE_PRICES,
			id));
	}


	@Override
	public Money getPLIGrossPrices(String id)
	{
		// Gross base price before discounts, from its own group.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.GROSS_BASE_PRICES,
			id));
	}


	@Override
	public Money getPLINetPricesWithDiscounts(String id)
	{
		// Discounted net price; same group as getPLIDiscountedPrice.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.NET_PRICES,
			id));

	}


	@Override
	public Money getPLIGrossPricesWithDiscounts(String id)
	{

		// Discounted gross price, from its own group rather than net plus tax.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.GROSS_PRICES,
			id));
	}


	@Override
	public Money getPLISubTotal()
	{
		// Plain line item subtotal resolves to the net subtotal.
		return getPLINetSubTotal();
	}


	@Override
	public Money getPLINetSubTotal()
	{
		// Net line item subtotal before discounts.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SUBTOTALS_NET));
	}


	@Override
	public Money getPLIGrossSubTotal()
	{
		// Gross line item subtotal before discounts.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SUBTOTALS_GROSS));
	}


	@Override
	public Money getPLIDiscountedSubTotal()
	{
		// Plain discounted subtotal resolves to the net discounted subtotal.
		return getPLINetDiscountedSubTotal();
	}


	@Override
	public Money getPLIGrossDiscountedSubTotal()
	{
		// Gross line item subtotal after discounts.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SUBTOTALS_GROSS_WITH_DISCOUNT));
	}


	@Override
	public Money getPLINetDiscountedSubTotal()
	{
		// Net line item subtotal after discounts.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.PLI.SUBTOTALS_NET_WITH_DISCOUNT));
	}


	@Override
	public Money getShippingSubTotal()
	{
		// Plain shipping subtotal resolves to the net one.
		return getNetShippingSubTotal();
	}


	@Override
	public Money getNetShippingSubTotal()
	{
		// Reads the same TOTALS_NET item as getTotalShippingAmountWithoutSurchargesNet.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_NET));
	}


	@Override
	public Money getGrossShippingSubTotal()
	{
		// Reads the same TOTALS_GROSS item as getTotalShippingAmountWithoutSurchargesGross.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_GROSS));
	}


	@Override
	public Money getGrossDiscountedShippingSubTotal()
	{
		// Gross shipping subtotal after shipping discounts.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNTED_GROSS));
	}


	@Override
	public Money getNetDiscountedShippingSubTotal()
	{
		// Net shipping subtotal after shipping discounts.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNTED_NET));
	}


	@Override
	public Money getShippingSubTotal(ComputedProductLineItem cpli)
	{
		// Shipping total of one line item, keyed by its computed ID.
		ComputedMoneyItem computedItem = _delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.PLI_TOTALS,
			cpli.getID());
		return helper.getAmount(computedItem);
	}


	@Override
	public Money getHandlingSubTotal()
	{
		// No handling figure is computed in this view, so callers always get NOT_AVAILABLE.
		return Money.NOT_AVAILABLE;
	}


	@Override
	public ComputedMoneyItem getPLIImportSurchargeCostItem(ComputedShippingExtraChargeItem csec)
	{
		// The cost group is built from the import surcharge cost prefix and the extension of the
		// surcharge's own group, then read by the surcharge ID, as getSurchargeCost does for every
		// surcharge kind.
		return getSurchargeCost(csec, NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS,
			NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES);
	}
	
	
	@Override
	public ComputedMoneyItem getShippingBucketSurchargeCostItem(ComputedShippingExtraChargeItem csec)
	{
		// Plain bucket surcharge cost resolves to the net grouped cost.
		return getShippingBucketSurchargeNetCostItem(csec);
	}


	@Override
	public ComputedMoneyItem getShippingBucketSurchargeCostItem(ComputedShippingBucketItem csbi, ComputedShippingExtraChargeItem csec)
	{
		// Two-argument plain variant resolves to the net cost for this bucket and surcharge.
		return getShippingBucketSurchargeNetCostItem(csbi, csec);
	}


	@Override
	public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(ComputedShippingExtraChargeItem csec)
	{
		// Grouped bucket surcharge costs are keyed by shipping rule ID, so the item holds the cost
		// for one rule, not for one bucket.
		ComputedMoneyItem cmi = _delegate.getComputedItem(
			NetBasedCalculation_V3.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED, csec.getShippingRuleID());
		
		return cmi;
	}


	@Override
	public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(ComputedShippingBucketItem csbi, ComputedShippingExtraChargeItem csec)
	{
		// Returns null if either argument is null. Otherwise the group is the bucket surcharge
		// cost prefix joined with the extension of the surcharge's group, and the cost is read by
		// the bucket ID.
		if (csec != null && csbi != null)
		{
			String groupPrefix = SHIPPING.BUCKET_SURCHARGE_COSTS.getGroupPrefix();
			String groupExtension = SHIPPING.BUCKET_SURCHARGES.getGroupExtension(csec.getGroup());
		
			ComputedMoneyItem cmi = _delegate.getComputedItem(groupPrefix + groupExtension, csbi.getID());

			return cmi;
		}

		return null;
	}
	
	
	@Override
	public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(ComputedShippingExtraChargeItem csec)
	{
		// Gross grouped cost, also keyed by the surcharge's shipping rule ID.
		ComputedMoneyItem cmi = _delegate.getComputedItem(
			NetBasedCalculation_V3.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED_GROSS,
			csec.getShippingRuleID());

		return cmi;
	}


	@Override
	public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(ComputedShippingBucketItem csbi, ComputedShippingExtraChargeItem csec)
	{
		// Same null rule and group construction as the net variant, using the gross bucket
		// surcharge cost prefix.
		if (csec != null && csbi != null)
		{
			String groupPrefix = SHIPPING.BUCKET_SURCHARGE_GROSS_COSTS.getGroupPrefix();
			String groupExtension = SHIPPING.BUCKET_SURCHARGES.getGroupExtension(csec.getGroup());
		
			ComputedMoneyItem cmi = _delegate.getComputedItem(groupPrefix + groupExtension, csbi.getID());

			return cmi;
		}

		return null;
	}


	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems(ComputedProductLineItem cpli)
	{
		// The helper selects items from every group of the import surcharge group set using this
		// line item, with the delegate doing the lookups.
		GroupSet<ComputedShippingExtraChargeItem> ci = NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES;
		return helper.getItemsWithSameID(cpli, ci, _delegate);
	}


	@Override
	public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems(ComputedShippingBucketItem cbi)
	{
		// Same selection as for import surcharges, here over the bucket surcharge group set and
		// the bucket item.
		GroupSet<ComputedShippingExtraChargeItem> ci = NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES;
		
		return helper.getItemsWithSameID(cbi, ci, _delegate);		
	}


	@Override
	public Money getShippingBucketSurchargeCostsTotal(ComputedShippingBucketItem cbi)
	{
		// Sums the plain cost of each surcharge of the bucket; null items, null money and
		// unavailable amounts are skipped, so the result stays NOT_AVAILABLE when nothing
		// contributes.
		Money result = Money.NOT_AVAILABLE;
		ComputedMoneyItem moneyItem;
		Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = getShippingBucketSurchargeItems(cbi);

		for (ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
		{
			// The plain two-argument cost forwards to the net cost, so this total equals
			// getShippingBucketSurchargeNetCostsTotal.
			moneyItem = getShippingBucketSurchargeCostItem(cbi, cseci);

			if (moneyItem != null
			    && moneyItem.getMoney() != null
				&& moneyItem.getMoney().isAvailable())
			{
				// First usable cost becomes the total; later ones are added with MoneyHelper.
				// Example: surcharges of 4.00 and 1.50 give 5.50.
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
		// Same summation as the plain total, calling the net cost lookup directly.
		Money result = Money.NOT_AVAILABLE;
		ComputedMoneyItem moneyItem;
		Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = getShippingBucketSurchargeItems(cbi);

		for (ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
		{
			// Looks up each surcharge's net cost for this bucket; a null result is skipped by the
			// check below.
			moneyItem = getShippingBucketSurchargeNetCostItem(cbi, cseci);

			if (moneyItem != null
			    && moneyItem.getMoney() != null
				&& moneyItem.getMoney().isAvailable())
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
		// Gross version: the same skip rules, with gross costs for each surcharge of the bucket.
		Money result = Money.NOT_AVAILABLE;
		ComputedMoneyItem moneyItem;
		Collection<ComputedShippingExtraChargeItem> shippingBucketSurchargeItems = getShippingBucketSurchargeItems(cbi);

		for (ComputedShippingExtraChargeItem cseci : shippingBucketSurchargeItems)
		{
			// Gross cost of one surcharge for this bucket, read from the gross bucket surcharge
			// cost groups.
			moneyItem = getShippingBucketSurchargeGrossCostItem(cbi, cseci);

			if (moneyItem != null
			    && moneyItem.getMoney() != null
				&& moneyItem.getMoney().isAvailable())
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
	public ComputedShippingExtraChargeItem getShippingBucketSurchargeItem(ComputedMoneyItem cmi_surcharge)
	{
		// Maps a distributed per-line-item surcharge cost back to its bucket surcharge: the cost's
		// group gives the extension, its ID names a line item, that line item's bucket gives the
		// ID to look up.
		String groupExtension = SHIPPING.BUCKET_PLI_SURCHARGES_COSTS
			.getGroupExtension(cmi_surcharge.getGroup());
		String groupPrefix = SHIPPING.BUCKET_SURCHARGES.getGroupPrefix();
		// The cost item shares its ID with a computed line item, which is read from the fixed
		// group name in this call.
		ComputedProductLineItem pliItem = _delegate.getComputedItem("pli.PLIS", cmi_surcharge.getID());
		// Both results here are dereferenced directly, so the cost must belong to a line item that
		// exists and sits in a shipping bucket.
		ComputedShippingBucketItem shippingBucketItem = getShippingBucketItem(pliItem.getProductLineItem());

		return _delegate.getComputedItem(groupPrefix + groupExtension, shippingBucketItem.getID());
	}


	@Override
	public ComputedProductLineItem getPLI(String id)
	{
		// Callers pass a product line item UUID; the search is limited to the filtered line items,
		// so items outside that group come back as whatever the delegate returns for no match.
		Group<ComputedProductLineItem> selector = NetBasedCalculation_V3.PLI.FILTERED_PLIS;
		return _delegate.getPLI(id, selector);
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountItems(String id)
	{
		// The helper gathers the applied discounts for this id using this whole view as its
		// source.
		return helper.getAppliedDiscountItems(this, id);
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountOnShippingItems(String id)
	{
		// Keeps shipping discounts that depend on the computed line item for this UUID and whose
		// rebate has a promotion; getPLI is evaluated once per discount.
		Collection<ComputedDiscountItem> shippingDiscounts = new ArrayList<ComputedDiscountItem>();
		for (ComputedDiscountItem cdi : getAppliedDiscountsOnShippingItems())
		{
			if (cdi.getDependsOn().contains(getPLI(id)))
				if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
					shippingDiscounts.add(cdi);
		}
		return shippingDiscounts;
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountOnItemItems(String id)
	{
		// Same filter as for shipping discounts, applied to the on-item discounts.
		Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<ComputedDiscountItem>();
		for (ComputedDiscountItem cdi : getAppliedDiscountsOnItemItems())
		{
			if (cdi.getDependsOn().contains(getPLI(id)))
				if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
					itemDiscounts.add(cdi);
		}
		return itemDiscounts;
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountOnGiftItems(String id)
	{
		// if the given pli is not a gift, then return an empty list
		Optional<ComputedProductLineItem> giftCPLIOpt = getBonusProductOnGiftItems().stream()
				.filter(cpli -> id.equals(cpli.getProductLineItemUUID()))
				.findAny();
		// The id is compared with the product line item UUID of each visible gift bonus item; if
		// none matches, the line item is not a gift.
		if (!giftCPLIOpt.isPresent())
		{
			return Collections.emptyList();
		}
		
		Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<ComputedDiscountItem>();
		// Only discounts applied on gifts are considered for a matching gift.
		Collection<ComputedDiscountItem> appliedGiftDiscounts = _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONGIFT);
		ComputedProductLineItem giftCPLI = giftCPLIOpt.get();
		for (ComputedDiscountItem cdi : appliedGiftDiscounts)
		{
			// Here the gift line item's own dependency list must contain the discount, the
			// opposite direction from the item and shipping filters above.
			if (giftCPLI.getDependsOn().contains(cdi))
				if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
					itemDiscounts.add(cdi);
		}
		return itemDiscounts;
	}


	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountOnHiddenGiftItems(String id)
	{
		// Same steps as getAppliedDiscountOnGiftItems, using the hidden gift bonus items.
		Optional<ComputedProductLineItem> giftCPLIOpt = getBonusProductOnHiddenGiftItems().stream()
				.filter(cpli -> id.equals(cpli.getProductLineItemUUID()))
				.findAny();
		// A line item that is not a hidden gift gets an immutable empty list.
		if (!giftCPLIOpt.isPresent())
		{
			return Collections.emptyList();
		}
		
		Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<ComputedDiscountItem>();
		// Discounts applied on hidden gifts are the candidates for the matching item.
		Collection<ComputedDiscountItem> appliedGiftDiscounts = _delegate.getComputedItems(NetBasedCalculation_V3.PROMOTION.APPLIED_DISCOUNTS_ONHIDDENGIFT);
		ComputedProductLineItem giftCPLI = giftCPLIOpt.get();
		for (ComputedDiscountItem cdi : appliedGiftDiscounts)
		{
			// A discount is kept when the hidden gift item depends on it and its rebate has a
			// promotion.
			if (giftCPLI.getDependsOn().contains(cdi))
				if (null != cdi.getDiscountRebate() && null != cdi.getDiscountRebate().getPromotion())
					itemDiscounts.add(cdi);
		}
		return itemDiscounts;
	}
		

	private ComputedMoneyItem getShippingPLIPrice(String id)
	{
		// Returns the raw shipping price item for a line item ID, whereas getPLIShippingCosts
		// returns its amount.
		return _delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.PLI_PRICES, id);
	}


	private ComputedMoneyItem getSurchargeCost(ComputedItem csec, GroupSet<?> costs, GroupSet<?> surcharges)
	{
		// A null surcharge gives null without touching the group sets.
		if (csec == null)
		{
			return null;
		}

		String groupPrefix = costs.getGroupPrefix();
		// The cost group name is the cost prefix plus the extension the surcharge group set
		// derives from the surcharge's own group, and the cost is read by the surcharge's ID.
		String groupExtension = surcharges.getGroupExtension(csec.getGroup());
		ComputedMoneyItem cmi = _delegate.getComputedItem(groupPrefix + groupExtension, csec.getID());

		return cmi;
	}


	private ComputedMoneyItem getGroupedSurchargeCost(ComputedMoneyItem cmi, Group<ComputedMoneyItem> costs)
	{
		// Grouped costs sit in a single group, so the full group name is used and the cost item's
		// own ID is the key.
		String groupPrefix = costs.getGroup();
		ComputedMoneyItem result = _delegate.getComputedItem(groupPrefix, cmi.getID());

		return result;
	}


	@Override
	public Collection<ComputedProductLineItem> getGiftOptionsByParentItem(ComputedProductLineItem parent)
	{
		// Gift options filed under this parent's computed ID.
		return _delegate.getComputedItems(NetBasedCalculation_V3.GIFTING.FILTERED_PLIS, parent.getID());
	}


	@Override
	public Collection<ComputedProductLineItem> getGiftOptions()
	{
		// All filtered gift options, regardless of parent.
		return _delegate.getComputedItems(NetBasedCalculation_V3.GIFTING.FILTERED_PLIS);
	}


	@Override
	public Money getTotalGiftOptions()
	{
		// Plain gift option total resolves to the net total.
		return getTotalNetGiftOptions();
	}


	@Override
	public Money getTotalNetGiftOptions()
	{
		// Net total over all gift options.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.GIFTING.TOTALS_NET));
	}


	@Override
	public Money getTotalGrossGiftOptions()
	{
		// Gross total over all gift options.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.GIFTING.TOTALS_GROSS));
	}


	@Override
	public Money getGiftOptionTotal(ComputedProductLineItem parent)
	{
		// Plain per-parent gift option total resolves to the net one.
		return getGiftOptionNetTotal(parent);
	}


	@Override
	public Money getGiftOptionNetTotal(ComputedProductLineItem parent)
	{
		// The helper locates the parent among the root line items and totals its gift option net
		// prices.
		Money amount = helper.getGiftOptionTotal(parent, NetBasedCalculation_V3.PLI.ROOT_PLIS,
			NetBasedCalculation_V3.GIFTING.PLI_NET_PRICES, _delegate);
		return amount;
	}


	@Override
	public Money getGiftOptionGrossTotal(ComputedProductLineItem parent)
	{
		// Same lookup as the net total, using the gift option gross price group.
		Money amount = helper.getGiftOptionTotal(parent, NetBasedCalculation_V3.PLI.ROOT_PLIS,
			NetBasedCalculation_V3.GIFTING.PLI_GROSS_PRICES, _delegate);
		return amount;
	}


	@Override
	public Money getGiftOptionPrice(ComputedProductLineItem giftOptionCPLI)
	{
		// Plain gift option price resolves to the net price.
		return getGiftOptionPriceNet(giftOptionCPLI);
	}


	@Override
	public Money getGiftOptionPriceNet(ComputedProductLineItem giftOptionCPLI)
	{
		// The helper finds the gift option among the filtered gift options and reads its entry in
		// the net price group.
		Money amount = helper.getGiftOptionAmount(giftOptionCPLI, NetBasedCalculation_V3.GIFTING.FILTERED_PLIS, NetBasedCalculation_V3.GIFTING.PLI_NET_PRICES,
											_delegate);

		return amount;
	}


	@Override
	public Money getGiftOptionPriceGross(ComputedProductLineItem giftOptionCPLI)
	{
		// Same lookup with the gross price group.
		Money amount = helper.getGiftOptionAmount(giftOptionCPLI, NetBasedCalculation_V3.GIFTING.FILTERED_PLIS, NetBasedCalculation_V3.GIFTING.PLI_GROSS_PRICES,
											_delegate);
		return amount;
	}


	@Override
	public Money getGiftOptionSingleBasePrice(ComputedProductLineItem cgiftOptionPLI)
	{
		// Plain single base price resolves to the net one.
		return getGiftOptionSingleBaseNetPrice(cgiftOptionPLI);
	}


	@Override
	public Money getGiftOptionSingleBaseNetPrice(ComputedProductLineItem giftOptionCPLI)
	{
		// Single net price of the gift option, through the same helper lookup.
		Money singleBasePrice = helper.getGiftOptionAmount(giftOptionCPLI, NetBasedCalculation_V3.GIFTING.FILTERED_PLIS,
												NetBasedCalculation_V3.GIFTING.PLI_SINGLE_PRICES, _delegate);
		return singleBasePrice;
	}


	@Override
	public Money getGiftOptionSingleBaseGrossPrice(ComputedProductLineItem giftOptionCPLI)
	{
		// Single gross price of the gift option, through the same helper lookup.
		Money singleBasePrice = helper.getGiftOptionAmount(giftOptionCPLI, NetBasedCalculation_V3.GIFTING.FILTERED_PLIS,
												NetBasedCalculation_V3.GIFTING.PLI_SINGLE_GROSS_PRICES, _delegate);
		return singleBasePrice;
	}


	@Override
	public Money getGiftOptionTaxPrice(ComputedProductLineItem giftOptionCPLI)
	{
		// Tax of the gift option; getGiftOptionAppliedTaxes pairs it with the gift option rate.
		Money amount = helper.getGiftOptionAmount(giftOptionCPLI, NetBasedCalculation_V3.GIFTING.FILTERED_PLIS,
			NetBasedCalculation_V3.GIFTING.PLI_TAXES, _delegate);
		return amount;
	}


	@Override
	public ComputedProductLineItem getComputedWarrantyItem(ProductLineItem parentPLI)
	{
		SubGroup<ComputedProductLineItem, ComputedProductLineItem> subGroup = NetBasedCalculation_V3.WARRANTY.FILTERED_PLIS;
		// First warranty child below the root line item with this UUID, or null when the item is
		// not a root line item or has no warranty.
		return getFirstChild(parentPLI.getUUID(), subGroup);
	}


	@Override
	public Money getWarrantyLineItemTotal(ProductLineItem parentPLI)
	{
		SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = NetBasedCalculation_V3.WARRANTY.PLI_NET_PRICES;
		// Net price of the first warranty child of the root line item.
		return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
	}


	@Override
	public Collection<? extends AppliedTax> getWarrantyAppliedTaxes(ComputedProductLineItem warrantyPLI)
	{
		SubGroup<ComputedProductLineItem, ComputedProductLineItem> childGroup = NetBasedCalculation_V3.WARRANTY.FILTERED_PLIS;
		// The warranty's parent cell gives the root line item ID, which is read from the filtered
		// line items; its first warranty tax child supplies the amount.
		Cell<ComputedProductLineItem> parentCell = childGroup.getParentCell(warrantyPLI);
		ComputedProductLineItem rootCPLI = _delegate.getComputedItem(NetBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup(), parentCell.getID());
		
		Money amount = helper.getAmount(getFirstChild(rootCPLI.getProductLineItemUUID(), WARRANTY.PLI_TAXES));
		// getTaxRate returns zero unless the root item belongs to the filtered line item group.
		BigDecimal taxRate = getTaxRate(rootCPLI);
		
		return helper.getAppliedTaxes(amount, taxRate);
	}


	@Override
	public Map<Double, Money> getWarrantySalesTaxCostItems(ComputedProductLineItem cpli)
	{
		// Tax of the first warranty child below this root line item, paired with the root's own
		// tax rate.
		ComputedMoneyItem item = getFirstChild(cpli.getProductLineItemUUID(), WARRANTY.PLI_TAXES);
		BigDecimal taxRate = getTaxRate(cpli);
		// One-entry map keyed by the rate as a double; e.g. a rate of 7 and a tax of 0.70 give the
		// single entry 7.0 mapped to 0.70.
		return Collections.singletonMap(taxRate.doubleValue(), helper.getAmount(item));
 	}


	@Override
	public Money getWarrantySingleBasePrice(ProductLineItem parentPLI)
	{
		// Plain warranty single price resolves to the net one.
		return getWarrantySingleBaseNetPrice(parentPLI);
	}


	@Override
	public Money getWarrantySingleBaseNetPrice(ProductLineItem parentPLI)
	{
		SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = NetBasedCalculation_V3.WARRANTY.PLI_SINGLE_PRICES;
		// Single net price of the first warranty child below the root line item.
		return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
	}


	@Override
	public Money getWarrantySingleBaseGrossPrice(ProductLineItem parentPLI)
	{
		SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = NetBasedCalculation_V3.WARRANTY.PLI_SINGLE_GROSS_PRICES;
		// Single gross price of the first warranty child below the root line item.
		return helper.getAmount(getFirstChild(parentPLI.getUUID(), subGroup));
	}


	@Override
	public Money getWarrantyTotal()
	{
		// Plain warranty total resolves to the net total.
		return getWarrantyNetTotal();
	}


	@Override
	public Money getWarrantyNetTotal()
	{
		// Net total over all warranties.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.WARRANTY.TOTALS_NET));
	}


	@Override
	public Money getWarrantyGrossTotal()
	{
		// Gross total over all warranties.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.WARRANTY.TOTALS_GROSS));
	}


	@Override
	public Collection<ComputedProductLineItem> getComputedProductConfigurations(ProductLineItem parentPLI)
	{
		// getAllChildren returns null when the UUID is not a root line item, which becomes an
		// empty list here.
		Collection<? extends ComputedItem> children = getAllChildren(parentPLI.getUUID(),
				NetBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS);
		// The unchecked cast relies on the configuration filtered sub-group selecting computed
		// line items.
		return children == null ? Collections.emptyList() : (Collection<ComputedProductLineItem>)children;
	}


	@Override
	public Money getProductConfigurationLineItemTotal(ProductLineItem parentPLI)
	{
		SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = NetBasedCalculation_V3.CONFIGURATION.PLI_NET_PRICES;
		// Sums the net prices of every configuration child of the root line item.
		return getTotalAmount(parentPLI, subGroup);
	}


	@Override
	public Money getProductConfigurationSingleBasePrice(ProductLineItem parentPLI)
	{
		SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = NetBasedCalculation_V3.CONFIGURATION.PLI_SINGLE_PRICES;
		// Sums the single prices of every configuration child.
		return getTotalAmount(parentPLI, subGroup);
	}


	@Override
	public Money getProductConfigurationTaxPrice(ProductLineItem parentPLI)
	{
		SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup = NetBasedCalculation_V3.CONFIGURATION.PLI_TAXES;
		// Sums the taxes of every configuration child.
		return getTotalAmount(parentPLI, subGroup);
	}


	@Override
	public Money getTotalProductConfigurationOptions()
	{
		// Net total over all configuration options.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.CONFIGURATION.TOTALS_NET));
	}


	@Override
	public Money getProductConfigurationNetPrice(ProductLineItem productLineItem)
	{
		// Picks the configuration child and net price sub-groups for the shared lookup in
		// getProductConfNetPrice.
		SubGroup<ComputedProductLineItem, ComputedProductLineItem> rootPLISelector = NetBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS;
		SubGroup<ComputedProductLineItem, ComputedMoneyItem> pliNetPriceSelector = NetBasedCalculation_V3.CONFIGURATION.PLI_NET_PRICES;
		return getProductConfNetPrice(productLineItem, rootPLISelector, pliNetPriceSelector);
	}


	private Money getProductConfNetPrice(ProductLineItem productLineItem, SubGroup<ComputedProductLineItem, ComputedProductLineItem> filteredPLIs,
												SubGroup<ComputedProductLineItem, ComputedMoneyItem> netPrices)
	{
		// The configuration line item sits two levels below the line item that owns it, so its
		// parent's parent is taken.
		LineItem parentLineItem = productLineItem.getParentLineItem().getParentLineItem();

		// That owner is resolved among the root line items, which the sub-groups need to name the
		// child groups.
		ComputedProductLineItem parentCPLI = getInitialPLI(parentLineItem.getUUID());

		Collection<ComputedProductLineItem> computedItems = _delegate.getComputedItems(filteredPLIs.getGroup(parentCPLI));
		// Scans the owner's configuration children for the one whose product line item UUID equals
		// the given item's UUID.
		for (ComputedProductLineItem computedProductLineItem : computedItems)
		{
			if (computedProductLineItem.getProductLineItemUUID().equals(productLineItem.getUUID()))
			{
				String id = computedProductLineItem.getID();
				// The net price group is derived from the same owner, and its entry shares the
				// child's computed ID.
				ComputedMoneyItem computedItem = _delegate.getComputedItem(netPrices.getGroup(parentCPLI), id);
				return helper.getAmount(computedItem);
			}
		}

		// null when no configuration child matches the line item.
		return null;
	}


	/**
	 * Method to get the first result item of a children relation group below the root PLI with the given UUID.
	 * 
	 * @param rootPLIId UUID of the root product line item
	 * @param subGroup
	 *            Sub group definition (selects children lists from a given parent)
	 * @return The first child of the list of PLIs which are selected by the sub group
	 */
	private <T extends ComputedItem> T getFirstChild(String rootPLIId, SubGroup<ComputedProductLineItem, T> subGroup)
	{
		// Root line items are scanned in order and the first one whose product line item UUID
		// equals rootPLIId is taken.
		Collection<ComputedProductLineItem> parents = _delegate.getComputedItems(NetBasedCalculation_V3.PLI.ROOT_PLIS);
		ComputedProductLineItem parent = null;

		// search for the item in the list of the parent items
		for (ComputedProductLineItem item : parents)
		{
			if (item.getProductLineItemUUID().equals(rootPLIId))
			{
				parent = item;
				break;
			}
		}

		// no parent, no child
		if (parent == null)
			return null;

		// determine the group of the given subgroup
		String group = subGroup.getGroup(parent);

		// When several children exist, which one is returned depends on the iteration order of
		// this collection.
		Collection<T> cItems = _delegate.getComputedItems(group);

		// A null or empty child group yields null.
		if (cItems != null && cItems.size() > 0)
		{
			return cItems.iterator().next();
		}

		return null;
	}


	/**
	 * Method to get the result item list of a children relation group below the root PLI with the given UUID.
	 * 
	 * @param rootPLIId UUID of the root product line item
	 * @param subGroup
	 *            Sub group definition (selects children lists from a given parent)
	 * @return The list of PLIs which are selected by the sub group
	 */
	private Collection<? extends ComputedItem> getAllChildren(String rootPLIId, SubGroup<ComputedProductLineItem, ? extends ComputedItem> subGroup)
	{
		// Same parent search as getFirstChild.
		Collection<ComputedProductLineItem> parents = _delegate.getComputedItems(NetBasedCalculation_V3.PLI.ROOT_PLIS);
		ComputedProductLineItem parent = null;

		// search for the item in the list of the parent items
		for (ComputedProductLineItem item : parents)
		{
			if (item.getProductLineItemUUID().equals(rootPLIId))
			{
				parent = item;
				break;
			}
		}

		// no parent, no child
		if (parent == null)
			return null;

		// determine the group of the given subgroup
		String group = subGroup.getGroup(parent);

		// The whole child group is returned, possibly empty or null as the delegate provides it.
		return _delegate.getComputedItems(group);
	}


	private Money getTotalAmount(ProductLineItem parentPLI,
		SubGroup<ComputedProductLineItem, ComputedMoneyItem> subGroup)
	{
		// Adds each child's amount, starting with the first; e.g. children priced 10.00 and 2.50
		// give 12.50, and no children give NOT_AVAILABLE.
		Money total = Money.NOT_AVAILABLE;
		Collection<? extends ComputedItem> computedItems = getAllChildren(parentPLI.getUUID(), subGroup);
		for (ComputedItem computedItem : computedItems)
		{
			// Unlike the other sums in this class, each child's amount is taken without checking
			// its availability.
			Money amount = helper.getAmount((ComputedMoneyItem) computedItem);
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
		// Plain payment costs resolve to the net costs.
		return getPaymentNetCosts();
	}


	@Override
	public Money getPaymentNetCosts()
	{
		// Net payment cost total, read as one item.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.PAYMENT.TOTALS_NET));
	}


	@Override
	public Money getPaymentGrossCosts()
	{
		// Reads the surcharge total item, the same item getPaymentSurcharges() reads.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.PAYMENT.TOTALS_SURCHARGES));
	}


	@Override
	public Money getPaymentTaxes()
	{
		// Payment tax total, read as one item.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.PAYMENT.TOTALS_TAX));
	}


	@Override
	public Money getPaymentTaxesTotal(PaymentInstrumentInfo pii)
	{
		// getPaymentTaxes in this class builds exactly one entry, whose amount is returned; any
		// other size gives NOT_AVAILABLE.
		Collection<AppliedTax> taxes = getPaymentTaxes(pii);
		if (taxes.size() == 1)
			return taxes.iterator().next().getAmount();
		else
			return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getPaymentCost(PaymentInstrumentInfo pii)
	{
		// Plain payment cost resolves to the net cost.
		return getPaymentNetCost(pii);
	}


	@Override
	public Money getPaymentNetCost(PaymentInstrumentInfo pii)
	{
		// Open-tender instruments are looked up in the open-tender groups, all others in the
		// limited-tender groups; the helper finds the instrument's computed ID and then reads its
		// cost.
		if (pii.getPaymentService().getCapabilities().isOpenTender())
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_COSTS;
			String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
			return helper.getBasedAmountForID(prices, piiID, _delegate);
		}
		else
		{
			// Limited-tender branch: same two steps with the limited-tender groups.
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_COSTS;
			String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
			return helper.getBasedAmountForID(prices, piiID, _delegate);
		}
	}


	@Override
	public Money getPaymentGrossCost(PaymentInstrumentInfo pii)
	{
		// Same branching as the net cost, using the gross cost groups.
		if (pii.getPaymentService().getCapabilities().isOpenTender())
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_GROSS_COSTS;
			String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
			return helper.getBasedAmountForID(prices, piiID, _delegate);
		}
		else
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_GROSS_COSTS;
			String piiID = helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii);
			return helper.getBasedAmountForID(prices, piiID, _delegate);
		}
	}


	@Override
	public Money getPaymentBaseAmount(PaymentInstrumentInfo pii)
	{
		// Base amount per instrument, with the same open- or limited-tender choice.
		if (pii.getPaymentService().getCapabilities().isOpenTender())
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_BASEAMOUNT;
			return helper.getBasedAmountForID(prices,
				helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii),
				_delegate);
		}
		else
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_BASEAMOUNT;
			return helper.getBasedAmountForID(prices,
				helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii),
				_delegate);
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public <T extends AppliedTax> Collection<T> getPaymentTaxes(PaymentInstrumentInfo pii)
	{
		Group<ComputedPaymentInstrumentItem> piis;
		Group<ComputedMoneyItem> prices;
		Group<ComputedPercentageItem> rates;
		// The three groups are chosen once by tender type; the instrument ID is then resolved
		// separately for the amount and for the rate.
		if (pii.getPaymentService().getCapabilities().isOpenTender())
		{
			piis = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
			prices = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_TAXES;
			rates = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_PAYMENT_RATES;
		}
		else
		{
			piis = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
			prices = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_TAXES;
			rates = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_PAYMENT_RATES;
		}
		// Holds exactly one AppliedTax pairing the tax amount with its rate.
		List<AppliedTax> result = new ArrayList<AppliedTax>(1);
		Money tax = helper.getBasedAmountForID(prices,
			helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii),
			_delegate);
		BigDecimal rate = helper.getBasedRateForID(rates,
			helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii),
			_delegate);
		result.add(new AppliedTax(tax, rate));
		// Unchecked cast: the list holds plain AppliedTax objects whatever T the caller asks for.
		return (Collection<T>) result;
	}


	@Override
	public Money getPaymentSurcharges(PaymentInstrumentInfo pii)
	{
		// Surcharge of one instrument, with the same open- or limited-tender choice.
		if (pii.getPaymentService().getCapabilities().isOpenTender())
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_SURCHARGES;
			return helper.getBasedAmountForID(prices,
				helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii),
				_delegate);
		}
		else
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_SURCHARGES;
			return helper.getBasedAmountForID(prices,
				helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii),
				_delegate);
		}
	}


	@Override
	public Money getPaymentTotalAmount(PaymentInstrumentInfo pii)
	{
		// Total amount of one instrument, with the same open- or limited-tender choice.
		if (pii.getPaymentService().getCapabilities().isOpenTender())
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.OPEN_TENDER_PIIS_TOTAL;
			return helper.getBasedAmountForID(prices,
				helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii),
				_delegate);
		}
		else
		{
			Group<ComputedPaymentInstrumentItem> piis = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS;
			Group<ComputedMoneyItem> prices = NetBasedCalculation_V3.PAYMENT.LIMITED_TENDER_PIIS_TOTAL;
			return helper.getBasedAmountForID(prices, helper.getPaymentInstrumentInfoIDFromComputedItems(_delegate.getComputedItems(piis), pii),
				_delegate);
		}
	}


	@Override
	public Money getPaymentSurcharges()
	{
		// Order-wide payment surcharge total.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PAYMENT.TOTALS_SURCHARGES));
	}


	@Override
	public Money getPaymentTotalAmount()
	{
		// Total amount covered by payments.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PAYMENT.TOTALS_COVERED));
	}


	@Override
	public Money getLimitedTenderTotal()
	{
		// Amount covered by limited-tender instruments.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PAYMENT.TOTALS_COVERED_LIMITED));
	}


	@Override
	public Money getBasketTotalPriceMinusLimitedTender()
	{
		// Gross order total minus what limited tenders cover.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_GROSS_MINUS_LIMITED_PII));
	}


	@Override
	public Money getNetBasketTotalPriceMinusLimitedTender()
	{
		// Net order total minus what limited tenders cover.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_NET_MINUS_LIMITED_PII));
	}
	
	
	@Override
	public ComputedProductLineItem getInitialPLI(String id)
	{
		// Searches the root line items, unlike getPLI, which searches the filtered ones.
		Group<ComputedProductLineItem> selector = NetBasedCalculation_V3.PLI.ROOT_PLIS;
		return _delegate.getPLI(id, selector);
	}


	@Override
	public Money getLineItemNetPrice(ComputedProductLineItem cpli)
	{
		// Discounted net price for the item's computed ID.
		return getPLIDiscountedPrice(cpli.getID());
	}


	@Override
	public Money getLineItemGrossPrice(ComputedProductLineItem cpli)
	{
		// Gross is derived here as discounted net price plus the item's tax, both read by the same
		// computed ID; e.g. 20.00 net and 3.80 tax give 23.80.
		String id = cpli.getID();
		Money netPrice = getPLIDiscountedPrice(id);
		Money tax = getPLITaxPriceItem(id);
		
		return MoneyHelper.add(netPrice, tax);
	}


	@Override
	public BigDecimal getTaxRate(ComputedProductLineItem cpli)
	{
		// Only items of the filtered line item group have a tax rate entry; items of any other
		// group get zero without a lookup.
		if (NetBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup().equals(cpli.getGroup()))
			return _delegate.<ComputedPercentageItem> getComputedItem(NetBasedCalculation_V3.PLI.TAX_RATES, cpli.getID()).getPercentage();

		return BigDecimal.ZERO;
	}


	@Override
	public Money getPLISubTotalsTax(ComputedProductLineItem cpli)
	{
		// Same group test as getTaxRate; items of other groups get NOT_AVAILABLE.
		if (NetBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup().equals(cpli.getGroup()))
			return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.PLI.TAX_PRICES, cpli.getID()));

		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getWarrantyLineItemGrossPrice(ComputedProductLineItem cpli)
	{
		// Goes through the root line item with this item's product line item UUID and takes its
		// first gross warranty child.
		return getAmount(getFirstChild(cpli.getProductLineItemUUID(), WARRANTY.PLI_GROSS_PRICES));
	}


	@Override
	public Money getWarrantyTaxPrice(ComputedProductLineItem cpli)
	{
		// Delegates to the inherited getAmount overload with this item and the warranty tax
		// sub-group.
		return getAmount(cpli, WARRANTY.PLI_TAXES);
	}
	
	
	@Override
	public Money getWarrantySingleBasePrice(ComputedProductLineItem cpli)
	{
		// Plain warranty single price for a computed item resolves to the net one.
		return getWarrantySingleBaseNetPrice(cpli);
	}

	@Override
	public Money getWarrantySingleBaseNetPrice(ComputedProductLineItem cpli)
	{
		// Inherited getAmount overload with the warranty single net price sub-group.
		return getAmount(cpli, WARRANTY.PLI_SINGLE_PRICES);
	}


	@Override
	public Money getWarrantySingleBaseGrossPrice(ComputedProductLineItem cpli)
	{
		// Inherited getAmount overload with the warranty single gross price sub-group.
		return getAmount(cpli, WARRANTY.PLI_SINGLE_GROSS_PRICES);
	}


	@Override
	public Money getWarrantyLineItemNetPrice(ComputedProductLineItem cpli)
	{
		// First net warranty child below the root line item with this item's UUID.
		return getAmount(getFirstChild(cpli.getProductLineItemUUID(), WARRANTY.PLI_NET_PRICES));
	}


	@Override
	@Deprecated
	public Money getSurchargeTotalAmount()
	{
		// Returns the stored Money of the net surcharge total, and NOT_AVAILABLE only when the
		// item is missing.
		ComputedMoneyItem computedItem = _delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_SURCHARGES_NET);
		if (computedItem == null)
		{
			return Money.NOT_AVAILABLE;
		}
		return computedItem.getMoney();
	}


	@Override
	public Money getSurchargeTotalNet()
	{
		// Net surcharge total through the helper.
		return helper.getAmount(
				_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_SURCHARGES_NET));
	}


	@Override
	public Money getSurchargeTotalGross()
	{
		// Gross surcharge total through the helper.
		return helper.getAmount(
				_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_SURCHARGES_GROSS));
	}


	@Override
	public Money getSurchargeTaxTotal()
	{
		// Tax on surcharges, read as one item.
		return helper.getAmount(
			_delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.TOTALS_SURCHARGES_TAX));
	}


	@Override
	public Money getDutiesAndSurchargesTotal()
	{
		// Adds every available import surcharge cost over all line items; unavailable ones are
		// skipped and NOT_AVAILABLE results when none is available.
		Collection<ComputedMoneyItem> items = getPLIImportSurchargeCostItems();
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
					sum = item.getMoney();
			}
		}

		return sum;
	}


	@Override
	public Money getTaxesDutiesAndSurchargesTotal()
	{
		// Either part may be unavailable: without tax the duties sum is returned as is, without
		// duties the tax is returned, and only when both exist are they added; e.g. tax 12.00 and
		// duties 4.50 give 16.50.
		Money totalTax = getTotalTax();
		Money dutiesAndSurchargesTotal = getDutiesAndSurchargesTotal();
		Money result = Money.NOT_AVAILABLE;

		if (!totalTax.isAvailable())
		{
			result = dutiesAndSurchargesTotal;
		}
		else if (!dutiesAndSurchargesTotal.isAvailable())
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
		// This view always reports net-based prices.
		return true;
	}


	@Override
	public Money getValuePromotionsTotalAmount()
	{
		// Plain value promotions total resolves to the net amount.
		return getValuePromotionsTotalNetAmount();
	}


	@Override
	public Money getValuePromotionsTotalNetAmount()
	{
		// A missing item maps to NOT_AVAILABLE; otherwise its Money is returned without going
		// through the helper.
		ComputedMoneyItem cmi = _delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.VALUE_DISCOUNT);
		return cmi == null ? Money.NOT_AVAILABLE : cmi.getMoney();
	}


	@Override
	public Money getValuePromotionsTotalGrossAmount()
	{
		// Gross value promotions total, with the same missing-item rule.
		ComputedMoneyItem cmi = _delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.VALUE_DISCOUNT_GROSS);
		return cmi == null ? Money.NOT_AVAILABLE : cmi.getMoney();
	}


	@Override
	public Money getOrderShippingPromotionsTotalAmount()
	{
		// Plain order shipping promotions total resolves to the net amount.
		return getOrderShippingPromotionsTotalNetAmount();
	}


	@Override
	public Money getOrderShippingPromotionsTotalNetAmount()
	{
		// Net order shipping discount comes from the TOTAL group, while its gross counterpart
		// comes from the SHIPPING group.
		ComputedMoneyItem cmi = _delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.ORDER_SHIPPING_DISCOUNT);
		return cmi == null ? Money.NOT_AVAILABLE : cmi.getMoney();
	}


	@Override
	public Money getOrderShippingPromotionsTotalGrossAmount()
	{
		// Gross on-order shipping discount total, NOT_AVAILABLE when absent.
		ComputedMoneyItem cmi = _delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT_GROSS_ONORDER);
		return cmi == null ? Money.NOT_AVAILABLE : cmi.getMoney();
	}


	@Override
	public Money getBucketShippingPromotionsTotalAmount()
	{
		// Plain bucket shipping promotions total resolves to the net amount.
		return getBucketShippingPromotionsTotalNetAmount();
	}


	@Override
	public Money getBucketShippingPromotionsTotalNetAmount()
	{
		// Net bucket shipping discount from the TOTAL group, NOT_AVAILABLE when absent.
		ComputedMoneyItem cmi = _delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.BUCKET_SHIPPING_DISCOUNT);
		return cmi == null ? Money.NOT_AVAILABLE : cmi.getMoney();
	}


	@Override
	public Money getBucketShippingPromotionsTotalGrossAmount()
	{
		// Gross bucket shipping discount from the SHIPPING group, NOT_AVAILABLE when absent.
		ComputedMoneyItem cmi = _delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TOTALS_DISCOUNT_GROSS_ONBUCKET);
		return cmi == null ? Money.NOT_AVAILABLE : cmi.getMoney();
	}


	@Override
	public Money getItemShippingPromotionsTotalAmount()
	{
		// Plain item shipping promotions total resolves to the net amount.
		return getItemShippingPromotionsTotalNetAmount();
	}


	@Override
	public Money getItemShippingPromotionsTotalNetAmount()
	{
		// Net item shipping discount, NOT_AVAILABLE when absent.
		ComputedMoneyItem cmi = _delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.ITEM_SHIPPING_DISCOUNT);
		return cmi == null ? Money.NOT_AVAILABLE : cmi.getMoney();
	}


	@Override
	public Money getItemShippingPromotionsTotalGrossAmount()
	{
		// Gross item shipping discount, also from the TOTAL group.
		ComputedMoneyItem cmi = _delegate.getComputedItem(NetBasedCalculation_V3.TOTAL.ITEM_SHIPPING_DISCOUNT_GROSS);
		return cmi == null ? Money.NOT_AVAILABLE : cmi.getMoney();
	}


	@Override
	public ComputedProductLineItem getComputedWarrantyItem(String uuid)
	{
		// The helper finds the computed warranty item for this UUID among the filtered warranty
		// items.
		return helper.getCPLI(uuid, NetBasedCalculation_V3.WARRANTY.FILTERED_PLIS, _delegate);
	}	


	@Override
	public ComputedProductLineItem getComputedProductConfigurations(String uuid)
	{
		// Same helper lookup among the filtered configuration items.
		return helper.getCPLI(uuid, NetBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS, _delegate);
	}


	@Override
	public ComputedProductLineItem getComputedGiftingItem(String uuid)
	{
		// Same helper lookup among the filtered gift items; getGiftOption uses it.
		return helper.getCPLI(uuid, NetBasedCalculation_V3.GIFTING.FILTERED_PLIS, _delegate);
	}


	@Override
	public Money getProductConfigurationSingleBasePrice(ComputedProductLineItem cpli)
	{
		// The configuration item's parent cell selects the per-parent single price group, where
		// the item is read by its own ID; the result is dereferenced, so the entry must exist.
		Cell<ComputedProductLineItem> cell = NetBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS.getParentCell(cpli);
		Group<ComputedMoneyItem> group = CONFIGURATION.PLI_SINGLE_PRICES.getGroup(cell);
		ComputedMoneyItem computedItem = _delegate.getComputedItem(group, cpli.getID());
		return computedItem.getMoney();
	}
	

	@Override
	public BigDecimal getProductConfigurationTaxRate(ComputedProductLineItem cpli)
	{
		// Same parent-cell lookup for the configuration tax rate group; the rate item must exist.
		Cell<ComputedProductLineItem> cell = NetBasedCalculation_V3.CONFIGURATION.FILTERED_PLIS.getParentCell(cpli);
		Group<ComputedPercentageItem> group = CONFIGURATION.PLI_TAX_RATES.getGroup(cell);
		ComputedPercentageItem computedItem = _delegate.getComputedItem(group, cpli.getID());
		return computedItem.getPercentage();
	}
	
	
	@Override
	public Money getGiftOptionPriceBeforeDiscount(ComputedProductLineItem cpli)
	{
		// Gift option price before discount, found through its parent cell and its own ID.
		Cell<ComputedProductLineItem> cell = NetBasedCalculation_V3.GIFTING.FILTERED_PLIS.getParentCell(cpli);
		Group<ComputedMoneyItem> group = GIFTING.PLI_BASE_PRICES.getGroup(cell);
		ComputedMoneyItem computedItem = _delegate.getComputedItem(group, cpli.getID());
		return computedItem.getMoney();
	}


	@Override
	public BigDecimal getGiftOptionTaxRate(ComputedProductLineItem cpli)
	{
		// Gift option tax rate, found through its parent cell and its own ID.
		Cell<ComputedProductLineItem> cell = NetBasedCalculation_V3.GIFTING.FILTERED_PLIS.getParentCell(cpli);
		Group<ComputedPercentageItem> group = GIFTING.PLI_TAX_RATES.getGroup(cell);
		ComputedPercentageItem computedItem = _delegate.getComputedItem(group, cpli.getID());
		return computedItem.getPercentage();
	}	

	
	@Override
	public Collection<? extends AppliedTax> getGiftOptionAppliedTaxes(ComputedProductLineItem cpli)
	{
		// Pairs the gift option's tax amount with its rate; the helper builds the applied taxes
		// from them.
		Money amount = getGiftOptionTaxPrice(cpli);
		BigDecimal taxRate = getGiftOptionTaxRate(cpli);
		
		return helper.getAppliedTaxes(amount, taxRate);
	}
	
	
	@Override
	public ComputedProductLineItem getGiftOption(ProductLineItem giftPLI)
	{
		// The gift line item is resolved by its UUID among the filtered gift items.
		return getComputedGiftingItem(giftPLI.getUUID());
	}
	

	@Override
    public Collection<ComputedTaxItem> getGiftOptionTaxesGroupedByTaxRate()
	{
		// Gift option taxes totalled per tax rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GIFTING.TAX_GROUPED);
	}
	
	
	@Override
	public Collection<ComputedTaxItem> getWarrantyTaxesGroupedByTaxRate()
	{
		// Warranty taxes totalled per tax rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, WARRANTY.TAX_GROUPED);
	}

	
	@Override
	public Money getPLIShippingSurchargesCosts(ComputedProductLineItem cpli)
	{
		// Plain line item shipping surcharge costs resolve to the net costs.
		return getPLIShippingSurchargesCostsNet(cpli);
	}


	@Override
	public Money getPLIShippingSurchargesCostsNet(ComputedProductLineItem cpli)
	{
		// Net surcharge cost total of one line item, by computed ID.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.PLI_TOTAL_SURCHARGE_COSTS, cpli.getID()));
	}


	@Override
	public Money getPLIShippingSurchargesCostsGross(ComputedProductLineItem cpli)
	{
		// Gross surcharge cost total of one line item, by computed ID.
		return helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.PLI_TOTAL_SURCHARGE_COSTS_GROSS, cpli.getID()));
	}

	
	@Override
	public Money getImportShippingSurchargesCosts(ComputedProductLineItem cpli)
	{
		// Collects every import surcharge cost stored under this line item's ID, and the helper
		// reduces the collection to one amount.
		return helper.getAmount(_delegate.getComputedItems(
						NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS, cpli.getID()));
	}


	@Override
	public Collection<ComputedTaxItem> getTotalTaxesGroupedByTaxRate()
	{
		// Order taxes totalled per tax rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, NetBasedCalculation_V3.TOTAL.TOTALS_TAX_GROUPED);
	}


	@Override
	public Collection<ComputedTaxItem> getOrderValueTaxesGroupedByTaxRate()
	{
		// Taxes of the discounted line items, grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, NetBasedCalculation_V3.TOTAL.DISCOUNTED_PLI_TAX_GROUPED);
	}


	@Override
	public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate()
	{
		// Shipping taxes grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, NetBasedCalculation_V3.SHIPPING.TAX_GROUPED);
	}


	@Override
	public Collection<ComputedTaxItem> getPaymentTaxesGroupedByTaxRate()
	{
		// Payment taxes grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, NetBasedCalculation_V3.PAYMENT.TAX_GROUPED);
	}


	@Override
	public Collection<ComputedTaxItem> getSurchargeTaxesGroupedByTaxRate()
	{
		// Line item and distributed bucket surcharge taxes are grouped per rate together in one
		// call.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate,
						NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_TAX_GROUPED,
						NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED);
	}

	
	@Override
	public Collection<ComputedTaxItem> getBucketSurchargeTaxesGroupedByTaxRate()
	{
		// Only the distributed bucket surcharge taxes, grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate,
						NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX_GROUPED);
	}


	@Override
	public Collection<? extends AppliedTax> getShippingCostsGroupedByTaxRate()
	{
		// Shipping costs grouped per rate, then converted into AppliedTax objects.
		return AppliedTaxHelper.convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate,
						NetBasedCalculation_V3.SHIPPING.PLI_COSTS_GROUPED));
	}


	@Override
	public Collection<? extends AppliedTax> getOrderRebatesGroupedByTaxRate()
	{
		// Order promotion amounts grouped per rate, converted into AppliedTax objects.
		return AppliedTaxHelper.convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate,
						NetBasedCalculation_V3.PROMOTION.PLI_ORDER_PROMOTIONS_GROUPED));
	}


	@Override
	public Collection<ComputedTaxItem> getPLISurchargeTaxesGroupedByTaxRate(ComputedProductLineItem pli)
	{
		// Merges two sources into one per-rate list: the tax of each surcharge attached to the
		// line item, then the line item's share of each surcharge of its shipping bucket.
		Collection<ComputedTaxItem> result = new ArrayList<ComputedTaxItem>();

		for (ComputedShippingExtraChargeItem cseci_surcharge : getPLISurchargeItems(pli))
		{
			// Each surcharge's tax items are merged into the running result, combining entries
			// that share a rate.
			result = helper.mergeGroupedTaxesByTaxRate(getPLISurchargeTaxCostItems(cseci_surcharge), result);
		}

		// The bucket is found through the underlying product line item; its surcharges are then
		// read for that bucket.
		ComputedShippingBucketItem shippingBucketItem = getShippingBucketItem(pli.getProductLineItem());
		for (ComputedShippingExtraChargeItem cseci_surcharge : getShippingBucketSurchargeItems(shippingBucketItem))
		{
			ComputedTaxItem tcItem = getShippingBucketSurchargeTaxCostItem(cseci_surcharge, pli);
			// A share is wrapped in a one-element list because the merge helper takes a
			// collection.
			if (tcItem != null)
				result = helper.mergeGroupedTaxesByTaxRate(
								Collections.singletonList(tcItem), result);
		}

		return result;
	}


	@Override
	public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate(ComputedProductLineItem pli)
	{
		// The line item's own tax rate is used as the rate of its shipping tax; without a rate
		// entry an empty list is returned.
		ComputedPercentageItem rate = _delegate.getComputedItem(NetBasedCalculation_V3.PLI.TAX_RATES, pli.getID());

		if (rate != null)
		{
			Money amount = helper.getAmount(_delegate.getComputedItem(NetBasedCalculation_V3.SHIPPING.TAXES, pli.getID()));
			// Single-entry map, e.g. rate 7 with a shipping tax of 0.35 gives one tax item.
			return helper.convertToTaxCollection(Collections.singletonMap(rate.getPercentage(), amount));
		}

		return Collections.emptyList();
	}


	@Override
	public Money getShippingBucketCostsItem(String bucketID)
	{
		// Plain bucket cost resolves to the net cost.
		return getShippingBucketNetCostsItem(bucketID);
	}


	@Override
	public Money getShippingBucketNetCostsItem(String bucketID)
	{
		// Linear scan of all bucket net costs for the entry whose ID equals the bucket ID;
		// NOT_AVAILABLE when none matches.
		Collection<ComputedMoneyItem> bucketItems = getShippingBucketCostsItems();
		
		for (ComputedMoneyItem bucketItem : bucketItems)
		{
			if (bucketItem.getID().equals(bucketID))
				return bucketItem.getMoney();
		}
		
		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getShippingBucketGrossCostsItem(String bucketID)
	{
		// Same scan over the gross bucket costs.
		Collection<ComputedMoneyItem> bucketItems = getShippingBucketGrossCostsItems();
		
		for (ComputedMoneyItem bucketItem : bucketItems)
		{
			if (bucketItem.getID().equals(bucketID))
				return bucketItem.getMoney();
		}
		
		return Money.NOT_AVAILABLE;
	}


	@Override
	public Money getItemShippingSurchargesCosts(ComputedProductLineItem cpli)
	{
		return getItemShippingSurchargesCostsNet(cpli);
	}


	@Override
	public Money getItemShippingSurchargesCostsNet(ComputedProductLineItem cpli)
	{
		// Net surcharge costs belonging to this line item are collected, and the helper reduces
		// them to one amount.
		Collection<ComputedMoneyItem> values = helper.getItemsWithSameID(cpli, SHIPPING.PLI_SURCHARGES_COSTS, _delegate);

		return helper.getAmount(values);
	}


	@Override
	public Money getItemShippingSurchargesCostsGross(ComputedProductLineItem cpli)
	{
		// Same collection over the gross surcharge cost group set.
		Collection<ComputedMoneyItem> values = helper.getItemsWithSameID(cpli, SHIPPING.PLI_SURCHARGES_GROSS_COSTS, _delegate);

		return helper.getAmount(values);
	}


	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLISurchargeItems(ComputedProductLineItem cpli)
	{
		// Surcharges attached to this line item, selected by the helper from the line item
		// surcharge group set.
		GroupSet<ComputedShippingExtraChargeItem> ci = NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES;
		return helper.getItemsWithSameID(cpli, ci, _delegate);
	}


	@Override
	public Collection<ComputedMoneyItem> getDistributedBucketSurchargeItems(ComputedProductLineItem cpli)
	{
		// Plain distributed bucket surcharge items resolve to the net items.
		return getDistributedBucketSurchargeNetItems(cpli);
	}
	
	
	@Override
	public Collection<ComputedMoneyItem> getDistributedBucketSurchargeGrossItems(ComputedProductLineItem cpli)
	{
		// The line item's shares of bucket surcharge gross costs.
		GroupSet<ComputedMoneyItem> ci = NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_GROSS_COSTS;
		
        return helper.getItemsWithSameID(cpli, ci, _delegate);
	}


	@Override
	public Collection<ComputedMoneyItem> getDistributedBucketSurchargeNetItems(ComputedProductLineItem cpli)
	{
		// The line item's shares of bucket surcharge net costs.
		GroupSet<ComputedMoneyItem> ci = NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS;
		
        return helper.getItemsWithSameID(cpli, ci, _delegate);
	}


	@Override
	public ComputedMoneyItem getPLISurchargeCostItem(ComputedShippingExtraChargeItem cseci)
	{
		// Always uses the line item surcharge groups, whatever group the surcharge came from;
		// getPLISurchargeNetCostItem switches for bucket surcharges.
		return getSurchargeCost(cseci, NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS,
			NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES);
	}


	@Override
	public ComputedMoneyItem getPLISurchargeNetCostItem(ComputedShippingExtraChargeItem cseci)
	{
		// A surcharge whose group name contains this text is a bucket surcharge, whose costs sit
		// in the distributed bucket cost groups; any other surcharge is read from the line item
		// cost groups.
		if (cseci.getGroup().contains("shipping.BUCKET_SURCHARGES"))
        {
			return getSurchargeCost(cseci, NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS,
				NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);
        }
		else
        {
            return getSurchargeCost(cseci, NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS,
                NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES);
        }
	}


    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostItem(ComputedShippingExtraChargeItem cseci)
    {
        // Same group test as the net variant, choosing between the gross bucket and gross line
        // item cost groups.
        if (cseci.getGroup().contains("shipping.BUCKET_SURCHARGES"))
        {
            return getSurchargeCost(cseci, NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_GROSS_COSTS,
                NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);
        }
        else
        {
            return getSurchargeCost(cseci, NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_GROSS_COSTS,
                NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES);
        }
    }


	@Override
	public ComputedMoneyItem getPLISurchargeNetCostGrouped(ComputedMoneyItem cmi)
	{
		// Grouped net line item surcharge cost, keyed by the given cost item's ID.
		return getGroupedSurchargeCost(cmi, NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED);
	}
	
	
	@Override
	public ComputedMoneyItem getPLISurchargeGrossCostGrouped(ComputedMoneyItem cmi)
	{
		// Grouped gross line item surcharge cost, keyed by the given cost item's ID.
		return getGroupedSurchargeCost(cmi, NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED_GROSS);
	}


	@Override
	public Collection<ComputedTaxItem> getPLISurchargeTaxCostItems(ComputedShippingExtraChargeItem cseci)
	{
		// Builds at most one tax item; an empty list means the surcharge has no tax cost entry or
		// no rate.
		List<ComputedTaxItem> result = new ArrayList<ComputedTaxItem>();

		ComputedMoneyItem taxCosts = getSurchargeCost(cseci, NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_TAX,
			NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES);

		if (taxCosts != null)
		{
			// The rate is read from the line item tax rates using the tax cost item's ID; that
			// rate item is dereferenced directly.
			BigDecimal taxRate = _delegate.<ComputedPercentageItem> getComputedItem(NetBasedCalculation_V3.PLI.TAX_RATES,
				taxCosts.getID()).getPercentage();
			if (taxRate != null)
			{
				// Only money and percentage are set on the item; both constructor arguments are
				// the NOT_DEFINED placeholder.
				ComputedTaxItemImpl taxItem = new ComputedTaxItemImpl(NOT_DEFINED, NOT_DEFINED);
				taxItem.setMoney(taxCosts.getMoney());
				taxItem.setPercentage(taxRate);

				result.add(taxItem);
			}
		}

		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public Collection<ComputedTaxItem> getShippingBucketSurchargeTaxCostItems(ComputedShippingExtraChargeItem cseci)
	{
		// Groups the per-line-item tax costs of one bucket surcharge by the line items' tax rates;
		// the cost group name comes from the surcharge's group.
		String groupExtension = NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(cseci.getGroup());
		String groupPrefix = NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX.getGroupPrefix();

		// A TreeMap iterates rates in ascending order when the map is converted.
		Map<BigDecimal, Money> groupedTaxes = new TreeMap<BigDecimal, Money>();
		
		Collection<ComputedMoneyItem> computedItems = _delegate.getComputedItems(groupPrefix + groupExtension);
		// The surcharge's ID is used as the bucket ID; without such a bucket the line item set is
		// empty and nothing gets grouped.
		ComputedShippingBucketItem csbi = getShippingBucketItem(cseci.getID());
		Collection<ComputedItem> bucketPLIs = (csbi == null) ? Collections.emptySet()
				: csbi.getDependsOn(NetBasedCalculation_V3.PLI.FILTERED_PLIS.getGroup());

		for (ComputedMoneyItem item : computedItems)
		{
			// Only cost items whose ID matches a filtered line item of this bucket are counted.
			if (bucketPLIs.stream().anyMatch(ci -> ci.getID().equals(item.getID())))
			{
				BigDecimal taxRate = _delegate.<ComputedPercentageItem> getComputedItem(NetBasedCalculation_V3.PLI.TAX_RATES,
					item.getID()).getPercentage();

				// Example: items at rate 7 with 0.70 and 0.35 and one at rate 19 with 1.90 give 7
				// mapped to 1.05 and 19 mapped to 1.90.
				Money value = groupedTaxes.get(taxRate);

				// A stored value that is unavailable is replaced rather than added to.
				if ((value != null) && value.isAvailable())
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
		// Reads this line item's share of the bucket surcharge tax by the line item ID and pairs
		// it with the line item's tax rate; both lookups are dereferenced, so both entries must
		// exist.
		String groupExtension = NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES.getGroupExtension(cseci.getGroup());
		String groupPrefix = NetBasedCalculation_V3.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX.getGroupPrefix();
		
		ComputedMoneyItem item = _delegate.getComputedItem(groupPrefix + groupExtension, cpli.getID());
		
		BigDecimal taxRate = _delegate.<ComputedPercentageItem> getComputedItem(NetBasedCalculation_V3.PLI.TAX_RATES,
				cpli.getID()).getPercentage();

		ComputedTaxItemImpl cti = new ComputedTaxItemImpl(NOT_DEFINED,NOT_DEFINED);
		cti.setPercentage(taxRate);
		cti.setMoney(item.getMoney());

		return cti;
	}
	
	@Override
	public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLISurchargeCostTotalsByRuleDescription()
	{
		// The helper pairs each line item surcharge with its grouped cost total.
		return helper.getSurchargeCostTotalsByRuleDescription(
			_delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES),
			_delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.PLI_SURCHARGES_COSTS_GROUPED));
	}


	@Override
	public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLIImportSurchargeCostTotalsByRuleDescription()
	{
		// Same pairing for import surcharges and their grouped costs.
		return helper.getSurchargeCostTotalsByRuleDescription(
			_delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES),
			_delegate.getComputedItems(NetBasedCalculation_V3.SHIPPING.PLI_IMPORT_SURCHARGES_COSTS_GROUPED));
	}


	@Override
	public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeCostTotalsByRuleDescription()
	{
		// Plain bucket surcharge totals per rule resolve to the net totals.
		return getShippingBucketSurchargeNetCostTotalsByRuleDescription();
	}
	
	
	@Override
	public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeNetCostTotalsByRuleDescription()
	{
		// Pairs each grouped bucket surcharge cost with the first bucket surcharge whose shipping
		// rule ID equals the cost's ID; costs without such a surcharge are left out.
		Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> result = new HashMap<ComputedShippingExtraChargeItem, ComputedMoneyItem>();
		Collection<ComputedMoneyItem> moneyItems = _delegate.getComputedItems(
			NetBasedCalculation_V3.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED);
		Collection<ComputedShippingExtraChargeItem> chargeItems = _delegate
			.getComputedItems(NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);

		for (ComputedMoneyItem moneyItem : moneyItems)
		{
			for (ComputedShippingExtraChargeItem chargeItem : chargeItems)
			{
				// The grouped cost's ID is the shipping rule ID, the same key
				// getShippingBucketSurchargeNetCostItem uses.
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
		// Same pairing as the net version over the gross grouped costs; the HashMap gives no
		// defined iteration order.
		Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> result = new HashMap<ComputedShippingExtraChargeItem, ComputedMoneyItem>();
		Collection<ComputedMoneyItem> moneyItems = _delegate.getComputedItems(
			NetBasedCalculation_V3.SHIPPING.PLI_BUCKET_SURCHARGES_COSTS_GROUPED_GROSS);
		Collection<ComputedShippingExtraChargeItem> chargeItems = _delegate
			.getComputedItems(NetBasedCalculation_V3.SHIPPING.BUCKET_SURCHARGES);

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
		// Overridden only to call the superclass, so the inherited behaviour applies unchanged.
		return super.getWarrantyShippingTaxCostItems(cpli);
	}


	@Override
	public Map<Double, Money> getGiftOptionShippingTaxCostItems(ComputedProductLineItem cpli)
	{
		// Passes straight through to the superclass.
		return super.getGiftOptionShippingTaxCostItems(cpli);
	}


	@Override
	public Map<Double, Money> getProductConfigurationShippingTaxCostItems(ComputedProductLineItem cpli)
	{
		// Passes straight through to the superclass.
		return super.getProductConfigurationShippingTaxCostItems(cpli);
	}


	@Override
	public Collection<ComputedProductLineItem> getAbsentLineItems()
	{
		// The helper compares the root line items with the filtered ones to find line items
		// missing from the filtered group.
		return helper.getAbsentLineItems(
			_delegate.getComputedItems(NetBasedCalculation_V3.PLI.ROOT_PLIS),
			_delegate.getComputedItems(NetBasedCalculation_V3.PLI.FILTERED_PLIS));
	}


	@Override
    public Collection<? extends AppliedTax> getOrderShippingRebatesGroupedByTaxRate()
	{
		// Order shipping promotion amounts grouped per rate, converted into AppliedTax objects.
		return AppliedTaxHelper.convertToAppliedTaxes(helper.getTaxesTotalsGroupedByTaxRate(_delegate,
				NetBasedCalculation_V3.PROMOTION.PLI_ORDER_SHIPPING_PROMOTIONS_GROUPED));
	}
	
	
	@Override
	public Collection<ComputedTaxItem> getGiftOptionTaxableAmountsGroupedByTaxRate()
	{
		// Taxable amounts of gift options grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, GIFTING.TAXABLE_AMOUNT_GROUPED);
	}
	
	
	@Override
	public Collection<ComputedTaxItem> getPaymentTaxableAmountsGroupedByTaxRate()
	{
		// Taxable amounts of payments grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, PAYMENT.TAXABLE_AMOUNT_GROUPED);
	}
	
	
	@Override
	public Collection<ComputedTaxItem> getBucketSurchargeTaxableAmountGroupedByTaxRate()
	{
		// Taxable amounts of distributed bucket surcharges grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED);
	}
	

	@Override
	public Collection<ComputedTaxItem> getSurchargeTaxableAmountsGroupedByTaxRate()
	{
		// Taxable amounts of line item and bucket surcharges grouped per rate together.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate,
						SHIPPING.PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED,
						SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAXABLE_AMOUNT_GROUPED);
	}
	
	
	@Override
	public Collection<ComputedTaxItem> getTotalTaxableAmountsGroupedByTaxRate()
	{
		// Taxable amounts of the whole order grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, TOTAL.TOTALS_TAXABLE_AMOUNT_GROUPED);
	}
	

	@Override
	public Collection<ComputedTaxItem> getShippingTaxableAmountsGroupedByTaxRate()
	{
		// Taxable shipping amounts grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, SHIPPING.TAXABLE_AMOUNT_GROUPED);
	}


	@Override
	public Collection<ComputedTaxItem> getOrderValueTaxableAmountsGroupedByTaxRate()
	{
		// Taxable line item amounts grouped per rate.
		return helper.getTaxesTotalsGroupedByTaxRate(_delegate, TOTAL.PLI_TAXABLE_AMOUNT_GROUPED);
	}
	
}
