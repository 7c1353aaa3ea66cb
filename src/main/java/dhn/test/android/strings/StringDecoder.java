/*
 * Reads the server base from the system property stub.server.url on every call, with a built-in
 * default, and appends app-settings for the settings endpoint, so a base set by property must end
 * with a slash.
 */
package dhn.test.android.strings;

/**
 * The server addresses. They come from the setting stub.server.url (a system property), which by
 * default points at the stand-in server of stubs/ on this machine.
 */
public class StringDecoder {

    public String getBaseUrl() {
        return System.getProperty("stub.server.url", "http://127.0.0.1:18765/");
    }

    /** The full address the splash posts its settings form to. */
    public String getApiKey() {
        return getBaseUrl() + "app-settings";
    }
}
