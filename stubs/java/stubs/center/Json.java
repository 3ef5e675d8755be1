// Stand-in for the center server's data mapping: store rows (JSON) to protobuf messages and back, by field name.
package stubs.center;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Seed rows are written in the shape of the message they stand for: keys are the proto field names, nested
 * messages are objects, repeated fields arrays, enums their number or name. Keys that are no field are left out,
 * so a row may carry the store's own links (teacherIds, dayOffset...).
 */
public final class Json {

    private Json() {
    }

    /** Sets every field of the builder that the row names; returns the builder. */
    @SuppressWarnings("unchecked")
    public static <B extends Message.Builder> B merge(JSONObject row, B builder) {
        if (row == null) return builder;
        for (FieldDescriptor field : builder.getDescriptorForType().getFields()) {
            if (!row.has(field.getName()) || row.isNull(field.getName())) continue;
            Object value = row.opt(field.getName());
            if (field.isRepeated()) {
                JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
                for (int i = 0; i < array.length(); i++) {
                    builder.addRepeatedField(field, toProto(field, array.opt(i), builder));
                }
            } else {
                builder.setField(field, toProto(field, value, builder));
            }
        }
        return builder;
    }

    /** The row of a message: its set fields by name. */
    public static JSONObject row(MessageOrBuilder message) {
        JSONObject row = new JSONObject();
        for (Map.Entry<FieldDescriptor, Object> entry : message.getAllFields().entrySet()) {
            FieldDescriptor field = entry.getKey();
            if (field.isRepeated()) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) entry.getValue()) array.put(toJson(item));
                Store.put(row, field.getName(), array);
            } else {
                Store.put(row, field.getName(), toJson(entry.getValue()));
            }
        }
        return row;
    }

    private static Object toProto(FieldDescriptor field, Object value, Message.Builder parent) {
        switch (field.getJavaType()) {
            case INT:
                return ((Number) number(value)).intValue();
            case LONG:
                return ((Number) number(value)).longValue();
            case FLOAT:
                return ((Number) number(value)).floatValue();
            case DOUBLE:
                return ((Number) number(value)).doubleValue();
            case BOOLEAN:
                return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
            case STRING:
                return String.valueOf(value);
            case BYTE_STRING:
                return ByteString.copyFrom(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            case ENUM:
                EnumValueDescriptor e = value instanceof Number
                        ? field.getEnumType().findValueByNumber(((Number) value).intValue())
                        : field.getEnumType().findValueByName(String.valueOf(value));
                if (e == null) throw new IllegalArgumentException(field.getFullName() + ": no value " + value);
                return e;
            default:
                return merge((JSONObject) value, parent.newBuilderForField(field)).build();
        }
    }

    private static Object number(Object value) {
        return value instanceof Number ? value : Double.valueOf(String.valueOf(value));
    }

    private static Object toJson(Object value) {
        if (value instanceof MessageOrBuilder) return row((MessageOrBuilder) value);
        if (value instanceof EnumValueDescriptor) return ((EnumValueDescriptor) value).getNumber();
        if (value instanceof ByteString) return ((ByteString) value).toStringUtf8();
        return value;
    }
}
