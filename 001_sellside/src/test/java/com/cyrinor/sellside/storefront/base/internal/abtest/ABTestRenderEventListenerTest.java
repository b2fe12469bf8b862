/*
 * Exercises ABTestRenderEventListener on a pagelet rendered inside a template. Before rendering,
 * it replaces the template's current A/B test URL composition with the plain composer it wraps,
 * stores that composer in the render entity's context data, and asks ABTestMgr whether the pagelet
 * is under test for each group UUID assigned in the session. After rendering, it puts the stored
 * composer back. A render entity without context data leaves the composer untouched and ABTestMgr
 * unused. The setup installs the request, session, ABTestMgr registration and template execution
 * config as static state, which the teardown clears.
 */
package com.cyrinor.sellside.storefront.base.internal.abtest;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.component.marketing.capi.abtest.ABTestGroup;
import com.cyrinor.component.marketing.capi.abtest.ABTestMgr;
import com.cyrinor.component.marketing.internal.abtest.ABTestURLComposition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ABTestRenderEventListenerTest
{
    private final ABTestMgr abTestMgr = mock(ABTestMgr.class);

    private final Session session = mock(Session.class);

    private final AbstractTemplate template = mock(AbstractTemplate.class);

    private final URLComposer plain = mock(URLComposer.class);

    /**
     * A real config, installed as the static template config, so the test can read back which
     * composer the listener leaves in place.
     */
    private final TemplateExecutionConfig config = new TemplateExecutionConfig(false);

    private ABTestRenderEventListener listener;

    @BeforeEach
    void startTemplate()
    {
        NamingMgr.register(ABTestMgr.class, abTestMgr);
        Request request = mock(Request.class);
        when(request.getSession()).thenReturn(session);
        Request.setCurrent(request);
        AbstractTemplate.setTemplateExecutionConfig(config);
        listener = new ABTestRenderEventListener();
    }

    @AfterEach
    void endTemplate()
    {
        NamingMgr.clear();
        Request.setCurrent(null);
        AbstractTemplate.setTemplateExecutionConfig(null);
    }

    /**
     * Mocked event carrying the given entity and rendering phase.
     */
    @SuppressWarnings("unchecked")
    private static RenderEvent<Pagelet> event(RenderEntity<Pagelet> entity, RenderProcessState state)
    {
        RenderEvent<Pagelet> event = mock(RenderEvent.class);
        when(event.getRenderEntity()).thenReturn(entity);
        when(event.getRenderProcessState()).thenReturn(state);
        return event;
    }

    @Test
    void pageletStartsWithThePlainComposerAndGivesTheOriginalBackWhenDone()
    {
        ABTestGroup group = mock(ABTestGroup.class);
        when(abTestMgr.getABTestGroup("group-A")).thenReturn(group);
        // The session holds the UUIDs of the assigned groups; group-A resolves to the mocked group
        // through ABTestMgr.
        when(session.getObject("T_CurrentAssignedABTestGroupUUIDs")).thenReturn(Arrays.asList("group-A"));
        Pagelet teaser = mock(Pagelet.class);
        // A Template entry in the context data marks this rendering as happening inside a
        // template.
        RenderEntity<Pagelet> entity = new RenderEntity<>("re-1", teaser, Collections.singletonMap("Template", template));
        // Before rendering, the current composer is an A/B test composition wrapping plain.
        config.setURLComposer(new ABTestURLComposition(plain, "banner", mock(ABTestGroup.class)));

        listener.notifyRendering(event(entity, RenderProcessState.PRE_RENDERING));

        // The composition is unwrapped to plain, and plain is kept in the entity under
        // OriginalURLComposer for the post-rendering step.
        assertSame(plain, config.getURLComposer());
        assertSame(plain, entity.getContextData("OriginalURLComposer"));
        verify(abTestMgr).isUnderABTest(teaser, group);
        // isUnderABTest is unstubbed and answers false, so no remote include is set up for the
        // teaser.
        verify(template, never()).processRemoteIncludeAutomatic(any(), any(), any(), any(), any());

        // Swapping in another composer shows that post-rendering restores the stored one rather
        // than leaving whatever is current.
        config.setURLComposer(mock(URLComposer.class));
        listener.notifyRendering(event(entity, RenderProcessState.POST_RENDERING));
        assertSame(plain, config.getURLComposer());
    }

    @Test
    void renderingOutsideATemplateIsLeftAlone()
    {
        ABTestURLComposition composer = new ABTestURLComposition(plain, "banner", mock(ABTestGroup.class));
        config.setURLComposer(composer);

        // Null context data means no template, so the composition stays in place and ABTestMgr is
        // never asked.
        listener.notifyRendering(event(new RenderEntity<>("re-1", mock(Pagelet.class), null), RenderProcessState.PRE_RENDERING));

        assertSame(composer, config.getURLComposer());
        verifyNoInteractions(abTestMgr);
    }
}
