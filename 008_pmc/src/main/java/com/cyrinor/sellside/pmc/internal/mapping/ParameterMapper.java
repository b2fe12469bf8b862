package com.cyrinor.sellside.pmc.internal.mapping;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointExtensionDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterMappingDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Abstract class for all parameter mappings created by the builder.
 */
public abstract class ParameterMapper
{
    /**
     * Builder for a parameter mapping instance. Depending on the parameters set to the builder a different
     * parameter mapping class is instantiated.
     */
    public static class Builder
    {
        private final Map<?, ?> sourceDictionary;
        private final Map<Object, Object> targetDictionary;
        private final PageletModelRepository pageletModelRepository;
        private ViewContext sourceViewContext;
        private ViewContext targetViewContext;
        private PageletEntryPoint sourcePageletEntryPoint;
        private PageletEntryPoint targetPageletEntryPoint;
        private Pagelet sourcePagelet;
        private Pagelet targetPagelet;
        private Slot sourceSlot;
        private Slot targetSlot;
        /**
         * Defaults to false and only affects a PageletEntryPoint2PageletMapper.
         */
        private boolean remote = false;

        /**
         *
         * @param sourceDictionary Map containing parameter values to be accessed for mapping.
         * @param targetDictionary Resulting map of values after mappings.
         * @param pageletModelRepository The pagelet model repository.
         */
        public Builder(final Map<?, ?> sourceDictionary, final Map<Object, Object> targetDictionary,
                        final PageletModelRepository pageletModelRepository)
        {
            this.sourceDictionary = sourceDictionary;
            this.targetDictionary = targetDictionary;
            this.pageletModelRepository = pageletModelRepository;
        }

        /**
         * Parameter mapping takes place from a page or component entry point to a pagelet.
         *
         * @param pageletEntryPoint The source pagelet entry point definition.
         * @return Builder.
         */
        public Builder sourcePageletEntryPoint(final PageletEntryPoint pageletEntryPoint)
        {
            this.sourcePageletEntryPoint = pageletEntryPoint;
            return this;
        }

        /**
         * Parameter mapping takes place from a pipeline to a page or component entry point.
         *
         * @param targetEntryPoint The target pagelet entry point.
         * @return Builder.
         */
        public Builder targetPageletEntryPoint(final PageletEntryPoint targetEntryPoint)
        {
            this.targetPageletEntryPoint = targetEntryPoint;
            return this;
        }

        /**
         * Specifies whether pipelets were included in a local or remote context.
         *
         * @param remote Flag indicating if a situation arises where pipelets are called remotely.
         * @return Builder.
         */
        public Builder remote(final boolean remote)
        {
            this.remote = remote;
            return this;
        }

        /**
         * Parameter mapping takes place from a pagelet to a slot.
         *
         * @param pagelet Source pagelet.
         * @return Builder.
         */
        public Builder sourcePagelet(final Pagelet pagelet)
        {
            this.sourcePagelet = pagelet;
            return this;
        }

        /**
         * Parameter mapping takes place from a pipeline to a pagelet.
         *
         * @param pagelet Target pagelet.
         * @return Builder.
         */
        public Builder targetPagelet(final Pagelet pagelet)
        {
            this.targetPagelet = pagelet;
            return this;
        }

        /**
         * Parameter mapping takes place from a slot to a pagelet.
         *
         * @param slot Source slot.
         * @return Builder.
         */
        public Builder sourceSlot(final Slot slot)
        {
            this.sourceSlot = slot;
            return this;
        }

        /**
         * Parameter mapping takes place from a pagelet to a slot.
         *
         * @param slot Target slot.
         * @return Builder.
         */
        public Builder targetSlot(final Slot slot)
        {
            this.targetSlot = slot;
            return this;
        }

        /**
         * Parameter mapping takes place from a view context to a pagelet entry point.
         *
         * @param vc Source view context.
         * @return Builder.
         */
        public Builder sourceViewContext(final ViewContext vc)
        {
            this.sourceViewContext = vc;
            return this;
        }

        /**
         * Parameter mapping takes place from a pipeline to a view context.
         *
         * @param vc Target view context.
         * @return Builder.
         */
        public Builder targetViewContext(final ViewContext vc)
        {
            this.targetViewContext = vc;
            return this;
        }

