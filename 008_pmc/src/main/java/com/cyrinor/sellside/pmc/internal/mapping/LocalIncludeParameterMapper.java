/*
 * Copies parameter values from a source map into a target map supplied by the caller, for each
 * include situation of the pagelet model. Each nested subclass decides where its mapping
 * definitions and expected call parameters come from. The base class supplies three passes that
 * subclasses run from map(): explicit parameter-to-parameter mappings, then
 * configuration-parameter mappings, then call parameters copied by name. The first pass overwrites
 * target keys, but the later two skip keys that are already present. So an explicit mapping beats
 * a configuration mapping, and both beat a source value of the same name. The three pipeline
 * mappers run only the call-parameter pass; three other mappers fall back to empty mapping lists
 * when no definition is found, while Pagelet2SlotMapper throws AssertionError instead.
 */
package com.cyrinor.sellside.pmc.internal.mapping;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointExtensionDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterMappingDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotInclusionDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.AbstractPageletEntryPointPO;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.AbstractPageletEntryPointViewContextObjectAssignmentPO;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.PageletEntryPointViewContextAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.PageletEntryPointViewContextObjectAssignment;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Abstract class for all local include mappings.
 */
public abstract class LocalIncludeParameterMapper extends ParameterMapper
{
    /**
     * LocalIncludeParameterMapper.
     * @param sourceDictionary Dictionary of source parameters.
     * @param targetDictionary Dictionary for resulting target parameters.
     * @param pageletModelRepository Pagelet model repository.
     */
    LocalIncludeParameterMapper(Map<?, ?> sourceDictionary,
                                  Map<Object, Object> targetDictionary,
                                  PageletModelRepository pageletModelRepository)
    {
        super(sourceDictionary, targetDictionary, pageletModelRepository);
    }

    /**
     * Puts the value into target dictionary depending on context. Always add a string value
     * for remote pipelets, forward the value directly for local pipelets.
     * @param targetName Key.
     * @param value      Value.
     */
    void putValueIntoTargetDictionary(final String targetName, final Object value)
    {
        // The remote flag stays false unless PageletEntryPoint2PageletMapper sets it from its
        // constructor argument. When it is set, an Integer 5 is stored as the string "5". Every
        // caller here checks for null before calling, because toString() needs a non-null value.
        targetDictionary.put(targetName, remote ? value.toString() : value);
    }

    /**
     * Checks if key is present in target dictionary.
     * @param  key Key to look up.
     * @return <code>true</code> if target dictionary contains this key, otherwise <code>false</code>.
     */
    boolean targetDictionaryContainsKey(final String key)
    {
        return targetDictionary.containsKey(key);
    }

    /**
     * Perform {@link ParameterMappingDefinition}s from
     * {@link ConfigurationParameterDefinition} to {@link Parameter}.
     */
    protected void performConfigurationParameter2ParameterMappings(
                                                                       Map<String, ConfigurationParameter> configParams)
    {
        // The locale comes from the current request, once per pass. It is used only for
        // configuration parameters whose definition is localizable.
        final LocaleInformation locale = getLocale();

        for (final ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter> pmd : getConfigurationParameter2ParameterMappings())
        {
            final String sourceName = pmd.getSource();
            final String targetName = pmd.getTarget();

            // If target dictionary already contains parameter with that name,
            // continue with the next parameter
            if (targetDictionaryContainsKey(targetName))
            {
                continue;
            }

            // Values are read from the given configuration parameter map, keyed by the mapping's
            // source name, not from the source dictionary.
            final ConfigurationParameter configParam = configParams.get(sourceName);
            final ConfigurationParameterDefinition configParamDef = configParam.getConfigurationParameterDefinition();

            // A localizable parameter yields the value for the request locale; any other parameter
            // yields its single value.
            Object value = configParamDef.isLocalizable() ? configParam.getValue(locale) : configParam.getValue();
            // A null value writes nothing, which leaves the key free for mapCallParameters to fill
            // from the source dictionary.
            if (value != null)
            {
                putValueIntoTargetDictionary(targetName, value);
            }
        }
    }

