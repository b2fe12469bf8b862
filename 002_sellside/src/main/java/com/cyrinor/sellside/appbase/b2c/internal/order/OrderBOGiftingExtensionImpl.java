/*
 * Answers gift-option questions about an order and builds line-item business objects for
 * gift-option products. Every read goes through getCalculationResultView, which fetches the
 * order's calculation result view again on each call, so results follow the order's current
 * calculation. The money methods return totals from that view, with hasGiftingCosts and
 * getGiftingTotal first checking whether the value is null or unavailable. The collection methods
 * pass the view's discount, bonus-product and tax data straight through. create only handles
 * dependent products under a gift wrap or gift message service and returns null otherwise, so
 * another factory can build the object.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.shipping.internal.shippingchargecalculator.util.MoneyCalculatorUtil;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOFactory;

import java.math.BigDecimal;
import java.util.Collection;

public class OrderBOGiftingExtensionImpl extends AbstractBusinessObjectExtension<OrderBOImpl>
                                         implements OrderBOGiftingExtension<OrderBOImpl>, OrderProductLineItemBOFactory
{    
    /**
     * @see AbstractBusinessObjectExtension#AbstractBusinessObjectExtension(String, BusinessObject)
     */
    public OrderBOGiftingExtensionImpl(String extensionID, OrderBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
    }
    
    /**
     * @see OrderBOGiftingExtension#hasGiftingCosts()
     */
    @Override
	public boolean hasGiftingCosts()
    {
        try
        {
            // A missing or unavailable total counts as no gifting costs, so the method answers
            // false rather than failing.
            Money giftingCost = this.getCalculationResultView().getTotalGiftOptions();
            if (giftingCost == null || !giftingCost.isAvailable())
            {
                return false;
            }

            MoneyCalculator moneyCalculator = MoneyCalculatorUtil.createMoneyCalculator(giftingCost.getCurrencyMnemonic());
            // The zero amount uses the cost's own currency so the calculator compares like with
            // like: a cost of 2.50 EUR against 0 EUR gives true, and 0.00 EUR gives false.
            Money zeroMoney = new Money(giftingCost.getCurrencyMnemonic(), BigDecimal.ZERO);

            // Only a strictly positive total returns true, so a zero or negative total also yields
            // false.
            if (!moneyCalculator.isGreaterThan(giftingCost, zeroMoney))
            {
                return false;
            }

            return true;

        }
        catch (CurrencyException e)
        {
            // The checked CurrencyException is wrapped in an unchecked IllegalStateException
            // because the boolean method cannot declare it. Both compared amounts share one
            // currency, so the exception is not expected here.
            Logger.error(this, "Currency ambiguity should never occur.");
            throw new IllegalStateException(e);
        }
    }

    /**
     * @see OrderBOGiftingExtension#getGiftingCosts()
     */
	@Override
	@Deprecated
    public Money getGiftingCosts() throws CurrencyException
    {
		// Deprecated alias that returns exactly what getGiftingTotal returns.
		return this.getGiftingTotal();
    }
    
    /**
     * @see OrderBOGiftingExtension#getGiftingTotal()
     */    
	@Override
	public Money getGiftingTotal() throws CurrencyException
    {
    	Money money = this.getCalculationResultView().getTotalGiftOptions();
        if(money == null || !money.isAvailable())
        {
        	// Instead of null or an unavailable value, this returns zero in the order's purchase
        	// currency, so callers always get an amount they can add.
        	return Money.getZeroMoney(((OrderBOImpl)getExtendedObject()).getPurchaseCurrency().getMnemonic());
        }        
        
        return money;
    }     

	/**
	 * @see OrderBOGiftingExtension#getGiftingTotalGross()
	 */    
	@Override
	public Money getGiftingTotalGross()
    {
    	// Passed through unchanged from the view, without the null or availability fallback that
    	// getGiftingTotal applies.
    	return this.getCalculationResultView().getTotalGrossGiftOptions();
    }

	/**
	 * @see OrderBOGiftingExtension#getGiftingTotalNet()
	 */    
	@Override
	public Money getGiftingTotalNet()
    {
    	// Passed through unchanged from the view, like the gross total and with no zero fallback.
    	return this.getCalculationResultView().getTotalNetGiftOptions();
    }  

	/**
	 * @see OrderBOGiftingExtension#getAppliedItemDiscountItems()
	 */
	@Override
	public Collection<? extends ComputedDiscountItem> getAppliedItemDiscountItems()
    {    	
		return this.getCalculationResultView().getAppliedDiscountsOnItemItems();
    }
	
	/**
	 * @see OrderBOGiftingExtension#getBonusProductOnGiftItems()
	 */
	@Override
	public Collection<? extends ComputedProductLineItem> getBonusProductOnGiftItems() {
		
		return this.getCalculationResultView().getBonusProductOnGiftItems();
	}

	/**
	 * @see OrderBOGiftingExtension#getBonusProductOnHiddenGiftItems()
	 */
	@Override
	public Collection<? extends ComputedProductLineItem> getBonusProductOnHiddenGiftItems() {
		return this.getCalculationResultView().getBonusProductOnHiddenGiftItems();

	}    
    
    /**
     * @see OrderBOGiftingExtension#getAppliedShippingDiscountItems()
     */
	@Override
    public Collection<? extends ComputedDiscountItem> getAppliedShippingDiscountItems()
    {
        return this.getCalculationResultView().getAppliedDiscountsOnShippingItems();
    }    

    /**
     * @see OrderBOGiftingExtension#getGiftOptionTaxesGroupedByTaxRate()
     */
	@Override
	public Collection<? extends AppliedTax> getGiftOptionTaxesGroupedByTaxRate() {
		
		// The view's taxes, grouped by rate, are converted by AppliedTaxHelper into AppliedTax
		// objects.
		return AppliedTaxHelper.convertToAppliedTaxes(this.getCalculationResultView().getGiftOptionTaxesGroupedByTaxRate());
	}      

    @Override
    public <T extends OrderProductLineItemBO> T create(ProductLineItem productLineItem)
    {
        OrderProductLineItemBO object = null;
        
        // Non-dependent products fall through to the final return of null and are left to other
        // factories.
        if (productLineItem.isDependent())
        {
            // check if gift options
            ServiceLineItem serviceLineItem = productLineItem.getParentServiceLineItem();
            if (serviceLineItem == null)
            {
                return null; // leave it to default extension
            }
            
            // The service name must match one of the two names exactly, including case. A
            // dependent product under any other service, for example a warranty service, returns
            // null.
            if (!"GiftWrapService".equals(serviceLineItem.getName())
                && !("GiftMessageService".equals(serviceLineItem.getName())))
            {
                return null; // leave it to default extension
            }
            
            // The gift-option object shares the order, the current calculation view and the
            // order's invalidation handler with its parent order.
            object = new OrderGiftOptionLineItemBOImpl((OrderBOImpl)getExtendedObject(), productLineItem, getCalculationResultView(),
                                                       ((OrderBOImpl)getExtendedObject()).getInvalidationHandler());
            return (T)object;
        }
        return null;
    }

    /**
     * Reads the view from the extended order each time rather than keeping a copy.
     */
    private LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return ((OrderBOImpl)getExtendedObject()).getCalculationResultView();
    }    
}
