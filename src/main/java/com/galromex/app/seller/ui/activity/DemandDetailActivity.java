/*
 * Shows one demand fetched by the uuid extra and lets a seller comment on it, quote for it and
 * play its voice clip. onCreate shows a loading dialog and requests the demand. The success
 * callback parses the response into mDemand and calls initView, which fills the banner, texts,
 * quote button, comment list and audio player. Until that callback runs, mDemand, mQuickAdapter
 * and networkImages are null; in that state onSend returns early and onResume skips the banner.
 * The media button cycles the shared MediaPlayer through play, pause and replay, and onDestroy
 * releases it.
 */
package com.galromex.app.seller.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.galromex.app.core.transforms.DefaultTransformer;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.seller.bean.Chat;
import com.galromex.app.seller.bean.Demand;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.VolleySingleton;
import com.galromex.app.seller.network.api.ApiHttpClient;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.utils.NetworkImageHolderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DemandDetailActivity extends BaseActivity {
    @Bind(R.id.lv_demand_chat) ListView lvDemandChat;
    @Bind(R.id.convenientBanner_Net) ConvenientBanner convenientBanner;
    @Bind(R.id.tv_demand_detail_media) TextView tvDemandMedia;
    @Bind(R.id.imb_demand_detail_media) ImageButton imbDemandMedia;
    @Bind(R.id.tv_demand_demandinfo) TextView tvDemandDemandinfo;
    @Bind(R.id.tv_mates) TextView tvMates;
    @Bind(R.id.tv_seller_bl) TextView tvSellerBl;
    @Bind(R.id.tv_offer_enddate) TextView tvOfferEnddate;
    @Bind(R.id.btn_demand_detail_quote) Button btnDemandDetailQuote;
    @Bind(R.id.ll_demand_detail_zxgs) LinearLayout llDemandDetailZxgs;
    @Bind(R.id.query) EditText query;
    @Bind(R.id.search_clear) ImageButton searchClear;
    @Bind(R.id.tv_demand_mode) TextView tvDemandMode;
    @Bind(R.id.tv_demand_area) TextView tvDemandArea;
    @Bind(R.id.tv_demand_hardbudget) TextView tvDemandHardbudget;


    /**
     * Picture URLs shown by the banner. Left null when the demand's first picture is empty, which
     * onResume treats as nothing to turn.
     */
    private List<String> networkImages;
    /**
     * Created only in initView when the demand has a voice path. It is null when there is no path
     * or the data source was rejected, which play and stop check for.
     */
    private MediaPlayer mediaPlayer;
    /**
     * As the code runs, this is true after onMedia starts playback and false after it pauses; the
     * replay branch leaves it untouched.
     */
    private boolean isPaused = false;
    private Demand mDemand;
    private Dialog dialog;
    private String mMediaUrl;
    /**
     * Built in initView from the demand's comments; onSend later replaces its whole contents.
     */
    private QuickAdapter mQuickAdapter;

    /**
     * The label drives the state. Traced from the start: isPaused is false, so a tap plays, sets
     * "暂停" and makes the flag true. The next tap pauses, sets "恢复" and makes the flag false, and
     * the tap after that plays again. When the clip ends, the completion listener sets "重播". A tap
     * then restarts the clip without flipping the flag, which is still true from the last play, so
     * the following tap pauses.
     */
    @OnClick(R.id.imb_demand_detail_media) void onMedia(){
        if ("重播".equals(tvDemandMedia.getText())) {
            play();
            tvDemandMedia.setText("暂停");
        } else {
            if (isPaused) {
                pause();
                tvDemandMedia.setText("恢复");
            } else {
                play();
                tvDemandMedia.setText("暂停");
            }
            isPaused = !isPaused;
        }
    }

    /**
     * An empty input only shows a toast. A demand not yet loaded, or one without a uuid, makes the
     * method return silently, so nothing is sent before the detail request has succeeded.
     */
    @OnClick(R.id.btn_send_info) void onSend(){
        if (TextUtils.isEmpty(query.getText())) {
            showToast("评论内容不能为空");
            return;
        } else if (mDemand == null || TextUtils.isEmpty(mDemand.getUuid())) {
            return;
        }
        // On success the list is replaced with the comment list the server returns rather than
        // appended to. The input is then cleared and the keyboard hidden.
        AppAPI.saveComment(new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                DemandDetailActivity.this.showToast("评论成功！");
                // Round-trips the untyped pllist entry through JSON so Gson can rebuild it as Chat
                // objects; the TypeToken keeps the element type that erasure would otherwise drop.
                String pllist =new Gson().toJson(result.getResData().get("pllist"));
                List<Chat> chats = new Gson().fromJson(pllist,new TypeToken<ArrayList<Chat>>(){}.getType());

                mQuickAdapter.replaceAll(chats);
                query.setText("");
                hidden();
            }
        }, query.getText().toString(),mDemand.getUuid());
    }

    /**
     * Passes the demand's category name as ctype and its uuid as demanduuid to
     * DemandQuoteActivity.
     */
    @OnClick(R.id.btn_demand_detail_quote) void onDeamndQuote(){
        Intent intent = new Intent(this, DemandQuoteActivity.class);
        intent.putExtra("ctype",mDemand.getDlmc());
        intent.putExtra("demanduuid",mDemand.getUuid());
        toActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_demand_detail);
        // The layout must be set before ButterKnife.bind, since the binder requires every
        // annotated view to exist.
        ButterKnife.bind(this);
        setTitle(getStringExtra("title"));

        // The loading dialog ignores outside touches. Cancelling it, for example with back, hands
        // this activity to ApiHttpClient.cancelAll.
        dialog = new Dialog(DemandDetailActivity.this, R.style.loading_dialog);
        dialog.setContentView(R.layout.view_loading);
        ((TextView) dialog.findViewById(R.id.tv_load_title)).setText("正在加载...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ApiHttpClient.cancelAll(DemandDetailActivity.this);
            }
        });
        dialog.show();

        // The response data is serialized back to JSON and parsed as a Demand before initView
        // fills the screen. The dialog shown above is dismissed at the end of initView.
        AppAPI.getDemandInfo(new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                String res = new Gson().toJson(result.getResData());
                mDemand = new Gson().fromJson(res, Demand.class);
                initView();
            }
        },getStringExtra("uuid"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player to free it. Nulling it makes the null checks in play and
        // stop skip it afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initView(){
        dialog.show();

        //是否已报价
        boolean isOffer ="1".equals(mDemand.getIsoffer());
        //是否已结束
        boolean isZt ="已结束".equals(mDemand.getZt());
        boolean isZtMB = "已满标".equals(mDemand.getZt());
        // Already quoted wins over ended, which wins over full. For example, isoffer "0" with zt
        // "已满标" gives "已经满标" on a gray background. In every other case the button is enabled and
        // orange.
        if (isOffer||isZt||isZtMB){
            btnDemandDetailQuote.setText(isOffer?"已经报价":isZt?"已经结束":"已经满标");
            btnDemandDetailQuote.setBackgroundResource(R.color.common_gray);
        }else{
            btnDemandDetailQuote.setEnabled(true);
            btnDemandDetailQuote.setBackgroundResource(R.drawable.style_button_orange);
        }

        //图片
        if (!TextUtils.isEmpty(mDemand.getPic()[0])) {
            networkImages = Arrays.asList(mDemand.getPic());

            if (networkImages.size() == 1){
                convenientBanner.setPointViewVisible(false);
                convenientBanner.setManualPageable(false);
                convenientBanner.stopTurning();
            }else{
                convenientBanner.startTurning(5000);
            }

            // Each page is drawn by a NetworkImageHolderView, and the two indicator drawables for
            // normal and focused points are centred horizontally.
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPageTransformer(new DefaultTransformer());
        }else{
            convenientBanner.setPointViewVisible(false);
            convenientBanner.setManualPageable(false);
        }

        //音频
        mMediaUrl = mDemand.getVoice();
        if (!TextUtils.isEmpty(mMediaUrl)) {
            // The clip is prepared off the UI thread, so a slow audio server freezes no screen.
            // The play controls are made visible only once it is prepared.
            mediaPlayer = new MediaPlayer();
            try {
                // The clip path is appended to a fixed host. If the source is rejected, the player
                // is released and nulled at once so no later call uses it.
                mediaPlayer.setDataSource(this, Uri.parse("http://admin.seller.example"+mMediaUrl));
            } catch (IOException | IllegalArgumentException | SecurityException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        imbDemandMedia.setVisibility(View.VISIBLE);
                        tvDemandMedia.setVisibility(View.VISIBLE);
                    }
                });
                // A clip that can't be had (prepared or played) takes the controls away again,
                // as when it never prepared.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        imbDemandMedia.setVisibility(View.GONE);
                        tvDemandMedia.setVisibility(View.GONE);
                        return true;
                    }
                });
                // With looping off, the completion listener runs at the end of the clip. It stops
                // and re-prepares the player and sets the label to "重播", which onMedia checks for.
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stop();
                        tvDemandMedia.setText("重播");
                    }
                });
                mediaPlayer.prepareAsync();
            }
        }
        //文字描述
        tvDemandDemandinfo.setText(mDemand.getDemandinfo());
        tvMates.setText(mDemand.getMates());
        // Shows the offer count against the top limit; for example, 3 and 10 give "3/10".
        tvSellerBl.setText(mDemand.getOffers()+"/"+mDemand.getTopoffers());
        tvOfferEnddate.setText("截止时间："+mDemand.getOffer_enddate());
        //标的信息
        tvDemandMode.setText(mDemand.getModemc());
        // Unit suffixes are added only to non-empty values, so a missing area or budget shows
        // blank rather than a lone "㎡" or "万".
        tvDemandArea.setText(TextUtils.isEmpty(mDemand.getAreamc())?"":mDemand.getAreamc()+"㎡");
        tvDemandHardbudget.setText(TextUtils.isEmpty(mDemand.getHardbudgetmc())?"":mDemand.getHardbudgetmc()+"万");

        //装修公司索取资料
        if ("装修公司".equals(mDemand.getDlmc())){
            llDemandDetailZxgs.setVisibility(View.VISIBLE);
        }

        //评论
        mQuickAdapter = new QuickAdapter<Chat>(DemandDetailActivity.this,R.layout.view_item_demand_detail,mDemand.getPllist()) {
            @Override
            public void convert(BaseAdapterHelper helper, Chat bean) {
                helper.setText(R.id.tv_demand_detail_name,bean.getName());
                helper.setText(R.id.tv_demand_detail_time,bean.getComment_date());
                helper.setText(R.id.tv_demand_detail_content,bean.getComment_content());
                NetworkImageView imageView= helper.getView(R.id.imv_demand_user);
                imageView.setImageUrl("http://admin.seller.example"+bean.getFacepic(), VolleySingleton.getInstance(getApplicationContext()).getImageLoader());
            }
        };
        lvDemandChat.setAdapter(mQuickAdapter);

        //评论输入清空
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query.setText("");
            }
        });
        //评论输入监听
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    searchClear.setVisibility(View.GONE);
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Closes the loading dialog opened in onCreate and shown again at the start of initView.
        dialog.dismiss();
    }


    private void hidden(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(query.getWindowToken(), 0);
    }
    /**
     * Starts only an existing player that is not already playing.
     */
    private void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Pauses only a player that is currently playing.
     */
    private void pause() {
        if (mediaPlayer.isPlaying() && mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * A stopped MediaPlayer cannot start until it is prepared again, so prepare() lets play() work
     * afterwards. Failures are only logged; the player then can't start, and the next play's error
     * takes the controls away (see the error listener).
     */
    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops auto-turning while the screen is not in the foreground; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    /**
     * Restarts auto-turning only for two or more pictures, matching the rule in initView. Before
     * the demand loads, networkImages is null and nothing turns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //恢复翻页（多张图片时）
        if (networkImages != null && networkImages.size() > 1) {
            convenientBanner.startTurning(5000);
        }
    }
}
