/*
 * Converts supported business objects (products, catalog categories, reviews, users, customers and
 * customer segments) into transferable primary-key wrappers, and turns serialized keys back into
 * those objects. Each support check runs through isClassSupported. The injected tracking manager
 * supplies the primary keys, so it must be set before getTransferableObject is called.
 */
package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.pmc.capi.transfer.TransferableObject;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.rating.capi.ReviewBO;
import com.cyrinor.component.user.capi.UserBO;

import javax.inject.Inject;

/**
 * TransferableObjectProvider that is able to provide well defined, serializable 
 * transferable objects for certain BusinessObjects (BOs). 
 */
public class TransferableBusinessObjectProvider implements TransferableObjectProvider
{
    /**
     * Resolves a business object's primary key; used only by getTransferableBO.
     */
    @Inject
    private ObjectModificationTrackingMgr boMgr;

    /** this array contains all supported classes */
    private final Class<?>[] supportedClasses = new Class<?>[] { ProductBO.class, CatalogCategoryBO.class, ReviewBO.class, 
        UserBO.class,  CustomerBO.class, CustomerSegmentBO.class};


    /**
     * @see com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider#getPriority()
     */
    @Override
    public int getPriority()
    {
        return 200;
    }


    /**
     * @see com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider#isObjectSupported(java.lang.Object)
     */
    @Override
    public boolean isObjectSupported(final Object obj)
    {
        return obj != null && isClassSupported(obj.getClass());
    }


    /**
     * @see com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider#isClassSupported(java.lang.Class)
     */
    @Override
    public boolean isClassSupported(final Class<?> clazz)
    {
        for(Class<?> supportedClazz : supportedClasses)
        {
            // isAssignableFrom accepts subtypes too, so a class implementing ProductBO counts as
            // supported even though only the interface is listed.
            if(supportedClazz.isAssignableFrom(clazz)) 
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @see com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider#getTransferableObject(java.lang.Object)
     */
    @Override
    public TransferableObject getTransferableObject(final Object obj)
    {
        // The instanceof test guards the cast below, so a supported object that is not a
        // BusinessObject yields null instead of a ClassCastException.
        if(obj instanceof BusinessObject && isClassSupported(obj.getClass()))
        {
            return getTransferableBO((BusinessObject)obj);
        }
        return null;
    }


    /**
     * @see com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider#getDeserializedObject(java.lang.String)
     */
    @Override
    public Object getDeserializedObject(final String serializedObject)
    {
        // The key is decoded and its object loaded before any type check, so a key for an
        // unsupported type is still resolved here and then dropped.
        Object obj = BusinessObjectPrimaryKey.deserialize(serializedObject).getBusinessObject();

        // A null result from the lookup fails isObjectSupported, so this method returns null for
        // it as well.
        if(isObjectSupported(obj))
        {
            return obj;
        }
        else
        {
            return null;
        }
    }


    /**
     * gets the primary key for the BusinessObject.
     *
     * @param   bo a business object
     * @return  the pk of bo
     */
    private TransferableObject getTransferableBO(final BusinessObject bo)
    {
        if(bo != null)
        {
            BusinessObjectPrimaryKey boPK = boMgr.getPrimaryKey(bo);
            // Only the primary key is wrapped, not the object itself; getDeserializedObject
            // reverses this by decoding the key and loading the object.
            return new BusinessObjectPrimaryKeyWrapper(boPK);
        }
        return null;

    }

}
