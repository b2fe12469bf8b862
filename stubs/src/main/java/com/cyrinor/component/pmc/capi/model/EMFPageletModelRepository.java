// Stand-in for the host platform's pagelet model repository over the EMF engine; the element lookups are the engine's.
package com.cyrinor.component.pmc.capi.model;

import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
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

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Every repository method here, apart from the abstract isVisible that a subclass supplies, throws
 * UnsupportedOperationException in this stub instead of returning the pagelet model definitions
 * that a pagelet model repository exists to provide. The engine given to the constructor is
 * stored, but this stub never reads it.
 */
public abstract class EMFPageletModelRepository implements PageletModelRepository
{
    private final EMFEngine engine;

    public EMFPageletModelRepository(EMFEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public abstract boolean isVisible(ReferenceableElement element);

    @Override
    public Collection<String> getResourceSetIds()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Collection<CallParameterInterfaceDefinition> getCallParameterInterfaces()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public CallParameterInterfaceDefinition getCallParameterInterface(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public <U extends ContentEntryPointDefinition> ContextObjectRelation<U> getContextObjectRelation(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations(String objectType)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations(Class<U> type)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Collection<PageletDefinition> getPageletDefinitions()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public PageletDefinition getPageletDefinition(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Collection<ConfigurationParameterType> getConfigurationParameterTypes()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public ConfigurationParameterType getConfigurationParameterType(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Collection<PageEntryPointDefinition> getPageEntryPointDefinitions()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public PageEntryPointDefinition getPageEntryPointDefinition(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Collection<ComponentEntryPointDefinition> getComponentEntryPointDefinitions()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public ComponentEntryPointDefinition getComponentEntryPointDefinition(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Collection<SlotDefinition> getSlotDefinitions()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public SlotDefinition getSlotDefinition(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Collection<PageletModel> getPageletModels()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public PageletModel getPageletModel(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public <U extends EObject> U getReferencedModelElement(String qualifiedName, EClass type)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Collection<ConfigurationParameterDefinition> getConfigurationParameterDefinitions()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public ConfigurationParameterDefinition getConfigurationParameterDefinition(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
