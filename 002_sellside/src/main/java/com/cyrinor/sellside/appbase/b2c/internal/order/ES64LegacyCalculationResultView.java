package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.LineItemCtnrCalculationResultViewProxy;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * This implementation is for ES version 6.4 or below, to generate and price the order using
 * legacy calculation.
 */
public class ES64LegacyCalculationResultView extends LineItemCtnrCalculationResultViewProxy
{
    /**
     * The container is taken from the delegate once, at construction. Every override reads from
     * it, not from the delegate.
     */
    private LineItemCtnr myLineItemCtnr;

    /**
     * Creates the view for the given delegate.
     * 
     * @param delegate
     *            {@link BaseCalculationResultView} delegate
     */
    public ES64LegacyCalculationResultView(BaseCalculationResultView delegate)
    {
        super(delegate);
        this.myLineItemCtnr = delegate.getLineItemCtnr();
    }

    /*
     * Overrides parent implementation to calculate the total shipping costs for the Line Item Container.
     */
    @Override
    public Money getTotalShippingAmountWithoutSurcharges()
    {
        // Shipping is found only through the service line item named "Shipping". Without one, the
        // amount is NOT_AVAILABLE rather than zero.
        ServiceLineItem shippingSLI = myLineItemCtnr.findInServiceLineItemsByName("Shipping");

        if (shippingSLI == null)
        {
            return Money.NOT_AVAILABLE;
        }
        
        Money amount = shippingSLI.getNetPricePC();
        // The shipping amount is rounded HALF_UP here. getShippingBucketNetCostsItem returns the
        // same net price without this rounding.
        return MoneyHelper.round(amount, 0, true, RoundingMode.HALF_UP);
    }

    /*
     * Overrides parent implementation to calculate product line item tax totals.
     */
    @Override
    public Money getPLITaxPriceItem(String id)
    {
        // Tax is derived as gross minus net. For example, gross 11.90 and net 10.00 give 1.90.
        ProductLineItem pli = myLineItemCtnr.getProductLineItemForUUID(id);
        Money netPricePC = pli.getNetPricePC();
        Money grossPricePC = pli.getGrossPricePC();
        return MoneyHelper.subtract(grossPricePC, netPricePC);
    }

    /*
     * Overrides parent implementation to return the gross total sales price for the LineItemCtnr.
     */
    @Override
    public Money getTotalGross()
    {
        return myLineItemCtnr.getGrandTotalGrossPricePC();
    }

    /*
     * Overrides parent implementation to return the net total sales price for the LineItemCtnr.
     */
    @Override
    public Money getTotalNet()
    {
        return myLineItemCtnr.getGrandTotalNetPricePC();
    }

    /*
     * Overrides parent implementation to calculate the total tax prices.
     */
    @Override
    public Money getTotalTax()
    {
        // The total tax is the difference between the grand totals, for example 119.00 gross minus
        // 100.00 net gives 19.00.
        Money netPricePC = myLineItemCtnr.getGrandTotalNetPricePC();
        Money grossPricePC = myLineItemCtnr.getGrandTotalGrossPricePC();
        return MoneyHelper.subtract(grossPricePC, netPricePC);
    }

    /*
     * Overrides parent implementation to return the gross sub total amount for LineItemCtnr.
     */
    @Override
    public Money getPLISubTotal()
    {
        return myLineItemCtnr.getSubtotalGrossPricePC();
    }

    /*
     * Overrides parent implementation to return the tax total for a given product line item.
     */
    @Override
    public Money getPLISubTotalsTax(ComputedProductLineItem cpli)
    {
        // Reuses the per-item gross-minus-net tax, keyed by the computed item's product line item
        // UUID.
        return getPLITaxPriceItem(cpli.getProductLineItemUUID());
    }

    /*
     * Overrides parent implementation to calculate the discounted price for a product line item.
     */
    @Override
    public Money getPLIDiscountedPrice(String id)
    {
        return myLineItemCtnr.getProductLineItemForUUID(id).getGrossPricePC();
    }

    /*
     * Overrides parent implemented to return the computed product line item for a given item UUID.
     */
    @Override
    public ComputedProductLineItem getPLI(String uuid)
    {
        // Each call wraps the live product line item in a new object, so two calls for the same
        // UUID return different instances.
        return new ES64LegacyComputedProductLineItem(myLineItemCtnr.getProductLineItemForUUID(uuid));
    }