    /**
     * Perform simple parameter to parameter mappings.
     */
    protected void performParameter2ParameterMappings()
    {
        // This pass does not check for an existing target key, so it overwrites whatever is there.
        // For example, with a mapping A to X, a configuration mapping C to X and source {A: "1",
        // X: "2"}, X becomes "1". The configuration pass and the call-parameter pass then both
        // skip X.
        for (final ParameterMappingDefinition<Parameter, Parameter> pmd : getParameter2ParameterMappings())
        {
            final String sourceName = pmd.getSource();
            final String targetName = pmd.getTarget();

            // A missing or null source value is skipped, so the target keeps any value it already
            // had for that key.
            Object value = sourceDictionary.get(sourceName);
            if (value != null)
            {
                putValueIntoTargetDictionary(targetName, value);
            }
        }
    }

    /**
     * Maps parameters from source dictionary to target dictionary by using their parameter name.
     * If parameter is not present, this is only acceptable for optional parameters.
     */
    protected void mapCallParameters()
    {
        // Each declared call parameter is copied under its own name, so the source and target
        // names are the same in this pass.
        for (final Parameter p : getCallParameters())
        {
            String parameterName = p.getName();

            // If target dictionary already contains parameter with that name, continue with the next parameter
            if (targetDictionaryContainsKey(parameterName))
            {
                continue;
            }

            // A null source value is treated the same as an absent one.
            Object value = sourceDictionary.get(parameterName);
            if (value != null)
            {
                putValueIntoTargetDictionary(parameterName, value);
            }
            else if (!p.isOptional() && !targetDictionaryContainsKey(parameterName))
            {
                // A missing optional parameter is dropped without notice. A missing mandatory one
                // only logs a warning, so mapping continues and the target has no such key.
                Logger.warn(this, "Could not find mapping value for mandatory pagelet call parameter '{}'.",
                                parameterName);
            }
        }
    }

    /**
     * Mapping rules for slot inclusion parameters
     */
    static class Pagelet2SlotMapper extends LocalIncludeParameterMapper
    {
        /**
         * Both fields are set once in the constructor. The pagelet supplies the definition to
         * search and the overloading info; the slot supplies the definition name to match.
         */
        private Slot slot;
        private Pagelet pagelet;

        Pagelet2SlotMapper(Map<?, ?> sourceDictionary, Map<Object, Object> targetDictionary,
                        PageletModelRepository pageletModelRepository, Pagelet pagelet, Slot slot)
        {
            super(sourceDictionary, targetDictionary, pageletModelRepository);
            this.pagelet = pagelet;
            this.slot = slot;
        }

        /**
         * Used only by this mapper. Configuration values are resolved through the overloading info
         * by source name and locale, not from a map of configuration parameters. It keeps the same
         * rules as the inherited version: keys already present are skipped, and null values are
         * skipped.
         */
        protected void performConfigurationParameter2ParameterMappings(
                        ParameterContainerOverloadingInfo overloadingHelper)
        {
            final LocaleInformation locale = getLocale();

            for (final ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter> pmd : getConfigurationParameter2ParameterMappings())
            {
                final String sourceName = pmd.getSource();
                final String targetName = pmd.getTarget();

                // If target dictionary already contains parameter with that name,
                // continue with the next parameter
                if (targetDictionaryContainsKey(targetName))
                {
                    continue;
                }

                Object value = overloadingHelper.resolveConfigurationParameterValue(sourceName, locale);
                if (value != null)
                {
                    putValueIntoTargetDictionary(targetName, value);
                }
            }
        }

        /**
         * Uses the same three-pass order as the other include mappers, so slot inclusion mappings
         * win over configuration mappings, and both win over call parameters matched by name.
         */
        @Override
        public void map()
        {
            // Regular parameter mappings
            performParameter2ParameterMappings();

            // Use overloading helper
            ParameterContainerOverloadingInfo overloadingHelper = pagelet.getOverloadingInfo();
            // The overloading info comes from the source pagelet, so the values it resolves belong
            // to that pagelet's configuration.
            performConfigurationParameter2ParameterMappings(overloadingHelper);

            // Add call parameters
            mapCallParameters();
        }

