package shared

import androidx.lifecycle.ViewModel

/**
 * Keeps the My Account scroll position while the activity lives.
 */
class ScrollPositionViewModel : ViewModel() {
    var scrollPosition: Int? = null
}
