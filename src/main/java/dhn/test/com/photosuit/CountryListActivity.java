package dhn.test.com.photosuit;

/**
 * Made whole by its own issue.
 */
public class CountryListActivity extends LocalBaseActivity {
}
