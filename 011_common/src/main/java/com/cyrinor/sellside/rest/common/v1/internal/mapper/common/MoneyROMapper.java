/*
 * Turns a Money into a MoneyRO of currency mnemonic and value, or into null when the money reports
 * itself unavailable; a null source throws NullPointerException at the availability check.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.MoneyRO;

/**
 * Map money to money ro.
 */
public class MoneyROMapper implements ObjectMapper<Money, MoneyRO>
{
    @Override
    public MoneyRO resolve(Money source)
    {
        if(!source.isAvailable()){
            return null;
        }
        return new MoneyRO(source.getCurrencyMnemonic(), source.getValue());
    }

}
