/*
 * Round-trips AddressRO's usage BitSet through Jackson as a boolean array and checks that reading
 * it marks the field as changed. A value that is not an array is rejected with
 * JsonMappingException.
 */
package com.cyrinor.sellside.rest.common.v1.capi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.BitSet;

import org.junit.jupiter.api.Test;

class BitSetDeserializerTest
{
    private final ObjectMapper json = new ObjectMapper();

    @Test
    void usageIsWrittenAndReadAsBooleanArray() throws Exception
    {
        AddressRO address = new AddressRO();
        // 0b1101 sets bits 0, 2 and 3, so the written array stops after four entries, at the
        // highest set bit.
        address.setUsage(BitSet.valueOf(new byte[] { 0b1101 }));
        assertTrue(json.writeValueAsString(address).contains("\"usage\":[true,false,true,true]"));

        // Only bits 1 and 3 are true, and the trailing false adds nothing, so the result equals
        // the BitSet of 0b1010.
        AddressRO read = json.readValue("{\"usage\":[false,true,false,true,false]}", AddressRO.class);
        assertEquals(BitSet.valueOf(new byte[] { 0b1010 }), read.getUsage());
        assertTrue(read.isChanged(AddressRO.Fields.USAGE_SET));
        AddressRO copy = json.readValue(json.writeValueAsString(address), AddressRO.class);
        assertEquals(address.getUsage(), copy.getUsage());

        assertThrows(JsonMappingException.class, () -> json.readValue("{\"usage\":\"all\"}", AddressRO.class));
    }
}
