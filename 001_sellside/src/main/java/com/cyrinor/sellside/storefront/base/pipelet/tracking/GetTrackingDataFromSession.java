package com.cyrinor.sellside.storefront.base.pipelet.tracking;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Session;

/**
 * This pipelet uses the session object to retrieve the tracking data container.
 * 
 * Example:

<node name="GetTrackingDataFromSession_Next">
	<start type="jump" pipeline="Customer-Start" node="main"/>
	<call pipelet="GetTrackingDataFromSession" sub-node="next"/>
</node>
*/
public class GetTrackingDataFromSession
    extends Pipelet
{
	/** Dictionary name for the session object */
	public static final String DN_SESSION = "Session";
	/** Dictionary name for the TrackingDataContainer ID */
	public static final String DN_TRACKINGDATACONTAINER_ID = "TrackingDataContainerID";
	/** Dictionary name for the retrieved TrackingDataContainer */
	public static final String DN_TRACKINGDATACONTAINER = "TrackingDataContainer";
	
	/* configuration values */
	private boolean removeAfterRetrieval;
	
	/**
	 * Initialize the pipelet and getting configuration
	 * @pipelet GetTrackingDataFromSession

   	 * @pipelet.setting RemoveAfterRetrieval
	 * 
	 * @pipelet.metadata category="TrackingData", 
	 * display-name="Get TrackingData from session", 
	 * type="vt0"
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	public void init()
		throws PipelineInitializationException
	{
		removeAfterRetrieval = getConfigValue("RemoveAfterRetrieval");
	}
	
	private boolean getConfigValue(String aString)
	{
		String configStr = (String)getConfiguration().get(aString);
		return Boolean.valueOf(configStr).booleanValue();
	}

	
	/** 
     * Pipelet execution implementation
     * 
     * @pipelet GetTrackingDataFromSession
	 * 
	 * @pipelet.optional.input Session The session instance
	 * @pipelet.optional.input TrackingDataContainerID Session internal mapping ID which must map to a container object
	 * @pipelet.optional.output TrackingDataContainer The retrieved container of could be null
	 * 
	 * @pipelet.metadata category="TrackingData", 
	 * display-name="Get TrackingData from session", 
	 * type="vt0"
	 * 
	 * @pipelet.setting RemoveAfterRetrieval true if the container should be removed after retrieval
	 * 
	 * @param aDict The pipeline dictionary
	 * @return {@link Pipelet#PIPELET_NEXT}
	 * @throws PipeletExecutionException Thrown if an error occurs while processing the pipelet
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
    @Override
    public int execute(PipelineDictionary aDict)
        throws PipeletExecutionException
    {
    	Session	session = (Session)aDict.getOptional(DN_SESSION);
    	String trackingDCID = (String)aDict.getOptional(DN_TRACKINGDATACONTAINER_ID);
    	Object trackingDC = null;
    	
    	if (session != null && trackingDCID != null)
    	{
    		trackingDC = session.getObject(trackingDCID);
    		if (removeAfterRetrieval)
    			session.removeObject(trackingDCID);
    	}
	
		// set output
		aDict.put(DN_TRACKINGDATACONTAINER, trackingDC);
        
        return PIPELET_NEXT;
    }
}
