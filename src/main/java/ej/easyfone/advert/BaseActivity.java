/*
 * An Activity subclass that adds nothing of its own.
 */
package ej.easyfone.advert;

import android.app.Activity;

public class BaseActivity extends Activity {
}
