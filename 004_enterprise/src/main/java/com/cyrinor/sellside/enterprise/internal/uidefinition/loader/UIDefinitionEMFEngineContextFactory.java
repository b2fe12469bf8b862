package com.cyrinor.sellside.enterprise.internal.uidefinition.loader;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton class for UI definition EMF engine context factory.
 */
public enum UIDefinitionEMFEngineContextFactory
{
    INSTANCE;

    /**
     * Creates a new {@link EMFEngineContext} using the given ApplicationType, or the current one if none is given,
     * as base for the resource identifiers.
     * 
     * @param givenApp the application to create the context for, or null for the current one
     * @return the newly created EMF engine context
     */
    public EMFEngineContext createContext(App givenApp)
    {
        EMFEngineContext result = null;
        final AppContext appContext = AppContextUtil.getCurrentAppContext();

        final App app = givenApp != null ? givenApp : appContext.getApp();
        final String appID = app.getID() != null ? app.getID() : "-";

        if (app instanceof ApplicationTypeImpl)
        {
            Logger.debug(this, "Creating an EMF engine context from the application type.");
        
            result = new UIDefinitionEMFEngineContext(((ApplicationType) app).getCartridgeNamesList(), appID);
            
        }
        else
        {
            Logger.debug(this,
                            "Unable to create EMF engine context. Application class is unknown: "
                                            + (app != null ? app.getClass().getName() : null));
            
            final List<String> emptyList = Collections.emptyList();
            result = new UIDefinitionEMFEngineContext(emptyList, appID);
  
        }
        
        return result;
        
    }

    /**
     * Creates a new {@link UIDefinitionEMFEngineRegistrationContext} object.
     * 
     * @return The registered instance of the UI definition engine registration context
     */
    public EMFEngineRegistrationContext createRegistrationContext()
    {
        return NamingMgr.getObjectGraph().getInstance(UIDefinitionEMFEngineRegistrationContext.class);
    }

    /**
     * Implementation for the uidefinition engine context
     */
    private static class UIDefinitionEMFEngineContext implements EMFEngineContext
    {
        private final List<String> resourceIdentifiers;
        private final String ctxID;
        
        UIDefinitionEMFEngineContext(List<String> resourceIdentifiers, String ctxID) 
        {
            this.resourceIdentifiers = Collections.unmodifiableList(new LinkedList<String>(resourceIdentifiers));
            this.ctxID = ctxID;
        }
        
        @Override
        public List<String> getCartridgeNames()
        {
            return this.resourceIdentifiers;
        }

        @Override
        public String getContextId()
        {
            return ctxID;
        }
    }

}
