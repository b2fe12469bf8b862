/*
 * Converts amounts between net and gross for a basket or an order. Payment costs are converted
 * with a tax rate looked up by the payment's tax class, and plain amounts go through
 * GrossNetConverter using the first product line item. The constructor decides the container: at
 * most one of basket and order is set, and with neither, every conversion returns the amount
 * unchanged. For payment costs, the ship-to address comes from the first product line item and the
 * rate from the tax manager, and the amount is divided or multiplied by one plus that rate.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeRef;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPO;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.payment.capi.PaymentCostBO;
import com.cyrinor.component.pricing.capi.PriceType;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * This helper converts net to gross and gross to net.
 *
 * @deprecated use {@link GrossNetConverter} instead.
 */
@Deprecated
public class GrossNetHelper
{

    /**
     * The constructors set at most one of these two; wherever both are tested, basket is checked
     * first.
     */
    private BasketBO basket;
    private OrderBO order;
    
    /**
     * Set by every constructor, since the others call the no-argument one first.
     */
    private GrossNetConverter grossNetConverter;

    public GrossNetHelper(BasketBO basket)
    {
        this();
        this.basket = basket;
    }

    public GrossNetHelper(OrderBO order)
    {
        this();
        this.order = order;

    }
    
    public GrossNetHelper()
    {
        this.grossNetConverter = new GrossNetConverter();
    }

