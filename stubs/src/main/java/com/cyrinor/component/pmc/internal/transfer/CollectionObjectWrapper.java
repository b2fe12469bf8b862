// Stand-in for the host platform's transferable collection: each element is serialized by the transferable manager.
package com.cyrinor.component.pmc.internal.transfer;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.pmc.capi.transfer.TransferableObject;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

/**
 * Wraps a collection as a transferable object: getSerialized writes to a Java object stream the
 * element count, then each element's class name and its TransferableObjectMgr form, and
 * Base64-encodes the bytes; deserialized reads them in that order and rebuilds an ArrayList.
 */
public class CollectionObjectWrapper implements TransferableObject
{
    private final Collection<?> collection;

    public CollectionObjectWrapper(Collection<?> collection)
    {
        this.collection = collection;
    }

    /**
     * Restores a collection from the string made by {@link #getSerialized()}.
     */
    public static CollectionObjectWrapper deserialized(String serialized)
    {
        TransferableObjectMgr mgr = NamingMgr.getManager(TransferableObjectMgr.class);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(serialized))))
        {
            int size = in.readInt();
            List<Object> elements = new ArrayList<>(size);
            for (int i = 0; i < size; i++)
            {
                String className = (String)in.readObject();
                String element = (String)in.readObject();
                elements.add(mgr.getDeserializedObject(Class.forName(className), element));
            }
            return new CollectionObjectWrapper(elements);
        }
        catch(IOException | ClassNotFoundException e)
        {
            throw new IllegalArgumentException("Not a serialized collection: " + serialized, e);
        }
    }

    @Override
    public Object getAsObject()
    {
        return collection;
    }

    /**
     * @return the element count followed by the class name and the serialized form of each element, Base64 encoded
     */
    @Override
    public String getSerialized()
    {
        TransferableObjectMgr mgr = NamingMgr.getManager(TransferableObjectMgr.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeInt(collection.size());
            for (Object element : collection)
            {
                out.writeObject(element.getClass().getName());
                out.writeObject(mgr.getObjectSerialized(element));
            }
        }
        catch(IOException e)
        {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
