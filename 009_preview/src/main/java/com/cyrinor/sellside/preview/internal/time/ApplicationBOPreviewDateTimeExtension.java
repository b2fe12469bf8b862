package com.cyrinor.sellside.preview.internal.time;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.date.DateProvider;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBODateTimeExtension;

import java.util.Date;

public class ApplicationBOPreviewDateTimeExtension
        extends AbstractBusinessObjectExtension<ApplicationBO>
        implements ApplicationBODateTimeExtension
{
    private DateProvider current;

    private DateProvider request;

    private DateProvider session;

    /**
     * Constructor for preview context based ApplicationBOExtension
     *
     * @param extensionID The extension ID
     * @param extendedObject The extended application
     * @param current Current date provider
     * @param session Session date provider
     * @param request Request date provider
     */
    public ApplicationBOPreviewDateTimeExtension(String extensionID, ApplicationBO extendedObject, DateProvider current,
                                                 DateProvider session, DateProvider request)
    {
        super(extensionID, extendedObject);
        this.current = current;
        this.request = request;
        this.session = session;
    }

    @Override
    public Date getCurrentDate()
    {
        return current.getDate();
    }

    @Override
    public Date getSessionDate()
    {
        return session.getDate();
    }

    @Override
    public Date getRequestDate()
    {
        return request.getDate();
    }
}
