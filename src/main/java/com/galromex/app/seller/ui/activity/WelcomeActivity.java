/*
 * Runs a full-screen, three-page image pager with a row of dot indicators and login and register
 * buttons. The boolean extra welcome switches it to a view-only mode: the button block is hidden
 * and the dot row is pinned to the bottom. initViews builds one dot for each entry in mImgIds, and
 * MyPageChangeListener moves the focused style between dots as pages change. The activity
 * registers itself with ActUtils and extends AppCompatActivity directly, not BaseActivity.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.core.utils.CommonUtils;
import com.galromex.app.seller.R;
import com.galromex.app.seller.transformer.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class WelcomeActivity extends AppCompatActivity {

    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    /**
     * The length of this array sets both the page count and the number of dots, so adding an id
     * adds a page and a dot.
     */
    private int[] mImgIds =
            new int[]{R.drawable.w_a, R.drawable.w_b, R.drawable.w_c};

    private List<View> dots = new ArrayList<View>(); // 放小视图

    /**
     * Read from the welcome extra in onCreate, and false when that extra is absent.
     */
    private boolean mIsWelcome = false;

    @Bind(R.id.rl_start_btn)
    RelativeLayout rlStartBtn;

    @Bind(R.id.vp_welcome)
    ViewPager vpWelcome;

    @Bind(R.id.ll_start_dot)
    LinearLayout llStartDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtils.getInstance().addActivity(this);

        mIsWelcome = getIntent().getBooleanExtra("welcome", false);

        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    private void initViews() {
        // 修改欢迎页的界面
        if (mIsWelcome) {
            // INVISIBLE hides the button block but keeps its space in the layout.
            rlStartBtn.setVisibility(View.INVISIBLE);
            // 小圆点的布局移到底部
            RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) llStartDot.getLayoutParams();
            dotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.TRUE);
        }

        // 初始化小圆点
        for (int i = 0; i < mImgIds.length; i++) {
            // 小view的布局参数设置
            View view = new View(this);
            // Sizes are raw pixels: each dot is 20x20 with 10 px on each side, so three dots span
            // 3*(20+20)=120 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(10, 0, 10, 0);// 4个参数按顺序分别是左上右下
            view.setLayoutParams(params);

            // The first dot starts focused to match the pager's first page, 0, which is also the
            // listener's starting oldPosition.
            if (i == 0) {
                view.setBackgroundResource(R.drawable.style_dot_focused);
            } else {
                view.setBackgroundResource(R.drawable.style_dot_normal);
            }

            dots.add(view);     // 集合中存小圆点
            llStartDot.addView(view);       // 容器（线性布局）中添加一个小圆点
        }

        // true makes the pager draw its pages from last to first.
        vpWelcome.setPageTransformer(true, new DepthPageTransformer());
        vpWelcome.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made each time the pager needs a page; ViewPager keeps only
                // pages near the current one, so leaving a page and coming back creates it again.
                ImageView imageView = new ImageView(WelcomeActivity.this);
                imageView.setImageResource(mImgIds[position]);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView);
                mImageViews.add(imageView);
                return imageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The page object is the view itself, so comparing identity is enough.
                return view == o;
            }

            @Override
            public int getCount() {
                return mImgIds.length;
            }
        });
        vpWelcome.setOnPageChangeListener(new MyPageChangeListener());

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        //保存onPageSelected的position值
        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int position, float v, int i2) {

        }

        /**
         * Moves focus from the previous page's dot to the new one. Going from page 0 to 2, for
         * example, resets dot 0 and focuses dot 2, and oldPosition becomes 2 for the next change.
         */
        @Override
        public void onPageSelected(int position) {     // 当前页面被选择,回调传的参数
            // 旧位置的小圆点恢复普通状态
            dots.get(oldPosition).setBackgroundResource(R.drawable.style_dot_normal);
            // 当前位置的小圆点设为选中状态
            dots.get(position).setBackgroundResource(R.drawable.style_dot_focused);
            oldPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The ViewBinder in this package calls this method, so it is package-private, not private.
     */
    @OnClick(R.id.btn_start_login)
    void onLoginClick() {
        CommonUtils.startActivity(this, LoginActivity.class);
    }

    @OnClick(R.id.btn_start_register)
    void onRegisterClick() {
        CommonUtils.startActivity(this, RegisterActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both lists drops the references to views made for this activity.
        dots.clear();
        mImageViews.clear();
    }
}
