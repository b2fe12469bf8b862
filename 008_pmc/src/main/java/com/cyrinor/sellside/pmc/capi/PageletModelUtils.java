package com.cyrinor.sellside.pmc.capi;

import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.GroupableElement;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.ResourceSetIdentifiable;
import com.cyrinor.beehive.emf.core.util.GroupableElementComparator;
import com.cyrinor.beehive.emf.core.util.NameableAndReferenceableElementComparator;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterDefinitionCtnr;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterInterfaceDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.ListParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotInclusionDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelFunctions;
import com.cyrinor.component.pmc.capi.model.PageletModelPredicates;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.PageletEntryPointViewContextAssignment;
import com.cyrinor.component.pmc.internal.definition.pagelet.util.PageletUtils;
import com.cyrinor.component.pmc.internal.impex.export.sorting.InclusionAssignmentComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides some accessors to get hold of the actual bom objects
 */
public enum PageletModelUtils
{
    /**
     * Enum singleton. It holds no state, so every call resolves its repository and locale at call
     * time.
     */
    INSTANCE;

    private PageletModelRepository getPMRFromCurrentAppContext()
    {
        // Requires a current app context whose "CurrentApplicationBO" variable holds an
        // ApplicationBO. If the variable is null, the next line fails with a NullPointerException.
        ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext()
                        .getVariable("CurrentApplicationBO");
        // The repository is the application's extension registered under "PageletModelRepository".
        // All no-argument overloads in this enum resolve their repository through here.
        return (PageletModelRepository)applicationBO.getExtension("PageletModelRepository");
    }

    /**
     * Evaluates the call parameter definitions for a ContentEntryPointDefinition. Not only own definitions are considered,
     * but also definitions of referenced call parameter interfaces. In this context own definitions take precedence over
     * equal definitions in call parameter interfaces.
     * 
     * @param pageletModel the PAGELET MODEL
     * @param definition the definition of a pagelet or slot which may contains call parameter definitions and references to
     *            call parameter interfaces
     * @return the call parameter definitions available for the given pageletDefinition
     */
    public Collection<Parameter> getCallParameterDefinitions(PageletModelRepository pageletModel,
                    CallParameterDefinitionCtnr definition)
    {
        // performance optimization
        if(definition.getCallParameterInterfaces().isEmpty())
        {
            // Shortcut: with no interfaces referenced, this returns the container's own collection
            // directly, not a new map's values. The order and duplicate handling then differ from
            // the merged path below.
            return definition.getCallParameterDefinitions();
        }
        // merge the local and globally defined call parameters
        Map<String, Parameter> callParameters = new HashMap<>();
        // Own definitions go into the map first, so a name taken here can't be replaced by any
        // interface parameter later. If two own definitions share a name, the later one overwrites
        // the earlier.
        for(Parameter param : definition.getCallParameterDefinitions())
        {
            callParameters.put(param.getName(), param);
        }
        // Interfaces are merged in reference order. Between interfaces, the first one to supply a
        // parameter name keeps it.
        for(NamedElementReference<CallParameterInterfaceDefinition> cpidRef : definition.getCallParameterInterfaces())
        {
            CallParameterInterfaceDefinition cpid = pageletModel.getCallParameterInterface(cpidRef
                            .getReferencedName());
            // An interface reference that doesn't resolve in this repository is logged and
            // skipped. The remaining interfaces are still merged.
            if(cpid == null)
            {
                Logger.warn(
                                PageletModelUtils.class,
                                "Call parameter interface definition could not be found in the given application context: CallParameterDefinitionCtnr={}, CallParameterInterfaceDefintion={}, App={}",
                                new Object[] { definition instanceof ReferenceableElement
                                                ? ((ReferenceableElement)definition).getQualifiedName()
                                                : definition,
                                cpidRef.getReferencedName(), pageletModel });
                continue;
            }
            for(Parameter param : cpid.getCallParameterDefinitions())
            {
                String parameterName = param.getName();
                // This duplicate check is what gives own definitions and earlier interfaces
                // precedence. Without it, a later interface would silently replace them.
                if(callParameters.containsKey(parameterName))
                {
                    /*
                     * Try to avoid confusion ... A call parameter definition exists at the PageletDefinition and at least one
                     * included CallParameterInterfaceDefinition or multiple included CallParameterInterfaceDefinitions share
                     * the same call parameter definition.
                     */
                    Logger.debug(
                                    PageletModelUtils.class,
                                    "Call parameter has already been defined at the pagelet definition or another call parameter interface: CallParameter={}, PageletDefinition={}",
                                    new Object[] { parameterName, definition instanceof ReferenceableElement
                                                    ? ((ReferenceableElement)definition).getQualifiedName()
                                                    : definition });
                    continue;
                }
                callParameters.put(parameterName, param);
            }
        }
        // This is the HashMap's values view: iteration order is undefined and the view stays
        // backed by the map.
        return callParameters.values();
    }

