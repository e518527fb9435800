/*
 * Keeps an off-screen ARGB image together with an int pixel array that feeds an animated
 * MemoryImageSource. updatePixels grabs the image into the array, copies a rectangle of new pixels
 * over it, tells the source which region changed and draws the source's image back onto the buffer
 * image. Callers draw on the buffer through getGraphics and copy it to the screen with drawTo.
 */
package com.nokia.phone.sdk.concept.deviceview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class ScreenBuffer {
    private int width;
    private int height;
    private int[] pixels;
    private Image image;
    private Image backImage;
    private MemoryImageSource pixelSource;
    private Graphics graphics;
    private PixelGrabber grabber;
    private Component component;

    public ScreenBuffer(int w, int h, ColorModel cModel, Component component) {
        width = w;
        height = h;
        pixels = new int[width * height];
        this.component = component;
        pixelSource = new MemoryImageSource(width, height, cModel, pixels, 0, width);
        // A MemoryImageSource only passes newPixels notifications on to its images when it is
        // animated, so updatePixels depends on this call.
        pixelSource.setAnimated(true);
        backImage = component.createImage(pixelSource);
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.getGraphics();
        // The buffer starts all white.
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, w, h);
    }

    public BufferedImage getImage() {
        return (BufferedImage) image;
    }

    public void grabPixels(int startx, int starty, int w, int h, int[] newPixels,
            int offset, int scansize) {
        grabber = new PixelGrabber(image.getSource(), startx, starty, w, h,
                newPixels, offset, scansize);
        
        try {
            // startGrabbing starts delivery into the array without waiting for it to finish; any
            // exception is printed and not rethrown.
            grabber.startGrabbing();
        } catch (Exception e) {
         
           e.printStackTrace();
        }
    }

    public void updatePixels(int startx, int starty, int w, int h,
            int[] newPixels, int offset, int scansize) {
    	
    	 boolean bypassed = DeviceDisplay.bypassed;

    
         grabPixels(0, 0, width, height, pixels, 0, width);
    	
    	
		for (int i = startx; i < startx + w;i++ ) {
			if (bypassed)
				return;
			for (int j = starty; j < starty + h;j++) {
				// Buffer pixel (i, j) is at j*width+i and source pixel at
				// offset+(i-startx)+(j-starty)*scansize. With width 10, startx 2, starty 1, offset
				// 0 and scansize 3, pixel (3, 2) copies newPixels[4] into pixels[23]. The
				// rectangle must lie inside both arrays.
				pixels[j * width + i] = newPixels[offset + (i - startx) + ((j - starty) * scansize)];
				if (bypassed)
					continue;
			}
			if (bypassed)
				continue;

		}
			
		
        
        // Only the changed rectangle is announced, and false marks it as a partial update before
        // the refreshed image is drawn onto the buffer.
        pixelSource.newPixels(startx, starty, w, h, false);
        graphics.drawImage(backImage, 0, 0, null);
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public void drawTo(Graphics g, int x, int y, int w, int h) {
        g.drawImage(image, x, y, null);
    }
}
