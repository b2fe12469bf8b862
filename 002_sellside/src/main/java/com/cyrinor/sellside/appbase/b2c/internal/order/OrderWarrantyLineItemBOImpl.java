/*
 * Exposes one warranty line item of a placed order as a business object, reading stored values
 * from the persistent product line item and computed prices, taxes and surcharges from a
 * calculation result view. Prices are looked up through the parent product line item that the
 * warranty covers, while taxes and surcharges use the warranty's own computed item, found by the
 * persistent item's UUID. Each derived value is computed on first request and cached in a field;
 * clearState resets every cache, and it runs at construction and whenever the invalidation handler
 * reports a change. Totals this item does not compute, such as shipping, duties and surcharge
 * sums, return Money.NOT_AVAILABLE.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.internal.state.StateDefinitionHelper;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.profile.Address;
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
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.order.capi.OrderBundledProductLineItemBO;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.product.capi.VariationInformationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.warranty.capi.WarrantyBO;
import com.cyrinor.component.warranty.capi.WarrantyBORepository;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderWarrantyLineItemBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings( "PMD" )
public class OrderWarrantyLineItemBOImpl extends AbstractExtensibleObjectBO<ProductLineItem>
                implements OrderWarrantyLineItemBO
{
    /**
     * Source of every computed value; it is set once in the constructor and survives clearState,
     * so cached values are always rebuilt from the same view.
     */
    private final LineItemCtnrCalculationResultView calculationResultView;

    /**
     * Cache for the warranty's own computed item, filled by getCPLI; a null here means either not
     * yet looked up or not found.
     */
    private ComputedProductLineItem cpli_warrantyProductLineItem;
    /**
     * The product line item the warranty belongs to; base prices and line totals are looked up
     * against it rather than against the warranty item.
     */
    private ProductLineItem parentProductLineItem;
    private final OrderBOImpl order;
    private WarrantyBO warranty;
    private ProductBO warrantyProduct;
    private AddressBO shipToAddress;
    private Money singleBasePrice;
    private Money singleBasePriceNet;
    private Money singleBasePriceGross;

    private Money price;
    private List<? extends AppliedTax> salesTaxes = null;
    private List<? extends AppliedTax> shippingTaxes;
    private List<SurchargeBO> allItemSurcharges;
    private List<SurchargeBO> itemSurcharges;

    private Money netTotal;
    private Money grossTotal;
    private Money salesTaxTotal;
    private List<SurchargeBO> itemImportSurcharges;
    private Collection<SurchargeBO> distributedBucketSurcharges;

    public OrderWarrantyLineItemBOImpl(OrderBOImpl order, ProductLineItem parentProductLineItem, final ProductLineItem warrantyProductLineItem, final LineItemCtnrCalculationResultView calculationResultView, BusinessObjectInvalidationHandler invalidationHandler)
    {
        // The persistent object passed to the base class is the warranty item itself, so
        // getPersistentObject and getID refer to the warranty, not to its parent.
        super(invalidationHandler, warrantyProductLineItem, order.getContext());
        this.order = order;
        this.parentProductLineItem = parentProductLineItem;
        this.calculationResultView = calculationResultView;
        // Registering here makes objectInvalid run on later invalidations, which drops every
        // cached value so it is recomputed from the view on the next call.
        invalidationHandler.addInvalidationListener(this);
        clearState();
    }
    @Override
    @Deprecated
    public WarrantyBO getWarranty()
    {
        return getWarrantyBO();
    }

    @Override
    public WarrantyBO getWarrantyBO()
    {
    	// A null result is not cached, so when the computed warranty item is missing each call
    	// repeats the lookup.
    	if ( warranty == null )
        {
        	final ComputedProductLineItem computedWarrantyItem = getCalculationResultView()
                            .getComputedWarrantyItem(getPersistentObject().getUUID());
        	if ( computedWarrantyItem == null ){
        		return null;
        	}
            warranty = getWarrantyBO(computedWarrantyItem.getProductRef());
        }
        return warranty;
    }
    
    @Override
    public String getFulfillmentStatus()
    {
        try
        {
            // The stored status is a numeric code; it is turned into a state name using the
            // "SellerOrderProductLineItemStatus" definition.
            return StateDefinitionHelper.getStateName("SellerOrderProductLineItemStatus", getPersistentObject().getStatus());
        }
        catch (IllegalArgumentException ex)
        {
            // An unknown stored code surfaces as an IllegalArgumentException from the lookup and
            // is rethrown unchecked with this item's ID attached.
            throw new RuntimeException(
                            "Database contains invalid value for the status of payment transaction '" + getID() + "'.", ex);
        }
    }

    @Override
    public void setFulfillmentStatus(String status)
    {
        final OrderBORepository repository = (OrderBORepository) getOrderBO().getRepository();

        // Only names the order repository reports as available are converted and stored; any other
        // name throws and leaves the persistent status unchanged.
        if (repository.isPLIFulfillmentStatusAvailable(status))
        {
            getPersistentObject().setStatus(StateDefinitionHelper.getStateCode("SellerOrderProductLineItemStatus", status));
        }
        else
        {
            throw new IllegalArgumentException(
                            "Status '" + status + "' does not exists as possible PLI fulfillment status.");
        }
    }

    @Override
    public String getFulfillmentStatusDisplayName()
    {
        return StateDefinitionHelper.getStateDisplayName("SellerOrderProductLineItemStatus", getPersistentObject().getStatus());
    }

    @Override
    public OrderBO getOrderBO()
    {
        return order;
    }

    
    @Override
    public int getPosition() {
    	return getPersistentObject().getPosition();
    }

    @Override
    public Quantity getQuantity()
    {
        return getPersistentObject().getQuantity();
    }

    @Override
    public boolean isRootLineItem()
    {
        // A warranty is always attached to another line item, so it never reports itself as a root
        // item.
        return false;
    }

    @Override
    public boolean isFreeGift()
    {
        return false;
    }

    @Override
	public boolean isHiddenGift()
	{
		return false;
	}
    @Override
    public Money getGiftingTotal()
    {
        return Money.NOT_AVAILABLE; // no gifting possibility
    }

    @Override
    public Money getGiftingTotalNet()
    {
        return Money.NOT_AVAILABLE; // no gifting possibility
    }

    @Override
    public Money getGiftingTotalGross()
    {
        return Money.NOT_AVAILABLE; // no gifting possibility
    }

    @Override
    public VariationInformationBO getVariationInformationBO()
    {
        return null; // warranties carry no variation information
    }

    @Override
    @Deprecated
    public String getProductSKU()
    {
        // This reads only the cached product, so it returns a SKU only after getProductBO has
        // resolved and cached it; otherwise it returns null.
        if (warrantyProduct != null)
        {
            return warrantyProduct.getSKU();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasShippingRestriction()
    {
        return false;
    }

    /**
     * Warranty line items have no bundle components.
     */
    @Deprecated
    @Override
    public Collection<? extends OrderBundledProductLineItemBO> getBundleProductLineItemBOs()
    {
        return Collections.emptyList();
    }

    @Override
    public AddressBO getShipToAddressBO()
    {
        if (shipToAddress == null)
        {
            // A missing address is returned as null and not cached, so a later call checks the
            // persistent object again.
            Address address = getPersistentObject().getShipToAddress();
            if (address == null)
            {
                return null;
            }
            // The wrapper is cached until clearState, so repeated calls return the same AddressBO
            // instance.
            shipToAddress = new ORMAddressBOStaticImpl(address, getContext());
        }
        return shipToAddress;
    }

    @Override
    @Deprecated
    public List<? extends AppliedTax> getSalesTaxes()
    {
        if (salesTaxes == null)
        {
            // The taxes from the view are copied into a new list, and that list is what gets
            // cached and returned.
            final ArrayList<AppliedTax> temp = new ArrayList<>();
            for ( final AppliedTax tax: getCalculationResultView().getWarrantyAppliedTaxes( getCPLI() ) )
            {
                temp.add(tax);
            }
            salesTaxes = temp;
        }
        return salesTaxes;
    }

    @Override
    @Deprecated
    public List<? extends AppliedTax> getShippingTaxes()
    {
        if (shippingTaxes == null)
        {
            // The shipping tax cost items for the warranty are converted to AppliedTax objects
            // once and cached.
            shippingTaxes = AppliedTaxHelper.convertToAppliedTaxes( 
            		getCalculationResultView().getWarrantyShippingTaxCostItems( getCPLI() ) );
        }
        return shippingTaxes;
    }

    @Override
    public Collection<CostInformationBO> getDutyBOs()
    {
        return Collections.emptyList();
    }


    @Override
    public Collection<? extends SurchargeBO> getAllItemSurchargeBOs()
    {
        if (allItemSurcharges == null)
        {
            // Regular item surcharges are added first, then import surcharges; for example two
            // surcharge items and one import item give a list of three, the first two
            // ProductLineItemSurchargeBOImpl and the last a ProductLineItemImportSurchargeBOImpl.
            allItemSurcharges = new ArrayList<SurchargeBO>();
            final LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            final ComputedProductLineItem cpli = getCPLI();
            final BusinessObjectContext context = getContext();
            for ( final ComputedShippingExtraChargeItem cseci_surcharge : resultView.getPLISurchargeItems( cpli ) )
            {
                final ProductLineItemSurchargeBOImpl impl = new ProductLineItemSurchargeBOImpl( cseci_surcharge, resultView, context );
                allItemSurcharges.add( impl );
            }
            for ( final ComputedShippingExtraChargeItem cseci_surcharge : resultView.getPLIImportSurchargeItems( cpli ) )
            {
                final ProductLineItemImportSurchargeBOImpl impl = new ProductLineItemImportSurchargeBOImpl( cseci_surcharge, resultView, context );
                allItemSurcharges.add( impl );
            }
        }
        return allItemSurcharges;
    }
    @Override
    public Collection<? extends SurchargeBO> getItemSurchargeBOs()
    {
        if (itemSurcharges == null)
        {
        	// Holds only the regular item surcharges; its objects are built separately from those
        	// in getAllItemSurchargeBOs, so the two collections do not share instances.
        	itemSurcharges = new ArrayList<SurchargeBO>();
            final LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            final ComputedProductLineItem cpli = getCPLI();
            final BusinessObjectContext context = getContext();
            for ( final ComputedShippingExtraChargeItem cseci_surcharge : resultView.getPLISurchargeItems( cpli ) )
            {
                final ProductLineItemSurchargeBOImpl impl = new ProductLineItemSurchargeBOImpl( cseci_surcharge, resultView, context );
                itemSurcharges.add( impl );
            }
        }
        return itemSurcharges;
    }
    
    @Override
    public Collection<? extends SurchargeBO> getItemImportSurchargeBOs() {
        if (itemImportSurcharges == null)
        {
            // Holds only import surcharges, built separately from the import entries in
            // getAllItemSurchargeBOs.
            itemImportSurcharges = new ArrayList<SurchargeBO>();
            final LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            final ComputedProductLineItem cpli = getCPLI();
            final BusinessObjectContext context = getContext();
            for ( final ComputedShippingExtraChargeItem cseci_surcharge : resultView.getPLIImportSurchargeItems( cpli ) )
            {
                final ProductLineItemImportSurchargeBOImpl impl = new ProductLineItemImportSurchargeBOImpl( cseci_surcharge, resultView, context );
                itemImportSurcharges.add( impl );
            }
        }
        return itemImportSurcharges;
    }
    
    @Override
    public Collection<? extends SurchargeBO> getDistributedBucketSurchargeBOs()
    {
        if (distributedBucketSurcharges == null)
        {
        	final LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            final ComputedProductLineItem cpli = getCPLI();
            final BusinessObjectContext context = getContext();
            distributedBucketSurcharges = new ArrayList<SurchargeBO>();
            for (ComputedMoneyItem cmi_surcharge : resultView.getDistributedBucketSurchargeItems(cpli))
            {

                // Each distributed money item is paired with the shipping bucket surcharge item it
                // belongs to, and both are passed to the wrapper.
                ComputedShippingExtraChargeItem cseci = resultView.getShippingBucketSurchargeItem(cmi_surcharge);
                DistributedBucketSurchargeBOImpl impl = new DistributedBucketSurchargeBOImpl(cseci, cmi_surcharge,
                                resultView, context);
                distributedBucketSurcharges.add(impl);
            }
        }
        return distributedBucketSurcharges;
    }
 

	@Override
	public Extensible getCustomAttributes() {
		// The persistent object itself is returned, so attribute changes made through it go
		// straight to the stored line item.
		return getPersistentObject();
	}

    /**
     * @return the calculationResultView
     */
    @Override
    public LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return calculationResultView;
    }

    @Override
    @Deprecated
    public ProductBO getProduct()
    {
        return getProductBO();
    }

    /**
     * Get product business object.
     */
    @Override
    public ProductBO getProductBO()
    {
    	// Resolved the same way as getWarrantyBO from the computed item's product ref, but through
    	// the product repository; a missing computed item returns null without caching.
    	if ( warrantyProduct == null )
        {
    		 final ComputedProductLineItem computedWarrantyItem = getCalculationResultView()
                             .getComputedWarrantyItem(getPersistentObject().getUUID());
    		 if ( computedWarrantyItem == null )
    		 {
    			 return null;
    		 }
    		 warrantyProduct = getWarrantyProductBO(computedWarrantyItem.getProductRef());
        }
        return warrantyProduct;
        
    }
    
    /**
     * get the reference for identifying the product.
     * 
     * @return the product reference
     */
    @Override
    public ProductRef getProductRef() {
        // Uses the warranty's own computed item; getCPLI returns null when the view has no entry
        // for this UUID.
        return this.getCPLI().getProductRef();
    }

    @Override
    public String getProductName()
    {
        return getPersistentObject().getProductName();
    }

    @Override
    public String getProductShortDescription()
    {
        return getPersistentObject().getProductShortDescription();
    }

    @Override
    public String getProductThumbnail()
    {
        return getPersistentObject().getProductThumbnail();
    }
    
    
    /**
     * Gets the manufacturer ID
     */
    @Override
    public String getManufacturerID()
    {
        // The manufacturer ID is read as a string attribute stored on the persistent line item.
        return getPersistentObject().getString("ManufacturerID");
    }

    /**
     * Gets the manufacturer product name
     */
    @Override
    public String getManufacturerName()
    {
        // The manufacturer name is read as a string attribute stored on the persistent line item.
        return getPersistentObject().getString("ManufacturerName");
    }

    @Override
    public Collection<AttributeValue> getOrderRequiredAttributes()
    {
        return OrderRequiredAttributesHelper.getOrderRequiredAttributes(getPersistentObject());
    }

    @Override
    public Money getSingleBasePrice()
    {
        if (singleBasePrice == null)
        {
            // Both gift checks return false in this class, so the price comes from the calculation
            // view keyed by the parent product line item.
            if (isFreeGift() || isHiddenGift())
            {
                singleBasePrice = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
                singleBasePrice = getCalculationResultView().getWarrantySingleBasePrice(parentProductLineItem);
                // A missing price is logged and replaced by NOT_AVAILABLE, which is cached, so the
                // error is logged once until the state is cleared.
                if (singleBasePrice == null)
                {
                    Logger.error(this, "Could not obtain single base price for warranty {}", getProductRef());
                    singleBasePrice = Money.NOT_AVAILABLE;
                }
            }
        }
        return singleBasePrice;
    }

    @Override
    public Money getSingleBasePriceNet()
    {
        if (singleBasePriceNet == null)
        {
            // Same pattern as getSingleBasePrice, but reads the net single base price for the
            // parent item.
            if (isFreeGift() || isHiddenGift())
            {
                singleBasePriceNet = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
            	singleBasePriceNet = getCalculationResultView().getWarrantySingleBaseNetPrice(parentProductLineItem);
            	
                if (singleBasePriceNet == null)
                {
                    Logger.error(this, "Could not obtain single base price for warranty {}", getProductRef());
                    singleBasePriceNet = Money.NOT_AVAILABLE;
                }
                
            }
        }
        return singleBasePriceNet;
    }
    
    @Override
    public Money getSingleBasePriceGross()
    {
        if (singleBasePriceGross == null)
        {
            // Same pattern as getSingleBasePrice, but reads the gross single base price for the
            // parent item.
            if (isFreeGift() || isHiddenGift())
            {
                singleBasePriceGross = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
            	singleBasePriceGross = getCalculationResultView().getWarrantySingleBaseGrossPrice(parentProductLineItem);
            	
                if (singleBasePriceGross == null)
                {
                    Logger.error(this, "Could not obtain single base price for warranty {}", getProductRef());
                    singleBasePriceGross = Money.NOT_AVAILABLE;
                }
                
            }
        }
        return singleBasePriceGross;
    }

    /**
     * Total price of the warranty line item, taken from the parent product line item's calculation.
     */
    @Override
    public Money getPrice()
    {
        // Unlike the single base prices, the zero result in the gift branch is returned without
        // being stored in the price field.
        if (price == null)
        {
            if (isFreeGift() || isHiddenGift())
            {
                return Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            else
            {
            	// The line total is looked up with the parent persistent item, while the error log
            	// below resolves the parent's computed item to report its ID.
            	price = getCalculationResultView().getWarrantyLineItemTotal(parentProductLineItem);
                if (price == null)
                {
                    Logger.error(this, "Could not obtain price for product line item {}", getParentCPLI().getID());
                    price = Money.NOT_AVAILABLE;
                }
            }
        }
        return price;
    }
    
    @Override
    public Money getDiscountedPrice() {
        // No discount is applied to warranty items here, so each discounted price equals the
        // matching undiscounted price.
        return getPrice();
    }

    @Override     
    public Money getDiscountedPriceNet() {
        return getPriceNet();
    }

    @Override
    public Money getDiscountedPriceGross()
    {
        return getPriceGross();
    }
    
    /**
     * Determine the total price of all shipping costs
     */
    @Override
    @Deprecated
    public Money getShippingCosts()
    {
        // Delegates to the net shipping total, which this item reports as NOT_AVAILABLE.
        return getShippingTotalNet();
    }

    @Override
    public Money getShippingTotalWithoutSurcharges() {
        // Warranty items carry no shipping or surcharge totals of their own; these getters return
        // NOT_AVAILABLE rather than a zero amount.
        return Money.NOT_AVAILABLE;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public Money getShippingTotal()
    {
        // Delegates to the gross shipping total, which is NOT_AVAILABLE for this item.
        return getShippingTotalGross();
    }
    
    @Override
    public Money getShippingTotalNet() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingTotalGross() {
        return Money.NOT_AVAILABLE;
    }
    
    @Override
	public Money getShippingTaxTotal()
    {
        return Money.NOT_AVAILABLE;
    }
    
    @Override
	public Money getSurchargesTotal()
    {
        return Money.NOT_AVAILABLE;
    }
    
    @Override
    public Money getSurchargesTotalNet() {
        return Money.NOT_AVAILABLE;
    }
    
    @Override
    public Money getSurchargesTotalGross() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getPLISurchargesTotal() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    @Deprecated
    public Money getPLISurchargesTotalNet()
    {
        // Deprecated name kept as a delegate; the net item surcharge total is NOT_AVAILABLE.
        return getItemSurchargesTotalNet();
    }

    @Override
    public Money getItemSurchargesTotalNet() {
        return Money.NOT_AVAILABLE;
    }
    
    @Override
    @Deprecated
    public Money getPLISurchargesTotalGross()
    {
    	// Deprecated name kept as a delegate; the gross item surcharge total is NOT_AVAILABLE.
    	return getItemSurchargesTotalGross();
    }
    
    @Override
    public Money getItemSurchargesTotalGross()
    {
    	return Money.NOT_AVAILABLE;       
    }
    

	@Override
	public Money getImportSurchargesTotal() {
		return Money.NOT_AVAILABLE;
	}
	
    @Override
    public Money getDistributedBucketSurchargesTotal() {
        return Money.NOT_AVAILABLE;
    }
    
    
    @Override
    public Money getDistributedBucketSurchargesTotalNet() {
        return Money.NOT_AVAILABLE;
    }
    
    @Override
    public Money getDistributedBucketSurchargesTotalGross() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Collection<? extends AppliedTax> getSurchargeTaxTotalsByTaxRate()
    {
        // No per-rate surcharge tax breakdown is produced for warranty items, so the collection is
        // always empty.
        return Collections.emptyList();
    }

    @Override
    public Money getSalesTaxTotal()
    {
        if (salesTaxTotal == null) {
            // The tax amount is keyed by the warranty's own computed item, unlike the prices,
            // which are keyed by the parent item.
            salesTaxTotal = calculationResultView.getWarrantyTaxPrice(getCPLI());
            // A null from the view is stored as NOT_AVAILABLE, so the lookup is not repeated until
            // clearState.
            if (salesTaxTotal == null)
            {
                salesTaxTotal = Money.NOT_AVAILABLE;
            }
        }
        return salesTaxTotal;
    }

    private ComputedProductLineItem getParentCPLI() {
    	// Resolves the parent's computed item by its UUID on every call; the result is not cached.
    	return this.calculationResultView.getPLI(this.parentProductLineItem.getUUID());
    }
    
    @Override
    public Money getPriceNet()
    {
        if (netTotal == null) {
            // The net line total is looked up with the parent's computed item; a null result is
            // cached as NOT_AVAILABLE.
            netTotal = getCalculationResultView().getWarrantyLineItemNetPrice(getParentCPLI());
            if (netTotal == null)
            {
            	netTotal = Money.NOT_AVAILABLE;
            }
        }
        return netTotal;
    }

    @Override
    public Money getPriceGross()
    {
        if (grossTotal == null) {
            // Same as getPriceNet, but for the gross line total of the parent's computed item.
            grossTotal = getCalculationResultView().getWarrantyLineItemGrossPrice(getParentCPLI());
            if (grossTotal == null)
            {
            	grossTotal = Money.NOT_AVAILABLE;
            }
        }
        return grossTotal;
    }

    @Override
    public Money getDutiesTotal()
    {
        return Money.NOT_AVAILABLE;
    }

    

    @Override
    public boolean equals(Object object)
    {
        // Equality rests only on the ID: any OrderWarrantyLineItemBO with the same ID is equal,
        // even a different implementation or a separately built instance.
        if (object == null)
        {
            return false;
        }
        else if (object instanceof OrderWarrantyLineItemBO)
        {
            OrderWarrantyLineItemBO objectBO = (OrderWarrantyLineItemBO) object;

            return getID().equals(objectBO.getID());
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Built from the same ID that equals compares, so equal objects always share a hash code.
        return getID().hashCode();
    }

    @Override
    public void objectInvalid(BusinessObject source)
    {
        // Any invalidation from the handler drops every cached value, whatever object was the
        // source.
        clearState();
    }

    /**
     * Clear state.
     */
    protected void clearState()
    {
        // Resets every lazily filled field to null so the next getter call recomputes it; order,
        // parent item and calculation view are kept because they come from the constructor.
        warrantyProduct = null;
        warranty = null;
        cpli_warrantyProductLineItem = null;
        shipToAddress = null;
        singleBasePrice = null;
        singleBasePriceNet = null;
        singleBasePriceGross = null;
        price = null;
        salesTaxes = null;
        shippingTaxes = null;
        allItemSurcharges = null;
        itemSurcharges = null;
        itemImportSurcharges = null;
        distributedBucketSurcharges = null;
        netTotal = null;
        grossTotal = null;
        salesTaxTotal = null;
    }
   
    /**
     * Getter for the corresponding ComputedProductLineItem from the business layer.
     * 
     * @return A ComputedProductLineItem business object matching the identifying information in this instance.
     */
    protected ComputedProductLineItem getCPLI()
    {
        // A failed lookup is logged and left as null rather than cached, so each later call
        // retries the lookup and logs again until the view contains the item.
        if (cpli_warrantyProductLineItem == null)
        {
            ProductLineItem pli = getPersistentObject();
            cpli_warrantyProductLineItem = getCalculationResultView().getComputedWarrantyItem(pli.getUUID());
            if (cpli_warrantyProductLineItem == null) 
            {
                Logger.error(this, "Could not obtain ComputedProductLineItem instance for warranty product line item with UUID {}", pli.getUUID());
            }
        }
        return cpli_warrantyProductLineItem;
    }
    
    private WarrantyBO getWarrantyBO(ProductRef productRef)
    {
        // The repository factory comes from the order's context engine, while the repository
        // itself is created for this object's context.
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = 
                        order.getContext().getEngine().getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository =
                        (RepositoryBORepository) repositoryFactory.createRepository(getContext());
        // The product ref's domain name selects the repository; when no repository has that name
        // the method returns null.
        RepositoryBO repository = repositoryBORepository.getRepositoryBOByName(productRef.getDomainName());
        if (repository == null) {
            return null;
        }
        WarrantyBORepository warrantyBORepository =
                        (WarrantyBORepository) repository.getExtension(WarrantyBORepository.class);
        // The warranty is found by the SKU in the product ref through the repository's warranty
        // extension.
        return warrantyBORepository.getWarrantyBOBySKU(productRef.getProductSKU());
    }
    
    private ProductBO getWarrantyProductBO(ProductRef productRef) {
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = 
                        getContext().getEngine().getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = (RepositoryBORepository) repositoryFactory
                        .createRepository(getContext());
        // As in getWarrantyBO, an unknown domain name yields null before the product repository
        // extension is requested.
        RepositoryBO repository = repositoryBORepository.getRepositoryBOByName(productRef.getDomainName());
        if (repository == null) {
            return null;
        }

        ProductBORepository productBORepository = (ProductBORepository) repository
                        .getExtension(ProductBORepository.class);
        // The product is looked up by the full product ref, not only by its SKU.
        return productBORepository.getProductBOByProductRef(productRef);
    	
    }

	@Override
	public Date getDesiredDeliveryDate() {
		return this.getPersistentObject().getDesiredDeliveryDate();

	}

    @Override
    public void setDesiredDeliveryDate(Date date) {
        // The date is written straight to the persistent line item; no cached value depends on it.
        this.getPersistentObject().setDesiredDeliveryDate( date);
    }

    /**
     * @return gets the single price with considering promotional effects 
     */
    @Override
    public Money getDiscountedSingleBasePrice() {
        // No promotion effect applies to warranty items, so the discounted single price is the
        // plain single base price.
        return getSingleBasePrice();
    }

    /**
     * @return gets the single price with considering promotional effects 
     */
    @Override
    public Money getDiscountedSingleBasePriceGross() {
        return getSingleBasePriceGross();
    }

    /**
     * @return gets the net single price with considering promotional effects 
     */
    @Override
    public Money getDiscountedSingleBasePriceNet() {
        return getSingleBasePriceNet();
    }

    @Override
    public Money getDiscountedSingleBasePriceRemainder() {
        // No per-unit rounding remainder is computed for warranty items, so each remainder getter
        // returns NOT_AVAILABLE.
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getDiscountedSingleBasePriceGrossRemainder() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getDiscountedSingleBasePriceNetRemainder() {
        return Money.NOT_AVAILABLE;
    }

}
