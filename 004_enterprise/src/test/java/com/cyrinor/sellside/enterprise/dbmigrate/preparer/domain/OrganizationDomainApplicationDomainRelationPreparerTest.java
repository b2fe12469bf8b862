/*
 * Checks the preparer that relates applications to organization domains, driven by a definitions
 * resource named in its first parameter. Applications are found three ways: by the B2C repository
 * domain, by the channel's URL id under the site, and by a join on the ChannelUUID application
 * attribute. Only applications whose type matches the definitions get relations.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer.domain;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.ApplicationPOFactory;
import com.cyrinor.sellside.enterprise.dbmigrate.preparer.OrganizationStructure;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.AdditionalMatchers;

class OrganizationDomainApplicationDomainRelationPreparerTest
{
    private final OrganizationStructure structure = new OrganizationStructure();

    private final ApplicationMgr applicationMgr = mock(ApplicationMgr.class);

    private final ApplicationPOFactory applicationFactory = mock(ApplicationPOFactory.class);

    @BeforeEach
    void setUpHost()
    {
        structure.register();
        NamingMgr.register(ApplicationMgr.class, applicationMgr);
        NamingMgr.register(ApplicationPOFactory.class, applicationFactory);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Only the application type's ID is stubbed, because the preparer selects applications by that
     * ID.
     */
    private static Application application(String type)
    {
        ApplicationType applicationType = mock(ApplicationType.class);
        when(applicationType.getID()).thenReturn(type);
        Application application = mock(Application.class);
        when(application.getApplicationType()).thenReturn(applicationType);
        return application;
    }

    private OrganizationDomainApplicationDomainRelationPreparer preparer(String... parameters)
    {
        OrganizationDomainApplicationDomainRelationPreparer preparer = new OrganizationDomainApplicationDomainRelationPreparer();
        NamingMgr.injectMembers(preparer);
        preparer.setParameters(parameters);
        return preparer;
    }

    @Test
    void matchingApplicationsOfTheOrganizationsAndTheirChannelsAreRelatedToTheOrganizationDomain()
    {
        Application storefront = application("cyrinor.B2CResponsive");
        // An application of type cyrinor.SMC serves as a non-matching type that must get no
        // relation at all.
        Application other = application("cyrinor.SMC");
        Application channelBackoffice = application("cyrinor.B2CBackoffice");
        Application attributedBackoffice = application("cyrinor.B2CBackoffice");
        Domain customers = mock(Domain.class);
        // This back office already has a CustomerDomain, so only the OrganizationDomain relation
        // is expected to be added to it.
        when(attributedBackoffice.getRelatedDomain("CustomerDomain")).thenReturn(customers);
        Application enterpriseBackoffice = application("cyrinor.EnterpriseBackoffice");
        when(applicationMgr.getApplications(structure.b2c.getRepositoryDomain())).thenReturn(Arrays.asList(storefront, other));
        when(applicationMgr.getApplicationByUrlID(structure.site, "inSPIRED-B2C")).thenReturn(channelBackoffice);
        // The join selects back offices whose ChannelUUID attribute equals the channel's uuid,
        // "inSPIRED-B2C-uuid", and must match these strings exactly.
        when(applicationFactory.getObjectsBySQLJoin(eq("application_av aav"),
                        eq("this.uuid = aav.ownerid and aav.name = 'ChannelUUID' and aav.stringvalue = ?"),
                        AdditionalMatchers.aryEq(new Object[] {"inSPIRED-B2C-uuid"}))).thenReturn(Arrays.asList(attributedBackoffice));
        when(applicationMgr.getApplications(structure.enterprise.getOrganizationDomain())).thenReturn(Arrays.asList(enterpriseBackoffice));
        // The single parameter is the resource path of the relation definitions, and the start
        // organization is left at its default.
        OrganizationDomainApplicationDomainRelationPreparer preparer = preparer("dbmigrate/organization-domain-relations");

        assertTrue(preparer.checkParameters());
        assertTrue(preparer.migrate());

        Domain anonymous = structure.b2cAnonymous.getOrganizationDomain();
        // The storefront and the channel back office both get OrganizationDomain and
        // CustomerDomain pointing to the B2C anonymous organization's domain.
        for (Application application : Arrays.asList(storefront, channelBackoffice))
        {
            verify(application).addDomainRelation("OrganizationDomain", anonymous);
            verify(application).addDomainRelation("CustomerDomain", anonymous);
        }
        verify(attributedBackoffice).addDomainRelation("OrganizationDomain", anonymous);
        verify(attributedBackoffice, never()).addDomainRelation(eq("CustomerDomain"), any());
        verify(other, never()).addDomainRelation(anyString(), any());
        // The enterprise's own back office is related to the enterprise organization domain
        // itself, not to an anonymous one.
        verify(enterpriseBackoffice).addDomainRelation("OrganizationDomain", structure.enterprise.getOrganizationDomain());
        // No URL id lookup is made for the master channel, so the master repository gets no
        // channel back office.
        verify(applicationMgr, never()).getApplicationByUrlID(structure.site, "inSPIRED-Master");
    }

    @Test
    void definitionsAreNeededAndMustBeReadable()
    {
        // Missing parameters fail the check, while a path that cannot be read passes it and fails
        // only at prepare, so the check looks at presence, not at content.
        assertFalse(preparer().checkParameters());

        OrganizationDomainApplicationDomainRelationPreparer preparer = preparer("dbmigrate/gone", "Operations");
        assertTrue(preparer.checkParameters());
        assertFalse(preparer.prepare());
    }
}
