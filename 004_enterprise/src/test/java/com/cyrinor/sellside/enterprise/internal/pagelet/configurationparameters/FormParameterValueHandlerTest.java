/*
 * Tests the validator and formatter that convert configuration parameter values through the
 * ParameterValueHandler of a named configuration parameter type. Before each test a chain of mocks
 * goes into the current AppContext. Its CurrentApplicationBO variable yields an application whose
 * pagelet model repository extension resolves app_sf:types.Number to a type. That type's handler
 * deserializes "12" and "7" to integers and serializes 12 as "0012". The validator reads the type
 * name from referencedType; the tests check converted values left in the parameter, failures per
 * StopOnFailure and an unknown type, and the formatter's serialization and fallbacks.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.configurationparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FormParameterValueHandlerTest
{
    @SuppressWarnings("unchecked")
    private final ParameterValueHandler<Object> handler = mock(ParameterValueHandler.class);

    @BeforeEach
    @SuppressWarnings({ "unchecked", "rawtypes" })
    void startHost()
    {
        // Integer is the handler's value type, so an Integer value passes as it is, while a Long
        // such as 12L does not.
        when(handler.getConfigurationParameterValueType()).thenReturn((Class)Integer.class);
        // Only these two strings deserialize; for any other string the mock returns null, which
        // the validator is expected to report as a failure.
        when(handler.getDeserialized("12")).thenReturn(12);
        when(handler.getDeserialized("7")).thenReturn(7);
        // The padded result lets the formatter test tell the handler's serialization apart from
        // the value's plain string form.
        when(handler.getSerialized(12)).thenReturn("0012");
        ConfigurationParameterType type = mock(ConfigurationParameterType.class);
        when(type.getParameterValueHandler()).thenReturn(handler);
        ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);
        when(repository.getConfigurationParameterType("app_sf:types.Number")).thenReturn(type);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(application);
        // Puts the mock chain into the static current context that the code under test reads;
        // clearHost sets it back to null.
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
    }

    private static Map<String, String> params(String referencedType, boolean stopOnFailure)
    {
        Map<String, String> params = new HashMap<>();
        params.put("referencedType", referencedType);
        params.put("StopOnFailure", String.valueOf(stopOnFailure));
        return params;
    }

    private static FormParameter parameter(Object value)
    {
        FormParameter parameter = new FormParameter(null, null, "count", true);
        parameter.setValue(value);
        return parameter;
    }

    private static ValidationResult validate(FormParameter parameter, boolean stopOnFailure)
    {
        return new FormParameterValueHandler.Validator()
                        .validate(new ValidatorContext(parameter, params("app_sf:types.Number", stopOnFailure)));
    }

    @Test
    void validatorTurnsSerializedValuesIntoValuesOfTheParameterType()
    {
        FormParameter list = parameter(Arrays.asList("12", "7"));
        assertEquals(ValidationResult.SUCCESS, validate(list, false));
        // Each list element is deserialized and the converted values replace the strings in the
        // parameter, so the list now holds the integers 12 and 7.
        assertEquals(Arrays.asList(12, 7), list.getValue());
        FormParameter single = parameter("12");
        assertEquals(ValidationResult.SUCCESS, validate(single, false));
        // A single string is replaced by its converted value in the same way.
        assertEquals(12, single.getValue());
        assertEquals(ValidationResult.SUCCESS, validate(parameter(5), false));
        // A blank string passes even with StopOnFailure true.
        assertEquals(ValidationResult.SUCCESS, validate(parameter(" "), true));
    }

    @Test
    void undeserializableValuesFailAndAnUnknownTypeIsRejected()
    {
        FormParameter wrong = parameter("twelve");
        // A failed conversion leaves the original string in the parameter.
        assertEquals(ValidationResult.FAILED_CONTINUE, validate(wrong, false));
        assertEquals("twelve", wrong.getValue());
        assertEquals(ValidationResult.FAILED, validate(wrong, true));
        // One element that does not convert is enough to fail the whole list.
        assertEquals(ValidationResult.FAILED_CONTINUE, validate(parameter(Arrays.asList("12", "x")), false));
        assertEquals(ValidationResult.FAILED, validate(parameter(12L), true));

        // The repository mock returns null for an unknown type name, and the validator must treat
        // that as an IllegalArgumentException, not as a validation result.
        assertThrows(IllegalArgumentException.class, () -> new FormParameterValueHandler.Validator()
                        .validate(new ValidatorContext(parameter("12"), params("app_sf:types.None", false))));
    }

    @Test
    void formatterSerializesValuesOfTheTypeAndFallsBackToTheirString()
    {
        FormParameterValueHandler.Formatter formatter = new FormParameterValueHandler.Formatter();
        Map<String, String> params = params("app_sf:types.Number", false);

        // 12 is of the handler's type and goes through getSerialized, giving "0012".
        assertEquals("0012", formatter.format(new FormatterContext(parameter(12), params)));
        // A Double is not of the handler's type, so the formatter falls back to the value's string
        // form.
        assertEquals("12.5", formatter.format(new FormatterContext(parameter(12.5), params)));
        // A null value formats as an empty string.
        assertEquals("", formatter.format(new FormatterContext(parameter(null), params)));
    }
}
