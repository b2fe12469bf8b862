/*
 * Preview configuration attribute that holds at most one PreviewStorefrontEditingConfiguration
 * value. Factory.create builds the attribute, copies the group and ID, and calls setDefault.
 * setDefault reads three context entries, whose keys come from the class annotation in order. If
 * all three are present, it builds a configuration from the user ID, the management application ID
 * and the primary key of the authorization object. It wraps that configuration in a value marked
 * enabled, default and selected. If any entry is missing, the attribute is disabled and gets no
 * value. addValue replaces instead of appending, so the attribute never holds more than one value.
 */
package com.cyrinor.sellside.preview.internal.sfe;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.preview.capi.configuration.AbstractPreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.AbstractPreviewConfigurationAttributeFactory;
import com.cyrinor.component.preview.capi.configuration.AbstractPreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContextKey;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.sellside.preview.capi.configuration.SellsidePreviewConfigurationAttributeSet;

/**
 * A {@link PreviewConfigurationAttribute} implementation for {@link PreviewStorefrontEditingConfiguration} value handling
 * .
 */
@PreviewConfigurationAttributeContextKey({"ManagementApplicationBOId", "CurrentUser", "AuthorizationObject"})
public class PreviewStorefrontEditingConfigurationAttribute extends AbstractPreviewConfigurationAttribute<PreviewStorefrontEditingConfiguration>
{
    /**
     * Context key (PreviewConfigurationAttributeContextKey) for managementApplicationBO.
     */
    public static final String CONTEXT_MANAGEMENTAPPLICATION_BO_ID = PreviewStorefrontEditingConfigurationAttribute.class
                                                                                                                         .getAnnotation(PreviewConfigurationAttributeContextKey.class).value()[0];

    /**
     * Context key (PreviewConfigurationAttributeContextKey) for current user.
     */
    public static final String CONTEXT_CURRENT_USER =  PreviewStorefrontEditingConfigurationAttribute.class
                                                                                                          .getAnnotation(PreviewConfigurationAttributeContextKey.class).value()[1];

    /**
     * Context key (PreviewConfigurationAttributeContextKey) for authorization object.
     */
    public static final String CONTEXT_AUTHORIZATION_OBJECT =  PreviewStorefrontEditingConfigurationAttribute.class
                                                                                                                    .getAnnotation(PreviewConfigurationAttributeContextKey.class).value()[2];




    /**
     * Value holding storefront editing configuration.
     */
    private static final class PreviewStorefrontEditingConfigurationAttributeValue extends AbstractPreviewConfigurationAttributeValue
    {

        /**
         * Creates the attribute value.
         * 
         * @param aObjectValue The objectValue holds the value of this attribute
         */
        public PreviewStorefrontEditingConfigurationAttributeValue(final PreviewStorefrontEditingConfiguration aObjectValue)
        {
            // The ID is taken from the wrapped configuration, and equality and hashing use only
            // that ID. A null configuration throws a NullPointerException at the next line.
            this.objectValue = aObjectValue;
            this.id = aObjectValue.getID();
        }

        /**
         * Calculates the hashCode.
         * 
         * @return int The hash code.
         */
        @Override
        public int hashCode()
        {
            // Uses the same ID as equals, so two values that are equal also hash the same, as
            // hash-based collections require.
            return this.id.hashCode();
        }

