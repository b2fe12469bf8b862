/*
 * Answers tree-navigation questions (is this a node, is it a leaf, what are its children) for
 * pagelet templates, pagelets and pagelet definitions in a content repository. Instances are built
 * either around a named query, run on the current JDBC connection to answer the PageletDefinition
 * overloads, or without one, leaving the Pagelet, Slot, entry-point and placeholder overloads,
 * which walk the pagelet model directly. Shared state is the query and its parameters, which
 * persist from call to call, and an optional exclusion predicate that removes pagelets by UUID
 * from the pagelet collections built here. The mode strings "templates", "pagelets" and "all"
 * choose which kind of child is counted or returned.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterators;
import com.google.common.collect.Ordering;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.util.NameableComparator;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.constraint.PageletConstraintCtnr;
import com.cyrinor.component.pmc.capi.constraint.PageletConstraints;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.internal.definition.pagelet.util.PageletUtils;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A tree model for Cyrinor Enterprise templates
 * 
 */
public class PageletTemplateTree
{
    /**
     * Query parameter key
     */
    protected final static String CONTENT_REPOSITORY = "ContentRepository";
    /**
     * Query parameter key
     */
    protected final static String PARENT = "PageletDefinition";
    /**
     * Query parameter key
     */
    protected final static String LOCALE = "Locale";
    /**
     * Query parameter key
     */
    protected final static String MODE = "Mode";
    /**
     * Query parameter key
     */
    protected final static String EXCLUDED_PAGELETS = "ExcludedPagelets";

    private Repository repository;
    private PageletModelRepository pageletModelRepository;
    /**
     * One mutable query object serves every query-based call, so parameters set by one call stay
     * set for the next; it is null in instances made without a query.
     */
    private Query query;
    /**
     * Holds the JDBC connection taken when the instance was built; every count and object query
     * here runs on that connection.
     */
    private QueryContext context;
    private QueryMgr queryMgr;
    /**
     * Null means no filtering; otherwise it accepts only pagelets whose UUID is not in the
     * excluded list.
     */
    private Predicate<Pagelet> excluded;

    /**
     * Constructor
     * 
     * @param query the configured query
     */
    protected PageletTemplateTree(Query query, PageletModelRepository pbr)
    {
        this.query = query;        
        queryMgr = (QueryMgr)NamingMgr.getManager(QueryMgr.class);

        ORMMgr ormMgr = (ORMMgr)NamingMgr.getManager(ORMMgr.class);
        context = new QueryContext();
        this.pageletModelRepository = pbr;

        try
        {
            // The connection is read once, at construction; a SQLException is rethrown as a
            // RuntimeException, so the instance is never created half configured.
            context.setJDBCConnection(ormMgr.getORMEngine().getJDBCManager().getCurrentConnection());
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Cannot configure query context", e);
        }
    }
    
    /**
     * Constructor - no query
     */
    protected PageletTemplateTree(Repository r, PageletModelRepository pbr, Collection<String> pageletUUIDs)
    {
        // In this form query, queryMgr and context stay null; the Pagelet, Slot, entry-point and
        // placeholder overloads do not use them.
        this.repository = r;
        this.pageletModelRepository = pbr;
        // A null or empty UUID list leaves excluded null, so no filtering takes place; one UUID is
        // enough to turn it on.
        if(pageletUUIDs != null && pageletUUIDs.size() > 0)
        {
        	this.excluded = Predicates.not(new InUUIDs(pageletUUIDs));
        }
    }

    /**
     * Initialises the template tree with the given repository
     * 
     * @param parent the parent of the first level of templates to display
     */
    public static PageletTemplateTree newInstance(PageletDefinition parent, Repository r, PageletModelRepository pbr, Collection<String> excludedPagelets)
    {
        QueryMgr queryMgr = (QueryMgr)NamingMgr.getManager(QueryMgr.class);

        // The application comes from the "Application" variable of the current app context, and
        // the query is loaded by its name within that application.
        Application application = (Application)AppContextUtil.getCurrentAppContext().getVariable("Application");
        Query query = queryMgr.loadQuery(application, "content/GetPageletTemplateTree");

        PageletTemplateTree ret = new PageletTemplateTree(query, pbr);
        // Called after construction so the repository also becomes the CONTENT_REPOSITORY query
        // parameter, not just the field.
        ret.setRepository(r);

        if (parent != null)
        {
            // The parent is passed as a one-element iterator; with a null parent PARENT is not set
            // here.
            query.setParameter(PARENT, Iterators.singletonIterator( parent ));
        }
        
        if (excludedPagelets != null)
        {
        	// The query receives a filtered view without null entries, while the predicate uses
        	// the full collection; an empty but non-null collection still installs a predicate,
        	// which then accepts every pagelet.
        	query.setParameter(EXCLUDED_PAGELETS, Collections2.filter(excludedPagelets, Predicates.notNull()));
        	ret.excluded = Predicates.not(new InUUIDs(excludedPagelets));
        }
        
        return ret;
    }
    
