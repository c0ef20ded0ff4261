// Stand-in for the Firebase Realtime Database's value mapping: what setValue stores (maps, beans, strings, whole
// numbers as Long, ServerValue.TIMESTAMP as the time in ms, null as nothing) and what getValue returns (HashMap,
// ArrayList, Long, String, or beans, strings and whole numbers for getValue(Class)), following the rules the
// real client documents: beans need a no-argument constructor and are read and written through public getters,
// setters and fields; a value of the wrong type throws DatabaseException.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {
    }

    /** The tree node for a value given to setValue. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map && value.equals(ServerValue.TIMESTAMP)) {
            return System.currentTimeMillis();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>(Tree.KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                String key = (String) e.getKey();
                Tree.checkKey(key, key);
                Object child = toNode(e.getValue());
                if (child != null) {
                    map.put(key, child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // Unlike the real client, which stores Lists as children keyed by index and stores Doubles
        // and Floats, this stub throws for every Collection and for any Number that is not
        // Integer, Long, Short or Byte.
        if (value instanceof Collection || value.getClass().isArray() || value instanceof Number
                || value instanceof Character) {
            throw new DatabaseException("Serializing " + value.getClass().getName() + " is not supported");
        }
        // A Boolean also lands here, unlike the real client, which stores it as a boolean. Boolean
        // has no instance getters, so beanToMap gives an empty map and the write removes the
        // value.
        return toNode(beanToMap(value));
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        try {
            for (Method m : bean.getClass().getMethods()) {
                String n = m.getName();
                int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (prefix > 0 && n.length() > prefix && m.getParameterCount() == 0
                        && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class
                        && (prefix == 3 ? m.getReturnType() != void.class : m.getReturnType() == boolean.class)) {
                    map.put(propertyName(n.substring(prefix)), m.invoke(bean));
                }
            }
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    map.put(f.getName(), f.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + bean.getClass().getName() + ": " + e);
        }
        return map;
    }

    /** "UserImage" to "userImage", "URL" to "url": the leading capitals lowered. */
    private static String propertyName(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) {
            c[i] = Character.toLowerCase(c[i]);
        }
        return new String(c);
    }

    /** What getValue() returns for a node: a leaf, a HashMap, or an ArrayList when the keys look like indexes. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object k : map.keySet()) {
            String key = (String) k;
            if (!key.matches("0|[1-9][0-9]{0,8}")) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        if (max < 2 * map.size() - 1) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), plain(e.getValue()));
        }
        return out;
    }

    /** A plain value (see plain) converted to {@code type}, as getValue(Class) does. */
    static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = type instanceof Class ? (Class<?>) type : Object.class;
        if (raw == Object.class) {
            return value;
        }
        if (raw == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw failed(value, raw);
        }
        if (raw == Integer.class || raw == int.class || raw == Long.class || raw == long.class) {
            boolean isInt = raw == Integer.class || raw == int.class;
            if (!(value instanceof Number)) {
                throw failed(value, raw);
            }
            double d = ((Number) value).doubleValue();
            if (isInt ? d < Integer.MIN_VALUE || d > Integer.MAX_VALUE : d < Long.MIN_VALUE || d > Long.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of " + (isInt ? 32 : 64) + "-bit integer range: " + value);
            }
            return isInt ? (Object) ((Number) value).intValue() : (Object) ((Number) value).longValue();
        }
        // Unlike the real client, which reads Boolean, Double and Float (and boolean, double and
        // float), this stub throws for these types, because they are primitives or Number
        // subclasses.
        if (raw.isPrimitive() || raw.isArray() || raw.isInterface() || Number.class.isAssignableFrom(raw)
                || raw == Character.class) {
            throw new DatabaseException("Deserializing values to " + raw.getName() + " is not supported");
        }
        if (!(value instanceof Map)) {
            throw failed(value, raw);
        }
        return toBean((Map<?, ?>) value, raw);
    }

    private static DatabaseException failed(Object value, Class<?> to) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to "
                + to.getSimpleName());
    }

    /** A new bean with each entry set through its setter, else its field of that name; other entries are ignored. */
    private static Object toBean(Map<?, ?> map, Class<?> type) {
        Constructor<?> constructor;
        try {
            constructor = type.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        }
        try {
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            entries:
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String key = (String) e.getKey();
                for (Method m : type.getMethods()) {
                    if (m.getName().startsWith("set") && m.getName().length() > 3 && m.getParameterCount() == 1
                            && !Modifier.isStatic(m.getModifiers()) && propertyName(m.getName().substring(3)).equals(key)) {
                        m.invoke(bean, convert(e.getValue(), m.getGenericParameterTypes()[0]));
                        continue entries;
                    }
                }
                for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (f.getName().equals(key) && !Modifier.isStatic(f.getModifiers())
                                && !Modifier.isTransient(f.getModifiers())) {
                            f.setAccessible(true);
                            f.set(bean, convert(e.getValue(), f.getGenericType()));
                            continue entries;
                        }
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize " + type.getName() + ": " + e);
        }
    }
}
