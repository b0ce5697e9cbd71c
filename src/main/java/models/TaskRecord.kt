package models

/** One row of KidsTasks: a kid's score for a task on one day (activeDate, dd-MM-yyyy). */
class TaskRecord {
    @JvmField var taskId: String = ""
    @JvmField var kidId: String = ""
    @JvmField var activeDate: String = ""
    @JvmField var inputDate: String = ""
    @JvmField var score: String = ""
    @JvmField var dueScore: String = ""
}
