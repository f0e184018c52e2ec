/*
 * A Volley HTTP stack that sends ordinary requests through HurlStack's HttpURLConnection path and
 * switches to Apache HttpClient for CommonRequest instances that report file uploads. For those,
 * performMultiPartRequest builds a method-specific Apache request in createMultiPartRequest. It
 * then copies the additional and per-request headers onto that request, applies the socket timeout
 * and executes it on a new DefaultHttpClient. For POST and PUT, setMultiPartBody fills a multipart
 * entity with file parts and UTF-8 text parts. That entity uses the same BOUNDARY constant that
 * the Content-Type header advertises.
 */
package com.velvafen.framework.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CommonHttpStack extends HurlStack{
    private static final String TAG = CommonHttpStack.class.getSimpleName();


    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {

        // HTTPS 使用系统默认的证书校验
        return (HttpURLConnection) url.openConnection();
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // Any non-null file map, even an empty one, takes the multipart route. Every other
        // request, including a CommonRequest whose uploads are null, goes through HurlStack.
        if (request instanceof CommonRequest)
        {
            CommonRequest commonRequest = (CommonRequest)request;
            if (commonRequest.getFileUploads() != null) {
                return performMultiPartRequest(request, additionalHeaders);
            }
        }
        return super.performRequest(request, additionalHeaders);
    }


    /**
     * setHeader replaces an existing header of the same name, so when two maps are applied in
     * turn, the later one wins.
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    public static final String HEADER_Connection="Connection";
    public static final String HEADER_Keep_Alive="Keep-Alive";
    public static final String HEADER_Content_Type="Content-Type";
    public static final String MULTIPART_DATA="multipart/form-data";

    public static final String BOUNDARY = "*****";

    /**
     * Expands to multipart/form-data; charset=UTF-8; boundary=*****. This boundary must equal the
     * one set on the entity builder, or the receiver cannot find the part separators.
     */
    public static final String HEADER_Content_Value=MULTIPART_DATA + "; charset=UTF-8" + "; boundary=" + BOUNDARY;

    public static final String PREFIX = "--";
    public static final String LINE_END = "\r\n";


    public HttpResponse performMultiPartRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError
    {
        HttpUriRequest httpRequest = createMultiPartRequest(request, additionalHeaders);
        // Request headers are applied after the additional headers, so on a name clash the
        // request's own value is kept.
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaders());
        HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // -1 means no timeout was given. Only the socket read timeout is set here, not the connect
        // timeout.
        if (timeoutMs != -1){
            HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        }

        // A new client is built per upload from the request's params, so uploads share no
        // connection state.
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        return httpClient.execute(httpRequest);
    }

    static HttpUriRequest createMultiPartRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError
    {

        //根据不同的请求方法初始化请求
        switch (request.getMethod()) {
            // A body means POST with the request's own content type and raw bytes; no body means a
            // plain GET. No multipart entity is built on this path.
            case Request.Method.DEPRECATED_GET_OR_POST:
                //GET或者POST请求方法在这里判断，如果有PostBody，则认为是POST请求
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    if(request.getBodyContentType()!=null)
                    {
                        postRequest.addHeader(HEADER_Content_Type, request.getBodyContentType());
                    }
                    postRequest.setEntity(new ByteArrayEntity(postBody));
                    return postRequest;
                } else {
                    return new HttpGet(request.getUrl());
                }
            case Request.Method.GET:
                return new HttpGet(request.getUrl());
            // POST and PUT get the multipart entity built by setMultiPartBody, and its content type.
            case Request.Method.POST:
                HttpPost httpPost = new HttpPost(request.getUrl());
                // The header is added only when the request reports a content type, but the value
                // used is always the multipart one, not the request's.
                if(request.getBodyContentType()!=null)
                {
                    httpPost.addHeader(HEADER_Content_Type, HEADER_Content_Value);
                }

                setMultiPartBody(httpPost,request);
                return httpPost;
            case Request.Method.PUT:
                HttpPut putRequest = new HttpPut(request.getUrl());
                if(request.getBodyContentType()!=null)
                {
                    putRequest.addHeader(HEADER_Content_Type, HEADER_Content_Value);
                }

                setMultiPartBody(putRequest,request);
                return putRequest;
            // GET and DELETE carry no body, so file maps on these methods are not sent.
            case Request.Method.DELETE:
                return new HttpDelete(request.getUrl());
            default:
                // Other Volley methods, such as HEAD or PATCH, end here.
                throw new IllegalStateException("Unknown request method.");
        }
    }
    /**
     * Does nothing for requests that are not a CommonRequest, leaving the entity unset.
     */
    private static void setMultiPartBody(HttpEntityEnclosingRequestBase httpRequest ,Request<?> request) throws AuthFailureError
    {
        if(request instanceof  CommonRequest)
        {
            // 上传前先清空图片缓存
            VolleyHelper.clearCache();

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();

            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The fixed boundary makes the part separators match HEADER_Content_Value.
            builder.setBoundary(BOUNDARY);
            builder.setCharset(Charset.forName("UTF-8"));

            Map<String, Object> fileUpload = ((CommonRequest) request).getFileUploads();
            if (fileUpload != null) {
                // Each value may be a File, a String path, or a List of either. Null values and
                // other types are skipped. For example, {"img": ["/sdcard/a.jpg", fileB]} yields
                // two parts, both named img.
                for (Map.Entry<String, Object> entry : fileUpload.entrySet())
                {
                    Object fileValue = entry.getValue();
                    if(fileValue != null)
                    {
                        if (fileValue instanceof File) {
                            FileBody fileBody = new FileBody((File) fileValue);
                            builder.addPart(entry.getKey(), fileBody);
                        } else if (fileValue instanceof String) {

                            String fileStr = (String) fileValue;

                            // A String is treated as a file path, not as text content.
                            FileBody fileBody = new FileBody(new File(fileStr));
                            builder.addPart(entry.getKey(), fileBody);

                        } else if (fileValue instanceof List) {
                            List fileList = (List) fileValue;

                            String fileKey = entry.getKey();
                            for (Object fileObj : fileList) {

                                if (fileObj instanceof File) {
                                    FileBody fileBody = new FileBody((File) fileObj);
                                    builder.addPart(fileKey, fileBody);
                                } else if (fileObj instanceof String) {

                                    String fileStr = (String) fileObj;

                                    FileBody fileBody = new FileBody(new File(fileStr));
                                    builder.addPart(fileKey, fileBody);
                                }
                            }

                        }
                    }
                }
            }
            // Text fields come from getStringUploads, that is, Volley's getParams. Each becomes a
            // text/plain UTF-8 part, added after the file parts.
            ContentType textContentType = ContentType.create("text/plain","UTF-8");
            Map<String, String> stringUpload = ((CommonRequest) request).getStringUploads();
            if (stringUpload != null) {
                for (Map.Entry<String, String> entry : stringUpload.entrySet()) {

                    builder.addPart(entry.getKey(),  new StringBody(entry.getValue(),textContentType));
                }
            }

            httpRequest.setEntity(builder.build());
        }
    }
}
