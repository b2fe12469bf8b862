/*
 * Presents one shipping bucket of an order as a business object. A bucket is the set of product
 * line items that ship together, with their shipping method, ship-to address, delivery time range,
 * surcharges, prices and pack slip message. Most values are read lazily from a computed shipping
 * bucket item or from the calculation result view and are then cached in fields. When the id-based
 * constructor is used there is no computed bucket, and several getters then return null, empty
 * collections or Money.NOT_AVAILABLE. The object registers with its invalidation handler, and on
 * invalidation it drops its cached line-item lists so they are rebuilt from the order. Deprecated
 * interface methods forward to the newer getters.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.internal.orderprocess.LineItemPO;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.ExtraChargeInformationBOImpl;
import com.cyrinor.component.basket.orm.internal.ORMAddressBOStaticImpl;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderLineItemMessage;
import com.cyrinor.component.order.capi.OrderPackSlipMessageLineItemBO;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;
import com.cyrinor.component.order.capi.extension.OrderBOShippingMethodExtension;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOShippingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.OrderShippingBucketBO;
import com.cyrinor.sellside.appbase.b2c.internal.checkout.ShippingBucketSurchargeBOImpl;
import com.cyrinor.sellside.appbase.b2c.internal.order.OrderPackSlipMessageLineItemBOImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.shippingmethod.OrderShippingMethodBOImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Concrete implementation.<br/>
 * PERSISTENT OBJECT: NO
 */
public class OrderShippingBucketBOImpl extends AbstractBusinessObject implements OrderShippingBucketBO, BusinessObjectInvalidationListener
{
	/**
	 * Source of this bucket's surcharge and price figures; the getters query it by the computed
	 * bucket or by this object's ID on each call.
	 */
	private final LineItemCtnrCalculationResultView calculationResultView;
	private final OrderBO order;
    /**
     * Computed bucket backing this object, or null when built with the id-based constructor; every
     * getter that reads it checks for null except isShipAlone, getOrderShippingMethodBO and
     * getShipToAddressBO when their caches are empty.
     */
    private final ComputedShippingBucketItem csbi_shippingBucket;
    /**
     * Lazily loaded by getOrderShippingMethodBO unless the id-based constructor supplies it.
     */
    private OrderShippingMethodBO shippingMethod;
    /**
     * Lazily loaded by getShipToAddressBO unless the id-based constructor supplies it.
     */
    private AddressBO shipToAddress;
    private OrderPackSlipMessageLineItemBO packSlipMessage;
    /**
	 * OrderProductLineItemBOs of this bucket without hidden gifts.
	 */
	private List<OrderProductLineItemBO> productLineItems;
	/**
	 * All line items of the bucket, hidden gifts included, sorted; null means not yet built, and
	 * productLineItems is filtered from it.
	 */
	private List<OrderProductLineItemBO> allProductLineItems;
    /**
     * Cache for getBucketSurchargeBOs, built on first call.
     */
    private List<SurchargeBO> surcharges;
    /**
     * The three totals are each filled on the first call of their getter and kept afterwards.
     */
    private Money surchargeTotal;
    private Money surchargeNetTotal;
    private Money surchargeGrossTotal;
    /**
     * Boxed so that null can mean not yet read from the computed bucket; the id-based constructor
     * sets it directly.
     */
    private Boolean shipAlone;
    
    /**
     * Use {@link #OrderShippingBucketBOImpl(OrderBO, ComputedShippingBucketItem, LineItemCtnrCalculationResultView, BusinessObjectInvalidationHandler, boolean)} instead.
     * @param csbi_shippingBucket The corresponding PO for this BO.
     * @param order The order this bucket belongs to.
     * @param calculationResultView The calc view with current information.
     */
    @Deprecated
    public OrderShippingBucketBOImpl(ComputedShippingBucketItem csbi_shippingBucket, OrderBO order, LineItemCtnrCalculationResultView calculationResultView, boolean firstBucket)
    {
   		// The invalidation handler is taken from the order, and the argument order is swapped to
   		// match the main constructor.
   		this(order,csbi_shippingBucket,calculationResultView,order.getInvalidationHandler(),firstBucket);
    }
    

