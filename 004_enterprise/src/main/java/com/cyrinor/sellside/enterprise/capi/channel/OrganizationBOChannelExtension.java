package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.organization.capi.OrganizationBO;

/**
 * This extension makes it possible obtain a list of channels for the organization
 */
public interface OrganizationBOChannelExtension extends BusinessObjectExtension<OrganizationBO>
{
  /**
   * ID of this extension
   */
  String EXTENSION_ID = "OrganizationChannel";

  /**
   * Retrieve extended business object repository
   *
   * @return instance of ChannelBORepository
   */
  ChannelBORepository getChannelBORepository();
}