        @Override
        protected Collection<ParameterMappingDefinition<Parameter, Parameter>> getParameter2ParameterMappings()
        {
            // Each call repeats the lookup in getSlotInclusionDefinition, so map() searches the
            // pagelet definition twice.
            return getSlotInclusionDefinition().getParameterMappings();
        }


        @Override
        protected Collection<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationParameter2ParameterMappings()
        {
            return getSlotInclusionDefinition().getConfigurationMappings();
        }

        @Override
        protected Collection<Parameter> getCallParameters()
        {
            // The expected call parameters are those declared by the slot's definition, looked up
            // by the slot's qualified name.
            return PageletModelUtils.INSTANCE.getCallParameterDefinitions(pageletModelRepository,
                            pageletModelRepository.getSlotDefinition(slot.getDefinitionQualifiedName()));
        }

        /**
         * Returns the first slot inclusion in the source pagelet's definition whose referenced
         * slot definition name equals the target slot's qualified name.
         */
        private SlotInclusionDefinition getSlotInclusionDefinition()
        {
            PageletDefinition pageletDefinition = pageletModelRepository
                            .getPageletDefinition(pagelet.getDefinitionQualifiedName());
            String slotQualifiedName = slot.getDefinitionQualifiedName();

            for (SlotInclusionDefinition sid : pageletDefinition.getSlotInclusionDefinitions())
            {
                if (sid.getSlotDefinition().getReferencedName().equals(slotQualifiedName))
                {
                    return sid;
                }
            }

            // Reaching this line means the pagelet definition declares no inclusion for this slot.
            // map() then fails with an AssertionError instead of mapping with empty lists.
            throw new AssertionError();
        }
    }

    /**
     * Mapping rules for pagelet inclusion parameters
     */
    static class Slot2PageletMapper extends LocalIncludeParameterMapper
    {
        private final Slot slot;
        private final Pagelet pagelet;
        /**
         * Resolved once in the constructor. It is null when the target pagelet's definition has no
         * extension for this slot's definition, and the mapping getters then return empty lists.
         */
        private ContentEntryPointExtensionDefinition ceped;

        Slot2PageletMapper(Map<?, ?> sourceDictionary, Map<Object, Object> targetDictionary,
                        PageletModelRepository pageletModelRepository, Slot slot, Pagelet pagelet)
        {
            super(sourceDictionary, targetDictionary, pageletModelRepository);
            this.slot = slot;
            this.pagelet = pagelet;
            // The slot must also be a ContentEntryPoint for this cast to succeed. Its definition
            // name selects the matching extension in the target pagelet's definition.
            ceped = getContentEntryPointExtensionDefinition((ContentEntryPoint<?>)this.slot, this.pagelet);
        }

        @Override
        public void map()
        {
            // Configuration values come from the source slot, while the mappings that name them
            // come from the target pagelet's extension definition.
            Map<String, ConfigurationParameter> configParams = slot.getConfigurationParametersAsMap();

            // Regular parameter mappings
            performParameter2ParameterMappings();

            // Configuration parameter mappings
            performConfigurationParameter2ParameterMappings(configParams);

            // Add call parameters
            mapCallParameters();
        }

        @Override
        protected Collection<ParameterMappingDefinition<Parameter, Parameter>> getParameter2ParameterMappings()
        {
            // A null extension definition yields an empty list. This pass and the configuration
            // pass then write nothing, and only call parameters are mapped.
            Collection<ParameterMappingDefinition<Parameter, Parameter>> mappings = null;
            if (ceped != null)
            {
                mappings = ceped.getParameterMappings();
            }
            else
            {
                mappings = Collections.emptyList();
            }
            return mappings;
        }

