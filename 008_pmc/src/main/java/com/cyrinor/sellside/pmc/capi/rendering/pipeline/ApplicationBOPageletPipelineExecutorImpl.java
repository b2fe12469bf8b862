/*
 * Builds a parameter map for a slot or pagelet entry point, runs the pagelet pipeline named by
 * that entry point's definition, and reads pagelets or pagelet assignments back out of the
 * resulting dictionary. The map starts as a copy of the current request's non-null pipeline
 * dictionary entries. Entry-point keys and non-null configuration parameter values are added to
 * it, then the StaticContext and Date keys. executePageletPipeline splits the referenced pipeline
 * name into pipeline and start node, runs it through the injected executor and logs a failed run.
 * Callers then turn a failed run into an empty iterator instead of throwing, and the deprecated
 * overloads ignore their domain and delegate.
 */
package com.cyrinor.sellside.pmc.capi.rendering.pipeline;

import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterators;
import com.google.common.collect.Maps;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Default implementation of ApplicationBOPageletPipelineExecutor
 */
public class ApplicationBOPageletPipelineExecutorImpl extends AbstractBusinessObjectExtension<ApplicationBO>
                                                      implements ApplicationBOPageletPipelineExecutor
{
    /**
     * Dictionary keys under which processSlot stores the slot, the slot's parent pagelet and their
     * UUIDs for the pipeline.
     */
    private static final String DN_PAGELET = "Pagelet";

    private static final String DN_PAGELET_ID = "PageletUUID";

    private static final String DN_SLOT_UUID = "SlotUUID";

    private static final String DN_SLOT = "Slot";

    /**
     * Set once in the constructor and used by executePageletPipeline for every pipeline run this
     * extension makes.
     */
    private PipelineExecutor pipelineExecutor;

    /**
     * Holds no state, so one instance is shared by every lazy transform that getPagelets returns.
     */
    private FromObject2Pagelet toPagelets = new FromObject2Pagelet();

    /**
     * Maps a configuration parameter to its value. Callers then drop null values with
     * Predicates.notNull, so a parameter with no value never overwrites an entry already in the
     * dictionary.
     */
    private static final Function<ConfigurationParameter, Object> RESOLVE2AV_FUNCTION =
                    new Function<ConfigurationParameter, Object>()
                    {
                        @Override
                        public Object apply( ConfigurationParameter p_cp )
                        {
                            return p_cp.getValue();
                        }
                    };

    /**
     * Create a default implementation of the page pipelines executor.
     * 
     * @param p_extensionId
     *            The extension id, should be EXTENSION_ID, but you never know.
     * @param p_extendedObject
     *            The ApplicationBO to link to this extension.
     * @param p_pipelineExecutor
     * @see ApplicationBOPageletPipelineExecutor#EXTENSION_ID
     */
    public ApplicationBOPageletPipelineExecutorImpl(final String p_extensionId, final ApplicationBO p_extendedObject,
                    final PipelineExecutor p_pipelineExecutor)
    {
        super(p_extensionId, p_extendedObject);
        pipelineExecutor = p_pipelineExecutor;
    }

    @Override
    public <S extends ContentEntryPoint<S>> Iterator<? extends Pagelet> getPagelets( ContentEntryPoint<S> p_contentEntryPoint )
    {
        // A null date selects the static context (StaticContext true, no Date key added).
        return getPagelets(p_contentEntryPoint, (Date)null);
    }

    @Override
    public <S extends ContentEntryPoint<S>> Iterator<? extends Pagelet> getPagelets( ContentEntryPoint<S> p_contentEntryPoint, Date date )
    {
        // XXX: PageletAssignments not in PD!
        final Map<String, Object> parameters = PipelineDictionaryProvider.valueOf(p_contentEntryPoint).provide(p_contentEntryPoint);

        // StaticContext is true exactly when no date is given. The Date key is only written for a
        // non-null date, so with a null date any Date entry copied from the request dictionary
        // stays in the map.
        parameters.put("StaticContext", date == null);

        if (date != null)
        {
            parameters.put("Date", date);
        }

        // execute pipeline
        final PipelineResult result = executePageletPipeline( p_contentEntryPoint, parameters);
        // check the result
        Iterator<? extends Pagelet> pagelets = Collections.emptyIterator();
        // A failed run has already been logged by executePageletPipeline; here it just yields an
        // empty iterator.
        if (!result.hasFinishedWithException())
        {
            // The pipeline may return Pagelets as an Iterator or a Collection. A missing key or
            // any other type leaves the empty iterator in place.
            Object ret = result.getPipelineDictionary().get("Pagelets");

            if (ret instanceof Iterator)
            {
                // Iterators.transform is lazy, so conversion happens while the caller iterates.
                // Non-Pagelet elements come out as null entries rather than being skipped.
                pagelets = Iterators.transform((Iterator<?>)ret, toPagelets);
            }

            if (ret instanceof Collection)
            {
                // Collections2.transform gives a live view of the returned collection; its
                // iterator converts each element on access in the same way.
                pagelets = Collections2.transform((Collection<?>)ret, toPagelets).iterator();
            }
        }

        return pagelets;
    }

    
    @Override
    public <S extends ContentEntryPoint<S>> Iterator<? extends Assignment<Pagelet, S>> getPageletAssignments(Collection<? extends Assignment<Pagelet, ?>> assignments,
                    ContentEntryPoint<S> p_contentEntryPoint)
    {
        return getPageletAssignments(assignments, p_contentEntryPoint, (Date)null);
    }
    
    @Override
    public <S extends ContentEntryPoint<S>> Iterator<? extends Assignment<Pagelet, S>> getPageletAssignments(Collection<? extends Assignment<Pagelet, ?>> assignments,
                    ContentEntryPoint<S> p_contentEntryPoint, Date date)
    {
        final Map<String, Object> parameters = PipelineDictionaryProvider.valueOf(p_contentEntryPoint).provide(p_contentEntryPoint);

        parameters.put("StaticContext", date == null);
        // The input assignments go in under the same key the result is read from. If the pipeline
        // leaves that key untouched, the caller gets the input collection's own iterator back.
        parameters.put("PageletAssignments", assignments);

        if (date != null)
        {
            parameters.put("Date", date);
        }

        final PipelineResult result = executePageletPipeline(p_contentEntryPoint, parameters);

        Iterator<? extends Assignment<Pagelet, S>> ret = Collections.emptyIterator();
        if (!result.hasFinishedWithException())
        {
            Object o2 = result.getPipelineDictionary().get("PageletAssignments");

            if (o2 instanceof Iterator)
            {
                // Unchecked cast: element types are not verified here, only when the caller uses
                // the elements.
                ret = (Iterator<? extends Assignment<Pagelet, S>>)o2;
            }

            if (o2 instanceof Collection)
            {
                Collection<? extends Assignment<Pagelet, S>> collection = (Collection<? extends Assignment<Pagelet, S>>)o2;
                ret = collection.iterator();
            }
        }

        return ret;
    }

    /**
     * Selects how the parameter dictionary is built, based on the runtime class of the content
     * entry point.
     */
    @SuppressWarnings("PMD.ImmutableField")
    private enum PipelineDictionaryProvider
    {
        /**
         * Declaration order matters, because valueOf returns the first constant whose type is
         * assignable. An object that is both a Slot and a PageletEntryPoint is therefore handled
         * as a Slot.
         */
        Slot(Slot.class), PageletEntryPoint(PageletEntryPoint.class);

        private final Class<? extends ContentEntryPoint<?>> cepType;

        PipelineDictionaryProvider(final Class<? extends ContentEntryPoint<?>> p_cepType)
        {
            cepType = p_cepType;
        }

        /**
         * Overloads the enum's built-in valueOf(String). An unsupported entry-point class raises
         * AssertionError before any dictionary is built or pipeline run.
         */
        private static <S extends ContentEntryPoint<S>> PipelineDictionaryProvider valueOf(final ContentEntryPoint<S> p_cep)
        {
            for (final PipelineDictionaryProvider providerType : values())
            {
                if (providerType.cepType.isAssignableFrom(p_cep.getClass()))
                {
                    return providerType;
                }
            }
            throw new AssertionError("'" + p_cep.getClass().getSimpleName() + "' is not supported by the current PageletPipelineExecutor!");
        }

        /**
         * Returns a fresh map per call. It holds the request dictionary copy plus the
         * entry-point-specific keys and configuration values.
         */
        public <S extends ContentEntryPoint<S>> Map<String, Object> provide(final ContentEntryPoint<S> p_cep)
        {
            final Map<String, Object> ret = createPageletPipelineDictionary();

            switch (this)
            {
                case Slot:
                    processSlot(ret, (Slot)Slot.class.cast(p_cep));
                    break;

                case PageletEntryPoint:
                    processPageletEntryPoint(ret, (PageletEntryPoint)PageletEntryPoint.class.cast(p_cep));
                    break;

                default:
                    // Only reachable if a constant is added without a matching case here.
                    throw new AssertionError("Unsupported content entry point type " + p_cep.getClass().getSimpleName());
            }

            return ret;
        }

        private void processSlot(Map<String,Object> ret, Slot slot)
        {
            ret.put(DN_SLOT, slot);
            ret.put(DN_SLOT_UUID, slot.getUUID());
            // The parent pagelet is stored alongside the slot so the pipeline sees both the slot
            // and its owning pagelet.
            ret.put(DN_PAGELET, slot.getParentPagelet());
            ret.put(DN_PAGELET_ID, slot.getParentPagelet().getUUID());

            // FIXME This may conflict with the config
            Map<String, Object> configParamMap = Maps.transformValues(slot.getParentPagelet().getConfigurationParametersAsMap(), RESOLVE2AV_FUNCTION);
            // The parent pagelet's parameters are put first, so slot parameters of the same name
            // replace them. For example, pagelet "Title"="A" and slot "Title"="B" leave "B" in the
            // map. A parameter named like an existing key (e.g. "Slot") also replaces that entry.
            ret.putAll(Maps.filterValues(configParamMap, Predicates.notNull()));

            configParamMap = Maps.transformValues(slot.getConfigurationParametersAsMap(), RESOLVE2AV_FUNCTION);
            ret.putAll(Maps.filterValues(configParamMap, Predicates.notNull()));
        }

        private void processPageletEntryPoint(Map<String,Object> ret, PageletEntryPoint pep)
        {
            // Entry-point object and UUID keys, followed by its non-null configuration values,
            // which can replace these keys or request entries of the same name.
            ret.put("PageletEntryPoint", pep);
            ret.put("PageletEntryPointUUID", pep.getUUID());

            Map<String, Object> configParamMap = Maps.transformValues(pep.getConfigurationParametersAsMap(), RESOLVE2AV_FUNCTION);
            ret.putAll(Maps.filterValues(configParamMap, Predicates.notNull()));
        }

        private Map<String, Object> createPageletPipelineDictionary()
        {
            // Requires a current request, because the dictionary is seeded from that request's
            // pipeline dictionary.
            PipelineDictionary originalDictionary = Request.getCurrent().getPipelineDictionary();
            // Copied into a new HashMap, so later puts do not change the request's dictionary.
            // Null values are dropped from the copy.
            return new HashMap<String, Object>(Maps.filterValues(originalDictionary, Predicates.notNull()));
        }
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public <S extends ContentEntryPoint<S>> Iterator<? extends Pagelet> getPagelets( ContentEntryPoint<S> p_contentEntryPoint, Domain p_contextDomain )
    {
        // The domain argument is ignored; the lookup depends only on the entry point.
        return getPagelets( p_contentEntryPoint);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public <S extends ContentEntryPoint<S>> Iterator<? extends Pagelet> getPagelets( final ContentEntryPoint<S> p_contentEntryPoint,
                                                                                     final Domain p_contextDomain,
                                                                                     final Date date)
    {
        // Delegates with the date but without the domain.
        return getPagelets(p_contentEntryPoint, date);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public <S extends ContentEntryPoint<S>> Iterator<? extends Assignment<Pagelet, S>> getPageletAssignments( final Collection<? extends Assignment<Pagelet, ?>> pageletAssignments,
                                                                                                              final ContentEntryPoint<S> p_contentEntryPoint,
                                                                                                              final Domain p_contextDomain)
    {
        // Domain ignored; delegates with a null date, giving the static context.
        return getPageletAssignments(pageletAssignments, p_contentEntryPoint);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public <S extends ContentEntryPoint<S>> Iterator<? extends Assignment<Pagelet, S>> getPageletAssignments( final Collection<? extends Assignment<Pagelet, ?>> pageletAssignments,
                                                                                                              final ContentEntryPoint<S> p_contentEntryPoint,
                                                                                                              final Domain p_contextDomain,
                                                                                                              final Date date )
    {
        // Domain ignored; the date is passed through unchanged.
        return getPageletAssignments( pageletAssignments, p_contentEntryPoint, date );
    }

    /**
     * Conversion of objects to pagelets
     *
     */
    private static final class FromObject2Pagelet implements Function<Object, Pagelet>
    {
        @Override
        public Pagelet apply( Object p_obj )
        {
            // Returns null for anything that is not a Pagelet, so callers can meet null elements
            // in the result.
            return ( p_obj instanceof Pagelet ? Pagelet.class.cast(p_obj) : null );
        }

    }

    /**
     * Executes the pagelet pipeline referenced by the definition of the content entry point
     * 
     * @param p_contentEntryPoint
     * @param pipelineParams
     * @return
     */
    private <S extends ContentEntryPoint<S>> PipelineResult executePageletPipeline( ContentEntryPoint<S> p_contentEntryPoint,
                                                                                    final Map<String, Object> pipelineParams )
    {
        String pipelineName;
        String startNode;
        ContentEntryPointDefinition cepd = p_contentEntryPoint.getContentEntryPointDefinition();
        
        // The referenced name is split at "-": "ViewPagelet-Start" gives pipeline "ViewPagelet"
        // and start node "Start". A name with more dashes uses only the first two parts; "A-B-C"
        // gives "A" and "B".
        String[] sa = cepd.getPageletPipeline().getReferencedName().split("-");
        pipelineName = sa[0];
        startNode = sa[1];
        
        // The parameter map built by provide, plus the caller's additions, is passed as the
        // pipeline's input dictionary.
        final PipelineResult result = pipelineExecutor.executePipeline( pipelineName, startNode, pipelineParams);
        
        if (result.hasFinishedWithException())
        {
            // The failure is logged but the result is still returned; each caller checks
            // hasFinishedWithException itself and falls back to an empty iterator.
            Logger.error(this,
                "There was an exception thrown during execution of pagelet pipeline '" + pipelineName + "-" + startNode + "'.",
                result.getException());
        }
        
        return result;
    }
}
