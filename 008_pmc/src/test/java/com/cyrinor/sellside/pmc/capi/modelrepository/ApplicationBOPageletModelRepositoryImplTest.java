/*
 * Checks the pagelet model repository extension of an application business object: what it reports
 * about itself, which definitions it treats as visible, and where its cartridge list comes from.
 * When an EMF engine context is given, the context's cartridges set the list; when the context is
 * null, the application type's cartridges do. The mocks stubbed in the constructor stand for the
 * application and its type. The two helpers build a context that only answers with an ID and
 * cartridge names, and a definition that only answers with a qualified name.
 */
package com.cyrinor.sellside.pmc.capi.modelrepository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ApplicationBOPageletModelRepositoryImplTest
{
    private final ApplicationType applicationType = mock(ApplicationType.class);

    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    /**
     * JUnit Jupiter makes a new instance for each test method by default, so these stubs are set
     * up again for every test. The type's cartridges, app_sf then app_b2c, are the list the test
     * without a context expects back.
     */
    ApplicationBOPageletModelRepositoryImplTest()
    {
        when(applicationType.getID()).thenReturn("cyrinor.B2CResponsive");
        when(applicationType.getCartridgeNamesList()).thenReturn(Arrays.asList("app_sf", "app_b2c"));
        when(applicationBO.getApplicationType()).thenReturn(applicationType);
        // An engine mock is registered under the name EMFEngine, so a lookup by that name on the
        // business object finds an object instead of null.
        when(applicationBO.getNamedObject("EMFEngine")).thenReturn(mock(EMFEngine.class));
    }

    /**
     * Only the ID and the cartridge names are stubbed; with no cartridge arguments, as in
     * context("b2c"), the list is empty.
     */
    private static EMFEngineContext context(String id, String... cartridges)
    {
        EMFEngineContext context = mock(EMFEngineContext.class);
        when(context.getContextId()).thenReturn(id);
        when(context.getCartridgeNames()).thenReturn(Arrays.asList(cartridges));
        return context;
    }

    /**
     * In these tests visibility is judged from the qualified name alone, whose part before the
     * colon is a cartridge name such as app_custom.
     */
    private static PageletDefinition definition(String qualifiedName)
    {
        PageletDefinition definition = mock(PageletDefinition.class);
        when(definition.getQualifiedName()).thenReturn(qualifiedName);
        return definition;
    }

    @Test
    void repositoryShowsTheModelsOfTheContextsCartridges()
    {
        ApplicationBOPageletModelRepository repository = new ApplicationBOPageletModelRepositoryImpl(
                        "PageletModelRepository", applicationBO, context("b2c", "app_sf", "app_custom"),
                        Collections.singleton(applicationType));

        assertEquals("PageletModelRepository", repository.getExtensionID());
        assertSame(applicationBO, repository.getExtendedObject());
        assertEquals("b2c", repository.getContextId());
        assertEquals(Collections.singleton(applicationType), repository.getApplicationTypes());
        // The context's cartridges, in their given order, take the place of the application type's
        // list.
        assertEquals(Arrays.asList("app_sf", "app_custom"), repository.getResourceSetIds());
        // app_custom:Teaser is visible because app_custom is one of the context's cartridges;
        // app_b2c:Teaser is not, although app_b2c belongs to the application type.
        assertTrue(repository.isVisible(definition("app_custom:Teaser")));
        assertFalse(repository.isVisible(definition("app_b2c:Teaser")));
        // Equality follows the context ID: a different extension ID, application, empty cartridge
        // list and empty type set still compare equal for ID b2c, while ID b2b with the same
        // application does not.
        assertEquals(repository, new ApplicationBOPageletModelRepositoryImpl("other", mock(ApplicationBO.class),
                        context("b2c"), Collections.emptySet()));
        assertNotEquals(repository, new ApplicationBOPageletModelRepositoryImpl("PageletModelRepository",
                        applicationBO, context("b2b", "app_sf"), Collections.emptySet()));
        // looking up the model elements is the host's EMF engine
        assertThrows(UnsupportedOperationException.class, () -> repository.getPageletDefinition("app_sf:Teaser"));
    }

    @Test
    void withoutContextTheApplicationTypesCartridgesDecideTheVisibility()
    {
        // A null context is accepted, and getContextId then returns null.
        ApplicationBOPageletModelRepository repository = new ApplicationBOPageletModelRepositoryImpl(
                        "PageletModelRepository", applicationBO, null, Collections.singleton(applicationType));

        assertNull(repository.getContextId());
        // Without a context the list is the type's own: app_sf, then app_b2c.
        assertEquals(Arrays.asList("app_sf", "app_b2c"), repository.getResourceSetIds());
        // The fallback reverses the first test's results: app_b2c is now visible and app_custom is
        // not.
        assertTrue(repository.isVisible(definition("app_b2c:Teaser")));
        assertFalse(repository.isVisible(definition("app_custom:Teaser")));
    }
}
