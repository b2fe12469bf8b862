/*
 * Looks up the business address behind an AddressRO by its URN and hands that address's extensible
 * object to the inherited attribute-include logic, or null when there is nothing to expose.
 */
package com.cyrinor.sellside.rest.common.v1.internal.include.address;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.internal.include.common.AbstractAttributesIncludeResolver;

/**
 * Concrete Include Resolver to return instances of {@link AttributeRO}
 * the given AddressRO has.
 */
public class AddressROAttributesIncludeResolver extends AbstractAttributesIncludeResolver<AddressRO>
{
    @Inject
    private AddressBOResolver resolver;

    @Override
    protected ExtensibleObject resolveExtensibleObject(AddressRO source) {
        AddressBO addressBO = resolver.resolve(source.getUrn());

        // Only addresses built on AbstractExtensibleObjectBO carry custom attributes; any other
        // AddressBO, or a failed lookup, falls through to the null return.
        if (addressBO != null && addressBO instanceof AbstractExtensibleObjectBO<?>) {
            return ((AbstractExtensibleObjectBO<?>)addressBO).getExtensibleObject();
        }
        return null;
    }
}
