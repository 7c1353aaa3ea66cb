-- Builds citycountry.sqlite, the app's prebuilt city/country database (stand-in for the shipped
-- one): the same places as stubs/server/data/places.json.
-- From the project root: sqlite3 src/main/assets/citycountry.sqlite < src/main/assets/citycountry.sql
CREATE TABLE android_metadata(locale TEXT);
INSERT INTO android_metadata VALUES('en_US');
CREATE TABLE list_countries(id INTEGER PRIMARY KEY, country TEXT, iso_code TEXT);
INSERT INTO list_countries(country, iso_code) VALUES
 ('France','FR'),('India','IN'),('United Kingdom','GB'),('United States','US');
CREATE TABLE city(id INTEGER PRIMARY KEY, name TEXT, country TEXT, latitude REAL, longitude REAL);
INSERT INTO city(name, country, latitude, longitude) VALUES
 ('London','GB',51.5074,-0.1278),('Manchester','GB',53.4808,-2.2426),('Edinburgh','GB',55.9533,-3.1883),
 ('Paris','FR',48.8566,2.3522),('Lyon','FR',45.764,4.8357),('Marseille','FR',43.2965,5.3698),
 ('Mumbai','IN',19.076,72.8777),('Delhi','IN',28.7041,77.1025),('Bengaluru','IN',12.9716,77.5946),
 ('New York','US',40.7128,-74.006),('Chicago','US',41.8781,-87.6298),('San Francisco','US',37.7749,-122.4194);
