package com.cyrinor.sellside.preview.internal.request;

import java.io.Serializable;
import java.util.Map;

/**
 * The pipeline (with its application and parameters) to return to after a redirect; kept in the session.
 */
public class ContextPipeline implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String applicationUUID;
    private final String pipeline;
    private final Map<String, String> parameters;

    /**
     * @param applicationUUID the UUID of the application the pipeline runs in (may be null)
     * @param pipeline the pipeline, e.g. "ViewProduct-Start"
     * @param parameters the pipeline's parameters (may be null)
     */
    public ContextPipeline(String applicationUUID, String pipeline, Map<String, String> parameters)
    {
        this.applicationUUID = applicationUUID;
        this.pipeline = pipeline;
        this.parameters = parameters;
    }

    public String getApplicationUUID()
    {
        return applicationUUID;
    }

    public String getPipeline()
    {
        return pipeline;
    }

    /**
     * @return the pipeline's parameters, or null if none were given
     */
    public Map<String, String> getParameters()
    {
        return parameters;
    }
}
