/*
 * Wraps a persisted order as an order business object: status, document numbers, buyer and
 * customer data are read from the persistent object, and most money totals and tax breakdowns come
 * from the calculation result view extension. Derived lists, such as line item BOs, grouped
 * surcharges and tax groupings, are built on first request, kept in fields, and handed out as
 * unmodifiable copies. Line item BOs are made by the first factory extension that returns a
 * result. On invalidation, objectInvalid calls clearState and registers the object once with the
 * current ORM transaction, so that a rollback invalidates it again through its own handler.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.internal.state.StateDefinitionHelper;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.basket.orm.internal.GroupedBucketSurchargeBOImpl;
import com.cyrinor.component.basket.orm.internal.GroupedPLIImportSurchargeBOImpl;
import com.cyrinor.component.basket.orm.internal.GroupedPLISurchargeBOImpl;
import com.cyrinor.component.basket.orm.internal.ORMAddressBOStaticImpl;
import com.cyrinor.component.basket.orm.internal.TaxableAmountHelper;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerBOCompanyCustomerExtension;
import com.cyrinor.component.customer.capi.customertype.CustomerType;
import com.cyrinor.component.customer.capi.customertype.CustomerTypeProvider;
import com.cyrinor.component.mvc.capi.product.ServiceTypeBO;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.order.capi.extension.OrderBOCustomerExtension;
import com.cyrinor.component.order.capi.extension.OrderBOUserExtension;
import com.cyrinor.component.orderprocess.capi.order.OrderBOCalculationResultViewExtension;
import com.cyrinor.component.pricing.capi.PriceType;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOShippingBucketExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistence specific order business object implementation. Most of the common functionality is implemented in
 * {@link AbstractOrderBOImpl} class. What is left here is the persistence specific layer.
 */
public class OrderBOImpl extends AbstractOrderBOImpl<Order> implements TransactionListener, BusinessObjectInvalidationListener
{
    /**
     * Custom attribute key under which setStatus stores the free-text reason description and
     * getStatusReasonDescription reads it back.
     */
    private static final String STATUS_REASON_DESCRIPTION = "StatusReasonDescription";

    /** flag to prevent multiple registrations of transaction, as sometimes, the same BO might get invalidation method called twice in the same transaction **/
    private boolean registeredAtInvalidationHandler = false;

    /** The order business object repository. */
    private final OrderBORepository repository;

    /** List of order product line item BO factories. For lazy initialization only. */
    private List<OrderProductLineItemBOFactory> productLineItemFactories;

    /**
     * Item-level surcharges (plain and import), grouped and sorted; built on the first
     * getItemSurchargeTotalsByType call and reused after that.
     */
    private List<SurchargeBO> groupedItemSurcharges;

    /**
     * Shipping bucket surcharges, grouped and sorted; built on the first
     * getBucketSurchargeTotalsByType call and reused after that.
     */
    private List<SurchargeBO> groupedBucketSurcharges;

    /**
     * Class constructor.
     *
     * @param order the order persistent object
     * @param context the business object context
     * @param repository the business object repository
     */
    public OrderBOImpl(final Order order, final BusinessObjectContext context, final OrderBORepository repository)
    {
        // Each order BO gets its own invalidation handler instance, so the listener added below
        // only hears about invalidations of this order.
        super(new BusinessObjectInvalidationHandler(), order, context);

        this.repository = repository;
        // Registering itself means that any invalidate on the handler reaches objectInvalid, which
        // is also the path transactionRolledback relies on.
        this.getInvalidationHandler().addInvalidationListener(this);
    }

    /**
     * The persisted status is an integer code that is mapped to its name in the "OrderStatus"
     * state definition; a code the lookup rejects becomes a RuntimeException naming the order ID.
     */
    public String getStatus()
    {
        try
        {
            return StateDefinitionHelper.getStateName("OrderStatus", this.getPersistentObject().getStatus());
        }
        catch (final IllegalArgumentException e)
        {
            throw new RuntimeException("Database contains invalid status value for the order '" + getID() + "'.", e);
        }
    }

    /**
     * Sets only the status code; with a null reason, the stored reason code and reason description
     * are left as they were.
     */
    public void setStatus(final String status)
    {
        setStatus(status, null, null);
    }

