package com.cyrinor.sellside.pmc.internal.rendering;

/**
 * Marker for the render module of pagelets.
 */
public enum RenderModule {

    /**
     * Slot module
     */
    Slot,

    /**
     * Entry point module.
     */
    PageletEntryPoint,

    /**
     * Pagelet module.
     */
    Pagelet,

    /**
     * Pagelet module allowing rendering of remote pagelets.
     */
    RemotePagelet,

    /**
     * View context module.
     */
    ViewContext
}
