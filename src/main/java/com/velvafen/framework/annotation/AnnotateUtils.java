package com.velvafen.framework.annotation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnnotateUtils {

    /**
     * Sets every @BindView field of the delegate (its class and superclasses, any visibility) to
     * the view with that id under root; with click = true the delegate, a View.OnClickListener,
     * gets its clicks.
     */
    public static void initBindView(Object delegate, View root) {
        for (Class<?> cls = delegate.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = root.findViewById(bindView.id());
                field.setAccessible(true);
                try {
                    field.set(delegate, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("bind view error: " + field.getName(), e);
                }
                if (bindView.click()) {
                    view.setOnClickListener((View.OnClickListener) delegate);
                }
            }
        }
    }

    /**
     * Hides the soft keyboard of the window that holds root, whichever EditText of the delegate
     * class (cls) opened it.
     */
    public static void hideAllEditText(Activity activity, Class<?> cls, View root) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    /**
     * The current thread's stack, innermost call first: one map per frame with "class",
     * "method", "file" and "line".
     */
    public static ArrayList<Map<String, String>> getThreadStackTrace() {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            Map<String, String> map = new HashMap<>();
            map.put("class", element.getClassName());
            map.put("method", element.getMethodName());
            map.put("file", element.getFileName());
            map.put("line", String.valueOf(element.getLineNumber()));
            list.add(map);
        }
        return list;
    }
}
