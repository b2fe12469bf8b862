/*
 * Tests the cartridge hooks that register each cartridge's "pagelets" folder with the EMF engine,
 * and the registration context that loads ".uidefinition" model files from it. Setup registers
 * mocked cartridge and component managers and a file engine in NamingMgr and builds real folders
 * under a temporary directory. The hooks must reach the EMF engine through the component manager
 * and the cartridges through the cartridge manager's engine. The four cartridge names cover two
 * cartridges with a pagelets folder, one without, and one the engine does not know.
 */
package com.cyrinor.sellside.enterprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeLayout;
import com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel;
import com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionEMFEngineRegistrationContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;

class EnterpriseCartridgeTest
{
    /**
     * An XMI UI definition model named "text" with two entries for the same referenced type, one
     * with the b2c context and one with no context, so the test can read back both the loaded
     * attributes and the qualified names built from type and context.
     */
    private static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<uidefinition:UIDefinitionModel xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
                    + " xmlns:uidefinition=\"http://www.cyrinor.de/uidefinition/2010\" name=\"text\">\n"
                    + "  <configurationParameterTypeUIDefinitions referencedType=\"types.Text\" context=\"b2c\""
                    + " webForm=\"forms-Text\" dispatchPipeline=\"ViewText-Dispatch\"/>\n"
                    + "  <configurationParameterTypeUIDefinitions referencedType=\"types.Text\""
                    + " editingTemplate=\"text/Edit\"/>\n"
                    + "</uidefinition:UIDefinitionModel>\n";

    /**
     * JUnit creates and removes this folder for each test; each cartridge's artifact directory
     * sits directly below it.
     */
    @TempDir
    Path cartridges;

    private final CartridgeEngine cartridgeEngine = mock(CartridgeEngine.class);

    private final EMFEngine emfEngine = mock(EMFEngine.class);

    private final FileEngine fileEngine = mock(FileEngine.class);

    @BeforeEach
    void startPlatform() throws IOException
    {
        CartridgeMgr cartridgeMgr = mock(CartridgeMgr.class);
        // No cartridge is stubbed for "app_gone", so the mocked engine returns null for it, and
        // the hooks must skip it without failing.
        when(cartridgeMgr.getCartridgeNames()).thenReturn(Arrays.asList("app_a", "app_plain", "app_gone", "app_b"));
        when(cartridgeMgr.getEngine()).thenReturn(cartridgeEngine);
        cartridge("app_a", true);
        cartridge("app_plain", false);
        cartridge("app_b", true);
        ComponentMgr componentMgr = mock(ComponentMgr.class);
        // The EMF engine is served only under the component name "EMFEngine"; any other name
        // yields null from the mock.
        when(componentMgr.getComponent("EMFEngine")).thenReturn(emfEngine);
        NamingMgr.register(CartridgeMgr.class, cartridgeMgr);
        NamingMgr.register(ComponentMgr.class, componentMgr);
        NamingMgr.register(FileEngine.class, fileEngine);
    }

    @AfterEach
    void clearHost()
    {
        // NamingMgr is static, so its registrations would otherwise carry over into the next test.
        NamingMgr.clear();
    }

    /**
     * Creates the cartridge's artifact directory, with a pagelets subfolder when asked, and stubs
     * the cartridge and its layout so the engine hands out that real folder.
     */
    private void cartridge(String name, boolean withPagelets) throws IOException
    {
        Path directory = Files.createDirectories(cartridges.resolve(name));
        if (withPagelets)
        {
            Files.createDirectories(directory.resolve("pagelets"));
        }
        CartridgeLayout layout = mock(CartridgeLayout.class);
        when(layout.getArtifactDirectory()).thenReturn(directory);
        Cartridge cartridge = mock(Cartridge.class);
        when(cartridge.getLayout()).thenReturn(layout);
        when(cartridgeEngine.getCartridge(name)).thenReturn(cartridge);
    }

    /**
     * The expected folder as a File; eq matches only when the cartridge passes the same path,
     * built from its artifact directory plus "pagelets".
     */
    private File pagelets(String name)
    {
        return cartridges.resolve(name).resolve("pagelets").toAbsolutePath().toFile();
    }