    /**
     * Initialises the template tree with the given repository - no excluded
     * 
     * @param parent the parent of the first level of templates to display
     */
    public static PageletTemplateTree newInstance(PageletDefinition parent, Repository r,  PageletModelRepository pbr)
    {
        // Passing null means no EXCLUDED_PAGELETS parameter and no exclusion predicate.
        return newInstance(parent, r, pbr, null);
    }
    
    public static PageletTemplateTree newInstance(Repository r, PageletModelRepository pbr, Collection<String> excludedPagelets)
    {
    	// Builds the query-less form, meant for model-based navigation.
    	return new PageletTemplateTree(r, pbr, excludedPagelets);
    }

    /**
     * returns the Repository that is associated with the tree.
     */
    public Repository getRepository()
    {
        return repository;
    }

    /**
     * Sets the Repository to be used when getting pagelets
     * for the templates.
     */
    public void setRepository(Repository r)
    {
        this.repository = r;
        
        // With a null repository, or in a query-less instance, only the field changes; a
        // CONTENT_REPOSITORY value set earlier stays on the query.
        if(query != null && r != null)
        {
            // set as parameter
            query.setParameter(CONTENT_REPOSITORY, r);
        }
    }

    /**
     * Checks, if the given pagelet definition is a node
     * (Note: This method is optimized to only check for existence - not to load
     *        any values)
     * 
     * @param pageletdefinition
     * @param mode
     */
    public boolean isNode(PageletDefinition pageletdefinition, String mode)
    {
        try
        {
            // set parameters if necessary
            if (query != null && pageletdefinition != null)
            {
                // A null argument leaves the PARENT or MODE value from an earlier call in place,
                // so the count then reflects that earlier parent or mode.
                query.setParameter(PARENT, Iterators.singletonIterator( pageletdefinition ) );
            }

            if (query != null && mode != null)
            {
                query.setParameter(MODE, mode);
            }

            // test for records
            return queryMgr.executeCountQuery(query, context) > 0;
        }
        catch (QueryRejectedException e)
        {
            throw new RuntimeException("Cannot perform count query with " + query, e);
        }
    }
    
    public boolean isNode(Pagelet pagelet, String mode)
    {
    	boolean result = false;
    	// Mode must not be null; it is matched ignoring case, and an unrecognized mode yields
    	// false.
    	if (mode.equalsIgnoreCase("templates"))
    	{
    		if (excluded != null)
    		{
    			// With exclusions the full child list is loaded and filtered, and size() walks the
    			// whole filtered view; for example two children that are both excluded give size 0
    			// and so false.
    			result =  Collections2.filter(pagelet.getChildTemplates(repository.getRepositoryDomain()),excluded).size() >0;
    		}
    		else
    		{
    			// Without exclusions the pagelet's own existence check is used, with no filtering.
    			result =  pagelet.hasChildTemplates(repository.getRepositoryDomain());
    		}
    	}
    	else if (mode.equalsIgnoreCase("pagelets"))
    	{
    		if (excluded != null)
    		{
    			result = Collections2.filter(pagelet.getChildPagelets(repository.getRepositoryDomain()),excluded).size() >0;
    		}
    		else
    		{
    			result = pagelet.hasChildPagelets(repository.getRepositoryDomain());
    		}
    	}
    	else if (mode.equalsIgnoreCase("all"))
    	{
    		if (excluded != null)
    		{
    			result = Collections2.filter(pagelet.getChildren(repository.getRepositoryDomain()),excluded).size() >0;
    		}
    		else
    		{
    			result = pagelet.hasChildren(repository.getRepositoryDomain());
    		}
    	}
    	
    	return result;
    }

