/*
 * Checks whether CMS persistent objects such as pagelets, entry points, assignments, view contexts
 * and constraint containers may be exposed to a pipeline request. Subclasses name the request
 * parameters that carry primary keys for each pipeline and the cartridge those pipelines belong
 * to. The object's UUID is compared with every value of those parameters; on the first match the
 * object is visible only if its domain is among the domains the content sharing helper gives for
 * the application. When no parameter names are configured, or no value matches, the object is let
 * through.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.security;

import com.google.common.collect.ImmutableSet;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineIdentifier;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineRequestSpecificORMObjectVisibilityVerifier;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.component.marketing.capi.promotion.assignment.PageletPromotionAssignment;
import com.cyrinor.component.mvc.capi.assignments.PageletEntryPointCatalogCategoryAssignment;
import com.cyrinor.component.mvc.capi.assignments.PageletEntryPointProductAssignment;
import com.cyrinor.component.pmc.capi.constraint.PageletConstraintCtnr;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPlaceholderAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletUserGroupAssignment;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;

import java.util.Collection;

import javax.inject.Inject;

public abstract class AbstractCMSORMObjectVisibilityVerifier implements
                PipelineRequestSpecificORMObjectVisibilityVerifier
{
    /**
     * Stands in for absent parameter values so the inner loop simply runs zero times.
     */
    private static final String[] EMPTY = {};

    /**
     * the content sharing helper provider
     */
    @Inject
    private ContentSharingHelperProvider cshProvider;

    /**
     * The types handed back by getCheckedORMTypes; being an ImmutableSet, it can be returned
     * directly without callers altering it.
     */
    protected static final ImmutableSet<Class<?>> ormTypes =
                    new ImmutableSet.Builder<Class<?>>()
                                    .add(Pagelet.class)
                                    .add(PageletEntryPoint.class,
                                                    SlotPageletAssignment.class)
                                    .add(PageletPlaceholderAssignment.class)
                                    .add(PageletPageletEntryPointAssignment.class)
                                    .add(PlaceholderDefinition.class)
                                    .add(PageletUserGroupAssignment.class)
                                    .add(PageletPromotionAssignment.class)
                                    .add(PageletEntryPointCatalogCategoryAssignment.class)
                                    .add(PageletEntryPointProductAssignment.class)
                                    .add(ViewContext.class)
                                    .add(PageletConstraintCtnr.class)
                                    .build();

    /** {@inheritDoc} */
    public Collection<? extends Class<?>> getCheckedORMTypes()
    {
        return ormTypes;
    }

    /** {@inheritDoc} */
    public boolean isVisible(ORMObject foundObject, Application application,
                    PipelineIdentifier requestPipeline)
    {
        // Uses the request returned by Request.getCurrent() for the four-argument check.
        return isVisible(foundObject, application, requestPipeline, Request
                        .getCurrent());
    }

    /** {@inheritDoc} */
    public boolean isVisible(ORMObject foundObject, Application application,
                    PipelineIdentifier requestPipeline, Request request)
    {
        // The cast is needed because the check reads the object's UUID and domain.
        PersistentObject p = (PersistentObject)foundObject;
        Collection<String> primaryKeys = getPrimaryKeysBy(requestPipeline);
        // if no primary key found for pipeline, visibility check is not
        // necessary
        if (primaryKeys.isEmpty())
        {
            // With nothing configured the check cannot tell which parameter holds the key, so it
            // warns and allows.
            Logger.warn(this,
                            "No parameter name containing primary key found for pipeline {}. Please check configuration.",
                            requestPipeline);
            return true;
        }

        // Example: names ["PageletUUID","ContextUUID"], request PageletUUID=a,b, object UUID b;
        // the second value matches and the domain check decides, with ContextUUID never read.
        for (String pk : primaryKeys)
        {
            // getParameterValues gives null for an absent parameter, which nvl turns into the
            // empty array.
            String[] formValues = nvl(request.getServletRequest()
                            .getParameterValues(pk), EMPTY);
            for (String formValue : formValues)
            {
                if (p.getUUID().equals(formValue))
                {
                    return isVisible(p, application);
                }
            }
        }
        // if pk-parameter could not be found, visibility check is not necessary
        return true;
    }

	/**
	 * Request parameter names that may carry an object's UUID for the pipeline; an empty result
	 * means the pipeline is unconfigured and the object is allowed.
	 */
	protected abstract Collection<String> getPrimaryKeysBy(
					PipelineIdentifier requestPipeline);

    /**
     * Cartridge stamped into the pipeline identifiers built from this verifier's properties.
     */
    protected abstract String getCartridge();

    private String[] nvl(String[] parameterValues, String[] defaultValues)
    {
        return parameterValues != null ? parameterValues : defaultValues;
    }

    private boolean isVisible(PersistentObject foundObject, Application application)
    {
        // Injects members on first use if field injection has not set the provider yet; the lock
        // keeps concurrent callers from injecting at the same time.
        synchronized (this)
        {
            if (cshProvider == null)
            {
                NamingMgr.injectMembers(this);
            }
        }
        // Visible only if the object's domain is one of the domains the helper returns for this
        // application.
        ContentSharingHelper csh = cshProvider.get(application);
        return csh.getDomainsAsSet().contains(foundObject.getDomain());
    }

}