    /**
	 * @param csbi_shippingBucket The corresponding PO for this BO.
	 * @param invalidationHandler The invalidation manager for this BO.
	 * @param calculationResultView The calc view with current information.
	 * @param firstBucket True iff this is the first bucket.
	 */
	public OrderShippingBucketBOImpl(OrderBO order,ComputedShippingBucketItem csbi_shippingBucket, LineItemCtnrCalculationResultView calculationResultView, BusinessObjectInvalidationHandler invalidationHandler, boolean firstBucket)
	{
		// The computed bucket's ID becomes this object's ID, which equals, hashCode and the price
		// getters rely on.
		super(invalidationHandler, csbi_shippingBucket.getID(), order.getContext());
		this.order = order;
        this.csbi_shippingBucket = csbi_shippingBucket;
		this.calculationResultView = calculationResultView;
		// Registration makes the handler call objectInvalid, which resets the line-item lists;
		// clearState here just starts them as null so the first access builds them.
		invalidationHandler.addInvalidationListener(this);
		clearState();
	}

	/**
	 * Builds a bucket without a computed bucket item; the shipping method, address and ship-alone
	 * flag are given directly, so the lazy getters return these instead of loading them.
	 */
	public OrderShippingBucketBOImpl(OrderBO order, String id,LineItemCtnrCalculationResultView calculationResultView, BusinessObjectInvalidationHandler invalidationHandler, OrderShippingMethodBO shippingMethod, AddressBO shipToAddress, boolean shipAlone) {
		super(invalidationHandler, id, order.getContext());
		 this.order = order;
	     this.csbi_shippingBucket = null;
		 this.calculationResultView = calculationResultView;
		 this.shippingMethod = shippingMethod;
		 this.shipToAddress = shipToAddress;
		 this.shipAlone = shipAlone;
		 invalidationHandler.addInvalidationListener(this);
		 clearState();
	}

    @Override
    @Deprecated
	public Collection<OrderProductLineItemBO> getProductLineItemBOs()
	{
		return getOrderProductLineItemBOs();
	}

	public Collection<OrderProductLineItemBO> getOrderProductLineItemBOs()
	{
		// Built once from getAllOrderProductLineItemBOs by dropping null entries and hidden gifts,
		// then sorted with the same comparator.
		if(productLineItems == null)
		{
			productLineItems = new ArrayList<>();
			for (OrderProductLineItemBO item: getAllOrderProductLineItemBOs()) {
				if ((item != null) && !item.isHiddenGift()) {
					productLineItems.add(item);
				}
			}
			Collections.sort(productLineItems, new OrderProductLineItemBOComparatorImpl());
		}
		// Returns a read-only copy, so callers cannot change the cached list through the result.
		return Collections.unmodifiableCollection(new ArrayList<>(productLineItems));
	}

    @Override
    @Deprecated
	public Collection<OrderProductLineItemBO> getAllProductLineItemBOs()
	{
		return getAllOrderProductLineItemBOs();
	}

	public Collection<OrderProductLineItemBO> getAllOrderProductLineItemBOs()
	{
		if(allProductLineItems == null)
		{
			
			// Without a computed bucket the list is empty, but addProductLineItemBO can still fill
			// it.
			if ( csbi_shippingBucket == null)
			{
				allProductLineItems = new ArrayList<>();
			}
			else
			{
				// Each computed line item is resolved by UUID to the order's line item BO; items
				// the order does not know are logged and skipped, so the list can be shorter than
				// the set.
				Set<ProductLineItem> plis = csbi_shippingBucket.getProductLineItems();
				allProductLineItems = new ArrayList<>(plis.size());
				for (ProductLineItem item: plis) {
					OrderProductLineItemBO orderPli = order.getProductLineItemBOByID(item.getUUID());
					if (orderPli == null) {
						Logger.warn(this, "Found bucket {} with invalid productlineItem {} ", new Object[]{getID(), item.getUUID()});
						continue;
					}
					allProductLineItems.add(orderPli);
				}
			}
			// Sorting gives both lists a stable order regardless of the set's iteration order.
			Collections.sort(allProductLineItems, new OrderProductLineItemBOComparatorImpl());
		}
		return Collections.unmodifiableCollection(new ArrayList<>(allProductLineItems));
	}
	
	/**
	 * Loads the list from the computed bucket first if needed, so the new item is added to the
	 * loaded ones, then re-sorts; only allProductLineItems is changed here.
	 */
	protected void addProductLineItemBO(OrderProductLineItemBO pliBO) {
		if (allProductLineItems == null) {
			getAllOrderProductLineItemBOs();
		}
		allProductLineItems.add(pliBO);
		Collections.sort(allProductLineItems, new OrderProductLineItemBOComparatorImpl());
	}

