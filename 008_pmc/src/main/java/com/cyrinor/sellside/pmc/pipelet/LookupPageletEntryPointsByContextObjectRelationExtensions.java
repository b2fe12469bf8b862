package com.cyrinor.sellside.pmc.pipelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategy;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategyProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelationExtension;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignmentLookupStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Lookup pagelet entry points by context object relation extensions. This pipelet expects a collection of 
 * {@link ContextObjectRelationExtension} definitions to be provided and a specified relation extension object. For
 * every supplied relation extension, all pagelet entry points will be looked up and stored in the dictionary value
 * <tt>PageletEntryPoints</tt>. A duplicate result of pagelet entry points can be returned, depending on the supplied
 * collection of relation extension objects, which will not be denied, neither sorted or any other order will be
 * provided for the result set!
 * <p>
 * The <tt>RepositoryDomain</tt> is mandatorily necessary to look up pagelet entry points properly.
 * 
 * @deprecated this pipelet should not be used any longer
 * @pipelet input parameter <tt>RepositoryDomain</tt> the repository domain for searching objects
 * @pipelet input parameter <tt>ContextObjectRelationExtensions</tt> the collection of relation extension definitions
 * @pipelet input parameter <tt>ContextObject</tt> the input context object
 * 
 * @pipelet output parameter <tt>PageletEntryPoints</tt> the collection of assigned pagelet entry points.
 */
@Deprecated
public class LookupPageletEntryPointsByContextObjectRelationExtensions extends Pipelet 
{
        /**
         * Dictionary name for input parameter context object.
         * 
         * @pipelet input
         */
        public static final String DN_CONTEXT_OBJECT = "ContextObject";

        /**
         * Dictionary name for input parameter relation extensions.
         * 
         * @pipelet input
         */
        public static final String DN_CONTEXT_OBJECT_RELATION_EXTENSIONS = "ContextObjectRelationExtensions";

        /**
         * Dictionary name for input parameter repository domain.
         * 
         * @pipelet input
         */
        public static final String DN_REPOSITORY_DOMAIN = "RepositoryDomain";

        /**
         * Dictionary name for output parameter pagelet entry points.
         * 
         * @pipelet output
         */
        public static final String DN_PAGELET_ENTRY_POINTS = "PageletEntryPoints";

        /**
         * Executes the pagelet entry point assignment lookups for each relation extension definition provided and
         * returns the obtained pagelet entry points.
         */
        @Override
        public int execute(PipelineDictionary dict) throws PipeletExecutionException 
        {
            Collection<ContextObjectRelationExtension> relationExtensions = (Collection<ContextObjectRelationExtension>)dict.get(DN_CONTEXT_OBJECT_RELATION_EXTENSIONS);
            if (relationExtensions == null) 
            {
                throw new PipeletExecutionException(
                                "Mandatory input parameter '" + DN_CONTEXT_OBJECT_RELATION_EXTENSIONS + "' not available in pipeline dictionary.");
            }

            Domain repositoryDomain = (Domain)dict.get(DN_REPOSITORY_DOMAIN);
            if (repositoryDomain == null) 
            {
                throw new PipeletExecutionException(
                                "Mandatory input parameter '" + DN_REPOSITORY_DOMAIN + "' not available in pipeline dictionary.");
            }

            Object contextObject = dict.get(DN_CONTEXT_OBJECT);
            if (contextObject == null) 
            {
                throw new PipeletExecutionException(
                                "Mandatory input parameter '" + DN_CONTEXT_OBJECT + "' not available in pipeline dictionary.");
            }

            Collection<PageletEntryPoint> peps = lookupPageletEntryPoint(relationExtensions, contextObject, repositoryDomain);

            if (peps.isEmpty()) 
            {
                return PIPELET_ERROR;
            }

            dict.put(DN_PAGELET_ENTRY_POINTS, peps);
            return PIPELET_NEXT;
        }

        /**
         * Looks up pagelet entry points for each relation extension and returns all found pagelet entry points
         * uniteratedly.
         * 
         * @param relationExtensions
         *            relation extensions
         * @param contextObject
         *            context object
         * @param domain
         *            the repository domain
         * @return the collection of pagelet entry points found
         */
        @SuppressWarnings("unchecked")
        private Collection<PageletEntryPoint> lookupPageletEntryPoint(Iterable<ContextObjectRelationExtension> relationExtensions,
                        Object contextObject, Domain domain) 
        {
            List<PageletEntryPoint> ret = new ArrayList<PageletEntryPoint>();

            AssignmentStrategyProvider p = (AssignmentStrategyProvider)NamingMgr.getProvider(AssignmentStrategyProvider.class);
            AssignmentStrategy aStrategy = p
                            .getAssignmentStrategy(domain.getSite(), PageletEntryPoint.class, contextObject.getClass());
            PageletEntryPointAssignmentLookupStrategy<Object> lookup = (PageletEntryPointAssignmentLookupStrategy<Object>)aStrategy
                            .getAssignmentLookupStrategy(null, contextObject);
            lookup.setSearchParameterTo(contextObject);
            lookup.setSearchParameterDomain(domain);

            for (ContextObjectRelationExtension extension : relationExtensions) 
            {
                lookup.setSearchParameterDefinitionQualifiedName(extension.getId());

                Collection<? extends Assignment<PageletEntryPoint, Object>> assignments = lookup.getAssignments();

                for (Assignment<PageletEntryPoint, Object> assignment : assignments) 
                {
                    ret.add(assignment.getFrom());
                }
            }


            return Collections.unmodifiableList(ret);
        }
    }
