/*
 * Represents one gift option line item of an order, such as a gift wrap or a gift message, on top
 * of a persisted ProductLineItem. Prices, taxes and surcharges come from a calculation result
 * view, looked up through the computed line item that getCPLI finds by the persistent UUID. Most
 * getters compute a value once and cache it in a field, where null means not yet computed. The
 * constructor registers the object as an invalidation listener, and objectInvalid calls clearState
 * to drop every cache so the next read recomputes. Free or hidden bonus gifts are priced at zero,
 * and many totals report Money.NOT_AVAILABLE.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.internal.state.StateDefinitionHelper;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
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
import com.cyrinor.component.order.capi.OrderLineItemMessage;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.product.capi.VariationInformationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderGiftMessageLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderGiftWrapLineItemBO;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class OrderGiftOptionLineItemBOImpl extends AbstractExtensibleObjectBO<ProductLineItem>
        implements OrderGiftWrapLineItemBO, OrderGiftMessageLineItemBO, BusinessObjectInvalidationListener {
    /**
     * Fixed at construction. All price, tax and surcharge getters read from this view; clearState
     * never replaces it, so recomputation after invalidation queries the same view object.
     */
    private final LineItemCtnrCalculationResultView calculationResultView;
    /**
     * Cache for the computed line item that getCPLI resolves. Nearly every calculation getter
     * passes it to the view, so it is reset together with the other caches.
     */
    private ComputedProductLineItem giftWrapProductLineItem;
    private final OrderBOImpl order;

    /**
     * Static, so one context is shared by all instances. It is built on the first unmarshalFromXML
     * call and kept for the life of the class.
     */
    private static JAXBContext context = null;

    /**
     * Tri-state caches: null means not yet evaluated, and TRUE or FALSE is the cached answer.
     */
    private Boolean freeGift;
    private Boolean hiddenGift;
    private ProductBO giftWrapProduct;
    private AddressBO  shipToAddress;
    private List<? extends AppliedTax> salesTaxes = null;
    private List<? extends AppliedTax>  shippingTaxes;
    private List<SurchargeBO> allItemSurcharges;
    private List<SurchargeBO> itemSurcharges;
    private List<SurchargeBO> itemImportSurcharges;
    private Collection<SurchargeBO> distributedBucketSurcharges;
    /** The totals for this line item. */
    private Money singleBasePrice;
    private Money singleBasePriceNet;
    private Money singleBasePriceGross;
    private Money price; // non-discounted item price
    private Money discountedPrice; // after price adjustments
    private Money discountedNetPrice; // discounted price (net)
    private Money discountedGrossPrice; // discounted price (gross)
    private Money netTotal;
    private Money grossTotal;
    private Money salesTaxTotal;

    /**
     * TODO: Refactoring: Remove the ProductLineItem parameter. It is not needed anymore.
     */
    @Deprecated
    public OrderGiftOptionLineItemBOImpl(OrderBOImpl order, ProductLineItem parentProductLineItem,
                                              ProductLineItem giftOptionProductLineItem,
                                              LineItemCtnrCalculationResultView calculationResultView,
                                              BusinessObjectInvalidationHandler invalidationHandler) {
        super(invalidationHandler, giftOptionProductLineItem, order.getContext());
        this.order = order;
        this.calculationResultView = calculationResultView;
        // Registering here makes the handler call objectInvalid, which clears all cached values
        // when the underlying object changes.
        invalidationHandler.addInvalidationListener(this);
        // Puts every cache into the not-computed state before first use.
        clearState();
    }

    /**
     * Same as the deprecated constructor without the parent line item argument. It wraps the gift
     * option line item and registers the object for invalidation so the caches stay in step with
     * the persisted data.
     */
    public OrderGiftOptionLineItemBOImpl(OrderBOImpl order, ProductLineItem giftOptionProductLineItem,
            LineItemCtnrCalculationResultView calculationResultView,
            BusinessObjectInvalidationHandler invalidationHandler) {
        super(invalidationHandler, giftOptionProductLineItem, order.getContext());
        this.order = order;
        this.calculationResultView = calculationResultView;
        invalidationHandler.addInvalidationListener(this);
        clearState();
    }

    @Override
    public String getFulfillmentStatus() {
        try {
            // The status is stored as a numeric code and translated to its name within the
            // SellerOrderProductLineItemStatus state definition.
            return StateDefinitionHelper.getStateName(
                    "SellerOrderProductLineItemStatus", getPersistentObject().getStatus());
        }
        catch (IllegalArgumentException ex) {
            // An unknown stored code surfaces as an IllegalArgumentException from the helper. It
            // is rethrown unchecked with this item's ID so the bad row can be found.
            throw new RuntimeException("Database contains invalid value for the status of payment transaction '" + getID()
                + "'.", ex);
        }
    }

    @Override
    public void setFulfillmentStatus(String status)
    {
        final OrderBORepository repository = getOrderBO().getRepository();
        // The order repository decides which status names are allowed. An unknown name throws
        // IllegalArgumentException and leaves the stored status unchanged.
        if (repository.isPLIFulfillmentStatusAvailable(status)) {
            getPersistentObject().setStatus(StateDefinitionHelper.getStateCode("SellerOrderProductLineItemStatus", status));
        }
        else {
            throw new IllegalArgumentException("Status '" + status
                    + "' does not exists as possible PLI fulfillment status.");
        }
    }

    @Override
    public String getFulfillmentStatusDisplayName() {
        // Reads the display name of the stored code without caching, so a status set just before
        // is reflected at once.
        return StateDefinitionHelper.getStateDisplayName("SellerOrderProductLineItemStatus",
                getPersistentObject().getStatus());
    }

    @Override
    public OrderBO getOrderBO() {
        return order;
    }

    @Override
    public int getPosition() {
        return getPersistentObject().getPosition();
    }

    @Override
    public Quantity getQuantity() {
        return getPersistentObject().getQuantity();
    }

    @Override
    public boolean isRootLineItem() {
        return false;
    }

    /**
     * Returns true when this item's computed line item wraps the same ProductLineItem as one of
     * the bonus gift items that the order's gifting extension reports.
     */
    @Override
    public boolean isFreeGift() {
        if (freeGift == null) {
            // No view, or no bonus list in the view, gives false without caching, so the check is
            // evaluated again on the next call.
            if (getCalculationResultView() == null || getCalculationResultView().getBonusProductOnGiftItems() == null) {
                return Boolean.FALSE;
            }

            // Cached as false before the search, so a miss is remembered until clearState runs.
            freeGift = Boolean.FALSE;
            OrderBOGiftingExtension<OrderBOImpl> orderBOGiftingExtension = order
                    .getExtension(OrderBOGiftingExtension.class);

            // Example: if the extension lists bonus items for line items A and B and this item's
            // computed line wraps B, the loop stops at B and caches TRUE.
            for (ComputedProductLineItem cpli : orderBOGiftingExtension.getBonusProductOnGiftItems()) {

                if (getCPLI().getProductLineItem().equals(cpli.getProductLineItem())) {
                    return freeGift = Boolean.TRUE;
                }
            }
        }
        return freeGift;
    }

    @Override
    public boolean isHiddenGift() {
        // Mirrors isFreeGift, but matches against the hidden bonus gift lists from the view and
        // the gifting extension.
        if (hiddenGift == null) {
            if (getCalculationResultView() == null || getCalculationResultView().getBonusProductOnHiddenGiftItems() == null) {
                return Boolean.FALSE;
            }

            hiddenGift = Boolean.FALSE;
            OrderBOGiftingExtension<OrderBOImpl> orderBOGiftingExtension = order
                            .getExtension(OrderBOGiftingExtension.class);

            for (ComputedProductLineItem cpli : orderBOGiftingExtension.getBonusProductOnHiddenGiftItems()) {

                if (getCPLI().getProductLineItem().equals(cpli.getProductLineItem())) {
                    return hiddenGift = Boolean.TRUE;
                }
            }
        }
        return hiddenGift;
    }

    @Override
    public Money getGiftingTotal() {
        // Gifting totals are not computed for a gift option item. This method and the net and
        // gross variants below always return Money.NOT_AVAILABLE.
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftingTotalNet() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getGiftingTotalGross() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public VariationInformationBO getVariationInformationBO() {
        return null;
    }

    @Override
    @Deprecated
    public String getProductSKU() {
        // Reads only the cached product and does not load it. It returns null until getProductBO
        // has resolved the product, and again after clearState.
        if (giftWrapProduct != null) {
            return giftWrapProduct.getSKU();
        }
        return null;
    }

    @Override
    public boolean hasShippingRestriction() {
        return Boolean.FALSE;
    }

    @Override
    @Deprecated
    public Collection<? extends OrderBundledProductLineItemBO> getBundleProductLineItemBOs() {
        // Not used for gift options
        return Collections.emptyList();
    }

    @Override
    public AddressBO getShipToAddressBO() {
        // A missing persisted address is not cached, so each call checks the persistent object
        // again until an address exists.
        if (shipToAddress == null) {
            Address address = getPersistentObject().getShipToAddress();
            if (address == null) {
                return null;
            }
            // The wrapper is built once per cache cycle and returned on later calls until
            // invalidation.
            shipToAddress = new ORMAddressBOStaticImpl(address, getContext());
        }
        return shipToAddress;
    }

    @Override
    @Deprecated
    public List<? extends AppliedTax> getSalesTaxes() {

        // Copies the taxes from the view into a new list on first use. Later calls return that
        // same list until clearState.
        if (salesTaxes == null) {
            ArrayList<AppliedTax> temp = new ArrayList<AppliedTax>();
            for (AppliedTax tax : getCalculationResultView().getGiftOptionAppliedTaxes(getCPLI())) {
                temp.add(tax);
            }
            salesTaxes = temp;
        }

        return salesTaxes;
    }

    @Override
    public List<? extends AppliedTax> getShippingTaxes() {
        if (shippingTaxes == null) {

            // Shipping tax cost items for this gift option are converted to AppliedTax objects by
            // AppliedTaxHelper and cached.
            shippingTaxes = AppliedTaxHelper.convertToAppliedTaxes(
                    getCalculationResultView().getGiftOptionShippingTaxCostItems(getCPLI()));
        }
        return shippingTaxes;
    }

    @Override
    public Money getShippingTaxTotal() {
        // Takes no line item argument, so it returns the view's shipping tax total rather than a
        // figure computed for this item, and it is not cached.
        return getCalculationResultView().getTotalShippingTaxes();
    }

    @Override
    public Collection<CostInformationBO> getDutyBOs() {
        return Collections.emptyList();
    }

    /**
     * Regular line item surcharges come first, then import surcharges. The BO instances are
     * created here, separately from those in the item and import surcharge lists.
     */
    @Override
    public Collection<? extends SurchargeBO> getAllItemSurchargeBOs() {
        if (allItemSurcharges == null) {
            allItemSurcharges = new ArrayList<SurchargeBO>();
            for (ComputedShippingExtraChargeItem surchargeItem : getCalculationResultView()
                    .getPLISurchargeItems(getCPLI())) {
                ProductLineItemSurchargeBOImpl surchargeBO = new ProductLineItemSurchargeBOImpl(surchargeItem,
                        getCalculationResultView(), getContext());
                allItemSurcharges.add(surchargeBO);
            }
            for (ComputedShippingExtraChargeItem surchargeItem : getCalculationResultView()
                    .getPLIImportSurchargeItems(getCPLI())) {
                ProductLineItemImportSurchargeBOImpl surchargeBO = new ProductLineItemImportSurchargeBOImpl(
                        surchargeItem, getCalculationResultView(), getContext());
                allItemSurcharges.add(surchargeBO);
            }
        }
        return allItemSurcharges;
    }

    @Override
    public Collection<? extends SurchargeBO> getItemSurchargeBOs() {
        // Holds only the regular line item surcharges, each wrapped in a
        // ProductLineItemSurchargeBOImpl bound to the view and context.
        if (itemSurcharges == null) {
            itemSurcharges = new ArrayList<SurchargeBO>();
            for (ComputedShippingExtraChargeItem surchargeItem : getCalculationResultView()
                    .getPLISurchargeItems(getCPLI())) {
                ProductLineItemSurchargeBOImpl surchargeBO = new ProductLineItemSurchargeBOImpl(surchargeItem,
                        getCalculationResultView(), getContext());
                itemSurcharges.add(surchargeBO);
            }
        }
        return itemSurcharges;
    }

    @Override
    public Collection<? extends SurchargeBO> getItemImportSurchargeBOs() {
        // Holds only the import surcharges, each wrapped in a
        // ProductLineItemImportSurchargeBOImpl.
        if (itemImportSurcharges == null) {
            itemImportSurcharges = new ArrayList<SurchargeBO>();
            for (ComputedShippingExtraChargeItem surchargeItem : getCalculationResultView()
                    .getPLIImportSurchargeItems(getCPLI())) {
                ProductLineItemImportSurchargeBOImpl surchargeBO = new ProductLineItemImportSurchargeBOImpl(
                        surchargeItem, getCalculationResultView(), getContext());
                itemImportSurcharges.add(surchargeBO);
            }
        }
        return itemImportSurcharges;
    }

    @Override
    public Collection<? extends SurchargeBO> getDistributedBucketSurchargeBOs() {
        // For each share of a bucket surcharge distributed to this item, the view supplies the
        // shipping bucket surcharge it came from. The BO pairs the share with that source item.
        if (distributedBucketSurcharges == null) {
            LineItemCtnrCalculationResultView resultView = getCalculationResultView();
            distributedBucketSurcharges = new ArrayList<SurchargeBO>();
            for (ComputedMoneyItem surchargeItem : resultView.getDistributedBucketSurchargeItems(getCPLI())) {
                ComputedShippingExtraChargeItem cseci = resultView.getShippingBucketSurchargeItem(surchargeItem);
                DistributedBucketSurchargeBOImpl surchargeBO = new DistributedBucketSurchargeBOImpl(cseci,
                        surchargeItem, resultView, this.getContext());
                distributedBucketSurcharges.add(surchargeBO);
            }
        }
        return distributedBucketSurcharges;
    }

    @Override
    public Extensible getCustomAttributes() {
        return getPersistentObject();
    }

    @Override
    public OrderLineItemMessage getMessage() {
        // The message is kept as an XML string in the GiftMessage custom attribute. A missing
        // attribute or an XML error gives null.
        String lineItemMessageString = getExtensibleObject().getString("GiftMessage");
        return unmarshalFromXML(lineItemMessageString);
    }

    @Deprecated
    @Override
    public void setMessage(OrderLineItemMessage giftMessageText) {
        // No implementation needed.
    }

    /**
     * @return the calculationResultView
     */
    @Override
    public LineItemCtnrCalculationResultView getCalculationResultView() {
        return calculationResultView;
    }

    @Deprecated
    @Override
    public ProductBO getProduct() {
        return getProductBO();
    }

    @Override
    public ProductBO getProductBO() {
        // Resolved from the computed line item's product reference. A null result is not cached,
        // so the repository lookup repeats on each call.
        if (giftWrapProduct == null) {
            giftWrapProduct = getGiftWrapProductBO(getCPLI().getProductRef());
        }
        return giftWrapProduct;
    }

    @Override
    public ProductRef getProductRef() {
        return getCPLI().getProductRef();
    }

    @Override
    public String getProductName() {
        return getPersistentObject().getProductName();
    }

    @Override
    public String getProductShortDescription() {
        return getPersistentObject().getProductShortDescription();
    }

    @Override
    public String getProductThumbnail() {
        return getPersistentObject().getProductThumbnail();
    }

    @Override
    public String getManufacturerID() {
        // Manufacturer ID and name are read as custom string attributes of the persisted line
        // item, not from the product.
        return getPersistentObject().getString("ManufacturerID");
    }

    @Override
    public String getManufacturerName() {
        return getPersistentObject().getString("ManufacturerName");
    }

    @Override
    public Collection<AttributeValue> getOrderRequiredAttributes() {
        // Reads the attributes straight from the persistent object each time; nothing is cached
        // here.
        return OrderRequiredAttributesHelper.getOrderRequiredAttributes(getPersistentObject());
    }

    @Override
    public Money getSingleBasePrice() {
        // Free or hidden gifts get zero in the order's purchase currency. Other items take the
        // view's single base price.
        if (singleBasePrice == null) {
            if (!isFreeGift() && !isHiddenGift()) {
                singleBasePrice = getCalculationResultView().getGiftOptionSingleBasePrice(getCPLI());
                // Example: when the view has no price, an error is logged and NOT_AVAILABLE is
                // cached, so the error is logged once per cache cycle and not on every call.
                if (singleBasePrice == null) {
                    Logger.error(this, "Could not obtain single base price for gift wrap {}", getProductRef());
                    singleBasePrice = Money.NOT_AVAILABLE;
                }
            }
            else {
                singleBasePrice = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
        }
        return singleBasePrice;
    }

    @Override
    public Money getSingleBasePriceNet() {
        // Net variant of getSingleBasePrice, with the same zeroing for free and hidden gifts and
        // the same NOT_AVAILABLE fallback.
        if (singleBasePriceNet == null) {
            if (!isFreeGift() && !isHiddenGift()) {
                singleBasePriceNet = getCalculationResultView().getGiftOptionSingleBaseNetPrice(getCPLI());
                if (singleBasePriceNet == null) {
                    Logger.error(this, "Could not obtain single base price for gift wrap {}", getProductRef());
                    singleBasePriceNet = Money.NOT_AVAILABLE;
                }
            }
            else {
                singleBasePriceNet = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
        }
        return singleBasePriceNet;
    }

    @Override
    public Money getSingleBasePriceGross() {
        // Gross variant of getSingleBasePrice, following the same branches as the net and plain
        // versions.
        if (singleBasePriceGross == null) {
            if (!isFreeGift() && !isHiddenGift()) {
                singleBasePriceGross = getCalculationResultView().getGiftOptionSingleBaseGrossPrice(getCPLI());
                if (singleBasePriceGross == null) {
                    Logger.error(this, "Could not obtain single base price for gift wrap {}", getProductRef());
                    singleBasePriceGross = Money.NOT_AVAILABLE;
                }
            }
            else {
                singleBasePriceGross = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
        }
        return singleBasePriceGross;
    }

    @Override
    public Money getPrice() {
        if (price == null) {
            // Unlike the other price getters, the zero price for free or hidden gifts is returned
            // without caching. The price field stays null and the gift checks run again on the
            // next call.
            if(isFreeGift() || isHiddenGift()) {
                return Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
            // The undiscounted price from the view is cached. A null result is logged and replaced
            // with NOT_AVAILABLE.
            price = getCalculationResultView().getGiftOptionPriceBeforeDiscount(getCPLI());
            if (price == null) {
                Logger.error(this, "Could not obtain price for product line item {}", getCPLI().getID());
                price = Money.NOT_AVAILABLE;
            }
        }
        return price;
    }

    @Override
    public Money getDiscountedPrice() {
        // Discounted price after price adjustments. Free and hidden gifts are zero, and a missing
        // view value becomes NOT_AVAILABLE.
        if (discountedPrice == null) {
            if (!isFreeGift() && !isHiddenGift()) {
                discountedPrice = getCalculationResultView().getGiftOptionPrice(getCPLI());
                if (discountedPrice == null) {
                    discountedPrice = Money.NOT_AVAILABLE;
                    Logger.error(this, "Could not obtain discounted price for product line item {}", getCPLI().getID());
                }
            }
            else {
                discountedPrice = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
        }
        return discountedPrice;
    }

    @Override
    public Money getDiscountedPriceNet() {
        // Net discounted price, computed with the same rules as getDiscountedPrice.
        if (discountedNetPrice == null) {
            if (!isFreeGift() && !isHiddenGift()) {
                discountedNetPrice = getCalculationResultView().getGiftOptionPriceNet(getCPLI());
                if (discountedNetPrice == null) {
                    discountedNetPrice = Money.NOT_AVAILABLE;
                    Logger.error(this, "Could not obtain discounted net price for product line item {}", getCPLI()
                            .getID());
                }
            }
            else {
                discountedNetPrice = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
        }
        return discountedNetPrice;
    }

    @Override
    public Money getDiscountedPriceGross() {
        // Gross discounted price, computed with the same rules as getDiscountedPrice.
        if (discountedGrossPrice == null) {
            if (!isFreeGift() && !isHiddenGift()) {
                discountedGrossPrice = getCalculationResultView().getGiftOptionPriceGross(getCPLI());
                if (discountedGrossPrice == null) {
                    discountedGrossPrice = Money.NOT_AVAILABLE;
                    Logger.error(this, "Could not obtain discounted gross price for product line item {}", getCPLI()
                            .getID());
                }
            }
            else {
                discountedGrossPrice = Money.getZeroMoney(order.getPurchaseCurrency().getMnemonic());
            }
        }
        return discountedGrossPrice;
    }

    @Deprecated
    @Override
    public Money getShippingCosts() {
        // Delegates to the net shipping total, so it returns Money.NOT_AVAILABLE.
        return getShippingTotalNet();
    }

    @Override
    public Money getShippingTotalWithoutSurcharges() {
        return Money.NOT_AVAILABLE;
    }

    @Deprecated
    @Override
    public Money getShippingTotal() {
        return getShippingTotalGross();
    }

    @Override
    public Money getShippingTotalNet() {
        // Shipping and surcharge totals are not computed per gift option item. This method and the
        // related ones below return Money.NOT_AVAILABLE, even when the surcharge BO lists above
        // are not empty.
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getShippingTotalGross() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getSurchargesTotal() {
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

    @Deprecated
    @Override
    public Money getPLISurchargesTotalNet() {
        return getItemSurchargesTotalNet();
    }

    @Override
    public Money getItemSurchargesTotalNet() {
        return Money.NOT_AVAILABLE;
    }

    @Deprecated
    @Override
    public Money getPLISurchargesTotalGross() {
        return getItemSurchargesTotalGross();
    }

    @Override
    public Money getItemSurchargesTotalGross() {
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
    public Collection<? extends AppliedTax> getSurchargeTaxTotalsByTaxRate() {
        return Collections.emptyList();
    }

    @Override
    public Money getSalesTaxTotal() {
        if (salesTaxTotal == null) {
            // Reads the view field directly. There is no zeroing for free or hidden gifts, and a
            // missing value is cached as NOT_AVAILABLE.
            salesTaxTotal = calculationResultView.getGiftOptionTaxPrice(getCPLI());
            if (salesTaxTotal == null) {
                salesTaxTotal = Money.NOT_AVAILABLE;
            }
        }
        return salesTaxTotal;
    }

    @Override
    public Money getPriceNet() {
        if (netTotal == null) {
            // Uses the same view call as getDiscountedPriceNet but with its own cache and without
            // the free or hidden gift check. For a free gift the two methods can therefore return
            // different values.
            netTotal = getCalculationResultView().getGiftOptionPriceNet(getCPLI());
            if (netTotal == null) {
                netTotal = Money.NOT_AVAILABLE;
            }
        }
        return netTotal;
    }

    @Override
    public Money getPriceGross() {
        if (grossTotal == null) {
            // Gross counterpart of getPriceNet, with the same view call as getDiscountedPriceGross
            // and no gift check.
            grossTotal = getCalculationResultView().getGiftOptionPriceGross(getCPLI());
            if (grossTotal == null) {
                grossTotal = Money.NOT_AVAILABLE;
            }
        }
        return grossTotal;
    }

    @Override
    public Money getDutiesTotal() {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        // Equality is by ID against any OrderGiftWrapLineItemBO, whatever its implementing class.
        // An object that implements only the gift message interface is never equal.
        if (object instanceof OrderGiftWrapLineItemBO) {
            OrderGiftWrapLineItemBO objectBO = (OrderGiftWrapLineItemBO) object;
            return (this.getID().equals(objectBO.getID()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Based on the ID alone, which keeps hashCode consistent with equals.
        return getID().hashCode();
    }

    @Override
    public void objectInvalid(BusinessObject source) {
        // Called by the invalidation handler registered in the constructor. Every cache is dropped
        // so the next read goes back to the view.
        clearState();
    }

    /**
     * Resets cached values.
     */
    protected void clearState() {
        freeGift = null;
        hiddenGift = null;
        giftWrapProduct = null;
        shipToAddress = null;
        singleBasePrice = null;
        singleBasePriceNet = null;
        singleBasePriceGross = null;
        price = null;
        discountedPrice = null;
        discountedNetPrice = null;
        discountedGrossPrice = null;
        salesTaxes = null;
        shippingTaxes = null;
        allItemSurcharges = null;
        itemSurcharges = null;
        itemImportSurcharges = null;
        distributedBucketSurcharges = null;
        // Resetting the computed line item makes the next getCPLI repeat the UUID lookup in the
        // view.
        giftWrapProductLineItem = null;
        netTotal = null;
        grossTotal = null;
        salesTaxTotal = null;
    }

    /**
     * Finds the computed gifting item in the view by the persistent line item's UUID and caches
     * it. If it is not found, the failure is logged and the field stays null, so the lookup and
     * the log message repeat on the next call.
     */
    protected ComputedProductLineItem getCPLI() {

        if (this.giftWrapProductLineItem == null) {
            this.giftWrapProductLineItem = getCalculationResultView().getComputedGiftingItem(getPersistentObject().getUUID());
            if (giftWrapProductLineItem == null) {
                Logger.error(this,
                        "Could not obtain ComputedProductLineItem instance for gift wrap line item with UUID {}",
                        getPersistentObject().getUUID());
            }
        }
        return this.giftWrapProductLineItem;
    }

    private ProductBO getGiftWrapProductBO(ProductRef productRef) {
        // Creates a fresh RepositoryBORepository for this context on each call. Callers cache the
        // result in giftWrapProduct.
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = getContext().getEngine()
                .getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(getContext());
        // The repository is chosen by the domain name in the product reference. An unknown name
        // gives null and no product lookup.
        RepositoryBO repository = repositoryBORepository.getRepositoryBOByName(productRef.getDomainName());
        if (repository == null) {
            return null;
        }
        // The product repository is reached as an extension of the named repository, then queried
        // by the full product reference.
        ProductBORepository productBORepository = (ProductBORepository) repository
                .getExtension(ProductBORepository.class);
        return productBORepository.getProductBOByProductRef(productRef);
    }
    
    private OrderLineItemMessage unmarshalFromXML(String xmlString) {

        if (xmlString == null) {
            return null;
        }

        try {
            // The context is created lazily on first use and then reused. Only the unmarshaller
            // below is created per call.
            if (context == null) {
                context = JAXBContext.newInstance(OrderLineItemMessageImpl.class);
            }

            Unmarshaller unmarshaller = context.createUnmarshaller();
            // Parses the stored string into an OrderLineItemMessageImpl through the shared context
            // and returns it as the message interface.
            OrderLineItemMessage message = (OrderLineItemMessage) unmarshaller.unmarshal(new StringReader(xmlString));
            return message;
        }
        catch (JAXBException e) {
            // A JAXBException from creating the context or from parsing ends here. It is logged,
            // and the method falls through to return null.
            Logger.error(this, "Error initializing JAXB context for marshalling/unmarshalling gift message message.");
        }
        return null;
    }

    @Deprecated
    @Override
    public String getName() {
        return getProductName();
    }

    @Deprecated
    @Override
    public void setProduct(ProductBO product) {
        // No implementation needed.
    }

    @Deprecated
    @Override
    public String getShortDescription() {
        return getProductShortDescription();
    }

    @Deprecated
    @Override
    public String getLongDescription() {
        // getProductBO caches a product it finds, so the second call here reuses it instead of
        // querying the repository again.
        if (getProductBO() != null) {
            return getProductBO().getLongDescription();
        }
        return null;
    }

    @Override
    public String getGiftMessageThumbnail() {
        return getProductThumbnail();
    }

    @Override
    public Date getDesiredDeliveryDate()
    {
        // Read from and written to the persistent object directly with no caching, so a set is
        // visible on the next get.
        return getPersistentObject().getDesiredDeliveryDate();
    }

    @Override
    public void setDesiredDeliveryDate(Date date)
    {
        getPersistentObject().setDesiredDeliveryDate(date);
    }

    @Override
    public Money getDiscountedSingleBasePrice()
    {
        // Gift options carry no separate discounted single base price. The discounted variants
        // return the undiscounted single base prices, including zero for free or hidden gifts.
        return getSingleBasePrice();
    }

    @Override
    public Money getDiscountedSingleBasePriceGross()
    {
        return getSingleBasePriceGross();
    }

    @Override
    public Money getDiscountedSingleBasePriceNet()
    {
        return getSingleBasePriceNet();
    }

    @Override
    public Money getDiscountedSingleBasePriceRemainder()
    {
        // Remainders are not computed for gift options. This method and the two below always
        // return Money.NOT_AVAILABLE.
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getDiscountedSingleBasePriceGrossRemainder()
    {
        return Money.NOT_AVAILABLE;
    }

    @Override
    public Money getDiscountedSingleBasePriceNetRemainder()
    {
        return Money.NOT_AVAILABLE;
    }
}
