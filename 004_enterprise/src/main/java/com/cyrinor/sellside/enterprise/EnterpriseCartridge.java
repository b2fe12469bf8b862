/*
 * Registers the UI definition models of every installed cartridge with the EMF engine component
 * during the cartridge's lifecycle. Both the ready hook and the database initialization hook run
 * their inherited behaviour first and then call the same registration routine. That routine goes
 * through the cartridge names known to the cartridge manager and looks for a "pagelets" directory
 * under each cartridge's artifact directory. Each such directory is registered under the
 * cartridge's name, using a registration context from the UI definition context factory.
 */
package com.cyrinor.sellside.enterprise;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionEMFEngineContextFactory;

import java.io.File;

/**
 * The Enterprise cartridge class
 */
public class EnterpriseCartridge extends Cartridge
{

    @SuppressWarnings("javadoc")
    @Override
    public void onReadyHook() throws LifecycleListenerException
    {
        super.onReadyHook();
        // Models are registered on whichever of the two hooks fires, and on each of them if both
        // do.
        registerModels();
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onDBInit() throws LifecycleListenerException
    {
        super.onDBInit();
        // Same registration as in onReadyHook, so this path does not depend on that hook having
        // run.
        registerModels();
    }

    /**
     * registers the ui definition model files of all cartridges
     */
    private void registerModels() 
    {
        ComponentMgr mgr = NamingMgr.getManager(ComponentMgr.class);
        CartridgeMgr cmgr = NamingMgr.getManager(CartridgeMgr.class);

        try
        {
            // A failure here or later in the loop ends the whole run, because the single catch
            // below surrounds the loop and the remaining cartridges are then skipped.
            EMFEngine engine = (EMFEngine)mgr.getComponent("EMFEngine");
            for (String cRegisterName : cmgr.getCartridgeNames())
            {
                CartridgeEngine ce = cmgr.getEngine();
                com.cyrinor.platform.cartridge.capi.Cartridge c = ce.getCartridge(cRegisterName);
                // A name without a matching cartridge is logged as a warning and skipped, and the
                // loop goes on.
                if (c != null)
                {
                    
                    // get the root directory of the cartridge
                    String tempStrPath = c.getLayout().getArtifactDirectory().toAbsolutePath().toString();

                    // register the ui definition models
                    File models= new File(tempStrPath, "pagelets");

                    // A missing "pagelets" entry, or one that is a plain file, is not an error and
                    // only produces a debug message.
                    if (models.exists() && models.isDirectory())
                    {
                        Logger.debug(this, "Registering ui definition models for cartridge {}.", cRegisterName);
                        engine.registerModels(cRegisterName, models, UIDefinitionEMFEngineContextFactory.INSTANCE
                                                                        .createRegistrationContext());
                    }
                    else
                    {
                        Logger.debug(this, "No ui definition models were found into the cartridge {}", cRegisterName);
                    }
                }
                else
                {
                    Logger.warn(this, "Skipping cartridge with name '{}' because it could not be found.", cRegisterName);
                }
            }
        }
        catch (Exception e)
        {
            // Every exception is logged here and not rethrown, so registration problems never
            // leave either lifecycle hook as a LifecycleListenerException.
            Logger.error(this, "Error registering models:", e);
        }
    }
}
