/*
 * Exercises the URL parameters that RemoteIncludeURLExtensionABTest derives from the current
 * template's URL composer. For an A/B test composition it adds the object ID and group UUID; when
 * compositions are nested, those come from the outer one, and the inner one's pair goes
 * URL-encoded into a separate nested-click parameter. A plain composer or no template config gives
 * an empty map.
 */
package com.cyrinor.sellside.storefront.base.internal.abtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.component.marketing.capi.abtest.ABTestGroup;
import com.cyrinor.component.marketing.internal.abtest.ABTestURLComposition;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RemoteIncludeURLExtensionABTestTest
{
    /**
     * Clears the static template config that parameters() installs.
     */
    @AfterEach
    void endTemplate()
    {
        AbstractTemplate.setTemplateExecutionConfig(null);
    }

    private static ABTestGroup group(String uuid)
    {
        ABTestGroup group = mock(ABTestGroup.class);
        when(group.getUUID()).thenReturn(uuid);
        return group;
    }

    /**
     * Installs a config holding the given composer and passes nulls for all three arguments, so
     * the result depends only on that composer.
     */
    private static Map<String, String> parameters(URLComposer composer)
    {
        TemplateExecutionConfig config = new TemplateExecutionConfig(false);
        config.setURLComposer(composer);
        AbstractTemplate.setTemplateExecutionConfig(config);
        return new RemoteIncludeURLExtensionABTest().extendURLParameters(null, null, null);
    }

    @Test
    void remoteIncludeOfATestedPageletCarriesItsTestAndTheOnesItIsNestedIn()
    {
        URLComposer plain = mock(URLComposer.class);
        ABTestURLComposition outer = new ABTestURLComposition(plain, "banner", group("group-A"));
        // inner wraps outer, which wraps plain, giving the chain teaser -> banner -> plain.
        ABTestURLComposition inner = new ABTestURLComposition(outer, "teaser", group("group-B"));

        Map<String, String> single = parameters(outer);
        assertEquals("banner", single.get("RemoteIncludeABTestObjectID"));
        assertEquals("group-A", single.get("RemoteIncludeABTestGroupID"));
        // Exactly the two parameters: a single level adds no nested-click parameter.
        assertEquals(2, single.size());

        Map<String, String> nested = parameters(inner);
        assertEquals("banner", nested.get("RemoteIncludeABTestObjectID"));
        assertEquals("group-A", nested.get("RemoteIncludeABTestGroupID"));
        // The nested-click value is URL-encoded; decoded as UTF-8, it is a query string naming the
        // inner test's object and group.
        assertEquals("RemoteIncludeABTestObjectID=teaser&RemoteIncludeABTestGroupID=group-B",
                        URLDecoder.decode(nested.get("RemoteIncludeNestedABTestClick"), StandardCharsets.UTF_8));
    }

    @Test
    void includeOutsideAnyTestOrTemplateGetsNoParameters()
    {
        // A composer that is no A/B test composition adds nothing.
        assertTrue(parameters(mock(URLComposer.class)).isEmpty());

        // With no template config installed at all, the result is also empty rather than an
        // exception.
        AbstractTemplate.setTemplateExecutionConfig(null);
        assertTrue(new RemoteIncludeURLExtensionABTest().extendURLParameters(null, null, null).isEmpty());
    }
}
