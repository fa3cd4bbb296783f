package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity (MainActivity, RateoHubActivity, WidgetConfigActivity), over
 * AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
