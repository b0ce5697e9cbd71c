/*
 * Binds each kid to a card in the home list. For each position it shows the name, sums today's and
 * all-time scores from the KidsTasks table, picks a stored photo or a default avatar, and wires
 * listeners that open the payment or daily screen. Navigation goes through the owning fragment.
 */
package home;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.utils.AppUtils;

import com.galveno.armahamypro.Activities.DailyActivity;
import com.galveno.armahamypro.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;

import models.Kid;

import database.DatabaseHelper;

import androidx.recyclerview.widget.RecyclerView;

public final class KidsHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final HomeKidsFragment fragment;

    /**
     * This is the fragment's own list, shared rather than copied; getItemCount reads its size.
     */
    public ArrayList<Kid> kids;
    public Activity activity;

    public KidsHomeAdapter(HomeKidsFragment fragment, Activity activity, ArrayList<Kid> homeKids) {
        this.fragment = fragment;
        kids = homeKids;
        this.activity = activity;
    }

    /**
     * Both listeners use this helper. The intent carries the kid id under "passedKid" and is
     * handed to fragment.startActivity().
     */
    public static void openDailyActivity(KidsHomeAdapter adapter, String id) {
        Activity activity = adapter.fragment.getActivity();

        Intent intent = new Intent(activity, DailyActivity.class);
        intent.putExtra("passedKid", id);

        adapter.fragment.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses this one layout, so onBindViewHolder can cast the holder back to
        // KidViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_home_items, parent, false);
        return new KidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        final KidViewHolder holder = (KidViewHolder) viewHolder;

        final Kid kid = kids.get(i);

        String kid_name = kid.name;

        holder.nameText.setText(kid_name);

        // A new helper and database handle are opened on each bind and closed after each query.
        SQLiteDatabase qu = new DatabaseHelper(activity).getReadableDatabase();

        //Score

        String str = AppUtils.formatDefaultDate(new Date());

        String sScore = "";

        TextView score = holder.scoreText;

        // Only rows whose ActiveDate text equals today's formatDefaultDate string count. COALESCE
        // turns an empty sum into 0, so a kid with tasks scored 3 and 5 today shows 8, and a kid
        // with none shows 0.
        Cursor scoreSum = qu.rawQuery("SELECT COALESCE(SUM(Score),0) AS ScoreSum FROM KidsTasks"
                + " WHERE ActiveDate=? AND KidID=?", new String[]{String.valueOf(str), String.valueOf(kid.id)});

        if (scoreSum != null && scoreSum.moveToFirst()) {
            sScore = scoreSum.getString(scoreSum.getColumnIndex("ScoreSum"));
            scoreSum.close();
            qu.close();
        } else {
            scoreSum.close();
            qu.close();
            sScore = "0";
        }


        score.setText(sScore);

        //Total Score

        String stript = "";
        qu = new DatabaseHelper(activity).getReadableDatabase();

        TextView totalscore = holder.totalScoreText;
        // This is the same sum without the date filter, giving the kid's score across all dates.
        Cursor totalScoreSum = qu.rawQuery("SELECT COALESCE(SUM(Score),0) AS ScoreSum FROM KidsTasks"
                + " WHERE KidID=?", new String[]{String.valueOf(kid.id)});
        if (totalScoreSum != null && totalScoreSum.moveToFirst()) {
            stript = totalScoreSum.getString(totalScoreSum.getColumnIndex("ScoreSum"));
        } else {
            stript = "0";
        }
        totalScoreSum.close();
        qu.close();

        totalscore.setText(stript);

        // The stored bytes are decoded only when hasPhoto is the string "1"; any other value falls
        // back to a default avatar chosen by gender.
        if ((kid.hasPhoto).equals("1")) {
            byte[] arkidimg = kid.photo;
            ByteArrayInputStream imageStream = new ByteArrayInputStream(arkidimg);
            Bitmap theImage = BitmapFactory.decodeStream(imageStream);
            holder.avatar.setImageBitmap(theImage);
        } else {
            // A gender equal to AppUtils.labelOne gets the boy image, and any other value gets the
            // girl image.
            if ((kid.gender).equals(AppUtils.labelOne)) {
                holder.avatar.setImageResource(R.drawable.boy_3x);
            } else {
                holder.avatar.setImageResource(R.drawable.girl_3x);
            }
        }

        // Action 0 sends the score button to the payment screen.
        holder.openScoreButton.setOnClickListener(new KidActionClickListener(this, kid, 0));

        holder.cardView.setOnClickListener(new KidActionClickListener(this, kid, 1));

        holder.cardView.setOnTouchListener(new CardTouchListener(this, holder, kid));

        // The font is loaded from assets on every bind and applied only to today's score.
        Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/roboto_thin.ttf");
        holder.scoreText.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return kids.size();
    }
}
