/*
 * Drives the shop certification screen (AuthActivity) and the certification view (AttestActivity)
 * under Robolectric. The auth tests log in with an account whose certification flag reads "0".
 * They fill the five text fields in FIELDS order, submit, and read the latest toast, so FIELDS
 * must follow the order in which the screen validates. A successful submission shows only as the
 * login user's flag turning "1", MainActivity starting, and AttestActivity later showing the new
 * shop name. The attest tests read that screen's texts and decode its QR bitmap with ZXing to
 * check the encoded text.
 */
package com.galromex.app.seller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import com.galromex.app.seller.ui.activity.AttestActivity;
import com.galromex.app.seller.ui.activity.AuthActivity;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Certifying and the certification view, with their rules. */
public class CertifyTest extends AppTestBase {

    /**
     * Auth form fields in validation order. missingFieldsAreReportedInFieldOrder pairs index i
     * with the i-th toast, and the first test pairs it with values[i], so the three must stay
     * aligned.
     */
    private static final int[] FIELDS = {R.id.etShopname, R.id.etProjects, R.id.etServicephone,
            R.id.etMainname, R.id.etAddress};

    /**
     * The "first" extra marks the first visit, which hides the up button and ignores back. Without
     * it, as for "later" in the first test, the up button shows.
     */
    private static AuthActivity startAuth() {
        Intent intent = new Intent(AppContext.getInstance(), AuthActivity.class).putExtra("first", true);
        return start(AuthActivity.class, intent);
    }

    /**
     * Casts without a check, so id must name an EditText in the activity's layout.
     */
    private static void fill(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void certifyWithPickedPhotoCertifiesAndRestarts() throws Exception {
        login("13800000002", "123456");
        final AuthActivity auth = startAuth();
        // back is blocked on the first visit, and the up button is hidden
        assertEquals(0, auth.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        AuthActivity later = start(AuthActivity.class, new Intent(AppContext.getInstance(), AuthActivity.class));
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, later.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Finished before the back key is sent, so only the first-visit instance takes part in
        // what follows.
        later.finish();
        // A single ACTION_DOWN back event; the first-visit screen must ignore it and stay open.
        auth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(auth.isFinishing());
        // Values for FIELDS by index. With no photo chosen yet, the next submit must stop at the
        // picture check.
        String[] values = {"新店", "水电改造", "0571-12345678", "新店有限公司", "杭州市滨江区 1 号"};
        for (int i = 0; i < FIELDS.length; i++) {
            fill(auth, FIELDS[i], values[i]);
        }
        click(auth, R.id.btn_auth_submit);
        assertEquals("请上传认证图片", ShadowToast.getTextOfLatestToast());

        // the photo comes through the gallery stand-in's system picker
        click(auth, R.id.imb_auth_picture);
        // Clicking the picture button only records the PhotoPickActivity start, so the test builds
        // and sets up that activity by hand; it then starts its own picker for a result.
        Activity pick = Robolectric.buildActivity(PhotoPickActivity.class, nextStarted(PhotoPickActivity.class)).setup().get();
        Intent getContent = Shadows.shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // A real 60x40 JPEG in the cache dir gives the picker a file to return. The stream is
        // closed before the result is delivered, so the file is complete.
        File file = new File(auth.getCacheDir(), "logo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Answers the picker's pending request with RESULT_OK and the file URI. The picker then
        // finishes, and the second submit below succeeds with that photo.
        Shadows.shadowOf(pick).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(pick.isFinishing());

        click(auth, R.id.btn_auth_submit);
        // Submission is asynchronous, so this polls until the stored login user's isrz reads "1".
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(AppContext.getInstance().getLoginUser().getIsrz());
            }
        });
        // After certifying, auth must start MainActivity next and finish itself.
        nextStarted(MainActivity.class);
        assertTrue(auth.isFinishing());
        // the backend holds it: the certification view shows the new shop
        waitForName(start(AttestActivity.class), "新店");
    }