    /**
     * Gets the configuration parameter type by unique reference ID
     * 
     * @return the found {@link ConfigurationParameterType} if any
     * @deprecated use {@link PageletModelRepository#getConfigurationParameterType(String)}
     */
    @Deprecated
    public ConfigurationParameterType getConfigurationParameterType(String typeReference,
                    PageletModelRepository pageletModelRepository)
    {
        return pageletModelRepository.getConfigurationParameterType(typeReference);
    }

    /**
     * Get the configuration parameter type which is resolvable via the
     * {@link ConfigurationParameterDefinition#getTypeReference() type reference} of the given input parameter
     * 
     * @param def the configuration parameter definition
     * @return the found {@link ConfigurationParameterType} if any
     * @deprecated use {@link PageletModelRepository#getConfigurationParameterType(String)}
     */
    @Deprecated
    public ConfigurationParameterType getConfigurationParameterType(ConfigurationParameterDefinition def,
                    PageletModelRepository pageletModelRepository)
    {
        return pageletModelRepository.getConfigurationParameterType(def.getTypeReference());
    }

    /**
     * Resolves the slot definition by its qualified name in the PageletModelRepository
     * 
     * @param qualifiedName the qualified name of the slot definition
     * @return a slot definition, if the name could be resolved, <em>null</em> otherwise
     * @deprecated use {@link PageletModelRepository#getSlotDefinition(String)}
     */
    @Deprecated
    public SlotDefinition getSlotDefinition(String qualifiedName, PageletModelRepository pageletModel)
    {
        return pageletModel.getSlotDefinition(qualifiedName);
    }

    /**
     * Get all SLOT definitions accessible from the given PageletModel
     * 
     * @deprecated use {@link PageletModelRepository#getSlotDefinitions()}
     */
    @Deprecated
    public Collection<SlotDefinition> getSlotDefinitions(PageletModelRepository pageletModel)
    {
        return pageletModel.getSlotDefinitions();
    }

    /**
     * Get an ordered view on all <b>{@link ReferenceableElement} and {@link NameableElement} objects</b> which will be sorted by
     * display name for the given iterable
     * 
     * @param elements the elements to be sorted
     * @return the sorted objects
     */
    public <T extends ReferenceableElement & NameableElement> Collection<T> getOrderedNameableAndReferencableElements(
                    Iterable<T> elements)
    {
        // The sort locale is the current request's session locale, so this needs an active
        // Request.
        Comparator<T> cmp = NameableAndReferenceableElementComparator.withLocaleFallback(getSessionLocaleID());
        // Returns an immutable sorted copy. Later changes to the source are not reflected, and the
        // result can't be modified.
        return Ordering.from(cmp).immutableSortedCopy(elements);
    }

    /**
     * Get all <b>COMPONENT types</b> accessible from the given PageletModel
     */
    public Collection<PageletDefinition> getComponentTypes() {
        return getComponentTypes(getPMRFromCurrentAppContext());
    }

    public Collection<PageletDefinition> getComponentTypes(PageletModelRepository pageletModel)
    {
        // Guava filter returns a live view of the repository collection, not a copy. Changes to
        // the repository show through, and size() re-evaluates the predicate.
        return Collections2.filter(pageletModel.getPageletDefinitions(), PageletModelPredicates.INSTANCE
                        .getComponentPredicate());
    }

    /**
     * Get all <b>COMPONENT types</b> assignable to the given slot
     * 
     * @return the component types
     */
    public Collection<PageletDefinition> getComponentTypes(Slot slot) {
        return getComponentTypes(slot, getPMRFromCurrentAppContext());
    }

    public Collection<PageletDefinition> getComponentTypes(Slot slot, PageletModelRepository pageletModelRepository)
    {
        // The slot's definition must be a SlotDefinition; any other type fails this cast with a
        // ClassCastException.
        return getComponentTypes((SlotDefinition)slot.getContentEntryPointDefinition(), pageletModelRepository);
    }

    public Collection<PageletDefinition> getComponentTypes(Placeholder ph)
    {
        // The slot definition comes from the placeholder's target placeholder definition, not from
        // a repository lookup by name.
        SlotDefinition slotDef = ph.getTargetPlaceholderDefinition().getSlotDefinition();
        return getComponentTypes(slotDef, getPMRFromCurrentAppContext());
    }

    /**
     * Get all <b>COMPONENT types</b> assignable to the given slot definition
     * 
     * @return the component types
     */
    public Collection<PageletDefinition> getComponentTypes(SlotDefinition slotDefinition) {
        return PageletUtils.getExtendingComponentDefinitions(slotDefinition, getPMRFromCurrentAppContext());
    }

    public Collection<PageletDefinition> getComponentTypes(SlotDefinition slotDefinition, PageletModelRepository pageletModel)
    {
        return PageletUtils.getExtendingComponentDefinitions(slotDefinition, pageletModel);
    }

    /**
     * Get all non-system managed <b>PAGE types</b> accessible from the given PageletModel
     */
    public Collection<PageEntryPointDefinition> getPageTypes() {
        return getPageTypes(getPMRFromCurrentAppContext());
    }

