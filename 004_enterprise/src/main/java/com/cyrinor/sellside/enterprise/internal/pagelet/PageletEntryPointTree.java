package com.cyrinor.sellside.enterprise.internal.pagelet;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.AbstractPageletEntryPointPO;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.internal.pagelet.PageletEntryPointPOFactory;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * A tree model of the pages (page entry points) of a content repository.
 * <p>
 * Without a parent the first level of the tree are the root pages of the content repository (the pages without a
 * parent page); with a parent it is the sub pages of that parent. An excluded page never shows up as a child. The
 * children are ordered by their display name in the given locale.
 */
public class PageletEntryPointTree
{
    private final PageletEntryPoint parent;
    private final PageletEntryPoint excluded;
    private final Repository repository;

    /**
     * Constructor
     *
     * @param parent the page whose sub pages are the first level of the tree, or <code>null</code> for the root pages
     * @param excluded the page that is left out of the tree, or <code>null</code>
     * @param repository the content repository
     */
    protected PageletEntryPointTree(PageletEntryPoint parent, PageletEntryPoint excluded, Repository repository)
    {
        this.parent = parent;
        this.excluded = excluded;
        this.repository = repository;
    }

    /**
     * Creates the page tree of the given content repository.
     *
     * @param parent the page whose sub pages are the first level of the tree, or <code>null</code> for the root pages
     * @param excluded the page that is left out of the tree, or <code>null</code>
     * @param contentRepository the content repository
     */
    public static PageletEntryPointTree newInstance(PageletEntryPoint parent, PageletEntryPoint excluded, Repository contentRepository)
    {
        return new PageletEntryPointTree(parent, excluded, contentRepository);
    }

    /**
     * Returns the first level of the tree: the sub pages of the parent, or the root pages of the repository if
     * there is no parent, without the excluded page, sorted by their display name in the given locale.
     *
     * @param locale the locale of the display names, may be <code>null</code>
     * @return the children
     */
    public Collection<PageletEntryPoint> getChildren(LocaleInformation locale)
    {
        Domain domain = repository.getRepositoryDomain();
        PageletModelRepository pageletModelRepository = pageletModelRepository();
        Collection<? extends PageletEntryPoint> candidates = parent != null
                        ? parent.getSubPageletEntryPoints(domain, pageletModelRepository)
                        : getRootPages(domain, pageletModelRepository);

        List<PageletEntryPoint> children = new ArrayList<PageletEntryPoint>();
        for (PageletEntryPoint candidate : candidates)
        {
            if (excluded == null || !excluded.getUUID().equals(candidate.getUUID()))
            {
                children.add(candidate);
            }
        }

        children.sort(Comparator.comparing((PageletEntryPoint page) -> {
            String name = page.getDisplayName(locale);
            return name != null ? name : page.getDisplayName();
        }, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));
        return children;
    }

    /**
     * The pages of the repository that have no parent page.
     */
    private Collection<PageletEntryPoint> getRootPages(Domain domain, PageletModelRepository pageletModelRepository)
    {
        PageletEntryPointPOFactory factory = NamingMgr.getObjectGraph().getInstance(PageletEntryPointPOFactory.class);
        List<PageletEntryPoint> rootPages = new ArrayList<PageletEntryPoint>();
        for (AbstractPageletEntryPointPO page : factory.getObjectsByDomainID(domain.getUUID()))
        {
            if (page.isPage() && page.getParentPageletEntryPoint(domain, pageletModelRepository) == null)
            {
                rootPages.add(page);
            }
        }
        return rootPages;
    }

    /**
     * The pagelet model repository of the current application.
     */
    private PageletModelRepository pageletModelRepository()
    {
        ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        return applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
    }
}
