/*
 * Ships a prebuilt SQLite database of cities and countries from the app assets to a fixed path in
 * the app's data directory, then answers lookups from that copy. The constructor runs
 * initDatabase. It deletes any existing copy whose version stored in the default preferences is
 * not 6, then copies the asset again when no file is there and records version 6. Each query
 * method first calls openDataBase, which keeps one read-write handle in the database field, and
 * returns a cursor that reads through it. onCreate and onUpgrade are empty, so the helper's own
 * versioning never changes the copied file.
 */
package dhn.test.com.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CityDatabaseHelper extends SQLiteOpenHelper {

    public static String CITY_TABLE = "city";
    public static String COUNTRY_TABLE = "list_countries";
    /**
     * Fixed directory that checkDataBase, the delete, the copy and openDataBase all join with
     * DB_NAME, so all of them refer to the same file.
     */
    private static String DB_PATH = "/data/data/com.weather.forecast.live.report";
    String TAG = "Database";
    private static String DB_NAME = "citycountry.sqlite";// Database name

    private final Context context;
    SQLiteDatabase database;
    public boolean databaseExists;

    public CityDatabaseHelper(Context context) {
        // The version passed here must match the number stored under database_version in
        // initDatabase and createDatabase.
        super(context, DB_NAME, null, 6);
        this.context = context;
        // Runs in the constructor, so constructing the helper can check, delete and copy files
        // before any query.
        initDatabase();
    }

    private void initDatabase() {
        // A copy made for another database version is removed and copied again
        if (checkDataBase()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to 1 when nothing was ever stored, so a file found without a recorded
            // version counts as outdated and is deleted.
            int storedVersion = preferences.getInt("database_version", 1);
            if (storedVersion != 6)
                context.getDatabasePath(DB_PATH + "/" + DB_NAME).delete();
        }
        // Checked again because the step above may have just deleted the file.
        if (!checkDataBase()) {
            createDatabase();
        }
    }

    private void createDatabase() {
        databaseExists = checkDataBase();
        if (!databaseExists) {
            this.getReadableDatabase();
            try {
                this.close();
                // The version is recorded only after the copy returns normally. An IOException
                // skips the commit, so the next construction sees an unrecorded version and
                // deletes and copies the file again.
                copyDatabaseFile();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("database_version", 6);
                edit.commit();

            } catch (IOException e) {
                Log.e(TAG, "createDataBase: ----- " + e.getMessage());
            }
        }
    }

    // Copies the bundled database from the assets into the app's data directory
    private void copyDatabaseFile() throws IOException {
        // The copy runs in 1024-byte chunks until read returns no more bytes, and it overwrites
        // any file already at the path.
        OutputStream myOutput = new FileOutputStream(DB_PATH + "/" + DB_NAME);
        byte[] buffer = new byte[1024];
        int size;
        InputStream myInput = context.getAssets().open(DB_NAME);
        while ((size = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, size);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    /**
     * The first call opens a read-write handle in database, and later calls reuse it. The returned
     * cursor reads through it.
     */
    public Cursor getCitiesOfCountry(String iso_code) {
        this.openDataBase();
        Log.e(TAG, "getcityOfIn: --- iso_code: " + iso_code);
        // The ISO code is bound as a parameter rather than joined into the SQL.
        String query = "select * from " + CITY_TABLE + " where country=?";
        return database.rawQuery(query, new String[]{String.valueOf(iso_code)});
    }


    public Cursor searchCities(String keyWord, String isoCode) {
        this.openDataBase();
        // The keyword goes inside the LIKE literal with single quotes doubled, so O'Neil becomes
        // 'O''Neil'. Any % or _ in it still acts as a wildcard, and at most 5 rows come back.
        return database.rawQuery("SELECT * FROM " + CITY_TABLE + " WHERE name LIKE '%"
                + keyWord.replace("'", "''") + "%' and country = ?" + " LIMIT 5", new String[]{String.valueOf(isoCode)});
    }

    public Boolean checkDataBase() {
        Log.e(TAG, "checkDataBase: --- " + context.getDatabasePath(DB_PATH + "/" + DB_NAME).exists());
        return context.getDatabasePath(DB_PATH + "/" + DB_NAME).exists();
    }



    public Cursor searchCountries(String keyword) {
        openDataBase();
        // The same quoting rule as searchCities applies, with up to 20 rows and no country filter.
        return database.rawQuery("SELECT * FROM " + COUNTRY_TABLE + " WHERE country LIKE '%" + keyword.replace("'", "''") + "%' LIMIT 20", null);
    }

    public void openDataBase() {
        String myPath = DB_PATH + "/" + DB_NAME;
        // Reopens when the handle was never set or has been closed, so callers may close it
        // between queries.
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }


    public Cursor getAllCountries() {
        openDataBase();
        return database.rawQuery("SELECT * FROM " + COUNTRY_TABLE, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
