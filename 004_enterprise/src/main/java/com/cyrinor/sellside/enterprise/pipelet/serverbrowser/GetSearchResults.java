/*
 * Runs a directory search over content files, a product search through a pipeline, or both,
 * depending on the search type and the query. Image or media searches put the raw directory hits
 * into Images. A query ending in .link searches products for the text before that suffix and puts
 * them into Links. Any other query wraps file hits and product hits as Resource objects, merges
 * them ordered by title and exposes them as Files. Each successful branch also sets a CollectionID
 * derived from the query, and any exception leads to the error exit.
 */
package com.cyrinor.sellside.enterprise.pipelet.serverbrowser;

import com.google.common.base.Strings;
import com.google.common.collect.Iterators;
import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.foundation.capi.paging.PageablePositionableIterator;
import com.cyrinor.component.foundation.capi.search.SearchExpressionParser;
import com.cyrinor.component.foundation.capi.search.SearchExpressionParsingException;
import com.cyrinor.component.foundation.internal.jndi.FileRef;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPO;
import com.cyrinor.sellside.enterprise.internal.serverbrowser.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class GetSearchResults extends Pipelet
{
	/**
	 * Resolves the organization domain passed in by UUID.
	 */
	@Inject
	DomainMgr domainManager;
	/**
	 * Runs the product search pipeline in the current application.
	 */
	@Inject
	PipelineProcessor pipelineProcessor;
	
	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute( PipelineDictionary aPipelineDictionary ) throws PipeletExecutionException
	{
		// Optional; when absent, the directory search starts at the site's content root instead.
		final Object contextURI = aPipelineDictionary.getOptional("ContextURI");
		final String domainID = (String)aPipelineDictionary.getRequired("OrganizationDomainId");
		final String query = (String)aPipelineDictionary.getRequired("Query");
		final String localeID = (String)aPipelineDictionary.getRequired("LocaleId");
		final Application currentApplication = (Application)aPipelineDictionary.getRequired("CurrentApplication");
		final RepositoryPO currentChannel = (RepositoryPO)aPipelineDictionary.getRequired("CurrentChannel");
		final String type = (String)aPipelineDictionary.getRequired("SearchType");
		
		final Domain unitDomain;
		try
		{
			unitDomain = domainManager.getDomainByUUID(domainID);
		
			// String.valueOf guards the comparison; both image and media run the directory search
			// alone.
			if (String.valueOf(type).equals("image") || String.valueOf(type).equals("media")) 
			{
				aPipelineDictionary.put( "Images", executeImageSearch(query, contextURI, unitDomain) );
			}
			else 
			{ 
				if (query.endsWith(".link")) 
				{
					// Strips the five-character .link suffix, so the query shoes.link searches
					// products for shoes.
					aPipelineDictionary.put( "Links", executeProductSearch(query.substring(0, query.length()-5), currentChannel, currentApplication) );
				}
				else
				{
					final Collection<Iterator<Resource>> results = new ArrayList<>();
					// 1. Image results
					results.add(getImageSearchResourceResult(contextURI, query, unitDomain));
					
					// 2. Product search
					results.add(getLinkSearchResourceResult(query, unitDomain, localeID, currentApplication, currentChannel));
					
					
					// The comparator orders by title and places resources with a null or empty
					// title behind titled ones.
					final Iterator<Resource> combinedResults = Iterators.<Resource>mergeSorted( results, new Comparator<Resource>()
					{
						@Override
						public int compare( Resource o1, Resource o2 )
						{
							if ( Strings.isNullOrEmpty(o1.getTitle() ) )
							{
								return 1;
							}
							if ( Strings.isNullOrEmpty(o2.getTitle()) )
							{
								return -1;
							}
							return o1.getTitle().compareTo(o2.getTitle() );
						}
					} );
					// Wrapped so the caller can page through the merged sequence.
					final PageableIterator<Resource> pageable = PageablePositionableIterator.attach(combinedResults);
					aPipelineDictionary.put("Files", pageable);
				}
			}
			
			// Each run of characters other than ASCII letters and digits becomes one underscore,
			// e.g. red shoes.jpg gives search:red_shoes_jpg.
			aPipelineDictionary.put( "CollectionID", "search:" + query.replaceAll("[^a-zA-Z0-9]+","_" ) );
			return PIPELET_NEXT;
		}
		catch ( Exception e1 )
		{
			// Any exception from the domain lookup or the searches, including one raised while
			// iterating a null helper result, is logged with the query and ends in the error exit.
			Logger.error(this, "Search '" + query + "' failed:", e1);
			return PIPELET_ERROR;
		}
		
	}

	/**
	 * Runs the product search and wraps the found products as resources.
	 */
	private PageableIterator<Resource> getLinkSearchResourceResult( final String query, final Domain unitDomain, final String localeId, final Application currentApplication, final RepositoryPO currentChannel )
	{
		// Drains the product result into Resource objects and exposes the list as a pageable
		// iterator.
		PageableIterator<Product> products = executeProductSearch(query, currentChannel, currentApplication);
		final Collection<Resource> resources = new ArrayList<>();
		while(products.hasNext())
		{
			resources.add(new Resource(products.next()));
		}
		return PageablePositionableIterator.attach(resources.iterator());
		
	}

	/**
	 * Runs the directory search and wraps the found files as resources.
	 */
	private PageableIterator<Resource> getImageSearchResourceResult( final Object contextURI, final String query, final Domain unitDomain )
	{
		// Each hit's bound object is taken as a FileRef before being wrapped as a Resource.
		final PageableIterator<SearchResult> result = executeImageSearch(query, contextURI, unitDomain);
		final Collection<Resource> resources = new ArrayList<>();
		while(result.hasNext())
		{
			final Resource resource = new Resource((FileRef) result.next().getObject());
			resources.add(resource);
		}
		return PageablePositionableIterator.attach(resources.iterator());
	}

	@SuppressWarnings( "unchecked" )
	private PageableIterator<Product> executeProductSearch( final String query, final RepositoryPO currentChannel, final Application currentApp )
	{
		// Products are searched in the channel's domain by a parsed name-or-ID expression.
		final Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("ProductDomain", currentChannel.getDomain());
		try
		{
			parameters.put("NameOrID", new SearchExpressionParser().parse(query));
		}
		catch ( SearchExpressionParsingException e )
		{
			// A query the parser rejects returns null rather than an empty result.
			Logger.error(this, "Search for '{}' could not be executed.", query, e );
			return null;
		}
		PipelineResult pipelineResult = pipelineProcessor.executePipeline(currentApp, "ProcessProductSearch", "SimpleSearch", parameters, true);
		PageableIterator<Product> products = (PageableIterator<Product>) pipelineResult.getPipelineDictionary().get("Products");
		// Page size equal to the total count makes the whole result a single page.
		products.setPageSize(products.getElementCount());
		return PageablePositionableIterator.attach(products);
	}
	
	
	private PageableIterator<SearchResult> executeImageSearch( final String query, Object contextURI, final Domain unitDomain )
	{
		final NamingEnumeration<SearchResult> result;
		SearchControls searchControls = null;
		String startURI;
		// At least one starting point is needed; the message names the dictionary key that
		// supplies the domain.
		if (contextURI == null && unitDomain == null)
		{
			throw new IllegalArgumentException("OrganizationDomainId");
		}
		if (contextURI == null)
		{
			// A unit domain defers to its site, whose domain name forms the isfile root; the null
			// controls leave the JNDI default search settings in effect.
			final Domain siteDomain = unitDomain.isMereUnit() ? unitDomain.getSite() : unitDomain;
			// start at the content directory of the site domain
			startURI = "isfile://"+siteDomain.getDomainName()+"/";
		}
		else
		{
			startURI = String.valueOf(contextURI);
			// An explicit context URI searches the whole subtree with no count or time limit,
			// since zero means unlimited, and returns all attributes.
			searchControls = new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, null,false,true);
		}
		
		try
		{
			// The start URI is resolved through JNDI, and the query is used as the search filter
			// relative to that context.
			final DirContext dirContext = (DirContext) new InitialContext().lookup(startURI);
			result = dirContext.search("", query, searchControls);
		}
		catch ( NamingException e )
		{
			Logger.error( this, "Search for '{}' could not be executed.", query, e );
			// Naming failures are logged and return null.
			return null;
		}
		return PageablePositionableIterator.attach(result);
	}
}
