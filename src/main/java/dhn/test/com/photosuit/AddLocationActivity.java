package dhn.test.com.photosuit;

/**
 * Made whole by its own issue.
 */
public class AddLocationActivity extends LocalBaseActivity {
}
