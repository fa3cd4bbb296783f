package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity (MainActivity, RateoHubActivity, WidgetConfigActivity), over
 * AppCompatActivity. The minified code also names it n3.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
