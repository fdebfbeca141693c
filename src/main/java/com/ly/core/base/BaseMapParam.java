/*
 * Typed setters store their value boxed as given, and conversion happens only when a getter reads
 * it. Any getter can therefore read any entry. A key mapped to null counts as absent for every
 * getter, though hasKey still reports it.
 */
package com.ly.core.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value parameters. Values may be any object; typed getters convert numbers and text and
 * return the default when a value is absent or cannot be read.
 */
public class BaseMapParam {
    private final HashMap<String, Object> mMap = new HashMap<>();

    public BaseMapParam() {
    }

    /**
     * Copies the entries; a null map gives an empty param.
     */
    public BaseMapParam(Map<String, ?> map) {
        if (map != null) {
            mMap.putAll(map);
        }
    }

    public boolean hasKey(String key) {
        // True even when the key is mapped to null, which the getters treat like a missing key.
        return mMap.containsKey(key);
    }

    public Object getObject(String key) {
        return mMap.get(key);
    }

    public void putObject(String key, Object value) {
        mMap.put(key, value);
    }

    public void removeKey(String key) {
        mMap.remove(key);
    }

    public String getString(String key) {
        Object value = mMap.get(key);
        // Non-text values are turned into text, e.g. an Integer 5 gives "5".
        return value == null ? null : String.valueOf(value);
    }

    public String getString(String key, String defValue) {
        String value = getString(key);
        // A key that is absent or holds null both give defValue.
        return value == null ? defValue : value;
    }

    public void setString(String key, String value) {
        mMap.put(key, value);
    }

    public int getInt(String key, int defValue) {
        Object value = mMap.get(key);
        if (value instanceof Number) {
            // A non-integer number is truncated, e.g. Double 3.9 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // A null value becomes the text "null" and fails to parse, giving defValue; text " 42
            // " parses to 42, while "4.5" fails and gives defValue.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void setInt(String key, int value) {
        mMap.put(key, value);
    }

    public float getFloat(String key, float defValue) {
        Object value = mMap.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            // As in getInt, a null value fails to parse and gives defValue.
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Text "true"/"false" is read ignoring case, and numeric text is true when non-zero.
     */
    public boolean getBoolean(String key, boolean defValue) {
        Object value = mMap.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null) {
            return defValue;
        }
        String text = String.valueOf(value).trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        try {
            // Numeric text: "0.0" gives false, "2" gives true; other text such as "yes" gives
            // defValue.
            return Double.parseDouble(text) != 0;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void setBoolean(String key, boolean value) {
        mMap.put(key, value);
    }
}
