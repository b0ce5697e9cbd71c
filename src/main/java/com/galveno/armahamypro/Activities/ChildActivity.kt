/*
 * Creates or edits a child record. onCreate loads an existing Kid when the "passedKid" extra is
 * not blank and fills in the name, gender and picture; otherwise it starts a blank form with the
 * boy option selected. The gender taps swap the highlighted icon, the gender string and the
 * default picture. takePhoto either starts a permission request, whose grant opens a
 * gallery-or-camera chooser, or opens the gallery picker directly. Returned images come back
 * through onActivityResult, which shows a resized bitmap and sets hasPhoto, and saveChild
 * validates the name, writes the shown image, gender and photo flag to the Kids table by UPDATE or
 * INSERT, then closes the screen.
 */
package com.galveno.armahamypro.Activities

import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager.LayoutParams
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import adapters.DialogActionListener
import adapters.LocaleBaseActivity
import com.galveno.armahamypro.R
import app.utils.AppUtils
import database.DataService
import database.DatabaseHelper
import intents.IntentHelper
import models.Kid
import permissions.PermissionCheck
import permissions.PermissionRequest
import permissions.PermissionResultTask
import util.resizeBitmap

import java.io.ByteArrayOutputStream
import java.util.Arrays

class ChildActivity : LocaleBaseActivity() {
    /**
     * Stays null unless onCreate finds a non-blank extra; each kid!! below runs only while
     * isEditing is true, and both are set in that same branch.
     */
    @JvmField var kid : Kid? = null
    lateinit var kidImage  : ImageView
    lateinit var boyImage  : ImageView
    lateinit var girlImage : ImageView
    lateinit var nameInput : EditText
    lateinit var titleView : TextView
    lateinit var deleteImage : ImageView

