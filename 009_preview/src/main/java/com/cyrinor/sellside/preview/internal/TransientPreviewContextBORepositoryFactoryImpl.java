package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBORepository;
import com.cyrinor.component.preview.capi.context.PreviewContextBORepositoryFactory;

/**
 * Transient implementation of the {@code PreviewContextBORepositoryFactory} interface.
 * This implementation resolve the session in a request.
 *
 * @see TransientPreviewContextBORepositoryImpl
 */
public class TransientPreviewContextBORepositoryFactoryImpl implements PreviewContextBORepositoryFactory<Session>
{
    /**
     * Create {@code PreviewContextBORepository}.
     * 
     * @param context BO context
     * @param session {@code Session}
     * 
     * @return {@code PreviewContextBORepository}
     */
    @Override
    public PreviewContextBORepository createRepository(BusinessObjectContext context, Session session)
    {
        if (session == null)
        {
            session = getSession();
            if (session == null)
            {
                return new NoSessionRepositoryImpl(context);
            }
        }
        return new TransientPreviewContextBORepositoryImpl(context, session);
    }

    /**
     * Create {@code PreviewContextBORepository}. The current session will be resolved.
     * 
     * @param context BO context
     * 
     * @return {@code PreviewContextBORepository}
     */
    @Override
    public PreviewContextBORepository createRepository(BusinessObjectContext context)
    {
        return createRepository(context, getSession());
    }

    /**
     * Gets the requested type of the repository.
     * 
     * @return {@code Class}
     */
    public Class<PreviewContextBORepository> getRepositoryType()
    {
        return PreviewContextBORepository.class;
    }

    /**
     * Returns the {@code Session} object in the current context.
     * @return {@code Session}
     */
    static Session getSession()
    {
        return Request.getCurrent() != null ? Request.getCurrent().getSession() : null;
    }

    /**
     * Implementation of a preview context BO repository. This class is used in place of {@link TransientPreviewContextBORepositoryImpl},
     * when there is no current session available.
     *
     */
    private static final class NoSessionRepositoryImpl implements PreviewContextBORepository
    {
        private BusinessObjectContext context;

        private NoSessionRepositoryImpl(BusinessObjectContext context)
        {
            this.context = context;
        }

        public BusinessObjectContext getContext()
        {
            return context;
        }

        public PreviewContextBO createPreviewContextBO(PreviewConfigurationModel model, String id)
        {
            return createPreviewContextBO(model, id, null);
        }

        @Override
        public PreviewContextBO createPreviewContextBO(PreviewConfigurationModel model, String id,
                        PreviewConfigurationAttributeContext attributeContext)
        {
            return new TransientPreviewContextBOImpl(id, getContext());
        }

        @Override
        public PreviewContextBO getPreviewContextBOByID(String id)
        {
            return new TransientPreviewContextBOImpl(id, getContext());
        }

        public void deletePreviewContextBO(String id)
        {
            // do nothing
        }

        public void deletePreviewContextBO(PreviewContextBO previewContext)
        {
            // do nothing
        }

        public String getRepositoryID()
        {
            return NoSessionRepositoryImpl.class.getName();
        }
    }

}
