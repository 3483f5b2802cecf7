// Stand-in for the Tencent location SDK (a device service, not served): one position fix with its
// address, as TencentLocationManager builds it from an Android Location and a Geocoder address.
package com.tencent.map.geolocation;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final String provider;
    private final String province;
    private final String city;
    private final String street;
    private final String address;
    private final long time;

    public TencentLocation(double latitude, double longitude, float accuracy, String provider,
                           String province, String city, String street, String address, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.provider = provider;
        this.province = province;
        this.city = city;
        this.street = street;
        this.address = address;
        this.time = time;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /** Accuracy radius in metres. */
    public float getAccuracy() { return accuracy; }

    public String getProvider() { return provider; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getStreet() { return street; }

    public String getAddress() { return address; }

    /** Fix time in milliseconds since the epoch. */
    public long getTime() { return time; }

    @Override
    public String toString() {
        return "TencentLocation{" + latitude + "," + longitude + " ±" + accuracy + "m, provider=" + provider
                + ", address=" + province + city + street + " (" + address + "), time=" + time + "}";
    }
}
