package models

/** One row of Kids. hasPhoto "1" means photo holds a real picture. */
class Kid {
    @JvmField var id: String = ""
    @JvmField var name: String = ""
    @JvmField var gender: String = ""
    @JvmField var hasPhoto: String = ""
    @JvmField var photo: ByteArray = ByteArray(0)
}
