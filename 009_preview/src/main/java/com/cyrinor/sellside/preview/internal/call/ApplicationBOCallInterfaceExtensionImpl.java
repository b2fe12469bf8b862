package com.cyrinor.sellside.preview.internal.call;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.call.ApplicationCallInterface;
import com.cyrinor.sellside.preview.capi.call.ApplicationBOCallInterfaceExtension;

import java.util.Map;

/**
 * Extension that delegates calls to the call interface registered at the application.
 */
public class ApplicationBOCallInterfaceExtensionImpl
                extends AbstractBusinessObjectExtension<ApplicationBO>
                implements ApplicationBOCallInterfaceExtension {
    /** name of the application's named object that implements the call interface */
    public static final String NAMED_OBJECT_ID = "ApplicationCallInterface";

    /**
     * This is the constructor of the extension. It should be not called directly but
     * only via the extension factory.
     * 
     * @param extensionID
     *            the extension id of this extension
     * @param extendedObject
     *            is the extended object for the constructor of the baseclass
     */
    public ApplicationBOCallInterfaceExtensionImpl(String extensionID, ApplicationBO extendedObject) {
        super(extensionID, extendedObject);
    }

    /**
     * Calls the given address object without parameters.
     */
    public String call(Object addressObject) {
        return call(addressObject, null);
    }

    /**
     * @see ApplicationCallInterface#call(Object,Map).
     */
    @Override
    public String call(Object addressObject, Map<String, String> parameters) {
        ApplicationCallInterface applicationCallInterface = (ApplicationCallInterface) getExtendedObject().getApp()
                        .getNamedObject(NAMED_OBJECT_ID);

        String ret = applicationCallInterface.call(addressObject, parameters);

        return ret;
    }

    /**
     * @see ApplicationCallInterface#resolve(String)
     */
    @Override
    public String resolve(String urlString) {
        ApplicationCallInterface applicationCallInterface = (ApplicationCallInterface) getExtendedObject().getApp()
                        .getNamedObject(NAMED_OBJECT_ID);

        String ret = applicationCallInterface.resolve(urlString);

        return ret;
    }

}
