package app.config;

public final class ApiHosts {
    /**
     * Final fixes only the array reference; its entries can still be reassigned.
     */
    public static final String[] hosts= {
            "backend.service.example",
    };

    /** The POI search web service; a run may point it elsewhere. */
    public static String poiSearchUrl = "https://apis.map.qq.com/ws/place/v1/search";
}
