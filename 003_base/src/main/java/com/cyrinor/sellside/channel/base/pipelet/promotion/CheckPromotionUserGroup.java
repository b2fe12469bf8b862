/*
 * Checks whether a user group corresponds to one of the customer segments offered by the customer
 * segmentation services of a promotion's applications. It first collects the segments from every
 * segmentation service adapter of every application of the promotion. If that set is empty it
 * fails at once. Otherwise it resolves the user group to a consumer group and derives a repository
 * ID and segment ID from that group's attributes. A segment matching both IDs yields PIPELET_NEXT,
 * and every other outcome yields PIPELET_ERROR.
 */
package com.cyrinor.sellside.channel.base.pipelet.promotion;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.orm.internal.ConsumerGroupConstants;
import com.cyrinor.component.customer.segment.capi.service.CustomerSegmentationService;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroup;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroupMgr;
import com.cyrinor.component.marketing.capi.rebate.Promotion;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This pipelet checks if the UserGroup matches one of the customer segments provided by the
 * customer segmentation services of the Promotion's applications.
 */
public class CheckPromotionUserGroup extends Pipelet {

    /**
     * An input parameter. The Promotion that must be checked.
     */
    public static final String DN_PROMOTION = "Promotion";

    /**
     * An input parameter. The ApplicationBORepository.
     */
    public static final String DN_APPLICATION_BO_REPOSITORY = "ApplicationBORepository";
    
    /**
     * An input parameter, the UserGroup.
     */
    public static final String DN_USER_GROUP = "UserGroup";
    
    /**
     * Resolves the user group to its consumer group, which holds the segment attributes used for
     * matching.
     */
    @Inject
    ConsumerGroupMgr consumerGroupMgr;

    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException {
        
        Promotion promotion = (Promotion)aPipelineDictionary.getRequired(DN_PROMOTION);
        ApplicationBORepository applicationBORepository = (ApplicationBORepository)aPipelineDictionary.getRequired(DN_APPLICATION_BO_REPOSITORY);
        
        UserGroup userGroup = (UserGroup)aPipelineDictionary.getRequired(DN_USER_GROUP);
       
        // Merges the segments of all applications and services; being a set, repeated entries
        // collapse as far as CustomerSegmentBO equality allows.
        Set<CustomerSegmentBO> customerSegmentBOsResult = new HashSet<>();

        Iterator<String> promotionAppIDs = promotion.createAppIDsIterator();
        while (promotionAppIDs.hasNext()) {
        	String promotionAppID = promotionAppIDs.next();
        	ApplicationBO promotionApplicationBO = applicationBORepository.getApplicationBOByID(promotionAppID);
        	// The repository is looked up by name on each promotion application, and its service
        	// adapters supply the segmentation services.
        	ServiceConfigurationBORepository serviceConfigurationBORepository = (ServiceConfigurationBORepository)promotionApplicationBO.getRepository("ServiceConfigurationBORepository");
        	Collection<CustomerSegmentationService> customerSegmentationServices = serviceConfigurationBORepository.getServiceAdapters(CustomerSegmentationService.class);
        	Iterator<CustomerSegmentationService> customerSegmentationServicesIter = customerSegmentationServices.iterator();
        	while (customerSegmentationServicesIter.hasNext()) {
        		
        		Collection<CustomerSegmentBO> customerSegmentBOs = customerSegmentationServicesIter.next().getAllCustomerSegments();
       		
        		// A service that returns null or no segments adds nothing and does not stop the
        		// loop.
        		if (customerSegmentBOs != null && !customerSegmentBOs.isEmpty()) {
        			customerSegmentBOsResult.addAll(customerSegmentBOs);
        		}
        	}
        }
        
        // Without any segments no user group can match, so the consumer group lookup is skipped.
        if (customerSegmentBOsResult.isEmpty()) {
        	return PIPELET_ERROR;
        }
        
        // The lookup uses both the ID and the domain of the user group; a null result falls
        // through to the final error return.
        ConsumerGroup consumerGroup = this.consumerGroupMgr.findConsumerGroupByID(userGroup.getID(), userGroup.getDomain());
        if (null != consumerGroup) {
        	// Example: a group with ID "G1" and no segment attributes gives repositoryId equal to
        	// its domain ID and customerSegmentId equal to "G1".
        	String repositoryId = consumerGroup.getString(ConsumerGroupConstants.SEGMENT_REPOSITORY_ID_ATTR_NAME);
        	if (null == repositoryId) {
        		repositoryId = consumerGroup.getDomainID();
        	}
        	String customerSegmentId = consumerGroup.getString(ConsumerGroupConstants.SEGMENT_ID_ATTR_NAME);
        	if (null == customerSegmentId) {
        		customerSegmentId = consumerGroup.getID();
        	}
        	CustomerSegmentBO customerSegmentBO = getCustomerSegmentBOByRepositoryAndId(Collections.unmodifiableCollection(customerSegmentBOsResult), repositoryId, customerSegmentId);
        	if (null != customerSegmentBO) {
        		return PIPELET_NEXT;
        	}
        }
        
        return PIPELET_ERROR;
        
    }

	/**
	 * Scans the segments in iteration order and returns the first whose repository ID and own ID
	 * both equal the given values, or null when none does; equals is called on the given IDs, not
	 * on the segment's.
	 */
	private CustomerSegmentBO getCustomerSegmentBOByRepositoryAndId(Collection<CustomerSegmentBO> customerSegments, String repositoryId, String customerSegmentId) {
		for (CustomerSegmentBO customerSegment : customerSegments ) {
    		if (repositoryId.equals(customerSegment.getRepository().getRepositoryID()) && (customerSegmentId.equals(customerSegment.getID()))) {
    			return customerSegment;
    		}
    	}
		return null;
	}

}
