package com.cyrinor.sellside.enterprise.pipelet.auditing;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.enterprise.capi.auditing.AuditItemObjectTypeMapper;

import java.util.Map;
import java.util.Set;

/**
 * Retrieves the list of object types which are valid for audit report creations.
 */
public class GetAuditReportObjectTypes extends Pipelet
{
    /**
     * Key for the downlink parameter type Set<String>.
     */
    public static final String DN_AUDIT_REPORT_OBJECT_TYPES = "AuditReportObjectTypes";
    
    private AuditItemObjectTypeMapper mapper;
    
    /**
     * Required application information if different object types should be considered to the logged in user.
     */
    public static final String DN_APPLICATION_BO = "ApplicationBO";
    
    @Override
    public int execute(PipelineDictionary dict)
    {
        ApplicationBO application = dict.getRequired(DN_APPLICATION_BO);
        Map<String, Set<String>> objectTypes = mapper.getObjectTypeToAuditItemTypeMapping(application);
        dict.put(DN_AUDIT_REPORT_OBJECT_TYPES, objectTypes.keySet());
        return PIPELET_NEXT;
    }
    
    @Override
    public void init() throws PipelineInitializationException
    {
        super.init();
        mapper = new AuditItemObjectTypeMapper();
    }
}
