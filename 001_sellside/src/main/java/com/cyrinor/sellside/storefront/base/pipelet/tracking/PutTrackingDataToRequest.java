package com.cyrinor.sellside.storefront.base.pipelet.tracking;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

/** This Pipelet puts the TrackingDataContainer to the request object.
 *
 */
public class PutTrackingDataToRequest extends Pipelet
{

	/** Dictionary name for the request object */
	public static final String DN_REQUEST = "Request";
	/** Dictionary name for the TrackingDataContainer to embed */
	public static final String DN_TRACKINGDATACONTAINER = "TrackingDataContainer";
	
	/**
     * Pipelet execution implementation
     * @pipelet PutTrackingDataToRequest

     * @pipelet.optional.input Request The request object
     * @pipelet.optional.input TrackingDataContainer The container or null
     * 
     * @pipelet.metadata category="TrackingData", 
     *  display-name="Put TrackingData to request", 
     *  type="vt0"
	 * 
	 * @param aDict The pipeline dictionary
	 * @return {@link Pipelet#PIPELET_NEXT}
	 * @throws PipeletExecutionException Thrown if an error occurs while processing the pipelet
	 * 
	 */
	public int execute(PipelineDictionary aDict)
		throws PipeletExecutionException
	{
		Request request = (Request)aDict.getOptional(DN_REQUEST);
		if (request != null)
		{
			// add tracking data if given
			Object trackingDataContainer = aDict.getOptional(DN_TRACKINGDATACONTAINER);
		
			if (trackingDataContainer != null)
			{
				// put the container
				request.putObject(DN_TRACKINGDATACONTAINER, trackingDataContainer);
			}
		}
		return PIPELET_NEXT;
	}
	
}
