/*
 * Builds the DateTime extension for an ApplicationBO and decides which date providers it receives.
 * If the application's preview configuration model has a factory for PreviewDate, and the current
 * preview context has that attribute selected, one PreviewDateProvider answering with the selected
 * date fills all three roles (current, session and request). In every other case the three
 * DateProvider instances injected through the setters are passed in their place. Those setters
 * must therefore be called before createExtension takes the non-preview path, or the extension
 * receives nulls.
 */
package com.cyrinor.sellside.preview.internal.time;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.date.DateProvider;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeID;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.internal.PreviewContextHelper;

import java.util.Date;

public class ApplicationBODateTimeExtensionFactory
        extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
    private static final Class<?> EXTENSION_CLASS = ApplicationBOPreviewDateTimeExtension.class;

    /**
     * Identifier handed to every extension this factory creates, on both the preview and the
     * default path.
     */
    public static final String EXTENSION_ID = "DateTime";

    /**
     * Default providers for the current, session and request dates, used whenever no preview date
     * applies.
     */
    private DateProvider currentDateProvider;
    private DateProvider sessionDateProvider;
    private DateProvider requestDateProvider;

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO application)
    {
        PreviewConfigurationModel model = PreviewContextHelper.INSTANCE.getPreviewConfigurationModel(application);

        PreviewConfigurationAttributeID attributeID = PreviewConfigurationAttributeSet.PreviewDate;

        // Each guard falls through to the default providers. That covers no model, no factory for
        // PreviewDate, no preview context, and an attribute that is missing or not selected.
        if (model != null && model.hasFactoryFor(attributeID))
        {
            PreviewContextBO pc = PreviewContextHelper.INSTANCE.getPreviewContext(application.getContext(), application);
            if (pc != null)
            {
                PreviewConfigurationAttribute<Date> pca =
                    pc.getPreviewConfigurationAttribute(attributeID.getID());
                if (pca != null && pca.isSelected())
                {
                    PreviewDateProvider pdp = new PreviewDateProvider(pc);
                    // A single instance fills all three provider slots, so current, session and
                    // request time all resolve to the one preview date.
                    return new ApplicationBOPreviewDateTimeExtension(EXTENSION_ID, application, pdp, pdp, pdp);
                }
            }
        }

        // Reached whenever any preview condition above is not met.
        return new ApplicationBOPreviewDateTimeExtension(EXTENSION_ID, application, getCurrentDateProvider(),
                                                         getSessionDateProvider(), getRequestDateProvider());

    }

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

    public DateProvider getCurrentDateProvider()
    {
        return currentDateProvider;
    }

    public void setCurrentDateProvider(DateProvider currentDateProvider)
    {
        this.currentDateProvider = currentDateProvider;
    }

    public DateProvider getSessionDateProvider()
    {
        return sessionDateProvider;
    }

    public void setSessionDateProvider(DateProvider sessionDateProvider)
    {
        this.sessionDateProvider = sessionDateProvider;
    }

    public DateProvider getRequestDateProvider()
    {
        return requestDateProvider;
    }

    public void setRequestDateProvider(DateProvider requestDateProvider)
    {
        this.requestDateProvider = requestDateProvider;
    }

    /**
     * Internal class to satisfy the required constructor arguments in PreviewContextbased ApplicationBOExtension
     */
    private static final class PreviewDateProvider
            implements DateProvider
    {
        /**
         * Looked up once at construction and held afterwards, so each getDate call reads the
         * attribute's selected value at call time instead of a date fixed here.
         */
        private PreviewConfigurationAttribute<Date> datePCA;

        /**
         * Constructor for internal preview date provider
         *
         * @param pc Preview context providing the aspect model information
         */
        private PreviewDateProvider(PreviewContextBO pc)
        {
            this.datePCA = pc.getPreviewConfigurationAttribute(PreviewConfigurationAttributeSet.PreviewDate.getID());
        }

        @Override
        public Date getDate()
        {
            // Depends on the attribute having a selected value. The factory only creates this
            // provider after isSelected returned true.
            return datePCA.getSelectedValue().getValueObject();
        }
    }
}