    /*
     * Overrides parent implementation to calculate the single base price for a product line item.
     */
    @Override
    public Money getPLISingleBasePrice(String uuid)
    {
        return myLineItemCtnr.getProductLineItemForUUID(uuid).getSingleBasePricePC();
    }

    /*
     * Overrides parent implementation to calculate the single base net price for a product line item. 
     */
    @Override
    public Money getPLISingleBaseNetPrice(String id)
    {
        ProductLineItem pli = myLineItemCtnr.getProductLineItemForUUID(id);
        return pli.getSingleBasePricePC();
    }

    /*
     * Overrides parent implementation to calculate the single base gross price for a product line item.
     */
    @Override
    public Money getPLISingleBaseGrossPrice(String id)
    {
        return myLineItemCtnr.getProductLineItemForUUID(id).getSingleBasePricePC();
    }

    /*
     * Overrides parent implementation to calculate the price for a product line item.
     */
    @Override
    public Money getPLIPrices(String uuid)
    {
        return myLineItemCtnr.getProductLineItemForUUID(uuid).getBasePricePC();
    }

    /*
     * Overrides parent implementation to calculate the gross price for a given computed product line item.
     */
    @Override
    public Money getLineItemGrossPrice(ComputedProductLineItem cpli)
    {
        return myLineItemCtnr.getProductLineItemForUUID(cpli.getProductLineItemUUID()).getGrossPricePC();
    }

    /*
     * Overrides parent implementation to calculate the net price for a given computed product line item.
     */
    @Override
    public Money getLineItemNetPrice(ComputedProductLineItem cpli)
    {
        return myLineItemCtnr.getProductLineItemForUUID(cpli.getProductLineItemUUID()).getNetPricePC();
    }

    /*
     * Overrides parent implementation to return the shipping price for a given bucket.
     */
    @Override
    public Money getShippingBucketCostsItem(String bucketID)
    {
        // There is only ever one bucket, so every bucketID gets the same whole rounded shipping
        // amount.
        return getTotalShippingAmountWithoutSurcharges();
    }

    /*
     * Overrides parent implementation to calculate the sub total price for shipping.
     */
    @Override
    public Money getShippingSubTotal()
    {
        return getTotalShippingAmountWithoutSurcharges();
    }

    /*
     * Overrides parent implementation to calculate the sub total price for shipping for a given computed
     * product line item.
     */
    @Override
    public Money getShippingSubTotal(ComputedProductLineItem cpli)
    {
        // The cpli argument is ignored, so every item gets the same even share of shipping.
        return getPLIShippingCosts(null);
    }

    /*
     * Overrides parent implementation to return the net price for shipping.
     */
    @Override
    public Money getShippingBucketNetCostsItem(String bucketID)
    {
        ServiceLineItem shippingLineItem = myLineItemCtnr.findInServiceLineItemsByName("Shipping");
        if (shippingLineItem != null)
        {
            return shippingLineItem.getNetPricePC();
        }
        return Money.NOT_AVAILABLE;
    }

    /*
     * Overrides parent implementation to return the gross price for shipping.
     */
    @Override
    public Money getShippingBucketGrossCostsItem(String bucketID)
    {
        ServiceLineItem shippingLineItem = myLineItemCtnr.findInServiceLineItemsByName("Shipping");
        if (shippingLineItem != null)
        {
            return shippingLineItem.getGrossPricePC();
        }
        return Money.NOT_AVAILABLE;
    }

    /*
     * Overrides parent implementation to return the tax rate for a given computed product line item.
     */
    @Override
    public BigDecimal getTaxRate(ComputedProductLineItem cpli)
    {
        // Looks the item up by cpli.getID(). For the wrappers built here, that ID is the product
        // line item UUID.
        return myLineItemCtnr.getProductLineItemForUUID(cpli.getID()).getTaxRate();
    }

