package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;

/**
 * This business object represents an entry from the shipping methods selection drop down. It is lightweight
 * object for transferring information about:
 * <ul>
 * <li>Object ID</li>
 * <li>Shipping method name</li>
 * <li>Shipping method display name</li>
 * <li>Shipping method description</li>
 * <li>Shipping method cost</li>
 * <li>Shipping method active flag</li>
 * </ul>
 */
public interface EligibleShippingMethodBO extends BasketShippingMethodBO
{
    /**
     * Returns the applicable shipping cost.
     */
    public Money getShippingMethodCost();

    /**
     * Returns the applicable net shipping cost.
     *
     * @return The net shipping cost.
     */
    public Money getShippingMethodCostNet();

    /**
     * Returns the applicable gross shipping cost.
     *
     * @return The gross shipping cost.
     */
    public Money getShippingMethodCostGross();

    /**
     * Returns the short description.
     *
     * @param currentLocale
     *            The current locale for message lookup.
     * @return The description.
     */
    public String getDescription(LocaleInformation currentLocale);

    /**
     * Returns the display name.
     *
     * @param currentLocale
     *            The current locale for message lookup.
     * @return The name.
     */
    public String getDisplayName(LocaleInformation currentLocale);

    /**
     * Returns boolean active flag.
     *
     * @return boolean active flag
     */
    public boolean isActive();

    /**
     * Returns whether instructions at the shipping method level are still supported or not.
     * 
     * @return {@code true} if instructions are supported; {@code false} otherwise.
     */
    public boolean isInstructionSupported();

    /**
     * Sets whether instructions at the shipping method level are still supported or not.
     * 
     * @param instructionSupported
     *            {@code true} if instructions are supported; {@code false} otherwise.
     */
    public void setInstructionSupported(boolean instructionSupported);

    /**
     * Returns the minimum time in days for delivery.
     */
    public Integer getDeliveryTimeMin();

    /**
     * Returns the maximum time in days for delivery.
     */
    public Integer getDeliveryTimeMax();
}
