package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketServiceLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOCalculationResultViewExtension;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroup;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping.capi.consumergroup.ShippingConsumerGroupProvider;
import com.cyrinor.component.shipping.capi.eligibleshippingmethodsprovider.EligibleShippingMethodsProvider;
import com.cyrinor.component.shipping.capi.freightclass.FreightClass;
import com.cyrinor.component.shipping.capi.freightclass.FreightClassRepository;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucketImpl;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethodComparator;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBOComparator;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketComposer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.map.MultiValueMap;

/**
 * Basket shipping method selection bucket composer.
 *
 */
public class BasketShippingMethodSelectionBucketComposerImpl implements BasketShippingMethodSelectionBucketComposer
{
    /**
     * Orders the result set. Because it backs a TreeSet, a bucket that compares equal to one
     * already added is dropped on add. It must be set before composing.
     */
    private BasketShippingMethodSelectionBucketBOComparator bucketComparator;

    private OrderProcessMgr orderProcessMgr = NamingMgr.getManager(BasketMgr.class);

    private FreightClassRepository freightClassRepository;

    private EligibleShippingMethodsProvider eligibleShippingMethodsProvider;

    private GiftBucketHandler giftBucketHandler = new GiftBucketHandler();
    
    private ShippingConsumerGroupProvider shippingConsumerGroupProvider;

    private ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
    
    /**
     * Creates a new {@link BasketShippingMethodSelectionBucketComposerImpl} instance.
     */
    public BasketShippingMethodSelectionBucketComposerImpl()
    {
    }

    /**
     * Compose the shipping method selection buckets for the given basket.
     */
    @Override
    public Set<BasketShippingMethodSelectionBucketBO> composeShippingBuckets(final BasketBO basket,
                    final BusinessObjectContext context)
    {
        ((BusinessObjectInvalidationListener) basket).objectInvalid(basket);

        Map<BasketProductLineItemBO, Set<ShippingMethod>> shippingMethodsProductMap = new HashMap<>();

        // grouping PLIs by their ship to address
        Map<AddressBO, List<BasketProductLineItemBO>> pliBOsMap = groupByAddresses(basket.getProductLineItemBOs()
                        .iterator());

        Map<AddressBO, Set<Region>> regionMap = new HashMap<>();

        Set<ConsumerGroup> consumerGroups = new HashSet<>();
        // The groups are fetched once per basket and shared by every product lookup. The HashSet
        // drops duplicates.
        consumerGroups.addAll(shippingConsumerGroupProvider.getConsumerGroupsByUser(basket.getUser()));
        
        for (Map.Entry<AddressBO, List<BasketProductLineItemBO>> entry : pliBOsMap.entrySet())
        {
            // get ship to address
            Address shipToAddress = null;
            AddressBO shipToAddressBO = entry.getKey();
            // A HashMap allows a null key. Line items without a ship-to address are grouped
            // together, and a null address is passed to the provider.
            if (entry.getKey() != null)
            {
                shipToAddress = (Address) shipToAddressBO.getExtension(PersistentObjectBOExtension.class)
                                .getPersistentObject();
            }
            
            // get LineItemCtnr
            LineItemCtnr lineItemCtnr = (LineItemCtnr) basket.getExtension(PersistentObjectBOExtension.class).getPersistentObject();
            
            // load eligible shipping methods for this address for each product
            for (BasketProductLineItemBO pliBO : entry.getValue())
            {
                ProductRef ref = pliBO.getOfferProductRef();
                Product product = productMgr.getProductByProductRef(ref);
                
                if (product == null)
                {
                    // A line item whose product cannot be resolved gets no entry in the map. It
                    // then appears in no bucket at all.
                    continue;
                }
                
                // Eligibility depends on the product, the ship-to address, the basket's invoice-to
                // address and the user's consumer groups.
                shippingMethodsProductMap.put(pliBO, eligibleShippingMethodsProvider.getEligibleShippingMethods(
                        product, shipToAddress, lineItemCtnr.getInvoiceToAddress(), consumerGroups, null));
            }
            
        }

        Set<BasketShippingMethodSelectionBucketBO> buckets = null;
        buckets = arrangeShippingBuckets(basket, context, shippingMethodsProductMap, regionMap,
                        (LineItemCtnrCalculationResultView) basket
                                        .getExtension(BasketBOCalculationResultViewExtension.class));
        if (buckets != null)
        {
            // arrangeShippingBuckets always returns a set, possibly empty.
            return buckets;
        }

        return null;
    }

