/*
 * Links an application to its preview context, which is stored in the current request's session
 * under an ID that PreviewContextHelper derives from the application. Lookups read that session
 * entry. Creation re-registers a supplied context under the application's ID by wrapping it in
 * ApplicationAwarePreviewContextBOImpl, which forwards every preview call to the wrapped context.
 * The non-deprecated methods call their deprecated counterparts, so the working logic sits in the
 * latter.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBORepository;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;

import java.util.Collection;
import java.util.Set;

public class ApplicationBOPreviewExtensionImpl extends
                AbstractBusinessObjectExtension<ApplicationBO> implements ApplicationBOPreviewExtension
{

    public ApplicationBOPreviewExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public PreviewConfigurationModel getModel()
    {
        // Resolves the model through the shared helper on each call; the extension caches nothing.
        return PreviewContextHelper.INSTANCE.getPreviewConfigurationModel(getExtendedObject());
    }

    @Override
    public PreviewContextBO getPreviewContextBO()
    {
        return getPreviewContext();
    }

    @Override
    @Deprecated
    public PreviewContextBO getPreviewContext()
    {
        // Stays null when no request is active, the request has no session, or nothing is stored
        // under the application's ID.
        PreviewContextBO bo = null;
        Request currentReq = Request.getCurrent();
        if (currentReq != null)
        {
            Session session = currentReq.getSession();
            if (session != null)
            {
                ApplicationBO application = getExtendedObject();
                String id = PreviewContextHelper.INSTANCE.getPreviewContextBOId(application);
                // The cast assumes only PreviewContextBO instances are stored under this ID; any
                // other stored type raises ClassCastException.
                bo = (PreviewContextBO)session.getObject(id);
            }
        }
        return bo;
    }

    @Override
    public PreviewContextBO createPreviewContextBO(PreviewContextBO context)
    {
        return createPreviewContext(context);
    }

    @Override
    @Deprecated
    public PreviewContextBO createPreviewContext(PreviewContextBO context)
    {
        // If the context already carries the application's ID, it is returned unchanged and the
        // session is not touched.
        PreviewContextBO ret = context;
        // Requires an active request with a session, since both results are dereferenced directly.
        Session session = Request.getCurrent().getSession();
        ApplicationBO application = getExtendedObject();
        String id = PreviewContextHelper.INSTANCE.getPreviewContextBOId(application);
        // re-register the context under the application specific ID if it differs
        if (!context.getID().equals(id))
        {
            // Locking the session makes the removal and the re-insert a single step for code that
            // synchronizes on the same session object.
            synchronized (session)
            {
                session.removeObject(context.getID());
                // The wrapper reuses the original's business object context and forwards all
                // preview behaviour to it, so attribute selections stay in the original context.
                ret = new ApplicationAwarePreviewContextBOImpl(id, context.getContext(), context);
                session.putObject(ret.getID(), ret);
            }
        }
        return ret;
    }

    /**
     * PreviewContextBO that changes only the ID: every preview method forwards to the wrapped
     * context, while identity and deletion belong to the wrapper.
     */
    private final static class ApplicationAwarePreviewContextBOImpl extends
                    AbstractBusinessObject implements PreviewContextBO
    {

        /**
         * The original context, no longer in the session under its own ID but still holding all
         * attribute selections.
         */
        private PreviewContextBO delegate;

        ApplicationAwarePreviewContextBOImpl(String id, BusinessObjectContext context,
                        PreviewContextBO delegate)
        {
            super(id, context);
            this.delegate = delegate;
        }

        @Override
        public void delete()
        {
            // Deletion also drops the wrapper's session entry, using the session from
            // TransientPreviewContextBORepositoryFactoryImpl rather than Request; the delegate is
            // not deleted here.
            super.delete();
            Session session = TransientPreviewContextBORepositoryFactoryImpl.getSession();
            session.removeObject(this.getID());
        }

        @Override
        public Collection<? extends PreviewConfigurationAttributeValue> getSelectedValues(
                        String attributeID)
        {
            return delegate.getSelectedValues(attributeID);
        }

        @Override
        public <T> PreviewConfigurationAttribute<T> getPreviewConfigurationAttribute(String attributeID)
        {
            return delegate.getPreviewConfigurationAttribute(attributeID);
        }

        @Override
        public <T> void setSelectedValueObjects(String attributeID, Collection<T> valueObjs)
        {
            delegate.setSelectedValueObjects(attributeID, valueObjs);
        }

        @Override
        public PreviewConfigurationAttributeContext getPreviewConfigurationAttributeContext()
        {
            return delegate.getPreviewConfigurationAttributeContext();
        }

        @Override
        public Collection<? extends PreviewConfigurationAttribute<?>> getPreviewConfigurationAttributes()
        {
            return delegate.getPreviewConfigurationAttributes();
        }

        @Override
        public PreviewConfigurationAttributeValue getValueByID(String attributeID,
                        String attributeValueID)
        {
            return delegate.getValueByID(attributeID, attributeValueID);
        }

        @Override
        public Collection<? extends PreviewConfigurationAttributeValue> getDefaultValues(
                        String attributeID)
        {
            return delegate.getDefaultValues(attributeID);
        }

        @Override
        public boolean isDefaultPreviewConfiguration()
        {
            return delegate.isDefaultPreviewConfiguration();
        }

        @Override
        public Set<String> getPreviewConfigurationAttributeGroups()
        {
            return delegate.getPreviewConfigurationAttributeGroups();
        }

        @Override
        public PreviewContextBO enableFullSitePreview(PreviewContextBORepository repository)
        {
            return delegate.enableFullSitePreview(repository);
        }

        @Override
        public boolean isFullSitePreviewEnabled()
        {
            return delegate.isFullSitePreviewEnabled();
        }

        @Override
        public boolean isValid()
        {
            return delegate.isValid();
        }

    }

}
