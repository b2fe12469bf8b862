// Stand-in for the host platform's manager of web-form definitions.
package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.emf.webform.FormDefinition;

public interface FormMgr
{
    /**
     * @throws FormLoadingException if the definition cannot be loaded
     */
    FormDefinition getFormDefinition(Domain site, String formName, String formDefinitionName);
}
