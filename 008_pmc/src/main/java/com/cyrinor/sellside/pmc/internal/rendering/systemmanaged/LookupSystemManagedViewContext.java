/*
 * Resolves a view context by ID in a fixed repository domain, and falls back to a context object
 * relation search when the direct manager lookup returns null. The fallback first tries override
 * map keys whose ID, without the resource set, equals the requested ID. After that it tries each
 * resource set ID of the pagelet model repository in reverse order, building qualified names as
 * resource set ID, colon and ID. A found relation's stripped qualified name and its resource set
 * drive a second manager lookup. It follows the same steps as the pagelet entry point lookup, but
 * searches only for context object relations.
 */
package com.cyrinor.sellside.pmc.internal.rendering.systemmanaged;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContextMgr;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.LookupSystemManagedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * <p>
 * {@code LookupSystemManagedViewContext} lookup implementation for system managed view contexts.
 * </p>
 */
public class LookupSystemManagedViewContext
    implements LookupSystemManagedItem<ViewContext>
{

    /**
     * The injected field for {@link ViewContextMgr}
     */
    private @Inject ViewContextMgr mgr;

    /**
     * The repository domain to work on
     */
    private Domain domain;

    /**
     * The overrides map
     */
    private Map<String, String> overrides;

    /**
     * The pagelet model repository used to find system managed items
     */
    private PageletModelRepository pmr;


    /**
     * Creates a new {@code LookupSystemManagedViewContext} working on the given repository domain
     * and pagelet model repository.
     */
    public LookupSystemManagedViewContext(Domain domain, PageletModelRepository pmr, Map<String, String> map)
    {
        this.domain = domain;
        this.pmr = pmr;
        // The manager is taken from NamingMgr here, so the field is set even without injection.
        this.mgr = (ViewContextMgr)NamingMgr.getManager(ViewContextMgr.class);
        // A null map becomes an empty one, leaving only the brute force search.
        overrides = map != null ? map : new HashMap<>(0);
    }


    @Override
    public ViewContext getSystemManagedItem(String id, String resourceSet)
    {
        // The manager takes its arguments as ID, resource set, then domain; the one-argument
        // overload passes a null resource set.
        ViewContext vc = mgr.getViewContextByID(id, resourceSet, domain);
        if (vc == null)
        {
            Logger.debug(this,
                            "Could not find view context with id='{}'. Trying to resolve it by definition.",
                            new Object[] { id });
            // getContextObjectRelation can return null, in which case findViewContextByDefinition
            // logs and returns null.
            ReferenceableElement cor = getContextObjectRelation(id);
            vc = findViewContextByDefinition(cor);
        }
        return vc;
    }

    @Override
    public ViewContext getSystemManagedItem(String id)
    {
        return getSystemManagedItem(id, null);
    }


    private ViewContext findViewContextByDefinition(ReferenceableElement cor)
    {
        if (cor == null)
        {
            Logger.debug(this, "Could not resolve definition. Giving up.", new Object[0]);
            return null;
        }

        // The qualified name includes the resource set, so it is removed to get the ID the manager
        // expects, and the resource set is read from the relation itself.
        String id = ResourceSetIdentifiableHelper.INSTANCE.removeResourceSetId(cor.getQualifiedName());
        String rSet = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(cor);
        return mgr.getViewContextByID(id, rSet, domain);
    }


    private ReferenceableElement getContextObjectRelation(String id)
    {
        ResourceSetIdentifiableHelper helper = ResourceSetIdentifiableHelper.INSTANCE;
        ReferenceableElement def = null;
        // Only keys whose ID matches after removing the resource set are tried; the map values are
        // never read, and the first key that yields a relation ends the loop.
        for (String original : overrides.keySet())
        {
            if (!id.equals(helper.removeResourceSetId(original)))
            {
                continue;
            }
            def = pmr.getContextObjectRelation(original);
            if (def != null)
            {
                Logger.debug(this, "Found matching definition {}", new Object[] { def.getQualifiedName() });
                break;
            }
        }
        // Reached when no override key matched or none of the matching keys resolved to a
        // relation.
        if (def == null)
        {
            def = findDefinitionByBruteForce(id);
        }
        return def;
    }

    private ReferenceableElement findDefinitionByBruteForce(String id)
    {
        ContextObjectRelation<?> cor = null;
        List<String> resourceSetIds = new ArrayList<String>(pmr.getResourceSetIds());
        // The copy is reversed so the last resource set is searched first; for resource sets [a,
        // b] and ID cart, the names b:cart and then a:cart are tried.
        Collections.reverse(resourceSetIds);
        for (String rid : resourceSetIds)
        {
            // The first resource set that yields a relation stops the loop; if every set misses,
            // cor stays null.
            cor = pmr.getContextObjectRelation(rid + ':' + id);
            if (cor != null)
            {
                break;
            }
        }
        return cor;
    }


}
