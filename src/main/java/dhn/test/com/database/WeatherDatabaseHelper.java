/*
 * Keeps saved weather entries in one table named weather, in the helper's own database. onCreate
 * creates that table at version 2, and onUpgrade is empty. insertWeather adds rows and
 * updateWeatherDoc changes one row's doc by id. Other methods look rows up by city and country, by
 * the show flag or by cur_location '1', and delete them by id or by city and country. Methods that
 * return a Cursor leave it open for the caller to close. The count and list methods close their
 * own cursors, and insertWeather also closes the database; later calls reopen it through
 * getWritableDatabase.
 */
package dhn.test.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dhn.test.android.utils.Logger;
import dhn.test.com.weather.LocationInfo;

import java.util.ArrayList;

public class WeatherDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every column except id is TEXT, so the flags and coordinates are stored as strings, and
     * lookups compare against values such as '1'. The id is assigned by SQLite on insert.
     */
    private String CREATE_TABLE_SQL = "CREATE TABLE weather(id INTEGER PRIMARY KEY,show TEXT,time TEXT,city TEXT," +
            "Country TEXT,location TEXT,cur_location TEXT,doc TEXT,lat TEXT,lng TEXT)";


    public WeatherDatabaseHelper(Context context) {
        super(context, "WeatherDetails.db", null, 2);
    }

    /**
     * Counts by loading every row into a cursor, then closes it.
     */
    public int getWeatherCount() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor weatherData = db.rawQuery("select * from weather", null);
        int count = weatherData.getCount();
        weatherData.close();
        return count;

    }

    /**
     * The location column is never set here, so it stays null. The latitude and longitude go
     * through String.valueOf, so a null Double is stored as the text "null".
     */
    public long insertWeather(String show, String time, String city, String country,  String cur_location, String doc,Double latitude,Double longitude) {
        long id = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("show", show);
        values.put("time", time);
        values.put("city", city);
        values.put("Country", country);
        values.put("cur_location", cur_location);
        values.put("doc", doc);
        values.put("lat", String.valueOf(latitude));
        values.put("lng", String.valueOf(longitude));
        // insert returns the new row id, or -1 when the insert fails.
        id = db.insert("weather", null, values);
        Logger.log("TAG","Record is insert in db- "+values.toString()+" last record id- "+id);
        db.close();
        return id;
    }

    public Cursor getWeatherByCity(String city, String country) {

        String query;
        Cursor weatherData = null;
        try {
            // The city is quoted with single quotes doubled, and the country is bound as a
            // parameter. If anything throws, the method returns null, so callers must check for
            // null and close a non-null cursor.
            query = "select * from weather where city = '" + city.replace("'", "''")+ "' and Country = ?";
            SQLiteDatabase sdb = getWritableDatabase();
            weatherData = sdb.rawQuery(query, new String[]{String.valueOf(country)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherData;

    }

    public void deleteWeather(long lastid) {
        // lastid is a long, so joining it into the SQL can only produce a number.
        String query = "Delete from weather where id=" + lastid;
        SQLiteDatabase sdb = getWritableDatabase();
        // Counting the cursor runs the statement
        Cursor weatherData = sdb.rawQuery(query, null);
        Logger.log("TAG", " Call log database size is- " + weatherData.getCount());
        weatherData.close();
    }


    public boolean updateWeatherDoc(String doc, int last_id)
    {
        SQLiteDatabase sdb = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("doc", doc);
        // doc must not be null, because logging it calls toString before the update.
        Log.e("MyDatabase","updateCityWeather: ----- "+doc.toString());
        // Returns true only when at least one row with that id was changed.
        return sdb.update("weather", cv, "id="+last_id, null) > 0;
    }

    /**
     * Runs the same lookup as getWeatherByCity, limited to rows whose cur_location is '1'. It
     * returns null on failure, and otherwise an open cursor the caller must close.
     */
    public Cursor checkCityExists(String city, String Country) {

        String query;
        Cursor weatherData = null;
        try {
            query = "select * from weather where city = '" + city.replace("'", "''")+ "' and Country = ?"
                    + " and cur_location='1'";
            SQLiteDatabase sdb = getWritableDatabase();
            weatherData = sdb.rawQuery(query, new String[]{String.valueOf(Country)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (weatherData != null) {
            Log.e("MyDatabase","checkIsexist: getcount :"+weatherData.getCount());
        }
        return weatherData;
    }

    public ArrayList<LocationInfo> getSavedCities() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from weather where show = 1", null);
        ArrayList<LocationInfo> dataList = new ArrayList<>();
        // The columns are read by position 0 to 7, matching the column order in CREATE_TABLE_SQL.
        // lat and lng are not copied into LocationInfo.
        while (cursor.moveToNext()) {
            LocationInfo data = new LocationInfo();
            data.id = cursor.getInt(0);
            data.show = cursor.getString(1);
            data.time = cursor.getString(2);
            data.city = cursor.getString(3);
            data.country = cursor.getString(4);
            data.location = cursor.getString(5);
            data.curLocation = cursor.getString(6);
            data.doc = cursor.getString(7);
            dataList.add(data);

        }
        cursor.close();
        return dataList;
    }
    public Cursor getAllWeather() {

        SQLiteDatabase sb = getWritableDatabase();
        // The caller owns and must close this cursor.
        return sb.rawQuery("select * from weather", null);
    }

    public Cursor deleteCity(String city, String country) {
        String query = "delete from weather where city = ? and Country = ?"
                + " and cur_location='1'";
        SQLiteDatabase sdb = getWritableDatabase();
        // Counting the cursor runs the statement
        Cursor weatherData = sdb.rawQuery(query, new String[]{String.valueOf(city), String.valueOf(country)});
        Log.e("MyDatabase", "checkIsexist: getcount :" + weatherData.getCount());
        // The returned cursor has already been counted, so the delete has happened; the caller
        // still has to close it.
        return weatherData;
    }

    public int getRecordCount() {
        SQLiteDatabase sb = getWritableDatabase();
        Cursor cursor = sb.rawQuery("select * from weather", null);
        Logger.log("TAG", " Call log database size is- " + cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Cursor getCurrentLocationWeather() {

        SQLiteDatabase sb = getWritableDatabase();
        // Returns every row marked as the current location as an open cursor the caller must
        // close.
        return sb.rawQuery("select * from weather where cur_location='1'", null);
    }





    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the database file does not exist yet, so this is the single place the
        // table is created.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
