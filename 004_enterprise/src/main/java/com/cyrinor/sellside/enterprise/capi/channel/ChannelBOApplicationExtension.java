package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBORepository;

/**
 * This extension allows storing of application references for a channel and obtaining the application repository
 * for that view. Application references added to a channel and the backoffice application are the only applications
 * which can use that channel view.
 */
public interface ChannelBOApplicationExtension extends BusinessObjectExtension<ChannelBO>
{
  /**
   * The ID of this extension.
   */
  String EXTENSION_ID = "ChannelApplication";

  /**
   * Obtain the application repository for the view represented by this ChannelBOApplicationExtension. This can be used to add
   * applications to the view with the <code>createApplication()</code> method.
   *
   * @return ApplicationBORepository for specified view.
   *
   * @see com.cyrinor.sellside.enterprise.capi.application.ApplicationBOFactory
   * @see com.cyrinor.component.application.capi.ApplicationBORepository
   */
  ApplicationBORepository getApplicationBORepository();
}
