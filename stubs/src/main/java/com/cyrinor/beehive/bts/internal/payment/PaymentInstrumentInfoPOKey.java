// Stand-in for the host platform's primary key of payment instrument infos: the UUID.
package com.cyrinor.beehive.bts.internal.payment;

public class PaymentInstrumentInfoPOKey
{
    private final String uuid;

    public PaymentInstrumentInfoPOKey(String uuid)
    {
        this.uuid = uuid;
    }

    public String getUUID()
    {
        return uuid;
    }
}
