package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pipelet to create a navigation tree of content pages from a root page.
 * In addition to the ability to configure the attribute name of a page where the
 * link target can be overwritten, the pipelet defines the following
 *      mandatory pipeline dictionary input parameters:
 * <dl>
 * <dt>RootPageID</dt>
 * <dd>The root of the page tree.</dd>
 * <dt>Locale</dt>
 * <dd>The locale information</dd>
 * </dl>
 * <p>
 * The pipelet defines the following optional pipeline dictionary input parameters:
 * <dl>
 * <dt>MaxDepth</dt>
 * <dd>The tree's levels to be generated including the root.
 *     Leaving this parameter away or setting it to 0 will remove the limit.</dd>
 * <dt>Date</dt>
 * <dd>The date. If not set, current date will be used.</dd>
 * <dt>PageletEntryPointID</dt>
 * <dd>Currently displayed page which will have it's tree branch expanded.</dd>
 * </dl>
 *     
 * The pipelet defines the following pipeline dictionary output parameters:
 * <dl>
 * <dt>ContentNavigationTree</dt>
 * <dd>The resulting tree structure is a list of maps, each containing entries for
 *     'Active', 'HasChildren', 'Title', 'Link', 'Desc' and 'Sub',
 *     the latter containing a subtree in the form of the same structure.</dd>
 * </dl>
 */
public class CreateContentNavigationTree extends Pipelet
{
    private static final String TREE_ACTIVE = "Active";
    private static final String TREE_HAS_CHILDREN = "HasChildren";
    private static final String TREE_LINK = "Link";
    private static final String TREE_TITLE = "Title";
    private static final String TREE_SUB = "Sub";
    private static final String TREE_DESCRIPTION = "Desc"; 
    
    /** Optional configuration parameter for pagelet configuration parameter which will
     * replace the default 'page://' link target for the tree link attribute */
    public static final String CN_LINK_PARAMETER_NAME = "LinkParameterName";

    private String cfg_linkParameterName;
    
    /** Mandatory input parameter to determine the root node of the navigation tree. */
    public static final String DN_ROOT_PAGE_ID = "RootPageID";
    
    /** Optional input parameter to determine the maximum amount of navigation levels to be rendered. */
    public static final String DN_MAXIMUM_DEPTH = "MaxDepth";
    
    /** Optional input parameter to determine the current date for checking assignment dates of pages/pagelets.
        If not set, the current date will be used. */
    public static final String DN_DATE = "Date";

    /** Mandatory input parameter to determine the locale. */
    public static final String DN_LOCALE = "Locale";
    
    /** Dictionary name for the request. */
    public static final String DN_REQUEST = "Request";

    /** Optional input parameter to determine the page for which the navigation tree will be expanded. */
    public static final String DN_PAGELET_ENTRY_POINT_ID = "PageletEntryPointID";
    
    /** Mandatory output parameter to identify the navigation tree structure. */
    public static final String DN_CONTENT_NAVIGATION_TREE = "ContentNavigationTree";

    /** Mandatory output parameter to identify the heading of the navigation tree. */
    public static final String DN_CONTENT_NAVIGATION_TREE_HEADING = "ContentNavigationTreeHeading";

