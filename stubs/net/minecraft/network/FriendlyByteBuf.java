// Stand-in for Minecraft 26.x: a packet buffer over bytes.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    /**
     * Null until flip makes a reading copy, so one buffer only writes or only reads; the game's
     * buffer does both.
     */
    private DataInputStream in;

    /** The written bytes, turned around for reading. */
    public FriendlyByteBuf flip() {
        FriendlyByteBuf read = new FriendlyByteBuf();
        read.in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return read;
    }

    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T io(Io<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeVarInt(int value) {
        return io(() -> {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                out.writeByte(rest & 0x7F | 0x80);
                rest >>>= 7;
            }
            out.writeByte(rest);
            return this;
        });
    }

    /**
     * No length check here; the game throws once a VarInt runs past five bytes.
     */
    public int readVarInt() {
        return io(() -> {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = in.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        });
    }

    /**
     * No length limit here; the game rejects strings longer than 32767.
     */
    public FriendlyByteBuf writeUtf(String value) {
        return io(() -> {
            byte[] utf = value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            writeVarInt(utf.length);
            out.write(utf);
            return this;
        });
    }

    public String readUtf() {
        return io(() -> new String(in.readNBytes(readVarInt()), java.nio.charset.StandardCharsets.UTF_8));
    }

    public FriendlyByteBuf writeInt(int value) {
        return io(() -> {
            out.writeInt(value);
            return this;
        });
    }

    public int readInt() {
        return io(in::readInt);
    }

    public FriendlyByteBuf writeFloat(float value) {
        return io(() -> {
            out.writeFloat(value);
            return this;
        });
    }

    public float readFloat() {
        return io(in::readFloat);
    }
}
