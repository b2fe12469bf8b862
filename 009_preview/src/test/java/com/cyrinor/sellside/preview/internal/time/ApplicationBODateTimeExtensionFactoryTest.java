/*
 * Checks that an application's date and time extension reports the selected preview date as its
 * current, session and request date. When no date is selected, when the preview model has no date
 * factory or when no preview context is reachable, the three configured providers answer instead.
 * Each application is built with its own model and a preview context named after it. dates reads
 * the three dates in a fixed order so a whole result can be compared at once.
 */
package com.cyrinor.sellside.preview.internal.time;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static com.cyrinor.sellside.preview.PreviewTestHost.model;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.core.capi.businessobject.BusinessObjectMgr;
import com.cyrinor.beehive.core.capi.date.DateProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBODateTimeExtension;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.SellsidePreviewCartridge;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationBODateTimeExtensionFactoryTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final ApplicationBODateTimeExtensionFactory factory = new ApplicationBODateTimeExtensionFactory();

    /**
     * The three provider dates are 1000, 2000 and 3000 milliseconds, so each position in a result
     * shows which provider answered.
     */
    private final Date current = new Date(1_000L);

    private final Date session = new Date(2_000L);

    private final Date request = new Date(3_000L);

    @BeforeEach
    void startPlatform() throws Exception
    {
        // The business object manager is registered before onStartupHook runs, so anything the
        // hook looks up through NamingMgr resolves to these mocks.
        BusinessObjectEngine engine = spy(BusinessObjectEngine.class);
        BusinessObjectMgr boMgr = mock(BusinessObjectMgr.class);
        when(boMgr.getBusinessObjectEngine()).thenReturn(engine);
        NamingMgr.register(BusinessObjectMgr.class, boMgr);
        new SellsidePreviewCartridge().onStartupHook();
        factory.setCurrentDateProvider(provider(current));
        factory.setSessionDateProvider(provider(session));
        factory.setRequestDateProvider(provider(request));
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    private static DateProvider provider(Date date)
    {
        DateProvider provider = mock(DateProvider.class);
        when(provider.getDate()).thenReturn(date);
        return provider;
    }

    /**
     * The model's answer for the PreviewDate factory is set per case, and the context named
     * "PreviewContext4_" plus the ID holds the date attribute.
     */
    private ApplicationBO application(String id, PreviewConfigurationAttribute<?> dateAttribute, boolean modelHasDate)
    {
        PreviewConfigurationModel model = model(dateAttribute);
        when(model.hasFactoryFor(PreviewConfigurationAttributeSet.PreviewDate)).thenReturn(modelHasDate);
        ApplicationBO application = host.application(id, model);
        host.previewContext("PreviewContext4_" + id, dateAttribute);
        return application;
    }

    private List<Date> dates(ApplicationBO application)
    {
        ApplicationBODateTimeExtension extension = (ApplicationBODateTimeExtension)factory.createExtension(application);
        // The order is current, session, request, matching the expected lists below.
        return Arrays.asList(extension.getCurrentDate(), extension.getSessionDate(), extension.getRequestDate());
    }

    @Test
    void selectedPreviewDateIsTheApplicationsClock()
    {
        Date previewDate = new Date(1_900_000_000_000L);
        ApplicationBO shop = application("shop", attribute("PreviewDate", previewDate), true);
        // A null selected date leaves each date to its own provider.
        ApplicationBO outlet = application("outlet", attribute("PreviewDate", null), true);

        assertEquals(Arrays.asList(previewDate, previewDate, previewDate), dates(shop));
        assertEquals(Arrays.asList(current, session, request), dates(outlet));
    }

    @Test
    void withoutPreviewDateInModelOrContextTheProvidersDecide()
    {
        // Even with a date selected, a model lacking the PreviewDate factory lets the providers
        // decide.
        ApplicationBO noDateInModel = application("shop", attribute("PreviewDate", new Date()), false);
        assertEquals(Arrays.asList(current, session, request), dates(noDateInModel));

        ApplicationBO noContext = application("outlet", attribute("PreviewDate", new Date()), true);
        // Emptying the session objects leaves the application without a reachable preview context,
        // so the providers answer although model and attribute carry a date.
        host.sessionObjects.clear();
        assertEquals(Arrays.asList(current, session, request), dates(noContext));
    }
}
