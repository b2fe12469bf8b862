/*
 * Checks when the channel preview extension factory applies to a back-office application, and
 * which storefront application its extension picks as the preview target. Before each test, the
 * managers kept by the sibling factory test are reset and registered with NamingMgr. Only then are
 * they injected into the factory. After each test, the naming registry and the preview
 * configuration singleton are cleared, so nothing carries over into the next test.
 */
package com.cyrinor.sellside.enterprise.internal.preview;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationUtils;
import com.cyrinor.sellside.enterprise.capi.preview.ApplicationBOPreviewExtension;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChannelApplicationBOPreviewExtensionFactoryTest
{
    private final ChannelApplicationBOPreviewExtensionFactory factory = new ChannelApplicationBOPreviewExtensionFactory();

    @BeforeEach
    void setUpHost()
    {
        // The managers are static fields of another test class, so the answers set up by earlier
        // tests must be reset here before they are used again.
        reset(ApplicationBOPreviewExtensionFactoryTest.preferences, ApplicationBOPreviewExtensionFactoryTest.domainMgr,
                        ApplicationBOPreviewExtensionFactoryTest.catalogMgr, ApplicationBOPreviewExtensionFactoryTest.orgMgr);
        NamingMgr.register(ApplicationPreferenceMgr.class, ApplicationBOPreviewExtensionFactoryTest.preferences);
        NamingMgr.register(DomainMgr.class, ApplicationBOPreviewExtensionFactoryTest.domainMgr);
        NamingMgr.register(MVCatalogMgr.class, ApplicationBOPreviewExtensionFactoryTest.catalogMgr);
        NamingMgr.register(OrganizationStructureMgr.class, ApplicationBOPreviewExtensionFactoryTest.orgMgr);
        // Injection has to come after the registrations, because the factory's members are filled
        // from what NamingMgr holds at this point.
        NamingMgr.injectMembers(factory);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // PreviewConfigurationUtils keeps a static INSTANCE, and setting it back to null means
        // each test starts without the instance left by the one before.
        PreviewConfigurationUtils.INSTANCE = null;
    }

    @Test
    void salesChannelBackofficePreviewsInItsOwnChannel()
    {
        Application application = mock(Application.class);
        Repository channel = ApplicationBOPreviewExtensionFactoryTest.repository("inSPIRED-Channel", 52, mock(Domain.class));
        ApplicationBOImpl bo = ApplicationBOPreviewExtensionFactoryTest.backoffice(application, channel);
        User user = mock(User.class);
        ApplicationBO storefront = ApplicationBOPreviewExtensionFactoryTest.storefrontFor(user, channel, bo);

        assertTrue(factory.isApplicable(bo));
        // The extension hands back the very storefront object prepared for this user and channel,
        // which assertSame checks by identity.
        assertSame(storefront, ((ApplicationBOPreviewExtension)factory.createExtension(bo)).getPreviewTargetApplicationBO(user));

        // Setting the application's MasterPageEditing preference to false turns the factory off
        // for the same back office that qualified a moment earlier.
        ApplicationBOPreviewExtensionFactoryTest.preference(application, "MasterPageEditing", "false");
        assertFalse(factory.isApplicable(bo));
    }

    @Test
    void partnerChannelAndOrganizationBackofficesHaveNoChannelPreview()
    {
        Domain enterpriseDomain = mock(Domain.class);
        // Repositories with type codes 32 and 21, owned by the same domain, both leave the factory
        // inapplicable, whatever their names.
        Repository partnerChannel = ApplicationBOPreviewExtensionFactoryTest.repository("partners", 32, enterpriseDomain);
        assertFalse(factory.isApplicable(ApplicationBOPreviewExtensionFactoryTest.backoffice(mock(Application.class), partnerChannel)));
        Repository master = ApplicationBOPreviewExtensionFactoryTest.repository("master", 21, enterpriseDomain);
        assertFalse(factory.isApplicable(ApplicationBOPreviewExtensionFactoryTest.backoffice(mock(Application.class), master)));
    }
}