    public Collection<PageEntryPointDefinition> getPageTypes(PageletModelRepository pageletModel)
    {
        return Collections2.filter(pageletModel.getPageEntryPointDefinitions(), PageletModelPredicates.INSTANCE
                        .getNonSystemManagedPredicate());
    }

    /**
     * Get all <b>CONTENT include types</b> accessible from the given PageletModel
     */
    public Collection<ComponentEntryPointDefinition> getContentIncludeTypes()
    {
        return getContentIncludeTypes(getPMRFromCurrentAppContext());
    }

    public Collection<ComponentEntryPointDefinition> getContentIncludeTypes(PageletModelRepository pageletModelRepository)
    {
        Collection<ComponentEntryPointDefinition> cepds = pageletModelRepository.getComponentEntryPointDefinitions();
        return Collections2.filter(cepds, PageletModelPredicates.INSTANCE.getSystemManagedPredicate());
    }

    /**
     * Get all <b>PAGE variant types</b> accessible from the given PageletModel
     */
    public Collection<PageletDefinition> getPageVariantTypes()
    {
        return getPageVariantTypes(getPMRFromCurrentAppContext());
    }

    public Collection<PageletDefinition> getPageVariantTypes(PageletModelRepository pageletModel)
    {
        return Collections2.filter(pageletModel.getPageletDefinitions(),
                        PageletModelPredicates.INSTANCE.getPagePredicate());
    }

    /**
     * Get all <b>PAGE variant types</b> for a given {@link PageletEntryPoint}
     * 
     * @param page
     */
    public Collection<PageletDefinition> getPageVariantTypes(PageletEntryPoint page) {
        return getPageVariantTypes(page, getPMRFromCurrentAppContext());
    }

    public Collection<PageletDefinition> getPageVariantTypes(PageletEntryPoint page,
                    PageletModelRepository pageletModelRepository)
    {
        // Only page entry points are accepted here, because the cast below requires a
        // PageEntryPointDefinition.
        if(!page.isPage())
        {
            throw new IllegalArgumentException(page.getId() + " is not of type page.");
        }
        return getPageVariantTypes((PageEntryPointDefinition)page.getContentEntryPointDefinition(),
                        pageletModelRepository);
    }

    /**
     * Get all <b>PAGE variant types</b> for a given {@link PageEntryPointDefinition}
     * 
     * @param definition
     */
    public Collection<PageletDefinition> getPageVariantTypes(PageEntryPointDefinition definition,
                    PageletModelRepository pageletModelRepository)
    {
        return PageletUtils.getExtendingPageVariantDefinitions(definition, pageletModelRepository);
    }

    /**
     * Get all PageletDefinitions which might be used below the given <code>cep</code> in the PageletTree.
     * 
     * @param cep the pageletEntryPoint or placeholder to be used as a filter for all possible pagelet definition
     * @param pageletModelRepository model to be searched for definitions
     * @return the possible pagelet definitions
     */
    public Collection<PageletDefinition> getPageletDefinitions(ContentEntryPoint cep,
                    PageletModelRepository pageletModelRepository)
    {
        // Dispatch order is Slot, then PageletEntryPoint, then Placeholder. A type that is none of
        // these is treated as impossible and ends in an AssertionError.
        if(cep instanceof Slot)
        {
            return getComponentTypes((Slot)cep, pageletModelRepository);
        }
        if(cep instanceof PageletEntryPoint)
        {
            PageletEntryPoint pep = (PageletEntryPoint)cep;
            // Pages get their page variant definitions; non-page entry points get component
            // definitions through the PageletEntryPoint overload.
            if(pep.isPage())
            {
                return getPageVariantTypes(pep, pageletModelRepository);
            }
            else
            {
                return getComponentTypes(pep, pageletModelRepository);
            }
        }
        else if(cep instanceof Placeholder)
        {
            Placeholder p = (Placeholder)cep;
            // The placeholder's slot definition is looked up by qualified name in the given
            // repository. A null result is passed on unchecked.
            return getComponentTypes(pageletModelRepository.getSlotDefinition(p.getDefinitionQualifiedName()),
                            pageletModelRepository);
        }
        else
        {
            throw new AssertionError();
        }
    }

    /**
     * Get all <b>COMPONENT types</b> for a given {@link PageletEntryPoint}
     * 
     * @param pep
     */
    public Collection<PageletDefinition> getComponentTypes(PageletEntryPoint pep)
    {
        return getComponentTypes(pep, getPMRFromCurrentAppContext());
    }

    public Collection<PageletDefinition> getComponentTypes(PageletEntryPoint pep,
            PageletModelRepository pageletModelRepository)
    {
        // For a non-page entry point, the definition must be a ComponentEntryPointDefinition, or
        // this cast fails.
        return PageletUtils.getExtendingComponentDefinitions((ComponentEntryPointDefinition)pep.getContentEntryPointDefinition(),
                        pageletModelRepository);
    }

