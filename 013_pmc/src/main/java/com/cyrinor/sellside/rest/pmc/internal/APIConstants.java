package com.cyrinor.sellside.rest.pmc.internal;

public class APIConstants {

    /**
     * 'depth' query parameter
     */
    public static final String DEPTH = "depth";

    /**
     * 'pageletId' query parameter
     */
    public static final String PAGELET_ID = "pageletId";

    /**
     * 'pagelets' rest path
     */
    public static final String PAGELETS_REST_PATH = "pagelets";

    /**
     * 'pages' rest path
     */
    public static final String PAGES_REST_PATH = "pages";

    public static final String INCLUDES_REST_PATH = "includes";

    /**
     * 'slots' rest path
     */
    public static final String SLOTS_REST_PATH = "slots";

    /**
     * 'cms' rest path
     */
    public static final String CMS_REST_PATH = "cms";

    public static final String SWAGGER_TAG = "CMS (beta)";

}
