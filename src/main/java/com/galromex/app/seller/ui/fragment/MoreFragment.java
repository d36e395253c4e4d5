/*
 * Turns taps on the More screen's rows into activity launches, gating most of them on the
 * logged-in user's attestation flag. onClick maps the tapped view's id to an activity class and
 * then checks the flag: a user without attest info may open only settings directly, tapping
 * attestation sends them to AuthActivity, and any other row first asks through a dialog.
 */
package com.galromex.app.seller.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.R;
import com.galromex.app.seller.ui.activity.ActivityActivity;
import com.galromex.app.seller.ui.activity.AlbumActivity;
import com.galromex.app.seller.ui.activity.AttestActivity;
import com.galromex.app.seller.ui.activity.AuthActivity;
import com.galromex.app.seller.ui.activity.BiddActivity;
import com.galromex.app.seller.ui.activity.CoinActivity;
import com.galromex.app.seller.ui.activity.ProductActivity;
import com.galromex.app.seller.ui.activity.RecordActivity;
import com.galromex.app.seller.ui.activity.ReputationActivity;
import com.galromex.app.seller.ui.activity.SetActivity;
import com.galromex.app.seller.ui.activity.TogetherActivity;

/**
 * MoreFragment
 */
public class MoreFragment extends Fragment {

    @OnClick({R.id.ll_more_click_attestation, R.id.ll_more_click_record, R.id.ll_more_click_coin
            , R.id.tr_more_click_bidding, R.id.tr_more_click_reputation, R.id.tr_more_click_more_val_product
            , R.id.tr_more_click_album, R.id.tr_more_click_togother, R.id.ll_more_click_activity
            , R.id.ll_more_click_set})
    void onClick(View view) {
        // Every id in the annotation has a case below, so this is non-null once the switch ends.
        Class toActivityC = null;
        switch (view.getId()) {
            case R.id.ll_more_click_attestation:
                toActivityC = AttestActivity.class;
                break;
            case R.id.ll_more_click_record:
                toActivityC = RecordActivity.class;
                break;
            case R.id.ll_more_click_coin:
                toActivityC = CoinActivity.class;
                break;

            case R.id.tr_more_click_bidding:
                toActivityC = BiddActivity.class;
                break;
            case R.id.tr_more_click_reputation:
                toActivityC = ReputationActivity.class;
                break;
            case R.id.tr_more_click_more_val_product:
                toActivityC = ProductActivity.class;
                break;
            case R.id.tr_more_click_album:
                toActivityC = AlbumActivity.class;
                break;
            case R.id.tr_more_click_togother:
                toActivityC = TogetherActivity.class;
                break;
            case R.id.ll_more_click_activity:
                toActivityC = ActivityActivity.class;
                break;
            case R.id.ll_more_click_set:
                toActivityC = SetActivity.class;
                break;

        }
        // Only the exact string "0" counts as no attest info; any other value, null included,
        // counts as present.
        boolean isHaveAttestInfo = !"0".equals(AppContext.getInstance().getLoginUser().getIsrz());
        // Example: with isrz "0", tapping the coin row opens the dialog, tapping attestation opens
        // AuthActivity, and tapping settings falls through to the last branch.
        if(!isHaveAttestInfo && toActivityC != SetActivity.class && toActivityC != AttestActivity.class) {
            showToAuthView();
        } else if(!isHaveAttestInfo && toActivityC == AttestActivity.class) {
            Intent intent = new Intent(getActivity(),AuthActivity.class);
            // The first extra is false on this path, whereas the dialog's route to AuthActivity
            // sends no extras.
            intent.putExtra("first",false);
            startActivity(intent);
        } else {
            toActivity(toActivityC);
        }
    }

    /**
     * Offers to open AuthActivity: confirming starts it, and cancel just closes the dialog.
     */
    private void showToAuthView() {
        new AlertDialog.Builder(getActivity())
                .setTitle("此功能为审核中或已认证的商户开通，是否立即认证?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toActivity(AuthActivity.class);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Launches the given class with a bare intent and no extras; both onClick and the dialog go
     * through it.
     */
    public void toActivity(Class activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_more, container, false);
        // Binding attaches the debounced click listeners to the ten rows.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
