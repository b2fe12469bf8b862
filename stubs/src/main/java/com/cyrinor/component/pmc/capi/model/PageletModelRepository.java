// Stand-in for the host platform's pagelet model repository: the model definitions visible in an application context.
package com.cyrinor.component.pmc.capi.model;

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

public interface PageletModelRepository
{
    /**
     * @return the ids of the resource sets (cartridges) whose models are visible
     */
    Collection<String> getResourceSetIds();

    boolean isVisible(ReferenceableElement element);

    Collection<CallParameterInterfaceDefinition> getCallParameterInterfaces();

    CallParameterInterfaceDefinition getCallParameterInterface(String qualifiedName);

    <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations();

    <U extends ContentEntryPointDefinition> ContextObjectRelation<U> getContextObjectRelation(String qualifiedName);

    <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations(String objectType);

    <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations(Class<U> type);

    Collection<PageletDefinition> getPageletDefinitions();

    PageletDefinition getPageletDefinition(String qualifiedName);

    Collection<ConfigurationParameterType> getConfigurationParameterTypes();

    ConfigurationParameterType getConfigurationParameterType(String qualifiedName);

    Collection<PageEntryPointDefinition> getPageEntryPointDefinitions();

    PageEntryPointDefinition getPageEntryPointDefinition(String qualifiedName);

    Collection<ComponentEntryPointDefinition> getComponentEntryPointDefinitions();

    ComponentEntryPointDefinition getComponentEntryPointDefinition(String qualifiedName);

    Collection<SlotDefinition> getSlotDefinitions();

    SlotDefinition getSlotDefinition(String qualifiedName);

    Collection<PageletModel> getPageletModels();

    PageletModel getPageletModel(String qualifiedName);

    <U extends EObject> U getReferencedModelElement(String qualifiedName, EClass type);

    Collection<ConfigurationParameterDefinition> getConfigurationParameterDefinitions();

    ConfigurationParameterDefinition getConfigurationParameterDefinition(String qualifiedName);
}
