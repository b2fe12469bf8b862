/*
 * Presents one shipping bucket of a basket as a business object by joining three sources: the raw
 * bucket, the parent basket and the basket's calculation result. The bucket's product line items
 * are turned into the parent basket's line item BOs by UUID. Prices and surcharges are looked up
 * in the calculation result through the bucket's computed item, and some of them are cached in
 * fields on first use. A pack-slip message is a service line item named "PackSlipService" in the
 * bucket's line item container, tied to the bucket by its selected shipping method and ship-to
 * address URN. Many deprecated methods simply delegate to a newer name.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.AddressBOResolver;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketLineItemMessage;
import com.cyrinor.component.basket.capi.BasketPackSlipMessageLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketServiceLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.internal.BasketShippingMethodBOImpl;
import com.cyrinor.component.basket.orm.internal.BasketBOImpl;
import com.cyrinor.component.basket.orm.internal.BasketServiceLineItemBOImpl;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingBucketBO;
import com.cyrinor.sellside.appbase.b2c.internal.basket.BasketPackSlipMessageLineItemBOImpl;
import com.cyrinor.sellside.appbase.b2c.internal.checkout.ShippingBucketSurchargeBOImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This is the Implementation of a ORM ShippingBucketBO The ShippingBucketBO
 * bundles the line items, that are assigned to the same shipment by the user
 * and are shipped together.
 * 
 */

public class ORMBasketShippingBucketBOImpl extends AbstractShippingBucketBOImpl implements BasketShippingBucketBO
{

    /**
     * The parent basketBO
     */
    private final BasketBO parent;
    /**
     * Built lazily by getBucketSurcharges and then reused for the life of this object, since no
     * shown code resets it.
     */
    private List<SurchargeBO> surcharges;
    /**
     * Cached by getSurchargeTotal and its net and gross siblings on first lookup; while the bucket
     * has no computed item the field stays null, so each later call retries the lookup.
     */
    private Money surchargeTotal;
    private Money surchargeNetTotal;
    private Money surchargeGrossTotal;

    /**
     * The bucket and calculation view go to the superclass, whose shippingBucket and
     * calculationResultView fields the methods below read; parent is the basket used to resolve
     * line item UUIDs into BOs and addresses.
     */
    @SuppressWarnings("deprecation")
    public ORMBasketShippingBucketBOImpl(ShippingBucket bucket, BasketBO parent,
                    LineItemCtnrCalculationResultView crv, BusinessObjectContext boc)
    {
        super(bucket, crv, boc);
        this.parent = parent;

    }

    /**
     * Returns null when the bucket has no ship-to address; otherwise the address is resolved in
     * the context of the owning basket.
     */
    @Override
    public AddressBO getShipToAddressBO()
    {
        Address address = shippingBucket.getShipToAddress();
        if (address == null) { return null; }
        return AddressBOResolver.getAddressBO(address, getBasketBO());
    }

    @Override
    @Deprecated
    public Collection<BasketProductLineItemBO> getProductLineItemBOs()
    {
        return getProductLineItems();
    }

    @Override
    @Deprecated
    public Collection<BasketProductLineItemBO> getBasketProductLineItemBOs()
    {
        return getProductLineItems();
    }

    /**
     * Each bucket line item is looked up in the parent basket by UUID; items the basket returns
     * null for are skipped, and so are hidden gifts. The result follows the bucket set's iteration
     * order, and an empty bucket gives an empty list.
     */
    public Collection<BasketProductLineItemBO> getProductLineItems()
    {
        Set<ProductLineItem> plis = shippingBucket.getProductLineItems();
        List<BasketProductLineItemBO> result = new ArrayList<BasketProductLineItemBO>(plis.size());
        for (ProductLineItem pli : plis) {
            BasketProductLineItemBO pliBO = parent.getProductLineItemBOByID(pli.getUUID());

            if (pliBO == null) {
                continue;
            }

            // do not add hidden gift
            if (pliBO.isHiddenGift()) {
                continue;
            }

            result.add(pliBO);
        }

        return result;
    }

    @Override
    @Deprecated
    public Collection<BasketProductLineItemBO> getAllBasketProductLineItemBOs()
    {
        return getAllProductLineItems();
    }

    @Override
    @Deprecated
    public Collection<BasketProductLineItemBO> getAllProductLineItemBOs()
    {
        return getAllProductLineItems();
    }

