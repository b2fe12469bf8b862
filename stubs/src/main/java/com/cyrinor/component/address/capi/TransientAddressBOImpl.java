// Stand-in for the host platform's transient address business object: holds its address name, the rest is the host's.
package com.cyrinor.component.address.capi;

public abstract class TransientAddressBOImpl implements AddressBO
{
    private String addressName;

    @Override
    public String getAddressName()
    {
        return addressName;
    }

    public void setAddressName(String addressName)
    {
        this.addressName = addressName;
    }
}
