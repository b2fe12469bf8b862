/*
 * Tests the display extension that the factory builds for an audit item: user, application name,
 * localized object and action types, comment, and sorted, localized attribute changes. Setup makes
 * a mocked request current and registers the localization provider and the audit serializer in
 * NamingMgr. It then exposes an object-type configuration through the item's context variable
 * CurrentApplicationBO. The extension is created once in setup and most stubs are set afterwards,
 * so its getters must read the item at call time; the second test depends on this when it restubs
 * between asserts.
 */
package com.cyrinor.sellside.enterprise.internal.auditing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.auditing.capi.audititem.AuditItemBO;
import com.cyrinor.component.auditing.capi.audititem.AuditedItemAttributeChange;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.ref.objects.AuditApplicationRef;
import com.cyrinor.component.auditing.capi.ref.objects.AuditUserRef;
import com.cyrinor.component.auditing.capi.serialization.AuditSerializeHelper;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.enterprise.capi.application.ApplicationBOApplicationSelectorExtension;
import com.cyrinor.sellside.enterprise.capi.auditing.AuditItemBODisplayExtension;
import com.cyrinor.sellside.enterprise.capi.auditing.AuditItemBODisplayExtensionFactory;
import com.cyrinor.sellside.enterprise.internal.application.OrganizationApplicationBOApplicationSelectorExtensionImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AuditItemBODisplayExtensionFactoryTest
{
    /**
     * Mocked provider. text() stubs the two-argument getText used for display names, and the
     * attribute test also stubs the varargs form used for value formatting.
     */
    private final LocalizationProvider texts = mock(LocalizationProvider.class);

    private final AuditSerializeHelper serializer = mock(AuditSerializeHelper.class);

    private final ApplicationBO current = mock(ApplicationBO.class);

    private final AuditItemBO item = mock(AuditItemBO.class);

    /**
     * Reference returned by the item; tests vary what it resolves to.
     */
    private final AuditApplicationRef applicationRef = mock(AuditApplicationRef.class);

    private AuditItemBODisplayExtension<?> display;

    @BeforeEach
    void startHost()
    {
        Request request = mock(Request.class);
        when(request.getLocale()).thenReturn(mock(LocaleInformation.class));
        Request.setCurrent(request);
        NamingMgr.register(LocalizationProvider.class, texts);
        NamingMgr.register(AuditSerializeHelper.class, serializer);
        // Each report key maps to an object-type pattern. Catalog* ends in a star, so CatalogPO
        // matches it and is shown under the Catalog key, while UserPO matches no pattern.
        Configuration objectTypes = mock(Configuration.class);
        List<String> keys = Arrays.asList("Product", "Catalog", "Order");
        when(objectTypes.getKeys()).thenReturn(keys);
        when(objectTypes.getString("Product")).thenReturn("ProductPO");
        when(objectTypes.getString("Catalog")).thenReturn("Catalog*");
        when(objectTypes.getString("Order")).thenReturn("OrderPO");
        Configuration configuration = mock(Configuration.class);
        // The extension reads the object-type patterns from this subconfig of the current
        // application's configuration.
        when(configuration.subConfig("com.cyrinor.auditing.report.objecttype")).thenReturn(objectTypes);
        when(current.getConfiguration()).thenReturn(configuration);
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        // The current application comes from this context variable of the item.
        when(context.getVariable("CurrentApplicationBO")).thenReturn(current);
        when(item.getContext()).thenReturn(context);
        when(item.getApplicationRef()).thenReturn(applicationRef);
        // The factory's result is cast to the display interface; the first test also checks its
        // concrete class.
        display = (AuditItemBODisplayExtension<?>)new AuditItemBODisplayExtensionFactory().createExtension(item);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        Request.setCurrent(null);
    }

    private void text(String key, String text)
    {
        // Unmatched keys fall back to the mock default of null, which is how the second test gets
        // empty types.
        when(texts.getText(any(LocalizationContext.class), eq(key))).thenReturn(text);
    }

    @Test
    void itemIsShownWithLocalizedTypesAndTheSelectorNameOfItsApplication()
    {
        // CatalogPO resolves through Catalog* to auditing.report.objecttype.Catalog.displayname,
        // and the action type update resolves to auditing.actiontype.update.displayname.
        when(item.getObjectType()).thenReturn("CatalogPO");
        when(item.getActionType()).thenReturn("update");
        AuditUserRef user = mock(AuditUserRef.class);
        when(user.getRefString()).thenReturn("admin@Operations");
        when(item.getUserRef()).thenReturn(user);
        text("auditing.report.objecttype.Catalog.displayname", "Catalogs");
        text("auditing.actiontype.update.displayname", "Updated");
        Application application = mock(Application.class);
        when(applicationRef.getApplication()).thenReturn(application);
        Organization organization = mock(Organization.class);
        when(organization.getDisplayName()).thenReturn("inSPIRED");
        // The application name follows a chain: reference, then Application, then repository
        // resolve, then ApplicationBOImpl, then its selector extension, whose organization display
        // name is shown.
        ApplicationBOImpl applicationBO = mock(ApplicationBOImpl.class);
        when(applicationBO.getExtension(ApplicationBOApplicationSelectorExtension.class))
                        .thenReturn(new OrganizationApplicationBOApplicationSelectorExtensionImpl("ApplicationSelector",
                                        applicationBO, organization));
        // The mock implements both ObjectMapper and ApplicationBORepository because resolve is
        // stubbed on the mapper while getRepository must return the repository type.
        @SuppressWarnings("unchecked")
        ObjectMapper<Object, Object> repository = mock(ObjectMapper.class, withSettings().extraInterfaces(ApplicationBORepository.class));
        when(repository.resolve(application)).thenReturn(applicationBO);
        when(current.getRepository()).thenReturn((ApplicationBORepository)repository);

        assertInstanceOf(AuditItemBODisplayExtensionImpl.class, display);
        assertEquals("AuditItemBODisplay", display.getExtensionID());
        // The user ID is the user reference string, unchanged.
        assertEquals("admin@Operations", display.getUserID());
        assertEquals("inSPIRED", display.getApplicationName());
        assertEquals("Catalogs", display.getObjectType());
        assertEquals("Updated", display.getActionType());

    }

    @Test
    void unresolvableApplicationShowsItsReferenceAndUnknownTypesNothing()
    {
        // Here current.getRepository() is left unstubbed. With no application, or one that cannot
        // be resolved, the raw reference string is shown.
        when(applicationRef.getRefString()).thenReturn("smb@inSPIRED-Site");
        assertEquals("smb@inSPIRED-Site", display.getApplicationName());
        when(applicationRef.getApplication()).thenReturn(mock(Application.class));
        assertEquals("smb@inSPIRED-Site", display.getApplicationName());
        when(item.getObjectType()).thenReturn("UserPO");
        // An object type that matches no pattern, or an action type that has no text, gives an
        // empty string rather than null or the raw type.
        assertEquals("", display.getObjectType());
        when(item.getActionType()).thenReturn("purge");
        assertEquals("", display.getActionType());
    }

    @Test
    void commentIsTheLocalizedPayloadOrTheRawMessage()
    {
        AuditMessagePayload payload = mock(AuditMessagePayload.class);
        // The comment is the localized payload found for the raw message and payload type. For
        // raw-2 the serializer mock returns null, so the raw message is shown instead.
        when(serializer.getAuditMessagePayload("raw-1", "text")).thenReturn(payload);
        when(serializer.localizeRawText(payload)).thenReturn("Price changed");
        when(item.getPayloadType()).thenReturn("text");
        when(item.getRawMessage()).thenReturn("raw-1");
        assertEquals("Price changed", display.getComment());
        when(item.getRawMessage()).thenReturn("raw-2");
        assertEquals("raw-2", display.getComment());
    }

    @Test
    void attributeChangesAreLocalizedAndSortedUnlocalizedFirstThenByLocaleAndName()
    {
        // A HashSet has no order, so the asserted order must come from the extension's own
        // sorting.
        when(item.getAttributeChanges()).thenReturn(new HashSet<>(Arrays.asList(
                        new AuditedItemAttributeChange("name", "en_US", "ProductPO", "A", "B"),
                        new AuditedItemAttributeChange("online", null, "ProductPO", false, true),
                        new AuditedItemAttributeChange("description", "de_DE", "ProductPO", "alt", "neu"),
                        new AuditedItemAttributeChange("price", null, "ProductPO", 10, 12))));
        text("auditing.attribute.ProductPO.price.displayname", "Price");
        // Value formatting goes through the varargs getText. The true value of online has its own
        // key, and price uses the pattern with the value appended. Every other key gives null, so
        // those values stay raw.
        when(texts.getText(any(LocalizationContext.class), anyString(), any(Object[].class))).thenAnswer(call ->
        {
            String key = call.getArgument(1);
            if (key.equals("auditing.attribute.ProductPO.online.value.true"))
            {
                return "yes";
            }
            return key.equals("auditing.attribute.ProductPO.price.value") ? call.getArguments()[2] + " EUR" : null;
        });

        List<AuditedItemAttributeChange> changes = display.getAuditAttributeChanges().stream().collect(Collectors.toList());

        // Changes without a locale come first, then description (de_DE) before name (en_US). Price
        // precedes online even though online comes first by raw name; in case-sensitive ordering
        // of the shown names, uppercase P sorts before lowercase o. Only price has a display name,
        // so the others keep their attribute names.
        assertEquals(Arrays.asList("Price", "online", "description", "name"),
                        changes.stream().map(AuditedItemAttributeChange::getName).collect(Collectors.toList()));
        assertEquals("10 EUR", changes.get(0).getOldValue());
        assertEquals("12 EUR", changes.get(0).getNewValue());
        // False stays a Boolean because only the true value has a key.
        assertEquals(false, changes.get(1).getOldValue());
        assertEquals("yes", changes.get(1).getNewValue());
        // Name has no texts, so its new value B is unchanged.
        assertEquals("B", changes.get(3).getNewValue());
    }
}