    /**
     * The status name must be accepted by the repository, or an IllegalArgumentException is thrown
     * before anything changes. The reason is optional, but once it is given, a reason code is
     * always written. For example, setStatus("Cancelled", "Foo", "text") with an unknown "Foo"
     * logs an error and stores the code of "UnknownReason" instead. If that fallback is missing
     * too, the status code has already been written but the reason has not, and an
     * IllegalStateException is thrown.
     */
    public void setStatus(final String status, final String reason, final String reasonDescription)
    {
        if (repository.isOrderStatusAvailable(status))
        {
            this.getPersistentObject().setStatus(StateDefinitionHelper.getStateCode("OrderStatus", status));

            if (reason != null)
            {
                int reasonCode;

                try
                {
                    reasonCode = StateDefinitionHelper.getStateCode(
                        "OrderStatusReason", reason);
                }
                catch (final IllegalArgumentException e)
                {
                    Logger.error(this,
                        e.getMessage() + " Using \"" + "UnknownReason" + "\" instead.",
                        reason);
                    try
                    {
                        reasonCode = StateDefinitionHelper.getStateCode(
                            "OrderStatusReason",
                            "UnknownReason");
                    }
                    catch (final IllegalArgumentException ex)
                    {
                        throw new IllegalStateException("Fallback state \"UnknownReason\" is not available. Database was not correct initialized.", ex);
                    }
                }

                // The reason code and the description are written together, so a description
                // always belongs to the most recent non-null reason.
                this.getPersistentObject().setStatusReasonCode(reasonCode);

                ((ExtensibleObject) getCustomAttributes()).putString(STATUS_REASON_DESCRIPTION, reasonDescription);
            }
        }
        else
        {
            throw new IllegalArgumentException("Status '" + status + "' does not exists as possible order status.");
        }
    }

    /**
     * Same code-to-name mapping as getStatus, but it returns the display name and does not catch
     * lookup errors.
     */
    public String getStatusDisplayName()
    {
        return StateDefinitionHelper.getStateDisplayName("OrderStatus", this.getPersistentObject().getStatus());
    }

    /**
     * A reason code of zero or below means no reason was recorded and gives null; any other code
     * is mapped through "OrderStatusReason", and a lookup failure becomes a RuntimeException with
     * the order ID.
     */
    public String getStatusReason()
    {
        final int reasonCode = this.getPersistentObject().getStatusReasonCode();
        if (reasonCode <= 0)
        {
            return null;
        }

        try
        {
            return StateDefinitionHelper.getStateName(
                "OrderStatusReason",
                reasonCode);
        }
        catch (final IllegalArgumentException e)
        {
            throw new RuntimeException("Database contains invalid status reason code value for the order '"
                            + getID() + "'.", e);
        }
    }

    /**
     * Shares the "no reason" rule of getStatusReason (code <= 0 gives null) but returns the
     * display name and lets lookup exceptions pass through.
     */
    public String getStatusReasonDisplayName()
    {
        final int reasonCode = this.getPersistentObject().getStatusReasonCode();
        if (reasonCode <= 0)
        {
            return null;
        }
        return StateDefinitionHelper.getStateDisplayName(
                "OrderStatusReason",
                reasonCode);
    }

    public String getStatusReasonDescription()
    {
        return getCustomAttributes().getString(STATUS_REASON_DESCRIPTION);
    }

    public Date getLastModified()
    {
        return getPersistentObject().getLastModified();
    }

    /**
     * The store is the name of the domain the persisted order belongs to.
     */
    public String getStore()
    {
        return getPersistentObject().getDomain().getDomainName();
    }

    @Override
    public String getDocumentNo()
    {
        return getPersistentObject().getDocumentNo();
    }

    public String getRequisitionDocumentNo()
    {
        return getPersistentObject().getRequisitionDocumentNo();
    }

    public Date getCreationDate()
    {
        return getPersistentObject().getCreationDate();
    }

    /**
     * The currency code is required: null or empty throws a RuntimeException, otherwise the
     * Currency object is looked up through the CurrencyMgr from the NamingMgr.
     */
    @Override
    public Currency getPurchaseCurrency()
    {
        final String currency = getPersistentObject().getPurchaseCurrencyCode();
        if (currency == null || currency.isEmpty())
        {
            throw new RuntimeException("Order must have an existing currency.");
        }
        return ((CurrencyMgr) NamingMgr.getManager(CurrencyMgr.class)).getCurrency(currency);
    }

    public LocaleInformation getPurchaseLocale()
    {
        return getPersistentObject().getPurchaseLocale();
    }

    @Deprecated
    public User getUser()
    {
        return getPersistentObject().getUser();
    }

    @Override
    public UserBO getUserBO()
    {
        // The buyer comes from the extension registered under the name "OrderUser"; the cast
        // assumes that extension is an OrderBOUserExtension.
        final OrderBOUserExtension extension = (OrderBOUserExtension) getExtension("OrderUser");
        return extension.getBuyer();
    }