    /**
     * Resolves the best localized display name for the element
     */
    public <T extends ReferenceableElement & NameableElement> String getDisplayName(T t, LocaleInformation locale)
    {
        // Fallback chain: the requested locale, then the lead locale, then the qualified name. The
        // result is null only if the qualified name is null.
        LocalizableString ls = t.getDisplayName();
        if(ls == null)
        {
            return t.getQualifiedName();
        }
        String displayName = ls.get(locale.getLocaleID());
        displayName = (displayName != null) ? displayName : ls.get(getLeadLocaleID());
        return (displayName != null) ? displayName : t.getQualifiedName();
    }

    /**
     * Resolves the best localized description for the element
     */
    public <T extends ReferenceableElement & DescribableElement> String getDescription(T t, LocaleInformation locale)
    {
        // Unlike getDisplayName, there is no qualified-name fallback: this returns null when no
        // description exists or neither locale has a value.
        LocalizableString ls = t.getDescription();
        if(ls == null)
        {
            return null;
        }
        String description = ls.get(locale.getLocaleID());
        return description != null ? description : ls.get(getLeadLocaleID());
    }

    /**
     * Resolves the best localized display group for this element
     */
    public String getDisplayGroup(GroupableElement t, LocaleInformation locale)
    {
        // Same two-step locale fallback as getDescription; null when there is no group or no value
        // for either locale.
        LocalizableString ls = t.getDisplayGroup();
        if(ls == null)
        {
            return null;
        }
        String displayName = ls.get(locale.getLocaleID());
        if(displayName != null)
        {
            return displayName;
        }
        return ls.get(getLeadLocaleID());
    }

    public Comparator<GroupableElement> getGroupableElementComparator()
    {
        // This comparator takes the request's Java Locale, while the display-name ordering above
        // uses the locale ID string. Both depend on the current Request.
        return GroupableElementComparator.withLocaleFallback(Request.getCurrent().getLocale().getJavaLocale());
    }

    /**
     * Return a list of {@link ApplicationType}s (except the system application) whose cartridges contain the cartridge of
     * the given content element
     * 
     * @param contentElement
     */
    public List<ApplicationType> getApplicationTypes(ResourceSetIdentifiable contentElement)
    {
        // The initial capacity of 5 is only a sizing hint; the list grows with every matching
        // application.
        ArrayList<ApplicationType> appTypes = new ArrayList<>(5);
        String cartridgeName = contentElement.getResourceSetId();
        final AppEngine appEngine = (AppEngine)((ComponentMgr)NamingMgr.getManager(ComponentMgr.class))
                        .getGlobalComponentInstance("AppEngine");
        for(App app : appEngine.getApps())
        {
            // The application with ID "cyrinor.System" is excluded, and only apps that are
            // ApplicationTypes are considered.
            if(!"cyrinor.System".equals(app.getID()) && app instanceof ApplicationType)
            {
                ApplicationType t = (ApplicationType)app;
                // An application matches when its cartridge names include the element's resource
                // set ID, which is used as the cartridge name.
                if(t.getCartridgeNamesList().contains(cartridgeName))
                {
                    appTypes.add(t);
                }
            }
        }
        return appTypes;
    }

    /**
     * Returns the lead locale id
     */
    private String getLeadLocaleID()
    {
        // The lead locale is the fallback used by the display name, description and display group
        // lookups.
        return ((LocaleMgr)NamingMgr.getManager(LocaleMgr.class)).getLeadLocale().getLocaleID();
    }

    private String getSessionLocaleID()
    {
        // Needs a current Request; called outside a request, this has no locale to use.
        return Request.getCurrent().getLocale().getLocaleID();
    }
    
    public Collection<PageEntryPointDefinition> getSystemPageEntryPointDefinitions()
    {
    	return getSystemPageEntryPointDefinitions(getPMRFromCurrentAppContext());
    }

    public Collection<PageEntryPointDefinition> getSystemPageEntryPointDefinitions(PageletModelRepository pageletModelRepository)
	{
		return Collections2.filter(pageletModelRepository.getPageEntryPointDefinitions(), PageletModelPredicates.INSTANCE.getSystemManagedPredicate());
	}

    public Collection<PageEntryPointDefinition> getNonSystemPageEntryPointDefinitions()
    {
    	return getNonSystemPageEntryPointDefinitions(getPMRFromCurrentAppContext());
    }

    public Collection<PageEntryPointDefinition> getNonSystemPageEntryPointDefinitions(
            PageletModelRepository pageletModel)
	{
        // Of these overloads, only this one accepts a null repository. It then returns an
        // immutable empty set; otherwise it returns a live filtered view.
        Collection<PageEntryPointDefinition> ret = Collections.emptySet();
        if (null!=pageletModel)
        {
        	ret = Collections2.filter(pageletModel.getPageEntryPointDefinitions(), PageletModelPredicates.INSTANCE.getNonSystemManagedPredicate());
        }
        return ret;
	}

    /**
     * Get all <b>non-system and system PAGE types</b> accessible from the given PageletModel
     */
    public Collection<PageEntryPointDefinition> getNonSystemAndSystemPageTypes() {
        return getNonSystemAndSystemPageTypes(getPMRFromCurrentAppContext());
    }