        @Override
        protected Collection<Parameter> getCallParameters()
        {
            // The call parameters are those declared by the target pagelet's definition.
            return PageletModelUtils.INSTANCE.getCallParameterDefinitions(pageletModelRepository,
                            pageletModelRepository.getPageletDefinition(pagelet.getDefinitionQualifiedName()));
        }

        @Override
        protected Collection<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationParameter2ParameterMappings()
        {
            Collection<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> mappings = null;
            if (ceped != null)
            {
                mappings = ceped.getConfigurationMappings();
            }
            else
            {
                mappings = Collections.emptyList();
            }
            return mappings;
        }
    }

    /**
     * Mapping rules for parameters of the page and component trees
     */
    static class PageletEntryPoint2PageletMapper extends LocalIncludeParameterMapper
    {
        private final PageletEntryPoint sourcePageletEntryPoint;
        private final Pagelet targetPagelet;
        /**
         * May be null, with the same empty-list fallback as in Slot2PageletMapper.
         */
        private final ContentEntryPointExtensionDefinition ceped;

        PageletEntryPoint2PageletMapper(Map<?, ?> sourceDictionary, Map<Object, Object> targetDictionary,
                        PageletModelRepository pageletModelRepository, PageletEntryPoint sourcePageletEntryPoint,
                        Pagelet targetPagelet, boolean remote)
        {
            super(sourceDictionary, targetDictionary, pageletModelRepository);
            this.sourcePageletEntryPoint = sourcePageletEntryPoint;
            this.targetPagelet = targetPagelet;
            // This is the only mapper that sets remote, which makes putValueIntoTargetDictionary
            // store string forms of the values.
            this.remote = remote;
            // The source entry point must be a ContentEntryPoint for this cast. Its definition
            // name selects the extension in the target pagelet's definition.
            ceped = getContentEntryPointExtensionDefinition((ContentEntryPoint<?>)sourcePageletEntryPoint,
                            targetPagelet);
        }

        @Override
        protected Collection<Parameter> getCallParameters()
        {
            return PageletModelUtils.INSTANCE.getCallParameterDefinitions(pageletModelRepository,
                            pageletModelRepository.getPageletDefinition(targetPagelet.getDefinitionQualifiedName()));
        }

        @Override
        protected Collection<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationParameter2ParameterMappings()
        {
            Collection<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> mappings = null;
            if (ceped != null)
            {
                mappings = ceped.getConfigurationMappings();
            }
            else
            {
                mappings = Collections.emptyList();
            }
            return mappings;
        }

        @Override
        protected Collection<ParameterMappingDefinition<Parameter, Parameter>> getParameter2ParameterMappings()
        {
            Collection<ParameterMappingDefinition<Parameter, Parameter>> mappings = null;
            if (ceped != null)
            {
                mappings = ceped.getParameterMappings();
            }
            else
            {
                mappings = Collections.emptyList();
            }
            return mappings;
        }

        @Override
        public void map()
        {
            // Configuration values are read from the source entry point, the object whose
            // extension definition supplied the configuration mappings.
            Map<String, ConfigurationParameter> configParams = sourcePageletEntryPoint
                            .getConfigurationParametersAsMap();

            // Regular parameter mappings
            performParameter2ParameterMappings();

            // Configuration parameter mappings
            performConfigurationParameter2ParameterMappings(configParams);

            // Add call parameters
            mapCallParameters();
        }
    }

    /**
     * Mapping rules for parameters from pipeline to root pagelets
     */
    static class Pipeline2PageletEntryPointMapper extends LocalIncludeParameterMapper
    {
        private final PageletEntryPoint targetPageletEntryPoint;

        Pipeline2PageletEntryPointMapper(Map<?, ?> sourceDictionary, Map<Object, Object> targetDictionary,
                        PageletModelRepository pageletModelRepository, PageletEntryPoint targetPageletEntryPoint)
        {
            super(sourceDictionary, targetDictionary, pageletModelRepository);
            this.targetPageletEntryPoint = targetPageletEntryPoint;
        }

