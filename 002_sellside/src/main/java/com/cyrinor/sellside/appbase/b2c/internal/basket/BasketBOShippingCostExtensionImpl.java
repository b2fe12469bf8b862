package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOCalculationResultViewExtension;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingCostExtension;
import com.cyrinor.sellside.appbase.b2c.internal.order.CostInformationBOImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class BasketBOShippingCostExtensionImpl extends AbstractPersistentObjectBOExtension<BasketBO>
        implements BasketBOShippingCostExtension
{

    public BasketBOShippingCostExtensionImpl(String extensionID, BasketBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * Returns all PLI's surcharge rule items aggregated by rule descriptions as CostInformations.
     * The corresponding non public shipping aware spreadsheet item is ComputedShippingExtraChargeItem
     * with information about the related promotion or data coming from the shipping domain and
     * ComputedMoneyItem aggregating this item by rule description with a money value sum.
     *
     * @return the information about the price summary of the shipping surcharges aggregated by rule description, never null.
     *      Returns the trivial empty collection if no information is available
     */
    @Override
    public Collection<CostInformationBO> getPLIShippingSurchargeBOsGroupedByRule()
    {
        Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> charges = getLineItemCtnrCalculationResultView().getPLISurchargeCostTotalsByRuleDescription();

        return translateMoneyItemsToCostInformationBOs(charges.values());
    }

    /**
     * Returns all SB's surcharge rule items aggregated by rule descriptions.
     * The corresponding non public shipping aware spreadsheet item is ComputedShippingExtraChargeItem
     * with information about the related promotion or data coming from the shipping domain and
     * ComputedMoneyItem aggregating this item by rule description with a money value sum.
     *
     * @return the information about the price summary of the shipping surcharges aggregated by rule description, never null.
     *      Returns the trivial empty collection if no information is available
     */
    @Override
    public Collection<CostInformationBO> getShippingBucketSurchargeCostItemBOsGroupedByRule()
    {
        Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> charges = getLineItemCtnrCalculationResultView().getShippingBucketSurchargeCostTotalsByRuleDescription();

        return translateMoneyItemsToCostInformationBOs(charges.values());
    }

    private Collection<CostInformationBO> translateMoneyItemsToCostInformationBOs(Collection<ComputedMoneyItem> charges)
    {
        String ruleDesc;
        String ruleDisplayName;
        String ruleId;

        Collection<CostInformationBO> result = new ArrayList<CostInformationBO>();
        for (ComputedMoneyItem moneyItem : charges)
        {
            ruleDesc = moneyItem.getDescription();
            ruleDisplayName = moneyItem.getID();
            ruleId = moneyItem.getID();
            for(ComputedItem computedItem : moneyItem.getDependsOn())
            {
                if(!(computedItem instanceof ComputedShippingExtraChargeItem))
                {
                    continue;
                }
                ComputedShippingExtraChargeItem computedShipping = (ComputedShippingExtraChargeItem) computedItem;
                ruleDesc = computedShipping.getShippingRuleDescription();
                ruleDisplayName = computedShipping.getShippingRuleDisplayName();
                ruleId = computedShipping.getShippingRuleID();
                break;
            }
            result.add(new CostInformationBOImpl(ruleDisplayName, ruleId, ruleDesc, moneyItem.getMoney(), getExtendedObject().getInvalidationHandler(), getContext()));
        }
        return result;
    }

    private LineItemCtnrCalculationResultView getLineItemCtnrCalculationResultView()
    {
        LineItemCtnrCalculationResultView calculationResultView = (LineItemCtnrCalculationResultView)getExtendedObject().getExtension(BasketBOCalculationResultViewExtension.class);
        return calculationResultView;
    }
}
