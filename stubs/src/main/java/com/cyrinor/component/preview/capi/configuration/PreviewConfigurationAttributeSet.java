// Stand-in for the host platform's standard preview configuration attributes (the ID is the constant's name).
package com.cyrinor.component.preview.capi.configuration;

public enum PreviewConfigurationAttributeSet implements PreviewConfigurationAttributeID
{
    /**
     * The date the storefront is previewed at; values are Dates.
     */
    PreviewDate,

    /**
     * The application that is previewed; values are Applications.
     */
    PreviewApplication,

    /**
     * Whether inventory is ignored; values are Booleans.
     */
    ProductInventoryIgnored;

    @Override
    public String getID()
    {
        return name();
    }
}
