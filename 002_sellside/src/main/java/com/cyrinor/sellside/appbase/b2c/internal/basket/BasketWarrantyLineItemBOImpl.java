package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.AddressBOResolver;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOGiftingExtension;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.warranty.capi.WarrantyBO;
import com.cyrinor.component.warranty.capi.WarrantyBORepository;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketWarrantyLineItemBO;

import java.util.Collection;
import java.util.Iterator;

/**
 * The BasketWarrantyLineItemBOImpl class is a business object that represents a line item of a
 * specific product that is included in a customer's shopping cart. The methods of this class
 * enable access to line item properties, such as number of items, total amount of each line item,
 * the warranty BO details, and so on.
 */
public class BasketWarrantyLineItemBOImpl extends AbstractExtensibleObjectBO<ServiceLineItem> implements BasketWarrantyLineItemBO, BusinessObjectInvalidationListener
{
    /** cached offered product */
    private Product offeredProduct = null;
    private ProductLineItem dependentProductLineItem = null;
    private final ProductLineItem productLineItem;
    private final ServiceLineItem serviceLineItem;
    private final ProductMgr productMgr = (ProductMgr)NamingMgr.getManager(ProductMgr.class);
    private WarrantyBO warrantyBO;
    private final BasketBO basket;
    private final LineItemCtnrCalculationResultView calculationResultView;
    private Money price;
    private Money grossPrice;
    private Money netPrice;
    private Money singleBasePrice;
    private Money singleBaseNetPrice;
    private Money singleBaseGrossPrice;
    private Boolean isHiddenGift;
    private Boolean isFreeGift;
    /**
     * This constructor is used if given line item already has a warranty product assigned to it.
     *
     * @param basket
     *            The basket for which the product line item is to be converted into a warranty base business object.
     * @param aProductLineItem
     *            The product line item with warranty.
     * @param aCalculationResultView
     *            The calculation view
     */
    public BasketWarrantyLineItemBOImpl( final BasketBO basket, final ProductLineItem aProductLineItem,
                    final LineItemCtnrCalculationResultView aCalculationResultView, final BusinessObjectInvalidationHandler invalidationHandler )
    {
        // The service line item is found by a static helper because no instance method can run
        // before super. It is the first dependent service line item named "WarrantyService", or
        // null if there is none.
        super( getServiceLineItem( aProductLineItem ), basket.getContext() );

        productLineItem = aProductLineItem;
        calculationResultView = aCalculationResultView;
        this.basket = basket;
        serviceLineItem = getServiceLineItem( aProductLineItem );
        // Precondition: the product line item must carry a "WarrantyService" service line item,
        // because getWarranty reads its dependent product line items at once. The call also
        // assigns the warrantyBO field itself, so this assignment only repeats that value.
        warrantyBO = getWarranty( serviceLineItem );
        // Registering here means objectInvalid is called whenever the handler reports a change,
        // and that is the only place the cached prices and gift flags are reset.
        invalidationHandler.addInvalidationListener( this );
    }

    /**
     * This constructor is used if given line item already has a warranty product assigned to it.
     *
     * @param basket
     *            The basket for which the product line item is to be converted into a warranty base business object.
     * @param aProductLineItem
     *            The product line item with warranty.
     * @param aPurchaseCurrencyCode
     *            The purchase currency code of the basket.
     * @param aCalculationResultView
     *            The calculation view
     * @deprecated Use {@link BasketWarrantyLineItemBOImpl#BasketWarrantyLineItemBOImpl(BasketBO, ProductLineItem,LineItemCtnrCalculationResultView, BusinessObjectInvalidationHandler)} instead.
     */
    @Deprecated
    public BasketWarrantyLineItemBOImpl( final BasketBO basket, final ProductLineItem aProductLineItem, final String aPurchaseCurrencyCode,
                    final LineItemCtnrCalculationResultView aCalculationResultView, final BusinessObjectInvalidationHandler invalidationHandler )
    {
        super( getServiceLineItem( aProductLineItem ), basket.getContext() );

        productLineItem = aProductLineItem;
        calculationResultView = aCalculationResultView;
        this.basket = basket;
        serviceLineItem = getServiceLineItem( aProductLineItem );
        warrantyBO = getWarranty( serviceLineItem );
        invalidationHandler.addInvalidationListener( this );
    }

