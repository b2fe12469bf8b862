package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.repository.capi.RepositoryBO;

/**
 * The interface defining the additional functionality of a RepositoryBO to support channel functionality
 */
public interface RepositoryBOChannelExtension extends BusinessObjectExtension<RepositoryBO>, ChannelBORepository
{
  /**
   * ID of this extension
   */
   String EXTENSION_ID = "ChannelBORepository";
}
