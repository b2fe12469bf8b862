// Stand-in for the host platform's base of business objects: ID, context, invalidation handler; extensions come
// from the context's engine and are kept until clearExtensions().
package com.cyrinor.beehive.businessobject.capi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class AbstractBusinessObject implements BusinessObject
{
    private final String id;

    private final BusinessObjectContext context;

    private final BusinessObjectInvalidationHandler invalidationHandler;

    private final Map<Object, Object> extensions = new LinkedHashMap<>();

    public AbstractBusinessObject(String id, BusinessObjectContext context)
    {
        this(new BusinessObjectInvalidationHandler(), id, context);
    }

    public AbstractBusinessObject(BusinessObjectInvalidationHandler invalidationHandler, String id,
                    BusinessObjectContext context)
    {
        this.invalidationHandler = invalidationHandler;
        this.id = id;
        this.context = context;
    }

    @Override
    public String getID()
    {
        return id;
    }

    @Override
    public BusinessObjectContext getContext()
    {
        return context;
    }

    public BusinessObjectInvalidationHandler getInvalidationHandler()
    {
        return invalidationHandler;
    }

    @Override
    public <T> T getExtension(Class<T> extensionType)
    {
        Object extension = extensions.get(extensionType);
        if (extension == null)
        {
            extension = context.getEngine().getExtension(this, extensionType);
            remember(extensionType, extension);
        }
        return extensionType.cast(extension);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getExtension(String extensionID)
    {
        Object extension = extensions.get(extensionID);
        if (extension == null)
        {
            extension = context.getEngine().getExtension(this, extensionID);
            remember(extensionID, extension);
        }
        return (T)extension;
    }

    private void remember(Object key, Object extension)
    {
        if (extension != null)
        {
            extensions.put(key, extension);
        }
    }

    /**
     * @return the extensions created so far
     */
    public Collection<BusinessObjectExtension<?>> getExtensions()
    {
        List<BusinessObjectExtension<?>> created = new ArrayList<>();
        for (Object extension : new LinkedHashSet<>(extensions.values()))
        {
            if (extension instanceof BusinessObjectExtension)
            {
                created.add((BusinessObjectExtension<?>)extension);
            }
        }
        return created;
    }

    /**
     * Forgets the extensions created so far; they are created anew when asked for.
     */
    public void clearExtensions()
    {
        extensions.clear();
    }

    /**
     * Called once the object was created; the base object has nothing to set up.
     */
    public void objectCreated()
    {
    }

    /**
     * Deletes the object: the listeners of the invalidation handler learn that it is gone, and its extensions are
     * dropped.
     */
    public void delete()
    {
        invalidationHandler.invalidate(this);
        clearExtensions();
    }

    /**
     * Tells the listeners of the invalidation handler that this object changed.
     */
    public void objectChanged()
    {
        invalidationHandler.invalidate(this);
    }
}
