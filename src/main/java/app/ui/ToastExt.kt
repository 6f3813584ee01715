package app.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * load toast by resource id
 */
fun Context.showToast(@StringRes messageRes: Int) {
    // Uses the long duration; messageRes must be a valid string resource.
    Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show()
}