    /**
     * Unlike getProductLineItems, this keeps hidden gifts and also appends the gift items that the
     * calculation places in this bucket implicitly by shipping method and address.
     */
    public Collection<BasketProductLineItemBO> getAllProductLineItems()
    {
        Set<ProductLineItem> plis = shippingBucket.getProductLineItems();
        List<BasketProductLineItemBO> result = new ArrayList<BasketProductLineItemBO>(plis.size());
        for (ProductLineItem pli : plis) {
            BasketProductLineItemBO pliBO = parent.getProductLineItemBOByID(pli.getUUID());

            if (pliBO == null) {
                continue;
            }

            result.add(pliBO);
        }

        for (BasketProductLineItemBO basketProductLineItemBO : getImplicitlyAssignedBasketGiftProductLineItemBOs(plis)) {
            result.add(basketProductLineItemBO);
        }

        return result;
    }

    @Override
    @Deprecated
    public BasketServiceLineItemBO getBasketServiceLineItemBO()
    {
        return getServiceLineItemBO();
    }

    @Override
    @Deprecated
    public BasketServiceLineItemBO getServiceLineItemBO()
    {
        // A new wrapper around the bucket's service line item is built on every call.
        return new BasketServiceLineItemBOImpl(parent, shippingBucket.getServiceLineItem(), getContext());
    }

    /**
     * The result is true only when the configuration string PackSlipMessage_Switch equals "true"
     * in any letter case and the bucket is eligible. A missing key falls back to the empty string,
     * which gives false.
     */
    @Override
    public boolean isPackSlipMessagingEnabled()
    {
        boolean packSlipMessagingFlag = false;
        String preference = null;

        // Check for pack slip messaging configuration
        OrganizationStructureMgr orgStructMgr = (OrganizationStructureMgr)NamingMgr.getInstance().lookupManager("com.cyrinor.component.organization.capi.OrganizationStructureMgr");
        orgStructMgr.getOrganizationByOrganizationDomain(((BasketBOImpl)parent).getDomain());

        Configuration configuration = getContext().getConfiguration();
        preference = configuration.getString("PackSlipMessage_Switch", "");

        if (preference != null && preference.equalsIgnoreCase("true") && isEligibleForPackSlipMessaging()) {
            packSlipMessagingFlag = true;
        }
        return packSlipMessagingFlag;
    }

    /**
     * Identity rests on getID alone, so any BasketShippingBucketBO with the same ID is equal, and
     * hashCode agrees with that.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null) { return false; }
        if (object instanceof BasketShippingBucketBO) {
            BasketShippingBucketBO objectBO = (BasketShippingBucketBO)object;
            return getID().equals(objectBO.getID());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return getID().hashCode();
    }

    /**
     * Both the current and the deprecated create method route to assignPackSlipMessage.
     */
    @Override
    public BasketPackSlipMessageLineItemBO createBasketPackSlipMessageLineItemBO(BasketLineItemMessage message)
    {
        return assignPackSlipMessage(message);
    }

    @Override
    @Deprecated
    public BasketPackSlipMessageLineItemBO createPackSlipMessage(BasketLineItemMessage message)
    {
        return assignPackSlipMessage(message);
    }

