// Stand-in for the host platform's identifier of a pipeline: cartridge, pipeline and, where given, start node.
package com.cyrinor.beehive.core.capi.security.ormvisibility;

import java.util.Objects;

public class PipelineIdentifier
{
    private final String cartridge;

    private final String pipeline;

    private final String startNode;

    public PipelineIdentifier(String cartridge, String pipeline)
    {
        this(cartridge, pipeline, null);
    }

    public PipelineIdentifier(String cartridge, String pipeline, String startNode)
    {
        this.cartridge = cartridge;
        this.pipeline = pipeline;
        this.startNode = startNode;
    }

    public String getCartridge()
    {
        return cartridge;
    }

    public String getPipeline()
    {
        return pipeline;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof PipelineIdentifier))
        {
            return false;
        }
        PipelineIdentifier that = (PipelineIdentifier)other;
        return Objects.equals(cartridge, that.cartridge) && Objects.equals(pipeline, that.pipeline)
                        && Objects.equals(startNode, that.startNode);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(cartridge, pipeline, startNode);
    }
}
