/*
 * Exposes the pagelet model of an ApplicationBO as a business object extension. Every lookup is
 * forwarded to one EMF-backed repository, which is built on first use from the business object's
 * named "EMFEngine" object and then reused. The optional engine context sets the scope: when
 * present, its cartridge names serve as resource set ids and as the visibility filter; when
 * absent, the cartridge names of the extended object's application type are used. Equality and
 * hash code rest only on the context id, so two instances whose contexts have the same id, or
 * which both lack a context, compare equal.
 */
package com.cyrinor.sellside.pmc.capi.modelrepository;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterInterfaceDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletModel;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.EMFPageletModelRepository;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * {@link ApplicationBOPageletModelRepository} implementation that delegates to an {@link EMFPageletModelRepository},
 * created lazily from the {@code EMFEngine} of the extended {@link ApplicationBO} and restricted to the cartridges of
 * the given {@link EMFEngineContext}.
 */
public class ApplicationBOPageletModelRepositoryImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements ApplicationBOPageletModelRepository
{
    /**
     * Delegate for every repository query; null until the first call to getPageletModel(), which
     * creates it and keeps it.
     */
    private EMFPageletModelRepository pageletModel;

    /**
     * May be null. A null context selects the application type's cartridges, makes getContextId()
     * return null and hashCode() return 31, and makes the delegate's ctx() throw.
     */
    private EMFEngineContext          context;

    /**
     * Stored as passed and handed back by getApplicationTypes(); nothing else in this class reads
     * it.
     */
    private Collection<ApplicationType> applicationTypes;

    /**
     * @param id
     *            is the unique ID of the extension.
     * @param object
     *            the extended business object.
     * @param context
     *            EMF engine context passed during resolving of EMF engines (default or server EMF engine), can be
     *            {@code null} to resolve the default EMF engine
     * @param applicationTypes
     *            the application types known to this repository
     */

