// Stand-in for the host platform's predicates over pagelet model definitions (page/component, system managed, types).
package com.cyrinor.component.pmc.capi.model;

import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

public enum PageletModelPredicates
{
    INSTANCE;

    /**
     * @return accepts page pagelet definitions and page context object relations
     */
    public Predicate<Object> getPagePredicate()
    {
        return input -> input instanceof PageletDefinition ? ((PageletDefinition)input).isPage()
                        : input instanceof ContextObjectRelation && ((ContextObjectRelation<?>)input).isPage();
    }

    /**
     * @return accepts component (non-page) pagelet definitions and context object relations
     */
    public Predicate<Object> getComponentPredicate()
    {
        return input -> input instanceof PageletDefinition ? !((PageletDefinition)input).isPage()
                        : input instanceof ContextObjectRelation && !((ContextObjectRelation<?>)input).isPage();
    }

    /**
     * @return accepts system managed entry point definitions and context object relations
     */
    public Predicate<Object> getSystemManagedPredicate()
    {
        return input -> input instanceof ContentEntryPointDefinition
                        ? ((ContentEntryPointDefinition)input).isSystemManaged()
                        : input instanceof ContextObjectRelation && ((ContextObjectRelation<?>)input).isSystemManaged();
    }

    /**
     * @return the negation of {@link #getSystemManagedPredicate()}
     */
    public Predicate<Object> getNonSystemManagedPredicate()
    {
        return Predicates.not(getSystemManagedPredicate());
    }

    /**
     * @return accepts the context object relations of the given object type
     */
    public <T extends ContentEntryPointDefinition> Predicate<ContextObjectRelation<T>> getCorObjectTypePredicate(
                    String objectType, Class<T> definitionType)
    {
        // Throws in this stub, unlike the host, which returns the filtering predicate; tests
        // cannot filter relations by object or context type here.
        throw new UnsupportedOperationException("host engine");
    }

    /**
     * @return accepts the context object relations of the given context type
     */
    public <T extends ContentEntryPointDefinition> Predicate<ContextObjectRelation<T>> getCorContextTypePredicate(
                    String contextType, Class<T> definitionType)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
