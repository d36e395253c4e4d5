/*
 * Wraps each server endpoint the seller app calls in a static method. Each method picks a relative
 * script path, fills a string-to-string parameter map, and passes both to ApiHttpClient along with
 * the ApiListener. Text-only calls use post, and calls that carry images use upload with a
 * FormImage list. Several methods choose the path or the fields from an argument: login mode,
 * offer type, record type, reduction versus gift coupon, and whether a product ID is present.
 * Every parameter is a String, so numbers and booleans are converted to text before sending.
 */
package com.galromex.app.seller;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galromex.app.seller.network.api.ApiHttpClient;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.network.volley.form.FormImage;
import com.galromex.app.seller.ui.activity.RecordActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: API接口
 */
public class AppAPI {

    /**
     * 上传图片
     */
    public static void uploadImage(ApiListener handler, List<FormImage> images) {
        // The parameter map is null, so this upload sends only the images.
        String mUrl = "uploadpic.php";
        ApiHttpClient.upload(mUrl, null, images, handler);
    }

    /**
     * 获取验证码
     *
     * @param mobilephone 手机号
     * @param action      操作类型
     */
    public static void getCode(ApiListener handler, String mobilephone, String action) {
        // action is forwarded unchanged; this method does not check it.
        String mUrl = "getcode.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mobilephone", mobilephone);
        mParams.put("action", action);
        // Both fields are put in every case, even when an argument is null.
        ApiHttpClient.post(mUrl, mParams, handler);
    }

    /**
     * 注册
     *
     * @param mobilephone 手机号
     * @param password    密码
     * @param keycode     验证码
     */
    public static void register(ApiListener handler, String mobilephone, String password, String keycode) {
        String mUrl = "register.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mobilephone", mobilephone);
        mParams.put("password", password);
        // The code sent to the phone through getCode is sent here as keycode.
        mParams.put("keycode", keycode);
        ApiHttpClient.post(mUrl, mParams, handler);
    }

    /**
     * 登录
     *
     * @param mobile      帐号
     * @param password    密码
     * @param isCodeLogin 是否验证码登录
     */
    public static void login(ApiListener apiListener, String mobile, String password, boolean isCodeLogin) {
        // Both branches below assign mUrl, so it is always set before the post.
        String mUrl;
        Map<String, String> mParams = new HashMap<>();
        // In code login the password argument carries the verification code and is sent as
        // keycode, and the account goes under mobilephone instead of user_id.
        if (isCodeLogin) {
            mUrl = "loginbykeycode.php";
            mParams.put("mobilephone", mobile);
            mParams.put("keycode", password);
        } else {
            mUrl = "login.php";
            mParams.put("user_id", mobile);
            mParams.put("password", password);
        }
        // One post call serves both modes; only the path and the field names differ.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 绑定推送
     *
     * @param channelid 推送channel id
     */
    public static void onBindPush(ApiListener apiListener, String channelid) {
        String mUrl = "savechannelid.php";
        Map<String, String> mParams = new HashMap<>();
        // channelid is the only field sent.
        mParams.put("channelid", channelid);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 修改密码
     */
    public static void editPass(ApiListener apiListener, String oid, String news) {
        String mUrl = "changepwd.php";
        Map<String, String> mParams = new HashMap<>();
        // The argument oid is sent as the old password and news as the new one.
        mParams.put("oldpwd", oid);
        mParams.put("newpwd", news);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 退出登录
     */
    public static void logout(ApiListener handler, String token) {
        String mUrl = "logout.php";
        Map<String, String> mParams = new HashMap<>();
        // The token is passed in by the caller rather than read here.
        mParams.put("token", token);
        ApiHttpClient.post(mUrl, mParams, handler);
    }


    /**
     * 更新店铺信息
     */
    public static void updateAuthInfo(ApiListener handler, Bitmap logo, String shopname, String projects, String servicephone, String mainname, String address) {
        // The text fields go in the map, and the logo goes as the single image of an upload
        // request.
        String mUrl = "updateauthinfo.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("shopname", shopname);
        mParams.put("projects", projects);
        mParams.put("servicephone", servicephone);
        mParams.put("mainname", mainname);
        mParams.put("address", address);
        List<FormImage> imageList = new ArrayList<>();
        // The list always holds exactly one entry, built from logo whatever its value.
        imageList.add(new FormImage(logo));
        ApiHttpClient.upload(mUrl, mParams, imageList, handler);
    }

    /**
     * 获取需求列表
     */
    public static void getDemandList(ApiListener apiListener, int page) {
        String mUrl = "getdemandlist.php";
        Map<String, String> mParams = new HashMap<>();
        // page + "" turns the int into text, so page 2 becomes "2". rp is fixed at "6" for this
        // list.
        mParams.put("page", page + "");
        mParams.put("rp", "6");
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取需求详情
     */
    public static void getDemandInfo(ApiListener apiListener, String uuid) {
        String mUrl = "getdemandinfo.php";
        Map<String, String> mParams = new HashMap<>();
        // The demand is addressed by uuid.
        mParams.put("uuid", uuid);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 提交留言
     */
    public static void saveComment(ApiListener apiListener, String info, String demanduuid) {
        String mUrl = "savecomment.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("info", info);
        mParams.put("demanduuid", demanduuid);
        // The comment is tied to a demand through demanduuid.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 提交报价，按类型选择接口
     */
    public static void saveOffers(ApiListener apiListener, List<FormImage> images, Map<String, String> params, String type) {
        String mUrl;
        // A switch on a String compares with equals, so a null type throws NullPointerException
        // before any request is made.
        switch (type) {
            case "服务":
                mUrl = "saveoffersfw.php";
                break;
            case "装修公司":
                mUrl = "saveofferszx.php";
                break;
            // Any type other than the two listed labels, including an empty string, falls to
            // saveofferscp.php.
            default:
                mUrl = "saveofferscp.php";
                break;
        }
        // params and images are passed through as given, so the caller builds the whole form.
        ApiHttpClient.upload(mUrl, params, images, apiListener);
    }

    /**
     * 获取认证信息
     */
    public static void getCertifiedInfo(ApiListener apiListener) {
        String mUrl = "getcertifiedinfo.php";
        Map<String, String> mParams = new HashMap<>();
        // An empty map is still passed, so the request carries no fields of its own.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取记录（需求、排行、卡券销售）
     */
    public static void getRecords(ApiListener apiListener, RecordActivity.RecordType recordType, int page) {
        // mUrl starts as null, and each of the three enum cases sets it.
        String mUrl = null;
        Map<String, String> mParams = new HashMap<>();
        switch (recordType) {
            case DEMAND:
                mUrl = "getrecords.php";
                // DEMAND and CARD page through results with rp "10".
                mParams.put("rp", "10");
                mParams.put("page", page + "");
                break;
            case RANK:
                mUrl = "getranking.php";
                // RANK sends count "6" and ignores the page argument.
                mParams.put("count", "6");
                break;
            case CARD:
                mUrl = "getcardssale.php";
                mParams.put("rp", "10");
                mParams.put("page", page + "");
                break;
        }

        // The map was filled inside the switch, so its keys depend on the record type.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取YZB列表
     */
    public static void getYZB(ApiListener apiListener, int page) {
        String mUrl = "getyuezhaibi.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("page", page + "");
        // rp here is "4", while other lists use 5, 6 or 10.
        mParams.put("rp", "4");
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 竞标管理
     */
    public static void getBiddings(ApiListener apiListener, String action, int page) {
        String mUrl = "getbiddings.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("action", action);
        mParams.put("page", page + "");
        // action goes beside the paging fields, so one endpoint returns several bidding lists.
        mParams.put("rp", "5");
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取竞标详情
     */
    public static void getbiddinginfo(ApiListener apiListener, String demanduuid) {
        String mUrl = "getbiddinginfo.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("demanduuid", demanduuid);
        // Bidding details are keyed by demanduuid, not by a bidding ID.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 改变预约状态
     */
    public static void saveBespeakStatus(ApiListener apiListener, String bespeakid, String status) {
        String mUrl = "savebespeakstatus.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("bespeakid", bespeakid);
        mParams.put("status", status);
        // status is forwarded as given.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取预约列表
     */
    public static void getMakeList(ApiListener apiListener, int page) {
        String mUrl = "getmakelist.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("page", page + "");
        mParams.put("rp", "10");
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 支付悦宅币对接预约
     */
    public static void biddPay(ApiListener apiListener, String id) {
        String mUrl = "biddpay.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", id);
        // Only the id is sent.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取评价
     */
    public static void getPraise(ApiListener apiListener) {
        String mUrl = "getpraise.php";
        Map<String, String> mParams = new HashMap<>();
        // Like getCertifiedInfo, this sends an empty map.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 评价回复列表
     *
     * @param isCP  是否只取pjbz为0的
     * @param isWHF 是否未回复
     */
    public static void getPraiselList(ApiListener apiListener, boolean isCP, boolean isWHF, int page) {
        String mUrl = "getpraiselist.php";
        Map<String, String> mParams = new HashMap<>();
        // Each filter is added only when its flag is true; false leaves the key out instead of
        // sending a value. For example, isCP true and isWHF false sends pjbz=0 plus page and rp.
        if (isCP) {
            mParams.put("pjbz", "0");
        }
        if (isWHF) {
            mParams.put("hfbz", "0");
        }
        mParams.put("page", page + "");
        mParams.put("rp", "5");
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 提交回复
     */
    public static void saveReply(ApiListener apiListener, String id, String info) {
        String mUrl = "savereply.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", id);
        mParams.put("info", info);
        // The reply is tied to its item through id.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取店铺相册
     *
     * @param type 相册类型
     */
    public static void getAlbum(ApiListener apiListener, String type) {
        String mUrl = "getalbum.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("type", type);
        // type selects which album is returned; uploadAlbum and deleteAlbum take the same value.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 上传相册图片
     */
    public static void uploadAlbum(ApiListener apiListener, String type, List<FormImage> bitmaps) {
        String mUrl = "uploadalbum.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("type", type);
        // The album type rides in the map while the pictures go as the image list.
        ApiHttpClient.upload(mUrl, mParams, bitmaps, apiListener);
    }

    /**
     * Unlike uploadAlbum this carries no images, so it uses post with the picture reference as a
     * field.
     */
    public static void deleteAlbum(ApiListener apiListener, String pic, String type) {
        String mUrl = "deletealbum.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("pic", pic);
        mParams.put("type", type);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取优惠券
     */
    public static void getDiscount(ApiListener apiListener, String hasgf) {
        String mUrl = "getdiscount.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("hasgf", hasgf);
        // hasgf is forwarded as text, unchecked.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 保存优惠券，uuid为空时新增
     */
    public static void saveDiscount(ApiListener apiListener, String uuid, String name, boolean mIsReduction, String lowest) {
        String mUrl = "savediscount.php";
        Map<String, String> mParams = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so both leave out the uuid key.
        if (!TextUtils.isEmpty(uuid)) {
            mParams.put("uuid", uuid);
        }
        mParams.put("name", name);
        // mIsReduction true sends type "2", false sends "1".
        mParams.put("type", mIsReduction ? "2" : "1");
        mParams.put("lowest", lowest);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 删除优惠券
     */
    public static void deleteDiscount(ApiListener apiListener, String uuid) {
        String mUrl = "deletediscount.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("uuid", uuid);
        // Deletes the whole coupon by uuid; delDisCountItem removes single items.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 优惠券详情
     */
    public static void getDiscountItem(ApiListener apiListener, String uuid, boolean isReduction) {
        // The flag picks between the subtracts and gifts scripts, and the same boolean picks the
        // matching save and delete paths below.
        String mUrl = isReduction ? "getdiscountsubtracts.php" : "getdiscountgifts.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("uuid", uuid);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    public static void saveDisCountItem(ApiListener apiListener, boolean isReduction, String uuid, Map<String, String> val) {
        String mUrl = isReduction ? "savediscountsubtracts.php" : "savediscountgifts.php";
        Map<String, String> mParams = new HashMap<>();
        // val is copied first and uuid is put after it, so any uuid key inside val is overwritten
        // by the argument.
        mParams.putAll(val);
        mParams.put("uuid", uuid);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    public static void delDisCountItem(ApiListener apiListener, boolean isReduction, String id) {
        // Items are deleted by id, not by the coupon uuid.
        String mUrl = isReduction ? "deletediscountsubtracts.php" : "deletediscountgifts.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", id);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 保存活动信息
     */
    public static void saveActivity(ApiListener apiListener, String info) {
        String mUrl = "saveactivity.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("info", info);
        // The activity text goes as a single info field.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 提交意见反馈
     */
    public static void feedBack(ApiListener apiListener, String info, String phone) {
        String mUrl = "savefeedback.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("info", info);
        // The phone argument is sent under the key contactway.
        mParams.put("contactway", phone);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 充值
     */
    public static void saverecharge(ApiListener apiListener, String yzb) {
        String mUrl = "saverecharge.php";
        Map<String, String> mParams = new HashMap<>();
        // The amount is sent as the caller's string, with no conversion.
        mParams.put("yzb", yzb);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 充值成功
     */
    public static void saverechargesuccess(ApiListener apiListener, String orderid) {
        String mUrl = "saverechargesuccess.php";
        Map<String, String> mParams = new HashMap<>();
        // orderid is forwarded unchanged.
        mParams.put("orderid", orderid);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 版本更新
     */
    public static void updateVersion(ApiListener apiListener, int versionCode) {
        String mUrl = "version.php";
        Map<String, String> mParams = new HashMap<>();
        // String.valueOf and the + "" used elsewhere give the same decimal text.
        mParams.put("versioncode", String.valueOf(versionCode));
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }


    /**
     * 平台承诺
     */
    public static void getPromise(ApiListener apiListener) {
        String mUrl = "getpromise.php";
        Map<String, String> mParams = new HashMap<>();
        // This sends an empty map, like getPushSet below.
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取推送设置
     */
    public static void getPushSet(ApiListener apiListener) {
        String mUrl = "getpushsetting.php";
        Map<String, String> mParams = new HashMap<>();
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 设置推送
     */
    public static void setPushSet(ApiListener apiListener, String pushmodel, boolean pushflag) {
        String mUrl = "savepushsetting.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("pushmodel", pushmodel);
        // pushflag true is sent as "1" and false as "0".
        mParams.put("pushflag", pushflag ? "1" : "0");
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 获取商品分类
     */
    public static void getProductType(ApiListener apiListener) {
        // Product paths sit under "products/" and card paths under "card/", relative like the
        // rest.
        String mUrl = "products/getproducttype.php";
        Map<String, String> mParams = new HashMap<>();
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 根据分类获取商品
     */
    public static void getProductByType(ApiListener apiListener, String type, int page) {
        String mUrl = "products/getproductsbytype.php";
        Map<String, String> mParams = new HashMap<>();
        // The type argument is sent as type_id.
        mParams.put("type_id", type);
        mParams.put("page", page + "");
        mParams.put("rp", "6");
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 保存商品，product_id不为空时更新
     */
    public static void saveProduct(ApiListener apiListener, String pic, String product_id, String type_id, String title, String price, String description, String brand, String model, String material, String producingarea, String promise) {
        // The create path is set first and replaced below when a product ID is given.
        String mUrl = "products/saveproduct.php";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("pic", pic);
        mParams.put("type_id", type_id);
        mParams.put("title", title);
        mParams.put("price", price);
        mParams.put("description", description);
        mParams.put("brand", brand);
        mParams.put("model", model);
        mParams.put("material", material);
        mParams.put("producingarea", producingarea);
        mParams.put("promise", promise);

        // A non-empty product_id switches to updateproduct.php and adds the ID, so "" creates a
        // product and "42" updates product 42. Every other field is sent the same way in both
        // cases.
        if (!TextUtils.isEmpty(product_id)) {
            mUrl = "products/updateproduct.php";
            mParams.put("product_id", product_id);
        }

        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 删除商品
     */
    public static void delProduct(ApiListener apiListener, String product_id) {
        String mUrl = "products/deleteproduct.php";
        Map<String, String> mParams = new HashMap<>();
        // Deletion needs only product_id.
        mParams.put("product_id", product_id);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 扫描卡券二维码
     */
    public static void scancardqrcode(ApiListener apiListener, String qrcode) {
        String mUrl = "card/scancardqrcode.php";
        Map<String, String> mParams = new HashMap<>();
        // The scanned text is sent as qrcode with no parsing.
        mParams.put("qrcode", qrcode);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }

    /**
     * 使用卡券
     */
    public static void usecardqrcode(ApiListener apiListener, String sale_id) {
        String mUrl = "card/usecardqrcode.php";
        Map<String, String> mParams = new HashMap<>();
        // Cards are used by sale_id, not by the QR text.
        mParams.put("sale_id", sale_id);
        ApiHttpClient.post(mUrl, mParams, apiListener);
    }
}
