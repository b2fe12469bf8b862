package com.cyrinor.sellside.storefront.base.pipelet;

import com.google.inject.Inject;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.internal.orderprocess.StaticAddressPOFactory;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.util.AddressHelper;
import com.cyrinor.component.basket.orm.internal.ORMAddressBOStaticImpl;

import java.util.Collection;

/**
 *	Updates AccordingAddress from the persistence layer.
 * 
 * 	Marked for deletion, if duplicate is no longer used.
 * 
 * @pipelet UpdateAccordingAddress
 */
@Deprecated
public class UpdateAccordingAddress extends Pipelet
{	
	// get references dynamic/static 
	@Inject private StaticAddressPOFactory staticAddressFactory;
	
	/**
	 * Pipelet execution implementation
	 * @pipelet UpdateAccordingAddress
	 * 
	 * @pipelet.input AddressBO An address business object
	 * @pipelet.input BasketID BasketID
	 * 
	 * @pipelet.metadata display-name="Update Accoring Address", 
	 *  category="Internal", 
	 *  type="vt0"
	 *  
	 * @param aPipelineDictionary pipeline dictionary
	 * @return Always PIPELET_NEXT
	 */
	@SuppressWarnings("unchecked")
	public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
	{
		AddressBO address = (AddressBO) aPipelineDictionary.getRequired("AddressBO");
		String basketID = (String) aPipelineDictionary.getRequired("BasketID");

	    Collection<StaticAddress> addresses = staticAddressFactory.getObjectsBySQLWhere(
	    		"addressID = ? AND lineitemctnrid = ?", 
    			new String[] {address.getID(), basketID});
	    for (StaticAddress poAddress : addresses)
	    {
	    	// Create BO with new persistent object
	    	ORMAddressBOStaticImpl boAddress = new ORMAddressBOStaticImpl(poAddress, address.getContext());

	    	AddressHelper.INSTANCE.copyAddressBO(address, boAddress);
	    	break; // should never loop
	    }
		
		return Pipelet.PIPELET_NEXT;
	}
}
