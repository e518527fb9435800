/*
 * Models a form item that shows an image with a label, alternate text and one of three appearance
 * modes, and keeps a native-style appearance control in step with it. Public setters take
 * Display.LCDUILock, update state through the L-suffixed helpers and then refresh the form.
 * SetImageL compares the item's visual appearance before and after a change. If the appearance
 * changed, UpdateControlL rebuilds the control; if not, it hands the new image to the control
 * already installed. The sizing methods combine the image size, the control's border and, for
 * appearance mode 2, the control's single-line size.
 */
package s80.javax.microedition.lcdui;

import s80.com.nokia.phone.sdk.prototype.core.controls.AppearanceControl;
import s80.com.nokia.phone.sdk.prototype.core.geometry.Size;
import s80.com.nokia.phone.sdk.prototype.ui.items.LabelImageControl;
import s80.com.nokia.phone.sdk.prototype.ui.items.SelectableImageControl;
import s80.com.nokia.phone.sdk.prototype.ui.items.SizeLimits;

public class ImageItem extends Item
{
  public ImageItem(String    label,
                   Image     image,
                   int       layout,
                   String    altText)
  {
    // The four-argument form fixes the appearance mode at 0.
    this(label, image, layout, altText, 0);
  }
  
  public ImageItem(String    label,
                   Image     image,
                   int       layout,
                   String    altText,
                   int       appearanceMode)
  {
    super(label);
    // The lock covers only the mode check; the later calls that need it take it themselves.
    synchronized (Display.LCDUILock)
    {
      // only appearance modes 0 to 2 are accepted
      switch(appearanceMode)
      {
        case 0:
        case 1:
        case 2:
          // appearanceMode has to be set before setImage runs, because VisualAppearance reads it
          // to choose which control type to build.
          this.appearanceMode = appearanceMode;
          break;
        default:
          throw new IllegalArgumentException();
      }
    }
    checkLayout(layout);
    this.layout = layout;
    this.altText = altText;
    // setImage builds the initial control and refreshes the form, so a fully built item exists
    // before focusing is turned off.
    setImage(image);
    SetFocusing(false);
  }
  
  public Image getImage()
  {
    synchronized (Display.LCDUILock)
    {
      return image;
    }
  }
  
  public void setImage(final Image newImage)
  {
    synchronized (Display.LCDUILock)
    {
      SetImageL(newImage);
      refreshForm();
    }
  }
  
  public String getAltText()
  {
    // Read without the lock, unlike getImage.
    return altText;
  }
  
  public void setAltText(final String text)
  {
    synchronized (Display.LCDUILock)
    {
      SetAltTextL(text);
      refreshForm();
    }
  }
  
  public int getAppearanceMode()
  {
    return appearanceMode;
  }

  // private methods

  private Size ImageSize()
  {
    // With no image the result is an empty Size, so the size sums below then rest on the border
    // alone.
    return (image != null ? new Size(image.getWidth(), image.getHeight()) : new Size());
  }

  private boolean IsEmpty()
  {
    // Example: a null image with a null or "" label counts as empty; a null image with the label
    // "A" does not.
    return (image == null && (getLabel() == null || getLabel().length() == 0));
  }

  // -1: no image, 0: not selectable, 2: selectable in appearance mode 2, 1: otherwise selectable
  private int VisualAppearance()
  {
    // The order matters: a missing image wins over selectability, and mode 2 matters only for
    // selectable items, so a non-selectable item in mode 2 still gets 0.
    if (image == null)
    {
      return -1;
    }
    if (!IsSelectable())
    {
      return 0;
    }
    return (appearanceMode == 2 ? 2 : 1);
  }

  private void UpdateControlL()
  {
    // The old control is always removed first, so case -1 leaves the item with no appearance
    // control at all.
    CapControl().removeAppearanceControl();
    switch (VisualAppearance())
    {
    case -1:
      break;
    case 1:
    case 0:
      // Modes 0 and 1 share SelectableImageControl; only the selectable mode-2 case gets a
      // LabelImageControl.
      SelectableImageControl selectableImageControl = new SelectableImageControl(controlContext,CommandList());
      selectableImageControl.setImage(image.getImpl());
      CapControl().setAppearanceControl(selectableImageControl);
      selectableImageControl.activate();
      break;
    case 2:
      LabelImageControl labelImageControl = new LabelImageControl(CommandList(), 0, controlContext);
      labelImageControl.setImage(image.getImpl());
      CapControl().setAppearanceControl(labelImageControl);
      labelImageControl.activate();
      break;
    default:
      throw new RuntimeException(decode(""));
    }
    // Selectability is pushed to the container after any new control is installed, including when
    // no control is left.
    CapControl().setSelectable(IsSelectable());
  }

  private void SetImageL(Image newImage)
  {
    // Both values are captured before the field changes; example: going from a null image to an
    // image on a selectable item moves the appearance from -1 to 1, which triggers a rebuild.
    boolean selectableBefore = IsSelectable();
    int visualAppearanceBefore = VisualAppearance();
    image = newImage;
    // CheckSelectabilityL is given the selectability from before the change, so it can compare it
    // with the state after it.
    CheckSelectabilityL(selectableBefore);
    int visualAppearanceAfter = VisualAppearance();
    if (visualAppearanceAfter != visualAppearanceBefore)
    {
      UpdateControlL();
    }
    else
    {
      // With the appearance unchanged, the installed control already has the type matching that
      // appearance, so the casts below fit it.
      AppearanceControl appearanceControl = CapControl().getAppearanceControl();
      if (appearanceControl != null)
      {
        if (visualAppearanceAfter == 2)
        {
          try
          {
            ((LabelImageControl) appearanceControl).setImage(image.getImpl());
          } 
          catch (RuntimeException e)
          {
            // If the label control rejects the image, it is detached before the exception is
            // rethrown, leaving the item with no control.
            CapControl().removeAppearanceControl();
            throw e;
          }
        }
        else
        {
          ((SelectableImageControl) appearanceControl).setImage(image.getImpl());
        }
      }
    }
  }