    public Collection<PageEntryPointDefinition> getNonSystemAndSystemPageTypes(PageletModelRepository pageletModel)
    {
        return pageletModel.getPageEntryPointDefinitions();
    }

    /**
     * Get all <b>non-system COMPONENT types</b> accessible from the given PageletModel
     * 
     */
    public Collection<ComponentEntryPointDefinition> getNonSystemComponentTypes() {
        return getNonSystemComponentTypes(getPMRFromCurrentAppContext());
    }

    public Collection<ComponentEntryPointDefinition> getNonSystemComponentTypes(PageletModelRepository pModel)
    {
        return Collections2.filter(pModel.getComponentEntryPointDefinitions(),
                        PageletModelPredicates.INSTANCE.getNonSystemManagedPredicate());
    }

    /**
     * @deprecated use {@link PageletModelUtils#getContentIncludeTypes()}
     */
    @Deprecated
    public Collection<ComponentEntryPointDefinition> getSystemComponentTypes() {
        return getContentIncludeTypes();
    }

    /**
     * @deprecated use {@link PageletModelUtils#getContentIncludeTypes(PageletModelRepository)}
     */
    @Deprecated
    public Collection<ComponentEntryPointDefinition> getSystemComponentTypes(PageletModelRepository pageletModelRepository)
    {
        return getContentIncludeTypes(pageletModelRepository);
    }

    /**
     * Get all <b>non-system and system COMPONENT types</b> accessible from the given PageletModel
     * 
     */
    public Collection<ComponentEntryPointDefinition> getNonSystemAndSystemComponentTypes(PageletModelRepository pModel)
    {
        return pModel.getComponentEntryPointDefinitions();
    }

    /**
     * Get all {@link ConfigurationParameterDefinition} in context of the given {@link PageletDefinition}
     */
    public Collection<ConfigurationParameterDefinition> getSlotConfigurationParameterDefinitions(PageletDefinition pageletDefintion)
    {
        final PageletModelRepository pmr = getPMRFromCurrentAppContext();
        // Each inclusion's slot definition is re-resolved by referenced name in the current app's
        // repository. The repository is captured once, when this method is called.
        Function<SlotInclusionDefinition, SlotDefinition> f = null;
        f = new Function<SlotInclusionDefinition, SlotDefinition>()
        {
            @Override
            public SlotDefinition apply(SlotInclusionDefinition sid)
            {
                return pmr.getSlotDefinition(sid.getSlotDefinition().getReferencedName());
            }
        };
        // transform is lazy: the lookup runs only when the collection is iterated.
        // getConfigurationParameterDefinitions iterates it once and copies the results out.
        Collection<SlotDefinition> c = Collections2.transform(pageletDefintion.getSlotInclusionDefinitions(), f);
        return getConfigurationParameterDefinitions(c);
    }

    /**
     * Returns all the {@link SlotInclusionDefinition} based on the given {@link PageletDefinition}. The required
     * {@link PageletModelRepository} is looked up from the current {@link AppContext}.
     */
    public Collection<SlotInclusionDefinition> getSlotInclusionDefinitions(PageletDefinition pageletDefinition)
    {
        // The definition is re-fetched by qualified name from the current app's repository. The
        // inclusions come from that instance, not from the object passed in.
        return getPMRFromCurrentAppContext().getPageletDefinition(pageletDefinition.getQualifiedName())
                        .getSlotInclusionDefinitions();
    }

    /**
     * Gets all the configuration parameter definitions from the given
     * {@link ConfigurationParameterDefinitionCtnr configuration parameter definition containers}
     * 
     * @param configParamDefCtnrs
     */
    public Collection<ConfigurationParameterDefinition> getConfigurationParameterDefinitions(
                    Iterable<? extends ConfigurationParameterDefinitionCtnr> configParamDefCtnrs)
    {
        // A new LinkedList keeps container order, then parameter order within each container.
        // Duplicates are kept, and the caller owns the result.
        final Collection<ConfigurationParameterDefinition> result = new LinkedList<ConfigurationParameterDefinition>();
        for(final ConfigurationParameterDefinitionCtnr aCtnr : configParamDefCtnrs)
        {
            final List<ConfigurationParameterDefinition> parameterDefinitions = aCtnr
                            .getConfigurationParameterDefinitions();
            for(final ConfigurationParameterDefinition parameterDefinition : parameterDefinitions)
            {
                // list parameter definitions are skipped
                if(!(parameterDefinition instanceof ListParameterDefinition))
                {
                    result.add(parameterDefinition);
                }
            }
        }
        return result;
    }

    public Collection<String> getQualifiedNames(Collection<? extends PageletDefinition> pageletDefinitions)
    {
        // An unmodifiable wrapper around a lazy transform. Names are computed on each iteration
        // and reflect later changes to the input collection.
        @SuppressWarnings("unchecked")
        final Collection<String> pageletDefinitionNames = Collections.unmodifiableCollection(Collections2.transform(
						pageletDefinitions,
						PageletModelFunctions.INSTANCE
								.getPageletDefinition2QualifiedNameMapper()));
        return pageletDefinitionNames;
    }

