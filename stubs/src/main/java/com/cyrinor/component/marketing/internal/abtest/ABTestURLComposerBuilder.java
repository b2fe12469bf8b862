// Stand-in for the host platform's builder of A/B test URL composers.
package com.cyrinor.component.marketing.internal.abtest;

import com.cyrinor.beehive.core.capi.url.URLComposer;

public class ABTestURLComposerBuilder
{
    /**
     * @return the composer without the A/B test compositions wrapped around it
     */
    public URLComposer buildPlainABTestComposer(URLComposer urlComposer)
    {
        URLComposer composer = urlComposer;
        while (composer instanceof ABTestURLComposition)
        {
            composer = ((ABTestURLComposition)composer).getParentURLComposer();
        }
        return composer;
    }
}
