package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Generic container object that simplifies including and referencing related data objects in the response. This
 * container performs these four tasks:
 * <ul>
 * <li> it bundles the main data object of the response under a data key
 * <li>it bundles optionally included related objects to the response under a data key of the same name as the key under
 * which the respective link may be requested
 * <li>it provides a map of links under a data key named <code>links</code> that contains a <code>self</code> reference to
 * the object under <code>data</code> as well as links to optionally included objects added under a data reference key
 * <code>included</code> that contains a respective link map
 * <li>a collection of feedback object usable to indicate error or other noteworthy information regarding the response
 * </ul>
 */
@ApiModel("ContainerRO.v1")
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class ContainerRO<D>
{

    /**
     * Key to identify the link to the main data object of this response.
     */
    public final static String SELF_LINK_IDENTIFIER = "self";

    /**
     * Key to identify section of links to included data objects.
     */
    public final static String INCLUDED_LINK_IDENTIFIER = "included";

    private D data;
    private Map<String, ?> included = new HashMap<>();
    private Map<String, ?> links = new HashMap<>();
    private Collection<FeedbackRO> errors = new ArrayList<>();
    private Collection<FeedbackRO> infos = new ArrayList<>();

    /**
     * The main data object for this response.
     *
     * @return Bundled object.
     */
    @ApiModelProperty(value = "The core data of the response object.")
    @JsonInclude(value = Include.NON_NULL)
    public D getData()
    {
        return data;
    }

    public void setData(D data)
    {
        this.data = data;
    }

    /**
     * Map of optionally included related objects. The key of this map is the type identifier of these objects and must
     * be used in the <code>include</code> query parameter to request the resolution of the objects bundled under this
     * identifier.
     *
     * @return A map of related data objects.
     */
    @ApiModelProperty("Optionally included related data objects.")
    public Map<String, ?> getIncluded()
    {
        return included;
    }

    public void setIncluded(Map<String, ?> included)
    {
        this.included = included;
    }

    /**
     * Map of links referencing this object as well as objects included through the <code>include</code> query
     * parameter.
     *
     * @return Map of links to this and optionally included objects.
     */
    @ApiModelProperty(
                    value = "Map of links to this and the optionally included related data objects. The object in the \"data\" " +
                                    "property is always referenced by identifier \"self\". Note that this identifier may also contain a list of " +
                                    "URIs, if the data block contains multiple elements.",
                    readOnly = true,
                    dataType = "com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.LinkMap")
    public Map<String, ?> getLinks()
    {
        return links;
    }

    public void setLinks(Map<String, ?> links)
    {
        this.links = links;
    }

    /**
     * Collection of errors that occurred while processing the request.
     *
     * @return A collection of feedback objects.
     */
    @ApiModelProperty(value = "List of errors that occurred in relation to the request.", readOnly = true)
    public Collection<FeedbackRO> getErrors()
    {
        return new ArrayList<>(errors);
    }

    public void addError(FeedbackRO error)
    {
        errors.add(Objects.requireNonNull(error));
    }

    public void addErrors(Collection<FeedbackRO> errors)
    {
        Objects.requireNonNull(errors).forEach(this::addError);
    }

    /**
     * Collection of information while process the request.
     *
     * @return A collection of feedback objects.
     */
    @ApiModelProperty(value = "List of informations regarding to the request (e.g. value adjustments).", readOnly = true)
    public Collection<FeedbackRO> getInfos()
    {
        return new ArrayList<>(infos);
    }

    public void addInfo(FeedbackRO info)
    {
        infos.add(Objects.requireNonNull(info));
    }

    public void addInfos(Collection<FeedbackRO> infos)
    {
        Objects.requireNonNull(infos).forEach(this::addInfo);
    }
}
