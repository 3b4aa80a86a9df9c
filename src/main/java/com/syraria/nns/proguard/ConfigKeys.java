/*
 * Builds, when the class loads, the names of every ConfigField constant in declaration order, nine
 * of them including "_LAST_FIELD". It stores them under the enum's class name, which is the key
 * DynamicConfig passes to getFields.
 */
package com.syraria.nns.proguard;

import java.util.HashMap;
import java.util.Map;

public class ConfigKeys {
  public  static final String DEFAULT_VALUE = "0";
  public  static String[] fieldNames;
  public  static final String LAST_FIELD_KEY = "_LAST_FIELD";
  public  static final long NO_VALUE = 0L;
  public  static final int MAX_LENGTH = 64;
  public static Map<String, String[]> fieldCache = new HashMap<String, String[]>();

  static {
    int n = ConfigKeys.ConfigField.values().length;
    fieldNames = new String[n];
    if (n > 0) {
      for (int j = 0; j < ConfigKeys.ConfigField.values().length; ++j) {
        fieldNames[j] = ConfigKeys.ConfigField.values()[j].toString();
      }
      if (fieldCache != null) {
        // The key is the nested class name, "com.syraria.nns.proguard.ConfigKeys$ConfigField".
        fieldCache.put(ConfigField.class.getName(), fieldNames);
      }
    }
  }

  public static String[] getFields(String className) {
    // Null, empty and unregistered names all give null.
    if ((className != null) && (className.length() > 0)) {
      if (fieldCache.containsKey(className)) {
        return fieldCache.get(className);
      }
    }
    return null;
  }

  public static boolean isValidKey(String key) {
    if ((key != null) && (key.length() > 0)) {
      // The comparison ignores case, so "_last_field" is rejected as well as null and "".
      if (!LAST_FIELD_KEY.equalsIgnoreCase(key)) {
    	  return true;
      }
    }
    return false;
  }

  public static enum ConfigField {
    f_i1,
    f_i2,
    f_i3,
    f_i4,
    f_a1,
    f_a2,
    f_a3,
    f_a4,
    _LAST_FIELD;
  }
}
