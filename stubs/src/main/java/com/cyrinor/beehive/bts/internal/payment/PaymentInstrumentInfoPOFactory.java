// Stand-in for the host platform's ORM factory of payment instrument infos (queries and creation are the host's ORM engine).
package com.cyrinor.beehive.bts.internal.payment;

import java.util.Collection;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface PaymentInstrumentInfoPOFactory
{
    PaymentInstrumentInfoPO create(Domain domain);

    PaymentInstrumentInfoPO getObjectByPrimaryKey(PaymentInstrumentInfoPOKey key);

    Collection<PaymentInstrumentInfoPO> getObjectsBySQLWhere(String condition, Object... parameters);

    Collection<PaymentInstrumentInfoPO> getObjectsByOriginUUID(String originUUID);
}
