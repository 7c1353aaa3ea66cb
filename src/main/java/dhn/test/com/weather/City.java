/*
 * Builds a City from an Android Cursor that is already positioned on one row of either the city
 * table or the country table. fromCityRow fills the name, ISO code and coordinates, and
 * fromCountryRow fills only the country name and ISO code. Fields a factory does not set stay null
 * or 0.0, and getLabel relies on that to choose which name to show.
 */
package dhn.test.com.weather;

import android.database.Cursor;

/**
 * A row of the city table (name, country ISO code, latitude, longitude) or of the country table
 * (country name, ISO code).
 */
public class City {

    private String name;
    private String countryName;
    private String isoCode;
    private double latitude;
    private double longitude;

    public static City fromCityRow(Cursor cursor) {
        City city = new City();
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column,
        // so a query missing any of these four columns fails here instead of giving a half-filled
        // City.
        city.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        city.isoCode = cursor.getString(cursor.getColumnIndexOrThrow("country"));
        city.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
        city.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
        return city;
    }

    public static City fromCountryRow(Cursor cursor) {
        City country = new City();
        country.countryName = cursor.getString(cursor.getColumnIndexOrThrow("country"));
        country.isoCode = cursor.getString(cursor.getColumnIndexOrThrow("iso_code"));
        return country;
    }

    public String getName() {
        return name;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** One line for the log. */
    public String getLabel() {
        // name is null only for a country row, so a city row gives "London (GB)" and a country row
        // gives "United Kingdom (GB)".
        return (name != null ? name : countryName) + " (" + isoCode + ")";
    }
}
