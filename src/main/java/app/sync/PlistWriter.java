/*
 * Serializes a map of nested maps, lists and scalar values into the binary property list format
 * ("bplist00") on a stream. collectObjects first gives every reachable value an index, and equal
 * scalars share one index. writeBinaryPlist then writes the objects in index order, using
 * byteOffset to record where each one starts, and finishes with the offset table and trailer. Each
 * call to writeBinaryPlist resets objectTable and objectList and then refills them, so one
 * instance must not write two plists at the same time.
 */
package app.sync;

import android.util.Log;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlistWriter {
    /**
     * Running count of bytes written from the start of the stream, header included. Object offsets
     * are read from it, so every write must add exactly the number of bytes it emits.
     */
    public int byteOffset;
    /**
     * Maps each value to its object index. Container references are resolved from it using equals
     * lookups.
     */
    public HashMap objectTable;
    /**
     * Holds the objects in index order; the root map is added first, so it is index 0.
     */
    public ArrayList objectList;
    /**
     * Comes to 978307200000 ms, the gap between the Unix epoch and the 2001 reference date from
     * which binary plist dates are counted.
     */
    public static final long EPOCH_OFFSET_MILLIS = Duration.between(LocalDateTime.of(1970, 1, 1, 0, 0),
            LocalDateTime.of(2001, 1, 1, 0, 0)).toMillis();

    /**
     * Numbers the object graph depth-first with each parent before its children, so a container
     * gets a lower index than its contents. Scalars that are equal by equals share one index
     * through registry, while each container always gets a fresh index.
     */
    public final void collectObjects(Object value, HashMap registry) {
        boolean isContainer = value instanceof List || value instanceof Map;
        Integer idx;
        if (!isContainer) {
            // Equal scalar values share one object reference.
            Integer existing = (Integer) registry.get(value);
            if (existing != null) {
                this.objectTable.put(value, existing);
                return;
            }
            idx = this.objectList.size();
            registry.put(value, idx);
        } else {
            idx = this.objectList.size();
        }
        this.objectList.add(value);
        this.objectTable.put(value, idx);
        if (!isContainer) return;
        if (value instanceof Map) {
            Set entries = ((Map) value).entrySet();
            for (Object obj : entries) {
                Map.Entry entry = (Map.Entry) obj;
                this.collectObjects(entry.getKey(), registry);
                this.collectObjects(entry.getValue(), registry);
            }
        } else {
            for (Object element : (List) value) {
                this.collectObjects(element, registry);
            }
        }
    }

    /**
     * Writes ref big-endian in size bytes; a size of 1, 2 or 4 is required, and anything else
     * throws.
     */
    public static void writeSizedRef(DataOutputStream stream, int ref, int size) throws IOException {
        switch (size) {
            case 1 -> stream.writeByte(ref);
            case 2 -> stream.writeShort(ref);
            case 4 -> stream.writeInt(ref);
            default -> throw new IOException("Overflow");
        }
    }

    /**
     * Writes an integer object as marker 0x10 plus log2 of the byte width, followed by the value.
     * Example: 300 is above 255, so it gets marker 17 and the two bytes 0x01 0x2C, adding 3 to
     * byteOffset.
     */
    public final void writeIntObject(DataOutputStream stream, int value) throws IOException {
        if (value >= 0 && value <= 255) {
            stream.write(16);
            stream.writeByte(value);
            this.byteOffset += 2;
        } else if (value >= 0 && value <= 65535) {
            stream.write(17);
            stream.writeShort(value);
            this.byteOffset += 3;
        } else if (value >= 0 && ((long) value) <= 0xFFFF_FFFFL) {
            stream.write(18);
            stream.writeInt(value);
            this.byteOffset += 5;
        } else {
            // Only negative values reach this branch, since the branch above accepts every
            // non-negative int; they are written sign-extended in eight bytes.
            stream.write(19);
            stream.writeLong(value);
            this.byteOffset += 9;
        }
    }

    /**
     * Works in two passes. collectObjects fixes the indexes, then each object is written in index
     * order while its start offset is recorded. The offset table and a 32-byte trailer follow.
     */
    public final void writeBinaryPlist(Map source, OutputStream output) {
        try {
            DataOutputStream stream = new DataOutputStream(output);
            this.objectTable = new HashMap(16, 0.75F);
            this.objectList = new ArrayList();
            HashMap registry = new HashMap();
            this.collectObjects(source, registry);
            int count = this.objectList.size();
            int[] offsets = new int[count];
            if (count < 0) {
                throw new IllegalArgumentException("Negative size");
            }
            // The reference width depends on the object count: 1 byte for up to 255 objects, 2
            // bytes for up to 65535, otherwise 4.
            int refSize = count <= 255 ? 1 : (count <= 65535 ? 2 : 4);
            stream.writeBytes("bplist00");
            // The 8-byte magic already counts toward the object offsets.
            this.byteOffset = 8;
            for (int i = 0; i < count; ++i) {
                Object object = this.objectList.get(i);
                offsets[i] = this.byteOffset;
                if (object instanceof String) {
                    String str = (String) object;
                    int length = str.length();
                    boolean ascii = true;
                    for (int j = 0; j < length; ++j) {
                        // A single char above 0x7F forces the whole string into UTF-16.
                        if (str.charAt(j) > '\u007f') {
                            ascii = false;
                            break;
                        }
                    }
                    // Marker 0x50 means ASCII and 0x60 means UTF-16, with the length in the low
                    // nibble; a nibble of 15 means the real length follows as an integer object.
                    // Example: a 20-char ASCII string writes 0x5F, then 0x10 0x14, then 20 bytes,
                    // 23 bytes in all.
                    int header = (ascii ? 80 : 96) | Math.min(length, 15);
                    stream.write(header);
                    ++this.byteOffset;
                    if (length >= 15) {
                        this.writeIntObject(stream, length);
                    }
                    if ((header & 0xF0) == 80) {
                        stream.writeBytes(str);
                    } else {
                        // writeChars emits two bytes per char, so length is added here and again
                        // below.
                        stream.writeChars(str);
                        this.byteOffset += length;
                    }
                    this.byteOffset += length;
                } else if (object instanceof Integer) {
                    this.writeIntObject(stream, (Integer) object);
                } else if (object instanceof Float) {
                    stream.write(34);
                    stream.writeFloat(((Number) object).floatValue());
                    this.byteOffset += 5;
                } else if (object instanceof Double) {
                    stream.write(35);
                    stream.writeDouble(((Number) object).doubleValue());
                    this.byteOffset += 9;
                } else if (object instanceof Boolean) {
                    stream.write(((Boolean) object != false ? 9 : 8));
                    ++this.byteOffset;
                } else if (object instanceof byte[]) {
                    byte[] bytes = (byte[]) object;
                    int length = bytes.length;
                    // The data marker is 0x40, using the same low-nibble length rule as strings.
                    stream.write(Math.min(length, 15) | 64);
                    ++this.byteOffset;
                    if (length >= 15) {
                        this.writeIntObject(stream, length);
                    }
                    stream.write(bytes);
                    this.byteOffset += length;
                } else if (object instanceof Date) {
                    // Converts Unix milliseconds to seconds since 2001 as a double, which is then
                    // written after marker 0x33.
                    double secondsSince2001 = (((Date) object).getTime() - EPOCH_OFFSET_MILLIS) / 1000.0D;
                    // This value only feeds the debug log and plays no part in the output.
                    Date reencoded = new Date(((long) secondsSince2001) * 1000L);
                    Log.d("DDD", "Binary before: " + object + " after: " + reencoded);
                    stream.write(51);
                    stream.writeDouble(secondsSince2001);
                    this.byteOffset += 9;
                } else if (object instanceof Map) {
                    Map dict = (Map) object;
                    int length = dict.size();
                    // The dictionary marker is 0xD0. All key references are written first, then
                    // all value references, each refSize bytes wide. Both passes must see the
                    // entries in the same order, so the map must not change while it is being
                    // written.
                    stream.write(208 | Math.min(length, 15));
                    ++this.byteOffset;
                    if (length >= 15) {
                        this.writeIntObject(stream, length);
                    }
                    Set entries = dict.entrySet();
                    for (Object obj : entries) {
                        Map.Entry entry = (Map.Entry) obj;
                        writeSizedRef(stream, (Integer) this.objectTable.get(entry.getKey()), refSize);
                    }
                    for (Object obj : entries) {
                        Map.Entry entry = (Map.Entry) obj;
                        writeSizedRef(stream, (Integer) this.objectTable.get(entry.getValue()), refSize);
                    }
                    // Example: two entries with 1-byte refs add 4 bytes after the marker.
                    this.byteOffset += length * 2 * refSize;
                } else if (object instanceof List) {
                    List list = (List) object;
                    int length = list.size();
                    // The array marker is 0xA0, followed by one reference per element in list
                    // order.
                    stream.write(160 | Math.min(length, 15));
                    ++this.byteOffset;
                    if (length >= 15) {
                        this.writeIntObject(stream, length);
                    }
                    for (Object nested : list) {
                        writeSizedRef(stream, (Integer) this.objectTable.get(nested), refSize);
                    }
                    this.byteOffset += length * refSize;
                } else {
                    // Long, Short, Character and any other type not handled above stop the write
                    // here.
                    Log.d("SYNC", "Unable to parse plist: " + object.toString());
                    throw new IOException("Invalid plist: " + object);
                }
            }
            int tableOffset = this.byteOffset;
            if (tableOffset < 0) {
                throw new IllegalArgumentException("Negative size");
            }
            // The offset width is sized from tableOffset, which is no smaller than any object's
            // start offset.
            int offsetSize = tableOffset <= 255 ? 1 : (tableOffset <= 65535 ? 2 : 4);
            for (int k = 0; k < count; ++k) {
                writeSizedRef(stream, offsets[k], offsetSize);
            }
            // The trailer is six zero bytes, then the offset width and the reference width, then
            // the object count, root index 0 and table offset. Each of those last three takes
            // eight bytes with the high four written as zero.
            stream.writeInt(0);
            stream.writeShort(0);
            stream.writeByte(offsetSize);
            stream.writeByte(refSize);
            stream.writeInt(0);
            stream.writeInt(count);
            stream.writeInt(0);
            stream.writeInt(0);
            stream.writeInt(0);
            stream.writeInt(tableOffset);
        } catch (Throwable thrown) {
            // Checked IOExceptions reach the caller unchanged, even though the method declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
