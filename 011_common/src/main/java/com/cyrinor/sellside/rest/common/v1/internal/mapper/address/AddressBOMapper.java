/*
 * Turns an incoming AddressRO into a new transient AddressBO from the injected factory. It copies
 * the RO's name, company, address, contact and usage fields into the BO. Values are written
 * through the AddressBOUpdateExtension looked up on that BO, so a BO without the extension comes
 * back unfilled. The RO's URN, ID, eligibility flags and custom attributes are not carried over.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.address;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;

/**
 * Maps/resolves a given {@link AddressRO} to a transient {@link AddressBO}.
 */
public class AddressBOMapper implements ObjectMapper<AddressRO,AddressBO>
{
    @Inject
    private TransientAddressBOFactory transientAddressBOFactory;

    /**
     * Ignores any existing address the RO's URN might name; the result is always a fresh object
     * from create().
     */
    @Override
    public AddressBO resolve(AddressRO source) 
    {
        AddressBO addressBO = transientAddressBOFactory.create();
        
        // only update the extension if there is one 
        AddressBOUpdateExtension<?> ext = (AddressBOUpdateExtension<?>) addressBO.getExtension(AddressBOUpdateExtension.class);
        
        // Without the extension the source is ignored entirely, and the empty transient BO is
        // returned as is.
        if (ext != null) 
        {
            ext.setTitle(source.getTitle());
            ext.setJobTitle(source.getJobTitle());
            ext.setHonorific(source.getHonorific());
            ext.setCompanyName1(source.getCompanyName1());
            ext.setCompanyName2(source.getCompanyName2());
            ext.setAristocraticTitle(source.getAristocraticTitle());
            ext.setFirstName(source.getFirstName());
            ext.setSecondName(source.getSecondName());
            ext.setLastName(source.getLastName());
            ext.setSecondLastName(source.getSecondLastName());
            ext.setAddressLine1(source.getAddressLine1());
            ext.setAddressLine2(source.getAddressLine2());
            ext.setAddressLine3(source.getAddressLine3());
            ext.setPostBox(source.getPostBox());
            ext.setMainDivision(source.getMainDivision());
            ext.setSubDivision(source.getSubDivision());
            ext.setPostalCode(source.getPostalCode());
            // The RO getter is spelled getEmail, while the extension setter is setEMail.
            ext.setEMail(source.getEmail());
            ext.setPhoneMobile(source.getPhoneMobile());
            ext.setPhoneHome(source.getPhoneHome());
            ext.setPhoneBusiness(source.getPhoneBusiness());
            ext.setPhoneBusinessDirect(source.getPhoneBusinessDirect());
            ext.setCountryCode(source.getCountryCode());
            ext.setCity(source.getCity());
            ext.setFax(source.getFax());
            ext.setUsage(source.getUsage());
        }
        return addressBO;
    }
}
