/*
 * Adapts a shipping bucket into the basket-facing selection bucket business object. It exposes the
 * bucket's eligible shipping methods, selected method, product line items, ship-to address, pack
 * slip message and delivery time estimates. When the multiple-shipping switch is on, method and
 * address are read from and written to each product line item of the bucket; otherwise the
 * basket-wide common values are used. Override, surcharge and rebate questions go to a delegate
 * bucket object built on first use, while net and gross prices come from the calculation result
 * view through the computed bucket item of any line item. Pack slip messages are service line
 * items on the line item container, matched by name, ship-to address URN and a key hashed from the
 * address, the eligible methods and, for a ship-alone bucket, its single line item ID.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.google.inject.Inject;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketLineItemMessage;
import com.cyrinor.component.basket.capi.BasketPackSlipMessageLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.basket.capi.extension.BasketShippingBucketBOAppliedRebateExtension;
import com.cyrinor.component.basket.internal.BasketShippingMethodBOImpl;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingBucketBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.EligibleShippingMethodBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.EligibleShippingMethodComparator;
import com.cyrinor.sellside.appbase.b2c.internal.basket.BasketPackSlipMessageLineItemBOImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds the bucket, basket, eligible methods and calculation view given at construction. The
 * product line item set is filled later through the set and add methods, and the delegate is made
 * on demand. In multiple-shipping mode, address and method writes and the address read iterate
 * that set.
 */
