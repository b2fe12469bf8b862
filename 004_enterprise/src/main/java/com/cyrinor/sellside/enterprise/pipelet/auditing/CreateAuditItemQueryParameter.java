package com.cyrinor.sellside.enterprise.pipelet.auditing;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.auditing.capi.ref.objects.AuditApplicationRef;
import com.cyrinor.component.auditing.capi.ref.objects.AuditUserRef;
import com.cyrinor.sellside.enterprise.capi.auditing.AuditItemObjectTypeMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This pipelet creates the map for parameter with the {@link #DN_AUDIT_ITEM_QUERY_PARAMETERS} key.
 * With {@code null} values (by missing input parameter) as default.
 */
public class CreateAuditItemQueryParameter extends Pipelet
{
    /**
     * Mandatory DN. Requested entity for accessing applications.
     */
    public static final String DN_APPLICATION_BO = "ApplicationBO";
    
    /**
     * Optional DN. List of requested applications.
     */
    public static final String DN_APPLICATIONS = "Applications";    
    
    /**
     * Optional DN. List of requested domains.
     */
    public static final String DN_DOMAINS = "Domains";
    
    /**
     * Optional DN. Requested users to deliver audit items for this users.
     */
    public static final String DN_USER_IDS = "UserIds";
    
    /**
     * Optional DN. List of audit item object types.
     */
    public static final String DN_OBJECT_TYPES = "ObjectTypes";
    
    /**
     * Optional DN. List of audit action types.
     */
    public static final String DN_ACTION_TYPES = "ActionTypes";
    
    /**
     * Optional DN. List of audit channels.
     */
    public static final String DN_CHANNELS = "Channels";

    /**
     * Optional DN. Requested users to deliver audit items for this users.
     */
    public static final String DN_USER_REFS = "UserRefs";

    /**
     * Optional DN. List of audit item object types.
     */
    public static final String DN_AUDIT_ITEM_TYPES = "AuditItemTypes";

    /**
     * Optional DN. Start of the creation date range.
     */
    public static final String DN_CREATION_DATE_RANGE_START = "CreationDateRangeStart";

    /**
     * Optional DN. End of the creation date range.
     */
    public static final String DN_CREATION_DATE_RANGE_END = "CreationDateRangeEnd";
    
    /**
     * Optional parameter to sort the list of audit items.
     */
    public static final String DN_SORT_BY = "SortBy";
    
    /**
     * Default of SORT_BY.
     */
    private static final String SORT_BY_DEFAULT = "EventDate";
    
    /**
     * Optional attribute values: 'asc' or 'desc'.
     */
    public static final String DN_SORT_DIRECTION = "SortDirection";
    
    /**
     * Default of SORT_DIRECTION.
     */
    private static final String SORT_DIRECTION_DEFAULT = "desc";
    
    /**
     * Outgoing DN of type {@code java.util.Map}.
     */
    public static final String DN_AUDIT_ITEM_QUERY_PARAMETERS = "AuditItemQueryParameters";
    
    
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict)
    {
        // mandatory
        ApplicationBO application = dict.getRequired(DN_APPLICATION_BO);
        
        // optional
        List<ApplicationBO> applications = (List<ApplicationBO>)dict.getOptional(DN_APPLICATIONS);
        List<Domain> domains = (List<Domain>)dict.getOptional(DN_DOMAINS);
        List<String> userIds = (List<String>)dict.getOptional(DN_USER_IDS);
        List<String> objectTypes = (List<String>)dict.getOptional(DN_OBJECT_TYPES);
        List<String> actionTypes = (List<String>)dict.getOptional(DN_ACTION_TYPES);
        Date rangeStart = (Date)dict.getOptional(DN_CREATION_DATE_RANGE_START);
        Date rangeEnd = (Date)dict.getOptional(DN_CREATION_DATE_RANGE_END);
        String sortBy = (String)dict.getOptional(DN_SORT_BY, SORT_BY_DEFAULT);
        String sortDirection = (String)dict.getOptional(DN_SORT_DIRECTION, SORT_DIRECTION_DEFAULT);
        
        HashMap<String, Object> queryParameters = new HashMap<String, Object>();
        
        addIfDefined(queryParameters, "Domains", domains);
        addIfDefined(queryParameters, "ApplicationRefs", getApplicationRefs(applications));
        addIfDefined(queryParameters, "UserRefs", getUserRefs(userIds));

        Collection<String>[] types = getAuditItemTypes(application, objectTypes);
        addIfDefined(queryParameters, "AuditObjectTypes", types[0]);
        addIfDefined(queryParameters, "DeclaredObjectTypes", types[1]);
        
        addIfDefined(queryParameters, "AuditActionTypes", actionTypes);
        addIfDefined(queryParameters, "CreateDateRangeStart", rangeStart);
        addIfDefined(queryParameters, "CreateDateRangeEnd", rangeEnd);
        addIfDefined(queryParameters, "SortBy", sortBy);
        addIfDefined(queryParameters, "SortDirection", sortDirection);
        
        dict.put(DN_AUDIT_ITEM_QUERY_PARAMETERS, queryParameters);
        
        return PIPELET_NEXT; 
    }
    
    private AuditItemObjectTypeMapper mapper;
    
    /**
     * Creates the mapper for object types to audit item types.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        mapper = new AuditItemObjectTypeMapper();
    }
    
    private Object getApplicationRefs(List<ApplicationBO> applications)
    {
        if(applications == null)
            return null;
        ArrayList<AuditApplicationRef> refs = new ArrayList<AuditApplicationRef>();
        for(ApplicationBO application : applications)
            refs.add(new AuditApplicationRef(application.getUrlIdentifier(), application.getSite().getDomainName()));
        return refs;
    }
    
    private List<AuditUserRef> getUserRefs(List<String> userIds)
    {
        ArrayList<AuditUserRef> userRefs = new ArrayList<AuditUserRef>();
        if (userIds != null)
        {
            for(String userId : userIds)
                userRefs.add(new AuditUserRef(new User(userId).getProfile()));
        }
        return userRefs.size() > 0 ? userRefs : null;
    }
    
    /**
     * Returns the included audit item types at index 0 and, if any requested object type is unmapped,
     * all mapped audit item types at index 1.
     */
    private Collection<String>[] getAuditItemTypes(ApplicationBO application, List<String> objectTypes)
    {
        if(objectTypes == null || objectTypes.isEmpty())
            return new Collection[2];
        
        Map<String, Set<String>> mapping = mapper.getObjectTypeToAuditItemTypeMapping(application);
        Set<String> includes = new HashSet<String>();
        Set<String> excludes = null;
        for(String objectType : objectTypes)
        {
            if(mapping.containsKey(objectType))
                includes.addAll(mapping.get(objectType));
            else if(excludes == null)
            {
                excludes = new HashSet<String>();
                for(Set<String> mappedTypes : mapping.values())
                    excludes.addAll(mappedTypes);
            }
        }
        return new Collection[] { includes, excludes };
    }
    
    static void addIfDefined(Map<String, Object> map, String key, Object value)
    {
        if(key != null && value != null)
            map.put(key, value);
    }

}
