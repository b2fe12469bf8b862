// Stand-in for the host platform's serializable primary key of a business object: serialized as Base64 text and back.
package com.cyrinor.component.foundation.capi.businessobject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

public abstract class BusinessObjectPrimaryKey implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * @return the business object the key stands for
     */
    public abstract Object getBusinessObject() throws BusinessObjectNotAvailable;

    /**
     * @return the key as Base64 text of its Java serialization
     */
    public String getSerialized()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(this);
        }
        catch(IOException e)
        {
            throw new IllegalStateException("Cannot serialize primary key " + getClass().getName(), e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /**
     * @return the key of the text made by {@link #getSerialized()}
     */
    public static BusinessObjectPrimaryKey deserialize(String serialized)
    {
        byte[] bytes = Base64.getDecoder().decode(serialized);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)))
        {
            return (BusinessObjectPrimaryKey)in.readObject();
        }
        catch(IOException | ClassNotFoundException e)
        {
            throw new IllegalArgumentException("Cannot deserialize primary key '" + serialized + "'", e);
        }
    }
}
