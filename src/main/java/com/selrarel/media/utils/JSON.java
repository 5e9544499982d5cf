/*
 * Wraps fastjson. toObject first writes matching JSON values into the target class's static
 * non-final fields by reflection, then builds an instance from the same parsed object. toJson
 * serialises with fastjson's defaults.
 */
package com.selrarel.media.utils;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * SDK 的 JSON 转换：对象字段由 fastjson 填入；类中的 static 非 final 字段也从同名键赋值（如 TokenBean 的各个 token）
 */
public class JSON {

    public static <T> T toObject(String json, Class<T> clazz) {
        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);
        // getDeclaredFields covers only the fields declared in clazz itself, not those of its
        // superclasses.
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && jsonObject.containsKey(field.getName())) {
                try {
                    field.setAccessible(true);
                    // The value is converted to the field's declared type; the target is null
                    // because the field is static.
                    field.set(null, jsonObject.getObject(field.getName(), field.getType()));
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked, so a field that cannot be written stops the whole
                    // conversion.
                    throw new IllegalStateException(e);
                }
            }
        }
        return jsonObject.toJavaObject(clazz);
    }

    public static String toJson(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
