/*
 * Stateless static helpers that hold only constants, built mainly around a reflective JSON mapper
 * over org.json. Serialising runs toJson → toJsonValue, which recurses through collections,
 * arrays, maps and the bean fields gathered by getBeanFields. Deserialising runs toBean or
 * jsonToArrayList → convert, which dispatches on the target Type and carries a map of generic
 * type-variable bindings down the recursion. Plain beans are built by toBeanObject, which creates
 * the instance, binds its generics and fills each field found by findKey. The remaining helpers
 * cover encoding, screen metrics, dates, the keyboard, phone checks and opening files.
 */
package com.oa8000.base.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.oa8000.android_8_dlwygl.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import skin.support.content.res.SkinCompatResources;

/**
 * OA 通用工具：JSON 取值与对象映射、编码解码、尺寸、日期、键盘、文件打开等
 */
public class OaBaseTools {

    private static final String TAG = "OaBaseTools";

    /** 文件共享的 authority（与 AndroidManifest 中 FileProvider 一致） */
    private static final String FILE_PROVIDER_AUTHORITY = "com.oa8000.android_8_dlwygl.fileProvider";

    /** 日期字段可接受的字符串格式 */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** 手机号 / 固定电话 */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");
    /**
     * Accepts an optional area code (0 plus two or three digits, optionally followed by a hyphen),
     * then a seven- or eight-digit number, then an optional hyphen-led extension of one to six
     * digits. The mobile pattern needs exactly eleven digits starting with 1.
     */
    private static final Pattern TEL_PATTERN = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");

    // ------------------------------------------------------------ 字符串

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, since trim strips leading and trailing characters
        // up to and including space.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    // ------------------------------------------------------------ JSON 取值

    /**
     * 取得 json 中 key 的字符串值；json 为 null、没有 key 或值为 null 时返回 null。
     * 对象、数组以 JSON 文本返回。
     */
    public static String getJasonValue(JSONObject json, String key) {
        return getJasonValue(json, key, null);
    }

    /**
     * 取得 json 中 key 的字符串值；json 为 null、没有 key 或值为 null 时返回 defaultValue。
     */
    public static String getJasonValue(JSONObject json, String key, String defaultValue) {
        // isNull catches an explicit JSON null, which opt would otherwise return as
        // JSONObject.NULL and print as "null".
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        // Non-string values are turned into text: the number 3 gives "3", true gives "true", and a
        // nested object or array gives its compact JSON text.
        return value == null ? defaultValue : value.toString();
    }

    /**
     * 取得 json 中 key 的整数值；没有或不是数字时为 0。
     */
    public static int getJasonIntValue(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, so value below is not null.
        if (json == null || key == null || json.isNull(key)) {
            return 0;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            // Numbers are truncated toward zero, e.g. 2.9 gives 2.
            return ((Number) value).intValue();
        }
        try {
            // Text is parsed as a double and cast, so " 3.7 " gives 3 and values beyond int range
            // saturate at Integer.MAX_VALUE or MIN_VALUE. "abc", or the text "true" of a boolean,
            // fails and yields 0.
            return (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 取得 json 中 key 的布尔值；true / "true" / "1" / 非 0 数字为 true，其余（含没有）为 false。
     */
    public static boolean getJasonBooleanValue(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return false;
        }
        return toBoolean(json.opt(key));
    }

    /**
     * Shared by getJasonBooleanValue and convert. A Boolean is returned as is, and any non-zero
     * number (including -1 or 0.5) is true. Text is true only for "true" in any case or exactly
     * "1" after trimming, so "2" or "yes" is false.
     */
    private static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value == null) {
            return false;
        }
        String str = value.toString().trim();
        return "true".equalsIgnoreCase(str) || "1".equals(str);
    }

    // ------------------------------------------------------------ 编码

