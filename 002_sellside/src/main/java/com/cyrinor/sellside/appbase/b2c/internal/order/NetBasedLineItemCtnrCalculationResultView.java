/*
 * Exposes the results of a net-based order calculation through the line-item-container result
 * view, reading each value from the inherited _delegate by a key from NetBasedCalculation_V1.
 * Collection getters return the delegate's computed items for one key. Single-amount getters fetch
 * one computed item, by key and sometimes an id, and turn it into Money through the inherited
 * helper. Per-charge cost lookups build a composite group key from a cost key's prefix and the
 * matching charge key's group extension, while per-item filters scan a whole group and keep the
 * entries whose ID matches. Payment, warranty, gift option and product configuration queries
 * return Money.NOT_AVAILABLE, null or an empty collection. No fields are declared here, so the
 * methods need no particular call order.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.LineItemCtnrCalculationResultViewProxy;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V1;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;

/**
 * Every value-returning override here either reads a NetBasedCalculation_V1 key through _delegate
 * and helper, both inherited, or returns a fixed placeholder.
 */
public class NetBasedLineItemCtnrCalculationResultView extends LineItemCtnrCalculationResultViewProxy
{
	/**
	 * Only hands the wrapped view to the superclass constructor, so every later read depends on
	 * how the superclass keeps it.
	 */
	public NetBasedLineItemCtnrCalculationResultView(BaseCalculationResultView wrapped)
	{
		super(wrapped);
	}

