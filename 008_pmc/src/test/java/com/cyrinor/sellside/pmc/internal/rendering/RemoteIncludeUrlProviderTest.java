/*
 * Checks the URL that RemoteIncludeUrlProvider builds for a remote pagelet include. loadCartridge
 * registers three URL extension handlers and gives the teaser pagelet a definition with three call
 * parameters. url() runs getUrlString while intercepting the URLComposition, Action and Parameters
 * it constructs, and returns the Parameters mock. The tests then verify which name/value pairs
 * were added for a slot target and for an entry-point target with a placeholder.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.Action;
import com.cyrinor.beehive.core.capi.url.Parameters;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.capi.url.URLComposition;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandler;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.RemoteIncludeURLExtensionHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

@SuppressWarnings({ "unchecked", "rawtypes" })
class RemoteIncludeUrlProviderTest
{
    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final URLComposer composer = mock(URLComposer.class);

    private final Pagelet teaser = mock(Pagelet.class);

    // Taken from the NamingMgr object graph after the handlers are stubbed, so its dependencies
    // are injected rather than set by hand.
    private RemoteIncludeUrlProvider provider;

    @BeforeEach
    void loadCartridge()
    {
        PmcHost.install();
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        // The request must exist before the application stubs, since PmcHost ties the
        // ApplicationBO to it.
        PmcHost.startRequest(applicationBO);
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        ApplicationType type = mock(ApplicationType.class);
        when(applicationBO.getApplicationType()).thenReturn(type);
        // the handlers the cartridges register at the extension point
        List handlers = Arrays.asList(new RemoteIncludeURLExtensionAssignment(),
                        new RemoteIncludeURLExtensionCallParameters(),
                        NamingMgr.getObjectGraph().getInstance(RemoteIncludeURLExtensionComponentHierarchyKey.class));
        // The provider finds its handlers through this extension point name, so each of the three
        // handlers can add its own parameters.
        when(type.getJavaExtensions(RemoteIncludeURLExtensionHandler.class, "RemoteIncludes.extendURL")).thenReturn(handlers);
        provider = NamingMgr.getObjectGraph().getInstance(RemoteIncludeUrlProvider.class);

        when(teaser.getUUID()).thenReturn("teaser-uuid");
        when(teaser.getDefinitionQualifiedName()).thenReturn("app:pagelet.teaser");
        PageletDefinition definition = mock(PageletDefinition.class);
        CallParameterDefinition product = mock(CallParameterDefinition.class);
        when(product.getName()).thenReturn("Product");
        CallParameterDefinition user = mock(CallParameterDefinition.class);
        when(user.getName()).thenReturn("User");
        // User has a from value, and the first test expects it sent as "#CurrentUser#". Product
        // has none, so its value is taken from the dictionary.
        when(user.getFrom()).thenReturn("CurrentUser");
        Parameter sorting = mock(Parameter.class);
        when(sorting.getName()).thenReturn("Sorting");
        // Sorting is optional and never put into a dictionary, so it must not appear in the URL.
        when(sorting.isOptional()).thenReturn(true);
        List parameters = Arrays.asList(product, user, sorting);
        when(definition.getCallParameterDefinitions()).thenReturn(parameters);
        when(repository.getPageletDefinition("app:pagelet.teaser")).thenReturn(definition);
        // The Product value "product-1" is sent only in its serialized form.
        when(PmcHost.TRANSFER.getObjectSerialized("product-1")).thenReturn("serialized-product-1");
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // The constructions are intercepted only inside the try. The Parameters mock returned here
    // stays usable for verify after the block ends.
    private Parameters url(PageletAssignment assignment, PipelineDictionary dictionary)
    {
        // The Action check fails the test unless the provider builds exactly one Action with the
        // single argument "Render-StartExternal".
        try (MockedConstruction<URLComposition> compositions = mockConstruction(URLComposition.class, (composition, c) -> {
            when(composition.getURLComposer()).thenReturn(composer);
            when(composition.createURL(any(Action.class), any(Parameters.class))).thenReturn("remote-url");
        });
                        MockedConstruction<Action> actions = mockConstruction(Action.class, (action, c) -> assertEquals(
                                        Collections.singletonList("Render-StartExternal"), c.arguments()));
                        MockedConstruction<Parameters> parameters = mockConstruction(Parameters.class))
        {
            assertEquals("remote-url", provider.getUrlString(teaser, assignment, dictionary));
            // The URL must be created from the very Action and Parameters that the provider
            // constructed, first of each.
            verify(compositions.constructed().get(0)).createURL(actions.constructed().get(0),
                            parameters.constructed().get(0));
            return parameters.constructed().get(0);
        }
    }

    @Test
    void urlNamesThePageletItsAssignmentAndTheCallParameters()
    {
        PageletAssignment<Slot> assignment = mock(PageletAssignment.class);
        when(assignment.getUUID()).thenReturn("pa-7");
        when(assignment.getTo()).thenReturn(mock(Slot.class));
        PipelineDictionary dictionary = new PipelineDictionaryImpl();
        dictionary.put("Product", "product-1");

        Parameters parameters = url(assignment, dictionary);

        verify(parameters).addParameter("PageletUUID", "teaser-uuid");
        verify(parameters).addParameter("PageletAssignmentUUID", "pa-7");
        // The target is a slot, so the type parameter is Slot.
        verify(parameters).addParameter("PageletAssignmentType", "Slot");
        verify(parameters).addParameter("Product", "serialized-product-1");
        verify(parameters).addParameter("User", "#CurrentUser#");
        verify(parameters, never()).addParameter(org.mockito.ArgumentMatchers.eq("Sorting"), any());
        // The dictionary has no ComponentHierarchyKey here, so that parameter is left out.
        verify(parameters, never()).addParameter(org.mockito.ArgumentMatchers.eq("ComponentHierarchyKey"), any());
        // the URL must not be rewritten
        ArgumentCaptor<URLRewriteHandler> rewriting = ArgumentCaptor.forClass(URLRewriteHandler.class);
        verify(composer).setURLRewriteHandler(rewriting.capture());
        // The captured rewrite handler returns null from both expand and compact.
        assertNull(rewriting.getValue().expand("http", "shop", "80", "/p", null));
        assertNull(rewriting.getValue().compact("http", "shop", "80", "WFS", null, "de_DE", "EUR", "P-S", null, null));
    }

    @Test
    void urlOfATemplateCarriesTheKeyAndThePlaceholdersResolvedForItsSlots()
    {
        PageletAssignment<PageletEntryPoint> assignment = mock(PageletAssignment.class);
        when(assignment.getUUID()).thenReturn("pa-8");
        // The target is an entry point, so the type parameter becomes PageletEntryPoint, and the
        // component key from the dictionary is passed on.
        when(assignment.getTo()).thenReturn(mock(PageletEntryPoint.class));
        ContentSharingHelper sharing = PmcHost.sharing(mock(com.cyrinor.beehive.core.capi.domain.Domain.class));
        when(PmcHost.SHARING_HELPERS.get()).thenReturn(sharing);
        PlaceholderDefinition definition = mock(PlaceholderDefinition.class);
        when(definition.getUUID()).thenReturn("phd-1");
        // The definition is mapped, and its target slot points back to it. Together with the
        // placeholder that targets it, this lets the provider resolve a placeholder for the slot.
        when(definition.isMapped()).thenReturn(true);
        Slot slot = mock(Slot.class);
        when(definition.getTargetSlot()).thenReturn(slot);
        when(slot.getPlaceholderDefinition()).thenReturn(definition);
        NoneOverridingPlaceholder placeholder = mock(NoneOverridingPlaceholder.class);
        when(placeholder.getUUID()).thenReturn("ph-1");
        when(placeholder.getTargetPlaceholderDefinition()).thenReturn(definition);
        Collection placeholders = Collections.singletonList(placeholder);
        // The placeholder manager returns ph-1 for the teaser, and the teaser lists phd-1 as its
        // only placeholder definition.
        when(PmcHost.PLACEHOLDER_MGR.getPageletPlaceholdersByPagelet(teaser)).thenReturn(placeholders);
        when(teaser.getPlaceholderDefinitionsCount()).thenReturn(1);
        when(teaser.createPlaceholderDefinitionsIterator()).thenReturn(Collections.singletonList(definition).iterator());
        PipelineDictionary dictionary = new PipelineDictionaryImpl();
        dictionary.put("ComponentHierarchyKey", "pa-1");

        Parameters parameters = url(assignment, dictionary);

        verify(parameters).addParameter("PageletAssignmentType", "PageletEntryPoint");
        verify(parameters).addParameter("ComponentHierarchyKey", "pa-1");
        // Resolved placeholders are sent as "PHD_" plus the definition UUID, with the placeholder
        // UUID as the value.
        verify(parameters).addParameter("PHD_phd-1", "ph-1");
        // the mandatory product is missing: it is left out
        verify(parameters, never()).addParameter(org.mockito.ArgumentMatchers.eq("Product"), any());
    }
}
