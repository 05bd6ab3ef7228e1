// Stand-in for the support library's AppCompatActivity (served only as AARs whose themes this build can't
// link): a plain Activity, which is all LaunchActivity uses.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
