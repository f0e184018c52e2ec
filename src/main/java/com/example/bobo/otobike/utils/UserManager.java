/*
 * Stores the user with Java serialization, Base64-encoded with NO_WRAP, under the key "user" in
 * the shared preference file. getUser decodes anew on each call, so changing the returned object
 * stores nothing until saveUser is called.
 */
package com.example.bobo.otobike.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.example.bobo.otobike.model.UserModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the logged-in (or guest) user in the preference file, serialized.
 */
public class UserManager {
    private static final String KEY_USER = "user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("master_preference", Context.MODE_PRIVATE);
    }

    /**
     * Null when no user is stored or the stored one can no longer be read.
     */
    public static UserModel getUser(Context context) {
        String data = prefs(context).getString(KEY_USER, null);
        if (data == null) {
            return null;
        }
        // The decode flag must match the NO_WRAP used in saveUser.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return (UserModel) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Stream errors or a class that no longer matches the stored bytes give null, which
            // MasterUtils treats as not logged in.
            return null;
        }
    }

    /**
     * Saving null clears the stored user.
     */
    public static void saveUser(Context context, UserModel user) {
        if (user == null) {
            clearUser(context);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(user);
        } catch (IOException e) {
            // A user that cannot be serialized throws here, and the stored user is left as it was.
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(KEY_USER, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    public static void clearUser(Context context) {
        prefs(context).edit().remove(KEY_USER).apply();
    }
}