    /**
     * The line item container is reached through the bucket's first product line item. An existing
     * pack-slip message gets the new text. Otherwise a new service line item is created and keyed
     * to this bucket.
     */
    public BasketPackSlipMessageLineItemBO assignPackSlipMessage(BasketLineItemMessage message)
    {
        // get line item container
        OrderProcessMgr orderProcessMgr = (OrderProcessMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        LineItemCtnr lctnr = null;
        Set<ProductLineItem> plis = shippingBucket.getProductLineItems();
        if (!plis.isEmpty()) {
            lctnr = plis.iterator().next().getLineItemCtnr();
        }
        // A bucket with no product line items, or a null message, makes this return null before
        // anything is created.
        if (lctnr == null || message == null) { return null; }

        // Attempts to retrieve an existing packslip message
        BasketPackSlipMessageLineItemBO packSlipMessageLineItemBO = null;
        if (hasPackSlipMessage()) {
            // Gets the pack slip message as line item (In case of update of existing pack slip service)
            packSlipMessageLineItemBO = getBasketPackSlipMessageLineItemBO();
            packSlipMessageLineItemBO.setMessage(message);
        }
        else {
            // Creates the slip message as line item
            ServiceLineItem psli = orderProcessMgr.createServiceLineItem(lctnr, "PackSlipService");
            // The selected shipping method and ship-to address URN set here are exactly the keys
            // getPackSlipMessage matches on, so a later call finds this line item again.
            psli.setShippingMethod(shippingBucket.getSelectedShippingMethod());
            psli.setShipToAddressURN(getShipToAddressBO().getURN());
            packSlipMessageLineItemBO = new BasketPackSlipMessageLineItemBOImpl(psli, getContext());
            packSlipMessageLineItemBO.setMessage(message);
        }

        return packSlipMessageLineItemBO;

    }

    @Override
    @Deprecated
    public BasketPackSlipMessageLineItemBO getBasketPackSlipMessageLineItemBO()
    {
        return getPackSlipMessage();
    }

    /**
     * Scans the container's service line items and returns a new wrapper for the first one that
     * meets three conditions: it is named PackSlipService (any letter case), its shipping method
     * equals the bucket's selected one, and its ship-to URN equals this bucket's address URN. It
     * returns null when there is no match or the bucket has no product line items.
     */
    public BasketPackSlipMessageLineItemBO getPackSlipMessage()
    {
        LineItemCtnr lctnr = null;
        Set<ProductLineItem> plis = shippingBucket.getProductLineItems();
        if (!plis.isEmpty()) {
            lctnr = plis.iterator().next().getLineItemCtnr();
        }
        if (lctnr != null) {
            Iterator<ServiceLineItem> _sliIter = lctnr.createServiceLineItemsIterator();
            if (_sliIter != null) {
                while (_sliIter.hasNext()) {
                    ServiceLineItem serviceLineItem = _sliIter.next();
                    if ("PackSlipService".equalsIgnoreCase(serviceLineItem.getName())
                                    && shippingBucket.getSelectedShippingMethod().equals(
                                                    serviceLineItem.getShippingMethod())
                                    && getShipToAddressBO().getURN().equals(serviceLineItem.getShipToAddressURN())) { return new BasketPackSlipMessageLineItemBOImpl(
                                                    serviceLineItem, getContext()); }
                }
            }
        }
        return null;
    }

    /**
     * Earliest delivery equals the largest product ready-for-shipment minimum plus the shipping
     * method's minimum. Example: products with minimums 2 and 3 (both with maximums set) and a
     * shipping time of 1 to 3 give 3 + 1 = 4.
     */
    public Integer getDeliveryTimeMin()
    {
        int deliveryMin = -1;

        Integer max = null;
        Collection<BasketProductLineItemBO> plis = getBasketProductLineItemBOs();
        if (plis != null && plis.size() != 0) {
            for (BasketProductLineItemBO pliBO : plis) {
                Integer min = pliBO.getProductBO().getReadyForShipmentMin();
                max = pliBO.getProductBO().getReadyForShipmentMax();

                // A product counts only when both its minimum and maximum ready times are set, so
                // a product with only a minimum is ignored.
                if (min != null && max != null) {
                    // Taking the largest minimum means the slowest product sets the earliest
                    // possible delivery.
                    if (min.intValue() > deliveryMin) {
                        deliveryMin = min;
                    }
                }
            }
        }

        BasketShippingMethodBO selectedBasketShippingMethodBO = getSelectedBasketShippingMethodBO();
        // Shipping time is added only when its minimum is zero or more and its maximum is above
        // zero. The -1 marker is first reset to 0, so shipping time alone still counts when no
        // product supplies ready times.
        if (selectedBasketShippingMethodBO.getShippingTimeMin() >= 0
                        && selectedBasketShippingMethodBO.getShippingTimeMax() > 0) {
            if (deliveryMin == -1) {
                deliveryMin = 0;
            }

            deliveryMin += selectedBasketShippingMethodBO.getShippingTimeMin();
        }

        // Null means neither the products nor the shipping method gave usable times.
        return (deliveryMin < 0) ? null : new Integer(deliveryMin);
    }

    /**
     * Mirrors getDeliveryTimeMin using maximums. Example: products with maximums 5 and 4 and a
     * shipping time of 1 to 3 give 5 + 3 = 8. With no product data and a shipping time of 0 to 0,
     * it returns null.
     */
    public Integer getDeliveryTimeMax()
    {
        int deliveryMax = -1;

        Integer max = null;
        Collection<BasketProductLineItemBO> plis = getBasketProductLineItemBOs();
        if (plis != null && plis.size() != 0) {
            for (BasketProductLineItemBO pliBO : plis) {
                Integer min = pliBO.getProductBO().getReadyForShipmentMin();
                max = pliBO.getProductBO().getReadyForShipmentMax();

                if (min != null && max != null) {
                    // The largest product maximum bounds the latest delivery.
                    if (max.intValue() > deliveryMax) {
                        deliveryMax = max;
                    }
                }
            }
        }

        BasketShippingMethodBO selectedBasketShippingMethodBO = getSelectedBasketShippingMethodBO();
        if (selectedBasketShippingMethodBO.getShippingTimeMin() >= 0
                        && selectedBasketShippingMethodBO.getShippingTimeMax() > 0) {
            if (deliveryMax == -1) {
                deliveryMax = 0;
            }

            deliveryMax += selectedBasketShippingMethodBO.getShippingTimeMax();
        }

        // The result is null when it is still -1, that is, when no source added a time.
        return (deliveryMax < 0) ? null : new Integer(deliveryMax);
    }

    @Override
    public BasketBO getBasketBO()
    {
        return getBasket();
    }

    @Deprecated
    public BasketBO getBasket()
    {
        return parent;
    }

    @Override
    @Deprecated
    public BasketShippingMethodBO getSelectedBasketShippingMethodBO()
    {
        return getShippingMethod();
    }

    @Override
    @Deprecated
    public BasketShippingMethodBO getSelectedShippingMethod()
    {
        return getShippingMethod();
    }

    /**
     * A new wrapper is built per call, so the deprecated aliases above each get a separate object.
     */
    @Override
    public BasketShippingMethodBO getShippingMethod()
    {
        return new BasketShippingMethodBOImpl(shippingBucket.getSelectedShippingMethod(), getContext());
    }

    @Override
    @Deprecated
    public Collection<? extends SurchargeBO> getBucketSurchargeBOs()
    {
        return getBucketSurcharges();
    }

    /**
     * On first use, one surcharge BO is built per extra-charge item the calculation lists for this
     * bucket, and the list is cached. With no computed item, an empty immutable list is returned
     * and nothing is cached.
     */
    @Override
    public Collection<? extends SurchargeBO> getBucketSurcharges()
    {
        if (surcharges == null) {
            ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
            if (csbi == null) { return Collections.emptyList(); }

            surcharges = new ArrayList<SurchargeBO>();
            for (ComputedShippingExtraChargeItem cseci_surcharge : calculationResultView.getShippingBucketSurchargeItems(csbi)) {
                SurchargeBO surcharge = new ShippingBucketSurchargeBOImpl(csbi, cseci_surcharge, calculationResultView,
                                getContext());
                surcharges.add(surcharge);
            }
        }

        return surcharges;
    }

    @Override
    @Deprecated
    public Money getPrice()
    {
        return getBucketPrice();
    }

    /**
     * Returns Money.NOT_AVAILABLE when the calculation holds no item for this bucket; otherwise
     * the cost is looked up by the computed item's ID. The net and gross variants below follow the
     * same rule.
     */
    public Money getBucketPrice()
    {
        ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
        if (csbi == null) { return Money.NOT_AVAILABLE; }
        return calculationResultView.getShippingBucketCostsItem(csbi.getID());
    }

    @Override
    @Deprecated
    public Money getPriceNet()
    {
        return getBucketPriceNet();
    }

    public Money getBucketPriceNet()
    {
        ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
        if (csbi == null) { return Money.NOT_AVAILABLE; }
        return calculationResultView.getShippingBucketNetCostsItem(csbi.getID());
    }

    @Override
    @Deprecated
    public Money getPriceGross()
    {
        return getBucketPriceGross();
    }

    public Money getBucketPriceGross()
    {
        ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
        if (csbi == null) { return Money.NOT_AVAILABLE; }
        return calculationResultView.getShippingBucketGrossCostsItem(csbi.getID());
    }

    @Override
    @Deprecated
    public Money getSurchargeTotal()
    {
        // Cached only after a lookup with a computed item; before that, NOT_AVAILABLE is returned
        // on each call.
        if (surchargeTotal == null) {
            ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
            if (csbi == null) { return Money.NOT_AVAILABLE; }
            surchargeTotal = calculationResultView.getShippingBucketSurchargeCostsTotal(csbi);
        }
        return surchargeTotal;
    }

    /**
     * Same lazy caching as getSurchargeTotal, but for the net total.
     */
    public Money getSurchargeTotalNet()
    {
        if (surchargeNetTotal == null) {
            ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
            if (csbi == null) { return Money.NOT_AVAILABLE; }
            surchargeNetTotal = calculationResultView.getShippingBucketSurchargeNetCostsTotal(csbi);
        }
        return surchargeNetTotal;
    }

    /**
     * Same lazy caching as getSurchargeTotal, but for the gross total.
     */
    public Money getSurchargeTotalGross()
    {
        if (surchargeGrossTotal == null) {
            ComputedShippingBucketItem csbi = getComputedShippingBucketItem();
            if (csbi == null) { return Money.NOT_AVAILABLE; }
            surchargeGrossTotal = calculationResultView.getShippingBucketSurchargeGrossCostsTotal(csbi);
        }
        return surchargeGrossTotal;
    }

    public LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return calculationResultView;
    }

