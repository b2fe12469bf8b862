/*
 * Copies a Quantity's value and unit into a new QuantityRO. The value is always copied as is,
 * while the unit is set only when it is non-null and non-empty.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.QuantityRO;

import java.math.BigDecimal;

/**
 * Map quantity to quantity ro; an empty unit is left unset.
 */
public class QuantityROMapper implements ObjectMapper<Quantity, QuantityRO>
{

    @Override
    public QuantityRO resolve(Quantity quantity)
    {
        String unit = quantity.getUnit();
        BigDecimal value = quantity.getValue();
        QuantityRO recreated = new QuantityRO();
        recreated.setValue(value);
        // For a quantity with unit "", the result carries only the value and leaves the unit at
        // QuantityRO's default.
        if (unit != null && !unit.isEmpty())
        {
            recreated.setUnit(unit);
        }
        return recreated;
    }
    
}
