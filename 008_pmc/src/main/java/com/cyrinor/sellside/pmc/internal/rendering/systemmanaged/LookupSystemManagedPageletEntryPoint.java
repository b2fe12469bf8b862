/*
 * Resolves a pagelet entry point, meaning a page or include, by ID in a fixed repository domain,
 * and falls back to a definition search when the direct lookup finds nothing. The fallback first
 * scans override map keys whose ID, with the resource set removed, equals the requested ID. For
 * each such key it asks the pagelet model repository for a component entry point definition and
 * then a page entry point definition. If no key yields a definition, it tries every resource set
 * ID of the repository in reverse order. A found definition's plain ID and resource set then feed
 * a second manager lookup.
 */
package com.cyrinor.sellside.pmc.internal.rendering.systemmanaged;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.LookupSystemManagedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * <p>
 * {@code LookupSystemManagedPageletEntryPoint} lookup implementation for system managed resources.
 * </p>
 */
public class LookupSystemManagedPageletEntryPoint
    implements LookupSystemManagedItem<PageletEntryPoint>
{

    /**
     * The injected field for {@link PageletEntryPointMgr}.
     */
    private @Inject PageletEntryPointMgr mgr;

    /**
     * The repository domain to work on
     */
    private Domain domain;

    /**
     * The pagelet model repository used to find system managed items.
     */
    private PageletModelRepository pmr;

    /**
     * The override map to fall back to.
     */
    private Map<String, String> overrides;


    /**
     * Creates a new {@code LookupSystemManagedPageletEntryPoint} working on the given repository domain
     * and pagelet model repository.
     */
    public LookupSystemManagedPageletEntryPoint(Domain domain, PageletModelRepository pmr, Map<String, String> map)
    {
        this.domain = domain;
        this.pmr = pmr;
        // The manager is fetched from NamingMgr in the constructor, so the field holds a value
        // even when no injection takes place.
        this.mgr = (PageletEntryPointMgr)NamingMgr.getManager(PageletEntryPointMgr.class);
        // A null map becomes an empty one so the override scan can iterate without a null check;
        // in that case only the brute force search remains.
        this.overrides = map != null ? map : new HashMap<>(0);
    }


    @Override
    public PageletEntryPoint getSystemManagedItem(String id, String resourceSet)
    {
        // The one-argument overload reaches this with resourceSet null.
        PageletEntryPoint pep = mgr.getPageletEntryPointByID(domain, id, resourceSet);
        if (pep == null)
        {
            Logger.debug(this,
                            "Could not find page or include with id='{}'. Trying to resolve it by definition.",
                            new Object[] { id });
            // Both fallback steps can yield null, so callers get null rather than an exception
            // when nothing resolves.
            ReferenceableElement entryPointDefinition = getEntryPointDefinition(id);
            pep = findEntryPointByDefinition(entryPointDefinition);
        }
        return pep;
    }


    @Override
    public PageletEntryPoint getSystemManagedItem(String id)
    {
        return getSystemManagedItem(id, null);
    }


    private PageletEntryPoint findEntryPointByDefinition(ReferenceableElement definition)
    {
        if (definition == null)
        {
            Logger.debug(this, "Could not resolve definition. Giving up.", new Object[0]);
            return null;
        }

        // The qualified name is stripped of its resource set to get the plain ID, while the
        // resource set itself is read from the definition separately.
        String id = ResourceSetIdentifiableHelper.INSTANCE.removeResourceSetId(definition.getQualifiedName());
        String rSet = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(definition);
        return mgr.getPageletEntryPointByID(domain, id, rSet);
    }


    private ReferenceableElement getEntryPointDefinition(String id)
    {
        ResourceSetIdentifiableHelper helper = ResourceSetIdentifiableHelper.INSTANCE;
        ReferenceableElement def = null;
        // Only the keys are read, never the values; iteration order is the map's own, so with
        // several matching keys the first one that yields a definition wins.
        for (String original : overrides.keySet())
        {
            if (!id.equals(helper.removeResourceSetId(original)))
            {
                continue;
            }
            // For each matching key, component entry point definitions are tried before page entry
            // point definitions.
            def = pmr.getComponentEntryPointDefinition(original);
            if (def != null)
            {
                Logger.debug(this, "Found matching definition {}", new Object[] { def.getQualifiedName() });
                break;
            }
            def = pmr.getPageEntryPointDefinition(original);
            if (def != null)
            {
                Logger.debug(this, "Found matching definition {}", new Object[] { def.getQualifiedName() });
                break;
            }
        }
        // Reached when no key matched, or when no matching key yielded a definition.
        if (def == null)
        {
            def = findEntryPointByBruteForce(id);
        }
        return def;
    }

    /**
     * Builds qualified names as resource set ID, colon, then ID; for example, resource sets [a, b]
     * and ID home are tried as b:home and then a:home.
     */
    private ReferenceableElement findEntryPointByBruteForce(String id)
    {
        ReferenceableElement pepd = null;
        // search all resource sets, in reverse order
        List<String> resourceSetIds = new ArrayList<String>(pmr.getResourceSetIds());
        // Reversing a copy leaves the repository's own list untouched, while the search starts
        // from the last resource set.
        Collections.reverse(resourceSetIds);
        for (String rid : resourceSetIds)
        {
            // Within one resource set a component definition wins over a page definition; the loop
            // stops at the first hit, and pepd stays null once every set misses.
            pepd = pmr.getComponentEntryPointDefinition(rid + ':' + id);
            if (pepd != null)
            {
                Logger.debug(this, "Found matching definition {}", new Object[] { pepd.getQualifiedName() });
                break;
            }
            pepd = pmr.getPageEntryPointDefinition(rid + ':' + id);
            if (pepd != null)
            {
                Logger.debug(this, "Found matching definition {}", new Object[] { pepd.getQualifiedName() });
                break;
            }
        }

        return pepd;
    }

}
