package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition;
import com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionLoader;

import java.util.Iterator;
import java.util.Optional;

/**
 * This pipelet checks whether a specific custom action for a ConfigurationParameterType is defined
 * 
 */
public class DispatchConfigurationParameterTypeAction extends Pipelet
{
    public static final String DN_CONFIGURATION_PARAMETER_CTNR = "ConfigurationParameterCtnr";
    public static final String DN_CONTENT_REPOSITORY = "ContentRepository";
    public static final String DN_JUMP_TARGET = "JumpTarget";
    
    // This dictionary parameter is set and used inside the JSP.
    public static final String DN_SELECTED_CONFIGURATION_PARAMETER_QUALIFIED_NAME = "SelectedConfigurationParameterQualifiedName";
    
    // This dictionary parameter is set and used inside the JSP.
    public static final String DN_SELECTED_CONFIGURATION_PARAMETER_NAME = "SelectedConfigurationParameterName";

    /**
     * This pipelet checks whether a custom action for a ConfigurationParameterType is defined.
     * 
     * The decision is based on the formkeys of the dictionary, which are containing the submit button value.
     * If they match a custom action, than the dictionary will be prefilled with desired key - value pairs,
     * which need to be used within the JSP included by the return node.  
     * 
     * @param dict the pipeline dictionary
     * @return 1 if a jump target is in the dictionary, else 2
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        final Repository contentRepository = (Repository)dict.getRequired(DN_CONTENT_REPOSITORY);
        final ConfigurationParameterCtnr configurationParameterCtnr = (ConfigurationParameterCtnr)dict.getRequired(DN_CONFIGURATION_PARAMETER_CTNR);
        
        for (ConfigurationParameterDefinition cpDef : configurationParameterCtnr.getConfigurationParameterDefinitionCtnr().getConfigurationParameterDefinitions())
        {
            final String qualifiedNamePrefix = cpDef.getQualifiedName() + '_';
            final Iterator<String> keys = dict.createFormPrefixedKeyIterator(qualifiedNamePrefix);
            if (!keys.hasNext())
            {
                continue;
            }
            final String keySuffix = keys.next();
            
            // Reset input in FORM (CLEAR)
            dict.setFormValue(keySuffix, "");
            
            // Prepare parameter for JSP:
            dict.setFormValue(DN_SELECTED_CONFIGURATION_PARAMETER_QUALIFIED_NAME, cpDef.getQualifiedName());
            dict.setFormValue(DN_SELECTED_CONFIGURATION_PARAMETER_NAME, cpDef.getName());
            
            Optional<ConfigurationParameterTypeUIDefinition> cptUIdef = Optional.ofNullable(UIDefinitionLoader.INSTANCE.getConfigurationParameterTypeUIDefinition(cpDef.getTypeReference(), contentRepository));
            
            cptUIdef
                .map(def->def.getDispatchPipeline())
                .ifPresent(pipeline->dict.put(DN_JUMP_TARGET, pipeline));
        }
        
        return (dict.containsKey(DN_JUMP_TARGET))?1:2;
    }
}
