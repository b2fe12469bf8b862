package com.cyrinor.sellside.enterprise.internal.auditing;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.auditing.capi.audititem.AuditItemBO;
import com.cyrinor.component.auditing.capi.audititem.AuditedItemAttributeChange;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.ref.objects.AuditApplicationRef;
import com.cyrinor.component.auditing.capi.serialization.AuditSerializeHelper;
import com.cyrinor.sellside.enterprise.capi.application.ApplicationBOApplicationSelectorExtension;
import com.cyrinor.sellside.enterprise.capi.auditing.AuditItemBODisplayExtension;
import com.cyrinor.sellside.enterprise.capi.auditing.AuditItemObjectTypeMapper;

import java.util.Comparator;
import java.util.Date;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

/**
 * This extension to the {@link AuditItemBO} object provides special access.  Instances of this extension object
 * encapsulate access to partially raw serialized data for a given AuditItemBO instance.
 */
public class AuditItemBODisplayExtensionImpl extends AbstractBusinessObjectExtension<AuditItemBO> implements AuditItemBODisplayExtension<AuditItemBO>
{
    /**
     * reference to the LocalizationProvider instance used to localize raw text stored in the audit records.
     */
    @Inject
    private LocalizationProvider locProv;

    /**
     * reference to the AuditSerializeHelper instance used to de-serialize audit record payloads.
     */
    @Inject
    private AuditSerializeHelper serializeHelp;
    
    private static final String LINE_SEPARATOR = System.getProperty( "line.separator" ); 
    private AuditItemObjectTypeMapper mapper = new AuditItemObjectTypeMapper();
    private LocaleInformation locale = Request.getCurrent().getLocale();
    private ApplicationBO application = (ApplicationBO)getContext().getVariable("CurrentApplicationBO");
    
    /**
     * Default constructor.
     * @param extensionId       extension identifier.
     * @param auditItemBO       BO object instance this extension implementation is associated with.
     */
    public AuditItemBODisplayExtensionImpl( String extensionId, AuditItemBO auditItemBO )
    {
        super( extensionId, auditItemBO );

        // evaluate Inject annotations
        NamingMgr.injectMembers( this );
    }


    /**
     * @return  string representing the audit item userID.
     */
    @Override
    public String getUserID()
    {
        return super.getExtendedObject().getUserRef().getRefString();
    }


    /**
     * @return  string representing the audit item application name.
     */
    @Override
    public String getApplicationName()
    {
        AuditApplicationRef ref = getExtendedObject().getApplicationRef();
        Application app = ref.getApplication();
        if (app != null)
        {
            ApplicationBO currentApp = (ApplicationBO)getContext().getVariable("CurrentApplicationBO");
            if (currentApp != null)
            {
                ApplicationBORepository repo = currentApp.getRepository();
                if (repo instanceof ObjectMapper<?, ?>)
                {
                    ApplicationBO appBO = (ApplicationBO)((ObjectMapper<Object, ?>)repo).resolve(app);
                    @SuppressWarnings("unchecked")
                    ApplicationBOApplicationSelectorExtension<ApplicationBO> selExt = (ApplicationBOApplicationSelectorExtension<ApplicationBO>)appBO.getExtension(ApplicationBOApplicationSelectorExtension.class);
                    if (selExt != null)
                    {
                        return selExt.getDisplayName();
                    }
                }
            }
        }
        
        return ref.getRefString();
    }


    /**
     * @return the creation date of the audit item.
     */
    @Override
    public Date getCreationDate()
    {
        return super.getExtendedObject().getCreationDate();
    }


    /**
     * @return the event date of the audit item.
     */
    @Override
    public Date getEventDate()
    {
        Date date = super.getExtendedObject().getEventDate();
        return date;
    }


    /**
     * @return  the localized string representing the audit item object type.
     */
    @Override
    public String getObjectType()
    {
        final StringBuilder sb = new StringBuilder();
        final String pattern = "auditing.report.objecttype.%s.displayname";
        for (String type : mapper.getObjectTypes(application, super.getExtendedObject().getObjectType()))
        {
            sb.append(sb.length() == 0 ? "" : LINE_SEPARATOR);
            sb.append(getLocalizedString(String.format(pattern, type), locale));
        }

        return sb.toString();
    }
    
    private String getLocalizedString(String key, LocaleInformation localeInformation)
    {
        String localized = locProv.getText(LocalizationContext.create(localeInformation), key);
        return localized == null ? "" : localized;
    }


    /**
     * @return  the localized string representing the audit item action type.
     */
    @Override
    public String getActionType()
    {
        final String pattern = "auditing.actiontype.%s.displayname";
        return getLocalizedString(String.format(pattern, super.getExtendedObject().getActionType()), locale);
    }


