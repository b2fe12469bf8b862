/*
 * Reads a JSON array into a BitSet, setting the bit at a position when the token there is the
 * literal true and leaving it clear for any other value token.
 */
package com.cyrinor.sellside.rest.common.v1.capi;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.BitSet;

/**
 * Json Deserializer for BitSet.
 */
public class BitSetDeserializer extends JsonDeserializer<BitSet>
{
    @Override
    public BitSet deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
    {
        BitSet bs = new BitSet();
        int i = 0;
        JsonToken token = p.getCurrentToken();

        // Input that does not open with an array fails with a mapping error instead of producing
        // an empty set.
        if (!JsonToken.START_ARRAY.equals(token))
        {
            throw ctxt.mappingException(BitSet.class);
        }

        // For example, [false, true, null, true] sets bits 1 and 3.
        while (!JsonToken.END_ARRAY.equals(token = p.nextValue()))
        {
            if (JsonToken.VALUE_TRUE.equals(token))
            {
                bs.set(i);
            }
            i++;
        }

        return bs;
    }
}
