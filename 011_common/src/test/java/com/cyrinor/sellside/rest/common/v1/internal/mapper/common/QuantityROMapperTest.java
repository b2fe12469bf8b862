/*
 * Checks that the quantity mapper copies a Quantity's value and unit, and treats an empty unit as
 * no unit.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.QuantityRO;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class QuantityROMapperTest
{
    @Test
    void mapsValueAndUnitLeavingAnEmptyUnitUnset()
    {
        QuantityROMapper mapper = new QuantityROMapper();
        QuantityRO weight = mapper.resolve(new Quantity(new BigDecimal("2.5"), "kg"));
        assertEquals(new BigDecimal("2.5"), weight.getValue());
        assertEquals("kg", weight.getUnit());

        // A unit of "" comes out as null, not as an empty string.
        QuantityRO pieces = mapper.resolve(new Quantity(new BigDecimal("3"), ""));
        assertEquals(new BigDecimal("3"), pieces.getValue());
        assertNull(pieces.getUnit());
    }
}
