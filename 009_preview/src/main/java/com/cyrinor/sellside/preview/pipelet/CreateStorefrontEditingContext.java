/*
 * Instantiates a StorefrontEditingContext subclass named in the pipelet configuration and stores
 * it under "StorefrontEditingContext". init reads and trims the class name once. execute loads the
 * class, finds a public constructor matching the runtime classes of the optional
 * "AdditionalCtorParams" collection, and calls it with those values in iteration order. The
 * constructor lookup first tries the exact signature, then the first public constructor whose
 * declared types accept the arguments. Missing classes, missing constructors and the reflective
 * failures caught here all end in a PipeletExecutionException, so the output key is set only when
 * an instance was created.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

/**
 * Creates a {@link StorefrontEditingContext}.
 */
public class CreateStorefrontEditingContext extends Pipelet
{
    public static final String DN_STOREFRONT_EDITING_MAPPER = "StorefrontEditingMapper";
    /**
     * Required configuration: full qualified name of a {@link StorefrontEditingContext}
     */
    public static final String CN_STOREFRONT_EDITING_CONTEXT_TYPE = "StorefrontEditingContextType";
    /**
     * After init this holds a trimmed class name or null, never a blank string.
     */
    private String cfg_storefrontEditingContextType = "";
    /**
     * Parameters which will be used as constructor parameters. They
     * shall match the parameters of the constructor to be called.
     */
    public static final String DN_ADDITIONAL_CTOR_PARAMS = "AdditionalCtorParams";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Read with the plain get, so the collection is optional; null means a no-argument
        // constructor is looked for.
        Collection<Object> additionalCtorParams = (Collection<Object>)dict.get(DN_ADDITIONAL_CTOR_PARAMS);
        Constructor<? extends StorefrontEditingContext> con = null;
        try
        {
            Class<? extends StorefrontEditingContext> editingClass = null;
            // asSubclass rejects a class that does not extend StorefrontEditingContext with a
            // ClassCastException, which is not caught here.
            editingClass = (Class<? extends StorefrontEditingContext>)Class.forName(this.cfg_storefrontEditingContextType).asSubclass(StorefrontEditingContext.class);
            con = getConstructor(editingClass, additionalCtorParams);
        }
        catch(ClassNotFoundException cnfe)
        {
            Logger.error(this, "Could not find the given class " + this.cfg_storefrontEditingContextType, cnfe);
            throw new PipeletExecutionException("Cannot create StorefrontEditingContext object due to previous error.");
        }
        // getConstructor logs and returns null when no constructor fits.
        if(con == null)
        {
            throw new PipeletExecutionException("Cannot create StorefrontEditingContext object due to previous error.");
        }
        StorefrontEditingContext context = null;
        try
        {
            // The values are copied in the collection's iteration order, the same order used to
            // build the parameter types, so each value lines up with the constructor parameter it
            // was matched against.
            Object[] parameters = new Object[additionalCtorParams!=null ? additionalCtorParams.size() : 0];
            if(additionalCtorParams != null)
            {
                System.arraycopy(additionalCtorParams.toArray(), 0, parameters, 0, additionalCtorParams.size());
            }
            context = (StorefrontEditingContext)con.newInstance(parameters);
        }
        catch(IllegalArgumentException e)
        {
            Logger.error(this, "Values either cannot be converted or number of values does not match number of formal parameters" + this.cfg_storefrontEditingContextType, e);
        }
        catch(InstantiationException e)
        {
            Logger.error(this, "Abstract class? " + this.cfg_storefrontEditingContextType, e);
        }
        catch(IllegalAccessException e)
        {
            Logger.error(this, "The constructor is probably inaccessible", e);
        }
        catch(InvocationTargetException e)
        {
            Logger.error(this, "The code inside the constructor has thrown an exception.", e);
        }
        // Each catch above only logs and leaves context null, which leads to the exception below.
        if(context != null)
        {
            dict.put("StorefrontEditingContext", context);
            return PIPELET_NEXT;
        }
        throw new PipeletExecutionException("Cannot create StorefrontEditingContext object due to previous error.");
    }
    
    @Override
    public void init()
    {
        this.cfg_storefrontEditingContextType = (String)this.getConfiguration().get(CN_STOREFRONT_EDITING_CONTEXT_TYPE);
        if(this.cfg_storefrontEditingContextType != null)
        {
            this.cfg_storefrontEditingContextType = this.cfg_storefrontEditingContextType.trim();
            // A blank or whitespace-only setting becomes null rather than an empty string.
            if(this.cfg_storefrontEditingContextType.length() == 0)
            {
                this.cfg_storefrontEditingContextType = null;
            }
        }
    }
    
    private Constructor<? extends StorefrontEditingContext> getConstructor(Class<? extends StorefrontEditingContext> editingClass, Collection<Object> others)
    {
        // Types come from each argument's runtime class, e.g. an ArrayList argument yields
        // ArrayList.class. An exact lookup then misses a constructor declaring List, which the
        // fallback below can still match.
        Class<?>[] parameterTypes = new Class<?>[others != null ? others.size() : 0]; 
        if(others != null)
        {
            int i = 0;
            for(Object o : others)
            {
                parameterTypes[i++] = o.getClass();
            }
            
        }
        try
        {
            return editingClass.getConstructor(parameterTypes);
        }
        catch(NoSuchMethodException e)
        {
            // fall back to the first public constructor whose parameters accept the given types
            Constructor<?>[] cons = editingClass.getConstructors();
            for(Constructor<?> c : cons)
            {
                Class<?>[] paramTypes = c.getParameterTypes();
                // Constructors are tried in the order getConstructors returns them, and that order
                // is unspecified, so when several constructors fit, which one is picked is not
                // fixed.
                if(this.isAssignableFrom(parameterTypes, paramTypes))
                {
                    @SuppressWarnings("unchecked")
                    Constructor<? extends StorefrontEditingContext> con = (Constructor<? extends StorefrontEditingContext>)c;
                    return con;
                }
            }
            Logger.error(this, "Cannot get a constructor from class '{}' matching formal parameter(s) {}", editingClass.getName(), parameterTypes);
        }
        return null;
    }
    
    /**
     * Compares the argument types with a constructor's declared types, pair by pair. The lengths
     * must be equal, and each declared type must equal or be a supertype of its argument type.
     * Example: {Integer} matches {Number} but not {int}, because a primitive class is assignable
     * only from itself.
     */
    private boolean isAssignableFrom(Class<?>[] source, Class<?>[] dest)
    {
        if(source.length != dest.length)
        {
            return false;
        }
        for(int i = 0; i < source.length; i++)
        {
            if(!dest[i].isAssignableFrom(source[i]))
            {
                return false;
            }
        }
        return true;
    }
}
