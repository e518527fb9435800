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

    public void setModel(TextModel textModel) {
        super.setModel(textModel);
    }

    public boolean insertValue(int position) {
        int oldLength = this.model.size();
        ((TextModel) this.model).keyPressed(position);
        int result = oldLength;
        if (BaseWidget.flag == 0) {
            if (result != this.model.size())
                notifyChanged();
            result = 1;
        }
        return (result & 0x1) != 0;
    }

    public boolean deleteValue(int position) {
        int oldLength = this.model.size();
        ((TextModel) this.model).keyReleased(position);
        int result = oldLength;
        if (BaseWidget.flag == 0) {
            if (result != this.model.size())
                notifyChanged();
            result = 1;
        }
        return (result & 0x1) != 0;
    }

    public boolean insertChar(char character) {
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

    public boolean removeAt(int position) {
        int oldLength = this.model.size();
        ((TextModel) this.model).keyRepeated(position);
        int result = oldLength;
        if (BaseWidget.flag == 0) {
            if (result != this.model.size())
                notifyChanged();
            result = 1;
        }
        return (result & 0x1) != 0;
    }
}
