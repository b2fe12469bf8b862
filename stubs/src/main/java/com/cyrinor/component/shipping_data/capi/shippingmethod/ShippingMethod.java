// Stand-in for the host platform's persistent shipping method: ID, names, delivery times, sequence number and flags.
package com.cyrinor.component.shipping_data.capi.shippingmethod;

import java.util.Date;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

public interface ShippingMethod extends ExtensibleObject
{
    String getId();

    String getDisplayName();

    String getDisplayName(LocaleInformation locale);

    String getDescription();

    String getDescription(LocaleInformation locale);

    int getSequenceNumber();

    int getShippingTimeMin();

    int getShippingTimeMax();

    Date getStartDate();

    Date getEndDate();

    boolean isActive();

    boolean isDigitalDelivery();

    boolean isInstructionSupported();

    void setInstructionSupported(boolean instructionSupported);
}
