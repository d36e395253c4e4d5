/*
 * Stand-in for the GalleryFinal library (cn.finalteam.galleryfinal), which no package registry serves.
 * Here it is the library's picker page: it has no layout, starts the system picker
 * (ACTION_GET_CONTENT, image/*) at once, turns the picked Uris into file paths and answers the
 * callback GalleryFinal keeps.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 调用系统图片选择器，把结果交给 GalleryFinal 的回调
 */
public class PhotoPickActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // GalleryFinal shows its own album grid to pick from; this stub instead hands picking
            // to whatever app answers ACTION_GET_CONTENT.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (GalleryFinal.sMaxSize > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<PhotoInfo> photos = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // The system picker does not enforce sMaxSize, so images beyond the limit are
                // silently dropped here instead of being refused during selection, as
                // GalleryFinal's grid does.
                if (photos.size() >= GalleryFinal.sMaxSize) {
                    break;
                }
                String path = toPath(uri);
                if (path != null) {
                    photos.add(new PhotoInfo(path));
                }
            }
        }

        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.sCallback;
        GalleryFinal.sCallback = null;
        if (callback != null) {
            if (photos.isEmpty()) {
                callback.onHanlderFailure(GalleryFinal.sRequestCode, "没有选择图片");
            } else {
                callback.onHanlderSuccess(GalleryFinal.sRequestCode, photos);
            }
        }
        finish();
    }

    /**
     * file:// 直接取路径；content:// 复制到缓存目录的文件
     */
    private String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("photo_", ".jpg", getCacheDir());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