        /**
         * Determines whether this object is equal to another object.
         * 
         * @param obj The object to be compared against this value.
         * @return true if the other object has the same ID, false otherwise.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj == null)
            {
                return false;
            }
            if (obj == this)
            {
                return true;
            }
            // Compares the exact runtime class, so a subclass instance is never equal, even with
            // the same ID.
            if ((obj.getClass() != getClass()))
            {
                return false;
            }
            // Two values wrapping different configuration objects with the same ID are equal.
            if (this.id.equals(((PreviewStorefrontEditingConfigurationAttributeValue)obj).id))
            {
                return true;
            }
            
            return false;
        }
    }
    
    // Sets the defaults from the context: the attribute is never visible, and it starts enabled
    // until the check below finds a missing entry.
    protected void setDefault(PreviewConfigurationAttributeContext attributeContext)
    {
        visible = false;
        enabled = true;

        // The three keys are the annotation entries in order: index 0 is
        // "ManagementApplicationBOId", 1 is "CurrentUser", 2 is "AuthorizationObject".
        final String managementApplicationBOId = attributeContext.get(CONTEXT_MANAGEMENTAPPLICATION_BO_ID, String.class);
        final User currentUser = attributeContext.get(CONTEXT_CURRENT_USER, User.class);
        final AuthorizationObject authorizationObject =  attributeContext.get(CONTEXT_AUTHORIZATION_OBJECT, AuthorizationObject.class);

        // If any one of the three entries is missing, the attribute is left disabled with no
        // value. PreviewContextBOStorefrontEditingConfigurationExtensionFactory then reports
        // itself not applicable.
        if(managementApplicationBOId == null || currentUser == null || authorizationObject == null)
        {
            // missing context variables
            enabled = false;
            return;
        }
        // The configuration stores the primary key of the authorization object, not the object
        // itself, obtained from the ObjectModificationTrackingMgr that NamingMgr returns.
        final ObjectModificationTrackingMgr omtMgr = (ObjectModificationTrackingMgr)NamingMgr.getManager(ObjectModificationTrackingMgr.class);
        final BusinessObjectPrimaryKey authorizationObjectPK = omtMgr.getPrimaryKey(authorizationObject);

        final PreviewStorefrontEditingConfiguration psfec = new PreviewStorefrontEditingConfiguration(currentUser.getID(), managementApplicationBOId, authorizationObjectPK);
        // Goes through createAttributeValueFromValueObject so the value gets the ID-based equality
        // of the nested value class.
        final PreviewConfigurationAttributeValue defaultValue = createAttributeValueFromValueObject(psfec);

        defaultValue.setEnabled(true);
        defaultValue.setDefault(true);
        defaultValue.setSelected(true);

        // Because addValue clears first, calling setDefault again leaves exactly one value, not
        // two.
        addValue(defaultValue);
    }

    /**
     * Create an unregistered PreviewStorefrontEditingConfiguration Attribute.
     */
    public PreviewStorefrontEditingConfigurationAttribute()
    {
        // Marks the attribute as single-valued, which matches the replacing behaviour of addValue.
        this.singleValued = true;
    }

    @Override
    protected PreviewConfigurationAttributeValue createAttributeValueFromValueObject(final PreviewStorefrontEditingConfiguration valueObject)
    {
        return new PreviewStorefrontEditingConfigurationAttributeValue(valueObject);
    }

    @Override
    public Class<PreviewStorefrontEditingConfiguration> getValueObjectClass()
    {
        return PreviewStorefrontEditingConfiguration.class;
    }

    /**
     * Factory for the preview configuration attribute.
     */
    public static final class Factory extends AbstractPreviewConfigurationAttributeFactory<PreviewStorefrontEditingConfiguration>
    {
        public String getID()
        {
            // The same ID that the configuration extension factory uses to look the attribute up
            // on the preview context.
            return SellsidePreviewConfigurationAttributeSet.PreviewStorefrontEditing.getID();
        }

        public Class<PreviewStorefrontEditingConfigurationAttribute> getPreviewConfigurationAttribute()
        {
            return PreviewStorefrontEditingConfigurationAttribute.class;
        }

        public PreviewConfigurationAttribute<PreviewStorefrontEditingConfiguration> create(PreviewConfigurationAttributeContext attributeContext)
        {
            // Each call returns a new attribute, filled from the given context by setDefault after
            // the group and ID are copied.
            PreviewStorefrontEditingConfigurationAttribute ret = new PreviewStorefrontEditingConfigurationAttribute();
            ret.group = this.group;
            ret.id = getID();
            ret.setDefault(attributeContext);
            return ret;
        }
    }

    /**
     * Replaces all values by the given one, as the attribute is single valued.
     */
    protected void addValue(PreviewConfigurationAttributeValue value)
    {
        // Clearing before adding keeps at most one value: adding a second value drops the first.
        values.clear();
        values.add(value);
    }
}
