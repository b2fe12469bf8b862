/*
 * Works out which application a CMS user has narrowed content to, reading the "CMS_SELECTED_APP"
 * value from the current session and the request parameter of the same name once, in the
 * constructor. A request value that differs from the session one wins and is written back to the
 * session so it persists, while the value "all" removes the stored choice.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.modelrepository;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

import org.apache.commons.lang.StringUtils;

/**
 * Provide CMS models with strategy:
 * session - keep for whole session application in CMS if such parameter was set.
 * Request - use application for given request.
 */
public class SelectedAppProviderSessionStrategy implements SelectedAppProvider
{
	private Session session;
	
	private Request request;

	/**
	 * Snapshot taken at construction; getSelectedAppID reads the session again only on its
	 * fallback path.
	 */
	private String selectedAppTypeSession;

	private String selectedAppTypeRequest;
	
	private static final String SESSION_OBJECT = "CMS_SELECTED_APP";

	public SelectedAppProviderSessionStrategy(SessionMgr sessionMgr, RequestMgr requestMgr)
	{
		session = sessionMgr.getCurrentSession();
		selectedAppTypeSession = session != null ? (String)session.getObject(SESSION_OBJECT) : null;

		request = requestMgr.getCurrentRequest();
		if (request != null && request.getServletRequest() != null)
		{
			selectedAppTypeRequest = request.getServletRequest().getParameter(SESSION_OBJECT);
		}
	}

	@Override
	public String getSelectedAppID()
	{
		String selectedAppType = null;
		
		// Example: session "X", request "Y" gives "Y" and stores it; session "X", request null
		// gives "X". Equal values leave the result null here, so it is taken from the session
		// below.
		if (!StringUtils.equals(selectedAppTypeSession, selectedAppTypeRequest))
		{
			if (selectedAppTypeRequest != null)
			{
				selectedAppType = selectedAppTypeRequest;

				session.putObject(SESSION_OBJECT, selectedAppType);
			}
			else
			{
				selectedAppType = selectedAppTypeSession;
			}
		}
		
		// "all" lifts the restriction: the stored choice is removed before the session lookup
		// below.
		if ("all".equals(selectedAppType))
		{
			selectedAppType = null;
			session.removeObject(SESSION_OBJECT);
		}
		
		if (selectedAppType == null)
		{
			selectedAppType = session != null ? (String)session.getObject(SESSION_OBJECT) : null;
		}
		
		return selectedAppType;
	}
	@Override
	public Boolean isAppSelected()
	{
		//someone wants to remove restriction
		if ("all".equals(selectedAppTypeRequest))
		{
			session.removeObject(SESSION_OBJECT);
			return false;
		}


		// Either source counts, so a choice stored in the session persists across requests without
		// the parameter.
		return selectedAppTypeRequest != null || selectedAppTypeSession != null;

	}

	@Override
	public Boolean areAllAppsSelected()
	{
		// Plain negation, so calling it with request value "all" also removes the session entry.
		return !this.isAppSelected();
	}

}
