/*
 * Holds public mutable fields with no checks or behaviour; the table reader fills each one
 * directly.
 */
package dhn.test.com.weather;

/**
 * One row of the weather table, as WeatherDatabaseHelper.getSavedCities reads it.
 */
public class LocationInfo {
    public int id;
    public String show;
    public String time;
    public String city;
    public String country;
    public String location;
    public String curLocation;
    public String doc;
}