    @Test
    void readyHookRegistersThePageletsFolderOfEachCartridgeThatHasOne() throws Exception
    {
        new EnterpriseCartridge().onReadyHook();

        ArgumentCaptor<EMFEngineRegistrationContext> context = ArgumentCaptor.forClass(EMFEngineRegistrationContext.class);
        verify(emfEngine).registerModels(eq("app_a"), eq(pagelets("app_a")), context.capture());
        verify(emfEngine).registerModels(eq("app_b"), eq(pagelets("app_b")), context.capture());
        // With any() matchers this counts every call, so exactly two registrations prove that
        // app_plain and app_gone get none.
        verify(emfEngine, times(2)).registerModels(any(), any(), any());
        // Each registration gets the UI-definition flavour of the context, checked on all captured
        // values.
        context.getAllValues().forEach(c -> assertInstanceOf(UIDefinitionEMFEngineRegistrationContext.class, c));
    }

    @Test
    void dbInitRegistersTheSameModelsAndAnEngineFailureIsOnlyLogged() throws Exception
    {
        new EnterpriseCartridge().onDBInit();
        verify(emfEngine).registerModels(eq("app_a"), eq(pagelets("app_a")), any());
        verify(emfEngine, never()).registerModels(eq("app_plain"), any(), any());

        // After a first full run, the lookup of the first cartridge throws; onDBInit must return
        // normally, and since app_b's count stays at one, the second run registers nothing after
        // that failure.
        when(cartridgeEngine.getCartridge("app_a")).thenThrow(new IllegalStateException("engine down"));
        new EnterpriseCartridge().onDBInit();
        verify(emfEngine, times(1)).registerModels(eq("app_b"), any(), any());
    }

    @Test
    void registrationContextLoadsTheUIDefinitionFilesOfTheFolder() throws Exception
    {
        // The model file is written before the hook runs so the captured context can list and load
        // it from app_a's folder.
        Files.write(cartridges.resolve("app_a/pagelets/text.uidefinition"), MODEL.getBytes("UTF-8"));
        new EnterpriseCartridge().onReadyHook();
        ArgumentCaptor<EMFEngineRegistrationContext> captor = ArgumentCaptor.forClass(EMFEngineRegistrationContext.class);
        verify(emfEngine).registerModels(eq("app_a"), any(), captor.capture());
        EMFEngineRegistrationContext context = captor.getValue();

        // The context's file filter picks only the one ".uidefinition" file out of the folder.
        File[] files = pagelets("app_a").listFiles(context.getModelFileFilter());
        assertEquals(1, files.length);
        assertFalse(context.getModelFileFilter().accept(new File("text.pagelet2")));
        assertFalse(context.isCheckSource());
        assertSame(fileEngine, context.getFileEngine());
        // The resource set from the context's factory loads the file from its file URI, with true
        // asking it to load the resource on demand.
        Resource resource = context.getResourceSetFactory().createResourceSet()
                        .getResource(URI.createFileURI(files[0].getAbsolutePath()), true);

        UIDefinitionModel model = (UIDefinitionModel)resource.getContents().get(0);
        assertTrue(context.getModelType().isInstance(model));
        assertEquals("text", model.getName());
        ConfigurationParameterTypeUIDefinition b2c = model.getConfigurationParameterTypeUIDefinitions().get(0);
        ConfigurationParameterTypeUIDefinition enterprise = model.getConfigurationParameterTypeUIDefinitions().get(1);
        // The qualified name joins referenced type and context literal with an underscore:
        // "types.Text" and "b2c" give "types.Text_b2c".
        assertEquals("types.Text_b2c", b2c.getQualifiedName());
        assertEquals(UIContext.B2C, b2c.getContext());
        assertEquals("forms-Text", b2c.getWebForm());
        assertEquals("ViewText-Dispatch", b2c.getDispatchPipeline());
        assertEquals(model, b2c.getUiDefinitionModel());
        // The entry without a context attribute reads as the enterprise context, giving
        // "types.Text_enterprise".
        assertEquals("types.Text_enterprise", enterprise.getQualifiedName());
        assertEquals("text/Edit", enterprise.getEditingTemplate());
    }
}
