/*
 * Writes a PNG straight to a RandomAccessFile as a sequence of chunks, deflating pixel data on the
 * way. The class is itself the OutputStream beneath its DeflaterOutputStream, so compressed bytes
 * and plain chunk fields both pass through write. write updates the chunk CRC, counts bytes and
 * splits an oversized chunk into several chunks of the same type. The constructor writes the
 * signature and IHDR; callers then run startWriteImage, writeImage one or more times,
 * endWriteImage, and close. close adds default text chunks unless text was already written or
 * suppressed, then writes IEND and closes the file.
 */
package org.talderio.util;

import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * PNG Writer with simle api.
 */
public class SimplePNGWriter extends OutputStream implements Closeable {

    private final static byte[] PNG_HEADER = "\u0089PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1);

    /**
     * Largest chunk length PNG allows, 2^31 − 1.
     */
    private final static int MAX_CHUNK_SIZE = 0x7FFFFFFF;

    private final RandomAccessFile out;
    private final int width;
    private final int height;
    /**
     * Covers each chunk's type and data but not its length field, which goes through out.writeInt
     * directly.
     */
    private final CRC32 crc = new CRC32();
    private final Deflater deflater = new Deflater();
    /**
     * Wraps this object, so deflated output re-enters write and lands in whichever chunk is open;
     * IDAT and zTXt share this deflater.
     */
    private final DeflaterOutputStream compresstor = new DeflaterOutputStream(this, deflater);
    /**
     * Pixels written in the current row; it reaches width at a row end and is reset when the next
     * row's first pixel arrives.
     */
    private final AtomicLong pixelWritten = new AtomicLong();
    /**
     * Once true, close skips the default text chunks.
     */
    private boolean metadataWroted = false;

    /**
     * File offset of the open chunk's length field; 0 means no chunk is open, which works because
     * the signature always precedes any chunk.
     */
    private long currentPointer;
    private String currentChunk;
    /**
     * Data bytes in the open chunk, not counting its type name.
     */
    private long bytesWritten = 0;

    public SimplePNGWriter(RandomAccessFile out, int width, int height) throws IOException {
        // Bit depth 8, then color type 6 and interlace 0 through the longer constructors, matching
        // the four 8-bit samples per pixel that writeImage emits.
        this(out, width, height, 8);
    }

    public SimplePNGWriter(RandomAccessFile out, int width, int height, int bitdepth) throws IOException {
        this(out, width, height, bitdepth, 6);
    }

    public SimplePNGWriter(RandomAccessFile out, int width, int height, int bitdepth, int type) throws IOException {
        this(out, width, height, bitdepth, type, 0);
    }

    public SimplePNGWriter(RandomAccessFile out, int width, int height, int bitdepth, int type, int interlaceType) throws IOException {
        this.out = out;
        this.width = width;
        this.height = height;
        // Written straight to the file, so it lies outside every chunk and CRC.
        out.write(PNG_HEADER);
        startChunk("IHDR");
        writeInt(width); // Pixel count, Big-endian.
        writeInt(height);
        write(bitdepth); // Bit depth.
        write(type); // Color type.
        write(0); // Compression method: deflate.
        write(0); // Filter method.
        write(interlaceType); // Interlace method.
        endChunk();
        pixelWritten.set(0);
    }

    public void startChunk(String name) throws IOException {
        assert currentPointer == 0 : "Already started!";
        assert name.length() == 4 : "Chunk name should 4 bytes.";
        currentPointer = out.getFilePointer();
        // Placeholder that endChunk patches once the length is known.
        out.writeInt(0); // place holder.
        crc.reset();
        // Goes through write so the CRC includes the type; bytesWritten is reset afterwards, so
        // the name does not count toward the size limit.
        write(name.getBytes(StandardCharsets.ISO_8859_1));
        currentChunk = name;
        bytesWritten = 0;
        metadataWroted |= name.equals("tEXt") || name.equals("zTXt");
    }

