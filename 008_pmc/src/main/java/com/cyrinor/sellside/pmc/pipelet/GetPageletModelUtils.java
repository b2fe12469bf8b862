/*
 * Puts the shared PageletModelUtils.INSTANCE into the pipeline dictionary under the key
 * PageletModelUtils, so later pipeline steps can read it from there.
 */
package com.cyrinor.sellside.pmc.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;

/**
 * Resolves the PageletModel-utility class.
 *
 */
public class GetPageletModelUtils extends Pipelet
{

    /** Dictionary name for dictionary entry PageletModelUtils. */
    public static final String DN_PAGELET_MODEL_UTILS = "PageletModelUtils";

    @Override
    public int execute(PipelineDictionary dict)
    {
        // resolve pageletModelUtils
        dict.put(DN_PAGELET_MODEL_UTILS, PageletModelUtils.INSTANCE);

        // This is the only exit, so the pipeline always moves on to its next step.
        return PIPELET_NEXT;
    }
}