    /**
     * Gets the reference to the business object.
     *
     * @return The reference to a warranty business object.
     *
     * @deprecated use {@link BasketWarrantyLineItemBOImpl#getWarranty()} instead.
     */
    @Override
    @Deprecated
    public WarrantyBO getWarrantyBO()
    {
        return getWarranty();
    }

    /**
     * Returns the warranty object.
     *
     * @return A WarrantyBO from the product repository.
     */
    @Override
    public WarrantyBO getWarranty()
    {
        return this.warrantyBO;
    }

    /**
     * Gets the display name, for locale from the current security context
     *
     * @return the display name
     */
    @Override
    public String getName()
    {
        // This and the other description getters require a warranty to have been resolved or set;
        // none of them check warrantyBO for null.
        return warrantyBO.getDisplayName();
    }

    /**
     * Gets a given locale specific display name.
     *
     * @param aLocale The locale in which the warranty name is desired.
     * @return the display name
     */
    @Override
    public String getName( final LocaleInformation aLocale )
    {
        return warrantyBO.getDisplayName( aLocale );
    }

    /**
     * Retrieves the unit base price of a warranty as shown on the shopping cart page.
     * The price is the current price of the product, without the charged taxes and shipping costs.
     * This does not include discounts of any kind eventually applied during the checkout process
     * (either order discounts or promotions).
     * <p>
     * If the warranty has a free gift or hidden gift status, a zero price is returned.
     * Otherwise the method will return the single base price according the quantity of the parent product line items of the warranty.
     *
     * @return The unit base price of a warranty.
     */
    @Override
    public Money getSingleBasePrice()
    {
        if( singleBasePrice == null )
        {
            // The gift checks run before the calculation view is asked, so gift lines always
            // report zero in the basket currency, whatever the view holds for them.
            if( isFreeGift() || isHiddenGift() )
            {
                singleBasePrice = getZeroMoney();
            }
            else
            {
                final Money cSingleBasePrice = calculationResultView.getWarrantySingleBasePrice( serviceLineItem.getParentProductLineItem() );
                if( cSingleBasePrice == null )
                {
                    // The warning names the parent product's offer product, not the warranty.
                    Logger.warn( this, "cannot get PLI base price for {}", getOfferedProduct().getProductRef() );
                    // NOT_AVAILABLE is cached like a real price, so the view is not asked again
                    // until objectInvalid clears the field. The same applies to the other price
                    // getters.
                    singleBasePrice = Money.NOT_AVAILABLE;
                }
                else
                {
                    singleBasePrice = cSingleBasePrice;
                }
            }
        }
        return singleBasePrice;
    }

    /**
     * Retrieves the unit base net price of a warranty as shown on the shopping cart page.
     * The price is the current price of the product, without the charged taxes and shipping costs.
     * This does not include discounts of any kind eventually applied during the checkout process
     * (either order discounts or promotions).
     * <p>
     * If the warranty has a free gift or hidden gift status, a zero price is returned.
     * Otherwise the method will return the single base net price according the quantity of the parent product line items of the warranty.
     *
     * @return The unit base net price of a warranty.
     */
    @Override
    public Money getSingleBasePriceNet()
    {
        if( singleBaseNetPrice == null )
        {
            if( isFreeGift() || isHiddenGift() )
            {
                singleBaseNetPrice = getZeroMoney();
            }
            else
            {
                final Money cSingleBaseNetPrice = calculationResultView
                                .getWarrantySingleBaseNetPrice( serviceLineItem.getParentProductLineItem() );
                if( cSingleBaseNetPrice == null )
                {
                    Logger.warn( this, "cannot get PLI base net price for {}", getOfferedProduct().getProductRef() );
                    singleBaseNetPrice = Money.NOT_AVAILABLE;
                }
                else
                {
                    singleBaseNetPrice = cSingleBaseNetPrice;
                }
            }
        }
        return singleBaseNetPrice;
    }

