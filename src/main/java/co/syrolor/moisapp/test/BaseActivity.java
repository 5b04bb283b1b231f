/*
 * Base activity for the screens in this package. On KitKat and later it asks for a translucent
 * navigation bar, shows the action bar's up arrow, and closes the activity when that home item is
 * tapped, while every other menu item goes to the superclass.
 */
package co.syrolor.moisapp.test;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.WindowManager;

public class BaseActivity extends ActionBarActivity {

    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;//true 이면 다음 이벤트를 발생하지 않음
        switch (item.getItemId()) {
            // android.R.id.home is the id the action bar gives the up arrow enabled in onCreate,
            // so tapping it simply finishes this activity.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
