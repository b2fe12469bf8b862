/*
 * Tests the address validation extension, which takes its validators from the service
 * configuration repository of the current application. setUpHost installs a global app context
 * whose "CurrentApplicationBO" variable yields an application handing out the mocked repository.
 * clearHost resets that context after each test. The extension field is created when JUnit builds
 * the test instance, before setUpHost, so host stubs are only visible to calls made inside the
 * test methods.
 */
package com.cyrinor.sellside.appbase.b2c.internal.address.addresscheck;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.addresscheck.capi.AddressBOAddressValidatorExtension;
import com.cyrinor.component.addresscheck.capi.AddressValidationRequest;
import com.cyrinor.component.addresscheck.capi.AddressValidationResponse;
import com.cyrinor.component.addresscheck.capi.AddressValidationResults;
import com.cyrinor.component.addresscheck.capi.AddressValidator;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AddressBOAddressValidatorExtensionFactoryTest
{
    private final ServiceConfigurationBORepository services = mock(ServiceConfigurationBORepository.class);

    private final AddressBO address = mock(AddressBO.class);

    private final AddressBOAddressValidatorExtension validation = (AddressBOAddressValidatorExtension)new AddressBOAddressValidatorExtensionFactory()
                    .createExtension(address);

    @BeforeEach
    void setUpHost()
    {
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getRepository("ServiceConfigurationBORepository")).thenReturn(services);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(application);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Every call of the returned validator gives a response with the given result. The undecided
     * validator is built with a null result.
     */
    private static AddressValidator validator(AddressValidationResults result)
    {
        AddressValidationResponse response = mock(AddressValidationResponse.class);
        when(response.getResult()).thenReturn(result);
        AddressValidator validator = mock(AddressValidator.class);
        when(validator.validateAddress(any())).thenReturn(response);
        return validator;
    }

    private static AddressValidationRequest request(AddressBO address)
    {
        AddressValidationRequest request = mock(AddressValidationRequest.class);
        when(request.getAddressBO()).thenReturn(address);
        return request;
    }

    @Test
    void validatorsAreAskedInTurnUntilOneAcceptsOrSuggests()
    {
        AddressValidator undecided = validator(null);
        AddressValidator suggesting = validator(AddressValidationResults.ADDRESS_VALIDATION_SUGGESTLIST);
        AddressValidator unasked = validator(AddressValidationResults.ADDRESS_VALIDATION_OKAY);
        // The list order is the asking order. The undecided validator returns a null result, so
        // the next one is asked. The suggesting validator's suggestion list ends the turn, so the
        // last validator is never called even though it would answer OKAY.
        when(services.getServiceAdapters(AddressValidator.class)).thenReturn(Arrays.asList(undecided, suggesting, unasked));

        AddressValidationResponse response = validation.validateAddress(request(address));

        assertSame(AddressValidationResults.ADDRESS_VALIDATION_SUGGESTLIST, response.getResult());
        verify(undecided).validateAddress(any());
        verify(unasked, never()).validateAddress(any());
        // argThat checks by identity that the request handed on carries the same address object.
        verify(suggesting).validateAddress(org.mockito.ArgumentMatchers.argThat(r -> r.getAddressBO() == address));
    }

    @Test
    void noValidatorGivesNoResponseAndARequestWithoutAddressFails()
    {
        // With nothing stubbed, the mocked repository returns an empty list of adapters, so no
        // validator is asked and validateAddress returns null.
        assertNull(validation.validateAddress(request(address)));
        // A request whose address is null makes validateAddress throw NullPointerException, even
        // with no validators configured.
        assertThrows(NullPointerException.class, () -> validation.validateAddress(request(null)));
    }
}
