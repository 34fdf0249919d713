// Stand-in for android.support.v7.app.ActionBarActivity, the deprecated alias of AppCompatActivity that support 28 no longer ships.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
