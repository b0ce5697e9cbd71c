/*
 * Robolectric tests of the app's start, home and kid screens, run through the real activities. The
 * tests cover launching through the launcher intent, the onboarding pages and the preferences they
 * save, and the kid cards with their day and total scores. They also cover saving, editing and
 * deleting a kid after confirmation, the order of the name checks and their toasts, and picking a
 * photo through the permission request, the chooser, a camera bitmap and a gallery URI.
 * GalleryProvider serves a real PNG file, so the gallery path decodes an actual image. The
 * database and preferences start empty in every test, but AppUtils.soundEnabled is static and is
 * restored by the test that changes it.
 */
package home

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import database.DataService
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppUtils
import com.galveno.armahamypro.Activities.ChildActivity
import com.galveno.armahamypro.Activities.DailyActivity
import com.galveno.armahamypro.Activities.HomeActivity
import com.galveno.armahamypro.Activities.MainActivity
import com.galveno.armahamypro.R
import database.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.util.Date
import javax.imageio.ImageIO

/** A gallery whose one image is a 600 x 400 PNG file. */
class GalleryProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the URI and the selection. Every query returns one row holding the path of a newly
     * written 600 x 400 PNG, under the projection columns the caller asked for.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p).apply {
        val file = File.createTempFile("kid", ".png")
        // The image is blank because only its size is checked. Its longer side is 600, so a
        // 300-pixel limit scales it to 300 x 200.
        ImageIO.write(BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", file)
        addRow(arrayOf(file.absolutePath))
    }
    /**
     * The provider only answers queries. Its other operations return null or 0.
     */
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is MODE_PRIVATE, the same store the app writes its settings to.
     */
    private val prefs get() = app.getSharedPreferences(AppUtils.PREFS_NAME, 0)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts MainActivity the way the launcher does: the package's MAIN/LAUNCHER activity. */
    private fun launch(): MainActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity in the package answers MAIN/LAUNCHER, so this
        // also checks the manifest.
        val launcher = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        assertEquals(MainActivity::class.java.name, launcher)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Types the name and taps Save on ChildActivity (new kid, or the kid passed in). */
    private fun openKid(kidId: String?) = Robolectric.buildActivity(ChildActivity::class.java, Intent().putExtra("passedKid", kidId)).setup().get()

    /**
     * Tapping imgGirl before saving selects the girl gender. The activity is returned so the
     * caller can tell a save, where the screen is finishing, from a rejection, where it stays
     * open.
     */
    private fun saveKid(name: String, kidId: String? = null, girl: Boolean = false): ChildActivity {
        val child = openKid(kidId)
        child.findViewById<EditText>(R.id.txtName).setText(name)
        if (girl) click(child, R.id.imgGirl)
        click(child, R.id.btnSave)
        return child
    }

    private fun kids() = DataService(app).getKids()
    /**
     * Presses the given button on the dialog shown last.
     */
    private fun answer(button: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    /**
     * Takes the next started activity off the queue, so each call returns a different start.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity.component!!.className

    @Test
    fun startShowsOnboardingAndFinishThenContinueOpensHome() {
        val main = launch()
        assertEquals(app.getString(R.string.strWelcomeTitle), text(main, R.id.txtOnboardingTitle))
        assertEquals(app.getString(R.string.strWelcomeText), text(main, R.id.txtOnboardingText))
        // The skip frame stays hidden while the onboarding pages show.
        assertEquals(0f, main.findViewById<View>(R.id.frmSkip).alpha)
        // Four Next taps reach the permission page. The fifth leaves the pages: the title view is
        // removed and the skip frame is shown.
        repeat(4) { click(main, R.id.btnOnboardingNext) }
        assertEquals(app.getString(R.string.strPermissionText), text(main, R.id.txtOnboardingText))
        click(main, R.id.btnOnboardingNext)
        idle()
        assertEquals(1f, main.findViewById<View>(R.id.frmSkip).alpha)
        assertEquals(null, main.findViewById<View>(R.id.txtOnboardingTitle))

        // Unchecking chkShow saves PREF_ONBOARDING as "0". Sound defaults to "1" and the currency
        // to the strCurrency string.
        main.findViewById<CheckBox>(R.id.chkShow).isChecked = false
        click(main, R.id.btnContinue)
        assertEquals("0", prefs.getString(AppUtils.PREF_ONBOARDING, null))
        assertEquals("1", prefs.getString(AppUtils.PREF_SOUND, null))
        assertEquals(app.getString(R.string.strCurrency), prefs.getString(AppUtils.PREF_CURRENCY, null))
        assertEquals(HomeActivity::class.java.name, started(main))
    }

    @Test
    fun skipShowsContinueAndSavedChoicesDecideTheStart() {
        val main = launch()
        // Skip leads to the same final frame. Leaving chkShow checked saves "1".
        click(main, R.id.btnOnboardingSkip)
        idle()
        assertEquals(1f, main.findViewById<View>(R.id.frmSkip).alpha)
        click(main, R.id.btnContinue)
        assertEquals("1", prefs.getString(AppUtils.PREF_ONBOARDING, null))

        // Onboarding "0" goes straight to Home; the saved sound "0" turns the sounds off.
        prefs.edit().putString(AppUtils.PREF_ONBOARDING, "0").putString(AppUtils.PREF_SOUND, "0").commit()
        val again = launch()
        assertEquals(HomeActivity::class.java.name, started(again))
        assertFalse(again.findViewById<CheckBox>(R.id.chkShow).isChecked)
        assertFalse(AppUtils.soundEnabled)
        // soundEnabled is static and outlives the test, so it is set back on for the tests that
        // follow.
        AppUtils.soundEnabled = true
    }

    @Test
    fun homeShowsKidCardsWithScoresAndATouchOpensDaily() {
        val home0 = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // With no kids, the no-entry label is shown.
        assertEquals(1f, home0.findViewById<View>(R.id.txtNoEntry).alpha)
        click(home0, R.id.imgAddKid)
        assertEquals(ChildActivity::class.java.name, started(home0))

        saveKid("Ali")
        saveKid("Mona", girl = true)
        // Sorting by name keeps the destructuring the same whatever order getKids returns.
        val (ali, mona) = kids().sortedBy { it.name }
        val db = DatabaseHelper(app).writableDatabase
        val today = AppUtils.formatDefaultDate(Date())
        val old = "01-01-2020"
        for (r in listOf(arrayOf("1", ali.id, today, "3"), arrayOf("2", ali.id, today, "-1"), arrayOf("1", ali.id, old, "2"), arrayOf("1", mona.id, old, "1")))
            // Each score goes into both Score and DueScore. The rows are today 3, today -1 and an
            // old day 2 for the first kid, and an old day 1 for the second.
            db.execSQL("INSERT INTO KidsTasks(TaskID,KidID,ActiveDate,InputDateTime,Score,DueScore) VALUES(?,?,?,'',?,?)", arrayOf(r[0], r[1], r[2], r[3], r[3]))
        db.close()

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        assertEquals(0f, home.findViewById<View>(R.id.txtNoEntry).alpha)
        val list = home.findViewById<RecyclerView>(R.id.cardView)
        assertEquals(2, list.adapter!!.itemCount)
        val cards = (0..1).map { list.findViewHolderForAdapterPosition(it) as KidViewHolder }
        val shown = cards.map { listOf(it.nameText.text, it.scoreText.text, it.totalScoreText.text).joinToString() }
        // The first card shows today's sum, 3 - 1 = 2, and the total, 3 - 1 + 2 = 4. The second
        // shows 0 for today and 1 in total. Compared as a set because the card order is not fixed.
        assertEquals(setOf("Ali, 2, 4", "Mona, 0, 1"), shown.toSet())

        val monaCard = cards.single { it.nameText.text == "Mona" }.cardView
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, form a tap on the card.
        monaCard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        monaCard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        val daily = shadowOf(home).nextStartedActivity
        assertEquals(DailyActivity::class.java.name, daily.component!!.className)
        assertEquals(mona.id, daily.getStringExtra("passedKid"))
    }

    @Test
    fun kidIsSavedEditedAndDeletedAfterConfirmation() {
        assertTrue(saveKid("Sara", girl = true).isFinishing)
        val sara = kids().single()
        // A kid saved with the girl icon has the gender labelTwo.
        assertEquals(AppUtils.labelTwo, sara.gender)

        val edit = openKid(sara.id)
        assertEquals("Sara", text(edit, R.id.txtName))
        assertEquals("Sara", text(edit, R.id.txtTitle))
        edit.findViewById<EditText>(R.id.txtName).setText("Sarah")
        // After tapping imgKid, the gender is saved as labelOne, as checked below.
        click(edit, R.id.imgKid)
        click(edit, R.id.btnSave)
        assertTrue(edit.isFinishing)
        val edited = kids().single()
        assertEquals(listOf(sara.id, "Sarah", AppUtils.labelOne), listOf(edited.id, edited.name, edited.gender))

        // A new kid's screen has no delete: a tap where the icon sits opens nothing.
        val new = openKid(null)
        // The tap goes to the window's decor view, 5 pixels inside where the delete icon sits, so
        // hit testing decides which view gets it.
        val at = IntArray(2).also { new.findViewById<View>(R.id.imgDelete).getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            new.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 5f, at[1] + 5f, 0))
        idle()
        assertEquals(null, ShadowDialog.getLatestDialog())

        val del = openKid(sara.id)
        click(del, R.id.imgDelete)
        // The negative button keeps the kid. The positive button then deletes the kid and finishes
        // the screen.
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(1, kids().size)
        click(del, R.id.imgDelete)
        answer(AlertDialog.BUTTON_POSITIVE)
        idle()
        assertEquals(0, kids().size)
        assertTrue(del.isFinishing)
    }

    @Test
    fun nameChecksRunInOrderWithTheirMessages() {
        saveKid("Omar")
        // The names are checked in this order, each failing one rule. The last is a quoted name
        // padded to 20 characters, which fails on length, not on its quote characters, so length
        // is checked before special characters.
        val cases = listOf("" to R.string.strEnterTheName, "A".repeat(16) to R.string.strEnterSmallName,
            "O'mar" to R.string.strNameWithoutSpecialChars, "Omar" to R.string.strNameAlreadyExist,
            "\"Omar\"" + "x".repeat(14) to R.string.strEnterSmallName)
        for ((name, message) in cases) {
            val child = saveKid(name)
            // The name is the assertion message, so a failure shows which case broke.
            assertEquals(name, app.getString(message), ShadowToast.getTextOfLatestToast())
            assertFalse(child.isFinishing)
        }
        // Only the first kid was saved, because every case was rejected.
        assertEquals(1, kids().size)

        // Fifteen characters pass; a kid keeps its own name when edited, but cannot take another's.
        assertTrue(saveKid("B".repeat(15)).isFinishing)
        val omar = kids().single { it.name == "Omar" }
        assertTrue(saveKid("Omar", omar.id).isFinishing)
        // Taking a name already held by another kid is refused even when editing.
        assertFalse(saveKid("B".repeat(15), omar.id).isFinishing)
        assertEquals(app.getString(R.string.strNameAlreadyExist), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun photoAsksForTheGalleryThenShowsThePickResized() {
        val child = openKid(null)
        click(child, R.id.imgSelected)
        assertEquals(app.getString(R.string.strGalleryAccessDenied), ShadowToast.getTextOfLatestToast())
        // With the permission not yet granted, the first tap shows the denied toast and asks for
        // permission with request code 1001.
        assertEquals(1001, shadowOf(child).lastRequestedPermission.requestCode)

        // The grant opens a chooser between the gallery and the camera.
        for (target in listOf(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Intent("android.media.action.IMAGE_CAPTURE")))
            // Registers a handler for the pick and the capture intents, so the chooser has both
            // targets.
            shadowOf(app.packageManager).addResolveInfoForIntent(target, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = target.action; name = "A" } })
        val read = Manifest.permission.READ_EXTERNAL_STORAGE
        shadowOf(app).grantPermissions(read)
        // A grant result of 0 is PERMISSION_GRANTED.
        child.onRequestPermissionsResult(1001, arrayOf(read), intArrayOf(0))
        val chooser = shadowOf(child).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_CHOOSER, 1), listOf(chooser.intent.action, chooser.requestCode))
        // A camera picture (a bitmap under "data", no URI) is shown resized.
        val photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        shadowOf(child).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // 800 x 400 has 800 as its longer side, so the width becomes 800 * 300 / 800 = 300 and the
        // height 400 * 300 / 800 = 150.
        assertEquals(listOf(300, 150), (child.kidImage.drawable as BitmapDrawable).bitmap.let { listOf(it.width, it.height) })

        // Granted, a tap picks from the gallery; the picked image is shown resized.
        click(child, R.id.imgSelected)
        val pick = shadowOf(child).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_PICK, 1), listOf(pick.intent.action, pick.requestCode))
        // Registered under the authority of the URI below, so the content resolver passes the
        // query to GalleryProvider.
        Robolectric.buildContentProvider(GalleryProvider::class.java).create("kids.gallery")
        shadowOf(child).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://kids.gallery/1")))
        val shown = (child.kidImage.drawable as BitmapDrawable).bitmap
        // The 600 x 400 gallery image scales to 600 * 300 / 600 = 300 by 400 * 300 / 600 = 200.
        assertEquals(listOf(300, 200), listOf(shown.width, shown.height))
        child.findViewById<EditText>(R.id.txtName).setText("Lina")
        click(child, R.id.btnSave)
        // Saving after a photo was picked stores HasPhoto as "1".
        assertEquals("1", kids().single().hasPhoto)
    }
}