    /**
     * Checks, if the given pagelet definition is a leaf
     * (Note: This method is optimized to only check for existence - not to load
     *        any values)
     * 
     * @param pageletdefinition
     * @param mode
     */
    public boolean isLeaf(PageletDefinition pageletdefinition, String mode)
    {
        try
        {
            // set parameters if necessary
            if (query != null && pageletdefinition != null)
            {
                query.setParameter(PARENT, Iterators.singletonIterator( pageletdefinition ) );
            }

            if (query != null && mode != null)
            {
                query.setParameter(MODE, mode);
            }

            // test for records
            return queryMgr.executeCountQuery(query, context) == 0;
        }
        catch (QueryRejectedException e)
        {
            throw new RuntimeException("Cannot perform count query with " + query, e);
        }
    }
    
    public boolean isLeaf(Pagelet pagelet, String mode)
    {
    	// Starts at true, so an unrecognized mode reports a leaf, the mirror of isNode returning
    	// false.
    	boolean result = true;
    	if (mode.equalsIgnoreCase("templates"))
    	{
    		if (excluded != null)
    		{
    			result =  Collections2.filter(pagelet.getChildTemplates(repository.getRepositoryDomain()),excluded).size() ==0;
    		}
    		else
    		{
    			result =  !pagelet.hasChildTemplates(repository.getRepositoryDomain());
    		}
    	}
    	else if (mode.equalsIgnoreCase("pagelets"))
    	{
    		if (excluded != null)
    		{
    			result = Collections2.filter(pagelet.getChildPagelets(repository.getRepositoryDomain()),excluded).size() ==0;
    		}
    		else
    		{
    			result = !pagelet.hasChildPagelets(repository.getRepositoryDomain());
    		}
    	}
    	else if (mode.equalsIgnoreCase("all"))
    	{
    		if (excluded != null)
    		{
    			result = Collections2.filter(pagelet.getChildren(repository.getRepositoryDomain()),excluded).size() ==0;
    		}
    		else
    		{
    			result = !pagelet.hasChildren(repository.getRepositoryDomain());
    		}
    	}
    	
    	return result;
    }

    /**
     * Returns the page variant types if pageFlag is "true", otherwise the component types.
     * 
     * @param al
     * @param pageFlag
     */
    public Collection<PageletDefinition> getChildren(LocaleInformation al, String pageFlag)
    {
    	Collection<PageletDefinition> pageletDefinitions = null;
    	// The flag is compared to "true" case-sensitively, so "TRUE" or "yes" yields component
    	// types; a null flag throws NullPointerException.
    	if (pageFlag.equals("true")) {
    		pageletDefinitions = PageletModelUtils.INSTANCE.getPageVariantTypes(pageletModelRepository);
    	} else {
    		pageletDefinitions = PageletModelUtils.INSTANCE.getComponentTypes(pageletModelRepository);
    	}
    	
    	// Whichever set was chosen is returned in the order PageletModelUtils gives for nameable,
    	// referencable elements.
    	return PageletModelUtils.INSTANCE.getOrderedNameableAndReferencableElements(pageletDefinitions);
    	
    }
    
    /**
     * Returns children for a pagelet definition and mode.
     * 
     * @param al
     * @param pageletdefinition
     * @param mode
     */
    public Iterator<Pagelet> getChildren(LocaleInformation al, PageletDefinition pageletdefinition, String mode)
    {
        try
        {
            // As in isNode, each null argument keeps the parameter value from a previous call; the
            // result is the query's object iterator.
            if (pageletdefinition != null)
            {
                query.setParameter(PARENT, Iterators.singletonIterator( pageletdefinition ) );
            }
            if (al != null)
            {
                query.setParameter(LOCALE, al);
            }
            if (mode != null)
            {
                query.setParameter(MODE, mode);
            }
            
            return queryMgr.executeObjectsQuery(query, context);
        }
        catch (QueryRejectedException e)
        {
            throw new RuntimeException("Cannot perform query with " + query, e);
        }
    }
    
