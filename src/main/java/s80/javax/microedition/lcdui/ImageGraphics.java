/*
 * Wraps an Image's own drawing surface in a Graphics subclass so that every state change, query
 * and draw call runs inside a lock on this ImageGraphics object. Each override only takes the lock
 * and forwards to the same Graphics method. The one added rule is in drawRegion, which rejects the
 * image this object draws into as its source. The target image is fixed at construction and never
 * changes.
 */
package s80.javax.microedition.lcdui;

// Graphics that draws into an image; every operation is synchronized on this object.
class ImageGraphics extends Graphics
{
  /** The image this graphics draws into. */
  private final Image destination;

  /**
   * Draws into the graphics context that the image's implementation supplies, and keeps the image
   * itself so that drawRegion can spot self-copies.
   */
  ImageGraphics(Image image)
  {
    // The call to super must come first in a Java constructor, so the graphics context is fetched
    // from the image before the field is set.
    super(image.getImpl().getGraphics());
    // Compared by reference in drawRegion; the field is final, so this graphics stays bound to one
    // image for its lifetime.
    this.destination = image;
  }
  
  public void translate(int x, int y)
  {
    // All overrides lock the same monitor, this object, so a translate from one thread cannot
    // interleave with a draw from another. Because Java monitors are reentrant, a caller that
    // already holds this lock can group several calls without blocking itself.
    synchronized (this)
    {
      super.translate(x, y);
    }
  }
  
  public void setColor(int red, int green, int blue)
  {
    synchronized (this)
    {
      super.setColor(red, green, blue);
    }
  }

  public void setColor(int RGB)
  {
    synchronized (this)
    {
      super.setColor(RGB);
    }
  }

  public void setGrayScale(int value)
  {
    synchronized (this)
    {
      super.setGrayScale(value);
    }
  }

  public int getClipX()
  {
    // Reads take the lock as well, so a clip query never runs while another thread's setClip or
    // clipRect is still updating the clip.
    synchronized (this)
    {
      return super.getClipX();
    }
  }

  public int getClipY()
  {
    synchronized (this)
    {
      return super.getClipY();
    }
  }

  public void clipRect(int x, int y, int width, int height)
  {
    synchronized (this)
    {
      super.clipRect(x, y, width, height);
    }
  }

  public void setClip(int x, int y, int width, int height)
  {
    synchronized (this)
    {
      // setClip replaces the clip, while clipRect above narrows it; both go through the same lock.
      super.setClip(x, y, width, height);
    }
  }

  public void drawLine(int x1, int y1, int x2, int y2)
  {
    synchronized (this)
    {
      super.drawLine(x1, y1, x2, y2);
    }
  }

  public void fillRect(int x, int y, int width, int height)
  {
    synchronized (this)
    {
      super.fillRect(x, y, width, height);
    }
  }

  public void drawRect(int x, int y, int width, int height)
  {
    synchronized (this)
    {
      super.drawRect(x, y, width, height);
    }
  }

  public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
                            int arcHeight)
  {
    synchronized (this)
    {
      super.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
  }

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth,
                            int arcHeight)
  {
    synchronized (this)
    {
      super.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
  }

  public void fillArc(int x, int y, int width, int height, int startAngle,
                      int arcAngle)
  {
    synchronized (this)
    {
      super.fillArc(x, y, width, height, startAngle, arcAngle);
    }
  }

  public void drawArc(int x, int y, int width, int height, int startAngle,
                      int arcAngle)
  {
    synchronized (this)
    {
      super.drawArc(x, y, width, height, startAngle, arcAngle);
    }
  }

  public void drawString(String str, int x, int y, int anchor)
  {
    synchronized (this)
    {
      super.drawString(str, x, y, anchor);
    }
  }

  public void drawSubstring(String str, int offset, int len, int x, int y,
                            int anchor)
  {
    synchronized (this)
    {
      super.drawSubstring(str, offset, len, x, y, anchor);
    }
  }

  public void drawChar(char chr, int x, int y, int anchor)
  {
    synchronized (this)
    {
      super.drawChar(chr, x, y, anchor);
    }
  }

  public void drawChars(char[] data, int offset, int length, int x, int y,
                        int anchor)
  {
    synchronized (this)
    {
      super.drawChars(data, offset, length, x, y, anchor);
    }
  }

  public void drawImage(Image img, int x, int y, int anchor)
  {
    synchronized (this)
    {
      super.drawImage(img, x, y, anchor);
    }
  }

  public void drawRegion(Image src, int x_src, int y_src, int width,
                         int height, int transform, int x_dest, int y_dest,
                         int anchor)
  {
    // An image cannot be drawn onto itself.
    if (destination == src)
    {
      throw new IllegalArgumentException();
    }
    synchronized (this)
    {
      super.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest,
          anchor);
    }
  }

  public void copyArea(int x_src, int y_src, int width, int height, int x_dest,
                       int y_dest, int anchor)
  {
    synchronized (this)
    {
      // copyArea reads and writes within this same surface, so it needs no source check; it is
      // only serialized.
      super.copyArea(x_src, y_src, width, height, x_dest, y_dest, anchor);
    }
  }

  public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y,
                      int width, int height, boolean processAlpha)
  {
    synchronized (this)
    {
      // rgbData is passed on as given; bounds and processAlpha handling are left to
      // Graphics.drawRGB.
      super.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);
    }
  }

  public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
  {
    synchronized (this)
    {
      super.fillTriangle(x1, y1, x2, y2, x3, y3);
    }
  }
}