public class BasketShippingMethodSelectionBucketBOImpl extends AbstractBusinessObject
                                                       implements BasketShippingMethodSelectionBucketBO
{
    /**
     * the set of ShippingMethods that are eligible for this shipping bucket
     */
    protected Set<ShippingMethod> eligibleShippingMethods;

    /**
     * the basket object
     */
    private BasketBO basket;

    /**
     * the lazily created shipping bucket BO that cost related calls are delegated to
     */
    private BasketShippingBucketBO delegateBucketBO;

    /**
     * the set of product line items BUS objects
     */
    private Set<BasketProductLineItemBO> productLineItemBOs;

    /**
     * the shipping bucket
     */
    protected ShippingBucket bucket;
    /**
     * The computed bucket lookup and the net and gross price methods read this view, and it is
     * handed to the delegate when that is built. It is not checked for null here.
     */
    protected LineItemCtnrCalculationResultView calculationResultView;
    /**
     * the configuration switch: multiple shipment on/off
     */
    @Inject
    private MultipleShippingConfigProvider multipleShippingConfigProvider;

    /**
     * internal constructor
     *
     * @param shippingBucket
     * @param shippingMethods
     * @param basket
     * @param context the context of this persistent object
     */
    public BasketShippingMethodSelectionBucketBOImpl(final ShippingBucket shippingBucket,
                                                     final Set<ShippingMethod> shippingMethods,
                                                     final BasketBO basket, final BusinessObjectContext context,
                                                     final LineItemCtnrCalculationResultView calculationResultView)
    {
        // The business object ID given to the superclass is empty; getID is overridden to return
        // the wrapped bucket's ID instead.
        super("", context);

        this.basket = basket;
        this.bucket = shippingBucket;
        this.eligibleShippingMethods = shippingMethods;
        this.calculationResultView = calculationResultView;

        // Member injection fills the provider field first, so the six-argument constructor, which
        // assigns its own provider after this call, replaces the injected value.
        NamingMgr.injectMembers(this);
    }

    /**
     * Lets a caller pass the multiple-shipping provider explicitly; it overrides whatever
     * injection set.
     */
    public BasketShippingMethodSelectionBucketBOImpl(final ShippingBucket shippingBucket,
                                                     final Set<ShippingMethod> shippingMethods,
                                                     final BasketBO basket, final BusinessObjectContext context,
                                                     final LineItemCtnrCalculationResultView calculationResultView,
                                                     final MultipleShippingConfigProvider multipleShippingConfigProvider)
    {
        this(shippingBucket, shippingMethods, basket, context, calculationResultView);
        this.multipleShippingConfigProvider = multipleShippingConfigProvider;
    }

    @Override
    public BasketBO getBasketBO()
    {
        return this.basket;
    }

    @Override
    public String getShippingInstructions()
    {
        String shippingInstructions = null;
        // Instructions are a string attribute of the bucket's service line item, so a bucket
        // without a service line item yields null.
        ServiceLineItem serviceLineItem = bucket.getServiceLineItem();
        if(serviceLineItem != null)
        {
            shippingInstructions = serviceLineItem.getString("ShippingInstructions");
        }
        return shippingInstructions;
    }

    /**
     * These simple getters read straight from the wrapped bucket on every call, with no caching
     * here.
     */
    @Override
    public Date getRequestedDeliveryDate()
    {
        return bucket.getRequestedDeliveryDate();
    }

    @Override
    public String getPurchaseCurrencyCode()
    {
        return bucket.getPurchaseCurrencyCode();
    }

    @Override
    public Set<Region> getRegions()
    {
        return bucket.getRegions();
    }

    @Override
    public boolean isShipAlone()
    {
        return bucket.isShipAlone();
    }

    @Override
    public BasketShippingMethodBO getSelectedBasketShippingMethodBO()
    {
        BasketShippingMethodBO methodBO = null;
        ShippingMethod method = bucket.getSelectedShippingMethod();
        // Null means no method has been selected yet. Otherwise a new wrapper is built on each
        // call, so two calls return different instances.
        if (method != null)
        {
            methodBO = new BasketShippingMethodBOImpl(bucket.getSelectedShippingMethod(), getContext());
        }
        return methodBO;
    }

    @Override
    public void setShippingMethodBO(final BasketShippingMethodBO shippingMethodBO)
    {
        ShippingMethod shippingMethod = null;
        // A null argument skips the eligibility check and writes null, which clears the method on
        // the line items or on the basket.
        if(shippingMethodBO != null)
        {

            // Ensure that shipping method is eligible for current basket.
            Set<EligibleShippingMethodBO> eligibleShippingMethodBOs = getEligibleShippingMethodBOs();
            // The check compares IDs against freshly built wrappers of the eligible set. For
            // example, with eligible IDs A and B, passing C throws before anything is written.
            if(!eligibleShippingMethodBOs.stream().map(BasketShippingMethodBO::getId).filter(id->id.equals(shippingMethodBO.getId())).findAny().isPresent())
            {
                 throw new IllegalArgumentException("Shipping method '" + shippingMethodBO.getId() +"' cannot be used as shipping method.");
            }
            // The persistent shipping method is unwrapped from the given BO through its
            // PersistentObjectBOExtension.
            shippingMethod = (ShippingMethod)((PersistentObjectBOExtension)shippingMethodBO.getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        }
        // In multiple-shipping mode each product line item of this bucket gets the method through
        // its extension; otherwise it is written once, as the basket's common shipping method.
        if(multipleShippingConfigProvider.isMultipleShippingAllowed())
        {
            Collection<BasketProductLineItemBO> lineItemBOs = getBasketProductLineItemBOs();
            for(BasketProductLineItemBO lineItemBO : lineItemBOs)
            {
                BasketProductLineItemBOShippingMethodExtension ext = (BasketProductLineItemBOShippingMethodExtension)lineItemBO.getExtension(BasketProductLineItemBOShippingMethodExtension.class);
                ext.setShippingMethod(shippingMethod);
            }
        }
        else
        {
            BasketBOShippingMethodExtension ext = (BasketBOShippingMethodExtension)basket.getExtension(BasketBOShippingMethodExtension.class);
            ext.setCommonShippingMethod(shippingMethod);
        }
    }

    @Override
    @Deprecated
    public BasketShippingMethodBO getSelectedShippingMethod()
    {
        return getSelectedBasketShippingMethodBO();
    }

    @Override
    public boolean isEligibleForPackSlipMessaging()
    {
        // Because this is fixed to true, isPackSlipMessagingEnabled depends only on the
        // configuration switch for this class.
        return true;
    }

    /**
     * Hash code implementation is based on the ID of the shipping bucket
     * to support Collection.contains() found in Set etc.
     */
    @Override
    public int hashCode()
    {
        // XOR into a zero start yields just the ID's hash; a bucket without an ID hashes to 0.
        int hash = 0;

        if (getID() != null)
        {
            hash ^= getID().hashCode();
        }

        return hash;
    }

    @Override
    public String getID()
    {
        return bucket.getId();
    }

    @Override
    public Set<EligibleShippingMethodBO> getEligibleShippingMethodBOs()
    {
        return getEligibleShippingMethods();
    }

    @Deprecated
    @Override
    public Set<EligibleShippingMethodBO> getEligibleShippingMethods()
    {
        // Each call builds a new TreeSet ordered by EligibleShippingMethodComparator. Methods the
        // comparator treats as equal collapse to one entry, and changes to the returned set do not
        // reach the field.
        Set<EligibleShippingMethodBO> eligibleShippingMethodBOs = new TreeSet<EligibleShippingMethodBO>(new EligibleShippingMethodComparator());
        if(eligibleShippingMethods != null)
        {
            for(ShippingMethod shippingMethod : eligibleShippingMethods)
            {
                // Each wrapper is given this selection bucket and the current context along with
                // its shipping method.
                eligibleShippingMethodBOs.add(new BasketEligibleShippingMethodBOImpl(shippingMethod, this, getContext()));
            }
        }
        return eligibleShippingMethodBOs;
    }

    /**
     * The non-deprecated names here forward to the deprecated methods, which hold the actual
     * logic.
     */
    @Override
    public Set<BasketProductLineItemBO> getBasketProductLineItemBOs()
    {
        return getProductLineItemBOs();
    }

    /**
     * Returns all basket BUS product line items.
     *
     * @return the set of basket product line items.
     */
    @Override
    @Deprecated
    public Set<BasketProductLineItemBO> getProductLineItemBOs()
    {
        // Returns the field itself, not a copy; it stays null until a set or add call fills it.
        return this.productLineItemBOs;
    }

    @Override
    public void setBasketProductLineItemBOs(Set<BasketProductLineItemBO> basketPLIBOs)
    {
        setProductLineItemBOs(basketPLIBOs);
    }

    /**
     * Sets all basket BUS product line items.
     *
     * @param productLineItemBOs the set of basket product line items.
     */
    @Override
    @Deprecated
    public void setProductLineItemBOs(Set<BasketProductLineItemBO> productLineItemBOs)
    {
        // Stores the caller's set by reference, so later add and remove calls change that same
        // set.
        this.productLineItemBOs = productLineItemBOs;
    }

    @Override
    public void addBasketProductLineItemBO(BasketProductLineItemBO productLineItemBO)
    {
        addProductLineItemBO(productLineItemBO);
    }

    /**
     * Adds a basket product lineitem to this shipping bucket.
     *
     * @param productLineItemBO the basket product lineitem to add.
     */
    @Override
    @Deprecated
    public void addProductLineItemBO(BasketProductLineItemBO productLineItemBO)
    {
        // The set is created on the first add and sorted by BasketProductLineItemBOComparatorImpl,
        // so items that comparator treats as equal are kept once.
        if(productLineItemBOs == null)
        {
            productLineItemBOs = new TreeSet<BasketProductLineItemBO>(new BasketProductLineItemBOComparatorImpl());
        }
        productLineItemBOs.add(productLineItemBO);
    }

    @Override
    public void removeBasketProductLineItemBO(BasketProductLineItemBO productLineItemBO)
    {
        removeProductLineItemBO(productLineItemBO);
    }

    /**
     * Removes a basket product lineitem from this shipping bucket.
     *
     * @param productLineItemBO the basket product lineitem to remove.
     */
    @Override
    @Deprecated
    public void removeProductLineItemBO(BasketProductLineItemBO productLineItemBO)
    {
        // Removing from a bucket that never received items does nothing.
        if (productLineItemBOs != null)
        {
            productLineItemBOs.remove(productLineItemBO);
        }
    }

    @Override
    @Deprecated
    public Collection<? extends BasketProductLineItemBO> createProductLineItemBOsIterator()
    {
        // No iterator is made; the live set is returned, and it may be null.
        return this.productLineItemBOs;
    }

    @Override
    public AddressBO getShipToAddressBO()
    {
        AddressBO addressBO = null;
        // In multiple-shipping mode the loop returns on its first pass, so the first line item in
        // set order decides the address; an empty set yields null.
        if(multipleShippingConfigProvider.isMultipleShippingAllowed())
        {
            Set<BasketProductLineItemBO> plis = getBasketProductLineItemBOs();
            for (Iterator iterator = plis.iterator(); iterator.hasNext();)
            {
                BasketProductLineItemBO pli = (BasketProductLineItemBO)iterator.next();
                 return pli.getShipToAddressBO();
            }
        }
        else
        {
            // Otherwise the basket's common ship-to address is returned for this bucket.
            addressBO = basket.getCommonShipToAddressBO();
        }
        return addressBO;
    }

    @Override
    public void setShipToAddressBO(AddressBO addressBO)
    {
        // Writes mirror the reads above: the address goes to every line item in this bucket, or
        // else to the basket's common address.
        if(multipleShippingConfigProvider.isMultipleShippingAllowed())
        {
            Collection<BasketProductLineItemBO> lineItemBOs = getBasketProductLineItemBOs();
            for(BasketProductLineItemBO lineItemBO : lineItemBOs)
            {
                lineItemBO.setShipToAddressBO(addressBO);
            }
        }
        else
        {
            basket.setCommonShipToAddressBO(addressBO);
        }
    }

    /**
     * Returns the <code>AddressBO</code> of this shipping bucket.
     *
     * @return the <code>AddressBO</code> of this shipping bucket
     */
    @Override
    @Deprecated
    public AddressBO getShipToAddress()
    {
        return getShipToAddressBO();
    }

    @Override
    public CostInformationBO getOverrideBO()
    {
        return getOverride();
    }

    private BasketShippingBucketBO getDelegate()
    {
        // The delegate is built once from the same bucket, basket, view and context; all later
        // cost calls reuse that instance.
        if(delegateBucketBO == null)
        {
            delegateBucketBO = new ORMBasketShippingBucketBOImpl(bucket, basket, calculationResultView, getContext());
        }
        return delegateBucketBO;
    }

    @Deprecated
    @Override
    public CostInformationBO getOverride()
    {
        return getDelegate().getOverride();
    }

    @Override
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebateBOs()
    {
        // Rebates come from an extension of the delegate; when that extension is absent, an empty
        // list is returned rather than null.
        BasketShippingBucketBOAppliedRebateExtension<?> appliedRebateExtension = (BasketShippingBucketBOAppliedRebateExtension<?>)getDelegate().getExtension(BasketShippingBucketBOAppliedRebateExtension.class);
        if(appliedRebateExtension == null)
            return Collections.emptyList();
        else
            return appliedRebateExtension.getAppliedShippingRebates();
    }

    @Override
    public Collection<? extends SurchargeBO> getBucketSurchargeBOs()
    {
        // Bucket surcharges, the override and the surcharge collection are all answered by the
        // cached delegate.
        return getDelegate().getBucketSurcharges();
    }

    @Override
    public Collection<CostInformationBO> getSurchargeBOs()
    {
        return getSurcharges();
    }

    /**
     * Returns the collection of surcharges which will be encapsulated by a
     * <tt>CostInformationBO</tt>.
     *
     * @return the <tt>Collection</tt> of surcharges.
     */
    @Override
    @Deprecated
    public Collection<CostInformationBO> getSurcharges()
    {
        return getDelegate().getSurcharges();
    }

    @Override
    public boolean isPackSlipMessagingEnabled()
    {
        boolean packSlipMessagingFlag = false;
        String preference = null;

        Configuration configuration = this.getContext().getConfiguration();
        // The switch is read with an empty default and compared ignoring case, so values such as
        // TRUE or True enable it; any other value, or a missing key, leaves it off.
        preference = configuration.getString("PackSlipMessage_Switch", "");
        if (preference != null && preference.equalsIgnoreCase("true") && this.isEligibleForPackSlipMessaging())
        {
            packSlipMessagingFlag = true;
        }

        return packSlipMessagingFlag;
    }

    @Override
    public BasketPackSlipMessageLineItemBO getBasketPackSlipMessageLineItemBO()
    {
        return getPackSlipMessage();
    }

    /**
     * Returns the Packslip Message which has been associated with this shipping bucket
     *
     * @return The Packslip Message
     */
    @Override
    @Deprecated
    public BasketPackSlipMessageLineItemBO getPackSlipMessage()
    {
        BasketPackSlipMessageLineItemBO pMsg = null;
        LineItemCtnr lctnr = null;

        // The line item container is reached through any one product line item of the bucket; an
        // empty bucket has no container, and the method returns null.
        Set<ProductLineItem> plis = bucket.getProductLineItems();

        if (!plis.isEmpty())
        {
            lctnr = plis.iterator().next().getLineItemCtnr();
        }

        if (lctnr != null)
        {
            // Scans the container's service line items for pack slip services whose ship-to URN
            // equals this bucket's address URN and whose message key equals this bucket's key; the
            // first match is returned.
            Iterator<ServiceLineItem> sliIter = lctnr.createServiceLineItemsIterator();
            if (sliIter != null)
            {
                while (sliIter.hasNext())
                {
                    ServiceLineItem serviceLineItem = sliIter.next();

                    if ("PackSlipService".equalsIgnoreCase(serviceLineItem.getName()))
                    {
                        if (getShipToAddressBO().getURN().equals(serviceLineItem.getShipToAddressURN()))
                        {
                            BasketPackSlipMessageLineItemBO packSlip = new BasketPackSlipMessageLineItemBOImpl(serviceLineItem, getContext());
                            // The key check separates messages of buckets that share an address
                            // but differ in eligible methods or in their ship-alone item.
                            if (packSlip.getMessage() != null && packSlip.getMessage().getKey() != null
                                && packSlip.getMessage().getKey().equals(getPackSlipMessageKey()))
                            {
                                return packSlip;
                            }
                        }
                    }
                }
            }
        }

        return pMsg;
    }

    @Override
    public boolean hasPackSlipMessage()
    {
        // Runs the full container scan of getBasketPackSlipMessageLineItemBO on each call.
        if (this.getBasketPackSlipMessageLineItemBO() != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public BasketPackSlipMessageLineItemBO createBasketPackSlipMessageLineItemBO(BasketLineItemMessage message)
    {
        return createPackSlipMessage(message);
    }

    /**
     * Creates a PackslipMessage for this shipping bucket
     *
     * @param message the Basket line item message for the new pack slip message
     * @return the newly created pack slip message line item
     */
    @Override
    @Deprecated
    public BasketPackSlipMessageLineItemBO createPackSlipMessage(BasketLineItemMessage message)
    {
        // The basket manager is looked up by name on each call; it creates the service line item
        // when none exists yet.
        OrderProcessMgr orderProcessMgr = (OrderProcessMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        LineItemCtnr lctnr = null;

        Set<ProductLineItem> plis = bucket.getProductLineItems();

        if (!plis.isEmpty())
        {
            lctnr = plis.iterator().next().getLineItemCtnr();
        }

        // Nothing is created when the bucket is empty or the message is null, and null is
        // returned.
        if (lctnr != null && message != null)
        {
            // The bucket key is stamped on the message before it is stored, which is what lets
            // getPackSlipMessage find it later.
            message.setKey(getPackSlipMessageKey());
            BasketPackSlipMessageLineItemBO packSlipMessageLineItemBO;
            // An existing pack slip message for this bucket is updated in place, so a second
            // service line item is not added.
            if (hasPackSlipMessage()) {
                packSlipMessageLineItemBO = getPackSlipMessage();
                packSlipMessageLineItemBO.setMessage(message);

            } else {
                ServiceLineItem psli = orderProcessMgr.createServiceLineItem(lctnr, "PackSlipService");
                // A new service line item takes the bucket's selected method in multiple-shipping
                // mode, otherwise the container's method.
                if(multipleShippingConfigProvider.isMultipleShippingAllowed())
                {
                    psli.setShippingMethod(bucket.getSelectedShippingMethod());
                }
                else
                {
                    psli.setShippingMethod(lctnr.getShippingMethod());
                }
                // The address URN stored here is the value the lookup and removal scans compare
                // against.
                psli.setShipToAddressURN(getShipToAddressBO().getURN());

                packSlipMessageLineItemBO = new BasketPackSlipMessageLineItemBOImpl(psli, getContext());
                packSlipMessageLineItemBO.setMessage(message);
            }

            return packSlipMessageLineItemBO;
        }

        return null;
    }

    @Override
    public void deleteAllBasketPackSlipMessageLineItemBOs()
    {
        removePackSlipMessage();
    }

    /**
     * removes a Pack Slip Message from this shipping bucket
     */
    @Override
    @Deprecated
    public void removePackSlipMessage()
    {
        // Matches service line items the same way getPackSlipMessage does, but it does not stop at
        // the first hit: each matching item is passed to the manager for removal.
        OrderProcessMgr orderProcessMgr = (OrderProcessMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        LineItemCtnr lctnr = null;

        Set<ProductLineItem> plis = bucket.getProductLineItems();

        if (!plis.isEmpty())
        {
            lctnr = plis.iterator().next().getLineItemCtnr();
        }
        if (lctnr != null)
        {
            Iterator<ServiceLineItem> sliIter = lctnr.createServiceLineItemsIterator();
            if (sliIter != null)
            {
                while (sliIter.hasNext())
                {
                    ServiceLineItem serviceLineItem = sliIter.next();

                    if ("PackSlipService".equalsIgnoreCase(serviceLineItem.getName()))
                    {
                        if (getShipToAddressBO().getURN().equals(serviceLineItem.getShipToAddressURN()))
                        {

                            BasketPackSlipMessageLineItemBO packSlip = new BasketPackSlipMessageLineItemBOImpl(serviceLineItem, getContext());
                            if (packSlip.getMessage() != null && packSlip.getMessage().getKey() != null
                                && packSlip.getMessage().getKey().equals(getPackSlipMessageKey()))
                            {
                                orderProcessMgr.removeServiceLineItem(serviceLineItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the largest ready-for-shipment minimum over line items whose product has both a
     * minimum and a maximum, or -1 when none qualifies. For example, minima 2 and 5 give 5, while
     * an item with only a minimum is skipped.
     */
    private int getProductsDeliveryTimeMin()
    {
        int deliveryMin = -1;
        Integer max = null;
        Set<BasketProductLineItemBO> plis = getBasketProductLineItemBOs();

        // A null or empty line item set gives -1, which the callers read as having no product
        // data.
        if (plis == null || plis.size() == 0)
        {
            return deliveryMin;
        }

        for (BasketProductLineItemBO pliBO : plis)
        {
            Integer min = pliBO.getProductBO().getReadyForShipmentMin();
            max = pliBO.getProductBO().getReadyForShipmentMax();

            if (min == null || max == null)
                continue;

            if (min.intValue() > deliveryMin)
                deliveryMin = min;
        }
        return deliveryMin;
    }

    @Override
    public Integer getDeliveryTimeMin(BasketShippingMethodBO shippingmethod)
    {
        // var(#x): deliveryMin ([#x] = days)
        // fixed(#x): shippingmethod.getShippingTimeMin() ([#x] = days)

        int deliveryMin = getProductsDeliveryTimeMin();

        // #getProductsDeliveryTimeMin returns -1 if no products with ready for shipment
        // times are in the bucket (which will be short mentioned as (-1) in the following
        // comments) or the largest minimum value

        if (shippingmethod != null)
        {
            // The method's minimum is added only when it is at least 0 and its maximum is above 0,
            // and then a product value of -1 counts as 0. Example: products give 5 and the method
            // has min 1, max 3, so the result is 6; with no product data and min 2, the result is
            // 2.
            if (shippingmethod.getShippingTimeMin() >= 0 && shippingmethod.getShippingTimeMax() > 0)
            {
                if (deliveryMin == -1 )
                   deliveryMin = 0;

                deliveryMin = deliveryMin + shippingmethod.getShippingTimeMin();
            }
        }
        // A value still at -1, meaning neither products nor a usable method supplied times, is
        // returned as null.
        return (deliveryMin < 0) ? null : new Integer(deliveryMin);
    }

    @Override
    public Integer getDeliveryTimeMin()
    {
        // Uses the currently selected method; with none selected, only the product times count.
        return getDeliveryTimeMin(getSelectedBasketShippingMethodBO());
    }

    /**
     * Mirrors getProductsDeliveryTimeMin but takes the largest maximum; for example, maxima 3 and
     * 7 give 7, and -1 means no qualifying item.
     */
    private int getProductsDeliveryTimeMax()
    {
        int deliveryMax = -1;
        Integer max = null;
        Set<BasketProductLineItemBO> plis = getBasketProductLineItemBOs();

        if (plis == null || plis.size() == 0)
            return deliveryMax;

        for (Iterator iterator = plis.iterator(); iterator.hasNext();)
        {
            BasketProductLineItemBO pliBO = (BasketProductLineItemBO)iterator.next();
            Integer min = pliBO.getProductBO().getReadyForShipmentMin();
            max = pliBO.getProductBO().getReadyForShipmentMax();

            if (min == null || max == null)
                continue;

            if (max.intValue() > deliveryMax)
                deliveryMax = max;
        }

        return deliveryMax;
    }

    @Override
    public Integer getDeliveryTimeMax(BasketShippingMethodBO shippingmethod)
    {
        // var(#x): deliveryMax ([#x] = days)
        // fixed(#x): shippingmethod.getShippingTimeMax() ([#x] = days);#x >=0

        int deliveryMax = this.getProductsDeliveryTimeMax();

        // #getProductsDeliveryTimeMax returns -1 if no products with ready for shipment times are in the bucket
        // (which will be short mentioned as (-1) in the following comments) or the largest maximum value
        if (shippingmethod != null && shippingmethod.getShippingTimeMin() >= 0 && shippingmethod.getShippingTimeMax() > 0)
        {
            // With a usable method, a product value of -1 counts as 0 before the method maximum is
            // added. Example: products 7 and method max 4 give 11; no product data and max 4 give
            // 4.
            if (deliveryMax == -1 )
               deliveryMax = 0;
            deliveryMax = deliveryMax + shippingmethod.getShippingTimeMax();
        }

        // Returns null only when neither the products nor the method contributed a time.
        return (deliveryMax < 0) ? null : new Integer(deliveryMax);
    }

    @Override
    public Integer getDeliveryTimeMax()
    {
        return getDeliveryTimeMax(getSelectedBasketShippingMethodBO());
    }

    /**
     * This method returns the key which should be used by the Packslipmessage.
     * The key is the result of the calculation of hash code over the collaborating objects.
     *
     */
    private String getPackSlipMessageKey()
    {
        // Folds hashes in the multiply-by-31 style: start at 1, add the address hash (0 when
        // null), then each eligible method's hash, then the single item ID hash for a ship-alone
        // bucket. Example: address hash 10 and no methods give 31*1+10 = 41, returned as "41".
        final int prime = 31;
        int result = 1;
        AddressBO shipToAddress = getShipToAddressBO();
        result = prime * result + ((shipToAddress == null) ? 0 : shipToAddress.hashCode());

        if(this.eligibleShippingMethods != null)
        {
            // Iteration order of the eligible set affects the key, since each step multiplies the
            // running result by 31 before adding.
            for(ShippingMethod sm:this.eligibleShippingMethods)
            {
                result = prime * result + ((sm == null) ? 0 : sm.hashCode());
            }
        }

        // The item ID enters only for a ship-alone bucket holding exactly one line item, so such a
        // bucket's key also depends on which item it holds.
        if(this.isShipAlone() && this.productLineItemBOs != null)
        {
            if(this.productLineItemBOs.size()==1)
            {
                for(BasketProductLineItemBO bo : this.productLineItemBOs)
                {
                    result = prime * result + ((bo == null) ? 0 : bo.getID().hashCode());
                }
            }
        }

        // Int arithmetic wraps on overflow, so the key string can be negative.
        return String.valueOf(result);
    }

    /**
     * @return the computed shipping bucket of any pli of this bucket, or null if there is none
     */
    public ComputedShippingBucketItem getComputedShippingBucketItem()
    {
        ComputedShippingBucketItem computedBucket = null;
        Set<ProductLineItem> plis = bucket.getProductLineItems();
        // Maps each product line item of the bucket to its computed shipping bucket item in the
        // view and keeps any non-null one; findAny does not promise which when several exist.
        computedBucket = (ComputedShippingBucketItem)plis.stream().map(pli -> calculationResultView.getShippingBucketItem(pli)).filter(csbi -> csbi != null).findAny().orElse(null);
        return computedBucket;
    }

    @Override
    public Money getBucketPriceNet()
    {
        ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
        // Without a computed item the price is Money.NOT_AVAILABLE rather than null.
        if(csbi == null)
        {
            return Money.NOT_AVAILABLE;
        }
        // The net cost is looked up in the calculation view by the computed item's ID.
        return calculationResultView.getShippingBucketNetCostsItem(csbi.getID());
    }

    @Override
    public Money getBucketPriceGross()
    {
        ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
        if(csbi == null)
        {
            return Money.NOT_AVAILABLE;
        }
        // The gross cost is looked up the same way as the net cost, by the computed item's ID.
        return calculationResultView.getShippingBucketGrossCostsItem(csbi.getID());
    }

}
