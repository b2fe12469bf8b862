/*
 * Builds channel business objects over persistent Repository objects. get wraps a Repository in a
 * new ORMChannelBOImpl bound to the given context and channel repository. create does the same and
 * then signals creation through objectCreated, so only objects made through create run that step.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOFactory;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBORepository;

/**
 * A factory for Channel business objects.
 */
public class ChannelBOFactoryImpl implements ChannelBOFactory {

	/* (non-Javadoc)
	 * @see com.cyrinor.sellside.enterprise.capi.channel.ChannelBOFactory#create(com.cyrinor.component.mvc.capi.catalog.Repository, com.cyrinor.sellside.enterprise.capi.channel.ChannelBORepository, com.cyrinor.beehive.businessobject.capi.BusinessObjectContext)
	 */
	@Override
	public ChannelBO create(Repository channelPO,
			ChannelBORepository repository, BusinessObjectContext context) {
		// The cast holds because get in this class builds an ORMChannelBOImpl. A subclass
		// overriding get with another type would make it throw.
		ORMChannelBOImpl channel = (ORMChannelBOImpl) get(channelPO, repository, context);
		channel.objectCreated();
		return channel;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.sellside.enterprise.capi.channel.ChannelBOFactory#get(com.cyrinor.component.mvc.capi.catalog.Repository, com.cyrinor.sellside.enterprise.capi.channel.ChannelBORepository, com.cyrinor.beehive.businessobject.capi.BusinessObjectContext)
	 */
	@Override
	public ChannelBO get(Repository channelPO, ChannelBORepository repository,
			BusinessObjectContext context) {
		// A new wrapper on every call; two calls with the same Repository return distinct objects.
		ChannelBO channel = new ORMChannelBOImpl(channelPO, context, repository);
		return channel;
	}

}