    /**
     * Returns the child templates for a template
     * 
     * @param al
     * @param p
     */
	public Collection<? extends Pagelet> getChildren(LocaleInformation al, Pagelet p)
	{
		Collection<? extends Pagelet> templates = p.getChildTemplates(repository.getRepositoryDomain());
		// When exclusions are active the result is a live filtered view over the templates
		// collection, not a separate list.
		return this.excluded != null ? Collections2.filter(templates, excluded) : templates;
	}
    
    /**
     * Returns the children of a pagelet for the given mode
     * 
     * @param al
     * @param p
     * @param mode
     */
	public Collection<? extends Pagelet> getChildren(LocaleInformation al, Pagelet p, String mode)
	{
		// Stays an empty list when mode matches none of the three values; mode must not be null.
		Collection<? extends Pagelet> children = new ArrayList<Pagelet>();
		if (mode.equalsIgnoreCase("templates"))
    	{
			children = p.getChildTemplates(repository.getRepositoryDomain());
    	}
    	else if (mode.equalsIgnoreCase("pagelets"))
    	{
    		children = p.getChildPagelets(repository.getRepositoryDomain());
    	}
    	else if (mode.equalsIgnoreCase("all"))
    	{
    		children = p.getChildren(repository.getRepositoryDomain());
    	}
		// The exclusion filter applies in every mode, including the empty-list case.
		return this.excluded != null ? Collections2.filter(children, excluded) : children;
	}
	
	/**
	 * Returns children for a given slot.
	 * 
	 * @param al
	 * @param slot
	 */
	public Collection<PageletDefinition> getChildren(LocaleInformation al, Slot slot)
	{
		// The model repository comes from the current application context through pageletModel(),
		// not from the field set at construction.
		Collection<PageletDefinition> pageletDefinitions = PageletUtils.getExtendingComponentDefinitions(slot.getSlotDefinition(), this.pageletModel());
		return PageletModelUtils.INSTANCE.getOrderedNameableAndReferencableElements(pageletDefinitions);
	}
	
	public Collection<PageletDefinition> getChildren(LocaleInformation al, Slot slot, boolean restrictByConstraintCtnr)
	{
		return getChildren(al, slot);
	}

	public Collection<PageletDefinition> getChildren(LocaleInformation al, PageletEntryPoint pageletentrypoint)
	{
		Collection<PageletDefinition> pageletDefinitions = null;
		// isPage() picks the cast, so the entry point's content definition must be the matching
		// definition type, or the cast throws ClassCastException.
		if (pageletentrypoint.isPage())
		{
			pageletDefinitions = PageletUtils.getExtendingPageVariantDefinitions((PageEntryPointDefinition) pageletentrypoint.getContentEntryPointDefinition(), this.pageletModelRepository);
		}
		else
		{
			pageletDefinitions = PageletUtils.getExtendingComponentDefinitions((ComponentEntryPointDefinition) pageletentrypoint.getContentEntryPointDefinition(), this.pageletModelRepository);
		}
		
		return PageletModelUtils.INSTANCE.getOrderedNameableAndReferencableElements(pageletDefinitions);
	}
	
	public Collection<?> getChildren(LocaleInformation al, PageletEntryPoint pageletentrypoint,	boolean restrictByConstraintCtnr)
	{
		// The constraint container is looked up whether or not the restriction is requested.
		PageletConstraintCtnr pageletConstraintCtnr = PageletConstraints.INSTANCE.getPageletConstraintCtnrByPageletEntryPoint(repository.getRepositoryDomain(), pageletentrypoint, this.pageletModelRepository);
		if (restrictByConstraintCtnr && pageletConstraintCtnr != null)
		{
			// The result mixes types: ordered definitions first, then pagelets, hence
			// Collection<?>.
			Collection<Object> children = new ArrayList<Object>();
			children.addAll(PageletModelUtils.INSTANCE.getOrderedNameableAndReferencableElements(pageletConstraintCtnr.getPageletDefinitions()));
			Collection<? extends Pagelet> pagelets = this.excluded != null ? Collections2.filter(pageletConstraintCtnr.getPagelets(),excluded) : pageletConstraintCtnr.getPagelets();
				
			// Pagelets are sorted by name for locale al, with locale fallback, after any excluded
			// ones are removed.
			children.addAll(Ordering.from(NameableComparator.withLocaleFallback(al)).sortedCopy(pagelets));
			return children;
		}
		// Used when no restriction is requested or no constraint container exists: only the
		// definitions that extend the entry point's definition.
		return getChildren(al, pageletentrypoint);
	}
	
