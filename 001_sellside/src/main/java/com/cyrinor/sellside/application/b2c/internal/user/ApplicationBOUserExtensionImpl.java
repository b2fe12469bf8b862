/*
 * Resolves the user repository an application holds for an organization's domain, in the same way
 * as the product extension. getUserBORepository asks the extended ApplicationBO for the
 * UserBORepository registered under the organization's domain ID and throws
 * MissingExtensionException, naming the class and domain, when none is found.
 */
package com.cyrinor.sellside.application.b2c.internal.user;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.user.capi.UserBORepository;
import com.cyrinor.sellside.application.b2c.capi.user.ApplicationBOUserExtension;

public class ApplicationBOUserExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements
        ApplicationBOUserExtension
{

    public ApplicationBOUserExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public UserBORepository getUserBORepository(Organization organization)
    {
        // The cast and raw type here are what the suppressed warnings cover; the domain ID is read
        // twice, once for the lookup and again for the error message.
        UserBORepository retvalue = (UserBORepository) getExtendedObject().getRepository(UserBORepository.class, organization.getDomainID());
        if(retvalue == null)
            throw new MissingExtensionException("repository " + UserBORepository.class + " not found for domain: " + organization.getDomainID());
        return retvalue;
    }

}