    /**
     * Returns a collection of all available {@link ContextObjectRelation}. The returned collection may be empty, but will never
     * be null.
     * 
     * @param pmr Pagelet model repository
     * @deprecated use {@link PageletModelRepository#getContextObjectRelations()}
     */
    @Deprecated
    public Collection<ContextObjectRelation<? extends ContentEntryPointDefinition>> getContextObjectRelations(
                    PageletModelRepository pmr)
    {
        Collection<ContextObjectRelation<ContentEntryPointDefinition>> c = pmr.getContextObjectRelations();
        // We need a conversion, because a collection 'ContextObjectRelation<ContentEntryPointDefinition>' only allows
        // ContentEntryPointDefinitions to be added. So it is not possible, to 'cast' into ContextObjectRelation<? extends
        // ContentEntryPointDefinition>
        // Resulting collection may not contain any content, but will never be null
        Collection<ContextObjectRelation<? extends ContentEntryPointDefinition>> c1 = new ArrayList<ContextObjectRelation<? extends ContentEntryPointDefinition>>();
        // Copies into a fresh list. The result is a snapshot that later repository changes don't
        // affect.
        for(ContextObjectRelation<ContentEntryPointDefinition> v : c)
        {
            c1.add(v);
        }
        return c1;
    }

    /**
     * Returns a collection of all available {@link ContextObjectRelation} for {@link PageEntryPointDefinition}s. The returned
     * collection may be empty, but will never be null.
     * 
     * @param pageletModel Pagelet model repository
     */
    public Collection<? extends ContextObjectRelation<PageEntryPointDefinition>> getPageContextObjectRelations(
                    PageletModelRepository pageletModel)
    {
        // Live filtered view; the page predicate is applied on every iteration.
        return Collections2.filter(pageletModel
                        .getContextObjectRelations(PageEntryPointDefinition.class),
                        PageletModelPredicates.INSTANCE.getPagePredicate());
    }

    /**
     * Returns a collection of all available {@link ContextObjectRelation} for {@link PageEntryPointDefinition}s filtered by a
     * given object type. The returned collection may be empty, but will never be null.
     * 
     * @param objectType The object type to filter the collection of context object relations.
     * @param pageletModel Pagelet model repository
     */
    public Collection<? extends ContextObjectRelation<PageEntryPointDefinition>> getPageContextObjectRelationsByObjectType(
                    String objectType, PageletModelRepository pageletModel)
    {
        // Both predicates must hold: the relation belongs to a page, and its object type matches.
        return Collections2.filter(pageletModel
                        .getContextObjectRelations(PageEntryPointDefinition.class), Predicates.and(
                        PageletModelPredicates.INSTANCE.getPagePredicate(), PageletModelPredicates.INSTANCE
                                        .getCorObjectTypePredicate(objectType, PageEntryPointDefinition.class)));
    }

    /**
     * Returns a collection of all available {@link ContextObjectRelation} for {@link PageEntryPointDefinition}s filtered by a
     * given context type. The returned collection may be empty, but will never be null.
     * 
     * @param contextType The context type to filter the collection of context object relations.
     * @param pageletModel Pagelet model repository
     */
    public Collection<? extends ContextObjectRelation<PageEntryPointDefinition>> getPageContextObjectRelationsByContextType(
            String contextType, PageletModelRepository pageletModel)
    {
        // Both predicates must hold: the relation belongs to a page, and its context type matches.
        return Collections2.filter(pageletModel.getContextObjectRelations(PageEntryPointDefinition.class), Predicates
                        .and(PageletModelPredicates.INSTANCE.getPagePredicate(), PageletModelPredicates.INSTANCE
                                        .getCorContextTypePredicate(contextType, PageEntryPointDefinition.class)));
    }

    /**
     * Returns a collection of all available {@link ContextObjectRelation} for {@link ComponentEntryPointDefinition}s. The
     * returned collection may be empty, but will never be null.
     * 
     * @param pageletModel Pagelet model repository
     */
    public Collection<? extends ContextObjectRelation<ComponentEntryPointDefinition>> getComponentContextObjectRelations(
                    PageletModelRepository pageletModel)
    {
        // Live filtered view; the component predicate is applied on every iteration.
        return Collections2.filter(pageletModel
                        .getContextObjectRelations(ComponentEntryPointDefinition.class),
                        PageletModelPredicates.INSTANCE.getComponentPredicate());
    }

    /**
     * Returns a collection of all available {@link ContextObjectRelation} for {@link ComponentEntryPointDefinition}s filtered
     * by a given object type. The returned collection may be empty, but will never be null.
     * 
     * @param objectType The object type to filter the collection of context object relations.
     * @param pageletModel Pagelet model repository
     */
    public Collection<? extends ContextObjectRelation<ComponentEntryPointDefinition>> getComponentContextObjectRelationsByObjectType(
                    String objectType, PageletModelRepository pageletModel)
    {
        // Both predicates must hold: the relation belongs to a component, and its object type
        // matches.
        return Collections2.filter(pageletModel.getContextObjectRelations(ComponentEntryPointDefinition.class),
                        Predicates.and(PageletModelPredicates.INSTANCE.getComponentPredicate(),
                                        PageletModelPredicates.INSTANCE.getCorObjectTypePredicate(objectType,
                                                        ComponentEntryPointDefinition.class)));
    }

