package com.cyrinor.sellside.preview.pipelet.transfer;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.sellside.preview.capi.PreviewContextBOTransferableExtension;

import java.util.HashMap;
import java.util.Map;

/**
 * Pipelet to generate a {@link Map} from {@link PreviewContextBOTransferableExtension}.
 */
public class GetTransferablePreviewContext extends PreviewTransferPipelet
{
    // dictionary value object keys
    private static final String DELIMITER = "_";
    /** The given preview context transferable extension. */
    public static final String DN_PREVIEW_CONTEXT_TRANSFERABLE_EXTENSION = "PreviewContextTransferableExtension";

    /** The output {@link Map} with all attributes to be transferred. */
    public static final String DN_TRANSFERABLE = "Transferable";

    // configuration keys
    /**
     * The prefix of all parameter keys. Mandatory attribute.
     */
    public static final String CN_KEY_PREFIX = "KeyPrefix";
    private String cfg_keyPrefix = "";

    /** If all attribute values should be encrypted before insertion into {@link #DN_TRANSFERABLE} */
    public static final String CN_ENCRYPTION = "Encryption";
    private boolean cfg_encryption = false;

    /**
     * A customer individual pass phrase used for encryption and decryption (required if encryption is enabled).
     */
    public static final String CN_PASS_PHRASE = "PassPhrase";

    // -----------------

    /** Transforms the {@link PreviewContextBOTransferableExtension} into {@link Map}. */
    @Override
    public int execute(PipelineDictionary dict)
    {
        PreviewContextBOTransferableExtension previewContextTransferableExtension = (PreviewContextBOTransferableExtension) dict
                        .getRequired(DN_PREVIEW_CONTEXT_TRANSFERABLE_EXTENSION);

        Map<String, String> transferable = new HashMap<String, String>();
        for (String key : previewContextTransferableExtension.keySet())
        {
            String value = "";
            if (cfg_encryption)
            {
                try
                {
                    value = encrypt(previewContextTransferableExtension.get(key));
                }
                catch (IllegalArgumentException e)
                {
                    Logger.error(this, "Cannot encrypt string: ", e);
                    return PIPELET_ERROR;
                }
            }
            else
            {
                value = previewContextTransferableExtension.get(key);
            }
            transferable.put(cfg_keyPrefix + DELIMITER + key, value);
        }
        dict.put(DN_TRANSFERABLE, transferable);
        return PIPELET_NEXT;
    }

    /** Initialize the pipelet. */
    @Override
    public void init() throws PipelineInitializationException
    {
        cfg_encryption = Boolean.valueOf((String) getConfiguration().get(CN_ENCRYPTION)).booleanValue();
        if (cfg_encryption && !setPassPhrase((String) getConfiguration().get(CN_PASS_PHRASE)))
        {
            throw new PipelineInitializationException(
                            "'" + CN_ENCRYPTION + "' is set to true, but no or too short (at least 5 characters long) '"
                                            + CN_PASS_PHRASE + "' value is given.");
        }
        cfg_keyPrefix = (String) getConfiguration().get(CN_KEY_PREFIX);
        if (null == cfg_keyPrefix)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_KEY_PREFIX + "' not found in pipelet configuration.");
        }

    }

}
