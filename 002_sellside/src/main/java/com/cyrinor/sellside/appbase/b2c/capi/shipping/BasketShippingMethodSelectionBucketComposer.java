package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.basket.capi.BasketBO;

import java.util.Set;

/**
 * Defines methods necessary to re-compose shipping buckets based on newly added/removed products.
 * <p>
 * Shipping buckets could be re-composed for various reasons. Examples:
 * <ul>
 * <li>Newly added products changed shipping bucket settings (e.g. product has "ship alone" property
 * which means that product shipping must be completely isolated from any other products).</li>
 * <li>Regular pipeline invocations. For example, updating of basket content invoke this method to
 * move iterator's cursor to the first shipping bucket.</li>
 * </ul>
 * </p>
 */
public interface BasketShippingMethodSelectionBucketComposer
{
    /**
     * Composes shipping buckets for the specified basket.
     * 
     * @param basketBO
     *            basket which requires shipping buckets re-composing
     * @param businessObjectContext
     *            business object context to be used to create {@link BasketShippingMethodSelectionBucketBO}
     */
    public Set<BasketShippingMethodSelectionBucketBO> composeShippingBuckets(BasketBO basketBO,
                                                                             BusinessObjectContext businessObjectContext);
}
