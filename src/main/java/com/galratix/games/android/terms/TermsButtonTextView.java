/*
 * A TextView that acts as a button and changes its look at runtime. ButtonStyle picks a text color
 * and background pair, the enabled state sets the opacity, and the other setters change the width
 * and the text gravity.
 */
package com.galratix.games.android.terms;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class TermsButtonTextView extends TextView {

  public TermsButtonTextView(Context context) {
    super(context);
  }

  public TermsButtonTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Each style sets a text color and the background drawable of the same name from this package's
   * R. Any other value leaves the current look as it is.
   */
  public void setColorStyle(TermsButtonTextView.ButtonStyle style) {
    Resources res = getContext().getResources();
    switch (style) {
      case CONTAINED_PRIMARY:
        setTextColor(res.getColor(R.color.btn_contained_primary_text));
        setBackgroundResource(R.drawable.btn_contained_primary);
        break;
      case CONTAINED_SECONDARY:
        setTextColor(res.getColor(R.color.btn_contained_secondary_text));
        setBackgroundResource(R.drawable.btn_contained_secondary);
        break;
      case CONTAINED_GRAY:
        setTextColor(res.getColor(R.color.btn_contained_gray_text));
        setBackgroundResource(R.drawable.btn_contained_gray);
        break;
      case OUTLINED_GRAY:
        setTextColor(res.getColor(R.color.btn_outlined_gray_text));
        setBackgroundResource(R.drawable.btn_outlined_gray);
        break;
      case OUTLINED_CYAN:
        setTextColor(res.getColor(R.color.btn_outlined_cyan_text));
        setBackgroundResource(R.drawable.btn_outlined_cyan);
        break;
      case OUTLINED_MAGENTA:
        setTextColor(res.getColor(R.color.btn_outlined_magenta_text));
        setBackgroundResource(R.drawable.btn_outlined_magenta);
        break;
      default:
        break;
    }
  }

  /**
   * A disabled button stays visible but drawn at 30% opacity.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled) {
      setAlpha(1.0f);
    } else {
      setAlpha(0.3f);
    }
  }

  /**
   * The view must already have layout params, for example from being inflated or added to a
   * parent. With none, getLayoutParams returns null and writing width throws.
   */
  public void setLayoutWidth(int width) {
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    layoutParams.width = width;
    setLayoutParams(layoutParams);
  }

  /**
   * DEFAULT does nothing, so gravity from XML or an earlier call stays in place.
   */
  public void setTextGravity(TermsButtonTextView.ButtonGravity gravity) {
    switch (gravity) {
      case LEFT:
        setGravity(Gravity.LEFT);
        break;
      default:
        break;
    }
  }

  public enum ButtonStyle {
    CONTAINED_PRIMARY,
    CONTAINED_SECONDARY,
    CONTAINED_GRAY,
    OUTLINED_GRAY,
    OUTLINED_CYAN,
    OUTLINED_MAGENTA,
  }

  public enum ButtonGravity {
    DEFAULT,
    LEFT,
  }
}
