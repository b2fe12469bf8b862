// Stand-in for the host platform's warranty business object: the warranty product's reference, names, descriptions and supplier.
package com.cyrinor.component.warranty.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.xcs.common.ProductRef;

public interface WarrantyBO extends BusinessObject
{
    ProductRef getProductRef();

    String getDisplayName();

    String getDisplayName(LocaleInformation locale);

    String getShortDescription();

    String getShortDescription(LocaleInformation locale);

    String getLongDescription();

    String getLongDescription(LocaleInformation locale);

    String getSupplierName();
}
