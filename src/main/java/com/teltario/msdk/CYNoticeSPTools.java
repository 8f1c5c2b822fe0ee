/*
 * Static helpers over one private SharedPreferences file named by FILE_NAME. put and get choose
 * the typed editor call or getter from the runtime type of the value or the default.
 * setPreferences and getPreferences store whole objects as Base64 text of their Java
 * serialization. put, remove and clear finish through SharedPreferencesCompat.apply, while
 * setPreferences commits synchronously.
 */
package com.teltario.msdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class CYNoticeSPTools {
	public static final String FILE_NAME = "cynotice_share_data";

	/**
	 * 存数据
	 *
	 * @param context
	 * @param key
	 * @param object
	 */


	public static void put(Context context, String key, Object object) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// The instanceof chain picks the typed editor call; for example, put(ctx, "n", 5)
		// autoboxes 5 to Integer and stores it with putInt.
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Types other than the five above are stored as their toString() text and come back
			// only as strings. A null removes the key.
			editor.putString(key, object == null ? null : object.toString());
		}
		SharedPreferencesCompat.apply(editor);

	}

	/**
	 * 获取数据
	 *
	 * @param context
	 * @param key
	 * @param defaultObject 若没有该数据就返回默认数据
	 * @return
	 */


	public static Object get(Context context, String key, Object defaultObject) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// The default's type decides which getter runs. If the stored value has another type,
		// SharedPreferences throws ClassCastException; for example, a String stored under the key
		// read with an Integer default.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}

		// Reached for a null default or any type outside the five, so values written through put's
		// toString branch can be read back only with a String default.
		return null;
	}

	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 清除所有数据
	 *
	 * @param context
	 */
	public static void clear(Context context) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 是否存在
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * 返回所有的键值对
	 *
	 * @param context
	 * @return
	 */
	public static Map<String, ?> getAll(Context context) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		return sp.getAll();
	}


	public static <T> void setPreferences(Context context, String key, T object) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		// A null object is written as a null string, which removes the key, and it is committed at
		// once.
		if (object == null) {
			editor.putString(key, null);
			editor.commit();
			return;
		}

		try {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(out);
			// writeObject needs a Serializable object graph; NotSerializableException is an
			// IOException, so it is caught below, commit is skipped and nothing is stored.
			oos.writeObject(object);

			// Base64.DEFAULT inserts line breaks into long output; the DEFAULT decode in
			// getPreferences accepts them.
			String objectBase64 = new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));

			editor.putString(key, objectBase64);

			editor.commit();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	public static <T> T getPreferences(Context context, String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		try {

			// A missing key and a stored empty string both lead to null.
			String objectBase64 = sharedPreferences.getString(key, "");

			if (TextUtils.isEmpty(objectBase64)) {
				return null;
			}

			byte[] base64 = Base64.decode(objectBase64, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois = new ObjectInputStream(bais);

			// The cast is unchecked because of erasure, so a wrong T shows up as a
			// ClassCastException where the caller assigns the result.
			return (T) ois.readObject();

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Any stream or class-loading failure caught above is printed, and null is returned as if
		// the key were absent.
		return null;
	}


	private static class SharedPreferencesCompat {
		/**
		 * Looked up once, when the nested class is loaded.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		@SuppressWarnings({"unchecked", "rawtypes"})
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}
			return null;
		}

		/**
		 * Uses apply, which writes to disk asynchronously, when it was found and invoking it
		 * succeeds; otherwise falls back to the synchronous commit.
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}

}