	@Override
    @Deprecated
	public String getPurchaseCurrencyCode()
	{
		return order.getPurchaseCurrency().getMnemonic();
	}

	/**
	 * @return the requested delivery date of this bucket, or null if there is no computed bucket.
	 */
	public Date getRequestedDeliveryDate()
	{
		if ( csbi_shippingBucket == null) { return null; } else{return csbi_shippingBucket.getRequestedDeliveryDate(); }
	}

	/**
	* Minimum delivery time of this bucket/shipment.
	* @return the largest minimum ready-for-shipment time of the products plus the minimum shipping time. the value can be null.
	*/
	public Integer getDeliveryTimeMin()
	{
		// -1 marks "not set". A product counts only when both its ready-for-shipment min and max
		// are non-null. Example: products with min 2 and 5 give 5, and a shipping method with min
		// 3 and max above 0 makes it 8. With no products and that method, -1 becomes 0, then 3.
		// With neither, null is returned.
		int deliveryMin = -1;
		Integer min=null;
		Integer max=null;

		if (getProductLineItemBOs()!=null && getProductLineItemBOs().size()!=0)
		{
			for(OrderProductLineItemBO pliBO : getProductLineItemBOs())
			{
				if (pliBO.getProductBO() == null) { continue; }
				min = pliBO.getProductBO().getReadyForShipmentMin();
				max = pliBO.getProductBO().getReadyForShipmentMax();
				if (min!=null && max!=null )
					if (min.intValue()>deliveryMin)
						deliveryMin = min.intValue();
			}
		}

		// Shipping time is added only when a method exists with min at least 0 and max above 0;
		// otherwise the product figure stands alone.
		if (getSelectedShippingMethod() != null && getSelectedShippingMethod().getShippingTimeMin() >=0 && getSelectedShippingMethod().getShippingTimeMax()>0)
		{
			// added for the case when no product line item exist
			if (deliveryMin == -1)
				deliveryMin = 0;
			deliveryMin = deliveryMin + getSelectedShippingMethod().getShippingTimeMin();
		}

		if (deliveryMin<0) //= still not set
			return null;
		else
			return new Integer(deliveryMin);
	}

	/**
	* Maximum delivery time of this bucket/shipment.
	* @return the largest maximum ready-for-shipment time of the products plus the maximum shipping time. the value can be null.
	*/
	public Integer getDeliveryTimeMax()
	{
		// Same scheme as getDeliveryTimeMin but with maxima: products with max 4 and 7 give 7, and
		// a shipping max of 2 makes 9.
		int deliveryMax = -1;
		Integer min=null;
		Integer max=null;

		if (getProductLineItemBOs()!=null && getProductLineItemBOs().size()!=0)
		{
			for(OrderProductLineItemBO pliBO : getProductLineItemBOs())
			{
				if (pliBO.getProductBO() == null) { continue; }
				min = pliBO.getProductBO().getReadyForShipmentMin();
				max = pliBO.getProductBO().getReadyForShipmentMax();
				if (min!=null && max!=null )
					if (max.intValue()>deliveryMax)
						deliveryMax = max.intValue();
			}
		}

		if (getSelectedShippingMethod() != null && getSelectedShippingMethod().getShippingTimeMin() >=0 && getSelectedShippingMethod().getShippingTimeMax()>0)
		{
			// added for the case when no product line item exist
			if (deliveryMax == -1)
				deliveryMax = 0;

			deliveryMax = deliveryMax + getSelectedShippingMethod().getShippingTimeMax();
		}

		if (deliveryMax<0) //= still not set
			return null;
		else
			return new Integer(deliveryMax);
	}	
	
	/**
	 * get the regions of the shipment as collection
	 */
	public Set<Region> getRegions()
	{
		// Without a computed bucket an empty immutable set is returned.
		if (csbi_shippingBucket == null) { return Collections.emptySet(); }
		else{ return csbi_shippingBucket.getRegions(); }
	}

	public boolean isShipAlone() {
		if (shipAlone == null) {
			// Read from the computed bucket on the first call, then kept.
			shipAlone = csbi_shippingBucket.isShipAlone();		
		}
		return shipAlone;
	}

    @Override
    @Deprecated
	public OrderShippingMethodBO getSelectedShippingMethod()
    {
        return getOrderShippingMethodBO();
    }
    
