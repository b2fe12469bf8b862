package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/**
 * Helper for the model elements that pipeline nodes reference in their configuration (e.g. a page entry point
 * definition or a context object relation). A pipeline node keeps the element it was configured with, but the model
 * can be overridden in the repository of an application (model overriding replaces an element by the overriding one
 * under the same qualified name). {@link #wrap(Object, PageletModelRepository)} therefore returns an "overridable"
 * element: a view with the same interfaces that resolves the element by its qualified name in the given repository on
 * each call, so that it always answers as the element currently in effect there; where the repository no longer
 * resolves the name, the originally given element answers.
 */
public final class OverridableParameterizedPipelineElementHelper
{
    private OverridableParameterizedPipelineElementHelper()
    {
    }

    /**
     * Wraps the element so that it is resolved through the repository on each use.
     *
     * @param element the element resolved once, may be null
     * @param pageletModelRepository the repository the element is resolved in
     * @return null for null, the element itself if it is no referenceable model element or there is no repository,
     *         else the overridable view of the element
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrap(T element, PageletModelRepository pageletModelRepository)
    {
        if (element == null || pageletModelRepository == null || !(element instanceof ReferenceableElement)
                        || Proxy.isProxyClass(element.getClass())
                                        && Proxy.getInvocationHandler(element) instanceof OverridableElement)
        {
            return element;
        }
        Class<?>[] interfaces = getPublicInterfaces(element.getClass());
        return (T)Proxy.newProxyInstance(element.getClass().getClassLoader(), interfaces,
                        new OverridableElement((ReferenceableElement)element, pageletModelRepository));
    }

    private static Class<?>[] getPublicInterfaces(Class<?> clazz)
    {
        Set<Class<?>> result = new LinkedHashSet<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass())
        {
            collectInterfaces(c, result);
        }
        return result.toArray(new Class<?>[result.size()]);
    }

    private static void collectInterfaces(Class<?> clazz, Set<Class<?>> result)
    {
        for (Class<?> i : clazz.getInterfaces())
        {
            if (Modifier.isPublic(i.getModifiers()))
            {
                result.add(i);
            }
            collectInterfaces(i, result);
        }
    }

    /**
     * Delegates each call to the element currently resolved under the original element's qualified name.
     */
    private static final class OverridableElement implements InvocationHandler
    {
        private final ReferenceableElement original;

        private final String qualifiedName;

        private final EClass type;

        private final PageletModelRepository repository;

        OverridableElement(ReferenceableElement original, PageletModelRepository repository)
        {
            this.original = original;
            this.qualifiedName = original.getQualifiedName();
            this.type = original.eClass();
            this.repository = repository;
        }

        private Object current()
        {
            if (qualifiedName == null)
            {
                return original;
            }
            Object resolved = repository.getReferencedModelElement(qualifiedName, type);
            return resolved != null ? resolved : original;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            Object target = current();
            if ("equals".equals(method.getName()) && args != null && args.length == 1
                            && method.getParameterTypes()[0] == Object.class)
            {
                Object other = args[0];
                if (other != null && Proxy.isProxyClass(other.getClass())
                                && Proxy.getInvocationHandler(other) instanceof OverridableElement)
                {
                    other = ((OverridableElement)Proxy.getInvocationHandler(other)).current();
                }
                return target.equals(other);
            }
            try
            {
                return method.invoke(target, args);
            }
            catch(InvocationTargetException e)
            {
                throw e.getCause();
            }
        }
    }
}
