/*
 * Sets up what the UI-definition loader needs in tests, and lets tests add definitions for it to
 * find. install registers a ComponentMgr that returns the one ENGINE, touches the loader
 * singleton, and then resets the engine. After that, getReferencable answers with whatever
 * DEFINITIONS holds under the requested name at call time. define fills that map, so definitions
 * added after install are still found. uninstall clears NamingMgr and the current app context,
 * while ENGINE and DEFINITIONS stay static and are reset by the next install.
 */
package com.cyrinor.sellside.enterprise.internal.uidefinition.loader;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionFactory;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionPackage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part for the tests of the UI-definition lookup: the EMF engine component, which the loader takes once
 * from the ComponentMgr, answering with the definitions put here, and an application type as current app.
 */
public final class UIDefinitionHost
{
    /**
     * Kept static and only reset, never replaced, so the engine the loader already holds is always
     * the one answered here.
     */
    public static final EMFEngine ENGINE = mock(EMFEngine.class);

    /**
     * Keyed by each definition's qualified name, and the third argument of getReferencable is
     * looked up in it.
     */
    public static final Map<String, ConfigurationParameterTypeUIDefinition> DEFINITIONS = new HashMap<>();

    private UIDefinitionHost()
    {
    }

    /**
     * Registers the EMF engine component and a current application type with two cartridges.
     */
    public static void install()
    {
        ComponentMgr componentMgr = mock(ComponentMgr.class);
        when(componentMgr.getComponent("EMFEngine")).thenReturn(ENGINE);
        NamingMgr.register(ComponentMgr.class, componentMgr);
        // Touching INSTANCE initialises the loader class, if that has not happened yet, while the
        // ComponentMgr above is registered.
        UIDefinitionLoader.INSTANCE.name();
        // Resetting drops the previous test's answers and recorded calls, so the verify counts in
        // the loader tests start from zero, and the answer is set again just below.
        reset(ENGINE);
        DEFINITIONS.clear();
        // The answer reads the map on every call, so later define calls take effect without
        // re-stubbing, and an unknown name gives null.
        when(ENGINE.getReferencable(eq(UIDefinitionModel.class),
                        eq(UIDefinitionPackage.eINSTANCE.getConfigurationParameterTypeUIDefinition()), anyString(), any()))
                                        .thenAnswer(call -> DEFINITIONS.get(call.<String>getArgument(2)));
        // The application type also implements App, so it can be returned from AppContext.getApp.
        // Its ID and cartridge names are what the loader test expects to find in the engine
        // context.
        ApplicationTypeImpl app = mock(ApplicationTypeImpl.class, withSettings().extraInterfaces(App.class));
        when(app.getID()).thenReturn("cyrinor.SMB");
        when(app.getCartridgeNamesList()).thenReturn(Arrays.asList("app_sf", "app_bo"));
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn((App)app);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    /**
     * Adds a definition of the referenced type for the context, with the given web form, dispatch pipeline and script
     * handler.
     */
    public static ConfigurationParameterTypeUIDefinition define(String referencedType, UIContext context, String webForm,
                    String dispatchPipeline, String scriptHandler)
    {
        ConfigurationParameterTypeUIDefinition definition = UIDefinitionFactory.eINSTANCE
                        .createConfigurationParameterTypeUIDefinition();
        definition.setReferencedType(referencedType);
        definition.setContext(context);
        definition.setWebForm(webForm);
        definition.setDispatchPipeline(dispatchPipeline);
        // A null handler is left unset, so the definition keeps the handler value it has by
        // default instead of holding null.
        if (scriptHandler != null)
        {
            definition.setScriptHandler(scriptHandler);
        }
        // A second definition with the same qualified name replaces the first.
        DEFINITIONS.put(definition.getQualifiedName(), definition);
        return definition;
    }

    public static void uninstall()
    {
        NamingMgr.clear();
        // Clearing the current app context keeps one test's application type from being seen by
        // the next.
        AppContextUtil.setCurrentAppContext(null);
    }
}
