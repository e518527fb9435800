package com.nokia.mmedia.control;

public abstract class ControlBase {
	
	protected int displayMode;
	protected static final String EMPTY = "";
    
    public static boolean enabled;
	public ControlBase(int displayMode){
		this.displayMode = displayMode;
	}
}
