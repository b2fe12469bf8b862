/*
 * Tests the call interface extension of application BOs and the three pipelets that use it.
 * GetApplicationBOCallInterfaceExtension puts the extension into the dictionary, GetCallTarget
 * turns an object name with optional parameters into a call target, and ResolveCallTarget turns a
 * URL back into one. The pipelets are chained through one dictionary, so each reads what the
 * previous one left there. Only the application's call interface is mocked, while the extension
 * comes from the real factory.
 */
package com.cyrinor.sellside.preview.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.call.ApplicationCallInterface;
import com.cyrinor.sellside.preview.capi.call.ApplicationBOCallInterfaceExtension;
import com.cyrinor.sellside.preview.internal.call.ApplicationBOCallInterfaceExtensionFactory;
import com.cyrinor.sellside.preview.internal.call.EmptyApplicationCallInterface;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

class GetCallTargetTest
{
    private final ApplicationBOCallInterfaceExtensionFactory factory = new ApplicationBOCallInterfaceExtensionFactory();

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    /**
     * The App returns the given object as its "ApplicationCallInterface" named object; it may be
     * null or an EmptyApplicationCallInterface, which the factory must reject.
     */
    private static ApplicationBO application(Object callInterface)
    {
        App app = mock(App.class);
        when(app.getNamedObject("ApplicationCallInterface")).thenReturn(callInterface);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getApp()).thenReturn(app);
        return application;
    }

    /**
     * Asserts first that the factory accepts the application, then makes getExtension return an
     * extension built by that factory.
     */
    private ApplicationBO callableApplication(ApplicationCallInterface callInterface)
    {
        ApplicationBO application = application(callInterface);
        assertTrue(factory.isApplicable(application));
        doReturn(factory.createExtension(application)).when(application).getExtension(ApplicationBOCallInterfaceExtension.class);
        return application;
    }

    @Test
    void objectsAndURLsAreTranslatedByTheApplicationsCallInterface()
    {
        ApplicationCallInterface callInterface = mock(ApplicationCallInterface.class);
        Map<String, String> parameters = Map.of("CatalogID", "shoes");
        when(callInterface.call("product", parameters)).thenReturn("/shop/product");
        // Stubbed with null parameters because "Parameters" is removed from the dictionary before
        // the category call.
        when(callInterface.call("category", null)).thenReturn("/shop/category");
        when(callInterface.resolve("http://shop.example/p")).thenReturn("product:42");
        dict.put("ApplicationBO", callableApplication(callInterface));
        assertEquals(Pipelet.PIPELET_NEXT, new GetApplicationBOCallInterfaceExtension().execute(dict));

        dict.put("Object", "product");
        dict.put("Parameters", parameters);
        assertEquals(Pipelet.PIPELET_NEXT, new GetCallTarget().execute(dict));
        assertEquals("/shop/product", dict.get("CallTarget"));

        // Removed so that the category call gets no parameters and matches the null stub.
        dict.remove("Parameters");
        dict.put("Object", "category");
        Application target = mock(Application.class);
        // With "PreviewTargetApplication" present, the call is expected to run inside that
        // application's forced context: forced first, then the call, then close, as the InOrder
        // check enforces.
        ApplicationContext forced = mock(ApplicationContext.class);
        when(target.forceApplicationContext()).thenReturn(forced);
        dict.put("PreviewTargetApplication", target);
        assertEquals(Pipelet.PIPELET_NEXT, new GetCallTarget().execute(dict));
        assertEquals("/shop/category", dict.get("CallTarget"));
        InOrder order = inOrder(target, callInterface, forced);
        order.verify(target).forceApplicationContext();
        order.verify(callInterface).call("category", null);
        order.verify(forced).close();

        // Still the same dictionary, so ResolveCallTarget uses the extension put there by the
        // first pipelet.
        dict.put("URLString", "http://shop.example/p");
        assertEquals(Pipelet.PIPELET_NEXT, new ResolveCallTarget().execute(dict));
        assertEquals("product:42", dict.get("CallTarget"));
    }

    @Test
    void nothingToCallGivesError()
    {
        // A null call interface leaves nothing to extend, so the pipelet takes the error exit.
        dict.put("ApplicationBO", application(null));
        assertEquals(Pipelet.PIPELET_ERROR, new GetApplicationBOCallInterfaceExtension().execute(dict));

        // Puts the extension into the dictionary directly under the key the first pipelet would
        // use.
        dict.put("ApplicationBOCallInterfaceExtension", callableApplication(mock(ApplicationCallInterface.class))
                        .getExtension(ApplicationBOCallInterfaceExtension.class));
        // The mock has no stub for "unknown", so call returns null and the pipelet must report an
        // error.
        dict.put("Object", "unknown");
        assertEquals(Pipelet.PIPELET_ERROR, new GetCallTarget().execute(dict));
        dict.put("URLString", "http://elsewhere.example");
        assertEquals(Pipelet.PIPELET_ERROR, new ResolveCallTarget().execute(dict));
        // Both failures must leave "CallTarget" unset in the dictionary, which starts fresh for
        // each test.
        assertNull(dict.get("CallTarget"));
    }

    @Test
    void onlyApplicationsWithARealCallInterfaceAreExtended()
    {
        // An EmptyApplicationCallInterface counts as having no call interface, just like null.
        assertFalse(factory.isApplicable(application(new EmptyApplicationCallInterface())));
        assertFalse(factory.isApplicable(application(null)));
    }
}
