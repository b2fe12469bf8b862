/*
 * Builds an AddressRO from an AddressBO for REST output. It copies identity, name, company,
 * address and contact fields, the usage and five eligibility flags. Every field except the ID, the
 * usage and the flags passes through convertEmptyStringToNull, so empty values appear as null in
 * the RO. Custom attribute names are read from the BO's extensible object into a map keyed by the
 * address ID.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.address;

import com.google.common.collect.Lists;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ExtensibleObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a given {@link AddressBO} to a {@link AddressRO}.
 */
public class AddressROMapper extends ExtensibleObjectMapper<AddressBO, AddressRO>
{
    @Override
    public AddressRO createTarget(AddressBO source)
    {
        AddressRO target = new AddressRO();
        // The ID is copied unconverted, so an empty ID stays empty, unlike the URN on the next
        // line.
        target.setId(source.getID());
        target.setUrn(convertEmptyStringToNull(source.getURN()));
        
        target.setTitle(convertEmptyStringToNull(source.getTitle()));
        
        target.setAristocraticTitle(convertEmptyStringToNull(source.getAristocraticTitle()));
        target.setHonorific(convertEmptyStringToNull(source.getHonorific()));
        target.setFirstName(convertEmptyStringToNull(source.getFirstName()));
        target.setSecondName(convertEmptyStringToNull(source.getSecondName()));
        target.setLastName(convertEmptyStringToNull(source.getLastName()));
        target.setSecondLastName(convertEmptyStringToNull(source.getSecondLastName()));
        target.setAddressLine1(convertEmptyStringToNull(source.getAddressLine1()));
        target.setAddressLine2(convertEmptyStringToNull(source.getAddressLine2()));
        target.setAddressLine3(convertEmptyStringToNull(source.getAddressLine3()));
        target.setPostBox(convertEmptyStringToNull(source.getPostBox()));
        target.setCity(convertEmptyStringToNull(source.getCity()));
        target.setPostalCode(convertEmptyStringToNull(source.getPostalCode()));
        target.setCountryCode(convertEmptyStringToNull(source.getCountryCode()));
        target.setEmail(convertEmptyStringToNull(source.getEMail()));
        target.setMainDivision(convertEmptyStringToNull(source.getMainDivision()));
        target.setSubDivision(convertEmptyStringToNull(source.getSubDivision()));
        target.setJobTitle(convertEmptyStringToNull(source.getJobTitle()));
        target.setCompanyName1(convertEmptyStringToNull(source.getCompanyName1()));
        target.setCompanyName2(convertEmptyStringToNull(source.getCompanyName2()));
        target.setPhoneHome(convertEmptyStringToNull(source.getPhoneHome()));
        target.setPhoneMobile(convertEmptyStringToNull(source.getPhoneMobile()));
        target.setPhoneBusiness(convertEmptyStringToNull(source.getPhoneBusiness()));
        target.setPhoneBusinessDirect(convertEmptyStringToNull(source.getPhoneBusinessDirect()));
        target.setFax(convertEmptyStringToNull(source.getFax()));
        // Usage is copied as is, without the empty-to-null conversion applied to the text fields
        // above.
        target.setUsage(source.getUsage());
        
        // The BO's install, invoice, service, ship-from and ship-to flags become the RO's
        // eligibility flags, one for one.
        target.setEligibleInstallToAddress(source.isInstallToAddress());
        target.setEligibleInvoiceToAddress(source.isInvoiceToAddress());
        target.setEligibleServiceToAddress(source.isServiceToAddress());
        target.setEligibleShipFromAddress(source.isShipFromAddress());
        target.setEligibleShipToAddress(source.isShipToAddress());
        
        // get all custom attribute names per object
        target.setAttributes(getCustomAttributeNames(source));
        
        return target;
    }
    
    /**
     * Only zero-length strings are mapped to null; a value such as a single space is not empty by
     * isEmpty and is returned unchanged.
     */
    private String convertEmptyStringToNull (String str)
    {
        if(str == null || str.isEmpty()) return null;
        else return str;
    }
    
    /**
     * Returns a map with at most one entry, the BO's ID mapped to a list of its custom attribute
     * names; the map is empty but never null when the BO is not an AbstractExtensibleObjectBO or
     * has no attributes.
     */
    private Map<String,Collection<String>> getCustomAttributeNames (AddressBO addressBO)
    {
        Map<String,Collection<String>> attributes = new HashMap<>();
        
        if(addressBO instanceof AbstractExtensibleObjectBO)
        {
            AbstractExtensibleObjectBO<?> extensibleAddressBO = (AbstractExtensibleObjectBO<?>) addressBO;
            
            // The first iterator only probes whether any name exists; a second, fresh iterator is
            // then drained into the list, so no name is skipped.
            if(extensibleAddressBO.getExtensibleObject().createAttributeNamesIterator().hasNext())
            {
                attributes.put(addressBO.getID(), Lists.newArrayList(extensibleAddressBO.getExtensibleObject().createAttributeNamesIterator()));
            }
        }
        
        return attributes;
    }
}
