package com.velvafen.framework.serializer;

import com.velvafen.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the public @JSONKey fields of a model, by the field's declared type: text for String,
 * numbers (from JSON numbers or numeric text) for int/long/float/double and their boxes, a parsed
 * model for any other class, and a list of JSONKey.type models for a List field. A JSON null sets
 * a reference field to null; an absent key, or a value that cannot be converted, leaves the field
 * as it is.
 */
public class JSONParser implements IParser {

    @Override
    public void parseJSONString(String jsonString, Object modelObject) {
        try {
            parseJSONObject(new JSONObject(jsonString), modelObject);
        } catch (JSONException e) {
            LogUtil.e("parseJSONString error = " + e);
        }
    }

    @Override
    public void parseJSONObject(JSONObject jsonObject, Object modelObject) {
        for (Field field : modelObject.getClass().getFields()) {
            JSONKey jsonKey = field.getAnnotation(JSONKey.class);
            if (jsonKey == null || !jsonObject.has(jsonKey.keys()[0])) {
                continue;
            }
            Object value = jsonObject.opt(jsonKey.keys()[0]);
            try {
                if (value == JSONObject.NULL) {
                    if (!field.getType().isPrimitive()) {
                        field.set(modelObject, null);
                    }
                } else {
                    Object converted = convert(value, field.getType(), jsonKey.type());
                    if (converted != null) {
                        field.set(modelObject, converted);
                    }
                }
            } catch (IllegalAccessException e) {
                LogUtil.e("parseJSONObject " + field.getName() + " error = " + e);
            }
        }
    }

    /**
     * Creates a cls through its public no-arg constructor and fills it from jsonObject.
     */
    public <T> T parseModel(JSONObject jsonObject, Class<T> cls) {
        try {
            T model = cls.newInstance();
            parseJSONObject(jsonObject, model);
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create model error: " + cls.getName(), e);
        }
    }

    private Object convert(Object value, Class<?> fieldType, Class<?> elementType) {
        if (fieldType == String.class) {
            return value.toString();
        }
        if (List.class.isAssignableFrom(fieldType)) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                list.add(item instanceof JSONObject ? parseModel((JSONObject) item, elementType) : item);
            }
            return list;
        }
        if (value instanceof JSONObject) {
            return fieldType.isPrimitive() || Number.class.isAssignableFrom(fieldType)
                    ? null : parseModel((JSONObject) value, fieldType);
        }
        Number number = toNumber(value);
        if (number == null) {
            return null;
        }
        if (fieldType == int.class || fieldType == Integer.class) {
            return number.intValue();
        } else if (fieldType == long.class || fieldType == Long.class) {
            return number.longValue();
        } else if (fieldType == double.class || fieldType == Double.class) {
            return number.doubleValue();
        } else if (fieldType == float.class || fieldType == Float.class) {
            return number.floatValue();
        }
        return null;
    }

    /**
     * A JSON number as it is, numeric text parsed, anything else null.
     */
    public static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return new BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
