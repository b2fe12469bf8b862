// Stand-in for the host platform's repository of warranties.
package com.cyrinor.component.warranty.capi;

public interface WarrantyBORepository
{
    WarrantyBO getWarrantyBOBySKU(String sku);
}
