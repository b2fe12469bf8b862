/*
 * Resolves a channel business object by its id through a ChannelBORepository, both read from the
 * pipeline dictionary. On success the object is stored under "ChannelBO".
 */
package com.cyrinor.sellside.enterprise.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBORepository;

public class GetChannelBOByID extends Pipelet {
    public static final String DN_CHANNEL_BO = "ChannelBO";
    public static final String DN_CHANNEL_ID = "ChannelID";

    public static final String DN_CHANNEL_BOREPOSITORY = "ChannelBORepository";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        ChannelBORepository channelBORepository = (ChannelBORepository) dict.getRequired(DN_CHANNEL_BOREPOSITORY);
        String channelID = (String) dict.getRequired(DN_CHANNEL_ID);
        ChannelBO channelBO = channelBORepository.getChannelBOByID(channelID);
        // An unknown id leaves the dictionary untouched and takes the error exit, so callers can
        // branch instead of receiving null.
        if(channelBO == null) {
            return PIPELET_ERROR;
        }
        dict.put(DN_CHANNEL_BO, channelBO);
        return PIPELET_NEXT;
    }

}
