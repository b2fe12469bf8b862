/*
 * Checks that ValidateConfigurationPanelWebform reads the submitted values of each preview form
 * parameter, runs the validator bound to it, and selects the parsed values on the parameter's
 * configuration attribute. If any value fails, it returns PIPELET_ERROR and marks that parameter
 * invalid. setUpHost wires a mocked EMF engine and context factory, so that each validator name
 * resolves to a definition with that validator's class and the message "error." plus its simple
 * name. The parameter helper builds form parameters by hand, and submit stubs the spied
 * dictionary's form values per field. Every static singleton a test replaces is restored in
 * clearHost.
 */
package com.cyrinor.sellside.preview.pipelet;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static com.cyrinor.sellside.preview.PreviewTestHost.model;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.WebForm;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.webform.loader.WebformEMFEngineContextFactory;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.configuration.displaysize.DisplayDevice;
import com.cyrinor.component.preview.capi.configuration.displaysize.DisplayDeviceHelper;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.internal.configuration.PreviewDisplayDeviceAttribute;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;
import com.cyrinor.sellside.preview.internal.TransientPreviewContextBORepositoryImpl;
import com.cyrinor.sellside.preview.internal.webforms.validation.BooleanValidator;
import com.cyrinor.sellside.preview.internal.webforms.validation.DateValidator;
import com.cyrinor.sellside.preview.internal.webforms.validation.DisplayDeviceValidator;
import com.cyrinor.sellside.preview.internal.webforms.validation.JustSynchronizeValidator;
import com.cyrinor.sellside.preview.internal.webforms.validation.MultiSelectionValidator;
import com.cyrinor.sellside.preview.internal.webforms.validation.SingleSelectionValidator;
import com.cyrinor.sellside.preview.internal.webforms.validation.TargetUrlValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ValidateConfigurationPanelWebformTest
{
    /**
     * The host builds the preview context placed in the dictionary and the attribute mocks used by
     * the tests.
     */
    private final PreviewTestHost host = new PreviewTestHost();

    /**
     * The real factory is captured before setUpHost replaces the static INSTANCE, so clearHost can
     * put it back.
     */
    private final WebformEMFEngineContextFactory hostContextFactory = WebformEMFEngineContextFactory.INSTANCE;

    private final EMFEngine emfEngine = mock(EMFEngine.class);

    private final LocaleInformation locale = mock(LocaleInformation.class);

    /**
     * A spy keeps the real put and get, while submit can stub getFormValues for single field
     * names.
     */
    private final PipelineDictionary dict = spy(new PipelineDictionaryImpl());

    /**
     * JUnit creates a new test instance per method by default, so each test gets a fresh form from
     * setUpHost.
     */
    private Form form;

    @BeforeEach
    void setUpHost()
    {
        ComponentMgr componentMgr = mock(ComponentMgr.class);
        when(componentMgr.getComponent("EMFEngine")).thenReturn(emfEngine);
        // The EMF engine is reached through the registered ComponentMgr under the name
        // "EMFEngine".
        NamingMgr.register(ComponentMgr.class, componentMgr);
        // The static factory is swapped for a mock whose createContext returns a mocked context,
        // and it is restored after each test.
        WebformEMFEngineContextFactory.INSTANCE = mock(WebformEMFEngineContextFactory.class);
        when(WebformEMFEngineContextFactory.INSTANCE.createContext()).thenReturn(mock(EMFEngineContext.class));
        // One validator definition is registered for each of the seven validator classes the tests
        // bind.
        for (Class<?> type : Arrays.asList(BooleanValidator.class, DateValidator.class, DisplayDeviceValidator.class,
                        JustSynchronizeValidator.class, MultiSelectionValidator.class, SingleSelectionValidator.class,
                        TargetUrlValidator.class))
        {
            // The extra EObject interface lets the definition pass the cast in the stub below,
            // which the engine's return type requires.
            ValidatorDefinition definition = mock(ValidatorDefinition.class, withSettings().extraInterfaces(EObject.class));
            when(definition.getType()).thenReturn(type.getName());
            // Every failing validator reports this message, for example
            // "error.TargetUrlValidator", which the tests compare against getError.
            when(definition.getMessage()).thenReturn("error." + type.getSimpleName());
            // The lookup matches on the validator's simple name, the same string the parameter
            // helper gives each binding, so a binding resolves to the definition of the class it
            // names.
            when(emfEngine.getReferencable(eq(WebForm.class), any(), eq(type.getSimpleName()), any()))
                            .thenReturn((EObject)definition);
        }
        when(locale.getJavaLocale()).thenReturn(Locale.ROOT);
        // The short date pattern "y-MM-dd" is what the date test's day value "2031-05-06" must
        // match.
        when(locale.getRegionalAttribute("shortDatePattern")).thenReturn("y-MM-dd");
        form = new Form("PreviewWebform", locale);
        dict.put("PreviewWebform", form);
        dict.put("PreviewContextBO", host.previewContext("ctx"));
    }

    @AfterEach
    void clearHost()
    {
        WebformEMFEngineContextFactory.INSTANCE = hostContextFactory;
        // Tests may replace this singleton with a mock, so a fresh real helper is installed after
        // each test.
        DisplayDeviceHelper.INSTANCE = new DisplayDeviceHelper();
        PreviewTestHost.clear();
    }

    /**
     * Adds a parameter for the attribute with fields of the given IDs, validated by the named validator whose
     * parameters name each field after its ID.
     */
    private PreviewFormParameter parameter(PreviewConfigurationAttribute<?> attribute, boolean optional, Class<?> validator,
                    String... fields)
    {
        List<ParameterValueBinding<ValidatorParameterDefinition>> parameters = new ArrayList<>();
        for (String field : fields)
        {
            @SuppressWarnings("unchecked")
            ParameterValueBinding<ValidatorParameterDefinition> parameter = mock(ParameterValueBinding.class);
            // A field bound alone is passed under the parameter name "fieldName", while fields of
            // multi-field validators are named by their own IDs, such as "day", "time" and
            // "fixed".
            when(parameter.getName()).thenReturn(fields.length == 1 ? "fieldName" : field);
            when(parameter.getValue()).thenReturn(field);
            parameters.add(parameter);
        }
        ValidatorBindingDefinition binding = mock(ValidatorBindingDefinition.class);
        when(binding.getValidator()).thenReturn(validator.getSimpleName());
        when(binding.getParameterBindings()).thenReturn(parameters);
        FormParameterDefinition definition = mock(FormParameterDefinition.class);
        when(definition.getValidatorBindings()).thenReturn(Collections.singletonList(binding));
        // The attribute ID becomes the parameter's name, which is how form.getParameter("Locale")
        // finds it again later.
        PreviewFormParameter parameter = new PreviewFormParameter(form, definition, attribute.getID(), optional, attribute);
        for (String field : fields)
        {
            // The new field is not kept here; submit later reaches it through parameter.getField,
            // so constructing it with the parameter is what attaches it.
            new FormField(parameter, field);
        }
        return parameter;
    }

    private void submit(PreviewFormParameter parameter, String field, String... values)
    {
        // doReturn stubs the spy without invoking the real getFormValues, and the varargs array
        // becomes the submitted values for that field's qualified name.
        doReturn(values).when(dict).getFormValues(parameter.getField(field).getQualifiedName());
    }

    private int validate()
    {
        return new ValidateConfigurationPanelWebform().execute(dict);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> selected(PreviewConfigurationAttribute<?> attribute)
    {
        ArgumentCaptor<Collection<Object>> selected = ArgumentCaptor.forClass(Collection.class);
        // With several runs, getValue yields the collection captured last, so the result reflects
        // the most recent validation.
        verify((PreviewConfigurationAttribute<Object>)attribute, atLeastOnce()).setSelectedValueObjects(selected.capture());
        return new ArrayList<>(selected.getValue());
    }

    private static PreviewConfigurationAttributeValue choice(String id, boolean enabled)
    {
        PreviewConfigurationAttributeValue value = mock(PreviewConfigurationAttributeValue.class);
        when(value.getID()).thenReturn(id);
        when(value.isEnabled()).thenReturn(enabled);
        return value;
    }

    @Test
    void submittedValuesAreSelectedInTheAttributes()
    {
        // Each attribute comes from the host helper, and its setSelectedValueObjects calls are
        // verified through selected.
        PreviewConfigurationAttribute<?> flag = attribute("Flag", null);
        PreviewConfigurationAttribute<?> target = attribute("TargetURL", null);
        // The submitted string "true" must come out selected as Boolean.TRUE, not as text.
        submit(parameter(flag, false, BooleanValidator.class, "value"), "value", "true");
        submit(parameter(target, true, TargetUrlValidator.class, "url"), "url", "http://shop.example/cart");

        assertEquals(Pipelet.PIPELET_NEXT, validate());

        assertEquals(Collections.singletonList(Boolean.TRUE), selected(flag));
        assertEquals(Collections.singletonList("http://shop.example/cart"), selected(target));
        // After a passing run the form as a whole stays valid.
        assertFalse(form.isInvalid());
    }

    @Test
    void wrongValuesMakeTheFormInvalid()
    {
        PreviewConfigurationAttribute<?> target = attribute("TargetURL", null);
        PreviewFormParameter url = parameter(target, true, TargetUrlValidator.class, "url");
        // A relative path such as "/cart" is rejected by the URL validator, unlike the full URL
        // accepted in the previous test.
        submit(url, "url", "/cart");
        PreviewFormParameter flag = parameter(attribute("Flag", null), false, BooleanValidator.class, "value");
        // Clearing the fields leaves this non-optional parameter with nothing to read, which alone
        // makes its validator fail.
        flag.getFields().clear();

        assertEquals(Pipelet.PIPELET_ERROR, validate());
        // Validating a second time still fails, and the count of failed validators stays at one,
        // so repeated runs do not stack failures.
        assertEquals(Pipelet.PIPELET_ERROR, validate());

        assertEquals("error.TargetUrlValidator", url.getError());
        assertEquals(1, url.getFailedValidators().size());
        assertEquals("error.BooleanValidator", flag.getError());
        // An invalid value must not reach the attribute at all.
        verify(target, never()).setSelectedValueObjects(any());
    }

    private static List<PreviewConfigurationAttributeValue> choices(PreviewConfigurationAttribute<?> attribute, String... ids)
    {
        List<PreviewConfigurationAttributeValue> choices = new ArrayList<>();
        for (String id : ids)
        {
            // IDs starting with "-" become disabled choices; for example, "-fr" is listed but not
            // enabled.
            choices.add(choice(id, !id.startsWith("-")));
        }
        // getValues answers the same list for any context, so the validators see exactly these
        // choices.
        doReturn(choices).when(attribute).getValues(any());
        return choices;
    }

    @Test
    void selectionValidatorsSelectTheSubmittedEnabledValues()
    {
        PreviewConfigurationAttribute<?> single = attribute("Locale", null);
        List<PreviewConfigurationAttributeValue> locales = choices(single, "en", "de", "-fr");
        PreviewConfigurationAttribute<?> multi = attribute("Currencies", null);
        List<PreviewConfigurationAttributeValue> currencies = choices(multi, "EUR", "USD", "-GBP");
        PreviewConfigurationAttribute<?> synced = attribute("Segments", null);
        List<PreviewConfigurationAttributeValue> segments = choices(synced, "students", "seniors");
        submit(parameter(single, true, SingleSelectionValidator.class, "choice"), "choice", "de");
        submit(parameter(multi, true, MultiSelectionValidator.class, "choice"), "choice", "EUR", "USD");
        submit(parameter(synced, true, JustSynchronizeValidator.class, "choice"), "choice", "seniors");

        assertEquals(Pipelet.PIPELET_NEXT, validate());

        // The single-selection validator sets each choice explicitly: true for the submitted "de",
        // false for "en" and for the disabled "-fr".
        verify(locales.get(0)).setSelected(false);
        verify(locales.get(1)).setSelected(true);
        verify(locales.get(2)).setSelected(false);
        // The multi-selection validator selects both submitted enabled currencies and leaves the
        // disabled "-GBP" untouched.
        verify(currencies.get(0)).setSelected(true);
        verify(currencies.get(1)).setSelected(true);
        verify(currencies.get(2), never()).setSelected(anyBoolean());
        // The synchronizing validator marks the submitted "seniors" selected and the other value
        // unselected.
        verify(segments.get(0)).setSelected(false);
        verify(segments.get(1)).setSelected(true);

        // Submitting the disabled "-fr" must fail, even though it is one of the attribute's
        // values.
        submit((PreviewFormParameter)form.getParameter("Locale"), "choice", "-fr");
        assertEquals(Pipelet.PIPELET_ERROR, validate());
    }

    @Test
    void fixedPreviewDateIsParsedInTheFormsLocale() throws Exception
    {
        PreviewConfigurationAttribute<?> date = attribute("PreviewDate", null);
        // The date validator reads three fields, so each binding is named after its own field ID.
        PreviewFormParameter parameter = parameter(date, true, DateValidator.class, "day", "time", "fixed");
        submit(parameter, "day", "2031-05-06");
        submit(parameter, "time", "10:30");
        submit(parameter, "fixed", "true");

        assertEquals(Pipelet.PIPELET_NEXT, validate());
        // Day and time are combined into one date, so "2031-05-06" with "10:30" must equal the
        // default-zone date for 10:30 that day.
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-05-06 10:30")), selected(date));

        // Month 13 does not fit the pattern, so the run fails and the parameter is flagged
        // invalid.
        submit(parameter, "day", "2031-13-45");
        assertEquals(Pipelet.PIPELET_ERROR, validate());
        assertTrue(parameter.isInvalid());
        // With fixed set to "false" the bad day no longer matters: the run passes and the
        // selection is an empty list.
        submit(parameter, "fixed", "false");
        assertEquals(Pipelet.PIPELET_NEXT, validate());
        assertEquals(Collections.emptyList(), selected(date));
    }

    @Test
    void displayDeviceIsMadeForThePreferredApplicationWithinTheSizeLimits()
    {
        PreviewConfigurationAttributeContext attributeContext = mock(PreviewConfigurationAttributeContext.class);
        // The attribute context names the preferred preview application, which the validator has
        // to resolve through ApplicationMgr.
        when(attributeContext.get(PreviewDisplayDeviceAttribute.CONTEXT_PREFERRED_PREVIEWAPPLICATION_UUID, String.class))
                        .thenReturn("appUUID");
        // A real transient repository builds the preview context, so that context, and not the
        // host's default one, is what getValues is stubbed for.
        PreviewContextBO context = new TransientPreviewContextBORepositoryImpl(host.boContext, host.session)
                        .createPreviewContextBO(model(), "devices", attributeContext);
        dict.put("PreviewContextBO", context);
        // The validator context caps the device width at 1024.
        dict.put("ValidatorContextParams", Collections.singletonMap("maxWidth", "1024"));
        Application preferred = mock(Application.class);
        ApplicationMgr applicationMgr = mock(ApplicationMgr.class);
        when(applicationMgr.getApplicationByUUID("appUUID")).thenReturn(preferred);
        NamingMgr.register(ApplicationMgr.class, applicationMgr);
        DisplayDeviceHelper.INSTANCE = mock(DisplayDeviceHelper.class);
        DisplayDevice tablet = mock(DisplayDevice.class);
        // The device is built from the submitted type, width and height together with the
        // preferred application; for example "tablet", 800, 600 gives the tablet mock.
        when(DisplayDeviceHelper.INSTANCE.createDisplayDevice("tablet", 800, 600, preferred)).thenReturn(tablet);
        PreviewDisplayDeviceAttribute devices = mock(PreviewDisplayDeviceAttribute.class);
        when(devices.getID()).thenReturn("DisplayDevice");
        PreviewConfigurationAttributeValue phone = choice("phone", true);
        // The stub answers only for this exact context, so the validator must pass the context
        // from the dictionary.
        doReturn(Arrays.asList(phone, choice("tablet", true))).when(devices).getValues(context);
        PreviewFormParameter parameter = parameter(devices, true, DisplayDeviceValidator.class, "type", "width", "height");
        submit(parameter, "type", "tablet");
        submit(parameter, "width", "800");
        submit(parameter, "height", "600");

        assertEquals(Pipelet.PIPELET_NEXT, validate());
        verify(devices).setSelectedValueObjects(Collections.singletonList(tablet));
        // Existing choices are unselected once a newly built device is selected.
        verify(phone).setSelected(false);

        // A width of 1280 is over the 1024 limit, so the same submission now fails with the
        // validator's message.
        submit(parameter, "width", "1280");
        assertEquals(Pipelet.PIPELET_ERROR, validate());
        assertEquals("error.DisplayDeviceValidator", parameter.getError());
    }
}