    /**
     * Retrieves the unit base gross price of a warranty as shown on the shopping cart page.
     * The price is the current price of the product, without the charged taxes and shipping costs.
     * This does not include discounts of any kind eventually applied during the checkout process
     * (either order discounts or promotions).
     * <p>
     * If the warranty has a free gift or hidden gift status, a zero price is returned.
     * Otherwise the method will return the single base gross price according the quantity of the parent product line items of the warranty.
     *
     * @return The unit base gross price of a warranty.
     */
    @Override
    public Money getSingleBasePriceGross()
    {
        if( singleBaseGrossPrice == null )
        {
            if( isFreeGift() || isHiddenGift() )
            {
                singleBaseGrossPrice = getZeroMoney();
            }
            else
            {
                final Money cSingleBaseGrossPrice = calculationResultView
                                .getWarrantySingleBaseGrossPrice( serviceLineItem.getParentProductLineItem() );
                if( cSingleBaseGrossPrice == null )
                {
                    Logger.warn( this, "cannot get PLI base gross price for {}", getOfferedProduct().getProductRef() );
                    singleBaseGrossPrice = Money.NOT_AVAILABLE;
                }
                else
                {
                    singleBaseGrossPrice = cSingleBaseGrossPrice;
                }
            }
        }
        return singleBaseGrossPrice;
    }

    /**
     * Retrieves the product totals of a warranty as shown on the shopping cart page.
     * The Price is the price that the shopper will pay for the warranty,
     * without charged taxes and shipping costs. This does not include discounts of any
     * kind eventually applied during the checkout process (either order discount or promotions).
     * <p>
     * If the warranty has a free gift or hidden gift status, a zero price is returned.
     * Otherwise the method will return the item price according the quantity of the parent product line items of the warranty.
     * 
     * @return The set of prices.
     */
    @Override
    public Money getPrice()
    {
        if( price == null )
        {
            if( isFreeGift() || isHiddenGift() )
            {
                price = getZeroMoney();
            }
            else
            {
                // Line total and single base prices are keyed by the service line item's parent
                // product line item. The gross and net totals below are keyed by the computed line
                // item of this product line item.
                final Money _price = calculationResultView.getWarrantyLineItemTotal( serviceLineItem.getParentProductLineItem() );
                if( _price == null )
                {
                    price = Money.NOT_AVAILABLE;
                    Logger.warn( this, "cannot get PLI price for {}", getOfferedProduct().getProductRef() );
                }
                else
                {
                    price = _price;
                }
            }
        }
        return price;
    }

    /**
     * Retrieves the product totals of a warranty as shown on the shopping cart page with gross price.
     * The Price is the price that the shopper will pay for the warranty,
     * without charged taxes and shipping costs. This does not include discounts of any
     * kind eventually applied during the checkout process (either order discount or promotions).
     * <p>
     * If the warranty has a free gift or hidden gift status, a zero price is returned.
     * Otherwise the method will return the item price according the quantity of the parent product line items of the warranty.
     * 
     * @return The set of prices.
     */
    @Override
    public Money getPriceGross()
    {
        if( grossPrice == null )
        {
            if( isFreeGift() || isHiddenGift() )
            {
                grossPrice = getZeroMoney();
            }
            else
            {
                // The computed line item is found by this product line item's UUID. The result is
                // null when that UUID is not in the current calculation results.
                final Money price = calculationResultView.getWarrantyLineItemGrossPrice( getComputedPLI() );
                if( price == null )
                {
                    grossPrice = Money.NOT_AVAILABLE;
                    Logger.warn( this, "cannot get PLI price for {}", getOfferedProduct().getProductRef() );
                }
                else
                {
                    grossPrice = price;
                }
            }
        }
        return grossPrice;
    }

