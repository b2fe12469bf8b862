package com.cyrinor.sellside.enterprise.internal.uidefinition.loader;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionPackage;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public enum UIDefinitionLoader
{
    INSTANCE;
    
    final static String MODEL_FILE_EXTENSION = ".uidefinition";

    // Get the EMF engine component
    private final EMFEngine MODEL_ENGINE = getModelEngine();
    
    private EMFEngine getModelEngine() 
    {
        final ComponentMgr cMgr = NamingMgr.getManager(ComponentMgr.class);
        return (EMFEngine) cMgr.getComponent("EMFEngine");
    }
    
    //----------------------------------------------------------
    //  API
    
    /**
     * Generic method to get all {@link ConfigurationParameterTypeUIDefinition}s for the EMF engine context of the given app
     * 
     * @param app The {@link App} to load the referenceable types for
     * 
     * @return The collection of {@link ConfigurationParameterTypeUIDefinition} instances
     */
    public Collection<ConfigurationParameterTypeUIDefinition> 
                    getConfigurationParameterTypeUIDefinitions(App app)
    {
        final EMFEngineContext ctx = UIDefinitionEMFEngineContextFactory.INSTANCE.createContext(app);
        
        return MODEL_ENGINE.getReferencableElements(UIDefinitionModel.class, 
                        UIDefinitionPackage.eINSTANCE.getConfigurationParameterTypeUIDefinition(), 
                        ctx);
    }
    
    /**
     * Get the {@link ConfigurationParameterTypeUIDefinition} for the given parameter type and contextTypeCode.
     * Load; is for current activeApplication type.
     * 
     * @param referencedType The referenced type to load the {@link ConfigurationParameterTypeUIDefinition} for
     * @param context the repository context (isosas!!!) 
     * 
     * @return The loaded {@link ConfigurationParameterTypeUIDefinition} (null if not found).
     */
    public ConfigurationParameterTypeUIDefinition getConfigurationParameterTypeUIDefinition(String referencedType, 
            Repository context)
    {
        return getConfigurationParameterTypeUIDefinition(null, referencedType, context);
    }
    
    /**
     * Get the {@link ConfigurationParameterTypeUIDefinition} for the given parameter type and contextTypeCode.
     * 
     * @param app The {@link App} to load the UI definition for
     * @param referencedType The referenced type to load the {@link ConfigurationParameterTypeUIDefinition} for
     * @param context the repository context (isosas!!!) 
     * 
     * @return The loaded {@link ConfigurationParameterTypeUIDefinition} (null if not found).
     */
    public ConfigurationParameterTypeUIDefinition getConfigurationParameterTypeUIDefinition(App app, String referencedType, 
            Repository context)
    {
        ConfigurationParameterTypeUIDefinition uiDefinition = null;
        // try to load a UI definition for given parameter type and given context
        uiDefinition = load(app, UIDefinitionPackage.eINSTANCE.getConfigurationParameterTypeUIDefinition(), 
                constructQualifiedName(referencedType, context.getTypeCode()));
        
        // fall back to the channel UI definition, except for context type codes 20, 21 and 30
        if (uiDefinition == null && context.getTypeCode() != 20 && context.getTypeCode() != 21 && context.getTypeCode() != 30)
        {
            uiDefinition = load(app, UIDefinitionPackage.eINSTANCE.getConfigurationParameterTypeUIDefinition(), 
                            constructQualifiedName(referencedType, 1));
        }
        
        if (uiDefinition == null) 
        {
            // try to load the enterprise UIDefinition fitting for the given parameter type.
            uiDefinition = load(app, UIDefinitionPackage.eINSTANCE.getConfigurationParameterTypeUIDefinition(), 
                            constructQualifiedName(referencedType, 0));
        }
        
        return uiDefinition;
    }
    
    private <T extends EObject> T load(App app, EClass type, String qualifiedName) 
    {
        final EMFEngineContext ctx = UIDefinitionEMFEngineContextFactory.INSTANCE.createContext(app);
        
        final T result = (T) MODEL_ENGINE.getReferencable(UIDefinitionModel.class, type, qualifiedName, ctx);
        
        return result;
    }

    private String constructQualifiedName(String referencedType, int contextTypeCode)
    {
        String qualifiedName = referencedType;
        
        if (contextTypeCode == 52)
        {
            qualifiedName += "_b2c";
        }
        else if (contextTypeCode == 42)
        {
            qualifiedName += "_b2b";
        }
        else if (contextTypeCode == 1) // CHANNEL
        {
            qualifiedName += "_channel";
        }
        else if (contextTypeCode == 0) // ENTERPRISE
        {
            qualifiedName += "_enterprise";
        }
        else 
        {
            // Fallback to the plain context type code
            qualifiedName += "_" + contextTypeCode;
        }
        return qualifiedName;
    }
}
