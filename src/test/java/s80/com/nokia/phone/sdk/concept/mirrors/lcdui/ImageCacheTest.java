/*
 * Feeds ImageCache PNG bytes and then undecodable bytes, and checks the handle and size it
 * returns, the image kept under each handle, and that cleanAll removes the entries.
 */
package s80.com.nokia.phone.sdk.concept.mirrors.lcdui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageCacheTest {

    @Test
    public void decodedImagesAreKeptUnderTheirHandlesUntilCleaned() throws Exception {
        BufferedImage png = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        png.setRGB(2, 1, 0xff123456);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(png, "png", bytes);

        // The returned array holds the handle, the width and the height, in that order: 3 and 2
        // for this PNG.
        int[] image = ImageCache.createImmutableImage(bytes.toByteArray());
        assertEquals(3, image[1]);
        assertEquals(2, image[2]);
        BufferedImage kept = (BufferedImage) ImageCache.getImage(image[0]).getImage();
        assertEquals(0xff123456, kept.getRGB(2, 1));

        // Undecodable bytes still get a new handle, but its entry holds no image.
        int[] broken = ImageCache.createImmutableImage(new byte[] { 1, 2, 3 });
        assertTrue(broken[0] != image[0]);
        assertNull(ImageCache.getImage(broken[0]).getImage());

        ImageCache.cleanAll();
        // After cleanAll the handle has no entry at all, not just an empty one.
        assertNull(ImageCache.getImage(image[0]));
    }
}
