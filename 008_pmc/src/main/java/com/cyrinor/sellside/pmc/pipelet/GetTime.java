/*
 * Reads the working date stored in a session and puts it into the pipeline dictionary under
 * "Date", using the current time when no date is stored. The session depends on the optional
 * TargetSite entry. Without it, the current request's session is used. With it, the session
 * manager is asked for the session with the current session ID in that site, and the current
 * session is used if none is found. SetTime writes to the same session key.
 */
package com.cyrinor.sellside.pmc.pipelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

import java.util.Date;

/**
 * Reads the working date from a {@link Session} object, falling back to the current date.
 */
public class GetTime extends Pipelet
{

    /**
     * Dictionary name for dictionary entry TargetSite. Type: Domain
     */
    public static final String DN_TARGET_SITE = "TargetSite";

    /**
     * Dictionary name for dictionary entry Date. Type: Date
     */
    public static final String DN_DATE = "Date";

    /** session name for storing date */
    public static final String SN_DATE = "redsys_workingdate";
    
    @Override
    public int execute(PipelineDictionary dict)
    {
        Session session = null;
        Domain targetSite = (Domain)dict.get(DN_TARGET_SITE);
        if (targetSite == null)
        {
            session = Request.getCurrent().getSession();
        }
        else
        {
            SessionMgr sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
            // The lookup reuses the current request's session ID, so the result is this visitor's
            // session in the target site.
            session = sessionMgr.getSession(Request.getCurrent().getSession().getSessionID(), targetSite);
            if (session == null)
            {
                Logger.debug(this, "Could not determine target session. Falling back to current session.");
                session = Request.getCurrent().getSession();
            }
        }
        
        
        // A date stored under this key by SetTime is returned unchanged; any non-Date value stored
        // there would fail this cast.
        Date workingDate = (Date)session.getObject(SN_DATE);
        
        if (workingDate == null)
        {
            // With no stored date, the working date becomes the moment of this call.
            workingDate = new Date();
        }
        
        dict.put(DN_DATE, workingDate);
        // Always continues with the next pipelet; this pipelet has no error exit.
        return PIPELET_NEXT;
    }
}