        /**
         * Returns an instance of a parameter mapping class depending on the parameters set to this builder.
         *
         * @return ParameterMapper instance.
         */
        public ParameterMapper build()
        {
            // Checks run in this order and the first match wins, which resolves overlapping
            // setters. For example, targetPagelet with both sourceSlot and sourcePageletEntryPoint
            // gives Slot2PageletMapper. A sourceViewContext takes effect only together with
            // targetPageletEntryPoint.
            if ((targetSlot != null) && (sourcePagelet != null))
            {
                return new LocalIncludeParameterMapper.Pagelet2SlotMapper(sourceDictionary, targetDictionary,
                                pageletModelRepository, sourcePagelet, targetSlot);
            }
            else if ((sourceSlot != null) && (targetPagelet != null))
            {
                return new LocalIncludeParameterMapper.Slot2PageletMapper(sourceDictionary, targetDictionary,
                                pageletModelRepository, sourceSlot, targetPagelet);
            }
            else if ((sourcePageletEntryPoint != null) && (targetPagelet != null))
            {
                // The remote flag reaches only this mapper; every other branch ignores it.
                return new LocalIncludeParameterMapper.PageletEntryPoint2PageletMapper(sourceDictionary,
                                targetDictionary, pageletModelRepository, sourcePageletEntryPoint, targetPagelet,
                                remote);
            }
            else if ((targetPagelet != null))
            {
                // Reached with targetPagelet only when neither a source slot nor a source entry
                // point was given. A sourcePagelet without targetSlot is ignored here.
                return new LocalIncludeParameterMapper.Pipeline2PageletMapper(sourceDictionary, targetDictionary,
                                pageletModelRepository, targetPagelet);
            }
            else if ((targetPageletEntryPoint != null) && (sourceViewContext != null))
            {
                return new LocalIncludeParameterMapper.ViewContext2PageletEntryPointMapper(sourceDictionary,
                                targetDictionary, pageletModelRepository, sourceViewContext, targetPageletEntryPoint);
            }
            else if ((targetPageletEntryPoint != null))
            {
                return new LocalIncludeParameterMapper.Pipeline2PageletEntryPointMapper(sourceDictionary,
                                targetDictionary, pageletModelRepository, targetPageletEntryPoint);
            }
            else if (targetViewContext != null)
            {
                return new LocalIncludeParameterMapper.Pipeline2ViewContextMapper(sourceDictionary, targetDictionary,
                                pageletModelRepository, targetViewContext);
            }

            // No supported combination of source and target was set. This throws whether or not
            // assertions are enabled.
            throw new AssertionError();
        }
    }

    /**
     * Defaults to storing values unconverted; only a subclass constructor can set it to true.
     */
    protected boolean remote = false;

    /**
     * Both dictionaries are held by reference, so map() writes its results straight into the
     * caller's target map.
     */
    protected final Map<?, ?> sourceDictionary;
    protected final Map<Object, Object> targetDictionary;
    protected final PageletModelRepository pageletModelRepository;

    /**
     * Parameters for subclasses.
     *
     * @param sourceDictionary Map containing parameter values to be accessed for mapping.
     * @param targetDictionary Resulting map of values after mappings.
     * @param pageletModelRepository The pagelet model repository.
     */
    ParameterMapper(Map<?, ?> sourceDictionary,
                    Map<Object, Object> targetDictionary,
                    PageletModelRepository pageletModelRepository)
    {
        this.sourceDictionary = sourceDictionary;
        this.targetDictionary = targetDictionary;
        this.pageletModelRepository = pageletModelRepository;
    }

    /**
     * Executes the mapping functionality in subclasses.
     */
    public abstract void map();

    /**
     * Defined by derived classes.
     *
     * @return Returns simple parameter-to-parameter mappings. This defaults
     *         to no mappings.
     */
    protected Collection<ParameterMappingDefinition<Parameter, Parameter>> getParameter2ParameterMappings()
    {
        // These empty defaults let mappers that map only call parameters override just
        // getCallParameters.
        return Collections.emptyList();
    }

    /**
     * Defined by derived classes.
     *
     * @return Returns a collection of configuration parameter-to-parameter
     *         mappings. This defaults to no mappings.
     */
    protected Collection<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationParameter2ParameterMappings()
    {
        return Collections.emptyList();
    }

    /**
     * Defined by derived classes.
     *
     * @return Parameters defined for the pipelet/template/pagelet.
     */
    protected Collection<Parameter> getCallParameters()
    {
        return Collections.emptyList();
    }

    /**
     * @return Returns the current locale.
     */
    LocaleInformation getLocale()
    {
        // Each configuration mapping pass reads this once and uses it for every parameter in that
        // pass.
        return Request.getCurrent().getLocale();
    }

    /**
     * Finds the extension definition of the pagelet that refers to the given content entry point,
     * or <code>null</code> if there is none.
     */
    ContentEntryPointExtensionDefinition getContentEntryPointExtensionDefinition(final ContentEntryPoint<?> cep,
                    Pagelet pagelet)
    {
        // The first extension whose referenced entry point name equals this entry point's
        // qualified name wins.
        final String cepQualifiedName = cep.getDefinitionQualifiedName();

        PageletDefinition pageletDefinition = pageletModelRepository
                        .getPageletDefinition(pagelet.getDefinitionQualifiedName());

        for (final ContentEntryPointExtensionDefinition ceped : pageletDefinition
                        .getContentEntryPointExtensionDefinitions())
        {
            if (ceped.getContentEntryPointDefinition().getReferencedName().equals(cepQualifiedName))
            {
                return ceped;
            }
        }

        // Callers treat null as having no parameter or configuration mappings.
        return null;
    }
}
