package com.cyrinor.sellside.enterprise.internal.pagelet;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A tree model of the pages (page entry points) of a content repository.
 * <p>
 * Without a parent the first level of the tree are the root pages of the content repository; with a parent it
 * is the sub pages of that parent. An excluded page (e.g. the page that is about to be moved) never shows up
 * as a child, so neither it nor its sub tree can be picked. The children are ordered by their display name in
 * the given locale.
 */
public class PageletEntryPointTree
{
    /**
     * Name of the query that returns the root pages of a content repository.
     */
    protected static final String ROOT_PAGES_QUERY = "content/GetPageletEntryPointTree";

    /**
     * Query parameter key
     */
    protected static final String CONTENT_REPOSITORY = "ContentRepository";

    /**
     * Query parameter key
     */
    protected static final String LOCALE = "Locale";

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
     * @param contentRepository the content repository (required)
     */
    public static PageletEntryPointTree newInstance(PageletEntryPoint parent, PageletEntryPoint excluded, Repository contentRepository)
    {
        if (contentRepository == null)
        {
            throw new IllegalArgumentException("The content repository of a page tree must not be null.");
        }

        return new PageletEntryPointTree(parent, excluded, contentRepository);
    }

    /**
     * returns the Repository that is associated with the tree.
     */
    public Repository getRepository()
    {
        return repository;
    }

    /**
     * Returns the first level of the tree: the sub pages of the parent, or the root pages of the repository if
     * there is no parent. The excluded page is left out; the pages are sorted by their display name in the given
     * locale (by their ID if there is no locale or no display name).
     *
     * @param locale the locale of the display names, may be <code>null</code>
     * @return the children, never <code>null</code>
     */
    public Collection<PageletEntryPoint> getChildren(LocaleInformation locale)
    {
        Iterator<? extends PageletEntryPoint> candidates;

        if (parent != null)
        {
            Collection<? extends PageletEntryPoint> subPages = parent.getSubPageletEntryPoints(repository.getRepositoryDomain(), pageletModelRepository());
            candidates = subPages != null ? subPages.iterator() : Collections.<PageletEntryPoint>emptyIterator();
        }
        else
        {
            candidates = getRootPages(locale);
        }

        List<PageletEntryPoint> children = new ArrayList<PageletEntryPoint>();
        while (candidates.hasNext())
        {
            PageletEntryPoint candidate = candidates.next();
            if (candidate != null && !isExcluded(candidate))
            {
                children.add(candidate);
            }
        }

        Collections.sort(children, new DisplayNameComparator(locale));
        return children;
    }

    /**
     * Checks whether the given page is the excluded one.
     */
    private boolean isExcluded(PageletEntryPoint page)
    {
        if (excluded == null)
        {
            return false;
        }

        return excluded.equals(page) || (excluded.getUUID() != null && excluded.getUUID().equals(page.getUUID()));
    }

    /**
     * Runs the query for the root pages of the repository.
     */
    private Iterator<PageletEntryPoint> getRootPages(LocaleInformation locale)
    {
        QueryMgr queryMgr = (QueryMgr)NamingMgr.getManager(QueryMgr.class);
        Application application = (Application)AppContextUtil.getCurrentAppContext().getVariable("Application");
        Query query = queryMgr.loadQuery(application, ROOT_PAGES_QUERY);

        query.setParameter(CONTENT_REPOSITORY, repository);
        if (locale != null)
        {
            query.setParameter(LOCALE, locale);
        }

        try
        {
            Iterator<PageletEntryPoint> result = queryMgr.executeObjectsQuery(query, null);
            return result != null ? result : Collections.<PageletEntryPoint>emptyIterator();
        }
        catch (QueryRejectedException e)
        {
            throw new RuntimeException("Cannot perform query with " + query, e);
        }
    }

    /**
     * The pagelet model repository of the current application.
     */
    private PageletModelRepository pageletModelRepository()
    {
        ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        return (PageletModelRepository)applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
    }

    /**
     * Orders pages by display name (case insensitive), then by ID.
     */
    private static final class DisplayNameComparator implements Comparator<PageletEntryPoint>
    {
        private final LocaleInformation locale;

        private DisplayNameComparator(LocaleInformation locale)
        {
            this.locale = locale;
        }

        @Override
        public int compare(PageletEntryPoint p1, PageletEntryPoint p2)
        {
            int result = String.CASE_INSENSITIVE_ORDER.compare(nameOf(p1), nameOf(p2));
            if (result == 0)
            {
                result = String.valueOf(p1.getId()).compareTo(String.valueOf(p2.getId()));
            }
            return result;
        }

        private String nameOf(PageletEntryPoint page)
        {
            String name = locale != null ? page.getDisplayName(locale) : null;
            return name != null ? name : String.valueOf(page.getId());
        }
    }
}
