/*
 * Holds public mutable fields with no behaviour; callers set and read them directly.
 */
package dhn.test.com.weather;

/**
 * A detail row of the weather page: index picks the icon.
 */
public class IndexedEntry {
    public int index;
    public String name;
    public String value;
}
