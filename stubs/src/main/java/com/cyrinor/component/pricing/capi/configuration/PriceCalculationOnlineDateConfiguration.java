// Stand-in for the host platform's configuration of the date prices are calculated for (e.g. a preview date).
package com.cyrinor.component.pricing.capi.configuration;

import java.util.Date;

public interface PriceCalculationOnlineDateConfiguration
{
    Date getPriceCalculationOnlineDateConfigurationValue();

    boolean isPriceCalculationOnlineDateConfigurationActive();
}
