/*
 * Holds the views of one kid card, looked up once by id when the holder is created, so binding can
 * set them without searching the layout again.
 */
package home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galveno.armahamypro.R;

import androidx.recyclerview.widget.RecyclerView;

public final class KidViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public TextView nameText;
    public TextView scoreText;
    public ImageView avatar;
    public ImageView openScoreButton;
    public TextView totalScoreText;

    public KidViewHolder(View itemView) {
        // The inflated item layout must contain all six ids, because findViewById returns null for
        // a missing one and binding uses every field.
        super(itemView);
        cardView = (CardView)itemView.findViewById(R.id.card_view);
        nameText = (TextView) itemView.findViewById(R.id.txtHomeKidName);
        avatar = (ImageView) itemView.findViewById(R.id.imgHomeKid);
        scoreText = (TextView) itemView.findViewById(R.id.txtHomeKidScore);
        openScoreButton = (ImageView) itemView.findViewById(R.id.imgOpenScore);
        totalScoreText = (TextView) itemView.findViewById(R.id.txtHomeKidTotalScore);
    }
}