    /**
     * Tries three sources in a fixed order and takes the first non-empty one: the invoice-to
     * address e-mail, then the "NotificationEMail" custom attribute, then the buyer UserBO e-mail.
     * An empty string counts as missing, so "" on the address falls through to the attribute. If
     * all three are empty, the result is null.
     */
    @Override
    public String getNotificationEmailAddress()
    {
        // Gets the e-mail address from the invoice to address
        final AddressBO invoiceToAddressBO = this.getInvoiceToAddressBO();
        if (invoiceToAddressBO != null)
        {
            final String email = invoiceToAddressBO.getEMail();
            if (email != null && !email.isEmpty())
            {
                return email;
            }
        }

        // Gets the notification e-mail custom attribute
        String email = this.getCustomAttributes().getString("NotificationEMail");
        if (email != null && !email.isEmpty())
        {
            return email;
        }

        // Gets the e-mail address from e-mail on UserBO object
        final UserBO userBO = this.getUserBO();
        if (userBO != null)
        {
            email = userBO.getEmail();
            if (email != null && !email.isEmpty())
            {
                return email;
            }
        }

        return null;
    }

    /**
     * Net versus gross is decided by the calculation result view, not by anything stored on this
     * object.
     */
    public boolean isNetCalculation()
    {
        return getCalculationResultView().isNet();
    }

    @Override
    public String getCalculationMethod()
    {
        return getPersistentObject().getRuleSet();
    }

