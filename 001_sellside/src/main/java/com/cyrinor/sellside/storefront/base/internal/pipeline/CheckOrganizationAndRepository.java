/*
 * Pipeline node that resolves the organization for the application's site, looks up the catalog
 * repository of that organization's owning domain, checks that the organization is accessible and
 * keeps the session's view type up to date. The organization and the repository are each stored in
 * a request namespace as soon as they are found. The offline check runs after both, and only when
 * all three steps succeed are the values handed on through Output. Each failure returns the Error
 * exit instead.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.storefront.base.capi.pipeline.ApplicationOfflineCheck;
import com.cyrinor.sellside.storefront.base.capi.pipeline.OrganizationProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

@PipelineNode(
                name = "Check Organization And Repository",
                attributes = {@Attribute(name = "Group", value = "Prefix")})
public class CheckOrganizationAndRepository
{
    @PipelineNodeOutput
    private Output output;

    @PipelineNodeOutput
    private Error error;

    @Inject
    private MVCatalogMgr catalogMgr;

    @Inject
    private OrganizationProvider organizationProvider;

    @Inject
    private ApplicationOfflineCheck applicationOfflineCheck;

    /**
     * Executes this pipeline node.
     */
    @PipelineNodeInput
    public Object execute(Input input)
    {
        final Request currentRequest = input.getCurrentRequest();
        final ApplicationBO application = input.getApplicationBO();
        
        // Looked up by the application's site domain; a null result logs and then ends the node
        // through the error exit without setting an error context.
        final Organization organization = organizationProvider.get(application.getSite());

        if (organization == null)
        {
            Logger.error(this, "Error_ApplicationContext - OrganizationNotFound: Could not find a Organization for domain {} within request {}.", application.getSite(), currentRequest);
            return error;
        }
        else
        {
            // Stored before the repository lookup, so the request keeps the organization even when
            // a later step fails.
            currentRequest.putValueToNamespace("Application",
                            "CurrentOrganization", organization);
        }

        // A missing repository leaves through the error exit with no log entry and no error
        // context.
        Repository repository = catalogMgr.getRepositoryByRepositoryDomain(organization.getOwningDomain());
        if (repository == null)
        {
            return error;
        }
        else
        {
            currentRequest.putValueToNamespace("ApplicationRepository",
                            "Repository", repository);
        }

        // check if current organization is accessible
        if (!applicationOfflineCheck.isOrganizationAccessible(organization, application))
        {
            // The only failure that sets an error context; the organization and repository already
            // placed in the request namespaces stay there.
            error.setError_ApplicationContext("OrganizationIsOffline");
            return error;
        }

        // check View
        final Session currentSession = currentRequest.getSession();
        // On the first visit the session gets view type 1 and the input is ignored; afterwards a
        // non-empty input replaces it. For example, a first request with ViewType 2 stores 1, and
        // the next such request stores 2.
        if (currentSession.getObject("T_ViewType") == null)
        {
            currentSession.putObject("T_ViewType", "1");
        }
        else if (!Strings.isNullOrEmpty(input.getViewType()))
        {
            currentSession.putObject("T_ViewType", input.getViewType());
        }

        // A one-element list, so Repositories, Repository and CurrentProductRepository all refer
        // to the same repository.
        final List<Repository> repositories = new ArrayList<>();
        repositories.add(repository);

        output.setOrganization(organization);
        output.setRepository(repository);
        output.setRepositories(Iterators.createResettableIterator(repositories));
        output.setCurrentProductRepository(repository);

        return output;
    }

    public interface Input
    {
        public Request getCurrentRequest();

        public ApplicationBO getApplicationBO();

        @Nullable
        public String getViewType();
    }

    public interface Output
    {
        public void setOrganization(Organization value);

        public void setRepository(Repository value);

        public void setRepositories(Iterator<Repository> value);

        public void setCurrentProductRepository(Repository value);
    }

    public interface Error
    {
        @Nullable
        public void setError_ApplicationContext(String value);
    }
}
