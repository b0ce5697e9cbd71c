/*
 * Handles a click on a kid card's controls. Action 0 opens the payment screen for that kid, and
 * any other action opens the daily screen through the adapter's shared helper.
 */
package home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galveno.armahamypro.Activities.PaymentActivity;

import models.Kid;

public final class KidActionClickListener implements View.OnClickListener {
    public final int action;

    public final KidsHomeAdapter kidsHomeAdapter;
    public final Kid kid;

    public KidActionClickListener(KidsHomeAdapter adapter, Kid kid, int action) {
        this.action = action;
        this.kidsHomeAdapter = adapter;
        this.kid = kid;

    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                openPaymentActivity(this.kid.id);
                break;

            default:
                KidsHomeAdapter.openDailyActivity(kidsHomeAdapter, this.kid.id);
        }
    }

    /**
     * Starts PaymentActivity from the adapter's fragment and passes the kid id under the same
     * "passedKid" key that the daily screen uses.
     */
    private void openPaymentActivity(String id) {
        Activity activity = kidsHomeAdapter.fragment.getActivity();

        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("passedKid", id);

        kidsHomeAdapter.fragment.startActivity(intent);
    }
}