    /**
     * 与服务器约定的编码：URL 编码（UTF-8），空格编码为 %20；null 返回 ""。
     */
    public static String replaceSpecialDexAndEncode(String str) {
        // null encodes to "", so callers can append the result to a URL without checking it first.
        if (str == null) {
            return "";
        }
        try {
            // URLEncoder writes spaces as "+" and has already encoded any literal "+" as %2B, so
            // this replace changes only spaces: "a b+c" → "a+b%2Bc" → "a%20b%2Bc".
            return URLEncoder.encode(str, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * replaceSpecialDexAndEncode 的解码；null 返回 null，不是合法编码的文本原样返回。
     */
    public static String replaceSpecialDexAndDecode(String str) {
        if (str == null) {
            return null;
        }
        try {
            // The decoder turns both %20 and "+" into a space, so it also reverses the "+" form.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            // A stray percent sign, as in "100%", makes decode throw; the input is then returned
            // unchanged.
            LoggerUtil.e(TAG, "decode failed:" + str);
            return str;
        }
    }

    /**
     * Base64 文本解码为 UTF-8 字符串；null 或不是 Base64 时返回 ""。
     */
    public static String decodeBase64String(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Invalid Base64 makes decode throw IllegalArgumentException, caught below. Decoded
            // bytes that are not valid UTF-8 come out with replacement characters rather than
            // failing.
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------ 对象 -> JSON

    /**
     * 对象转 JSON 文本：bean 取其非静态、非 transient 字段（null 字段省略），集合为数组，
     * Date 为 {"time":毫秒}。
     */
    public static String toJson(Object object) {
        // The top-level value picks the output form: null gives "null", and a String is quoted and
        // escaped, so toJson("a") gives "\"a\"". Numbers, booleans, objects and arrays use their
        // own JSON text, so toJson(5) gives "5".
        Object value = toJsonValue(object);
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return value.toString();
    }

    private static Object toJsonValue(Object object) {
        // JSONObject.NULL is treated like null, so it is dropped from objects and written as JSON
        // null inside arrays.
        if (object == null || object == JSONObject.NULL) {
            return null;
        }
        if (object instanceof String || object instanceof Boolean || object instanceof JSONObject
                || object instanceof JSONArray) {
            return object;
        }
        if (object instanceof Number) {
            return object;
        }
        // Characters and other CharSequences, such as StringBuilder, are written as plain strings.
        if (object instanceof Character || object instanceof CharSequence) {
            return object.toString();
        }
        if (object instanceof Enum) {
            // Enums are written by name(), not toString(), matching the name lookup convert uses
            // when reading them back.
            return ((Enum<?>) object).name();
        }
        if (object instanceof Date) {
            // The {"time": millis} shape is the first form toDate accepts, so a Date survives a
            // toJson/toBean round trip.
            JSONObject json = new JSONObject();
            try {
                json.put("time", ((Date) object).getTime());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
        if (object instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) object) {
                Object value = toJsonValue(item);
                // Null elements become JSON null, so array positions are kept.
                array.put(value == null ? JSONObject.NULL : value);
            }
            return array;
        }
        // Works for primitive arrays too, since Array.get boxes each element.
        if (object.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(object);
            for (int i = 0; i < length; i++) {
                Object value = toJsonValue(Array.get(object, i));
                array.put(value == null ? JSONObject.NULL : value);
            }
            return array;
        }
        JSONObject json = new JSONObject();
        try {
            if (object instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                    Object value = toJsonValue(entry.getValue());
                    if (value != null) {
                        // Keys are stringified with String.valueOf, so a null key becomes "null".
                        // Entries whose converted value is null are left out.
                        json.put(String.valueOf(entry.getKey()), value);
                    }
                }
                return json;
            }
            // Any other object is treated as a bean. Fields whose value is null are omitted rather
            // than written as null.
            for (Field field : getBeanFields(object.getClass())) {
                Object value = toJsonValue(field.get(object));
                if (value != null) {
                    json.put(field.getName(), value);
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            // Fields were made accessible in getBeanFields, and org.json rejects non-finite
            // numbers such as NaN in put. Either failure therefore surfaces as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * bean 的可映射字段（含父类，到 android / java 的类为止）
     */
    private static List<Field> getBeanFields(Class<?> clazz) {
        // Walks from the class up through its superclasses, so subclass fields are seen first. The
        // name set then drops a same-named superclass field and keeps the subclass one.
        List<Field> fields = new ArrayList<Field>();
        Set<String> names = new LinkedHashSet<String>();
        for (Class<?> c = clazz; c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient and synthetic fields (such as an inner class's reference to
                // its outer instance) are not mapped in either direction.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                // 子类字段优先
                if (!names.add(field.getName())) {
                    continue;
                }
                // setAccessible lets private fields be read and written. The same list drives both
                // toJsonValue and toBeanObject.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isPlatformClass(Class<?> c) {
        // Matching is by package-name prefix. The climb therefore stops at Object and at any
        // framework or org.json superclass, whose internal fields are not mapped.
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("org.json.");
    }

    // ------------------------------------------------------------ JSON -> 对象

    /**
     * JSON 对象文本转为 clazz 的实例（按字段名映射，嵌套对象、列表、日期均可）；
     * 文本为空或不是 JSON 对象时返回 null。
     */
    public static <T> T toBean(String jsonStr, Class<T> clazz) {
        // Whitespace-only text also returns null. Text that is valid JSON but not an object, such
        // as an array, throws JSONException below and returns null.
        if (isEmpty(jsonStr)) {
            return null;
        }
        try {
            Object value = new JSONObject(jsonStr);
            // A fresh, empty binding map is used because a plain Class has no type arguments at
            // the top level.
            return clazz.cast(convert(value, clazz, new HashMap<TypeVariable<?>, Type>()));
        } catch (JSONException e) {
            LoggerUtil.e(TAG, "toBean not a json object:" + jsonStr);
            return null;
        }
    }

    /**
     * JSON 数组文本转为 clazz 的列表；文本为空或不是 JSON 数组时返回空列表。
     */
    public static <T> ArrayList<T> jsonToArrayList(String jsonStr, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        if (isEmpty(jsonStr)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                // Each element gets its own binding map. A JSON null element converts to null and
                // is added, so the list can hold nulls.
                list.add(clazz.cast(convert(array.opt(i), clazz, new HashMap<TypeVariable<?>, Type>())));
            }
        } catch (JSONException e) {
            // Parse failures leave the list empty rather than throwing, so the caller cannot tell
            // bad text from an empty array.
            LoggerUtil.e(TAG, "jsonToArrayList not a json array:" + jsonStr);
        }
        return list;
    }

    /**
     * 把 JSON 值转为 type 类型的 Java 值
     */
    private static Object convert(Object value, Type type, Map<TypeVariable<?>, Type> typeVars) {
        // Type variables are replaced by their current binding. One with no binding becomes
        // Object, which makes the raw org.json value come back unchanged.
        if (type instanceof TypeVariable) {
            Type actual = typeVars.get(type);
            type = actual == null ? Object.class : actual;
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            // ? extends X maps as X; ? super X and a bare ? map as Object, their upper bound.
            type = upper.length > 0 ? upper[0] : Object.class;
        }
        if (value == null || value == JSONObject.NULL) {
            // JSON null and missing values give 0, false or '\0' for primitive targets and null
            // for everything else.
            return defaultPrimitive(rawClass(type));
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            JSONArray array = toJSONArray(value);
            if (array == null) {
                return null;
            }
            // Handles targets like T[] or List<String>[]. Each element is converted with the
            // component's generic type, so type bindings still apply inside.
            Object result = Array.newInstance(rawClass(componentType), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, convert(array.opt(i), componentType, typeVars));
            }
            return result;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            // An Object target keeps the org.json value itself: a JSONObject, JSONArray, String,
            // Number or Boolean.
            return value;
        }
        if (raw == String.class || raw == CharSequence.class) {
            // Any JSON value becomes text: 12 gives "12", and a nested object gives its JSON text.
            return value.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            // toNumber accepts numbers, booleans and numeric text, so "12.9" gives 12 for an int.
            // Unparseable text yields 0 for int but null for Integer.
            Number n = toNumber(value);
            return n == null ? defaultPrimitive(raw) : Integer.valueOf(n.intValue());
        }
        if (raw == long.class || raw == Long.class) {
            Number n = toNumber(value);
            return n == null ? defaultPrimitive(raw) : Long.valueOf(n.longValue());
        }
        if (raw == double.class || raw == Double.class) {
            Number n = toNumber(value);
            return n == null ? defaultPrimitive(raw) : Double.valueOf(n.doubleValue());
        }
        if (raw == float.class || raw == Float.class) {
            Number n = toNumber(value);
            return n == null ? defaultPrimitive(raw) : Float.valueOf(n.floatValue());
        }
        if (raw == short.class || raw == Short.class) {
            Number n = toNumber(value);
            return n == null ? defaultPrimitive(raw) : Short.valueOf(n.shortValue());
        }
        if (raw == byte.class || raw == Byte.class) {
            Number n = toNumber(value);
            return n == null ? defaultPrimitive(raw) : Byte.valueOf(n.byteValue());
        }
        if (raw == boolean.class || raw == Boolean.class) {
            // Follows the same rules as toBoolean, so a boxed Boolean target never gets null from
            // a non-null value.
            return toBoolean(value);
        }
        if (raw == char.class || raw == Character.class) {
            String s = value.toString();
            // Takes the first character; "" gives '\0' for char and null for Character.
            return s.length() > 0 ? Character.valueOf(s.charAt(0)) : defaultPrimitive(raw);
        }
        if (Date.class.isAssignableFrom(raw)) {
            // Accepts a {"time":…} object, epoch milliseconds or formatted text, all handled by
            // toDate.
            return toDate(value);
        }
        if (raw == JSONObject.class) {
            return toJSONObject(value);
        }
        if (raw == JSONArray.class) {
            return toJSONArray(value);
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                // Enum matching is by exact, case-sensitive name; an unknown name gives null.
                if (((Enum<?>) constant).name().equals(value.toString())) {
                    return constant;
                }
            }
            return null;
        }
        if (raw.isArray()) {
            JSONArray array = toJSONArray(value);
            if (array == null) {
                return null;
            }
            Class<?> componentType = raw.getComponentType();
            // Covers concrete array classes such as String[] or int[]. For primitive components,
            // JSON nulls become zeros, because convert returns defaults for primitive types.
            Object result = Array.newInstance(componentType, array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, convert(array.opt(i), componentType, typeVars));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray array = toJSONArray(value);
            if (array == null) {
                return null;
            }
            // The element type comes from the first type argument, so a raw List gets Object and
            // keeps raw org.json values. A List<T> has its T looked up in typeVars when each
            // element is converted.
            Type itemType = typeArgument(type, 0);
            Collection<Object> collection = newCollection(raw);
            for (int i = 0; i < array.length(); i++) {
                collection.add(convert(array.opt(i), itemType, typeVars));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject json = toJSONObject(value);
            if (json == null) {
                return null;
            }
            Type valueType = typeArgument(type, 1);
            // Interface targets get a LinkedHashMap, which keeps keys in the order json.keys()
            // returns them. Concrete map classes are created through newInstance. Keys stay
            // strings, and values use the second type argument.
            Map<String, Object> map = raw.isInterface() ? new LinkedHashMap<String, Object>()
                    : (Map<String, Object>) newInstance(raw);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(json.opt(key), valueType, typeVars));
            }
            return map;
        }
        // 普通 bean
        JSONObject json = toJSONObject(value);
        if (json == null) {
            return null;
        }
        return toBeanObject(json, raw, type, typeVars);
    }

    private static Object toBeanObject(JSONObject json, Class<?> raw, Type type, Map<TypeVariable<?>, Type> outerVars) {
        // Creating the instance first lets a no-argument constructor set field defaults, which
        // then survive for keys absent from the JSON.
        Object bean = newInstance(raw);
        // 解析泛型参数：本类型的实参以及父类声明的实参
        Map<TypeVariable<?>, Type> typeVars = new HashMap<TypeVariable<?>, Type>();
        // Binds this type's own parameters, resolving each argument against the caller's bindings.
        // For a field declared as Page<T> inside a class whose T is bound to User, Page's
        // parameter becomes User.
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < params.length && i < args.length; i++) {
                typeVars.put(params[i], resolve(args[i], outerVars));
            }
        }
        // Then binds generic superclass parameters up the chain, e.g. UserPage extends Page<User>
        // binds Page's T to User. Arguments that are themselves a subclass's variables are
        // resolved against bindings already added, so the own-type step must run first.
        for (Class<?> c = raw; c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Class<?> superRaw = c.getSuperclass();
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = superRaw.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    typeVars.put(params[i], resolve(args[i], typeVars));
                }
            }
        }
        for (Field field : getBeanFields(raw)) {
            // Fields with no matching key are skipped and keep whatever value construction gave
            // them.
            String key = findKey(json, field.getName());
            if (key == null) {
                continue;
            }
            try {
                Object fieldValue = convert(json.opt(key), field.getGenericType(), typeVars);
                // Field.set cannot store null into a primitive, so that case is skipped. Object
                // fields do receive null, which replaces any initializer value when the JSON holds
                // null or a value that cannot be converted.
                if (fieldValue == null && field.getType().isPrimitive()) {
                    continue;
                }
                field.set(bean, fieldValue);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (RuntimeException e) {
                LoggerUtil.e(TAG, "field " + raw.getSimpleName() + "." + field.getName() + " not mapped: " + e);
            }
        }
        return bean;
    }

    /**
     * 字段名对应的 key；字段名找不到时也接受首字母大写的 key（如 PageList）
     */
    private static String findKey(JSONObject json, String name) {
        // An exact name wins. Otherwise only the first letter is upper-cased, so field "id" also
        // matches "Id" but not "ID".
        if (json.has(name)) {
            return name;
        }
        if (name.length() > 0) {
            String upper = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            if (json.has(upper)) {
                return upper;
            }
        }
        return null;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> typeVars) {
        // Only a variable with a known binding is replaced. Anything else, such as List<T>, is
        // returned as is, and its variable is looked up later inside convert.
        if (type instanceof TypeVariable && typeVars.containsKey(type)) {
            return typeVars.get(type);
        }
        return type;
    }

    /**
     * Raw types and missing arguments fall back to Object, so a raw Map gives plain org.json
     * values.
     */
    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
            // Builds the array class from a zero-length instance, so List<String>[] becomes
            // List[]. Type variables and wildcards that reach this method come out as Object.
            return Array.newInstance(component, 0).getClass();
        }
        return Object.class;
    }

