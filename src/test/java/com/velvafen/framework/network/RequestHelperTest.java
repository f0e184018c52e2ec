/*
 * Covers RequestHelper, which builds requests and parses their replies, along with two Volley-side
 * pieces. A helper is made from a URL and an action name and can take params and files. After
 * parse() it answers dotted-path lookups on the reply, and the envelope's header.code decides
 * isOk. A lookup that meets an array steps into its first element. A missing or empty path gives
 * null, zero or an empty list instead of throwing, even before parse. The last tests check the
 * multipart Content-Type used for an empty upload map and that the disk bitmap cache measures its
 * size in kilobytes.
 */
package com.velvafen.framework.network;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestHelperTest {

    public static class Member extends BaseModel {
        @JSONKey(keys = "name", type = String.class)
        public String name;
    }

    /**
     * Builds a helper for the a.json action and parses the reply in one step.
     */
    private static RequestHelper parsed(String reply) {
        RequestHelper helper = new RequestHelper("http://host/api/a.json", "a.json");
        helper.parse(reply);
        return helper;
    }

    @Test
    public void envelopeGivesCodeMessageAndOk() {
        // Code 0 counts as ok, and body 5 is read directly as an integer.
        RequestHelper ok = parsed("{\"header\":{\"code\":0,\"msg\":\"\"},\"body\":5}");
        assertTrue(ok.isOk());
        assertEquals(5, ok.getInteger("body"));
        RequestHelper expired = parsed("{\"header\":{\"code\":10000,\"msg\":\"expired\"},\"body\":{}}");
        assertFalse(expired.isOk());
        assertEquals(10000, expired.getCode());
        assertEquals("expired", expired.getMessage());
        // Text that is not JSON parses without throwing and is simply not ok.
        assertFalse(parsed("<html>").isOk());
        // equalsAction compares against the action name given to the constructor, not against the
        // URL.
        assertTrue(ok.equalsAction("a.json"));
        assertFalse(ok.equalsAction("b.json"));
    }

    @Test
    public void dottedPathsDescendIntoFirstElementOfArrays() {
        RequestHelper helper = parsed("{\"header\":{\"code\":0},\"body\":{\"data\":{\"rows\":["
                + "{\"member\":{\"name\":\"ann\"},\"creditScore\":90,\"deposit\":\"199.5\"},{\"creditScore\":1}]}}}");
        // rows is an array, so the path continues in its first element and gives 90, not the
        // second row's 1.
        assertEquals(90, helper.getInteger("body.data.rows.creditScore"));
        // The deposit arrives as the string "199.5", and getDouble converts it.
        assertEquals(199.5, helper.getDouble("body.data.rows.deposit"), 0);
        assertEquals("90", helper.getString("body.data.rows.creditScore"));
        // getString on an object returns that object's JSON text.
        assertEquals("{\"name\":\"ann\"}", helper.getString("body.data.rows.member"));
        assertEquals("ann", helper.getModel("body.data.rows.member", Member.class).name);
        // getModelList on the array itself keeps both elements, even though neither row has a name
        // field.
        assertEquals(2, helper.getModelList("body.data.rows", Member.class).size());
    }

    @Test
    public void objectGivesOneItemList() {
        RequestHelper helper = parsed("{\"body\":{\"member\":{\"name\":\"bo\"}}}");
        // A path that ends at an object rather than an array is wrapped as a list of one.
        List<Member> list = helper.getModelList("body.member", Member.class);
        assertEquals(1, list.size());
        assertEquals("bo", list.get(0).name);
    }

    @Test
    public void missingPathsGiveEmptyAnswers() {
        RequestHelper helper = parsed("{\"header\":{\"code\":0},\"body\":{\"data\":\"\",\"x\":null}}");
        // The path starts with data rather than body, so nothing matches at the root.
        assertTrue(helper.getModelList("data.rows", Member.class).isEmpty());
        // data is an empty string, so there is nothing to step into.
        assertTrue(helper.getModelList("body.data.rows", Member.class).isEmpty());
        assertNull(helper.getString("body.x"));
        assertNull(helper.getModel("body.none", Member.class));
        // Going past a missing key gives 0 rather than failing.
        assertEquals(0, helper.getInteger("body.none.deeper"));
    }

    @Test
    public void unparsedHelperIsSafe() {
        RequestHelper helper = new RequestHelper("http://host/api/a.json", "a.json");
        assertFalse(helper.isOk());
        // Before parse there is no JSON object at all, and every lookup below must cope with that.
        assertNull(helper.mJsonObject);
        assertNull(helper.getString("header.msg"));
        assertEquals(0, helper.getInteger("body"));
        assertTrue(helper.getModelList("body.list", Member.class).isEmpty());
    }

    @Test
    public void getPutsParamsInUrlPostKeepsThemInBody() {
        HashMap<String, String> more = new HashMap<>();
        more.put("b", "x y");
        RequestHelper helper = new RequestHelper("http://host/api/a.json", "a.json").addParam("a", "1").addParams(more);
        // With the default method the params stay out of the URL and are read through getParamMap.
        assertEquals("http://host/api/a.json", helper.getUrl());
        assertEquals("x y", helper.getParamMap().get("b"));
        // setMethod(false) moves the params into the query string. A param with a null value is
        // added too.
        helper.setMethod(false).addParam("c", null);
        String url = helper.getUrl();
        assertTrue(url, url.startsWith("http://host/api/a.json?"));
        // Values are form-encoded, so the space becomes +, and the null value is written as empty,
        // never as the word null. Map order is not fixed, so only containment is checked.
        assertTrue(url, url.contains("a=1") && url.contains("b=x+y") && url.contains("c=") && !url.contains("null"));
    }

    @Test
    public void fileMapIsNullUntilAFileIsAdded() {
        RequestHelper helper = new RequestHelper("http://host/api/file/ul.json", "file/ul.json");
        // There is no file map until the first addFile.
        assertNull(helper.getFileMap());
        helper.addFile("file", "/tmp/a.jpg");
        assertEquals("/tmp/a.jpg", helper.getFileMap().get("file"));
    }

    @Test
    public void postWithAnEmptyUploadMapIsLabelledAsItsMultipartBody() throws Exception {
        // Overrides getFileUploads to return an empty map, which is the case under test.
        CommonRequest request = new CommonRequest(Request.Method.POST, "http://host/api/a.json", null, null) {
            @Override
            public Map<String, Object> getFileUploads() {
                return new HashMap<>();
            }
        };
        HttpUriRequest post = CommonHttpStack.createMultiPartRequest(request, new HashMap<String, String>());
        // Even with nothing to upload, the request carries the multipart Content-Type value
        // defined on CommonHttpStack.
        assertEquals(CommonHttpStack.HEADER_Content_Value, post.getFirstHeader("Content-Type").getValue());
    }

    @Test
    public void bitmapCacheSizeCountsKilobytesOfBitmaps() {
        // The capacity is 1024 in kilobytes, as the size assertion below shows.
        VolleyHelper.DiskBitmapCache cache = new VolleyHelper(RuntimeEnvironment.getApplication()).new DiskBitmapCache(1024);
        // A 512x512 ARGB_8888 bitmap takes 512*512*4 = 1048576 bytes, which is 1024 KB, so one
        // bitmap fills the cache.
        cache.put("a", Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888));
        cache.put("b", Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888));
        // Adding b would bring the total to 2048 KB, so the older entry a is evicted and the size
        // stays at 1024.
        assertNull(cache.get("a"));
        assertEquals(1024, cache.size());
    }
}