    /**
     * Stored as the HasPhoto column ("1" or "0") on save; it is read from the stored row when
     * editing and set to true after a non-cancelled image result.
     */
    var hasPhoto    : Boolean = false
    var isEditing   : Boolean = false
    var errorMessage: String  = ""
    /**
     * Starts as the boy value; selectBoy and selectGirl overwrite it, and saveChild stores it as
     * KidGender.
     */
    var gender      : String  = AppUtils.labelOne

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child)

        // A missing, empty or whitespace-only id leaves isEditing false, so the screen opens in
        // create mode; trim { it <= ' ' } strips every character whose code is at or below the
        // space.
        val extras : String? = intent.getStringExtra("passedKid")
        if(extras != null){
            if(extras.trim { it <= ' ' } != ""){
                isEditing = true
                kid = DataService(this).getKid(extras);
            }
        }

        // The action bar is hidden and the window made fullscreen before any view lookup.
        val actionBar = supportActionBar!!
        actionBar.hide()
        window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN)
        nameInput = findViewById<View>(R.id.txtName) as EditText
        titleView = findViewById<View>(R.id.txtTitle) as TextView

        val txtBoy      = findViewById<View>(R.id.txtBoy) as TextView
        val txtGirl     = findViewById<View>(R.id.txtGirl) as TextView
        val txtSave     = findViewById<View>(R.id.btnSave) as Button
        val txtCancel   = findViewById<View>(R.id.txtCancel) as TextView
        boyImage        = findViewById<View>(R.id.imgKid) as ImageView
        girlImage       = findViewById<View>(R.id.imgGirl) as ImageView
        deleteImage     = findViewById<View>(R.id.imgDelete) as ImageView
        kidImage        = findViewById<View>(R.id.imgSelected) as ImageView

        PhotoFilePath   = "${externalCacheDir!!.absolutePath}${AppUtils.PHOTO_PATH_SUFFIX}"

        if(isEditing){
            titleView.text = kid!!.name

            deleteImage.setAlpha(1000)
            nameInput.setText(kid!!.name)

            // Any gender other than labelOne falls through to the girl option.
            if(kid!!.gender == AppUtils.labelOne){
                selectBoy()
            } else {
                selectGirl()
            }

            // The stored flag is compared as the string "1"; only then are the photo bytes
            // decoded, replacing the default drawable that selectBoy or selectGirl just set.
            if(kid!!.hasPhoto == "1"){
                hasPhoto = true
                val image : ByteArray   = kid!!.photo
                val bitmap : Bitmap     = BitmapFactory.decodeByteArray(image, 0, image.size)
                kidImage.setImageBitmap(bitmap)
            } else {
                hasPhoto = false
                if(kid!!.gender == AppUtils.labelOne){
                    kidImage.setImageResource(R.drawable.boy_3x)
                } else {
                    kidImage.setImageResource(R.drawable.girl_3x)
                }
            }
        } else {
            selectBoy()
            // A new child has no stored row yet, so the delete icon stays invisible and takes no tap.
            deleteImage.setAlpha(0)
            deleteImage.visibility = View.INVISIBLE
        }
    }

    /**
     * Fades the boy icon to full opacity over 300 ms, dims the girl icon to 30%, and puts the
     * default boy drawable in the preview, replacing any photo shown there.
     */
    fun selectBoy(){
        boyImage.animate().alpha(1f).setDuration(300).start()
        girlImage.animate().alpha(0.3f).setDuration(300).start()
        gender = AppUtils.labelOne
        kidImage.setImageResource(R.drawable.boy_3x)
    }

    /**
     * Takes the clicked View only to fit the click-handler signature; the view itself is unused.
     */
    fun boySelected(v : View){
        selectBoy()
    }

    fun selectGirl(){
        girlImage.animate().alpha(1f).setDuration(300).start()
        boyImage.animate().alpha(0.3f).setDuration(300).start()
        gender = AppUtils.labelTwo
        kidImage.setImageResource(R.drawable.girl_3x)
    }

    fun girlSelected(v : View){
        selectGirl()
    }

    /**
     * Only asks for confirmation: the positive button hands control to DialogActionListener with
     * this activity and code 0, Cancel just closes the dialog, and setCancelable(false) stops back
     * presses or outside taps from dismissing it.
     */
    fun deleteKid(v : View){
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setTitle(resources.getString(R.string.kid_delete_title))
        alertBuilder.setMessage(resources.getString(R.string.kid_delete_description))
        alertBuilder.setCancelable(false)
        alertBuilder.setPositiveButton(resources.getString(R.string.delete),DialogActionListener(this, 0))
        alertBuilder.setNegativeButton(resources.getString(R.string.cancel),null)
        alertBuilder.show()
    }

    /**
     * Checks run in order and stop at the first failure: empty, longer than 15 characters,
     * containing a single or double quote, then a name already in use. For example,
     * "Alexandria-Rose" (15 characters) passes the length test, while "Alexandria-Roses" (16)
     * fails it.
     */
    fun saveChild(v : View){
        var isValid : Boolean = true

        errorMessage = ""
        val animation : Animation = AnimationUtils.loadAnimation(this,R.anim.shake)

        val enteredText = nameInput.text.toString()
        if(enteredText.isEmpty()){
            errorMessage = getString(R.string.strEnterTheName)
            nameInput.startAnimation(animation)
            isValid = false
        } else {
            if(enteredText.length > 15){
                errorMessage = getString(R.string.strEnterSmallName)
                nameInput.startAnimation(animation)
                isValid = false
            } else {
                // The quote case sets the message but plays no shake animation, unlike the other
                // failures.
                if(enteredText.indexOf('\'', 0) >= 0 || enteredText.indexOf('\"', 0) >= 0){
                    errorMessage = getString(R.string.strNameWithoutSpecialChars)
                    isValid = false
                } else {
                    val dbService = DataService(this)
                    // valueExistsElsewhere and valueExists return true when the name is already taken
                    if(isEditing){
                        // When editing, the kid's own id is passed along with the name; the create
                        // path passes only the name.
                        isValid = !dbService.valueExistsElsewhere("Kids","KidName", enteredText, kid!!.id)
                        if(!isValid){
                            errorMessage = getString(R.string.strNameAlreadyExist)
                            nameInput.startAnimation(animation)
                        }
                    } else {
                        isValid = !dbService.valueExists("Kids","KidName", enteredText)
                        if(!isValid){
                            errorMessage = getString(R.string.strNameAlreadyExist)
                            nameInput.startAnimation(animation)
                        }
                    }
                }
            }
        }

        if(!isValid){
            // A vibration failure is caught and printed, so the toast still shows.
            try{
                AppUtils.vibrate(this)
            } catch (e: Exception){
                System.out.println("Error in vibrating ${e.message}")
            }
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
        } else {
            val db = DatabaseHelper(this)
            // Both the insert and the update run on this handle, which is closed right after the
            // single statement.
            val database : SQLiteDatabase = db.readableDatabase
            val name : String = nameInput.text.toString()
            val gender : String = this.gender
            // Whatever bitmap the preview holds is what gets stored, so without a chosen photo the
            // default boy or girl drawable is saved together with HasPhoto "0".
            val drawable : BitmapDrawable = kidImage!!.drawable as BitmapDrawable
            val bm : Bitmap = drawable.bitmap

            val os : ByteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument 0 has no effect here.
            bm.compress(Bitmap.CompressFormat.PNG,0, os)
            val image = os.toByteArray()
            val hasImage : String = if(hasPhoto) "1" else "0"

            val query : SQLiteStatement

            if(isEditing) {
                val id : String = kid!!.id
                // The values are bound as parameters rather than joined into the SQL text, and
                // KidImagePath is set to an empty string on both paths.
                query = database.compileStatement("UPDATE Kids set KidName=?,KidGender=?,KidImage=?,HasPhoto=?,KidImagePath=? WHERE _id=?")
                query.clearBindings()
                query.bindString(1, name)
                query.bindString(2, gender)
                query.bindBlob(3, image)
                query.bindString(4, hasImage)
                query.bindString(5, "")
                query.bindString(6, id)
                query.executeUpdateDelete()
                database.close()
            } else {
                query = database.compileStatement("INSERT INTO Kids(KidName,KidGender,KidImage,HasPhoto,KidImagePath) VALUES(?,?,?,?,?)")
                query.clearBindings()
                query.bindString(1,name)
                query.bindString(2,gender)
                query.bindBlob(3,image)
                query.bindString(4,hasImage)
                query.bindString(5,"")
                query.executeInsert()
                database.close()
            }
            // The screen closes only after a write; a failed validation keeps it open.
            finish()
        }
    }

    /**
     * Plays the click sound, then either starts the permission request or, when access is already
     * allowed, opens the gallery picker with request code 1.
     */
    fun takePhoto(v : View) {
        AppUtils.playSound(this, R.raw.click)

        if (PermissionCheck.check(this) == PackageManager.PERMISSION_DENIED) {
            // Request gallery access; POST_NOTIFICATIONS is left out below API 33
            val permissions : Array<String?> = arrayOf("android.permission.READ_EXTERNAL_STORAGE")
            // Indices holding POST_NOTIFICATIONS below API 33 are collected here and left out of
            // the copy; with the single storage permission, skippedCount stays 0 and requested is
            // the same array.
            val skippedIndices = HashSet<Int>()
            for (index in permissions.indices) {
                if (TextUtils.isEmpty(permissions[index])) {
                    throw IllegalArgumentException("Permission request for permissions ${Arrays.toString(permissions)} must not contain null or empty values")
                }
                if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                    skippedIndices.add(index)
                }
            }
            val skippedCount = skippedIndices.size
            val requested : Array<String?> = if (skippedCount > 0) arrayOfNulls(permissions.size - skippedCount) else permissions
            var skipRequest = false
            if (skippedCount > 0) {
                // If every entry was skipped, nothing is requested at all.
                if (skippedCount == permissions.size) {
                    skipRequest = true
                } else {
                    var target = 0
                    for (index in permissions.indices) {
                        if (!skippedIndices.contains(index)) {
                            requested[target] = permissions[index]
                            target++
                        }
                    }
                }
            }
            if (!skipRequest) {
                // From API 23 the runtime request goes out with code 1001, which
                // onRequestPermissionsResult answers; on older versions PermissionResultTask is
                // posted to the main looper with the filtered list instead.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionRequest.request(this, permissions, 1001)
                } else {
                    Handler(Looper.getMainLooper()).post(PermissionResultTask(requested, this))
                }
            }

            // The denied toast shows as soon as the request starts, before the user has answered.
            val accessDenied : String = getString(R.string.strGalleryAccessDenied)
            Toast.makeText(this, accessDenied, Toast.LENGTH_SHORT).show()
        } else {
            val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(pickPhoto, 1)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        // Cancelled results are ignored, leaving the preview and hasPhoto as they were.
        if (resultCode != RESULT_CANCELED) {
            // The chooser starts both with request 1; a camera result has no data URI, so it is 0.
            when (if (requestCode == 1 && imageReturnedIntent?.data == null) 0 else requestCode) {

                0 -> {
                    try {
                        if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                            // The camera result carries its picture as the "data" extra bitmap,
                            // which is resized before it is shown.
                            val imageBitmap = imageReturnedIntent!!.extras!!["data"] as Bitmap?
                            kidImage!!.setImageBitmap(resizeBitmap(imageBitmap))
                        }
                        hasPhoto = true
                    } catch (ex: Exception) {
                        Log.i("Child Activity", "CAMERA Result: " + ex.message)
                    }
                }

                1 -> {
                    try {
                        if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                            val selectedImage = imageReturnedIntent.data
                            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                            if (selectedImage != null) {
                                // Looks up the picked image's file path in the MediaStore DATA
                                // column, then decodes the file at that path.
                                val cursor = contentResolver.query(selectedImage, filePathColumn, null as String?, null, null)
                                if (cursor != null) {
                                    cursor!!.moveToFirst()

                                    val columnIndex = cursor!!.getColumnIndex(filePathColumn[0])
                                    val picturePath = cursor!!.getString(columnIndex)
                                    cursor!!.close()
                                    val imgBitmap = BitmapFactory.decodeFile(picturePath)
                                    kidImage!!.setImageBitmap(resizeBitmap(imgBitmap))
                                }
                            }
                        }
                        hasPhoto = true
                    } catch (ex: Exception) {
                        Log.i("Child Activity", "GALLERY Result: " + ex.message)
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, per: Array<String>, PResult: IntArray) {
        super.onRequestPermissionsResult(requestCode, per, PResult)
        if (requestCode == 1001) {
            if(PResult.isNotEmpty() && PResult[0] == PackageManager.PERMISSION_GRANTED){
                val targetedShareIntents : MutableList<Intent> = ArrayList()
                val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
                // The "return-data" extra asks the camera app to put the image in the result
                // intent, which the code-0 branch of onActivityResult reads.
                cameraIntent.putExtra("return-data", true)
                IntentHelper.addIntents(this, targetedShareIntents, galleryIntent)
                IntentHelper.addIntents(this, targetedShareIntents, cameraIntent)
                var chooserIntent: Intent? = null
                if(targetedShareIntents.size > 0){
                    // The last collected intent becomes the chooser's target and the rest are
                    // passed as initial intents, so the gallery and camera options appear in one
                    // list; the choice returns with request code 1.
                    chooserIntent = Intent.createChooser(targetedShareIntents.removeAt(targetedShareIntents.size - 1), getString(R.string.pick_image_intent_text))
                    chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", targetedShareIntents.toTypedArray<Parcelable>())
                }
                startActivityForResult(chooserIntent, 1)
            }
        }
    }

    /**
     * Closes the screen without saving anything.
     */
    fun goBack(v : View){
        this.finish()
    }

    companion object {
        // Path in the external cache directory, set in onCreate
        lateinit var PhotoFilePath : String
    }

}
