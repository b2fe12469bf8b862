package com.cyrinor.sellside.pmc.internal.rendering;

import com.google.common.collect.Iterators;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutor;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * {@link PageletEntryPointPageletResolver} determines the pagelets of a {@link PageletEntryPoint} (page or include),
 * the same way the entry point is rendered:
 * <ul>
 * <li>if the entry point's definition has a pagelet pipeline and "pageletAssignmentsEnabled" is not set, the pagelets
 * are the ones the pipeline returns,</li>
 * <li>if it has a pagelet pipeline and assignments are enabled, the pipeline filters the pagelet assignments of the
 * entry point,</li>
 * <li>otherwise the pagelets are the ones of the entry point's pagelet assignments valid at the working date in the
 * content repository of the application.</li>
 * </ul>
 * The pipelines are run by the current application's {@link ApplicationBOPageletPipelineExecutor}.
 */
public enum PageletEntryPointPageletResolver
{
    INSTANCE;

    @Inject
    private CurrentApplicationBOProvider currentApplicationBO;

    @Inject
    private ContentSharingHelperProvider provider;

    private PageletEntryPointPageletResolver()
    {
        NamingMgr.injectMembers(this);
    }

    /**
     * Resolves the pagelets of the entry point.
     *
     * @param pageletEntryPoint the page or include whose pagelets are resolved
     * @param application the application whose content repository holds the assignments
     * @param pageletModelRepository the repository that holds the entry point's definition
     * @return the pagelets in their order
     */
    public Iterator<? extends Pagelet> getPagelets(PageletEntryPoint pageletEntryPoint, Application application,
                    PageletModelRepository pageletModelRepository)
    {
        ContentEntryPointDefinition definition = getContentEntryPointDefinition(pageletEntryPoint,
                        pageletModelRepository);
        Date date = RenderUtils.getDate();

        boolean hasPageletPipeline = definition != null && definition.getPageletPipeline() != null
                        && definition.getPageletPipeline().getReferencedName() != null;

        if (hasPageletPipeline && !definition.isPageletAssignmentsEnabled())
        {
            return getPageletPipelineExecutor().getPagelets(pageletEntryPoint, date);
        }

        Domain contentRepositoryDomain = provider.get(application).getDomainsAsSet().first();
        Collection<PageletAssignment<PageletEntryPoint>> assignments = pageletEntryPoint.getPageletAssignments(date,
                        contentRepositoryDomain, pageletModelRepository);

        Iterator<? extends Assignment<Pagelet, ?>> resolved = hasPageletPipeline
                        ? getPageletPipelineExecutor().getPageletAssignments(assignments, pageletEntryPoint, date)
                        : assignments.iterator();

        return Iterators.transform(resolved, Assignment::getFrom);
    }

    private ContentEntryPointDefinition getContentEntryPointDefinition(PageletEntryPoint pageletEntryPoint,
                    PageletModelRepository pageletModelRepository)
    {
        String qualifiedName = pageletEntryPoint.getDefinitionQualifiedName();
        if (pageletEntryPoint.isPage())
        {
            return pageletModelRepository.getPageEntryPointDefinition(qualifiedName);
        }
        return pageletModelRepository.getComponentEntryPointDefinition(qualifiedName);
    }

    private ApplicationBOPageletPipelineExecutor getPageletPipelineExecutor()
    {
        return currentApplicationBO.get().getExtension(ApplicationBOPageletPipelineExecutor.class);
    }
}
