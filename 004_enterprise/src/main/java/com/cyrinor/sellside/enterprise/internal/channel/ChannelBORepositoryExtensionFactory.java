package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.repository.capi.AbstractDomainRepositoryBOExtensionFactory;
import com.cyrinor.component.repository.capi.RepositoryBO;

/**
 * This class is used to create new {@link ORMChannelBORepositoryImpl}-instances according to the AbstractDomainRepositoryBOExtensionFactory
 */
public class ChannelBORepositoryExtensionFactory extends AbstractDomainRepositoryBOExtensionFactory {

	/**
	 * Class to be instantiated
	 */
	private static final Class<?> EXTENSION_CLASS = ORMChannelBORepositoryImpl.class;

	/* (non-Javadoc)
	 * @see com.cyrinor.component.repository.capi.AbstractDomainRepositoryBOExtensionFactory#createExtension(com.cyrinor.component.repository.capi.RepositoryBO)
	 */
	@Override
	public BusinessObjectExtension<RepositoryBO> createExtension(RepositoryBO repository)
	{
		return new ORMChannelBORepositoryImpl("ChannelBORepository", repository);
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.component.repository.capi.AbstractRepositoryBOExtensionFactory#getExtensionID()
	 */
	@Override
	public String getExtensionID() {
		return "ChannelBORepository";
	}

}