    public Money getNet(PaymentCostBO paymentCostBO, Money amount)
    {
        // The business object is unwrapped to its persistent object through its persistence
        // extension, then converted by the PO overload.
        PaymentCostPO paymentCost = ((PersistentObjectBOExtension<PaymentCostPO>)paymentCostBO
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        return getNet(paymentCost, amount);
    }

    public Money getNet(PaymentCostPO paymentCost, Money amount)
    {
        // A null payment cost returns the amount unchanged.
        if (paymentCost != null)
        {
            // The price type comes from the payment cost's domain configuration and defaults to
            // NET when unset, in which case nothing is converted.
            PriceType storedPriceType = grossNetConverter.getStoredPriceType(paymentCost);

            if (PriceType.NET.equals(storedPriceType))
            {
                // fine!
            }
            else
            {
                // gross to net conversion
                AddressBO shipTo = null;

                LineItemCtnr lineItemCtnr = null;
                if (basket != null)
                {
                    lineItemCtnr = ((PersistentObjectBOExtension<LineItemCtnr>)basket
                                    .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

                    for (Iterator<? extends BasketProductLineItemBO> iterator = basket.getProductLineItemBOs().iterator(); iterator.hasNext();)
                    {
                        BasketProductLineItemBO pli = iterator.next();
                        shipTo = pli.getShipToAddressBO();
                        // Only the first product line item's ship-to address is used; the loop
                        // exits after one pass.
                        break;
                    }
                }
                else if (order != null)
                {
                    lineItemCtnr = ((PersistentObjectBOExtension<LineItemCtnr>)order
                                    .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

                    for (Iterator<? extends OrderProductLineItemBO> iterator = order.getProductLineItemBOs().iterator(); iterator.hasNext();)
                    {
                        OrderProductLineItemBO pli = iterator.next();
                        shipTo = pli.getShipToAddressBO();
                        break;
                    }
                }

                // Without a container or a ship-to address, for example with an empty basket, no
                // tax rate is looked up and the amount stays as given.
                if ((lineItemCtnr != null) && (shipTo != null))
                {
                    // The rate is resolved from the tax class assigned to the payment
                    // configuration, the container's domain and user, and the ship-to address.
                    BigDecimal taxRate = resolveTaxRate(paymentCost.getPaymentConfigurationPO()
                                    .getPaymentTaxClassAssignmentPO().getTaxClassID(), lineItemCtnr,
                                    ((PersistentObjectBOExtension<Address>)shipTo
                                                    .getExtension(PersistentObjectBOExtension.class))
                                                    .getPersistentObject());

                    if (taxRate != null)
                    {
                        // use low precision calculator
                        MoneyCalculator calculator = MoneyCalculator.createLowPrecisionCalculator();
                        // Net is amount / (1 + rate). Example: 11.90 at rate 0.19 gives 10.00. A
                        // null rate leaves the amount unchanged.
                        amount = calculator.divide(amount, taxRate.add(BigDecimal.ONE));
                    }
                }
            }
        }

        return amount;
    }

    public Money getGross(PaymentCostBO paymentCostBO, Money amount)
    {
        // Unwrapped the same way as in getNet(PaymentCostBO), then passed to the PO overload.
        PaymentCostPO paymentCost = ((PersistentObjectBOExtension<PaymentCostPO>)paymentCostBO
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        return getGross(paymentCost, amount);
    }

    public Money getNet(Money amount)
    {
        if (basket != null)
        {
            for (Iterator<? extends BasketProductLineItemBO> iterator = basket.getProductLineItemBOs().iterator(); iterator.hasNext();)
            {
                BasketProductLineItemBO pli = (BasketProductLineItemBO)iterator.next();
                // Delegates to the converter with the first line item's product and ship-to
                // address; with no line items, or with neither basket nor order set, the amount is
                // returned as given.
                return grossNetConverter.getNetByProduct(pli.getProductBO(), pli.getShipToAddressBO(), amount);
            }
        }
        else if (order != null)
        {
            for (Iterator<? extends OrderProductLineItemBO> iterator = order.getProductLineItemBOs().iterator(); iterator.hasNext();)
            {
                OrderProductLineItemBO pli = (OrderProductLineItemBO)iterator.next();
                // For an order, the first order product line item supplies the product and address
                // in the same way.
                return grossNetConverter.getNetByProduct(pli.getProductBO(), pli.getShipToAddressBO(), amount);
            }
        }
        return amount;
    }

    public Money getGross(PaymentCostPO paymentCost, Money amount)
    {
        if (paymentCost != null)
        {
            PriceType storedPriceType = grossNetConverter.getStoredPriceType(paymentCost);

            // Amounts from gross-priced payment costs are already gross; an unset price type
            // counts as NET and is converted.
            if (PriceType.GROSS.equals(storedPriceType))
            {
                // fine!
            }
            else
            {
                // net to gross conversion
                AddressBO shipTo = null;

                LineItemCtnr lineItemCtnr = null;
                if (basket != null)
                {
                    lineItemCtnr = ((PersistentObjectBOExtension<LineItemCtnr>)basket
                                    .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

                    for (Iterator<? extends BasketProductLineItemBO> iterator = basket.getProductLineItemBOs().iterator(); iterator.hasNext();)
                    {
                        BasketProductLineItemBO pli = (BasketProductLineItemBO)iterator.next();
                        shipTo = pli.getShipToAddressBO();
                        break;
                    }
                }
                else if (order != null)
                {
                    lineItemCtnr = ((PersistentObjectBOExtension<LineItemCtnr>)order
                                    .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

                    for (Iterator<? extends OrderProductLineItemBO> iterator = order.getProductLineItemBOs().iterator(); iterator.hasNext();)
                    {
                        OrderProductLineItemBO pli = (OrderProductLineItemBO)iterator.next();
                        shipTo = pli.getShipToAddressBO();
                        break;
                    }
                }

                if ((lineItemCtnr != null) && (shipTo != null))
                {
                    // The same rate lookup as in getNet is used, so net and gross conversions of
                    // one payment cost share one rate.
                    BigDecimal taxRate = resolveTaxRate(paymentCost.getPaymentConfigurationPO()
                                    .getPaymentTaxClassAssignmentPO().getTaxClassID(), lineItemCtnr,
                                    ((PersistentObjectBOExtension<Address>)shipTo
                                                    .getExtension(PersistentObjectBOExtension.class))
                                                    .getPersistentObject());

                    if (taxRate != null)
                    {
                        // use low precision calculator
                        MoneyCalculator calculator = MoneyCalculator.createLowPrecisionCalculator();
                        // Gross is amount * (1 + rate), the inverse of getNet for payment costs.
                        // Example: 10.00 at rate 0.19 gives 11.90.
                        amount = calculator.multiply(amount, taxRate.add(BigDecimal.ONE));
                    }
                }
            }
        }

        return amount;
    }

    public Money getGross(Money amount)
    {
        if (basket != null)
        {
            for (Iterator<? extends BasketProductLineItemBO> iterator = basket.getProductLineItemBOs().iterator(); iterator.hasNext();)
            {
                BasketProductLineItemBO pli = iterator.next();

                // Same first-line-item rule as getNet(Money), using getGrossByProduct.
                return grossNetConverter.getGrossByProduct(pli.getProductBO(), pli.getShipToAddressBO(), amount);
            }
        }
        else if (order != null)
        {
            for (Iterator<? extends OrderProductLineItemBO> iterator = order.getProductLineItemBOs().iterator(); iterator.hasNext();)
            {
                OrderProductLineItemBO pli = iterator.next();

                return grossNetConverter.getGrossByProduct(pli.getProductBO(), pli.getShipToAddressBO(), amount);
            }
        }

        return amount;
    }

    public BigDecimal resolveTaxRate(String code, LineItemCtnr order, Address shipToAddress)
    {
        // The tax manager is obtained from NamingMgr on each call.
        TaxMgr taxMgr = (TaxMgr)NamingMgr.getManager(TaxMgr.class);

        // The tax code is scoped to the container's domain name, and the mapping holds only this
        // one entry.
        TaxCodeRef taxCodeRef = new TaxCodeRef(code, order.getDomain().getDomainName());

        TaxCodeTaxRateMapping mapping = new TaxCodeTaxRateMapping();
        mapping.createEntry(taxCodeRef);

        // lookup taxrate
        TaxCodeTaxRateMapping rates = taxMgr.lookupTaxRates(order.getUser(), order.getDomain(), mapping, shipToAddress);
        // The rate for that single reference is returned; the payment cost methods skip conversion
        // when it is null.
        BigDecimal taxRate = rates.getTaxRate(taxCodeRef);

        return taxRate;
    }
}
