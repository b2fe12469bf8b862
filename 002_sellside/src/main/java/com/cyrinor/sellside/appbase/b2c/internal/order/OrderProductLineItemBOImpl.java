package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.internal.state.StateDefinitionHelper;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.util.ObjectMappingCollection;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.basket.orm.internal.DistributedBucketSurchargeBOImpl;
import com.cyrinor.component.basket.orm.internal.ORMAddressBOStaticImpl;
import com.cyrinor.component.basket.orm.internal.ProductLineItemImportSurchargeBOImpl;
import com.cyrinor.component.basket.orm.internal.ProductLineItemSurchargeBOImpl;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBOComparator;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.order.capi.OrderBundledProductLineItemBO;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.product.capi.VariationInformationBO;
import com.cyrinor.component.product.internal.ORMVariationInformationBOImpl;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOGiftingExtension;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Implements the interface for accessing general information of an order product line item.
 */
public class OrderProductLineItemBOImpl extends AbstractExtensibleObjectBO<ProductLineItem>
        implements OrderProductLineItemBO
{
    /**
     * The calculation result view to be used for the access to prices, total and taxes.
     */
    private final LineItemCtnrCalculationResultView calculationResultView;
    /**
     * The corresponding computed product line item.
     */
    private ComputedProductLineItem cpli_productLineItem;
    /**
     * Reference to the order
     */
    private final OrderBOImpl order;

    /**
     * Mapper for the bundled line items
     */
    private OrderBundledProductLineItemPOToBundledProductLineItemBOMapper bundledProductLineItemMapper;

    /**
     * Indicates whether this line item is a free gift.
     */
    private Boolean freeGift;
    /**
     * Indicates whether this line item is a hidden free gift.
     */
    private Boolean hiddenGift;

    /**
     * Reference to product BO object.
     */
    private ProductBO product;

    /**
     * Reference to the ship to address BO object.
     */
    private AddressBO shipToAddress;

    /**
     * Cached single base price. It is zero in the purchase currency for gifts and NOT_AVAILABLE
     * when the view has none. Reset by clearState.
     */
    private Money singleBasePrice;

    /** the base price of a PLI excluding VAT */
    private Money mSingleBaseNetPrice;

    /** the base price of a PLI including VAT */
    private Money mSingleBaseGrossPrice;

    /**     the total price of the PLI */
    private Money price;

    /** the total discounted price of the PLI */
    private Money discountedPrice;

    /** the total price of the PLI without TAX */
    private Money mNetPriceWithDiscount;

    /** the total price of the PLI including TAX */
    private Money mGrossPriceWithDiscount;

    /** the shipping tax */
    private List<? extends AppliedTax> shippingTaxes;
    /** the surcharge tax. List of Tax. */
    private List<? extends AppliedTax> surchargeTaxes;

    /** the shipping costs */
    private Money shippingCostsWithoutSurcharges;

    /**     the shipping costs (i.e. shipping and shipping surcharges) */
    private Money shippingTotalNet;

    /** the shipping costs including surcharges, but excluding duties */
    private Money shippingTotalGross;

    /**     the total of all surcharges */
    private Money surchargesTotal;
    /**     the total of all surcharges (net value) */
    private Money surchargesTotalNet;
    /**     the total of all surcharges (gross value) */
    private Money surchargesTotalGross;

    /**     the product line item surcharges */
    private Money surchargesPLITotal;
    /**     the product line item surcharges (return net value) */
    private Money surchargesPLITotalNet;
    /**     the product line item surcharges (return gross value) */
    private Money surchargesPLITotalGross;

    /** the shipping bucket surcharges */
    private Money surchargesDistributedBucketTotal;
    /** the shipping bucket surcharges (return net value) */
    private Money surchargesDistributedBucketTotalNet;
    /** the shipping bucket surcharges (return gross value) */
    private Money surchargesDistributedBucketTotalGross;

    /**     the product line item import surcharges */
    private Money surchargesImportTotal;

    /** the product line item surcharges and import surcharges */
    private List<SurchargeBO> allItemSurcharges;

    /** the product line item surcharges list */
    private List<SurchargeBO> itemSurcharges;

    /** the product line item import surcharges list */
    private List<SurchargeBO> itemImportSurcharges;

    /** the shipping bucket surcharge list */
    private List<SurchargeBO> distributedBucketSurcharges;

    /** the net price of the PLI excluding TAX and discount */
    private Money netTotal;

    /** the gross price of the PLI including TAX and discount */
    private Money grossTotal;

    /** the total sales tax */
    private Money salesTaxTotal;

    /** the comparator, which is used to sort the SurchargeBO list
     */
    private Comparator<SurchargeBO>  surchargeComparator;

    /** the discounted single base price of the PLI including TAX */
    private Money mDiscountedSingleBasePrice;
    /** the discounted single base gross price of the PLI including TAX */
    private Money mDiscountedSingleBaseGrossPrice;
    /** the discounted single base net price of the PLI excluding TAX */
    private Money mDiscountedSingleBaseNetPrice;

    /** the discounted single base price remainder of the PLI including TAX */
    private Money mDiscountedSingleBasePriceRemainder;
    /** the discounted single base gross price remainder of the PLI including TAX */
    private Money mDiscountedSingleBaseGrossPriceRemainder;
    /** the discounted single base net price remainder of the PLI excluding TAX */
    private Money mDiscountedSingleBaseNetPriceRemainder;

    /**
     * Constructor.
     */
    public OrderProductLineItemBOImpl(OrderBOImpl order, ProductLineItem item, LineItemCtnrCalculationResultView calculationResultView,
            BusinessObjectInvalidationHandler invalidationHandler)
    {
        // super must run first. Registering as a listener lets objectInvalid reset the cached
        // values whenever the handler invalidates, and clearState starts every cache empty.
        super(invalidationHandler, item, order.getContext());
        this.order = order;
        this.calculationResultView = calculationResultView;
        invalidationHandler.addInvalidationListener(this);
        clearState();
    }

    /**
     * This method returns the fulfillment status of the order product line item
     * 
     * @return the fulfillment status of the order product line item
     */
    public String getFulfillmentStatus()
    {
        try
        {
            return StateDefinitionHelper.getStateName("SellerOrderProductLineItemStatus",
                    ((ProductLineItem)getPersistentObject()).getStatus());
        }
        catch (IllegalArgumentException ex)
        {
            // Turns an unknown stored status code into a RuntimeException that carries the line
            // item ID, instead of passing on the bare IllegalArgumentException from the state
            // lookup.
            throw new RuntimeException("Database contains invalid value for the status of payment transaction '"
                                                + getID() + "'.", ex);
        }
    }

    /**
     * This method sets the fulfillment status of the order product line item
     */
    public void setFulfillmentStatus(String status)
    {
        OrderBORepository repository = getOrderBO().getRepository();

        // The name is checked against the order repository before it is converted to a state code.
        // An unknown name throws and leaves the stored status unchanged.
        if (repository.isPLIFulfillmentStatusAvailable(status))
        {
            ((ProductLineItem)getPersistentObject()).setStatus(StateDefinitionHelper.getStateCode(
                            "SellerOrderProductLineItemStatus", status));
        }
        else
        {
            throw new IllegalArgumentException("Status '" + status
                    + "' does not exists as possible PLI fulfillment status.");
        }
    }

    /**
     * This method returns the display name of the fulfillment status of the order product line item
     * 
     * @return the display name of the fulfillment status of the order product line item
     */
    public String getFulfillmentStatusDisplayName()
    {
        // Reads the same state definition as getFulfillmentStatus, but returns the display name.
        return StateDefinitionHelper.getStateDisplayName("SellerOrderProductLineItemStatus",
         ((ProductLineItem)getPersistentObject()).getStatus());
    }

    /**
     * Public method to read the corresponding OrderBO instance.
     * 
     * @return    the OrderBO instance.
     */
    @Override
    public OrderBOImpl getOrderBO()
    {
        return order;
    }
    
    /**
     * Returns the position.
     *
     * @return the position
     */
    @Override
    public int getPosition()
    {
        return ((ProductLineItem)getPersistentObject()).getPosition();
    }

    /**
     * Returns the quantity that was ordered.
     *
     * @return the quantity that was ordered
     */
    @Override
    public Quantity getQuantity()
    {
        return ((ProductLineItem)getPersistentObject()).getQuantity();
    }

    /**
     * Public method to check whether this product line item is a root line item.
     * 
     * @return    the flag indicating whether this line item is a root item.
     */
    @Override
    public boolean isRootLineItem()
    {
        // A root item is one whose parent line item ID is null.
        return ((ProductLineItem)getPersistentObject()).getParentLineItemIDNull();
    }

    /**
     * Public method to check whether this is a free gift.
     * 
     * @return    the flag indicating whether this item is a free gift item.
     */
    @Override
    public boolean isFreeGift()
    {
        // The result is cached only once the view offers gift data. While the view or its gift
        // list is null, false is returned uncached, so a later call can still find the item to be
        // a gift. The check is made on the view, but membership is read from the order's gifting
        // extension. Each entry is matched by comparing the persistent line item with that entry's
        // line item.
        if (freeGift == null)
        {
            if (getCalculationResultView() == null ||
                            getCalculationResultView().getBonusProductOnGiftItems() == null)
            {
                return Boolean.FALSE;
            }
            else
            {
                freeGift = Boolean.FALSE;
                OrderBOGiftingExtension<OrderBOImpl> orderBOGiftingExtension
                    = order.getExtension(OrderBOGiftingExtension.class);
                for (ComputedProductLineItem cpli :orderBOGiftingExtension.getBonusProductOnGiftItems())
                {
                    if (getExtensibleObject().equals(cpli.getProductLineItem()))
                    {
                        return (freeGift = Boolean.TRUE);
                    }
                }
            }
        }

        return freeGift;
    }

    /**
     * Flag to determine whether this is a hidden gift.
     * 
     * @return <code>true</code> if this line item is a hidden gift,
     *         else <code>false</code>.
     */
    @Override
    public boolean isHiddenGift()
    {
        // Same caching rule as isFreeGift, using the hidden gift lists.
        if (hiddenGift == null)
        {
            if (getCalculationResultView() == null || getCalculationResultView().getBonusProductOnHiddenGiftItems() == null)
            {
                return Boolean.FALSE;
            }
            else
            {
                hiddenGift = Boolean.FALSE;
                OrderBOGiftingExtension<OrderBOImpl> orderBOGiftingExtension
                    = order.getExtension(OrderBOGiftingExtension.class);
                for (ComputedProductLineItem cpli :orderBOGiftingExtension.getBonusProductOnHiddenGiftItems())
                {
                    if (getExtensibleObject().equals(cpli.getProductLineItem()))
                    {
                        return (hiddenGift = Boolean.TRUE);
                    }
                }
            }
        }
        return hiddenGift;
    }

    /**
     * Public method to read the gifting total.
     * 
     * @return    the gifting total amount.
     */
    @Override
    public Money getGiftingTotal()
    {
        // Gift items report NOT_AVAILABLE for gifting totals, whereas their prices report zero.
        return (isFreeGift() || isHiddenGift()) ? Money.NOT_AVAILABLE
        			: getCalculationResultView().getGiftOptionTotal(getCPLI());
    }

    /**
     * Public method to read the gifting total net.
     * 
     * @return    the gifting total net amount.
     */
    @Override
    public Money getGiftingTotalNet()
    {
        return (isFreeGift() || isHiddenGift()) ? Money.NOT_AVAILABLE
        			: getCalculationResultView().getGiftOptionNetTotal(getCPLI());
    }

    /**
     * Public method to read the gifting total gross.
     * 
     * @return    the gifting total gross amount.
     */
    @Override
    public Money getGiftingTotalGross()
    {
        return (isFreeGift() || isHiddenGift()) ? Money.NOT_AVAILABLE
        			: getCalculationResultView().getGiftOptionGrossTotal(getCPLI());
    }

    /**
     * This method returns an object containing the variation information for a product line item.
     * 
     * @return the VariationInformationBO object or null if no variation info is available
     */
    @Override
    public VariationInformationBO getVariationInformationBO()
    {
        // A new variation information object is built on each call. Only masters and mastered
        // products get one, and all others get null.
        ProductBO productbo = getProductBO();
        if (productbo != null && (productbo.isProductMaster() || productbo.isMastered()))
        {
            return new ORMVariationInformationBOImpl(productbo, null);
        }
        return null;
    }

    /**
     * Public method to return the sku of the ordered product.
     * 
     * @return    the sku of the ordered product.
     */
    @Override
    @Deprecated
    public String getProductSKU()
    {
        // Null when the product cannot be resolved.
        return Optional.ofNullable(getProductBO()).map(ProductBO::getSKU).orElse(null);
    }

    /**
     * Returns true if this product line item has a shipping restriction.
     *
     * @return true if this product line item has a shipping restriction
     */
    @Override
    public boolean hasShippingRestriction()
    {
        // Always false for this implementation.
        return Boolean.FALSE;
    }

    /**
     * Returns the bundled product line items that are part of this product line item.
     *
     * @return the bundled product line items that are part of this product line item
     */
    @Override
    @Deprecated
    public Collection<? extends OrderBundledProductLineItemBO> getBundleProductLineItemBOs()
    {
        // Each call builds a new mapper and a new iterator over the persistent bundled items.
        this.bundledProductLineItemMapper = new OrderBundledProductLineItemPOToBundledProductLineItemBOMapper(getContext());
        return new ObjectMappingCollection<OrderBundledProductLineItemBO>(((ProductLineItem)getPersistentObject()).createBundledProductLineItemsIterator(), bundledProductLineItemMapper);
    }

    /**
     * Public method to return the address where the products are shipped to.
     * 
     * @return    the address where the products are shipped to.
     */
    @Override
    public AddressBO getShipToAddressBO()
    {
        // if the shipToAddress is not already cached, get the specific address or the common address
        if (shipToAddress == null)
        {
            // check if there is a specific shipToAddress...
            Address address = ((ProductLineItem)getPersistentObject()).getShipToAddress();
            // A ship-to address stored on the line item wins over the order's common one. If both
            // are null, nothing is cached and the lookup repeats on the next call.
            if (address != null)
            {
                // get specific shipToAddress from the PLI
                shipToAddress = new ORMAddressBOStaticImpl(address, getContext());
            }
            else
            {
                // use the common shipToAddress from the order
                shipToAddress = order.getCommonShipToAddressBO();
            }
        }
        return shipToAddress;
    }

    /**
     * Public method to return a tax column specific set of all taxes the system has calculated.
     * 
     * @return    a tax column specific list of all taxes the system has calculated.
     */
    @Override
    public List<? extends AppliedTax> getSalesTaxes()
    {
        LineItemCtnrCalculationResultView liCalReView = getCalculationResultView();

        // One AppliedTax combines the line item's tax amount with its tax rate. Nothing is cached
        // here.
        Money amount = liCalReView.getPLITaxPriceItem(getCPLI().getID());
        BigDecimal rate = liCalReView.getTaxRate(getCPLI());
        return Collections.singletonList(new AppliedTax(amount, rate));
    }

    /**
     * Public method to return a tax column specific set of all shipping taxes the system has calculated.
     * Recalculation is not executed before this method is called, use with cautions
     * 
     * @return    a tax column specific set of all taxes the system has calculated.
     */
    @Override
    public List<? extends AppliedTax> getShippingTaxes()
    {
        // Grouped by tax rate and cached until invalidation. getSalesTaxes, by contrast, builds a
        // new list on every call.
        if (shippingTaxes == null)
        {
            shippingTaxes = AppliedTaxHelper.convertToAppliedTaxes(getCalculationResultView().getShippingTaxesGroupedByTaxRate(getCPLI()));
        }

        return shippingTaxes;
    }

    /**
     * Public method to return the tax for one line item including the shipping.
     * Recalculation is not executed before this method is called, use with cautions
     * 
     * @return    the total shipping taxes.
     */
    @Override
    public Money getShippingTaxTotal()
    {
        return getCalculationResultView().getTotalShippingTaxes(getCPLI());
    }

    /**
     * Public method to return a list of cost information BOs.
     * 
     * @return    a list of cost information BO objects.
     */
    @Override
    public Collection<CostInformationBO> getDutyBOs()
    {
        // no duties currently
        return Collections.emptyList();
    }

    /**
     * Public method to return a list of surcharge BOs.
     *
     * @return    a list of surcharge BO ojects. It is a mix of item surcharges and item import surcharges. 
    */
    @Override
    public Collection<? extends SurchargeBO> getAllItemSurchargeBOs()
    {
        // Item and import surcharges are sorted together, so they interleave in comparator order
        // instead of forming two groups. The cached list itself is returned, so changes made by a
        // caller stay until the next invalidation.
        if (allItemSurcharges == null)
        {
            allItemSurcharges = new ArrayList<SurchargeBO>();

            LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            ComputedProductLineItem cpli = getCPLI();
            BusinessObjectContext context = getContext();

            // get all product line item specific surcharges
            for (ComputedShippingExtraChargeItem cseci_surcharge : resultView.getPLISurchargeItems(cpli))
            {
                ProductLineItemSurchargeBOImpl impl = new ProductLineItemSurchargeBOImpl(cseci_surcharge, resultView, context);
                allItemSurcharges.add(impl);
            }

            // get all product line item import specific surcharges
            for (ComputedShippingExtraChargeItem cseci_surcharge : resultView.getPLIImportSurchargeItems(cpli))
            {
                ProductLineItemImportSurchargeBOImpl impl = new ProductLineItemImportSurchargeBOImpl(cseci_surcharge, resultView, context);
                allItemSurcharges.add(impl);
            }

            Collections.sort(allItemSurcharges, getSurchargeComparator());

        }
        return allItemSurcharges;
    }

    /**
     * Public method to return a list of surcharge BOs.
     *
     * @return    a list of surcharge BO objects.
    */
    @Override
    public Collection<? extends SurchargeBO> getItemSurchargeBOs()
    {
        // Built and sorted once per cache lifetime. The cached list itself is returned.
        if (itemSurcharges == null)
        {
            itemSurcharges = new ArrayList<SurchargeBO>();

            LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            ComputedProductLineItem cpli = getCPLI();
            BusinessObjectContext context = getContext();

            // get all product line item specific surcharges
            for (ComputedShippingExtraChargeItem cseci_surcharge : resultView.getPLISurchargeItems(cpli))
            {
                ProductLineItemSurchargeBOImpl impl = new ProductLineItemSurchargeBOImpl(cseci_surcharge, resultView, context);
                itemSurcharges.add(impl);
            }

            Collections.sort(itemSurcharges, getSurchargeComparator());
        }

        return itemSurcharges;
    }

    /**
     * Public method to return a list of import surcharges BOs.
     *
     * @return    a list of import surcharges BO objects.
    */
    @Override
    public Collection<? extends SurchargeBO> getItemImportSurchargeBOs()
    {
        // Built and sorted once per cache lifetime. The cached list itself is returned.
        if (itemImportSurcharges == null)
        {
            itemImportSurcharges = new ArrayList<SurchargeBO>();
            LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            ComputedProductLineItem cpli = getCPLI();
            BusinessObjectContext context = getContext();

            // get all product line item import specific surcharges
            for (ComputedShippingExtraChargeItem cseci_surcharge : resultView.getPLIImportSurchargeItems(cpli))
            {
                ProductLineItemImportSurchargeBOImpl impl = new ProductLineItemImportSurchargeBOImpl(cseci_surcharge, resultView, context);
                itemImportSurcharges.add(impl);
            }
            Collections.sort(itemImportSurcharges, getSurchargeComparator());
        }

        return itemImportSurcharges;
    }

    /**
     * Public method to return a list of distributed bucket surcharge BOs.
     *
     * @return    a list of distributed bucket surcharge BO objects.
     */
    @Override
    public Collection<? extends SurchargeBO> getDistributedBucketSurchargeBOs()
    {
        // Built and sorted once per cache lifetime. The cached list itself is returned.
        if (distributedBucketSurcharges == null)
        {
            LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            ComputedProductLineItem cpli = getCPLI();
            BusinessObjectContext context = getContext();

            distributedBucketSurcharges = new ArrayList<SurchargeBO>();

            Collection<ComputedMoneyItem> cmis_distributedBucketChargeItems = resultView.getDistributedBucketSurchargeItems(cpli);
            for (ComputedMoneyItem cmi_surcharge : cmis_distributedBucketChargeItems)
            {
                // Each distributed money item is paired with its shipping bucket surcharge item
                // from the view, and the BO gets both.
                ComputedShippingExtraChargeItem cseci = resultView.getShippingBucketSurchargeItem(cmi_surcharge);
                DistributedBucketSurchargeBOImpl impl = new DistributedBucketSurchargeBOImpl(cseci, cmi_surcharge, resultView, context);
                distributedBucketSurcharges.add(impl);
            }

            Collections.sort(distributedBucketSurcharges, getSurchargeComparator());
        }

        return distributedBucketSurcharges;
    }

    /**
     * The persistent line item itself serves as the Extensible, so custom attributes are read from
     * it directly.
     */
    @Override
    public Extensible getCustomAttributes()
    {
        // read custom attributes from the persistent object
        return (Extensible)getPersistentObject();
    }

    /**
     * Public method to read the corresponding calculation result view.
     * 
     * @return    the calculation result view to be used.
     */
    public LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return this.calculationResultView;
    }

    /**
     * Public method to read the corresponding product instance.
     * 
     * @return    the associated product instance or null if no such product exists.
     */
    @Override
    @Deprecated
    public ProductBO getProduct()
    {
        return getProductBO();
    }

    /**
     * Public method to read the corresponding product instance.
     * 
     * @return    the associated product instance or null if no such product exists.
     */
    @Override
    public ProductBO getProductBO()
    {
        // A null product is not cached, so a product that cannot be resolved is looked up again on
        // every call.
        if (this.product == null)
        {
            ComputedProductLineItem cpli = getCPLI();
            if (cpli != null)
            {
                // The computed item's product reference is used when one exists. Otherwise the
                // offer product reference of the persistent item is used.
                this.product = getProductBO(cpli.getProductRef());
            }
            else
            {
                // without a computed line item, fall back to the offer product reference
                this.product = getProductBO(((ProductLineItem)getPersistentObject()).getOfferProductRef());
            }
        }
        return this.product;
    }

    /**
     * Retrieves the product reference associated with this line item.
     *
     * @return A {@link ProductRef} object representing the product reference
     *         associated with this line item.
     */
    @Override
    public ProductRef getProductRef()
    {
        // Not cached. Uses the same fallback order as getProductBO.
        ComputedProductLineItem cpli = getCPLI();
        if (cpli != null)
        {
           return cpli.getProductRef();
        }
        // without a computed line item, fall back to the offer product reference
        return ((ProductLineItem)getPersistentObject()).getOfferProductRef();
    }

    /**
     * returns the product line item name.
     * 
     * @return    the ordered product name.
     */
    @Override
    public String getProductName()
    {
        return ((ProductLineItem)getPersistentObject()).getProductName();
    }

    /**
     * returns the product short description of the product line item.
     * 
     * @return    the ordered product short description.
     */
    @Override
    public String getProductShortDescription()
    {
        return ((ProductLineItem)getPersistentObject()).getProductShortDescription();
    }

    /**
     * returns the image view type specific string path.
     *
     * @return    the image view type specific string path, null if no image exists
     */
    @Override
    public String getProductThumbnail()
    {
        return ((ProductLineItem)getPersistentObject()).getProductThumbnail();
    }

    @Override
    public String getManufacturerID()
    {
        // Null when the product cannot be resolved.
        return Optional.ofNullable(getProductBO()).map(ProductBO::getManufacturerSKU).orElse(null);
    }

    @Override
    public String getManufacturerName()
    {
        // Null when the product cannot be resolved.
        return Optional.ofNullable(getProductBO()).map(ProductBO::getManufacturerName).orElse(null);
    }

    @Override
    public Collection<AttributeValue> getOrderRequiredAttributes()
    {
        return OrderRequiredAttributesHelper.getOrderRequiredAttributes((ProductLineItem)getPersistentObject());
    }

    @Override
    public Money getSingleBasePrice()
    {
        // for gifts we need to return 0 as single base price
        if (singleBasePrice == null)
        {
            // Unlike the gross and net variants, the gift test only runs while nothing is cached.
            // The first result is kept until clearState.
            if (isFreeGift() || isHiddenGift())
            {
                singleBasePrice = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
                // A missing price is logged as an error and cached as NOT_AVAILABLE. The error is
                // therefore logged once per cache lifetime, not on every call.
                if ((singleBasePrice = getCalculationResultView().getPLISingleBasePrice(getCPLI().getID())) == null)
                {
                    Logger.error(this, "Could not obtain single base price for product {}", getProductRef());
                    singleBasePrice = Money.NOT_AVAILABLE;
                }
            }
        }

        return singleBasePrice;
    }

    /**
     * return the single base price gross
     * 
     * @return the single base gross price
     */
    @Override
    public Money getSingleBasePriceGross()
    {
        // For gifts this runs on every call, before the cache check. It overwrites the cache with
        // zero in the purchase currency, so the calculation view is never asked for a gift.
        if (isFreeGift() || isHiddenGift())
        {
            mSingleBaseGrossPrice = Money.getZeroMoney(getPurchaseCurrencyCode());
        }

        if (mSingleBaseGrossPrice == null)
        {
            Money price = getCalculationResultView().getPLISingleBaseGrossPrice(getCPLI().getID());
            if (price == null)
            {
                Logger.warn(this, "cannot get PLI base price for {}", getProductRef());
                mSingleBaseGrossPrice = Money.NOT_AVAILABLE;
            }
            else
            {
                mSingleBaseGrossPrice = price;
            }

        }

        return mSingleBaseGrossPrice;
        
    }

    /**
     * return the single base price net
     * 
     * @return the single base net price
     */
    @Override
    public Money getSingleBasePriceNet()
    {
        // Same gift-first order as the gross variant: gifts always get zero, and the view is only
        // asked for other items.
        if (isFreeGift() || isHiddenGift())
        {
            mSingleBaseNetPrice = Money.getZeroMoney(getPurchaseCurrencyCode());
        }

        if (mSingleBaseNetPrice == null)
        {
            Money price = getCalculationResultView().getPLISingleBaseNetPrice(getCPLI().getID());
            if (price == null)
            {
                Logger.warn(this, "cannot get PLI base price for {}", getProductRef());
                mSingleBaseNetPrice = Money.NOT_AVAILABLE;
            }
            else
            {
                mSingleBaseNetPrice = price;
            }

        }

        return mSingleBaseNetPrice;
        
    }

    /**
     * This method returns the price of the product line item.
     * Recalculation is not executed before this method is called, use with cautions
     * 
     * @return the price, never null
     */
    @Override
    public Money getPrice()
    {
        if (price == null)
        {
            // For gifts the zero is returned without being cached. The field stays null and every
            // call repeats the gift test.
            if (isFreeGift() || isHiddenGift())
            {
                return Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
                // A missing price is cached as NOT_AVAILABLE, so the getter never returns null.
                if ((price = getCalculationResultView().getPLIPrices(getCPLI().getID())) == null)
                {
                    Logger.error(this, "Could not obtain price for product line item {}", getCPLI().getID());
                    price = Money.NOT_AVAILABLE;
                }
            }
        }

        return price;
    }

    /**
     * This method returns the discounted price of the product line item.
     *
     * @return the discounted price
     */
    @Override
    public Money getDiscountedPrice()
    {
        if (discountedPrice == null)
        {
            // Unlike getPrice, the gift zero is cached here.
            if (isFreeGift() || isHiddenGift())
            {
                discountedPrice = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
                if ((discountedPrice = getCalculationResultView().getPLIDiscountedPrice(getCPLI().getID())) == null)
                {
                    discountedPrice = Money.NOT_AVAILABLE;
                    Logger.error(this, "Could not obtain discounted price for product line item {}", getCPLI().getID());
                }
            }
        }
        return discountedPrice;
    }

    /**
     * @return the total price of the product line item (without tax) including discount
     */
    @Override
    public Money getDiscountedPriceNet()
    {
        if (mNetPriceWithDiscount == null)
        {
            if (isFreeGift() || isHiddenGift())
            {
                mNetPriceWithDiscount = Money.getZeroMoney(getPurchaseCurrencyCode());
            }
            else
            {
                Money price = getCalculationResultView().getPLINetPricesWithDiscounts(getCPLI().getID());
                if (price == null)
                {
                    mNetPriceWithDiscount = Money.NOT_AVAILABLE;
                    Logger.warn(this, "cannot get PLI price for {}", getProductRef());
                }
                else
                {
                    mNetPriceWithDiscount = price;
                }

            }
        }

        return mNetPriceWithDiscount; 
    }

    /**
     * @return the total price of the product line item (including tax) including discount
     */
    @Override
    public Money getDiscountedPriceGross()
    {
        if (mGrossPriceWithDiscount == null)
        {
            if (isFreeGift() || isHiddenGift())
            {
                mGrossPriceWithDiscount = Money.getZeroMoney(getPurchaseCurrencyCode());
            }
            else
            {
                Money price = getCalculationResultView().getPLIGrossPricesWithDiscounts(getCPLI().getID());
                if (price == null)
                {
                    mGrossPriceWithDiscount = Money.NOT_AVAILABLE;
                    Logger.warn(this, "cannot get PLI price for {}", getProductRef());
                }
                else
                {
                    mGrossPriceWithDiscount = price;
                }
            }
        }

        return mGrossPriceWithDiscount;        
    }

    /**
     * Returns the net shipping total of the product line item.
     *
     * @return the net shipping total
     */
    @Override
    @Deprecated
    public Money getShippingCosts()
    {
        // Deprecated alias for the net shipping total, whereas getShippingTotal maps to the gross
        // one.
        return getShippingTotalNet();
    }

    /**
     * Returns the shipping costs for the product line item without shipping surcharges
     *
     * @return the shipping costs without shipping surcharges
     */
    @Override
    public Money getShippingTotalWithoutSurcharges()
    {
        if (shippingCostsWithoutSurcharges == null)
        {
            // A null from the view becomes NOT_AVAILABLE, so this value is cached and never null.
            shippingCostsWithoutSurcharges = getCalculationResultView().getPLIShippingCostsWithoutSurcharges(getCPLI().getID());
            if (shippingCostsWithoutSurcharges == null)
            {
                shippingCostsWithoutSurcharges = Money.NOT_AVAILABLE;
            }
        }

        return shippingCostsWithoutSurcharges;
    }

    /**
     * Returns the calculated shipping costs for the product line item (e.g. surcharges are
     * included, shipping surcharges outside this product line item are not included!)
     *
     * @return the shipping costs plus shipping surcharges
     */
    @Override
    @Deprecated
    public Money getShippingTotal()
    {
        // Deprecated alias for the gross shipping total, whereas getShippingCosts maps to the net
        // one.
        return getShippingTotalGross();
    }

    /**
     * Returns the calculated shipping costs for the product line item (e.g. surcharges are
     * included, shipping surcharges outside this product line item are not included!)
     *
     * @return the shipping costs plus shipping surcharges
     */
    @Override
    public Money getShippingTotalNet()
    {
        if (shippingTotalNet == null)
        {
            // A null from the view becomes NOT_AVAILABLE, so this value is cached and never null.
            shippingTotalNet = getCalculationResultView().getPLIShippingCosts(getCPLI().getID());
            if (shippingTotalNet == null)
            {
                shippingTotalNet = Money.NOT_AVAILABLE;
            }
        }

        return shippingTotalNet;
    }

    @Override
    public Money getShippingTotalGross()
    {
        // There is no NOT_AVAILABLE fallback here. A null from the view is not cached, and the
        // view is asked again on the next call.
        if (shippingTotalGross == null)
        {
            shippingTotalGross = getCalculationResultView().getShippingSubTotal(getCPLI());
        }
        return shippingTotalGross;
    }

    /**
     * @return the surcharges total
     */
    @Override
    public Money getSurchargesTotal()
    {
        if (surchargesTotal == null)
        {
            // Starts from null and folds in item, distributed bucket and import surcharges. Each
            // part getter turns a null into NOT_AVAILABLE, so the cached total is never null after
            // this block.
            surchargesTotal = sum(surchargesTotal, getPLISurchargesTotal());
            surchargesTotal = sum(surchargesTotal, getDistributedBucketSurchargesTotal());
            surchargesTotal = sum(surchargesTotal, getImportSurchargesTotal());
        }
        return surchargesTotal;
    }

    /**
     * @return the surcharges total net
     */
    @Override
    public Money getSurchargesTotalNet()
    {
        if (surchargesTotalNet == null)
        {
            surchargesTotalNet = sum(surchargesTotalNet, getItemSurchargesTotalNet());
            surchargesTotalNet = sum(surchargesTotalNet, getDistributedBucketSurchargesTotalNet());
            surchargesTotalNet = sum(surchargesTotalNet, getImportSurchargesTotal());
        }
        return surchargesTotalNet;
    }

    /**
     * @return the surcharges total gross
     */
    @Override
    public Money getSurchargesTotalGross()
    {
        if (surchargesTotalGross == null)
        {
            surchargesTotalGross = sum(surchargesTotalGross, getItemSurchargesTotalGross());
            surchargesTotalGross = sum(surchargesTotalGross, getDistributedBucketSurchargesTotalGross());
            // There is no net or gross variant of the import surcharge total here, so the same
            // amount goes into the plain, net and gross totals.
            surchargesTotalGross = sum(surchargesTotalGross, getImportSurchargesTotal());
        }
        return surchargesTotalGross;
    }

    /**
     * Adds value to total while skipping missing amounts. A null or unavailable total is replaced
     * by value, and a null or unavailable value leaves total unchanged. Folding an unavailable
     * amount, then 5.00, then 3.00 into null gives the unavailable amount, then 5.00, then 8.00.
     * The result stays unavailable only when every part was unavailable.
     */
    private Money sum(Money total, Money value)
    {
        if ((total == null) || !total.isAvailable())
        {
            total = value;
        }
        else
        {
            if ((value != null) && value.isAvailable())
            {
                total = MoneyHelper.add(total, value);
            }
        }
        return total;
    }

    /**
     * Returns the product line item surcharges total (the shipping surcharges)
     *
     * @return the product line item surcharges total (the shipping surcharges)
     */
    @Override
    public Money getPLISurchargesTotal()
    {
        if (surchargesPLITotal == null)
        {
            // A null from the view becomes NOT_AVAILABLE, so the value is cached.
            surchargesPLITotal = getCalculationResultView().getItemShippingSurchargesCosts(getCPLI());
            if (surchargesPLITotal == null)
            {
                surchargesPLITotal = Money.NOT_AVAILABLE;
            }
        }

        return surchargesPLITotal;
    }

    /**
     * Returns the product line item surcharges total (the shipping surcharges)
     *
     * @return the product line item surcharges total (the shipping surcharges)
     */
    @Override
    @Deprecated
    public Money getPLISurchargesTotalNet()
    {
        // Shares the cache of getItemSurchargesTotalNet.
        return getItemSurchargesTotalNet();
    }

    /**
     * Returns the product line item surcharges total (the shipping surcharges)
     *
     * @return the product line item surcharges total (the shipping surcharges)
     */
    @Override
    public Money getItemSurchargesTotalNet()
    {
        if (surchargesPLITotalNet == null)
        {
            surchargesPLITotalNet = getCalculationResultView().getItemShippingSurchargesCostsNet(getCPLI());
            if (surchargesPLITotalNet == null)
            {
                surchargesPLITotalNet = Money.NOT_AVAILABLE;
            }
        }

        return surchargesPLITotalNet;
    }

    /**
     * Returns the product line item surcharges total (the shipping surcharges)
     *
     * @return the product line item surcharges total (the shipping surcharges)
     */
    @Override
    @Deprecated
    public Money getPLISurchargesTotalGross()
    {
        // Shares the cache of getItemSurchargesTotalGross.
        return getItemSurchargesTotalGross();
    }

    /**
     * Returns the product line item surcharges total (the shipping surcharges)
     *
     * @return the product line item surcharges total (the shipping surcharges)
     */
    @Override
    public Money getItemSurchargesTotalGross()
    {
        if (surchargesPLITotalGross == null)
        {
            surchargesPLITotalGross = getCalculationResultView().getItemShippingSurchargesCostsGross(getCPLI());
            if (surchargesPLITotalGross == null)
            {
                surchargesPLITotalGross = Money.NOT_AVAILABLE;
            }
        }
        return surchargesPLITotalGross;
    }

    @Override
    public Money getImportSurchargesTotal()
    {
        if (surchargesImportTotal == null)
        {
            // A null from the view becomes NOT_AVAILABLE, so the value is cached.
            surchargesImportTotal = getCalculationResultView().getImportShippingSurchargesCosts(getCPLI());
            if (surchargesImportTotal == null)
            {
                surchargesImportTotal = Money.NOT_AVAILABLE;
            }
        }

        return surchargesImportTotal;
    }

    /**
     * Public method to read the shipping bucket surcharges.
     *
     * @return    a Money object which contains the value.
     */
    @Override
    public Money getDistributedBucketSurchargesTotal()
    {
        if (surchargesDistributedBucketTotal == null)
        {
            // isEmpty is called directly on the view's collection, so the view must return an
            // empty collection rather than null.
            Collection<ComputedMoneyItem> dbsItems = getCalculationResultView().getDistributedBucketSurchargeItems(getCPLI());
            if (!dbsItems.isEmpty())
            {
                for (ComputedMoneyItem item : dbsItems)
                {
                    // Same folding rule as sum, written inline. Items of unavailable, 2.00 and
                    // 3.00 give 5.00. An empty collection leaves the field null, and the step
                    // below turns it into NOT_AVAILABLE.
                    if ((surchargesDistributedBucketTotal == null) || !surchargesDistributedBucketTotal.isAvailable())
                    {
                        surchargesDistributedBucketTotal = item.getMoney();
                    }
                    else
                    {
                        // isAvailable is called on each item's money, so every item must carry a
                        // non-null amount.
                        if (item.getMoney().isAvailable())
                        {
                            surchargesDistributedBucketTotal = MoneyHelper.add(surchargesDistributedBucketTotal, item.getMoney());
                        }
                    }
                }
            }
            if (surchargesDistributedBucketTotal == null)
            {
                surchargesDistributedBucketTotal = Money.NOT_AVAILABLE;
            }
        }

        return surchargesDistributedBucketTotal;
    }

    /**
     * Returns the distributed bucket surcharges total (the distributed bucket surcharges)
     *
     * @return the distributed bucket surcharges total (the distributed bucket surcharges)
     */
    @Override
    public Money getDistributedBucketSurchargesTotalNet()
    {
        if (surchargesDistributedBucketTotalNet == null)
        {
            Collection<ComputedMoneyItem> dbsItems = getCalculationResultView().getDistributedBucketSurchargeNetItems(getCPLI());
            if (!dbsItems.isEmpty())
            {
                for (ComputedMoneyItem item : dbsItems)
                {
                    // Same folding as the plain distributed bucket total, over the net items.
                    if ((surchargesDistributedBucketTotalNet == null) || !surchargesDistributedBucketTotalNet.isAvailable())
                    {
                        surchargesDistributedBucketTotalNet = item.getMoney();
                    }
                    else
                    {
                        if (item.getMoney().isAvailable())
                        {
                            surchargesDistributedBucketTotalNet = MoneyHelper.add(surchargesDistributedBucketTotalNet, item.getMoney());
                        }
                    }
                }
            }
            if (surchargesDistributedBucketTotalNet == null)
            {
                surchargesDistributedBucketTotalNet = Money.NOT_AVAILABLE;
            }
        }

        return surchargesDistributedBucketTotalNet;
    }

    /**
     * Returns the distributed bucket surcharges total (the distributed bucket surcharges)
     *
     * @return the distributed bucket surcharges total (the distributed bucket surcharges)
     */
    @Override
    public Money getDistributedBucketSurchargesTotalGross()
    {
        if (surchargesDistributedBucketTotalGross == null)
        {
            Collection<ComputedMoneyItem> dbsItems = getCalculationResultView().getDistributedBucketSurchargeGrossItems(getCPLI());
            if (!dbsItems.isEmpty())
            {
                for (ComputedMoneyItem item : dbsItems)
                {
                    // Same folding as the plain distributed bucket total, over the gross items.
                    if ((surchargesDistributedBucketTotalGross == null) || !surchargesDistributedBucketTotalGross.isAvailable())
                    {
                        surchargesDistributedBucketTotalGross = item.getMoney();
                    }
                    else
                    {
                        if (item.getMoney().isAvailable())
                        {
                            surchargesDistributedBucketTotalGross = MoneyHelper.add(surchargesDistributedBucketTotalGross, item.getMoney());
                        }
                    }
                }
            }
            if (surchargesDistributedBucketTotalGross == null)
            {
                surchargesDistributedBucketTotalGross = Money.NOT_AVAILABLE;
            }
        }

        return surchargesDistributedBucketTotalGross;
    }

    /**
     * Public method to return a tax column specific list of all surcharges taxes the system has calculated. 
     * Recalculation is not executed before this method is called, use with cautions
     *
     * @return    a tax column specific list of all surcharged taxes the system has calculated.
     */
    @Override
    public Collection<? extends AppliedTax> getSurchargeTaxTotalsByTaxRate()
    {
        if (surchargeTaxes == null)
        {
            // Grouped by tax rate and cached until invalidation.
            surchargeTaxes = AppliedTaxHelper.convertToAppliedTaxes(getCalculationResultView().getPLISurchargeTaxesGroupedByTaxRate(getCPLI()));
        }

        return surchargeTaxes;
    }

    /**
     * This method returns the sales tax total of the product line item.
     *
     * @return the sales tax total, never null
     */
    @Override
    public Money getSalesTaxTotal()
    {
        if (salesTaxTotal == null)
        {
            // Uses the same tax amount as getSalesTaxes. A null becomes NOT_AVAILABLE.
            if ((salesTaxTotal = getCalculationResultView().getPLITaxPriceItem(getCPLI().getID())) == null)
            {
                salesTaxTotal = Money.NOT_AVAILABLE;
            }
        }

        return salesTaxTotal;
    }

    /**
     * @return the total price of the product line item (without tax) excluding discount
     */
    @Override
    public Money getPriceNet()
    {
        if (netTotal == null)
        {
            // As in getPrice, the gift zero is not cached.
            if (isFreeGift() || isHiddenGift())
            {
                return Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
                if ((netTotal = getCalculationResultView().getPLINetPrices(getCPLI().getID())) == null)
                {
                    netTotal = Money.NOT_AVAILABLE;
                }
            }
        }
        return netTotal;
    }

    /**
     * @return the total price of the product line item (including tax) excluding discount
     */
    @Override
    public Money getPriceGross()
    {
        if (grossTotal == null)
        {
            // As in getPrice, the gift zero is not cached.
            if (isFreeGift() || isHiddenGift())
            {
                return Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
                if ((grossTotal = getCalculationResultView().getPLIGrossPrices(getCPLI().getID())) == null)
                {
                    grossTotal = Money.NOT_AVAILABLE;
                }
            }
        }
        return grossTotal;
    }

    /**
     * Returns the duties amount
     *
     * @return the duties amount
     */
    @Override
    public Money getDutiesTotal()
    {
        // Duties are never computed here, so this returns NOT_AVAILABLE rather than zero.
        return Money.NOT_AVAILABLE;
    }

    /**
     * @return the identifier of this order product line item
     */
    @Override
    public String getID()
    {
        return ((ProductLineItem)getPersistentObject()).getUUID();
    }

    /*
     * (non-javadoc)
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener#objectInvalid(
     * com.cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public void objectInvalid(BusinessObject source)
    {
        // Drops the cached values, so the next getter reads from the calculation result view
        // again. The computed product line item, the comparator and the bundled mapper are not
        // reset by clearState and stay as they are.
        clearState();
    }

    /**
     * Lazy getter of the comparator.
     *
     */
    protected Comparator<SurchargeBO> getSurchargeComparator()
    {
        // All four surcharge lists are sorted through this getter, so overriding it changes their
        // order together.
        if (surchargeComparator == null)
        {
            surchargeComparator = new SurchargeBOComparator();
        }

        return surchargeComparator;
    }

    /**
     * clear state
     */
    protected void clearState()
    {
        // Every lazily cached value field must be reset here. A field added without a line here
        // keeps its value across invalidations.
        this.freeGift = null;
        this.hiddenGift = null;
        this.product = null;
        this.shipToAddress = null;
        this.singleBasePrice = null;
        this.price = null;
        this.discountedPrice = null;
        this.shippingTaxes = null;
        this.shippingTotalNet = null;
        this.shippingCostsWithoutSurcharges = null;
        this.surchargesTotal = null;
        this.allItemSurcharges = null;
        this.itemSurcharges = null;
        this.itemImportSurcharges = null;
        this.netTotal = null;
        this.grossTotal = null;
        this.salesTaxTotal = null;
        this.mSingleBaseNetPrice = null;
        this.mSingleBaseGrossPrice = null;
        this.mNetPriceWithDiscount = null;
        this.mGrossPriceWithDiscount = null;
        this.surchargeTaxes = null;
        this.shippingTotalGross = null;
        this.surchargesTotalNet = null;
        this.surchargesTotalGross = null;
        this.surchargesPLITotal = null;
        this.surchargesPLITotalNet = null;
        this.surchargesPLITotalGross = null;
        this.surchargesDistributedBucketTotal = null;
        this.surchargesDistributedBucketTotalNet = null;
        this.surchargesDistributedBucketTotalGross = null;
        this.surchargesImportTotal = null;
        this.distributedBucketSurcharges = null;
        this.mDiscountedSingleBasePrice = null;
        this.mDiscountedSingleBaseGrossPrice = null;
        this.mDiscountedSingleBaseNetPrice = null;
        this.mDiscountedSingleBasePriceRemainder = null;
        this.mDiscountedSingleBaseGrossPriceRemainder = null;
        this.mDiscountedSingleBaseNetPriceRemainder = null;
    }

    @Override
    public int hashCode()
    {
        // Only the ID contributes, which matches equals. A null ID hashes to 0.
        int hash = 0;
        if (getID() != null)
        {
            hash ^= getID().hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        // Equality is by ID across any OrderProductLineItemBO implementation, not only this class.
        if (object instanceof OrderProductLineItemBO)
        {
            final OrderProductLineItemBO objectBO = (OrderProductLineItemBO) object;
            return getID().equals(objectBO.getID());
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the corresponding computed product line item instance.
     * 
     * @return    the corresponding ComputedProductLineItem instance.
     */
    protected ComputedProductLineItem getCPLI()
    {
        // Cached only when a computed item is found. A miss logs an error and returns null, and
        // the next call searches again. Non-gift items are looked up in the view by the persistent
        // UUID. Gifts are searched in the order's gifting extension lists instead. isFreeGift and
        // isHiddenGift never call this method, which keeps this lookup from recursing; keep it
        // that way when changing them.
        if (cpli_productLineItem == null)
        {
            if (!isHiddenGift() && !isFreeGift())
            {
                // Looked up in the view by the persistent line item UUID.
                cpli_productLineItem = getCalculationResultView()
                        .getPLI(((ProductLineItem)getPersistentObject()).getUUID());
            }
            else
            {
                // CPLI can be found within one of two lists
                
                OrderBOGiftingExtension<OrderBOImpl> orderBOGiftingExtension
                    = order.getExtension(OrderBOGiftingExtension.class);

                Collection<? extends ComputedProductLineItem> items;

                // isHiddenGift is asked first, so an item that is both a hidden and a free gift is
                // searched in the hidden gift list.
                items = isHiddenGift() ? orderBOGiftingExtension.getBonusProductOnHiddenGiftItems()
                                    : orderBOGiftingExtension.getBonusProductOnGiftItems();

                // identify CPLI object by corresponding PLI UUID

                String persistentObjectUuid = ((ProductLineItem)getPersistentObject()).getUUID();

                // The loop does not stop on a match, so when several entries carry the same UUID
                // the last one is kept.
                for (ComputedProductLineItem item : items)
                {
                    if (item.getProductLineItemUUID().equals(persistentObjectUuid))
                    {
                        cpli_productLineItem = item;
                    }
                }
            }
            
            if (cpli_productLineItem == null)
            {
                // Because a miss is not cached, this error is logged again on every call that
                // fails to find the item.
                Logger.error(this, "Could not obtain ComputedProductLineItem instance for product line item with UUID {}", ((ProductLineItem)getPersistentObject()).getUUID());
            }
        }
        return this.cpli_productLineItem;
    }

    /**
     * Reads the corresponding product.
     *
     * @param    productRef
     *            ProductRef object.
     * @return    the associated product or null if no such product exists.
     */
    private ProductBO getProductBO(ProductRef productRef)
    {
        // get products from the domain of the product reference
        BusinessObjectContext context = getContext();
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = context.getEngine().getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(context);
        // The product is resolved in the repository named by the reference's domain. No such
        // repository yields null.
        RepositoryBO repository = repositoryBORepository.getRepositoryBOByName(productRef.getDomainName());
        if (repository == null)
        {
            return null;
        }
        else
        {
            // access to product extensions
            ProductBORepository productBORepository = (ProductBORepository)repository.getExtension(ProductBORepository.class);
            // The product repository is reached as an extension of the repository BO.
            return productBORepository.getProductBOByProductRef(productRef);
        }
    }

    @Override
    @Deprecated
    public String getPurchaseCurrencyCode()
    {
        // The gift zero prices are built in this currency.
        return order.getPurchaseCurrency().getMnemonic();
    }

    @Override
    @Deprecated
    public String getStringAttribute(String name)
    {
        return ((ProductLineItem)getPersistentObject()).getString(name);
    }

    @Override
    public Date getDesiredDeliveryDate()
    {
        return ((ProductLineItem)getPersistentObject()).getDesiredDeliveryDate();
    }

    @Override
    @Deprecated
    public void setDesiredDeliveryDate(Date date)
    {
        ((ProductLineItem)getPersistentObject()).setDesiredDeliveryDate(date);
    }

    @Override
    public Money getDiscountedSingleBasePrice()
    {
        // Gift test before the cache check, as in getSingleBasePriceGross, so gifts always report
        // zero.
        if (isFreeGift() || isHiddenGift())
        {
            mDiscountedSingleBasePrice = Money.getZeroMoney(getPurchaseCurrencyCode());
        }

        if (mDiscountedSingleBasePrice == null)
        {
            Money price = getCalculationResultView().getPLIDiscountedSingleBasePrice(getCPLI().getID());
            if (price == null)
            {
                Logger.warn(this, "cannot get PLI discounted base price for {}", getProductRef());
                mDiscountedSingleBasePrice = Money.NOT_AVAILABLE;
            }
            else
            {
                mDiscountedSingleBasePrice = price;
            }

        }

        return mDiscountedSingleBasePrice;

    }

    @Override
    public Money getDiscountedSingleBasePriceGross()
    {
        // Gift test before the cache check, so gifts always report zero.
        if (isFreeGift() || isHiddenGift())
        {
            mDiscountedSingleBaseGrossPrice = Money.getZeroMoney(getPurchaseCurrencyCode());
        }

        if (mDiscountedSingleBaseGrossPrice == null)
        {
            Money price = getCalculationResultView().getPLIDiscountedSingleBaseGrossPrice(getCPLI().getID());
            if (price == null)
            {
                Logger.warn(this, "cannot get PLI discounted base price for {}", getProductRef());
                mDiscountedSingleBaseGrossPrice = Money.NOT_AVAILABLE;
            }
            else
            {
                mDiscountedSingleBaseGrossPrice = price;
            }

        }

        return mDiscountedSingleBaseGrossPrice;

    }

    @Override
    public Money getDiscountedSingleBasePriceNet()
    {
        // Gift test before the cache check, so gifts always report zero.
        if (isFreeGift() || isHiddenGift())
        {
            mDiscountedSingleBaseNetPrice = Money.getZeroMoney(getPurchaseCurrencyCode());
        }

        if (mDiscountedSingleBaseNetPrice == null)
        {
            Money price = getCalculationResultView().getPLIDiscountedSingleBaseNetPrice(getCPLI().getID());
            if (price == null)
            {
                Logger.warn(this, "cannot get PLI discounted base price for {}", getProductRef());
                mDiscountedSingleBaseNetPrice = Money.NOT_AVAILABLE;
            }
            else
            {
                mDiscountedSingleBaseNetPrice = price;
            }

        }

        return mDiscountedSingleBaseNetPrice;

    }

    @Override
    public Money getDiscountedSingleBasePriceRemainder()
    {
        // Gift test before the cache check, so gifts always report a zero remainder.
        if (isFreeGift() || isHiddenGift())
        {
            mDiscountedSingleBasePriceRemainder = Money.getZeroMoney(getPurchaseCurrencyCode());
        }

        if (mDiscountedSingleBasePriceRemainder == null)
        {
            Money price = getCalculationResultView().getPLIDiscountedSingleBasePriceRemainder(getCPLI().getID());
            if (price == null)
            {
                Logger.warn(this, "cannot get PLI discounted base price remainder for {}", getProductRef());
                mDiscountedSingleBasePriceRemainder = Money.NOT_AVAILABLE;
            }
            else
            {
                mDiscountedSingleBasePriceRemainder = price;
            }

        }

        return mDiscountedSingleBasePriceRemainder;

    }

    @Override
    public Money getDiscountedSingleBasePriceGrossRemainder()
    {
        // Gift test before the cache check, so gifts always report a zero remainder.
        if (isFreeGift() || isHiddenGift())
        {
            mDiscountedSingleBaseGrossPriceRemainder = Money.getZeroMoney(getPurchaseCurrencyCode());
        }

        if (mDiscountedSingleBaseGrossPriceRemainder == null)
        {
            Money price = getCalculationResultView().getPLIDiscountedSingleBaseGrossPriceRemainder(getCPLI().getID());
            if (price == null)
            {
                Logger.warn(this, "cannot get PLI discounted base price remainder for {}", getProductRef());
                mDiscountedSingleBaseGrossPriceRemainder = Money.NOT_AVAILABLE;
            }
            else
            {
                mDiscountedSingleBaseGrossPriceRemainder = price;
            }

        }

        return mDiscountedSingleBaseGrossPriceRemainder;

    }

    @Override
    public Money getDiscountedSingleBasePriceNetRemainder()
    {
        // Gift test before the cache check, so gifts always report a zero remainder.
        if (isFreeGift() || isHiddenGift())
        {
            mDiscountedSingleBaseNetPriceRemainder = Money.getZeroMoney(getPurchaseCurrencyCode());
        }

        if (mDiscountedSingleBaseNetPriceRemainder == null)
        {
            Money price = getCalculationResultView().getPLIDiscountedSingleBaseNetPriceRemainder(getCPLI().getID());
            if (price == null)
            {
                Logger.warn(this, "cannot get PLI discounted base price remainder for {}", getProductRef());
                mDiscountedSingleBaseNetPriceRemainder = Money.NOT_AVAILABLE;
            }
            else
            {
                mDiscountedSingleBaseNetPriceRemainder = price;
            }

        }

        return mDiscountedSingleBaseNetPriceRemainder;

    }
}
