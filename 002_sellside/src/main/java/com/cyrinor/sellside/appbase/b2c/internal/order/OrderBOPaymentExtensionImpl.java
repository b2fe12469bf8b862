/*
 * Gives an order business object read access to its payments, payment instrument infos, payment
 * transactions and payment cost totals. Creating payments and removing a PaymentBO both throw
 * UnsupportedOperationException. The order's persistent Order object and its calculation result
 * view are looked up lazily from the order's extensions and kept in fields. Payments and
 * instrument infos are built by walking the Order's payment instrument info iterator. Entries with
 * a null origin UUID count as payment instruments rather than payments. Transaction lookups
 * resolve each transaction's payment through getPaymentBOByID, so they only return transactions
 * whose payment belongs to this order.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOKey;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension;
import com.cyrinor.component.orderprocess.internal.payment.PaymentBOImpl;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;
import com.cyrinor.component.payment.capi.PaymentTransactionBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class OrderBOPaymentExtensionImpl extends AbstractBusinessObjectExtension<OrderBO>
                                         implements OrderBOPaymentExtension<OrderBO>
{
    /**
     * Used only by getPaymentBOByID, which loads an entry by primary key instead of through the
     * order, so that method must itself check that the entry belongs to this order.
     */
    @Inject
    private PaymentInstrumentInfoPOFactory paymentInstrumentInfoPOFactory;

    /**
     * Filled on first use by getOrderPO and reused after that.
     */
    private Order orderPO;

    private List<PaymentBO> paymentBOs;

    /**
     * Filled on first use by getCalculationResults; every cost and tax getter reads from it.
     */
    private LineItemCtnrCalculationResultView calculationResults;

    /**
     * Once filled by getPaymentInstrumentInfoBOs, the same list is returned for the lifetime of
     * this extension.
     */
    private List<PaymentInstrumentInfoBO> paymentInstrumentInfos;

    public OrderBOPaymentExtensionImpl(String extensionID,
                                       OrderBO order)
    {
        super(extensionID, order);
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentInstrumentInfoBOCount()
     */
    @Deprecated
	public int getPaymentInstrumentInfoBOCount()
    {
        // The count comes from building the full wrapper list, so the first call creates one
        // wrapper per instrument info of the order.
        return getPaymentInstrumentInfoBOs().size();
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentInstrumentInfoBOs()
     */
    @Deprecated
	public Collection<PaymentInstrumentInfoBO> getPaymentInstrumentInfoBOs()
    {
        // Unlike getPayments, this keeps every entry of the iterator, both payment instruments and
        // payments.
        if (this.paymentInstrumentInfos == null)
        {
            this.paymentInstrumentInfos = new ArrayList<PaymentInstrumentInfoBO>();
            Iterator<PaymentInstrumentInfo> iter = getOrderPO().createPaymentInstrumentInfoIterator();
            while (iter.hasNext())
            {
                // Every wrapper gets the same calculation result view and context.
                this.paymentInstrumentInfos.add(new PaymentInstrumentInfoBOImpl(iter.next(), getCalculationResults(), getContext()));
            }
        }
        return this.paymentInstrumentInfos;
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPayments()
     */
	public Collection<? extends PaymentBO> getPayments()
    {
        if (this.paymentBOs == null)
        {
            // Each entry whose origin UUID is set becomes its own PaymentBOImpl, so the order of
            // the result follows the Order's iterator.
            Iterator<PaymentInstrumentInfo> piis = getOrderPO().createPaymentInstrumentInfoIterator();
            Collection<PaymentBO> paymentBOs = new ArrayList<PaymentBO>();
            while (piis.hasNext())
            {
                PaymentInstrumentInfo pii = piis.next();

                if (pii.getOriginUUIDNull())
                {
                    // Skip entries that are payment instruments rather than payments.
                    continue;
                }

                // The wrapper is created with new rather than by the container, so its injected
                // members are filled explicitly on the next line before it is handed out.
                PaymentBOImpl paymentBO = new PaymentBOImpl((OrderBO)getExtendedObject(), pii, getContext());
                NamingMgr.injectMembers(paymentBO);

                paymentBOs.add(paymentBO);
            }
            return paymentBOs;
        }
        else
        {
            return this.paymentBOs;
        }
    }

    public Collection<PaymentBO> getPaymentBOs()
    {
        // The cast changes only the static type; the same collection object that getPayments
        // returns is handed back.
        return (Collection<PaymentBO>)getPayments();
    }

    /**
     * @see com.cyrinor.component.payment.capi.PaymentContainerBO#getPaymentBOByID(String)
     */
    @Override
    public PaymentBO getPaymentBOByID(String id)
    {
        // A null id fails here with a NullPointerException before any lookup.
        Objects.requireNonNull(id);

        // For example, an id that belongs to another basket's payment loads fine here, and the
        // check against the order ID below then turns it into null with a warning.
        PaymentInstrumentInfoPO piiPO = this.paymentInstrumentInfoPOFactory.getObjectByPrimaryKey(new PaymentInstrumentInfoPOKey(id));

        if (piiPO == null)
        {
            Logger.debug(this, "Payment with ID '{}' does not exist.", id);
            return null;
        }

        if (piiPO.getOriginUUIDNull())
        {
            // Payment instruments that are no payments should not be accessed as payment here.
            Logger.debug(this, "Payment with ID '{}' is no payment but a payment instrument.", id);
            return null;
        }

        // An entry with no line item container ID is not tied to any order, so it is refused with
        // a warning.
        if (piiPO.getLineItemCtnrIDNull())
        {
            Logger.warn(this, "Payment with ID '{}' is not accessible from basket '{}'.", id, ((OrderBO)getExtendedObject()).getID());
            return null;
        }

        if (!((OrderBO)getExtendedObject()).getID().equals(piiPO.getLineItemCtnrID()))
        {
            Logger.warn(this, "Payment with ID '{}' belongs to basket '{}' and cannot be accessed from basket '{}'.", id,
                        piiPO.getLineItemCtnrID(), ((OrderBO)getExtendedObject()).getID());
            return null;
        }

        // A new wrapper is created on each call, so two lookups of the same id give distinct
        // objects.
        PaymentBOImpl paymentBO = new PaymentBOImpl((OrderBO)getExtendedObject(), piiPO, getContext());
        NamingMgr.injectMembers(paymentBO);

        return paymentBO;
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#createPayment(com.cyrinor.component.payment.capi.PaymentInstrumentBO)
     */
    @SuppressWarnings("unchecked")
    @Deprecated
	public <T extends PaymentBO> T createPayment(PaymentInstrumentBO paymentInstrument)
    {
        // Every call throws, and createPaymentBO delegates here, so it throws too.
        throw new UnsupportedOperationException("Creation of payments at order is not supported.");
    }

    /**
     * @see com.cyrinor.component.payment.capi.PaymentContainerBO#createPaymentBO(com.cyrinor.component.payment.capi.PaymentInstrumentBO)
     */
    @Override
    public PaymentBOImpl createPaymentBO(PaymentInstrumentBO paymentInstrumentBO)
    {
        // The cast is never reached because createPayment always throws.
        return (PaymentBOImpl)createPayment(paymentInstrumentBO);
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#removePayment(com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO)
     */
    @Deprecated
	public void removePayment(PaymentInstrumentInfoBO paymentInstrument)
    {
        // Resolves the persistent entry through the argument's PersistentObjectBOExtension and
        // detaches it from the order; the cached paymentInstrumentInfos list is left as it is.
        PaymentInstrumentInfo paymentInstrumentInfoPO = (PaymentInstrumentInfo)((PersistentObjectBOExtension)paymentInstrument.getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        getOrderPO().removeFromPaymentInstrumentInfo(paymentInstrumentInfoPO);
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#removePayment(com.cyrinor.component.payment.capi.PaymentBO)
     */
    public void removePayment(PaymentBO payment)
    {
        // Every call throws, and deletePaymentBO delegates here.
        throw new UnsupportedOperationException("Removal of payments at order is not supported.");
    }

    /**
     * @see com.cyrinor.component.payment.capi.PaymentContainerBO#deletePaymentBO(com.cyrinor.component.payment.capi.PaymentBO)
     */
    public void deletePaymentBO(PaymentBO paymentBO) throws RemoveException
    {
        removePayment(paymentBO);
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentCostsTotal()
     */
	public Money getPaymentCostsTotal()
    {
        // Like the other totals below, this value is read from the calculation view and not
        // computed here.
        return getCalculationResults().getPaymentCosts();
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentCostsTotalNet()
     */
	public Money getPaymentCostsTotalNet()
    {
        return getCalculationResults().getPaymentNetCosts();
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentCostsTotalGross()
     */
	public Money getPaymentCostsTotalGross()
    {
        return getCalculationResults().getPaymentGrossCosts();
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentTaxesTotal()
     */
	public Money getPaymentTaxesTotal()
    {
        return getCalculationResults().getPaymentTaxes();
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentTaxes()
     */
	public List<? extends AppliedTax> getPaymentTaxes()
    {
        // The view groups payment taxes by tax rate, and the helper turns these groups into the
        // AppliedTax list.
        return AppliedTaxHelper.convertToAppliedTaxes(getCalculationResults().getPaymentTaxesGroupedByTaxRate());
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentSurchargesTotal()
     */
	public Money getPaymentSurchargesTotal()
    {
        return getCalculationResults().getPaymentSurcharges();
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentTotalAmountCovered()
     */
	public Money getPaymentTotalAmountCovered()
    {
        return getCalculationResults().getPaymentTotalAmount();
    }

    /**
     * @see com.cyrinor.component.orderprocess.capi.order.OrderBOPaymentExtension#getPaymentTransactionBOs()
     */
    @Deprecated
	public Collection<PaymentTransactionBO> getPaymentTransactionBOs()
    {
        return getPaymentTransactions();
    }

    /**
     * @see PaymentContainerBO#getPaymentTransactions()
     */
    @Deprecated
    public Collection<PaymentTransactionBO> getPaymentTransactions()
    {
        // Each transaction's instrument info ID goes through getPaymentBOByID, which means one
        // primary-key load per transaction. Transactions whose entry is missing, is only an
        // instrument, or belongs to another container are dropped.
        Collection<PaymentTransactionBO> result = new ArrayList<PaymentTransactionBO>();

        Iterator<PaymentTransaction> iter = getOrderPO().createPaymentTransactionIterator();
        while (iter.hasNext())
        {
            PaymentTransaction tx = iter.next();

            PaymentBO paymentBO = getPaymentBOByID(tx.getPaymentInstrumentInfoID());
            if (paymentBO != null)
            {
                // The transaction BO is taken from the resolved payment; the persistent tx is used
                // only for its payment instrument info ID.
                result.add(paymentBO.getPaymentTransactionBO());
            }
        }

        return result;
    }

    /**
     * @see com.cyrinor.component.basket.capi.PaymentHolderBOExtension#getPaymentTransactionBOByID(String)
     */
    @Deprecated
	public PaymentTransactionBO getPaymentTransactionBOByID(String id)
    {
        return getPaymentTransactionByID(id);
    }

    /**
     * @see PaymentContainerBO#getPaymentTransactionByID(String)
     */
    @Deprecated
    public PaymentTransactionBO getPaymentTransactionByID(String id)
    {
        // This scans the list that getPaymentTransactions builds anew on each call. A null id
        // never matches, because equals(null) is false, so the method then returns null.
        for (PaymentTransactionBO transaction : getPaymentTransactions())
        {
            if (transaction.getID().equals(id))
            {
                return transaction;
            }
        }

        return null;
    }

    /**
     * @see com.cyrinor.component.basket.capi.PaymentHolderBOExtension#getPaymentTransactionBOsByServiceID(String)
     */
    @Deprecated
	public Collection<PaymentTransactionBO> getPaymentTransactionBOsByServiceID(String id)
    {
        return getPaymentTransactionsByService(id);
    }

    /**
     * @see PaymentContainerBO#getPaymentTransactionsByService(String)
     */
    @Deprecated
    public Collection<PaymentTransactionBO> getPaymentTransactionsByService(String id)
    {
        Collection<PaymentTransactionBO> transactionsByService = new ArrayList<PaymentTransactionBO>();
        // A null id gives an empty list instead of an exception.
        if (id != null)
        {
            Collection<PaymentTransactionBO> transactions = getPaymentTransactions();
            for (PaymentTransactionBO transaction : transactions)
            {
                // Calling equals on the given id keeps a null service ID on a transaction from
                // throwing here.
                if (id.equals(transaction.getPaymentService().getID()))
                {
                    transactionsByService.add(transaction);
                }
            }
        }

        return transactionsByService;
    }

    /**
     * @return the Order PO object for that extension object
     */
    private Order getOrderPO()
    {
        if (this.orderPO == null)
        {
            // The extension is looked up by its string name here, while removePayment asks the
            // payment for it by class.
            PersistentObjectBOExtension extension = (PersistentObjectBOExtension)((OrderBO)getExtendedObject()).getExtension("PersistentObjectBOExtension");
            this.orderPO = (Order)extension.getPersistentObject();
        }
        return this.orderPO;
    }

    /**
     * @return the calculation result view for that extension object
     */
    private LineItemCtnrCalculationResultView getCalculationResults()
    {
        if (this.calculationResults == null)
        {
            // The order must provide a CalculationResultView extension of this view type, or the
            // cast fails.
            this.calculationResults = (LineItemCtnrCalculationResultView)((OrderBO)getExtendedObject()).getExtension("CalculationResultView");
        }
        return this.calculationResults;
    }

    /**
     * @see com.cyrinor.component.payment.capi.PaymentContainerBO#getRepositoryID()
     */
    public String getRepositoryID()
    {
        // This is the same order ID that getPaymentBOByID compares with an entry's line item
        // container ID.
        return ((OrderBO)getExtendedObject()).getID();
    }
}
