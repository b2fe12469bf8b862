package com.cyrinor.sellside.storefront.base.pipelet.tracking;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

/** This Pipelet gets the TrackingDataContainer from the request object.
 */
public class GetTrackingDataFromRequest extends Pipelet
{

	/** Dictionary name for the request object */
	public static final String DN_REQUEST = "Request";
	/** Dictionary name for the retrieved TrackingDataContainer */
	public static final String DN_TRACKINGDATACONTAINER = "TrackingDataContainer";
	
	/**
     * Pipelet execution implementation
     * @pipelet GetTrackingDataFromRequest

     * @pipelet.optional.input Request The request object
     * @pipelet.optional.output TrackingDataContainer the retrieved container - can be null
     * 
     * @pipelet.metadata category="TrackingData", 
     *  display-name="Get TrackingData from request", 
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
		Object trackingDataContainer = null;
		
		if (request != null)
		{
			// get the container
			trackingDataContainer = request.getObject(DN_TRACKINGDATACONTAINER);
		}
	
		// set output
		aDict.put(DN_TRACKINGDATACONTAINER, trackingDataContainer);
		
		return PIPELET_NEXT;
	}
	
}
