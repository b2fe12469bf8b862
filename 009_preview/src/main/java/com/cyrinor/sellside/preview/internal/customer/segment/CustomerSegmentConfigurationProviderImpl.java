/*
 * Turns the preview configuration's customer-segment attribute into a collection of segment
 * objects. The attribute is found by its ID through the inherited
 * getPreviewConfigurationAttribute. Each selected value is then unwrapped with getValueObject and
 * gathered into a new list, in the order getSelectedValues returns them.
 */
package com.cyrinor.sellside.preview.internal.customer.segment;

import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.segment.capi.CustomerSegmentConfigurationProvider;
import com.cyrinor.component.marketing.capi.preview.MarketingPreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.sellside.preview.internal.AbstractConfigurationProvider;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implements the <code>CustomerSegmentConfigurationProvider</code> interface. Provides the ability to create a
 * pre-configured <code>CustomerSegmentBO</code> collection.
 */
public class CustomerSegmentConfigurationProviderImpl extends AbstractConfigurationProvider
                implements CustomerSegmentConfigurationProvider {

    /**
     * Returns a collection of configured <code>CustomerSegmentBO</code> objects.
     *
     * @return a collection of configured <code>CustomerSegmentBO</code> objects.
     */
    @SuppressWarnings("unchecked")
    public Collection<CustomerSegmentBO> getConfiguredCustomerSegmentBOs() {
        String attributeID = MarketingPreviewConfigurationAttributeSet.PreviewCustomerSegmentBOs.getID();

        PreviewConfigurationAttribute<CustomerSegmentBO> segmentAttribute = getPreviewConfigurationAttribute(attributeID);

        // A missing attribute gives null, not an empty collection, so callers must handle null
        // separately from an attribute with zero selected values, which yields an empty list.
        if (segmentAttribute == null) {
            return null;
        } else {
            Collection<? extends PreviewConfigurationAttributeValue> values = segmentAttribute.getSelectedValues();
            Collection<CustomerSegmentBO> configuredSegments = new ArrayList<>();

            for (PreviewConfigurationAttributeValue previewValue : values) {
                // If a selected value holds an object that is not a CustomerSegmentBO, this cast
                // throws ClassCastException and no partial list is returned.
                CustomerSegmentBO segment = (CustomerSegmentBO)previewValue.getValueObject();
                configuredSegments.add(segment);
            }

            return configuredSegments;
        }
    }

}
