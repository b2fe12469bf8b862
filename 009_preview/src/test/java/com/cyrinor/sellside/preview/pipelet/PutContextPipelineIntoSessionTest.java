/*
 * Checks that PutContextPipelineIntoSession stores a context pipeline, its application UUID and
 * its parameter map in the session under a context ID, and that GetContextPipelineFromSession
 * reads them back into a new dictionary. The put helper fills the four input keys and runs the
 * storing pipelet. The get helper runs the reading pipelet and asserts its return code.
 * PreviewTestHost supplies the session whose stored objects are inspected, and its static state is
 * cleared after each test.
 */
package com.cyrinor.sellside.preview.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.preview.PreviewTestHost;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PutContextPipelineIntoSessionTest
{
    /**
     * The host provides the session and exposes sessionObjects, which the first test reads to
     * serialize a stored entry.
     */
    private final PreviewTestHost host = new PreviewTestHost();

    @AfterEach
    void clearHost()
    {
        // Host state is static, so clearing it keeps one test's session entries out of the next
        // test.
        PreviewTestHost.clear();
    }

    /**
     * The map is passed under ContextParameterMap here, but the reading pipelet hands it back
     * under ContextPipelineMap, as the assertions below show.
     */
    private static void put(String contextID, String pipeline, String applicationUUID, Map<String, String> parameters)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ContextID", contextID);
        dict.put("ContextPipeline", pipeline);
        dict.put("ContextApplicationUUID", applicationUUID);
        dict.put("ContextParameterMap", parameters);
        new PutContextPipelineIntoSession().execute(dict);
    }

    /**
     * Each call starts from a dictionary holding only ContextID, so every value checked afterwards
     * was written by the reading pipelet.
     */
    private static PipelineDictionary get(String contextID, int expectedResult)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ContextID", contextID);
        assertEquals(expectedResult, new GetContextPipelineFromSession().execute(dict));
        return dict;
    }

    @Test
    void contextPipelinesAreKeptInTheSessionAcrossTheRedirect() throws Exception
    {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("SKU", "4711");
        put("product", "ViewProduct-Start", "shopUUID", parameters);
        // A null UUID and a null map are accepted: the UUID reads back as null and the map as an
        // empty map, not null.
        put("cart", "ViewCart-Start", null, null);

        PipelineDictionary product = get("product", Pipelet.PIPELET_NEXT);
        assertEquals("ViewProduct-Start", product.get("ContextPipeline"));
        assertEquals("shopUUID", product.get("ContextApplicationUUID"));
        assertEquals(parameters, product.get("ContextPipelineMap"));
        PipelineDictionary cart = get("cart", Pipelet.PIPELET_NEXT);
        assertEquals("ViewCart-Start", cart.get("ContextPipeline"));
        assertNull(cart.get("ContextApplicationUUID"));
        assertEquals(Collections.emptyMap(), cart.get("ContextPipelineMap"));
        // The stored entry must implement Serializable and must really serialize: writeObject
        // throws NotSerializableException, failing the test, if anything it references cannot be
        // written.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(assertInstanceOf(Serializable.class, host.sessionObjects.get("product")));
    }

    @Test
    void unknownOrMissingContextIsAnError()
    {
        get("unknown", Pipelet.PIPELET_ERROR);
        // An unknown ID on reading gives PIPELET_ERROR, while a null ID on storing throws
        // NoSuchElementException instead.
        assertThrows(NoSuchElementException.class, () -> put(null, "ViewCart-Start", null, null));
    }
}
