package models

/** A task as the edit and sort screens show it; enabled "1" when highlighted. */
class EditTask() {
    @JvmField var taskID: String = ""
    @JvmField var nameAr: String = ""
    @JvmField var nameEn: String = ""
    @JvmField var nameFr: String = ""
    @JvmField var nameTr: String = ""
    @JvmField var enabled: String = ""

    /** A task not yet stored: the name stands in every language, the description is not kept. */
    constructor(name: String, description: String) : this() {
        nameAr = name
        nameEn = name
        nameFr = name
        nameTr = name
    }
}
