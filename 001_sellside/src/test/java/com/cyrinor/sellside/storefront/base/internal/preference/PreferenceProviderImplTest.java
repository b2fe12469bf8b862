/*
 * Tests the PreferenceProvider registered with NamingMgr, which reads string preferences of the
 * domain reached from the current application. It gets there through the application's
 * PersistentObjectBOExtension and the persistent object behind it. Booleans are derived from the
 * string value, and an unset preference reads as false or null. A null name is refused with
 * NullPointerException. A PreferenceNotFoundException from the domain preference manager comes
 * back wrapped in IllegalArgumentException naming both key and domain.
 */
package com.cyrinor.sellside.storefront.base.internal.preference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.storefront.base.StorefrontHost;
import com.cyrinor.sellside.storefront.base.capi.preference.PreferenceProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PreferenceProviderImplTest
{
    private final Domain domain = mock(Domain.class);

    private StorefrontHost host;

    private PreferenceProvider preferences;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @BeforeEach
    void startHost()
    {
        host = new StorefrontHost();
        // The domain name appears only in the error message of the failing case.
        when(domain.getDomainName()).thenReturn("inSPIRED-inTRONICS");
        PersistentObject site = mock(PersistentObject.class);
        when(site.getDomain()).thenReturn(domain);
        // The domain is reached in hops: the application, then its PersistentObjectBOExtension,
        // then that extension's persistent object, then getDomain.
        PersistentObjectBOExtension persistentObject = mock(PersistentObjectBOExtension.class);
        when(persistentObject.getPersistentObject()).thenReturn(site);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getExtension(PersistentObjectBOExtension.class)).thenReturn(persistentObject);
        when(host.applicationBOProvider.get()).thenReturn(application);
        preferences = NamingMgr.getProvider(PreferenceProvider.class);
    }

    @AfterEach
    void stopHost()
    {
        StorefrontHost.stop();
    }

    @Test
    void preferencesComeFromTheDomainOfTheCurrentApplication() throws Exception
    {
        when(host.domainPreferenceMgr.getStringPreference("ReviewsEnabled", domain)).thenReturn("true");
        when(host.domainPreferenceMgr.getStringPreference("GiftWrapping", domain)).thenReturn("no");
        when(host.domainPreferenceMgr.getStringPreference("ShopName", domain)).thenReturn("inTRONICS");

        assertTrue(preferences.getBooleanPreference("ReviewsEnabled"));
        assertFalse(preferences.getBooleanPreference("GiftWrapping"));
        // The unstubbed manager returns null for Unset, which reads as false here and as null
        // below; no gives false just as the unset value does.
        assertFalse(preferences.getBooleanPreference("Unset"));
        assertEquals("inTRONICS", preferences.getStringPreference("ShopName"));
        assertNull(preferences.getStringPreference("Unset"));
    }

    @Test
    void missingNameOrAFailingPreferenceIsRefused() throws Exception
    {
        PreferenceNotFoundException failure = new PreferenceNotFoundException("broken");
        // Every preference name in this domain now throws the same exception.
        when(host.domainPreferenceMgr.getStringPreference(anyString(), eq(domain)))
                        .thenThrow(failure);

        // The message names the parameter exactly as asserted.
        NullPointerException noName = assertThrows(NullPointerException.class, () -> preferences.getStringPreference(null));
        assertEquals("Parameter 'name' could not be null", noName.getMessage());
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                        () -> preferences.getBooleanPreference("Broken"));
        assertEquals("Cannot get preference with key 'Broken' for domain 'inSPIRED-inTRONICS'.", e.getMessage());
        // The manager's exception is kept as the cause, not replaced.
        assertSame(failure, e.getCause());
    }
}
