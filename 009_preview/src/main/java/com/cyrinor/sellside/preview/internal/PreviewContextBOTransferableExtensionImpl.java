/*
 * Exposes a preview context's selected attribute values as a String-to-String map so they can be
 * carried as text. Keys are the IDs of attributes that have a selection; values are written and
 * read through TransferableObjectMgr serialization. Keys, entries, values and size are rebuilt
 * from the live context on every call. As a result, reads reflect the current selections and
 * writes go straight into the context.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.PreviewContextBOTransferableExtension;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreviewContextBOTransferableExtensionImpl extends
        AbstractBusinessObjectExtension<PreviewContextBO> implements PreviewContextBOTransferableExtension
{
    /**
     * Serializer looked up through NamingMgr once per instance; both get and put depend on it.
     */
    private final TransferableObjectMgr mgr = (TransferableObjectMgr)NamingMgr
                    .getManager(TransferableObjectMgr.class);

    public PreviewContextBOTransferableExtensionImpl(String extensionID, PreviewContextBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public void clear()
    {
    }

    @Override
    public boolean containsKey(Object key)
    {
        // Builds a fresh key set, so each containment check walks every attribute of the context.
        return keySet().contains(key);
    }

    @Override
    public boolean containsValue(Object value)
    {
        return values().contains(value);
    }

    @Override
    public Set<Map.Entry<String, String>> entrySet()
    {
        Set<Map.Entry<String, String>> returnSet = new HashSet<>();
        for (String key : keySet())
        {
            // Entries are detached snapshots: calling setValue on them does not write back to the
            // context.
            returnSet.add(new AbstractMap.SimpleEntry<String, String>(key, get(key)));
        }
        return returnSet;
    }

    @Override
    public String get(Object key)
    {
        // A non-String key fails this cast with ClassCastException instead of returning null.
        PreviewConfigurationAttribute<?> pca = getExtendedObject().getPreviewConfigurationAttribute((String)key);
        if (pca == null)
        {
            return null;
        }
        // Single-valued attributes serialize the value object itself; multi-valued ones serialize
        // a list of value objects. For example, two selected values produce one serialized
        // collection holding two objects.
        if (pca.isSingleValued())
        {
            PreviewConfigurationAttributeValue selectedValue = pca.getSelectedValue();
            if (selectedValue != null)
            {
                return mgr.getObjectSerialized(selectedValue.getValueObject());
            }
            return null;
        }
        if (pca.getSelectedValues().isEmpty())
        {
            return null;
        }
        Collection<Object> selectedObjects = new ArrayList<>();
        for (PreviewConfigurationAttributeValue pcav : pca.getSelectedValues())
        {
            selectedObjects.add(pcav.getValueObject());
        }
        return mgr.getObjectSerialized(selectedObjects);
    }

    @Override
    public boolean isEmpty()
    {
        return size() == 0;
    }

    @Override
    public Set<String> keySet()
    {
        Set<String> keys = new HashSet<>();
        for (PreviewConfigurationAttribute<?> pca : getExtendedObject().getPreviewConfigurationAttributes())
        {
            if (pca.isSelected())
            {
                // Unselected attributes are left out, so size and isEmpty count only attributes
                // that have a selection.
                keys.add(pca.getID());
            }
        }
        return keys;
    }

    @Override
    public String put(String key, String value)
    {
        PreviewConfigurationAttribute<Object> pca = getExtendedObject().getPreviewConfigurationAttribute(key);
        if (pca == null)
        {
            return null;
        }
        // A null or empty string clears the selection; put returns null here and in every other
        // case instead of the previous value.
        if (value == null || value.isEmpty())
        {
            Collection<Object> emptyCollection = Collections.emptyList();
            pca.setSelectedValueObjects(emptyCollection);
            return null;
        }
        if (pca.isSingleValued())
        {
            Class<?> clazz = pca.getValueObjectClass();
            // The attribute's value class guides deserialization, and the single object is wrapped
            // in a set because the context accepts only collections.
            final Object deserializedObject = mgr.getDeserializedObject(clazz, value);
            Set<Object> deserializedObjects = new HashSet<>();
            deserializedObjects.add(deserializedObject);
            pca.setSelectedValueObjects(deserializedObjects);
        }
        else
        {
            // Multi-valued input must deserialize to a Collection, matching the form get produces.
            final Object deserializedObject = mgr.getDeserializedObject(Collection.class, value);
            pca.setSelectedValueObjects((Collection)deserializedObject);
        }
        return null;
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> m)
    {
        for (String key : m.keySet())
        {
            // Entries are applied one at a time with no rollback, so a failure partway through
            // leaves the earlier keys already written.
            put(key, m.get(key));
        }
    }

    @Override
    public String remove(Object key)
    {
        // not yet implemented
        Logger.warn(this, "PreviewContextBOTransferableExtensionImpl.remove() is not implemented");
        return null;
    }

    @Override
    public int size()
    {
        return keySet().size();
    }

    @Override
    public Collection<String> values()
    {
        List<String> values = new ArrayList<>();
        for (String key : keySet())
        {
            values.add(this.get(key));
        }
        return values;
    }

}
