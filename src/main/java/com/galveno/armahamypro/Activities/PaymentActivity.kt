/*
 * Shows one kid's unpaid task points, what they are worth in money and the kid's past payments,
 * and records a new payment. onCreate loads the kid named by the "passedKid" extra, binds the
 * views, reads the currency and points-rate preferences, then calls updateTotals and loadPayments.
 * doPayment turns down a payment when one already exists for the same kid and formatted date, or
 * when duePoints is below 50. Otherwise it inserts a Payments row from the displayed totals,
 * zeroes the kid's DueScore values, and reruns updateTotals and loadPayments. updateTotals must
 * have run before doPayment, which reads the duePoints field and the totalMoney and totalPoints
 * text that updateTotals writes.
 */
package com.galveno.armahamypro.Activities

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast


import adapters.LocaleBaseActivity
import adapters.RowAdapter
import com.galveno.armahamypro.R
import database.DataService
import database.DatabaseHelper
import models.Kid
import models.Payment
import app.utils.AppUtils

import java.util.Date

class PaymentActivity : LocaleBaseActivity() {

    /**
     * Both values are recomputed by updateTotals; doPayment reads duePoints as it stood at the
     * last refresh.
     */
    var moneyEarned: Int = 0
    var duePoints: Int = 0
    var passedKid: Kid? = null
    var totalMoneyLabel: TextView? = null
    var totalPoints: TextView? = null
    var totalMoney: TextView? = null
    var paymentsList: ListView? = null
    var kidImage: ImageView? = null
    var titleView: TextView? = null
    var happyCount: TextView? = null
    var checkedCount: TextView? = null
    var normalCount: TextView? = null
    var sadCount: TextView? = null
    /**
     * Set to the current time in onCreate and formatted by AppUtils.formatDefaultDate for both the
     * duplicate check and the insert, so a stored payment blocks a new one only when the two
     * formatted strings are equal.
     */
    var inputDate: Date? = null
    lateinit var payments: ArrayList<Payment>
    var payButton: Button? = null
    var message = ""
    var currency: String? = ""
    var pointsRate: String? = ""

    fun doPayment(view: View) {

        val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
        var canPay = true
        val db = DatabaseHelper(this)
        val database = db.readableDatabase

        val kidId = passedKid!!.id
        val inputDate = AppUtils.formatDefaultDate(this.inputDate)
        var c: Cursor?


        try {

            // The kid id and the formatted date are both bound as strings; any matching row blocks
            // the payment.
            c = database.rawQuery("SELECT * FROM Payments WHERE KidID=? AND  InputDate=?;",
                    arrayOf(kidId.toString(), inputDate.toString()))


            if (c != null) {
                if (c.count > 0) {
                    canPay = false
                    message = getString(R.string.strOnceAMonth)
                }
                c.close()
            }

            // The points check runs only if the duplicate check passed, so only one message is
            // shown. For example, duePoints of 49 is refused and 50 is allowed.
            if (canPay && duePoints < 50) {
                canPay = false
                message = getString(R.string.strNoEnoughMoney)
            }


        } finally {
            // The finally block closes the connection even when the query throws; the exception
            // still propagates.
            database.close()
        }

        if (!canPay) {
            payButton!!.startAnimation(shake)
            AppUtils.vibrate(this)

            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        } else {

            message = ""
            // The stored Amount and ConvertedScore are the texts that updateTotals last displayed,
            // not freshly computed values.
            val amount = totalMoney!!.text.toString()
            val scores = totalPoints!!.text.toString()

            // The insert and the reset each open their own connection and run one after the other,
            // insert first.
            val updateDatabase = DatabaseHelper(this).getReadableDatabase()
            updateDatabase.execSQL("INSERT INTO Payments (KidID,InputDate,Amount,ConvertedScore,Currency) VALUES (?, ?, ?, ?, ?)",
                    arrayOf<Any>(kidId.toString(), inputDate.toString(), amount, scores, currency.toString()))
            updateDatabase.close()

            val updateTasks = DatabaseHelper(this).getReadableDatabase()
            // Zeroes DueScore on every task row of this kid, so the next sum in updateTotals is 0.
            updateTasks.execSQL("UPDATE KidsTasks SET DueScore=0 WHERE KidID=?",
                    arrayOf<Any>(passedKid!!.id.toString()))
            updateTasks.close()

            // Refreshing after the writes shows zero totals and adds the new row to the list.
            updateTotals()
            loadPayments()
            AppUtils.playSound(this, R.raw.coin)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        val thisActivityBundle = intent
        // passedKid stays null when the extra is missing or blank; the code below dereferences it
        // with !!.
        val kidObject = thisActivityBundle.getStringExtra("passedKid")

        if (kidObject != null) {

            // Trimming with it <= ' ' strips spaces and control characters, so an all-whitespace
            // id counts as blank.
            if (kidObject.trim { it <= ' ' } != "") {

                passedKid = DataService(this).getKid(kidObject)
            }
        }

        supportActionBar!!.hide()

       window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        paymentsList = findViewById<View>(R.id.lstPaymentsList) as ListView
        payButton = findViewById<View>(R.id.btnPayMe) as Button

        kidImage = findViewById<View>(R.id.imgKid) as ImageView
        titleView = findViewById<View>(R.id.txtTitle) as TextView

        totalPoints = findViewById<View>(R.id.txtTotalPoints) as TextView
        checkedCount = findViewById<View>(R.id.txtTotalChecked) as TextView
        happyCount = findViewById<View>(R.id.txtTotalHappy) as TextView
        normalCount = findViewById<View>(R.id.txtTotalNormal) as TextView
        sadCount = findViewById<View>(R.id.txtTotalSad) as TextView
        totalMoney = findViewById<View>(R.id.txtTotalMoney) as TextView
        totalMoneyLabel = findViewById<View>(R.id.lblTotalMoney) as TextView


        inputDate = Date()

        titleView!!.text = passedKid!!.name

        // hasPhoto is a string flag; only "1" decodes the stored bytes. Otherwise a default
        // drawable is picked by comparing gender with AppUtils.labelOne.
        if (passedKid!!.hasPhoto == "1") {

            val imageBytes = passedKid!!.photo

            val kidBitmap: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

            kidImage!!.setImageBitmap(kidBitmap)

        } else {
            if (passedKid!!.gender == AppUtils.labelOne) {
                kidImage!!.setImageResource(R.drawable.boy_3x)
            } else {
                kidImage!!.setImageResource(R.drawable.girl_3x)
            }
        }

        // Both preferences default to empty strings; updateTotals treats an empty rate as 10.
        val shared = getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE)
        currency = shared.getString(AppUtils.PREF_CURRENCY, "")
        pointsRate = shared.getString(AppUtils.PREF_MONEY, "")

        totalMoneyLabel!!.text = currency

        // Must come after the preferences are read, because updateTotals parses pointsRate.
        updateTotals()

        loadPayments()

        val roboto = Typeface.createFromAsset(assets,
                "fonts/roboto_thin.ttf")

        totalMoney!!.typeface = roboto
        totalPoints!!.typeface = roboto

    }

