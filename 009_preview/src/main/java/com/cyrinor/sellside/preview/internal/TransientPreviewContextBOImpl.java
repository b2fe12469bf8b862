/*
 * A session-held preview context that keeps its configuration attributes in a map keyed by
 * attribute ID and kept in insertion order. The repository fills the map through
 * addPreviewConfigurationAttribute. Reads of selected and default values return null for unknown
 * IDs, while setSelectedValueObjects rejects unknown IDs and drops values of the wrong type.
 * enableFullSitePreview resolves the application chosen in the PreviewApplication attribute and
 * builds a new context for it through the given repository. It then copies every selected value
 * across and marks this context as full-site enabled. The attribute group set is computed once and
 * then cached.
 */
package com.cyrinor.sellside.preview.internal;

import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBORepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Transient implementation of the <code>PreviewContextBO</code> business object interface.
 * 
 */
public class TransientPreviewContextBOImpl extends AbstractBusinessObject implements PreviewContextBO
{
    /**
     * Define prefix for the context name.
     */
    protected static final String CONTEXT_PREFIX = "Preview_";

    /**
     * Handed on unchanged when a full-site preview context is derived, so both contexts share it.
     */
    private PreviewConfigurationAttributeContext attrContext;

    /**
     * LinkedHashMap keeps attributes in the order they were added, which is the order used by
     * getPreviewConfigurationAttributes and by the full-site copy loop.
     */
    private Map<String, PreviewConfigurationAttribute<? super Object>> attributes;

    /**
     * Set only after a successful enableFullSitePreview and never reset afterwards.
     */
    private boolean fullSitePreviewEnabled = false;
    /**
     * Cached attribute groups, computed on first access.
     */
    private Set<String> groups = null;


    /**
     * @param id business object ID
     * @param context business object context
     */
    public TransientPreviewContextBOImpl(String id, BusinessObjectContext context)
    {
        // Without an explicit attribute context, an EmptyPreviewConfigurationAttributeContext is
        // used.
        this(id, context, new EmptyPreviewConfigurationAttributeContext());
    }

    /**
     * @param id business object ID
     * @param context business object context
     * @param attributeContext preview configuration attribute context
     */
    public TransientPreviewContextBOImpl(String id, BusinessObjectContext context, PreviewConfigurationAttributeContext attributeContext)
    {
        super(id, context);
        this.attributes = new LinkedHashMap<String, PreviewConfigurationAttribute<? super Object>>();
        this.attrContext = attributeContext;
    }

    @Override
    public void delete()
    {
        super.delete();
        // Besides the base deletion, the object is removed from the factory's session under its
        // ID, so it is no longer held there.
        Session session = TransientPreviewContextBORepositoryFactoryImpl.getSession();
        session.removeObject(getID());

    }

    @Override
    public Collection<? extends PreviewConfigurationAttributeValue> getSelectedValues(String attributeId)
    {
        // Returns null, not an empty collection, when no attribute is registered under
        // attributeId.
        return attributes.containsKey(attributeId) ? ((attributes.get(attributeId)).getSelectedValues()) : null;
    }

    @Override
    public PreviewConfigurationAttribute<? super Object> getPreviewConfigurationAttribute(String attributeId)
    {
        return this.attributes.get(attributeId);
    }

    @Override
    public <T> void setSelectedValueObjects(String attributeId, Collection<T> valueObjs)
    {

        // Unlike the getters, an unknown ID is an error here and not a null result.
        if (!this.attributes.containsKey(attributeId))
        {
            throw new IllegalArgumentException("PreviewConfigurationAttribute not found: attributeId=" + attributeId);
        }
        PreviewConfigurationAttribute<T> attr = (PreviewConfigurationAttribute<T>) this.attributes.get(attributeId);

        // Objects that are not instances of the attribute's value class are dropped; for example,
        // passing a String and a Date to a Date attribute keeps only the Date. Guava's filter
        // returns a live view over valueObjs, not a copy.
        @SuppressWarnings({ "deprecation", "unchecked" })
        Collection<T> filtered = Collections2.filter(valueObjs, Predicates.instanceOf(attr.getValueObjectClass()));

        attr.setSelectedValueObjects(filtered);
    }

    @Override
    public PreviewConfigurationAttributeContext getPreviewConfigurationAttributeContext()
    {
        return this.attrContext;
    }

    void addPreviewConfigurationAttribute(PreviewConfigurationAttribute<?> pca)
    {
        // The attribute's own ID is the key, so adding a second attribute with the same ID
        // replaces the first while keeping its original position in the order.
        this.attributes.put(pca.getID(), (PreviewConfigurationAttribute<? super Object>) pca);
    }

    @Override
    public Collection<? extends PreviewConfigurationAttribute<?>> getPreviewConfigurationAttributes()
    {
        return attributes.values();
    }

