package com.cyrinor.sellside.enterprise.internal.widgets;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.platform.property.capi.annotation.PropertyGroup;

/**
 *
 * The order overview configuration exposes the current currency
 *  */

@PropertyGroup
public interface OrderOverviewConfiguration {

 	/**
     * Get the fixed currency.
     * 
     * @return configured currency
     */
    Currency getCurrency();
}
