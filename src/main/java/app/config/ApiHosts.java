package app.config;

public final class ApiHosts {
    /**
     * Final fixes only the array reference; its entries can still be reassigned.
     */
    public static final String[] hosts= {
            "backend.service.example",
    };
}
