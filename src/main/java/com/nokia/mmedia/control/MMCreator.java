/*
 * Factory that builds the video frame image, its display Item and the UI interceptor for a player,
 * each given a locker object.
 */
package com.nokia.mmedia.control;

import s80.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s80.javax.microedition.lcdui.Image;
import s80.javax.microedition.lcdui.Item;

public interface MMCreator {
    public Image createVideoFrameImage(int playerId, Object locker);
    public Item createVideoFrameItem(Image frameImage, Object locker);
    public UIInterceptor createLCDUIInterceptor(Object frameImage, SVideoControl videoControl, Object locker);
}
