/*
 * Base for player controls that keeps the numeric player id they act on.
 */
package com.nokia.mmedia.control;

public abstract class ControlBase {
	
	protected int playerId;
	protected static final String EMPTY = "";
    
    public static boolean enabled;
	public ControlBase(int playerId){
		this.playerId = playerId;
	}
}
