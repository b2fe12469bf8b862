package com.cyrinor.sellside.enterprise.internal.security;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.security.PipelineACLCache;
import com.cyrinor.beehive.core.capi.security.PipelineACLEntry;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.enterprise.capi.application.ApplicationBOApplicationSelectorExtension;
import com.cyrinor.sellside.enterprise.capi.security.PipelineACLChecker;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Implementation of interface <code>PipelineACLChecker</code> to perform access control checks if a pipeline is application scoped.
 */
public class PipelineACLCheckerImpl implements PipelineACLChecker
{
	@Inject
	private AuthorizationMgr authorizationMgr;
	
	@Inject
	private PipelineACLCache aclCache;
	
	/**
	 * Internal enum for distinguishing the check results.
	 */
	protected enum PermissionResult { NEUTRAL, GRANTED, NOPERMISSION };


	/** 
	 * Verifies, if the given user has the appropriate permissions for the specified application, pipline and startnode.
	 * The enterprise scope will be checked at first. If no permission has been configured there, the organization resp.
	 * the channel scope will be used.
	 * @param user User with user permissions.
	 * @param application Application the user wants to access.
	 * @param pipeline Pipeline the user wants to access.
	 * @param startNode Startnode in the given pipeline the user wants zu access.
	 * @return TRUE if the user is permitted for the configuration; otherwise FALSE.
	 * */
	@Override public boolean isAllowed(User user, ApplicationBO application, String pipeline, String startNode)
	{
		PersistentObjectBOExtension poExt = application.getExtension(PersistentObjectBOExtension.class);
		
		ApplicationBOApplicationSelectorExtension<?> appExt = application.getExtension(ApplicationBOApplicationSelectorExtension.class);
		
		PipelineACLEntry acl = aclCache.getPipelineACLEntry((Application) poExt.getPersistentObject(), pipeline, startNode);
		PermissionResult r = this.check(user, acl, "Enterprise", appExt.getAuthorizationObject());
		if (r == PermissionResult.NOPERMISSION)
		{
			return false;
		}
		else if (r == PermissionResult.GRANTED)
		{
			return true;
		}
		
		if (appExt.getChannelID() == null)
		{
			r = this.check(user, acl, "Organization", appExt.getAuthorizationObject());
		}
		else
		{
			r = this.check(user, acl, "Channel", appExt.getAuthorizationObject());
		}
		if (r == PermissionResult.GRANTED)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Verifies, if the given user has the appropriate permissions for the specified context based on a given ACL.
	 * @param user User with user permissions
	 * @param acl ACL to be used for configuration checks
	 * @param context Context the user wants to access.
	 * @param authorizationObject Business Object that will be used for the permission check.
	 * @return Result of the permission check.
	 */
	protected PermissionResult check(User user, PipelineACLEntry acl, String context, AuthorizationObject authorizationObject)
	{
		if (acl != null && acl.hasPermissionIDList(context))
		{
			Iterator<PermissionIdentifier> i = acl.getPermissionIDList(context);
			while (i.hasNext())
			{
				if (!authorizationMgr.checkRequiredPermission(user, i.next(), authorizationObject)) 
				{
					return PermissionResult.NOPERMISSION;
				}
			}
			return PermissionResult.GRANTED;
		}
		return PermissionResult.NEUTRAL;
	}
}