    /**
     * Retrieves the product totals of a warranty as shown on the shopping cart page with net price.
     * The Price is the price that the shopper will pay for the warranty,
     * without charged taxes and shipping costs. This does not include discounts of any
     * kind eventually applied during the checkout process (either order discount or promotions).
     * <p>
     * If the warranty has a free gift or hidden gift status, a zero price is returned.
     * Otherwise the method will return the item price according the quantity of the parent product line items of the warranty.
     * 
     * @return The set of prices.
     */
    @Override
    public Money getPriceNet()
    {
        if( netPrice == null )
        {
            if( isFreeGift() || isHiddenGift() )
            {
                netPrice = getZeroMoney();
            }
            else
            {
                final Money price = calculationResultView.getWarrantyLineItemNetPrice( getComputedPLI() );
                if( price == null )
                {
                    netPrice = Money.NOT_AVAILABLE;
                    Logger.warn( this, "cannot get PLI price for {}", getOfferedProduct().getProductRef() );
                }
                else
                {
                    netPrice = price;
                }
            }
        }
        return netPrice;
    }

    /**
     * Checks whether a warranty is added as a free gift to the shopping cart.
     * <p>
     * The method checks if the warrantyLineItemBOImpl is an item which corresponds
     * to a bonus product of a promotion having a gift type equal to "free gift".
     * 
     * @return true if offered product of a warranty is a free gift; false otherwise.
     */
    @Override
    public boolean isFreeGift()
    {
        // When there are no calculation results, false is returned without being cached, so the
        // check runs again once results exist.
        if( isFreeGift == null )
        {
            // no calculation results
            if( (calculationResultView == null) || (calculationResultView.getBonusProductOnGiftItems() == null) )
            {
                return false;
            }
            // Setting false before the loop caches a negative result, so a basket without a
            // matching gift is scanned only once per invalidation.
            isFreeGift = false;

            final BasketBOGiftingExtension basketBOGiftingExtension = basket.getExtension( BasketBOGiftingExtension.class );
            for( final ComputedProductLineItem cpli : basketBOGiftingExtension.getBonusProductOnGiftItems() )
            {
                // An item counts as a gift when the product line item behind this item's computed
                // line item equals the one behind a bonus gift item. getComputedPLI must therefore
                // find this item's UUID in the calculation results.
                if( getComputedPLI().getProductLineItem().equals( cpli.getProductLineItem() ) )
                {
                    isFreeGift = true;
                    break;
                }

            }
        }
        return isFreeGift;
    }

    /**
     * Checks whether a warranty is added as a hidden gift to the shopping cart.
     * <p>
     * The method checks if the warrantyLineItemBOImpl is an item which corresponds
     * to a bonus product of a promotion having a gift type equal to "hidden gift".
     * 
     * @return true if a warranty is hidden gift; false otherwise.
     */
    @Override
    public boolean isHiddenGift()
    {
        // Same rule as isFreeGift: a missing result is not cached, and a computed negative is.
        if( isHiddenGift == null )
        {
            // no calculation results
            if( (calculationResultView == null) || (calculationResultView.getBonusProductOnHiddenGiftItems() == null) )
            {
                return false;
            }
            isHiddenGift = false;

            final BasketBOGiftingExtension basketBOGiftingExtension = basket.getExtension( BasketBOGiftingExtension.class );
            for( final ComputedProductLineItem cpli : basketBOGiftingExtension.getBonusProductOnHiddenGiftItems() )
            {
                if( getComputedPLI().getProductLineItem().equals( cpli.getProductLineItem() ) )
                {
                    isHiddenGift = true;
                    break;
                }
            }
        }
        return isHiddenGift;
    }

    /**
     * Gets the short description of the the warranty.
     *
     * @return The short description of the warranty.
     */
    @Override
    public String getShortDescription()
    {
        return warrantyBO.getShortDescription();
    }

    /**
     * Gets a given locale specific short description.
     *
     * @param aLocale
     *            The locale in which the warranty short description is desired.
     * @return The short description of the warranty in a given locale.
     */
    @Override
    public String getShortDescription( final LocaleInformation aLocale )
    {
        return warrantyBO.getShortDescription( aLocale );
    }

    /**
     * Gets the long description of the warranty.
     *
     * @return The long description of the warranty.
     */
    @Override
    public String getLongDescription()
    {
        return warrantyBO.getLongDescription();
    }

