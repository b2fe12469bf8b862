/*
 * Checks that the user extension takes an organization's domain ID, passes it to
 * ApplicationBO.getRepository, and returns that domain's UserBORepository, throwing
 * MissingExtensionException for a domain without one. The factory is also expected to accept
 * applications and decline other business objects.
 */
package com.cyrinor.sellside.application.b2c.internal.user;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.user.capi.UserBORepository;
import com.cyrinor.sellside.application.b2c.capi.user.ApplicationBOUserExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOUserExtensionFactoryTest
{
    /**
     * Organization that only reports the given domain ID, which is all the extension reads from
     * it.
     */
    private static Organization organization(String domainID)
    {
        Organization organization = mock(Organization.class);
        when(organization.getDomainID()).thenReturn(domainID);
        return organization;
    }

    @Test
    void usersAreFoundInTheRepositoryOfTheOrganizationDomain()
    {
        ApplicationBO application = mock(ApplicationBO.class);
        UserBORepository customers = mock(UserBORepository.class);
        UserBORepository partners = mock(UserBORepository.class);
        // Two domains with separate user repositories, so the result shows the extension picks by
        // domain ID.
        when(application.getRepository(UserBORepository.class, "customers")).thenReturn(customers);
        when(application.getRepository(UserBORepository.class, "partners")).thenReturn(partners);
        ApplicationBOUserExtensionFactory factory = new ApplicationBOUserExtensionFactory();

        assertTrue(factory.isApplicable(application));
        assertFalse(factory.isApplicable(mock(BusinessObject.class)));
        ApplicationBOUserExtension extension = (ApplicationBOUserExtension)factory.createExtension(application);

        assertSame(customers, extension.getUserBORepository(organization("customers")));
        assertSame(partners, extension.getUserBORepository(organization("partners")));
        // No repository is stubbed for "other", so the null from the mock is expected to end in
        // MissingExtensionException.
        assertThrows(MissingExtensionException.class, () -> extension.getUserBORepository(organization("other")));
    }
}