    public void endChunk() throws IOException {
        // Subtracts the 4-byte length field and the 4-byte type: an IHDR started at offset 8 with
        // 13 data bytes ends at 29, giving 13.
        long length = out.getFilePointer() - currentPointer - 8;
        if (length > MAX_CHUNK_SIZE) {
            throw new IOException("Data chunk size more than 31 bit!");
        }
        // The CRC is written before seeking back, and the pointer then returns past it, ready for
        // the next chunk.
        out.writeInt((int) crc.getValue());
        long current = out.getFilePointer();
        out.seek(currentPointer);
        out.writeInt((int) length);
        out.seek(current);
        bytesWritten = 0;
        currentPointer = 0;
        currentChunk = null;
    }

    public void startWriteImage() throws IOException {
        startChunk("IDAT");
        initCompresstor();
    }

    public void initCompresstor() {
        deflater.reset();
    }

    public void setCompresstionLevel(int level) {
        deflater.setLevel(level);
    }

    public void writeCompressed(byte[] buf) throws IOException {
        compresstor.write(buf);
    }

    /**
     * Write image line by line.
     * 
     * @param ARGBArray
     *            color should be ARGB hex format
     */
    public void writeImage(int[] ARGBArray) throws IOException {
        // Adds one filter byte per row start in this batch: with width 4, 2 pixels already in the
        // row and 8 new ones, (8 + 2) / 4 = 2 filter bytes plus 32 sample bytes.
        byte buf[] = new byte[ARGBArray.length * 4 + (ARGBArray.length + (int) (pixelWritten.get() % width)) / width];
        int i = 0, j = 0;
        for (; j < ARGBArray.length; j++) {
            // A row starts when the counter has just reached width or at the very first pixel;
            // byte 0 selects PNG filter type None.
            if (pixelWritten.compareAndSet(width, 0) || pixelWritten.get() == 0)
                buf[i++] = 0;
            int argb = ARGBArray[j];
            // Reorders ARGB to R, G, B, A, the sample order of color type 6.
            buf[i++] = (byte) ((argb >> 16) & 0xFF);
            buf[i++] = (byte) ((argb >> 8) & 0xFF);
            buf[i++] = (byte) ((argb >> 0) & 0xFF);
            buf[i++] = (byte) ((argb >> 24) & 0xFF);
            pixelWritten.getAndIncrement();
        }
        compresstor.write(buf, 0, buf.length);
    }

    public void writeMetadata(Map<String, String> metadata) throws IOException {
        writeMetadata(metadata, false);
    }

