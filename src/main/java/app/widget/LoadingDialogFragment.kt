package app.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.R
import com.lib.log.Logger

class LoadingDialogFragment : DialogFragment(R.layout.fragment_loading_dlg) {
    private var showing = false

    override fun onResume() {
        super.onResume()
        Logger.d("vzLoadingDlgFragment", "onResume $showing")
        // Cleared once the dialog resumes, so showing is true only between show() and the first
        // resume.
        showing = false
    }

    fun showLoading(manager: FragmentManager): LoadingDialogFragment {
        showing = true
        // Uses a fixed tag, so every instance shows under the same tag.
        show(manager, "default_loading_dlg_fragment")
        Logger.d("vzLoadingDlgFragment", "show $showing")
        return this
    }

    fun hideLoading() {
        Logger.d("vzLoadingDlgFragment", "hide $showing")
        // The work behind the dialog may end while the page is in the background, so the state
        // loss is allowed; once the page is gone the dialog went with it.
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            // A transparent window leaves only the layout visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
