// Stand-in for the host platform's licence manager: it grants no licence value, ever.
package com.cyrinor.beehive.core.capi.license;

public final class LicenseMgr
{
    /**
     * @return always null: no licence value is granted
     */
    public String getLicenseValue(String name)
    {
        return null;
    }
}