	public Collection<?> getChildren(LocaleInformation al, PlaceholderDefinition placeholderDefinition)
	{
		Collection<?> children = null;
		// A target placeholder takes precedence and is handled by the Placeholder overload, which
		// checks constraints; otherwise the slot definition decides.
		if (placeholderDefinition.getTargetPlaceholder() != null)
		{
			children = getChildren(al, placeholderDefinition.getTargetPlaceholder());
		}
		else
		{
			// Same slot-based lookup as the Slot overload, using the repository from the
			// application context.
			Collection<PageletDefinition> pageletDefinitions = PageletUtils.getExtendingComponentDefinitions(placeholderDefinition.getSlotDefinition(), this.pageletModel());
			children = PageletModelUtils.INSTANCE.getOrderedNameableAndReferencableElements(pageletDefinitions);
		} 
		
		return children;
	}
	
	public Collection<Object> getChildren(LocaleInformation al, Placeholder placeholder, boolean restrictByConstraintCtnr)
	{
		return getChildren(al, placeholder);
	}
	
	public Collection<Object> getChildren(LocaleInformation al, Placeholder placeholder)
	{
		// All further work is on the placeholder's target definition, not on the placeholder
		// itself.
		PlaceholderDefinition placeholderDefinition = placeholder.getTargetPlaceholderDefinition();
		// A constraint container found for that definition decides whether definitions alone or
		// definitions plus pagelets are returned.
		PageletConstraintCtnr pageletConstraintCtnr = PageletConstraints.INSTANCE.getPageletConstrainCtnrByPlaceholderDefinition(repository.getRepositoryDomain(), placeholderDefinition, pageletModelRepository);
		
		Collection<Object> children = new ArrayList<Object>();

		if (pageletConstraintCtnr == null)
		{
			// With no container, a further target placeholder is followed recursively; the chain
			// ends at a definition that has a container or has no target.
			if (placeholderDefinition.getTargetPlaceholder() != null)
			{
				return getChildren(al, placeholderDefinition.getTargetPlaceholder());
			}
			// This branch uses the pageletModelRepository field, unlike the PlaceholderDefinition
			// overload, which reads it from the application context.
			Collection<PageletDefinition> pageletDefinitions = PageletUtils.getExtendingComponentDefinitions(placeholderDefinition.getSlotDefinition(), pageletModelRepository);
			children.addAll(PageletModelUtils.INSTANCE.getOrderedNameableAndReferencableElements(pageletDefinitions));
		}
		else //existing pagelet constraint 
		{
			children.addAll(PageletModelUtils.INSTANCE.getOrderedNameableAndReferencableElements(pageletConstraintCtnr.getPageletDefinitions()));
			// Excluded pagelets are dropped before the sort, so only the remaining ones are
			// appended after the definitions.
			Collection<? extends Pagelet> pagelets = this.excluded != null ? Collections2.filter(pageletConstraintCtnr.getPagelets(),excluded) : pageletConstraintCtnr.getPagelets();
			children.addAll(Ordering.from(NameableComparator.withLocaleFallback(al)).sortedCopy(pagelets));
		}
		return children;
	}
	
    /**
     * Matches a pagelet when its UUID string is contained in the given collection; wrapped in
     * Predicates.not, it becomes the excluded filter.
     */
    private static final class InUUIDs implements Predicate<Pagelet>
    {
    	private Collection<String> uuids;
    	private InUUIDs(Collection<String> uuids) {this.uuids = uuids;}
        @Override
        public boolean apply(Pagelet p){ return this.uuids.contains(p.getUUID());}
    }
    
    private PageletModelRepository pageletModel()
    {
        // Reads the "CurrentApplicationBO" variable of the current app context and returns its
        // PageletModelRepository extension; this is evaluated on each call, with no caching.
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO applicationBO = (ApplicationBO) appContext.getVariable("CurrentApplicationBO");
        PageletModelRepository pageletModel = (PageletModelRepository)applicationBO.getExtension(PageletModelRepository.class);
        return pageletModel;
    }
}
