package com.cyrinor.sellside.system.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 *
 * CheckTargetURL
 * 
 * Gets a TargetURL and checks for  an anchor which triggers a specific status code to be set for the redirect.
 * 
 *
 */
public class CheckTargetURL extends Pipelet
{
    /**
     * This is the redirect anchor: #redirect
     */
    private static final String REDIRECT_ATTR_ID = "redirect"; //$NON-NLS-1$
    private static final String REDIRECT_ATTR_SUFFIX = "-"; //$NON-NLS-1$
    private static final int REDIRECT_STATUS_CODE_LEN = 3;

    public CheckTargetURL()
    {
        super();
    }// end CheckTargetURL()

    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        String targetURL = (String) aPipelineDictionary.getRequired("TargetURL");

        String[] splitURL = targetURL.split("#");

        if (splitURL.length > 1)
        {
            String anchorTag = splitURL[1].toLowerCase();

            if (anchorTag.contains(REDIRECT_ATTR_ID))
            {
                aPipelineDictionary.put("Redirect", "true");

                Integer httpStatusCode = extractRedirectHttpCode(anchorTag);

                if (httpStatusCode != null)
                {
                    aPipelineDictionary.put("HTTPStatusCode", httpStatusCode);
                }
            }

            if (targetURL.endsWith("nocache"))
            {
                aPipelineDictionary.put("NoCache", "true");
            }
        }
        aPipelineDictionary.put("TargetURL", splitURL[0]);

        return PIPELET_NEXT;
    }// end execute()

    /**
     * Extract the optional redirect status code attached to the redirect anchor tag. The format of the anchor tag looks
     * like: #redirect-123
     * 
     * @param anchorTag
     *            name of the anchor tag
     * @return either null or detected status code
     */
    private Integer extractRedirectHttpCode(String anchorTag)
    {
        Integer retValue = null;
        String tempHttpCode = null;
        int pos = anchorTag.indexOf(REDIRECT_ATTR_ID + REDIRECT_ATTR_SUFFIX);

        if (pos > -1)
        {
            tempHttpCode = anchorTag.substring(pos + REDIRECT_ATTR_ID.length() + REDIRECT_ATTR_SUFFIX.length());

            if (tempHttpCode.length() > REDIRECT_STATUS_CODE_LEN)
            {
                tempHttpCode = tempHttpCode.substring(0, REDIRECT_STATUS_CODE_LEN);
            }
            try
            {
                retValue = Integer.parseInt(tempHttpCode);
            }
            catch (NumberFormatException e)
            {
                // this is not a problem, catch this silently
            }
        }
        return retValue;
    }// end extractRedirectHttpCode
}
