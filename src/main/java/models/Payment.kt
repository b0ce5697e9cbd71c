package models

/** One row of Payments. */
class Payment {
    @JvmField var kidId: String = ""
    @JvmField var inputDate: String = ""
    @JvmField var amount: String = ""
    @JvmField var convertedScore: String = ""
    @JvmField var currency: String = ""

    var date: String
        get() = inputDate
        set(value) { inputDate = value }
    var money: String
        get() = amount
        set(value) { amount = value }
    var points: String
        get() = convertedScore
        set(value) { convertedScore = value }
}
