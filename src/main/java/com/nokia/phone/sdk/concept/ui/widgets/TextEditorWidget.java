/*
 * Forwards each key event to the widget's TextModel and calls notifyChanged when the model's size
 * differs afterwards; below 28 pixels of height the scroll indicator is hidden instead of
 * scrolling being updated.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

public class TextEditorWidget extends EditableWidget {
    protected void updateScroll() {
        int flag = BaseWidget.flag;
        if ((flag != 0) || (getHeight() >= 28)) super.updateScroll();
        else ScreenController.setScrollVisible(false);
    }

    public TextModel getModel() {
        return (TextModel) this.model;
    }

    /**
     * Accepts only a TextModel, so a model set here satisfies the casts in getModel and the key
     * handlers.
     */
    public void setModel(TextModel textModel) {
        super.setModel(textModel);
    }

    public boolean keyPressed(int keyCode) {
        // The size is taken before the model handles the key so a change can be seen; an edit that
        // keeps the size, such as replacing one character, calls no notifyChanged.
        int oldLength = this.model.size();
        ((TextModel) this.model).keyPressed(keyCode);
        int result = oldLength;
        if (BaseWidget.flag == 0) {
            if (result != this.model.size())
                notifyChanged();
            result = 1;
        }
        // With BaseWidget.flag 0 this is always true; otherwise it is bit 0 of the old size, for
        // example false for a size of 4.
        return (result & 0x1) != 0;
    }

    public boolean keyReleased(int keyCode) {
        int oldLength = this.model.size();
        ((TextModel) this.model).keyReleased(keyCode);
        int result = oldLength;
        if (BaseWidget.flag == 0) {
            if (result != this.model.size())
                notifyChanged();
            result = 1;
        }
        return (result & 0x1) != 0;
    }

    public boolean keyTyped(char character) {
        int oldLength = this.model.size();
        ((TextModel) this.model).keyTyped(character);
        int result = oldLength;
        if (BaseWidget.flag == 0) {
            if (result != this.model.size())
                notifyChanged();
            result = 1;
        }
        return (result & 0x1) != 0;
    }

    public boolean keyRepeated(int keyCode) {
        int oldLength = this.model.size();
        ((TextModel) this.model).keyRepeated(keyCode);
        int result = oldLength;
        if (BaseWidget.flag == 0) {
            if (result != this.model.size())
                notifyChanged();
            result = 1;
        }
        return (result & 0x1) != 0;
    }
}
