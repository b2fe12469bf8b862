package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.service.ChannelBOServiceConfigurationExtension;

/**
 * The Pipelet GetServiceConfigurationRepositoryByChannel gets the ServiceConfigurationBORepository for a given
 * Channel as a stateful output parameter.
 * <p>
 * The stateful Input Parameter Channel specifies the Channel object whose ServiceConfigurationBORepository is to be
 * retrieved.
 * <p>
 * The stateful Output Parameter ServiceConfigurationRepository specifies the ServiceConfiguration Repository assigned
 * to the input parameter Channel object on return.
 * <p>
 */
public class GetServiceConfigurationRepositoryByChannel extends Pipelet
{

    public static final String DN_CHANNEL                              = "Channel";

    public static final String DN_SERVICECONFIGURATIONREPOSITORY = "ServiceConfigurationRepository";

    /**
     * Executes the pipelet GetServiceConfigurationRepositoryByChannel
     * 
     * @param dict
     *            the PipelineDictionary
     * @return 1
     * @exception PipeletExecutionException
     *                if there is a problem while execution
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The input is read with get and checked explicitly, so a missing Channel fails with a
        // message that names the key.
        ChannelBO channel = (ChannelBO) dict.get(DN_CHANNEL);

        if (null==channel)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+ DN_CHANNEL +"' not available in pipeline dictionary.");
        }

        // The repository is reached through the channel's extension, which is looked up by its
        // class.
        final ChannelBOServiceConfigurationExtension extension = (ChannelBOServiceConfigurationExtension) channel
                        .getExtension(ChannelBOServiceConfigurationExtension.class);

        final ServiceConfigurationBORepository serviceConfigurationRepository = extension
                        .getServiceConfigurationBORepository();

        // The organization variant writes to the same output key, so later steps read the
        // repository the same way whichever source it came from.
        dict.put(DN_SERVICECONFIGURATIONREPOSITORY, serviceConfigurationRepository);
        return PIPELET_NEXT;
    }

}