    /**
     * Gets a given locale specific long description.
     *
     * @param aLocale
     *            The locale in which the warranty long description is desired.
     * @return The long description of the warranty in a given locale.
     */
    @Override
    public String getLongDescription( final LocaleInformation aLocale )
    {
        return warrantyBO.getLongDescription( aLocale );
    }

    /**
     * Performs a lazy lookup of the offered product.
     *
     * @return product
     */
    private Product getOfferedProduct()
    {
        // The offered product is cached once and is not cleared by objectInvalid. It is used only
        // to name the product in price warnings.
        if( null == offeredProduct )
        {
            final ProductMgr pMgr = (ProductMgr)NamingMgr.getInstance().lookupManager( "ProductMgr" );
            // This is the offer product of the parent product line item, the product being
            // covered, not the warranty product.
            final ProductRef offerProductRef = this.productLineItem.getOfferProductRef();
            this.offeredProduct = pMgr.getProductByProductRef( offerProductRef );
        }
        return offeredProduct;
    }

    /**
     * Returns the warranty business object.
     *
     * @param aServiceLineItem
     *            The parent service line item.
     *
     * @return The warranty BusinessObject.
     */
    private WarrantyBO getWarranty( final ServiceLineItem aServiceLineItem )
    {
        // Only the first dependent product line item is read; it is the one whose offer product is
        // the warranty. Returns null when the service line item has none.
        final Iterator<ProductLineItem> dependentPLIItr = aServiceLineItem.createDependentProductLineItemsIterator();
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
        repositoryFactory = basket.getContext().getEngine().getRepositoryFactory( RepositoryBORepository.class );
        final RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository( basket.getContext() );

        if( dependentPLIItr.hasNext() )
        {
            final ProductLineItem pli = dependentPLIItr.next();
            final Product aProduct = productMgr.getProductByProductRef( pli.getOfferProductRef() );

            // The warranty is looked up in the repository of the product's own domain, by the
            // product's SKU. It is not resolved through the basket's repository.
            final RepositoryBO repository = repositoryBORepository.getRepositoryBOByID( aProduct.getDomainID() );
            final WarrantyBORepository warrantyBORepository = repository.getExtension( WarrantyBORepository.class );
            warrantyBO = warrantyBORepository.getWarrantyBOBySKU( aProduct.getSKU() );

            return warrantyBO;

        }
        else
        {
            return null;
        }
    }

    /**
     * The computed line item is looked up by UUID in the current calculation view on every call.
     * It is not cached.
     */
    private ComputedProductLineItem getComputedPLI()
    {
        return calculationResultView.getPLI( productLineItem.getUUID() );
    }

    // Warranties has to be one upon the parent product line item.
    // But we search to be safe.
    private static ServiceLineItem getServiceLineItem( final ProductLineItem aProductLineItem )
    {
        // Only the first service line item named "WarrantyService" counts; any later ones with
        // that name are ignored.
        final Iterator<ServiceLineItem> dependentSLIItr = aProductLineItem.createDependentServiceLineItemsIterator();
        while( dependentSLIItr.hasNext() )
        {
            final ServiceLineItem sli = dependentSLIItr.next();
            if( "WarrantyService".equals( sli.getName() ) )
            {
                return sli;
            }
        }
        return null;
    }

    /**
     * Updates the warranty associated with the product line item.
     *
     * @param aWarranty
     *            The WarrantyBO to be associated with the warranty line item.
     */
    @Override
    public void setWarrantyBO( final WarrantyBO aWarranty )
    {
        setWarranty( aWarranty );
    }

    /**
     * Updates the warranty associated with the product line item.
     *
     * @param aWarranty
     *            The WarrantyBO to be associated with the warranty line item.
     *
     * @deprecated use {@link #setWarranty(WarrantyBO)} instead.
     */
    @Override
    @Deprecated
    public void updateWarranty( final WarrantyBO aWarranty )
    {
        setWarranty( aWarranty );
    }

    @Override
    public void setWarranty( final WarrantyBO aWarranty )
    {
        // The field is assigned before the dependent product line item is looked up. If that
        // lookup throws, this object already holds the new warranty while the stored offer product
        // reference keeps the old one.
        warrantyBO = aWarranty;
        // Changing the offer product reference is what actually switches the warranty stored in
        // the basket. The cached prices are not cleared here, so they stay until an invalidation
        // arrives.
        getDependentProductLineItem().setOfferProductRef( aWarranty.getProductRef() );
    }

