package models

/**
 * A task as the daily screen shows it: its names, enabled "1" when highlighted (Tasks.IsHighlighted),
 * and the score of the day. Lists compare it by identity.
 */
class DailyTask {
    @JvmField var id: String = ""
    @JvmField var nameAr: String = ""
    @JvmField var nameEn: String = ""
    @JvmField var nameFr: String = ""
    @JvmField var nameTr: String = ""
    @JvmField var enabled: String = ""
    @JvmField var score: String? = null
}
