/*
 * Mirrors the weather document as nested plain classes: a location, current conditions split into
 * condition, atmosphere, wind and astronomy, and a list of daily forecasts. Every field is public
 * and mutable, and nothing validates it, so any nested object or the list may be null when a
 * document lacks that part. The two flags are not part of the document and only the app code sets
 * them.
 */
package dhn.test.com.weather;

import java.util.List;

/**
 * One place's weather document, as the weather server sends it and the weather table keeps it.
 * Temperatures are °F, wind speed mph, pressure inHg.
 */
public class WeatherResponse {

    public Location location;
    public Current current;
    public List<Forecast> forecasts;
    /** Set by the app when no weather could be had for the place. */
    public boolean failed;
    /** Set by the side menu while it is in edit mode. */
    public boolean loaded;

    public static class Location {
        public String city;
        public String country;
    }

    public static class Current {
        public Condition condition;
        public Atmosphere atmosphere;
        public Wind wind;
        public Astronomy astronomy;
    }

    public static class Condition {
        public int code;
        public int temp;
        public String text;
    }

    public static class Atmosphere {
        public float humidity;
        public float pressure;
    }

    public static class Wind {
        public int direction;
        public float speed;
    }

    public static class Astronomy {
        public String sunrise;
        public String sunset;
    }

    public static class Forecast {
        /** Epoch millis as text. */
        public String date;
        public String day;
        public int high;
        public int low;
        public String text;
        public int code;

        @Override
        public String toString() {
            // Uses plain concatenation, so a missing day or text prints as "null".
            return day + " " + date + " " + high + "/" + low + " " + text;
        }
    }

    @Override
    public String toString() {
        // Guards only against a missing location; a location with a null city still prints "null,
        // " followed by the country.
        return location == null ? "no location" : location.city + ", " + location.country;
    }
}