    /*
     * Overrides parent implementation to calculate the shipping costs of a product line item    
     */
    @Override
    public Money getPLIShippingCosts(String id)
    {
        // The rounded shipping total is split evenly across the product line items, and each share
        // is rounded HALF_UP. The id argument is ignored. For example, 9 over 3 items gives 3
        // each. Because each share is rounded separately, the shares can add up to something other
        // than the total. The count check avoids dividing by zero on an empty container.
        Money shippingCosts = getTotalShippingAmountWithoutSurcharges();
        if (shippingCosts != null && shippingCosts.isAvailable()
                        && myLineItemCtnr.getProductLineItemsCount() != 0)
        {
            return MoneyHelper.divide(shippingCosts, BigDecimal.valueOf(myLineItemCtnr.getProductLineItemsCount()),
                0, true, RoundingMode.HALF_UP);
        }
        return Money.NOT_AVAILABLE;
    }

    /*
     * Overrides parent implementation to return the gross sub total for LineItemCtnr.
     */
    @Override
    public Money getPLIDiscountedSubTotal()
    {
        return myLineItemCtnr.getSubtotalGrossPricePC();
    }

    /*
     * Overrides parent implementation to calculate the net discounted sub total as the discounted sub total
     * minus the total tax.
     */
    @Override
    public Money getPLINetDiscountedSubTotal()
    {
        // The discounted gross subtotal minus the grand total tax. For example, 119.00 minus 19.00
        // gives 100.00.
        Money totalTax = getTotalTax();
        Money subTotal = getPLIDiscountedSubTotal();
        return MoneyHelper.subtract(subTotal, totalTax);
    }

    /*
     * Overrides parent implementation to return the gross discounted sub total price for line items.
     */
    @Override
    public Money getPLIGrossDiscountedSubTotal()
    {
        // The gross discounted subtotal is the same value as the discounted subtotal.
        return getPLIDiscountedSubTotal();
    }

    /*
     * Overrides parent implementation to return the net payment costs for LineItemCtnr
     */
    @Override
    public Money getPaymentNetCosts()
    {
        // A missing payment cost line item counts as zero in the purchase currency, unlike a
        // missing shipping item, which gives NOT_AVAILABLE.
        ServiceLineItem paymentSLI = myLineItemCtnr.getPaymentMethodCostLineItem();
        if (paymentSLI == null)
        {
            return Money.getZeroMoney(myLineItemCtnr.getPurchaseCurrencyCode());
        }
        return paymentSLI.getNetPricePC();
    }

    /*
     * Overrides parent implementation to return the gross payment costs for LineItemCtnr.
     */
    @Override
    public Money getPaymentGrossCosts()
    {
        ServiceLineItem paymentSLI = myLineItemCtnr.getPaymentMethodCostLineItem();
        if (paymentSLI == null)
        {
            return Money.getZeroMoney(myLineItemCtnr.getPurchaseCurrencyCode());
        }
        return paymentSLI.getGrossPricePC();
    }

    /*
     * Overrides parent implementation to get the basket total price with minus limited tender for
     * LineItemCtnr.
     */
    @Override
    public Money getBasketTotalPriceMinusLimitedTender()
    {
        // Returns the container's grand total price as it stands. No tender is deducted here.
        return myLineItemCtnr.getGrandTotalPricePC();
    }

    /*
     * Overrides parent implementation to get the net price with discounts for a given product line item.
     */
    @Override
    public Money getPLINetPricesWithDiscounts(String id)
    {
        return myLineItemCtnr.getProductLineItemForUUID(id).getNetPricePC();
    }

    /*
     * Overrides parent implementation to get the gross price with discounts for a given product line item.
     */
    @Override
    public Money getPLIGrossPricesWithDiscounts(String id)
    {
        return myLineItemCtnr.getProductLineItemForUUID(id).getGrossPricePC();
    }

