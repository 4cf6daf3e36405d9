/*
 * Checks SimplePNGWriter against ImageIO's PNG reader, using one 4x5 ARGB image. It covers a
 * one-call write, a write streamed in whole-row slices, text metadata in plain tEXt or compressed
 * zTXt chunks, and refusal of invalid keywords. Pixels are compared as full ARGB values. Text
 * chunks are read back from ImageIO's native PNG metadata tree.
 */
package org.talderio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SimplePNGWriterTest {
    private static final int WIDTH = 4;
    private static final int HEIGHT = 5;

    @TempDir
    File dir;

    private final BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);

    SimplePNGWriterTest() {
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Every channel stays within 0..255, so none spills into the next; alpha varies by
                // column to test transparency. Pixel (1,2) is alpha 80, red 50, green 80, blue 60,
                // or 0x5032503C.
                image.setRGB(x, y, (x * 60 + 20) << 24 | x * 50 << 16 | y * 40 << 8 | (x + y) * 20);
            }
        }
    }

    @Test
    void writesWholeImageWithDefaultText() throws IOException {
        File file = new File(dir, "whole.png");
        SimplePNGWriter.write(image, new RandomAccessFile(file, "rw"));
        assertSamePixels(file);
        // Without a writeMetadata call the writer adds these two default tEXt keywords.
        assertEquals(Set.of("Creation Time", "Software"), texts(file, "tEXt").keySet());
    }

    @Test
    void streamsWholeRows() throws IOException {
        File file = new File(dir, "rows.png");
        // A scan size of WIDTH returns the rows top to bottom in one row-major array.
        int[] pixels = image.getRGB(0, 0, WIDTH, HEIGHT, null, 0, WIDTH);
        SimplePNGWriter writer = new SimplePNGWriter(new RandomAccessFile(file, "rw"), WIDTH, HEIGHT);
        writer.startWriteImage();
        // Slices of two rows and then three rows show that the calls need not be equal in size,
        // only whole rows.
        writer.writeImage(Arrays.copyOfRange(pixels, 0, 2 * WIDTH));
        writer.writeImage(Arrays.copyOfRange(pixels, 2 * WIDTH, 5 * WIDTH));
        // Streaming runs startWriteImage, then writeImage for each slice, then endWriteImage,
        // before close.
        writer.endWriteImage();
        writer.close();
        assertSamePixels(file);
    }

    @Test
    void writtenMetadataReplacesDefaultText() throws IOException {
        for (boolean compress : new boolean[] { false, true }) {
            File file = new File(dir, compress + ".png");
            SimplePNGWriter writer = new SimplePNGWriter(new RandomAccessFile(file, "rw"), WIDTH, HEIGHT);
            writer.writeImage(image);
            // The given map replaces the default text entirely, going into zTXt when compress is
            // true and tEXt otherwise, as the two checks below show.
            writer.writeMetadata(Map.of("Title", "some text"), compress);
            writer.close();
            assertEquals(Map.of("Title", "some text"), texts(file, compress ? "zTXt" : "tEXt"));
            assertEquals(Map.of(), texts(file, compress ? "tEXt" : "zTXt"));
        }
    }

    @Test
    void refusesBadKeywords() throws IOException {
        SimplePNGWriter writer = new SimplePNGWriter(new RandomAccessFile(new File(dir, "bad.png"), "rw"), 1, 1);
        // Each one breaks the PNG keyword rules: empty, longer than 79 characters, a tab, or a
        // character outside Latin-1.
        for (String keyword : new String[] { "", "k".repeat(80), "tab\there", "\u0100" }) {
            assertThrows(IllegalArgumentException.class, () -> writer.writeMetadata(Map.of(keyword, "text")));
        }
    }

    private void assertSamePixels(File file) throws IOException {
        BufferedImage read = ImageIO.read(file);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // getRGB includes alpha, so transparency must round-trip exactly as well as
                // colour.
                assertEquals(image.getRGB(x, y), read.getRGB(x, y), "pixel " + x + "," + y);
            }
        }
    }

    /** The keyword and text of each text chunk of the given type. */
    private static Map<String, String> texts(File file, String type) throws IOException {
        try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
            ImageReader reader = ImageIO.getImageReaders(input).next();
            reader.setInput(input);
            // The native PNG format name of ImageIO's reader, whose tree lists each text chunk as
            // a tEXtEntry or zTXtEntry element.
            Element root = (Element) reader.getImageMetadata(0).getAsTree("javax_imageio_png_1.0");
            NodeList entries = root.getElementsByTagName(type + "Entry");
            Map<String, String> texts = new HashMap<>();
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                // In that format a zTXt entry keeps its text in the "text" attribute, while a tEXt
                // entry uses "value".
                texts.put(entry.getAttribute("keyword"), entry.getAttribute(type.equals("zTXt") ? "text" : "value"));
            }
            // Empty when the file has no chunk of the given type.
            return texts;
        }
    }
}
