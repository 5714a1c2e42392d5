package consent

import android.content.Context
import consentplatform.ConsentPlatform
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ConsentRepository @Inject constructor(@ApplicationContext private val context: Context) {
    fun isEuRegion(): Boolean = ConsentPlatform.isConsentRequired(context)
}