    /**
     * Returns a collection of all available {@link ContextObjectRelation} for {@link ComponentEntryPointDefinition}s filtered
     * by a given context type. The returned collection may be empty, but will never be null.
     * 
     * @param contextType The context type to filter the collection of context object relations.
     * @param pageletModel Pagelet model repository
     */
    public Collection<? extends ContextObjectRelation<ComponentEntryPointDefinition>> getComponentContextObjectRelationsByContextType(
                    String contextType, PageletModelRepository pageletModel)
    {
        // Both predicates must hold: the relation belongs to a component, and its context type
        // matches.
        return Collections2.filter(pageletModel.getContextObjectRelations(ComponentEntryPointDefinition.class), Predicates
                        .and(PageletModelPredicates.INSTANCE.getComponentPredicate(), PageletModelPredicates.INSTANCE
                                        .getCorContextTypePredicate(contextType, ComponentEntryPointDefinition.class)));
    }

    /**
     * Resolves and returns all included {@link PageEntryPointDefinition}s for a given
     * {@link ContextObjectRelation}<{@link PageEntryPointDefinition}>. The returned collection will include all included PEPDs
     * as well as all sub-included PEPDs. Duplicates are removed.
     * 
     * @param relation a contextObjectRelation
     * @param pageletModelRepository Pagelet model repository
     * @return <b>Includedpageentrypointdefinitions</b> Collection not null, but may be empty, if there are no
     *         {@link PageEntryPointDefinition}'s referenced. Duplicates are removed.
     */
    public Collection<PageEntryPointDefinition> getPageEntryPointDefinitionsByContextObjectRelation(
                    ContextObjectRelation<PageEntryPointDefinition> relation, PageletModelRepository pageletModelRepository)
    {
        return PageletUtils.getIncludedPageEntryPointDefinitions(relation, pageletModelRepository);
    }

    /**
     * Resolves and returns all included {@link ComponentEntryPointDefinition}s for a given
     * {@link ContextObjectRelation}<{@link ComponentEntryPointDefinition}>. The returned collection will include all included
     * CEPDs as well as all sub-included CEPDs. Duplicates are removed.
     * 
     * @param relation a contextObjectRelation
     * @param pageletModelRepository Pagelet model repository
     * @return <b>Includedcomponententrypointdefinitions</b> Collection not null, but may be empty, if there are no
     *         {@link ComponentEntryPointDefinition}'s referenced. Duplicates are removed.
     */
    public Collection<ComponentEntryPointDefinition> getComponentEntryPointDefinitionsByContextObjectRelation(
                    ContextObjectRelation<ComponentEntryPointDefinition> relation, PageletModelRepository pageletModelRepository)
    {
        return PageletUtils.getIncludedComponentEntryPointDefinitions(relation, pageletModelRepository);
    }

    /**
     * Wraps the access to the PageletModelRepository to resolve the correct ContentEntryPointDefinition over the same
     * bean-path, no matter if the passed in PageletDefinitionQualifiedName is a page or component entry point definition.
     * 
     * @param qualifiedName Qualified name of a {@link PageletDefinition}.
     * @param pageletModelRepository Pagelet model repository.
     * @return Returns a subclass of ContentEntryPointDefinition if the qualified name resolves to a definition.
     *         <b>Returns null</b> if no definition could be found for the qualified name.
     */
    public ContentEntryPointDefinition getContentEntryPointDefinition(String qualifiedName,
                    PageletModelRepository pageletModelRepository)
    {
        // Passing a null flag selects the lookup that tries component definitions first, then page
        // definitions.
        return getContentEntryPointDefinition(qualifiedName, null, pageletModelRepository);
    }

    /**
     * @param pageFlag the optinal flag to specifically if it is a page and only a page that it is looked up, or the very
     *            opposite
     * @deprecated use {@link #getContentEntryPointDefinition(String, PageletModelRepository)} with the very corresponding
     *             {@link Boolean} parameter
     */
    @Deprecated
    public ContentEntryPointDefinition getContentEntryPointDefinition(String qualifiedName, Boolean pageFlag,
                    PageletModelRepository pageletModelRepository)
    {
        // The flag selects the lookup: TRUE checks pages only, FALSE checks components only, and
        // null checks both in the order below.
        if(pageFlag != null)
        {
            return pageFlag.booleanValue() ? pageletModelRepository.getPageEntryPointDefinition(qualifiedName)
                            : pageletModelRepository.getComponentEntryPointDefinition(qualifiedName);
        }
        // When a component and a page share a qualified name, the component definition is
        // returned.
        ContentEntryPointDefinition cepd = null;
        // component entry point definitions are looked up first
        cepd = pageletModelRepository.getComponentEntryPointDefinition(qualifiedName);
        if(cepd == null)
        {
            // only if not found yet, do a lookup on pages
            cepd = pageletModelRepository.getPageEntryPointDefinition(qualifiedName);
        }
        return cepd;
    }

