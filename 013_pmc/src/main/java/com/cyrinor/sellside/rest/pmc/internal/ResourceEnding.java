package com.cyrinor.sellside.rest.pmc.internal;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.rest.capi.RestException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Representation of in incoming rest resource name. This class is there in
 * order to extract the natural id of the object as well as the depth for the
 * processing of this request.
 *
 *
 */
public class ResourceEnding {

    String name = null;

    int depth = -1;

    /**
     * Construct the ResourceEnding object from the given parameters.
     *
     * @param resourceName
     *            The natural ID of the object to be read
     * @param depthString
     *            The depth to be applied
     * @throws RestException
     *            if the resource name or the depth is invalid
     */
    public ResourceEnding(String resourceName, String depthString) throws RestException {
        if (depthString != null) {
            try {
                depth = Integer.parseInt(depthString);
            } catch (NumberFormatException nfe) {
                Logger.debug(this, "Could not process resource with {}", resourceName, nfe);
            }
        } else {
            // no depth given: resolve without limit
            depth = Integer.MAX_VALUE;
        }

        // The whole argument is taken as key. Only word characters, digits,
        // dashes, dots and underscores are accepted.
        handleResourceNameWithoutDepth(resourceName);

        isValid();
    }

    private void handleResourceNameWithoutDepth(String resourceName) {
        String regex = "^[\\d\\w\\-_\\.]+$";
        String regex2 = "^[\\d\\w\\-_\\.]+$";
        Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(resourceName);
        if (matcher.find()) {
            name = matcher.group();
        }

    }

    private boolean isValid() throws RestException {
        if (name == null) {
            throw new RestException().badRequest().message("Invalid resource naming.").localizationKey("TODO");
        }
        if (depth < 0) {
            throw new RestException().badRequest().message("Invalid depth parameter.").localizationKey("TODO");
        }

        return true;
    }

    public int getDepth() {
        return depth;
    }

    public String getName() {
        return name;
    }
}
