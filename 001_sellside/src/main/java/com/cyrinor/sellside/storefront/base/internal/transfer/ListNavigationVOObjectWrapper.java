/*
 * Converts a ListNavigationVO whose list objects are ReviewBO items to and from a Base64 string.
 * getSerialized writes five objects in a fixed order: the serialized review collection string,
 * page size, current page, page count and element count. deserialized reads them back in that same
 * order and rebuilds the value object through the ListNavigationVOBuilderFactory registered as a
 * named object in the current app context. The Base64 string is cached per instance, so a wrapper
 * created from a string returns that same string.
 */
package com.cyrinor.sellside.storefront.base.internal.transfer;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.foundation.util.Base64;
import com.cyrinor.component.pmc.capi.transfer.TransferableObject;
import com.cyrinor.component.pmc.internal.transfer.CollectionObjectWrapper;
import com.cyrinor.component.rating.capi.ReviewBO;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilder;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilderFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

public class ListNavigationVOObjectWrapper implements TransferableObject
{
    private final ListNavigationVO object;
    /**
     * Null until getSerialized computes it or deserialized stores its input; from then on
     * getSerialized returns it without re-encoding.
     */
    private String serialized;

    public ListNavigationVOObjectWrapper(ListNavigationVO object)
    {
        this.object = object;
    }

    /**
     * Any failure, such as bad Base64, an unexpected type on a cast or a missing builder factory,
     * is rethrown wrapped in a RuntimeException.
     */
    public static ListNavigationVOObjectWrapper deserialized(String serialized)
    {
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(serialized))))
        {
            // The read order and the casts must match exactly what getSerialized writes, or a
            // ClassCastException results.
            String listObjectSerialized = (String) ois.readObject();
            Integer pageSize = (Integer) ois.readObject();
            Integer currentPage = (Integer) ois.readObject();
            Integer pageCount = (Integer) ois.readObject();
            Integer elementCount = (Integer) ois.readObject();

            CollectionObjectWrapper listObjects = CollectionObjectWrapper.deserialized(listObjectSerialized);
            Iterator<ReviewBO> reviews = null;
            // A null collection wrapper becomes an empty iterator, so the builder gets no list
            // objects instead of a null iterator.
            if (listObjects != null)
            {
                // Unchecked cast: the elements are treated as ReviewBO items without checking
                // them.
                reviews = ((Collection<ReviewBO>) listObjects.getAsObject()).iterator();
            }
            else
            {
                reviews = Collections.emptyIterator();
            }
            ListNavigationVO obj = buildListNavigationVO(reviews, pageSize, currentPage, pageCount, elementCount);

            ListNavigationVOObjectWrapper lnvo = new ListNavigationVOObjectWrapper(obj);
            // Keeps the input string, so serializing this wrapper again returns it unchanged.
            lnvo.serialized = serialized;
            return lnvo;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    private static ListNavigationVO buildListNavigationVO(Iterator<ReviewBO> reviews, Integer pageSize,
                    Integer currentPage, Integer pageCount, Integer elementCount)
    {
        // The factory is looked up by name on every call; if none is registered, requireNonNull
        // throws a NullPointerException with the message below.
        ListNavigationVOBuilderFactory listNavVOBuilderFactory = (ListNavigationVOBuilderFactory)AppContextUtil
                        .getCurrentAppContext().getApp().getNamedObject("ListNavigationVOBuilderFactory");
        Objects.requireNonNull(listNavVOBuilderFactory,
                        "There is no named component ListNavigationVOBuilderFactory registered in the system!");
        ListNavigationVOBuilder builder = listNavVOBuilderFactory.create();
        builder.setListObjects(reviews).setPagingInformation(pageSize, currentPage, pageCount)
                        .setElementCount(elementCount);
        return builder.build();
    }

    @Override
    public Object getAsObject()
    {
        return object;
    }

    @Override
    public String getSerialized()
    {
        if (this.serialized != null)
        {
            return serialized;
        }

        try (ByteArrayOutputStream baos = new ByteArrayOutputStream(); ObjectOutputStream oos = new ObjectOutputStream(baos))
        {
            // Copies the value object's list objects into a new list so that
            // CollectionObjectWrapper can serialize them as a collection.
            List<ReviewBO> reviews = new ArrayList<>();
            CollectionUtils.addAll(reviews, object.getListObjects());
            // The first object written is the wrapper's serialized string, not the collection
            // itself, which is why deserialized reads a String first.
            oos.writeObject(new CollectionObjectWrapper(reviews).getSerialized());
            // The paging values are written as objects so deserialized can read each one with
            // readObject and cast it to Integer.
            oos.writeObject(object.getPageSize());
            oos.writeObject(object.getCurrentPage());
            oos.writeObject(object.getPageCount());
            oos.writeObject(object.getElementCount());
            this.serialized = Base64.encode(baos.toByteArray());
            return this.serialized;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
