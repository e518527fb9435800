/*
 * Paints a framed title bar from images: two top corners, a tiled centre strip between them, tiled
 * left and right edges, two bottom corners with a tiled bottom edge, and finally the title text
 * cut to fit. A null title selects the idle corner and centre images, and any non-null title
 * selects the active ones. The images and font are static fields reassigned by every constructor,
 * so all instances share the most recently loaded set. paint saves the caller's clip first and
 * restores it between passes and at the end.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.UIConstants;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import s80.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;
import s80.javax.microedition.lcdui.Command;

public class TitleBar extends Window
{

    /**
     * Each new instance reloads every shared static image and the font.
     */
    public TitleBar(String text)
    {
        this.text = text;
        rightActiveImage = new GDIImage(xorDecode(""), false);
        leftActiveImage = new GDIImage(xorDecode(""), false);
        rightIdleImage = new GDIImage(xorDecode(""), false);
        leftIdleImage = new GDIImage(xorDecode(""), false);
        bottomLeftCorner = new GDIImage(xorDecode(""), false);
        bottomRightCorner = new GDIImage(xorDecode(""), false);
        centerTile = new GDIImage(xorDecode(""), false);
        centerIdleTile = new GDIImage(xorDecode(""), false);
        bottomEdgeTile = new GDIImage(xorDecode(""), false);
        leftEdgeTile = new GDIImage(xorDecode(""), false);
        rightEdgeTile = new GDIImage(xorDecode(""), false);
        titleFont = new GDIFont(0, 1, 16);
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * Commands passed here are ignored.
     */
    public void setCommands(Command commands[])
    {
    }

    public void paint(GDIGraphics gdigraphics)
    {
        int barWidth = width;
        int barHeight = height;
        short clipX = gdigraphics.getClipX();
        short clipY = gdigraphics.getClipY();
        short clipWidth = gdigraphics.getClipWidth();
        short clipHeight = gdigraphics.getClipHeight();
        // An empty string still selects the active images, but no title text is drawn for it.
        final GDIImage centerImg = text == null ? centerIdleTile : centerTile;
        final GDIImage leftCornerImg = text == null ? leftIdleImage : leftActiveImage;
        final GDIImage rightCornerImg = text == null ? rightIdleImage : rightActiveImage;
        gdigraphics.setColor(UIConstants.WHITE);
        gdigraphics.fillRect(x + leftEdgeTile.getWidth(), y, barWidth - leftEdgeTile.getWidth(), barHeight);
        gdigraphics.fillRect(x + bottomLeftCorner.getWidth(), y, (barWidth - bottomLeftCorner.getWidth()) - bottomRightCorner.getWidth(), bottomLeftCorner.getHeight());
        // Anchor 20 is 0x10 | 4, the same value CharacterPicker passes for its text.
        gdigraphics.drawImage(leftCornerImg, x, y, 20);
        gdigraphics.drawImage(rightCornerImg, x + barWidth - rightCornerImg.getWidth(), y, 20);
        gdigraphics.drawImage(bottomRightCorner, x + barWidth - bottomRightCorner.getWidth(), (y + barHeight) - bottomRightCorner.getHeight(), 20);
        gdigraphics.drawImage(bottomLeftCorner, x, (y + barHeight) - bottomLeftCorner.getHeight(), 20);
        int centerRemaining = barWidth - leftCornerImg.getWidth() - rightCornerImg.getWidth();
        int centerX = x + leftCornerImg.getWidth();
        if(text != null)
        {
            // The decoded prefix plus the title is written to standard output on every paint.
            System.out.println((new StringBuffer(xorDecode(""))).append(text).toString());
            // The clip set here is kept for the following tile pass
            while(centerRemaining > 0 && centerImg.getWidth() > 0)
            {
                // The clip width shrinks with centerRemaining, so the last tile is cut off where
                // the right corner begins. For 50 px remaining and 20 px tiles, tiles start at 0,
                // 20 and 40, and the third shows 10 px.
                gdigraphics.setClip(centerX, gdigraphics.getClipY(), centerRemaining, gdigraphics.getClipHeight());
                gdigraphics.drawImage(centerImg, centerX, y, 20);
                gdigraphics.drawImage(centerTile, centerX, y, 20);
                centerX += centerImg.getWidth();
                centerRemaining -= centerImg.getWidth();
            }
        }
        int rightLimit = x + barWidth - rightCornerImg.getWidth();
        int tileWidth = centerImg.getWidth();
        // This pass pulls the last tile back so it ends at rightLimit and overlaps its neighbour
        // instead of running past it. With the left edge at 10, rightLimit 90 and tile width 30,
        // tiles go at 10, 40 and 60 rather than 70. A zero-width tile skips the loop.
        for(int tileX = x + leftCornerImg.getWidth(); tileX < rightLimit && tileWidth > 0; tileX += tileWidth)
        {
            if(tileX + tileWidth > rightLimit)
                tileX = rightLimit - tileWidth;
            if(tileX < x + leftCornerImg.getWidth())
                tileX = x + leftCornerImg.getWidth();
            gdigraphics.drawImage(centerImg, tileX, y, 20);
        }

        gdigraphics.setClip(clipX, clipY, clipWidth, clipHeight);
        // The left edge fills the height between the top corner and the bottom corner. The clip
        // height cuts off the last tile.
        int edgeRemaining = (barHeight - bottomLeftCorner.getHeight()) - leftCornerImg.getHeight();
        int edgeY = y + leftCornerImg.getHeight();
        int edgeHeight = leftEdgeTile.getHeight();
        while(edgeRemaining > 0 && edgeHeight > 0)
        {
            gdigraphics.setClip(x, edgeY, gdigraphics.getClipWidth(), edgeRemaining);
            gdigraphics.drawImage(leftEdgeTile, x, edgeY, 20);
            edgeY += edgeHeight;
            edgeRemaining -= edgeHeight;
        }
        gdigraphics.setClip(clipX, clipY, clipWidth, clipHeight);
        // The right edge is tiled the same way, aligned to the bar's right side and measured
        // between the right-hand corners.
        edgeRemaining = (barHeight - rightCornerImg.getHeight()) - bottomRightCorner.getHeight();
        edgeY = y + rightCornerImg.getHeight();
        edgeHeight = rightEdgeTile.getHeight();
        int edgeX = (x + barWidth) - rightEdgeTile.getWidth();
        while(edgeRemaining > 0 && edgeHeight > 0)
        {
            gdigraphics.setClip(edgeX, edgeY, gdigraphics.getClipWidth(), edgeRemaining);
            gdigraphics.drawImage(rightEdgeTile, edgeX, edgeY, 20);
            edgeY += edgeHeight;
            edgeRemaining -= edgeHeight;
        }
        gdigraphics.setClip(clipX, clipY, clipWidth, clipHeight);
        // The bottom edge is tiled between the bottom corners, clipped so the last tile stops
        // before the right corner.
        int bottomRemaining = (barWidth - bottomLeftCorner.getWidth()) - bottomRightCorner.getWidth();
        int bottomX = x + bottomLeftCorner.getWidth();
        for(; bottomRemaining > 0 && bottomEdgeTile.getWidth() > 0; bottomX += bottomEdgeTile.getWidth())
        {
            gdigraphics.setClip(bottomX, gdigraphics.getClipY(), bottomRemaining, gdigraphics.getClipHeight());
            gdigraphics.drawImage(bottomEdgeTile, bottomX, y + barHeight - bottomEdgeTile.getHeight(), 20);
            bottomRemaining -= bottomEdgeTile.getWidth();
        }

        gdigraphics.setClip(clipX, clipY, clipWidth, clipHeight);
        if(text != null && text.length() > 0)
        {
            gdigraphics.setColor(UIConstants.DEEP_BLUE);
            gdigraphics.setFont(titleFont);
            // The text width is limited to barWidth - 20, leaving 10 px on each side. It is
            // centred in a 24 px band: a 16 px font is drawn at y + 14.
            String s = TextWrapper.truncate(text.toCharArray(), titleFont, barWidth - 20);
            gdigraphics.drawString(s, x + 10, y + 10 + (24 - titleFont.getHeight()) / 2, 20);
        }
        // The caller's clip is left unchanged after painting.
        gdigraphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    // Decodes an obfuscated string literal
    private static String xorDecode(String s)
    {
        // Uses the same XOR cycle as CharacterPicker's decoder but with its own five keys.
        char chars[] = s.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 113;
                break;

            case 1:
                key = 103;
                break;

            case 2:
                key = 16;
                break;

            case 3:
                key = 22;
                break;

            default:
                key = 8;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

    public static final int TEXT_PADDING = 10;
    /**
     * These images are shared by every instance and are overwritten by each constructor call.
     */
    static GDIImage rightActiveImage;
    static GDIImage leftActiveImage;
    static GDIImage rightIdleImage;
    static GDIImage leftIdleImage;
    static GDIImage bottomLeftCorner;
    static GDIImage bottomRightCorner;
    static GDIImage bottomEdgeTile;
    static GDIImage centerTile;
    static GDIImage leftEdgeTile;
    static GDIImage rightEdgeTile;
    static GDIImage centerIdleTile;
    static GDIFont titleFont;
    private String text;
}
