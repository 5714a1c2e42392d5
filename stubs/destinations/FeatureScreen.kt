/*
 * Stand-in for the screens of the app's other features (profile, reading history, SSO,
 * subscription, web content, ...), which are not part of this code. Every such destination of the
 * navigation graph uses it; it shows which destination it is and its arguments.
 */
package destinations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

class FeatureScreen : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments ?: Bundle()
        val lines = args.keySet().sorted().map { "$it = ${args.get(it)}" }
        return TextView(inflater.context).apply {
            setPadding(48, 48, 48, 48)
            text = (listOf(findNavController().currentDestination?.label) + lines).joinToString("\n")
        }
    }
}
