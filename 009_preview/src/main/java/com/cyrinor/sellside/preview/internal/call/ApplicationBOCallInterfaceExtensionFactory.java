package com.cyrinor.sellside.preview.internal.call;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.call.ApplicationCallInterface;

/**
 * Creates extensions which provide access to the call interface of an application.
 */
public class ApplicationBOCallInterfaceExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO> {

    private static final Class<?> EXTENSION_CLASS = ApplicationBOCallInterfaceExtensionImpl.class;

    private static final String EXTENSION_ID = "ApplicationCallInterfaceExtension";

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#createExtension(com.cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO object) {

        return new ApplicationBOCallInterfaceExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#getExtendedType()
     */
    public Class<ApplicationBO> getExtendedType() {
        return ApplicationBO.class;
    }

    /**
     * Checks if the extension is in principle applicable for the given business object.
     *
     * @param object
     *            the business object to check.
     * @return <code>true</code> if the extension is applicable; otherwise <code>false</code>.
     */
    @Override
    public boolean isApplicable(BusinessObject object) {
        // first validate the static type and applicability settings
        if (super.isApplicable(object)) {
            try {
                App app = getExtendedType().cast(object).getApp();
                ApplicationCallInterface model = (ApplicationCallInterface) app
                                .getNamedObject(ApplicationBOCallInterfaceExtensionImpl.NAMED_OBJECT_ID);

                return (model != null) && !(model instanceof EmptyApplicationCallInterface);

            } catch (ClassCastException cce) {
                Logger.debug(this, "BusinessObject is not applicable for ApplicationBOPreviewExtension.", cce);

                return false;
            }

        } else {
            return false;
        }
    }

}
