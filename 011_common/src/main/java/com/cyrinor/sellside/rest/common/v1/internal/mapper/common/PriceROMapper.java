package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;

import java.util.Objects;

/**
 * Map price to price ro.
 *
 */
public class PriceROMapper implements ObjectMapper<Money, PriceRO>
{

    @Inject
    private MoneyROMapper moneyROMapper;

    /**
     * Map pricero up to net and gross money. tax is not set.
     */
    public PriceRO resolve(Money net, Money gross)
    {
        Objects.requireNonNull(net);
        Objects.requireNonNull(gross);
        return new PriceRO(moneyROMapper.resolve(net), moneyROMapper.resolve(gross));
    }

    /**
     * Map pricero up to net, gross and tax fields in the price ro
     */
    public PriceRO resolve(Money net, Money gross, Money tax)
    {
        Objects.requireNonNull(tax);
        PriceRO price = resolve(net, gross);
        price.setTax(moneyROMapper.resolve(tax));
        return price;
    }

    /**
     * Net and gross are the same
     */
    @Override
    public PriceRO resolve(Money net_equals_gross)
    {
        return resolve(net_equals_gross, net_equals_gross);
    }
   
}