    fun loadPayments() {

        val db = DatabaseHelper(this)
        val database = db.readableDatabase

        val kidId = passedKid!!.id
        // A fresh list is built on each call, ordered newest first by the InputDate text.
        val mPayments = ArrayList<Payment>()
        val c: Cursor = database.rawQuery("SELECT * FROM Payments WHERE KidID=? ORDER BY InputDate DESC;",
                arrayOf(kidId.toString()))

        if (c.moveToFirst()) {
            do {
                val thisPay = Payment()

                val kidId = c.getString(c.getColumnIndex("KidID"))
                val inputDate = c.getString(c.getColumnIndex("InputDate"))
                val amount = c.getString(c.getColumnIndex("Amount"))
                val convertedScore = c.getString(c.getColumnIndex("ConvertedScore"))
                val currency = c.getString(c.getColumnIndex("Currency"))


                thisPay.inputDate = inputDate
                thisPay.amount = amount
                thisPay.convertedScore = convertedScore
                thisPay.currency = currency

                mPayments.add(thisPay)


            } while (c.moveToNext())
        }
        c.close()
        database.close()

        // Both the list field and the adapter are replaced on each call, so the ListView shows
        // exactly the rows just read.
        this.payments = mPayments

        val payRow = RowAdapter(this, this, payments)
        paymentsList!!.adapter = payRow
    }

    fun updateTotals() {



        val result: String
        val money: Int
        // A blank rate falls back to "10" before parsing.
        var prate = pointsRate!!.trim { it <= ' ' }
        if (prate == "") {
            prate = "10"
        }

        money = Integer.parseInt(prate)

        val db = DatabaseHelper(this)
        val database = db.readableDatabase

        // COALESCE turns the empty-set NULL into 0, so the parsed result is numeric even for a kid
        // without tasks.
        val c = database.rawQuery("SELECT COALESCE(SUM(DueScore),0) AS ScoreSum FROM KidsTasks WHERE KidID=?",
                arrayOf(passedKid!!.id.toString()))

        if (c != null && c.moveToFirst()) {

            result = c.getString(c.getColumnIndex("ScoreSum"))
            c.close()
            database.close()
        }

        else {

            c.close()
            database.close()
            result = "0"
        }


        duePoints = Integer.parseInt(result)

        val points = duePoints.toFloat()

        val monetize = money.toFloat()

        val limit = AppUtils.DEFAULT_LIMIT.toFloat()

        // The product is computed as a float, then truncated toward zero. For example, 250 points
        // at rate 10 gives 2500 divided by DEFAULT_LIMIT, with any fraction dropped.
        moneyEarned = ((points * monetize) / limit).toInt()

        totalPoints!!.text = duePoints.toString()

        totalMoney!!.text = moneyEarned.toString()

        totalMoneyLabel!!.text = currency.toString()

        // Each count is a separate DataService lookup keyed by kidId and one of the codes "3", "2", "-1"
        // or "1".
        happyCount!!.text = DataService(this).countScore(passedKid!!.id, "3")
        normalCount!!.text = DataService(this).countScore(passedKid!!.id, "2")
        sadCount!!.text = DataService(this).countScore(passedKid!!.id, "-1")
        checkedCount!!.text = DataService(this).countScore(passedKid!!.id, "1")
    }

    /**
     * Finishes without writing anything.
     */
    fun goBack(view: View) {
        finish()
    }
}
