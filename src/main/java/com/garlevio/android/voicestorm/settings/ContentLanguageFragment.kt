package com.garlevio.android.voicestorm.settings

import com.garlevio.dsapi.v1.type.DsApiLanguage
import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiUser

/** The languages of the posts the user is shown (the user's languages); several may be chosen. */
class ContentLanguageFragment : LanguageFragment() {
    override val multipleChoice = true
    override val updatesProviders = false

    override fun offered(languages: DsApiLanguages): List<DsApiLanguage> =
        languages.languages.orEmpty().filter { it.isoCode in languages.contentLanguages.orEmpty() }

    override fun chosen(user: DsApiUser): List<String> = user.languages.orEmpty()

    override fun choose(user: DsApiUser, isoCodes: List<String>) {
        user.languages = ArrayList(isoCodes)
    }

    companion object {
        val fragmentTag: String = ContentLanguageFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