    @Override
    public PreviewConfigurationAttributeValue getValueByID(String attributeID,
                    String attributeValueID)
    {
        PreviewConfigurationAttribute<?> pca = getPreviewConfigurationAttribute(attributeID);
        if (pca != null)
        {
            // Passes this context to the attribute so the value can be resolved against it.
            return pca.getValueByID(this, attributeValueID);
        }
        return null;
    }

    @Override
    public Collection<? extends PreviewConfigurationAttributeValue> getDefaultValues(String attributeID)
    {
        return attributes.containsKey(attributeID) ? (attributes.get(attributeID)).getDefaultValues() : null;
    }

    @Override
    public boolean isDefaultPreviewConfiguration()
    {
        // Only enabled, visible attributes that have default values are checked; any selected
        // value not flagged as default makes the whole configuration non-default. An attribute
        // with no selected values does not make it non-default.
        for (PreviewConfigurationAttribute<?> attribute : getPreviewConfigurationAttributes())
        {
            if (attribute.isEnabled() && attribute.isVisible() && getDefaultValues(attribute.getID()) != null)
            {
                for (PreviewConfigurationAttributeValue value : attribute.getSelectedValues())
                {
                    if (!value.isDefault())
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public Set<String> getPreviewConfigurationAttributeGroups()
    {
        // Built lazily on first access and then cached, so attributes added later are not
        // reflected. The TreeSet sorts and deduplicates; for example, groups "B", "A", "B" give
        // {A, B}.
        if (groups == null)
        {
            groups = new TreeSet<String>();
            for (PreviewConfigurationAttribute<?> attribute : getPreviewConfigurationAttributes())
            {
                groups.add(attribute.getGroup());
            }
        }
        return groups;
    }

    @Override
    public boolean isValid()
    {
        // Always valid, so repository lookups by ID never hide this object for validity reasons.
        return true;
    }

    @Override
    public PreviewContextBO enableFullSitePreview(PreviewContextBORepository repository)
    {
       
        // Each missing link from here on returns null and leaves fullSitePreviewEnabled unchanged.
        PreviewConfigurationAttribute<?> previewApplicationAttribute =
                        getPreviewConfigurationAttribute(PreviewConfigurationAttributeSet.PreviewApplication.getID());
        if (previewApplicationAttribute == null)
        {
            return null;
        }
        PreviewConfigurationAttributeValue previewApplicationAttributeValue = previewApplicationAttribute.getSelectedValue();
        if (previewApplicationAttributeValue == null)
        {
            return null;
        }
        Application application = previewApplicationAttributeValue.getValueObject(Application.class);

        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO applicationBO = (ApplicationBO) appContext.getVariable("CurrentApplicationBO");
        if (applicationBO == null)
        {
            return null;
        }
        // The previewed application's site UUID selects which ApplicationBO repository is queried.
        ApplicationBORepository applicationBORepository = (ApplicationBORepository) applicationBO
                        .getRepository(ApplicationBORepository.class, application.getSite().getUUID());
        if (applicationBORepository == null)
        {
            return null;
        }

        ApplicationBO previewedApplicationBO = applicationBORepository.getApplicationBOByID(application.getUUID());
        if (previewedApplicationBO != null)
        {
            // Create a new preview context for the previewed application and copy the selected values into it.
            PreviewConfigurationModel model = PreviewContextHelper.INSTANCE.getPreviewConfigurationModel(previewedApplicationBO);
            // The new context gets a fresh UUID as its ID and shares this context's attribute
            // context.
            PreviewContextBO fullSitePreviewContextBO = repository.createPreviewContextBO(model, UUIDMgr.getInstance()
                            .createUUIDString(), this.attrContext);
            for (PreviewConfigurationAttribute<?> pca : getPreviewConfigurationAttributes())
            {
                String key = pca.getID();
                // Selected values are unwrapped to their value objects because
                // setSelectedValueObjects takes raw objects and filters them by type; a null
                // selection is passed on as an empty collection.
                Collection<? extends PreviewConfigurationAttributeValue> previewContextAttributeValues = getSelectedValues(key);
                Collection<Object> attributeValues = new ArrayList<Object>();
                if (previewContextAttributeValues != null)
                {
                    for (PreviewConfigurationAttributeValue previewContextAttributeValue : previewContextAttributeValues)
                    {
                        attributeValues.add(previewContextAttributeValue.getValueObject());
                    }
                }
                // If the new context rejects unknown IDs, as this class does, every attribute ID
                // copied here must also exist in the previewed application's model.
                fullSitePreviewContextBO.setSelectedValueObjects(key, attributeValues);
            }
            // Set only once the copy has completed for every attribute.
            this.fullSitePreviewEnabled = true;
            return fullSitePreviewContextBO;
        }
        return null;
    }

    @Override
    public boolean isFullSitePreviewEnabled()
    {
        return fullSitePreviewEnabled;
    }

}