    /**
     * Called to initialize the pipelet.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        this.cfg_linkParameterName = (String)getConfiguration().get(CN_LINK_PARAMETER_NAME);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        final String rootPageID = (String) dict.getRequired(DN_ROOT_PAGE_ID);
        // An empty ID is rejected just like an absent one.
        if (rootPageID.equals(""))
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ROOT_PAGE_ID + "' not available in pipeline dictionary.");
        }
        // A missing MaxDepth defaults to 0, meaning unlimited depth. A value that is not an
        // Integer fails this cast.
        int maxDepth = ((Integer) dict.getOptional(DN_MAXIMUM_DEPTH, Integer.valueOf(0))).intValue();
        final LocaleInformation locale = (LocaleInformation)dict.getRequired(DN_LOCALE);

        final ContentSharingProvider contentSharingProvider = NamingMgr.getProvider(ContentSharingProvider.class);
        final Domain contentRepositoryDomain = contentSharingProvider.getContentRepositoryDomainByCurrentApplication();
        final ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        
        final PageletModelRepository pageletModelRepository = (PageletModelRepository) applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
        final PageletEntryPointMgr pageletEntryPointMgr = NamingMgr.getManager(PageletEntryPointMgr.class);
        
        final PageletEntryPoint rootPage = pageletEntryPointMgr.getPageletEntryPointByID(contentRepositoryDomain, rootPageID, true);

        if (null == rootPage)
        {
            throw new PipeletExecutionException("Root page not found.");
        }

        // This date decides which pagelet assignments count when determining 'HasChildren'.
        Date date = (Date) dict.getOptional(DN_DATE);
        if (null == date)
        {
            date = new Date();
        }
        
        final String currentPageletEntryPointID = (String) dict.getOptional(DN_PAGELET_ENTRY_POINT_ID);
        
        final List<String> expandedItems = new ArrayList<String>();
        if (currentPageletEntryPointID != null)
        {
            final PageletEntryPointMgr pageletEntryPointlMgr = NamingMgr.getManager(PageletEntryPointMgr.class);
            PageletEntryPoint entryPoint = pageletEntryPointlMgr.getPageletEntryPointByID(contentRepositoryDomain, currentPageletEntryPointID, true);
            
            // Collects the IDs from the current page up through its ancestors, excluding the root,
            // whose sub pages are always listed anyway. The walk ends at the root or when a page
            // has no parent, so a current page outside the root's subtree only adds IDs that never
            // match and expands nothing.
            while (entryPoint != null && !rootPageID.equals(entryPoint.getId()))
            {
                expandedItems.add(entryPoint.getId());
            
                // Pick up parent page
                entryPoint = entryPoint.getParentPageletEntryPoint(contentRepositoryDomain, pageletModelRepository);
            }
        }
        
        // Build tree
        List<Map<String, Object>> tree = buildTree(rootPage, contentRepositoryDomain, pageletModelRepository, locale, date, currentPageletEntryPointID, 0, maxDepth, expandedItems);
        
        // The heading is the root page's localized name, while the tree itself starts with the
        // root's sub pages.
        dict.put(DN_CONTENT_NAVIGATION_TREE_HEADING, rootPage.getDisplayName(locale));
        dict.put(DN_CONTENT_NAVIGATION_TREE, tree);
        
        return PIPELET_NEXT;
    }

    /**
     * Recursive function to create the tree including its sub trees.
     * 
     * @param rootPage
     */
    private List<Map<String, Object>> buildTree(PageletEntryPoint rootPage, final Domain domain,
                                                final PageletModelRepository pageletModelRepository, final LocaleInformation locale,
                                                final Date date, final String currentPageletEntryPointID, 
                                                final int depth, final int maxDepth, final List<String> expandedItems)
    {
        // if the page does not have any child pages, we can stop right here
        if (!hasChildPages(rootPage, domain, pageletModelRepository, date, depth, maxDepth))
        {
            // Returns null rather than an empty list, so both the top-level output and a 'Sub'
            // entry can be null when no level is built.
            return null;
        }

        List<Map<String, Object>> treeLevel = new ArrayList<Map<String, Object>>();

        // Fill the map for current level
        final Collection<? extends PageletEntryPoint> subPages = rootPage.getSubPageletEntryPoints(domain, pageletModelRepository);
        
        for (Iterator<? extends PageletEntryPoint> it = subPages.iterator(); it.hasNext();)
        {
            PageletEntryPoint subPage = it.next();

            Map<String, Object> item = createTreeItem(subPage, domain, pageletModelRepository, locale, date, currentPageletEntryPointID, expandedItems, depth, maxDepth);

            // If we are on the path to the current page, we need a sub tree
            if (expandedItems.contains(subPage.getId()))
            {
                List<Map<String, Object>> subLevel = buildTree(subPage, domain, pageletModelRepository, locale, date, currentPageletEntryPointID, depth + 1, maxDepth, expandedItems);
                item.put(TREE_SUB, subLevel);
            }
            
            treeLevel.add(item);
        }
        
        return treeLevel;
    }

    private final Map<String, Object> createTreeItem(final PageletEntryPoint page, final Domain domain,
                                                     final PageletModelRepository pageletModelRepository, final LocaleInformation locale,
                                                     final Date date, final String currentPageletEntryPointID, final List<String> expandedItems,
                                                     final int depth, final int maxDepth)
    {
        Map<String, Object> item = new HashMap<String,Object>();
        // Only the exact current page is marked active, not its ancestors. Without a current page
        // ID no item is active.
        item.put(TREE_ACTIVE, (currentPageletEntryPointID != null) ? page.getId().equals(currentPageletEntryPointID) : false);
        // Uses the depth of the level being filled, not depth + 1. The depth limit is therefore
        // checked here one level earlier than in the recursive buildTree call for this page.
        item.put(TREE_HAS_CHILDREN, hasChildPages(page, domain, pageletModelRepository, date, depth, maxDepth));
        // Falls back to the unlocalized display name when none exists for the locale.
        item.put(TREE_TITLE, (page.getDisplayName(locale) != null) ? page.getDisplayName(locale) : page.getDisplayName());
        item.put(TREE_DESCRIPTION, page.getDescription(locale));
        // This is the default link target. It is replaced below when the page carries the
        // configured link parameter.
        item.put(TREE_LINK, "page://" + page.getId());

        if (cfg_linkParameterName != null)
        {
            ConfigurationParameter linkParameter = page.getConfigurationParameter(cfg_linkParameterName);
            if (linkParameter != null)
            {
                item.put(TREE_LINK, (String)linkParameter.getValue(locale));
            }
        }

        return item;
    }
    
    /**
     * Checks if the page has any sub pages assigned.
     * If maxDepth is reached stop here
     * 
     * @return true if the page has sub pages assigned.
     */
    private final boolean hasChildPages(final PageletEntryPoint page, final Domain domain,
                                        final PageletModelRepository pageletModelRepository,
                                        final Date date, final int depth, final int maxDepth)
    {
        // if we have a valid maxDepth check, which is 1 or larger, check that
        // the current depth stays below the given maxDepth
        if ( maxDepth > 0 && depth >= maxDepth )
        {
            return false;            
        }
        
        final Collection<? extends PageletEntryPoint> subPages = page.getSubPageletEntryPoints(domain, pageletModelRepository);
        
        if ( subPages.isEmpty() )
        {
            return  false;
        }
        
        for (Iterator<? extends PageletEntryPoint> it = subPages.iterator(); it.hasNext();)
        {
            PageletEntryPoint pageletEntryPoint = it.next();

            // A page counts as having children only if at least one sub page has pagelet
            // assignments valid at the given date. buildTree itself lists every sub page without
            // checking this.
            if ( !pageletEntryPoint.getPageletAssignments(date, pageletModelRepository).isEmpty() )
            {
                return true;
            }
        }
                
        return false;
    }
    
}
