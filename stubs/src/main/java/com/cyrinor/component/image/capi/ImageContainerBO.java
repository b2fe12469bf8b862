// Stand-in for the host platform's image container business object (the images of one product).
package com.cyrinor.component.image.capi;

public interface ImageContainerBO
{
}
