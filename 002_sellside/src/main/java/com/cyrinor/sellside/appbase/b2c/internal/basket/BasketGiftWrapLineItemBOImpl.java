/*
 * Presents a gift-wrap line item, attached to a parent product line item, as a business object
 * with its name, quantity, thumbnail, descriptions, prices and tax. All prices and the tax come
 * from the calculation result view, which maps the wrapped line item to its computed gift option.
 * When the line item or a computed value is missing, the getters return zero money in the purchase
 * currency, and most of them log a warning. The product business object is loaded lazily from the
 * line item's domain repository and cached. Setting a product replaces that cache and also
 * rewrites the line item's offer product reference.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketGiftWrapLineItemBO;

import java.util.Collection;
import java.util.Collections;

/**
 * Extension of the AddOn product line item template to include methods describing the respective gift wrap
 * option
 */
public class BasketGiftWrapLineItemBOImpl extends AbstractExtensibleObjectBO<ProductLineItem> implements
                BasketGiftWrapLineItemBO
{

    /**
     * Parent product line item; it is only read to name the affected product in warning messages.
     */
    private final ProductLineItem                          parentPLI;
    /**
     * Currency code used to build zero amounts whenever no line item or computed price is
     * available.
     */
    private final String                                   purchaseCurrencyCode;
    /**
     * Source of every computed price and of the tax amount; getGiftOption resolves the wrapped
     * line item to its computed entry here.
     */
    private final LineItemCtnrCalculationResultView        calculationResultView;

    /**
     * Cached product, filled by setProduct or on the first getProduct call; it stays until
     * setProduct replaces it.
     */
    private ProductBO                                      giftWrapProductBO = null;

    public BasketGiftWrapLineItemBOImpl(final ProductLineItem giftWrapLineItem,
                    final ProductLineItem productLineItem,
                    final BusinessObjectContext context,
                    final String purchaseCurrencyCode,
                    final LineItemCtnrCalculationResultView calculationResultView)
    {
        // The gift-wrap line item becomes the extensible object that every getter reads through
        // getExtensibleObject.
        super(giftWrapLineItem, context);
        this.parentPLI = productLineItem;
        this.purchaseCurrencyCode = purchaseCurrencyCode;
        this.calculationResultView = calculationResultView;
    }


    /**
     * Delegates to setProduct so that both entry points share one update path.
     */
    public void setProductBO(ProductBO product)
    {
      setProduct(product);
    }

    /**
     * @deprecated use setProductBO instead
     */
    @Override
    @Deprecated
    public void setProduct(ProductBO product)
    {
        // A null product changes neither the cache nor the line item; it only logs a warning.
        if(product != null)
        {
            this.giftWrapProductBO = product;
            // The cache is set even without a line item, but getProduct still returns null in that
            // case because it checks the line item first.
            if(getExtensibleObject() != null)
            {
                getExtensibleObject().setOfferProductRef(product.getProductRef());
            }
        }
        else
        {
            Logger.warn(this,"Unable to update gift wrap product for LineItem"+parentPLI.getOfferProductRef());
        }

    }

    /**
     * Delegates to getProduct, including its lazy loading and caching.
     */
    public ProductBO getProductBO()
    {
      return getProduct();
    }

    /**
     * @deprecated use getProductBO instead
     */
    @Override
    @Deprecated
    public ProductBO getProduct()
    {
        // This check comes before the cache, so a missing line item yields null even after
        // setProduct has stored a product.
        if(getExtensibleObject() == null)
        {
            Logger.warn(this,"Unable to initialize gift wrap line item for"+parentPLI.getOfferProductRef());
            return null;
        }
        // The first call loads the product via createProductBO using the line item's offer
        // reference, and later calls reuse it.
        if(this.giftWrapProductBO == null)
        {
            this.giftWrapProductBO = createProductBO(getExtensibleObject().getOfferProductRef());
        }

        return this.giftWrapProductBO;
    }

    public String getName()
    {
        if(getExtensibleObject() == null)
        {
            Logger.warn(this,"Unable to initialize gift wrap line item for"+parentPLI.getOfferProductRef());
            return null;
        }
        // return name of line item to avoid creation and loading of ProductBO
        return getExtensibleObject().getProductName();
    }

    /**
     * Returns the computed single base price of the gift option; for example, with currency code
     * "EUR" and no computed entry, the result is zero EUR rather than null.
     */
    public Money getSingleBasePrice()
    {
        if(getExtensibleObject() == null)
        {
            Logger.warn(this,"Unable to initialize gift wrap line item for"+parentPLI.getOfferProductRef());
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        Money mSingleBasePrice = calculationResultView.getGiftOptionSingleBasePrice(getGiftOption());
        if(mSingleBasePrice == null)
        {
            Logger.warn(this, "cannot get PLI base price for {}", getExtensibleObject().getOfferProductRef());
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        return mSingleBasePrice;
    }

    /**
     * Same fallback pattern as getSingleBasePrice, but it reads the net single base price from the
     * view.
     */
    public Money getSingleBasePriceNet()
    {
        if(getExtensibleObject() == null)
        {
            Logger.warn(this,"Unable to initialize gift wrap line item for"+parentPLI.getOfferProductRef());
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        Money mSingleBaseNetPrice = calculationResultView.getGiftOptionSingleBaseNetPrice(getGiftOption());
        if(mSingleBaseNetPrice == null)
        {
            Logger.warn(this, "cannot get PLI base net price for {}", getExtensibleObject().getOfferProductRef());
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        return mSingleBaseNetPrice;
    }

    /**
     * Same fallback pattern as getSingleBasePrice, but it reads the gross single base price from
     * the view.
     */
    public Money getSingleBasePriceGross()
    {
        if(getExtensibleObject() == null)
        {
            Logger.warn(this,"Unable to initialize gift wrap line item for"+parentPLI.getOfferProductRef());
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        Money mSingleBaseGrossPrice = calculationResultView.getGiftOptionSingleBaseGrossPrice(getGiftOption());
        if(mSingleBaseGrossPrice == null)
        {
            Logger.warn(this, "cannot get PLI base gross price for {}", getExtensibleObject().getOfferProductRef());
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        return mSingleBaseGrossPrice;
    }

    /**
     * Unlike the single base price getters, a missing line item returns zero here without logging;
     * a null price from the view is handled by checkPrice.
     */
    public Money getPrice()
    {
      if(getExtensibleObject() == null)
      {
          return Money.getZeroMoney(purchaseCurrencyCode);
      }
      Money mNetPrice = calculationResultView.getGiftOptionPrice(getGiftOption());
      mNetPrice = checkPrice(mNetPrice);
      return mNetPrice;
    }

    /**
     * Gross total price of the gift option; it has the same fallbacks as getPrice.
     */
    public Money getPriceGross()
    {
        if(getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        Money price = calculationResultView.getGiftOptionPriceGross(getGiftOption());
        price = checkPrice(price);
        return price;
    }

    /**
     * Net total price of the gift option; it has the same fallbacks as getPrice.
     */
    public Money getPriceNet()
    {
        if(getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        Money price = calculationResultView.getGiftOptionPriceNet(getGiftOption());
        price = checkPrice(price);
        return price;
    }

    /**
     * Replaces a null price with zero in the purchase currency. It reads getExtensibleObject for
     * the log message, so callers must already have checked that the line item is non-null.
     */
    private Money checkPrice(Money price)
    {
        if(price == null)
        {
          Logger.warn(this,"cannot get PLI net price for {}", getExtensibleObject().getOfferProductRef());
          price = Money.getZeroMoney(purchaseCurrencyCode);
        }
        return price;
    }

    /**
     * Resolved again on every price or tax call; no computed entry is cached in this class.
     */
    private ComputedProductLineItem getGiftOption()
    {
        return calculationResultView.getGiftOption(getExtensibleObject());
    }

    /**
     * Returns Quantity.NOT_AVAILABLE instead of null when the line item is missing.
     */
    public Quantity getQuantity()
    {
        if(getExtensibleObject() == null)
        {
            Logger.warn(this,"Unable to initialize gift wrap line item for"+parentPLI.getOfferProductRef());
            return Quantity.NOT_AVAILABLE;
        }
        return getExtensibleObject().getQuantity();
    }

    /**
     * Each getProductBO call here may load the product once; the second call in this method then
     * hits the cache.
     */
    public String getShortDescription()
    {
        if(getProductBO() == null)
        {
            Logger.warn(this,"Unable to initialize gift wrap line item for"+parentPLI.getOfferProductRef());
            return null;
        }
        return getProductBO().getShortDescription();
    }

    /**
     * Unlike getShortDescription, a missing product returns null without a warning.
     */
    public String getLongDescription()
    {
        if(getProductBO() == null)
        {
            return null;
        }
        return getProductBO().getLongDescription();
    }

    public String getGiftWrapThumbnail()
    {
        if (getExtensibleObject() == null)
        {
            Logger.warn(this, "Unable to initialize gift wrap line item for"+parentPLI.getOfferProductRef());
            return null;
        }
        return getExtensibleObject().getProductThumbnail();
    }

    /**
     * Total tax of the gift option from the view; both a missing line item and a missing tax value
     * give zero in the purchase currency.
     */
    public Money getSalesTaxesAmount() throws CurrencyException
    {
        if (getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
       Money taxPrice = calculationResultView.getGiftOptionTaxPrice(getGiftOption());
        if(taxPrice == null)
        {
          Logger.warn(this,"cannot get sales tax for {}", getExtensibleObject().getOfferProductRef());
          taxPrice = Money.getZeroMoney(purchaseCurrencyCode);
        }
        return taxPrice;
    }

    /**
     * Individual applied taxes are not broken out; only the total from getSalesTaxesAmount is
     * available.
     */
    @Override
    public Collection<? extends AppliedTax> getSalesTaxes()
    {
        // not supported
        return Collections.emptyList();
    }

    /**
     * Builds a repository service from the context's engine and finds the repository by the line
     * item's domain ID. It then takes that repository's product extension and looks the product up
     * by reference. It is only reached from getProduct after the line item null check.
     */
    private ProductBO createProductBO(ProductRef productRef)
    {
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = getContext().getEngine().getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(getContext());
        RepositoryBO repository = repositoryBORepository.getRepositoryBOByID(getExtensibleObject().getDomainID());
        ProductBORepository productBORepository = repository.getExtension(ProductBORepository.class);
        return productBORepository.getProductBOByProductRef(productRef);
    }

}
