/*
 * Carries one server's fields from ServerDatabase's query to the screens and across an Intent as a
 * Parcelable. All fields but details are fixed at construction; details starts null and is filled
 * later through setDetails. writeToParcel and CREATOR must agree on field order.
 */
package io.brilazo.vpn.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One server of the list, with its country. It travels to VpnActivity as an intent extra under
 * Country.class.getCanonicalName().
 */
public class Country implements Parcelable {

    private final String countryName, countryCode, ipAddress, serverName, speed, serverId, configData;
    private final int quality;
    private String details;

    public Country(String countryName, String countryCode, String ipAddress, String serverName, String speed,
                   String serverId, String configData, int quality) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.ipAddress = ipAddress;
        this.serverName = serverName;
        this.speed = speed;
        this.serverId = serverId;
        this.configData = configData;
        this.quality = quality;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Bytes a second, as a whole number.
     */
    public String getSpeed() {
        return speed;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * The OpenVPN client config, Base64 encoded.
     */
    public String getConfigData() {
        return configData;
    }

    /**
     * 1 to 3, worked out when the server was stored.
     */
    public int getQuality() {
        return quality;
    }

    /**
     * Null until ServerDatabase.loadDetails fills it.
     */
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // details goes last in the array and may be null; this array order is the index order
        // createFromParcel reads back.
        dest.writeStringArray(new String[]{countryName, countryCode, ipAddress, serverName, speed, serverId, configData, details});
        // quality follows the array, so the reader must take the array before the int.
        dest.writeInt(quality);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            // readInt runs after createStringArray above, matching the write order in which
            // quality follows the array.
            Country country = new Country(s[0], s[1], s[2], s[3], s[4], s[5], s[6], in.readInt());
            // Set directly because details is no constructor argument; index 7 is the last array
            // element.
            country.details = s[7];
            return country;
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
