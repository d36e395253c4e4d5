/*
 * Shows the merchant's album images for one of three album types in a grid and lets the user add
 * or delete images in an edit mode. The radio group sets mAlbumType to 0, 1 or 2 and reloads
 * through initData, and that type goes as a string with every load, upload and delete. In edit
 * mode the adapter's position 0 holds a null entry drawn as the add button, so mIsEdit and that
 * entry must change together: the menu toggle inserts or removes it, and initData re-inserts it
 * when reloading while editing. Picked photos are decoded, uploaded in one request, then the list
 * is reloaded from the server.
 */
package com.galromex.app.seller.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.galromex.app.core.utils.CommonUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.network.volley.form.FormImage;
import com.galromex.app.seller.utils.BitmapUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:商家相册
 */
public class AlbumActivity extends BaseActivity {

    @Bind(R.id.rg_album)
    RadioGroup rgAlbum;
    @Bind(R.id.lv_album)
    GridView lvAlbum;

    /**
     * True exactly while position 0 of the adapter holds the null add-button entry.
     */
    private boolean mIsEdit = false;
    /**
     * Holds image paths relative to the server, plus the null entry in edit mode.
     */
    private QuickAdapter mQuickAdapter;
    /**
     * 0, 1 and 2 match the three radio buttons; it starts at 0, so the first load requests type
     * "0" whatever the group shows.
     */
    private int mAlbumType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_album);
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_album);
        // initView must run first because initData's callback fills mQuickAdapter.
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 切换编辑模式，编辑时在首位插入一个空项作为添加按钮
        if (id == R.id.action_settings) {
            // The mode is read from the item title rather than from mIsEdit, so both are switched
            // together in each branch.
            if ("编辑".equals(item.getTitle())) {
                mIsEdit = true;
                item.setTitle("完成");
                // Inserting null at the front shifts every image down one; [a, b] becomes [null,
                // a, b].
                mQuickAdapter.add(0, null);
            } else {
                mIsEdit = false;
                item.setTitle("编辑");
                // Assumes the null entry is still at position 0, which initData keeps true by
                // re-adding it on each reload while editing.
                mQuickAdapter.remove(0);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initView() {
        mQuickAdapter = new QuickAdapter<String>(this, R.layout.view_item_album) {
            @Override
            public void convert(BaseAdapterHelper helper, final String bean) {
                // Each row starts from the plain image state, since the same row view may have
                // shown the add button or delete mark before.
                helper.setVisible(R.id.iv_set_album, true);
                helper.setVisible(R.id.imb_set_album_add, false);
                helper.setVisible(R.id.iv_set_album_del, false);

                if (mIsEdit) {
                    // The position is captured at bind time and includes the add-button entry, so
                    // in edit mode the first image is position 1, which is also its index in the
                    // adapter.
                    final int curPosition = helper.getPosition();
                    // The null entry shows the add button and returns early, so no image load is
                    // attempted for it.
                    if (TextUtils.isEmpty(bean)) {
                        helper.setVisible(R.id.iv_set_album, false);
                        helper.setVisible(R.id.imb_set_album_add, true);
                        helper.setOnClickListener(R.id.imb_set_album_add, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openGallery();
                            }
                        });
                        return;
                    }else{
                        helper.setVisible(R.id.iv_set_album_del, true);
                        helper.setOnClickListener(R.id.iv_set_album_del, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the captured position and the image path so the server
                                // deletes the path and the row at that position is removed.
                                DelAlbum(curPosition, bean);
                            }
                        });
                    }
                }
                // The stored path is appended to the server base address to form the image
                // address.
                helper.setNetworkImageUrl(R.id.iv_set_album, "http://admin.seller.example" + bean, AlbumActivity.this);
            }
        };
        lvAlbum.setAdapter(mQuickAdapter);

        lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        rgAlbum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unlisted id leaves mAlbumType unchanged, but the list is still reloaded
                // below.
                switch (checkedId) {
                    case R.id.rb_album_a:
                        mAlbumType = 0;
                        break;
                    case R.id.rb_album_b:
                        mAlbumType = 1;
                        break;
                    case R.id.rb_album_c:
                        mAlbumType = 2;
                        break;
                }
                // Reloads for the new type; in edit mode initData puts the add-button entry back
                // in front.
                initData();
            }
        });
    }

    public void initData() {
        AppAPI.getAlbum(new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                // The "urls" value is serialised back to JSON and parsed again to turn the loosely
                // typed result into an ArrayList of strings; ["/a.jpg", "/b.jpg"] comes back as a
                // two-element list.
                String urlsJson = new Gson().toJson(result.getResData().get("urls"));
                ArrayList<String> urls = new Gson().fromJson(urlsJson, new TypeToken<ArrayList<String>>() {
                }.getType());
                // Keeps the add button in front when reloading during editing, for example after
                // an upload or a type change.
                if (mIsEdit) urls.add(0, null);
                // The whole list is replaced, so the grid always mirrors the server's latest list
                // for the current type.
                mQuickAdapter.replaceAll(urls);
            }
        },""+mAlbumType);
    }

    public void DelAlbum(final int position,String pic){
        AppAPI.deleteAlbum(new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                showToast("删除成功");
                // Removes the row at the position captured when it was drawn, without reloading
                // from the server.
                mQuickAdapter.remove(position);
            }
        }, pic,""+mAlbumType);
    }

    public void openGallery() {
        // Opens the picker with request code 1000, allowing up to 3 photos per pick.
        GalleryFinal.openGalleryMuti(1000, 3, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqCode, List<PhotoInfo> photoInfos) {
                List<FormImage> formImageList = new ArrayList<>();
                for (PhotoInfo photoInfo : photoInfos) {
                    // Each chosen file path goes through BitmapUtils.getimage and the resulting
                    // bitmap is wrapped as a form image for the upload.
                    Bitmap bitmap = BitmapUtils.getimage(photoInfo.getPhotoPath());
                    formImageList.add(new FormImage(bitmap));
                }
                // An empty selection sends nothing; otherwise all photos go in one request for the
                // current type, with "正在上传..." shown while it runs.
                if (formImageList.size() > 0) {
                    AppAPI.uploadAlbum(new ApiListener(false, AlbumActivity.this,"正在上传...") {
                        @Override
                        public void onSuccess(Result result) {
                            showToast("上传成功!");
                            // The list is reloaded instead of appended to locally, so the grid
                            // shows the paths the server stored.
                            initData();
                        }
                    }, ""+mAlbumType, formImageList);
                }
            }

            @Override
            public void onHanlderFailure(int errorCode, String errorMsg) {
                // The picker's error message is shown to the user unchanged.
                CommonUtils.showToast(AlbumActivity.this, errorMsg);
            }
        });
    }
}