    /*
     * generate a simple checksum based on Address and ShippingMethod ID's to do easy gift line item bucket assignment
     */
    private int getHashCheckSum(ShippingMethod selectedShippingMethod, Address address)
    {
        // Adds the hash codes of the shipping method UUID and the address UUID, with a null part
        // adding 0; int addition wraps on overflow. Example: UUID hashes 10 and 20 give 30. Line
        // items with the same method and address always get the same sum.
        int i = 0;
        if (selectedShippingMethod != null) {
            i += selectedShippingMethod.getUUID().hashCode();
        }
        if (address != null) {
            i += address.getUUID().hashCode();
        }
        return i;
    }

    /**
     * free gift and hidden gift plis are implicitly assigned to the bucket with the same shipping method and
     * ship-to address, so retrieve them here
     */
    private List<BasketProductLineItemBO> getImplicitlyAssignedBasketGiftProductLineItemBOs(
                    Set<ProductLineItem> productLineItems)
    {
        List<BasketProductLineItemBO> result = new ArrayList<BasketProductLineItemBO>();

        // An empty bucket or one flagged ship-alone gets no implicit gifts.
        if (productLineItems.isEmpty() || isShipAlone()) { return result; }

        // The first line item's shipping method and address stand for the whole bucket in the
        // comparison.
        ProductLineItem bucketpli = productLineItems.iterator().next();
        int bucketHash = getHashCheckSum(bucketpli.getShippingMethod(), bucketpli.getShipToAddress());

        // Free gifts from the calculation whose checksum equals the bucket's are resolved through
        // the parent basket and added.
        for (ComputedProductLineItem freeGiftCPLI : calculationResultView.getBonusProductOnGiftItems()) {
            ProductLineItem freeGiftPLI = freeGiftCPLI.getProductLineItem();
            int freeGiftHash = getHashCheckSum(freeGiftPLI.getShippingMethod(), freeGiftPLI.getShipToAddress());

            // compare the hash values
            if (bucketHash != freeGiftHash || isShipAlone()) {
                continue;
            }

            // get the related BO
            BasketProductLineItemBO freeGiftBO = parent
                            .getProductLineItemBOByID(freeGiftCPLI.getProductLineItemUUID());
            result.add(freeGiftBO);
        }

        // Hidden gifts go through the same checksum match and are added the same way.
        for (ComputedProductLineItem hiddenGift : calculationResultView.getBonusProductOnHiddenGiftItems()) {
            ProductLineItem hiddenPLI = hiddenGift.getProductLineItem();
            int hiddenGiftHash = getHashCheckSum(hiddenPLI.getShippingMethod(), hiddenPLI.getShipToAddress());

            // compare the hash values
            if (bucketHash != hiddenGiftHash || isShipAlone()) {
                continue;
            }

            // get the related BO
            BasketProductLineItemBO hiddenGiftBO = parent
                            .getProductLineItemBOByID(hiddenGift.getProductLineItemUUID());
            result.add(hiddenGiftBO);
        }


        return result;
    }
}
