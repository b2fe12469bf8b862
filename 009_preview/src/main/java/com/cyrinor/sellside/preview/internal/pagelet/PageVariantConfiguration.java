/*
 * Supplies the page variant chosen in the preview configuration for one page entry point.
 * getPageletAssignment reads the page-variant attribute by ID and asks hasAssignment whether it
 * exists, is selected, and targets the same entry point. Only then is the selected assignment
 * returned; otherwise the result is null.
 */
package com.cyrinor.sellside.preview.internal.pagelet;

import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPageletEntryPointAssignment;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.sellside.pmc.capi.SellsidePMCPreviewConfigurationAttributeSet;
import com.cyrinor.sellside.pmc.capi.configuration.PageEntryPointInteractionProcessorConfiguration;
import com.cyrinor.sellside.preview.internal.common.AbstractConfigurationImpl;

import javax.inject.Singleton;

/**
 * This implementation of the {@link PageEntryPointInteractionProcessorConfiguration} interface provides the page
 * variant selected in the preview configuration.
 */
@Singleton
public class PageVariantConfiguration extends AbstractConfigurationImpl implements PageEntryPointInteractionProcessorConfiguration {

    /**
     * @return The pagelet assignment of the PageletEntryPoint or null when not found 
     */
    @SuppressWarnings("unchecked")
    public PageletAssignment<PageletEntryPoint> getPageletAssignment(PageletEntryPoint pep) {
        PreviewConfigurationAttribute<PageletPageletEntryPointAssignment> previewAttribute = getPreviewConfigurationAttribute(SellsidePMCPreviewConfigurationAttributeSet.PreviewPageVariant.getID());

        // The attribute holds one selected assignment for a single entry point, so asking about
        // any other entry point gives null even when a variant is selected.
        if (hasAssignment(previewAttribute, pep)) {
            return (PageletAssignment<PageletEntryPoint>) previewAttribute.getSelectedValue().getValueObject();
        }

        return null;
    }

    private boolean hasAssignment(PreviewConfigurationAttribute<PageletPageletEntryPointAssignment> previewAttribute, PageletEntryPoint pep) {
        // The null and isSelected checks must come first, because getSelectedValue is only called
        // on a selected attribute.
        if (previewAttribute != null && previewAttribute.isSelected()) {
            // getTo is the entry-point side of the assignment, and isIdenticalWith compares it
            // against the requested entry point.
            return previewAttribute.getSelectedValue().getValueObject(PageletPageletEntryPointAssignment.class).getTo().isIdenticalWith(pep);
        }

        return false;
    }
}
