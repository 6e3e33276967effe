/*
 * Shows the main menu layout with a fixed title, then immediately launches ActivityUpdate on top
 * to run the version check.
 */
package muxi.payservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        setTitle("Sample Terminal App");
        startActivity(new Intent(this, ActivityUpdate.class));
    }

}