    /**
     * @return  set of AuditedItemAttributeChange objects, each representing a localized change.
     */
    @Override
    public Set<AuditedItemAttributeChange> getAuditAttributeChanges()
    {
        return (Set<AuditedItemAttributeChange>)getSortedAuditedItemAttributeChanges(super.getExtendedObject().getAttributeChanges());
    }


    /**
     * Return the comment (payload) text.
     * 
     * @see com.cyrinor.sellside.enterprise.capi.auditing.AuditItemBODisplayExtension#getComment()
     */
    @Override
    public String getComment()
    {
        String rawAuditMessage = super.getExtendedObject().getRawMessage();
        String payloadType = super.getExtendedObject().getPayloadType();
        
        AuditMessagePayload payload = serializeHelp.getAuditMessagePayload(rawAuditMessage, payloadType);
        
        if (payload != null)
            return serializeHelp.localizeRawText(payload);
        
        return rawAuditMessage;
    }
    
    /**
     * Creates and returns a sorted LocalizedAuditedItemAttributeChange set created based
     * on the objects supplied through the auditedItemAttributeChanges parameter.
     */
    private Set<? extends AuditedItemAttributeChange> getSortedAuditedItemAttributeChanges(Set<AuditedItemAttributeChange> auditedItemAttributeChanges)
    {
        Set<LocalizedAuditedItemAttributeChange> sortedAuditedItemAttributeChanges = new TreeSet<LocalizedAuditedItemAttributeChange>(new AuditedItemAttributeComparator());
        
        for (AuditedItemAttributeChange auditedItemAttributeChange : auditedItemAttributeChanges)
        {
            sortedAuditedItemAttributeChanges.add(new LocalizedAuditedItemAttributeChange(auditedItemAttributeChange, locale));
        }
        
        return sortedAuditedItemAttributeChanges; 
    }

    /**
     * This class encodes an AuditedItemAttributeChange that has had all it's string values localized based on a given
     * LocaleInformation instance.
     */
    private static class LocalizedAuditedItemAttributeChange extends AuditedItemAttributeChange
    {
        /**
         * Constructs an instance of this class by converting the values in the
         * auditedItemAttributeChange param to localized values.
         * 
         * @param auditedItemAttributeChange
         * @param localeInformation
         */
        
        public LocalizedAuditedItemAttributeChange(AuditedItemAttributeChange auditedItemAttributeChange, LocaleInformation localeInformation)
        {
            // Construct an AuditedItemAttributeChange object by mapping any raw text to local text
            super(localizeName(auditedItemAttributeChange.getName(), localeInformation, auditedItemAttributeChange.getAttributeHolderType()),
                    auditedItemAttributeChange.getLocaleID(),
                    auditedItemAttributeChange.getAttributeHolderType(),
                    AuditItemAttributeValueMapper.formatAttributeValue(auditedItemAttributeChange.getName(), auditedItemAttributeChange.getOldValue(), auditedItemAttributeChange.getAttributeHolderType(), localeInformation),
                    AuditItemAttributeValueMapper.formatAttributeValue(auditedItemAttributeChange.getName(), auditedItemAttributeChange.getNewValue(), auditedItemAttributeChange.getAttributeHolderType(), localeInformation)
            );
        }
        
        private static String localizeName(String name, LocaleInformation localeInformation, String auditItemType)
        {
            if (auditItemType == null)
            {
                return name;
            }
            
            LocalizationProvider localizationProvider = NamingMgr.getProvider(LocalizationProvider.class);
            
            final String pattern = "auditing.attribute.%s.%s.displayname";
            String localizedName = localizationProvider.getText(LocalizationContext.create(localeInformation), 
                String.format(pattern, auditItemType, name));
            return localizedName == null ? name : localizedName;
        }
    }
    
    /**
     * Orders attribute changes by locale ID (null first), then by name.
     */
    public class AuditedItemAttributeComparator implements Comparator<AuditedItemAttributeChange>
    {
        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(AuditedItemAttributeChange o1, AuditedItemAttributeChange o2)
        {
            if (Objects.equals(o1.getLocaleID(), o2.getLocaleID()))
            {
                return o1.getName().compareTo(o2.getName());
            }
            
            // one or both LocaleID's are empty so compare each Locale ID that is not empty
            if (o1.getLocaleID() == null)
            {
                return -1;
            }

            if (o2.getLocaleID() == null)
            {
                return 1;
            }
            
            return o1.getLocaleID().compareTo(o2.getLocaleID());
        }
    }
}
