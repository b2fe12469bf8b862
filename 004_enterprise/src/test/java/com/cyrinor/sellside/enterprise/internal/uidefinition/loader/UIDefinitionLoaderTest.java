/*
 * Checks how UIDefinitionLoader picks a configuration parameter type UI definition for a mocked
 * repository. Before each test, UIDefinitionHost is installed. Each test then registers
 * definitions with the host's define method and reads them back by type name and repository type
 * code; the type code selects the UI context. Every lookup reaches the host's static ENGINE mock.
 * Verifying getReferencable on it shows two things: the key built from the type name and a context
 * suffix, and the EMFEngineContext that carries the cartridge names and context ID used for the
 * search.
 */
package com.cyrinor.sellside.enterprise.internal.uidefinition.loader;

import static com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionHost.ENGINE;
import static com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionHost.define;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class UIDefinitionLoaderTest
{
    /**
     * Read from the INSTANCE singleton after the host is installed, so every test drives the same
     * loader against that test's host.
     */
    private UIDefinitionLoader loader;

    @BeforeEach
    void startHost()
    {
        // Installed fresh before each test; define and ENGINE, which all tests rely on, are static
        // members of UIDefinitionHost.
        UIDefinitionHost.install();
        loader = UIDefinitionLoader.INSTANCE;
    }

    @AfterEach
    void clearHost()
    {
        // As an AfterEach step this runs even when a test fails, so the static host state does not
        // leak into the next test.
        UIDefinitionHost.uninstall();
    }

    /**
     * Only the type code is stubbed, and the tests vary it to choose the UI context: 52 yields the
     * B2C definition and 42 the B2B one.
     */
    private static Repository repository(int typeCode)
    {
        Repository repository = mock(Repository.class);
        when(repository.getTypeCode()).thenReturn(typeCode);
        return repository;
    }

    @Test
    void definitionOfTheRepositoryContextIsLookedUpInTheCurrentApplicationTypesCartridges()
    {
        // Defining the same type name for several contexts lets each assertion show which context
        // a code resolves to. The ENTERPRISE one is never returned here because B2C and B2B
        // matches exist for both codes tried.
        ConfigurationParameterTypeUIDefinition b2c = define("types.Text", UIContext.B2C, "f-b2c", null, null);
        ConfigurationParameterTypeUIDefinition b2b = define("types.Text", UIContext.B2B, "f-b2b", null, null);
        define("types.Text", UIContext.ENTERPRISE, "f-ent", null, null);

        assertSame(b2c, loader.getConfigurationParameterTypeUIDefinition("types.Text", repository(52)));
        assertSame(b2b, loader.getConfigurationParameterTypeUIDefinition("types.Text", repository(42)));
        // An undefined type name gives null rather than an exception.
        assertNull(loader.getConfigurationParameterTypeUIDefinition("types.Unknown", repository(52)));

        // Captures the engine context of the single types.Text_b2c lookup, made for code 52. The
        // expected cartridges app_sf and app_bo and context ID cyrinor.SMB belong to the current
        // application type the installed host provides.
        ArgumentCaptor<EMFEngineContext> context = ArgumentCaptor.forClass(EMFEngineContext.class);
        verify(ENGINE).getReferencable(eq(UIDefinitionModel.class), any(), eq("types.Text_b2c"), context.capture());
        assertEquals(Arrays.asList("app_sf", "app_bo"), context.getValue().getCartridgeNames());
        assertEquals("cyrinor.SMB", context.getValue().getContextId());
    }

    @Test
    void fallbackIsChannelThenEnterpriseButNeverChannelForOrganizationRepositories()
    {
        // Only CHANNEL and ENTERPRISE definitions exist, so every lookup below has to fall back
        // from the code-specific key.
        ConfigurationParameterTypeUIDefinition channel = define("types.Image", UIContext.CHANNEL, "f-ch", null, null);
        ConfigurationParameterTypeUIDefinition enterprise = define("types.Image", UIContext.ENTERPRISE, "f-ent", null, null);

        // Codes 52 and 7 end at the channel definition, while 20, 21 and 30 end at the enterprise
        // one.
        assertSame(channel, loader.getConfigurationParameterTypeUIDefinition("types.Image", repository(52)));
        assertSame(channel, loader.getConfigurationParameterTypeUIDefinition("types.Image", repository(7)));
        assertSame(enterprise, loader.getConfigurationParameterTypeUIDefinition("types.Image", repository(20)));
        assertSame(enterprise, loader.getConfigurationParameterTypeUIDefinition("types.Image", repository(21)));
        assertSame(enterprise, loader.getConfigurationParameterTypeUIDefinition("types.Image", repository(30)));
        // Code 7 is first tried under the key types.Image_7. The channel key is queried exactly
        // twice, once each for 52 and 7, so codes 20, 21 and 30 never query it before reaching
        // enterprise.
        verify(ENGINE).getReferencable(any(), any(), eq("types.Image_7"), any());
        verify(ENGINE, times(2)).getReferencable(any(), any(), eq("types.Image_channel"), any());
    }

    @Test
    void definitionOfAGivenApplicationTypeIsLookedUpInItsOwnCartridges()
    {
        ConfigurationParameterTypeUIDefinition b2c = define("types.Text", UIContext.B2C, "f-b2c", null, null);
        // The mock implements both ApplicationTypeImpl and App, so it can go through the App
        // overload while answering getID and getCartridgeNamesList.
        ApplicationTypeImpl other = mock(ApplicationTypeImpl.class, withSettings().extraInterfaces(App.class));
        when(other.getID()).thenReturn("cyrinor.B2B");
        when(other.getCartridgeNamesList()).thenReturn(Arrays.asList("app_b2b"));

        // Passing the application explicitly swaps in its cartridges and ID for the search, but
        // the key for code 52 stays types.Text_b2c.
        assertSame(b2c, loader.getConfigurationParameterTypeUIDefinition((App)other, "types.Text", repository(52)));

        ArgumentCaptor<EMFEngineContext> context = ArgumentCaptor.forClass(EMFEngineContext.class);
        verify(ENGINE).getReferencable(eq(UIDefinitionModel.class), any(), eq("types.Text_b2c"), context.capture());
        assertEquals(Arrays.asList("app_b2b"), context.getValue().getCartridgeNames());
        assertEquals("cyrinor.B2B", context.getValue().getContextId());
    }

    @Test
    void allDefinitionsComeFromTheEngineAndAnUnknownAppGivesNoCartridges()
    {
        // A plain App mock, not an application type, becomes the current application for this
        // test.
        App app = mock(App.class);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        AppContextUtil.setCurrentAppContext(appContext);
        ConfigurationParameterTypeUIDefinition text = define("types.Text", UIContext.B2C, "f", null, null);
        // The full list is stubbed on getReferencableElements, and the loader's result must equal
        // it.
        when(ENGINE.getReferencableElements(eq(UIDefinitionModel.class), any(), any()))
                        .thenReturn(Collections.singletonList(text));

        assertEquals(Collections.singletonList(text), loader.getConfigurationParameterTypeUIDefinitions(app));
        // Code 0 with an unknown name still gives null.
        assertNull(loader.getConfigurationParameterTypeUIDefinition("types.Other", repository(0)));

        ArgumentCaptor<EMFEngineContext> context = ArgumentCaptor.forClass(EMFEngineContext.class);
        // Three getReferencable calls are expected in total. The last captured context shows that
        // an unknown application gives an empty cartridge list and the context ID -.
        verify(ENGINE, times(3)).getReferencable(any(), any(), anyString(), context.capture());
        assertEquals(Collections.emptyList(), context.getValue().getCartridgeNames());
        assertEquals("-", context.getValue().getContextId());
    }
}