    /**
     * Polls until the name view equals name, because AttestActivity fills its views after an
     * asynchronous load. Both callers wait here before reading any other field.
     */
    private static void waitForName(final AttestActivity attest, final String name) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(text(attest, R.id.tv_set_attest_name));
            }
        });
    }

    @Test
    public void missingFieldsAreReportedInFieldOrder() {
        login("13800000002", "123456");
        AuthActivity auth = startAuth();
        // One toast per step: five field prompts in FIELDS order, then the picture prompt when all
        // five fields are filled (i = 5).
        String[] toasts = {"请输入品牌/店铺名称", "请输入经营项目", "请输入客服电话", "请输入主体信息", "请输入联系地址", "请上传认证图片"};
        for (int i = 0; i < toasts.length; i++) {
            // the fields before i are filled, so field i is the first one missing
            for (int j = 0; j < FIELDS.length; j++) {
                // At i = 2, for example, the shop name and projects hold "x" and the phone and
                // later fields are cleared, so the phone prompt must be the latest toast.
                fill(auth, FIELDS[j], j < i ? "x" : "");
            }
            click(auth, R.id.btn_auth_submit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // No step got past validation, so the account is still uncertified.
        assertEquals("0", AppContext.getInstance().getLoginUser().getIsrz());
    }

    @Test
    public void attestShowsDetailsItemsAndStoreQrCode() {
        loginCertified();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_more_click_attestation);
        // Built from the intent that the main screen's attestation entry started, so the test also
        // covers that navigation.
        AttestActivity attest = start(AttestActivity.class, nextStarted(AttestActivity.class));
        waitForName(attest, "悦居装饰");
        assertEquals("杭州悦居装饰有限公司", text(attest, R.id.tv_set_attest_content));
        assertEquals("0571-88886666", text(attest, R.id.tv_set_attest_phone));
        assertEquals("2016-03-18", text(attest, R.id.tv_set_attest_time));
        assertEquals("装修公司产品服务", text(attest, R.id.tv_set_attest_item));
        // The QR is read back from the ImageView's drawable, which must be a BitmapDrawable, and
        // is decoded with ZXing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) attest.findViewById(R.id.iv_set_attest_zxing)).getDrawable()).getBitmap();
        assertEquals("http://admin.shop-portal.example/store/index.php?shop=13800000001", decode(qr));
    }

    @Test
    public void attestClosesWhenNotCertified() {
        login("13800000002", "123456");
        AttestActivity attest = start(AttestActivity.class);
        // For the uncertified account, the screen toasts and finishes itself once its check
        // answers; waitForToast covers the wait.
        waitForToast("商家未认证！");
        assertTrue(attest.isFinishing());
    }

    @Test
    public void qrImageIsSizedAndEncodesTheUrl() {
        loginCertified();
        AttestActivity attest = start(AttestActivity.class);
        // The URL contains Chinese characters, so the round trip also checks that non-ASCII text
        // is encoded and decoded intact.
        Bitmap qr = attest.createQRImage("http://app.shop-portal.example/店铺?id=7", 300, 300);
        assertEquals(300, qr.getWidth());
        assertEquals(300, qr.getHeight());
        assertEquals("http://app.shop-portal.example/店铺?id=7", decode(qr));
        // The corner pixel 0xffffffff is opaque white, the background colour outside the dark
        // modules.
        assertEquals(0xffffffff, qr.getPixel(0, 0));
        // Empty content gives null rather than a bitmap.
        assertNull(attest.createQRImage("", 300, 300));
    }

    /**
     * Copies the ARGB pixels row by row (stride w) into an RGBLuminanceSource, binarizes them with
     * HybridBinarizer and decodes with QRCodeReader. Any decode failure becomes an AssertionError,
     * so the calling test fails and carries the cause.
     */
    private static String decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
