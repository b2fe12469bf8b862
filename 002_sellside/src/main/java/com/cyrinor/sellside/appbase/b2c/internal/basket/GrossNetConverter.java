/*
 * Converts a money amount between net and gross for a product. The result depends on the price
 * type configured in the product's domain and on a tax record from the single configured product
 * taxation service. The nested provider does the tax lookup and can be replaced through the second
 * constructor. The by-product methods do the conversion, and the by-bucket methods delegate using
 * the first line item of a shipping bucket. Amounts that are null or unavailable, already in the
 * wanted price type, or without a usable calculated tax are returned unchanged.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.pricing.capi.PriceType;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.component.taxation.capi.SingleItemTaxRecord;
import com.cyrinor.component.taxation.capi.TaxationContext;
import com.cyrinor.component.taxation.capi.impl.DefaultTaxationContextImpl;
import com.cyrinor.component.taxation.capi.product.ProductTaxationService;
import com.cyrinor.component.taxation.capi.product.impl.ProductTaxationSubjectImpl;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

public class GrossNetConverter
{
    /**
     * Set once in a constructor; every tax record and taxation context goes through it.
     */
    private final TaxationProvider taxationProvider;

    public static class TaxationProvider
    {
        public SingleItemTaxRecord getTaxRecord(BusinessObjectContext context, ProductBO product,
                        TaxationContext taxContext, Money price)
        {
            ProductTaxationSubjectImpl taxationSubject = new ProductTaxationSubjectImpl(product);
            // The record is cast to SingleItemTaxRecord, so the configured service must return
            // that type for a single product.
            return (SingleItemTaxRecord)getTaxationService(context).getTaxRecord(taxationSubject, price, taxContext);
        }

        private ProductTaxationService getTaxationService(BusinessObjectContext context)
        {
            // The repository context is read from a named variable of the business object context,
            // so that variable must be set before any conversion.
            BusinessObjectRepositoryContext boRepositoryContext = (BusinessObjectRepositoryContext)context
                            .getVariable("CurrentBusinessObjectRepositoryContext");

            ServiceConfigurationBORepository repository = (ServiceConfigurationBORepository)boRepositoryContext
                            .getRepository("ServiceConfigurationBORepository");

            Collection<ProductTaxationService> taxationServices = repository
                            .getServiceAdapters(ProductTaxationService.class);

            // Exactly one adapter is accepted: zero or several throw IllegalStateException, which
            // propagates out of the conversion methods.
            if (taxationServices.isEmpty())
            {
                throw new IllegalStateException(
                                "No taxation service is configured. There should be exactly one taxation service.");
            }
            else if (taxationServices.size() > 1)
            {
                throw new IllegalStateException(
                                "Too many taxation services are configured. There should be exactly one taxation service.");
            }
            return taxationServices.iterator().next();
        }

        public DefaultTaxationContextImpl getDefaultTaxationContext(AddressBO shipTo)
        {
            DefaultTaxationContextImpl context = new DefaultTaxationContextImpl();
            // Only the ship-to address is set on the context, so the tax depends on the product
            // and that address.
            context.setShipToAddress(shipTo);
            return context;
        }
    }

    public GrossNetConverter()
    {
        this(new TaxationProvider());
    }
    
    public GrossNetConverter(TaxationProvider taxationProvider)
    {
        this.taxationProvider = taxationProvider;
    }

    public Money getNetByProduct(ProductBO product, AddressBO shipTo, Money amount)
    {
        if (amount == null || !amount.isAvailable())
        {
            return amount;
        }

        Product productPO = ((PersistentObjectBOExtension<Product>)product
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        PriceType storedPriceType = getStoredPriceType(productPO);

        // A product stored as NET already holds a net amount; otherwise the tax record is fetched
        // for the given amount taken as gross.
        if (PriceType.NET.equals(storedPriceType))
        {
            return amount;
        }
        
        DefaultTaxationContextImpl taxContext = taxationProvider.getDefaultTaxationContext(shipTo);
        BusinessObjectContext context = product.getContext();
        SingleItemTaxRecord taxRecord = taxationProvider.getTaxRecord(context, product, taxContext, amount);
        if (taxRecord == null || taxRecord.getCalculatedTax() == null || !taxRecord.getCalculatedTax().isAvailable())
        {
            return amount;
        }

        MoneyCalculator calculator = MoneyCalculator.createLowPrecisionCalculator();
        // Net is the amount divided by one plus the effective tax rate, at low precision. Example:
        // 119.00 with rate 0.19 gives 119.00 / 1.19 = 100.00. The calculated tax only decides
        // whether to divide; its value is not used.
        return calculator.divide(amount, taxRecord.getEffectiveTaxRate().add(BigDecimal.ONE));
    }

    public Money getGrossByProduct(ProductBO product, AddressBO shipTo, Money amount)
    {
        if (amount == null || !amount.isAvailable())
        {
            return amount;
        }

        Product productPO = ((PersistentObjectBOExtension<Product>)product
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        PriceType storedPriceType = getStoredPriceType(productPO);
        if (PriceType.GROSS.equals(storedPriceType))
        {
            return amount;
        }
        DefaultTaxationContextImpl taxContext = taxationProvider.getDefaultTaxationContext(shipTo);
        SingleItemTaxRecord taxRecord = taxationProvider.getTaxRecord(product.getContext(), product, taxContext, amount);
        if (taxRecord == null || taxRecord.getCalculatedTax() == null || !taxRecord.getCalculatedTax().isAvailable())
        {
            return amount;
        }

        // Gross adds the record's calculated tax to the amount instead of applying the rate.
        // Example: net 100.00 with calculated tax 19.00 gives 119.00.
        return MoneyHelper.add(amount, taxRecord.getCalculatedTax());
    }

    public PriceType getStoredPriceType(PersistentObject po)
    {
        // The price type comes from the "PriceType" setting of the object's domain configuration.
        // When that setting is missing, prices count as NET, so getGrossByProduct converts and
        // getNetByProduct returns early.
        String priceTypeName = po.getDomain().getConfiguration().getString("PriceType");
        PriceType storedPriceType = priceTypeName == null ? PriceType.NET : PriceType.getPriceType(priceTypeName);
        return storedPriceType;
    }

    public Money getNetByBucket(BasketShippingMethodSelectionBucketBO bucket, Money amount)
    {
        for (Iterator<? extends BasketProductLineItemBO> iterator = bucket.getBasketProductLineItemBOs().iterator(); iterator
                        .hasNext();)
        {
            BasketProductLineItemBO pli = (BasketProductLineItemBO)iterator.next();
            // Returns inside the first pass, so only the first line item's product and the
            // bucket's ship-to address decide the result; an empty bucket returns the amount
            // unchanged.
            return getNetByProduct(pli.getProductBO(), bucket.getShipToAddressBO(), amount);
        }
        return amount;
    }

    public Money getGrossByBucket(BasketShippingMethodSelectionBucketBO bucket, Money amount)
    {
        // TODO: this does not seem to be the cleanest way to do it...
        for (Iterator<? extends BasketProductLineItemBO> iterator = bucket.getBasketProductLineItemBOs().iterator(); iterator
                        .hasNext();)
        {
            BasketProductLineItemBO pli = (BasketProductLineItemBO)iterator.next();
            // As in getNetByBucket, the first line item alone is used.
            return getGrossByProduct(pli.getProductBO(), bucket.getShipToAddressBO(), amount);
        }
        return amount;
    }

}
