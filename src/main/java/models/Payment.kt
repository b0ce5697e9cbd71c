/*
 * Carries every Payments column except InputDateTime, each as a String, numbers included.
 */
package models

/** One row of Payments. */
class Payment {
    @JvmField var kidId: String = ""
    @JvmField var inputDate: String = ""
    @JvmField var amount: String = ""
    @JvmField var convertedScore: String = ""
    @JvmField var currency: String = ""
}
