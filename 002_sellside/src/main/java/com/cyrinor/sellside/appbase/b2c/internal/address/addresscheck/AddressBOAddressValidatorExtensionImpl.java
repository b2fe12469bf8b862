/*
 * Validates an address by asking the AddressValidator service adapters configured for the current
 * application, in the order their collection gives them. validateAddress takes the address from
 * the request. It finds the adapters through the current AppContext's application and that
 * application's service configuration repository. It then gives each adapter a new request that
 * wraps the same address. The loop stops at the first OKAY or SUGGESTLIST response; otherwise the
 * last adapter's response is returned.
 */
package com.cyrinor.sellside.appbase.b2c.internal.address.addresscheck;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.addresscheck.capi.AddressBOAddressValidatorExtension;
import com.cyrinor.component.addresscheck.capi.AddressValidationRequest;
import com.cyrinor.component.addresscheck.capi.AddressValidationResponse;
import com.cyrinor.component.addresscheck.capi.AddressValidationResults;
import com.cyrinor.component.addresscheck.capi.AddressValidator;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

public class AddressBOAddressValidatorExtensionImpl extends AbstractBusinessObjectExtension<AddressBO> implements
                AddressBOAddressValidatorExtension
{
    public AddressBOAddressValidatorExtensionImpl(String extensionID, AddressBO extendedObject)
    {
        super(extensionID, extendedObject);

    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.component.addresscheck.capi.AddressBOAddressValidatorExtension#validateAddress
     */
    public AddressValidationResponse validateAddress(AddressValidationRequest addressValidationRequest)
    {
        // A null request throws NullPointerException here, before the explicit check below.
        AddressBO addressBO = addressValidationRequest.getAddressBO();

        // Fails fast with NullPointerException and this message when the request carries no
        // address, so no validator is called with a null address.
        Objects.requireNonNull(addressBO, "The address BO in the validation request cannot be null!");

        // Stays null when no validator is configured, so callers can receive null.
        AddressValidationResponse validationResponse = null;

        Collection<AddressValidator> addressValidatorList = getAddressValidatorsForCurrentApp();

        // stop at the first validator that accepts the address or offers suggestions
        for (AddressValidator validator : addressValidatorList)
        {
            // Each validator gets its own request object, but all of them wrap the same AddressBO
            // instance.
            validationResponse = validator.validateAddress(new AddressValidationRequestImpl(addressBO));
            // If a validator returns null, this call throws NullPointerException.
            if ((validationResponse.getResult() == AddressValidationResults.ADDRESS_VALIDATION_OKAY)
                            || (validationResponse.getResult() == AddressValidationResults.ADDRESS_VALIDATION_SUGGESTLIST))
            {

                break;
            }
        }
        // Example: with validators A, B and C, where A answers with another result and B answers
        // OKAY, B's response is returned and C is never called. If none answers OKAY or
        // SUGGESTLIST, C's response is returned.
        return validationResponse;
    }

    /**
     * Minimal private request type that only carries the address reference handed to each
     * validator.
     */
    private static class AddressValidationRequestImpl implements AddressValidationRequest
    {
        private AddressBO addressBO;

        private AddressValidationRequestImpl(AddressBO addressBO)
        {
            this.addressBO = addressBO;
        }

        public void setAddressBO(AddressBO addressBO)
        {
            this.addressBO = addressBO;
        }

        @Override
        public AddressBO getAddressBO()
        {
            return addressBO;
        }
    }

    /**
     * Each step casts without checking, so the context must hold an ApplicationBO under
     * "CurrentApplicationBO" whose repository under this name is a
     * ServiceConfigurationBORepository. A null adapter collection becomes an empty list, so the
     * loop in validateAddress needs no null check.
     */
    private Collection<AddressValidator> getAddressValidatorsForCurrentApp()
    {
        final AppContext appContext = AppContextUtil.getCurrentAppContext();
        final ApplicationBO applicationBO = (ApplicationBO)appContext.getVariable("CurrentApplicationBO");
        final ServiceConfigurationBORepository serviceConfigurationBORepository = (ServiceConfigurationBORepository)applicationBO
                        .getRepository("ServiceConfigurationBORepository");
        Collection<AddressValidator> addressValidatorList = serviceConfigurationBORepository
                        .getServiceAdapters(AddressValidator.class);
        if (addressValidatorList == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return addressValidatorList;
        }
    }
}
