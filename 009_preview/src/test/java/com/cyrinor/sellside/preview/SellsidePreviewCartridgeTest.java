/*
 * Checks the preview cartridge: onStartupHook takes the business object engine from the
 * BusinessObjectMgr registered in NamingMgr and registers a preview context repository factory
 * there. The tests then get repositories through the engine and cover preview contexts kept in the
 * session, filtering selected values by class, default-configuration checks, the empty attribute
 * context, and full-site preview of another application. Each test gets a fresh PreviewTestHost
 * from its field initializer, so a current request with a map-backed session exists before
 * startCartridge runs. clearHost resets the host's static state after each test.
 */
package com.cyrinor.sellside.preview;

import static com.cyrinor.sellside.preview.PreviewTestHost.model;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.businessobject.BusinessObjectMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationUtils;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBORepository;
import com.cyrinor.sellside.preview.capi.configuration.SellsidePreviewConfigurationAttributeSet;
import com.cyrinor.sellside.preview.internal.EmptyPreviewConfigurationAttributeContext;
import com.cyrinor.sellside.preview.internal.TransientPreviewContextBORepositoryImpl;
import com.cyrinor.sellside.preview.internal.sfe.PreviewStorefrontEditingConfigurationAttribute;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class SellsidePreviewCartridgeTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final Map<String, Object> sessionObjects = host.sessionObjects;

    /**
     * A spy, so the factory the cartridge registers at startup is the one getRepositoryFactory
     * hands back later.
     */
    private final BusinessObjectEngine engine = spy(BusinessObjectEngine.class);

    /**
     * The context given to the factory here; it is separate from the host's own context.
     */
    private final BusinessObjectContext boContext = mock(BusinessObjectContext.class);

    private PreviewConfigurationAttribute<?> date;

    private PreviewConfigurationAttribute<?> flag;

    private PreviewConfigurationModel model;

    @BeforeEach
    void startCartridge() throws Exception
    {
        BusinessObjectMgr boMgr = mock(BusinessObjectMgr.class);
        when(boMgr.getBusinessObjectEngine()).thenReturn(engine);
        // The manager has to be registered before onStartupHook runs;
        // startupWithoutBusinessObjectManagerFails shows startup throws without it.
        NamingMgr.register(BusinessObjectMgr.class, boMgr);
        when(boContext.getEngine()).thenReturn(engine);

        new SellsidePreviewCartridge().onStartupHook();

        // The groups differ and are not in alphabetical order relative to the model order, so the
        // group test below can tell the two orders apart.
        date = attribute("PreviewDate", "time", Date.class);
        flag = attribute("Flag", "catalog", Boolean.class);
        model = model(date, flag);
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    private static PreviewConfigurationAttribute<?> attribute(String id, String group, Class<?> valueClass)
    {
        PreviewConfigurationAttribute<?> attribute = mock(PreviewConfigurationAttribute.class);
        when(attribute.getID()).thenReturn(id);
        when(attribute.getGroup()).thenReturn(group);
        doReturn(valueClass).when(attribute).getValueObjectClass();
        return attribute;
    }

    private PreviewContextBORepository repository()
    {
        // Each call creates a new repository through the registered factory; the cast is needed
        // because the factory's result is not typed as PreviewContextBORepository.
        return (PreviewContextBORepository)engine.getRepositoryFactory(PreviewContextBORepository.class)
                        .createRepository(boContext);
    }

    private static PreviewConfigurationAttributeValue value(Object valueObject, boolean isDefault)
    {
        PreviewConfigurationAttributeValue value = PreviewTestHost.value(valueObject);
        when(value.isDefault()).thenReturn(isDefault);
        return value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> selected(PreviewConfigurationAttribute<?> attribute)
    {
        // verify expects exactly one call to setSelectedValueObjects, and the captor keeps the
        // collection passed in that call.
        ArgumentCaptor<Collection<Object>> selected = ArgumentCaptor.forClass(Collection.class);
        verify((PreviewConfigurationAttribute<Object>)attribute).setSelectedValueObjects(selected.capture());
        // Copied into a list so the collection compares by order, whatever its type.
        return List.copyOf(selected.getValue());
    }

    @Test
    void registeredFactoryKeepsPreviewContextsInTheSession()
    {
        PreviewContextBORepository repository = repository();
        // first has both attributes and an empty attribute context; second has only the flag and a
        // null attribute context.
        PreviewContextBO first = repository.createPreviewContextBO(model, "first", new EmptyPreviewConfigurationAttributeContext());
        PreviewContextBO second = repository.createPreviewContextBO(model(flag), "second", null);

        // A context is stored in the session under its own ID, and a second repository instance
        // finds it there.
        assertSame(first, sessionObjects.get("first"));
        assertSame(second, repository().getPreviewContextBOByID("second"));
        assertEquals(Arrays.asList(date, flag), List.copyOf(first.getPreviewConfigurationAttributes()));
        assertSame(flag, second.getPreviewConfigurationAttribute("Flag"));
        assertNull(second.getPreviewConfigurationAttribute("PreviewDate"));
        // The groups come back as catalog, then time, not in the attribute order, which puts time
        // first.
        assertEquals(Arrays.asList("catalog", "time"), List.copyOf(first.getPreviewConfigurationAttributeGroups()));
        assertNull(repository.getPreviewContextBOByID("unknown"));

        // Deleting first removes only its own session entry; second stays.
        first.delete();
        assertNull(repository.getPreviewContextBOByID("first"));
        assertSame(second, sessionObjects.get("second"));
    }

    @Test
    void startupWithoutBusinessObjectManagerFails()
    {
        // Emptying the registry removes the BusinessObjectMgr; the host's current request remains.
        NamingMgr.clear();

        assertThrows(RuntimeException.class, () -> new SellsidePreviewCartridge().onStartupHook());
    }

    @Test
    void withoutSessionContextsAreNotKept()
    {
        // Without a current request there is no session to keep contexts in.
        Request.setCurrent(null);
        PreviewContextBORepository repository = repository();

        PreviewContextBO context = repository.createPreviewContextBO(model, "first", null);

        assertEquals("first", context.getID());
        // A context created without a session has no attributes, and each lookup by ID builds a
        // new object with that ID instead of returning the stored one.
        assertTrue(context.getPreviewConfigurationAttributes().isEmpty());
        PreviewContextBO again = repository.getPreviewContextBOByID("first");
        assertEquals("first", again.getID());
        assertNotSame(context, again);
        assertTrue(sessionObjects.isEmpty());
    }

    @Test
    void selectedValueObjectsAreFilteredByTheAttributesValueClass()
    {
        PreviewContextBO context = repository().createPreviewContextBO(model, "ctx", null);
        Date now = new Date();
        Date later = new Date(now.getTime() + 1000);

        // The date attribute's value class is Date, so only now and later pass, in their input
        // order; the String and the Boolean are dropped.
        context.setSelectedValueObjects("PreviewDate", Arrays.asList(now, "tomorrow", later, Boolean.TRUE));

        assertEquals(Arrays.asList(now, later), selected(date));
        // An unknown attribute ID throws, whereas getSelectedValues for an unknown ID returns
        // null.
        assertThrows(IllegalArgumentException.class,
                        () -> context.setSelectedValueObjects("Unknown", Collections.singleton(now)));
    }

    @Test
    void defaultConfigurationHasOnlyDefaultSelectionsInVisibleEnabledAttributes()
    {
        PreviewContextBO context = repository().createPreviewContextBO(model, "ctx", null);
        // The date's selection is its default; the flag's selection is a non-default value, and
        // the flag has no defaults.
        PreviewConfigurationAttributeValue defaultDate = value(new Date(), true);
        PreviewConfigurationAttributeValue chosenFlag = value(Boolean.TRUE, false);
        doReturn(Collections.singletonList(defaultDate)).when(date).getDefaultValues();
        doReturn(Collections.singletonList(defaultDate)).when(date).getSelectedValues();
        doReturn(Collections.singletonList(chosenFlag)).when(flag).getSelectedValues();
        doReturn(Collections.emptyList()).when(flag).getDefaultValues();
        when(date.isEnabled()).thenReturn(true);
        when(date.isVisible()).thenReturn(true);
        when(flag.isEnabled()).thenReturn(true);

        // The flag is enabled but not yet visible (isVisible is false by default), so its
        // non-default selection is ignored and the configuration counts as default; making it
        // visible changes the result to false.
        assertTrue(context.isDefaultPreviewConfiguration());
        when(flag.isVisible()).thenReturn(true);
        assertFalse(context.isDefaultPreviewConfiguration());
        assertEquals(Collections.singletonList(defaultDate), context.getSelectedValues("PreviewDate"));
        assertNull(context.getSelectedValues("Unknown"));
    }

    @Test
    void contextCreatedWithoutAttributeContextGetsTheEmptyOne()
    {
        PreviewConfigurationModel sfeModel = mock(PreviewConfigurationModel.class);
        // A real storefront-editing attribute factory, not a mock, so the attribute is built
        // against whatever attribute context the repository supplies.
        doReturn(Collections.singletonList(new PreviewStorefrontEditingConfigurationAttribute.Factory())).when(sfeModel)
                        .getConfigurationAttributeFactories();

        // The two-argument overload takes no attribute context; the created context must fall back
        // to the empty one.
        PreviewContextBO context = ((TransientPreviewContextBORepositoryImpl)repository()).createPreviewContextBO(sfeModel, "sfe");

        PreviewConfigurationAttribute<?> sfe = context
                        .getPreviewConfigurationAttribute(SellsidePreviewConfigurationAttributeSet.PreviewStorefrontEditing.getID());
        assertFalse(sfe.isEnabled());
        assertInstanceOf(EmptyPreviewConfigurationAttributeContext.class, context.getPreviewConfigurationAttributeContext());
    }

    @Test
    void fullSitePreviewCopiesTheSelectionsIntoAContextOfThePreviewedApplication()
    {
        PreviewConfigurationAttribute<?> application = attribute("PreviewApplication", "app", Application.class);
        PreviewContextBORepository repository = repository();
        PreviewContextBO context = repository.createPreviewContextBO(model(application, flag), "ctx", null);
        // A context without a PreviewApplication attribute cannot switch to full-site preview and
        // returns null.
        assertNull(repository.createPreviewContextBO(model, "other", null).enableFullSitePreview(repository));

        // Resolution chain: the selected Application gives its UUID and its site's UUID; the
        // current ApplicationBO gives the repository for that site; the repository gives the
        // previewed ApplicationBO; its App gives the full model through the mocked
        // PreviewConfigurationUtils.
        Application previewed = mock(Application.class);
        when(previewed.getUUID()).thenReturn("previewedUUID");
        Domain site = mock(Domain.class);
        when(site.getUUID()).thenReturn("siteUUID");
        when(previewed.getSite()).thenReturn(site);
        PreviewConfigurationAttributeValue applicationValue = value(previewed, false);
        when(application.getSelectedValue()).thenReturn(applicationValue);
        doReturn(Collections.singletonList(applicationValue)).when(application).getSelectedValues();
        doReturn(Collections.singletonList(value(Boolean.TRUE, false))).when(flag).getSelectedValues();
        ApplicationBO current = mock(ApplicationBO.class);
        ApplicationBO previewedBO = mock(ApplicationBO.class);
        ApplicationBORepository applications = mock(ApplicationBORepository.class);
        when(current.getRepository(ApplicationBORepository.class, "siteUUID")).thenReturn(applications);
        when(applications.getApplicationBOByID("previewedUUID")).thenReturn(previewedBO);
        App app = mock(App.class);
        when(previewedBO.getApp()).thenReturn(app);
        PreviewConfigurationAttribute<?> fullApplication = attribute("PreviewApplication", "app", Application.class);
        PreviewConfigurationAttribute<?> fullFlag = attribute("Flag", "catalog", Boolean.class);
        PreviewConfigurationModel fullModel = model(fullApplication, fullFlag);
        when(PreviewConfigurationUtils.INSTANCE.getPreviewConfigurationModelBy(app)).thenReturn(fullModel);
        AppContext appContext = mock(AppContext.class);
        // The current ApplicationBO comes from the app context variable "CurrentApplicationBO", as
        // in PreviewTestHost.
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(current);
        AppContextUtil.setCurrentAppContext(appContext);

        // The new context is built from the full model and stored in the session under its own ID,
        // while the original context is marked as full-site enabled.
        PreviewContextBO fullSite = context.enableFullSitePreview(repository);

        assertTrue(context.isFullSitePreviewEnabled());
        assertSame(fullSite, sessionObjects.get(fullSite.getID()));
        assertEquals(Arrays.asList(fullApplication, fullFlag), List.copyOf(fullSite.getPreviewConfigurationAttributes()));
        // Selections are copied across by attribute ID: the application value into the full
        // model's application attribute, and the flag value into its flag.
        assertEquals(Collections.singletonList(previewed), selected(fullApplication));
        assertEquals(Collections.singletonList(Boolean.TRUE), selected(fullFlag));
    }
}