        @Override
        protected Collection<Parameter> getCallParameters()
        {
            // Which definition declares the call parameters depends on whether the target is a
            // page or a component; see getContentEntryPointDefinition.
            return PageletModelUtils.INSTANCE.getCallParameterDefinitions(pageletModelRepository,
                            getContentEntryPointDefinition(targetPageletEntryPoint));
        }

        /**
         * The inherited mapping getters return empty lists for this mapper, so only call
         * parameters matched by name are copied from the pipeline values.
         */
        @Override
        public void map()
        {
            // Only add call parameters
            mapCallParameters();
        }

        private ContentEntryPointDefinition getContentEntryPointDefinition(PageletEntryPoint pep)
        {
            // isPage chooses between the page and component lookups in the repository. Both
            // lookups take the entry point's qualified definition name.
            if (pep.isPage())
            {
                return pageletModelRepository.getPageEntryPointDefinition(pep.getDefinitionQualifiedName());
            }
            else
            {
                return pageletModelRepository.getComponentEntryPointDefinition(pep.getDefinitionQualifiedName());
            }
        }
    }

    /**
     * Mapping rules for parameters from pipeline to pagelets
     */
    static class Pipeline2PageletMapper extends LocalIncludeParameterMapper
    {
        private final Pagelet targetPagelet;

        Pipeline2PageletMapper(Map<?, ?> sourceDictionary, Map<Object, Object> targetDictionary,
                        PageletModelRepository pageletModelRepository, Pagelet targetPagelet)
        {
            super(sourceDictionary, targetDictionary, pageletModelRepository);
            this.targetPagelet = targetPagelet;
        }

        @Override
        protected Collection<Parameter> getCallParameters()
        {
            // The call parameters come from the target pagelet's definition. This is the same
            // source Slot2PageletMapper uses, but with no mapping passes.
            return PageletModelUtils.INSTANCE.getCallParameterDefinitions(pageletModelRepository,
                            pageletModelRepository.getPageletDefinition(targetPagelet.getDefinitionQualifiedName()));
        }

        @Override
        public void map()
        {
            // Only add call parameters
            mapCallParameters();
        }
    }

    /**
     * Mapping rules for parameters from pipeline to view contexts
     */
    static class Pipeline2ViewContextMapper extends LocalIncludeParameterMapper
    {
        private final ViewContext viewContext;

        public Pipeline2ViewContextMapper(Map<?, ?> sourceDictionary, Map<Object, Object> targetDictionary,
                        PageletModelRepository pageletModelRepository, ViewContext viewContext)
        {
            super(sourceDictionary, targetDictionary, pageletModelRepository);
            this.viewContext = viewContext;
        }

        @Override
        protected Collection<Parameter> getCallParameters()
        {
            // Call parameter definitions come from the view context's context object relation, not
            // from a pagelet or entry point definition.
            return PageletModelUtils.INSTANCE.getCallParameterDefinitions(pageletModelRepository,
                            viewContext.getContextObjectRelation());
        }

        @Override
        public void map()
        {
            // Only add call parameters
            mapCallParameters();
        }
    }

    /**
     * Mapping rules for parameters from view context / pagelet entry point
     * assignments to pagelet entry points.
     */
    static class ViewContext2PageletEntryPointMapper extends LocalIncludeParameterMapper
    {
        private ViewContext viewContext;
        /**
         * Captured once from the view context in the constructor and used only to get the call
         * parameter definitions.
         */
        private ContextObjectRelation<?> cor;
        private PageletEntryPoint pep;

        public ViewContext2PageletEntryPointMapper(Map<?, ?> sourceDictionary, Map<Object, Object> targetDictionary,
                        PageletModelRepository pageletModelRepository, ViewContext vc, PageletEntryPoint pep)
        {
            super(sourceDictionary, targetDictionary, pageletModelRepository);
            viewContext = vc;
            cor = vc.getContextObjectRelation();
            this.pep = pep;
        }

