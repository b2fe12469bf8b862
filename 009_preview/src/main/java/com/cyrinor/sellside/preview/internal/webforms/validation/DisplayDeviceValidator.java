/*
 * Validates display device input from a preview form and, when it is valid, selects a matching
 * DisplayDevice on the display device attribute. setPreviewContext must be called before validate.
 * The device type, width and height are read from form fields whose ids come from the validator
 * parameters 'type', 'width' and 'height'. The parsed sizes are checked against optional minimum
 * and maximum limits, and the device is built with the application named by UUID in the preview
 * attribute context.
 */
package com.cyrinor.sellside.preview.internal.webforms.validation;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.configuration.displaysize.DisplayDevice;
import com.cyrinor.component.preview.capi.configuration.displaysize.DisplayDeviceHelper;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.internal.configuration.PreviewDisplayDeviceAttribute;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;
import com.cyrinor.sellside.preview.capi.webform.PreviewValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * validates user input from display device type forms (HTML encoded)
 * 
 * See {@link Validator}.
 */
public class DisplayDeviceValidator
        implements PreviewValidator
{

    /**
     * Supplies both the available device values and the attribute context. validate returns FAILED
     * while it is null.
     */
    private PreviewContextBO previewContextBO;

    @SuppressWarnings("unchecked")
    @Override
    public ValidationResult validate(ValidatorContext context)
    {
        if (previewContextBO == null)
        {
            Logger.error(this, "No preview context is set");
            return ValidationResult.FAILED;
        }

        Object target = context.getTarget();
        Object value = context.getTarget().getValue();

        if (!(target instanceof PreviewFormParameter))
        {
            Logger.error(this, "Context target must be of type {} but is {}", PreviewFormParameter.class.getName(),
                         target.getClass().getName());
            return ValidationResult.FAILED_CONTINUE;
        }

        PreviewFormParameter formParameter = (PreviewFormParameter)target;

        if (value == null)
        {
            Logger.error(this, "No value object added to the given FormParameter '{}' - validating aborted",
                         formParameter.getQualifiedName());
            return ValidationResult.FAILED;
        }

        // Assumes the parameter's value is a PreviewDisplayDeviceAttribute; other types throw
        // ClassCastException.
        PreviewDisplayDeviceAttribute attribute = (PreviewDisplayDeviceAttribute)value;

        // The selectable device values depend on the preview context.
        Collection<? extends PreviewConfigurationAttributeValue> allValues = attribute.getValues(previewContextBO);

        // extract and parse values from the form
        String displayType = formParameter.getField(context.getParams().get("type")).getValue();
        // The validator parameters hold field ids, so each getField call resolves the submitted
        // text of the field named by that parameter.
        String width = formParameter.getField(context.getParams().get("width")).getValue();
        String height = formParameter.getField(context.getParams().get("height")).getValue();
        int theWidth;
        int theHeight;
        // Both sizes must parse as decimal ints. For example, "1024" passes, while "1024px" or an
        // empty field ends validation with FAILED, logged only at debug level.
        try
        {
            theWidth = Integer.parseInt(width);
            theHeight = Integer.parseInt(height);
        }
        catch (NumberFormatException nfe)
        {
            Logger.debug(this, "Input form parameter value is incorrect: {}", nfe.getMessage());
            return ValidationResult.FAILED;
        }

        // validate the values against the restrictions properties
        String minWidthParam = context.getParams().get("minWidth");
        // Limits are optional and inclusive. With minWidth 320 and maxWidth 1920, widths of 320
        // and 1920 pass and 319 fails. A limit that is not a number throws NumberFormatException,
        // because these parses sit outside the try block.
        if (minWidthParam != null)
        {
            int minWidth = Integer.parseInt(minWidthParam);
            if (minWidth > theWidth)
            {
                return ValidationResult.FAILED;
            }
        }
        String maxWidthParam = context.getParams().get("maxWidth");
        if (maxWidthParam != null)
        {
            int maxWidth = Integer.parseInt(maxWidthParam);
            if (theWidth > maxWidth)
            {
                return ValidationResult.FAILED;
            }
        }
        // Height limits follow the same inclusive rule; the first limit that fails returns at once
        // without touching the selection.
        String minHeightParam = context.getParams().get("minHeight");
        if (minHeightParam != null)
        {
            int minHeight = Integer.parseInt(minHeightParam);
            if (minHeight > theHeight)
            {
                return ValidationResult.FAILED;
            }
        }
        String maxHeightParam = context.getParams().get("maxHeight");
        if (maxHeightParam != null)
        {
            int maxHeight = Integer.parseInt(maxHeightParam);
            if (theHeight > maxHeight)
            {
                return ValidationResult.FAILED;
            }
        }

        // get preferred application from context
        PreviewConfigurationAttributeContext attributeContext = previewContextBO.getPreviewConfigurationAttributeContext();
        // The application whose UUID is stored under this key is handed to each new device built
        // below.
        String preferredPreviewApplicationUUID = attributeContext.get(PreviewDisplayDeviceAttribute.CONTEXT_PREFERRED_PREVIEWAPPLICATION_UUID,
                                                                      String.class);
        Application preferredAppl =
            NamingMgr.getManager(ApplicationMgr.class).getApplicationByUUID(preferredPreviewApplicationUUID);

        // create DisplayDevice and do the selection
        for (PreviewConfigurationAttributeValue displayDeviceValue : new ArrayList<>(allValues))
        {
            // The loop runs over a copy, so selection changes on the attribute do not alter which
            // values are visited. Only the value whose ID equals the submitted type is selected.
            if (displayDeviceValue.getID().equals(displayType))
            {
                DisplayDevice device = DisplayDeviceHelper.INSTANCE.createDisplayDevice(displayDeviceValue.getID(),
                                                                                        theWidth, theHeight,
                                                                                        preferredAppl);
                // Replaces the selection with a new device built from the value's ID and the
                // validated size. If no ID matches, nothing is selected, every value is deselected
                // and SUCCESS is still returned.
                attribute.setSelectedValueObjects(Collections.singletonList(device));
            }
            else
            {
                // Non-matching values are cleared explicitly, so an earlier selection of another
                // type does not remain.
                displayDeviceValue.setSelected(false);
            }
        }
        return ValidationResult.SUCCESS;
    }

    @Override
    public void setPreviewContext(PreviewContextBO context)
    {
        // Must be called before validate, which otherwise fails at once.
        previewContextBO = context;
    }
}
