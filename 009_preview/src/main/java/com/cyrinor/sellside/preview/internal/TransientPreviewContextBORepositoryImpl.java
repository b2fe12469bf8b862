/*
 * Creates preview contexts from a configuration model and keeps them in the session it was built
 * with, keyed by their ID. Creation builds one attribute per factory in the model, stores the
 * context in the session, and then signals objectCreated. Lookups read the context back from that
 * session and hide any entry that reports itself invalid. Deletion by ID goes through that lookup,
 * so an unknown or invalid ID is ignored. Deletion by object calls the context's delete directly.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeFactory;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBORepository;

/**
 * Implementation of the preview context BO repository.
 *
 * @see TransientPreviewContextBOImpl
 */
public class TransientPreviewContextBORepositoryImpl implements PreviewContextBORepository
{
    /**
     * The repository ID is the interface's class name.
     */
    private static final String ID = PreviewContextBORepository.class.getName();

    private BusinessObjectContext context;
    private Session session;

    /**
     * @param context BO context
     * @param session {@code Session}
     */
    public TransientPreviewContextBORepositoryImpl(BusinessObjectContext context, Session session)
    {
        this.context = context;
        this.session = session;
    }

    public String getRepositoryID()
    {
        return ID;
    }

    public BusinessObjectContext getContext()
    {
        return context;
    }

    public PreviewContextBO createPreviewContextBO(PreviewConfigurationModel model, String id)
    {
        // Without an explicit attribute context, an EmptyPreviewConfigurationAttributeContext is
        // used.
        return createPreviewContextBO(model, id, new EmptyPreviewConfigurationAttributeContext());
    }

    @Override
    public PreviewContextBO createPreviewContextBO(PreviewConfigurationModel model, String id, PreviewConfigurationAttributeContext attributeContext)
    {
        TransientPreviewContextBOImpl ret = new TransientPreviewContextBOImpl(id, getContext(), attributeContext);

        for (PreviewConfigurationAttributeFactory<?> factory : model.getConfigurationAttributeFactories())
        {
            // Every factory receives the same attribute context, and attributes are added in
            // factory order, which is the order the context later iterates them in.
            ret.addPreviewConfigurationAttribute(factory.create(attributeContext));
        }

        // Store the preview context BO into session.
        session.putObject(ret.getID(), ret);

        // Called only after all attributes are added and the context is stored under its ID.
        ret.objectCreated();

        return ret;
    }

    @Override
    public PreviewContextBO getPreviewContextBOByID(String id)
    {
        // The cast assumes that whatever the session holds under this ID is a PreviewContextBO;
        // any other type fails with a ClassCastException.
        PreviewContextBO previewContextBO = (PreviewContextBO) this.session.getObject(id);
        if (previewContextBO != null && previewContextBO.isValid())
        {
            return previewContextBO;
        }

        return null;
    }

    public void deletePreviewContextBO(String id)
    {
        // Resolving through the lookup means a missing or invalid context is silently skipped.
        PreviewContextBO previewContextBO = getPreviewContextBOByID(id);
        if (previewContextBO != null)
        {
            previewContextBO.delete();
        }
    }

    public void deletePreviewContextBO(PreviewContextBO previewContext)
    {
        // No session or validity lookup is done here; previewContext must be non-null.
        previewContext.delete();
    }

}