    /**
     * Resolution order: the bucket's shipping method name, then the "ShippingMethodDisplayName"
     * attribute of the first line item in getAllOrderProductLineItemBOs (hidden gifts included),
     * then "-" when the bucket has no line items.
     */
    public String getShippingMethodDisplayName() {
		OrderShippingMethodBO shippingMethod = getOrderShippingMethodBO();
		if (shippingMethod != null) {
			return shippingMethod.getDisplayName();
		}
		Collection<OrderProductLineItemBO> pliBOs = getAllOrderProductLineItemBOs();
		if (!pliBOs.isEmpty()) {
			// in this case we have a pli, and selected shipping method can be taken from the individual pli
			OrderProductLineItemBO pliBO = pliBOs.iterator().next();
			// Reaches the persistent ProductLineItem behind the BO through its
			// PersistentObjectBOExtension to read the stored attribute.
			ProductLineItem pli = (ProductLineItem) ((PersistentObjectBOExtension) pliBO.getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
			return pli.getString("ShippingMethodDisplayName");
		}
		// no product line items at all for the shipment
		return "-";
	}


	/**
	 * Fallback chain: the method selected on the computed bucket, wrapped in
	 * OrderShippingMethodBOImpl; else the method from the shipping extension of the first visible
	 * line item in sorted order; else the order's common shipping method. The result is cached and
	 * survives objectInvalid, because clearState resets only the line-item lists.
	 */
	@Override
	public OrderShippingMethodBO getOrderShippingMethodBO()
	{
    	// if shipping method BO does not exist, loads it.
       	if(shippingMethod == null)
       	{    		
       		// try to obtain shipping method from persistent shipping bucket
       		ShippingMethod shippingMethodPO = csbi_shippingBucket.getSelectedShippingMethod();
       		if(shippingMethodPO != null)
       		{
       			shippingMethod = new OrderShippingMethodBOImpl(shippingMethodPO, getContext());
       		}
       		else 
       		{
       			// take the shipping method from the first product line item
       			Collection<OrderProductLineItemBO> lineItems = getOrderProductLineItemBOs();
       			// Hidden gifts are excluded here because getOrderProductLineItemBOs filters them
       			// out.
       			if (!lineItems.isEmpty()) {
       				OrderProductLineItemBO lineItem = lineItems.iterator().next();
       				OrderProductLineItemBOShippingExtension<OrderProductLineItemBO> extension = (OrderProductLineItemBOShippingExtension<OrderProductLineItemBO>) lineItem.getExtension(OrderProductLineItemBOShippingExtension.class);
       				shippingMethod = extension.getShippingMethod();       				
       			}
       			// otherwise fall back to the common shipping method of the order
       			if (shippingMethod == null) {
       				OrderBOShippingMethodExtension<OrderBO> extension = (OrderBOShippingMethodExtension<OrderBO>) getOrderBO().getExtension(OrderBOShippingMethodExtension.class);
       				shippingMethod = extension.getCommonShippingMethod();       				
       			}       			
       		}
       	}
       	return shippingMethod;
	}

    @Override
    @Deprecated
	public AddressBO getShipToAddress()
    {
      return getShipToAddressBO();
    }
	
    /**
     * Uses the computed bucket's address wrapped as ORMAddressBOStaticImpl, else the order's
     * common ship-to address; the result is cached like the shipping method.
     */
    @Override
    public AddressBO getShipToAddressBO()
	    {
	       	if (shipToAddress == null) {
		        //find the shipping address of the current group (all product line items have the same shipping
		        //address because they are grouped by ship to after all)
		        final Address address = csbi_shippingBucket.getShipToAddress();

		        if (address != null) {
		        	shipToAddress = new ORMAddressBOStaticImpl(address, getContext());
		        } else {
		        	shipToAddress = order.getCommonShipToAddressBO();
		        }
	       	}
	       	return shipToAddress;
	    }

	public String getShippingInstructions()
	{
    	if ( csbi_shippingBucket == null) { return null; }else{ return csbi_shippingBucket.getShippingInstructions(); }
	}

    @Override
    @Deprecated
	public CostInformationBO getOverride() {
		// Always null.
		return null;
	}
	
    /**
     * Cache for the deprecated getSurcharges, kept apart from the surcharges field.
     */
    private List<CostInformationBO> deprecated_surcharges;
    
	@Override
    @Deprecated
	public <T extends CostInformationBO> Collection<T> getSurcharges() {
		if (deprecated_surcharges == null) {
			if(csbi_shippingBucket == null) {
				deprecated_surcharges = Collections.emptyList();
			} else {
				Collection<ComputedShippingExtraChargeItem> cseci_surcharges = calculationResultView.getShippingBucketSurchargeItems(csbi_shippingBucket);
				deprecated_surcharges = new ArrayList<CostInformationBO>();
				for(ComputedShippingExtraChargeItem cseci_surcharge: cseci_surcharges) {
					// Only surcharge items for which the view has a cost item are wrapped; the
					// others are dropped.
					ComputedMoneyItem cmi_surcharge = calculationResultView.getPLISurchargeCostItem(cseci_surcharge);
					if (cmi_surcharge!=null) {
						deprecated_surcharges.add(new ExtraChargeInformationBOImpl(cseci_surcharge, cmi_surcharge, getContext()));
					}
				}
			}
		} 
		// The cast to the caller's T is unchecked; elements are ExtraChargeInformationBOImpl.
		return (Collection<T>)Collections.unmodifiableCollection(new ArrayList<>(deprecated_surcharges));
	}

	public Collection<? extends SurchargeBO> getBucketSurchargeBOs() {
		if (surcharges == null) {
			surcharges = new ArrayList<>();
			if (csbi_shippingBucket != null) {			
				// Unlike getSurcharges, every surcharge item is wrapped with no cost-item filter,
				// and the calculation view is handed to each wrapper.
				for(ComputedShippingExtraChargeItem cseci_surcharge: getCalculationResultView().getShippingBucketSurchargeItems(csbi_shippingBucket)) {
					SurchargeBO surcharge = new ShippingBucketSurchargeBOImpl(csbi_shippingBucket, cseci_surcharge, getCalculationResultView(), getContext());
					surcharges.add(surcharge);
				}
			}
		}
		return Collections.unmodifiableCollection(new ArrayList<>(surcharges));
	}

	/**
	 * Money.NOT_AVAILABLE is returned without a computed bucket; otherwise the view's total is
	 * cached after the first call.
	 */
	public Money getSurchargeTotal() {
		if (surchargeTotal == null) {
			if(csbi_shippingBucket == null) {
				surchargeTotal = Money.NOT_AVAILABLE;
			} else {
				surchargeTotal = getCalculationResultView().getShippingBucketSurchargeCostsTotal(csbi_shippingBucket);
			}
		} 
		return surchargeTotal;		
	}

	/**
	 * Net variant of getSurchargeTotal, with the same caching and fallback.
	 */
	public Money getSurchargeTotalNet() {
		if (surchargeNetTotal == null) {
			if(csbi_shippingBucket == null) {
				surchargeNetTotal = Money.NOT_AVAILABLE;
			} else {
				surchargeNetTotal = getCalculationResultView().getShippingBucketSurchargeNetCostsTotal(csbi_shippingBucket);
			}
		} 
		return surchargeNetTotal;		
	}

	
	/**
	 * Gross variant of getSurchargeTotal, with the same caching and fallback.
	 */
	public Money getSurchargeTotalGross() {
		if (surchargeGrossTotal == null) {
			if(csbi_shippingBucket == null) {
				surchargeGrossTotal = Money.NOT_AVAILABLE;
			} else {
				surchargeGrossTotal = getCalculationResultView().getShippingBucketSurchargeGrossCostsTotal(csbi_shippingBucket);
			}
		} 
		return surchargeGrossTotal;		
	}
    
	public boolean hasPackSlipMessage() {
		return getOrderPackSlipMessageLineItemBO() != null;
	}

   @Override
   @Deprecated
	public OrderPackSlipMessageLineItemBO getPackSlipMessage() {
		return getOrderPackSlipMessageLineItemBO();
   }	   
   /**
    * Takes the line item container of one product line item of the computed bucket, scans its
    * service line items and keeps the first one named "PackSlipService" (case ignored) whose
    * shipping method ID and ship-to address UUID match this bucket's. A miss returns null and is
    * not cached, so the search runs again on the next call.
    */
   public OrderPackSlipMessageLineItemBO getOrderPackSlipMessageLineItemBO()
   {
		if (packSlipMessage==null)
		{
			if (csbi_shippingBucket==null)
				return null;
			
			LineItemCtnr lctnr=null;
			Set<ProductLineItem> plis = csbi_shippingBucket.getProductLineItems();
			if (!plis.isEmpty())
				lctnr = plis.iterator().next().getLineItemCtnr();
			if(lctnr != null)
			{
				Iterator<ServiceLineItem> sliIter = lctnr.createServiceLineItemsIterator();
	
				if( sliIter != null)
				{
					// find the pack slip service line item matching this bucket's shipping method and ship-to address
					while (sliIter.hasNext())
					{
						ServiceLineItem serviceLineItem = sliIter.next();
						// Both getters cache their results, so only the first loop pass does any
						// lookup.
						OrderShippingMethodBO shippingMethodBO = getOrderShippingMethodBO();
						AddressBO shipToAddressBO = getShipToAddressBO();
	
						if( "PackSlipService".equalsIgnoreCase(serviceLineItem.getName()) &&
							shippingMethodBO.getId().equals(((LineItemPO)serviceLineItem).getShippingMethodID()) &&
							shipToAddressBO.getID().equals(serviceLineItem.getShipToAddress().getUUID()))
						{
							packSlipMessage = new OrderPackSlipMessageLineItemBOImpl(serviceLineItem, getContext());
							break;
						}
					}
				}
			}
		}
		return packSlipMessage;
   }   
	
        @Override
        @Deprecated
		public boolean isEligibleForPackSlipMessaging()
		{
			return hasPackSlipMessage();
        }
		
        @Override
         @Deprecated
		public boolean isPackSlipMessagingEnabled()
		{
			return hasPackSlipMessage();
		}
		
       /**
        * The message argument is not used; the existing pack slip message, or null, is returned
        * and nothing is created.
        */
       @Override
       @Deprecated
		public OrderPackSlipMessageLineItemBO createPackSlipMessage(OrderLineItemMessage message)
		{
			return getOrderPackSlipMessageLineItemBO();
		}       

       /**
        * Same as createPackSlipMessage: the message is not used.
        */
       @Override
       @Deprecated
		public OrderPackSlipMessageLineItemBO createOrderPackSlipMessageLineItemBO(OrderLineItemMessage message)
		{
			return getOrderPackSlipMessageLineItemBO();
		}       

       /**
        * Does nothing.
        */
       @Override
       @Deprecated
		public void removePackSlipMessage()
		{
		}

       /**
        * Does nothing.
        */
       @Override
       @Deprecated
		public void deleteAllOrderPackSlipMessageLineItemBOs() {
		}		

        @Override
        @Deprecated
    	public OrderBO getOrder() {
    		return getOrderBO();
        }

    public OrderBO getOrderBO() {
		return order;
	}

	/**
	 * Looked up in the view by this object's ID, so buckets built with the id-based constructor
	 * can also be priced.
	 */
	public Money getPrice() {
		return getCalculationResultView().getShippingBucketCostsItem(getID());
	}

	/**
	 * Net price by ID, read from the view on each call and not cached.
	 */
	public Money getPriceNet() {
		return getCalculationResultView().getShippingBucketNetCostsItem(getID());
	}

	/**
	 * Gross price by ID, read from the view on each call and not cached.
	 */
	public Money getPriceGross() {
		return getCalculationResultView().getShippingBucketGrossCostsItem(getID());
	}
    
    /**
     * @return Reference to the calculation result view.
     */
    public LineItemCtnrCalculationResultView getCalculationResultView()
    {
    	return calculationResultView;
    }
    
	/**
	 * Invalidates the state of a object.
	*/
	@Override
	public void objectInvalid(BusinessObject source) {
		// Resets the line-item lists regardless of which object was invalidated.
		clearState();
	}
	
	/**
	 * Invalidates the internal state (Collections) by setting the value to null.
	 */
	protected void clearState() {
		// Setting both lists to null makes the next getter rebuild them from the computed bucket
		// and the order.
		productLineItems = null;
		allProductLineItems = null;
	}

    @Override
	public int hashCode()
	{
   		// Uses only the ID, which keeps it consistent with equals.
   		return getID().hashCode();
	}

	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		// Any OrderShippingBucketBO implementation with the same ID counts as equal, regardless of
		// its contents.
		if (object instanceof OrderShippingBucketBO)
		{
			OrderShippingBucketBO objectBO = (OrderShippingBucketBO) object;
			// equality is based on the ID only
			return (getID().equals(objectBO.getID()));
		}

		return false;
	}
	/**
	 * Adds the hash codes of the method UUID and the address UUID, counting a null argument as 0;
	 * with both null the result is 0.
	 */
	private int getHashCheckSum(ShippingMethod selectedShippingMethod, Address address) {
		int i = 0;
		if (selectedShippingMethod != null) {
			i = i + selectedShippingMethod.getUUID().hashCode();
		}
		if (address != null) {
			i = i + address.getUUID().hashCode();
		}
		return i;
	}

}
