package com.cyrinor.sellside.enterprise.internal.uidefinition;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility methods for working with UI definition models
 */
public enum UIDefinitionUtils
{
    INSTANCE;
    
        /**
     * Evaluates the name of the script file and handler script to use for a specific given object type (based on the
     * UI definitions).
     * <p>
     * To be used with {@link ConfigurationParameter}s, respectively the object type specified in
     * {@link ConfigurationParameterDefinition#getTypeReference()}
     * 
     * @param referencedType The name of the object type to construct the {@link ScriptHandlerReference} for
     * @param context The repository context (isosas!!!)
     * 
     * @return The evaluated {@link ScriptHandlerReference} instance
     */
    public ScriptHandlerReference getScriptHandler(String referencedType, Repository context)
    {
        ConfigurationParameterTypeUIDefinition parameterUIDefinition = getConfigurationParameterTypeUIDefinition(referencedType, context);
        if (parameterUIDefinition == null) 
        {
            Logger.error(this, "NO UI definition found for parameter {}", new Object[] { referencedType });
            return null;
        }
        
        return new ScriptHandlerReference(parameterUIDefinition.getScriptHandler());
    }
    
    /**
     * Aggregate set of script files for a given configuration parameter definitions container.
     * 
     * @param ctnrDefinition The {@link ConfigurationParameterDefinitionCtnr} whose configuration parameter
     *            definitions are to aggregate the script files from respective {@link ConfigurationParameterType}s / UI definitions
     * @param context the repository context (isosas!!!)
     * 
     * @return The aggregated set of script files
     */
    public Collection<String> getAggregateScriptFiles(ConfigurationParameterDefinitionCtnr ctnrDefinition, Repository context)
    {
        Set<String> scriptFiles = new HashSet<String>();
        
        for (ConfigurationParameterDefinition paramDefinition : ctnrDefinition.getConfigurationParameterDefinitions())
        {
            if (!paramDefinition.isVisible()) 
            {
                continue;
            }
            final ScriptHandlerReference reference = getScriptHandler(paramDefinition.getTypeReference(), context);
            if (reference != null)
            {
                scriptFiles.add(reference.getScriptFile());
            }
        }
        
        return scriptFiles;
    }
    
    /**
     * Get the {@link ConfigurationParameterTypeUIDefinition} instance for the configuration parameter with the given
     * name.
     * 
     * @param parameterName The configuration parameter name
     * @param context the repository context
     * 
     * @return The actual {@link ConfigurationParameterTypeUIDefinition} instance (null if none found).
     */
    public ConfigurationParameterTypeUIDefinition getConfigurationParameterTypeUIDefinition(String parameterName, 
            Repository context)
    {
        return UIDefinitionLoader.INSTANCE.getConfigurationParameterTypeUIDefinition(parameterName, context);
    }
    
        /**
     * Utility class to handle references to script sourcefiles/handler functions within UI definitions in an uniform way
     */
    public class ScriptHandlerReference
    {
        private String scriptFile;
        private String scriptHandlerName;
        
        private static final String DEFAULT_SCRIPT_HANDLER_REFERENCE = "js/UIScriptHandler.js-defaultHandler";
        
        public ScriptHandlerReference(String reference)
        {
            if (reference == null || reference.isEmpty()) 
            {
                reference = DEFAULT_SCRIPT_HANDLER_REFERENCE;
            }
            
            int lastDash = reference.lastIndexOf('-');
            if (lastDash == -1) 
            {
                throw new IllegalArgumentException("Invalid script handler reference (no dash found): " + reference);
            }
            
            this.scriptFile = reference.substring(0, lastDash);
            this.scriptHandlerName = reference.substring(lastDash + 1);
            
            if (this.scriptFile.isEmpty() || this.scriptHandlerName.isEmpty()) 
            {
                throw new IllegalArgumentException("Invalid script handler reference (script file or script handler name empty): " + reference);
            }
        }

        /**
         * @return the scriptFile
         */
        public String getScriptFile()
        {
            return this.scriptFile;
        }

        /**
         * @return the scriptHandlerName
         */
        public String getScriptHandlerName()
        {
            return this.scriptHandlerName;
        }
        
    }

}
