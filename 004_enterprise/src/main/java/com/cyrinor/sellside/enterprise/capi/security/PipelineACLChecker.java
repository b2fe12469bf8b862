package com.cyrinor.sellside.enterprise.capi.security;

import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 *  This clas check for a given user if the request could be delegated to the end point
 *  
 *
 */
public interface PipelineACLChecker {

	/**
	 * 
	 * @param user
	 * @param application
	 * @param pipelineURI
	 * @param ipAddress
	 * @return response if current user is allowed to access the endpoint
	 */
	boolean isAllowed(User user, ApplicationBO application, String pipelineURI, String ipAddress); 
}
