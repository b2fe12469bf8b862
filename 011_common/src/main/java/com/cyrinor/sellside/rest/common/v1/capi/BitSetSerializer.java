package com.cyrinor.sellside.rest.common.v1.capi;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.BitSet;

/**
 * Json Serializer for BitSet: writes the bits as an array of booleans, up to the highest set bit
 * (the counterpart of {@link BitSetDeserializer}).
 */
public class BitSetSerializer extends JsonSerializer<BitSet>
{
    @Override
    public void serialize(BitSet value, JsonGenerator gen, SerializerProvider serializers) throws IOException
    {
        int length = value.length();
        gen.writeStartArray();
        for (int i = 0; i < length; i++)
        {
            gen.writeBoolean(value.get(i));
        }
        gen.writeEndArray();
    }
}