    public ApplicationBOPageletModelRepositoryImpl(String id, ApplicationBO object, EMFEngineContext context, Collection<ApplicationType> applicationTypes)
    {
        // Only stores the arguments; the EMF delegate is not built here, so constructing an
        // instance does not touch the business object's EMF engine.
        super(id, object);
        this.context = context;
        this.applicationTypes = applicationTypes;
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<String> getResourceSetIds()
    {
        // With a context whose cartridge names are, say, a and b, the ids are exactly a and b and
        // the application type is not consulted; without a context, the application type's
        // cartridge list is returned instead.
        return (context != null) ? context.getCartridgeNames() : getExtendedObject().getApplicationType()
                        .getCartridgeNamesList();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public boolean isVisible(final ReferenceableElement element)
    {
        // Resolves to the isVisible override of the anonymous delegate built in
        // createModelRepository, so visibility here means belonging to one of the selected
        // cartridges.
        return getPageletModel().isVisible(element);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<CallParameterInterfaceDefinition> getCallParameterInterfaces()
    {
        return getPageletModel().getCallParameterInterfaces();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public CallParameterInterfaceDefinition getCallParameterInterface(String qualifiedName)
    {
        return getPageletModel().getCallParameterInterface(qualifiedName);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations()
    {
        return getPageletModel().getContextObjectRelations();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public <U extends ContentEntryPointDefinition> ContextObjectRelation<U> getContextObjectRelation(String qualifiedName)
    {
        return getPageletModel().getContextObjectRelation(qualifiedName);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations(String objectType)
    {
        return getPageletModel().getContextObjectRelations(objectType);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations(Class<U> type)
    {
        return getPageletModel().getContextObjectRelations(type);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<PageletDefinition> getPageletDefinitions()
    {
        return getPageletModel().getPageletDefinitions();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public PageletDefinition getPageletDefinition(String qualifiedName)
    {
        return getPageletModel().getPageletDefinition(qualifiedName);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<ConfigurationParameterType> getConfigurationParameterTypes()
    {
        return getPageletModel().getConfigurationParameterTypes();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public ConfigurationParameterType getConfigurationParameterType(String qualifiedName)
    {
        return getPageletModel().getConfigurationParameterType(qualifiedName);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<PageEntryPointDefinition> getPageEntryPointDefinitions()
    {
        return getPageletModel().getPageEntryPointDefinitions();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public PageEntryPointDefinition getPageEntryPointDefinition(String qualifiedName)
    {
        return getPageletModel().getPageEntryPointDefinition(qualifiedName);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<ComponentEntryPointDefinition> getComponentEntryPointDefinitions()
    {
        return getPageletModel().getComponentEntryPointDefinitions();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public ComponentEntryPointDefinition getComponentEntryPointDefinition(String qualifiedName)
    {
        return getPageletModel().getComponentEntryPointDefinition(qualifiedName);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<SlotDefinition> getSlotDefinitions()
    {
        return getPageletModel().getSlotDefinitions();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public SlotDefinition getSlotDefinition(String qualifiedName)
    {
        return getPageletModel().getSlotDefinition(qualifiedName);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<PageletModel> getPageletModels()
    {
        return getPageletModel().getPageletModels();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    public <U extends EObject> U getReferencedModelElement(String qualifiedName, EClass type)
    {
        // Unchecked cast: the caller must choose U to match the EClass passed, otherwise a
        // ClassCastException surfaces where the result is assigned.
        return (U)getPageletModel().getReferencedModelElement(qualifiedName, type);
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public Collection<ConfigurationParameterDefinition> getConfigurationParameterDefinitions()
    {
        return getPageletModel().getConfigurationParameterDefinitions();
    }

    /**
     * {@inheritDoc}.
     * 
     */
    @Override
    public ConfigurationParameterDefinition getConfigurationParameterDefinition(String qualifiedName)
    {
        return getPageletModel().getConfigurationParameterDefinition(qualifiedName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.component.pmc.capi.model.PageletModelRepository#getPageletModel(java.lang.String)
     */
    @Override
    public PageletModel getPageletModel(String modelID)
    {
        return getPageletModel().getPageletModel(modelID);
    }

    /**
     * Getter for context.
     */
    @Override
    public String getContextId()
    {
        // Null when no context was supplied; the same null case is what equals() and hashCode()
        // treat as a single shared identity.
        return (context != null) ? context.getContextId() : null;
    }

    @Override
    public Collection<ApplicationType> getApplicationTypes()
    {
        return applicationTypes;
    }

    @Override
    public String toString()
    {
        // Prints the application type id rather than the context id, so two repositories that are
        // not equal can print the same text.
        return getExtendedObject().getApplicationType().getID();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hash depends only on the context id, matching equals(): without a context the result is
        // 31 * 1 + 0 = 31, with one it is 31 + the id's hash code.
        result = (prime * result) + ((context == null) ? 0 : context.getContextId().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Exact class comparison, so an instance of a subclass is never equal to an instance of
        // this class.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ApplicationBOPageletModelRepositoryImpl other = (ApplicationBOPageletModelRepositoryImpl)obj;
        // Only the context ids are compared; the extended business object and the application
        // types play no part in equality.
        if (context == null)
        {
            if (other.context != null)
            {
                return false;
            }
        }
        else if (other.context == null || !context.getContextId().equals(other.context.getContextId()))
        {
            return false;
        }
        return true;
    }

    private EMFPageletModelRepository createModelRepository(final EMFEngine engine)
    {
        // The anonymous subclass is an inner instance of this repository, so it reads the outer
        // context field each time it is called rather than a copy taken at creation.
        return new EMFPageletModelRepository(engine)
        {

            /**
             * Returns the EMF engine context of the enclosing repository.
             */
            protected EMFEngineContext ctx()
            {
                if (context != null)
                {
                    return context;
                }

                // Repositories created without a context cannot supply one, so calls to ctx() fail
                // here instead of returning null.
                throw new IllegalArgumentException("A EMFEngineContext value must have been provided.");
            }

            /**
             * {@inheritDoc}.
             * 
             */
            @Override
            public boolean isVisible(ReferenceableElement element)
            {

                // Visibility is decided by the resource set (cartridge) that owns the element,
                // looked up through the shared identifiable helper.
                String resourceSet = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(element);

                if (context != null)
                {
                    // With a context, an element is visible only if its resource set id is one of
                    // the context's cartridge names.
                    return context.getCartridgeNames().contains(resourceSet);
                }

                // Without a context, falls back to the outer getResourceSetIds(), which in this
                // case yields the application type's cartridge names.
                return ApplicationBOPageletModelRepositoryImpl.this.getResourceSetIds().contains(resourceSet);

            }

        };

    }

    private EMFPageletModelRepository getPageletModel()
    {
        // The delegate is built once and never reset by this class, so the engine found on the
        // first call keeps serving all later lookups.
        if (null == pageletModel)
        {
            // The business object must hold an EMFEngine under this name; an object of another
            // type fails the cast with a ClassCastException.
            EMFEngine engine = (EMFEngine)getExtendedObject().getNamedObject("EMFEngine");
            setPageletModel(createModelRepository(engine));
        }
        return pageletModel;
    }

    private void setPageletModel(EMFPageletModelRepository pageletModel)
    {
        this.pageletModel = pageletModel;
    }

}