    /**
     * Returns a new Collection with all elements contained in either collection. Assumes that <code>pageletDefinitions</code>
     * is already as a distinct set and avoids filtering duplicates on that source.
     * 
     * @param pageletDefinitions the already distinct collection to be used as source for elements
     * @param pagelets a collection of pagelets whose definitions are added
     * @return the union
     */
    public Collection<PageletDefinition> getUnion(Collection<PageletDefinition> pageletDefinitions,
                    Collection<Pagelet> pagelets)
    {
        // pageletDefinitions must be non-null, because its iterator is read right away. The result
        // is a new HashSet, so order is undefined and duplicates collapse by equals.
        Set<PageletDefinition> ret = Sets.newHashSet(pageletDefinitions.iterator());
        // A null or empty pagelet collection leaves the result as a copy of pageletDefinitions.
        if(pagelets != null && pagelets.size() > 0)
        {
            for(PageletDefinition pd : Collections2.transform(pagelets,
                            PageletModelFunctions.INSTANCE.getPagelet2PageletDefinitionMapper()))
            {
                ret.add(pd);
            }
        }
        return ret;
    }

    public Collection<? extends ComponentEntryPointDefinition> getExtendingNonSystemComponentEntryPointDefinitions(
                    PageletDefinition pageletDefinition, PageletModelRepository pageletModel)
    {
        return getExtendingComponentEntryPointDefinitions(Boolean.FALSE, pageletDefinition, pageletModel);
    }

    public Collection<? extends ComponentEntryPointDefinition> getExtendingSystemComponentEntryPointDefinitions(
                    PageletDefinition pageletDefinition, PageletModelRepository pageletModel)
    {
        return getExtendingComponentEntryPointDefinitions(Boolean.TRUE, pageletDefinition, pageletModel);
    }

    public Collection<? extends ComponentEntryPointDefinition> getExtendingComponentEntryPointDefinitions(
                    Boolean systemManaged, PageletDefinition pageletDefinition, PageletModelRepository pageletModel)
    {
        // systemManaged is unboxed here, so a null value throws a NullPointerException.
        if(systemManaged.booleanValue())
        {
            return PageletUtils.getExtendingSystemComponentEntryPointDefinitions(pageletDefinition, pageletModel);
        }
        else
        {
            return PageletUtils.getExtendingNonSystemComponentEntryPointDefinitions(pageletDefinition, pageletModel);
        }
    }

    public Collection<? extends PageEntryPointDefinition> getExtendingNonSystemPageEntryPointDefinitions(
                    PageletDefinition pageletDefinition, PageletModelRepository pageletModel)
    {
        return getExtendingPageEntryPointDefinitions(Boolean.FALSE, pageletDefinition, pageletModel);
    }

    public Collection<? extends PageEntryPointDefinition> getExtendingSystemPageEntryPointDefinitions(
                    PageletDefinition pageletDefinition, PageletModelRepository pageletModel)
    {
        return getExtendingPageEntryPointDefinitions(Boolean.TRUE, pageletDefinition, pageletModel);
    }

    public Collection<? extends PageEntryPointDefinition> getExtendingPageEntryPointDefinitions(Boolean systemManaged,
                    PageletDefinition pageletDefinition, PageletModelRepository pageletModel)
    {
        // systemManaged is unboxed here, so a null value throws a NullPointerException.
        if(systemManaged.booleanValue())
        {
            return PageletUtils.getExtendingSystemPageEntryPointDefinitions(pageletDefinition, pageletModel);
        }
        else
        {
            return PageletUtils.getExtendingNonSystemPageEntryPointDefinitions(pageletDefinition, pageletModel);
        }
    }

    /**
     * Returns all fallback {@link PageletEntryPointViewContextAssignment assignments} of the given view context sorted by
     * their order.
     * 
     * @param viewContext the view context to get the fallback assignments of.
     * @return ordered collection not null
     */
    public Collection<? extends PageletEntryPointViewContextAssignment> getOrderedPageletEntryPointViewContextAssignmentFallbacks(
                    final ViewContext viewContext)
    {
        // The comparator is built for this view context, so the sort order depends on that
        // context.
        Comparator<PageletEntryPointAssignment<? extends PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>> comp = new InclusionAssignmentComparator(
                        viewContext);
        // The fallbacks are copied into a new list before sorting, so the view context's own
        // collection is never reordered. Each call returns a fresh, mutable list.
        List<PageletEntryPointViewContextAssignment> sortedFallbacksList = new LinkedList<PageletEntryPointViewContextAssignment>(
                        viewContext.getPageletEntryPointViewContextAssignmentFallbacks());
        // Collections.sort is stable: fallbacks the comparator ranks equal keep their original
        // relative order.
        Collections.sort(sortedFallbacksList, comp);
        return sortedFallbacksList;
    }
}
