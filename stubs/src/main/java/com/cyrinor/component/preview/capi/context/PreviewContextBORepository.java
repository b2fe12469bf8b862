// Stand-in for the host platform's repository of preview context business objects.
package com.cyrinor.component.preview.capi.context;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;

public interface PreviewContextBORepository extends BusinessObjectRepository
{
    /**
     * @return a new preview context with the attributes of the model, made in the attribute context
     */
    PreviewContextBO createPreviewContextBO(PreviewConfigurationModel model, String id,
                    PreviewConfigurationAttributeContext attributeContext);

    /**
     * @return the (valid) preview context of that ID, or null
     */
    PreviewContextBO getPreviewContextBOByID(String id);
}
