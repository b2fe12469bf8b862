/*
 * Manages the payments and payment instruments of one basket, both of which are stored as payment
 * instrument info records attached to the basket. A record with no origin UUID is an instrument. A
 * record whose origin UUID points to another record is a payment made from that instrument; the
 * instrument lookups also treat a record whose origin equals its own UUID as an instrument. Read
 * methods wrap records in business objects and keep them in lazily built caches. Create, copy and
 * delete methods write through the persistence factories, patch whichever caches already exist and
 * then invalidate the basket business object. Payment cost totals come straight from the basket's
 * calculation result view.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOKey;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPOFactory;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.orderprocess.capi.basket.BasketBOPaymentExtension;
import com.cyrinor.component.orderprocess.capi.user.UserBOPaymentInstrumentExtension;
import com.cyrinor.component.orderprocess.internal.payment.PaymentBOImpl;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBORepository;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.payment.capi.PaymentServiceBOLimitedTenderExtension;
import com.cyrinor.component.payment.capi.TransactionAmountConverter;
import com.cyrinor.component.payment.orm.internal.ORMPaymentInstrumentBOImpl;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.sellside.appbase.b2c.internal.order.PaymentInstrumentInfoBOImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * The collection fields are caches that stay null until their getter first loads them. The
 * mutating methods only update a cache that is already non-null, so a cache built later reads the
 * change from the store instead.
 */
