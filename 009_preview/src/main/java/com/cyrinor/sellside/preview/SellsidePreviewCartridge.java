/*
 * Registers one extra repository factory with the business object engine during cartridge startup,
 * after the base startup has run. The engine is reached through the business object manager, which
 * is looked up from the naming manager.
 */
package com.cyrinor.sellside.preview;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.core.capi.businessobject.BusinessObjectMgr;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.sellside.preview.internal.TransientPreviewContextBORepositoryFactoryImpl;

public class SellsidePreviewCartridge extends Cartridge
{
    @Override
    public void onStartupHook() throws LifecycleListenerException
    {
        super.onStartupHook();

        BusinessObjectMgr boManager = NamingMgr.getManager(BusinessObjectMgr.class);
        // A missing manager surfaces as an unchecked RuntimeException instead of the declared
        // LifecycleListenerException, so cartridge startup fails at this point.
        if (boManager == null)
        {
            throw new RuntimeException("BusinessObjectMgr must not be null");
        }
        BusinessObjectEngine boEngine = boManager.getBusinessObjectEngine();
        boEngine.addRepositoryFactory(new TransientPreviewContextBORepositoryFactoryImpl());
    }
}
