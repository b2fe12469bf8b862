/*
 * Wraps another LineItemCtnrCalculationResultView and answers almost every query of that interface
 * by passing the same arguments to it and returning its result unchanged. It is also a
 * business-object extension, so it can be attached to an extended object. Construction either
 * takes an explicit extension ID and extended object, or derives both from the delegate's class
 * name and the "BOContext" variable of the current app context. The only state is the delegate
 * reference and a CalculationResultViewHelper. The protected helpers at the end combine
 * spreadsheet lookups on the delegate with that helper to find single amounts, rates and computed
 * line items.
 */
package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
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
import com.cyrinor.component.spreadsheet.capi.CellSelector.Cell;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.CellSelector.GroupSet;
import com.cyrinor.component.spreadsheet.capi.CellSelector.SubGroup;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

/**
 * Every interface method is implemented by forwarding, and none is final. A subclass therefore
 * only overrides the queries whose values it wants to change, and every call it leaves alone still
 * reaches the delegate.
 */
public class LineItemCtnrCalculationResultViewProxy<X extends BusinessObject> extends
				AbstractBusinessObjectExtension<X> implements LineItemCtnrCalculationResultView
{
	/**
	 * Every forwarded query reads this field at the moment of the call; nothing is cached. A
	 * subclass that reassigns it redirects all later calls. It must be non-null before any
	 * forwarding method runs, because each one dereferences it directly.
	 */
	protected LineItemCtnrCalculationResultView _delegate;
	
	/**
	 * Created once per proxy and final. The lookup helpers below pass _delegate to it as an
	 * argument on each call, so the helper reads from whatever delegate the proxy holds at that
	 * moment.
	 */
	protected final CalculationResultViewHelper helper = new CalculationResultViewHelper();

	/**
	 * Builds an extension with no caller-supplied extended object. The extension ID is the
	 * delegate's runtime class name; for example, a delegate of class com.x.Impl yields the ID
	 * "com.x.Impl". A null delegate throws NullPointerException at getClass, before the superclass
	 * constructor runs.
	 */
	public LineItemCtnrCalculationResultViewProxy(LineItemCtnrCalculationResultView delegate)
	{
		// The extended object is a fresh anonymous AbstractBusinessObject, built with a null first
		// argument and the BusinessObjectContext stored under "BOContext" in the current app
		// context. This constructor therefore depends on that variable being present when it runs.
		// The empty body creates an anonymous subclass, the form Java requires if the class is
		// abstract.
		super(delegate.getClass().getName(), new AbstractBusinessObject(null,
						(BusinessObjectContext)AppContextUtil.getCurrentAppContext().getVariable("BOContext"))
		{
			// anonymous by intention
		});

		// Assigned only after super returns. Any overridden method that the superclass constructor
		// calls on this object would still see _delegate as null at that point.
		_delegate = delegate;
	}

	/**
	 * Use this form when the proxy should extend a real business object. extensionID and
	 * extendedObject go to the superclass unchanged. The delegate is stored without a null check,
	 * so a null delegate fails only on the first forwarded call.
	 */
	public LineItemCtnrCalculationResultViewProxy(String extensionID, X extendedObject,
					LineItemCtnrCalculationResultView delegate)
	{
		super(extensionID, extendedObject);

		_delegate = delegate;
	}

	/**
	 * Promotion-wide discount lookups keyed by a promotion string. The plain, net and gross
	 * variants each call the delegate method of the same name, so the caller chooses net or gross;
	 * this class never does.
	 */
	public Money getAppliedDiscountAmount(String promotion)
	{
		return _delegate.getAppliedDiscountAmount(promotion);
	}

	/**
	 * The net and gross variants are separate delegate calls. No relation such as gross minus tax
	 * is computed or enforced here.
	 */
	public Money getAppliedDiscountNetAmount(String promotion)
	{
		return _delegate.getAppliedDiscountNetAmount(promotion);
	}

	public Money getAppliedDiscountGrossAmount(String promotion)
	{
		return _delegate.getAppliedDiscountGrossAmount(promotion);
	}

	/**
	 * Item discounts come in three overload families: (item, promotion), (promotion) and (item).
	 * String and ProductLineItem are unrelated types, so a one-argument call with a bare null does
	 * not compile; cast the null to pick an overload.
	 */
	public Money getAppliedDiscountAmountOnItem(ProductLineItem plItem, String promotion)
	{
		return _delegate.getAppliedDiscountAmountOnItem(plItem, promotion);
	}

	public Money getAppliedDiscountNetAmountOnItem(ProductLineItem plItem, String promotion)
	{
		return _delegate.getAppliedDiscountNetAmountOnItem(plItem, promotion);
	}

	public Money getAppliedDiscountGrossAmountOnItem(ProductLineItem plItem, String promotion)
	{
		return _delegate.getAppliedDiscountGrossAmountOnItem(plItem, promotion);
	}

	/**
	 * These forms key only on the promotion string and name no line item, unlike the two-argument
	 * forms just above.
	 */
	public Money getAppliedDiscountAmountOnItem(String promotion)
	{
		return _delegate.getAppliedDiscountAmountOnItem(promotion);
	}

	public Money getAppliedDiscountNetAmountOnItem(String promotion)
	{
		return _delegate.getAppliedDiscountNetAmountOnItem(promotion);
	}

	public Money getAppliedDiscountGrossAmountOnItem(String promotion)
	{
		return _delegate.getAppliedDiscountGrossAmountOnItem(promotion);
	}

	public Money getAppliedDiscountAmountOnItem(ProductLineItem plItem)
	{
		return _delegate.getAppliedDiscountAmountOnItem(plItem);
	}

	public Money getAppliedDiscountNetAmountOnItem(ProductLineItem plItem)
	{
		return _delegate.getAppliedDiscountNetAmountOnItem(plItem);
	}

	public Money getAppliedDiscountGrossAmountOnItem(ProductLineItem plItem)
	{
		return _delegate.getAppliedDiscountGrossAmountOnItem(plItem);
	}

	/**
	 * The OnOrder variants take a line item instead of a promotion string. The value is the
	 * delegate's, passed back without any apportioning here.
	 */
	public Money getAppliedDiscountAmountOnOrder(ProductLineItem plItem)
	{
		return _delegate.getAppliedDiscountAmountOnOrder(plItem);
	}

	public Money getAppliedDiscountNetAmountOnOrder(ProductLineItem plItem)
	{
		return _delegate.getAppliedDiscountNetAmountOnOrder(plItem);
	}

	public Money getAppliedDiscountGrossAmountOnOrder(ProductLineItem plItem)
	{
		return _delegate.getAppliedDiscountGrossAmountOnOrder(plItem);
	}

	/**
	 * Collection getters return the delegate's collection object as is, with no copy made here.
	 * Whether callers may modify it is therefore decided by the delegate.
	 */
	public Collection<ComputedDiscountItem> getAppliedDiscountItems()
	{
		return _delegate.getAppliedDiscountItems();
	}

	/**
	 * Item, order-value and shipping discounts are exposed as three separate collections. This
	 * class neither merges them nor checks that they are disjoint.
	 */
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnItemItems()
	{
		return _delegate.getAppliedDiscountsOnItemItems();
	}

	public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderValueItems()
	{
		return _delegate.getAppliedDiscountsOnOrderValueItems();
	}

	public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingItems()
	{
		return _delegate.getAppliedDiscountsOnShippingItems();
	}

	/**
	 * In these promotion-filtered collections, the promotion string is forwarded untouched.
	 * Matching rules, such as treatment of case or of an unknown promotion, belong to the
	 * delegate.
	 */
	public Collection<ComputedDiscountItem> getAppliedDiscountOnShippingItems(String promotion)
	{
		return _delegate.getAppliedDiscountOnShippingItems(promotion);
	}

	public Collection<ComputedDiscountItem> getAppliedDiscountOnItemItems(String promotion)
	{
		return _delegate.getAppliedDiscountOnItemItems(promotion);
	}

	public Collection<ComputedDiscountItem> getAppliedDiscountOnGiftItems(String promotion)
	{
		return _delegate.getAppliedDiscountOnGiftItems(promotion);
	}

	public Collection<ComputedDiscountItem> getAppliedDiscountOnHiddenGiftItems(
					String promotion)
	{
		return _delegate.getAppliedDiscountOnHiddenGiftItems(promotion);
	}

	/**
	 * Bonus products for visible and hidden gifts come back as two separate collections, each
	 * forwarded on its own.
	 */
	public Collection<ComputedProductLineItem> getBonusProductOnGiftItems()
	{
		return _delegate.getBonusProductOnGiftItems();
	}

	public Collection<ComputedProductLineItem> getBonusProductOnHiddenGiftItems()
	{
		return _delegate.getBonusProductOnHiddenGiftItems();
	}

	/**
	 * Returns the full set of computed line items. getPLI and getInitialPLI further down fetch
	 * single entries by identifier instead.
	 */
	public Collection<ComputedProductLineItem> getComputedProductLineItems()
	{
		return _delegate.getComputedProductLineItems();
	}

	public Collection<ComputedDynamicMessageDiscountItem> getDynamicMessageDiscountItems()
	{
		return _delegate.getDynamicMessageDiscountItems();
	}

	/**
	 * Single-valued totals return whatever Money the delegate yields, including a not-available or
	 * null value. No rounding, currency conversion or defaulting happens in this class.
	 */
	public Money getHandlingSubTotal()
	{
		return _delegate.getHandlingSubTotal();
	}

	/**
	 * Returns a single Money. The itemised order-value discounts come from
	 * getAppliedDiscountsOnOrderValueItems above.
	 */
	public Money getOrderValueDiscount()
	{
		return _delegate.getOrderValueDiscount();
	}

	/**
	 * Surcharge data comes in pairs. The ...Items getters return extra-charge descriptors and the
	 * ...CostItems getters return their money items. The one-argument get...CostItem methods
	 * further down map a single descriptor to its cost item.
	 */
	public Collection<ComputedMoneyItem> getPLIDiscountsOnItemItems()
	{
		return _delegate.getPLIDiscountsOnItemItems();
	}

	public Collection<ComputedMoneyItem> getPLIGeographicalSurchargeCostItems()
	{
		return _delegate.getPLIGeographicalSurchargeCostItems();
	}

	public Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems()
	{
		return _delegate.getPLIGeographicalSurchargeItems();
	}

	public Collection<ComputedMoneyItem> getPLIImportSurchargeCostItems()
	{
		return _delegate.getPLIImportSurchargeCostItems();
	}

	public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems()
	{
		return _delegate.getPLIImportSurchargeItems();
	}

	/**
	 * Price lookups by a line item identifier string, in plain, net and gross forms. The parameter
	 * is forwarded verbatim as the only argument, whatever it is named in each method.
	 */
	public Money getPLIPrices(String pli)
	{
		return _delegate.getPLIPrices(pli);
	}

	public Money getPLINetPrices(String pli)
	{
		return _delegate.getPLINetPrices(pli);
	}

	public Money getPLIGrossPrices(String pli)
	{
		return _delegate.getPLIGrossPrices(pli);
	}

	/**
	 * The WithDiscounts variants call separate delegate methods and are not derived here from the
	 * undiscounted prices above. Overriding one of them in a subclass leaves the others unchanged.
	 */
	public Money getPLIGrossPricesWithDiscounts(String plItem)
	{
		return _delegate.getPLIGrossPricesWithDiscounts(plItem);
	}

	public Money getPLINetPricesWithDiscounts(String plItem)
	{
		return _delegate.getPLINetPricesWithDiscounts(plItem);
	}

	public Money getPLIDiscountedPrice(String pli)
	{
		return _delegate.getPLIDiscountedPrice(pli);
	}

	/**
	 * Shipping override data uses the same descriptor and cost-item pairing as the geographical
	 * and import surcharges above.
	 */
	public Collection<ComputedMoneyItem> getPLIShippingOverrideCostItems()
	{
		return _delegate.getPLIShippingOverrideCostItems();
	}

	public Collection<ComputedShippingExtraChargeItem> getPLIShippingOverrideItems()
	{
		return _delegate.getPLIShippingOverrideItems();
	}

	public Collection<ComputedMoneyItem> getPLIShippingSurchargeCostItems()
	{
		return _delegate.getPLIShippingSurchargeCostItems();
	}

	/**
	 * Single base prices come in plain, gross and net forms, followed by discounted forms and
	 * discounted remainder forms. Each is its own delegate query keyed by the same identifier
	 * string.
	 */
	public Money getPLISingleBasePrice(String plItem)
	{
		return _delegate.getPLISingleBasePrice(plItem);
	}

	public Money getPLISingleBaseGrossPrice(String plItem)
	{
		return _delegate.getPLISingleBaseGrossPrice(plItem);
	}

	public Money getPLISingleBaseNetPrice(String plItem)
	{
		return _delegate.getPLISingleBaseNetPrice(plItem);
	}

	public Money getPLIDiscountedSingleBasePrice(String id)
	{
		return _delegate.getPLIDiscountedSingleBasePrice(id);
	}

	public Money getPLIDiscountedSingleBaseGrossPrice(String id)
	{
		return _delegate.getPLIDiscountedSingleBaseGrossPrice(id);
	}

	public Money getPLIDiscountedSingleBaseNetPrice(String id)
	{
		return _delegate.getPLIDiscountedSingleBaseNetPrice(id);
	}

	public Money getPLIDiscountedSingleBasePriceRemainder(String id)
	{
		return _delegate.getPLIDiscountedSingleBasePriceRemainder(id);
	}

	public Money getPLIDiscountedSingleBaseGrossPriceRemainder(String id)
	{
		return _delegate.getPLIDiscountedSingleBaseGrossPriceRemainder(id);
	}

	public Money getPLIDiscountedSingleBaseNetPriceRemainder(String id)
	{
		return _delegate.getPLIDiscountedSingleBaseNetPriceRemainder(id);
	}

	public Collection<ComputedMoneyItem> getPLISingleDiscountOnItemItems()
	{
		return _delegate.getPLISingleDiscountOnItemItems();
	}

	/**
	 * Subtotals and totals are not summed here from the per-item prices. Each forwards on its own,
	 * so a subclass that overrides a per-item price must also override the matching subtotals and
	 * totals to keep them consistent.
	 */
	public Money getPLISubTotal()
	{
		return _delegate.getPLISubTotal();
	}

	public Money getPLIGrossSubTotal()
	{
		return _delegate.getPLIGrossSubTotal();
	}

	public Money getPLINetSubTotal()
	{
		return _delegate.getPLINetSubTotal();
	}

	public Money getPLIDiscountedSubTotal()
	{
		return _delegate.getPLIDiscountedSubTotal();
	}

	public Money getPLIGrossDiscountedSubTotal()
	{
		return _delegate.getPLIGrossDiscountedSubTotal();
	}

	public Money getPLINetDiscountedSubTotal()
	{
		return _delegate.getPLINetDiscountedSubTotal();
	}

	/**
	 * Itemised counterpart of getPLISubTotal, returned as computed money items rather than one
	 * Money.
	 */
	public Collection<ComputedMoneyItem> getPLISubTotalItems()
	{
		return _delegate.getPLISubTotalItems();
	}

	public Money getPLISubTotalsDiscount()
	{
		return _delegate.getPLISubTotalsDiscount();
	}

	public Money getPLISubTotalsNetDiscount()
	{
		return _delegate.getPLISubTotalsNetDiscount();
	}

	public Money getPLISubTotalsGrossDiscount()
	{
		return _delegate.getPLISubTotalsGrossDiscount();
	}

	/**
	 * The no-argument form gives the whole-basket value. A per-item overload taking a
	 * ComputedProductLineItem appears further down, and the argument list decides which one runs.
	 */
	public Money getPLISubTotalsTax()
	{
		return _delegate.getPLISubTotalsTax();
	}

	/**
	 * Rate items are ComputedPercentageItem values, while getPLITaxPriceItems returns money items.
	 * getBasedRateForID near the end reads rates from groups of percentage items.
	 */
	public Collection<ComputedPercentageItem> getPLITaxIncludedRateItems()
	{
		return _delegate.getPLITaxIncludedRateItems();
	}

	public Collection<ComputedMoneyItem> getPLITaxPriceItems()
	{
		return _delegate.getPLITaxPriceItems();
	}

	public Collection<ComputedPercentageItem> getPLITaxRateItems()
	{
		return _delegate.getPLITaxRateItems();
	}

	public Collection<ComputedMoneyItem> getShippingBucketCostsItems()
	{
		return _delegate.getShippingBucketCostsItems();
	}

	/**
	 * Overloaded with getShippingBucketItem(ProductLineItem) further down. A bare null argument is
	 * ambiguous between the String and ProductLineItem forms and does not compile without a cast.
	 */
	public ComputedShippingBucketItem getShippingBucketItem(String shippingID)
	{
		return _delegate.getShippingBucketItem(shippingID);
	}

	public Collection<ComputedShippingBucketItem> getShippingBucketItems()
	{
		return _delegate.getShippingBucketItems();
	}

	public Collection<ComputedMoneyItem> getShippingBucketOverrideCostItems()
	{
		return _delegate.getShippingBucketOverrideCostItems();
	}

	public Collection<ComputedShippingExtraChargeItem> getShippingBucketOverrideItems()
	{
		return _delegate.getShippingBucketOverrideItems();
	}

	/**
	 * Per-bucket costs keyed by a shipping ID string, in plain, net and gross forms. The
	 * collection getters around them list all buckets at once.
	 */
	public Money getShippingBucketCostsItem(String shippingID)
	{
		return _delegate.getShippingBucketCostsItem(shippingID);
	}

	public Money getShippingBucketNetCostsItem(String shippingID)
	{
		return _delegate.getShippingBucketNetCostsItem(shippingID);
	}

	public Money getShippingBucketGrossCostsItem(String shippingID)
	{
		return _delegate.getShippingBucketGrossCostsItem(shippingID);
	}

	public Collection<ComputedMoneyItem> getShippingBucketSurchargeCostItems()
	{
		return _delegate.getShippingBucketSurchargeCostItems();
	}

	public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems()
	{
		return _delegate.getShippingBucketSurchargeItems();
	}

	/**
	 * Shipping subtotals in plain, gross, net and discounted forms. Each is a separate delegate
	 * query, and no subtraction of discounts happens here.
	 */
	public Money getShippingSubTotal()
	{
		return _delegate.getShippingSubTotal();
	}

	public Money getGrossShippingSubTotal()
	{
		return _delegate.getGrossShippingSubTotal();
	}

	public Money getGrossDiscountedShippingSubTotal()
	{
		return _delegate.getGrossDiscountedShippingSubTotal();
	}

	public Money getNetDiscountedShippingSubTotal()
	{
		return _delegate.getNetDiscountedShippingSubTotal();
	}

	public Money getNetShippingSubTotal()
	{
		return _delegate.getNetShippingSubTotal();
	}

	/**
	 * Per-item overload of the no-argument getShippingSubTotal. A null cplItem is passed through
	 * as is, and its handling is left to the delegate.
	 */
	public Money getShippingSubTotal(ComputedProductLineItem cplItem)
	{
		return _delegate.getShippingSubTotal(cplItem);
	}

	public Collection<ComputedMoneyItem> getShippingSubTotals()
	{
		return _delegate.getShippingSubTotals();
	}

	public Money getTotalBonusPointPoints()
	{
		return _delegate.getTotalBonusPointPoints();
	}

	public Money getTotalBonusPointValue()
	{
		return _delegate.getTotalBonusPointValue();
	}

	/**
	 * getSalesTaxTotal and getTotalTax below are independent delegate calls. This class does not
	 * relate or reconcile them.
	 */
	public Money getSalesTaxTotal()
	{
		return _delegate.getSalesTaxTotal();
	}

	public Money getTotalDiscounts()
	{
		return _delegate.getTotalDiscounts();
	}

	public Money getTotalDiscountsNet()
	{
		return _delegate.getTotalDiscountsNet();
	}

	public Money getTotalDiscountsGross()
	{
		return _delegate.getTotalDiscountsGross();
	}

	/**
	 * getTotalGross and getTotalNet are separate queries. The collection from getTotals is also
	 * fetched independently, not built from these two.
	 */
	public Money getTotalGross()
	{
		return _delegate.getTotalGross();
	}

	public Money getTotalNet()
	{
		return _delegate.getTotalNet();
	}

	public Collection<ComputedMoneyItem> getTotals()
	{
		return _delegate.getTotals();
	}

	/**
	 * The WithoutSurcharges totals come from the delegate. Nothing here subtracts surcharges from
	 * getShippingSubTotal to produce them.
	 */
	public Money getTotalShippingAmountWithoutSurcharges()
	{
		return _delegate.getTotalShippingAmountWithoutSurcharges();
	}

	public Money getTotalShippingAmountWithoutSurchargesNet()
	{
		return _delegate.getTotalShippingAmountWithoutSurchargesNet();
	}

	public Money getTotalShippingAmountWithoutSurchargesGross()
	{
		return _delegate.getTotalShippingAmountWithoutSurchargesGross();
	}

	/**
	 * Selects the discounts of one shipping bucket item. The overload just below maps a product
	 * line item to its bucket.
	 */
	public Collection<ComputedDiscountItem> getAppliedDiscountsOnShippingBucket(
					ComputedShippingBucketItem shippingBucketItem)
	{
		return _delegate.getAppliedDiscountsOnShippingBucket(shippingBucketItem);
	}

	public ComputedShippingBucketItem getShippingBucketItem(ProductLineItem plItem)
	{
		return _delegate.getShippingBucketItem(plItem);
	}

	public Money getTotalShippingDiscounts()
	{
		return _delegate.getTotalShippingDiscounts();
	}

	public Money getTotalShippingNetDiscounts()
	{
		return _delegate.getTotalShippingNetDiscounts();
	}

	public Money getTotalShippingGrossDiscounts()
	{
		return _delegate.getTotalShippingGrossDiscounts();
	}

	/**
	 * The no-argument form covers all shipping. The overload taking a ComputedProductLineItem
	 * narrows the result to one computed item.
	 */
	public Money getTotalShippingTaxes()
	{
		return _delegate.getTotalShippingTaxes();
	}

	public Money getTotalShippingTaxes(ComputedProductLineItem cplItem)
	{
		return _delegate.getTotalShippingTaxes(cplItem);
	}

	public Money getTotalTax()
	{
		return _delegate.getTotalTax();
	}

	/**
	 * These methods map a single extra-charge descriptor to its money item, letting callers go
	 * from an entry of a ...Items collection to its cost.
	 */
	public ComputedMoneyItem getPLIShippingOverrideCostItem(
					ComputedShippingExtraChargeItem shippingOverrideItem)
	{
		return _delegate.getPLIShippingOverrideCostItem(shippingOverrideItem);
	}

	public ComputedMoneyItem getPLIGeographicalSurchargeCostItem(
					ComputedShippingExtraChargeItem geographicalSurchargeItem)
	{
		return _delegate.getPLIGeographicalSurchargeCostItem(geographicalSurchargeItem);
	}

	public ComputedMoneyItem getPLIImportSurchargeCostItem(
					ComputedShippingExtraChargeItem importSurchargeItem)
	{
		return _delegate.getPLIImportSurchargeCostItem(importSurchargeItem);
	}

	public ComputedMoneyItem getShippingBucketOverrideCostItem(
					ComputedShippingExtraChargeItem shippingBucketOverrideItem)
	{
		return _delegate.getShippingBucketOverrideCostItem(shippingBucketOverrideItem);
	}

	public ComputedMoneyItem getShippingBucketSurchargeCostItem(
					ComputedShippingExtraChargeItem surcharge)
	{
		return _delegate.getShippingBucketSurchargeCostItem(surcharge);
	}

	/**
	 * Bucket-scoped overloads take both the bucket and the surcharge. The single-argument forms
	 * above take only the surcharge, and each form calls its own delegate method.
	 */
	public ComputedMoneyItem getShippingBucketSurchargeCostItem(
					ComputedShippingBucketItem shippingBucketItem,
					ComputedShippingExtraChargeItem surcharge)
	{
		return _delegate.getShippingBucketSurchargeCostItem(shippingBucketItem, surcharge);
	}

	public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(
					ComputedShippingExtraChargeItem surcharge)
	{
		return _delegate.getShippingBucketSurchargeNetCostItem(surcharge);
	}

	public ComputedMoneyItem getShippingBucketSurchargeNetCostItem(
					ComputedShippingBucketItem shippingBucketItem,
					ComputedShippingExtraChargeItem surcharge)
	{
		return _delegate.getShippingBucketSurchargeNetCostItem(shippingBucketItem,
						surcharge);
	}

	public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(
					ComputedShippingExtraChargeItem surcharge)
	{
		return _delegate.getShippingBucketSurchargeGrossCostItem(surcharge);
	}

	public ComputedMoneyItem getShippingBucketSurchargeGrossCostItem(
					ComputedShippingBucketItem shippingBucketItem,
					ComputedShippingExtraChargeItem surcharge)
	{
		return _delegate.getShippingBucketSurchargeGrossCostItem(shippingBucketItem,
						surcharge);
	}

	/**
	 * Per-item overloads of the surcharge and override collections. The no-argument versions
	 * earlier cover every item.
	 */
	public Collection<ComputedShippingExtraChargeItem> getPLIGeographicalSurchargeItems(
					ComputedProductLineItem plItem)
	{
		return _delegate.getPLIGeographicalSurchargeItems(plItem);
	}

	public Collection<ComputedShippingExtraChargeItem> getPLIShippingOverrideItems(
					ComputedProductLineItem plItem)
	{
		return _delegate.getPLIShippingOverrideItems(plItem);
	}

	public Collection<ComputedShippingExtraChargeItem> getPLIImportSurchargeItems(
					ComputedProductLineItem plItem)
	{
		return _delegate.getPLIImportSurchargeItems(plItem);
	}

	public Collection<ComputedShippingExtraChargeItem> getShippingBucketOverrideItems(
					ComputedShippingBucketItem shippingBucketItem)
	{
		return _delegate.getShippingBucketOverrideItems(shippingBucketItem);
	}

	public Collection<ComputedShippingExtraChargeItem> getShippingBucketSurchargeItems(
					ComputedShippingBucketItem shippingBucketItem)
	{
		return _delegate.getShippingBucketSurchargeItems(shippingBucketItem);
	}

	/**
	 * Per-bucket surcharge totals in plain, net and gross forms. The bucket item is the only
	 * argument.
	 */
	public Money getShippingBucketSurchargeCostsTotal(
					ComputedShippingBucketItem shippingBucketItem)
	{
		return _delegate.getShippingBucketSurchargeCostsTotal(shippingBucketItem);
	}

	public Money getShippingBucketSurchargeNetCostsTotal(
					ComputedShippingBucketItem shippingBucketItem)
	{
		return _delegate.getShippingBucketSurchargeNetCostsTotal(shippingBucketItem);
	}

	public Money getShippingBucketSurchargeGrossCostsTotal(
					ComputedShippingBucketItem shippingBucketItem)
	{
		return _delegate.getShippingBucketSurchargeGrossCostsTotal(shippingBucketItem);
	}

	/**
	 * Works in the opposite direction from getShippingBucketSurchargeCostItem: it goes from a
	 * money item back to its surcharge descriptor.
	 */
	public ComputedShippingExtraChargeItem getShippingBucketSurchargeItem(
					ComputedMoneyItem cmi_surcharge)
	{
		return _delegate.getShippingBucketSurchargeItem(cmi_surcharge);
	}

	/**
	 * Overloaded with getPLI(String, Group) further down. The two-argument form also hands the
	 * delegate a selector that names the group to search.
	 */
	public ComputedProductLineItem getPLI(String PLIuuid)
	{
		return _delegate.getPLI(PLIuuid);
	}

	/**
	 * Returns a single Money for the given identifier string, not a ComputedMoneyItem.
	 */
	public Money getPLITaxPriceItem(String plItem)
	{
		return _delegate.getPLITaxPriceItem(plItem);
	}

	/**
	 * Promotion-filtered overload of the no-argument getAppliedDiscountItems above.
	 */
	public Collection<ComputedDiscountItem> getAppliedDiscountItems(String promotion)
	{
		return _delegate.getAppliedDiscountItems(promotion);
	}

	/**
	 * All single money items are converted through this method, including the one in the
	 * deprecated getProductConfigurationNetPrice, so overriding it changes that result too. The
	 * selector-based getAmount below calls helper.getAmount directly and bypasses any such
	 * override.
	 */
	protected Money getAmount(ComputedMoneyItem cmi)
	{
		return helper.getAmount(cmi);
	}

	/**
	 * Gift-option queries come in two kinds: per-parent lookups, such as
	 * getGiftOptionsByParentItem and getGiftOption, and basket-wide ones, such as getGiftOptions
	 * and the getTotal...GiftOptions methods. Both kinds forward unchanged.
	 */
	public Collection<ComputedProductLineItem> getGiftOptionsByParentItem(
					ComputedProductLineItem cplItem)
	{
		return _delegate.getGiftOptionsByParentItem(cplItem);
	}

	public Collection<ComputedProductLineItem> getGiftOptions()
	{
		return _delegate.getGiftOptions();
	}

	public ComputedProductLineItem getGiftOption(ProductLineItem giftPLI)
	{
		return _delegate.getGiftOption(giftPLI);
	}

	/**
	 * Gift-option taxes grouped by rate, returned as ComputedTaxItem values. The taxable-amount
	 * counterpart appears further down.
	 */
	public Collection<ComputedTaxItem> getGiftOptionTaxesGroupedByTaxRate()
	{
		return _delegate.getGiftOptionTaxesGroupedByTaxRate();
	}

	public Money getTotalGiftOptions()
	{
		return _delegate.getTotalGiftOptions();
	}

	public Money getTotalGrossGiftOptions()
	{
		return _delegate.getTotalGrossGiftOptions();
	}

	public Money getTotalNetGiftOptions()
	{
		return _delegate.getTotalNetGiftOptions();
	}

	/**
	 * Each method forwards its single argument, even though the parameter is named differently
	 * across the plain, net and gross totals. The shown code does not check which kind of line
	 * item is passed.
	 */
	public Money getGiftOptionTotal(ComputedProductLineItem cgiftOptionLineItem)
	{
		return _delegate.getGiftOptionTotal(cgiftOptionLineItem);
	}

	public Money getGiftOptionGrossTotal(ComputedProductLineItem parentLineItem)
	{
		return _delegate.getGiftOptionGrossTotal(parentLineItem);
	}

	public Money getGiftOptionNetTotal(ComputedProductLineItem parentLineItem)
	{
		return _delegate.getGiftOptionNetTotal(parentLineItem);
	}

	public Money getGiftOptionPrice(ComputedProductLineItem cplItem)
	{
		return _delegate.getGiftOptionPrice(cplItem);
	}

	public Money getGiftOptionPriceNet(ComputedProductLineItem cplItem)
	{
		return _delegate.getGiftOptionPriceNet(cplItem);
	}

	public Money getGiftOptionPriceGross(ComputedProductLineItem cplItem)
	{
		return _delegate.getGiftOptionPriceGross(cplItem);
	}

	public Money getGiftOptionSingleBasePrice(ComputedProductLineItem cgiftOptionLineItem)
	{
		return _delegate.getGiftOptionSingleBasePrice(cgiftOptionLineItem);
	}

	public Money getGiftOptionSingleBaseNetPrice(
					ComputedProductLineItem cgiftOptionLineItem)
	{
		return _delegate.getGiftOptionSingleBaseNetPrice(cgiftOptionLineItem);
	}

	public Money getGiftOptionSingleBaseGrossPrice(
					ComputedProductLineItem cgiftOptionLineItem)
	{
		return _delegate.getGiftOptionSingleBaseGrossPrice(cgiftOptionLineItem);
	}

	public Money getGiftOptionTaxPrice(ComputedProductLineItem cgiftOptionLineItem)
	{
		return _delegate.getGiftOptionTaxPrice(cgiftOptionLineItem);
	}

	/**
	 * getWarrantyTaxPrice takes a computed item, while the single-base-price queries below take a
	 * ProductLineItem. ComputedProductLineItem overloads of the same names appear further down,
	 * and the static type of the argument decides which one runs.
	 */
	public Money getWarrantyTaxPrice(ComputedProductLineItem parentLineItem)
	{
		return _delegate.getWarrantyTaxPrice(parentLineItem);
	}

	public Money getWarrantySingleBasePrice(ProductLineItem parentLineItem)
	{
		return _delegate.getWarrantySingleBasePrice(parentLineItem);
	}

	public Money getWarrantySingleBaseNetPrice(ProductLineItem parentLineItem)
	{
		return _delegate.getWarrantySingleBaseNetPrice(parentLineItem);
	}

	public Money getWarrantySingleBaseGrossPrice(ProductLineItem parentLineItem)
	{
		return _delegate.getWarrantySingleBaseGrossPrice(parentLineItem);
	}

	public Money getWarrantyLineItemTotal(ProductLineItem parentLineItem)
	{
		return _delegate.getWarrantyLineItemTotal(parentLineItem);
	}

	/**
	 * Overloaded with getComputedWarrantyItem(String) further down. A bare null argument is
	 * ambiguous between the two and needs a cast.
	 */
	public ComputedProductLineItem getComputedWarrantyItem(ProductLineItem parentLineItem)
	{
		return _delegate.getComputedWarrantyItem(parentLineItem);
	}

	public Money getWarrantyTotal()
	{
		return _delegate.getWarrantyTotal();
	}

	public Money getWarrantyGrossTotal()
	{
		return _delegate.getWarrantyGrossTotal();
	}

	public Money getWarrantyNetTotal()
	{
		return _delegate.getWarrantyNetTotal();
	}

	/**
	 * This ProductLineItem overload returns a collection, while the String overload further down
	 * returns a single computed item. The two are not interchangeable despite sharing a name.
	 */
	public Collection<ComputedProductLineItem> getComputedProductConfigurations(
					ProductLineItem productLineItem)
	{
		return _delegate.getComputedProductConfigurations(productLineItem);
	}

	/**
	 * Product-configuration price queries take the configured ProductLineItem. A
	 * ComputedProductLineItem overload of getProductConfigurationSingleBasePrice appears further
	 * down.
	 */
	public Money getProductConfigurationLineItemTotal(ProductLineItem productLineItem)
	{
		return _delegate.getProductConfigurationLineItemTotal(productLineItem);
	}

	public Money getProductConfigurationSingleBasePrice(ProductLineItem parentLineItem)
	{
		return _delegate.getProductConfigurationSingleBasePrice(parentLineItem);
	}

	public Money getProductConfigurationNetPrice(ProductLineItem productLineItem)
	{
		return _delegate.getProductConfigurationNetPrice(productLineItem);
	}

	public Money getProductConfigurationTaxPrice(ProductLineItem parentLineItem)
	{
		return _delegate.getProductConfigurationTaxPrice(parentLineItem);
	}

	public Money getTotalProductConfigurationOptions()
	{
		return _delegate.getTotalProductConfigurationOptions();
	}

	/**
	 * The deprecated getProductConfigurationNetPrice also calls this through this object, so an
	 * override here changes its lookup as well.
	 */
	public ComputedProductLineItem getInitialPLI(String initialPLIUUID)
	{
		return _delegate.getInitialPLI(initialPLIUUID);
	}

	/**
	 * Basket-wide payment amounts without arguments come first, followed by per-instrument
	 * versions that take a PaymentInstrumentInfo.
	 */
	public Money getPaymentCosts()
	{
		return _delegate.getPaymentCosts();
	}

	public Money getPaymentNetCosts()
	{
		return _delegate.getPaymentNetCosts();
	}

	public Money getPaymentGrossCosts()
	{
		return _delegate.getPaymentGrossCosts();
	}

	/**
	 * Returns one Money, whereas the overload taking a PaymentInstrumentInfo returns a collection
	 * of applied taxes.
	 */
	public Money getPaymentTaxes()
	{
		return _delegate.getPaymentTaxes();
	}

	public Money getPaymentTaxesTotal(PaymentInstrumentInfo pidScoItem)
	{
		return _delegate.getPaymentTaxesTotal(pidScoItem);
	}

	public Money getPaymentCost(PaymentInstrumentInfo pidScoItem)
	{
		return _delegate.getPaymentCost(pidScoItem);
	}

	public Money getPaymentNetCost(PaymentInstrumentInfo pidScoItem)
	{
		return _delegate.getPaymentNetCost(pidScoItem);
	}

	public Money getPaymentGrossCost(PaymentInstrumentInfo pidScoItem)
	{
		return _delegate.getPaymentGrossCost(pidScoItem);
	}

	public Money getPaymentBaseAmount(PaymentInstrumentInfo pidScoItem)
	{
		return _delegate.getPaymentBaseAmount(pidScoItem);
	}

	/**
	 * The caller chooses T through the assignment target, and no cast happens here because
	 * generics are erased. If an element is not really a T, ClassCastException appears where the
	 * caller uses it.
	 */
	public <T extends AppliedTax> Collection<T> getPaymentTaxes(
					PaymentInstrumentInfo pidScoItem)
	{
		return _delegate.getPaymentTaxes(pidScoItem);
	}

	/**
	 * Per-instrument surcharge and total. No-argument basket-wide versions follow right after.
	 */
	public Money getPaymentSurcharges(PaymentInstrumentInfo pidScoItem)
	{
		return _delegate.getPaymentSurcharges(pidScoItem);
	}

	public Money getPaymentTotalAmount(PaymentInstrumentInfo pidScoItem)
	{
		return _delegate.getPaymentTotalAmount(pidScoItem);
	}

	public Money getPaymentSurcharges()
	{
		return _delegate.getPaymentSurcharges();
	}

	public Money getPaymentTotalAmount()
	{
		return _delegate.getPaymentTotalAmount();
	}

	/**
	 * Limited-tender totals and the basket total minus that tender are separate delegate queries,
	 * not computed from one another here.
	 */
	public Money getLimitedTenderTotal()
	{
		return _delegate.getLimitedTenderTotal();
	}

	public Money getBasketTotalPriceMinusLimitedTender()
	{
		return _delegate.getBasketTotalPriceMinusLimitedTender();
	}

	public Money getNetBasketTotalPriceMinusLimitedTender()
	{
		return _delegate.getNetBasketTotalPriceMinusLimitedTender();
	}

	/**
	 * getTaxRate returns a BigDecimal rate rather than Money, as do getGiftOptionTaxRate and
	 * getProductConfigurationTaxRate further down.
	 */
	public Money getLineItemGrossPrice(ComputedProductLineItem pli)
	{
		return _delegate.getLineItemGrossPrice(pli);
	}

	public BigDecimal getTaxRate(ComputedProductLineItem cPLI)
	{
		return _delegate.getTaxRate(cPLI);
	}

	public Money getLineItemNetPrice(ComputedProductLineItem pli)
	{
		return _delegate.getLineItemNetPrice(pli);
	}

	/**
	 * ComputedProductLineItem overloads of the warranty single-base-price queries that take a
	 * ProductLineItem above.
	 */
	public Money getWarrantySingleBasePrice(ComputedProductLineItem cPLI)
	{
		return _delegate.getWarrantySingleBasePrice(cPLI);
	}

	public Money getWarrantySingleBaseNetPrice(ComputedProductLineItem cPLI)
	{
		return _delegate.getWarrantySingleBaseNetPrice(cPLI);
	}

	public Money getWarrantySingleBaseGrossPrice(ComputedProductLineItem cPLI)
	{
		return _delegate.getWarrantySingleBaseGrossPrice(cPLI);
	}

	public Money getWarrantyLineItemGrossPrice(ComputedProductLineItem cPLI)
	{
		return _delegate.getWarrantyLineItemGrossPrice(cPLI);
	}

	public Money getWarrantyLineItemNetPrice(ComputedProductLineItem cPLI)
	{
		return _delegate.getWarrantyLineItemNetPrice(cPLI);
	}

	/**
	 * Forwarded like everything else. Nothing in this class switches between its net and gross
	 * methods based on this flag.
	 */
	public boolean isNet()
	{
		return _delegate.isNet();
	}

	/**
	 * Still forwards to the delegate despite the deprecation, so existing callers keep getting
	 * live values.
	 */
	@Deprecated
	public Money getSurchargeTotalAmount()
	{
		return _delegate.getSurchargeTotalAmount();
	}

	@Override
	public Money getSurchargeTotalNet()
	{
		return _delegate.getSurchargeTotalNet();
	}

	@Override
	public Money getSurchargeTotalGross()
	{
		return _delegate.getSurchargeTotalGross();
	}

	@Override
	public Money getSurchargeTaxTotal()
	{
		return _delegate.getSurchargeTaxTotal();
	}

	/**
	 * Duty and surcharge totals, with and without taxes, each taken straight from the delegate.
	 */
	@Override
	public Money getDutiesAndSurchargesTotal()
	{
		return _delegate.getDutiesAndSurchargesTotal();
	}

	@Override
	public Money getTaxesDutiesAndSurchargesTotal()
	{
		return _delegate.getTaxesDutiesAndSurchargesTotal();
	}

	public Money getPLISubTotalsTax(ComputedProductLineItem cpli)
	{
		return _delegate.getPLISubTotalsTax(cpli);
	}

	/**
	 * Returns a wildcard collection. Callers can read elements as AppliedTax but can add nothing
	 * except null without a cast.
	 */
	public Collection<? extends AppliedTax> getWarrantyAppliedTaxes(
					ComputedProductLineItem cplItem)
	{
		return _delegate.getWarrantyAppliedTaxes(cplItem);
	}

	/**
	 * Value, order-shipping, bucket-shipping and item-shipping promotion totals each come as
	 * plain, net and gross getters, every one a separate delegate call.
	 */
	@Override
	public Money getValuePromotionsTotalAmount()
	{
		return _delegate.getValuePromotionsTotalAmount();
	}

	@Override
	public Money getValuePromotionsTotalNetAmount()
	{
		return _delegate.getValuePromotionsTotalNetAmount();
	}

	@Override
	public Money getValuePromotionsTotalGrossAmount()
	{
		return _delegate.getValuePromotionsTotalGrossAmount();
	}

	@Override
	public Money getOrderShippingPromotionsTotalAmount()
	{
		return _delegate.getOrderShippingPromotionsTotalAmount();
	}

	@Override
	public Money getOrderShippingPromotionsTotalNetAmount()
	{
		return _delegate.getOrderShippingPromotionsTotalNetAmount();
	}

	@Override
	public Money getOrderShippingPromotionsTotalGrossAmount()
	{
		return _delegate.getOrderShippingPromotionsTotalGrossAmount();
	}

	@Override
	public Money getOrderValuePromotionsTotalNet()
	{
		return _delegate.getOrderValuePromotionsTotalNet();
	}

	@Override
	public Money getOrderValuePromotionsTotalGross()
	{
		return _delegate.getOrderValuePromotionsTotalGross();
	}

	/**
	 * These String overloads return one computed item by identifier. They sit beside the
	 * ProductLineItem forms of the same names above.
	 */
	@Override
	public ComputedProductLineItem getComputedWarrantyItem(String uuid)
	{
		return _delegate.getComputedWarrantyItem(uuid);
	}

	@Override
	public ComputedProductLineItem getComputedProductConfigurations(String uuid)
	{
		return _delegate.getComputedProductConfigurations(uuid);
	}

	@Override
	public ComputedProductLineItem getComputedGiftingItem(String uuid)
	{
		return _delegate.getComputedGiftingItem(uuid);
	}

	@Override
	public Money getProductConfigurationSingleBasePrice(ComputedProductLineItem cpli)
	{
		return _delegate.getProductConfigurationSingleBasePrice(cpli);
	}

	/**
	 * A before-discount gift option price, separate from getGiftOptionPrice. No discount is
	 * applied or removed in this class.
	 */
	@Override
	public Money getGiftOptionPriceBeforeDiscount(ComputedProductLineItem cgiftOptionLineItem)
	{
		return _delegate.getGiftOptionPriceBeforeDiscount(cgiftOptionLineItem);
	}

	@Override
	public BigDecimal getGiftOptionTaxRate(ComputedProductLineItem cPLI)
	{
		return _delegate.getGiftOptionTaxRate(cPLI);
	}

	@Override
	public BigDecimal getProductConfigurationTaxRate(ComputedProductLineItem cPLI)
	{
		return _delegate.getProductConfigurationTaxRate(cPLI);
	}

	@Override
	public Money getBucketShippingPromotionsTotalAmount()
	{
		return _delegate.getBucketShippingPromotionsTotalAmount();
	}

	@Override
	public Money getBucketShippingPromotionsTotalNetAmount()
	{
		return _delegate.getBucketShippingPromotionsTotalNetAmount();
	}

	@Override
	public Money getBucketShippingPromotionsTotalGrossAmount()
	{
		return _delegate.getBucketShippingPromotionsTotalGrossAmount();
	}

	@Override
	public Money getItemShippingPromotionsTotalAmount()
	{
		return _delegate.getItemShippingPromotionsTotalAmount();
	}

	@Override
	public Money getItemShippingPromotionsTotalNetAmount()
	{
		return _delegate.getItemShippingPromotionsTotalNetAmount();
	}

	@Override
	public Money getItemShippingPromotionsTotalGrossAmount()
	{
		return _delegate.getItemShippingPromotionsTotalGrossAmount();
	}

	@Override
	public Collection<? extends AppliedTax> getGiftOptionAppliedTaxes(
					ComputedProductLineItem cplItem)
	{
		return _delegate.getGiftOptionAppliedTaxes(cplItem);
	}

	/**
	 * Item-level and PLI-level shipping surcharge costs, plus import surcharges, are distinct
	 * delegate queries. This class does not relate them.
	 */
	@Override
	public Money getItemShippingSurchargesCosts(ComputedProductLineItem cplItem)
	{
		return _delegate.getItemShippingSurchargesCosts(cplItem);
	}

	@Override
	public Money getItemShippingSurchargesCostsNet(ComputedProductLineItem cplItem)
	{
		return _delegate.getItemShippingSurchargesCostsNet(cplItem);
	}

	@Override
	public Money getItemShippingSurchargesCostsGross(ComputedProductLineItem cplItem)
	{
		return _delegate.getItemShippingSurchargesCostsGross(cplItem);
	}

	@Override
	public Money getPLIShippingSurchargesCosts(ComputedProductLineItem cpli)
	{
		return _delegate.getPLIShippingSurchargesCosts(cpli);
	}

	@Override
	public Money getPLIShippingSurchargesCostsNet(ComputedProductLineItem cpli)
	{
		return _delegate.getPLIShippingSurchargesCostsNet(cpli);
	}

	@Override
	public Money getPLIShippingSurchargesCostsGross(ComputedProductLineItem cpli)
	{
		return _delegate.getPLIShippingSurchargesCostsGross(cpli);
	}

	@Override
	public Money getImportShippingSurchargesCosts(ComputedProductLineItem cpli)
	{
		return _delegate.getImportShippingSurchargesCosts(cpli);
	}

    /**
     * Taxes grouped by tax rate for the whole basket and for each cost area. The
     * ...TaxableAmounts... getters near the end mirror them.
     */
    @Override
    public Collection<ComputedTaxItem> getTotalTaxesGroupedByTaxRate()
    {
        return _delegate.getTotalTaxesGroupedByTaxRate();
    }

    @Override
    public Collection<ComputedTaxItem> getOrderValueTaxesGroupedByTaxRate()
    {
        return _delegate.getOrderValueTaxesGroupedByTaxRate();
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate()
    {
        return _delegate.getShippingTaxesGroupedByTaxRate();
    }

    @Override
    public Collection<ComputedTaxItem> getPaymentTaxesGroupedByTaxRate()
    {
        return _delegate.getPaymentTaxesGroupedByTaxRate();
    }

    @Override
    public Collection<ComputedTaxItem> getSurchargeTaxesGroupedByTaxRate()
    {
        return _delegate.getSurchargeTaxesGroupedByTaxRate();
    }

    @Override
    public Collection<ComputedTaxItem> getBucketSurchargeTaxesGroupedByTaxRate()
    {
        return _delegate.getBucketSurchargeTaxesGroupedByTaxRate();
    }

    /**
     * These grouped results are wildcard AppliedTax collections rather than ComputedTaxItem
     * collections, so they are read-only in practice for callers.
     */
    @Override
    public Collection<? extends AppliedTax> getShippingCostsGroupedByTaxRate()
    {
        return _delegate.getShippingCostsGroupedByTaxRate();
    }

    @Override
    public Collection<? extends AppliedTax> getOrderRebatesGroupedByTaxRate()
    {
        return _delegate.getOrderRebatesGroupedByTaxRate();
    }

    @Override
    public Collection<? extends AppliedTax> getOrderShippingRebatesGroupedByTaxRate()
    {
        return _delegate.getOrderShippingRebatesGroupedByTaxRate();
    }

    /**
     * Per-item overloads of the grouped-tax getters. Each narrows the result to one computed line
     * item.
     */
    @Override
    public Collection<ComputedTaxItem> getPLISurchargeTaxesGroupedByTaxRate(ComputedProductLineItem pli)
    {
        return _delegate.getPLISurchargeTaxesGroupedByTaxRate(pli);
    }

    @Override
    public Collection<ComputedTaxItem> getShippingTaxesGroupedByTaxRate(ComputedProductLineItem pli)
    {
        return _delegate.getShippingTaxesGroupedByTaxRate(pli);
    }

    /**
     * Shipping costs for one line item, keyed by an identifier string. The collection of shipping
     * tax cost items follows.
     */
    @Override
    public Money getPLIShippingCosts(String pliUUID)
    {
        return _delegate.getPLIShippingCosts(pliUUID);
    }

    @Override
    public Collection<ComputedMoneyItem> getPLIShippingTaxCosts()
    {
        return _delegate.getPLIShippingTaxCosts();
    }

    /**
     * Discount totals for one bucket under one promotion, in plain, net and gross forms.
     */
    @Override
    public Money getShippingBucketDiscountTotal(ComputedShippingBucketItem csbi, String promotionUUID)
    {
        return _delegate.getShippingBucketDiscountTotal(csbi, promotionUUID);
    }

    @Override
    public Money getShippingBucketDiscountNetTotal(ComputedShippingBucketItem csbi, String promotionUUID)
    {
        return _delegate.getShippingBucketDiscountNetTotal(csbi, promotionUUID);
    }

    @Override
    public Money getShippingBucketDiscountGrossTotal(ComputedShippingBucketItem csbi, String promotionUUID)
    {
        return _delegate.getShippingBucketDiscountGrossTotal(csbi, promotionUUID);
    }

    @Override
    public Money getPLIShippingCostsWithoutSurcharges(String promotionUUID)
    {
        return _delegate.getPLIShippingCostsWithoutSurcharges(promotionUUID);
    }

    /**
     * The returned map is the delegate's. Double keys compare with Double.equals, so a lookup must
     * match the key exactly: 0.1 + 0.2 gives 0.30000000000000004, which does not find a key of
     * 0.3.
     */
    @Override
    public Map<Double, Money> getWarrantySalesTaxCostItems(ComputedProductLineItem cpli)
    {
        return _delegate.getWarrantySalesTaxCostItems(cpli);
    }

    @Override
    public Collection<ComputedShippingExtraChargeItem> getPLISurchargeItems(ComputedProductLineItem pli)
    {
        return _delegate.getPLISurchargeItems(pli);
    }

    /**
     * Bucket surcharges distributed onto one line item, in plain, gross and net forms.
     */
    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeItems(ComputedProductLineItem pli)
    {
        return _delegate.getDistributedBucketSurchargeItems(pli);
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeGrossItems(ComputedProductLineItem pli)
    {
        return _delegate.getDistributedBucketSurchargeGrossItems(pli);
    }

    @Override
    public Collection<ComputedMoneyItem> getDistributedBucketSurchargeNetItems(ComputedProductLineItem pli)
    {
        return _delegate.getDistributedBucketSurchargeNetItems(pli);
    }

    /**
     * Money items for one PLI surcharge descriptor, in net and gross forms. The plain form is
     * getPLISurchargeCostItem below.
     */
    @Override
    public ComputedMoneyItem getPLISurchargeNetCostItem(ComputedShippingExtraChargeItem cseci)
    {
        return _delegate.getPLISurchargeNetCostItem(cseci);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostItem(ComputedShippingExtraChargeItem cseci)
    {
        return _delegate.getPLISurchargeGrossCostItem(cseci);
    }

    /**
     * The Grouped variants take a money item rather than a descriptor and return the delegate's
     * grouped money item for it.
     */
    @Override
    public ComputedMoneyItem getPLISurchargeNetCostGrouped(ComputedMoneyItem cmi)
    {
        return _delegate.getPLISurchargeNetCostGrouped(cmi);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeGrossCostGrouped(ComputedMoneyItem cmi)
    {
        return _delegate.getPLISurchargeGrossCostGrouped(cmi);
    }

    @Override
    public ComputedMoneyItem getPLISurchargeCostItem(ComputedShippingExtraChargeItem cseci)
    {
        return _delegate.getPLISurchargeCostItem(cseci);
    }

    /**
     * These maps are keyed by extra-charge descriptors, so lookups rely on
     * ComputedShippingExtraChargeItem's own equals and hashCode.
     */
    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLISurchargeCostTotalsByRuleDescription()
    {
        return _delegate.getPLISurchargeCostTotalsByRuleDescription();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getPLIImportSurchargeCostTotalsByRuleDescription()
    {
        return _delegate.getPLIImportSurchargeCostTotalsByRuleDescription();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeCostTotalsByRuleDescription()
    {
        return _delegate.getShippingBucketSurchargeCostTotalsByRuleDescription();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeNetCostTotalsByRuleDescription()
    {
        return _delegate.getShippingBucketSurchargeNetCostTotalsByRuleDescription();
    }

    @Override
    public Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> getShippingBucketSurchargeGrossCostTotalsByRuleDescription()
    {
        return _delegate.getShippingBucketSurchargeGrossCostTotalsByRuleDescription();
    }

    @Override
    public Collection<ComputedTaxItem> getPLISurchargeTaxCostItems(ComputedShippingExtraChargeItem cseci)
    {
        return _delegate.getPLISurchargeTaxCostItems(cseci);
    }

    @Override
    public Collection<ComputedTaxItem> getShippingBucketSurchargeTaxCostItems(ComputedShippingExtraChargeItem cseci)
    {
        return _delegate.getShippingBucketSurchargeTaxCostItems(cseci);
    }

    /**
     * Single tax item for one surcharge on one computed line item. The collection form above takes
     * only the surcharge.
     */
    @Override
    public ComputedTaxItem getShippingBucketSurchargeTaxCostItem(ComputedShippingExtraChargeItem cseci, ComputedProductLineItem csi)
    {
        return _delegate.getShippingBucketSurchargeTaxCostItem(cseci, csi);
    }

    @Override
    public Map<Double, Money> getProductConfigurationSalesTaxCostItems(ComputedProductLineItem cpli)
    {
        return _delegate.getProductConfigurationSalesTaxCostItems(cpli);
    }

    @Override
    public Collection<ComputedProductLineItem> getAbsentLineItems()
    {
        return _delegate.getAbsentLineItems();
    }

    /**
     * Finds the money item for one computed line item inside a spreadsheet subgroup. A null cPLI
     * returns null at once, while a cPLI with no match returns Money.NOT_AVAILABLE, so callers
     * must handle both. Example: for items with IDs "a" and "b" and a cPLI ID of "b", the second
     * item is converted; for an ID of "c", the loop ends and NOT_AVAILABLE is returned.
     */
    protected Money getAmount(ComputedProductLineItem cPLI,
                    SubGroup<?, ComputedMoneyItem> selector2)
    {
        if (cPLI == null)
        {
            return null;
        }

        // The whole subgroup is read from the delegate on every call, so the cost grows with group
        // size. If IDs repeat, the first match wins.
        Collection<ComputedMoneyItem> cItems = _delegate.getComputedItems(selector2);

        for (ComputedItem cItem : cItems)
        {
            // equals is called on each item's ID, so every scanned item must have a non-null ID or
            // NullPointerException is thrown. A null cPLI ID simply never matches.
            if (cItem.getID().equals(cPLI.getID()))
            {
                // The cast is needed only because the loop variable is typed ComputedItem; the
                // selector's type argument already declares money items.
                return helper.getAmount((ComputedMoneyItem)cItem);
            }
        }
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Collection<ComputedDiscountItem> getAppliedDiscountsOnOrderShippingItems()
    {
        return _delegate.getAppliedDiscountsOnOrderShippingItems();
    }

    
	/**
	 * Generic spreadsheet access by group name or by Group, SubGroup, GroupSet or Cell selector.
	 * Each is a straight pass-through to the delegate's matching overload.
	 */
	@Override
	public Collection<ComputedProductLineItem> getComputedItems(String group)
	{
		return _delegate.getComputedItems(group);
	}

	/**
	 * Narrows the delegate's result to ComputedMoneyItem. If the item in that group is another
	 * computed type, the cast throws ClassCastException right here.
	 */
	@Override
	public ComputedMoneyItem getComputedItem(String group, String id)
	{
		return (ComputedMoneyItem)_delegate.getComputedItem(group, id);
	}

	/**
	 * The (T) cast is unchecked and erased, so nothing is checked here. A wrongly typed item fails
	 * later, where the caller uses it as T.
	 */
	@Override
	public  <T extends ComputedItem> T getComputedItem(Group<T> prices, String id)
	{
		return (T)_delegate.getComputedItem(prices, id);
	}

	/**
	 * The bounded wildcards accept a SubGroup of any matching subtypes. T is inferred from the
	 * selector, so no cast is needed on this path.
	 */
	@Override
	public  <P extends ComputedItem, T extends ComputedItem> 
		Collection<T> getComputedItems(SubGroup<? extends P,? extends T> selector,String id)
	{
		return _delegate.getComputedItems(selector, id);
	}

	@Override
	public  <P extends ComputedItem, T extends ComputedItem> 
			Collection<T> getComputedItems(SubGroup<? extends P,? extends T> selector)
	{
		return _delegate.getComputedItems(selector);
	}

	@Override
	public  <T extends ComputedItem> Collection<T> getComputedItems(Group<T> selector)
	{
		return _delegate.getComputedItems(selector);
	}

	@Override
	public  <T extends ComputedItem> T getComputedItem(Cell<T> selector)
	{
		return (T)_delegate.getComputedItem(selector);
	}

	@Override
	public  <T extends ComputedItem> Collection<T> getComputedItems(GroupSet<T> selector)
	{
		return _delegate.getComputedItems(selector);
	}

	/**
	 * The selector tells the delegate which group to search for the ID. getPLI(String) above uses
	 * the delegate's own default.
	 */
	@Override
	public ComputedProductLineItem getPLI(String id, Group<ComputedProductLineItem> selector)
	{
		return _delegate.getPLI(id, selector);
	}

	@Override
	public <T extends ComputedItem> Collection<T> getComputedItems(GroupSet<T> selector, String id)
	{
		return _delegate.getComputedItems(selector, id);
	}

	/**
	 * Taxable-amount groupings mirror the ...TaxesGroupedByTaxRate getters above, each forwarded
	 * separately.
	 */
	@Override
	public Collection<ComputedTaxItem> getWarrantyTaxesGroupedByTaxRate()
	{
		return _delegate.getWarrantyTaxesGroupedByTaxRate();
	}

	@Override 
	public Collection<ComputedTaxItem> getGiftOptionTaxableAmountsGroupedByTaxRate()
	{
		return _delegate.getGiftOptionTaxableAmountsGroupedByTaxRate();
	}

	@Override
	public Collection<ComputedTaxItem> getPaymentTaxableAmountsGroupedByTaxRate()
	{
		return _delegate.getPaymentTaxableAmountsGroupedByTaxRate();
	}

	@Override
	public Collection<ComputedTaxItem> getBucketSurchargeTaxableAmountGroupedByTaxRate()
	{
		return _delegate.getBucketSurchargeTaxableAmountGroupedByTaxRate();
	}

	@Override
	public Collection<ComputedTaxItem> getSurchargeTaxableAmountsGroupedByTaxRate()
	{
		return _delegate.getSurchargeTaxableAmountsGroupedByTaxRate();
	}

	@Override
	public Collection<ComputedTaxItem> getTotalTaxableAmountsGroupedByTaxRate()
	{
		return _delegate.getTotalTaxableAmountsGroupedByTaxRate();
	}

	@Override
	public Collection<ComputedTaxItem> getShippingTaxableAmountsGroupedByTaxRate()
	{
		return _delegate.getShippingTaxableAmountsGroupedByTaxRate();
	}

	@Override
	public Collection<ComputedTaxItem> getOrderValueTaxableAmountsGroupedByTaxRate()
	{
		return _delegate.getOrderValueTaxableAmountsGroupedByTaxRate();
	}

	/**
	 * Same Double-keyed map shape as getWarrantySalesTaxCostItems, with the same exact-key lookup
	 * rule.
	 */
	@Override
	public Map<Double, Money> getWarrantyShippingTaxCostItems(ComputedProductLineItem cpli)
	{		
		return _delegate.getWarrantyShippingTaxCostItems(cpli);
	}

	@Override
	public Map<Double, Money> getGiftOptionShippingTaxCostItems(ComputedProductLineItem cpli)
	{
		return _delegate.getGiftOptionShippingTaxCostItems(cpli);
	}

	@Override
	public Map<Double, Money> getProductConfigurationShippingTaxCostItems(ComputedProductLineItem cpli)
	{
		return _delegate.getProductConfigurationShippingTaxCostItems(cpli);
	}

		/**
		 * Finds the net price of a product configuration item two levels below a top line item.
		 * The item must have a parent and a grandparent, or NullPointerException follows. The
		 * grandparent's UUID selects the initial computed item that keys both subgroups. Within
		 * that group, the computed item whose product line item UUID equals the argument's UUID
		 * supplies the ID used to read the net price. No match returns null.
		 */
		@Deprecated
		protected Money getProductConfigurationNetPrice(ProductLineItem productLineItem, SubGroup<ComputedProductLineItem, ComputedProductLineItem> filteredCPLIs, SubGroup<ComputedProductLineItem, ComputedMoneyItem> netPrices)
		{
			LineItem parentLineItem = productLineItem.getParentLineItem().getParentLineItem();

			// Example: for a configuration item C under option O under basket item B, B's UUID is
			// used here, not O's or C's.
			ComputedProductLineItem initialParentPLI = getInitialPLI(parentLineItem.getUUID());

			// Only the subgroup for that initial item is scanned, so configurations under other
			// top-level items cannot match, even if a UUID repeats.
			Collection<ComputedProductLineItem> computedItems = _delegate.getComputedItems(filteredCPLIs.getGroup(initialParentPLI));

            String pliUUID = productLineItem.getUUID();

			for (ComputedProductLineItem computedProductLineItem : computedItems)
			{
                // getProductLineItemUUID must be non-null on every scanned item, since equals is
                // called on it.
                if (computedProductLineItem.getProductLineItemUUID().equals(pliUUID))
                {
                    // we have found the unique computed product line item...
                    String id = computedProductLineItem.getID();
                    // Whatever the delegate returns for this ID, including null, goes to the
                    // overridable getAmount(ComputedMoneyItem).
                    ComputedMoneyItem computedItem = (ComputedMoneyItem)_delegate.getComputedItem(netPrices.getGroup(initialParentPLI), id);
                    return getAmount(computedItem);
                }
			}

			// Null here means no configuration matched. This differs from the NOT_AVAILABLE that
			// the selector-based getAmount returns for a missing ID.
			return null;
		}

		/**
		 * Passes the group, the ID and this proxy's delegate to the helper, so the amount comes
		 * from the same result view the proxy forwards to.
		 */
		@Deprecated
		protected Money getBasedAmountForID(Group<ComputedMoneyItem> baseAmounts,
					String cpliUuid)
		{
			return helper.getBasedAmountForID(baseAmounts, cpliUuid, _delegate);
		}

		/**
		 * Works like getBasedAmountForID but for percentage groups, returning a BigDecimal rate.
		 */
		@Deprecated
		protected BigDecimal getBasedRateForID(Group<ComputedPercentageItem> baseRates, String cpliUuid)
		{
			return helper.getBasedRateForID(baseRates, cpliUuid, _delegate);
		}

		/**
		 * Protected wrapper over MoneyHelper.add. Null arguments and mismatched currencies are
		 * handled by MoneyHelper, not here.
		 */
		@Deprecated
		protected Money addMoney(Money tmp, Money newAppliedTaxAmount)
		{			
			return MoneyHelper.add(tmp, newAppliedTaxAmount);
		}

		/**
		 * Returns netPrice minus discount through MoneyHelper.subtract. Argument order matters: 10
		 * and 3 give 7, not -3.
		 */
		@Deprecated
		protected Money substractMoney(Money netPrice, Money discount)
		{
			return MoneyHelper.subtract(netPrice, discount);
		}


		/**
		 * Reads "BOContext" from the app context current at call time, not from the extended
		 * object, so calls made under different app contexts can return different contexts. The
		 * first constructor reads the same variable, but only once, during construction.
		 */
		@Override
		@Deprecated
		public BusinessObjectContext getContext()
		{
			return (BusinessObjectContext)AppContextUtil.getCurrentAppContext().getVariable(
							"BOContext");
		}

		/**
		 * Resolves a computed line item by ID within the given subgroup through the helper, which
		 * reads from this proxy's delegate.
		 */
		@Deprecated
		protected ComputedProductLineItem getCPLI(String cpLineItemID,
				SubGroup<ComputedProductLineItem, ComputedProductLineItem> CPLIs)
		{
			return helper.getCPLI(cpLineItemID, CPLIs, _delegate);
		}	
}
