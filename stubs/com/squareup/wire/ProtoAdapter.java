// Stand-in for the ProtoAdapter of the Wire protobuf runtime (com.squareup.wire), written from the
// app's generated messages: the scalar adapters their @WireField annotations name and a message
// adapter that reflects over those annotations and the nested Builder. It speaks the standard
// proto2 wire format (varints, fixed64 doubles, length-delimited strings, bytes and messages;
// repeated fields unpacked) and skips unknown fields.
package com.squareup.wire;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ProtocolException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.io.ByteString;

public abstract class ProtoAdapter<E> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    static final int VARINT = 0;
    static final int FIXED64 = 1;
    static final int LENGTH_DELIMITED = 2;
    static final int FIXED32 = 5;

    final int wireType;

    ProtoAdapter(int wireType) {
        this.wireType = wireType;
    }

    abstract void encodeValue(ByteArrayOutputStream out, E value);

    abstract E decodeValue(Reader in) throws IOException;

    public final byte[] encode(E value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encodeValue(out, value);
        return out.toByteArray();
    }

    public final E decode(byte[] bytes) throws IOException {
        return decodeValue(new Reader(bytes, 0, bytes.length));
    }

    public static final ProtoAdapter<Boolean> BOOL = new ProtoAdapter<Boolean>(VARINT) {
        @Override void encodeValue(ByteArrayOutputStream out, Boolean value) {
            writeVarint(out, value ? 1 : 0);
        }

        @Override Boolean decodeValue(Reader in) throws IOException {
            return in.readVarint() != 0;
        }
    };

    public static final ProtoAdapter<Integer> UINT32 = new ProtoAdapter<Integer>(VARINT) {
        @Override void encodeValue(ByteArrayOutputStream out, Integer value) {
            writeVarint(out, value & 0xffffffffL);
        }

        @Override Integer decodeValue(Reader in) throws IOException {
            return (int) in.readVarint();
        }
    };

    public static final ProtoAdapter<Long> UINT64 = new ProtoAdapter<Long>(VARINT) {
        @Override void encodeValue(ByteArrayOutputStream out, Long value) {
            writeVarint(out, value);
        }

        @Override Long decodeValue(Reader in) throws IOException {
            return in.readVarint();
        }
    };

    /** Same encoding as UINT64: a negative value takes ten bytes. */
    public static final ProtoAdapter<Long> INT64 = UINT64;

    public static final ProtoAdapter<Double> DOUBLE = new ProtoAdapter<Double>(FIXED64) {
        @Override void encodeValue(ByteArrayOutputStream out, Double value) {
            long bits = Double.doubleToLongBits(value);
            for (int i = 0; i < 8; i++) {
                out.write((int) (bits >>> (8 * i)));
            }
        }

        @Override Double decodeValue(Reader in) throws IOException {
            long bits = 0;
            for (int i = 0; i < 8; i++) {
                bits |= (long) (in.readByte() & 0xff) << (8 * i);
            }
            return Double.longBitsToDouble(bits);
        }
    };

    public static final ProtoAdapter<String> STRING = new ProtoAdapter<String>(LENGTH_DELIMITED) {
        @Override void encodeValue(ByteArrayOutputStream out, String value) {
            byte[] bytes = value.getBytes(UTF_8);
            out.write(bytes, 0, bytes.length);
        }

        @Override String decodeValue(Reader in) throws IOException {
            return new String(in.readRest(), UTF_8);
        }
    };

    public static final ProtoAdapter<ByteString> BYTES = new ProtoAdapter<ByteString>(LENGTH_DELIMITED) {
        @Override void encodeValue(ByteArrayOutputStream out, ByteString value) {
            byte[] bytes = value.toByteArray();
            out.write(bytes, 0, bytes.length);
        }

        @Override ByteString decodeValue(Reader in) throws IOException {
            return ByteString.of(in.readRest());
        }
    };

    public static <M extends Message<M>> ProtoAdapter<M> newMessageAdapter(Class<M> type) {
        return new MessageAdapter<M>(type);
    }

    static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7fL) != 0) {
            out.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Reads a byte range; a length-delimited value is read through a reader over its bytes only. */
    static final class Reader {
        final byte[] data;
        int pos;
        final int limit;

        Reader(byte[] data, int pos, int limit) {
            this.data = data;
            this.pos = pos;
            this.limit = limit;
        }

        boolean exhausted() {
            return pos >= limit;
        }

        byte readByte() throws IOException {
            if (pos >= limit) throw new EOFException();
            return data[pos++];
        }

        long readVarint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                byte b = readByte();
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) return result;
            }
            throw new ProtocolException("Malformed varint");
        }

        byte[] readRest() {
            byte[] bytes = new byte[limit - pos];
            System.arraycopy(data, pos, bytes, 0, bytes.length);
            pos = limit;
            return bytes;
        }

        Reader readLengthDelimited() throws IOException {
            long length = readVarint();
            if (length < 0 || length > limit - pos) throw new EOFException();
            Reader value = new Reader(data, pos, pos + (int) length);
            pos += (int) length;
            return value;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case VARINT: readVarint(); break;
                case FIXED64: skipBytes(8); break;
                case LENGTH_DELIMITED: readLengthDelimited(); break;
                case FIXED32: skipBytes(4); break;
                default: throw new ProtocolException("Unexpected wire type: " + wireType);
            }
        }

        private void skipBytes(int count) throws IOException {
            if (count > limit - pos) throw new EOFException();
            pos += count;
        }
    }

    /** One @WireField of a message class, with the same-named field of its Builder. */
    private static final class FieldBinding {
        final WireField wireField;
        final Field messageField;
        final Field builderField;
        ProtoAdapter<Object> adapter;

        FieldBinding(WireField wireField, Field messageField, Field builderField) {
            this.wireField = wireField;
            this.messageField = messageField;
            this.builderField = builderField;
        }

        /** Resolved on first use, so message classes that name each other load in any order. */
        @SuppressWarnings("unchecked")
        ProtoAdapter<Object> adapter() {
            if (adapter == null) {
                String[] parts = wireField.adapter().split("#");
                try {
                    Class<?> owner = Class.forName(parts[0], true, messageField.getDeclaringClass().getClassLoader());
                    adapter = (ProtoAdapter<Object>) owner.getField(parts[1]).get(null);
                } catch (Exception e) {
                    throw new IllegalStateException("No adapter " + wireField.adapter(), e);
                }
            }
            return adapter;
        }
    }

    private static final class MessageAdapter<M extends Message<M>> extends ProtoAdapter<M> {
        private final Class<M> type;
        private List<FieldBinding> bindings;
        private Constructor<?> builderConstructor;

        MessageAdapter(Class<M> type) {
            super(LENGTH_DELIMITED);
            this.type = type;
        }

        private synchronized List<FieldBinding> bindings() {
            if (bindings == null) {
                try {
                    Class<?> builderType = Class.forName(type.getName() + "$Builder", true, type.getClassLoader());
                    builderConstructor = builderType.getConstructor();
                    List<FieldBinding> list = new ArrayList<FieldBinding>();
                    for (Field field : type.getDeclaredFields()) {
                        WireField wireField = field.getAnnotation(WireField.class);
                        if (wireField != null) {
                            list.add(new FieldBinding(wireField, field, builderType.getField(field.getName())));
                        }
                    }
                    bindings = list;
                } catch (Exception e) {
                    throw new IllegalStateException("Not a message class: " + type.getName(), e);
                }
            }
            return bindings;
        }

        @Override void encodeValue(ByteArrayOutputStream out, M message) {
            for (FieldBinding binding : bindings()) {
                Object value;
                try {
                    value = binding.messageField.get(message);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
                if (value == null) continue;
                if (binding.wireField.label() == WireField.Label.REPEATED) {
                    for (Object element : (List<?>) value) {
                        encodeField(out, binding, element);
                    }
                } else {
                    encodeField(out, binding, value);
                }
            }
        }

        private void encodeField(ByteArrayOutputStream out, FieldBinding binding, Object value) {
            ProtoAdapter<Object> adapter = binding.adapter();
            writeVarint(out, (binding.wireField.tag() << 3) | adapter.wireType);
            if (adapter.wireType == LENGTH_DELIMITED) {
                byte[] bytes = adapter.encode(value);
                writeVarint(out, bytes.length);
                out.write(bytes, 0, bytes.length);
            } else {
                adapter.encodeValue(out, value);
            }
        }

        /** Fills a Builder and calls its build(), which throws when a REQUIRED field is missing. */
        @SuppressWarnings("unchecked")
        @Override M decodeValue(Reader in) throws IOException {
            List<FieldBinding> bindings = bindings();
            try {
                Message.Builder<M, ?> builder = (Message.Builder<M, ?>) builderConstructor.newInstance();
                while (!in.exhausted()) {
                    long key = in.readVarint();
                    int tag = (int) (key >>> 3);
                    int wireType = (int) (key & 0x7);
                    FieldBinding binding = null;
                    for (FieldBinding b : bindings) {
                        if (b.wireField.tag() == tag) binding = b;
                    }
                    if (binding == null || binding.adapter().wireType != wireType) {
                        in.skip(wireType);
                        continue;
                    }
                    ProtoAdapter<Object> adapter = binding.adapter();
                    Object value = adapter.wireType == LENGTH_DELIMITED
                            ? adapter.decodeValue(in.readLengthDelimited())
                            : adapter.decodeValue(in);
                    if (binding.wireField.label() == WireField.Label.REPEATED) {
                        List<Object> list = (List<Object>) binding.builderField.get(builder);
                        if (list == null) {
                            list = new ArrayList<Object>();
                            binding.builderField.set(builder, list);
                        }
                        list.add(value);
                    } else {
                        binding.builderField.set(builder, value);
                    }
                }
                return builder.build();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
