/*
 * Checks how the entry point builder wraps includes and pages for storefront editing, in the
 * session set up by the shared base class. An include is expected to get its start and end
 * snippets injected separately as it renders, while a page gets both in one injection once
 * post-rendering is reached. An entry point with a hidden definition still gets a start snippet
 * created but nothing injected. One not available in the editing context gets nothing injected
 * either.
 */
package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class PageletEntryPointRenderStructureBuilderTest extends StorefrontEditingSession
{
    private final PageletEntryPointRenderStructureBuilder builder = new PageletEntryPointRenderStructureBuilder();

    /**
     * The ID is the UUID plus -id. Each entry point is available in the editing context and
     * allowed to be injected unless a test overrides this.
     */
    private PageletEntryPoint entryPoint(String uuid, boolean page, boolean dynamic, String name)
    {
        PageletEntryPoint entryPoint = mock(PageletEntryPoint.class);
        when(entryPoint.getUUID()).thenReturn(uuid);
        when(entryPoint.getId()).thenReturn(uuid + "-id");
        when(entryPoint.isPage()).thenReturn(page);
        when(entryPoint.isDynamic()).thenReturn(dynamic);
        when(entryPoint.getDisplayName(locale)).thenReturn(name);
        when(entryPoint.getContentEntryPointDefinition()).thenReturn(mock(ContentEntryPointDefinition.class));
        when(sfeContext.isAvailable(entryPoint)).thenReturn(true);
        when(injector.isInjectionAllowed(EDITOR, CHANNEL, "renderelement.pageletentrypoint.permission")).thenReturn(true);
        return entryPoint;
    }

    private void render(String id, PageletEntryPoint entryPoint, RenderEntity<PageletEntryPoint> entity)
    {
        // Each render sends pre-rendering and then post-rendering for the same ID and entity.
        builder.notifyRendering(event(id, entryPoint, RenderProcessState.PRE_RENDERING, entity));
        builder.notifyRendering(event(id, entryPoint, RenderProcessState.POST_RENDERING, entity));
    }

    @Test
    void includeIsWrappedAsItIsRenderedAndAPageOnceItIsDone()
    {
        PageletEntryPointAssignment<?, ?> assignment = mock(PageletEntryPointAssignment.class);
        when(assignment.getUUID()).thenReturn("assignment-uuid");
        PageletEntryPoint header = entryPoint("include-1", false, true, "Header");
        // The entity carries the assignment under PageletEntryPointAssignment; its UUID is
        // expected in the snippet data as pageletEntryPointAssignmentUUID.
        RenderEntity<PageletEntryPoint> headerEntity = new RenderEntity<>("re-1", header,
                        Collections.singletonMap("PageletEntryPointAssignment", assignment));
        // A non-dynamic page with no display name; a null entity makes the helper build one from
        // ID and entry point.
        PageletEntryPoint homepage = entryPoint("page-1", true, false, null);

        render("re-1", header, headerEntity);
        render("re-2", homepage, null);

        // The include is labelled Include, with display name Header, entry point UUID and content
        // domain ID content-id.
        verify(injector).createStartSnippet("re-1", "Header", "Include", null, "include-1", "content-id", "PageletEntryPoint",
                        Collections.singletonMap("pageletEntryPointAssignmentUUID", "assignment-uuid"));
        verify(injector).inject("re-1", null, "<start>");
        verify(injector).inject("re-1", null, "<end>");
        // A null display name falls back to the entry point ID page-1-id; the non-dynamic page is
        // labelled System Page and has no extra data.
        verify(injector).createStartSnippet("re-2", "page-1-id", "System Page", null, "page-1", "content-id",
                        "PageletEntryPoint", Collections.emptyMap());
        // For a page, start and end snippets are injected together in a single call.
        verify(injector).inject("re-2", "<start>", "<end>");
        // Exactly two start snippets are created over both renders.
        verify(injector, times(2)).createStartSnippet(anyString(), anyString(), anyString(), any(), anyString(), anyString(),
                        anyString(), any());
    }

    @Test
    void hiddenOrForeignEntryPointsAreNotWrapped()
    {
        PageletEntryPoint hidden = entryPoint("page-1", true, true, "Hidden");
        ContentEntryPointDefinition hiddenDefinition = hidden.getContentEntryPointDefinition();
        when(injector.isHidden(hiddenDefinition, "renderelement.pageletentrypoint.hide")).thenReturn(true);
        PageletEntryPoint foreign = entryPoint("page-2", true, true, "Foreign");
        when(sfeContext.isAvailable(foreign)).thenReturn(false);

        render("re-1", hidden, null);
        render("re-2", foreign, null);

        // The hidden entry point still gets a start snippet, labelled Page since it is dynamic.
        verify(injector).createStartSnippet(eq("re-1"), eq("Hidden"), eq("Page"), any(), anyString(), anyString(),
                        anyString(), any());
        // Neither the hidden nor the unavailable entry point is injected.
        verify(injector, never()).inject(anyString(), any(), any());
    }
}
