// Stand-in for the host platform's configuration of a product validation rule: name and last modification.
package com.cyrinor.component.product.validation.capi.config;

import java.util.Date;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface ValidationRuleConfigurationBO extends BusinessObject
{
    String getName();

    Date getLastModified();
}
