package com.cyrinor.sellside.enterprise.internal.auditing;

import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class implements an analyzer for the specified AuditObjectRef and provides the analyzed information in a Map.
 */
public abstract class AuditObjectRefDisplayKeyValueProvider
{
    /** The auditing object reference key prefix. */
    public static final String KEY_PREFIX = "auditing.objectref.";
    
    /**
     * Creates and returns a Map of key-value pairs for internal reference string types contained in the AuditObjectRef.
     *
     * @param ref  AuditObjectRef to be analyzed.
     * @return  A Map containing key-value pairs for internal reference strings of each attribute of the supplied AuditObjectRef.
     */
    public static Map<String, Object> createKeyValueMap(AuditObjectRef<?> ref)
    {
        Map<String, Object> keyValueMap = new TreeMap<String, Object>();
        addAuditObjectRefToMap(keyValueMap, ref, ref.getClass());
        return keyValueMap;
    }
    
    /**
     * Add the specified AuditObjectRef to the specified Map for the specified Class.
     *
     * @param map  Map to which the internal resource lookup key and internal reference string are added.
     * @param object  AuditObjectRef from which key-value pairs are generated and added to the map.
     * @param clazz  current class to for which each public method is analyzed in the AuditObjectRef.
     */
    private static void addAuditObjectRefToMap(Map<String, Object> map, AuditObjectRef<?> object, Class<?> clazz)
    {
        Method[] methods = clazz.getDeclaredMethods();
        if (methods.length != 0)
        {
            for (int i = 0; i < methods.length; i++)
            {
                Method method = methods[i];
                if (method.getModifiers() == Modifier.PUBLIC &&
                    !method.getName().equals("getRefString") &&
                    method.getName().startsWith("get") &&
                    method.getParameterTypes().length == 0)
                {
                    try
                    {
                        Class<?> returnType = method.getReturnType();
                        Object returnObject = method.invoke(object, (Object[])null);
                        if (returnType.equals(String.class) || returnType.isPrimitive())
                        {
                            String name = method.getName();
                            String keyName = KEY_PREFIX + clazz.getName() + "." + name.substring(3, name.length()).toLowerCase();
                            map.put(keyName, returnObject);
                        }
                        else
                        {
                            if (returnObject instanceof AuditObjectRef<?>)
                            {
                                addAuditObjectRefToMap(map, (AuditObjectRef<?>)returnObject, returnObject.getClass());
                            }
                        }
                    }
                    catch (IllegalAccessException | IllegalArgumentException
                         | InvocationTargetException exception)
                    {
                        // method will not be added
                    }
                }
            }
        }

        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null && !superClass.equals(Object.class))
        {
            addAuditObjectRefToMap(map, object, superClass);
        }
    }
}