	/**
	 * The same PLIS group is the one getPLI scans by UUID, so the full list and the single-item
	 * lookup see the same line items.
	 */
	@Override
	public Collection<ComputedProductLineItem> getComputedProductLineItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLIS);
	}

	/**
	 * The id selects one entry within the PLI_SINGLE_BASE_PRICES group, and helper turns that
	 * computed item into Money.
	 */
	@Override
	public Money getPLISingleBasePrice(String id)
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_SINGLE_BASE_PRICES, id));
	}

	/**
	 * The raw Collections.EMPTY_SET needs the unchecked suppression to be returned as a typed
	 * collection. It is immutable, so callers cannot add to it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ComputedMoneyItem> getPLIDiscountsOnItemItems()
	{
		return Collections.EMPTY_SET;
	}

	/**
	 * Returns one money item per line item subtotal. The aggregate subtotal is read separately by
	 * getPLISubTotal from PLI_SUBTOTALS_NET.
	 */
	@Override
	public Collection<ComputedMoneyItem> getPLISubTotalItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_SUBTOTALS);
	}

	/**
	 * Tax rates come back as percentage items, while tax prices come as money items from
	 * PLI_TAX_PRICES, the group that getPLITaxPriceItem also reads by id.
	 */
	@Override
	public Collection<ComputedPercentageItem> getPLITaxRateItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_TAX_RATES);
	}

	@Override
	public Money getPLITaxPriceItem(String id)
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_TAX_PRICES, id));
	}

	/**
	 * Tax-included rates are always an empty immutable set here, in line with isNet returning
	 * true.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ComputedPercentageItem> getPLITaxIncludedRateItems()
	{
		return Collections.EMPTY_SET;
	}

	@Override
	public Collection<ComputedMoneyItem> getPLITaxPriceItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_TAX_PRICES);
	}

	/**
	 * The aggregate discount and tax amounts are each read without an id, as a single item under
	 * their own group key.
	 */
	@Override
	public Money getPLISubTotalsDiscount()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_SUBTOTALS_DISCOUNT));
	}

	@Override
	public Money getPLISubTotalsTax()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_SUBTOTALS_TAX));
	}

	/**
	 * The four applied-discount getters each return a whole group: on-item, on-order-value,
	 * on-shipping and all applied discounts. The per-id filters further down scan these groups.
	 */
	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnItemItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.APPLIED_DISCOUNTS_ONITEM);
	}

	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderValueItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.APPLIED_DISCOUNTS_ONORDERVALUE);
	}

	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.APPLIED_DISCOUNTS_ONSHIPPING);
	}

	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.APPLIED_DISCOUNTS);
	}

	/**
	 * Bucket cost lookups by bucket id, net and gross alike, are not computed here. The collection
	 * of bucket costs comes from getShippingBucketCostsItems.
	 */
	@Override
	public Money getShippingBucketCostsItem(String bucketID)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getShippingBucketNetCostsItem(String bucketID)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getShippingBucketGrossCostsItem(String bucketID)
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Unlike the on-item overloads below, the amount of an applied discount is read by id from
	 * APPLIED_DISCOUNT_AMOUNTS.
	 */
	@Override
	public Money getAppliedDiscountAmount(String id)
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.APPLIED_DISCOUNT_AMOUNTS, id));
	}

	/**
	 * All three on-item overloads return NOT_AVAILABLE, whatever line item or id is passed.
	 */
	@Override
	public Money getAppliedDiscountAmountOnItem(ProductLineItem pli, String id)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getAppliedDiscountAmountOnItem(String id)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getAppliedDiscountAmountOnItem(ProductLineItem pli)
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Single per-item discount items are always an empty immutable set.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ComputedMoneyItem> getPLISingleDiscountOnItemItems()
	{
		return Collections.EMPTY_SET;
	}

	@Override
	public Money getOrderValueDiscount()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.ORDER_VALUE_DISCOUNT));
	}

	/**
	 * Reads the same ORDER_VALUE_DISCOUNT item as getOrderValueDiscount, so both methods return
	 * the same amount.
	 */
	@Override
	public Money getOrderValuePromotionsTotalNet()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.ORDER_VALUE_DISCOUNT));
	}

	@Override
	public Collection<ComputedDynamicMessageDiscountItem> getDynamicMessageDiscountItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.DYNAMIC_MESSAGE_DISCOUNTS);
	}

	/**
	 * Gift and hidden-gift bonus products come from separate groups. getAppliedDiscountOnGiftItems
	 * and getAppliedDiscountOnHiddenGiftItems search these by product line item UUID.
	 */
	@Override
	public Collection<ComputedProductLineItem> getBonusProductOnGiftItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.BONUS_PRODUCTS_ONGIFT);
	}

	@Override
	public Collection<ComputedProductLineItem> getBonusProductOnHiddenGiftItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.BONUS_PRODUCTS_ONHIDDENGIFT);
	}

	/**
	 * The per-line-item extra charges for override, geographical and import surcharges have their
	 * cost items in the parallel cost groups, which the per-charge lookups below read one charge
	 * at a time.
	 */
	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLIShippingOverrideItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_SHIPPING_OVERRIDE);
	}

	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_GEOGRAPHICAL_SURCHARGES);
	}

	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_IMPORT_SURCHARGES);
	}

	@Override
	public Collection<ComputedMoneyItem> getPLIShippingOverrideCostItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_SHIPPING_OVERRIDE_COST);
	}

	@Override
	public Collection<ComputedMoneyItem> getPLIShippingSurchargeCostItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_SHIPPING_SURCHARGE_COSTS);
	}

	@Override
	public Collection<ComputedMoneyItem> getPLIGeographicalSurchargeCostItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_GEOGRAPHICAL_SURCHARGE_COSTS);
	}

	@Override
	public Collection<ComputedMoneyItem> getPLIImportSurchargeCostItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_IMPORT_SURCHARGE_COSTS);
	}

	/**
	 * Bucket-level counterparts of the line item extra charges. Each charge group has a cost group
	 * that getShippingBucketOverrideCostItem or getShippingBucketSurchargeCostItem reads per
	 * charge.
	 */
	@Override
	public Collection<ComputedShippingExtraChargeItem> getShippingBucketOverrideItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_BUCKET_OVERRIDE);
	}

	@Override
	public Collection<ComputedMoneyItem> getShippingBucketOverrideCostItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_BUCKET_OVERRIDE_COST);
	}

	@Override
	public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_BUCKET_SURCHARGES);
	}

	@Override
	public Collection<ComputedMoneyItem> getShippingBucketSurchargeCostItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_BUCKET_SURCHARGE_COSTS);
	}

	@Override
	public Collection<ComputedMoneyItem> getShippingBucketCostsItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_BUCKET_COSTS);
	}

	@Override
	public Collection<ComputedShippingBucketItem> getShippingBucketItems()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_BUCKETS);
	}

	@Override
	public Collection<ComputedMoneyItem> getShippingSubTotals()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_SUBTOTALS);
	}

	/**
	 * The shipping totals use four different keys: TOTALS_SHIPPING_TAX here, TOTALS_SHIPPING for
	 * the amount without surcharges, TOTALS_SHIPPING_NET for getShippingSubTotal and
	 * TOTALS_SHIPPING_DISCOUNT for shipping discounts.
	 */
	@Override
	public Money getTotalShippingTaxes()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.TOTALS_SHIPPING_TAX));
	}

	@Override
	public Collection<ComputedMoneyItem> getTotals()
	{
		return this._delegate.getComputedItems(NetBasedCalculation_V1.TOTALS);
	}

	/**
	 * Reads TOTALS_SHIPPING, a different key from the TOTALS_SHIPPING_NET used by
	 * getShippingSubTotal, so the two may return different amounts.
	 */
	@Override
	public Money getTotalShippingAmountWithoutSurcharges()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.TOTALS_SHIPPING));
	}

	/**
	 * Always returns an empty immutable list, so no per-bucket discount breakdown comes from this
	 * view. The unchecked suppression covers the raw EMPTY_LIST.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingBucket(ComputedShippingBucketItem csbi)
	{
		return Collections.EMPTY_LIST;
	}

	/**
	 * Returns null for any line item, so callers must handle a missing bucket.
	 */
	@Override
	public ComputedShippingBucketItem getShippingBucketItem(ProductLineItem pli)
	{
		return null;
	}

	@Override
	public Money getTotalShippingDiscounts()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.TOTALS_SHIPPING_DISCOUNT));
	}

	@Override
	public Money getTotalDiscounts()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.TOTALS_DISCOUNT));
	}

	@Override
	public Money getTotalTax()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.TOTALS_TAX));
	}

	@Override
	public Money getTotalGross()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.TOTALS_GROSS));
	}

	/**
	 * The sales tax total is not computed here. The overall tax amount comes from getTotalTax
	 * instead.
	 */
	@Override
	public Money getSalesTaxTotal()
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Reads the net base price for the id from PLI_NET_BASE_PRICES, a different group from the
	 * PLI_SINGLE_BASE_PRICES used by getPLISingleBasePrice.
	 */
	@Override
	public Money getPLIPrices(String id)
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_NET_BASE_PRICES, id));
	}

	@Override
	public Money getPLISubTotal()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_SUBTOTALS_NET));
	}

	@Override
	public Money getShippingSubTotal()
	{
		return this.helper.getAmount(this._delegate.getComputedItem(NetBasedCalculation_V1.TOTALS_SHIPPING_NET));
	}

	/**
	 * Handling has no computed subtotal in this view.
	 */
	@Override
	public Money getHandlingSubTotal()
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public ComputedMoneyItem getPLIShippingOverrideCostItem(ComputedShippingExtraChargeItem csec)
	{
		// A null charge yields null before _delegate is touched.
		if (csec == null)
		{
			return null;
		}

		// The group key is the cost group's prefix followed by the override group's extension for
		// the charge's own group. For prefix P and extension E, the item is read from group P+E
		// under the charge's ID. The cast throws ClassCastException if that entry is not a
		// ComputedMoneyItem.
		ComputedMoneyItem cmi = (ComputedMoneyItem) this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_SHIPPING_OVERRIDE_COST.getGroupPrefix()
				+ NetBasedCalculation_V1.PLI_SHIPPING_OVERRIDE.getGroupExtension(csec.getGroup()),
				csec.getID());

		return cmi;
	}

	/**
	 * Uses the same key scheme as the override cost lookup, with the prefix taken from
	 * PLI_GEOGRAPHICAL_SURCHARGE_COSTS and the extension from PLI_GEOGRAPHICAL_SURCHARGES.
	 */
	@Override
	public ComputedMoneyItem getPLIGeographicalSurchargeCostItem(ComputedShippingExtraChargeItem csec)
	{
		if (csec == null)
		{
			return null;
		}

		ComputedMoneyItem cmi = (ComputedMoneyItem) this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_GEOGRAPHICAL_SURCHARGE_COSTS.getGroupPrefix()
				+ NetBasedCalculation_V1.PLI_GEOGRAPHICAL_SURCHARGES.getGroupExtension(csec.getGroup()),
				csec.getID());

		return cmi;
	}

	/**
	 * Same key scheme again, pairing the PLI_IMPORT_SURCHARGE_COSTS prefix with the
	 * PLI_IMPORT_SURCHARGES extension. A null charge returns null.
	 */
	@Override
	public ComputedMoneyItem getPLIImportSurchargeCostItem(ComputedShippingExtraChargeItem csec)
	{
		if (csec == null)
		{
			return null;
		}

		ComputedMoneyItem cmi = (ComputedMoneyItem) this._delegate.getComputedItem(NetBasedCalculation_V1.PLI_IMPORT_SURCHARGE_COSTS.getGroupPrefix()
				+ NetBasedCalculation_V1.PLI_IMPORT_SURCHARGES.getGroupExtension(csec.getGroup()),
				csec.getID());

		return cmi;
	}

	/**
	 * Builds the same composite key in named steps for bucket overrides. The prefix must come from
	 * the cost key and the extension from the charge key, or the lookup reads a different group.
	 */
	@Override
	public ComputedMoneyItem getShippingBucketOverrideCostItem(ComputedShippingExtraChargeItem csec)
	{
		if (csec == null)
		{
			return null;
		}

		String groupPrefix = NetBasedCalculation_V1.SHIPPING_BUCKET_OVERRIDE_COST.getGroupPrefix();
		String groupExtension = NetBasedCalculation_V1.SHIPPING_BUCKET_OVERRIDE.getGroupExtension(csec.getGroup());
		ComputedMoneyItem cmi = (ComputedMoneyItem) this._delegate.getComputedItem(groupPrefix + groupExtension, csec.getID());

		return cmi;
	}

	/**
	 * Bucket surcharge costs pair the SHIPPING_BUCKET_SURCHARGE_COSTS prefix with the
	 * SHIPPING_BUCKET_SURCHARGES extension and are looked up by the charge's ID.
	 */
	@Override
	public ComputedMoneyItem getShippingBucketSurchargeCostItem(ComputedShippingExtraChargeItem csec)
	{
		if (csec == null)
		{
			return null;
		}

		ComputedMoneyItem cmi = (ComputedMoneyItem) this._delegate.getComputedItem(NetBasedCalculation_V1.SHIPPING_BUCKET_SURCHARGE_COSTS.getGroupPrefix()
				+ NetBasedCalculation_V1.SHIPPING_BUCKET_SURCHARGES.getGroupExtension(csec.getGroup()), csec.getID());

		return cmi;
	}

	/**
	 * The net and gross variants both return the plain surcharge cost item, so for one charge all
	 * three bucket surcharge cost getters give the same object, or null for a null charge.
	 */
	@Override
	public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(ComputedShippingExtraChargeItem csec)
	{
		return this.getShippingBucketSurchargeCostItem(csec);
	}

	@Override
	public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(ComputedShippingExtraChargeItem csec)
	{
		return this.getShippingBucketSurchargeCostItem(csec);
	}

	/**
	 * Keeps the geographical surcharges whose ID equals the computed line item's ID. It returns
	 * null when the group is null or empty, but an empty set when surcharges exist and none match.
	 * cpli must be non-null, because its ID is read for each element.
	 */
	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems(ComputedProductLineItem cpli)
	{
		Collection<ComputedShippingExtraChargeItem> cGeoSurcharges = this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_GEOGRAPHICAL_SURCHARGES);
		// A HashSet collapses equal entries. With three surcharges whose IDs are x, y and x and a
		// line item ID of x, two are kept, or only one if those two entries are equal.
		Collection<ComputedShippingExtraChargeItem> cAssignedGeoSurcharges = new HashSet<ComputedShippingExtraChargeItem>();

		if (cGeoSurcharges != null && !cGeoSurcharges.isEmpty())
		{
			Iterator<ComputedShippingExtraChargeItem> cGeoSurchargesIterator = cGeoSurcharges.iterator();
			while (cGeoSurchargesIterator.hasNext())
			{
				ComputedShippingExtraChargeItem cGeoExtraCharge = cGeoSurchargesIterator.next();
				// The match compares the charge's getID with the line item's getID, not with the
				// UUID that getPLI uses.
				if (cGeoExtraCharge.getID().equals(cpli.getID()))
				{
					cAssignedGeoSurcharges.add(cGeoExtraCharge);
				}
			}

			return cAssignedGeoSurcharges;
		}

		return null;
	}

	/**
	 * Same filter over the override group: null for a null or empty group, otherwise a set of the
	 * overrides whose ID equals the line item's ID.
	 */
	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLIShippingOverrideItems(ComputedProductLineItem cpli)
	{
		Collection<ComputedShippingExtraChargeItem> cOverrides = this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_SHIPPING_OVERRIDE);
		Collection<ComputedShippingExtraChargeItem> cAssignedOverrides = new HashSet<ComputedShippingExtraChargeItem>();

		if (cOverrides != null && !cOverrides.isEmpty())
		{
			Iterator<ComputedShippingExtraChargeItem> cOverridesIterator = cOverrides.iterator();
			while (cOverridesIterator.hasNext())
			{
				ComputedShippingExtraChargeItem cOverrideExtraCharge = cOverridesIterator.next();
				if (cOverrideExtraCharge.getID().equals(cpli.getID()))
				{
					cAssignedOverrides.add(cOverrideExtraCharge);
				}
			}

			return cAssignedOverrides;
		}

		return null;
	}

	/**
	 * Same filter over the import surcharge group, with the same null-versus-empty-set
	 * distinction.
	 */
	@Override
	public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems(ComputedProductLineItem cpli)
	{
		Collection<ComputedShippingExtraChargeItem> cImportSurcharges = this._delegate.getComputedItems(NetBasedCalculation_V1.PLI_IMPORT_SURCHARGES);
		Collection<ComputedShippingExtraChargeItem> cAssignedImportSurcharges = new HashSet<ComputedShippingExtraChargeItem>();

		if (cImportSurcharges != null && !cImportSurcharges.isEmpty())
		{
			Iterator<ComputedShippingExtraChargeItem> cImportSurchargesIterator = cImportSurcharges.iterator();
			while (cImportSurchargesIterator.hasNext())
			{
				ComputedShippingExtraChargeItem cImportSurcharge = cImportSurchargesIterator.next();
				if (cImportSurcharge.getID().equals(cpli.getID()))
				{
					cAssignedImportSurcharges.add(cImportSurcharge);
				}
			}

			return cAssignedImportSurcharges;
		}

		return null;
	}

	/**
	 * Bucket version of the filter: each override's ID is compared with the bucket item's ID. cbi
	 * must be non-null once the group has entries.
	 */
	@Override
	public Collection<ComputedShippingExtraChargeItem> getShippingBucketOverrideItems(ComputedShippingBucketItem cbi)
	{
		Collection<ComputedShippingExtraChargeItem> cOverrides = this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_BUCKET_OVERRIDE);
		Collection<ComputedShippingExtraChargeItem> cAssignedOverrides = new HashSet<ComputedShippingExtraChargeItem>();

		if (cOverrides != null && !cOverrides.isEmpty())
		{
			Iterator<ComputedShippingExtraChargeItem> cOverridesIterator = cOverrides.iterator();
			while (cOverridesIterator.hasNext())
			{
				ComputedShippingExtraChargeItem cOverrideExtraCharge = cOverridesIterator.next();
				if (cOverrideExtraCharge.getID().equals(cbi.getID()))
				{
					cAssignedOverrides.add(cOverrideExtraCharge);
				}
			}

			return cAssignedOverrides;
		}

		return null;
	}

	/**
	 * Same bucket filter over surcharges. It returns null when there are none at all and a
	 * possibly empty set otherwise.
	 */
	@Override
	public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems(ComputedShippingBucketItem cbi)
	{
		Collection<ComputedShippingExtraChargeItem> cSurcharges = this._delegate.getComputedItems(NetBasedCalculation_V1.SHIPPING_BUCKET_SURCHARGES);
		Collection<ComputedShippingExtraChargeItem> cAssignedSurcharges = new HashSet<ComputedShippingExtraChargeItem>();

		if (cSurcharges != null && !cSurcharges.isEmpty())
		{
			Iterator<ComputedShippingExtraChargeItem> cSurchargesIterator = cSurcharges.iterator();
			while (cSurchargesIterator.hasNext())
			{
				ComputedShippingExtraChargeItem cSurchargeExtraCharge = cSurchargesIterator.next();
				if (cSurchargeExtraCharge.getID().equals(cbi.getID()))
				{
					cAssignedSurcharges.add(cSurchargeExtraCharge);
				}
			}

			return cAssignedSurcharges;
		}

		return null;
	}

	/**
	 * Scans PLIS in order and returns the first item whose product line item UUID equals id, or
	 * null when none matches. The group is iterated directly, so it must not be null. A null id
	 * matches nothing, because equals is called on each item's UUID.
	 */
	@Override
	public ComputedProductLineItem getPLI(String id)
	{
		Collection<ComputedProductLineItem> cpliList = this._delegate.getComputedItems(NetBasedCalculation_V1.PLIS);
		for (ComputedProductLineItem cpli : cpliList)
		{
			if (cpli.getProductLineItemUUID().equals(id))
			{
				return cpli;
			}
		}
		return null;
	}

	/**
	 * Keeps the applied discounts whose getDependsOn contains the line item with this UUID and
	 * that carry a rebate with a promotion. getPLI is evaluated again for each discount. If no
	 * item has that UUID, the test becomes contains(null).
	 */
	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountItems(String id)
	{
		Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<>();
		for (ComputedDiscountItem cdi : this.getAppliedDiscountItems())
		{
			if (cdi.getDependsOn().contains(this.getPLI(id)))
			{
				// The rebate and its promotion are both checked, so a discount lacking either is
				// dropped rather than failing. For example, with D1 (promotion set) and D2 (rebate
				// null), both depending on the item, only D1 is returned.
				if (null != cdi.getDiscountRebate())
				{
					if (null != cdi.getDiscountRebate().getPromotion())
					{
						itemDiscounts.add(cdi);
					}
				}
			}
		}
		return itemDiscounts;
	}

	/**
	 * Applies the same dependency and promotion filter to the on-shipping discount group. The
	 * result is a new ArrayList on each call.
	 */
	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountOnShippingItems(String id)
	{
		Collection<ComputedDiscountItem> shippingDiscounts = new ArrayList<>();
		for (ComputedDiscountItem cdi : this.getAppliedDiscountsOnShippingItems())
		{
			if (cdi.getDependsOn().contains(this.getPLI(id)))
			{
				if (null != cdi.getDiscountRebate())
				{
					if (null != cdi.getDiscountRebate().getPromotion())
					{
						shippingDiscounts.add(cdi);
					}
				}
			}
		}
		return shippingDiscounts;
	}

	/**
	 * Applies the same filter to the on-item discount group, so the result is a subset of
	 * getAppliedDiscountsOnItemItems.
	 */
	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountOnItemItems(String id)
	{
		Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<>();
		for (ComputedDiscountItem cdi : this.getAppliedDiscountsOnItemItems())
		{
			if (cdi.getDependsOn().contains(this.getPLI(id)))
			{
				if (null != cdi.getDiscountRebate())
				{
					if (null != cdi.getDiscountRebate().getPromotion())
					{
						itemDiscounts.add(cdi);
					}
				}
			}
		}
		return itemDiscounts;
	}
	
	/**
	 * Takes any gift bonus item with this UUID and returns an immutable empty list if none exists.
	 * id must be non-null, since equals is called on it.
	 */
	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountOnGiftItems(String id)
	{
		Optional<ComputedProductLineItem> giftCPLIOpt = this.getBonusProductOnGiftItems().stream().filter(cpli -> id.equals(cpli.getProductLineItemUUID())).findAny();
		if (!giftCPLIOpt.isPresent())
		{
			return Collections.emptyList();
		}

		Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<>();
		Collection<ComputedDiscountItem> appliedGiftDiscounts = this._delegate.getComputedItems(NetBasedCalculation_V1.APPLIED_DISCOUNTS_ONGIFT);
		ComputedProductLineItem giftCPLI = giftCPLIOpt.get();
		
		for (ComputedDiscountItem cdi : appliedGiftDiscounts)
		{
			// Here the direction is reversed: the gift line item's getDependsOn must contain the
			// discount, whereas the per-item filters above check the discount's getDependsOn for
			// the line item.
			if (giftCPLI.getDependsOn().contains(cdi))
			{
				if (null != cdi.getDiscountRebate())
				{
					if (null != cdi.getDiscountRebate().getPromotion())
					{
						itemDiscounts.add(cdi);
					}
				}
			}
		}
		return itemDiscounts;
	}

	/**
	 * Mirrors the gift variant over the hidden gift bonus items and
	 * APPLIED_DISCOUNTS_ONHIDDENGIFT. findAny means that if several items share the UUID, any one
	 * of them is used.
	 */
	@Override
	public Collection<ComputedDiscountItem> getAppliedDiscountOnHiddenGiftItems(String id)
	{
		Optional<ComputedProductLineItem> giftCPLIOpt = this.getBonusProductOnHiddenGiftItems().stream().filter(cpli -> id.equals(cpli.getProductLineItemUUID())).findAny();
		if (!giftCPLIOpt.isPresent())
		{
			return Collections.emptyList();
		}

		Collection<ComputedDiscountItem> itemDiscounts = new ArrayList<>();
		Collection<ComputedDiscountItem> appliedGiftDiscounts = this._delegate.getComputedItems(NetBasedCalculation_V1.APPLIED_DISCOUNTS_ONHIDDENGIFT);
		ComputedProductLineItem giftCPLI = giftCPLIOpt.get();
		
		for (ComputedDiscountItem cdi : appliedGiftDiscounts)
		{
			if (giftCPLI.getDependsOn().contains(cdi))
			{
				if (null != cdi.getDiscountRebate())
				{
					if (null != cdi.getDiscountRebate().getPromotion())
					{
						itemDiscounts.add(cdi);
					}
				}
			}
		}
		return itemDiscounts;
	}

	/**
	 * Gift option queries are not computed in this view. Collections come back as immutable empty
	 * lists, the single lookup as null and amounts as NOT_AVAILABLE.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ComputedProductLineItem> getGiftOptionsByParentItem(ComputedProductLineItem parent)
	{
		return Collections.EMPTY_LIST;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ComputedProductLineItem> getGiftOptions()
	{
		return Collections.EMPTY_LIST;
	}

	@Override
	public ComputedProductLineItem getGiftOption(ProductLineItem giftPLI)
	{
		return null;
	}

	@Override
	public Money getTotalGiftOptions()
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getGiftOptionTotal(ComputedProductLineItem cgiftOptionPLI)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getGiftOptionPrice(ComputedProductLineItem giftOptionCPLI)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getGiftOptionPriceNet(ComputedProductLineItem giftOptionCPLI)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getGiftOptionPriceGross(ComputedProductLineItem giftOptionCPLI)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getGiftOptionSingleBasePrice(ComputedProductLineItem cgiftOptionPLI)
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
	public Money getGiftOptionTaxPrice(ComputedProductLineItem cgiftOptionPLI)
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Warranty queries return NOT_AVAILABLE for amounts, an empty immutable list for applied taxes
	 * and null for the computed warranty item.
	 */
	@Override
	public Money getWarrantyTaxPrice(ComputedProductLineItem parentPLI)
	{
		return Money.NOT_AVAILABLE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<? extends AppliedTax> getWarrantyAppliedTaxes(ComputedProductLineItem cpli)
	{
		return Collections.EMPTY_LIST;
	}

	@Override
	public Money getWarrantySingleBasePrice(ProductLineItem parentPLI)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getWarrantyLineItemTotal(ProductLineItem parentPLI)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getWarrantyTotal()
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public ComputedProductLineItem getComputedWarrantyItem(ProductLineItem parentPLI)
	{
		return null;
	}

	/**
	 * Returns null rather than an empty collection, so callers that iterate the result must check
	 * for null first.
	 */
	public Collection<ComputedProductLineItem> getProductConfigurations()
	{
		return null;
	}

	/**
	 * The per-parent configuration lookup also returns null, and its amounts come back as
	 * NOT_AVAILABLE.
	 */
	@Override
	public Collection<ComputedProductLineItem> getComputedProductConfigurations(ProductLineItem parentPLI)
	{
		return null;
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

	@Override
	public Money getTotalProductConfigurationOptions()
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Returns null for every id, unlike getPLI, which searches PLIS.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public ComputedProductLineItem getInitialPLI(String id)
	{
		return null;
	}

	/**
	 * No payment values are computed here. Every payment amount, with or without an instrument,
	 * returns NOT_AVAILABLE.
	 */
	@Override
	public Money getPaymentCosts()
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentCost(PaymentInstrumentInfo pii)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentNetCost(PaymentInstrumentInfo pii)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentGrossCost(PaymentInstrumentInfo pii)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentTaxes()
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentTaxesTotal(PaymentInstrumentInfo pii)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentBaseAmount(PaymentInstrumentInfo pii)
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Returns null rather than an empty collection of taxes, so callers must check before
	 * iterating.
	 */
	@Override
	public Collection<AppliedTax> getPaymentTaxes(PaymentInstrumentInfo pii)
	{
		return null;
	}

	@Override
	public Money getPaymentSurcharges(PaymentInstrumentInfo pii)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentTotalAmount(PaymentInstrumentInfo pii)
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentSurcharges() 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPaymentTotalAmount() 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * The limited tender amounts and the basket total minus limited tender are not available from
	 * this view.
	 */
	@Override
	public Money getLimitedTenderTotal() 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getBasketTotalPriceMinusLimitedTender() 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Discounted prices per item and the discounted subtotal are not available. Discount figures
	 * come from getPLISubTotalsDiscount and getTotalDiscounts.
	 */
	@Override
	public Money getPLIDiscountedPrice(String id) 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getPLIDiscountedSubTotal() 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Per-line gross and net prices return NOT_AVAILABLE, whatever line item is passed.
	 */
	@Override
	public Money getLineItemGrossPrice(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * The tax rate comes back as null, not zero, so arithmetic on it needs a null check.
	 */
	@Override
	public BigDecimal getTaxRate(ComputedProductLineItem cpli) 
	{
		return null;
	}

	@Override
	public Money getLineItemNetPrice(ComputedProductLineItem cpli)
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * The warranty price variants that take a computed line item return NOT_AVAILABLE as well.
	 */
	@Override
	public Money getWarrantyLineItemGrossPrice(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getWarrantySingleBasePrice(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getWarrantySingleBaseNetPrice(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getWarrantySingleBaseGrossPrice(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getWarrantyLineItemNetPrice(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Marks this view as net-based for every instance, whatever the wrapped result holds.
	 */
	@Override
	public boolean isNet() 
	{
		return true;
	}

	/**
	 * This deprecated total returns NOT_AVAILABLE, as do the duty and surcharge totals that
	 * follow.
	 */
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public Money getSurchargeTotalAmount() 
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
	 * The per-item subtotal tax is NOT_AVAILABLE, while the aggregate getPLISubTotalsTax without
	 * arguments reads PLI_SUBTOTALS_TAX.
	 */
	@Override
	public Money getPLISubTotalsTax(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Promotion totals by category are not computed here. The aggregate order value discount comes
	 * from getOrderValueDiscount.
	 */
	@Override
	public Money getValuePromotionsTotalAmount() 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getOrderShippingPromotionsTotalAmount() 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Lookups by uuid for warranty, configuration and gifting items return null for every uuid.
	 */
	@Override
	public ComputedProductLineItem getComputedWarrantyItem(String uuid) 
	{
		return null;
	}

	@Override
	public ComputedProductLineItem getComputedProductConfigurations(String uuid) 
	{
		return null;
	}

	@Override
	public ComputedProductLineItem getComputedGiftingItem(String uuid) 
	{
		return null;
	}

	@Override
	public Money getProductConfigurationSingleBasePrice(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getGiftOptionPriceBeforeDiscount(ComputedProductLineItem cpli) 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Gift option and configuration tax rates return null, not zero.
	 */
	@Override
	public BigDecimal getGiftOptionTaxRate(ComputedProductLineItem cpli) 
	{
		return null;
	}

	@Override
	public BigDecimal getProductConfigurationTaxRate(ComputedProductLineItem cpli) 
	{
		return null;
	}

	/**
	 * Bucket and item shipping promotion totals return NOT_AVAILABLE. Shipping discounts overall
	 * come from getTotalShippingDiscounts.
	 */
	@Override
	public Money getBucketShippingPromotionsTotalAmount() 
	{
		return Money.NOT_AVAILABLE;
	}

	@Override
	public Money getItemShippingPromotionsTotalAmount() 
	{
		return Money.NOT_AVAILABLE;
	}

	/**
	 * Returns a raw EMPTY_LIST, so the unchecked suppression is needed for the typed return.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<? extends AppliedTax> getGiftOptionAppliedTaxes(ComputedProductLineItem cpli) 
	{
		return Collections.EMPTY_LIST;
	}

	/**
	 * Per-item shipping surcharge costs, including net and gross, are NOT_AVAILABLE. The cost
	 * items as a group come from getPLIShippingSurchargeCostItems.
	 */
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

	/**
	 * The typed Collections.emptyList() needs no unchecked suppression, unlike the raw empty
	 * collections used elsewhere. It is also immutable.
	 */
	@Override
	public Collection<ComputedProductLineItem> getAbsentLineItems() {
		return Collections.emptyList();
	}
	
}