    /**
     * Compare and arrange shipping buckets based on the eligible shipping methods.
     *
     * @param basket
     * @param context
     * @param shippingMethodsProductMap - {@link Set} of {@link ShippingMethod} .
     * @param regionMap - {@link Map} of address and {@link Set} of {@link Region}.
     * @param calculationResultView - {@link LineItemCtnrCalculationResultView} .
     * @return {@link Set} of {@link BasketShippingMethodSelectionBucketBO}
     */
    private Set<BasketShippingMethodSelectionBucketBO> arrangeShippingBuckets(final BasketBO basket,
                    final BusinessObjectContext context,
                    Map<BasketProductLineItemBO, Set<ShippingMethod>> shippingMethodsProductMap,
                    Map<AddressBO, Set<Region>> regionMap, LineItemCtnrCalculationResultView calculationResultView)
    {
        // We need
        // 1. Shipping Buckets
        // 2. Shipping Method Options - for each Shipping Bucket
        // 3. Basket Shipping Method Selections for the Buckets
        // 4. Associate the Selected Shipping Method to the Shipping Bucket
        Set<BasketShippingMethodSelectionBucketBO> shippingBuckets = new TreeSet<>(bucketComparator);
        
        // Build a multi-value map where the key is a hash of the shipping method options, the selected shipping
        // method and the ship to address, and value is basket product line item
        MultiValueMap mvv = new MultiValueMap();
        
        // Only root line items with a resolved product are in this map. Every other line item is
        // left out of the result.
        for (BasketProductLineItemBO pliBO : shippingMethodsProductMap.keySet())
        {
            // Line items with an equal checksum collect in one collection under that key. Each
            // collection becomes one bucket in the loop below.
            mvv.put(getHashCheckSum(pliBO, shippingMethodsProductMap.get(pliBO)), pliBO);
        }
        
        BasketShippingMethodSelectionBucketBO giftBucket = null;
        
        Basket basketPO = null;
        PersistentObjectBOExtension ext = basket.getExtension(PersistentObjectBOExtension.class);
        // Without the extension, basketPO stays null and every bucket gets a null line item
        // container.
        if (ext != null)
        {
            basketPO = (Basket) ext.getPersistentObject();
        }

        // Build shipping method selection buckets
        for (Object i : mvv.keySet())
        {
            // The collection of basket product line item bo's that have the same shipping method options available
            // for this will exist a single shipping bucket
            Collection<BasketProductLineItemBO> pliBOsColl = (Collection<BasketProductLineItemBO>) mvv.getCollection(i);
            
            // Sanity check if we have pli bo's . Should never be null / empty
            if (pliBOsColl == null || pliBOsColl.isEmpty())
            {
                continue;
            }
            
            // Extract pli first and find all eligible shipping methods
            BasketProductLineItemBO first = pliBOsColl.iterator().next();
            // Sorted by ShippingMethodComparator, and methods the comparator sees as equal
            // collapse into one. This set instance is shared by the main bucket and every
            // ship-alone bucket of this group.
            TreeSet<ShippingMethod> shippingMethods = new TreeSet<>(new ShippingMethodComparator());
            
            // The first line item's eligible methods stand for the whole group, because the
            // grouping key includes the eligible methods.
            Set<ShippingMethod> shippingMethodsSet = shippingMethodsProductMap.get(first);
            if (shippingMethodsSet != null)
            {
                shippingMethods.addAll(shippingMethodsSet);
            }
            
            // Prepare a shipping bucket
            ShippingBucket bucket =  new ShippingBucketImpl();
            bucket.setLineItemCtnr(basketPO);

            BasketShippingMethodSelectionBucketBOImpl selectionBucket = new BasketShippingMethodSelectionBucketBOImpl(
                            bucket, shippingMethods, basket, context, calculationResultView);
            
            
            ShippingMethod shippingMethodFirst = null;

            // Resolve the address from this first basket product line item bo

            AddressBO shipAddressFirst = first.getShipToAddressBO();
            Address addressPOFirst = null;

            if (shipAddressFirst != null)
            {                
                addressPOFirst = (Address) shipAddressFirst.getExtension(PersistentObjectBOExtension.class)
                        .getPersistentObject();

                bucket.setShipToAddress(addressPOFirst);

                // The regions are taken from the ship to address of the first pli only
                bucket.setRegions(regionMap.get(shipAddressFirst));             
            }
            
            // The selected shipping method of the first pli will suffice
            // since the shipping method options are all same for all pli's grouped to this bucket
            shippingMethodFirst = getShippingMethod(first);
            // The key includes the selected method, so the first line item's selection holds for
            // the group. It is null when that line item has none.
            bucket.setSelectedShippingMethod(shippingMethodFirst);
            
            // The service line item is looked up for the first line item only. It is attached only
            // to the main bucket, never to ship-alone buckets.
            BasketServiceLineItemBO serviceLineItem = basket.getBucketServiceLineItemBO(first);
            // If we found the service line item for the pli, resolve it
            ServiceLineItem sli = (serviceLineItem == null) ? null : (ServiceLineItem) orderProcessMgr.getServiceLineItem(serviceLineItem.getID());

            for (BasketProductLineItemBO pliBO : pliBOsColl)
            {
                // For each pli in this collection, extract the freight class
                Set<FreightClass> freightClasses = freightClassRepository.getFreightClasses(pliBO.getOfferProductRef());
                FreightClass freightClass = null;
                
                // Use the first freight class
                if (freightClasses != null && freightClasses.size() > 0)
                {
                    // Only the first class the set's iterator yields decides ship-alone. Any
                    // further classes are ignored.
                    freightClass = freightClasses.iterator().next();
                }
                
                if (freightClass != null && freightClass.isShipAlone())
                {
                    // Shipping alone
                    ShippingBucket shipAloneBucket = new ShippingBucketImpl();
                    shipAloneBucket.setLineItemCtnr(basketPO);

                    BasketShippingMethodSelectionBucketBOImpl selectionShipAloneBucket = new BasketShippingMethodSelectionBucketBOImpl(
                            shipAloneBucket, shippingMethods, basket, context, calculationResultView);

                    // The persistent line item and its BO are added together so the bucket and the
                    // selection bucket hold the same items.
                    shipAloneBucket.addProductLineItem(orderProcessMgr.resolveProductLineItemFromID(pliBO.getID()));
                    selectionShipAloneBucket.addBasketProductLineItemBO(pliBO);
                    

                    if (shipAddressFirst != null)
                    {
                        // Set the address and region
                        shipAloneBucket.setRegions(regionMap.get(shipAddressFirst));
                        shipAloneBucket.setShipToAddress(addressPOFirst);

                    }

                    shipAloneBucket.setSelectedShippingMethod(shippingMethodFirst);
                    shipAloneBucket.setShipAlone(true);

                    // Ship-alone buckets go straight into the sorted set and skip the gifts-only
                    // check. Each holds exactly one line item and reuses this group's options,
                    // address and selected method.
                    shippingBuckets.add(selectionShipAloneBucket);
                }
                else
                {
                    // Standard handling . Add this pli on the default shipping bucket
                    bucket.addProductLineItem(orderProcessMgr.resolveProductLineItemFromID(pliBO.getID()));
                    // Same pairing as for ship-alone buckets: persistent line item on the bucket,
                    // BO on the selection bucket.
                    selectionBucket.addBasketProductLineItemBO(pliBO);
                }
                
            } // end for looping on pli's
            
            // If we found the service line item for the pli, update the service line item on shipping bucket
            if (sli != null)
            {
                // This is set after the loop, so it applies to the main bucket whether or not any
                // line item landed in it.
                bucket.setServiceLineItem(sli);
            }
            // Add this selection bucket to the buckets being sorted
            if (selectionBucket.getBasketProductLineItemBOs() != null
                            && !selectionBucket.getBasketProductLineItemBOs().isEmpty())
            {
                // This is reached only when at least one line item did not ship alone. A group
                // whose items all ship alone leaves no main bucket. The first gifts-only bucket is
                // kept aside rather than added to the sorted set.
                if (giftBucket == null && onlyGifts(selectionBucket))
                {
                    giftBucket = selectionBucket;
                }
                else if (onlyGifts(selectionBucket))
                {
                    // Later gifts-only buckets are folded into the first one by adding their line
                    // item BOs to it. They are not added as buckets of their own.
                    selectionBucket.getBasketProductLineItemBOs().forEach(giftBucket::addBasketProductLineItemBO);
                }
                else
                {
                    shippingBuckets.add(selectionBucket);
                }
            }
            
        } // end for looping on the map array
        
        // The gift bucket, which may be null, goes to the handler separately from the sorted
        // buckets.
        giftBucketHandler.handle(shippingBuckets, giftBucket);

        return shippingBuckets;
    }

