package models

/** A row of the language screen; code is the one LanguageCodes.toLanguage reads. */
class Language(@JvmField var name: String, @JvmField var code: Int) {
    @JvmField var isSelected: Boolean = false
}
