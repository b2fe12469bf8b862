// Stand-in for the host platform's ORM class assigning a tax class to a payment configuration; reached through PaymentConfigurationPO.
package com.cyrinor.beehive.bts.internal.payment;

public interface PaymentTaxClassAssignmentPO
{
    String getTaxClassID();
}
