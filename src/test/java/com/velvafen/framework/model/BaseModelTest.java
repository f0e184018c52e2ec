/*
 * Checks how BaseModel fills @JSONKey fields from JSON obtained through RequestHelper.getModel.
 * One reply covers each conversion: a number into a primitive int, a number into a String, numeric
 * text into a Double, and a value beyond int range into a long. It also covers an explicit null, a
 * missing key, a nested object and an array of objects. A field without the annotation must keep
 * its initial value even when the JSON has a key of the same name.
 */
package com.velvafen.framework.model;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.serializer.JSONKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseModelTest {

    public static class Inner {
        @JSONKey(keys = "id", type = String.class)
        public String id;
    }

    public static class Sample extends BaseModel {
        @JSONKey(keys = "boxedIntoPrimitive", type = Integer.class)
        public int boxedIntoPrimitive;
        @JSONKey(keys = "numberAsText", type = String.class)
        public String numberAsText;
        @JSONKey(keys = "textAsNumber", type = Double.class)
        public Double textAsNumber;
        @JSONKey(keys = "bigLong", type = long.class)
        public long bigLong;
        @JSONKey(keys = "nullValue", type = String.class)
        public String nullValue = "old";
        /**
         * A key absent from the JSON leaves the initial 7 in place, whereas an explicit null
         * overwrites the field.
         */
        @JSONKey(keys = "absent", type = Integer.class)
        public Integer absent = 7;
        @JSONKey(keys = "inner", type = Inner.class)
        public Inner inner;
        /**
         * A raw List: the annotation's type names the element class, so each array element becomes
         * an Inner.
         */
        @JSONKey(keys = "list", type = Inner.class)
        public List list;
        public String notAnnotated = "kept";
    }

    @Test
    public void jsonKeyFieldsAreConvertedToTheirTypes() {
        RequestHelper helper = new RequestHelper("http://host/a.json", "a.json");
        helper.parse("{\"body\":{\"boxedIntoPrimitive\":3,\"numberAsText\":0,\"textAsNumber\":\"2.5\","
                + "\"bigLong\":1495193591000,\"nullValue\":null,\"inner\":{\"id\":\"i1\"},"
                + "\"list\":[{\"id\":\"a\"},{\"id\":\"b\"}],\"notAnnotated\":\"new\"}}");
        // getModel takes the object at the dotted path, here body, and binds it into a new Sample.
        Sample sample = helper.getModel("body", Sample.class);
        assertEquals(3, sample.boxedIntoPrimitive);
        assertEquals("0", sample.numberAsText);
        assertEquals(2.5, sample.textAsNumber, 0);
        // 1495193591000 is larger than Integer.MAX_VALUE (2147483647), so it survives intact only
        // if it is read as a long.
        assertEquals(1495193591000L, sample.bigLong);
        // The explicit JSON null replaces "old".
        assertNull(sample.nullValue);
        assertEquals(Integer.valueOf(7), sample.absent);
        assertEquals("i1", sample.inner.id);
        assertEquals("b", ((Inner) sample.list.get(1)).id);
        assertEquals("kept", sample.notAnnotated);
    }
}
