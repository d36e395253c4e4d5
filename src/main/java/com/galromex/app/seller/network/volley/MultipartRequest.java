/*
 * Builds a Volley POST whose body is multipart/form-data, answered as a UTF-8 string. The body
 * holds one part per text parameter, then one file part per FormImage, then a closing boundary.
 * The boundary is fixed when the request is created, and the header and the body both read it, so
 * they always agree. The response body is decoded as UTF-8 and handed to the stored listener when
 * Volley delivers it.
 */
package com.galromex.app.seller.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galromex.app.seller.network.volley.form.FormImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Description: multipart/form-data 上传请求：每个文本参数一个域（UTF-8），每张图片一个文件域；返回按UTF-8解码
 */
public class MultipartRequest extends Request<String> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Computed once per instance, so repeated getBody calls and the content-type header share one
     * boundary.
     */
    private final String mBoundary = "----SellerFormBoundary" + System.currentTimeMillis();
    private final Map<String, String> mParams;
    private final List<FormImage> mImages;
    private final Response.Listener<String> mListener;

    /**
     * @param params 文本参数，可为null
     * @param images 图片，可为null
     */
    public MultipartRequest(String url, Map<String, String> params, List<FormImage> images,
                            ResponseListener<String> listener) {
        // The same listener object serves as Volley's error listener here and as the success
        // listener in deliverResponse.
        super(Method.POST, url, listener);
        mParams = params;
        mImages = images;
        mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Each text part is a boundary line, a disposition header, a blank line, the value and
            // CRLF. For {a=1} with no images the whole body is "--B\r\nContent-Disposition:
            // form-data; name=\"a\"\r\n\r\n1\r\n--B--\r\n".
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    write(bos, "--" + mBoundary + "\r\n");
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    write(bos, entry.getValue() + "\r\n");
                }
            }
            // Image parts add a filename and a Content-Type header, and carry the raw bytes from
            // getValue instead of text.
            if (mImages != null) {
                for (FormImage image : mImages) {
                    write(bos, "--" + mBoundary + "\r\n");
                    write(bos, "Content-Disposition: form-data; name=\"" + image.getName()
                            + "\"; filename=\"" + image.getFileName() + "\"\r\n");
                    write(bos, "Content-Type: " + image.getMime() + "\r\n\r\n");
                    bos.write(image.getValue());
                    write(bos, "\r\n");
                }
            }
            // The trailing "--" ends the body; with null params and null images the body is only
            // this line.
            write(bos, "--" + mBoundary + "--\r\n");
        } catch (IOException e) {
            // A ByteArrayOutputStream does not throw.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes as UTF-8 whatever charset the response declares; cache metadata still comes from
        // the headers.
        return Response.success(new String(response.data, UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    /**
     * Every header and text value goes through here, so non-ASCII names and values become
     * multi-byte UTF-8.
     */
    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(UTF_8));
    }
}