@SuppressWarnings("deprecation")
public class BasketBOPaymentExtensionImpl
    extends AbstractBusinessObjectExtension<BasketBO>
    implements BasketBOPaymentExtension<BasketBO>
{
    @Inject
    private DomainMgr domainMgr;

    @Inject
    private CurrencyMgr currencyMgr;
    
    @Inject
    private PropertyEngine propertyEngine;

    @Inject
    private PaymentInstrumentInfoPOFactory paymentInstrumentInfoPOFactory;

    @Inject
    private PaymentTransactionPOFactory paymentTransactionPOFactory;

    /**
     * Converts a payment's calculated amount into the currency its payment service transacts in,
     * when a transaction is created for a new payment.
     */
    @Inject
    private TransactionAmountConverter converter;
    
    /**
     * Filled once by getBasketPO(). createPaymentTransaction reads this field directly and relies
     * on createPaymentBO having called getBasketPO() before it.
     */
    private Basket basketPO;
    /**
     * Filled once by getCalculationResults() and shared by the cost totals and the deprecated info
     * wrappers.
     */
    private LineItemCtnrCalculationResultView calculationResults;
    /**
     * Filled by getPaymentBOs(). createPaymentBO and deletePaymentBO edit it only once it exists,
     * and getPaymentBOs() hands out read-only views of this same set.
     */
    private Collection<PaymentBO> paymentBOs;
    private Collection<PaymentInstrumentBO> paymentInstrumentBOs;
    /**
     * Maps a service configuration ID to the basket's instruments for that configuration. An entry
     * holding an empty set still counts as loaded, because only a null lookup triggers a query.
     */
    private Map<String, Collection<PaymentInstrumentBO>> paymentInstrumentBOsByConfiguration;

    @Deprecated
    private List<PaymentInstrumentInfoBO> paymentInstrumentInfos;

    /**
     * Creates the extension for the given 'basket'.
     */
    @SuppressWarnings("javadoc")
    public BasketBOPaymentExtensionImpl(final String extensionID, final BasketBO basket)
    {
        super(extensionID, basket);
    }

    @Override
    public String getRepositoryID()
    {
        // The basket ID is also the value the by-ID lookups compare against a record's line item
        // container ID to decide ownership.
        return getExtendedObject().getID();
    }
    
    @Deprecated
    @Override
    public int getPaymentInstrumentInfoBOCount()
    {
        return getPaymentInstrumentInfoBOs().size();
    }

    @Deprecated
    @Override
    public Collection<PaymentInstrumentInfoBO> getPaymentInstrumentInfoBOs()
    {
        // Built on the first call only, from every info record of the basket, payments and
        // instruments alike. Each record becomes a wrapper tied to the calculation view, and later
        // calls return the same list.
        if (paymentInstrumentInfos == null)
        {
            paymentInstrumentInfos = new ArrayList<>();
            Iterator<PaymentInstrumentInfo> iter = getBasketPO().createPaymentInstrumentInfoIterator();
            while (iter.hasNext())
            {
                paymentInstrumentInfos.add(new PaymentInstrumentInfoBOImpl(iter.next(), getCalculationResults(),
                                getContext()));
            }
        }
        return paymentInstrumentInfos;
    }

    /**
     * The payment instruments of the payments associated with this basket.
     *
     * @return the payment instruments of the payments associated with this basket
     */
    @Override
    public Collection<PaymentInstrumentBO> getSelectedPaymentInstrumentBOs()
    {
        // Collects the instrument of each payment into a new set per call. Two payments from the
        // same instrument collapse into one entry when their instrument objects are equal.
        Collection<PaymentBO> allPaymentBOs = getPaymentBOs();
        Collection<PaymentInstrumentBO> selectedPaymentInstrumentBOs = new HashSet<>();
        for (PaymentBO paymentBO : allPaymentBOs)
        {
            selectedPaymentInstrumentBOs.add(paymentBO.getPaymentInstrumentBO());
        }
        return selectedPaymentInstrumentBOs;
    }

    @Deprecated
    @Override
    public Collection<? extends PaymentBO> getPayments()
    {
        return getPaymentBOs();
    }

    @Override
    public synchronized Collection<PaymentBO> getPaymentBOs()
    {
        // Synchronized, so only one thread builds the cache; the set is filled from the basket's
        // own info records.
        if (paymentBOs == null)
        {
            paymentBOs = new HashSet<>();
            Iterator<PaymentInstrumentInfo> piis = getBasketPO().createPaymentInstrumentInfoIterator();
            while (piis.hasNext())
            {
                PaymentInstrumentInfo pii = piis.next();
                // if there is no origin, we have a payment instrument
                if (pii.getOriginUUIDNull())
                {
                    continue;
                }
                // create payment BO
                paymentBOs.add(resolvePaymentBO(pii));
            }
        }
        // A read-only view of the cache, so later creates and deletes through this extension show
        // up in a view that a caller already holds.
        return Collections.unmodifiableCollection(paymentBOs);
    }

    @Override
    public PaymentBOImpl getPaymentBOByID(String id)
    {
        // Looks the record up by primary key and returns a new wrapper rather than the cached one.
        // Every failed check returns null. For example, an ID whose record belongs to basket B2,
        // looked up from basket B1, logs a warning and yields null.
        Objects.requireNonNull(id);
        PaymentInstrumentInfoPO piiPO = paymentInstrumentInfoPOFactory
            .getObjectByPrimaryKey(new PaymentInstrumentInfoPOKey(id));
        if (piiPO == null)
        {
            Logger.debug(this, "Payment with ID '{}' does not exist.", id);
            return null;
        }
        // A null origin marks an instrument, which this method does not return.
        if (piiPO.getOriginUUIDNull())
        {
            Logger.debug(this, "Payment with ID '{}' is no payment but a payment instrument.", id);
            return null;
        }
        // A record with no line item container is attached to no basket, so it cannot be claimed
        // by this one.
        if (piiPO.getLineItemCtnrIDNull())
        {
            Logger.warn(this, "Payment with ID '{}' is not accessible from basket '{}'.", id,
                            getExtendedObject().getID());
            return null;
        }
        if (!getExtendedObject().getID().equals(piiPO.getLineItemCtnrID()))
        {
            Logger.warn(this, "Payment with ID '{}' belongs to basket '{}' and cannot be accessed from basket '{}'.",
                            id, piiPO.getLineItemCtnrID(), getExtendedObject().getID());
            return null;
        }
        return resolvePaymentBO(piiPO);
    }

    @Override
    public PaymentBOImpl createPaymentBO(PaymentInstrumentBO paymentInstrumentBO)
    {
        Objects.requireNonNull(paymentInstrumentBO);

        // For an open tender service, existing open tender payments are removed first.
        PaymentServiceBOLimitedTenderExtension<?> limitedTenderExtension = (PaymentServiceBOLimitedTenderExtension<?>) paymentInstrumentBO
                        .getPaymentServiceBO().getExtension("LimitedTender");
        if (limitedTenderExtension == null)
        {
            // Collects the payments into a separate list before deleting them, because
            // deletePaymentBO removes entries from the paymentBOs cache that backs
            // getPaymentBOs(). Payments with no service count as open tender. Example: with
            // open-tender payment P1 and limited-tender payment P2 in the basket, adding a payment
            // for another open-tender instrument deletes P1 and keeps P2.
            Collection<PaymentBO> filteredOpenTenderPaymentBOs = getPaymentBOs().stream()
                            .filter(pBO -> pBO.getPaymentServiceBO() == null || pBO.getPaymentServiceBO()
                                            .getExtension("LimitedTender") == null)
                            .collect(Collectors.toList());
            filteredOpenTenderPaymentBOs.forEach(pBO -> deletePaymentBO(pBO));
        }
       
        // create payment
        PaymentInstrumentInfoPO paymentInstrumentInfoPO = paymentInstrumentInfoPOFactory
            .create(getBasketPO().getDomain());
        PaymentServiceBO paymentServiceBO = paymentInstrumentBO.getPaymentServiceBO();
        paymentInstrumentInfoPO.setPaymentServiceID(paymentServiceBO.getPaymentServiceID());
        paymentInstrumentInfoPO.setLineItemCtnr(getBasketPO());
        // The origin UUID links the payment to the instrument it was made from. This link is what
        // marks the record as a payment in the lookups, and deletePaymentInstrumentBO uses it to
        // find dependent payments.
        paymentInstrumentInfoPO.setOriginUUID(paymentInstrumentBO.getID());
        if (limitedTenderExtension != null)
        {
            // The tender balance is stored only when one is determined and available; otherwise
            // the field is left unset.
            Money tenderBalance = limitedTenderExtension.determineTenderBalance(paymentInstrumentBO);
            if (tenderBalance != null && tenderBalance.isAvailable())
            {
                paymentInstrumentInfoPO.setTenderBalance(tenderBalance);
            }
        }
        // set service configuration
        PaymentConfiguration paymentConfiguration = (PaymentConfiguration) ((PersistentObjectBOExtension) paymentServiceBO
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        String domainID = paymentConfiguration.getDomainID();
        Domain domain = domainMgr.getDomainByUUID(domainID);
        String serviceConfigurationID = paymentServiceBO.getPaymentServiceConfigurationID();
        if (domain == null)
        {
            throw new CreateException("Payment instrument for service '" + serviceConfigurationID
                            + "' cannot be created because configuration domain '" + domainID + "' does not exist.");
        }
        paymentInstrumentInfoPO.setServiceConfigurationDomain(domain.getDomainName());
        paymentInstrumentInfoPO.setServiceConfigurationID(serviceConfigurationID);
        // The payment is wrapped first, then the instrument's parameters are copied onto it. Only
        // after that is the transaction persisted, which reads the record's calculated amount.
        PaymentBOImpl paymentBO = resolvePaymentBO(paymentInstrumentInfoPO);
        clonePaymentParameters(paymentInstrumentBO, paymentBO);
        createPaymentTransaction(paymentInstrumentInfoPO, paymentServiceBO);
        // The new payment is added only to a cache that is already built; an unbuilt cache will
        // load it from the basket later.
        if (paymentBOs != null)
        {
            paymentBOs.add(paymentBO);
        }
        
        // Invalidation comes after every write so that the basket sees the finished payment.
        invalidateBasket();
        return paymentBO;
    }

    /**
     * Creates a payment transaction.
     * 
     * @param piiPO The payment instrument info persistent object. 
     * @param paymentServiceBO The payment service associated with the payment transaction.
     */
    private void createPaymentTransaction(PaymentInstrumentInfoPO piiPO, PaymentServiceBO paymentServiceBO)
    {
        // Persist a payment transaction.
        PaymentTransactionPO paymentTransactionPO = paymentTransactionPOFactory.create(piiPO.getDomain(), piiPO);
        paymentTransactionPO.setStatus(0);
        String transactionCurrency = null;
        // Check if amount is available.
        Money calculatedPaymentAmount = piiPO.getCalculatedPaymentAmount();
        // When the record already carries an available calculated amount, that amount is converted
        // and becomes both the transaction amount and its currency.
        if (null != calculatedPaymentAmount && calculatedPaymentAmount.isAvailable())
        {
            // Determine the amount in the payment transaction's currency.
            Money transactionAmount = converter.convertMoney(calculatedPaymentAmount, paymentServiceBO);
            paymentTransactionPO.setAmount(transactionAmount);
            transactionCurrency = transactionAmount.getCurrencyMnemonic();
        }
        else
        {
            // Fall back to the purchase currency of the basket or the lead currency.
            String purchaseCurrency = getBasketPO().getPurchaseCurrencyCode();
            // Example: a basket whose purchase currency is null, empty or the NOT_AVAILABLE
            // mnemonic falls back to the lead currency's mnemonic.
            if (null == purchaseCurrency || purchaseCurrency.isEmpty()
                            || purchaseCurrency.equals(Money.NOT_AVAILABLE.getCurrencyMnemonic()))
            {
                purchaseCurrency = currencyMgr.getLeadCurrencyMnemonic();
            }
            Currency currency = currencyMgr.getCurrency(purchaseCurrency);
            // set mnemonic of payment transaction currency
            transactionCurrency = paymentServiceBO.getTransactionCurrency(currency).getMnemonic();
        }
        // Captured and paid start at zero in the currency chosen above, so when an amount is set
        // all three amounts share one currency.
        Money zeroMoney = Money.getZeroMoney(transactionCurrency);
        paymentTransactionPO.setAmountCaptured(zeroMoney);
        paymentTransactionPO.setAmountPaid(zeroMoney);
        // Payer is the basket's user, and payee is the basket's domain ID.
        paymentTransactionPO.setPaymentPayer(basketPO.getUser());
        paymentTransactionPO.setPaymentPayeeID(basketPO.getDomainID());
    }

    @Override
    public void deletePaymentBO(PaymentBO paymentBO) throws RemoveException
    {
        Objects.requireNonNull(paymentBO);
        String id = paymentBO.getID();
        // The ownership check reuses getPaymentBOByID, so an unknown ID, an instrument ID or
        // another basket's payment each raise a RemoveException.
        if (getPaymentBOByID(id) == null)
        {
            throw new RemoveException("Payment '" + id
                            + "' can't be deleted as it does not exist or does not belong to basket '"
                            + getExtendedObject().getID() + "'.");
        }
        if (paymentBOs != null)
        {
            // Removes by ID rather than by identity, because the wrapper from getPaymentBOByID is
            // a new object distinct from the cached one.
            paymentBOs.removeIf(pBO -> pBO.getID().equals(id));
        }
        // Deletes after the cache is cleared, then invalidates the basket.
        paymentBO.delete();
        invalidateBasket();
    }

    @Override
    public synchronized Collection<PaymentInstrumentBO> getPaymentInstrumentBOs()
    {
        if (paymentInstrumentBOs == null)
        {
            paymentInstrumentBOs = new HashSet<>();
            Iterator<PaymentInstrumentInfo> piis = getBasketPO().createPaymentInstrumentInfoIterator();
            while (piis.hasNext())
            {
                PaymentInstrumentInfo pii = piis.next();
                
                // check if we have a payment
                boolean isPayment = false;
                // A record counts as a payment only when its origin is set and differs from its
                // own UUID.
                if (!pii.getOriginUUIDNull() && !pii.getOriginUUID().equals(pii.getUUID()))
                {
                    isPayment = true;
                }
                
                // check if the origin payment instrument info still exists
                boolean isOriginAvailable = true;
                // Makes one primary-key lookup per record with an origin, including records whose
                // origin is their own UUID.
                if (!pii.getOriginUUIDNull() && paymentInstrumentInfoPOFactory
                        .getObjectByPrimaryKey(new PaymentInstrumentInfoPOKey(pii.getOriginUUID())) == null)
                {
                    isOriginAvailable = false;
                }
                
                // Skip payments whose origin is still available.
                if (!isPayment || !isOriginAvailable)
                {
                    paymentInstrumentBOs.add(resolvePaymentInstrumentBO(pii));
                }
            }
        }
        return Collections.unmodifiableCollection(paymentInstrumentBOs);
    }

    @Override
    public synchronized Collection<PaymentInstrumentBO> getPaymentInstrumentBOs(PaymentServiceBO paymentServiceBO)
    {
        Objects.requireNonNull(paymentServiceBO);
        // The map is created on the first call, and each configuration's set is loaded on demand.
        if (paymentInstrumentBOsByConfiguration == null)
        {
            paymentInstrumentBOsByConfiguration = new HashMap<>();
        }
        String serviceConfigurationID = paymentServiceBO.getPaymentServiceConfigurationID();
        if (paymentInstrumentBOsByConfiguration.get(serviceConfigurationID) == null)
        {
            Collection<PaymentInstrumentBO> paymentInstrumentBOs = new HashSet<>();
            // Queries by basket ID and configuration ID instead of walking the basket's records.
            // Here a record is an instrument when its origin is null or equals its own UUID; there
            // is no check for a missing origin as in the unfiltered getter.
            Collection<PaymentInstrumentInfoPO> paymentInstrumentInfoPOs = paymentInstrumentInfoPOFactory
                            .getObjectsBySQLWhere("lineitemctnrid=? and serviceconfigurationid=?", getExtendedObject().getID(), serviceConfigurationID);
            for (PaymentInstrumentInfoPO piiPO : paymentInstrumentInfoPOs)
            {
                // check if we have a payment instrument
                if (piiPO.getOriginUUIDNull() || piiPO.getOriginUUID().equals(piiPO.getUUID()))
                {
                    paymentInstrumentBOs.add(resolvePaymentInstrumentBO(piiPO));
                }
            }
            // Cached even when empty, so a later call for the same configuration does not query
            // again.
            paymentInstrumentBOsByConfiguration.put(serviceConfigurationID, paymentInstrumentBOs);
            return Collections.unmodifiableCollection(paymentInstrumentBOs);
        }
        return Collections.unmodifiableCollection(paymentInstrumentBOsByConfiguration.get(serviceConfigurationID));
    }

    @Override
    public Collection<PaymentInstrumentBO> getAvailablePaymentInstrumentBOs()
    {
        Collection<PaymentInstrumentBO> basketPaymentInstrumentBOs = getPaymentInstrumentBOs();
        UserBO userBO = getExtendedObject().getUserBO();
        // the repository may not be available, so check for null before using it
        PaymentInstrumentBORepository repository = (PaymentInstrumentBORepository) userBO
                        .getExtension(UserBOPaymentInstrumentExtension.class);
        if (repository == null)
        {
            return basketPaymentInstrumentBOs;
        }
        Collection<PaymentInstrumentBO> userPaymentInstrumentBOs = repository.getPaymentInstrumentBOs();
        // A new mutable set seeded with the user's saved instruments; basket instruments equal to
        // one of them are not added twice.
        Collection<PaymentInstrumentBO> allPaymentInstrumentBOs = new HashSet<>(userPaymentInstrumentBOs);
        allPaymentInstrumentBOs.addAll(basketPaymentInstrumentBOs);
        return allPaymentInstrumentBOs;
    }

    @Override
    public Collection<PaymentInstrumentBO> getAvailablePaymentInstrumentBOs(PaymentServiceBO paymentServiceBO)
    {
        Objects.requireNonNull(paymentServiceBO);
        // Same merge as above, with both sides limited to the given service's configuration.
        Collection<PaymentInstrumentBO> basketPaymentInstrumentBOs = getPaymentInstrumentBOs(paymentServiceBO);
        UserBO userBO = getExtendedObject().getUserBO();
        // the repository may not be available, so check for null before using it
        PaymentInstrumentBORepository repository = (PaymentInstrumentBORepository) userBO
                        .getExtension(UserBOPaymentInstrumentExtension.class);
        if (repository == null)
        {
            return basketPaymentInstrumentBOs;
        }
        Collection<PaymentInstrumentBO> userPaymentInstrumentBOs = repository.getPaymentInstrumentBOs(paymentServiceBO);
        Collection<PaymentInstrumentBO> allPaymentInstrumentBOs = new HashSet<>(userPaymentInstrumentBOs);
        allPaymentInstrumentBOs.addAll(basketPaymentInstrumentBOs);
        return allPaymentInstrumentBOs;
    }

    @Override
    public ORMPaymentInstrumentBOImpl getPaymentInstrumentBOByID(String id)
    {
        Objects.requireNonNull(id);
        PaymentInstrumentInfoPO piiPO = paymentInstrumentInfoPOFactory
            .getObjectByPrimaryKey(new PaymentInstrumentInfoPOKey(id));
        if (piiPO == null)
        {
            Logger.debug(this, "Payment instrument with ID '{}' does not exist.", id);
            return null;
        }
        // check if we have a payment instrument
        if (!piiPO.getOriginUUIDNull() && !piiPO.getOriginUUID().equals(piiPO.getUUID()))
        {
            Logger.debug(this, "Payment instrument with ID '{}' is no payment instrument but a payment.", id);
            return null;
        }
        if (piiPO.getLineItemCtnrIDNull())
        {
            Logger.debug(this, "Payment instrument with ID '{}' is not accessible from basket '{}'.", id, getExtendedObject().getID());
            return null;
        }
        if (!getExtendedObject().getID().equals(piiPO.getLineItemCtnrID()))
        {
            Logger.warn(this, "Payment instrument with ID '{}' belongs to basket '{}' and cannot be accessed from basket '{}'.", id,
                            piiPO.getLineItemCtnrID(), getExtendedObject().getID());
            return null;
        }
        // Each successful lookup adds the new wrapper to any cache already built. Removal
        // elsewhere matches by ID, so every wrapper of one record is cleared together.
        ORMPaymentInstrumentBOImpl paymentInstrumentBO = resolvePaymentInstrumentBO(piiPO);
        addPaymentInstrumentBO(paymentInstrumentBO, paymentInstrumentBO.getPaymentServiceBO().getPaymentServiceConfigurationID());
        return paymentInstrumentBO;
    }

    @Override
    public ORMPaymentInstrumentBOImpl createPaymentInstrumentBO(PaymentServiceBO paymentServiceBO)
    {
        Objects.requireNonNull(paymentServiceBO);
        
        // create payment instrument
        PaymentInstrumentInfoPO paymentInstrumentInfoPO = paymentInstrumentInfoPOFactory
            .create(getBasketPO().getDomain());
        paymentInstrumentInfoPO.setPaymentServiceID(paymentServiceBO.getPaymentServiceID());
        paymentInstrumentInfoPO.setLineItemCtnr(getBasketPO());
        
        // set service configuration
        PaymentConfiguration paymentConfiguration = (PaymentConfiguration) ((PersistentObjectBOExtension) paymentServiceBO
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        String domainID = paymentConfiguration.getDomainID();
        Domain domain = domainMgr.getDomainByUUID(domainID);
        String serviceConfigurationID = paymentServiceBO.getPaymentServiceConfigurationID();
        if (domain == null)
        {
            throw new CreateException("Payment instrument for service '" + serviceConfigurationID
                            + "' cannot be created because configuration domain '" + domainID + "' does not exist.");
        }
        paymentInstrumentInfoPO.setServiceConfigurationDomain(domain.getDomainName());
        paymentInstrumentInfoPO.setServiceConfigurationID(serviceConfigurationID);
        ORMPaymentInstrumentBOImpl paymentInstrumentBO = resolvePaymentInstrumentBO(paymentInstrumentInfoPO);
        addPaymentInstrumentBO(paymentInstrumentBO, serviceConfigurationID);

        // touch the basket ORM object
        Basket basketPO = getBasketPO();
        // The touch happens only when the basket's persistent object is an ORMObject; other Basket
        // implementations skip it.
        if (basketPO != null && basketPO instanceof ORMObject)
        {
            ((ORMObject) basketPO).touch();
        }
        invalidateBasket();
        
        return paymentInstrumentBO;
    }

    @Override
    public ORMPaymentInstrumentBOImpl copyPaymentInstrumentBO(PaymentInstrumentBO paymentInstrumentBO)
    {
        Objects.requireNonNull(paymentInstrumentBO);
        String serviceConfigurationID = paymentInstrumentBO.getPaymentServiceBO().getPaymentServiceConfigurationID();
        // The source record is the persistent object behind the instrument, and
        // clonePaymentInstrumentInfo produces the new record that the rest of the method edits.
        PaymentInstrumentInfoPO sourcePaymentInstrumentInfoPO = (PaymentInstrumentInfoPO) ((PersistentObjectBOExtension) paymentInstrumentBO
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        
        PaymentInstrumentInfo paymentInstrumentInfoPO = sourcePaymentInstrumentInfoPO.clonePaymentInstrumentInfo();
        
        // Set context of basket to new payment instrument
        paymentInstrumentInfoPO.setLineItemCtnr((LineItemCtnr) ((PersistentObjectBOExtension) getExtendedObject()
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject());
        
        // Remove user assignment and origin assignment
        paymentInstrumentInfoPO.setUserNull(true);
        paymentInstrumentInfoPO.setOriginUUID(null);
        
        // Create copy ORM object
        ORMPaymentInstrumentBOImpl resultPaymentInstrumentBO = resolvePaymentInstrumentBO(paymentInstrumentInfoPO);
        addPaymentInstrumentBO(resultPaymentInstrumentBO, serviceConfigurationID);
        invalidateBasket();
        
        return resultPaymentInstrumentBO;
    }

    @Override
    public void deletePaymentInstrumentBO(PaymentInstrumentBO paymentInstrumentBO) throws RemoveException
    {
        Objects.requireNonNull(paymentInstrumentBO);
        String id = paymentInstrumentBO.getID();
        // Besides checking ownership, this lookup adds the instrument to any built cache;
        // removePaymentInstrumentBO later drops it by ID.
        if (getPaymentInstrumentBOByID(id) == null)
        {
            throw new RemoveException("Payment instrument '" + id
                            + "' can't be deleted as it does not exist or does not belong to basket '"
                            + getExtendedObject().getID() + "'.");
        }
        // dependent payments must be removed
        Iterator childPIIs = paymentInstrumentInfoPOFactory.getObjectsByOriginUUID(id).iterator();
        while (childPIIs.hasNext())
        {
            PaymentBO paymentBO = getPaymentBOByID(((PaymentInstrumentInfo) childPIIs.next()).getUUID());
            if (paymentBO != null)
            {
                deletePaymentBO(paymentBO);
            }
        }
        // The caches are cleared before the record itself is deleted.
        removePaymentInstrumentBO(paymentInstrumentBO);
        paymentInstrumentBO.delete();
        invalidateBasket();
    }

    /**
     * Adds the instrument to the flat cache and to its configuration's set, creating that set when
     * the map exists but has no entry yet.
     */
    private void addPaymentInstrumentBO(PaymentInstrumentBO paymentInstrumentBO, String serviceConfigurationID)
    {
        // Add to current list.
        if (paymentInstrumentBOs != null)
        {
            paymentInstrumentBOs.add(paymentInstrumentBO);
        }
        if (paymentInstrumentBOsByConfiguration != null)
        {
            if (paymentInstrumentBOsByConfiguration.get(serviceConfigurationID) == null)
            {
                Collection<PaymentInstrumentBO> paymentInstrumentBOs = new HashSet<>();
                paymentInstrumentBOs.add(paymentInstrumentBO);
                paymentInstrumentBOsByConfiguration.put(serviceConfigurationID, paymentInstrumentBOs);
            }
            else
            {
                paymentInstrumentBOsByConfiguration.get(serviceConfigurationID).add(paymentInstrumentBO);
            }
        }
    }

    /**
     * Matches by ID in both caches. The configuration key comes from the instrument's own service,
     * so the instrument must still have a service here.
     */
    private void removePaymentInstrumentBO(PaymentInstrumentBO paymentInstrumentBO)
    {
        String id = paymentInstrumentBO.getID();
        String serviceConfigurationID = paymentInstrumentBO.getPaymentServiceBO().getPaymentServiceConfigurationID();
        if (paymentInstrumentBOs != null)
        {
            paymentInstrumentBOs.removeIf(piBO -> piBO.getID().equals(id));
        }
        if (paymentInstrumentBOsByConfiguration != null
                        && paymentInstrumentBOsByConfiguration.get(serviceConfigurationID) != null)
        {
            paymentInstrumentBOsByConfiguration.get(serviceConfigurationID).removeIf(piBO -> piBO.getID().equals(id));
        }
    }
    
    @Deprecated
    @Override
    public PaymentInstrumentInfoBO createPaymentInstrumentInfoBO(PaymentInstrumentInfo paymentInstrumentInfoPO)
    {
        // Builds a new wrapper on each call, with no caching and no link to the
        // paymentInstrumentInfos list.
        return new PaymentInstrumentInfoBOImpl(paymentInstrumentInfoPO, getCalculationResults(), getContext());
    }

    @Deprecated
    @Override
    public PaymentInstrumentInfoBO getPaymentInstrumentInfo(PaymentInstrumentInfo paymentInstrumentInfoPO)
    {
        return createPaymentInstrumentInfoBO(paymentInstrumentInfoPO);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    @Override
    public <T extends PaymentBO> T createPayment(PaymentInstrumentBO paymentInstrumentBO)
    {
        // An unchecked cast: the caller's T must accept a PaymentBOImpl, or a ClassCastException
        // is raised at the call site.
        return (T) createPaymentBO(paymentInstrumentBO);
    }

    @Deprecated
    @Override
    public void removePayment(PaymentInstrumentInfoBO paymentInstrumentBO)
    {
        // Removes the record from the basket's relation only; none of the caches are updated here.
        PaymentInstrumentInfo paymentInstrumentInfoPO = (PaymentInstrumentInfo) ((PersistentObjectBOExtension) paymentInstrumentBO
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        getBasketPO().removeFromPaymentInstrumentInfo(paymentInstrumentInfoPO);
        invalidateBasket();
    }

    @Deprecated
    @Override
    public void removePayment(PaymentBO payment)
    {
        // remove payment
        PaymentInstrumentInfo paymentInstrumentInfoPO = (PaymentInstrumentInfo) ((PersistentObjectBOExtension) payment
                        .getPaymentInstrument().getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        getBasketPO().removeFromPaymentInstrumentInfo(paymentInstrumentInfoPO);
        invalidateBasket();
    }

    @Override
    public Money getPaymentCostsTotal()
    {
        // The cost getters all delegate to the cached calculation view and return whatever it
        // currently holds.
        return getCalculationResults().getPaymentCosts();
    }

    @Override
    public Money getPaymentCostsTotalNet()
    {
        return getCalculationResults().getPaymentNetCosts();
    }

    @Override
    public Money getPaymentCostsTotalGross()
    {
        return getCalculationResults().getPaymentGrossCosts();
    }

    @Override
    public Money getPaymentTaxesTotal()
    {
        return getCalculationResults().getPaymentTaxes();
    }

    @Override
    public Money getPaymentSurchargesTotal()
    {
        return getCalculationResults().getPaymentSurcharges();
    }

    @Override
    public Money getPaymentTotalAmountCovered()
    {
        return getCalculationResults().getPaymentTotalAmount();
    }

    private void clonePaymentParameters(PaymentInstrumentBO source, PaymentBO target)
    {
        // Parameter descriptors come from the instrument's payment service; a null collection
        // raises a NullPointerException.
        Collection<PropertyGroupDescriptor> descriptors = source.getPaymentServiceBO().getPaymentInstrumentParameters();
        Objects.requireNonNull(descriptors);
        // shortcut
        if (descriptors.isEmpty())
        {
            return;
        }
        for (PropertyGroupDescriptor descriptor : descriptors)
        {
            // Copies each parameter group that is configured on the instrument onto the payment;
            // groups with no configuration are skipped.
            PropertyGroupValue configuration = propertyEngine.getConfigurationForOwner(source, descriptor);
            if (configuration == null)
            {
                continue;
            }
            propertyEngine.setConfigurationAtOwner(target, configuration);
        }
    }

    private PaymentBOImpl resolvePaymentBO(PaymentInstrumentInfo pii)
    {
        // Builds a new wrapper on each call and injects its dependencies before it is returned.
        PaymentBOImpl paymentBO = new PaymentBOImpl((BasketBO)getExtendedObject(), pii, getContext());
        NamingMgr.injectMembers(paymentBO);
        return paymentBO;
    }

    private ORMPaymentInstrumentBOImpl resolvePaymentInstrumentBO(PaymentInstrumentInfo pii)
    {
        ORMPaymentInstrumentBOImpl paymentInstrumentBO = new ORMPaymentInstrumentBOImpl(pii, getContext());
        NamingMgr.injectMembers(paymentInstrumentBO);
        return paymentInstrumentBO;
    }

    private Basket getBasketPO()
    {
        if (basketPO == null)
        {
            // Looks up the persistence extension by its string ID and caches the basket object for
            // the lifetime of this extension.
            PersistentObjectBOExtension extension = (PersistentObjectBOExtension) getExtendedObject()
                            .getExtension("PersistentObjectBOExtension");
            basketPO = (Basket) extension.getPersistentObject();
        }
        return basketPO;
    }

    private LineItemCtnrCalculationResultView getCalculationResults()
    {
        if (calculationResults == null)
        {
            // Looked up by its string ID once and reused for the cost totals and the deprecated
            // wrappers.
            calculationResults = (LineItemCtnrCalculationResultView) getExtendedObject().getExtension("CalculationResultView");
        }
        return calculationResults;
    }

    /**
     * In case of Limited Tender we check if the currency of the tender balance and the purchase currency code of basket are equal.
     * @param paymentInstrumentBO The payment instrument.
     * @return false if the tender balance currency differs from the purchase currency, true otherwise.
    */
    @Override
    public boolean isValidPaymentInstrumentBO(PaymentInstrumentBO paymentInstrumentBO)
    {
        // Only limited tender services with an available balance are checked. Example: a balance
        // in one currency against a basket with a different or null purchase currency returns
        // false; every other case returns true.
        PaymentServiceBOLimitedTenderExtension<?> limitedTenderExtension = (PaymentServiceBOLimitedTenderExtension<?>) paymentInstrumentBO
                        .getPaymentServiceBO().getExtension("LimitedTender");
        if (limitedTenderExtension != null)
        {
            Money tenderBalance = limitedTenderExtension.determineTenderBalance(paymentInstrumentBO);
            if (tenderBalance != null && tenderBalance.isAvailable())
            {
                String transactionCurrency = tenderBalance.getCurrencyMnemonic();
                String purchaseCurrency = getExtendedObject().getPurchaseCurrencyCode();
                if (!transactionCurrency.equals(purchaseCurrency))
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Invalidates the basket business object.
     */
    protected void invalidateBasket()
    {
        // Runs the basket's invalidation handler first, then signals objectChanged, but only when
        // the basket is an AbstractBusinessObject.
        BasketBO basketBO = (BasketBO) getExtendedObject();
        basketBO.getInvalidationHandler().invalidate(basketBO);
        if (basketBO instanceof AbstractBusinessObject)
        {
            ((AbstractBusinessObject) basketBO).objectChanged();
        }
    }
}