    public void writeMetadata(Map<String, String> metadata, boolean compress) throws IOException {
        // Every key is checked before any chunk is written, so a bad key leaves no partial text
        // chunks.
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            checkString(entry.getKey(), 79);
        }
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            startChunk(compress ? "zTXt" : "tEXt");
            // Writes the keyword and its zero terminator; values are not range-checked.
            writeLatin1String(entry.getKey(), false);
            if (compress) {
                write(0);
                // Each value gets its own reset and finished deflate stream, so this must not run
                // between startWriteImage and endWriteImage.
                initCompresstor();
                writeCompressed(entry.getValue().getBytes(StandardCharsets.ISO_8859_1));
                finishCompresstor();
            } else {
                write(entry.getValue().getBytes(StandardCharsets.ISO_8859_1));
            }
            endChunk();
        }
    }

    public void writeLatin1String(String str) throws IOException {
        // Compresses only inside a chunk whose type starts with 'z'.
        writeLatin1String(str, currentChunk != null && currentChunk.charAt(0) == 'z');
    }

    public void writeLatin1String(String str, boolean compress) throws IOException {
        byte chars[] = str.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < chars.length; i++) {
            int chr = chars[i] & 0xFF;
            if (!(chr >= 0x20 && chr <= 0x7E || chr >= 0xA1 && chr <= 0xFF)) {
                throw new IllegalArgumentException("Character not in range!");
            }
        }
        // The extra byte stays 0 and serves as the terminator.
        byte buf[] = new byte[chars.length + 1];
        System.arraycopy(chars, 0, buf, 0, chars.length);
        if (compress) {
            writeCompressed(buf);
        } else {
            write(buf);
        }
    }

    public void dontWriteDefaultMetadata() {
        metadataWroted = true;
    }

    private void checkString(String str) {
        checkString(str, Integer.MAX_VALUE);
    }

    /**
     * Checks the chars themselves, so any char above 0xFF is rejected before encoding.
     */
    private void checkString(String str, int length) {
        if (str.length() == 0) {
            throw new IllegalArgumentException("Empty string!");
        }
        if (str.length() > length) {
            throw new IllegalArgumentException("String length out of range!");
        }
        char chars[] = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int chr = chars[i];
            if (!(chr >= 0x20 && chr <= 0x7E || chr >= 0xA1 && chr <= 0xFF)) {
                throw new IllegalArgumentException("Character not in range!");
            }
        }
    }

    public void finishCompresstor() throws IOException {
        compresstor.finish();
    }

    public void endWriteImage() throws IOException {
        // Flushes the remaining deflate output into IDAT before its length and CRC are fixed.
        finishCompresstor();
        endChunk();
    }

    /**
     * Write whole image once.
     * 
     * @param img
     * @throws IOException
     */
    public void writeImage(BufferedImage img) throws IOException {
        startWriteImage();
        // Uses the constructor's width and height, not the image's; getRGB yields the ARGB ints
        // that writeImage expects.
        int ARGBArray[] = new int[width * height];
        img.getRGB(0, 0, width, height, ARGBArray, 0, width);
        writeImage(ARGBArray);
        endWriteImage();
    }

    @Override
    public void close() throws IOException {
        // Closes any open chunk so its length and CRC are in place before the text and IEND
        // chunks.
        if (currentPointer != 0) {
            endChunk();
        }
        /** Write Text metas */
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("Creation Time", ZonedDateTime.now().format(DateTimeFormatter.RFC_1123_DATE_TIME));
        metadata.put("Software", "SimplePNGWriter by TaldeRioStudio");
        if (!metadataWroted) {
            writeMetadata(metadata);
        }
        /** Ending chunk, mark Png Finished. */
        startChunk("IEND");
        endChunk();
        // Also closes the caller's RandomAccessFile.
        out.close();
    }

    @Override
    public void write(int data) throws IOException {
        // Checked before each byte, so the byte after a full chunk starts a new chunk of the same
        // type.
        if (bytesWritten >= MAX_CHUNK_SIZE) {
            String chunk = currentChunk;
            endChunk();
            startChunk(chunk);
        }
        crc.update(data);
        out.write(data);
        bytesWritten += 1;
    }

    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        if (bytesWritten + len > MAX_CHUNK_SIZE) {
            // Fills the current chunk to exactly MAX_CHUNK_SIZE, reopens a chunk of the same type
            // and loops; the last piece falls through to the plain write below.
            for (int reaming; bytesWritten + len > MAX_CHUNK_SIZE; len -= reaming) {
                reaming = (int) (MAX_CHUNK_SIZE - bytesWritten);
                write(data, off, reaming);
                String chunk = currentChunk;
                endChunk();
                startChunk(chunk);
                off += reaming;
            }
        }
        crc.update(data, off, len);
        out.write(data, off, len);
        bytesWritten += len;
    }

    public static void write(BufferedImage img, RandomAccessFile file) throws IOException {
        SimplePNGWriter writer = new SimplePNGWriter(file, img.getWidth(), img.getHeight(), 8, 6);
        writer.writeImage(img);
        writer.close();
    }

    /**
     * Big-endian helpers built on write(int), so their bytes join the open chunk and its CRC.
     */
    public final void writeShort(int v) throws IOException {
        write((v >>> 8) & 0xFF);
        write((v >>> 0) & 0xFF);
    }

    public final void writeInt(int v) throws IOException {
        write((v >>> 24) & 0xFF);
        write((v >>> 16) & 0xFF);
        write((v >>> 8) & 0xFF);
        write((v >>> 0) & 0xFF);
    }

    public final void writeLong(long v) throws IOException {
        write((int) (v >>> 56) & 0xFF);
        write((int) (v >>> 48) & 0xFF);
        write((int) (v >>> 40) & 0xFF);
        write((int) (v >>> 32) & 0xFF);
        write((int) (v >>> 24) & 0xFF);
        write((int) (v >>> 16) & 0xFF);
        write((int) (v >>> 8) & 0xFF);
        write((int) (v >>> 0) & 0xFF);
    }
}
