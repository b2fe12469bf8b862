// Stand-in for the host platform's helper that reads the bean properties of configuration parameter values for the search index.
package com.cyrinor.component.search.capi.dataprovider;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

public enum JavaBeanExtractorUtil
{
    INSTANCE;

    /**
     * @return the names of the readable bean properties of the type, sorted; none for JDK types, primitives, enums and arrays
     */
    public Collection<String> getPropertyNames(Class<?> type)
    {
        if (!isBean(type))
        {
            return Collections.emptyList();
        }

        Collection<String> names = new TreeSet<String>();
        for (PropertyDescriptor descriptor : getPropertyDescriptors(type))
        {
            if (descriptor.getReadMethod() != null && !"class".equals(descriptor.getName()))
            {
                names.add(descriptor.getName());
            }
        }
        return names;
    }

    /**
     * @return the value of the readable bean property of the object, or null if there is no such property
     */
    public Object getPropertyValue(Object bean, String propertyName)
    {
        if (bean == null || !isBean(bean.getClass()))
        {
            return null;
        }

        for (PropertyDescriptor descriptor : getPropertyDescriptors(bean.getClass()))
        {
            if (descriptor.getName().equals(propertyName) && descriptor.getReadMethod() != null)
            {
                try
                {
                    return descriptor.getReadMethod().invoke(bean);
                }
                catch(IllegalAccessException | InvocationTargetException e)
                {
                    throw new IllegalStateException("Cannot read property '" + propertyName + "' of " + bean.getClass().getName(), e);
                }
            }
        }
        return null;
    }

    private boolean isBean(Class<?> type)
    {
        return type != null && !type.isPrimitive() && !type.isEnum() && !type.isArray() && !type.isInterface()
                        && !type.getName().startsWith("java.") && !type.getName().startsWith("javax.");
    }

    private PropertyDescriptor[] getPropertyDescriptors(Class<?> type)
    {
        try
        {
            BeanInfo info = Introspector.getBeanInfo(type);
            return info.getPropertyDescriptors();
        }
        catch(IntrospectionException e)
        {
            throw new IllegalStateException("Cannot introspect " + type.getName(), e);
        }
    }
}
