package com.cyrinor.sellside.appbase.b2c.internal.checkout;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.AbstractCostInformationBOImpl;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;

/**
 * Surcharge of one shipping bucket (of a basket or an order) caused by one shipping rule. Its name and description are
 * the shipping rule's, its amounts are the bucket's surcharge cost cells of the calculation result view.
 */
public class ShippingBucketSurchargeBOImpl extends AbstractCostInformationBOImpl implements SurchargeBO
{
    /**
     * Separator of the bucket ID and the extra charge ID in the ID of the surcharge.
     */
    private static final String ID_SEPARATOR = "_";

    private final ComputedShippingBucketItem shippingBucketItem;

    private final ComputedShippingExtraChargeItem surchargeItem;

    private final LineItemCtnrCalculationResultView calculationResultView;

    /**
     * @param shippingBucketItem
     *            the computed shipping bucket the surcharge belongs to
     * @param surchargeItem
     *            the computed extra charge (the surcharge and its shipping rule)
     * @param calculationResultView
     *            the calculation result view of the basket or order
     * @param context
     *            the business object context
     */
    public ShippingBucketSurchargeBOImpl(ComputedShippingBucketItem shippingBucketItem,
                    ComputedShippingExtraChargeItem surchargeItem, LineItemCtnrCalculationResultView calculationResultView,
                    BusinessObjectContext context)
    {
        super(shippingBucketItem.getID() + ID_SEPARATOR + surchargeItem.getID(), context);
        this.shippingBucketItem = shippingBucketItem;
        this.surchargeItem = surchargeItem;
        this.calculationResultView = calculationResultView;
    }

    /**
     * @return the ID of the shipping rule that caused the surcharge
     */
    public String getShippingRuleID()
    {
        return surchargeItem.getShippingRuleID();
    }

    /**
     * @return the display name of the shipping rule that caused the surcharge
     */
    public String getDisplayName()
    {
        return surchargeItem.getShippingRuleDisplayName();
    }

    /**
     * @return the description of the shipping rule that caused the surcharge
     */
    public String getDescription()
    {
        return surchargeItem.getShippingRuleDescription();
    }

    /**
     * @return the surcharge cost of the bucket (as the calculation computed it), or {@link Money#NOT_AVAILABLE}
     */
    public Money getAmount()
    {
        return getMoney(calculationResultView.getShippingBucketSurchargeCostItem(shippingBucketItem, surchargeItem));
    }

    /**
     * @return the net surcharge cost of the bucket, or {@link Money#NOT_AVAILABLE}
     */
    public Money getAmountNet()
    {
        return getMoney(calculationResultView.getShippingBucketSurchargeNetCostItem(shippingBucketItem, surchargeItem));
    }

    /**
     * @return the gross surcharge cost of the bucket, or {@link Money#NOT_AVAILABLE}
     */
    public Money getAmountGross()
    {
        return getMoney(calculationResultView.getShippingBucketSurchargeGrossCostItem(shippingBucketItem, surchargeItem));
    }

    private Money getMoney(ComputedMoneyItem moneyItem)
    {
        return (moneyItem == null || moneyItem.getMoney() == null) ? Money.NOT_AVAILABLE : moneyItem.getMoney();
    }
}
