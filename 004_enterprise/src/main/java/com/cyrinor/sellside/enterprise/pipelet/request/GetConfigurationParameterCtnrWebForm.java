package com.cyrinor.sellside.enterprise.pipelet.request;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;

/**
 * Pipelet class for loading the web form of a 'ConfigurationParameterCtnr'.
 *
 * This pipelet gets a 'ConfigurationParameterCtnr' from the pipeline dictionary and tries to load its
 * corresponding ConfigurationParameterCtnrWebForm from the current session. If the webform can't be found in
 * the session the pipelet returns the result code PIPELET_ERROR.
 *
 * The named variable names are:
 *
 * <ul>
 * <li>
 * <b>ConfigurationParameterCtnr</b><br/>
 * is the ConfigurationParameterCtnr for which a WebForm has been stored
 * </li>
 * </ul>
 *
 * Output parameters;
 * <ul>
 * <li>
 * <b>ConfigurationParameterCtnrWebForm</b><br/>
 * the loaded webform
 * </li>
 * </ul>
 */
public class GetConfigurationParameterCtnrWebForm
        extends Pipelet
{
    /**
     * Constructor
     */
    public GetConfigurationParameterCtnrWebForm()
    {
        super();
    }

    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        ConfigurationParameterCtnr ctnr = (ConfigurationParameterCtnr)dict.get("ConfigurationParameterCtnr");

        if (ctnr == null)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter 'ConfigurationParameterCtnr' not available in pipeline dictionary.");
        }

        SessionMgr sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");

        Session session = sessionMgr.getCurrentSession();
        if (session == null)
        {
            Logger.error(this, "Could not find current session!");
            return PIPELET_ERROR;
        }

        String webFormID = "WebForm_" + ctnr.getUUID();
        ConfigurationParameterCtnrWebForm form = (ConfigurationParameterCtnrWebForm)session.getObject(webFormID);

        if (form == null)
        {
            Logger.debug(this, "Could not find configuration parameter container web form with id '" + webFormID + "'.");
            return PIPELET_ERROR;
        }

        dict.put("ConfigurationParameterCtnrWebForm", form);

        return PIPELET_NEXT;
    }

}