        @Override
        protected Collection<Parameter> getCallParameters()
        {
            return PageletModelUtils.INSTANCE.getCallParameterDefinitions(pageletModelRepository, cor);
        }

        @Override
        protected Collection<ParameterMappingDefinition<Parameter, Parameter>> getParameter2ParameterMappings()
        {
            // The inclusion lookup runs again on every call, so map() performs it twice, once for
            // each mapping pass.
            ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition> cepdi = getContentEntryPointDefinitionInclusion();
            if (cepdi != null)
            {
                return cepdi.getParameterMappings();
            }
            else
            {
                // Only this pass logs a missing inclusion, at debug level. The configuration pass
                // returns an empty list without logging.
                Logger.debug(this,
                                "Cannot find content entry point inclusion definition for assignment between {} and {}.",
                                viewContext, pep);
                return Collections.emptyList();
            }
        }

        @Override
        protected Collection<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationParameter2ParameterMappings()
        {
            ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition> cepdi = getContentEntryPointDefinitionInclusion();
            if (cepdi != null)
            {
                return cepdi.getConfigurationMappings();
            }
            else
            {
                return Collections.emptyList();
            }
        }

        /**
         * First looks for a direct assignment between the entry point and this view context, then
         * for a fallback assignment held by the view context. It returns null if neither search
         * yields a model element.
         */
        private ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition> getContentEntryPointDefinitionInclusion()
        {
            // The entry point must be an AbstractPageletEntryPointPO to reach its persistent view
            // context assignments.
            final AbstractPageletEntryPointPO pageletEntryPoint = (AbstractPageletEntryPointPO)pep;

            // First check for necessary inclusions between view context and page/component entry point
            final Collection<AbstractPageletEntryPointViewContextObjectAssignmentPO<? extends PersistentObject>> pepvcoac = pageletEntryPoint
                            .getPageletEntryPointViewContextObjectAssignmentPOs();

            ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition> cepdi = null;
            for (final PageletEntryPointViewContextObjectAssignment<? extends PersistentObject> pepvcoa : pepvcoac)
            {
                // Assignments are matched by view context UUID, not by object identity. The first
                // match ends the loop.
                if (pepvcoa.getViewContext().getUUID().equals(viewContext.getUUID()))
                {
                    // If the matched assignment's model element is null, cepdi stays null and the
                    // fallback search below still runs.
                    cepdi = (ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>)pepvcoa.getModelElement();
                    break;
                }
            }
            // The ORM-backed collection is closed after iteration, including after the early
            // break.
            ORMHelper.closeCollection(pepvcoac);

            if (cepdi != null)
            {
                return cepdi;
            }

            // No inclusion found, find a fallback assignment
            final Collection<? extends PageletEntryPointViewContextAssignment> pepvcac = viewContext
                            .getPageletEntryPointViewContextAssignmentFallbacks();

            for (PageletEntryPointViewContextAssignment pepvca : pepvcac)
            {
                // There is no break here. When several fallbacks name this entry point, the last
                // one wins, unlike the first-match rule above.
                if (pepvca.getPageletEntryPoint().getUUID().equals(pageletEntryPoint.getUUID()))
                {
                    cepdi = (ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>)pepvca.getModelElement();
                }
            }

            // Closed like the first collection once the loop has finished.
            ORMHelper.closeCollection(pepvcac);

            // May be null; both mapping getters turn null into empty lists.
            return cepdi;
        }

        /**
         * Mappings come from the inclusion definition, configuration values from the source view
         * context, and call parameter definitions from its context object relation.
         */
        @Override
        public void map()
        {
            // Regular parameter mappings
            performParameter2ParameterMappings();

            // Configuration parameter mappings
            Map<String, ConfigurationParameter> configParams = viewContext.getConfigurationParametersAsMap();
            // The configuration pass runs after the parameter pass, so it only fills target keys
            // that the parameter pass or the caller left unset.
            performConfigurationParameter2ParameterMappings(configParams);

            // Add call parameters
            mapCallParameters();
        }
    }
}
