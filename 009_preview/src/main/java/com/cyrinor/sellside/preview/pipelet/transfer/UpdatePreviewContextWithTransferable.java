package com.cyrinor.sellside.preview.pipelet.transfer;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.PreviewContextBOTransferableExtension;

/**
 * Pipelet to update a {@link PreviewContextBOTransferableExtension} from submitted form values.
 */
public class UpdatePreviewContextWithTransferable extends PreviewTransferPipelet
{
    // dictionary value object keys
    private static final String DELIMITER = "_";
    /** The revised preview context transferable extension. */
    public static final String DN_PREVIEW_CONTEXT_TRANSFERABLE_EXTENSION = "PreviewContextTransferableExtension";

    // configuration keys
    /**
     * The prefix of all parameter keys. Mandatory attribute.
     */
    public static final String CN_KEY_PREFIX = "KeyPrefix";
    private String cfg_keyPrefix = "";

    /** If all attribute values should be decrypted after being retrieved from the form. */
    public static final String CN_ENCRYPTED = "Encrypted";
    private boolean cfg_encrypted = false;

    /**
     * A customer individual pass phrase used for encryption and decryption (required if values are encrypted).
     */
    public static final String CN_PASS_PHRASE = "PassPhrase";

    // -----------------

    /** Puts the submitted form values of all preview configuration attributes into the {@link PreviewContextBOTransferableExtension}. */
    @Override
    public int execute(PipelineDictionary dict)
    {
        PreviewContextBOTransferableExtension extension = (PreviewContextBOTransferableExtension) dict
                        .getRequired(DN_PREVIEW_CONTEXT_TRANSFERABLE_EXTENSION);
        String prefixPlusDelimiter = cfg_keyPrefix + DELIMITER;
        PreviewContextBO context = (PreviewContextBO) extension.getExtendedObject();

        for (PreviewConfigurationAttribute<?> pca : context.getPreviewConfigurationAttributes())
        {
            String id = pca.getID();
            String prefixPlusDelimiterPlusId = prefixPlusDelimiter + id;
            String submittedValue = dict.getFormValue(prefixPlusDelimiterPlusId);

            if (cfg_encrypted)
            {
                try
                {
                    if (submittedValue != null && !submittedValue.isEmpty())
                    {
                        submittedValue = decrypt(submittedValue);
                    }
                }
                catch (IllegalArgumentException e)
                {
                    Logger.error(this, "Cannot decrypt string for key '{}'", new Object[] { id, e });
                    return PIPELET_ERROR;
                }
            }
            extension.put(id, submittedValue);
        }
        return PIPELET_NEXT;
    }

    /** Initialize the pipelet. */
    @Override
    public void init() throws PipelineInitializationException
    {
        cfg_encrypted = Boolean.valueOf((String) getConfiguration().get(CN_ENCRYPTED)).booleanValue();
        if (cfg_encrypted && !setPassPhrase((String) getConfiguration().get(CN_PASS_PHRASE)))
        {
            throw new PipelineInitializationException(
                            "'" + CN_ENCRYPTED + "' is set to true, but no or too short (at least 5 characters long) '"
                                            + CN_PASS_PHRASE + "' value is given.");
        }
        cfg_keyPrefix = (String) getConfiguration().get(CN_KEY_PREFIX);
        if (null == cfg_keyPrefix)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_KEY_PREFIX + "' not found in pipelet configuration.");
        }

    }

}
