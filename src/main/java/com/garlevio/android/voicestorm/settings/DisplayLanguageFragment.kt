package com.garlevio.android.voicestorm.settings

import com.garlevio.dsapi.v1.type.DsApiLanguage
import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiUser

/** The language the app is shown in (the user's primary language), one of those with interface support. */
class DisplayLanguageFragment : LanguageFragment() {
    override val multipleChoice = false
    override val updatesProviders = true

    override fun offered(languages: DsApiLanguages): List<DsApiLanguage> =
        languages.languages.orEmpty().filter { it.interfaceSupport }

    override fun chosen(user: DsApiUser): List<String> = listOfNotNull(user.primaryLanguage)

    override fun choose(user: DsApiUser, isoCodes: List<String>) {
        user.primaryLanguage = isoCodes.first()
    }

    companion object {
        val fragmentTag: String = DisplayLanguageFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