    /**
     * The amount of sales taxes to be paid for a warranty.
     *
     * @return The total amount of sales taxes that is to be paid for a particular warranty.
     * @throws CurrencyException
     *             if a given object could not be instantiate
     */
    @Override
    public Money getSalesTaxesAmount() throws CurrencyException
    {
        // The tax amount is computed on every call and not cached. When the view has no amount,
        // zero in the basket's purchase currency is returned, so callers never get null.
        final Money amount = calculationResultView.getWarrantyTaxPrice(
                        calculationResultView.getComputedWarrantyItem( serviceLineItem.getParentProductLineItem() ) );
        if( null != amount )
        {
            return amount;
        }
        else
        {
            return getZeroMoney();
        }
    }

    /**
     * In addition to the total sales tax amount that is to be paid for a warranty, each warranty line item can be associated with various sales tax
     * types.
     *
     * @return The sales tax detail list for a given warranty, specifying what portion of the total tax values comes from which tax type/tax rate.
     *         {@link AppliedTax} instances are immutable!
     */
    @Override
    public Collection<? extends AppliedTax> getSalesTaxes()
    {
        // Unlike getSalesTaxesAmount, this has no fallback, so whatever the view returns,
        // including null, is passed through.
        return calculationResultView.getWarrantyAppliedTaxes( calculationResultView.getComputedWarrantyItem( serviceLineItem.getParentProductLineItem() ) );
    }

    /**
     * For a given warranty line item, gets the supplier-specific number for the product, also referred to as the SKU.
     *
     * @return supplerSPecificData
     */
    @Override
    public String getProductSKU()
    {
        return warrantyBO.getProductRef().getProductSKU();
    }

    /**
     * For a given warranty, gets the number of items of the warranty product in the warranty line item.
     *
     * @return quantity
     */
    @Override
    public Quantity getQuantity()
    {
        // The quantity is the covered product's quantity, so a line with 3 units of a product also
        // reports 3 warranties.
        return productLineItem.getQuantity();
    }

    /**
     * Gets a reference to the business object of the actual product for which the warranty is going to be assigned.
     *
     * @deprecated use {@link BasketWarrantyLineItemBOImpl#getProduct()} instead.
     *
     * @return The reference to the product business object of the actual product for which warranty is being assigned.
     */
    @Deprecated
    @Override
    public ProductBO getProductBO()
    {
        return getProduct();
    }

    /**
     * Gets a reference to the business object of the actual product for which the warranty is going to be assigned.
     * 
     * @return The reference to the product business object of the actual product for which warranty is being assigned.
     */
    @Override
    public ProductBO getProduct()
    {
        final BusinessObjectRepositoryContext boRepositoryContext = (BusinessObjectRepositoryContext)getContext()
                        .getVariable( "CurrentBusinessObjectRepositoryContext" );
        final ProductBORepository productBORepository = boRepositoryContext.getRepository( "ProductBORepository" );
        // The product BO is resolved from the repository context stored in the context variable
        // "CurrentBusinessObjectRepositoryContext", by the warranty's ID, not by the covered
        // product's ID.
        return productBORepository.getProductBOByID( warrantyBO.getID() );
    }

    /**
     * Returns the product line item, which holds the custom attributes of this line item.
     *
     * @return The product line item as extensible object.
     */
    @Override
    public Extensible getCustomAttributes()
    {
        // Custom attributes live on the parent product line item, so they are shared with the
        // product line for the covered product.
        return productLineItem;
    }

    /**
     * Gets a zero money object with the purchase currency code of the basket.
     *
     * @return A zero money object with the right currency code.
     */
    private Money getZeroMoney()
    {
        // Zero prices carry the basket's purchase currency so they can be added to other basket
        // amounts without a currency mismatch.
        return Money.getZeroMoney( basket.getPurchaseCurrencyCode() );
    }

