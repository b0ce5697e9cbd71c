/*
 * Gives a kid card a pressed look by raising its elevation on touch down and lowering it on
 * release or cancel, and opens that kid's daily screen when the finger lifts.
 */
package home;

import android.view.MotionEvent;
import android.view.View;

import models.Kid;

public final class CardTouchListener implements View.OnTouchListener {
    public final KidsHomeAdapter adapter;
    public final KidViewHolder holder;
    public final Kid kid;

    public CardTouchListener(KidsHomeAdapter adapter, KidViewHolder holder, Kid kid) {
        this.adapter = adapter;
        this.holder = holder;
        this.kid = kid;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                holder.cardView.setElevation(15);
                break;

            case MotionEvent.ACTION_UP:
                holder.cardView.setElevation(7);
                KidsHomeAdapter.openDailyActivity(adapter, this.kid.id);
                break;

            case MotionEvent.ACTION_CANCEL:
                holder.cardView.setElevation(7);
                break;
        }
        // Returning true consumes each event, so the card's own touch handling, including its
        // click listener, does not run.
        return true;
    }
}
