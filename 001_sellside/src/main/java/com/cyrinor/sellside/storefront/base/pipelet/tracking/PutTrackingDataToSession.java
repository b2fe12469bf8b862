package com.cyrinor.sellside.storefront.base.pipelet.tracking;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;

import java.util.UUID;

/**
 * This pipelet uses the session object to put tracking data.
 */
public class PutTrackingDataToSession
    extends Pipelet
{
	/** Dictionary name for the session object */
	public static final String DN_SESSION = "Session";
	/** Dictionary name for the TrackingDataContainer to embed */
	public static final String DN_TRACKINGDATACONTAINER = "TrackingDataContainer";
	/** Dictionary name for the TrackingDataContainer ID */
	public static final String DN_TRACKINGDATACONTAINER_ID = "TrackingDataContainerID";
	
	/** 
     * Pipelet execution implementation
     * 
     * @pipelet PutTrackingDataToSession
	 * 
	 * @pipelet.optional.input TrackingDataContainer The container or null
	 * @pipelet.optional.input Session The session instance
	 * @pipelet.output TrackingDataContainerID Session internal mapping ID which maps to the container object, or null if none was stored
	 * 
	 * @pipelet.metadata category="TrackingData", 
	 * display-name="Put TrackingData into session", 
	 * type="vt0"
	 * 
	 * @param aDict The pipeline dictionary
	 * @return {@link Pipelet#PIPELET_NEXT}
	 * @throws PipeletExecutionException Thrown if an error occurs while processing the pipelet
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary aDict)
		throws PipeletExecutionException
	{
		Session	session = (Session)aDict.getOptional(DN_SESSION);
		Object trackingDC = aDict.getOptional(DN_TRACKINGDATACONTAINER);

		String trackingDCID = null;
		if (session != null && trackingDC != null)
		{
			// generate the ID and put container to the session
			trackingDCID = "TrackingDataContainer_" + UUID.randomUUID().toString();
			session.putObject(trackingDCID, trackingDC);
		}
		// set output
		aDict.put(DN_TRACKINGDATACONTAINER_ID, trackingDCID);
		
        return PIPELET_NEXT;
    }
}
