/*
 * A text view like AppCompatTextView that adds only a reset method; calling reset leaves its text
 * and state as they were.
 */
package com.dalbedex.agent.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoTextView extends AppCompatTextView {
  public AutoTextView(Context context) {
    super(context);
  }

  public AutoTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // intentionally does nothing
  public void reset() {
  }
}
