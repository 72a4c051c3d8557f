// Stand-in for Minecraft's FriendlyByteBuf (not served here): a growable byte buffer with VarInt, VarLong,
// UUID and boolean encodings; reads take bytes from the front in the order they were written.
package net.minecraft.network;

import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[32];
    private int writerIndex;
    private int readerIndex;

    public void writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("no bytes left to read");
        }
        return bytes[readerIndex++];
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void writeVarInt(int value) {
        writeVarLong(value & 0xFFFFFFFFL);
    }

    public int readVarInt() {
        return (int) readVarLong(5);
    }

    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
    }

    public long readVarLong() {
        return readVarLong(10);
    }

    private long readVarLong(int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt or VarLong too long");
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (readByte() & 0xFF);
        }
        return value;
    }

    public void writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }
}