    /**
     * Check if given bucket has only gifts.
     * 
     * @param selectionBucket a shipping method selection bucket
     * @return true if only gifts are in the given bucket
     */
    private boolean onlyGifts(BasketShippingMethodSelectionBucketBOImpl selectionBucket)
    {
        Set<BasketProductLineItemBO> plis = selectionBucket.getBasketProductLineItemBOs();

        // An empty set counts as gifts-only. The caller asks only for non-empty buckets.
        for (BasketProductLineItemBO pli : plis)
        {
            // One line item that is neither a free gift nor a hidden gift makes the bucket a
            // normal one.
            if (!pli.isFreeGift() && !pli.isHiddenGift())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Get the shipping method
     */
    private ShippingMethod getShippingMethod(final BasketProductLineItemBO bpli)
    {
        BasketProductLineItemBOShippingMethodExtension extension = bpli
                        .getExtension(BasketProductLineItemBOShippingMethodExtension.class);
        BasketShippingMethodBO basketShippingMethodBO = extension.getShippingMethodBO();
        // A line item with no shipping method chosen yields null. That null is left out of the
        // hash and set as the bucket's selection.
        if (basketShippingMethodBO == null)
        {
            return null;
        }
        PersistentObjectBOExtension persistentObjectBOExtension = basketShippingMethodBO
                        .getExtension(PersistentObjectBOExtension.class);
        return (ShippingMethod) persistentObjectBOExtension.getPersistentObject();
    }

    /**
     * Group product line item by addresses.
     *
     * @param pliBOs
     * @return Map {@link Map}
     */
    private Map<AddressBO, List<BasketProductLineItemBO>> groupByAddresses(
                    final Iterator<? extends BasketProductLineItemBO> pliBOs)
    {
        Map<AddressBO, List<BasketProductLineItemBO>> addressMap = new HashMap<>();
        while (pliBOs.hasNext())
        {
            BasketProductLineItemBO pliBO = pliBOs.next();
            // Only root line items are grouped
            if (!pliBO.isRootLineItem())
            {
                continue;
            }
            AddressBO shipToAddressBO = pliBO.getShipToAddressBO();
            // Line items are grouped by the AddressBO's equals and hashCode. They keep the order
            // in which the basket yields them.
            if (addressMap.containsKey(shipToAddressBO))
            {
                addressMap.get(shipToAddressBO).add(pliBO);
            }
            else
            {
                List<BasketProductLineItemBO> addressPLIs = new ArrayList<>();
                addressPLIs.add(pliBO);
                addressMap.put(shipToAddressBO, addressPLIs);
            }
        }
        return addressMap;
    }

    /**
     * Get the hash check sum to group pli.
     * 
     * @param pliBO BasketProductLineItemBO
     * @param eligibleShippingMethods Eligible shipping methods
     * @return the check sum as integer
     */
    private int getHashCheckSum(BasketProductLineItemBO pliBO, Set<ShippingMethod> eligibleShippingMethods)
    {
        Collection<Object> objectsToHash = new ArrayList<>();
        
        if (eligibleShippingMethods != null)
        {
            objectsToHash.addAll(eligibleShippingMethods);
        }

        // The selected method is part of the key. Line items with the same options but different
        // chosen methods therefore end up in separate buckets.
        ShippingMethod shippingMethodPLI = getShippingMethod(pliBO);
        if (shippingMethodPLI != null)
        {
            objectsToHash.add(shippingMethodPLI);
        }
        // The address is part of the key, so line items for different ship-to addresses do not
        // share a bucket. This holds even though they are regrouped here across all addresses.
        AddressBO shipToAddressPLI = pliBO.getShipToAddressBO();
        if (shipToAddressPLI != null)
        {
            objectsToHash.add(shipToAddressPLI);
        }

        // Buckets are keyed by this int alone. Two different combinations of eligible methods,
        // selected method and address that hash to the same value land in the same bucket. A line
        // item with none of the three hashes to Objects.hash() = 1.
        return Objects.hash(objectsToHash.toArray());
    }

    public void setBucketComparator(BasketShippingMethodSelectionBucketBOComparator comparator)
    {
        this.bucketComparator = comparator;
    }

    public void setFreightClassRepository(FreightClassRepository freightClassRepository)
    {
        this.freightClassRepository = freightClassRepository;
    }

    public void setEligibleShippingMethodsProvider(
                    EligibleShippingMethodsProvider eligibleShippingMethodsProvider)
    {
        this.eligibleShippingMethodsProvider = eligibleShippingMethodsProvider;
    }

    public void setShippingConsumerGroupProvider(ShippingConsumerGroupProvider shippingConsumerGroupProvider)
    {
        this.shippingConsumerGroupProvider = shippingConsumerGroupProvider;
    }
}