  private void SetAltTextL(String text)
  {
    altText = text;
  }

  private Size BorderSize()
  {
    AppearanceControl appearanceControl;
    Size borderSize = new Size();
    appearanceControl = CapControl().getAppearanceControl();
    if (appearanceControl != null)
    {
      if (VisualAppearance() == 2)
      {
        // The cast follows VisualAppearance, the same rule UpdateControlL used to build the
        // control; with no control the border is an empty Size.
        borderSize = ((LabelImageControl) appearanceControl).getButtonFrame().getFrameSize();
      }
      else
      {
        borderSize = ((SelectableImageControl) appearanceControl).getImageBorder().getBorderSize();
      }
    }
    return borderSize;
  }

  boolean IsImperceptible()
  {
    return IsEmpty();
  }

  boolean IsSelectable()
  {
    // An empty item is never selectable, whatever the base class says.
    return ((!IsEmpty() && super.IsSelectable()));
  }

  void DoPrepareForRowAdditionL(int[] modifiers, int[] align, char[] neededModifiers)
  {
    super.DoPrepareForRowAdditionL(modifiers, align, neededModifiers);
    if (image == null && !IsUnlocked() && LabelEndsWithRowBreak())
    {
      // Sets the sign bit of stateFlags and changes the first alignment entry, only for an
      // image-less, locked item whose label ends in a row break.
      stateFlags |= Integer.MIN_VALUE;
      align[0] = 1;
    }
  }

  void ComputeContentMinimumSize()
  {
    if (IsEmpty())
    {
      minimumContentSize = new Size();
    }
    else
    {
      // Each dimension is clamped to the limit; example: a limit of 20x20 and a 50x10 image give
      // 20x10, and then the border is added.
      Size minimumSize = SizeLimits.minimumSizeLimit();
      Size imageSize = ImageSize();
      minimumContentSize.width = Math.min(minimumSize.width, imageSize.width);
      minimumContentSize.height = Math.min(minimumSize.height, imageSize.height);
      minimumContentSize = Size.add(minimumContentSize, BorderSize());
      // In mode 2 the minimum grows to at least the control's single-line size, so the label line
      // is never squeezed below that.
      if (VisualAppearance() == 2)
      {
        if (CapControl().getAppearanceControl() != null)
        {
          Size largestFrom1Line = ((LabelImageControl) CapControl().getAppearanceControl()).getSingleLineSize();
          minimumContentSize.width = Math.max(minimumContentSize.width, largestFrom1Line.width);
          minimumContentSize.height = Math.max(minimumContentSize.height, largestFrom1Line.height);
        }
      }
    }
  }

  void ComputeContentPreferredSizeL()
  {
    if (IsEmpty())
    {
      preferredContentSize = new Size();
    }
    else
    {
      // Unlike the minimum, the preferred size is not clamped: it is the full image plus border,
      // widened in mode 2 as before.
      preferredContentSize = Size.add(ImageSize(), BorderSize());
      if (VisualAppearance() == 2 && CapControl().getAppearanceControl() != null)
      {
        Size largestFrom1Line = ((LabelImageControl) CapControl().getAppearanceControl()).getSingleLineSize();
        preferredContentSize.width = Math.max(preferredContentSize.width, largestFrom1Line.width);
        preferredContentSize.height = Math.max(preferredContentSize.height, largestFrom1Line.height);
      }
    }
  }

  boolean MatchesAlignment(int alignment)
  {
    // The mask yields 0 or 16384, so the first test is true only when that bit is clear; together
    // with layout bits 0 and 1 both clear, it matches without asking the base class.
    return (((stateFlags & 16384) <= 0 && (layout & 3) == 0) || super.MatchesAlignment(alignment));
  }

  boolean SelectabilityChangedL(boolean selectableBefore)
  {
    super.SelectabilityChangedL(selectableBefore);
    // Any change in selectability rebuilds the control, even when VisualAppearance stays the same.
    UpdateControlL();
    return true;
  }

  // Decodes a string by XOR-ing each character with a repeating five-value key.
  private static String decode(String key)
  {
    char[] x = key.toCharArray();
    int n = x.length;
    int i = 0;
    while (i < n)
    {
      // The key entry is chosen by position modulo 5; example: index 7 gives 2, which selects 1.
      // XOR with the same key restores the input, and the length never changes.
      int p = i % 5;
      int k;
      switch (p)
      {
        case 0: k = 2; break;
        case 1: k = 8; break;
        case 2: k = 1; break;
        case 3: k = 55; break;
        default: k = 51;
      }
      x[i] = (char)(x[i] ^ k);
      i++;
    }
    return new String(x);
  }

  // fields

  Image image;
  private String altText;

  private static final int UNSET = -1;
  /**
   * Holds 0, 1 or 2 once the constructor has checked it; it is never changed afterwards.
   */
  private int appearanceMode;
  
}
