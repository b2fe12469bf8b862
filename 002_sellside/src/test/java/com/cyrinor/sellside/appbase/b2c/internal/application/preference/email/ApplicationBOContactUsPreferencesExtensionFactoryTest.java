/*
 * Tests the contact-us and wish-list email preference extensions, which read string preferences
 * for the domain of the application's persistent object. Because the manager is read only once,
 * the mock must be a single static instance registered before all tests. A fresh mock per test
 * would not reach an extension class that is already loaded. The two extensions differ on a
 * missing preference: the contact-us getter passes PreferenceNotFoundException through, and the
 * wish-list getter returns null.
 */
package com.cyrinor.sellside.appbase.b2c.internal.application.preference.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.appbase.b2c.capi.application.preference.email.ApplicationBOContactUsPreferencesExtension;
import com.cyrinor.sellside.appbase.b2c.capi.application.preference.email.ApplicationBOEmailWishlistPreferencesExtension;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The preference extensions read the domain preference manager once, when their class is loaded.
 */
class ApplicationBOContactUsPreferencesExtensionFactoryTest
{
    private static final DomainPreferenceMgr preferenceMgr = mock(DomainPreferenceMgr.class);

    private static final Domain site = mock(Domain.class);

    @BeforeAll
    static void registerPreferenceMgr()
    {
        NamingMgr.register(DomainPreferenceMgr.class, preferenceMgr);
    }

    @AfterAll
    static void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Builds an application whose persistent-object extension leads to a persistent object in the
     * site domain, the domain under which every preference is stubbed.
     */
    @SuppressWarnings("unchecked")
    private static ApplicationBO application()
    {
        PersistentObject applicationPO = mock(PersistentObject.class);
        when(applicationPO.getDomain()).thenReturn(site);
        PersistentObjectBOExtension<PersistentObject> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(applicationPO);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        return application;
    }

    @Test
    void contactUsPreferencesAreTheSitePreferencesAndAMissingOneFails() throws Exception
    {
        // Stubs are keyed by preference name and the site domain. A lookup in any other domain
        // would get the mock's default null instead.
        when(preferenceMgr.getStringPreference("ContactFormUserServiceEmailFrom", site)).thenReturn("shop@example.com");
        when(preferenceMgr.getStringPreference("ContactFormUserServiceEmailTo", site)).thenReturn("service@example.com");
        when(preferenceMgr.getStringPreference("ContactFormUserServiceEmailTemplate", site))
                        .thenThrow(new PreferenceNotFoundException("ContactFormUserServiceEmailTemplate"));

        ApplicationBOContactUsPreferencesExtension extension = (ApplicationBOContactUsPreferencesExtension)new ApplicationBOContactUsPreferencesExtensionFactory()
                        .createExtension(application());

        assertEquals("shop@example.com", extension.getFrom());
        assertEquals("service@example.com", extension.getTo());
        // The exception surfaces from getTemplate, not from createExtension, even though the stub
        // was in place before creation. So the preference is looked up when the getter is called.
        assertThrows(PreferenceNotFoundException.class, extension::getTemplate);
    }

    @Test
    void wishlistPreferencesAreTheSitePreferencesAndAMissingOneIsNull() throws Exception
    {
        when(preferenceMgr.getStringPreference("WishlistEmailSubject", site)).thenReturn("My wish list");
        when(preferenceMgr.getStringPreference("WishlistEmailTemplate", site))
                        .thenThrow(new PreferenceNotFoundException("WishlistEmailTemplate"));

        ApplicationBOEmailWishlistPreferencesExtension extension = (ApplicationBOEmailWishlistPreferencesExtension)new ApplicationBOEmailWishlistPreferencesExtensionFactory()
                        .createExtension(application());

        assertEquals("My wish list", extension.getSubject());
        // The same missing-preference exception comes back as null from the wish-list extension.
        assertNull(extension.getTemplate());
    }
}
