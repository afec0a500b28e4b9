/*
 * Subclasses AppCompatEditText without changing its behaviour; the three constructors forward to
 * the matching super constructors, so it can be built in code or inflated from XML.
 */
package com.tellator.korzhik.util

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The team-name field of the name dialogs.
 */
class CustomEdittext : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
