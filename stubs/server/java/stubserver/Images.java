/*
 * Stand-in server: small PNG pictures made in code (the users' head images), so that no art has to be
 * downloaded or checked in.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {

    private static final int SIZE = 96;

    private Images() {
    }

    /** Puts a head image into the store for every user whose headImg names one that is not there yet. */
    static void seedHeadImages(Store st) {
        JSONArray users = st.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            String name = u == null ? "" : u.optString("headImg");
            if (!name.isEmpty() && !st.files.containsKey(name)) {
                byte[] png;
                try {
                    png = head(u.optString("userId").hashCode());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                file.write(png, 0, png.length);
                st.files.put(name, file);
            }
        }
    }

    /** A head-and-shoulders figure on a background colour chosen by seed. */
    static byte[] head(int seed) throws IOException {
        int[] palette = {0x3F7FD4, 0xE0574F, 0x4BAF73, 0xF29B38, 0x8C62C9, 0x2BA9A6};
        int bg = palette[Math.floorMod(seed, palette.length)];
        int fg = 0xF4F4F4;
        int[] rgb = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                double hx = x - SIZE / 2.0, hy = y - SIZE * 0.38;
                double bx = (x - SIZE / 2.0) / (SIZE * 0.36), by = (y - SIZE * 1.02) / (SIZE * 0.42);
                boolean inHead = hx * hx + hy * hy <= (SIZE * 0.19) * (SIZE * 0.19);
                boolean inBody = bx * bx + by * by <= 1.0;
                rgb[y * SIZE + x] = inHead || inBody ? fg : bg;
            }
        }
        return png(SIZE, SIZE, rgb);
    }

    /** Encodes 0xRRGGBB pixels (row by row) as an 8-bit RGB PNG. */
    static byte[] png(int width, int height, int[] rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            for (int y = 0; y < height; y++) {
                row[0] = 0; // filter: none
                for (int x = 0; x < width; x++) {
                    int p = rgb[y * width + x];
                    row[1 + x * 3] = (byte) (p >> 16);
                    row[2 + x * 3] = (byte) (p >> 8);
                    row[3 + x * 3] = (byte) p;
                }
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter choice, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