    private static Object defaultPrimitive(Class<?> raw) {
        if (!raw.isPrimitive()) {
            return null;
        }
        if (raw == boolean.class) {
            return Boolean.FALSE;
        }
        if (raw == char.class) {
            return Character.valueOf((char) 0);
        }
        if (raw == long.class) {
            return 0L;
        }
        if (raw == double.class) {
            return 0d;
        }
        if (raw == float.class) {
            return 0f;
        }
        if (raw == short.class) {
            return (short) 0;
        }
        if (raw == byte.class) {
            return (byte) 0;
        }
        // Only int reaches this line, as an Integer 0; boxed and other reference types got null
        // above.
        return 0;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            // Booleans count as 1 or 0, so true mapped into an int field gives 1.
            return ((Boolean) value) ? 1 : 0;
        }
        String str = value.toString().trim();
        if (str.length() == 0) {
            return null;
        }
        try {
            // Text without '.', 'e' or 'E' is read as a Long, and other text as a Double: "42"
            // gives 42L, "4.2e1" gives 42.0. Hex such as "0x1F", or a value that overflows a Long,
            // throws and yields null.
            if (str.indexOf('.') < 0 && str.indexOf('e') < 0 && str.indexOf('E') < 0) {
                return Long.valueOf(str);
            }
            return Double.valueOf(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 日期：{"time":毫秒}、毫秒数或 "yyyy-MM-dd HH:mm:ss"（也接受 "yyyy-MM-dd HH:mm"、"yyyy-MM-dd"）
     */
    private static Date toDate(Object value) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            // optLong gives 0 when "time" is not numeric, so such an object means the epoch
            // instant.
            return json.has("time") ? new Date(json.optLong("time")) : null;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String str = value.toString().trim();
        if (str.length() == 0) {
            return null;
        }
        // Text in the {"time":…} form is parsed and then handled like an object.
        if (str.startsWith("{")) {
            return toDate(toJSONObject(str));
        }
        // Nine or more digits, optionally negative, are taken as epoch milliseconds. Shorter digit
        // runs fall through to the patterns, which all need dashes, and so end as null.
        if (str.matches("-?\\d{9,}")) {
            return new Date(Long.parseLong(str));
        }
        // Trying the longest pattern first matters. parse(String) need not consume the whole text,
        // so "yyyy-MM-dd" tried first would accept a full timestamp and drop its time. Non-lenient
        // parsing rejects values such as month 13.
        for (String pattern : DATE_PATTERNS) {
            try {
                // A new formatter per attempt shares no SimpleDateFormat state between threads.
                // Parsing uses the default time zone.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                return format.parse(str);
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        return null;
    }

    private static JSONObject toJSONObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value == null) {
            return null;
        }
        String str = value.toString().trim();
        // Only text that begins with "{" after trimming is parsed, and malformed text returns null
        // instead of throwing. toJSONArray does the same for "[".
        if (!str.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray toJSONArray(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value == null) {
            return null;
        }
        String str = value.toString().trim();
        if (!str.startsWith("[")) {
            return null;
        }
        try {
            return new JSONArray(str);
        } catch (JSONException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> raw) {
        // Interfaces and abstract types get a default implementation. Set types get a
        // LinkedHashSet, and types an ArrayList can stand in for (List, Collection, AbstractList)
        // get an ArrayList. The rest, such as Queue or Deque, get a LinkedList.
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            if (Set.class.isAssignableFrom(raw)) {
                return new LinkedHashSet<Object>();
            }
            if (raw.isAssignableFrom(ArrayList.class)) {
                return new ArrayList<Object>();
            }
            return new LinkedList<Object>();
        }
        return (Collection<Object>) newInstance(raw);
    }

    /**
     * 新建实例：优先无参构造，没有时不经构造函数分配（与 Gson 相同）
     */
    private static Object newInstance(Class<?> clazz) {
        try {
            // getDeclaredConstructor also finds a private no-argument constructor, and
            // setAccessible lets it be called.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                // Without one, Unsafe.allocateInstance is reached by reflection. It runs no
                // constructor and no field initializers, so every field starts at zero, false or
                // null.
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Object unsafe = f.get(null);
                return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, clazz);
            } catch (Exception ex) {
                throw new IllegalStateException("cannot create " + clazz.getName(), ex);
            }
        } catch (Exception e) {
            // Other failures, such as an abstract class or a constructor that throws, become
            // IllegalStateException. When building a nested field, toBeanObject catches and logs
            // it for that field.
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }

    // ------------------------------------------------------------ 尺寸 / 颜色

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 当前皮肤下的颜色
     */
    public static int getSkinColor(int resId) {
        return SkinCompatResources.getInstance().getColor(resId);
    }

    /**
     * 屏幕可用高度
     *
     * @param withStatusBar true：含状态栏；false：减去状态栏高度
     */
    public static int getActiveHeight(Activity activity, boolean withStatusBar) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Subtracts the height from getStatusBarHeight, e.g. 1920 - 72 = 1848 px.
        return withStatusBar ? dm.heightPixels : dm.heightPixels - getStatusBarHeight(activity);
    }

