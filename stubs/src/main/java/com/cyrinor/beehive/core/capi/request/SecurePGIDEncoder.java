// Stand-in for the host platform's signer of personalization group IDs: the signature uses the host's secret.
package com.cyrinor.beehive.core.capi.request;

public final class SecurePGIDEncoder
{
    private SecurePGIDEncoder()
    {
    }

    public static String signPGID(String pgid, String sessionID)
    {
        // This stub always throws UnsupportedOperationException; the host's signs the ID.
        throw new UnsupportedOperationException("host engine");
    }
}
