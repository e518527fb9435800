/*
 * A clickable image button that shows its pressed image while its pressed flag is set and keeps
 * its own hit-test rectangle.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * A button with a normal and a pressed image.
 */

public class MenuButton {
	private Image normalImage;
	private Image pressedImage;
	private boolean pressed;
	/**
	 * getBounds hands out this same Rectangle, so callers see later setBounds changes.
	 */
	private Rectangle bounds = new Rectangle();
	
	public MenuButton(Image normal, Image pressed) {
		this.normalImage = normal;
		this.pressedImage = pressed;
	}
	
	public void setBounds(int x, int y, int w, int h) {
		bounds.setBounds(x,y,w,h);
	}
	
	public Rectangle getBounds() {
		return bounds;
	}
	
	public void setPressed(boolean p) {
		pressed = p;
	}
	
	public boolean isPressed() {
		return pressed;
	}
	
	public Image getImage() {
		return pressed ? pressedImage : normalImage;
	}
}