    /**
     * 屏幕宽度（参数与 getActiveHeight 一致，宽度与状态栏无关）
     */
    public static int getActiveWidth(Activity activity, boolean withStatusBar) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. When no such resource
        // exists the id is 0, and so is the height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs an Activity to find the focused window; any other context returns without doing
        // anything.
        if (imm == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's token is used, so the keyboard of that window
            // is still hidden.
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ------------------------------------------------------------ 日期

    /** 今天，yyyy-MM-dd */
    public static String dateStr() {
        return dateStr(new Date());
    }

    /** 日期，yyyy-MM-dd */
    public static String dateStr(Date date) {
        return formateDate(date, "yyyy-MM-dd");
    }

    /** 现在时刻，HH:mm */
    public static String timeStr() {
        return timeStr(new Date());
    }

    /** 时刻，HH:mm */
    public static String timeStr(Date date) {
        return formateDate(date, "HH:mm");
    }

    /**
     * 按格式格式化日期；null 返回 ""
     */
    public static String formateDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Uses the default locale and time zone, with a new formatter on each call.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 列表中显示的时间：今天显示 HH:mm，今年显示 MM-dd，其余 yyyy-MM-dd
     */
    public static String formatDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Compares calendar year and day-of-year in the default time zone. An earlier time today
        // shows HH:mm, and another day this year shows MM-dd. Any day in another year, even
        // yesterday across New Year, shows the full date.
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                return formateDate(date, "HH:mm");
            }
            return formateDate(date, "MM-dd");
        }
        return formateDate(date, "yyyy-MM-dd");
    }

    /**
     * 选择的时间（yyyy-MM-dd HH:mm[:ss]）不能早于现在：早于现在时提示并返回现在时间。
     * 返回值格式为 yyyy-MM-dd HH:mm:ss。
     */
    public static String compareTimeLogn(Context context, String date) {
        Date chosen = isEmpty(date) ? null : toDate(date);
        Date now = new Date();
        // Allows one minute of slack, so a time chosen 30 seconds ago is kept while one two
        // minutes ago is replaced by now. Empty or unparseable input also returns now, but without
        // the toast.
        if (chosen == null || chosen.getTime() < now.getTime() - 60 * 1000) {
            if (chosen != null) {
                Toast.makeText(context, SystemTitleUtil.message(context, R.string.commonTimeNotBeforeNow),
                        Toast.LENGTH_SHORT).show();
            }
            return formateDate(now, "yyyy-MM-dd HH:mm:ss");
        }
        // Re-formatting adds seconds, so an input in HH:mm form comes back ending in ":00".
        return formateDate(chosen, "yyyy-MM-dd HH:mm:ss");
    }

    // ------------------------------------------------------------ 其他

    /**
     * 是否是手机号或固定电话，不是时提示
     */
    public static boolean isTelPhoneNum(String tel, Context context) {
        // Null is checked as "" and fails both patterns; surrounding spaces are ignored.
        String value = tel == null ? "" : tel.trim();
        if (MOBILE_PATTERN.matcher(value).matches() || TEL_PATTERN.matcher(value).matches()) {
            return true;
        }
        Toast.makeText(context, SystemTitleUtil.message(context, R.string.commonTelFormatError),
                Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 生成文件名：前缀_时间戳.扩展名
     */
    public static String gainedFileName(String prefix, String extension) {
        // The timestamp has millisecond resolution, so two calls within the same millisecond
        // return the same name.
        return prefix + "_" + formateDate(new Date(), "yyyyMMddHHmmssSSS") + "." + extension;
    }

    /**
     * 用系统中的应用打开文件
     */
    public static void openFile(File file, Context context) {
        if (file == null || !file.exists()) {
            Toast.makeText(context, SystemTitleUtil.message(context, R.string.fileNotOpen), Toast.LENGTH_SHORT).show();
            return;
        }
        String name = file.getName();
        // The extension is lower-cased with a fixed locale, so "PDF" maps like "pdf". A name
        // without a dot uses an empty extension.
        String ext = name.lastIndexOf('.') > -1 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            mime = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, mime);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(context, SystemTitleUtil.message(context, R.string.fileNotOpen), Toast.LENGTH_SHORT).show();
        }
    }
}
