/*
 * Reads the first type argument of an object's class, as declared on its first generic interface
 * or, failing that, on its generic superclass. This works for subclass or anonymous instances that
 * fix that argument. getGenericTypeName returns a textual name and getGenericType returns a Type
 * through Gson's TypeToken. Both return null when no parameterized supertype is found.
 */
package app.update;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

//获取泛型
public abstract class TypeUtils {

    public static String getGenericTypeName(Object parameterizedTypeObject) {
        ParameterizedType parameterized;
        Type[] interfaceTypeArray = parameterizedTypeObject.getClass().getGenericInterfaces();
        // Only the first interface is examined; if it is not parameterized, the superclass is
        // tried even when a later interface is parameterized.
        if (interfaceTypeArray.length != 0 && (interfaceTypeArray[0] instanceof ParameterizedType)) {
            parameterized = (ParameterizedType) interfaceTypeArray[0];
        } else {
            Type superTypeClass = parameterizedTypeObject.getClass().getGenericSuperclass();
            if (superTypeClass instanceof ParameterizedType) {
                parameterized = (ParameterizedType) superTypeClass;
            } else {
                parameterized = null;
            }
        }
        if (parameterized == null) {
            return null;
        }
        // For a plain class, toString gives text like "class java.lang.String", and splitting on
        // spaces keeps "java.lang.String". Text with a comma, such as a map type with two
        // arguments, is kept whole.
        String type = parameterized.getActualTypeArguments()[0].toString();
        if (!type.contains(",")) {
            String[] array = type.split(" ");
            if (array.length > 1) {
                type = array[1];
            }
        }
        if (type.length() < 4) { // 无参泛型时type是类似T、V的值
            return null;
        }
        return type;
    }

    public static Type getGenericType(Object parameterizedTypeObject) {
        ParameterizedType parameterized;
        Type[] interfaceTypeArray = parameterizedTypeObject.getClass().getGenericInterfaces();
        if (interfaceTypeArray.length != 0 && (interfaceTypeArray[0] instanceof ParameterizedType)) {
            parameterized = (ParameterizedType) interfaceTypeArray[0];
        } else {
            Type superTypeClass = parameterizedTypeObject.getClass().getGenericSuperclass();
            if (superTypeClass instanceof ParameterizedType) {
                parameterized = (ParameterizedType) superTypeClass;
            } else {
                parameterized = null;
            }
        }
        if (parameterized == null) {
            return null;
        }
        // TypeToken.get keeps the full generic type, so an argument such as List<String> stays
        // parameterized for Gson.
        return TypeToken.get(parameterized.getActualTypeArguments()[0]).getType();
    }

}
