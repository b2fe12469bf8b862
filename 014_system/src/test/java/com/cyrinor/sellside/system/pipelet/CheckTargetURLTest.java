/*
 * Exercises CheckTargetURL through a real PipelineDictionaryImpl: each test puts a TargetURL, runs
 * the pipelet and reads back the keys it wrote. The cases fix how a "#redirect-" anchor, matched
 * regardless of case, is cut from the URL and turned into Redirect, HTTPStatusCode and NoCache
 * entries, and that a URL without such an anchor is passed through untouched.
 */
package com.cyrinor.sellside.system.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CheckTargetURLTest
{
    /**
     * Puts the URL under TargetURL and checks that execute answers PIPELET_NEXT. It returns the
     * same dictionary so the caller can read what the pipelet wrote into it.
     */
    private PipelineDictionary run(String targetURL) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("TargetURL", targetURL);
        assertEquals(Pipelet.PIPELET_NEXT, new CheckTargetURL().execute(dict));
        return dict;
    }

    @Test
    void redirectAnchorGivesStatusCodeAndIsRemoved() throws Exception
    {
        PipelineDictionary dict = run("http://shop.example/cart#redirect-301");
        assertEquals("http://shop.example/cart", dict.get("TargetURL"));
        assertEquals("true", dict.get("Redirect"));
        assertEquals(Integer.valueOf(301), dict.get("HTTPStatusCode"));
        assertFalse(dict.containsKey("NoCache"));

        PipelineDictionary plain = run("http://shop.example/home");
        assertEquals("http://shop.example/home", plain.get("TargetURL"));
        assertFalse(plain.containsKey("Redirect"));
    }

    @Test
    void statusCodeIsTheFirstThreeCharactersAndNoCacheIsRead() throws Exception
    {
        // The upper-case anchor still matches. Only the first three characters of "3021nocache"
        // form the status code, so the value is 302 and the trailing "1" is dropped. The "nocache"
        // suffix then sets NoCache.
        PipelineDictionary dict = run("http://shop.example/cart#REDIRECT-3021nocache");
        assertEquals(Integer.valueOf(302), dict.get("HTTPStatusCode"));
        assertEquals("true", dict.get("NoCache"));
        assertEquals("http://shop.example/cart", dict.get("TargetURL"));
    }

    @Test
    void redirectWithoutNumericCodeSetsNoStatusCode() throws Exception
    {
        // "abc" does not parse as a number, so Redirect is still set but no HTTPStatusCode key is
        // written.
        PipelineDictionary dict = run("http://shop.example/cart#redirect-abc");
        assertEquals("true", dict.get("Redirect"));
        assertFalse(dict.containsKey("HTTPStatusCode"));
    }

    @Test
    void missingTargetURLFails()
    {
        // With no TargetURL key at all, execute throws instead of returning an error code.
        assertThrows(NoSuchElementException.class, () -> new CheckTargetURL().execute(new PipelineDictionaryImpl()));
    }
}
