package models

/** One row of Kids. hasPhoto "1" means photo holds a real picture. */
class Kid {
    @JvmField var id: String = ""
    @JvmField var name: String = ""
    @JvmField var gender: String = ""
    @JvmField var hasPhoto: String = ""
    @JvmField var photo: ByteArray = ByteArray(0)

    var kidId: String
        get() = id
        set(value) { id = value }
    var kidID: String
        get() = id
        set(value) { id = value }
    var image: ByteArray
        get() = photo
        set(value) { photo = value }
}
