package com.philips.lighting.hue.sdk.wrapper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jackson.JsonLoader;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Custom object used for the implementation of the {@link #toString()} method to achieve
 * serialization. This class is only used internally and should not be the cause of modifications by
 * external code.
 * <p>
 * It is also used to expose a method to change serialization settings.
 *
 */
public class SDKSerializable {

    /**
     * Method to handle serialization of arrays on a string value.
     * <p>
     *
     * @return A comma-separated string containing all the elements of the given array, boxed in
     *         square brackets "[]"; Empty string if the object passed is not an array.
     */
    private static String arrayToString(final Object e) {
        // Input that is not an array yields an empty string, not an exception. A null argument
        // still throws NullPointerException from getClass().
        if (!e.getClass().isArray()) {
            // Utility method should only serve arrays :-)
            return "";
        }

        try {
            // native type array
            if (e instanceof byte[]) // byte[] can be represented as string
            {
                // byte and char arrays become text, not element lists, and bytes are decoded with
                // the platform default charset. Example: char[]{'o','n'} gives "on".
                return new String((byte[]) e);
            } else if (e instanceof char[]) // char[] can be represented as string
            {
                return new String((char[]) e);
            } else if (e instanceof boolean[]) {
                return Arrays.toString((boolean[]) e);
            } else if (e instanceof short[]) {
                return Arrays.toString((short[]) e);
            } else if (e instanceof int[]) {
                return Arrays.toString((int[]) e);
            } else if (e instanceof long[]) {
                return Arrays.toString((long[]) e);
            } else if (e instanceof float[]) {
                return Arrays.toString((float[]) e);
            } else if (e instanceof double[]) {
                return Arrays.toString((double[]) e);
            }
            // object array
            else if (e.getClass().getComponentType().isArray()) { // Array of arrays
                final Object[] eArray = (Object[]) e;
                final String[] stringArray = new String[eArray.length];

                for (int i = 0; i < eArray.length; ++i) {
                    stringArray[i] = arrayToString(eArray[i]);
                }

                return Arrays.toString(stringArray);
            } else {
                // Elements print through their own toString, which for SDKSerializable elements is
                // JSON again when serialization is enabled.
                return Arrays.toString((Object[]) e);
            }
        } catch (final Exception ex) {
            // A failure is returned as message text instead of thrown, and that text can be null.
            return ex.getLocalizedMessage();
        }
    }

    /**
     * Removal goes by name only: names containing "shadow$" or starting with "$" are dropped.
     * Field.isSynthetic() is not consulted.
     */
    private static void filterSystemFields(List<Field> f) {
        final List<Field> eraseList = new LinkedList<Field>();
        for (final Field field : f) {
            if (field.getName().contains("shadow$") || field.getName().startsWith("$")) {
                eraseList.add(field);
            }
        }

        f.removeAll(eraseList);
    }

    /**
     * Method to retrieve all the fields of a specified class through reflection.
     *
     * @param cType The class we want to retrieve all the fields of.
     * @return A List of Field objects containing all the fields of the specified class.
     */
    private static List<Field> getAllFields(final Class<?> cType) {
        // Declared fields of cType come first, then each superclass up to Object, so subclass
        // fields appear first in the output. Private and static fields are included, so a
        // WrapperObject subclass also outputs its reference field.
        final List<Field> l = new LinkedList<Field>();
        l.addAll(Arrays.asList(cType.getDeclaredFields()));

        // Get also the fields of the superclass.
        if (cType.getSuperclass() != null) {
            l.addAll(getAllFields(cType.getSuperclass()));
        }

        return l;
    }

    /**
     * Method to know if the SDKSerializable must produce serialized string or not.
     * <p>
     *
     * @return Boolean value representing the serialization setting.
     */
    public static Boolean isSerializationEnabled() {
        // A single static setting shared by every SDKSerializable and by BridgeInfo.toString.
        return SDKSerializableSettings.serializationEnabled;
    }

    /**
     * Easy method to serialize single fields on the object's node and parsing the field into a
     * structured node, if possible.
     * <p>
     *
     * @param holder Utility JSON object node holder.
     * @param fieldName Name of the field to serialize.
     * @param fieldValue Value of the field to serialize.
     */
    private static void serializeFieldToJsonNode(ObjectNodeHolder holder, String fieldName,
            Object fieldValue) {
        // The value's text is parsed as JSON first, so text that parses nests as structure. Text
        // that fails to parse is stored as a plain string. Example: "42" becomes the number 42,
        // while "on" stays the string "on".
        try {
            if (fieldValue.getClass().isArray()) {
                fieldValue = arrayToString(fieldValue);
                // Array text such as "[1, 2]" parses as a JSON array and nests as one.
                holder.node.putPOJO(fieldName, JsonLoader.fromString((String) fieldValue));
            } else {
                holder.node.putPOJO(fieldName, JsonLoader.fromString(fieldValue.toString()));
            }
        } catch (IOException e) {
            holder.node.put(fieldName, fieldValue.toString());
        }
    }

    /**
     * Method to set the serialization setting of the SDKSerializable.
     * <p>
     *
     * @param serializedStringEnabled The value to apply to the serialization setting.
     */
    public static void setSerializationEnabled(Boolean serializedStringEnabled) {
        // Global switch: it changes toString output for all instances at once, not per object.
        SDKSerializableSettings.serializationEnabled = serializedStringEnabled;
    }

    /**
     * Generic method to support serialization of the object implementing this abstract class.
     * <p>
     *
     * @return A string representation of the serialized object; The standard one if serialization
     *         is not allowed.
     */
    @Override
    public String toString() {
        // If serialization is not enabled, we'll just return the default Object
        // toString method.
        if (!SDKSerializableSettings.serializationEnabled) {
            // With serialization off, Object's default text is returned: class name and hash code.
            return super.toString();
        }

        final Class<? extends SDKSerializable> c = getClass();
        // Uses the runtime class, so fields declared by subclasses are included.
        final List<Field> objectFields = getAllFields(c);

        // Skip shadow and synthetic fields.
        filterSystemFields(objectFields);

        // Root node collecting all the serialized fields
        final ObjectNode rootNode = JsonMapperProvider.getJsonMapper().createObjectNode();
        String fieldName;
        Object fieldValue;
        Boolean originalVisibility;
        try {
            for (final Field field : objectFields) {
                // Access is opened to read private fields, then restored to the earlier state once
                // the field has been read.
                originalVisibility = field.isAccessible();
                field.setAccessible(true);
                fieldName = field.getName();
                fieldValue = field.get(this);

                // A null field is written as JSON null rather than omitted.
                if (fieldValue != null) {
                    serializeFieldToJsonNode(new ObjectNodeHolder(rootNode), fieldName,
                            fieldValue);
                } else {
                    rootNode.putNull(fieldName);
                }

                field.setAccessible(originalVisibility);
            }
        } catch (final Exception e) {
            // Any reflection failure replaces the whole output with the exception text, and fields
            // read so far are discarded.
            return e.toString();
        }

        try {
            return JsonMapperProvider.getJsonMapper().writerWithDefaultPrettyPrinter()
                    .writeValueAsString(rootNode);
        } catch (Exception e) {
            // A pretty-printing failure returns its message instead of throwing.
            return e.getLocalizedMessage();
        }
    }
}
