/*
 * Tests TermsButtonTextView's setters on one view. Each colour style sets both the text colour and
 * the background drawable, disabling drops alpha to 0.3 and enabling brings back 1.0, and
 * setLayoutWidth changes the width in params the view already has. After LEFT and then DEFAULT,
 * the horizontal gravity reads LEFT.
 */
package com.galratix.games.android.terms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TermsButtonTextViewTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void colorStylesDisabledAlphaWidthAndGravity() {
    TermsButtonTextView view = new TermsButtonTextView(context);
    view.setColorStyle(TermsButtonTextView.ButtonStyle.OUTLINED_CYAN);
    assertEquals(context.getColor(R.color.btn_outlined_cyan_text), view.getCurrentTextColor());
    // Robolectric's shadow of the background gives the resource id it was created from, so the
    // drawable is compared by resource.
    assertEquals(R.drawable.btn_outlined_cyan, shadowOf(view.getBackground()).getCreatedFromResId());
    view.setColorStyle(TermsButtonTextView.ButtonStyle.CONTAINED_PRIMARY);
    assertEquals(context.getColor(R.color.btn_contained_primary_text), view.getCurrentTextColor());
    assertEquals(R.drawable.btn_contained_primary, shadowOf(view.getBackground()).getCreatedFromResId());

    view.setEnabled(false);
    assertEquals(0.3f, view.getAlpha(), 0.001f);
    view.setEnabled(true);
    assertEquals(1.0f, view.getAlpha(), 0.001f);

    // The view is added to a FrameLayout first so that it has layout params for setLayoutWidth to
    // change; the starting width of 10 differs from MATCH_PARENT.
    new FrameLayout(context).addView(view, new FrameLayout.LayoutParams(10, 10));
    view.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);

    view.setTextGravity(TermsButtonTextView.ButtonGravity.LEFT);
    view.setTextGravity(TermsButtonTextView.ButtonGravity.DEFAULT);
    // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical part, which these setters are not
    // tested on.
    assertEquals(Gravity.LEFT, view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
  }
}
