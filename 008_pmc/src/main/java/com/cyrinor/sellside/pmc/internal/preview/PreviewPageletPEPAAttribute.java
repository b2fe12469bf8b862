/*
 * Wraps a pagelet-to-pagelet-entry-point assignment as a preview configuration attribute. The
 * nested Factory builds each attribute, copying its own group and stamping the factory ID onto it.
 * The attribute turns a supplied assignment into a private value object. That value uses the
 * assignment's UUID as its id and delegates hashing and equality to the assignment itself.
 */
package com.cyrinor.sellside.pmc.internal.preview;

import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPageletEntryPointAssignment;
import com.cyrinor.component.preview.capi.configuration.AbstractPreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.AbstractPreviewConfigurationAttributeFactory;
import com.cyrinor.component.preview.capi.configuration.AbstractPreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.sellside.pmc.capi.SellsidePMCPreviewConfigurationAttributeSet;

/**
 * Preview configuration attribute that holds a pagelet to pagelet entry point assignment.
 *
 */
public class PreviewPageletPEPAAttribute extends
                AbstractPreviewConfigurationAttribute<PageletPageletEntryPointAssignment> {

    /**
     * Standard constructor.
     */
    public PreviewPageletPEPAAttribute() {
        // Set in the constructor so every instance, including those built by Factory.create, holds
        // a single value and is flagged invisible and disabled.
        this.singleValued = true;
        this.visible = false;
        this.enabled = false;
    }

    @Override
    public Class<? extends PageletPageletEntryPointAssignment> getValueObjectClass() {
        return PageletPageletEntryPointAssignment.class;
    }

    @Override
    protected PreviewConfigurationAttributeValue createAttributeValueFromValueObject(PageletPageletEntryPointAssignment valueObject) {
        return new PreviewPageletPEPAAttributeValue(valueObject);
    }

    /**
     * Left empty, so no default assignment is derived from the attribute context.
     */
    @Override
    protected void setDefault(PreviewConfigurationAttributeContext attributeContext) {
        // nothing to do
    }

    /**
     * Factory class for preview contents
     *
     */
    public static final class Factory extends AbstractPreviewConfigurationAttributeFactory<PageletPageletEntryPointAssignment> {

        @Override
        public String getID() {
            // The ID is taken from the PreviewPageVariant entry of the attribute set, and create
            // stamps this same ID onto every attribute it builds.
            return SellsidePMCPreviewConfigurationAttributeSet.PreviewPageVariant.getID();
        }

        @Override
        public Class<PreviewPageletPEPAAttribute> getPreviewConfigurationAttribute() {
            return PreviewPageletPEPAAttribute.class;
        }

        @Override
        public PreviewConfigurationAttribute<PageletPageletEntryPointAssignment> create(
                        PreviewConfigurationAttributeContext attributeContext) {
            PreviewPageletPEPAAttribute ret = new PreviewPageletPEPAAttribute();
            // The group comes from the factory's own field, so all attributes from one factory
            // share it.
            ret.group = this.group;
            ret.id = getID();
            return ret;
        }

    }

    /**
     * Attribute value of a preview contents attribute
     *
     */
    private static final class PreviewPageletPEPAAttributeValue extends AbstractPreviewConfigurationAttributeValue {

        /**
         * Constructor
         *
         * @param assignment
         *            The assignment held by this value; its UUID is used as the value id.
         */
        public PreviewPageletPEPAAttributeValue(PageletPageletEntryPointAssignment assignment) {
            this.objectValue = assignment;
            // The assignment must be non-null, since its UUID is read here to become the value id.
            this.id = assignment.getUUID();
        }

        @Override
        public int hashCode() {
            // hashCode and equals both delegate to the wrapped assignment, so two values wrapping
            // equal assignments are equal and hash alike.
            return getValueObject(PageletPageletEntryPointAssignment.class).hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // The instanceof test also makes equals return false for null or for any other value
            // type.
            return o instanceof PreviewPageletPEPAAttributeValue
                            && ((PreviewPageletPEPAAttributeValue)o).getValueObject(PageletPageletEntryPointAssignment.class).equals(
                                            getValueObject(PageletPageletEntryPointAssignment.class));
        }
    }
}