    @Override
    public boolean equals( final Object object )
    {
        if( object == null )
        {
            return false;
        }
        // Equality is checked against the warranty component's BasketWarrantyLineItemBO type, and
        // is decided by ID alone.
        if( object instanceof com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO )
        {
            final com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO objectBO = (com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO)object;
            return getID().equals( objectBO.getID() );
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Hashing by ID matches equals, so two objects with the same ID fall into the same hash
        // bucket.
        return getID().hashCode();
    }

    @Override
    public String getSupplierName()
    {
        return warrantyBO.getSupplierName();
    }

    /**
     * Gets the {@link AddressBO} that was assigned to this lineitem as its shipping address.
     *
     * @return {@link AddressBO} which represents the lineitems shipping address.
     *
     * @deprecated use {@link #getShipToAddress()} instead.
     */
    @Override
    @Deprecated
    public AddressBO getShipToAddressBO()
    {
        return getShipToAddress();
    }

    /**
     * Returns the {@link AddressBO} the was assigned to this lineitem as its shipping address.
     *
     * @return {@link AddressBO} which represents the lineitems shipping address.
     */
    @Override
    public AddressBO getShipToAddress()
    {
        final Address address = getDependentProductLineItem().getShipToAddress();
        if( address == null )
        {
            return null;
        }
        return AddressBOResolver.getAddressBO( address, basket );
    }

    @Override
    public void setShipToAddressID( final String shipToAddressID )
    {
        // The dependent product line item gets the value as a URN, while its nested product line
        // items get it through setShipToAddressID in the recursive step. objectChanged then runs
        // once, after the whole tree has been updated.
        getDependentProductLineItem().setShipToAddressURN( shipToAddressID );
        setDependentPLIsShipToAddressIDRecursive( getDependentProductLineItem(), shipToAddressID );
        objectChanged();
    }

    /**
     * Recursion stops at product line items: each one found gets the address ID, and its own
     * dependents are not visited. Any other kind of line item is descended into, so product line
     * items nested under services are still reached.
     */
    private void setDependentPLIsShipToAddressIDRecursive(final LineItem lineItem, final String addressID)
    {
        final Iterator<LineItem> deps = lineItem.createDependentLineItemsIterator();
        while (deps.hasNext() )
        {
            final LineItem item = deps.next();
            if (item instanceof ProductLineItem)
            {
                ((ProductLineItem) item).setShipToAddressID( addressID );
            }
            else
            {
                setDependentPLIsShipToAddressIDRecursive( item, addressID );
            }
        }
    }

    /**
     * Fixed at 1: the warranty is always treated as the first of the dependent product line items.
     */
    @Override
    public int getPosition()
    {
        // always first of the dependent product line items
        return 1;
    }

    /**
     * Only values derived from the calculation, plus the dependent product line item lookup, are
     * cleared here. warrantyBO and the offered product stay cached for the life of this object.
     */
    @Override
    public void objectInvalid(final BusinessObject source)
    {
        // clear calculation cache
        this.singleBasePrice = null;
        this.singleBaseNetPrice = null;
        this.singleBaseGrossPrice = null;
        this.price = null;
        this.grossPrice = null;
        this.netPrice = null;
        this.isFreeGift = null;
        this.isHiddenGift = null;

        // give new chance to find it (maybe there was no warranty and now one is existing)
        this.dependentProductLineItem = null;
    }

    /**
     * This is resolved lazily and reset by objectInvalid, so a warranty product line item added
     * after construction can still be found. Only the first dependent product line item of the
     * service line item is used.
     */
    private ProductLineItem getDependentProductLineItem()
    {
        if( dependentProductLineItem == null )
        {
            if(serviceLineItem != null)
            {
                final Iterator<ProductLineItem> dependentPLIItr = serviceLineItem.createDependentProductLineItemsIterator();
                if( dependentPLIItr.hasNext() )
                {
                    dependentProductLineItem = dependentPLIItr.next();
                }
            }
            if( dependentProductLineItem == null )
            {
                // A missing structure is not cached, so every later call searches again and throws
                // again until a dependent product line item exists.
                throw new UnsupportedOperationException( "There is no structure, that can be updated." );
            }
        }

        return dependentProductLineItem;
    }

}
