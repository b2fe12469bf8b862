package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * This extension allows getting and setting of a share channel references.
 * By setting shares channels can be filtered for grouping in one view.
 */
public interface ChannelBOSalesExtension extends BusinessObjectExtension<ChannelBO>
{
  /**
   * The ID of this extension.
   */
  String EXTENSION_ID = "SalesChannel";
}
