package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.cyrinor.sellside.rest.common.v1.capi.include.IncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.link.IncludeLinkObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.link.LinkResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.ws.rs.core.UriInfo;

public class ContainerROBuilder<T> {
    private T data;
    private UriInfo uriInfo;
    private Collection<String> includes = new ArrayList<>();
    private Collection<FeedbackRO> errors = new ArrayList<>();
    private Collection<FeedbackRO> infos = new ArrayList<>();
    private IncludeResolver<T> includeResolver;
    private IncludeLinkObjectMapper includeLinkMapper;
    private Map<Class<?>, LinkResolver<?>> linkResolvers;

    @Inject
    public ContainerROBuilder(IncludeResolver<T> includeResolver, IncludeLinkObjectMapper includeLinkMapper,
                    Map<Class<?>, LinkResolver<?>> linkResolvers) {
        this.includeResolver = includeResolver;
        this.includeLinkMapper = includeLinkMapper;
        this.linkResolvers = linkResolvers;
    }


    /**
     * Constructs a container RO object from the configured settings.
     *
     * @return The constructed container object.
     */
    public ContainerRO<T> build() {
        ContainerRO<T> containerRO = new ContainerRO<>();

        // Only process additional information if the response does not contain errors or if we consolidate
        // individual errors for a collection response.
        if (data != null && (errors.isEmpty() || data instanceof Collection)) {
            containerRO.setData(data);
            Map<String, Map<String, Object>> resolvedIncludes = null;

            // If requested, resolve included objects.
            if (includes != null && !includes.isEmpty()) {
                resolvedIncludes = includeResolver.resolve(data, includes);
                containerRO.setIncluded(resolvedIncludes);
            }

            // If an URI reference is provided, build HATEOAS links.
            if (uriInfo != null) {
                buildLinks(containerRO, resolvedIncludes);
            }
        }

        // Transfer any errors and informations that are known at this stage into the container
        if (!errors.isEmpty()) {
            containerRO.addErrors(errors);
        }

        if (!infos.isEmpty()) {
            containerRO.addInfos(infos);
        }

        return containerRO;
    }

    /**
     * Helper method to build HATEOAS link structure.
     *
     * @param containerRO       Container representing the response.
     * @param resolvedIncludes  Resolved map of included related objects.
     */
    @SuppressWarnings("unchecked")
    private void buildLinks(ContainerRO<T> containerRO, Map<String, Map<String, Object>> resolvedIncludes)
    {
        // Create the link references by using a suitable link builder.
        Map<String, Object> links = new HashMap<>();

        // Map data object to links.
        if (data instanceof Collection) {
            final Collection<?> collection = (Collection<?>) data;

            // If the response contains a collection of data objects, find a suitable link builder by inspecting the
            // first element. Otherwise, we cannot create any link.
            if (!collection.isEmpty()) {
                LinkResolver<Object> linkResolver = (LinkResolver<Object>) linkResolvers.get(collection.iterator().next()
                        .getClass());

                // The adapters may not be defined, if only internal REST objects are used as data elements. In that case, no
                // links can be built.
                if (linkResolver != null) {
                    Collection<URI> selfLinks = collection.stream().map(e -> linkResolver.resolve(e, uriInfo))
                                    .collect(Collectors.toList());
                    links.put(ContainerRO.SELF_LINK_IDENTIFIER, selfLinks);
                }
            }
        } else {
            // If the response contains a single data object (non-collection), find a suitable builder for the data
            // object's class.
            LinkResolver<Object> linkResolver = (LinkResolver<Object>) linkResolvers.get(data.getClass());

            // The adapters may not be defined, if only internal REST objects are used as data elements. In that case, no
            // links can be built.
            if (linkResolver != null) {
                links.put(ContainerRO.SELF_LINK_IDENTIFIER, linkResolver.resolve(data, uriInfo));
            }
        }

        // Adds links to part of the object graph that was requested by the caller using include references.
        if (resolvedIncludes != null && !resolvedIncludes.isEmpty()) {
            // Get a map of links for all object types from the inclusions part. Again, all links are only provided if
            // the necessary adapters are available. Only propagate non-empty link map.
            Map<String, Map<String, URI>> includeLinks = includeLinkMapper.resolve(resolvedIncludes, uriInfo);

            // Only add the included links if there is at least one included object type available.
            if (!includeLinks.isEmpty()) {
                links.put(ContainerRO.INCLUDED_LINK_IDENTIFIER, includeLinks);
            }
        }

        if (!links.isEmpty()) {
            containerRO.setLinks(links);
        }
    }

    /**
     * Adds a primary data object to the response container. The <code>data</code> property contains either a single data
     * object or a collection of such object at any one time.
     *
     * @param data  The data object.
     * @return This builder.
     */
    public ContainerROBuilder<T> withData(T data) {
        this.data = data;
        return this;
    }


    /**
     * Convenience method to add the include parameters for the resolution.
     *
     * @param includes  A collection of include parameters.
     * @return This builder.
     */
    public ContainerROBuilder<T> withIncludes(Collection<String> includes) {
        this.includes.addAll(includes);
        return this;
    }

    /**
     * Adds an error to the response.
     *
     * @param error  The error that occurred while processing the request.
     * @return This builder.
     */
    public ContainerROBuilder<T> withError(FeedbackRO error) {
        this.errors.add(error);
        return this;
    }

    /**
     * Adds multiple errors collected during processing the request to the response.
     *
     * @param errors  A collection of errors that occurred while processing the request.
     * @return This builder.
     */
    public ContainerROBuilder<T> withErrors(Collection<FeedbackRO> errors) {
        this.errors.addAll(errors);
        return this;
    }

    /**
     * Adds an information to the response.
     *
     * @param info  The info which is filled while processing the request.
     * @return This builder.
     */
    public ContainerROBuilder<T> withInfo(FeedbackRO info) {
        this.infos.add(info);
        return this;
    }

    /**
     * Adds URI info used to build link sections in the response.
     *
     * @param uriInfo   A UriInfo object providing context information (i.e. the request URI on which the response is
     *                  based) usable in the construction of HATEOAS links.
     * @return This builder.
     */
    public ContainerROBuilder<T> withUriInfo(UriInfo uriInfo) {
        this.uriInfo = uriInfo;
        return this;
    }
}
