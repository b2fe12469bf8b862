/*
 * Adds warranty figures and warranty line-item creation to an OrderBOImpl. The money and tax
 * methods all read from the order's calculation result view, so they reflect the order's last
 * calculation. getWarrantyTotal substitutes zero in the purchase currency when no total is
 * available, while hasWarrantyTotal tells whether that total is strictly positive. As a line-item
 * factory, create builds OrderWarrantyLineItemBOImpl objects only for dependent products whose
 * parent service line item is named WarrantyService, pairing each with the product that service
 * belongs to; every other product yields null.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.shipping.internal.shippingchargecalculator.util.MoneyCalculatorUtil;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOWarrantyExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOFactory;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderWarrantyLineItemBO;

import java.util.Collection;

/**
 * Implements the additional business logic for orders which includes warranties
 * 
 */
public class OrderBOWarrantyExtensionImpl extends AbstractBusinessObjectExtension<OrderBOImpl> implements OrderBOWarrantyExtension<OrderBOImpl>,
OrderProductLineItemBOFactory
{

    /**
     * Create a new {@link OrderBOWarrantyExtensionImpl} business object extension for a {@link OrderBOImpl}.
     * 
     * @param name
     *            the extension ID
     * @param extendedObject
     *            the extended object
     */
    public OrderBOWarrantyExtensionImpl(String name, OrderBOImpl extendedObject)
    {
        super(name, extendedObject);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOWarrantyExtension#getWarrantyTotal()
     */
    @Override
    public Money getWarrantyTotal() throws CurrencyException
    {
        Money warrantyTotal = getCalculationResultView().getWarrantyTotal();
        // A missing or unavailable total becomes zero in the order's purchase currency, so callers
        // get a Money rather than null. For example, an order in EUR without warranties yields
        // zero EUR.
        if (warrantyTotal == null || !warrantyTotal.isAvailable())
        {
            warrantyTotal = Money.getZeroMoney(getExtendedObject().getPurchaseCurrency().getMnemonic());
        }

        return warrantyTotal;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOWarrantyExtension#hasWarrantyTotal()
     */
    @Override
    public boolean hasWarrantyTotal()
    {
        try
        {
            final Money warrantyTotal = getCalculationResultView().getWarrantyTotal();
            // Like getWarrantyTotal, a missing or unavailable total counts as no warranty total,
            // but here that means false instead of a zero amount.
            if ((warrantyTotal == null) || !warrantyTotal.isAvailable())
            {
                return false;
            }

            // The zero threshold uses the total's own currency, and only a strictly greater amount
            // returns true. A total of exactly zero, or a negative one, gives false.
            final MoneyCalculator calculator = MoneyCalculatorUtil.createMoneyCalculator(warrantyTotal.getCurrencyMnemonic());
            final Money zeroCheckThreshold = Money.getZeroMoney(warrantyTotal.getCurrencyMnemonic());
            if (calculator.isGreaterThan(warrantyTotal, zeroCheckThreshold))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (CurrencyException e)
        {
            // The calculator and the threshold share the total's currency. A currency exception is
            // therefore logged as unexpected and reported as no warranty total.
            Logger.error(this, "Currency ambiguity should never occur.");
            return false;
        }

    }

    /**
     * {@inheritDoc}
     * 
     * @see com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOWarrantyExtension#getWarrantyTaxesGroupedByTaxRate()
     */
    @Override
    public Collection<? extends AppliedTax> getWarrantyTaxesGroupedByTaxRate()
    {
        // The view's warranty taxes, already grouped by rate, are converted into AppliedTax
        // objects by the helper.
        return AppliedTaxHelper.convertToAppliedTaxes(getCalculationResultView().getWarrantyTaxesGroupedByTaxRate());
    }

    @Override
    public <T extends OrderProductLineItemBO> T create(ProductLineItem productLineItem)
    {
        OrderWarrantyLineItemBO oli = null;
        // Only a product that depends on a parent line item can become a warranty line item. An
        // independent product falls through to the final null.
        if (productLineItem.isDependent())
        {
            ServiceLineItem parentLineItem = productLineItem.getParentServiceLineItem();
            // The parent service must exist and be named exactly WarrantyService. Any other
            // dependent product gets null.
            if (parentLineItem != null && "WarrantyService".equals(parentLineItem.getName()))
            {
                ProductLineItem parentProductLineItem = parentLineItem.getParentProductLineItem();
                // The warranty item gets the covered product (the service's parent), the warranty
                // product itself, the order's shared calculation view and the order's invalidation
                // handler.
                oli = new OrderWarrantyLineItemBOImpl(getExtendedObject(), parentProductLineItem, productLineItem, getCalculationResultView(), getExtendedObject()
                                .getInvalidationHandler());
                // The cast is unchecked, so a caller must expect OrderWarrantyLineItemBO or one of
                // its supertypes as T.
                return (T)oli;
            }
            return null;
        }

        return null;

    }

    /**
     * Returns the {@link LineItemCtnrCalculationResultView} of the extended {@link OrderBOImpl}.
     * 
     * @return {@link LineItemCtnrCalculationResultView}
     */
    private LineItemCtnrCalculationResultView getCalculationResultView()
    {
        // Delegates to the order on each call, so this extension holds no view of its own.
        return getExtendedObject().getCalculationResultView();
    }

}
