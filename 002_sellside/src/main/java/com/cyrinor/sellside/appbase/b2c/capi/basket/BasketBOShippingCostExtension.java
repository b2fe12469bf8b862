package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;

import java.util.Collection;

/**
 * The Interface BasketBOShippingCostExtension.
 */
public interface BasketBOShippingCostExtension extends BusinessObjectExtension<BasketBO>
{
    /** The Constant EXTENSION_ID. */
    public static final String EXTENSION_ID = "ShippingCost";

    /**
     * Returns a collection of all {@code CostInformationBO} objects grouped by shipping cost plus promotion rules. This
     * is useful to iterate through pli shipping surcharges basically used in any controllers. Each of these
     * CostInformationBO contains various conditions - at least - for each single pli - BasketProductLineItemBO - this
     * CostInformationBO applies to.
     *
     * @return collection of grouped by rule cost informations
     * @see CostInformationBO
     */
    Collection<CostInformationBO> getPLIShippingSurchargeBOsGroupedByRule();

    /**
     * Returns a collection of all shipping bucket surcharge {@code CostInformationBO} objects grouped by shipping cost plus
     * promotion rules. This is useful to iterate through bucket shipping surcharges basically used in any controllers.
     * Each of these CostInformationBO contains various conditions - at least - for each single bucket -
     * BasketShippingBucketBO - this CostInformationBO applies to.
     *
     * @return collection of grouped by rule cost informations
     * @see CostInformationBO
     */
    Collection<CostInformationBO> getShippingBucketSurchargeCostItemBOsGroupedByRule();
}
