/*
 * Framework Preference subclass that passes its context and attributes through unchanged.
 */
package com.daltanor.cherry.views

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet

public class PreferenceWidget(context: Context?, attrs: AttributeSet?) : Preference(context, attrs) {
}
