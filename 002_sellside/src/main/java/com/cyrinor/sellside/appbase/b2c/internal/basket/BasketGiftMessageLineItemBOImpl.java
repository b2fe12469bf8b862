/*
 * Wraps a gift-message product line item, bound to a parent product line item, as a business
 * object giving its product, name, prices, quantity, descriptions and message text. Prices and tax
 * come from the basket's calculation result view: the gift option matching the wrapped line item
 * is found first, then its figure is read. A missing line item or a missing figure falls back to
 * zero in the purchase currency, or to null for text values. The product is loaded from the
 * repository on first use and then cached. The message is stored on the line item as an XML string
 * under the "GiftMessage" key, written and read through one JAXB context that all instances share.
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
import com.cyrinor.component.basket.capi.BasketLineItemMessage;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketGiftMessageLineItemBO;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Business Object implementation for gift message.
 */
@SuppressWarnings("deprecation")
public class BasketGiftMessageLineItemBOImpl extends AbstractExtensibleObjectBO<ProductLineItem>
                implements BasketGiftMessageLineItemBO
{
    /**
     * The parent line item is used here only to identify the item in warning messages.
     */
    private final ProductLineItem parentProductLineItem;
    private final LineItemCtnrCalculationResultView calculationResultView;
    /**
     * This is the currency code used to build every zero-money fallback.
     */
    private final String purchaseCurrencyCode;
    /**
     * This field caches the product once setProduct or getProduct has resolved it, so the
     * repository is not queried on each call.
     */
    private ProductBO giftMessageProductBO = null;

    /**
     * The context is created lazily by the first marshal or unmarshal call and then reused by all
     * instances.
     */
    private static JAXBContext context = null;


    public BasketGiftMessageLineItemBOImpl(ProductLineItem giftMessageLineItem, ProductLineItem productLineItem,
                    BusinessObjectContext context, String purchaseCurrencyCode, LineItemCtnrCalculationResultView calculationResultView)
    {
        // The gift-message line item becomes the extensible object. Every getter checks it for
        // null, because it may be absent.
        super(giftMessageLineItem, context);
        this.parentProductLineItem = productLineItem;
        this.purchaseCurrencyCode = purchaseCurrencyCode;
        this.calculationResultView = calculationResultView;
    }

    /**
     * Sets the gift message product NEMO
     *
     * @param product
     */
    public void setProductBO(ProductBO product)
    {
        this.setProduct(product);
    }

    /**
     * @see setProductBO
     */
    @Override
    @Deprecated
    public void setProduct(ProductBO product)
    {
        // A null product is only logged: the cache and the line item's offer reference stay
        // unchanged.
        if (product != null)
        {
            giftMessageProductBO = product;
            if (getExtensibleObject() != null)
            {
                // Pointing the line item at the new product's reference keeps a later repository
                // lookup in createProductBO in step with the cached product.
                getExtensibleObject().setOfferProductRef(product.getProductRef());
            }
        }
        else
        {
            Logger.warn(this, "Unable to update gift wrap product for LineItem"
                           + parentProductLineItem.getOfferProductRef());
        }
    }

    /**
     * Gets the gift message product NEMO
     *
     * @return product
     */
    public ProductBO getProductBO()
    {
        return getProduct();
    }

    /**
     * @see getProductBO
     */
    @Override
    @Deprecated
    public ProductBO getProduct()
    {
        // With no line item there is no reference to resolve, so the method returns null without
        // touching the cache.
        if (this.getExtensibleObject() == null)
        {
            Logger.warn(this, "Unable to initialize gift wrap line item for" + parentProductLineItem.getOfferProductRef());
            return null;
        }

        if (giftMessageProductBO == null)
        {
            // If the repository finds no product, the cache stays null and the next call tries the
            // lookup again.
            giftMessageProductBO = createProductBO(this.getExtensibleObject().getOfferProductRef());
        }

        return giftMessageProductBO;
    }

    public String getName()
    {
        if (this.getExtensibleObject() == null)
        {
            Logger.warn(this, "Unable to initialize gift message line item for"
                    + parentProductLineItem.getOfferProductRef());
            return null;
        }
        return this.getExtensibleObject().getProductName();
    }

    public Money getSingleBasePrice()
    {
        if (this.getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }

        // Two lookups happen here: the view maps the wrapped line item to its computed gift
        // option, then returns that option's single base price.
        Money mSingleBasePrice = calculationResultView.getGiftOptionSingleBasePrice(calculationResultView.getGiftOption(this.getExtensibleObject()));

        if (mSingleBasePrice == null)
        {
            Logger.warn(this, "cannot get PLI base price for {}", this.getExtensibleObject().getOfferProductRef());
            // A missing price becomes zero in the purchase currency, so callers cannot tell an
            // unpriced item from a free one.
            return Money.getZeroMoney(purchaseCurrencyCode);
        }

        return mSingleBasePrice;
    }

    public Money getSingleBasePriceNet()
    {
        if (this.getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }

        // This uses the same gift-option lookup as getSingleBasePrice but reads the net single
        // base price.
        Money mSingleBaseNetPrice = calculationResultView.getGiftOptionSingleBaseNetPrice(calculationResultView.getGiftOption(this.getExtensibleObject()));
        if (mSingleBaseNetPrice == null)
        {
            Logger.warn(this, "cannot get PLI base net price for {}", this.getExtensibleObject().getOfferProductRef());
            return Money.getZeroMoney(purchaseCurrencyCode);
        }

        return mSingleBaseNetPrice;
    }

    public Money getSingleBasePriceGross()
    {
        if (this.getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }

        // This uses the same gift-option lookup but reads the gross single base price, with the
        // same zero fallback.
        Money mSingleBaseGrossPrice = calculationResultView.getGiftOptionSingleBaseGrossPrice(calculationResultView.getGiftOption(this.getExtensibleObject()));
        if (mSingleBaseGrossPrice == null)
        {
            Logger.warn(this, "cannot get PLI base price for {}", this.getExtensibleObject().getOfferProductRef());
            return Money.getZeroMoney(purchaseCurrencyCode);
        }

        return mSingleBaseGrossPrice;
    }

    public Money getPrice()
    {
        if (this.getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        // The total price follows the same pattern: gift-option lookup, then a zero fallback in
        // the purchase currency when the view has no value.
        Money price = calculationResultView.getGiftOptionPrice(calculationResultView.getGiftOption(this.getExtensibleObject()));
        if (price == null)
        {
            Logger.warn(this, "cannot get PLI net price for {}", this.getExtensibleObject().getOfferProductRef());
            price = Money.getZeroMoney(purchaseCurrencyCode);
        }
        return price;
    }

    public Money getPriceGross()
    {
        if (this.getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        // This uses the same lookup and fallback as getPrice but reads the gross total.
        Money price = calculationResultView.getGiftOptionPriceGross(calculationResultView.getGiftOption(this.getExtensibleObject()));
        if (price == null)
        {
            Logger.warn(this, "cannot get PLI net price for {}", this.getExtensibleObject().getOfferProductRef());
            price = Money.getZeroMoney(purchaseCurrencyCode);
        }
        return price;
    }

    public Money getPriceNet()
    {
        if (this.getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        // This uses the same lookup and fallback as getPrice but reads the net total.
        Money price = calculationResultView.getGiftOptionPriceNet(calculationResultView.getGiftOption(this.getExtensibleObject()));
        if (price == null)
        {
            Logger.warn(this, "cannot get PLI net price for {}", this.getExtensibleObject().getOfferProductRef());
            price = Money.getZeroMoney(purchaseCurrencyCode);
        }
        return price;
    }


    /**
     * Gets the quantity number of the gift message line item
     *
     * @return quantity
     */
    public Quantity getQuantity()
    {
        if (this.getExtensibleObject() == null)
        {
            Logger.warn(this, "Unable to initialize gift message line item for"
                            + parentProductLineItem.getOfferProductRef());
            // A missing line item returns Quantity.NOT_AVAILABLE instead of null, so callers get a
            // quantity object either way.
            return Quantity.NOT_AVAILABLE;
        }
        return this.getExtensibleObject().getQuantity();
    }

    /**
     * Gets the short product description of the gift message line item
     *
     * @return
     */
    public String getShortDescription()
    {
        // The description comes from the product, which getProduct may have to load first; a null
        // product yields null.
        if (this.getProduct() == null)
        {
            Logger.warn(this, "Unable to initialize gift wrap line item for" + parentProductLineItem.getOfferProductRef());
            return null;
        }
        return this.getProduct().getShortDescription();
    }

    /**
     * Gets the long product description of the gift message line item
     *
     * @return
     */
    public String getLongDescription()
    {
        // Unlike getShortDescription, a missing product returns null here without a warning.
        if (this.getProduct() == null)
        {
            return null;
        }
        return this.getProduct().getLongDescription();
    }

    /**
     * Gets the thumbnail image of the gift messgae line item
     *
     * return
     */
    public String getGiftMessageThumbnail()
    {
        if (this.getExtensibleObject() == null)
        {
            Logger.warn(this, "Unable to initialize gift message line item for"
                            + parentProductLineItem.getOfferProductRef());
            return null;
        }

        return this.getExtensibleObject().getProductThumbnail();
    }

    /**
     * Gets the custom gift message text of the line item
     *
     * return
     */
    @Override
    public BasketLineItemMessage getMessage()
    {
        if (this.getExtensibleObject() == null)
        {
            return null;
        }
        // The message text lives on the line item as XML. A missing value yields null, and so does
        // text that fails to parse.
        String lineItemMessageString = this.getExtensibleObject().getString("GiftMessage");
        BasketLineItemMessage lineItemMessage = unmarshalFromXML(lineItemMessageString);
        return lineItemMessage;
    }

    /**
     * Sets the custom gift message text of the line item
     *
     * @param giftMessageText
     */
    @Override
    public void setMessage(BasketLineItemMessage giftMessageText)
    {
        // A null message, or a missing line item, leaves any stored message unchanged.
        if (giftMessageText != null && this.getExtensibleObject() != null)
        {
            this.getExtensibleObject().putString("GiftMessage", toXML(giftMessageText));
        }
    }

    /**
     * Gets the tax amount of the gift message line item
     *
     * @return
     * @throws CurrencyException
     */
    public Money getSalesTaxesAmount() throws CurrencyException
    {
        if (this.getExtensibleObject() == null)
        {
            return Money.getZeroMoney(purchaseCurrencyCode);
        }
        // This reads the tax amount through the private getGiftOption helper, which does the same
        // lookup the price getters do inline.
        Money taxPrice = calculationResultView.getGiftOptionTaxPrice(this.getGiftOption());
        if (taxPrice == null)
        {
            Logger.warn(this, "cannot get sales tax for {}", this.getExtensibleObject().getOfferProductRef());
            taxPrice = Money.getZeroMoney(purchaseCurrencyCode);
        }

        return taxPrice;
    }

    private ComputedProductLineItem getGiftOption()
    {
        return calculationResultView.getGiftOption(this.getExtensibleObject());
    }

    public Collection<? extends AppliedTax> getSalesTaxes()
    {
        // This always returns an empty list, so per-rate taxes are not reported for this item;
        // only getSalesTaxesAmount gives a figure.
        return Collections.emptyList();
    }


    @Override
    public int hashCode()
    {
        // The hash depends only on the ID and is 0 when the ID is null.
        int hash = 0;
        if (this.getID() != null)
        {
            hash ^= this.getID().hashCode();
        }
        return hash;
    }

    /**
     * Creates a NEMO representing the product with the provided product ref.
     *
     * @param productRef
     * @return
     */
    private ProductBO createProductBO(ProductRef productRef)
    {
        // The product is found through a chain of lookups: the engine's repository factory, a
        // repository bound to this context, the repository for the line item's domain ID, its
        // product extension, and finally the product by reference. The caller must ensure that the
        // line item is present.
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory =
                        getContext().getEngine().getRepositoryFactory(RepositoryBORepository.class);

        RepositoryBORepository repositoryBORepository =
                        repositoryFactory.createRepository(getContext());
        RepositoryBO repository = repositoryBORepository.getRepositoryByID(getExtensibleObject().getDomainID());
        ProductBORepository productBORepository = (ProductBORepository)repository.getExtension(ProductBORepository.class);

        return productBORepository.getProductByProductRef(productRef);
    }

    /**
     * Unmarshalls the gift message to an object.
     *
     * @param xmlString
     * @return
     */
    private BasketLineItemMessage unmarshalFromXML(String xmlString)
    {
        if (xmlString == null)
        {
            return null;
        }
        try
        {
            // The context is built for the BasketLineItemMessageImpl class, so the parsed object
            // is cast to the BasketLineItemMessage interface.
            if (context == null)
            {
                context =
                                JAXBContext.newInstance(BasketLineItemMessageImpl.class);
            }

            Unmarshaller unmarshaller = context.createUnmarshaller();

            // parse without DTDs or external entities
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(new StringReader(xmlString));

            BasketLineItemMessage message = (BasketLineItemMessage)unmarshaller.unmarshal(xmlReader);

            return message;
        }
        catch(JAXBException | XMLStreamException e)
        {
            // Both a JAXB failure and a stream parse failure log the same message and return null.
            Logger.error(this, "Error initializing JAXB context for marshalling/unmarshalling line item message.");
            return null;
        }

    }

    /**
     * Marshalls the gift message to xml format.
     *
     * @param lineItemMessage
     * @return
     */
    private String toXML(BasketLineItemMessage lineItemMessage)
    {
        StringWriter writer = new StringWriter();
        try
        {
            if (context == null)
            {
                context =
                                JAXBContext.newInstance(BasketLineItemMessageImpl.class);
            }
            Marshaller marshaller = context.createMarshaller();
            // Turning off fragment mode makes the marshaller write the XML declaration, and
            // formatted output indents the stored text.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, false);
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(lineItemMessage, writer);
        }
        catch(JAXBException e)
        {
            Logger.error(this, "Error initializing JAXB context for marshalling/unmarshalling line item message.");
            // On failure the method returns null, which setMessage then passes straight to
            // putString.
            return null;
        }
        return writer.toString();
    }
}