    /**
     * Every total getter in this class goes through this extension lookup, so its cast to
     * LineItemCtnrCalculationResultView must hold for them to work.
     */
    public LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return (LineItemCtnrCalculationResultView) this.getExtension(OrderBOCalculationResultViewExtension.class);
    }

    /**
     * Covers every line item, ordered by position; the list is built once into the inherited
     * allProductLineItems field and reused. Callers get a fresh unmodifiable copy, so changing the
     * result cannot touch the cache.
     */
    @Override
    public Collection<? extends OrderProductLineItemBO> getAllProductLineItemBOs()
    {
        if (allProductLineItems == null)
        {
            allProductLineItems = new ArrayList<OrderProductLineItemBO>();
            for (final Iterator<ProductLineItem> iter = this.getPersistentObject()
                            .createProductLineItemsOrderedByPositionIterator(); iter.hasNext();)
            {
                final ProductLineItem item = iter.next();
                final OrderProductLineItemBO pliBO = this.<OrderProductLineItemBO>createProductLineItemBO(item);
                allProductLineItems.add(pliBO);
            }
        }

        // Copying before wrapping keeps later changes to the cached list from showing through a
        // view a caller already holds.
        return Collections.unmodifiableCollection(new ArrayList<OrderProductLineItemBO>(allProductLineItems));
    }

    /**
     * Same lazy build and copy as getAllProductLineItemBOs, but fed by the independent-items
     * iterator and cached separately in productLineItems, so the two lists can differ.
     */
    @Override
    public Collection<OrderProductLineItemBO> getProductLineItemBOs()
    {
        if (productLineItems == null)
        {
            productLineItems = new ArrayList<OrderProductLineItemBO>();
            for (final Iterator<ProductLineItem> iter = this.getPersistentObject()
                            .createIndependentProductLineItemsOrderedByPositionIterator(); iter.hasNext();)
            {
                final ProductLineItem item = iter.next();
                final OrderProductLineItemBO pliBO = this.<OrderProductLineItemBO>createProductLineItemBO(item);
                productLineItems.add(pliBO);
            }
        }

        return Collections.unmodifiableCollection(new ArrayList<OrderProductLineItemBO>(productLineItems));
    }

    /**
     * Unlike the list getters, this lookup is not cached: each call makes a new BO through the
     * factories, and an unknown UUID gives null rather than an exception.
     */
    @Override
    public OrderProductLineItemBO getProductLineItemBOByID(final String id)
    {
        final ProductLineItem lineItemPO = ((Order) this.getExtensibleObject()).getProductLineItemForUUID(id);
        if (lineItemPO == null)
        {
            return null;
        }

        return this.<OrderProductLineItemBO>createProductLineItemBO(lineItemPO);
    }

    /**
     * A null ship-to address on the persistent order means shipments can go to several addresses,
     * so there is no single common address and an IllegalStateException is thrown. Callers should
     * check isMultipleShipmentsSupported first. Each call wraps the address in a new static
     * address BO.
     */
    @Override
    public AddressBO getCommonShipToAddressBO()
    {
        final Address addressPO = this.getPersistentObject().getShipToAddress();
        if (addressPO == null)
        {
            throw new IllegalStateException(
                            "There might be multiple ship-to addresses. Call this method only if multiple shipments are not supported.");
        }
        return new ORMAddressBOStaticImpl(addressPO, this.getContext());
    }

    /**
     * The opposite condition of getCommonShipToAddressBO: true exactly when no single ship-to
     * address is stored.
     */
    @Override
    public boolean isMultipleShipmentsSupported()
    {
        return (this.getPersistentObject().getShipToAddress() == null);
    }

    public Money getGiftingTotal() throws CurrencyException
    {
        return getCalculationResultView().getTotalGiftOptions();
    }

    public Money getGiftingTotalGross()
    {
        return getCalculationResultView().getTotalGrossGiftOptions();
    }

    public Money getGiftingTotalNet()
    {
        return getCalculationResultView().getTotalNetGiftOptions();
    }

    /**
     * Unlike the other shipping totals, this one comes from the shipping bucket extension, not
     * from the calculation result view.
     */
    @Deprecated
    public Money getShippingTotalWithoutSurcharges()
    {
        return ((OrderBOShippingBucketExtension) getExtension(OrderBOShippingBucketExtension.class))
                .getShippingTotalWithoutSurcharges();
    }

    public Money getShippingTotal()
    {
        return getCalculationResultView().getShippingSubTotal();
    }

    public Money getShippingDiscountedTotalGross()
    {
        return getCalculationResultView().getGrossDiscountedShippingSubTotal();
    }

    public Money getShippingDiscountedTotalNet()
    {
        return getCalculationResultView().getNetDiscountedShippingSubTotal();
    }

    public Money getShippingTotalNet()
    {
        return getCalculationResultView().getNetShippingSubTotal();
    }

    public Money getShippingTotalGross()
    {
        return getCalculationResultView().getGrossShippingSubTotal();
    }

    /**
     * The view's shipping tax groups are converted to AppliedTax objects once, kept in the
     * inherited field, and returned as unmodifiable copies.
     */
    public Collection<? extends AppliedTax> getShippingTaxTotalsByTaxRate()
    {
        if (shippingTaxTotalsByTaxRate == null)
        {
            shippingTaxTotalsByTaxRate = AppliedTaxHelper.convertToAppliedTaxes(getCalculationResultView().getShippingTaxesGroupedByTaxRate());
        }
        return Collections.unmodifiableCollection(new ArrayList<AppliedTax>(shippingTaxTotalsByTaxRate));
    }

    /**
     * Cached like the tax totals, but the view's collection is stored as it is, without going
     * through AppliedTaxHelper.
     */
    public Collection<? extends AppliedTax> getShippingCostsGroupedByTaxRate()
    {
        if (shippingCostsByTaxRate == null)
        {
            shippingCostsByTaxRate = getCalculationResultView().getShippingCostsGroupedByTaxRate();
        }
        return Collections.unmodifiableCollection(new ArrayList<AppliedTax>(shippingCostsByTaxRate));
    }

    public Money getShippingTaxTotal()
    {
        return getCalculationResultView().getTotalShippingTaxes();
    }

    /**
     * The address wrapper is made once and kept; later calls return the same instance even if the
     * persisted invoice address changes in the meantime.
     */
    @Override
    public AddressBO getInvoiceToAddressBO()
    {
        if (invoiceToAddress == null)
        {
            final Address address = this.getPersistentObject().getInvoiceToAddress();
            invoiceToAddress = new ORMAddressBOStaticImpl(address, this.getContext());
        }

        return invoiceToAddress;
    }

    public Money getBasketTotalPriceMinusLimitedTenderNet()
    {
        return getCalculationResultView().getNetBasketTotalPriceMinusLimitedTender();
    }

    public Money getBasketTotalPriceMinusLimitedTenderGross()
    {
        return getCalculationResultView().getBasketTotalPriceMinusLimitedTender();
    }

    /**
     * A null or unavailable limited tender total is replaced by zero money in the purchase
     * currency, so callers always get a usable amount; that path also needs a valid currency code.
     */
    @Deprecated
    public Money getLimitedTenderTotal()
    {
        final Money money = getCalculationResultView().getLimitedTenderTotal();
        if (money != null && money.isAvailable())
        {
            return money;
        }
        return Money.getZeroMoney(this.getPurchaseCurrency().getMnemonic());
    }

    /**
     * Order value taxes grouped by rate, converted once to AppliedTax objects and cached; callers
     * get copies.
     */
    public Collection<? extends AppliedTax> getSalesTaxTotalsByTaxRate()
    {
        if (salesTaxTotalsByTaxRate == null)
        {
            salesTaxTotalsByTaxRate = AppliedTaxHelper.convertToAppliedTaxes(getCalculationResultView().getOrderValueTaxesGroupedByTaxRate());
        }
        return Collections.unmodifiableCollection(new ArrayList<AppliedTax>(salesTaxTotalsByTaxRate));
    }

    public Money getSalesTaxTotal()
    {
        return getCalculationResultView().getSalesTaxTotal();
    }

    /**
     * Payment taxes grouped by rate, converted and cached in the same way as the sales tax totals.
     */
    public Collection<? extends AppliedTax> getPaymentTaxTotalsByTaxRate()
    {
        if (paymentTaxTotalsByTaxRate == null)
        {
            paymentTaxTotalsByTaxRate = AppliedTaxHelper.convertToAppliedTaxes(getCalculationResultView().getPaymentTaxesGroupedByTaxRate());
        }
        return Collections.unmodifiableCollection(new ArrayList<AppliedTax>(paymentTaxTotalsByTaxRate));
    }

    /**
     * Taxes of all kinds grouped by rate; cached like the other tax breakdowns until the field is
     * reset.
     */
    public Collection<? extends AppliedTax> getTaxTotalsByTaxRate()
    {
        if (taxTotalsByTaxRate == null)
        {
            taxTotalsByTaxRate = AppliedTaxHelper.convertToAppliedTaxes(getCalculationResultView().getTotalTaxesGroupedByTaxRate());
        }
        return Collections.unmodifiableCollection(new ArrayList<AppliedTax>(taxTotalsByTaxRate));
    }

    public Money getTaxTotal()
    {
        return getCalculationResultView().getTotalTax();
    }

    @Deprecated
    public Money getSurchargeTotal()
    {
        return getCalculationResultView().getSurchargeTotalAmount();
    }

    public Money getSurchargeTotalNet()
    {
        return getCalculationResultView().getSurchargeTotalNet();
    }

    public Money getSurchargeTotalGross()
    {
        return getCalculationResultView().getSurchargeTotalGross();
    }

    public Money getSurchargeTaxTotal()
    {
        return getCalculationResultView().getSurchargeTaxTotal();
    }

    /**
     * Plain surcharges are added first and import surcharges second, with one grouped BO per map
     * entry. The combined list is then sorted with the inherited surcharge comparator, so the
     * final order comes from that comparator and not from the order in which entries were added.
     * For example, two plain rule entries and one import entry give three BOs.
     */
    public Collection<? extends SurchargeBO> getItemSurchargeTotalsByType()
    {
        if (groupedItemSurcharges == null)
        {
            groupedItemSurcharges = new ArrayList<SurchargeBO>();

            final LineItemCtnrCalculationResultView calculationResultView = getCalculationResultView();
            BusinessObjectContext context = getContext();

            collectGroupedItemSurcharges(calculationResultView, context, groupedItemSurcharges, calculationResultView
                            .getPLISurchargeCostTotalsByRuleDescription().entrySet());
            collectGroupedItemImportSurcharges(calculationResultView, context, groupedItemSurcharges, calculationResultView
                            .getPLIImportSurchargeCostTotalsByRuleDescription().entrySet());

            Collections.sort(groupedItemSurcharges, getSurchargeComparator());
        }

        return Collections.unmodifiableCollection(new ArrayList<SurchargeBO>(groupedItemSurcharges));
    }

    /**
     * Adds one GroupedPLISurchargeBOImpl per entry to the given collection; an empty entry set
     * adds nothing.
     */
    private void collectGroupedItemSurcharges(
                    final LineItemCtnrCalculationResultView calculationResultView, BusinessObjectContext context,
                    Collection<SurchargeBO> groupedSurcharges,
                    Set<Map.Entry<ComputedShippingExtraChargeItem, ComputedMoneyItem>> entrySet)
    {
        for (Map.Entry<ComputedShippingExtraChargeItem, ComputedMoneyItem> entry : entrySet)
        {
            groupedSurcharges.add(new GroupedPLISurchargeBOImpl(entry.getKey(), entry.getValue(), calculationResultView,
                            context));
        }
    }

    /**
     * Same loop as collectGroupedItemSurcharges, but builds GroupedPLIImportSurchargeBOImpl
     * instances for the import surcharge totals.
     */
    private void collectGroupedItemImportSurcharges(
                    final LineItemCtnrCalculationResultView calculationResultView,
                    BusinessObjectContext context, Collection<SurchargeBO> groupedSurcharges,
                    Set<Map.Entry<ComputedShippingExtraChargeItem, ComputedMoneyItem>> entrySet)
    {
        for (Map.Entry<ComputedShippingExtraChargeItem, ComputedMoneyItem> entry : entrySet)
        {
            groupedSurcharges.add(new GroupedPLIImportSurchargeBOImpl(entry.getKey(), entry.getValue(),
                            calculationResultView, context));
        }
    }

    /**
     * One grouped BO per shipping bucket surcharge rule entry, sorted with the same comparator as
     * the item surcharges and cached until the field is reset.
     */
    public Collection<? extends SurchargeBO> getBucketSurchargeTotalsByType()
    {
        if (groupedBucketSurcharges == null)
        {
            groupedBucketSurcharges = new ArrayList<SurchargeBO>();

            final LineItemCtnrCalculationResultView calculationResultView = getCalculationResultView();

            for (Map.Entry<ComputedShippingExtraChargeItem, ComputedMoneyItem> entry : calculationResultView
                            .getShippingBucketSurchargeCostTotalsByRuleDescription().entrySet())
            {
                final BusinessObjectContext context = getContext();
                final GroupedBucketSurchargeBOImpl impl = new GroupedBucketSurchargeBOImpl(entry.getKey(), entry
                                .getValue(), calculationResultView, context);
                groupedBucketSurcharges.add(impl);
            }
            Collections.sort(groupedBucketSurcharges, getSurchargeComparator());
        }

        return Collections.unmodifiableCollection(new ArrayList<SurchargeBO>(groupedBucketSurcharges));
    }

    /**
     * An unavailable total is replaced by zero money in the purchase currency; only availability
     * is checked here, unlike in getLimitedTenderTotal.
     */
    public Money getDutiesAndSurchargesTotal()
    {
        final Money dutiesAndSurcharges = getCalculationResultView().getDutiesAndSurchargesTotal();
        if (dutiesAndSurcharges.isAvailable())
        {
            return dutiesAndSurcharges;
        }
        return Money.getZeroMoney(this.getPurchaseCurrency().getMnemonic());
    }

    public Money getTaxesDutiesAndSurchargesTotal()
    {
        return getCalculationResultView().getTaxesDutiesAndSurchargesTotal();
    }

    public Money getItemSubtotal()
    {
        return getCalculationResultView().getPLISubTotal();
    }

    public Money getItemSubtotalNet()
    {
        return getCalculationResultView().getPLINetSubTotal();
    }

    public Money getItemSubtotalGross()
    {
        return getCalculationResultView().getPLIGrossSubTotal();
    }

    public Money getDiscountedItemSubtotal()
    {
        return getCalculationResultView().getPLIDiscountedSubTotal();
    }

    public Money getDiscountedItemSubtotalNet()
    {
        return getCalculationResultView().getPLINetDiscountedSubTotal();
    }

    public Money getDiscountedItemSubtotalGross()
    {
        return getCalculationResultView().getPLIGrossDiscountedSubTotal();
    }

    public Money getGrandTotalNet()
    {
        return getCalculationResultView().getTotalNet();
    }

    public Money getGrandTotalGross()
    {
        return getCalculationResultView().getTotalGross();
    }

    /**
     * Custom attributes live directly on the persistent order, which is why setStatus can cast the
     * result to ExtensibleObject to write the reason description.
     */
    public Extensible getCustomAttributes()
    {
        return this.getPersistentObject();
    }

    @Override
    public OrderBORepository getRepository()
    {
        return repository;
    }

    /**
     * clearState runs on every invalidation, including repeated ones in the same transaction. Only
     * the first call after construction hooks this object into the current ORM transaction.
     * Without the flag, a second invalidation in the same transaction would add this listener to
     * the transaction again.
     */
    @Override
    public void objectInvalid(final BusinessObject source)
    {
        this.clearState();
        // already registered from a previous invocation, do not re-register again
        if (registeredAtInvalidationHandler)
        {
            return;
        }

        // register transaction if invalidation occurs
        final Transaction txn = ((ORMMgr) NamingMgr.getManager(ORMMgr.class)).getORMEngine().getTransactionManager()
                        .getCurrentTransaction();
        // Being a listener on the transaction is what lets transactionRolledback run if this
        // transaction is rolled back.
        txn.addTransactionListener(this);
        registeredAtInvalidationHandler = true;

    }

    @Override
    public void clearExtensions()
    {
        super.clearExtensions();
    }

    /**
     * Of the TransactionListener callbacks, only transactionRolledback does anything; this and the
     * other callbacks are left empty.
     */
    @Override
    public void transactionBeginning(final Transaction txn)
    {
        // not needed
    }

    @Override
    public void transactionBegun(final Transaction txn)
    {
        // not needed
    }

    @Override
    public void transactionPreparing(final Transaction txn)
    {
        // not needed
    }

    @Override
    public void transactionPrepared(final Transaction txn)
    {
        // not needed
    }

    @Override
    public void transactionFlushing(final Transaction txn)
    {
        // not needed
    }

    @Override
    public void transactionFlushed(final Transaction txn)
    {
        // not needed
    }

    @Override
    public void transactionCommitting(final Transaction txn)
    {
        // not needed
    }

    @Override
    public void transactionCommitted(final Transaction txn)
    {
        // not needed
    }

    @Override
    public void transactionRollingback(final Transaction txn)
    {
        // not needed
    }

    /**
     * Invalidating through the handler notifies its listeners, this object among them since
     * construction, so a rollback causes the same invalidation path a normal change would.
     */
    @Override
    public void transactionRolledback(final Transaction txn)
    {
        // after rollback, we need to re-read the extension data
        // as the first extension to be invalid has likely invalidated
        // all other extensions
        getInvalidationHandler().invalidate(null);
    }

    /**
     * Returns the list of product line item BO factories. This list is lazy initialized from existing default
     * (internal) and custom defined extensions, which expose the type
     * {@link com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOFactory}.
     *
     * @return the list of product line item BO factories
     */
    protected List<OrderProductLineItemBOFactory> getProductLineItemBOFactories()
    {
        if (productLineItemFactories != null)
        {
            return Collections.unmodifiableList(new ArrayList<OrderProductLineItemBOFactory>(
                            productLineItemFactories));
        }

        productLineItemFactories = new ArrayList<OrderProductLineItemBOFactory>();
        for (final BusinessObjectExtension<?> extension : getExtensions())
        {
            if (OrderProductLineItemBOFactory.class.isAssignableFrom(extension.getClass()))
            {
                productLineItemFactories.add((OrderProductLineItemBOFactory) extension);
            }
        }

        return Collections.unmodifiableList(new ArrayList<OrderProductLineItemBOFactory>(productLineItemFactories));
    }

    /**
     * Generic method for creating instances of product line item BO implementation. For this purpose is used available
     * product line item BO factory depending on possible different persistence implementations. <br/>
     * <br/>
     * <b>Note:</b> Cast exceptions may occur if a wrong factory is found.
     *
     * @param <T> the product line item BO
     * @param productLineItem the persistent product line item
     * @return the product line item business object
     */
    public <T extends OrderProductLineItemBO> T createProductLineItemBO(final ProductLineItem productLineItem)
    {
        // Factories are asked in list order, and the first non-null result wins; a factory that
        // does not handle the item should return null. If no factory answers, or the list is
        // empty, a RuntimeException is thrown. The unchecked cast to T is not checked here, so a
        // factory that returns the wrong subtype shows up as a ClassCastException where the caller
        // assigns the result.
        T object = null;

        for (OrderProductLineItemBOFactory factory : getProductLineItemBOFactories())
        {
            object = (T) factory.create(productLineItem);
            if (object != null)
            {
                // take first
                break;
            }
        }

        if (object == null)
        {
            throw new RuntimeException(
                            "No product line item BO factory found for persisten product line item: "
                                            + productLineItem);
        }

        return object;
    }

    /**
     * The buying customer comes from the customer extension; the cast assumes it is an
     * OrderBOCustomerExtension.
     */
    @Override
    public CustomerBO getCustomerBO()
    {
        final OrderBOCustomerExtension extension = (OrderBOCustomerExtension) getExtension(OrderBOCustomerExtension.class);
        return extension.getBuyingCustomer();
    }

    /**
     * With no customer BO, the taxation ID stored on the order is returned. If there is a customer
     * but it has no company customer extension, the result is null and the stored ID is not used.
     * Otherwise the extension's taxation ID is returned.
     */
    public String getCustomerTaxID()
    {
        CustomerBO customerBO = getCustomerBO();

        if (customerBO == null)
        {
            return getPersistentObject().getTaxationID();
        }

        CustomerBOCompanyCustomerExtension<CustomerBO> extension = (CustomerBOCompanyCustomerExtension<CustomerBO>) customerBO
                        .getExtension(CustomerBOCompanyCustomerExtension.class);

        if (extension == null)
        {
            return null;
        }

        return extension.getTaxationID();
    }

    public String getExternalReferenceID()
    {
        return getPersistentObject().getExternalReferenceID();
    }

    public String getBuyerFirstName()
    {
        return getPersistentObject().getBuyerFirstName();
    }

    public String getBuyerLastName()
    {
        return getPersistentObject().getBuyerLastName();
    }

    public String getBuyerNo()
    {
        return getPersistentObject().getBuyerNo();
    }

    /**
     * The provider is fetched from the current application context under the name
     * "CustomerTypeProvider". A null or empty stored type ID falls back to the provider's default
     * type, and otherwise the type is looked up by ID.
     */
    public CustomerType getCustomerType()
    {
        final CustomerTypeProvider provider = (CustomerTypeProvider) AppContextUtil.getCurrentAppContext().getApp()
                        .getNamedObject("CustomerTypeProvider");

        final String custTypeID = getPersistentObject().getCustomerTypeID();

        CustomerType orderCustomerType = null;

        if (custTypeID != null && !custTypeID.isEmpty())
        {
            orderCustomerType = provider.getCustomerTypeByID(custTypeID);
        }
        else
        {
            orderCustomerType = provider.getDefaultCustomerType();
        }

        return orderCustomerType;
    }

    public String getCustomerNo()
    {
        return getPersistentObject().getCustomerNo();
    }

    public String getPriceDisplayAdditionalText()
    {
        return getPersistentObject().getPriceDisplayTypeText();
    }

    public String getPriceDisplayTypeName()
    {
        return getPersistentObject().getPriceDisplayTypeName();
    }

    /**
     * A null or empty stored name gives null; any other name is turned into a PriceType by
     * PriceType.getPriceType.
     */
    public PriceType getPriceDisplayType()
    {
        final String pdtName = getPriceDisplayTypeName();

        if (pdtName != null && !pdtName.isEmpty())
        {
            return PriceType.getPriceType(pdtName);
        }

        return null;
    }

    /**
     * Adds up the quantities of independent line items whose product has a digital gift card
     * service type; items without a product or service type are skipped. For example, gift cards
     * with quantities 1 and 3 plus one book give 4.
     */
    public BigDecimal getShippedByEmailProductsQuantity()
    {
        BigDecimal result = BigDecimal.ZERO;

        for (OrderProductLineItemBO pliBO : getProductLineItemBOs())
        {
            ServiceTypeBO serviceType = (pliBO.getProductBO() == null) ? null : pliBO.getProductBO().getServiceTypeBO();

            if (serviceType != null && serviceType.isDigitalGiftCard())
            {
                result = result.add(pliBO.getQuantity().getValue());
            }
        }

        return result;
    }
    
    /**
     * The map is built from the view once and then returned itself, not a copy, so the caller
     * holds the cached instance.
     */
    public Map<BigDecimal, Money> getTaxableAmountTotalsByTaxRate()
    {
        if (totalTaxableAmountByTaxRate == null)
        {
            totalTaxableAmountByTaxRate = TaxableAmountHelper.getTaxableAmounts(getCalculationResultView().getTotalTaxableAmountsGroupedByTaxRate());
        }
        return totalTaxableAmountByTaxRate;
    }
    
    /**
     * Unlike the total and sales variants, this map is not cached: every call converts the view's
     * groups again.
     */
    public Map<BigDecimal, Money> getShippingTaxableAmountTotalsByTaxRate()
    {
        return TaxableAmountHelper.getTaxableAmounts(getCalculationResultView().getShippingTaxableAmountsGroupedByTaxRate());
    }
    
    /**
     * Cached the same way as getTaxableAmountTotalsByTaxRate, using the order value taxable
     * amounts; the cached map itself is returned.
     */
    public Map<BigDecimal, Money> getSalesTaxableAmountTotalsByTaxRate()
    {
        if (salesTaxableAmountTotalsByTaxRate == null)
        {
            salesTaxableAmountTotalsByTaxRate = TaxableAmountHelper.getTaxableAmounts(getCalculationResultView().getOrderValueTaxableAmountsGroupedByTaxRate());
        }
        return salesTaxableAmountTotalsByTaxRate;
    }
    
    /**
     * Reads the deletion flag on the persistent order; setToBeDeleted writes it directly without
     * any further checks.
     */
    public boolean isToBeDeleted()
    {
        return getPersistentObject().isToBeDeleted();
    }

    public void setToBeDeleted(boolean toBeDeleted)
    {
        getPersistentObject().setToBeDeleted(toBeDeleted);
    }
}
