package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.OrganizationBO;

/**
 * The interface defining the functionality to provide a channel extension for an ApplicationBO.
 */
public interface ApplicationBOChannelExtension extends BusinessObjectExtension<ApplicationBO>
{
  /**
   * The ID of this extension.
   */
  String EXTENSION_ID = "Channel";

  /**
   * Obtain the ChannelBORepository for view of the specified organization.
   *
   * @param view The organization for which to obtain the ChannelBORepository. This should be not null.
   *
   * @return ChannelBORepository for specified view.
   */
  ChannelBORepository getChannelBORepository(OrganizationBO view);
}
