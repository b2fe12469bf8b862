/*
 * Provides the mocked host state for preview tests. The constructor makes a mocked request
 * current, whose session stores objects in the public sessionObjects map. It also installs a
 * mocked PreviewConfigurationUtils singleton. The static clear undoes these and also empties the
 * naming registry. attribute, value and model build mocks of the configuration API. previewContext
 * and application wire them into the real TransientPreviewContextBORepositoryImpl and
 * ApplicationBOPreviewExtensionFactory, and currentApplicationInPreview combines both and sets the
 * app context. A host must be built before application is called, because that method stubs the
 * singleton the constructor installs.
 */
package com.cyrinor.sellside.preview;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeFactory;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationUtils;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.internal.ApplicationBOPreviewExtensionFactory;
import com.cyrinor.sellside.preview.internal.PreviewContextHelper;
import com.cyrinor.sellside.preview.internal.TransientPreviewContextBORepositoryImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Plays the host for the preview tests: a current request whose session holds objects, preview contexts made by the
 * part's own repository, and a current application whose preview extension finds them.
 */
public final class PreviewTestHost
{
    /**
     * Public so that tests can read or check the session's contents directly, bypassing the
     * session API.
     */
    public final Map<String, Object> sessionObjects = new HashMap<>();

    public final Session session = mock(Session.class);

    public final Request request = mock(Request.class);

    public final BusinessObjectContext boContext = mock(BusinessObjectContext.class);

    public PreviewTestHost()
    {
        // putObject, getObject and removeObject all go through the one map, so a removed key reads
        // back as null.
        doAnswer(i -> sessionObjects.put(i.getArgument(0), i.getArgument(1))).when(session).putObject(anyString(), any());
        when(session.getObject(anyString())).thenAnswer(i -> sessionObjects.get(i.<String>getArgument(0)));
        doAnswer(i -> sessionObjects.remove(i.<String>getArgument(0))).when(session).removeObject(anyString());
        when(request.getSession()).thenReturn(session);
        Request.setCurrent(request);
        // This must be a mock, because application stubs getPreviewConfigurationModelBy on it.
        PreviewConfigurationUtils.INSTANCE = mock(PreviewConfigurationUtils.class);
    }

    /**
     * Forgets what the host was given.
     */
    public static void clear()
    {
        // Each of these is static, so clear must run after every test, or the next test inherits
        // this test's request, app context, registrations and singleton.
        Request.setCurrent(null);
        AppContextUtil.setCurrentAppContext(null);
        NamingMgr.clear();
        PreviewConfigurationUtils.INSTANCE = null;
    }

    /**
     * @return an attribute whose selected value holds the value object (none where it is null)
     */
    public static PreviewConfigurationAttribute<?> attribute(String id, Object selectedValueObject)
    {
        PreviewConfigurationAttribute<?> attribute = mock(PreviewConfigurationAttribute.class);
        when(attribute.getID()).thenReturn(id);
        // With a null value object, isSelected stays false and getSelectedValue stays null, the
        // mock's defaults; only the list is stubbed, to be empty.
        if (selectedValueObject != null)
        {
            PreviewConfigurationAttributeValue value = value(selectedValueObject);
            when(attribute.isSelected()).thenReturn(true);
            when(attribute.getSelectedValue()).thenReturn(value);
            // doReturn is used because when(...).thenReturn would not accept a typed list for the
            // wildcard return type.
            doReturn(Collections.singletonList(value)).when(attribute).getSelectedValues();
        }
        else
        {
            doReturn(Collections.emptyList()).when(attribute).getSelectedValues();
        }
        return attribute;
    }

    public static PreviewConfigurationAttributeValue value(Object valueObject)
    {
        PreviewConfigurationAttributeValue value = mock(PreviewConfigurationAttributeValue.class);
        when(value.getValueObject()).thenReturn(valueObject);
        // The typed getter casts the stored object to the requested class, so asking for the wrong
        // class throws ClassCastException.
        when(value.getValueObject(any())).thenAnswer(i -> i.<Class<?>>getArgument(0).cast(valueObject));
        return value;
    }

    public static PreviewConfigurationModel model(PreviewConfigurationAttribute<?>... attributes)
    {
        // Each attribute gets its own factory, whose create returns that attribute for any
        // argument, so the model yields the attributes in the order given.
        List<PreviewConfigurationAttributeFactory<?>> factories = Arrays.stream(attributes).map(attribute -> {
            PreviewConfigurationAttributeFactory<?> factory = mock(PreviewConfigurationAttributeFactory.class);
            doReturn(attribute).when(factory).create(any());
            return factory;
        }).collect(Collectors.toList());
        PreviewConfigurationModel model = mock(PreviewConfigurationModel.class);
        doReturn(factories).when(model).getConfigurationAttributeFactories();
        return model;
    }

    /**
     * @return a preview context with the attributes, made by the part's repository and kept in the session
     */
    public PreviewContextBO previewContext(String id, PreviewConfigurationAttribute<?>... attributes)
    {
        // The repository gets the host's business object context and session, so the context it
        // creates ends up in sessionObjects; the attribute context passed is null.
        return new TransientPreviewContextBORepositoryImpl(boContext, session).createPreviewContextBO(model(attributes), id, null);
    }

    /**
     * @return an application with a preview model whose preview extension is the part's own
     */
    public ApplicationBO application(String id, PreviewConfigurationModel model)
    {
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getID()).thenReturn(id);
        when(application.getContext()).thenReturn(boContext);
        App app = mock(App.class);
        when(application.getApp()).thenReturn(app);
        when(PreviewConfigurationUtils.INSTANCE.getPreviewConfigurationModelBy(app)).thenReturn(model);
        ApplicationBOPreviewExtensionFactory factory = new ApplicationBOPreviewExtensionFactory();
        // The extension is stubbed only when the factory accepts the application; otherwise
        // getExtension returns null.
        if (factory.isApplicable(application))
        {
            doReturn(factory.createExtension(application)).when(application).getExtension(ApplicationBOPreviewExtension.class);
        }
        return application;
    }

    /**
     * Makes an application the current one of the app context; its preview context holds the attributes.
     *
     * @return the application
     */
    public ApplicationBO currentApplicationInPreview(PreviewConfigurationAttribute<?>... attributes)
    {
        // The same attribute mocks go into the application's model and into the preview context
        // below, so both see one selection state.
        ApplicationBO application = application("current", model(attributes));
        // The context ID is the one PreviewContextHelper computes for this application, so the
        // application's preview extension can find the context again.
        previewContext(PreviewContextHelper.INSTANCE.getPreviewContextBOId(application), attributes);
        AppContext appContext = mock(AppContext.class);
        // The current application is read from the app context's "CurrentApplicationBO" variable.
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(application);
        AppContextUtil.setCurrentAppContext(appContext);
        return application;
    }
}