    /*
     * Overrides parent implementation to get the shipping bucket items.
     */
    @Override
    public Collection<ComputedShippingBucketItem> getShippingBucketItems()
    {
        // Builds one synthetic bucket that covers the whole container. Its ID is the document
        // number, and most of its metadata methods return null, so callers must accept null
        // groups, regions, methods and dates.
        ComputedShippingBucketItem csbi = new ComputedShippingBucketItem()
        {
            @Override
            public String getID()
            {
                return myLineItemCtnr.getDocumentNo();
            }

            public SpreadSheet getSpreadSheet()
            {
                return null;
            }

            @Override
            public String getGroup()
            {
                return null;
            }

            public String getDescription()
            {
                return null;
            }

            @Override
            public Set<ComputedItem> getDependsOn(String group)
            {
                return null;
            }

            public Set<ComputedItem> getDependsOn()
            {
                return null;
            }

            public ComputedItem createCopy(String group, String id)
            {
                return null;
            }

            @Override
            public boolean isShipAlone()
            {
                return false;
            }

            public String getShippingMethodID()
            {
                // The UUID of the "Shipping" service line item stands in as the shipping method
                // ID, or null when that line item is absent.
                ServiceLineItem shippingLineItem = myLineItemCtnr.findInServiceLineItemsByName("Shipping");
                return shippingLineItem != null ? shippingLineItem.getUUID() : null;
            }

            @Override
            public String getShippingInstructions()
            {
                return null;
            }

            @Override
            public Address getShipToAddress()
            {
                // Returns the address of the first item, in iterator order, whose ship-to address
                // ID is set, or null when no item has one.
                Iterator<ProductLineItem> pli = myLineItemCtnr.createProductLineItemsIterator();
                ProductLineItem pl;
                while (pli.hasNext())
                {
                    pl = pli.next();
                    if (!pl.getShipToAddressIDNull())
                    {
                        return pl.getShipToAddress();
                    }
                }
                return null;
            }

            public ServiceLineItem getServiceLineItem()
            {
                return null;
            }

            @Override
            public ShippingMethod getSelectedShippingMethod()
            {
                return null;
            }

            @Override
            public Date getRequestedDeliveryDate()
            {
                return null;
            }

            @Override
            public Set<Region> getRegions()
            {
                return null;
            }

            public Set<String> getRegionID()
            {
                return null;
            }

            public String getPurchaseCurrencyCode()
            {
                return myLineItemCtnr.getPurchaseCurrencyCode();
            }

            @Override
            public Set<ProductLineItem> getProductLineItems()
            {
                @SuppressWarnings("unchecked")
                Set<ProductLineItem> s = new LinkedHashSet<>();
                // The LinkedHashSet keeps the position order that the iterator supplies.
                CollectionUtils.addAll(s, myLineItemCtnr.createProductLineItemsOrderedByPositionIterator());
                return s;
            }

            @Override
            public Set<ComputedProductLineItem> getComputedProductLineItems()
            {
                Set<ComputedProductLineItem> s = new LinkedHashSet<>();
                ProductLineItem pli;
                ComputedProductLineItem cpli;
                // New wrappers are created on every call, in line item position order, so the set
                // never holds instances from an earlier call.
                Iterator<ProductLineItem> plii = myLineItemCtnr.createProductLineItemsOrderedByPositionIterator();
                while (plii.hasNext())
                {
                    pli = plii.next();
                    cpli = new ES64LegacyComputedProductLineItem(pli);
                    s.add(cpli);
                }
                return s;
            }
        };
        // The collection always holds exactly this one bucket.
        Collection<ComputedShippingBucketItem> c = new ArrayList<>();
        c.add(csbi);
        return c;
    }
    
    /**
     * Adapts a single product line item to ComputedProductLineItem. The computed item ID and the
     * product line item UUID are both the item's UUID, and the spreadsheet-related members return
     * null.
     */
    private class ES64LegacyComputedProductLineItem implements ComputedProductLineItem
    {
        private ProductLineItem pli;
        
        ES64LegacyComputedProductLineItem(ProductLineItem pli)
        {
            this.pli = pli;
        }

        public SpreadSheet getSpreadSheet()
        {
            return null;
        }

        @Override
        public String getGroup()
        {
            return null;
        }

        public String getDescription()
        {
            return null;
        }

        public Set<ComputedItem> getDependsOn(String group)
        {
            return null;
        }

        @Override
        public Set<ComputedItem> getDependsOn()
        {
            return null;
        }

        public ComputedItem createCopy(String group, String id)
        {
            return null;
        }

        @Override
        public String getID()
        {
            return pli.getUUID();
        }

        public Quantity getQuantity()
        {
            return pli.getQuantity();
        }

        @Override
        public ProductRef getProductRef()
        {
            return pli.getOfferProductRef();
        }

        @Override
        public String getProductLineItemUUID()
        {
            return pli.getUUID();
        }

        @Override
        public ProductLineItem getProductLineItem()
        {
            return pli;
        }
    }
}
